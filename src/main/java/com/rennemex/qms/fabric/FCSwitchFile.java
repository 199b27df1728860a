/*
 * Loads and stores a list of spider card entries in one XML file, always CONFIG_FILE inside
 * CONFIG_DIR. parse replaces the list with one FCSwitchFileEntry per SpiderCard element and checks
 * the optional Version tag. save creates the directory if needed and writes the version and every
 * entry back in the same tag layout. The slot is written in hex to match the hex parse in
 * FCSwitchFileEntry.
 */
package com.rennemex.qms.fabric;

import com.rennemex.util.Xml;
import com.rennemex.util.XmlDocument;
import com.rennemex.util.xml.XmlPI;
import com.rennemex.util.xml.XmlTag;
import com.rennemex.util.xml.XmlText;

import java.io.File;
import java.io.IOException;
import java.util.Vector;

// class to store IP addresses of spider cards with domain ids

public
class FCSwitchFile
{
	public static final int DEFAULT_VERSION			= 1;

    public static final String CONFIG_DIR			= "C:/fc_switch";
    public static final String CONFIG_FILE			= "FCSwitchQ.xml";

	// data for each instance of an FCSwitchFile
	int version;
	/**
	 * Holds FCSwitchFileEntry objects only, since save casts every element to that type.
	 */
	Vector spiderCardList = new Vector();


	public FCSwitchFile() {
		version = DEFAULT_VERSION;
	}


// parse an FCSwitchFile

	public void parse() throws IOException {
		String fileName = CONFIG_DIR + "/" + CONFIG_FILE;

		XmlDocument document;

		// The list is cleared before reading. On a failure the list is left empty, or holds only
		// the entries read before the failing one.
		spiderCardList = new Vector();

		// read the file

		try {
			document = Xml.parse(fileName);
		}
		catch (IOException ie) {
			// The parser's own message is replaced by one that names the file.
			throw new IOException("failed parsing \"" + fileName + "\"");
		}

		XmlTag fcSwitchTag;

		fcSwitchTag = document.getElement("SpiderConfiguration");
		if (fcSwitchTag == null) throw new IOException("failed parsing <SpiderConfiguration> tag");

		XmlTag versionTag = fcSwitchTag.getElement("Version");

		// Version is optional. If the tag is missing or is not a single text child, version keeps
		// its current value, which is DEFAULT_VERSION on a fresh instance. Only version 1 is
		// accepted.
		if ( (versionTag != null) &&
			 (versionTag.elementList.size() == 1) &&
			 (versionTag.getElementAt(0) instanceof XmlText) ) {
			XmlText xmlText = (XmlText) versionTag.getElementAt(0);
			try {
				version = Integer.parseInt(xmlText.textString);
			}
			catch (NumberFormatException e) {
				throw new IOException("failed parsing <Version> tag");
			}

			// check for unrecognized version

			if (version != DEFAULT_VERSION)
				throw new IOException("unrecognized version (" + version + ")");
		}

		// get the spider card data

		XmlTag spiderCardTag;

		// Walks the SpiderCard elements from the first one onward. An IOException from any entry
		// stops the loop and propagates.
		for (spiderCardTag = fcSwitchTag.getElement("SpiderCard");
			spiderCardTag != null;
			spiderCardTag = fcSwitchTag.getNextElement(spiderCardTag)) {
			FCSwitchFileEntry fcSwitchFileEntry = new FCSwitchFileEntry(spiderCardTag);
			spiderCardList.addElement(fcSwitchFileEntry);
		}
	}

	public
	boolean defaultConfigDirectoryExists()
	{
		File file;

		try
		{
			file = new File( CONFIG_DIR );
			// A path that exists but is a plain file also yields false.
			if ( file.exists() && file.isDirectory() )
			{
				return true;
			}
			else
			{
				return false;
			}
		}
		catch( Exception ex ) {  }

		return false;

	}  // defaultConfigDirectoryExists() end.


	public
	String getDefaultConfigDirectory()
	{
		return CONFIG_DIR;
	}


	public
	boolean configDirectoryExists( String path )
	{
		File file;

		try
		{
			file = new File( path );
			if ( file.exists() && file.isDirectory() )
			{
				return true;
			}
			else
			{
				return false;
			}
		}
		catch( Exception ex ) {  }

		return false;

	}  // configDirectoryExists() end.

// write an FCSwitchFile

	public void save() throws IOException {
		XmlDocument document = new XmlDocument();
		document.piList.addElement(new XmlPI("xml version=\"1.0\" encoding=\"UTF-8\""));
		String fileName = CONFIG_DIR + "/" + CONFIG_FILE;

		String directory = CONFIG_DIR;
		File dirFile = new File(directory);
		if (!dirFile.exists()) {
			// mkdir creates only the last path component, so it fails if the parent is missing.
			if (!dirFile.mkdir())
				throw new IOException("Failed creating directory "+CONFIG_DIR);
		} else if (!dirFile.isDirectory())
              throw new IOException(CONFIG_DIR+" exists and is not a directory");

        XmlTag fcSwitchTag = new XmlTag( "SpiderConfiguration" );
		document.add(fcSwitchTag);

		XmlTag versionTag = new XmlTag("Version");
		versionTag.addText(Integer.toString(version));
		fcSwitchTag.add(versionTag);

		for (int i = 0; i < spiderCardList.size(); i++) {
			FCSwitchFileEntry fcSwitchFileEntry = (FCSwitchFileEntry) spiderCardList.elementAt(i);
			XmlTag spiderCardTag = new XmlTag("SpiderCard");

			XmlTag slotTag = new XmlTag("Slot");
			// Written in hex so the entry constructor can read it back with radix 16; for example,
			// slot 26 is stored as "1a".
			slotTag.addText(Integer.toHexString(fcSwitchFileEntry.slot));
			spiderCardTag.add(slotTag);

			XmlTag vendorTag = new XmlTag("Vendor");
			vendorTag.addText(fcSwitchFileEntry.vendor);
			spiderCardTag.add(vendorTag);

			XmlTag switchNameTag = new XmlTag("SwitchName");
			switchNameTag.addText(fcSwitchFileEntry.switchName);
			spiderCardTag.add(switchNameTag);

			XmlTag ipAddressTag = new XmlTag("IpAddress");
			ipAddressTag.addText(fcSwitchFileEntry.ipAddress);
			spiderCardTag.add(ipAddressTag);

			XmlTag wwnTag = new XmlTag("WWN");
			wwnTag.addText(fcSwitchFileEntry.wwn);
			spiderCardTag.add(wwnTag);

			XmlTag domainTag = new XmlTag("DomainId");
			// Domain id is written in decimal, matching the decimal parse on load.
			domainTag.addText(Integer.toString(fcSwitchFileEntry.domainId));
			spiderCardTag.add(domainTag);

			fcSwitchTag.add(spiderCardTag);
		}
		Xml.format(document, fileName);
	}
}
