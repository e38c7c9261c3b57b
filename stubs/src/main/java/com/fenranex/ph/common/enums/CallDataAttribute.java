// Stand-in for the protocol-handler platform's call data keys.
package com.fenranex.ph.common.enums;

public enum CallDataAttribute {
	SSD_KEY, SERVICE_ID, P_ORIG_LEG_CALL_ID, P_LEG1, P_LEG2, P_PROTOCOL, P_NETWORK_TRANSACTION,
	P_TRACE_FLAG, P_TRACE_MESSAGE, NP_REASON_FOR_RELEASE, NP_RELEASE_REASON_CODE
}
