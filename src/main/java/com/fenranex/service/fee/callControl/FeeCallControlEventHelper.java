/*
 * Handles the call-control events of one call: each event is recorded as a ServiceState in the
 * call's ServiceStateData, and the XML service tree is then run from the node that state selects.
 * Each public event method reads ServiceStateData from CallData under SSD_KEY. It updates the
 * state, and sometimes global map entries, IVR flags or collected digits, then calls
 * processXmlCallNode. That method enters at the start node on INIT, at the start node's global
 * event handler on HTTP and timer-timeout states, and otherwise resumes at the stored current
 * node. connectInitial runs before the other handlers for a call because it fills the global map
 * and the SetVar variables those nodes read. Other helpers load a subscriber profile from the
 * database, build the CDR line with transaction counts, and queue end-call and IVR-disconnect
 * actions.
 */
package com.fenranex.service.fee.callControl;

import com.fenranex.javanode.JavaNodeUtils;
import com.fenranex.javanode.startnode.StartNode;
import com.fenranex.mphdata.common.Action;
import com.fenranex.mphdata.common.CallData;
import com.fenranex.mphdata.common.Event;
import com.fenranex.mphdata.common.LegData;
import com.fenranex.mphutility.MphUtility;
import com.fenranex.mphutility.datatype.MphUtilityDataAttribute;
import com.fenranex.mphutility.datatype.ServiceStateData;
import com.fenranex.mphutility.datatype.SmsVariableData;
import com.fenranex.mphutility.enums.ServiceState;
import com.fenranex.mphutility.exceptions.MphDataProcessingException;
import com.fenranex.ph.common.PhUtilityServices;
import com.fenranex.ph.common.enums.CallDataAttribute;
import com.fenranex.ph.common.enums.LegDataAttributes;
import com.fenranex.service.fee.FeeConstants;
import com.fenranex.service.fee.dao.FeeGetSubsProfileDaoImpl;
import com.fenranex.service.fee.dao.request.GenericDBRequest;
import com.fenranex.service.fee.dao.response.GenericDBResponse;
import com.fenranex.service.fee.util.FeeUtils;
import com.fenranex.service.fee.util.FeeXMLProcessor;
import com.fenranex.xmlnode.XmlSetVar;
import com.baypackets.ase.monitor.CallStatsProcessor;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.sql.Clob;
import java.sql.SQLException;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.mutable.MutableInt;
import org.apache.log4j.Logger;

/**
 * Stateless static helper: all per-call state lives in the ServiceStateData stored inside the
 * CallData passed to each method, so calls for different CallData objects share nothing here
 * except the logger.
 */
public class FeeCallControlEventHelper {
	private static Logger logger = Logger.getLogger(FeeCallControlEventHelper.class);

	/**
	 * Return code from the subscriber-profile database call that means the profile text can be
	 * parsed; FAIL is the default used when no response arrives.
	 */
	public static final int SUCCESS = 100;
	public static final int FAIL = 101;

	/**
	 * Entry point for a new call: sets INIT before anything else, so the later processXmlCallNode
	 * call starts from the start node rather than resuming. A MphDataProcessingException is logged
	 * here and rethrown; other exceptions, including those from SetVar initialization, propagate
	 * from their own handlers.
	 */
	public static void connectInitial(Event event, CallData callData, FeeXMLProcessor feeXmlProcessor)
			throws Exception {
		ServiceStateData serviceStateData = (ServiceStateData) callData.get(CallDataAttribute.SSD_KEY);
		serviceStateData.setServiceState(ServiceState.INIT);
		if (logger.isDebugEnabled()) {
			logger.debug("Inside connectInitial with serviceState :: " + serviceStateData.getServiceState());
		}

		try {
			// populate GlobalMap
			MphUtility.processMphData(callData);
			// The trace text is built from the global map only after it has been filled, so it
			// shows the values the tree will see.
			if (serviceStateData.isTraceCall()) {
				FeeUtils.appendTraceMsg(callData, "GLOBAL MAP DETAILS: \n" + serviceStateData.getGlobalDataMapDetails());
			}

			// Process call node
			if (logger.isDebugEnabled()) {
				logger.debug("going to process XmlCall Nodes");
			}

			// Set SetVar variables in Map before processing the start node
			setSetVarList(callData, feeXmlProcessor);

			processXmlCallNode(callData, feeXmlProcessor);
		} catch (MphDataProcessingException ex) {
			logger.error("Exception occured while processing mphData : " + ex, ex);
			throw ex;
		}

	}

	/**
	 * Writes every declared SetVar variable into the call's variable map from the processor's
	 * setVarMap. A blank or missing initialize value becomes "0", so a variable declared with no
	 * initializer reads as "0", not as absent. Any failure is logged and rethrown, so the caller
	 * stops before node processing.
	 */
	private static void setSetVarList(CallData callData, FeeXMLProcessor feeXmlProcessor) throws Exception {

		if (logger.isDebugEnabled()) {
			logger.debug("Inside setSetVarList ");

		}
		ServiceStateData serviceStateData = (ServiceStateData) callData.get(CallDataAttribute.SSD_KEY);
		try {
			Map<String, List<XmlSetVar>> xmlSetVarList = feeXmlProcessor.setVarMap;
			for (Map.Entry<String, List<XmlSetVar>> entry : xmlSetVarList.entrySet()) {
				// An entry whose list is null contributes no variables, but it still sets the
				// processed flag below.
				if (entry.getValue() != null) {
					for (XmlSetVar xmlSetVar : entry.getValue()) {
						if (logger.isDebugEnabled()) {
							logger.debug("xmlSetVar.getVariable() " + xmlSetVar.getVariable());
							logger.debug("xmlSetVar.getInitialize() " + xmlSetVar.getInitialize());
						}

						if (StringUtils.isNotBlank(xmlSetVar.getInitialize())) {
							JavaNodeUtils.setVariableValueInMap(xmlSetVar.getVariable(), xmlSetVar.getInitialize(),
									callData);
						} else {
							JavaNodeUtils.setVariableValueInMap(xmlSetVar.getVariable(), "0", callData);
							if (logger.isDebugEnabled()) {
								logger.debug(xmlSetVar.getVariable() + " initialized value is null setting 0 ");
							}
						}
					}// end For
				}
				// The flag is set once per map entry, so an empty setVarMap leaves it false;
				// processXmlCallNode then calls this method again on HTTP or timer-timeout states,
				// which for an empty map writes nothing.
				serviceStateData.setSetVariableProcessed(true);
			}

		} catch (Exception e) {
			logger.error("Exception in Setting variable values in map : " + e, e);
			throw e;
		}

	}

