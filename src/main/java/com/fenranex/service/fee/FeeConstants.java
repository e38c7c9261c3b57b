/*
 * Holds the constants of the fee service: configuration keys, the key under which the call id goes
 * into the log4j MDC, trace banners, delimiter names and the prefix that is stripped from the
 * package version string.
 */
package com.fenranex.service.fee;

public interface FeeConstants {

	static final int MAX_RETRIES_DB_FAILURE = 2;

	static final String CONF_SELF_OPC_LIST = "SELF_OPC_LIST";
	static final String CONF_SSN_LIST = "SSN_LIST";
	static final String CONF_SERVICE_KEY_LIST = "SERVICE_KEY_LIST";
	static final String CONF_GROUP_TOKEN_ID = "GROUP_TOKEN_ID";

	static final String MDC_CALL_ID_CONST = "ORIG_CID";
	static final String PROP_CALL_STATS_PROCESSOR = "com.baypackets.ase.monitor.CallStatsProcessor";

	static final String TRACE_HDR = "---------------START OF FEE TRACE-------------------\n";
	static final String TRACE_FOOTER = "---------------END OF FEE TRACE-------------------\n";

	static final String COMMA = ",";
	static final String PIPE = "|";
	static final String DELIM_COMMA = "COMMA";
	static final String DELIM_PIPE = "PIPE";
	/**
	 * FeeServiceImpl.getServiceVersion splits its argument on this text, so "PKG_24_6" splits into
	 * an empty string and "24_6".
	 */
	static final String DELIM_PKG = "PKG_";
	static final String TRUE = "TRUE";	

}
