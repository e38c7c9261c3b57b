/*
 * Serves each ErrorCodesEnum constant as a ListResourceBundle entry keyed by the constant's name.
 */
package com.fenranex.service.fee.resourceBundle;

import java.util.ListResourceBundle;

public class BundleMessages extends ListResourceBundle{
	
	/**
	 * One row per constant; each getContents call rewrites these same rows.
	 */
	private Object [][] contents = new Object[ErrorCodesEnum.values().length][2];
	
	@Override
	protected Object[][] getContents() {
		
		ErrorCodesEnum[] messageList = ErrorCodesEnum.values();
		for (int i = 0; i < messageList.length; i++) {
			ErrorCodesEnum errorCode = messageList[i];
			this.contents[i][0] = errorCode.name();
			this.contents[i][1] = errorCode.getMessageString();
		}
		return contents;
	}

}
