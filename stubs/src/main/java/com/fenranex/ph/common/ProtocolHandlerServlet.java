// Stand-in for the protocol-handler platform's servlet base that loads a service.
package com.fenranex.ph.common;

import jain.protocol.ss7.tcap.TcapUserAddress;

import java.util.List;

public abstract class ProtocolHandlerServlet {

	public abstract String getApplicationVersion();

	public abstract ServiceInterface getServiceInstance();

	public abstract List<Ss7ProtocolConfig> getSs7ProtocolConfig();

	public abstract void removeUserAddress(TcapUserAddress userAddress);

	public abstract boolean initialize();
}
