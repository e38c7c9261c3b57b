// Stand-in for the platform's call event.
package com.fenranex.mphdata.common;

public class Event {

	public enum EventType {
		EVENT_INITIAL, EVENT_SUCCESS, EVENT_CALL_DROPPED, EVENT_DISCONNECT, EVENT_FAILURE,
		EVENT_RESYNC_SUCCESS, EVENT_MS_SUCCESS, EVENT_MS_FAILURE, EVENT_MS_DISCONNECT,
		EVENT_PNC_SUCCESS, EVENT_PNC_FAILURE, EVENT_PLAY_SUCCESS, EVENT_PLAY_FAILURE,
		EVENT_CONF_SUCCESS, EVENT_RECORD_FAILURE, EVENT_APP_TIMER_TIMEOUT, EVENT_CONF_FAILURE,
		EVENT_PNR_FAILURE, EVENT_APP_TIMER_STOPPED, EVENT_MS_OPERATION_STOPPED, EVENT_HOLD_SUCCESS,
		EVENT_PROVISIONAL_RECEIVED, EVENT_PLAY_IN_PROGRESS, EVENT_RECORD_SUCCESS, EVENT_PNR_SUCCESS,
		EVENT_APP_TIMER_STARTED, EVENT_HTTP_REQ_RECEIVED, EVENT_HTTP_RESP_SENT, EVENT_REDIRECT,
		EVENT_REDIRECTION_COMPLETED, EVENT_FAILOVER, EVENT_ENUM_RESPONSE_SENT,
		EVENT_ENUM_QUERY_FAILURE, EVENT_ENUM_QUERY_SUCCESS, EVENT_ENUM_QUERY_REQ_RECEIVED
	}

	private final EventType eventType;
	private final String leg;
	private String timerName;

	public Event(EventType eventType, String leg) {
		this.eventType = eventType;
		this.leg = leg;
	}

	public EventType getEventType() {
		return eventType;
	}

	public String getLeg() {
		return leg;
	}

	public String getTimerName() {
		return timerName;
	}

	public void setTimerName(String timerName) {
		this.timerName = timerName;
	}

	@Override
	public String toString() {
		return eventType + "@" + leg + (timerName == null ? "" : " timer " + timerName);
	}
}
