// Stand-in for the platform's helpers that resolve the variables of the service logic.
package com.fenranex.javanode;

import com.fenranex.mphdata.common.CallData;
import com.fenranex.mphdata.common.LegData;
import com.fenranex.mphutility.datatype.MphUtilityDataAttribute;
import com.fenranex.mphutility.datatype.ServiceStateData;
import com.fenranex.mphutility.datatype.SmsVariableData;
import com.fenranex.ph.common.enums.CallDataAttribute;
import com.fenranex.ph.common.enums.LegDataAttributes;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.lang3.EnumUtils;
import org.apache.log4j.Logger;

public class JavaNodeUtils {

	private static Logger logger = Logger.getLogger(JavaNodeUtils.class);

	/** #NAME: an entry of the global data map. */
	public static final Pattern GLOBAL_VAR_SYNTAX = Pattern.compile("#(\\w+)");
	/** $NAME: a SetVar variable, else the value of the SMS variable of that name. */
	public static final Pattern VARIABLE_SYNTAX = Pattern.compile("\\$(\\w+)");
	/** @NAME: a call data attribute. */
	public static final Pattern CALLDATA_VAR_SYNTAX = Pattern.compile("@(\\w+)");
	/** %NAME: a leg data attribute of P_LEG2. */
	public static final Pattern LEG2DATA_VAR_SYNTAX = Pattern.compile("%(\\w+)");

	/**
	 * The value that a variable reference names, or null where nothing is set. With logValue the
	 * value is logged at debug level.
	 */
	public static Object getVariableValueInString(String param, CallData callData, boolean logValue) {
		Object value = resolve(param, callData);
		if (logValue && logger.isDebugEnabled()) {
			logger.debug(param + " resolves to " + value);
		}
		return value;
	}

	private static Object resolve(String param, CallData callData) {
		ServiceStateData serviceStateData = (ServiceStateData) callData.get(CallDataAttribute.SSD_KEY);
		Matcher matcher = GLOBAL_VAR_SYNTAX.matcher(param);
		if (matcher.matches()) {
			MphUtilityDataAttribute attribute = EnumUtils.getEnum(MphUtilityDataAttribute.class, matcher.group(1));
			return attribute == null ? null : serviceStateData.getAttributeFromGlobalDataMap(attribute);
		}
		matcher = VARIABLE_SYNTAX.matcher(param);
		if (matcher.matches()) {
			String variable = serviceStateData.getVariable(matcher.group(1));
			SmsVariableData smsVariable = serviceStateData.getSMSVariable(matcher.group(1));
			return variable != null || smsVariable == null ? variable : smsVariable.getValue();
		}
		matcher = CALLDATA_VAR_SYNTAX.matcher(param);
		if (matcher.matches()) {
			CallDataAttribute attribute = EnumUtils.getEnum(CallDataAttribute.class, matcher.group(1));
			return attribute == null ? null : callData.get(attribute);
		}
		matcher = LEG2DATA_VAR_SYNTAX.matcher(param);
		if (matcher.matches()) {
			LegData leg2 = (LegData) callData.get(CallDataAttribute.P_LEG2);
			LegDataAttributes attribute = EnumUtils.getEnum(LegDataAttributes.class, matcher.group(1));
			return leg2 == null || attribute == null ? null : leg2.get(attribute);
		}
		return null;
	}

	public static String getStringValue(Object value) {
		return value == null ? null : value.toString();
	}

	public static void setValueInGlobalMap(MphUtilityDataAttribute attribute, String value,
			ServiceStateData serviceStateData) {
		serviceStateData.setAttributeToGlobalDataMap(attribute, value);
	}

	public static void setVariableValueInMap(String variable, String value, CallData callData) {
		((ServiceStateData) callData.get(CallDataAttribute.SSD_KEY)).setVariable(variable, value);
	}
}
