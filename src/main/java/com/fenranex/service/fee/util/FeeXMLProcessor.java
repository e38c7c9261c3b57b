package com.fenranex.service.fee.util;

import com.fenranex.javanode.BaseNode;
import com.fenranex.javanode.ResultNode;
import com.fenranex.javanode.enums.ProfileSearchCriteria;
import com.fenranex.javanode.startnode.StartNode;
import com.fenranex.mphdata.common.Action;
import com.fenranex.mphdata.common.CallData;
import com.fenranex.mphutility.datatype.ServiceStateData;
import com.fenranex.ph.common.enums.CallDataAttribute;
import com.fenranex.service.fee.callControl.FeeCallControlEventHelper;
import com.fenranex.service.fee.callControl.FeeEventActionsHelper;
import com.fenranex.xmlnode.XmlSetVar;
import com.fenranex.xmlnode.enums.XmlNode;
import com.fenranex.xmlparser.XmlParserFactory;
import com.fenranex.xmlparser.XmlParserService;
import com.fenranex.xmlparser.impl.XmlParserOutputData;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

/**
 * Singleton class responsible for parsing XML and processing of nodes
 *
 * <pre>
 * This methods does the following Steps:-
 *   parses the xml file and populates node
 * </pre>
 */
public class FeeXMLProcessor {

	
	/** The INSTANCE. */
	private static final FeeXMLProcessor INSTANCE = new FeeXMLProcessor();

	/** The logger. */
	private static Logger logger = Logger.getLogger(FeeXMLProcessor.class);
	

	

	/** The xml parser service instance. */
	
	private static XmlParserService xmlParserServiceInstance;

	
	/** The xml app logic. */
	public Map<String, HashMap<String, BaseNode>> xmlAppLogic = null;

	/** The start node id. */
	private String startNodeId = null;

	/** The forest node id containing start node. */
	public String forestNodeIdContainingStartNode = null;
	
	/**  read Subscriber Profile on CallStart?. */
	private boolean readSubscriberProfileOnStartup = true;

	/**  profileSearchCriteria. */
	private ProfileSearchCriteria profileSearchCriteria;
	
	/**
	 * Set-variable lists by key. This stays null until processXML runs, and each processXML call
	 * replaces it whole.
	 */
	public Map<String, List<XmlSetVar>> setVarMap = null;

	/**
	 * Instantiates a new xml processor.
	 */
	public FeeXMLProcessor() {
		// Initialize the xml parser service instance upon construction of
		// FeeXMLProcessor

		xmlParserServiceInstance = XmlParserFactory.getXmlParserService();
	}

	/**
	 * Gets the single instance of XMLProcessor.
	 * 
	 * @return single instance of XMLProcessor
	 */
	public static FeeXMLProcessor getInstance() {
		// Returns the eagerly created instance. Each construction, including this one, also
		// reassigns the static parser service.
		return INSTANCE;
	}

	/**
	 * Process xml.
	 * 
	 * @param path
	 *            the path
	 * @param xmlFiles
	 *            the xml files
	 * @return the xml parser output data
	 * @throws Exception
	 *             the exception
	 */
	public XmlParserOutputData processXML(String path, List<String> xmlFiles) throws Exception {

		// All listed files under path are parsed in one call, producing a single forest map.
		XmlParserOutputData outputData = xmlParserServiceInstance.parseXmlFromFile(path, xmlFiles);

		// These four fields are overwritten before the start node lookup. If that lookup fails,
		// the new maps stand beside the previous profileSearchCriteria.
		xmlAppLogic = outputData.getForestMap();
		startNodeId = outputData.getStartNodeId();
		forestNodeIdContainingStartNode = outputData.getStartNodeTreeId();
		setVarMap = outputData.getSetVarMap();
		
		// The start tree and the start node must both be in the forest map. A missing tree throws
		// NullPointerException here, and a missing node throws it on the next line.
		BaseNode node = xmlAppLogic.get(forestNodeIdContainingStartNode).get(startNodeId);
		
		// The criterion comes only from the start node. readSubscriberProfileOnStartup is left as
		// it was, true unless set.
		profileSearchCriteria = node.getProfileSearchCriteria();

		if (logger.isDebugEnabled()) {
			logger.debug("processXML: startNodeId: " + startNodeId 
					+ " TreeId:" + forestNodeIdContainingStartNode
					+ " readSubscriberProfileOnStartUp: " + readSubscriberProfileOnStartup 
					+ " profileSearchCriteria: " + profileSearchCriteria.name());

			logger.debug("XmlParserOutputData : " + outputData);
		}
		
		return outputData;
	}

	

