/*
 * startElement opens a map at each nodeName element, and endElement stores the trimmed text of the
 * inner elements. At the closing nodeName it appends the map to the list.
 */
package com.quarevel.tools;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * SAX handler that collects every element named nodeName as a map of its child elements' names
 * to their text.
 */
public class MyHandler extends DefaultHandler {
	private final String nodeName;
	private final List<HashMap<String, String>> list = new ArrayList<HashMap<String, String>>();
	private HashMap<String, String> current;
	private StringBuilder text = new StringBuilder();

	public MyHandler(String nodeName) {
		this.nodeName = nodeName;
	}

	public List<HashMap<String, String>> getList() {
		return list;
	}

	@Override
	public void startElement(String uri, String localName, String qName, Attributes attributes) {
		if (qName.equals(nodeName)) {
			current = new HashMap<String, String>();
		}
		// Text is reset at every start and end tag, so an entry keeps only the text since the last
		// tag.
		text.setLength(0);
	}

	@Override
	public void characters(char[] ch, int start, int length) {
		text.append(ch, start, length);
	}

	@Override
	public void endElement(String uri, String localName, String qName) {
		if (qName.equals(nodeName)) {
			list.add(current);
			current = null;
		} else if (current != null) {
			// Nested elements are stored flat: <a><b>x</b></a> puts b="x" and then a="". A
			// repeated name overwrites the earlier value.
			current.put(qName, text.toString().trim());
		}
		text.setLength(0);
	}
}