	/**
	 * Loads the subscriber profile through the DAO and, on SUCCESS, keeps the DESTINATION_NUM
	 * record as an SMS variable. Whatever the database returns, including a null response or FAIL,
	 * the method always sets the trigger-criteria global entry and the two play-collect SMS
	 * variables at the end. Read and parse errors are only logged, so this method never throws for
	 * them.
	 */
	public static void getSubscriberprofile(CallData callData) {
		ServiceStateData serviceStateData = (ServiceStateData) callData.get(CallDataAttribute.SSD_KEY);
		if (logger.isDebugEnabled()) {
			logger.debug("Inside getSubscriberProfile ");

		}

		GenericDBRequest request = new GenericDBRequest();
		GenericDBResponse response = null;
		// Starts as FAIL, so a null response leaves the profile text unparsed and goes straight to
		// the fixed settings at the end.
		int returnCode = FeeCallControlEventHelper.FAIL;
		Clob returnResult = null;
		SmsVariableData recordVariable = null;
		response = FeeGetSubsProfileDaoImpl.getSubsProfileFromDB(callData, request);
		if (response != null) {
			returnCode = response.getReturnCode();
			returnResult = response.getReturnResult();

			// SET AUDIT MESSAGE
			StringBuffer bufferAuditMsg = new StringBuffer();
			String readAuditMsg = null;

			if (returnResult != null) {
				try (BufferedReader readerAuditMsg = new BufferedReader(new InputStreamReader(returnResult.getAsciiStream()))) {
					while ((readAuditMsg = readerAuditMsg.readLine()) != null) {
						bufferAuditMsg.append(readAuditMsg);
					}
				} catch (SQLException e) {
					logger.error("Error in parsing Audit Message.." + e, e);
				} catch (Exception e) {
					logger.error("Error in parsing Audit Message.." + e, e);
				}
			}
			if (logger.isDebugEnabled()) {
				logger.debug("bufferAuditMsg.. " + bufferAuditMsg);
				logger.debug("response.. " + response);
				logger.debug("returnCode.. " + returnCode);
			}

			// Only a return code equal to SUCCESS (100) leads to parsing; any other code, FAIL
			// included, skips straight to the fixed settings below.
			if (returnCode == FeeCallControlEventHelper.SUCCESS) {

				StringBuffer buffer = new StringBuffer();
				String read = null;

				// The Clob is read a second time from a fresh ASCII stream; line breaks are again
				// dropped, so records split across lines are joined before tokenizing.
				try (BufferedReader reader = new BufferedReader(new InputStreamReader(returnResult.getAsciiStream()))) {
					while ((read = reader.readLine()) != null) {
						buffer.append(read);
					}
				} catch (SQLException e) {
					logger.error("Error in parsing Return Result.." + e, e);
				} catch (Exception e) {
					logger.error("Error in parsing Return Result.." + e, e);
				}

				// Records are separated by "|"; nextToken("|") switches the delimiter on the first
				// call, and runs of "|" yield no empty tokens.
				StringTokenizer tokenizer = new StringTokenizer(buffer.toString());
				String token = null;
				while (tokenizer.hasMoreTokens()) {
					token = tokenizer.nextToken("|");
					if (logger.isDebugEnabled()) {
						logger.debug("token.. " + token);
					}

					// A record with fewer than three comma fields is skipped; trailing empty fields
					// are kept, so "1,DESTINATION_NUM," stores an empty value. Only a record whose
					// second field is DESTINATION_NUM (any case) is kept, under SMS_DESTINATION_NUM.
					// With "1,DESTINATION_NUM,555|2,OTHER,7" only the first record is stored.
					String[] smsData = token.split(",", -1);
					if (smsData.length < 3) {
						continue;
					}
					recordVariable = new SmsVariableData(smsData[0], smsData[1], smsData[2]);
					// A later DESTINATION_NUM record replaces an earlier one, because both are
					// stored under the same key.
					if (smsData[1].equalsIgnoreCase("DESTINATION_NUM")) {
						serviceStateData.setSMSVariable("SMS_DESTINATION_NUM", recordVariable);
					}

				}

			}
		}

		// Runs whether or not the profile was found, so the tree always sees trigger criteria "3"
		// after this call.
		serviceStateData.setAttributeToGlobalDataMap(MphUtilityDataAttribute.GBL_TRIGGER_CRITERIA, "3");

		// Both play-collect variables are set unconditionally, after parsing, so a profile record
		// with the same key would be overwritten here.
		SmsVariableData playCollectAnn1 = new SmsVariableData("12", "playCollectAnn1", "1101011130;0");
		serviceStateData.setSMSVariable("playCollectAnn1", playCollectAnn1);
		SmsVariableData playCollectAnn2 = new SmsVariableData("12", "playCollectAnn2", "1101012017;0");
		serviceStateData.setSMSVariable("playCollectAnn2", playCollectAnn2);
	}

	/**
	 * Both branches set CONNECTED; the only difference is that the originating leg (P_LEG1) is
	 * logged at warn level. The tree then resumes at the stored current node.
	 */
	public static void connectionConnected(Event event, CallData callData, FeeXMLProcessor feeXmlProcessor)
			throws Exception {
		ServiceStateData serviceStateData = (ServiceStateData) callData.get(CallDataAttribute.SSD_KEY);
		if (logger.isDebugEnabled()) {
			logger.debug("Inside connectionConnected with serviceState :: " + serviceStateData.getServiceState());
		}

		try {
			if (CallDataAttribute.P_LEG1.name().equals(event.getLeg())) {
				logger.warn("Connection connected received on Orig Leg : " + event.getLeg());
				serviceStateData.setServiceState(ServiceState.CONNECTED);
			} else {
				if (logger.isDebugEnabled()) {
					logger.debug("Connection connected received on Term Leg : " + event.getLeg());
				}
				serviceStateData.setServiceState(ServiceState.CONNECTED);
			}
			processXmlCallNode(callData, feeXmlProcessor);
		} catch (Exception ex) {
			logger.error("Exception inside connectionConnected method", ex);
			throw ex;
		}

	}

