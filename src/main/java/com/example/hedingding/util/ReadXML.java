package com.example.hedingding.util;

import java.io.StringReader;

import javax.xml.parsers.DocumentBuilderFactory;

import org.xml.sax.InputSource;

/**
 * The device web service wraps its result in one XML element, as in
 * &lt;string xmlns="http://tempuri.org/"&gt;{"state":100}&lt;/string&gt;.
 */
public class ReadXML {

    /**
     * The text inside the answer's root element, or "" when the answer is not XML.
     */
    public static String getXMLResult(String xml) {
        try {
            return DocumentBuilderFactory.newInstance().newDocumentBuilder()
                    .parse(new InputSource(new StringReader(xml)))
                    .getDocumentElement().getTextContent().trim();
        } catch (Exception e) {
            LogUtil.printErrorLog("ReadXML:" + e.toString());
            return "";
        }
    }
}
