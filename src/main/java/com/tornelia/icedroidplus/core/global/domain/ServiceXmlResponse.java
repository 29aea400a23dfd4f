package com.tornelia.icedroidplus.core.global.domain;

import org.w3c.dom.NodeList;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;

import javax.xml.parsers.DocumentBuilderFactory;

/**
 * The hotel server's answer to an XML request: {@code <Result>true</Result>} when it was taken.
 */
public class ServiceXmlResponse
{
    public final XmlResponse mXmlResponse;

    /**
     * @param xml the answer's body, or null when the call failed
     */
    public ServiceXmlResponse(String xml)
    {
        mXmlResponse = new XmlResponse(xml);
    }

    public static class XmlResponse
    {
        private boolean result;

        XmlResponse(String xml)
        {
            try
            {
                NodeList nodes = DocumentBuilderFactory.newInstance().newDocumentBuilder()
                        .parse(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8)))
                        .getElementsByTagName("Result");
                result = nodes.getLength() > 0 && "true".equalsIgnoreCase(nodes.item(0).getTextContent().trim());
            } catch (Exception e)
            {
                result = false;
            }
        }

        public boolean getResult()
        {
            return result;
        }
    }
}
