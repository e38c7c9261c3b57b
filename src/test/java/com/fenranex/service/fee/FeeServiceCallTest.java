/*
 * Drives the fee service end to end, as a host would. Each call gets its own CallData with two
 * legs, a network transaction counter and a trace buffer. Events are sent one at a time, and the
 * returned actions are compared as text, together with the service state, the global data and the
 * CDR fields. The service is loaded once for the class and shared by all tests, as are the call
 * stats of "fee". Per-call state lives only in each CallData.
 */
package com.fenranex.service.fee;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.baypackets.ase.monitor.CallStatsProcessor;
import com.fenranex.mphdata.common.Action;
import com.fenranex.mphdata.common.CallData;
import com.fenranex.mphdata.common.Event;
import com.fenranex.mphdata.common.Event.EventType;
import com.fenranex.mphdata.common.LegData;
import com.fenranex.mphdata.common.PhoneNumber;
import com.fenranex.mphutility.datatype.MphUtilityDataAttribute;
import com.fenranex.mphutility.datatype.ServiceStateData;
import com.fenranex.mphutility.enums.ServiceState;
import com.fenranex.ph.common.PhUtilityServices;
import com.fenranex.ph.common.SASAppDao;
import com.fenranex.ph.common.enums.CallDataAttribute;
import com.fenranex.ph.common.enums.LegDataAttributes;
import com.fenranex.service.fee.configuration.FeeConfiguration;

import java.sql.PreparedStatement;
import java.util.Arrays;

import org.apache.commons.lang3.mutable.MutableInt;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Calls through the service that FeeServiceServlet gives (service id "fee"), with the shipped
 * conf/ logic and fee-db.sql. fee-db.sql holds a DESTINATION_NUM of 2125550142 for 2125550100.
 */
public class FeeServiceCallTest {

	/**
	 * Other callers such as 2125550111 and 2125550122 are used to reach the paths without a
	 * profile or with an empty destination.
	 */
	private static final String CALLING = "2125550100";
	private static final String CALLED = "2125550199";
	/**
	 * These must be CallDataAttribute constant names, because setOnLeg looks them up with valueOf;
	 * any other string throws IllegalArgumentException.
	 */
	private static final String P_LEG1 = "P_LEG1";
	private static final String P_LEG2 = "P_LEG2";

	private static FeeServiceImpl service;

	@BeforeClass
	public static void loadService() throws Exception {
		service = (FeeServiceImpl) new FeeServiceServlet().getServiceInstance();
		// The servlet's id "fee" has no configuration rows (see the last test); the logic loads.
		service.intiailizeConfigData("PKG_9_0_0_0");
	}

	/**
	 * No SSD_KEY is set here, and getServiceCdr gives null for a call that has had no event, so
	 * the tests read state and CDRs only after the first event. Calls from the same caller share
	 * the id "call-" plus the number.
	 */
	private static CallData newCall(String calling, String protocol) {
		CallData callData = new CallData();
		callData.set(CallDataAttribute.SERVICE_ID, service.getServiceId());
		callData.set(CallDataAttribute.P_ORIG_LEG_CALL_ID, "call-" + calling);
		callData.set(CallDataAttribute.P_PROTOCOL, protocol);
		LegData origLeg = new LegData();
		origLeg.set(LegDataAttributes.P_CALLING_PARTY, new PhoneNumber(calling));
		origLeg.set(LegDataAttributes.P_CALLED_PARTY, new PhoneNumber(CALLED));
		callData.set(CallDataAttribute.P_LEG1, origLeg);
		callData.set(CallDataAttribute.P_LEG2, new LegData());
		callData.set(CallDataAttribute.P_NETWORK_TRANSACTION, new MutableInt());
		callData.set(CallDataAttribute.P_TRACE_MESSAGE, new StringBuilder());
		return callData;
	}

	/** Sends one event, as a host does, and gives the actions as text. */
	private static String send(CallData callData, EventType type, String leg) {
		((MutableInt) callData.get(CallDataAttribute.P_NETWORK_TRANSACTION)).increment();
		// The counter is raised before each event, so a whole call of three events ends at 3. When
		// processEvent gives no array, Arrays.toString yields the text "null", which is what
		// several assertions compare against.
		return Arrays.toString(service.processEvent(new Event(type, leg), callData));
	}

	private static void setOnLeg(CallData callData, String leg, LegDataAttributes attribute, Object value) {
		((LegData) callData.get(CallDataAttribute.valueOf(leg))).set(attribute, value);
	}

