// Stand-in for the platform's parsed service logic: trees of nodes, the start and the SetVars.
package com.fenranex.xmlparser.impl;

import com.fenranex.javanode.BaseNode;
import com.fenranex.xmlnode.XmlSetVar;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class XmlParserOutputData {

	private final Map<String, HashMap<String, BaseNode>> forestMap = new HashMap<String, HashMap<String, BaseNode>>();
	private final Map<String, List<XmlSetVar>> setVarMap = new HashMap<String, List<XmlSetVar>>();
	private String startNodeId;
	private String startNodeTreeId;

	/** Tree id to node id to node. */
	public Map<String, HashMap<String, BaseNode>> getForestMap() {
		return forestMap;
	}

	/** Tree id to the SetVars it declares. */
	public Map<String, List<XmlSetVar>> getSetVarMap() {
		return setVarMap;
	}

	public String getStartNodeId() {
		return startNodeId;
	}

	public String getStartNodeTreeId() {
		return startNodeTreeId;
	}

	void setStart(String startNodeId, String startNodeTreeId) {
		this.startNodeId = startNodeId;
		this.startNodeTreeId = startNodeTreeId;
	}

	@Override
	public String toString() {
		return "trees=" + forestMap + " start=" + startNodeId + " in tree " + startNodeTreeId;
	}
}
