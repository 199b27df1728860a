package com.rennemex.util.xml;

import java.io.IOException;

/**
 * <code>XmlAttribute</code> represents <i>name=value</i> property in the tag
 * of an Xml element. Value can be a double or a String.
 *
 *
 * @see         XmlScanner
 * @see         XmlElements
 * @see         XmlElement
 */
public class XmlAttribute
{
    private String name;
    private Object value;

    /**
     * Constructs <code>XmlAttribute</code>instance with given
     * name and value.
     * <p>
     * @param name the attribute name
     * @param value the attribute value, either a double or a string
     * @exception IllegalArgumentException
     *                  <p>
     *                  if name is null;
     *                  <p>
     *                  if value is null
     */
    public XmlAttribute(String name, Object value)
    {
        if (name == null || value == null)
            throw new IllegalArgumentException(
                "Bad xml attribute name=" + name + " value=" + value);
        this.name = name;
        this.value = value;
    }
    
    /** Return attribute name */
    public String getName() { return name; }
    
    /** Return attribute value. Value can be a double or a String. */
    public Object getValue() { return value; }

    /**
     * Reads name, optional whitespace, '=', optional whitespace, then the value. A bare identifier
     * or a double-quoted string is kept as a String, and a number is kept as a Double, so
     * width=12.5 gives the Double 12.5.
     */
    public XmlAttribute(XmlScanner in) throws IOException
    {
        int ch;

        name = in.scanIdentifier();

        in.scanWhiteSpace();
        if (!in.scanChar('='))
            throw new IOException(
                "unexpected character '" + (char)in.scanChar() + "'");
        in.scanWhiteSpace();

        if (in.scanEOF()) {
            throw new IOException("unexpected end of input");
        }

        ch = in.scanChar();
        if (Character.isJavaIdentifierStart((char)ch)) {
            in.unscanChar(ch);
            value = in.scanIdentifier();
        }
        else if (ch == '"') {
            value = in.scanString();
        }
        else if (ch == '.') {
            // A leading '.' must be followed by a digit, so ".5" parses but "." alone fails.
            ch = in.scanChar();
            if (!Character.isDigit((char)ch)) {
                throw new IOException("unexpected character '" +
                        (char)ch + "'");
            }
            // Pushback is last-in first-out, so the digit goes back before the '.' and scanNumber
            // then reads ".5". This needs the reader's pushback room for two characters.
            in.unscanChar(ch);
            in.unscanChar('.');
            value = new Double(in.scanNumber());
        }
        else if (Character.isDigit((char)ch)) {
            in.unscanChar(ch);
            value = new Double(in.scanNumber());
        }
        else {
            throw new IOException("unexpected character '" + (char)ch + "'");
        }
    }

    /**
     * Always writes the value in double quotes, so a numeric value comes back as a string; 12 is
     * written "12.0".
     */
    public void format(XmlFormatter out) throws IOException {
        out.put(name);
        out.put("=\"");
        out.put(value.toString());
        out.put("\"");
    }

    public String toString() {
        return getClass().getName() + " " + name + "=\"" + value + "\"";
    }
}
