package com.fenranex.service.fee.dao.response;

import java.sql.Clob;

/**
 * Holds the result of a database call. Until they are set, the int fields read 0 and the Clob
 * fields read null.
 */
public class GenericDBResponse {
	
	
	
	private int returnCode;
	/**
	 * Only the Clob reference is stored, not its text, so the content has to be read through the
	 * Clob API.
	 */
	private Clob returnResult;
	private Clob auditMsg;
	private int accountNumber;
	private int accountStatus;
	
	/**
	 * @return the returnCode
	 */
	public int getReturnCode() {
		return returnCode;
	}
	
	
	/**
	 * @param returnCode the returnCode to set
	 */
	public void setReturnCode(int returnCode) {
		this.returnCode = returnCode;
	}
	
	
	/**
	 * @return the returnResult
	 */
	public Clob getReturnResult() {
		return returnResult;
	}
	
	
	/**
	 * @param returnResult the returnResult to set
	 */
	public void setReturnResult(Clob returnResult) {
		this.returnResult = returnResult;
	}
	
	
	/**
	 * @return the auditMsg
	 */
	public Clob getAuditMsg() {
		return auditMsg;
	}
	
	
	/**
	 * @param auditMsg the auditMsg to set
	 */
	public void setAuditMsg(Clob auditMsg) {
		this.auditMsg = auditMsg;
	}
	
	
	/**
	 * @return the accountNumber
	 */
	public int getAccountNumber() {
		return accountNumber;
	}
	
	
	/**
	 * @param accountNumber the accountNumber to set
	 */
	public void setAccountNumber(int accountNumber) {
		this.accountNumber = accountNumber;
	}
	
	
	/**
	 * @return the accountStatus
	 */
	public int getAccountStatus() {
		return accountStatus;
	}
	
	
	/**
	 * @param accountStatus the accountStatus to set
	 */
	public void setAccountStatus(int accountStatus) {
		this.accountStatus = accountStatus;
	}


	@Override
	public String toString() {
		// The Clob fields go through their own toString(), which need not be the stored text.
		return "GenericDBResponse [returnCode=" + returnCode
				+ ", returnResult=" + returnResult + ", auditMsg=" + auditMsg
				+ ", accountNumber=" + accountNumber + ", accountStatus="
				+ accountStatus + "]";
	}
	
	
	

}
