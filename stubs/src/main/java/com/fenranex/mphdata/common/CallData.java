// Stand-in for the platform's per-call data that the host hands to the service.
package com.fenranex.mphdata.common;

import com.fenranex.ph.common.enums.CallDataAttribute;

import java.util.EnumMap;
import java.util.Map;

public class CallData {

	private final Map<CallDataAttribute, Object> data = new EnumMap<CallDataAttribute, Object>(CallDataAttribute.class);

	public Object get(CallDataAttribute attribute) {
		return data.get(attribute);
	}

	public void set(CallDataAttribute attribute, Object value) {
		data.put(attribute, value);
	}
}
