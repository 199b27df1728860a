package com.rennemex.device.fcfabric;

import java.io.IOException;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.w3c.dom.Text;

/**
 * Provides device utilities, such as retriving
 * resources.
 */
public class DeviceUtilities {
    /**
     * Loaded once when the class initializes. If no "Device" bundle exists, getBundle throws, the
     * class fails to initialize, and every method here becomes unusable.
     */
    private static final ResourceBundle resources = ResourceBundle.getBundle("Device");

    /**
     * Gets the resource with the requested key.
     * @param key resource key to look for
     * @return the requested resource
     */
    public static String getResource(String key) {
        // A missing key gives null instead of an exception, so callers must check for null.
        String resource = null;
        try {
            resource = resources.getString(key);
        } catch (MissingResourceException e) {}
       
        return resource;
    }

    /**
     * Gets a sub element of the selected element.
     */
    public static Element getSubElement(Element input, String tag) {
        // Index 0 selects the first matching element.
        return DeviceUtilities.getSubElement(input, tag, 0);
    }

    /**
     * Gets a sub element of the selected element
     * and index.
     */
    public static Element getSubElement(Element input, String tag, int idx) {
        int i;
        Element output = null;
        // getElementsByTagName searches all descendants in document order, not only direct
        // children.
        NodeList list = input.getElementsByTagName(tag);

        for (i = 0; i < list.getLength(); i++) {
            if (list.item(i) instanceof Element) {
                // idx counts down over matching Elements, and the one reached when it drops below
                // zero is returned. For example, idx 2 gives the third match, and a negative idx
                // gives the first. The result is null when there are too few matches.
                if (--idx < 0) {
                    output = (Element)list.item(i);
                    break;
                }
            }
        }
        return output;
    }
        
    /**
     * Retrieves data text from an element
     * of the input element.
     */
    public static String getData(Element input, String tag)
            throws IOException {
        return (DeviceUtilities.getData(input, tag, 0));
    }

    /**
     * Retrieves data text from an element
     * of the input element.
     */
    public static String getData(Element input, String tag, int idx)
            throws IOException {
        String text;
        int i;
        Element e = null;
        Node node;
        NodeList list = null;
    
        e = DeviceUtilities.getSubElement(input, tag, idx);
        // A missing element throws, but an element that has no text child returns null.
        if (e == null) {
            throw new IOException(
                "failed parsing <" + tag + "> tag");
        }

        node = e;
        node.getNodeType();

        list = node.getChildNodes();
        // Only the first direct text child is read. CDATA sections are a different node type and
        // are skipped.
        for (i = 0; i < list.getLength(); i++) {
            if (list.item(i).getNodeType() ==
                    Node.TEXT_NODE) {
                text = list.item(i).getNodeValue();
                text = DeviceUtilities.stripWhiteSpace(text);

                return text;
            }
        }

        return null;
    }

    /**
     * Gets the data for the element.
     */
    public static String getData(Element input)
            throws IOException {
        String text;
        Node node = input.getFirstChild();
	
        while (node != null) {
            if (node.getNodeType() == Node.TEXT_NODE) {
                text = ((Text)node).getNodeValue();
                text = DeviceUtilities.stripWhiteSpace(text);

                return text;
            }
            node = node.getNextSibling();
        }
        return null;
    }

    /**
     * Strips leading and trailing spaces and newlines.
     */
    private static String stripWhiteSpace(String input) {
        int i;
        int begin = -1;
        int end = -1;

        // Only spaces and '\n' are trimmed, so tabs and '\r' remain. For example, " ab \n" becomes
        // "ab", and input made only of spaces and newlines becomes "".
        for (i = 0; i < input.length(); i++) {
            switch (input.charAt(i)) {
                case '\n': continue;
                case ' ': continue;
                default:
                    break;
            } 
            if (begin < 0) {
                begin = i;
            }
            end = i;
        }

        // nothing but spaces and newlines
        if (begin < 0) {
            return "";
        }

        // end + 1 is needed because substring's end index is exclusive.
        return input.substring(begin, end + 1);
    }
}
