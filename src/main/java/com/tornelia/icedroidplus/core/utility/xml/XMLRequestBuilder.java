package com.tornelia.icedroidplus.core.utility.xml;

import android.text.TextUtils;

/**
 * Writes the tags of an XML request in order; values are escaped, null is written as empty.
 */
public class XMLRequestBuilder
{
    private final StringBuilder xml = new StringBuilder();

    public void writeTag(String name, String value)
    {
        startTag(name);
        xml.append(value == null ? "" : TextUtils.htmlEncode(value));
        endTag(name);
    }

    public void startTag(String name)
    {
        xml.append('<').append(name).append('>');
    }

    public void endTag(String name)
    {
        xml.append("</").append(name).append('>');
    }

    @Override
    public String toString()
    {
        return xml.toString();
    }
}
