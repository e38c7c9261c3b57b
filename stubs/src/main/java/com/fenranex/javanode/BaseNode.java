// Stand-in for the platform's node of the service logic tree.
package com.fenranex.javanode;

import com.fenranex.javanode.enums.ProfileSearchCriteria;
import com.fenranex.mphdata.common.CallData;
import com.fenranex.xmlnode.enums.XmlNode;

public abstract class BaseNode {

	private final XmlNode type;
	private final String id;

	protected BaseNode(XmlNode type, String id) {
		this.type = type;
		this.id = id;
	}

	/** The name of the node's XmlNode kind. */
	public String getName() {
		return type.name();
	}

	public String getDebugging() {
		return "nid:" + id;
	}

	public abstract ResultNode executeNode(CallData callData) throws Exception;

	/** Only a start node names a criteria. */
	public ProfileSearchCriteria getProfileSearchCriteria() {
		return null;
	}

	@Override
	public String toString() {
		return type + " " + id;
	}
}
