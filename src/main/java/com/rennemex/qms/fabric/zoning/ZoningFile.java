/*
 * Reads and writes a fabric zoning configuration as XML, moving it between an XML tree and the
 * Zones object given to the constructor. parse loads a file and hands its ZoningConfiguration
 * element to parseZoningConfigTag, which clears the Zones and rebuilds it. save asks
 * getZoningConfigTag for the same structure and writes it out. Both directions use the order
 * Version, ZoneAlias, Zone, ZoneSet, because members refer to earlier entries by name: zones can
 * name aliases, and zone sets name zones. The two static methods work on any Zones without needing
 * a ZoningFile instance.
 */
package com.rennemex.qms.fabric.zoning;

import com.rennemex.device.fcfabric.zoning.Zone;
import com.rennemex.device.fcfabric.zoning.ZoneAlias;
import com.rennemex.device.fcfabric.zoning.ZoneMember;
import com.rennemex.device.fcfabric.zoning.ZoneSet;
import com.rennemex.device.fcfabric.zoning.Zones;
import com.rennemex.util.XmlDocument;
import com.rennemex.util.xml.XmlAttribute;
import com.rennemex.util.xml.XmlPI;
import com.rennemex.util.xml.XmlTag;
import com.rennemex.util.xml.XmlText;

public class ZoningFile
{
	/**
	 * This is the only version parseZoningConfigTag accepts, and the one getZoningConfigTag always
	 * writes.
	 */
	public static final int DEFAULT_VERSION = 1;

	/**
	 * The caller's Zones object, stored by reference, so parse changes it in place and save writes
	 * out its current state.
	 */
	Zones zones;

	public ZoningFile(Zones zones)
	{
		this.zones = zones;
	}

	/**
	 * Loads fn as XML and fills zones from its ZoningConfiguration element; an I/O failure while
	 * reading is rethrown with a message that names the file.
	 */
	public void parse(String fn) throws java.io.IOException, ZoningFileException
	{
		XmlDocument doc = null;
		try
		{
			doc = com.rennemex.util.Xml.parse(fn);
		}
		catch (java.io.IOException e)
		{
			throw new java.io.IOException("failed parsing \"" + fn + "\"");
		}

		// A document without a ZoningConfiguration element is rejected before zones is touched, so
		// the existing zoning stays as it was.
		XmlTag ZoningConfigTag = doc.getElement("ZoningConfiguration");
		if (ZoningConfigTag == null)
			throw new java.io.IOException("failed parsing <Zoning Configuration> tag");

		parseZoningConfigTag(ZoningConfigTag, zones);
	}

