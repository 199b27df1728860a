package com.rennemex.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.rennemex.util.xml.XmlAttribute;
import com.rennemex.util.xml.XmlPI;
import com.rennemex.util.xml.XmlTag;
import com.rennemex.util.xml.XmlText;

import java.io.File;

import org.junit.Test;

/**
 * The XML files of the fabric (archives, zoning files, switch files) are written with Xml.format
 * and read back with Xml.parse: what is written must read back the same.
 */
public class XmlTest {

   @Test
   public void formattedDocumentParsesBack() throws Exception {
      XmlDocument doc = new XmlDocument();
      doc.piList.addElement(new XmlPI("xml version=\"1.0\" encoding=\"UTF-8\""));
      XmlTag root = new XmlTag("SpiderConfiguration");
      root.add(new XmlTag("Version", "1"));
      XmlTag card = new XmlTag("SpiderCard");
      card.addAttribute(new XmlAttribute("Slot", "0a"));
      card.add(new XmlTag("Name", "a<b & c"));
      card.add(new XmlTag("Empty"));
      root.add(card);
      root.add(new XmlTag("SpiderCard", "second"));
      doc.add(root);

      File file = File.createTempFile("xmltest", ".xml");
      file.deleteOnExit();
      Xml.format(doc, file.getPath(), "");
      XmlDocument read = Xml.parse(file);

      assertEquals(1, read.piList.size());
      XmlTag readRoot = read.getElement("SpiderConfiguration");
      assertEquals("1", text(readRoot.getElement("Version")));
      XmlTag readCard = readRoot.getElement("SpiderCard");
      assertEquals("0a", readCard.getAttribute("Slot").getValue());
      assertEquals("a<b & c", text(readCard.getElement("Name")));
      assertEquals(0, readCard.getElement("Empty").elementList.size());
      assertNull(readCard.getElement("Missing"));
      assertEquals("second", text(readRoot.getNextElement(readCard)));
      assertNull(readRoot.getNextElement(readRoot.getNextElement(readCard)));
   }

   private static String text(XmlTag tag) {
      return ((XmlText) tag.getElementAt(0)).textString;
   }
}
