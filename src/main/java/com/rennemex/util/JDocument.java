package com.rennemex.util;

import org.jdom.Document;

/* This class extends JDOM's Document.
 * This is here to shield all of the components from the particulars of the
 * JDOM package jar. If the jar is ever revised, this is the the one location to change
 */
public class JDocument extends Document {
}