	/**
	 * Only marks the call TERMINATED; unlike most handlers here it does not run any XML node and
	 * throws nothing.
	 */
	public static void callDropped(Event event, CallData callData, FeeXMLProcessor feeXmlProcessor) {
		ServiceStateData serviceStateData = (ServiceStateData) callData.get(CallDataAttribute.SSD_KEY);
		if (logger.isDebugEnabled()) {
			logger.debug("Inside callDropped with serviceState :: " + serviceStateData.getServiceState());
		}
		serviceStateData.setServiceState(ServiceState.TERMINATED);
	}

	/**
	 * Stores the failed leg's cause code as a global value before changing state, so the node run
	 * next can branch on it.
	 */
	public static void connectionFailed(Event event, CallData callData, FeeXMLProcessor feeXmlProcessor)
			throws Exception {
		ServiceStateData serviceStateData = (ServiceStateData) callData.get(CallDataAttribute.SSD_KEY);
		if (logger.isDebugEnabled()) {
			logger.debug("Inside connectionFailed with serviceState :: " + serviceStateData.getServiceState());
		}
		try {
			String connectionFailedLeg = event.getLeg();
			// The event's leg name must match a CallDataAttribute constant; otherwise valueOf
			// throws IllegalArgumentException, which is logged and rethrown.
			LegData legData = (LegData) callData.get(CallDataAttribute.valueOf(connectionFailedLeg));
			// A leg with no cause code makes the toString call below throw, and that exception is
			// logged and rethrown before any state change.
			Integer causeCode = (Integer) legData.get(LegDataAttributes.P_CAUSE_CODE);
			JavaNodeUtils.setValueInGlobalMap(MphUtilityDataAttribute.GBL_CAUSE_CODE, causeCode.toString(),
					serviceStateData);
			serviceStateData.setServiceState(ServiceState.CONNECTION_FAILED);
			processXmlCallNode(callData, feeXmlProcessor);
		} catch (Exception ex) {
			logger.error("Exception inside connectionFailed method", ex);
			throw ex;
		}
	}

	/**
	 * The disconnecting side chooses the state: P_LEG1 gives DISCONNECTED, and any other leg gives
	 * TERM_DISCONNECTED. The tree then resumes at the current node with that state.
	 */
	public static void connectionDisconnected(Event event, CallData callData, FeeXMLProcessor feeXmlProcessor)
			throws Exception {
		ServiceStateData serviceStateData = (ServiceStateData) callData.get(CallDataAttribute.SSD_KEY);
		if (logger.isDebugEnabled()) {
			logger.debug("Inside connectionDisconnected with serviceState :: " + serviceStateData.getServiceState());
		}

		try {

			if (CallDataAttribute.P_LEG1.name().equals(event.getLeg())) {
				if (logger.isDebugEnabled()) {
					logger.debug("Connection disconnected by Orig Leg");
				}
				serviceStateData.setServiceState(ServiceState.DISCONNECTED);
			} else {
				if (logger.isDebugEnabled()) {
					logger.debug("Connection disconnected by Term Leg");
				}
				serviceStateData.setServiceState(ServiceState.TERM_DISCONNECTED);
			}
			processXmlCallNode(callData, feeXmlProcessor);
		} catch (Exception ex) {
			logger.error("Exception inside connectionDisconnected method", ex);
			throw ex;
		}

	}

	/**
	 * Sets RESYNC_SUCCESS and resumes at the current node; errors are logged and rethrown.
	 */
	public static void resyncSuccess(Event event, CallData callData, FeeXMLProcessor feeXmlProcessor) throws Exception {
		ServiceStateData serviceStateData = (ServiceStateData) callData.get(CallDataAttribute.SSD_KEY);
		if (logger.isDebugEnabled()) {
			logger.debug("Inside resyncSuccess with serviceState : " + serviceStateData.getServiceState());
		}
		try {
			serviceStateData.setServiceState(ServiceState.RESYNC_SUCCESS);
			processXmlCallNode(callData, feeXmlProcessor);
		} catch (Exception ex) {
			logger.error("Exception inside resyncSuccess method", ex);
			throw ex;
		}
	}

	/**
	 * On P_LEG1 both the state (MS_CONNECTED) and the orig IVR flag are set. On any other leg only
	 * the term IVR flag is set and the state is left as it was. The tree is resumed in both cases.
	 */
	public static void msConnectionConnected(Event event, CallData callData, FeeXMLProcessor feeXmlProcessor)
			throws Exception {
		ServiceStateData serviceStateData = (ServiceStateData) callData.get(CallDataAttribute.SSD_KEY);
		if (logger.isDebugEnabled()) {
			logger.debug("Inside msConnectionConnected with serviceState :: " + serviceStateData.getServiceState());
		}

		try {

			if (CallDataAttribute.P_LEG1.name().equals(event.getLeg())) {
				if (logger.isDebugEnabled()) {
					logger.debug("Orig Ivr Connected");
				}
				serviceStateData.setServiceState(ServiceState.MS_CONNECTED);
				// This flag is what disconnectIvr checks, so dropCall will queue an IVR disconnect
				// only after this line has run.
				serviceStateData.setIvrConnectionEstablished(true);
				processXmlCallNode(callData, feeXmlProcessor);
			} else {
				if (logger.isDebugEnabled()) {
					logger.debug("Term IVR Connection connected");
				}
				serviceStateData.setTermIvrConnected(true);
				processXmlCallNode(callData, feeXmlProcessor);
			}
		} catch (Exception ex) {
			logger.error("Exception inside msConnectionConnected method", ex);
			throw ex;
		}
	}

	/**
	 * Only P_LEG1 failures are acted on: state MS_FAILED, then node processing. A failure on any
	 * other leg is logged at debug and otherwise ignored, so the tree is not resumed.
	 */
	public static void msConnectionFailed(Event event, CallData callData, FeeXMLProcessor feeXmlProcessor)
			throws Exception {
		ServiceStateData serviceStateData = (ServiceStateData) callData.get(CallDataAttribute.SSD_KEY);
		if (logger.isDebugEnabled()) {
			logger.debug("Inside msConnectionFailed with serviceState :: " + serviceStateData.getServiceState());
		}

		try {

			if (CallDataAttribute.P_LEG1.name().equals(event.getLeg())) {
				if (logger.isDebugEnabled()) {
					logger.debug("Orig Ivr Connection Failed");
				}
				serviceStateData.setServiceState(ServiceState.MS_FAILED);
				processXmlCallNode(callData, feeXmlProcessor);
			} else {
				if (logger.isDebugEnabled()) {
					logger.debug("Term Ivr Connection not supported");
				}
			}
		} catch (Exception ex) {
			logger.error("Exception inside msConnectionFailed method", ex);
			throw ex;
		}
	}

