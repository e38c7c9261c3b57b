/*
 * Serves as the container entry point of the fee service. It reports a fixed application version,
 * builds a new FeeServiceImpl named and identified "fee" on each getServiceInstance call, returns
 * null for SS7 protocol configuration, and reports initialization and destruction as successful
 * without doing any work.
 */
package com.fenranex.service.fee;

import com.fenranex.ph.common.ProtocolHandlerServlet;
import com.fenranex.ph.common.ServiceInterface;
import com.fenranex.ph.common.Ss7ProtocolConfig;

import jain.protocol.ss7.tcap.TcapUserAddress;

import java.util.List;

import org.apache.log4j.Logger;

/**
 * Servlet implementation class FeeServiceServlet
 */
public class FeeServiceServlet extends ProtocolHandlerServlet {
	private static final long serialVersionUID = 1L;
	private static Logger logger = Logger
			.getLogger(FeeServiceServlet.class);

	public boolean destroyed() {
		return true;
	}

	@Override
	public String getApplicationVersion() {
		return "9.0.0.0";
	}

	@Override
	public ServiceInterface getServiceInstance() {
		return new FeeServiceImpl(FeeServiceServlet.class
				.getSimpleName(), "fee", "fee");
	}

	@Override
	public List<Ss7ProtocolConfig> getSs7ProtocolConfig() {

		return null;
	}
	

		
	@Override
	public void removeUserAddress(TcapUserAddress userAddress) {
	}

	
	

	@Override
	public boolean initialize() {
	    // Both messages use error level, so they appear unless the logging threshold is set above
	    // error.
	    logger.error("Intializing Fee Service...");
				logger.error("Fee Service Initialization completed");
		return true;
	}

}
