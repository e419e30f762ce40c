package com.raldenix.mobile.chromecast.lib;

import com.raldenix.mobile.utility.LogUtil;

import java.io.StringReader;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.xml.sax.InputSource;

/**
 * Parses a VAST document into a DOM.
 */
public class XMLParser {

    /**
     * CDATA sections are joined with the text around them. Returns null when the text does not
     * parse (or is null).
     */
    public Document getDomElement(String xml) {
        try {
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            factory.setCoalescing(true);
            return factory.newDocumentBuilder().parse(new InputSource(new StringReader(xml)));
        } catch (Exception e) {
            LogUtil.getInstance().e("XMLParser", "getDomElement: " + e.getMessage());
            return null;
        }
    }
}