	/**
	 * Clears the IVR flag of the leg that disconnected, P_LEG1 or P_LEG2. A leg name that is
	 * neither clears no flag, but the state still becomes MS_DISCONNECTED and the tree is resumed.
	 */
	public static void msConnectionDisConnected(Event event, CallData callData, FeeXMLProcessor feeXmlProcessor)
			throws Exception {
		ServiceStateData serviceStateData = (ServiceStateData) callData.get(CallDataAttribute.SSD_KEY);
		if (logger.isDebugEnabled()) {
			logger.debug("Inside msConnectionDisConnected with serviceState :: " + serviceStateData.getServiceState());
		}

		try {

			if (CallDataAttribute.P_LEG1.name().equals(event.getLeg())) {
				if (logger.isDebugEnabled()) {
					logger.debug("Orig IVR Connection disconnected");
				}
				serviceStateData.setIvrConnectionEstablished(false);
			} else if (CallDataAttribute.P_LEG2.name().equals(event.getLeg())) {
				if (logger.isDebugEnabled()) {
					logger.debug("Term IVR Connection disconnected");
				}
				serviceStateData.setTermIvrConnected(false);
			}
			serviceStateData.setServiceState(ServiceState.MS_DISCONNECTED);
			processXmlCallNode(callData, feeXmlProcessor);

		} catch (Exception ex) {
			logger.error("Exception inside msConnectionFailed method", ex);
			throw ex;
		}
	}

	/**
	 * Sets PLAY_COLLECT_SUCCESS and copies the leg's collected digits into ServiceStateData before
	 * resuming, so the next node can read them.
	 */
	public static void playCollectSuccess(Event event, CallData callData, FeeXMLProcessor feeXmlProcessor)
			throws Exception {
		ServiceStateData serviceStateData = (ServiceStateData) callData.get(CallDataAttribute.SSD_KEY);
		if (logger.isDebugEnabled()) {
			logger.debug("Inside playCollectSuccess with serviceState :: " + serviceStateData.getServiceState());
		}

		try {
			serviceStateData.setServiceState(ServiceState.PLAY_COLLECT_SUCCESS);
			String legName = event.getLeg();
			// As in connectionFailed, the leg name must be a CallDataAttribute constant or valueOf
			// throws.
			LegData legData = (LegData) callData.get(CallDataAttribute.valueOf(legName));
			// Digits may be null if the leg has none; null is stored as-is and passed on to the
			// tree.
			String digitsCollected = (String) legData.get(LegDataAttributes.P_COLLECTED_DIGITS);
			if (logger.isDebugEnabled()) {
				logger.debug("digits collected for leg : " + legName + " are : " + digitsCollected);
			}
			serviceStateData.setDigitsCollected(digitsCollected);
			processXmlCallNode(callData, feeXmlProcessor);
		} catch (Exception ex) {
			logger.error("Exception inside playCollectSuccess method", ex);
			throw ex;
		}
	}

	/**
	 * Sets PLAY_COLLECT_FAILURE and resumes at the current node; no digits are stored, so any
	 * value set by an earlier success remains.
	 */
	public static void playCollectFailure(Event event, CallData callData, FeeXMLProcessor feeXmlProcessor)
			throws Exception {
		ServiceStateData serviceStateData = (ServiceStateData) callData.get(CallDataAttribute.SSD_KEY);
		if (logger.isDebugEnabled()) {
			logger.debug("Inside playCollectFailure with serviceState :: " + serviceStateData.getServiceState());
		}

		try {
			serviceStateData.setServiceState(ServiceState.PLAY_COLLECT_FAILURE);
			processXmlCallNode(callData, feeXmlProcessor);
		} catch (Exception ex) {
			logger.error("Exception inside playCollectFailure method", ex);
			throw ex;
		}
	}

	/**
	 * Sets PLAY_SUCCESS and resumes the tree at the stored current node.
	 */
	public static void playSuccess(Event event, CallData callData, FeeXMLProcessor feeXmlProcessor) throws Exception {
		ServiceStateData serviceStateData = (ServiceStateData) callData.get(CallDataAttribute.SSD_KEY);
		if (logger.isDebugEnabled()) {
			logger.debug("Inside playSuccess with serviceState :: " + serviceStateData.getServiceState());
		}

		try {
			serviceStateData.setServiceState(ServiceState.PLAY_SUCCESS);
			processXmlCallNode(callData, feeXmlProcessor);
		} catch (Exception ex) {
			logger.error("Exception inside playSuccess method", ex);
			throw ex;
		}
	}

	/**
	 * Sets PLAY_FAILURE and resumes the tree at the stored current node.
	 */
	public static void playFailure(Event event, CallData callData, FeeXMLProcessor feeXmlProcessor) throws Exception {
		ServiceStateData serviceStateData = (ServiceStateData) callData.get(CallDataAttribute.SSD_KEY);
		if (logger.isDebugEnabled()) {
			logger.debug("Inside playFailure with serviceState :: " + serviceStateData.getServiceState());
		}

		try {
			serviceStateData.setServiceState(ServiceState.PLAY_FAILURE);
			processXmlCallNode(callData, feeXmlProcessor);
		} catch (Exception ex) {
			logger.error("Exception inside playFailure method", ex);
			throw ex;
		}
	}

