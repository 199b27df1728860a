package com.rennemex.device.fcfabric.util;

import com.rennemex.device.fcfabric.event.ChassisEventHandler;
import com.rennemex.device.fcfabric.util.messages.UtilAgent;
import com.rennemex.device.fcfabric.util.messages.UtilEventListener;
import com.rennemex.device.fcfabric.util.messages.UtilMessage;
import com.rennemex.device.fcfabric.util.messages.UtilMsgGetActiveZoneSet;
import com.rennemex.device.fcfabric.util.messages.UtilMsgGetZoneMembers;
import com.rennemex.device.fcfabric.util.messages.UtilMsgGetZoneSetList;
import com.rennemex.device.fcfabric.util.messages.UtilMsgGetZonesInAZoneSet;
import com.rennemex.device.fcfabric.util.messages.UtilMsgGetZoningConfig;
import com.rennemex.device.fcfabric.zoning.Zone;
import com.rennemex.device.fcfabric.zoning.ZoneMember;
import com.rennemex.device.fcfabric.zoning.ZoneSet;
import com.rennemex.device.fcfabric.zoning.Zones;
import com.rennemex.device.fcfabric.zoning.ZoningConfig;
import com.rennemex.util.FabricUtilities;
import com.rennemex.util.Trace;

/**
 * Loads the switch zoning as a chain of util requests, each reply sending the next: zone set
 * names, the zones of each set, the members of each zone, the active zone set, then the zoning
 * config. Results are built in tempEportZoningDB and only published to eportZoningDB when the load
 * finishes or is cancelled.
 */
public class SanboxZoningUtilLoad implements UtilEventListener
{
	//
	// This class contains the methods for zoning when using the
	// util interface
	//
	//
	// Sanbox
	//
	UtilAgent utilAgent;
	SanboxUtil sanbox;
	
	//
	// Receives the chassis events
	//
	ChassisEventHandler eventHandler;
	
	//
	// Zone database and its sizes.
	//
	private static final int MAX_ZONE_SETS = 4;
	private static final int MAX_ZONE_ALIASES = 0;
	private static final int MAX_ZONES = 256;
	private static final int MAX_ZONE_MEMBERS = 2000;
	Zones tempEportZoningDB = new Zones(MAX_ZONE_SETS, MAX_ZONE_ALIASES, 
			MAX_ZONES, MAX_ZONE_MEMBERS);
	/**
	 * Both fields start on the same empty database, so getZones never returns null before the
	 * first load.
	 */
	Zones eportZoningDB = tempEportZoningDB;
	
	//
	// Load state while reading the zoning
	//
	private static final int E_PORT_ZONING_STATE_IDLE = 0;
	private static final int E_PORT_ZONING_STATE_LOADING = 1;
	private int eportZoningState = E_PORT_ZONING_STATE_IDLE;

	//
	// This class will handle load the eport zoning
	//
	SanboxZoningUtilLoad(UtilAgent utilAgent, SanboxUtil sanbox, 
			ChassisEventHandler eventHandler)
	{
		this.utilAgent = utilAgent;
		this.sanbox = sanbox;
		this.eventHandler = eventHandler;
	}
	
	//
	// Get the current database.
	//
	public Zones getZones()
	{
		return eportZoningDB;
	}

	public Zones getActiveZones()
	{
		return eportZoningDB;
	}

