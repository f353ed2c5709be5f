/*
 * Turns an XML stream into a dom4j Document through one static method that sets up a fresh
 * SAXReader on every call.
 */
package com.brameza.framework.util;

import java.io.InputStream;

import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.io.SAXReader;
import org.xml.sax.SAXException;

public class DomService {

	/**
	 * Reads a dom4j Document from the stream; a DOCTYPE is refused, as in URLFilter.readXmlstatus.
	 */
	public static Document getDocumentFromInputStream(InputStream is) throws DocumentException {
		SAXReader xmlReader = new SAXReader();
		try {
			// setFeature throws SAXException when the parser lacks the feature; it is rethrown as
			// DocumentException, so callers handle one type.
			xmlReader.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
		} catch (SAXException e) {
			throw new DocumentException(e);
		}
		return xmlReader.read(is);
	}
}
