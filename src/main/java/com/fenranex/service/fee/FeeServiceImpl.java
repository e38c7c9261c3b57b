/*
 * Adapts the fee service to the container's ServiceInterface. processEvent creates or reuses the
 * per-call ServiceStateData stored in CallData under SSD_KEY, records the event and the leg's
 * cause code, then passes each event type to the matching FeeCallControlEventHelper method along
 * with the shared FeeXMLProcessor; it returns the action FeeEventActionsHelper reports as latest.
 * intiailizeConfigData turns the package version into a directory version, loads that directory's
 * XML files into the processor and initializes FeeConfiguration, whose mapping and version are
 * copied into each new call state. getServiceCdr copies the release reason into the global data
 * map and delegates CDR building. Each entry point tags logging with the call id in the MDC and
 * removes it in a finally block.
 */
package com.fenranex.service.fee;

import com.fenranex.javanode.JavaNodeUtils;
import com.fenranex.mphdata.common.Action;
import com.fenranex.mphdata.common.CallData;
import com.fenranex.mphdata.common.Event;
import com.fenranex.mphdata.common.LegData;
import com.fenranex.mphutility.datatype.MphUtilityDataAttribute;
import com.fenranex.mphutility.datatype.ServiceStateData;
import com.fenranex.ph.common.ServiceInterface;
import com.fenranex.ph.common.Ss7ProtocolConfig;
import com.fenranex.ph.common.enums.CallDataAttribute;
import com.fenranex.ph.common.enums.LegDataAttributes;
import com.fenranex.service.fee.callControl.FeeCallControlEventHelper;
import com.fenranex.service.fee.callControl.FeeEventActionsHelper;
import com.fenranex.service.fee.configuration.FeeConfiguration;
import com.fenranex.service.fee.util.FeeUtils;
import com.fenranex.service.fee.util.FeeXMLProcessor;

import java.io.File;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;
import org.apache.log4j.MDC;

/**
 * Fee service: dispatches call control events to the XML-driven service logic.
 */
public class FeeServiceImpl implements ServiceInterface {
	private static final Logger logger = Logger
			.getLogger(FeeServiceImpl.class);
	private final String servletName;
	private String serviceId = null;
	private String serviceName = null;
	/**
	 * One processor serves every call handled by this instance; readXmlFilesAndFillOutputData
	 * fills it and every dispatch in processEvent receives it.
	 */
	private FeeXMLProcessor feeXMLProcessor = null;
	/**
	 * Initialized by intiailizeConfigData; its mapping and version are copied into a call's
	 * ServiceStateData when that call's first event arrives.
	 */
	private FeeConfiguration feeConfiguration = null;
	/**
	 * Set only as a side effect of getServiceVersion(String).
	 */
	private String serviceVersion = null;
	private Map<String, String> appConfigDataMap = null;

	/**
	 * Creates the XML processor and configuration empty; no XML is loaded until
	 * intiailizeConfigData runs, so the second debug line reports the start node id of a processor
	 * that has processed nothing yet.
	 */
	public FeeServiceImpl(String servletName, String serviceName,
			String serviceId) {
		this.servletName = servletName;
		this.serviceId = serviceId;
		this.serviceName = serviceName;

		if (logger.isDebugEnabled()) {
			logger.debug("Inside FeeServiceImpl servletName:: " + servletName
					+ " serviceName::" + serviceName + " serviceId::"
					+ serviceId);
		}
		feeXMLProcessor = new FeeXMLProcessor();
		feeConfiguration = new FeeConfiguration();
		if (logger.isDebugEnabled()) {
			logger.debug("Inside FeeServiceImpl feeConfiguration::"
					+ feeConfiguration + " feeXMLProcessor::"
					+ feeXMLProcessor.getStartNodeId());
		}

	}

	/**
	 * Returns the id rather than the name; FeeServiceServlet passes "fee" for both.
	 */
	public String getApplicationName() {
		return serviceId;
	}

