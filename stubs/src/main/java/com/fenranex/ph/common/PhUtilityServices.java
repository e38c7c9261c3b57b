// Stand-in for the protocol-handler platform's per-service utilities.
package com.fenranex.ph.common;

import com.baypackets.ase.monitor.CallStatsProcessor;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class PhUtilityServices {

	private static final Map<String, PhUtilityServices> INSTANCES = new ConcurrentHashMap<String, PhUtilityServices>();

	private final CallStatsProcessor callStatsProcessor = new CallStatsProcessor();

	/** One instance per service id. */
	public static PhUtilityServices getInstance(String serviceId) {
		return INSTANCES.computeIfAbsent(serviceId, id -> new PhUtilityServices());
	}

	public CallStatsProcessor getCallStatsProcessor() {
		return callStatsProcessor;
	}
}
