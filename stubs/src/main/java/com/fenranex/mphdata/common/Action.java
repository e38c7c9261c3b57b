// Stand-in for the platform's action, which the service hands back for the host to carry out.
package com.fenranex.mphdata.common;

public class Action {

	public enum ActionType {
		ACTION_CONNECT, ACTION_CONNECT_MS, ACTION_PLAY_COLLECT, ACTION_DISCONNECT_MS, ACTION_END_CALL
	}

	public enum DROP_CALL_MODE {
		RELEASE_CALL
	}

	private final ActionType actionType;
	private String leg;
	private DROP_CALL_MODE dropCallMode;

	public Action(ActionType actionType) {
		this.actionType = actionType;
	}

	public ActionType getActionType() {
		return actionType;
	}

	public String getLeg() {
		return leg;
	}

	public void setLeg(String leg) {
		this.leg = leg;
	}

	public void setDropCallMode(DROP_CALL_MODE dropCallMode) {
		this.dropCallMode = dropCallMode;
	}

	@Override
	public String toString() {
		return actionType + " on " + leg + (dropCallMode == null ? "" : " (" + dropCallMode + ")");
	}
}