	public void receiveMessage(UtilMessage msg)
	{
		if (msg instanceof UtilMsgGetZoneSetList)
		{
			//
			// Get each zone set
			//
			Trace.traceAt(500, "received UtilMsgGetZoneSetList msg=" + msg);
			// Only status 3 continues the load; any other status cancels it.
			if (msg.getStatus() == 3)
			{
				UtilMsgGetZoneSetList getZoneSets = (UtilMsgGetZoneSetList)msg;

				//
				// Add each zone set
				//
				for (int i = 0; i < getZoneSets.getNumberOfZoneSets(); i++)
				{
					String setName = getZoneSets.getZoneSet(i);

					//
					// Sanity checks. If the name is not valid then
					// save that information.
					//
					if (!Zones.verifyName(setName))
					{
						FabricUtilities.logMessage("received a bad set name from the switch set->" + setName + 
								" util=" + msg.getDataTransfered());
						// A bad name is logged and flagged on the database but still added, so the
						// load goes on.
						tempEportZoningDB.setErrorReading(true);
					}

					//
					// Add a new zone set
					//
					if (!addZoneSet(setName))
					{
						FabricUtilities.logMessage("Failed to load set->" + setName + " util=" + msg.getDataTransfered());
						// Cancelling sets the state to idle, so the remaining adds in this loop
						// return false and the repeated cancel calls do nothing.
						cancelEPortZoningLoad();
					}
				}

				//
				// If this is not the end, send the next request
				//
				boolean sent;
				if (getZoneSets.getEndOfData())
					sent = finishedGettingSets();
				else
					sent = getNextZoneSets(getZoneSets.getStartIndex() + getZoneSets.getNumberOfZoneSets());
				if (!sent)
					cancelEPortZoningLoad();
			}
			else
				cancelEPortZoningLoad();
		}
		if (msg instanceof UtilMsgGetZonesInAZoneSet)
		{
			//
			// Add the zones of a zone set
			//
			Trace.traceAt(500, "received SML_GET_ZONE_IN_SET sml msg=" + msg);
			if (msg.getStatus() == 3)
			{
				UtilMsgGetZonesInAZoneSet zonesInSet = (UtilMsgGetZonesInAZoneSet)msg;

				//
				// Find the set the zones belong to
				//
				String zoneSetName = zonesInSet.getZoneSetName();
				ZoneSet set = tempEportZoningDB.findZoneSet(zoneSetName);
				if (set != null)
				{
					//
					// Add the zone. If failure happens add a error
					//
					for (int i = 0; i < zonesInSet.getNumberOfZones(); i++)
					{
						String zoneName = zonesInSet.getZone(i);

						//
						// Sanity checks
						//
						if (!Zones.verifyName(zoneName))
						{
							FabricUtilities.logMessage("received a bad zone name from the switch set->" + zoneName + 
									" util=" + msg.getDataTransfered());
							tempEportZoningDB.setErrorReading(true);
						}

						//
						// Add the zone to the set. On failure
						// cancel the load.
						//
						if (!addZone(set, zoneName))
						{
							FabricUtilities.logMessage("Failed to create zone " + zoneName + " in set->" + set +
									" util=" + msg.getDataTransfered());
							cancelEPortZoningLoad();
						}
					}
					
					//
					// If this is not the end, send the next request
					//
					if (zonesInSet.getEndOfData())
					{
						// After the last page of a set's zones, move to the next set; after the
						// last set, start loading members.
						ZoneSet nextSet = tempEportZoningDB.getNextZoneSet(set);
						if (nextSet != null)
							getFirstZoneInSet(nextSet);
						else
							finshedGettingZones();
					}
					else
						getNextZoneInSet(set, zonesInSet.getStartIndex() + zonesInSet.getNumberOfZones());
				}
				else
				{
					FabricUtilities.logMessage("Failed to find set " + zoneSetName + " for loading" +
							" util=" + msg.getDataTransfered());
					cancelEPortZoningLoad();
				}
			}
			else
				cancelEPortZoningLoad();
		}
		
		if (msg instanceof UtilMsgGetZoneMembers)
		{
			//
			// Add the members of a zone
			//
			Trace.traceAt(500, "received SML_GET_MEMBER_IN_ZONE sml msg=" + msg);
			if (msg.getStatus() == 3)
			{				
				// Add each member
				UtilMsgGetZoneMembers zoneMembers = (UtilMsgGetZoneMembers)msg;

				//
				// Find the zone the members belong to
				//
				String zoneName = zoneMembers.getZoneName();
				Zone zone = tempEportZoningDB.findZone(zoneName);
				if (zone != null)
				{
					//
					// Add the members.
					//
					for (int i = 0; i < zoneMembers.getNumberOfMembers(); i++)
					{
						if (!addZoneMember(zone, zoneMembers.getMember(i)))
						{
							FabricUtilities.logMessage("Failed to add member " + zoneMembers.getMember(i).toString() + 
									" to zone " + zone.getName() +
									" util=" + msg.getDataTransfered());
							cancelEPortZoningLoad();
						}
					}
					
					//
					// If this is not the end, send the next request
					//
					if (zoneMembers.getEndOfData())
					{
						// Members are walked over every zone in the database, not set by set.
						Zone nextZone = tempEportZoningDB.getNextZone(zone);
						if (nextZone != null)
							getFirstMemberInZone(nextZone);
						else
							finishedLoadingZoneMembers();
					}
					else
						getNextMemberInZone(zone, zoneMembers.getStartIndex() + zoneMembers.getNumberOfMembers());
				}
				else
				{
					FabricUtilities.logMessage("Failed find zone " + zoneName + " to load members" +
							" util=" + msg.getDataTransfered());
					cancelEPortZoningLoad();
				}
			}
			else
				cancelEPortZoningLoad();
		}
		
		if (msg instanceof UtilMsgGetActiveZoneSet)
		{
			//
			// Remember the active zone set
			//
			Trace.traceAt(500, "received UtilMsgGetActiveZoneSet msg=" + msg);
			if (msg.getStatus() == 3)
			{
				UtilMsgGetActiveZoneSet getActiveZoneSet = (UtilMsgGetActiveZoneSet)msg;
				String activeZoneSetName = getActiveZoneSet.getActiveZoneSetName();
				// findZoneSet may return null; setActiveZoneSet treats that as no active set and
				// still moves on, so this only fails once the load is cancelled.
				if (!setActiveZoneSet(tempEportZoningDB.findZoneSet(activeZoneSetName)))
				{
					FabricUtilities.logMessage("Failed load the active set " + activeZoneSetName +
							" util=" + msg.getDataTransfered());
					cancelEPortZoningLoad();
				}
			}
			else
				cancelEPortZoningLoad();
		}
		
		if (msg instanceof UtilMsgGetZoningConfig)
		{
			if (msg.getStatus() == 3)
			{
				UtilMsgGetZoningConfig zoneConfig = (UtilMsgGetZoningConfig)msg;
				ZoningConfig config = sanbox.getZoningConfig();
				config.setDefaultVisibility(zoneConfig.getZoneVisibility());
				// Only default visibility comes from the reply; auto save and merge mode 0 are
				// always set here.
				config.setAutoSave(true);
				config.setMergeMode(0);
				// Returns false only when the load was already cancelled.
				if (!finishedGettingZoningConfig())
					cancelEPortZoningLoad();
			}
			else
				cancelEPortZoningLoad();
		}
		
	}