	/**
	 * Picks where the XML tree runs from, based on the state set just before the call. INIT starts
	 * at the start node in the tree that holds it. HTTP_REQ_REC, TIMER_TIMEOUT and HTTP_RES_SENT
	 * save the current position as previous and jump to the start node's global event handler. Any
	 * other state resumes at the stored current node unchanged. Every path ends in
	 * processCallNode.
	 */
	private static void processXmlCallNode(CallData callData, FeeXMLProcessor feeXMLProcessor) throws Exception {
		ServiceStateData serviceStateData = (ServiceStateData) callData.get(CallDataAttribute.SSD_KEY);
		if (logger.isDebugEnabled()) {
			logger.debug("Inside processXmlCallNode with serviceState :: " + serviceStateData.getServiceState());
		}

		try {
			if (serviceStateData.getServiceState().equals(ServiceState.INIT)) {
				// Need to call start node
				serviceStateData.setCurrentNodeId(feeXMLProcessor.getStartNodeId());
				serviceStateData.setCurrentTreeNodeId(feeXMLProcessor.getForestNodeIdContainingStartNode());
				// The tree id followed by "|" is appended to the debug string only on INIT
				// entries.
				serviceStateData.appendToDebugString(feeXMLProcessor.getForestNodeIdContainingStartNode() + "|");
			} else if ((serviceStateData.getServiceState().equals(ServiceState.HTTP_REQ_REC))||(serviceStateData.getServiceState().equals(ServiceState.TIMER_TIMEOUT)) || serviceStateData.getServiceState().equals(ServiceState.HTTP_RES_SENT)) {
				// Resuming from Start Node

				StartNode startNode = (StartNode) feeXMLProcessor.getNode(feeXMLProcessor.getStartNodeId(),
						feeXMLProcessor.getForestNodeIdContainingStartNode());

				// The interrupted position is saved before being overwritten, so the global
				// handler's nodes can find where the call was.
				serviceStateData.setPreviousNodeId(serviceStateData.getCurrentNodeId());
				serviceStateData.setPreviousTreeNodeId(serviceStateData.getCurrentTreeNodeId());

				serviceStateData.setCurrentNodeId(startNode.getXmlStartNode().getGlobalEventHandlerId());
				serviceStateData.setCurrentTreeNodeId(feeXMLProcessor.getForestNodeIdContainingStartNode());

				// Re-entry through the global handler may happen for a call that never ran
				// connectInitial's SetVar step, so defaults are written here on demand.
				if (!serviceStateData.isSetVariableProcessed())
					setSetVarList(callData, feeXMLProcessor);
			}

			feeXMLProcessor.processCallNode(callData, serviceStateData.getCurrentNodeId(),
					serviceStateData.getCurrentTreeNodeId());
		} catch (Exception ex) {
			logger.error("Exception inside processXmlCallNode method", ex);
			throw ex;
		}

	}

	/**
	 * Returns true when the text matches none of the four JavaNodeUtils variable patterns (global,
	 * variable, call-data, leg-2 data); such a CDR field is written literally rather than looked
	 * up.
	 */
	private static boolean isFixedValue(String param) {

		if (!JavaNodeUtils.GLOBAL_VAR_SYNTAX.matcher(param).matches()
				&& !JavaNodeUtils.VARIABLE_SYNTAX.matcher(param).matches()
				&& !JavaNodeUtils.CALLDATA_VAR_SYNTAX.matcher(param).matches()
				&& !JavaNodeUtils.LEG2DATA_VAR_SYNTAX.matcher(param).matches()) {

			// no variable syntax matched, so it is a fixed value
			return true;
		}

		return false;
	}

	/**
	 * Maps the configured delimiter name to the separator used between CDR fields. Null or empty
	 * means comma, DELIM_COMMA means comma, and DELIM_PIPE means pipe. Any other value leaves the
	 * result null.
	 */
	private static String getCdrDelimiter(CallData callData) {
		ServiceStateData serviceStateData = (ServiceStateData) callData.get(CallDataAttribute.SSD_KEY);
		String delimiter = serviceStateData.getCdrDelimiter();
		String delimiterValue = null;
		if (delimiter == null || delimiter.isEmpty())
			delimiterValue = FeeConstants.COMMA;
		else {
			if (delimiter.equals(FeeConstants.DELIM_COMMA))
				delimiterValue = FeeConstants.COMMA;
			else if (delimiter.equals(FeeConstants.DELIM_PIPE))
				delimiterValue = FeeConstants.PIPE;
		}
		return delimiterValue;
	}

	/**
	 * Builds one CDR line from the configured field list and reports transaction counts to the
	 * call-stats processor. Each field is written literally if it is fixed, otherwise looked up.
	 * Every non-null field is followed by the delimiter, including the last, and a field whose
	 * value is null still writes its delimiter. For example, fields "A" and a variable holding "7"
	 * with comma give "A,7,".
	 */
	public static String[] getServiceCdr(CallData callData) {
		ServiceStateData serviceStateData = (ServiceStateData) callData.get(CallDataAttribute.SSD_KEY);
		CallStatsProcessor callStatsProcessor = PhUtilityServices
				.getInstance((String) callData.get(CallDataAttribute.SERVICE_ID)).getCallStatsProcessor();
		if (logger.isDebugEnabled()) {
			logger.debug("Inside getServiceCdr with serviceState :: " + serviceStateData.getServiceState()
					+ " : callStatsProcessor : " + callStatsProcessor);
		}

		String delimiter = getCdrDelimiter(callData);
		List<String> cdrFieldList = serviceStateData.getCdrFieldList();

		StringBuffer sb = new StringBuffer();
		String paramValue = null;
		Object objValue = null;
		// Null entries in the field list are skipped entirely, with no delimiter, so they do not
		// shift later columns the way a null value does.
		for (String cdrField : cdrFieldList) {
			if (cdrField != null) {
				paramValue = cdrField;
				if (!isFixedValue(cdrField)) {
					objValue = JavaNodeUtils.getVariableValueInString(cdrField, callData, false);
					paramValue = JavaNodeUtils.getStringValue(objValue);
					logger.debug("paramValue :: " + paramValue);
				}
				if (paramValue != null) {
					sb.append(paramValue).append(delimiter);
				} else {
					sb.append(delimiter);
				}
			}
		}

		// The call's network transaction count is read and incremented in a local copy only; the
		// MutableInt in CallData is not changed here.
		int tpsCounter = ((MutableInt) callData.get(CallDataAttribute.P_NETWORK_TRANSACTION)).intValue();
		tpsCounter++;

		// For example, a stored network count of 4 reports 5 here; with a service TPS counter of
		// 2, the aggregated value reported below is 7.
		callStatsProcessor.reportNetworkTransactionsValue(tpsCounter);

		tpsCounter += serviceStateData.getTpsCounter();

		callStatsProcessor.reportAggregatedTransactionsValue(tpsCounter);

		if (logger.isDebugEnabled()) {
			logger.debug("Retuning with final CDR as : " + sb.toString());
		}

		// trim removes only surrounding whitespace, so the trailing delimiter stays; the array
		// always holds exactly one line.
		return new String[] { sb.toString().trim() };
	}

