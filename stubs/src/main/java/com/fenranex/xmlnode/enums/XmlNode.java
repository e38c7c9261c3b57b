// Stand-in for the platform's kinds of service logic node.
package com.fenranex.xmlnode.enums;

public enum XmlNode {
	NODE_START, NODE_CDR, NODE_CALL
}
