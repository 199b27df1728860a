package com.rennemex.util.xml;

import java.io.IOException;
import java.io.PrintStream;

/**
 * Formatter for writing XML elements.
 * <p>
 * <code>XmlFormatter</code> processes things like
 * <i>\t</i>, <i>\n</i>,
 * <i>\r</i>.
 *
 *
 * @see         XmlScanner
 * @see         XmlElements
 * @see         XmlElement
 * @see         XmlAttribute
 */
public class XmlFormatter
{
    PrintStream output;

    /** Constructs <code>XmlFormatter</code> instance for PrintStream */
    public XmlFormatter(PrintStream out) {
        if (out == null)
            throw new java.lang.NullPointerException();

        output = out;
    }

    /** format and output character */
    public void put(char c) throws IOException {
        switch (c) {
            // Carriage returns are dropped and newlines go through println, so line ends follow
            // the platform separator.
            case '\r':
                // ignore carriage returns
            break;

            case '\n':
                output.println();
                break;

            case '\b':
                output.print('\b');
                break;

            case '\t':
                output.print('\t');
                break;

            case '\f':
                output.print('\f');
                break;

            default:
                // Any other control character is written as a backslash and octal digits, so char
                // 1 becomes "\1" and 0x1B becomes "\33".
                if (c < ' ') {
                    output.print('\\');
                    output.print(Integer.toOctalString(c));
                }
                else {
                    output.print(c);
                }
        }
    }

    /** format and output byte */
    public void put(byte c) throws IOException {
        // The cast sign-extends, so a negative byte maps to a char at or above 0xFF80 and is
        // printed as that char.
        put ((char) c);
    }

    /** format and output characters */
    public void put(char[] chars, int nchars) throws IOException {
        // nchars must not exceed chars.length.
        for (int i = 0; i < nchars; ++i)
            put (chars[i]);
    }

    /** format and output string */
    public void put(String s) throws IOException {
        for (int i = 0; i < s.length(); ++i)
            put(s.charAt(i));
    }

    /** Go to next line */
    public void putEOL() throws IOException {
        output.println();
    }

    /** Output a comment */
    public void putComment(String c) throws IOException {
        output.print("<!-- ");
        // The comment text goes through put, so control characters in it are escaped like any
        // other output.
        put(c);
        output.print("-->");
    }
}