	/**
	 * Queues a release of the call on P_LEG1. disconnectIvr runs first, so when an orig IVR
	 * connection exists its disconnect action is added before the end-call action.
	 */
	public static void dropCall(CallData callData) {
		ServiceStateData serviceStateData = (ServiceStateData) callData.get(CallDataAttribute.SSD_KEY);
		if (logger.isDebugEnabled()) {
			logger.debug("Inside dropCall with serviceState : " + serviceStateData.getServiceState());
		}

		Action action = new Action(Action.ActionType.ACTION_END_CALL);
		action.setLeg(CallDataAttribute.P_LEG1.name());
		action.setDropCallMode(Action.DROP_CALL_MODE.RELEASE_CALL);

		// disconnect ivr if established
		disconnectIvr(callData);

		FeeEventActionsHelper.addActionToLatestActions(callData, action);
	}

	/**
	 * Adds a media-server disconnect on P_LEG1 and sets MS_DISCONNECTING only when the orig IVR
	 * flag is set. Any exception is logged and swallowed, so dropCall still adds its end-call
	 * action.
	 */
	private static void disconnectIvr(CallData callData) {
		ServiceStateData serviceStateData = (ServiceStateData) callData.get(CallDataAttribute.SSD_KEY);
		if (logger.isDebugEnabled()) {
			logger.debug("Inside disconnectIvr with serviceState : " + serviceStateData.getServiceState());
		}

		try {
			if (serviceStateData.isIvrConnectionEstablished()) {
				Action action = new Action(Action.ActionType.ACTION_DISCONNECT_MS);
				action.setLeg(CallDataAttribute.P_LEG1.name());
				serviceStateData.setServiceState(ServiceState.MS_DISCONNECTING);

				FeeEventActionsHelper.addActionToLatestActions(callData, action);
			}
		} catch (Exception ex) {
			logger.error("Error occured while disconnecting ivr", ex);
		}

	}

	/**
	 * Sets MS_CONF_SUCCESS and resumes the tree at the stored current node; errors are logged and
	 * rethrown.
	 */
	public static void conferenceSuccess(Event event, CallData callData, FeeXMLProcessor feeXmlProcessor)
			throws Exception {
		ServiceStateData serviceStateData = (ServiceStateData) callData.get(CallDataAttribute.SSD_KEY);
		if (logger.isDebugEnabled()) {
			logger.debug("Inside conferenceSuccess with serviceState :: " + serviceStateData.getServiceState());
		}

		try {
			serviceStateData.setServiceState(ServiceState.MS_CONF_SUCCESS);
			processXmlCallNode(callData, feeXmlProcessor);
		} catch (Exception ex) {
			logger.error("Exception inside conferenceSuccess method : " + ex, ex);
			throw ex;
		}
	}

	/**
	 * Sets MS_RECORD_FAILURE and resumes the tree at the stored current node.
	 */
	public static void recordFailure(Event event, CallData callData, FeeXMLProcessor feeXmlProcessor) throws Exception {
		ServiceStateData serviceStateData = (ServiceStateData) callData.get(CallDataAttribute.SSD_KEY);
		if (logger.isDebugEnabled()) {
			logger.debug("Inside recordFailure with serviceState : " + serviceStateData.getServiceState());
		}

		try {
			serviceStateData.setServiceState(ServiceState.MS_RECORD_FAILURE);
			processXmlCallNode(callData, feeXmlProcessor);
		} catch (Exception ex) {
			logger.error("Exception occured inside recordFailure method : " + ex, ex);
			throw ex;
		}
	}

	/**
	 * Stores the timer name as a global value before setting TIMER_TIMEOUT, so the start node's
	 * global event handler, where processXmlCallNode goes for this state, can tell which timer
	 * fired.
	 */
	public static void timeOut(Event event, CallData callData, FeeXMLProcessor feeXmlProcessor) throws Exception {
		ServiceStateData serviceStateData = (ServiceStateData) callData.get(CallDataAttribute.SSD_KEY);
		if (logger.isDebugEnabled()) {
			logger.debug("Inside timeout with serviceState : " + serviceStateData.getServiceState());
			logger.debug("Timed out timer name : " + event.getTimerName());
		}

		try {
			serviceStateData.setAttributeToGlobalDataMap(MphUtilityDataAttribute.GBL_TIMER_NAME, event.getTimerName());

			serviceStateData.setServiceState(ServiceState.TIMER_TIMEOUT);
			processXmlCallNode(callData, feeXmlProcessor);
		} catch (Exception ex) {
			logger.error("Exception occured while timeout method : " + ex, ex);
			throw ex;
		}

	}

	/**
	 * Sets MS_CONF_FAILURE and resumes the tree at the stored current node; errors are logged and
	 * rethrown.
	 */
	public static void conferenceFailure(Event event, CallData callData, FeeXMLProcessor feeXmlProcessor)
			throws Exception {
		ServiceStateData serviceStateData = (ServiceStateData) callData.get(CallDataAttribute.SSD_KEY);
		if (logger.isDebugEnabled()) {
			logger.debug("Inside conferenceFailure with serviceState : " + serviceStateData.getServiceState());
		}

		try {
			serviceStateData.setServiceState(ServiceState.MS_CONF_FAILURE);
			processXmlCallNode(callData, feeXmlProcessor);
		} catch (Exception ex) {
			logger.error("Exception occured while conferenceFailure method : " + ex, ex);
			throw ex;
		}
	}

	/**
	 * Sets MS_PNR_FAILURE for a failed play-and-record and resumes at the current node.
	 */
	public static void playAndRecordFailure(Event event, CallData callData, FeeXMLProcessor feeXmlProcessor)
			throws Exception {
		ServiceStateData serviceStateData = (ServiceStateData) callData.get(CallDataAttribute.SSD_KEY);
		if (logger.isDebugEnabled()) {
			logger.debug("Inside playAndRecordFailure with serviceState : " + serviceStateData.getServiceState());
		}

		try {
			serviceStateData.setServiceState(ServiceState.MS_PNR_FAILURE);
			processXmlCallNode(callData, feeXmlProcessor);
		} catch (Exception ex) {
			logger.error("Exception occured while playAndRecordFailure method : " + ex, ex);
			throw ex;
		}
	}

