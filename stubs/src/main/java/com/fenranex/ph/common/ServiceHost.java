// Stand-in for the application server that loads a protocol-handler servlet and runs one call through it.
package com.fenranex.ph.common;

import com.baypackets.ase.monitor.CallStatsProcessor;
import com.fenranex.mphdata.common.Action;
import com.fenranex.mphdata.common.CallData;
import com.fenranex.mphdata.common.Event;
import com.fenranex.mphdata.common.LegData;
import com.fenranex.mphdata.common.PhoneNumber;
import com.fenranex.ph.common.enums.CallDataAttribute;
import com.fenranex.ph.common.enums.LegDataAttributes;

import java.util.Arrays;
import java.util.UUID;

import org.apache.commons.lang3.mutable.MutableInt;

/**
 * ServiceHost &lt;servlet class&gt; &lt;serviceDbProcVersion&gt; &lt;TYPE@LEG[=VALUE]&gt;..., with system
 * properties ase.home, calling, called, protocol (SIP when unset) and trace (TRUE turns it on). The
 * trace that the service writes is printed at the end.
 */
public class ServiceHost {

	public static void main(String[] args) throws Exception {
		if (args.length < 2) {
			System.err.println("usage: ServiceHost <servlet class> <serviceDbProcVersion> <TYPE@LEG[=VALUE]>...");
			System.exit(2);
		}
		ProtocolHandlerServlet servlet = (ProtocolHandlerServlet) Class.forName(args[0]).getDeclaredConstructor()
				.newInstance();
		System.out.println("initialize: " + servlet.initialize());
		System.out.println("application version: " + servlet.getApplicationVersion());
		ServiceInterface service = servlet.getServiceInstance();
		System.out.println("intiailizeConfigData: " + service.intiailizeConfigData(args[1]));

		String protocol = System.getProperty("protocol", "SIP");
		CallData callData = new CallData();
		callData.set(CallDataAttribute.SERVICE_ID, service.getServiceId());
		callData.set(CallDataAttribute.P_ORIG_LEG_CALL_ID, UUID.randomUUID().toString());
		callData.set(CallDataAttribute.P_PROTOCOL, protocol);
		LegData origLeg = new LegData();
		if (System.getProperty("calling") != null) {
			origLeg.set(LegDataAttributes.P_CALLING_PARTY, new PhoneNumber(System.getProperty("calling")));
		}
		if (System.getProperty("called") != null) {
			origLeg.set(LegDataAttributes.P_CALLED_PARTY, new PhoneNumber(System.getProperty("called")));
		}
		callData.set(CallDataAttribute.P_LEG1, origLeg);
		callData.set(CallDataAttribute.P_LEG2, new LegData());
		MutableInt networkTransactions = new MutableInt();
		callData.set(CallDataAttribute.P_NETWORK_TRANSACTION, networkTransactions);
		callData.set(CallDataAttribute.P_TRACE_FLAG, System.getProperty("trace"));
		StringBuilder trace = new StringBuilder();
		callData.set(CallDataAttribute.P_TRACE_MESSAGE, trace);

		for (int i = 2; i < args.length; i++) {
			Event event = toEvent(args[i], callData, protocol);
			networkTransactions.increment();
			Action[] actions = service.processEvent(event, callData);
			System.out.println(event + " -> " + (actions == null ? "no action" : Arrays.toString(actions)));
		}

		String[] cdrs = service.getServiceCdr(callData);
		for (String cdr : cdrs == null ? new String[0] : cdrs) {
			System.out.println("CDR: " + cdr);
		}
		CallStatsProcessor stats = PhUtilityServices.getInstance(service.getServiceId()).getCallStatsProcessor();
		System.out.println("network transactions: " + stats.getNetworkTransactions());
		System.out.println("aggregated transactions: " + stats.getAggregatedTransactions());
		System.out.print(trace);
	}

	/** TYPE@LEG[=VALUE]: VALUE is a timer name, collected digits or a cause code, by event type. */
	private static Event toEvent(String arg, CallData callData, String protocol) {
		String[] typeAndRest = arg.split("@", 2);
		String[] legAndValue = typeAndRest[1].split("=", 2);
		Event.EventType type = Event.EventType.valueOf(typeAndRest[0]);
		Event event = new Event(type, legAndValue[0]);
		if (legAndValue.length == 1) {
			return event;
		}
		String value = legAndValue[1];
		LegData legData = (LegData) callData.get(CallDataAttribute.valueOf(legAndValue[0]));
		if (type.name().startsWith("EVENT_APP_TIMER_")) {
			event.setTimerName(value);
		} else if (type == Event.EventType.EVENT_PNC_SUCCESS) {
			legData.set(LegDataAttributes.P_COLLECTED_DIGITS, value);
		} else {
			Integer causeCode = Integer.valueOf(value);
			legData.set(LegDataAttributes.P_CAUSE_CODE, causeCode);
			if (type == Event.EventType.EVENT_DISCONNECT || type == Event.EventType.EVENT_FAILURE
					|| type == Event.EventType.EVENT_CALL_DROPPED) {
				callData.set("SIP".equals(protocol) ? CallDataAttribute.NP_REASON_FOR_RELEASE
						: CallDataAttribute.NP_RELEASE_REASON_CODE, causeCode);
			}
		}
		return event;
	}
}