	/**
	 * Builds the service CDR for a call. Any exception in the try, including a
	 * NullPointerException when no ServiceStateData is stored under SSD_KEY, is logged and null is
	 * returned; the MDC entry is removed in every case.
	 */
	@Override
	public String[] getServiceCdr(CallData callData) {
		ServiceStateData serviceStateData = (ServiceStateData)callData
				.get(CallDataAttribute.SSD_KEY);
		String origLegCallId = (String) callData
				.get(CallDataAttribute.P_ORIG_LEG_CALL_ID);
		try {
			// The MDC value has the form [origLegCallId][serviceId], e.g. [abc123][fee], and tags
			// every log line written while the CDR is built.
			MDC.put(FeeConstants.MDC_CALL_ID_CONST,"[" + origLegCallId + "]["
					+ serviceId + "]");
			if(logger.isDebugEnabled()){
			logger.debug("XML Logic Executed: " + serviceStateData.getXMLDebugMsg());
			}
			if (serviceStateData.isTraceCall()) {
				FeeUtils.appendTraceMsg(callData, "XML Logic Executed: "
						+ serviceStateData.getXMLDebugMsg());
			}
			
			Object value = null;
			
			// The flow type selects the attribute: NP_REASON_FOR_RELEASE for a SIP flow,
			// NP_RELEASE_REASON_CODE otherwise; if the chosen attribute is null the global map is
			// left unchanged.
			if(serviceStateData.isSipFlow()) {

				if(callData.get(CallDataAttribute.NP_REASON_FOR_RELEASE)!=null) {
					value = callData.get(CallDataAttribute.NP_REASON_FOR_RELEASE);
				}
			} else {
				if(callData.get(CallDataAttribute.NP_RELEASE_REASON_CODE)!=null) {
					value = callData.get(CallDataAttribute.NP_RELEASE_REASON_CODE);
				}
			}
			if (value != null) {
				// The stored object is kept as its toString form.
				serviceStateData.setAttributeToGlobalDataMap(MphUtilityDataAttribute.GBL_RELEASE_REASON_CODE, value.toString());
			}
			
			
			return FeeCallControlEventHelper.getServiceCdr(callData);
		} catch (Exception ex) {

			logger.error("Error occured in writting CDR :: " + ex, ex);
			return null;

		} finally {

			MDC.remove(FeeConstants.MDC_CALL_ID_CONST);

		}

	}

	public String getServletName() {
		return servletName;
	}

