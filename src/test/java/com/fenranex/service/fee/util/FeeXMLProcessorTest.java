/*
 * Covers how logic files are listed from a folder and how node execution fails before any logic is
 * read and when a tree points to a node it lacks. Each test works in its own temporary folder, and
 * the state data is set on every call the processor sees.
 */
package com.fenranex.service.fee.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.fenranex.mphdata.common.CallData;
import com.fenranex.mphutility.datatype.ServiceStateData;
import com.fenranex.ph.common.enums.CallDataAttribute;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class FeeXMLProcessorTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private static CallData callWithState() {
		CallData callData = new CallData();
		callData.set(CallDataAttribute.SSD_KEY, new ServiceStateData());
		return callData;
	}

	@Test
	public void onlyXmlFilesOfLowerOrUpperCaseExtensionAreListed() throws Exception {
		// c.Xml is left out: only an all-lowercase or all-uppercase extension is accepted. d.txt
		// shows that other extensions are skipped.
		for (String name : new String[] { "a.xml", "b.XML", "c.Xml", "d.txt" }) {
			folder.newFile(name);
		}
		List<String> files = FeeXMLProcessor.getXmlFilesFromPath(folder.getRoot().getPath());
		// The order of a directory listing is not fixed, so the names are sorted before comparing.
		Collections.sort(files);
		assertEquals(Arrays.asList("a.xml", "b.XML"), files);
	}

	@Test
	public void callNodesFailBeforeTheLogicIsReadAndAtANodeTheTreeLacks() throws Exception {
		FeeXMLProcessor processor = new FeeXMLProcessor();
		// Calling processCallNode before processXML throws with this message instead of returning
		// a result.
		Exception unread = assertThrows(Exception.class, () -> processor.processCallNode(callWithState(), "1", "1"));
		assertEquals("Application Logic XML has not been initialized", unread.getMessage());

		// The start node points to node 5, which the tree does not have; only the CDR node 100
		// exists besides it.
		Files.write(new File(folder.getRoot(), "lacking.xml").toPath(), ("<service><tree id=\"1\">"
				+ "<start id=\"1\" next=\"5\" cdrNode=\"100\" profileSearchCriteria=\"CALLING_PARTY\"/>"
				+ "<cdr id=\"100\" delimiter=\"COMMA\" fields=\"FEE\"/></tree></service>").getBytes("UTF-8"));
		processor.processXML(folder.getRoot().getPath(), Arrays.asList("lacking.xml"));
		CallData callData = callWithState();
		Exception lacking = assertThrows(Exception.class, () -> processor.processCallNode(callData, "1", "1"));
		// The exception names the ids passed in, not node 5 where the walk actually stopped.
		assertEquals("No Node found for Node Id:1 and forestNodeId:1", lacking.getMessage());
		String debug = ((ServiceStateData) callData.get(CallDataAttribute.SSD_KEY)).getXMLDebugMsg();
		// The debug text builds up during the walk, so only its last entry is checked. That entry
		// names node 5 and tree 1.
		assertTrue(debug, debug.endsWith("|Node Null for Id: 5, TreeId:1,exception in executing Node"));
	}
}
