// Stand-in for the platform's per-leg data of a call.
package com.fenranex.mphdata.common;

import com.fenranex.ph.common.enums.LegDataAttributes;

import java.util.EnumMap;
import java.util.Map;

public class LegData {

	private final Map<LegDataAttributes, Object> data = new EnumMap<LegDataAttributes, Object>(LegDataAttributes.class);

	public Object get(LegDataAttributes attribute) {
		return data.get(attribute);
	}

	public void set(LegDataAttributes attribute, Object value) {
		data.put(attribute, value);
	}
}