	public boolean updateEPortZoning()
	{
		Trace.traceAt(500, "updateEPortZoning");
		// Only one load runs at a time; a second call while loading returns false and leaves the
		// running load alone.
		if (eportZoningState != E_PORT_ZONING_STATE_IDLE)
			return false;

		//
		// First create a new zone database then
		// start the next step to load the zoning.
		//
		newZoningState(E_PORT_ZONING_STATE_LOADING);
		// A fresh database is filled while readers of eportZoningDB keep seeing the previous one
		// until the swap at the end.
		tempEportZoningDB = new Zones(MAX_ZONE_SETS, MAX_ZONE_ALIASES, MAX_ZONES, MAX_ZONE_MEMBERS);
		if (!getFirstZoneSets())
		{
			newZoningState(E_PORT_ZONING_STATE_IDLE);
			return false;
		}
		return true;

	}

	/**
	 * Publishes the partial database, marked as read with error, and fires event 241 with no
	 * database and false. Does nothing when idle, so repeated calls are harmless.
	 */
	public void cancelEPortZoningLoad()
	{
		Trace.traceAt(500, "cancelEPortZoningLoad");

		//
		// Cancel the zoning
		//
		if (eportZoningState == E_PORT_ZONING_STATE_LOADING)
		{
			// Mark the partially loaded database as having a read error
			tempEportZoningDB.setErrorReading(true);
			eportZoningDB = tempEportZoningDB;
			eportZoningDB.setCurrentWithSwitch(true);
			newZoningState(E_PORT_ZONING_STATE_IDLE);
			eventHandler.fireChassisEvent(241, null, false);
		}
	}


	private boolean addZoneSet(String setName)
	{
		Trace.traceAt(500, "addZoneSet =" + setName);
		// If canceled, return
		if (eportZoningState != E_PORT_ZONING_STATE_LOADING)
			return false;
		
		// A null set name ends the set list early and moves straight on to zones.
		if (setName == null)
			return finishedGettingSets();
		else
			return tempEportZoningDB.createZoneSet(setName) != null;
	}

	private boolean finishedGettingSets()
	{
		// If canceled, return
		if (eportZoningState != E_PORT_ZONING_STATE_LOADING)
			return false;
		
		Trace.traceAt(500, "finishedGettingSets");

		// Get the first zone in set
		ZoneSet set = tempEportZoningDB.getFirstZoneSet();
		if (set != null)
			return getFirstZoneInSet(set);
		else
			// Move onto zones.
			return finshedGettingZones();
	}

	private boolean getFirstZoneSets()
	{
		Trace.traceAt(500, "getFirstZoneSet");
		return getNextZoneSets(0);
	}
	
	private boolean getNextZoneSets(int setIndex)
	{
		Trace.traceAt(500, "getNextZoneSet");
		// If canceled, return
		if (eportZoningState != E_PORT_ZONING_STATE_LOADING)
			return false;

		// The cast keeps only the low 8 bits of the index.
		return utilAgent.getZoneSetList(sanbox, this, (byte)setIndex);
	}
	
	private boolean getZoningConfig()
	{
		return utilAgent.getZoningConfig(sanbox, this);
	}
	
