/*
 * Defines three profile constants; declaration order fixes each one's ordinal().
 */
package com.fenranex.service.fee.dao.request;

public enum  ProfileType  {

	/**
	 * TERMINATING
	 */
	TERMINATING, 
	
	/**
	 * ORIGINATING
	 */
	ORIGINATING, 
	/**
	 * NEUTRAL
	 */
	NEUTRAL;
}