	/**
	 * Unlike TIMER_TIMEOUT, TIMER_STOPPED resumes at the current node rather than at the global
	 * event handler.
	 */
	public static void timerStopped(Event event, CallData callData, FeeXMLProcessor feeXmlProcessor) throws Exception {
		ServiceStateData serviceStateData = (ServiceStateData) callData.get(CallDataAttribute.SSD_KEY);
		if (logger.isDebugEnabled()) {
			logger.debug("Insdie timerStopped with serviceState : " + serviceStateData.getServiceState());
		}

		try {
			serviceStateData.setServiceState(ServiceState.TIMER_STOPPED);
			processXmlCallNode(callData, feeXmlProcessor);
		} catch (Exception ex) {
			logger.error("Exception occured while timeStopped : " + ex, ex);
			throw ex;
		}
	}

	/**
	 * Sets MS_MEDIA_STOPPED and resumes the tree at the stored current node.
	 */
	public static void mediaStopped(Event event, CallData callData, FeeXMLProcessor feeXmlProcessor) throws Exception {
		ServiceStateData serviceStateData = (ServiceStateData) callData.get(CallDataAttribute.SSD_KEY);
		if (logger.isDebugEnabled()) {
			logger.debug("Inside mediaStopped with serviceState : " + serviceStateData.getServiceState());
		}

		try {
			serviceStateData.setServiceState(ServiceState.MS_MEDIA_STOPPED);
			processXmlCallNode(callData, feeXmlProcessor);
		} catch (Exception ex) {
			logger.error("Exception occured while mediaStopped : " + ex, ex);
			throw ex;
		}
	}

	/**
	 * Sets HOLD_SUCCESS and resumes the tree at the stored current node.
	 */
	public static void holdSuccess(Event event, CallData callData, FeeXMLProcessor feeXmlProcessor) throws Exception {
		ServiceStateData serviceStateData = (ServiceStateData) callData.get(CallDataAttribute.SSD_KEY);
		if (logger.isDebugEnabled()) {
			logger.debug("Insdie holdSuccess with serviceState : " + serviceStateData.getServiceState());
		}

		try {
			serviceStateData.setServiceState(ServiceState.HOLD_SUCCESS);
			processXmlCallNode(callData, feeXmlProcessor);
		} catch (Exception ex) {
			logger.error("Exception occured while holdSuccess : " + ex, ex);
			throw ex;
		}
	}

	/**
	 * A provisional response moves the call to CONNECTING and resumes the tree at the current
	 * node.
	 */
	public static void handleProvisionalResponse(Event event, CallData callData, FeeXMLProcessor feeXmlProcessor)
			throws Exception {
		ServiceStateData serviceStateData = (ServiceStateData) callData.get(CallDataAttribute.SSD_KEY);
		if (logger.isDebugEnabled()) {
			logger.debug("Inside handleProvisionalResponse with serviceState : " + serviceStateData.getServiceState());
		}

		try {
			serviceStateData.setServiceState(ServiceState.CONNECTING);
			processXmlCallNode(callData, feeXmlProcessor);

		} catch (Exception ex) {
			logger.error("Exception occured while handleProvisionalResponse : ", ex);
			throw ex;
		}
	}

	/**
	 * Sets PLAY_IN_PROGRESS and resumes at the current node, so the tree can act while playback is
	 * still running.
	 */
	public static void handlePlayInProgress(Event event, CallData callData, FeeXMLProcessor feeXmlProcessor)
			throws Exception {
		ServiceStateData serviceStateData = (ServiceStateData) callData.get(CallDataAttribute.SSD_KEY);
		if (logger.isDebugEnabled()) {
			logger.debug("Inside handlePlayInProgress with serviceState : " + serviceStateData.getServiceState());
		}

		try {
			serviceStateData.setServiceState(ServiceState.PLAY_IN_PROGRESS);
			processXmlCallNode(callData, feeXmlProcessor);
		} catch (Exception ex) {
			logger.error("Exception occured while hanldePlayInProgress : " + ex, ex);
			throw ex;
		}

	}

	/**
	 * Sets MS_RECORD_SUCCESS and resumes the tree at the stored current node.
	 */
	public static void handleRecordSuccess(Event event, CallData callData, FeeXMLProcessor feeXmlProcessor)
			throws Exception {
		ServiceStateData serviceStateData = (ServiceStateData) callData.get(CallDataAttribute.SSD_KEY);
		if (logger.isDebugEnabled()) {
			logger.debug("Inside handleRecordSuccess with serviceState : " + serviceStateData.getServiceState());
		}

		try {
			serviceStateData.setServiceState(ServiceState.MS_RECORD_SUCCESS);
			processXmlCallNode(callData, feeXmlProcessor);
		} catch (Exception ex) {
			logger.error("Exception occured while handleRecordSuccess : " + ex, ex);
			throw ex;
		}
	}

	/**
	 * Sets TIMER_STARTED and resumes at the current node; the later expiry arrives through
	 * timeOut.
	 */
	public static void handleAppTimerStarted(Event event, CallData callData, FeeXMLProcessor feeXmlProcessor)
			throws Exception {
		ServiceStateData serviceStateData = (ServiceStateData) callData.get(CallDataAttribute.SSD_KEY);
		if (logger.isDebugEnabled()) {
			logger.debug("Inside handleAppTimerStarted with serviceState : " + serviceStateData.getServiceState());
		}

		try {
			serviceStateData.setServiceState(ServiceState.TIMER_STARTED);
			processXmlCallNode(callData, feeXmlProcessor);
		} catch (Exception ex) {
			logger.error("Exception occured while handleAppTimerStarted : " + ex, ex);
			throw ex;
		}

	}

	/**
	 * Sets MS_PNR_SUCCESS for a finished play-and-record and resumes at the current node.
	 */
	public static void handlePlayRecordSuccess(Event event, CallData callData, FeeXMLProcessor feeXMLProcessor)
			throws Exception {
		ServiceStateData serviceStateData = (ServiceStateData) callData.get(CallDataAttribute.SSD_KEY);
		if (logger.isDebugEnabled()) {
			logger.debug("Inside handleRecordSuccess with serviceState : " + serviceStateData.getServiceState());
		}

		try {
			serviceStateData.setServiceState(ServiceState.MS_PNR_SUCCESS);
			processXmlCallNode(callData, feeXMLProcessor);
		} catch (Exception ex) {
			logger.error("Exception occured while handlePlayRecordSuccess : " + ex, ex);
			throw ex;
		}

	}
	
	
	/**
	 * HTTP_REQ_REC sends processXmlCallNode to the start node's global event handler, saving the
	 * interrupted position as previous. It also writes SetVar defaults if they were never written.
	 */
	public static void handleHttpRequest(Event event, CallData callData, FeeXMLProcessor feeXMLProcessor) throws Exception {
		try {
			ServiceStateData serviceStateData = (ServiceStateData) callData.get(CallDataAttribute.SSD_KEY);
			serviceStateData.setServiceState(ServiceState.HTTP_REQ_REC);
			if (logger.isDebugEnabled()) {
				logger.debug("Inside handleHttpRequest with serviceState : " + serviceStateData.getServiceState());
			}
			

			processXmlCallNode(callData, feeXMLProcessor);
			

		} catch (Exception ex) {
			logger.error("Exception occured while handleHttpRequest : " + ex, ex);
			throw ex;
		}

	}
	