	private boolean addZone(ZoneSet set, String zoneName)
	{
		Trace.traceAt(500, "addZone " + zoneName);
		//
		// Create a zone with this name
		//
		if (eportZoningState != E_PORT_ZONING_STATE_LOADING)
			return false;
		
		Zone zone = tempEportZoningDB.createZone(zoneName);
		if (zone != null && set != null)
			return set.addZone(zone);
		
		return false;
	}

	private boolean getFirstZoneInSet(ZoneSet set)
	{
		Trace.traceAt(500, "getFirstZoneInSet");
		return getNextZoneInSet(set, 0);
	}

	private boolean getNextZoneInSet(ZoneSet set, int zoneIndex)
	{
		Trace.traceAt(500, "getNextZoneInSet set=" + set + " zone=" + zoneIndex);
		// If canceled, return
		if (eportZoningState != E_PORT_ZONING_STATE_LOADING)
			return false;

		// Now get the zones in this set
		return utilAgent.getZonesInAZoneSet(sanbox, this, set.getName(), (byte)zoneIndex);
	}
	
	private boolean getFirstMemberInZone(Zone zone)
	{
		Trace.traceAt(500, "getFirstMemberInZone");
		return getNextMemberInZone(zone, 0);
	}
	
	private boolean getNextMemberInZone(Zone zone, int memberIndex)
	{
		Trace.traceAt(500, "getNextMemberInZone");
		// If canceled, return
		if (eportZoningState != E_PORT_ZONING_STATE_LOADING)
			return false;

		// Unlike set and zone indexes, the member index is sent as a full int.
		return utilAgent.getMembersInAZone(sanbox, this, zone.getName(), memberIndex);
	}
	
	private boolean finshedGettingZones()
	{
		// If canceled, return
		if (eportZoningState != E_PORT_ZONING_STATE_LOADING)
			return false;
		
		// Now get the first zone member in the first zone
		// With no zones, move on to the active zone set.
		Zone zone = tempEportZoningDB.getFirstZone();
		if (zone != null)
			return getFirstMemberInZone(zone);
		else
			return getActiveZoneSet();
	}

	private boolean addZoneMember(Zone zone, String memberName)
	{
		Trace.traceAt(500, "addZoneMember " + memberName + " to zone " + zone);
		//
		// Create a member with this name
		//
		if (eportZoningState != E_PORT_ZONING_STATE_LOADING)
			return false;
		
		ZoneMember member = tempEportZoningDB.createZoneMember(memberName);
		if (zone != null && member != null)
			return zone.addMember(member);
		
		return false;
	}

	private boolean finishedLoadingZoneMembers()
	{
		Trace.traceAt(500, "finishedLoadingZoneMembers");

		//
		// Finished getting members in zones
		//
		if (eportZoningState != E_PORT_ZONING_STATE_LOADING)
			return false;
		
		return getActiveZoneSet();
	}
	
	private boolean setActiveZoneSet(ZoneSet set)
	{
		Trace.traceAt(500, "setActiveZoneSet =" + set);
		//
		// Remember the active set, then move on to
		// the zoning configuration
		//

		if (eportZoningState != E_PORT_ZONING_STATE_LOADING)
			return false;
		
		// With no set, the database keeps no active set and loading still proceeds.
		if (set != null)
			tempEportZoningDB.setActiveZoneSet(set);
		
		return finishedGettingActiveZoneSetName();
	}

	private void newZoningState(int newState)
	{
		Trace.traceAt(500, "Setting state from " + this.eportZoningState + " to " + newState);
		this.eportZoningState = newState;
	}

	private boolean getActiveZoneSet()
	{
		Trace.traceAt(500, "getActiveZoneSet");
		return utilAgent.getActiveZoneSet(sanbox, this);
	}

	private boolean finishedGettingActiveZoneSetName()
	{
		// If canceled, return
		if (eportZoningState != E_PORT_ZONING_STATE_LOADING)
			return false;
		
		//
		// Now get the zone set configuration
		//
		return getZoningConfig();
	}
	
	public boolean finishedGettingZoningConfig()
	{
		// If canceled, return
		if (eportZoningState != E_PORT_ZONING_STATE_LOADING)
			return false;
		
		return finishedLoadingEportZoning();
	}
	
	public boolean finishedLoadingEportZoning()
	{
		Trace.traceAt(500, "***** finishedGettingActiveZoneSetName *****");
		//
		// We are done. No more messages will be sent
		//
		if (eportZoningState != E_PORT_ZONING_STATE_LOADING)
			return false;

		//
		// Now zoning database is up to date!
		//
		newZoningState(E_PORT_ZONING_STATE_IDLE);
		eportZoningDB = tempEportZoningDB;		
		eportZoningDB.setCurrentWithSwitch(true);
		// Event 241 carries the new database and true on success.
		eventHandler.fireChassisEvent(241, eportZoningDB, true);

		return true;
	}

}
