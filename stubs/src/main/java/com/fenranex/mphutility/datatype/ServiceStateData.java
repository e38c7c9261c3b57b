// Stand-in for the platform's per-call service state that the service keeps under SSD_KEY.
package com.fenranex.mphutility.datatype;

import com.fenranex.mphdata.common.Action;
import com.fenranex.mphdata.common.Event;
import com.fenranex.mphutility.enums.ServiceState;

import java.util.EnumMap;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ServiceStateData {

	private static String feeServiceVersion;

	private ServiceState serviceState;
	private String currentNodeId;
	private String currentTreeNodeId;
	private String previousNodeId;
	private String previousTreeNodeId;
	private final StringBuilder debugString = new StringBuilder();
	private final Map<MphUtilityDataAttribute, Object> globalDataMap = new EnumMap<MphUtilityDataAttribute, Object>(
			MphUtilityDataAttribute.class);
	private final Map<String, String> variables = new HashMap<String, String>();
	private final Map<String, SmsVariableData> smsVariables = new HashMap<String, SmsVariableData>();
	private List<String> cdrFieldList;
	private String cdrDelimiter;
	private Action[] latestAction;
	private boolean actionCalledLast;
	private boolean traceCall;
	private boolean sipFlow;
	private boolean readSubscriberProfile;
	private boolean setVariableProcessed;
	private boolean ivrConnectionEstablished;
	private boolean termIvrConnected;
	private String digitsCollected;
	private Event event;
	private String currentEventReceived;
	private int tpsCounter;
	private Map<String, String> appConfigData;
	private String serviceVersion;

	public static void setFeeServiceVersion(String version) {
		feeServiceVersion = version;
	}

	public ServiceState getServiceState() {
		return serviceState;
	}

	public void setServiceState(ServiceState serviceState) {
		this.serviceState = serviceState;
	}

	public String getCurrentNodeId() {
		return currentNodeId;
	}

	public void setCurrentNodeId(String currentNodeId) {
		this.currentNodeId = currentNodeId;
	}

	public String getCurrentTreeNodeId() {
		return currentTreeNodeId;
	}

	public void setCurrentTreeNodeId(String currentTreeNodeId) {
		this.currentTreeNodeId = currentTreeNodeId;
	}

	public void setPreviousNodeId(String previousNodeId) {
		this.previousNodeId = previousNodeId;
	}

	public void setPreviousTreeNodeId(String previousTreeNodeId) {
		this.previousTreeNodeId = previousTreeNodeId;
	}

	public void appendToDebugString(String text) {
		debugString.append(text);
	}

	public String getXMLDebugMsg() {
		return debugString.toString();
	}

	public void setAttributeToGlobalDataMap(MphUtilityDataAttribute attribute, Object value) {
		globalDataMap.put(attribute, value);
	}

	public Object getAttributeFromGlobalDataMap(MphUtilityDataAttribute attribute) {
		return globalDataMap.get(attribute);
	}

	public String getGlobalDataMapDetails() {
		return globalDataMap.toString();
	}

	/** A variable that a SetVar declared, or null. */
	public String getVariable(String name) {
		return variables.get(name);
	}

	public void setVariable(String name, String value) {
		variables.put(name, value);
	}

	public SmsVariableData getSMSVariable(String name) {
		return smsVariables.get(name);
	}

	public void setSMSVariable(String name, SmsVariableData smsVariable) {
		smsVariables.put(name, smsVariable);
	}

	public List<String> getCdrFieldList() {
		return cdrFieldList;
	}

	public void setCdrFieldList(List<String> cdrFieldList) {
		this.cdrFieldList = cdrFieldList;
	}

	public String getCdrDelimiter() {
		return cdrDelimiter;
	}

	public void setCdrDelimiter(String cdrDelimiter) {
		this.cdrDelimiter = cdrDelimiter;
	}

	public Action[] getLatestAction() {
		return latestAction;
	}

	public void setLatestAction(Action[] latestAction) {
		this.latestAction = latestAction;
	}

	public boolean isActionCalledLast() {
		return actionCalledLast;
	}

	public void setActionCalledLast(boolean actionCalledLast) {
		this.actionCalledLast = actionCalledLast;
	}

	public boolean isTraceCall() {
		return traceCall;
	}

	public void setTraceCall(boolean traceCall) {
		this.traceCall = traceCall;
	}

	public boolean isSipFlow() {
		return sipFlow;
	}

	public void setSipFlow(boolean sipFlow) {
		this.sipFlow = sipFlow;
	}

	public boolean isReadSubscriberProfile() {
		return readSubscriberProfile;
	}

	public void setReadSubscriberProfile(boolean readSubscriberProfile) {
		this.readSubscriberProfile = readSubscriberProfile;
	}

	public boolean isSetVariableProcessed() {
		return setVariableProcessed;
	}

	public void setSetVariableProcessed(boolean setVariableProcessed) {
		this.setVariableProcessed = setVariableProcessed;
	}

	public boolean isIvrConnectionEstablished() {
		return ivrConnectionEstablished;
	}

	public void setIvrConnectionEstablished(boolean ivrConnectionEstablished) {
		this.ivrConnectionEstablished = ivrConnectionEstablished;
	}

	public void setTermIvrConnected(boolean termIvrConnected) {
		this.termIvrConnected = termIvrConnected;
	}

	public String getDigitsCollected() {
		return digitsCollected;
	}

	public void setDigitsCollected(String digitsCollected) {
		this.digitsCollected = digitsCollected;
	}

	/** Each event received counts as one transaction of the service. */
	public void setEvent(Event event) {
		this.event = event;
		tpsCounter++;
	}

	public void setCurrentEventReceived(String currentEventReceived) {
		this.currentEventReceived = currentEventReceived;
	}

	public int getTpsCounter() {
		return tpsCounter;
	}

	public void setAppConfigData(Map<String, String> appConfigData) {
		this.appConfigData = appConfigData;
	}

	public void setServiceVersion(String serviceVersion) {
		this.serviceVersion = serviceVersion;
	}
}
