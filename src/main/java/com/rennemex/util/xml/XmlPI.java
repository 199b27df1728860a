/*
 * Holds the text of one processing instruction, read from a scanner up to the closing marker or
 * given directly, and writes it back between the markers.
 */
package com.rennemex.util.xml;

import java.io.IOException;

/**
 * XML processing instruction. This class contains only the text between
 * <? and ?>, keeping processing instructions as single units.
 *
 * @see XmlDocType
 */
public class XmlPI
{
    /** The processing instruction text */
    public String piString;

    /** Initializes a processing instruction, e.g. "xml version=\"1.0\"" */
    public XmlPI(String s) {
        piString = s;
    }

    /**
     * Expects the scanner just past "<?". The closing "?>" is consumed but not stored, and end of
     * input before it throws.
     */
    public XmlPI(XmlScanner in) throws IOException {
        StringBuffer textBuf = new StringBuffer();

        // The end marker is tried before the EOF test, so input ending right at "?>" still
        // completes; every other character is copied one at a time.
        while (!in.scanPattern("?>")) {
            if (in.scanEOF()) {
                throw new IOException("unexpected end of input");
            }
            textBuf.append((char)in.scanChar());
        }
        piString = textBuf.toString();
    }

    public void format(XmlFormatter out) throws IOException {
        out.put("<?");
        out.put(piString);
        out.put("?>");
    }

    public String toString() {
        return getClass().getName() + " <?" + piString + "?>";
    }
}
