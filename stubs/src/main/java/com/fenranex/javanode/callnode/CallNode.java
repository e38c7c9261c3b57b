// Stand-in for the platform's call node: gives its actions, then moves on by the call's state.
package com.fenranex.javanode.callnode;

import com.fenranex.javanode.BaseNode;
import com.fenranex.javanode.ResultNode;
import com.fenranex.mphdata.common.Action;
import com.fenranex.mphdata.common.CallData;
import com.fenranex.mphutility.datatype.ServiceStateData;
import com.fenranex.ph.common.enums.CallDataAttribute;
import com.fenranex.xmlnode.enums.XmlNode;

import java.util.ArrayList;
import java.util.List;

public class CallNode extends BaseNode {

	/** One transition: to the next node (and tree) when the state, and digits if set, match. */
	public static class On {
		private final String state;
		private final String digits;
		private final String next;
		private final String tree;

		public On(String state, String digits, String next, String tree) {
			this.state = state;
			this.digits = digits;
			this.next = next;
			this.tree = tree;
		}
	}

	private final List<Action> actions;
	private final List<On> transitions;

	public CallNode(String id, List<Action> actions, List<On> transitions) {
		super(XmlNode.NODE_CALL, id);
		this.actions = actions;
		this.transitions = transitions;
	}

	@Override
	public ResultNode executeNode(CallData callData) {
		ServiceStateData serviceStateData = (ServiceStateData) callData.get(CallDataAttribute.SSD_KEY);
		if (!actions.isEmpty() && !serviceStateData.isActionCalledLast()) {
			List<Action> nodeActions = new ArrayList<Action>();
			for (Action template : actions) {
				Action action = new Action(template.getActionType());
				action.setLeg(template.getLeg());
				nodeActions.add(action);
			}
			return new ResultNode(null, null, nodeActions, getDebugging());
		}
		String state = serviceStateData.getServiceState().name();
		for (On on : transitions) {
			if (on.state.equals(state) && (on.digits == null || on.digits.equals(serviceStateData.getDigitsCollected()))) {
				return new ResultNode(on.next, on.tree, null, getDebugging());
			}
		}
		return new ResultNode(null, null, null, getDebugging());
	}
}