	/**
	 * Like an incoming request, HTTP_RES_SENT routes to the global event handler; exceptions are
	 * rethrown here without logging.
	 */
	public static void handleHttpResponseSent(Event event, CallData callData, FeeXMLProcessor feeXMLProcessor)
			throws Exception {
		try {
			ServiceStateData serviceStateData = (ServiceStateData) callData.get(CallDataAttribute.SSD_KEY);
			if (logger.isDebugEnabled()) {
				logger.debug("Inside handleHttpResponseSent with serviceState : " + serviceStateData.getServiceState());
			}
			
			serviceStateData.setServiceState(ServiceState.HTTP_RES_SENT);
			
			processXmlCallNode(callData, feeXMLProcessor);

		} catch (Exception ex) {
			throw ex;
		}

	}

	/**
	 * Sets CONNECTION_REDIRECTED and resumes at the current node; exceptions are rethrown without
	 * logging.
	 */
	public static void handleRedirectionCompleted(Event event, CallData callData, FeeXMLProcessor feeXMLProcessor) throws Exception {
		try {
			ServiceStateData serviceStateData = (ServiceStateData) callData.get(CallDataAttribute.SSD_KEY);
			if (logger.isDebugEnabled()) {
				logger.debug("Indide redirectionCompleted with service state : " + serviceStateData.getServiceState());
			}
			serviceStateData.setServiceState(ServiceState.CONNECTION_REDIRECTED);
			processXmlCallNode(callData, feeXMLProcessor);	

		} catch (Exception ex) {
			throw ex;
		}

	}
	
	/**
	 * Only records failover in the global map as "1"; the state and tree position are left
	 * unchanged and no node runs.
	 */
	public static void notifyFailover(Event event, CallData callData, FeeXMLProcessor feeXMLProcessor) throws Exception {
		try {
			ServiceStateData serviceStateData = (ServiceStateData) callData.get(CallDataAttribute.SSD_KEY);
			if (logger.isDebugEnabled()) {
				logger.debug("Indide notifyFailover with service state : " + serviceStateData.getServiceState());
			}
			serviceStateData.setAttributeToGlobalDataMap(MphUtilityDataAttribute.GBL_FT_STATUS, "1");
		} catch (Exception ex) {
			throw ex;
		}

	}

	/**
	 * Sets ENUM_QUERY_SUCCESS and resumes the tree at the stored current node.
	 */
	public static void handleEnumQuerySuccess(Event event, CallData callData, FeeXMLProcessor feeXmlProcessor)
			throws Exception {
		ServiceStateData serviceStateData = (ServiceStateData) callData.get(CallDataAttribute.SSD_KEY);
		if (logger.isDebugEnabled()) {
			logger.debug("Inside handleEnumQuerySuccess with serviceState : " + serviceStateData.getServiceState());
		}

		try {
			serviceStateData.setServiceState(ServiceState.ENUM_QUERY_SUCCESS);
			processXmlCallNode(callData, feeXmlProcessor);
		} catch (Exception ex) {
			logger.error("Exception occured inside handleEnumQuerySuccess method : " + ex, ex);
			throw ex;
		}
	}
	
	/**
	 * Sets ENUM_QUERY_FAILURE and resumes the tree at the stored current node.
	 */
	public static void handleEnumQueryFailure(Event event, CallData callData, FeeXMLProcessor feeXmlProcessor)
			throws Exception {
		ServiceStateData serviceStateData = (ServiceStateData) callData.get(CallDataAttribute.SSD_KEY);
		if (logger.isDebugEnabled()) {
			logger.debug("Inside handleEnumQueryFailure with serviceState : " + serviceStateData.getServiceState());
		}

		try {
			serviceStateData.setServiceState(ServiceState.ENUM_QUERY_FAILURE);
			processXmlCallNode(callData, feeXmlProcessor);
		} catch (Exception ex) {
			logger.error("Exception occured inside handleEnumQueryFailure method : " + ex, ex);
			throw ex;
		}
	}
	
	/**
	 * Sets ENUM_RESPONSE_SENT and resumes the tree at the stored current node.
	 */
	public static void handleEnumResponseSent(Event event, CallData callData, FeeXMLProcessor feeXmlProcessor)
			throws Exception {
		ServiceStateData serviceStateData = (ServiceStateData) callData.get(CallDataAttribute.SSD_KEY);
		if (logger.isDebugEnabled()) {
			logger.debug("Inside handleEnumResponseSent with serviceState : " + serviceStateData.getServiceState());
		}

		try {
			serviceStateData.setServiceState(ServiceState.ENUM_RESPONSE_SENT);
			processXmlCallNode(callData, feeXmlProcessor);
		} catch (Exception ex) {
			logger.error("Exception occured inside handleEnumResponseSent method : " + ex, ex);
			throw ex;
		}
	}
	
	/**
	 * Starts or continues handling of an ENUM query. A null state becomes INIT, so a new query
	 * enters at the start node, while an existing state resumes where it was. Unlike
	 * connectInitial, this path neither fills the global map nor writes SetVar defaults.
	 */
	public static void handleEnumQueryRequest(Event event, CallData callData, FeeXMLProcessor feeXmlProcessor)
			throws Exception {
		ServiceStateData serviceStateData = (ServiceStateData) callData.get(CallDataAttribute.SSD_KEY);
		if (serviceStateData.getServiceState() == null) {
			serviceStateData.setServiceState(ServiceState.INIT);
		}
		if (logger.isDebugEnabled()) {
			logger.debug("Inside handleEnumQueryRequest with serviceState : " + serviceStateData.getServiceState());
		}

		try {
			processXmlCallNode(callData, feeXmlProcessor);
		} catch (Exception ex) {
			logger.error("Exception occured inside handleEnumQueryRequest method" + ex, ex);
			throw ex;
		}
	}
}
