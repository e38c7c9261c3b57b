/*
 * Loads the fee message bundle, checks that each message starts with its own code, and checks that
 * FEE_ERROR_1115 takes the attempt number as argument 0 and the error text as argument 1.
 */
package com.fenranex.service.fee.resourceBundle;

import static org.junit.Assert.assertEquals;

import java.text.MessageFormat;
import java.util.ResourceBundle;

import org.junit.Test;

public class BundleMessagesTest {

	@Test
	public void errorMessagesAreFoundByCodeAndFilled() {
		ResourceBundle bundle = ResourceBundle.getBundle("com.fenranex.service.fee.resourceBundle.BundleMessages");
		assertEquals("FEE_ERROR_1114:Failed to get database connection", bundle.getString("FEE_ERROR_1114"));
		assertEquals("FEE_ERROR_1115:Attempt 2 Error while fetching FEE startup configuration timed out",
				MessageFormat.format(bundle.getString("FEE_ERROR_1115"), 2, "timed out"));
	}
}