	/**
	 * Process call node.
	 * 
	 * @param callData
	 *            the call data
	 * @param nodeId
	 *            the node id
	 * @param treeNodeId
	 *            the tree node id
	 * @throws Exception
	 *             the exception
	 */
	public void processCallNode(CallData callData, String nodeId, String treeNodeId) throws Exception {

		// SSD_KEY must hold a ServiceStateData. It collects the debug trail, including in the
		// catch block below.
		ServiceStateData serviceStateData = (ServiceStateData)callData.get(CallDataAttribute.SSD_KEY);

		if (logger.isDebugEnabled()) {
			logger.debug("processCallNode NodeId:" + nodeId + " of treeNodeId:" + treeNodeId);
		}

		BaseNode baseNode = null;

		BaseNode cdrNode = null;

		ResultNode resultNode = null;

		// processXML must have run first.
		if (this.xmlAppLogic == null) {
			throw new Exception("Application Logic XML has not been initialized");
		}

		try {

			String tmpNodeId = nodeId;

			String tmpTreeNodeId = treeNodeId;

			// Each pass runs one node. The result either names a next node, queues actions and
			// returns, or has neither and returns.
			do {

				// An unknown tree id throws NullPointerException. A null result only means the
				// node is absent from a known tree.
				baseNode = getNode(tmpNodeId, tmpTreeNodeId);

				if (baseNode == null) {
					serviceStateData.appendToDebugString("|Node Null" + " for Id: " + tmpNodeId + ", TreeId:" + tmpTreeNodeId);
					// The message gives the ids the walk started from. The failing ids are in the
					// debug string above.
					throw new Exception("No Node found for" + " Node Id:" + nodeId + " and forestNodeId:" + treeNodeId);
				}
				

				// For a start node, its CDR node is looked up in the current tree and run before
				// the start node itself, then the subscriber profile is read if the call asks for it.
				if (baseNode.getName().equals(XmlNode.NODE_START.name())) {
					if (logger.isDebugEnabled()) {
						logger.debug("Executing CDR Node..");
					}
					StartNode startNode = (StartNode) baseNode;

					/* Take CDR In Node */
					cdrNode = getNode(startNode.getCdrNodeId(), tmpTreeNodeId);

					// The CDR node's result is discarded. Only its debug text is kept.
					cdrNode.executeNode(callData);
					
					serviceStateData.appendToDebugString(cdrNode.getDebugging() + "|");

					processGenericNode(callData);
				}
				
				// Skips this node's debug text when the previous call ended by queuing actions.
				// The flag is cleared once the walk moves on.
				if(!serviceStateData.isActionCalledLast()){
					serviceStateData.appendToDebugString(baseNode.getDebugging());
				}

				resultNode = baseNode.executeNode(callData);

				//If ResultNode returned null due to error in processing
				if (resultNode == null) {

					logger.error("Result Node returned as null after executing node: " + baseNode);
					serviceStateData.appendToDebugString(",ResultNode returned NULL");
					throw new Exception("Result node returned null after processing node:" + baseNode);

				}

				if (logger.isDebugEnabled()) {
					logger.debug("isContinueFlow : " + resultNode.isContinueFlow());
				}
				
				
				// A next node id takes precedence, so any actions on the same result are ignored.
				if (resultNode.getNextNodeId() != null) {
					// If execution of current node has resulted in moving to next node
					if (logger.isDebugEnabled()) {
						logger.debug("[previousNodeId=" + tmpNodeId + "]," + "[currentNodeId="
								+ resultNode.getNextNodeId() + "]");
					}
					
					tmpNodeId = resultNode.getNextNodeId();
					// The new position is saved in ServiceStateData. If isContinueFlow is false
					// the loop ends here, leaving this as the current node.
					serviceStateData.setCurrentNodeId(tmpNodeId);
					
					// The tree id is kept unless the result names a new tree, so a jump stays in
					// the current tree by default.
					if (resultNode.getNextTreeId() != null) {
						if (logger.isDebugEnabled()) {
							logger.debug("[previousTreeId=" + tmpTreeNodeId + "]," + "[currentTreeId="
									+ resultNode.getNextTreeId() + "]");
						}
						
						tmpTreeNodeId =  resultNode.getNextTreeId();
						serviceStateData.setCurrentTreeNodeId(tmpTreeNodeId);
					}

					
					serviceStateData.appendToDebugString("," + resultNode.getDebugMsg() + ",nid:" + tmpNodeId + ",tid:" + tmpTreeNodeId
							+ "|");
					// Cleared so the next node's debug text is recorded.
					serviceStateData.setActionCalledLast(false);
					
				} else if (resultNode.getNodeActions() != null) {
					// Executed Actions Associated with Node
					for (Action action : resultNode.getNodeActions()) {

						if (logger.isDebugEnabled()) {
							logger.debug("Going to execute action : " + action + "for NodeId : " + tmpNodeId
									+ "associated with TreeId : " + tmpTreeNodeId);
						}

						// Actions are queued in the order returned. The walk then stops whatever
						// isContinueFlow says.
						FeeEventActionsHelper.addActionToLatestActions(callData, action);
						
						serviceStateData.appendToDebugString(",a:"+ action.getActionType().name());
						serviceStateData.setActionCalledLast(true);
					}

					return;

				} else if (resultNode.getNextNodeId() == null && resultNode.getNodeActions() == null) {
					// Case when both nextNodeId and actions was not set.

					if (logger.isDebugEnabled()) {
						logger.debug("Both" + " nextNodeId and nodeAction is not" + " set so retuning..");
					}
					// Reached only when the result sets neither a next node nor actions.
					serviceStateData.appendToDebugString(",done");
					return;
				}

			} while (resultNode.isContinueFlow() == true);
			
		} catch (Exception ex) {
			// Every exception is logged, marked in the debug string and rethrown unchanged.
			logger.error("Exception occured in processing call nodes : " + ex, ex);
			serviceStateData.appendToDebugString(",exception in executing Node");
			throw ex;
		}

	}

	

	
	/**
	 * Gets the xml files from path.
	 * 
	 * @param pathName
	 *            the path name
	 * @return the xml files from path
	 * @throws Exception
	 *             the exception
	 */
	public static List<String> getXmlFilesFromPath(String pathName) throws Exception {

		if (logger.isDebugEnabled()) {
			logger.debug("Inside getXmlFilesFromPath with pathName : " + pathName);
		}
		ArrayList<String> xmlFiles = new ArrayList<String>();
		try {

			File folder = new File(pathName);
			// listFiles returns null when the path is not a readable directory. The loop then
			// throws NullPointerException, which is logged and rethrown.
			File[] listOfFiles = folder.listFiles();

			for (File file : listOfFiles) {

				String fileName = file.getName();
				// Only ".xml" and ".XML" match, so ".Xml" is skipped. Bare names are returned, not
				// full paths, so they pair with the same path in processXML. Order follows
				// listFiles, which is unspecified.
				if (fileName.endsWith(".xml") || fileName.endsWith(".XML")) {
					xmlFiles.add(fileName);
				}
			}

		} catch (Exception ex) {

			logger.error("Exception occured while" + " getXmlFilesFromPath : " + ex, ex);
			throw ex;
		}

		return xmlFiles;
	}

