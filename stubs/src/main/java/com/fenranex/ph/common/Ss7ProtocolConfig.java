// Stand-in for the protocol-handler platform's SS7 protocol config base type.
package com.fenranex.ph.common;

import java.util.Arrays;
import java.util.List;

import org.apache.log4j.Logger;

public class Ss7ProtocolConfig {

	private static Logger logger = Logger.getLogger(Ss7ProtocolConfig.class);

	/** Logs the SSN, self OPC and service key lists of one protocol and hands them back. */
	protected static List<String> recordSS7Param(String protocol, String ssnList, String selfOpcList,
			String serviceKeyList) {
		logger.info(protocol + " SS7 parameters: ssnList=" + ssnList + " selfOpcList=" + selfOpcList
				+ " serviceKeyList=" + serviceKeyList);
		return Arrays.asList(ssnList, selfOpcList, serviceKeyList);
	}
}
