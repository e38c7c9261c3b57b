// Stand-in for the protocol-handler platform's service contract.
package com.fenranex.ph.common;

import com.fenranex.mphdata.common.Action;
import com.fenranex.mphdata.common.CallData;
import com.fenranex.mphdata.common.Event;

public interface ServiceInterface {

	Action[] processEvent(Event event, CallData callData);

	String[] getServiceCdr(CallData callData);

	boolean intiailizeConfigData(String serviceDbProcVersion) throws Exception;

	String getServiceId();
}