	/**
	 * Handles one event for a call. Exceptions while creating or updating the state before the
	 * inner try propagate to the caller; exceptions during cause code lookup are only logged;
	 * exceptions in a handler drop the call. In the last two cases the method still returns the
	 * latest action.
	 */
	public Action[] processEvent(Event event, CallData callData) {
		// MDC
		String origLegCallId = (String) callData
				.get(CallDataAttribute.P_ORIG_LEG_CALL_ID);
		try {
			MDC.put(FeeConstants.MDC_CALL_ID_CONST,"[" + origLegCallId + "]["
					+ serviceId + "]");
			ServiceStateData serviceStateData = (ServiceStateData)callData
					.get(CallDataAttribute.SSD_KEY);
			// The first event of a call finds no state. The state is created here and stored back
			// under SSD_KEY, so later events of the same call reuse it and skip this block.
			if (serviceStateData == null) {
				if(logger.isDebugEnabled()){
				logger.debug("FeeServiceStateData is null, so creating new");
				}
				serviceStateData = new ServiceStateData();
				serviceStateData.setAppConfigData(feeConfiguration
						.getFeeConfigurationMapping());
				serviceStateData.setServiceVersion(feeConfiguration
						.getServiceVersion());
				callData.set(CallDataAttribute.SSD_KEY, serviceStateData);

				// mark the call for tracing if tracing is enabled
				if (FeeUtils.isTraceEnabled(callData)) {
					serviceStateData.setTraceCall(true);
					FeeUtils.appendTraceMsg(callData, "Service invoked: "
							+ serviceName + ", Id:" + serviceId);
				}

				serviceStateData.appendToDebugString("fid:" + serviceName
						+ ",tid:");

			}

			if(logger.isDebugEnabled()){
			logger.debug("Event received : " + event);
			}
			serviceStateData.setEvent(event);
			try {
				Event.EventType eventType = event.getEventType();

				// setting current event type
				serviceStateData.setCurrentEventReceived(eventType.name());

				if (serviceStateData.isTraceCall()) {
					FeeUtils.appendTraceMsg(callData, event.getEventType()
							.name() + " event received for leg " + event.getLeg());
				}

				String eventLeg = event.getLeg();
				if(logger.isDebugEnabled()){
				logger.debug("Event received :eventLeg val: "+eventLeg);
				}
				
			// The cause code lookup has its own try, so a bad leg name or a missing leg only logs
			// an error and the event is still dispatched. An enum valueOf throws
			// IllegalArgumentException for an unknown name, and a missing LegData gives a
			// NullPointerException. Events with a null leg skip this step.
			try{
				
				if (eventLeg!=null)
				{
					
					// The event's leg string must equal a CallDataAttribute constant name, e.g.
					// leg "X" reads CallDataAttribute.X.
					LegData legData = (LegData) callData.get(CallDataAttribute.valueOf(eventLeg));
					
					Integer causeCode = (Integer) legData.get(LegDataAttributes.P_CAUSE_CODE);
					if(logger.isDebugEnabled()){
					logger.debug("Event received :GBL_CAUSE_CODE val: "+causeCode);
					}
					if (causeCode!=null)
					{
						// Stored as text, e.g. cause code 16 becomes "16"; a null cause code
						// leaves any value stored by an earlier event in place.
						JavaNodeUtils.setValueInGlobalMap(MphUtilityDataAttribute.GBL_CAUSE_CODE, causeCode.toString(), serviceStateData);
					}
					
				}
				}catch(Exception e)
				{
					logger.error("Exception occured while getting val for cause code : ", e);
					
				}

				

				// Each listed event type calls one helper with the event, the call data and the
				// shared processor. Types without a case fall to default and do nothing, so only
				// the latest-action lookup after the finally block runs for them.
				switch (eventType) {
				case EVENT_INITIAL:
					FeeCallControlEventHelper.connectInitial(event, callData,
							feeXMLProcessor);

					break;
				case EVENT_SUCCESS:
					FeeCallControlEventHelper.connectionConnected(event,
							callData, feeXMLProcessor);
					break;

				case EVENT_CALL_DROPPED:

					FeeCallControlEventHelper.callDropped(event, callData,
							feeXMLProcessor);
					break;
				case EVENT_DISCONNECT:
					FeeCallControlEventHelper.connectionDisconnected(event,
							callData, feeXMLProcessor);
					break;
				case EVENT_FAILURE:

					FeeCallControlEventHelper.connectionFailed(event, callData,
							feeXMLProcessor);
					break;
				case EVENT_RESYNC_SUCCESS:
					FeeCallControlEventHelper.resyncSuccess(event, callData,
							feeXMLProcessor);
					break;
				case EVENT_MS_SUCCESS:
					FeeCallControlEventHelper.msConnectionConnected(event,
							callData, feeXMLProcessor);
					break;
					
				case EVENT_MS_FAILURE:
					FeeCallControlEventHelper.msConnectionFailed(event,
							callData, feeXMLProcessor);
					break;
					
					
				case EVENT_MS_DISCONNECT:
					FeeCallControlEventHelper.msConnectionDisConnected(event,
							callData, feeXMLProcessor);
					break;
			

				case EVENT_PNC_SUCCESS:
					FeeCallControlEventHelper.playCollectSuccess(event,
							callData, feeXMLProcessor);
					break;
					
				case EVENT_PNC_FAILURE:
					FeeCallControlEventHelper.playCollectFailure(event,
							callData, feeXMLProcessor);
					break;
					
				case EVENT_PLAY_SUCCESS:
					FeeCallControlEventHelper.playSuccess(event,
							callData, feeXMLProcessor);
					break;
					
				case EVENT_PLAY_FAILURE:
					FeeCallControlEventHelper.playFailure(event,
							callData, feeXMLProcessor);
					break;
					
				case EVENT_CONF_SUCCESS:
					FeeCallControlEventHelper.conferenceSuccess(event,
							callData, feeXMLProcessor);
					break;
					
				case EVENT_RECORD_FAILURE:
					FeeCallControlEventHelper.recordFailure(event,
							callData, feeXMLProcessor);
					break;
					
				case EVENT_APP_TIMER_TIMEOUT:
					FeeCallControlEventHelper.timeOut(event,
							callData, feeXMLProcessor);
					break;
					
				case EVENT_CONF_FAILURE:
					FeeCallControlEventHelper.conferenceFailure(event,
							callData, feeXMLProcessor);
					break;
					
				case EVENT_PNR_FAILURE:
					FeeCallControlEventHelper.playAndRecordFailure(event,
							callData, feeXMLProcessor);
					break;
					
				case EVENT_APP_TIMER_STOPPED:
					FeeCallControlEventHelper.timerStopped(event,
							callData, feeXMLProcessor);
					break;												
						
				case EVENT_MS_OPERATION_STOPPED:
					FeeCallControlEventHelper.mediaStopped(event,
							callData, feeXMLProcessor);
					break;
					
				 case EVENT_HOLD_SUCCESS:
                     FeeCallControlEventHelper.holdSuccess(event,
                                     callData, feeXMLProcessor);
                     break;

				case EVENT_PROVISIONAL_RECEIVED:
                    FeeCallControlEventHelper.handleProvisionalResponse(event,callData, 
                            feeXMLProcessor);
                    break;
					
						
					
				case EVENT_PLAY_IN_PROGRESS:
                    FeeCallControlEventHelper.handlePlayInProgress(event,callData, 
                            feeXMLProcessor);
                    break;
					
				case EVENT_RECORD_SUCCESS:
                    FeeCallControlEventHelper.handleRecordSuccess(event,callData, 
                            feeXMLProcessor);
                    break;
					
						
				case EVENT_PNR_SUCCESS:
                    FeeCallControlEventHelper.handlePlayRecordSuccess(event,callData, 
                            feeXMLProcessor);
                    break;	
				case EVENT_APP_TIMER_STARTED:
					FeeCallControlEventHelper.handleAppTimerStarted(event,callData, 
                            feeXMLProcessor);
					 break;					
						
				case EVENT_HTTP_REQ_RECEIVED:
					FeeCallControlEventHelper.handleHttpRequest(event,callData, 
                            feeXMLProcessor);
					 break;		
					 
				case EVENT_HTTP_RESP_SENT:
					FeeCallControlEventHelper.handleHttpResponseSent(event,callData, 
                            feeXMLProcessor);
					 break;	
					 
				// Both redirect events fall through to the same handler.
				case EVENT_REDIRECT:	 
				case EVENT_REDIRECTION_COMPLETED:
					FeeCallControlEventHelper.handleRedirectionCompleted(event,callData, 
                            feeXMLProcessor);
					 break;	
					 
				case EVENT_FAILOVER:
					FeeCallControlEventHelper.notifyFailover(event,callData, 
                            feeXMLProcessor);
					 break;	
					 
				case  EVENT_ENUM_RESPONSE_SENT:
					FeeCallControlEventHelper.handleEnumResponseSent(event,callData, 
                            feeXMLProcessor);
					 break;	
					 
				case EVENT_ENUM_QUERY_FAILURE:
					FeeCallControlEventHelper.handleEnumQueryFailure(event,callData, 
                            feeXMLProcessor);
				
					  break;	
					  
				case EVENT_ENUM_QUERY_SUCCESS:
					FeeCallControlEventHelper.handleEnumQuerySuccess(event,callData, 
                        feeXMLProcessor);
				
                    break;	
                    
				case EVENT_ENUM_QUERY_REQ_RECEIVED:
					FeeCallControlEventHelper.handleEnumQueryRequest(event,callData, 
                        feeXMLProcessor);
				
                    break;					 
									 
				default :
					break;    				
				}

			} catch (Exception ex) {

				// disconnect the call
				ex.printStackTrace();
				// The call is dropped before the error is logged; the exception is not rethrown.
				FeeCallControlEventHelper.dropCall(callData);
				logger.error(
						"Exception occured in processing event : "
								+ event.getEventType() + ":: " + ex, ex);

			}

		} finally {

			MDC.remove(FeeConstants.MDC_CALL_ID_CONST);

		}
		// This runs after the finally block has removed the MDC entry, so any log lines from this
		// lookup lack the call id.
		return FeeEventActionsHelper.getLatestAction(callData);
	}

