package com.rennemex.util.xml;

import java.io.IOException;

/**
 * XML text data.
 *
 *
 * @see XmlElement
 * @see XmlElements
 */
public class XmlText
{
    public String textString;

    /** Initializes a string to be treated as XML text data */
    public XmlText(String s) {
        textString = s;
    }

    /**
     * Reads up to the end of the line, which is consumed, or up to a '<', which is left in the
     * stream. End of input before either throws, even after some text.
     */
    public XmlText(XmlScanner in) throws IOException {
        StringBuffer textBuf = new StringBuffer();

        for (;;) {
            if (in.scanEOF()) {
                throw new IOException("unexpected end of input: " +
                        textBuf.toString());
            }
            else if (in.scanEOL()) {
                break;
            }
            else if (in.scanChar('&')) {
                // Only the five predefined entities are decoded. Any other '&' is kept literally
                // and the rest is read as plain text, so "&copy;" stays "&copy;".
                if (in.scanPattern("lt;")) {
                    textBuf.append('<');
                }
                else if (in.scanPattern("gt;")) {
                    textBuf.append('>');
                }
                else if (in.scanPattern("amp;")) {
                    textBuf.append('&');
                }
                else if (in.scanPattern("quot;")) {
                    textBuf.append('"');
                }
                else if (in.scanPattern("apos;")) {
                    textBuf.append('\'');
                }
                else {
                    textBuf.append('&');
                }
            }
            else if (in.scanChar('<')) {
                // scanChar consumed the '<', so it is pushed back for the caller to parse the tag.
                in.unscanChar('<');
                break;
            }
            else {
                textBuf.append((char)in.scanChar());
            }
        }

        textString = textBuf.toString();
    }

    /**
     * Escapes only &, < and >; quotes are written as they are. Read text "&quot;" therefore comes
     * back as a plain '"'.
     */
    public void format(XmlFormatter out) throws IOException {
        for (int i = 0; i < textString.length(); ++i) {
            char c = textString.charAt(i);

            switch (c) {
                case '&':
                    out.put("&amp;");
                    break;

                case '<':
                    out.put("&lt;");
                    break;

                case '>':
                    out.put("&gt;");
                    break;

                default:
                    out.put(c);
            }
        }
    }

    public void format(XmlFormatter out, String indent) throws IOException {
        // The indent also goes through put, so any control characters in it are formatted too.
        out.put(indent);
        format(out);
        out.putEOL();
    }

    public String toString() {
        return getClass().getName() + "\"" + textString + "\"";
    }
}