	private static ServiceStateData state(CallData callData) {
		return (ServiceStateData) callData.get(CallDataAttribute.SSD_KEY);
	}

	private static Object global(CallData callData, MphUtilityDataAttribute attribute) {
		return state(callData).getAttributeFromGlobalDataMap(attribute);
	}

	private static String[] cdrFields(CallData callData) {
		// The limit -1 keeps trailing empty fields: "...,3,2125550142,," splits into 11 entries,
		// so indexes 9 and 10 exist. This only parses comma-delimited CDRs, and it throws if
		// getServiceCdr returns null.
		return service.getServiceCdr(callData)[0].split(",", -1);
	}

	/** INITIAL, SUCCESS on the called leg, then DISCONNECT of the calling leg with cause 16. */
	private static String[] wholeCall(CallData callData) {
		String initial = send(callData, EventType.EVENT_INITIAL, P_LEG1);
		String success = send(callData, EventType.EVENT_SUCCESS, P_LEG2);
		// Both values are set before DISCONNECT so that the CDR read afterwards shows 16 in fields
		// 4 and 5.
		setOnLeg(callData, P_LEG1, LegDataAttributes.P_CAUSE_CODE, 16);
		callData.set(CallDataAttribute.NP_REASON_FOR_RELEASE, 16);
		return new String[] { initial, success, send(callData, EventType.EVENT_DISCONNECT, P_LEG1) };
	}

	/** Taken to the IVR: INITIAL, FAILURE on the called leg with cause 17, MS_SUCCESS. */
	private static CallData callAtPlayCollect() {
		// The returned call is waiting at play-collect with the media server connected on P_LEG1;
		// callers go on to send PNC or failure events.
		CallData callData = newCall(CALLING, "SIP");
		send(callData, EventType.EVENT_INITIAL, P_LEG1);
		setOnLeg(callData, P_LEG2, LegDataAttributes.P_CAUSE_CODE, 17);
		assertEquals("[ACTION_CONNECT_MS on P_LEG1]", send(callData, EventType.EVENT_FAILURE, P_LEG2));
		// The integer cause 17 set on the leg is read back from global data as the string "17".
		assertEquals("17", global(callData, MphUtilityDataAttribute.GBL_CAUSE_CODE));
		assertEquals("[ACTION_PLAY_COLLECT on P_LEG1]", send(callData, EventType.EVENT_MS_SUCCESS, P_LEG1));
		return callData;
	}

	@Test
	public void wholeCallConnectsTheCalledPartyAndEndsWhenTheCallerHangsUp() {
		// SUCCESS on the called leg gives no actions, so its entry is "null".
		assertEquals(Arrays.asList("[ACTION_CONNECT on P_LEG2]", "null", "[ACTION_END_CALL on P_LEG1]"),
				Arrays.asList(wholeCall(newCall(CALLING, "SIP"))));
	}

	@Test
	public void cdrOfAWholeCallHoldsEveryFieldAndReportsTheTransactions() {
		CallData callData = newCall(CALLING, "SIP");
		wholeCall(callData);
		// The stats are cumulative for the whole process and shared between tests, so only deltas
		// are checked. They are read after the call but before getServiceCdr, so the differences
		// are exactly what getServiceCdr reports.
		CallStatsProcessor stats = PhUtilityServices.getInstance("fee").getCallStatsProcessor();
		int network = stats.getNetworkTransactions();
		int aggregated = stats.getAggregatedTransactions();

		// Field 6 is empty after a normal hang-up; the timer test shows it holding the timer name.
		assertEquals("FEE,2125550100,2125550199,1,16,16,,3,2125550142,,", service.getServiceCdr(callData)[0]);
		// 3 network transactions plus one, then the service's 3 events on top
		assertEquals(network + 4, stats.getNetworkTransactions());
		assertEquals(aggregated + 7, stats.getAggregatedTransactions());
	}