	/**
	 * Loads the XML logic for the version taken from the package string, then initializes the
	 * configuration and returns its result. A version or XML failure is logged and rethrown before
	 * the configuration is initialized.
	 */
	@Override
	public boolean intiailizeConfigData(String serviceDbProcVersion)
			throws Exception {

		try {
			String serviceVersion = getServiceVersion(serviceDbProcVersion);

			readXmlFilesAndFillOutputData(serviceVersion);
		} catch (Exception e) {

			logger.error("Error occure while intiailizeConfigData", e);
			throw e;

		}

		return feeConfiguration.initialize(serviceId, serviceName,
				serviceDbProcVersion);
	}

	/**
	 * Follows the same sequence as the single-argument form, but also passes the SS7 protocol
	 * configurations to FeeConfiguration.
	 */
	public boolean intiailizeConfigData(String serviceDbProcVersion,
			List<Ss7ProtocolConfig> ssConfigs) throws Exception {

		try {

			String serviceVersion = getServiceVersion(serviceDbProcVersion);

			readXmlFilesAndFillOutputData(serviceVersion);
		} catch (Exception e) {

			logger.error("Error occure while intiailizeConfigData", e);
			throw e;

		}

		return feeConfiguration.initialize(serviceId, serviceName,
				serviceDbProcVersion, ssConfigs);
	}

