/*
 * Checks that actions added through the helper are kept on the call's ServiceStateData and come
 * back once, in the order they were added.
 */
package com.fenranex.service.fee.callControl;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertNull;

import com.fenranex.mphdata.common.Action;
import com.fenranex.mphdata.common.CallData;
import com.fenranex.mphutility.datatype.ServiceStateData;
import com.fenranex.ph.common.enums.CallDataAttribute;

import org.junit.Test;

public class FeeEventActionsHelperTest {

	@Test
	public void actionsComeBackInTheOrderAddedAndOnlyOnce() {
		CallData callData = new CallData();
		// The helper keeps its list in the state data, so SSD_KEY must be set before any call.
		callData.set(CallDataAttribute.SSD_KEY, new ServiceStateData());
		Action[] added = { new Action(Action.ActionType.ACTION_DISCONNECT_MS),
				new Action(Action.ActionType.ACTION_END_CALL), new Action(Action.ActionType.ACTION_CONNECT) };
		for (Action action : added) {
			FeeEventActionsHelper.addActionToLatestActions(callData, action);
		}
		assertArrayEquals(added, FeeEventActionsHelper.getLatestAction(callData));
		// Reading the actions clears them, so a second read gives null and a caller must keep the
		// array it gets back.
		assertNull(FeeEventActionsHelper.getLatestAction(callData));
	}
}
