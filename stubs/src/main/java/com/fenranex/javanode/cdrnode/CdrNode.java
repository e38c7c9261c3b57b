// Stand-in for the platform's CDR node: sets the call's CDR fields and delimiter.
package com.fenranex.javanode.cdrnode;

import com.fenranex.javanode.BaseNode;
import com.fenranex.javanode.ResultNode;
import com.fenranex.mphdata.common.CallData;
import com.fenranex.mphutility.datatype.ServiceStateData;
import com.fenranex.ph.common.enums.CallDataAttribute;
import com.fenranex.xmlnode.enums.XmlNode;

import java.util.Arrays;

public class CdrNode extends BaseNode {

	private final String delimiter;
	private final String fields;

	public CdrNode(String id, String delimiter, String fields) {
		super(XmlNode.NODE_CDR, id);
		this.delimiter = delimiter;
		this.fields = fields;
	}

	@Override
	public ResultNode executeNode(CallData callData) {
		ServiceStateData serviceStateData = (ServiceStateData) callData.get(CallDataAttribute.SSD_KEY);
		serviceStateData.setCdrFieldList(Arrays.asList(fields.split(",")));
		serviceStateData.setCdrDelimiter(delimiter);
		return new ResultNode(null, null, null, getDebugging());
	}
}
