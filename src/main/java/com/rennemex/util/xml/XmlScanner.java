/*
 * Reads characters from a PushbackReader and gives the Xml classes small lookahead steps to chain
 * into a parser. Each scan method consumes what it matches and pushes back what it does not, so a
 * caller can test for one token and then try another. End of input is reported as EOF (-1) and is
 * never pushed back, so reading again at the end keeps returning EOF. The reader's pushback buffer
 * must have room for what these methods push back, which is up to the length of a pattern given to
 * scanPattern.
 */
package com.rennemex.util.xml;

import java.io.IOException;
import java.io.PushbackReader;

public class XmlScanner
{
    public static final int EOF = -1;
    private PushbackReader reader = null;
    private int lineNumber = 1;

    public XmlScanner(PushbackReader in) throws IOException {
        if (in == null) {
            throw new java.lang.NullPointerException();
        }
        reader = in;
    }

    public int scanChar() throws IOException
    {
        int c = reader.read();
        // PushbackReader.read returns -1 at end of input; any negative value is mapped to EOF, so
        // callers compare against that one constant.
        return (c < 0) ? EOF : c;
    }

    public boolean scanChar(int c) throws IOException {
        int n = scanChar();

        if (n == c) {
            return true;
        }
        else {
            // On a mismatch, n goes back to the stream so the next read sees it again; at end of
            // input nothing is pushed, as unscanChar shows.
            unscanChar(n);
            return false;
        }
    }

    public void unscanChar(int c) throws IOException {
        // EOF is not a character, so pushing it back does nothing and the next read again reports
        // end of input.
        if (c != EOF) {
            reader.unread(c);
        }
    }

    public void unscanChars(char[] c, int nchars) throws IOException {
        reader.unread(c, 0, nchars);
    }

    public boolean scanEOF() throws IOException {
        int c = scanChar();

        if (c == EOF) {
            return true;
        }

        unscanChar(c);
        return false;
    }

    /**
     * <code>scanEOL</code> scans for newline.
     * <p>
     * treat <i>\n</i>, <i>\r</i>,
     * and <i>\r\n</i> as newlines.
     */
    public boolean scanEOL() throws IOException {
        int c = scanChar();

        if (c == '\n') {
            return true;
        }

        // "\r\n" counts as one newline: a '\n' right after '\r' is consumed, and any other
        // following character is pushed back.
        if (c == '\r') {
            int d = scanChar();
            if (d != '\n') {
                unscanChar(d);
            }
            return true;
        }

        unscanChar(c);
        return false;
    }

    public void scanComment() throws IOException {
        // Discards input up to and including "-->", one character per failed match, and throws if
        // the input ends first.
        while (!scanPattern("-->")) {
            if (scanEOF()) {
                throw new IOException("unexpected end of input");
            }
            scanChar();
        }
    }

    public boolean scanPattern(String pattern) throws IOException {
        char pchars[];

        pchars = pattern.toCharArray();

        for (int i = 0; i < pchars.length; ++i) {
            int c = scanChar();

            // On a mismatch at index i, c and the i characters already matched go back in reading
            // order. For example, matching "-->" against "--x" stops at i=2 and pushes back 'x'
            // and then "--", so the next read returns '-'.
            if (c != pchars[i]) {
                unscanChar(c);
                unscanChars(pchars, i);
                return false;
            }
        }

        return true;
    }

    public void scanWhiteSpace() throws IOException {
        int c = scanChar();
        while (Character.isWhitespace((char)c)) {
            // Only '\r' advances the counter, so input whose lines end in a bare '\n' leaves
            // lineno unchanged.
            if (c == '\r') {
                lineNumber++;
            }
            c = scanChar();
        }
        unscanChar(c);
    }

