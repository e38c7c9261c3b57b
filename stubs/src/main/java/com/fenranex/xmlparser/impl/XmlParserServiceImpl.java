// Stand-in for the platform's service logic XML reader, on the JDK's DOM parser.
package com.fenranex.xmlparser.impl;

import com.fenranex.javanode.BaseNode;
import com.fenranex.javanode.callnode.CallNode;
import com.fenranex.javanode.cdrnode.CdrNode;
import com.fenranex.javanode.enums.ProfileSearchCriteria;
import com.fenranex.javanode.startnode.StartNode;
import com.fenranex.mphdata.common.Action;
import com.fenranex.xmlnode.XmlSetVar;
import com.fenranex.xmlnode.XmlStartNode;
import com.fenranex.xmlparser.XmlParserService;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class XmlParserServiceImpl implements XmlParserService {

	@Override
	public XmlParserOutputData parseXmlFromFile(String path, List<String> fileNames) throws Exception {
		XmlParserOutputData outputData = new XmlParserOutputData();
		DocumentBuilder builder = DocumentBuilderFactory.newInstance().newDocumentBuilder();
		for (String fileName : fileNames) {
			Element service = builder.parse(new File(path, fileName)).getDocumentElement();
			for (Element tree : children(service, "tree")) {
				String treeId = tree.getAttribute("id");
				HashMap<String, BaseNode> nodes = outputData.getForestMap().computeIfAbsent(treeId,
						key -> new HashMap<String, BaseNode>());
				for (Element element : children(tree, null)) {
					String id = attribute(element, "id");
					switch (element.getTagName()) {
					case "setVar":
						outputData.getSetVarMap().computeIfAbsent(treeId, key -> new ArrayList<XmlSetVar>())
								.add(new XmlSetVar(attribute(element, "variable"), attribute(element, "initialize")));
						break;
					case "start":
						String criteria = attribute(element, "profileSearchCriteria");
						nodes.put(id, new StartNode(id, attribute(element, "next"), attribute(element, "cdrNode"),
								criteria == null ? null : ProfileSearchCriteria.valueOf(criteria),
								new XmlStartNode(attribute(element, "globalEventHandler"))));
						outputData.setStart(id, treeId);
						break;
					case "cdr":
						nodes.put(id, new CdrNode(id, attribute(element, "delimiter"), attribute(element, "fields")));
						break;
					case "node":
						nodes.put(id, callNode(id, element));
						break;
					default:
						throw new Exception("Unknown element <" + element.getTagName() + "> in " + fileName);
					}
				}
			}
		}
		return outputData;
	}

	private static CallNode callNode(String id, Element element) {
		List<Action> actions = new ArrayList<Action>();
		for (Element actionElement : children(element, "action")) {
			Action action = new Action(Action.ActionType.valueOf(actionElement.getAttribute("type")));
			action.setLeg(attribute(actionElement, "leg"));
			actions.add(action);
		}
		List<CallNode.On> transitions = new ArrayList<CallNode.On>();
		for (Element on : children(element, "on")) {
			transitions.add(new CallNode.On(attribute(on, "state"), attribute(on, "digits"), attribute(on, "next"),
					attribute(on, "tree")));
		}
		return new CallNode(id, actions, transitions);
	}

	/** The child elements of the given tag, or all of them when tag is null. */
	private static List<Element> children(Element parent, String tag) {
		List<Element> elements = new ArrayList<Element>();
		for (Node child = parent.getFirstChild(); child != null; child = child.getNextSibling()) {
			if (child instanceof Element && (tag == null || tag.equals(((Element) child).getTagName()))) {
				elements.add((Element) child);
			}
		}
		return elements;
	}

	/** The attribute's value, or null when the element lacks it. */
	private static String attribute(Element element, String name) {
		return element.hasAttribute(name) ? element.getAttribute(name) : null;
	}
}