	/**
	 * Replaces the contents of zones with what the tag describes. Because zones is cleared first,
	 * an exception part way through leaves it holding only what was built up to that point.
	 */
	public static void parseZoningConfigTag(XmlTag ZoningConfigTag, Zones zones)
		throws java.io.IOException, ZoningFileException
	{
		XmlTag z;
		XmlTag zoningtag;

		zones.clearZones();

		// Version Element
		z = ZoningConfigTag.getElement("Version");
		// The Version element is optional and is ignored if it holds anything other than a single
		// text child; when it is read, only the number 1 is accepted.
		if ((z != null) && (z.elementList.size() == 1)
			&& (z.getElementAt(0) instanceof com.rennemex.util.xml.XmlText))
		{
			int version = 0;
			XmlText xttext = (XmlText) z.getElementAt(0);
			try
			{
				version = Integer.parseInt(xttext.textString);
			}
			catch (NumberFormatException e)
			{
				throw new java.io.IOException("failed parsing <Version> tag");
			}
			switch (version)
			{
				case 1:
					break;
				default:
					throw new java.io.IOException("unrecognized version ("
						+ version + ")");
			}
		}

		// Get all ZoneAlias Elements
		for ( zoningtag = ZoningConfigTag.getElement("ZoneAlias");
			zoningtag != null;
			zoningtag = ZoningConfigTag.getNextElement(zoningtag) )
		{
			XmlAttribute xtattr = zoningtag.getAttribute("name");
			if (xtattr == null)
				throw new java.io.IOException("failed parsing <ZoneSet> tag");

			// A null from createZoneAlias is reported as ZoningFileException, which keeps content
			// errors apart from malformed XML, reported as IOException.
			Zone zonealias = zones.createZoneAlias(
				(String) xtattr.getValue());
			if (zonealias == null)
			{
				throw new ZoningFileException("unable to create alias "
					+ (String) xtattr.getValue());
			}

			for ( z = zoningtag.getElement("ZoneAliasMember");
				z != null;
				z = zoningtag.getNextElement(z) )
			{
				// Each member is taken from the first child of its tag, and the cast requires that
				// child to be text.
				XmlText xttext = (XmlText) z.getElementAt(0);
				if (xttext == null)
				{
					throw new java.io.IOException(
						"failed parsing <ZoneMember> tag");
				}
				String data = xttext.textString;
				ZoneMember member = zones.createZoneMember(data);
				if (member == null)
				{
					throw new ZoningFileException("unable to create member "
						+ data);
				}
				zonealias.addMember(member);
			}
		}

		// Get all Zone Elements
		for ( zoningtag = ZoningConfigTag.getElement("Zone");
			zoningtag != null;
			zoningtag = ZoningConfigTag.getNextElement(zoningtag) )
		{
			XmlAttribute xtattr = zoningtag.getAttribute("name");
			if (xtattr == null)
				throw new java.io.IOException("failed parsing <Zone> tag");

			Zone zone = zones.createZone((String) xtattr.getValue());
			if (zone == null)
			{
				throw new ZoningFileException("unable to create zone "
					+ (String) xtattr.getValue());
			}

			// type is optional; without it the zone keeps whatever type createZone gave it.
			xtattr = zoningtag.getAttribute("type");
			if (xtattr != null)
			{
				int zoneType = Integer.parseInt((String) xtattr.getValue());
				zone.setZoneType(zoneType);
			}

			for ( z = zoningtag.getElement("ZoneMember");
				z != null;
				z = zoningtag.getNextElement(z) )
			{
				XmlText xttext = (XmlText) z.getElementAt(0);
				if (xttext == null)
				{
					throw new java.io.IOException(
						"failed parsing <ZoneMember> tag");
				}
				String data = xttext.textString;
				ZoneMember member;
				// Only the presence of the Alias attribute matters, not its value. When it is
				// present, the tag text is looked up as the name of an alias created by the
				// ZoneAlias loop above instead of being made into a new member. For example,
				// <ZoneMember Alias="x">hostA</ZoneMember> adds the alias named hostA.
				if (z.getAttribute("Alias") != null)
				{
					member = zones.findZoneAlias(data);
				}
				else
				{
					member = zones.createZoneMember(data);
				}
				if (member == null)
				{
					throw new ZoningFileException(
						"unable to create zone member " + data);
				}
				zone.addMember(member);
			}
		}

		// Get all ZoneSet Elements
		for ( zoningtag = ZoningConfigTag.getElement("ZoneSet");
			zoningtag != null;
			zoningtag = ZoningConfigTag.getNextElement(zoningtag) )
		{
			// Get all name Attribute
			XmlAttribute xtattr = zoningtag.getAttribute("name");
			if (xtattr == null)
				throw new java.io.IOException("failed parsing <ZoneSet> tag");

			ZoneSet zs = zones.createZoneSet((String) xtattr.getValue());
			if (zs == null)
			{
				throw new ZoningFileException("unable to create zone set "
					+ (String) xtattr.getValue());
			}

			// Get active attribute
			xtattr = zoningtag.getAttribute("active");
			// Only the exact value T activates the set; F, any other value, or a missing attribute
			// leaves the active zone set unchanged.
			if (xtattr != null)
			{
				Object activestr = xtattr.getValue();
				if (activestr.equals(new String("T")))
					zones.setActiveZoneSet(zs); // activate zone set
			}

			// Get Member Zone Elements
			for (z = zoningtag.getElement("ZoneSetMember"); z != null;
				z = zoningtag.getNextElement(z))
			{
				XmlText xttext = (XmlText) z.getElementAt(0);
				if (xttext == null)
					throw new java.io.IOException(
						"failed parsing <ZoneSetMember> tag");

				String data = xttext.textString;
				// Zone set members can only name zones already created by the Zone loop; an
				// unknown name stops the parse.
				Zone zone = zones.findZone(data);
				if (zone == null)
				{
					throw new ZoningFileException("unable to create zone member "
						+ data);
				}
				zs.addZone(zone);
			}
		}
	}