	/**
	 * Start reading the xml and fill into Output data
	 * 
	 * @param serviceVersion
	 */
	private void readXmlFilesAndFillOutputData(String serviceVersion)
			throws Exception {
		// create path for xml file
		String pathName = System.getProperty("ase.home")
				+ "/conf/xmlparser/" + serviceName + File.separator
				+ serviceVersion + File.separator + serviceName;

		// The directory is <ase.home>/conf/xmlparser/<name>/<version>/<name>; e.g. name fee and
		// version 24.6 give .../conf/xmlparser/fee/24.6/fee. If the system property ase.home is
		// unset, string concatenation makes the path begin with "null".
		List<String> xmlFiles = FeeXMLProcessor.getXmlFilesFromPath(pathName);

		if(logger.isInfoEnabled()){
		logger.info("XmlFiles for serviceName : " + serviceName + " are : "
				+ xmlFiles);
		}
		// The processor receives both the directory and the file list found in it.
		feeXMLProcessor.processXML(pathName, xmlFiles);

	}

	/**
	 * Takes the text after the first PKG_, turns every underscore into a dot and caches the result
	 * for getServiceVersion(). For example, "X_PKG_9_0_1" gives "9.0.1". Text with no PKG_
	 * followed by anything leaves split with one element, so array[1] throws
	 * ArrayIndexOutOfBoundsException, which intiailizeConfigData logs and rethrows. A null
	 * argument throws NullPointerException.
	 */
	public String getServiceVersion(String serviceDbProcVersion) {
		// e.g. "PKG_24_6" gives "24.6"
		String[] array = serviceDbProcVersion.split(FeeConstants.DELIM_PKG);
		String serviceVersion = array[1].replaceAll("_", ".");
		this.serviceVersion = serviceVersion;
		return serviceVersion;
	}

	/**
	 * Null until getServiceVersion(String) has run.
	 */
	public String getServiceVersion() {
		return serviceVersion;
	}

	@Override
	public String getServiceId() {
		return serviceId;
	}

}
