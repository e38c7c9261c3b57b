/*
 * Starts the servlet and checks its version, the FeeServiceImpl it hands out with servlet name and
 * id "fee", and that it gives no SS7 protocol config.
 */
package com.fenranex.service.fee;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.fenranex.ph.common.ServiceInterface;

import org.junit.Test;

public class FeeServiceServletTest {

	@Test
	public void servletStartsAndGivesTheFeeService() {
		FeeServiceServlet servlet = new FeeServiceServlet();
		assertTrue(servlet.initialize());
		assertEquals("9.0.0.0", servlet.getApplicationVersion());
		ServiceInterface service = servlet.getServiceInstance();
		assertTrue(service instanceof FeeServiceImpl);
		assertEquals("FeeServiceServlet", ((FeeServiceImpl) service).getServletName());
		assertEquals("fee", service.getServiceId());
		assertNull(servlet.getSs7ProtocolConfig());
	}
}
