// Stand-in for the platform's global data map keys.
package com.fenranex.mphutility.datatype;

public enum MphUtilityDataAttribute {
	GBL_CALLING_PARTY, GBL_CALLED_PARTY, GBL_ORIGIN_INFO, GBL_CAUSE_CODE, GBL_RELEASE_REASON_CODE,
	GBL_TIMER_NAME, GBL_TRIGGER_CRITERIA, GBL_FT_STATUS
}
