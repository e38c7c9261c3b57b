// Stand-in for the platform's start node: names the first node, the CDR node and the handler.
package com.fenranex.javanode.startnode;

import com.fenranex.javanode.BaseNode;
import com.fenranex.javanode.ResultNode;
import com.fenranex.javanode.enums.ProfileSearchCriteria;
import com.fenranex.mphdata.common.CallData;
import com.fenranex.xmlnode.XmlStartNode;
import com.fenranex.xmlnode.enums.XmlNode;

public class StartNode extends BaseNode {

	private final String nextNodeId;
	private final String cdrNodeId;
	private final ProfileSearchCriteria profileSearchCriteria;
	private final XmlStartNode xmlStartNode;

	public StartNode(String id, String nextNodeId, String cdrNodeId, ProfileSearchCriteria profileSearchCriteria,
			XmlStartNode xmlStartNode) {
		super(XmlNode.NODE_START, id);
		this.nextNodeId = nextNodeId;
		this.cdrNodeId = cdrNodeId;
		this.profileSearchCriteria = profileSearchCriteria;
		this.xmlStartNode = xmlStartNode;
	}

	@Override
	public ResultNode executeNode(CallData callData) {
		return new ResultNode(nextNodeId, null, null, getDebugging());
	}

	public String getCdrNodeId() {
		return cdrNodeId;
	}

	public XmlStartNode getXmlStartNode() {
		return xmlStartNode;
	}

	@Override
	public ProfileSearchCriteria getProfileSearchCriteria() {
		return profileSearchCriteria;
	}
}
