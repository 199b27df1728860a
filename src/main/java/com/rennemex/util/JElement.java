package com.rennemex.util;

import org.jdom.Element;

/* This class extends JDOM's Element.
 * This is here to shield all of the components from the particulars of the
 * JDOM package jar. If the jar is ever revised, this is the the one location to change
 */
public class JElement extends Element {
	public JElement(String name){
		super(name);
	}
	public JElement(String name, String content){
		super(name);
		// The content is added as a text child after the element is made with the given name.
		addContent(content);
	}
}
