package com.rennemex.util.xml;

import java.io.IOException;

/**
 * Supports just enough of XML DOCTYPE specifications to read and
 * write it back unchanged.  This class contains only the character
 * sequence between <!DOCTYPE and the next > character, keeping
 * DOCTYPE nodes as single units.
 *
 *
 * @see XmlElement
 */
public class XmlDocType
{
    /** The DOCTYPE description */
    public String docTypeString;

    /**
     * Expects the scanner just past "<!DOCTYPE". The first '>' ends the text, is consumed and is
     * not stored, and end of input before it throws.
     */
    public XmlDocType(XmlScanner in) throws IOException {
        StringBuffer textBuf = new StringBuffer();

        while (!in.scanChar('>')) {
            if (in.scanEOF()) {
                throw new IOException("unexpected end of input");
            }
            textBuf.append((char)in.scanChar());
        }
        docTypeString = textBuf.toString();
    }

    public void format(XmlFormatter out) throws IOException {
        // No space is added here because the stored text keeps its own leading whitespace, so the
        // output matches the input.
        out.put("<!DOCTYPE");
        out.put(docTypeString);
        out.put(">");
        out.putEOL();
    }

    public String toString() {
        return getClass().getName() + " <!DOCTYPE " + docTypeString
                + ">";
    }
}
