// Stand-in for the platform's SetVar declaration of the service logic XML.
package com.fenranex.xmlnode;

public class XmlSetVar {

	private final String variable;
	private final String initialize;

	public XmlSetVar(String variable, String initialize) {
		this.variable = variable;
		this.initialize = initialize;
	}

	public String getVariable() {
		return variable;
	}

	public String getInitialize() {
		return initialize;
	}
}
