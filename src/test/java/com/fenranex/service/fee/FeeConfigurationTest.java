/*
 * Checks that loading the configuration of service id 7 for package PKG_9_0_0_0 sets the service
 * version and hands the SS7 parameters to protocol configs, and that badly formed package names
 * throw. Each test builds a new FeeServiceImpl, but the protocol configs are read back through
 * static getters, so what one call sets is seen process-wide.
 */
package com.fenranex.service.fee;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.fenranex.ph.ainscf.AinScfProtocolConfig;
import com.fenranex.ph.common.Ss7ProtocolConfig;
import com.fenranex.ph.inapcs1scf.InapCS1ScfProtocolConfig;
import com.fenranex.ph.mapscf.MapScfProtocolConfig;

import java.util.Arrays;

import org.junit.Test;

/**
 * Service id 7, whose rows fee-db.sql seeds. SASAppDao keeps the configuration query for the JVM,
 * so every test here needs it built for 7.
 */
public class FeeConfigurationTest {

	private static FeeServiceImpl service() {
		// The third argument is the id 7 that the class comment speaks of; the first two match
		// what the servlet itself passes, per FeeServiceServletTest.
		return new FeeServiceImpl(FeeServiceServlet.class.getSimpleName(), "fee", "7");
	}

	@Test
	public void configurationOfServiceSevenReachesTheAinScf() throws Exception {
		FeeServiceImpl service = service();
		assertTrue(service.intiailizeConfigData("PKG_9_0_0_0"));
		assertEquals("9.0.0.0", service.getServiceVersion());
		// With no protocol configs passed, the third entry stays null; the next test shows it
		// filled as 100,101 once configs are given.
		assertEquals(Arrays.asList("146", "2-10-1", null), AinScfProtocolConfig.getSs7Params());
	}

	@Test
	public void configurationWithProtocolConfigsSetsThemWithTheServiceKeys() throws Exception {
		assertTrue(service().intiailizeConfigData("PKG_9_0_0_0",
				Arrays.<Ss7ProtocolConfig>asList(new InapCS1ScfProtocolConfig(), new MapScfProtocolConfig())));
		assertEquals(Arrays.asList("146", "2-10-1", "100,101"), InapCS1ScfProtocolConfig.getSs7Params());
		assertEquals(Arrays.asList("146", "2-10-1", "100,101"), MapScfProtocolConfig.getSs7Params());
	}

	@Test
	public void versionWithoutPrefixOrWithoutLogicFolderFails() {
		// The exact exception types are pinned, so any change to how the package name is split
		// will show up here.
		assertThrows(ArrayIndexOutOfBoundsException.class, () -> service().intiailizeConfigData("9_0_0_0"));
		assertThrows(NullPointerException.class, () -> service().intiailizeConfigData("PKG_1_2"));
	}
}
