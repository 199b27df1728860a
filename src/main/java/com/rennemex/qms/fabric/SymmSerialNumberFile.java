/*
 * Loads the serial-number configuration from a fixed XML path at construction and leaves the
 * results in the two public int fields. The document must contain a SpiderConfiguration element.
 * Its SerialNumber child is required, and its Version child is optional but must equal 1 when
 * present. Every failure surfaces as an IOException, so a constructed object always holds a parsed
 * serial number.
 */
package com.rennemex.qms.fabric;

import com.rennemex.util.Xml;
import com.rennemex.util.XmlDocument;
import com.rennemex.util.xml.XmlTag;
import com.rennemex.util.xml.XmlText;

import java.io.IOException;

/**
 * This class parses the SymmSerialNumber.xml file and reads the
 * version and serial number from it.
 */
public class SymmSerialNumberFile
{
	public int version;
	public int serialNumber;

	public SymmSerialNumberFile() throws IOException
	{
		XmlDocument configXML = null;
		XmlTag spiderConfig;
		String fileName = "C:/fc_switch/SymmSerialNumber.xml";

		try {
			configXML = Xml.parse(fileName);
		}
		catch (IOException e) {
			// The parser's own exception is replaced, so only the file name reaches the caller.
			throw new IOException("failed parsing \"" + fileName
								  + "\"");
		}
		
		spiderConfig = configXML.getElement("SpiderConfiguration");
		if (spiderConfig == null)
			throw new IOException("failed parsing <SpiderConfiguration> tag");

		XmlTag versionTag = spiderConfig.getElement("Version");
		// A Version element that is absent, empty or has mixed content is skipped rather than
		// rejected, leaving version at 0; only a single text child that is non-numeric or not 1
		// fails.
		if ((versionTag != null)
				&& (versionTag.elementList.size() == 1)
				&& (versionTag.getElementAt(0) instanceof XmlText)) {
			XmlText versionText = (XmlText) versionTag.getElementAt(0);
			try {
				version = Integer.parseInt(versionText.textString);
			}
			catch(java.lang.NumberFormatException e) {
				throw new IOException("failed parsing <Version> tag");
			}
			if (version != 1) {
				throw new IOException("unrecognized version ("
									  + version +")");
			} 
		}    

		XmlTag serialNumber = spiderConfig.getElement("SerialNumber");
		// Unlike Version, a missing or malformed SerialNumber fails, falling through to the else
		// branch below.
		if ((serialNumber != null)
				&& (serialNumber.elementList.size() == 1)
				&& (serialNumber.getElementAt(0) instanceof XmlText)) {
			XmlText serialNumberText = (XmlText)
				serialNumber.getElementAt(0);
			try {
				this.serialNumber =
					Integer.parseInt(serialNumberText.textString);
			}
			catch(java.lang.NumberFormatException e) {
				throw new IOException("failed parsing <SerialNumber> tag");
			}
		} else
			throw new IOException("failed parsing <SerialNumber> tag");
	}
}