	@Test
	public void traceIsKeptOnlyWhenTheFlagIsExactlyTRUE() {
		CallData traced = newCall(CALLING, "SIP");
		// The trace starts with the service line and adds one line per event received.
		traced.set(CallDataAttribute.P_TRACE_FLAG, "TRUE");
		wholeCall(traced);
		String trace = traced.get(CallDataAttribute.P_TRACE_MESSAGE).toString();
		assertTrue(trace, trace.startsWith("Service invoked: fee, Id:fee\n"));
		assertTrue(trace, trace.contains("EVENT_INITIAL event received for leg P_LEG1\n"));
		assertTrue(trace, trace.contains("EVENT_DISCONNECT event received for leg P_LEG1\n"));

		CallData untraced = newCall(CALLING, "SIP");
		// Lowercase "true" leaves the buffer empty, so the flag must match "TRUE" exactly.
		untraced.set(CallDataAttribute.P_TRACE_FLAG, "true");
		wholeCall(untraced);
		assertEquals("", untraced.get(CallDataAttribute.P_TRACE_MESSAGE).toString());
	}

	@Test
	public void subscriberProfileGivesTheDestinationOnlyWhereTheCallerHasOne() throws Exception {
		CallData withProfile = newCall(CALLING, "SIP");
		send(withProfile, EventType.EVENT_INITIAL, P_LEG1);
		String[] fields = cdrFields(withProfile);
		assertEquals("3", fields[7]);
		assertEquals("2125550142", fields[8]);

		// A caller with no row still gets 3 in field 7; only field 8, the destination, stays
		// empty.
		CallData withoutProfile = newCall("2125550111", "SIP");
		send(withoutProfile, EventType.EVENT_INITIAL, P_LEG1);
		fields = cdrFields(withoutProfile);
		assertEquals("3", fields[7]);
		assertEquals("", fields[8]);

		// a record whose value is empty comes back as "1,DESTINATION_NUM,"
		try (PreparedStatement insert = SASAppDao.getConnection(1)
				.prepareStatement("INSERT INTO subscriber_record VALUES (?, ?, ?, ?)")) {
			// The row is written to the shared database and stays there for later tests in this
			// JVM. Its caller number is used nowhere else, which keeps the other tests unaffected.
			insert.setString(1, "2125550122");
			insert.setString(2, "1");
			insert.setString(3, "DESTINATION_NUM");
			insert.setString(4, "");
			insert.executeUpdate();
		}
		CallData emptyDestination = newCall("2125550122", "SIP");
		// An empty destination still connects the called leg.
		assertEquals("[ACTION_CONNECT on P_LEG2]", send(emptyDestination, EventType.EVENT_INITIAL, P_LEG1));
		fields = cdrFields(emptyDestination);
		assertEquals("3", fields[7]);
		assertEquals("", fields[8]);
	}

	@Test
	public void failureWithoutCauseCodeOrWithoutCallingLegDropsTheCall() {
		CallData callData = newCall(CALLING, "SIP");
		send(callData, EventType.EVENT_INITIAL, P_LEG1);
		// A FAILURE with no cause code on P_LEG2 drops the call straight away, unlike cause 17,
		// which goes to the IVR.
		assertEquals("[ACTION_END_CALL on P_LEG1 (RELEASE_CALL)]", send(callData, EventType.EVENT_FAILURE, P_LEG2));

		// with the IVR connected, the drop disconnects it first
		CallData atIvr = callAtPlayCollect();
		// The order matters: the media server is disconnected before the call ends.
		assertEquals("[ACTION_DISCONNECT_MS on P_LEG1, ACTION_END_CALL on P_LEG1 (RELEASE_CALL)]",
				send(atIvr, EventType.EVENT_FAILURE, P_LEG1));
		assertEquals(ServiceState.MS_DISCONNECTING, state(atIvr).getServiceState());

		// MphUtility throws MphDataProcessingException without P_LEG1
		CallData noLeg = newCall(CALLING, "SIP");
		noLeg.set(CallDataAttribute.P_LEG1, null);
		// The end-call action still names P_LEG1, even though that leg's data is null.
		assertEquals("[ACTION_END_CALL on P_LEG1 (RELEASE_CALL)]", send(noLeg, EventType.EVENT_INITIAL, P_LEG1));
	}

	@Test
	public void collectedDigitsChooseRetryOrEnd() {
		CallData retry = callAtPlayCollect();
		// Digits are put on the calling leg before PNC_SUCCESS. "1" disconnects the IVR and, on
		// MS_DISCONNECT, connects the called leg again; "2" ends the call.
		setOnLeg(retry, P_LEG1, LegDataAttributes.P_COLLECTED_DIGITS, "1");
		assertEquals("[ACTION_DISCONNECT_MS on P_LEG1]", send(retry, EventType.EVENT_PNC_SUCCESS, P_LEG1));
		assertEquals("[ACTION_CONNECT on P_LEG2]", send(retry, EventType.EVENT_MS_DISCONNECT, P_LEG1));

		CallData end = callAtPlayCollect();
		setOnLeg(end, P_LEG1, LegDataAttributes.P_COLLECTED_DIGITS, "2");
		assertEquals("[ACTION_END_CALL on P_LEG1]", send(end, EventType.EVENT_PNC_SUCCESS, P_LEG1));
	}

