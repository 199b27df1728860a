/*
 * One spider card record. Its public fields are filled either directly or from a SpiderCard XML
 * element. In the XML path, each child tag is used only when it holds exactly one text node.
 * Otherwise the field keeps its default, 0 for ints and null for strings, so missing tags are not
 * an error.
 */
package com.rennemex.qms.fabric;

import com.rennemex.util.xml.XmlTag;
import com.rennemex.util.xml.XmlText;

import java.io.IOException;

public
class FCSwitchFileEntry
{

	public int slot;
	public String vendor;
	public String switchName;
	public String ipAddress;
	public String wwn;
	public int domainId;

	public FCSwitchFileEntry()
	{
	}

	public FCSwitchFileEntry( XmlTag element ) throws IOException
	{
		XmlTag slotTag = element.getElement("Slot");
		if ((slotTag != null) &&
		    (slotTag.elementList.size() == 1) &&
		    (slotTag.getElementAt(0) instanceof XmlText)) {
		  XmlText xmlText = (XmlText) slotTag.getElementAt(0);
		  try {
			  // Radix 16, so "1a" gives 26. A prefixed value such as "0x1a" throws and becomes the
			  // IOException below.
			  slot = Integer.parseInt(xmlText.textString, 16);
		  }
		  catch(NumberFormatException e) {
		  	throw new IOException("failed parsing <Slot> tag");
		  }
		}

		XmlTag vendorTag = element.getElement("Vendor");
		if ((vendorTag != null) &&
		    (vendorTag.elementList.size() == 1) &&
		    (vendorTag.getElementAt(0) instanceof XmlText)) {
			XmlText xmlText = (XmlText) vendorTag.getElementAt(0);
			vendor = xmlText.textString;
		}

		XmlTag nameTag = element.getElement("SwitchName");
		if ((nameTag != null) &&
		    (nameTag.elementList.size() == 1) &&
		    (nameTag.getElementAt(0) instanceof XmlText)) {
			XmlText xmlText = (XmlText) nameTag.getElementAt(0);
			switchName = xmlText.textString;
		}

		XmlTag ipAddressTag = element.getElement("IpAddress");
		if ((ipAddressTag != null) &&
		    (ipAddressTag.elementList.size() == 1) &&
		    (ipAddressTag.getElementAt(0) instanceof XmlText)) {
			XmlText xmlText = (XmlText) ipAddressTag.getElementAt(0);
			ipAddress = xmlText.textString;
		}

		XmlTag wwnTag = element.getElement("WWN");
		if ((wwnTag != null) &&
		    (wwnTag.elementList.size() == 1) &&
		    (wwnTag.getElementAt(0) instanceof XmlText)) {
			XmlText xmlText = (XmlText) wwnTag.getElementAt(0);
			wwn = xmlText.textString;
		}

		XmlTag domainIdTag = element.getElement("DomainId");
		if ((domainIdTag != null) &&
		    (domainIdTag.elementList.size() == 1) &&
		    (domainIdTag.getElementAt(0) instanceof XmlText)) {
			XmlText xmlText = (XmlText) domainIdTag.getElementAt(0);
			try {
				// Decimal, unlike the slot above, so "1a" fails here.
				domainId = Integer.parseInt(xmlText.textString);
			}
			catch (NumberFormatException e) {
				throw new IOException("failed parsing <DomainId> tag");
			}
		}
	}
}
