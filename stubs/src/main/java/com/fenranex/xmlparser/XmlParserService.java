// Stand-in for the platform's reader of service logic XML files.
package com.fenranex.xmlparser;

import com.fenranex.xmlparser.impl.XmlParserOutputData;

import java.util.List;

public interface XmlParserService {

	XmlParserOutputData parseXmlFromFile(String path, List<String> fileNames) throws Exception;
}
