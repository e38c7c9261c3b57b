/*
 * Pairs each error code with its message text; getMessageString prefixes the constant name, so
 * FEE_ERROR_1114 yields "FEE_ERROR_1114:Failed to get database connection".
 */
package com.fenranex.service.fee.resourceBundle;

public enum ErrorCodesEnum {
	
	/**
	 * ERROR_1001.
	 */
	ERROR_1001  ("Failed to initialize Fee Service"),
	
	/**
	 * ERROR_1002.
	 */
	ERROR_1002  ("Exception in processing Xml Call Nodes"),
	
	/**
	 * ERROR_1003.
	 */
	ERROR_1003  ("Exception in processing Mph Data"),
	
	/**
	 * ERROR_1004.
	 */
	ERROR_1004  ("Exception in Setting variable values in map"),
	
	/**
	 * FEE_ERROR_1114
	 */
	FEE_ERROR_1114 ("Failed to get database connection"),
	
	
	/**
	 * FEE_ERROR_1115
	 */
	FEE_ERROR_1115 ("Attempt {0} Error while fetching FEE startup configuration {1}");
	
	/**
	 * Raw text without the name prefix; the {0} and {1} in FEE_ERROR_1115 stay unfilled here.
	 */
	String messageString;
	
	ErrorCodesEnum(String messageString){
		this.messageString = messageString;
	}
	

	public String getMessageString() {
		return name() + ":"+messageString;
	}
	

}
