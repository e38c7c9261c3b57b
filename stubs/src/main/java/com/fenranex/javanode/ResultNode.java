// Stand-in for the platform's result of running one node of the service logic.
package com.fenranex.javanode;

import com.fenranex.mphdata.common.Action;

import java.util.List;

public class ResultNode {

	private final String nextNodeId;
	private final String nextTreeId;
	private final List<Action> nodeActions;
	private final String debugMsg;

	public ResultNode(String nextNodeId, String nextTreeId, List<Action> nodeActions, String debugMsg) {
		this.nextNodeId = nextNodeId;
		this.nextTreeId = nextTreeId;
		this.nodeActions = nodeActions;
		this.debugMsg = debugMsg;
	}

	/** A next node always continues the walk. */
	public boolean isContinueFlow() {
		return nextNodeId != null;
	}

	public String getNextNodeId() {
		return nextNodeId;
	}

	public String getNextTreeId() {
		return nextTreeId;
	}

	/** The actions to carry out, or null when none. */
	public List<Action> getNodeActions() {
		return nodeActions;
	}

	public String getDebugMsg() {
		return debugMsg;
	}
}