    public String scanIdentifier() throws IOException {
        StringBuffer buffer = new StringBuffer();
        int c = scanChar();

        // Besides Java identifier characters, ':' and '-' are accepted, as in "xml:lang". At least
        // one character is required, otherwise the first non-matching character is reported.
        while (Character.isJavaIdentifierPart((char)c) || c == ':'
                || c == '-') {
            buffer.append((char) c);
            c = scanChar();
        }

        if (buffer.length() == 0) {
            throw new IOException(
                "unexpected character '" + (char)c + "'");
        }

        unscanChar(c);
        return buffer.toString();
    }

    private int scanOctalChar() throws IOException {
        int c, d, e, value;

        // Reads one to three octal digits, taking a third only when the first is 0-3, so the value
        // stays at most 0377 (255). "101" gives 1, then 8, then 65, while "41" gives 4*8+1 = 33
        // and stops.
        c = scanChar();
        if (c < '0' || '7' < c) {
            unscanChar(c);
            throw new IOException("needed octal digit;  found '" +
                    (char)c + "'");
        }

        value = c - '0';

        d = scanChar();
        if (d < '0' || '7' < d) {
            unscanChar(d);
            return value;
        }

        value <<= 3;
        value += d - '0';

        if (c > '3') {
            return value;
        }

        e = scanChar();
        if (e < '0' || '7' < e) {
            unscanChar(e);
            return value;
        }

        value <<= 3;
        value += e - '0';

        // Peeks past three digits: a fourth octal digit is an error rather than the start of the
        // following text.
        c = scanChar();
        unscanChar(c);

        if ('0' <= c && c <= '7') {
            throw new IOException("octal character is too large");
        }

        return value;
    }

    private int scanEscapedChar() throws IOException {
        int c = scanChar();

        // Escapes that are not digits map the letters b, f, n, r, t, v and a. Any other character
        // is returned as itself, so \\ and \" yield a backslash and a quote.
        if (c < '0' || '7' < c) {
            switch (c) {
                case EOF:
                    break;

                case 'b':
                    return '\b';

                case 'f': // escFormFeed
                    return '\f';

                case 'n':
                    return '\n';

                case 'r':
                    return '\r';

                case 't':
                    return '\t';

                case 'v': // escVertTab
                    return 0xb;

                case 'a':
                    return '\007';

                default:
                    return c;
            }
        }
        else {
            unscanChar(c);
            return scanOctalChar();
        }

        return c;
    }

    /**
     * Reads from the current position, which must already be past any opening quote, up to the
     * delimiter or EOF. Escapes are decoded before the delimiter test, so \" does not end a '"'
     * string. The delimiter is pushed back unless consumeDelimiter is true.
     */
    public String scanString(int delimiter, boolean consumeDelimiter)
            throws IOException {
        StringBuffer buffer = new StringBuffer();
        int c = scanChar();

        while (c >= 0 && c != delimiter) {
            if (c == '\\') {
                c = scanEscapedChar();
            }
            buffer.append((char)c);
            c = scanChar();
        }

        if (c != delimiter || consumeDelimiter == false) {
            unscanChar(c);
        }
        return buffer.toString();
    }

    public String scanString(int delimiter) throws IOException {
        return scanString(delimiter, false);
    }

    public String scanString() throws IOException {
        return scanString('"', true);
    }

    /**
     * Reads digits, then an optional '.' and more digits, and passes the text to parseDouble.
     * "12.50" gives 12.5, ".5" gives 0.5 and "7." gives 7.0. With no digits on either side,
     * parseDouble throws NumberFormatException.
     */
    public double scanNumber() throws IOException {
        // Get digits left of '.'
        StringBuffer buffer = new StringBuffer();
        int c = scanChar();

        while (Character.isDigit((char)c)) {
            buffer.append((char)c);
            c = scanChar();
        }
        unscanChar(c);

        if (scanChar('.')) {
            // Put a period in between
            buffer.append('.');

            // Get digits right of '.'
            c = scanChar();

            while (Character.isDigit((char)c)) {
                buffer.append((char)c);
                c = scanChar();
            }
            unscanChar(c);
        }

        return Double.parseDouble(buffer.toString());
    }

    public int lineno() {
        return lineNumber;
    }
}
