package com.fenranex.service.fee.util;

import com.fenranex.mphdata.common.CallData;
import com.fenranex.ph.common.enums.CallDataAttribute;
import com.fenranex.service.fee.FeeConstants;

import org.apache.log4j.Logger;

/**
 * The Class FeeUtils.
 */

public class FeeUtils {

	/** The logger. */
	private static Logger logger = Logger.getLogger(FeeUtils.class);
	

	/**
	 * Checks if is trace enabled.
	 * 
	 * @param callData
	 *            the call data
	 * @return true, if is trace enabled
	 */
	public static boolean isTraceEnabled(CallData callData) {
		// Only the exact string "TRUE" enables tracing. Null, "true" or any other value gives
		// false. A non-String attribute throws ClassCastException.
		String traceFlag = (String) callData.get(CallDataAttribute.P_TRACE_FLAG);
		return FeeConstants.TRUE.equals(traceFlag);
	}

	/**
	 * Append trace msg.
	 * 
	 * @param callData
	 *            the call data
	 * @param msg
	 *            the msg
	 */
	public static void appendTraceMsg(CallData callData, String msg) {
		// A StringBuilder must already be stored under P_TRACE_MESSAGE. It is appended to in
		// place, and each message ends with a newline.
		StringBuilder traceMsg = (StringBuilder) callData.get(CallDataAttribute.P_TRACE_MESSAGE);
		traceMsg.append(msg);
		traceMsg.append("\n");
	}

	

}