	/**
	 * Writes the current zones to fn as an XML document whose first item is a UTF-8 XML
	 * declaration.
	 */
	public void save(String fn) throws java.io.IOException
	{
		XmlDocument zoningcfg = new XmlDocument();
		XmlPI xpi = new XmlPI("xml version=\"1.0\" encoding=\"UTF-8\"");
		zoningcfg.piList.addElement(xpi);
		XmlTag zoningconfigtag = getZoningConfigTag(zones);
		zoningcfg.add(zoningconfigtag);
		com.rennemex.util.Xml.format(zoningcfg, fn);
	}

	/**
	 * Builds the element that parseZoningConfigTag expects, in the same section order, so a saved
	 * file can be read back by parse.
	 */
	public static XmlTag getZoningConfigTag(Zones zones)
	{
		ZoneAlias zonealias;
		Zone zone;
		ZoneSet zoneset;
		XmlTag zonealiastag;
		XmlTag zonetag;
		XmlTag zonesettag;

		XmlTag zoningconfigtag = new XmlTag("ZoningConfiguration");

		XmlTag xtversion = new XmlTag("Version");
		xtversion.addText(Integer.toString(DEFAULT_VERSION));
		zoningconfigtag.add(xtversion);

		// add Zone alias tags
		for ( zonealias = zones.getFirstZoneAlias();
			zonealias != null;
			zonealias = zones.getNextZoneAlias(zonealias) )
		{
			zonealiastag = new XmlTag("ZoneAlias");
			XmlAttribute xtattr = new XmlAttribute("name", zonealias.getName());
			zonealiastag.addAttribute(xtattr);

			ZoneMember zonemember;
			for ( zonemember = zonealias.getFirstMember();
				zonemember != null;
				zonemember = zonealias.getNextMember(zonemember) )
			{
				XmlTag zmembertag = new XmlTag("ZoneAliasMember");
				zmembertag.addText(zonemember.getMemberStorageString());
				zonealiastag.add(zmembertag);
			}

			zoningconfigtag.add(zonealiastag);
		}

		// add Zone tags
		for ( zone = zones.getFirstZone();
			zone != null;
			zone = zones.getNextZone(zone) )
		{
			zonetag = new XmlTag("Zone");
			XmlAttribute xtattr = new XmlAttribute("name", zone.getName());
			zonetag.addAttribute(xtattr);
			// The type is always written, so reading the file back restores it through
			// setZoneType.
			xtattr = new XmlAttribute("type", Integer.toString(zone
				.getZoneType()));
			zonetag.addAttribute(xtattr);

			ZoneMember zonemember;
			for ( zonemember = zone.getFirstMember();
				zonemember != null;
				zonemember = zone.getNextMember(zonemember) )
			{
				XmlTag zmembertag = new XmlTag("ZoneMember");
				// For an alias member, the Alias attribute is what makes parse resolve the text
				// with findZoneAlias. Its value repeats the text, but only its presence is read
				// back.
				if (zonemember instanceof ZoneAlias)
				{
					xtattr = new XmlAttribute("Alias",
						zonemember.getMemberStorageString());
					zmembertag.addAttribute(xtattr);
				}
				zmembertag.addText(zonemember.getMemberStorageString());
				zonetag.add(zmembertag);
			}

			zoningconfigtag.add(zonetag);
		}

		// add ZoneSet tags
		for ( zoneset = zones.getFirstZoneSet();
			zoneset != null;
			zoneset = zones.getNextZoneSet(zoneset) )
		{
			zonesettag = new XmlTag("ZoneSet");
			XmlAttribute xtattr = new XmlAttribute("name", zoneset.getName());
			zonesettag.addAttribute(xtattr);
			// Written as T or F; parse acts only on T.
			xtattr = new XmlAttribute("active", zoneset.getActive() ? "T"
				: "F");
			zonesettag.addAttribute(xtattr);

			for ( zone = zoneset.getFirstZone();
				zone != null;
				zone = zoneset.getNextZone(zone) )
			{
				XmlTag zonetag2 = new XmlTag("ZoneSetMember");
				// Set members are stored by zone name, matching the findZone lookup in parse.
				zonetag2.addText(zone.getName());
				zonesettag.add(zonetag2);
			}
			zoningconfigtag.add(zonesettag);
		}
		return zoningconfigtag;
	}

}
