// Stand-in for the platform's utility that fills a call's global data map from its call data.
package com.fenranex.mphutility;

import com.fenranex.mphdata.common.CallData;
import com.fenranex.mphdata.common.LegData;
import com.fenranex.mphutility.datatype.MphUtilityDataAttribute;
import com.fenranex.mphutility.datatype.ServiceStateData;
import com.fenranex.mphutility.exceptions.MphDataProcessingException;
import com.fenranex.ph.common.enums.CallDataAttribute;
import com.fenranex.ph.common.enums.LegDataAttributes;

public class MphUtility {

	public static void processMphData(CallData callData) throws MphDataProcessingException {
		ServiceStateData serviceStateData = (ServiceStateData) callData.get(CallDataAttribute.SSD_KEY);
		LegData origLeg = (LegData) callData.get(CallDataAttribute.P_LEG1);
		if (origLeg == null) {
			throw new MphDataProcessingException("Call data holds no " + CallDataAttribute.P_LEG1);
		}
		Object callingParty = origLeg.get(LegDataAttributes.P_CALLING_PARTY);
		Object protocol = callData.get(CallDataAttribute.P_PROTOCOL);
		serviceStateData.setAttributeToGlobalDataMap(MphUtilityDataAttribute.GBL_CALLING_PARTY, callingParty);
		serviceStateData.setAttributeToGlobalDataMap(MphUtilityDataAttribute.GBL_CALLED_PARTY,
				origLeg.get(LegDataAttributes.P_CALLED_PARTY));
		serviceStateData.setAttributeToGlobalDataMap(MphUtilityDataAttribute.GBL_ORIGIN_INFO, protocol);
		serviceStateData.setSipFlow("SIP".equals(protocol));
		serviceStateData.setReadSubscriberProfile(callingParty != null);
	}
}
