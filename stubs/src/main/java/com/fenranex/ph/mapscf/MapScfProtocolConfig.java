// Stand-in for the platform's MAP SCF protocol handler config: records its SS7 parameters.
package com.fenranex.ph.mapscf;

import com.fenranex.ph.common.Ss7ProtocolConfig;

import java.util.List;

public class MapScfProtocolConfig extends Ss7ProtocolConfig {

	private static List<String> ss7Params;

	public static void initializeSS7Param(String ssnList, String selfOpcList, String serviceKeyList) {
		ss7Params = recordSS7Param("MAP SCF", ssnList, selfOpcList, serviceKeyList);
	}

	/** SSN list, self OPC list and service key list, as last initialized. */
	public static List<String> getSs7Params() {
		return ss7Params;
	}
}
