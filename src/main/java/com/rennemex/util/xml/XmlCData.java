package com.rennemex.util.xml;

import java.io.IOException;

/**
 * Support XML CDATA (character data). We pass the data through as is all
 * the way to the output.  This class contains only the data between
 * <![CDATA[ and ]]>, keeping CDATA nodes as single units.
 *
 *
 * @see XmlElement
 */
public class XmlCData
{
    /** The character data */
    public String cDataString;

    /**
     * Expects the scanner just past "<![CDATA[". The closing "]]>" is consumed but not stored, and
     * end of input before it throws.
     */
    public XmlCData(XmlScanner in) throws IOException {
        StringBuffer textBuf = new StringBuffer();

        while (!in.scanPattern("]]>")) {
            if (in.scanEOF()) {
                throw new IOException("unexpected end of input");
            }
            textBuf.append((char)in.scanChar());
        }
        cDataString = textBuf.toString();
    }

    /**
     * Puts back the delimiters the constructor stripped and ends the line.
     */
    public void format(XmlFormatter out) throws IOException {
        out.put("<![CDATA[");
        out.put(cDataString);
        out.put("]]>");
        out.putEOL();
    }

    public String toString() {
        return getClass().getName() + " <![CDATA[" + cDataString + "]]>";
    }
}
