/*
 * Converts a fabric's zoning model (Zones) to and from an XML file. Loading parses the file, looks
 * for the ZoningConfiguration element, clears the model and rebuilds it in three passes: aliases,
 * then zones, then zone sets. That order matters because zone members marked as aliases are looked
 * up by name, and zone set members are found by zone name. Saving builds the same element tree
 * from the model in the same order, with a Version element, and writes it after an XML
 * declaration. Limits on the model are switched off for the whole rebuild and switched back on
 * even when parsing throws.
 */
package com.rennemex.device.fcfabric.zoning;

import com.rennemex.util.Xml;
import com.rennemex.util.XmlDocument;
import com.rennemex.util.xml.XmlAttribute;
import com.rennemex.util.xml.XmlPI;
import com.rennemex.util.xml.XmlTag;
import com.rennemex.util.xml.XmlText;

import java.io.IOException;

public class ZoningFile
{
	/**
	 * The instance methods parse and save both work on this model; the static methods take the
	 * model as a parameter instead.
	 */
	public ZoningFile(Zones zones)
	{
		this.zones = zones;
	}
	/**
	 * The only version a load accepts, and the one save writes; a readable Version with any other
	 * number aborts the load.
	 */
	public static final int DEFAULT_VERSION = 1;
	Zones zones;
	public void parse(String fn) throws IOException, ZoningFileException
	{
		XmlDocument doc;
		try
		{
			doc = Xml.parse(fn);
		}
		catch (IOException e)
		{
			// The new exception names the file but keeps none of the details from Xml.parse.
			throw new IOException( "failed parsing \"" + fn + "\"" );
		}
		
		// A document without this root is rejected before the model is cleared or its limits
		// change.
		XmlTag tag = doc.getElement( "ZoningConfiguration" );
		if (tag == null)	
			throw new IOException( "failed parsing <Zoning Configuration> tag" );

		// Limits are turned off so a saved configuration can load in full. They are turned back on
		// however the load ends.
		zones.setLimitsEnforced(false);
		try 
		{
			parseZoningConfigTag( tag, zones);
		}
		finally
		{
			zones.setLimitsEnforced(true);
		}
	}
	/**
	 * The model is cleared first and filled as parsing goes on, so an exception partway through
	 * leaves only the entries created before the failure.
	 */
	public static void parseZoningConfigTag( XmlTag tag, Zones zones ) throws IOException, ZoningFileException
	{
		zones.clearZones();
		XmlTag tmpTag;
		XmlTag xt = tag;

		XmlAttribute xattr;

		// version
		tmpTag = xt.getElement( "Version" );
		// Version is optional: a missing tag, more than one child, or a non-text child skips the
		// check entirely.
		if (tmpTag != null)
		{
			if (tmpTag.elementList.size() == 1 )
			{
				if (tmpTag.getElementAt(0) instanceof XmlText)
				{
					XmlText xtext = (XmlText) tmpTag.getElementAt(0);
					int version = 0;
					try
					{
						version = Integer.parseInt( xtext.textString );
					}
					catch (NumberFormatException e)
					{
						throw new IOException( "failed parsing <Version> tag" );
					}
					if (version != DEFAULT_VERSION )
					{
						throw new IOException( "unrecognized version (" + version + ")");
					}
				}
			}
		}

		// create Zone Aliases...
		tmpTag = tag.getElement( "ZoneAlias" );
		while (tmpTag != null)
		{
			xattr = tmpTag.getAttribute( "name" );
			if (xattr == null)
				throw new IOException( "failed parsing <ZoneSet> tag" );
			// A null result from the model is reported as a ZoningFileException, not as an
			// IOException, to keep file-format errors apart from model refusals.
			Zone alias = zones.createZoneAlias((String)xattr.getValue()); 
			if (alias == null)
				throw new ZoningFileException( "unable to create alias " + (String)xattr.getValue() );

			// create alias members for this Zone Alias...
			XmlTag memberTag = tmpTag.getElement( "ZoneAliasMember" );
			while (memberTag != null)
			{
				XmlText memberName = (XmlText) memberTag.getElementAt(0);
				if (memberName== null)
					throw new IOException( "failed parsing <ZoneMember> tag" );
				String memberNameString = memberName.textString;
				// Alias members are always created from their text; an alias never contains
				// another alias here.
				ZoneMember member = zones.createZoneMember(memberNameString);
				if (member== null)
					throw new ZoningFileException( "unable to create member " + memberNameString );
				alias.addMember(member);
				memberTag = tmpTag.getNextElement(memberTag);
			}
			tmpTag = tag.getNextElement(tmpTag);
		}	
		// create Zones...
		tmpTag = tag.getElement( "Zone" );
		while (tmpTag != null)
		{
			xattr = tmpTag.getAttribute( "name" );
			if (xattr == null)
				throw new IOException( "failed parsing <Zone> tag" );
			Zone zone = zones.createZone((String)xattr.getValue()); 
			if (zone == null)
				throw new ZoningFileException( "unable to create zone " + (String)xattr.getValue() );
			// set type
			xattr = tmpTag.getAttribute( "type" );
			if (xattr != null)
			{
				// The type must be a decimal integer, for example type="2" sets type 2; other text
				// throws an unchecked NumberFormatException.
				zone.setZoneType(Integer.parseInt((String)xattr.getValue()));
			}
			// create zone members for this Zone...
			XmlTag memberTag = tmpTag.getElement( "ZoneMember" );
			while (memberTag != null)
			{
				XmlText memberName = (XmlText) memberTag.getElementAt(0);
				if (memberName== null)
					throw new IOException( "failed parsing <ZoneMember> tag" );
				String memberNameString = memberName.textString;
					
				ZoneMember member = null;
				// Only the presence of the Alias attribute is checked, and its value is ignored;
				// the text must name an alias already created in the alias pass, or the lookup
				// returns null.
				if ( memberTag.getAttribute("Alias") != null)
					member = zones.findZoneAlias(memberNameString);
				else
					member = zones.createZoneMember(memberNameString);
				if (member== null)
					throw new ZoningFileException( "unable to create zone member " + memberNameString );
				zone.addMember(member);
				memberTag = tmpTag.getNextElement(memberTag);
			}
			tmpTag = tag.getNextElement(tmpTag);
		}
		
		// create ZoneSets...
		tmpTag = tag.getElement( "ZoneSet" );
		while (tmpTag != null)
		{
			xattr = tmpTag.getAttribute( "name" );
			if (xattr == null)
				throw new IOException( "failed parsing <ZoneSet> tag" );
			ZoneSet zoneSet = zones.createZoneSet((String)xattr.getValue()); 
			if (zoneSet == null)
				throw new ZoningFileException( "unable to create zone set " + (String)xattr.getValue() );
			// Only the exact string "T" activates a set; "F" or any other value leaves it as it
			// is.
			if (tmpTag.getAttribute("active").getValue().equals(new String("T")))
			{
				zones.setActiveZoneSet(zoneSet);
			}
			// add to zone set's zone list
			XmlTag zoneAdd = tmpTag.getElement( "ZoneSetMember" );
			while (zoneAdd != null)
			{
				XmlText zoneName = (XmlText) zoneAdd.getElementAt(0);
				if (zoneName== null)
					throw new IOException( "failed parsing <ZoneSetMember> tag" );
				String zoneNameString = zoneName.textString;
					
				// Zone set members refer to existing zones and never create them, so a name
				// missing from the zone pass fails the load.
				Zone zone = zones.findZone(zoneNameString);
				if (zone == null)
					throw new ZoningFileException( "unable to create zone member " + zoneNameString );
				zoneSet.addZone(zone);
				zoneAdd = tmpTag.getNextElement(zoneAdd);
			}
			tmpTag = tag.getNextElement(tmpTag);
		}	
	}
	public void save(String fileName) throws IOException 
	{
		XmlDocument d = new XmlDocument();
		// The declaration is added as a processing instruction because the document tree has no
		// separate header field.
		d.piList.addElement(new XmlPI( "xml version=\"1.0\" encoding=\"UTF-8\""));
		// create the zoning configuration root tag...
		XmlTag root = getZoningConfigTag(zones);
		d.add(root);
		Xml.format(d, fileName, "");
		return;
	}
	/**
	 * Writes elements in the order parse reads them, so a saved file loads back into an equivalent
	 * model.
	 */
	public static XmlTag getZoningConfigTag( Zones zones)
	{
		XmlTag rootTag = new XmlTag("ZoningConfiguration");
		XmlTag tag;
		
		// version
		tag = new XmlTag("Version");
		tag.addText(Integer.toString(DEFAULT_VERSION));
		rootTag.add(tag);

		// Zone Aliases
		ZoneAlias zoneAlias = zones.getFirstZoneAlias();
		while (zoneAlias!=null)
		{
			tag = new XmlTag("ZoneAlias");
			tag.addAttribute( new XmlAttribute("name", zoneAlias.getName()));
			// for each of this alias's members, add them
			for (ZoneMember member = zoneAlias.getFirstMember();  
					member != null;   member = zoneAlias.getNextMember(member) )
			{
				XmlTag tagZoneMember = new XmlTag("ZoneAliasMember");
				tagZoneMember.addText( member.getMemberStorageString());
				tag.add(tagZoneMember);
			}
				
			rootTag.add(tag);
			zoneAlias = zones.getNextZoneAlias(zoneAlias);
		}
		// Zones
		for (Zone zone = zones.getFirstZone(); zone != null; zone = zones.getNextZone(zone))
		{		
			tag = new XmlTag("Zone");
			tag.addAttribute( new XmlAttribute("name", zone.getName()));
			// The type is written in decimal, for example 2 becomes "2", matching the
			// Integer.parseInt call on load.
			tag.addAttribute( new XmlAttribute("type",	Integer.toString(zone.getZoneType()) ));
			// for each of this zone's members, add them
			for (ZoneMember member = zone.getFirstMember();  
					member != null;   member = zone.getNextMember(member) )
			{
				XmlTag tagZoneMember = new XmlTag("ZoneMember");
				// Alias members get an Alias attribute so that a later load resolves them with
				// findZoneAlias instead of creating a plain member.
				if (member instanceof com.rennemex.device.fcfabric.zoning.ZoneAlias)
					tagZoneMember.addAttribute( new XmlAttribute("Alias", member.getMemberStorageString() ));
				tagZoneMember.addText( member.getMemberStorageString());
				tag.add(tagZoneMember);
			}
				
			rootTag.add(tag);
		}
				
		// Zone Sets
		for (ZoneSet zoneSet = zones.getFirstZoneSet(); zoneSet != null; zoneSet = zones.getNextZoneSet(zoneSet))
		{
			tag = new XmlTag("ZoneSet");
			tag.addAttribute( new XmlAttribute("name", zoneSet.getName() ));
			// The T and F values match the exact "T" comparison in parse.
			tag.addAttribute( new XmlAttribute("active",
						zoneSet.getActive() ? "T" : "F"  ));
			
			Zone zone = zoneSet.getFirstZone();
			while (zone != null)
			{
				XmlTag tagZoneSetMember = new XmlTag("ZoneSetMember");
				// Zone sets store only zone names; parse resolves them against the zones written
				// above.
				tagZoneSetMember.addText( zone.getName() );
				tag.add(tagZoneSetMember);
				zone = zoneSet.getNextZone(zone);
			}
			
			rootTag.add(tag);
		}
		return rootTag;
	}


}
