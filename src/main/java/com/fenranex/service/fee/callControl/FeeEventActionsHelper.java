package com.fenranex.service.fee.callControl;

import com.fenranex.mphdata.common.Action;
import com.fenranex.mphdata.common.CallData;
import com.fenranex.mphutility.datatype.ServiceStateData;
import com.fenranex.ph.common.enums.CallDataAttribute;

import java.util.Arrays;

import org.apache.log4j.Logger;

public class FeeEventActionsHelper {

	private static Logger logger = Logger.getLogger(FeeEventActionsHelper.class);

	
	/**
	 * Appends to the action array in ServiceStateData, so callData must hold one under SSD_KEY.
	 * Each call copies into an array one longer, so the newest action is always last; e.g. with 2
	 * stored, a 3-element array is built and the new action goes to index 2.
	 */
	public static void addActionToLatestActions(CallData callData, Action action){
		
		ServiceStateData serviceStateData = (ServiceStateData)callData.get(CallDataAttribute.SSD_KEY);
		
		Action[] actionArray = serviceStateData.getLatestAction();
		
		if(actionArray == null){
			actionArray = new Action[1];
		} else {
			/**
			 * create a new copy of array with increased length by 1 to accommodate latest action.
			 */
			actionArray = Arrays.copyOf(serviceStateData.getLatestAction(), serviceStateData.getLatestAction().length + 1);
		}
		
		/** 
		 * putting latest action at last for ease in pop and reading latest action. 
		 */
		actionArray[actionArray.length -1] = action;
		serviceStateData.setLatestAction(actionArray);
	}

	
	/**
	 * the method will return null if no action are to be taken for current service.
	 * @param callData
	 * @return the latest array of the actions. The action array is in FIFO order.
	 */
	public static Action[] getLatestAction(CallData callData){
		
		// Hands back every action in the order it was added and clears them, so a second call with
		// no add in between returns null.
		ServiceStateData serviceStateData = (ServiceStateData)callData.get(CallDataAttribute.SSD_KEY);
		
		if(serviceStateData.getLatestAction() == null){
			return null;
		}
		Action[] actions = serviceStateData.getLatestAction();
		
		// Setting null latest action after every CC processing, so that latest actions won't consume memory unnecessarily
		serviceStateData.setLatestAction(null);
		
		for (Action action : actions) 
			if(logger.isInfoEnabled())
				logger.info("Latest Action = " + (action == null? "NULL" : action.toString()));
		
		return actions;
	}
	
}
