package com.fenranex.service.fee.dao.request;

/**
 * Plain carrier for values passed to a database call. Every field is a String that may be null,
 * and nothing is checked or converted here.
 */
public class GenericDBRequest {

	
	private String callingPartyNumber;
	private String calledPartyNumber;
	private String dialedNumber;
	private String originInfo;
	/**
	 * This is a free string. Nothing here ties it to the ProfileType enum, so any value can be
	 * stored.
	 */
	private String profileType;
	private String logLevel;
	private String serviceId;
	
	/**
	 * @return the callingPartyNumber
	 */
	public String getCallingPartyNumber() {
		return callingPartyNumber;
	}
	/**
	 * @param callingPartyNumber the callingPartyNumber to set
	 */
	public void setCallingPartyNumber(String callingPartyNumber) {
		this.callingPartyNumber = callingPartyNumber;
	}
	/**
	 * @return the calledPartyNumber
	 */
	public String getCalledPartyNumber() {
		return calledPartyNumber;
	}
	/**
	 * @param calledPartyNumber the calledPartyNumber to set
	 */
	public void setCalledPartyNumber(String calledPartyNumber) {
		this.calledPartyNumber = calledPartyNumber;
	}
	/**
	 * @return the dialedNumber
	 */
	public String getDialedNumber() {
		return dialedNumber;
	}
	/**
	 * @param dialedNumber the dialedNumber to set
	 */
	public void setDialedNumber(String dialedNumber) {
		this.dialedNumber = dialedNumber;
	}
	
	/**
	 * @return the originInfo
	 */
	public String getOriginInfo() {
		return originInfo;
	}
	
	
	/**
	 * @param originInfo the originInfo to set
	 */
	public void setOriginInfo(String originInfo) {
		this.originInfo = originInfo;
	}
	
	
	/**
	 * @return the profileType
	 */
	public String getProfileType() {
		return profileType;
	}
	
	
	/**
	 * @param profileType the profileType to set
	 */
	public void setProfileType(String profileType) {
		this.profileType = profileType;
	}
	
	
	/**
	 * @return the logLevel
	 */
	public String getLogLevel() {
		return logLevel;
	}
	
	
	/**
	 * @param logLevel the logLevel to set
	 */
	public void setLogLevel(String logLevel) {
		this.logLevel = logLevel;
	}
	
	
	/**
	 * @return the serviceId
	 */
	public String getServiceId() {
		return serviceId;
	}
	
	
	/**
	 * @param serviceId the serviceId to set
	 */
	public void setServiceId(String serviceId) {
		this.serviceId = serviceId;
	}
	
	@Override
	public String toString() {
		// Prints every field, including the party numbers. Null fields appear as the text "null".
		return "GenericDBRequest [callingPartyNumber=" + callingPartyNumber
				+ ", calledPartyNumber=" + calledPartyNumber
				+ ", DialedNumber=" + dialedNumber + ", originInfo="
				+ originInfo + ", profileType=" + profileType + ", logLevel="
				+ logLevel + ", serviceId=" + serviceId + "]";
	}
	

}
