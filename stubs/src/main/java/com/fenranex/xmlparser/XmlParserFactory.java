// Stand-in for the platform's factory of the service logic XML reader.
package com.fenranex.xmlparser;

import com.fenranex.xmlparser.impl.XmlParserServiceImpl;

public class XmlParserFactory {

	public static XmlParserService getXmlParserService() {
		return new XmlParserServiceImpl();
	}
}
