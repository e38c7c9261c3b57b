// Stand-in for the platform's INAP CS2 SCF protocol handler config: records its SS7 parameters.
package com.fenranex.ph.inapcs2scf;

import com.fenranex.ph.common.Ss7ProtocolConfig;

import java.util.List;

public class InapCS2ScfProtocolConfig extends Ss7ProtocolConfig {

	private static List<String> ss7Params;

	public static void initializeSS7Param(String ssnList, String selfOpcList, String serviceKeyList) {
		ss7Params = recordSS7Param("INAP CS2 SCF", ssnList, selfOpcList, serviceKeyList);
	}

	/** SSN list, self OPC list and service key list, as last initialized. */
	public static List<String> getSs7Params() {
		return ss7Params;
	}
}
