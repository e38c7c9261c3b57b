// Stand-in for the platform's start element of the service logic XML.
package com.fenranex.xmlnode;

public class XmlStartNode {

	private final String globalEventHandlerId;

	public XmlStartNode(String globalEventHandlerId) {
		this.globalEventHandlerId = globalEventHandlerId;
	}

	public String getGlobalEventHandlerId() {
		return globalEventHandlerId;
	}
}
