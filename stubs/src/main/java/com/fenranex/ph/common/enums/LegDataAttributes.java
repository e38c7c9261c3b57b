// Stand-in for the protocol-handler platform's leg data keys.
package com.fenranex.ph.common.enums;

public enum LegDataAttributes {
	P_CALLING_PARTY, P_CALLED_PARTY, P_CAUSE_CODE, P_COLLECTED_DIGITS
}