	@Test
	public void timerTimeoutAndHttpRequestResumeAtTheGlobalEventHandler() {
		CallData timedOut = newCall(CALLING, "SIP");
		send(timedOut, EventType.EVENT_INITIAL, P_LEG1);
		// This event is sent directly through processEvent, so the network counter is not raised
		// for it.
		Event timeout = new Event(EventType.EVENT_APP_TIMER_TIMEOUT, P_LEG1);
		timeout.setTimerName("NO_ANSWER");
		assertEquals("[ACTION_END_CALL on P_LEG1]", Arrays.toString(service.processEvent(timeout, timedOut)));
		// The timer name ends up in CDR field 6.
		assertEquals("NO_ANSWER", cdrFields(timedOut)[6]);

		CallData http = newCall(CALLING, "SIP");
		send(http, EventType.EVENT_INITIAL, P_LEG1);
		assertEquals("null", send(http, EventType.EVENT_HTTP_REQ_RECEIVED, P_LEG1));
		// The HTTP request gives no actions but moves the current node to "90".
		assertEquals("90", state(http).getCurrentNodeId());
	}

	@Test
	public void failoverCallDroppedAndCalledLegIvrFailureRunNoLogic() {
		CallData callData = newCall(CALLING, "SIP");
		send(callData, EventType.EVENT_INITIAL, P_LEG1);

		assertEquals("null", send(callData, EventType.EVENT_FAILOVER, P_LEG1));
		// Failover gives no actions and sets GBL_FT_STATUS to "1". The later MS_FAILURE on the
		// called leg leaves the state at INIT, and CALL_DROPPED moves it to TERMINATED at node
		// "2".
		assertEquals("1", global(callData, MphUtilityDataAttribute.GBL_FT_STATUS));
		assertEquals("null", send(callData, EventType.EVENT_MS_FAILURE, P_LEG2));
		assertEquals(ServiceState.INIT, state(callData).getServiceState());
		assertEquals("null", send(callData, EventType.EVENT_CALL_DROPPED, P_LEG1));
		assertEquals(ServiceState.TERMINATED, state(callData).getServiceState());
		assertEquals("2", state(callData).getCurrentNodeId());
	}

	@Test
	public void cdrTakesTheReleaseReasonOfTheProtocolAndTheDelimiterOfTheLogic() {
		// With no event sent yet there is no state, so no CDR is produced.
		assertNull(service.getServiceCdr(newCall(CALLING, "SIP")));

		for (String protocol : new String[] { "SIP", "AIN" }) {
			CallData callData = newCall(CALLING, protocol);
			send(callData, EventType.EVENT_INITIAL, P_LEG1);
			callData.set(CallDataAttribute.NP_REASON_FOR_RELEASE, 16);
			callData.set(CallDataAttribute.NP_RELEASE_REASON_CODE, 31);
			// SIP takes field 5 from NP_REASON_FOR_RELEASE (16), while AIN takes it from
			// NP_RELEASE_REASON_CODE (31).
			assertEquals(protocol, "SIP".equals(protocol) ? "16" : "31", cdrFields(callData)[5]);
		}

		CallData piped = newCall(CALLING, "SIP");
		send(piped, EventType.EVENT_INITIAL, P_LEG1);
		// The delimiter is read from the state each time a CDR is built, so changing it after the
		// CDR node ran turns every separator into "|". The raw string is compared here because
		// cdrFields splits only on commas.
		state(piped).setCdrDelimiter("PIPE");
		assertEquals("FEE|2125550100|2125550199|1||||3|2125550142||", service.getServiceCdr(piped)[0]);
	}

	@Test
	public void configurationOfTheServletsServiceIdFailsToInitialize() {
		// The query takes the id as a literal and "fee" is no number, so both attempts fail and
		// nothing is cached under its key; this JVM never builds it for a numeric id.
		assertFalse(new FeeConfiguration().initialize("fee", "fee", "PKG_9_0_0_0"));
	}
}
