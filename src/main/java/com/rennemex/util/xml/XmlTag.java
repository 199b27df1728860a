/*
 * Builds an element tree from an XmlScanner by recursion, one XmlTag per element, and writes it
 * back either on one line or indented. Children keep their document order in elementList, mixing
 * XmlTag and XmlText, while attributes are kept apart; lookups by name scan these lists in order.
 */
package com.rennemex.util.xml;

import java.io.IOException;
import java.util.Vector;

/**
 * XML element: a name, attributes and a list of children (XmlTag and XmlText).
 *
 * @see XmlScanner
 * @see XmlAttribute
 * @see XmlText
 */
public class XmlTag
{
    public String name;
    /**
     * Only XmlTag and XmlText belong here; the format methods cast every entry to one of the two.
     */
    public Vector elementList = new Vector();
    private Vector attributeList = new Vector();

    public XmlTag(String name) {
        this.name = name;
    }

    /** A tag with one text child */
    public XmlTag(String name, String text) {
        this(name);
        addText(text);
    }

    /**
     * Expects the scanner just past "<". Reads the name, the attributes and, unless the tag ends
     * with "/>", the children up to the matching end tag.
     */
    public XmlTag(XmlScanner in) throws IOException {
        // Whitespace is skipped before each test, so attributes may be spread over lines; "/>"
        // returns at once with no children.
        name = in.scanIdentifier();
        for (;;) {
            in.scanWhiteSpace();
            if (in.scanEOF()) {
                throw new IOException("unexpected end of input in <" + name + ">");
            }
            if (in.scanPattern("/>")) {
                return;
            }
            if (in.scanChar('>')) {
                break;
            }
            addAttribute(new XmlAttribute(in));
        }
        // The second loop reads children until the end tag, recursing for nested tags, so
        // <a><b/></a> builds a with one child b.
        for (;;) {
            // Whitespace between children is skipped here, so it never becomes an XmlText of its
            // own.
            in.scanWhiteSpace();
            if (in.scanEOF()) {
                throw new IOException("unexpected end of input in <" + name + ">");
            }
            if (in.scanPattern("</")) {
                String endName = in.scanIdentifier();
                in.scanWhiteSpace();
                // The end tag must repeat the start name exactly, with only whitespace before ">";
                // <a>...</b> or </a x> throws.
                if (!endName.equals(name) || !in.scanChar('>')) {
                    throw new IOException("bad end tag </" + endName + "> for <" + name + ">");
                }
                return;
            }
            if (in.scanPattern("<!--")) {
                // Comments are consumed and dropped, so they are not kept in the tree or written
                // out again.
                in.scanComment();
            }
            else if (in.scanPattern("<![CDATA[")) {
                // CDATA content becomes a plain XmlText, so the tree keeps no mark that it was
                // CDATA.
                add(new XmlText(new XmlCData(in).cDataString));
            }
            else if (in.scanChar('<')) {
                add(new XmlTag(in));
            }
            else {
                add(new XmlText(in));
            }
        }
    }

    public void add(XmlTag element) {
        elementList.addElement(element);
    }

    public void add(XmlText element) {
        elementList.addElement(element);
    }

    public void addText(String text) {
        elementList.addElement(new XmlText(text));
    }

    public void addAttribute(XmlAttribute attribute) {
        attributeList.addElement(attribute);
    }

    public XmlAttribute getAttribute(String attrName) {
        for (int ii = 0; ii < attributeList.size(); ++ii) {
            XmlAttribute attr = (XmlAttribute) attributeList.elementAt(ii);
            if (attr.getName().equals(attrName)) {
                return attr;
            }
        }
        return null;
    }

    public Object getElementAt(int index) {
        return elementList.elementAt(index);
    }

    /** First child tag with that name, or null */
    public XmlTag getElement(String tagName) {
        for (int ii = 0; ii < elementList.size(); ++ii) {
            Object element = elementList.elementAt(ii);
            if (element instanceof XmlTag && ((XmlTag) element).name.equals(tagName)) {
                return (XmlTag) element;
            }
        }
        return null;
    }

    /** Next sibling of element with the same name, or null */
    public XmlTag getNextElement(XmlTag element) {
        // indexOf uses equals, which XmlTag does not override, so element must be this very child;
        // otherwise null.
        int ii = elementList.indexOf(element);
        if (ii < 0) {
            return null;
        }
        for (++ii; ii < elementList.size(); ++ii) {
            Object obj = elementList.elementAt(ii);
            if (obj instanceof XmlTag && ((XmlTag) obj).name.equals(element.name)) {
                return (XmlTag) obj;
            }
        }
        return null;
    }

    private void formatStart(XmlFormatter out) throws IOException {
        out.put("<");
        out.put(name);
        for (int ii = 0; ii < attributeList.size(); ++ii) {
            out.put(" ");
            ((XmlAttribute) attributeList.elementAt(ii)).format(out);
        }
        // A tag with no children is written as a self-closing "/>", and the callers then stop
        // before an end tag.
        out.put(elementList.size() == 0 ? "/>" : ">");
    }

    /** Writes the element on one line */
    public void format(XmlFormatter out) throws IOException {
        formatStart(out);
        if (elementList.size() == 0) {
            return;
        }
        for (int ii = 0; ii < elementList.size(); ++ii) {
            Object element = elementList.elementAt(ii);
            if (element instanceof XmlTag) {
                ((XmlTag) element).format(out);
            }
            else {
                ((XmlText) element).format(out);
            }
        }
        out.put("</" + name + ">");
    }

    /**
     * Writes the element indented, one child per line; a tag whose only child is text stays on
     * one line. No line end follows the end tag.
     */
    public void format(XmlFormatter out, String indent) throws IOException {
        out.put(indent);
        // A single text child keeps the one-line form so no line breaks or tabs are added inside
        // the text.
        if (elementList.size() == 1 && elementList.elementAt(0) instanceof XmlText) {
            format(out);
            return;
        }
        formatStart(out);
        if (elementList.size() == 0) {
            return;
        }
        out.putEOL();
        // Each level adds one tab; child tags get a line end after them, text children do not get
        // one here.
        String childIndent = indent + "\t";
        for (int ii = 0; ii < elementList.size(); ++ii) {
            Object element = elementList.elementAt(ii);
            if (element instanceof XmlTag) {
                ((XmlTag) element).format(out, childIndent);
                out.putEOL();
            }
            else {
                ((XmlText) element).format(out, childIndent);
            }
        }
        // The end tag is lined up under the start tag with the parent's indent.
        out.put(indent);
        out.put("</" + name + ">");
    }

    public String toString() {
        return getClass().getName() + " <" + name + "> " + attributeList + " " + elementList;
    }
}