	/**
	 * Gets the node.
	 * 
	 * @param nodeId
	 *            the node id
	 * @param treeNodeId
	 *            the tree node id
	 * @return the node
	 */
	public BaseNode getNode(String nodeId, String treeNodeId) {

		// Throws NullPointerException for an unknown tree id or before processXML. Returns null
		// for an unknown node id in a known tree.
		return xmlAppLogic.get(treeNodeId).get(nodeId);

	}

	/**
	 * Gets the forest node id containing start node.
	 * 
	 * @return the forest node id containing start node
	 */
	public String getForestNodeIdContainingStartNode() {
		return forestNodeIdContainingStartNode;
	}

	/**
	 * Sets the forest node id containing start node.
	 * 
	 * @param forestNodeIdContainingStartNode
	 *            the new forest node id containing start node
	 */
	public void setForestNodeIdContainingStartNode(String forestNodeIdContainingStartNode) {
		this.forestNodeIdContainingStartNode = forestNodeIdContainingStartNode;
	}

	/**
	 * Gets the start node id.
	 * 
	 * @return the start node id
	 */
	public String getStartNodeId() {
		return startNodeId;
	}

	/**
	 * Sets the start node id.
	 * 
	 * @param startNodeId
	 *            the new start node id
	 */
	public void setStartNodeId(String startNodeId) {
		this.startNodeId = startNodeId;
	}

	/**
	 * Checks if is read subscriber profile on startup.
	 *
	 * @return true, if is read subscriber profile on startup
	 */
	public boolean isReadSubscriberProfileOnStartup() {
		return readSubscriberProfileOnStartup;
	}

	/**
	 * Sets the read subscriber profile on startup.
	 *
	 * @param readSubscriberProfileOnStartup the new read subscriber profile on startup
	 */
	public void setReadSubscriberProfileOnStartup(boolean readSubscriberProfileOnStartup) {
		this.readSubscriberProfileOnStartup = readSubscriberProfileOnStartup;
	}

	/**
	 * Gets the profile search criteria.
	 *
	 * @return the profile search criteria
	 */
	public ProfileSearchCriteria getProfileSearchCriteria() {
		return profileSearchCriteria;
	}

	/**
	 * Sets the profile search criteria.
	 *
	 * @param profileSearchCriteria the new profile search criteria
	 */
	public void setProfileSearchCriteria(ProfileSearchCriteria profileSearchCriteria) {
		this.profileSearchCriteria = profileSearchCriteria;
	}


	/**
	 * Process generic node.
	 *
	 * @param callData the call data
	 */
	private static void processGenericNode(CallData callData) {
		if (logger.isDebugEnabled()) {
			logger.debug("Processing Generic Node");
		}
		
		ServiceStateData serviceStateData = (ServiceStateData)callData.get(CallDataAttribute.SSD_KEY);
		
		// The profile fetch depends on the ServiceStateData flag, not on
		// readSubscriberProfileOnStartup.
		if (serviceStateData.isReadSubscriberProfile()) {
			FeeCallControlEventHelper.getSubscriberprofile(callData);
		}
	}

}
