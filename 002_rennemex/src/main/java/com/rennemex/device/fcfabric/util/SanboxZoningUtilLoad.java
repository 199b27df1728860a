/*
 * Loads a switch's zoning database through a chain of asynchronous requests and replies. Zone set
 * names are paged in first, then the zones of each set, then the members of each zone, and finally
 * the active zone set name, all built into a scratch database. Each reply arrives in
 * receiveMessage, which adds the received names and sends the next request. Progress therefore
 * lives in the reply handlers plus the loading/idle state, not in a loop. Only a complete load
 * replaces the database that getZones returns; a failed step cancels and leaves the earlier copy
 * in place. The zoning configuration request runs separately and ignores the load state.
 */
package com.rennemex.device.fcfabric.util;

import com.rennemex.device.fcfabric.FabricUtilities;
import com.rennemex.device.fcfabric.event.ChassisEventHandler;
import com.rennemex.device.fcfabric.util.messages.UtilAgent;
import com.rennemex.device.fcfabric.util.messages.UtilEventListener;
import com.rennemex.device.fcfabric.util.messages.UtilMessage;
import com.rennemex.device.fcfabric.util.messages.UtilMsgGetActiveZoneSet;
import com.rennemex.device.fcfabric.util.messages.UtilMsgGetZoneMembers;
import com.rennemex.device.fcfabric.util.messages.UtilMsgGetZoneSetList;
import com.rennemex.device.fcfabric.util.messages.UtilMsgGetZonesInAZoneSet;
import com.rennemex.device.fcfabric.util.messages.UtilMsgGetZoningConfig;
import com.rennemex.device.fcfabric.zoning.SanboxZones;
import com.rennemex.device.fcfabric.zoning.Zone;
import com.rennemex.device.fcfabric.zoning.ZoneMember;
import com.rennemex.device.fcfabric.zoning.ZoneSet;
import com.rennemex.device.fcfabric.zoning.ZoningConfig;

import java.util.Vector;

/**
 * Every request passes this object as its listener, so all replies for a load come back here.
 */
public class SanboxZoningUtilLoad implements UtilEventListener
{
	SanboxUtil				sanbox;
	UtilAgent				utilAgent;

	/**
	 * Scratch database that replies are written into. It starts as the same object as
	 * eportZoningDB. updateEPortZoning swaps in a fresh one, so readers keep the last finished
	 * copy while a load runs.
	 */
	SanboxZones				tempEportZoningDB	= new SanboxZones();
        /**
         * Published result, replaced only in finishedLoadingEportZoning.
         */
        SanboxZones                             eportZoningDB = tempEportZoningDB;
	ChassisEventHandler		eventHandler;

	private final static int	E_PORT_ZONING_STATE_IDLE			= 0;
	private final static int	E_PORT_ZONING_STATE_LOADING			= 1;

	/**
	 * Gates the load steps. Only updateEPortZoning leaves IDLE, and finishing or cancelling
	 * returns to it, so after a cancel the state-checked steps return false.
	 */
	private int					eportZoningState					= E_PORT_ZONING_STATE_IDLE;

	SanboxZoningUtilLoad(UtilAgent utilAgent,
	                             SanboxUtil sanbox,
	                             ChassisEventHandler eventHandler)
	{
		this.utilAgent = utilAgent;
		this.sanbox = sanbox;
		this.eventHandler = eventHandler;
	}

	public SanboxZones getZones()
	{
		return eportZoningDB;
	}

	/**
	 * Returns the same object as getZones; setActiveZoneSet records the active set inside that
	 * database.
	 */
	public SanboxZones getActiveZones()
	{
		return eportZoningDB;
	}

	/*
	 * UtilEventListener events
	 */

	public void receiveMessage(UtilMessage message)
	{
		// Status 103 is the only reply status taken as success here. Any other status on the set,
		// zone, member or active-set replies cancels the load.
		if (message instanceof UtilMsgGetZoneSetList)
		{
			if (message.getStatus() == 103)
			{
				UtilMsgGetZoneSetList reply = (UtilMsgGetZoneSetList) message;
				int numberOfZoneSets = reply.getNumberOfZoneSets();
				for (int index = 0; index < numberOfZoneSets; index++)
				{
					String zoneSetName = reply.getZoneSet(index);
					// A name that fails verifyName only flags the scratch database as read with
					// errors; the code still tries to add it.
					if (!SanboxZones.verifyName(zoneSetName))
					{
						FabricUtilities.logMessage("received a bad set name from the switch "
						                                   + "set->"
						                                   + zoneSetName
						                                   + " util="
						                                   + message.getDataTransfered());
						tempEportZoningDB.setErrorReading(true);
					}
					if (!addZoneSet(zoneSetName))
					{
						FabricUtilities.logMessage("Failed to load set->"
						                                   + zoneSetName + " util="
						                                   + message.getDataTransfered());
						cancelEPortZoningLoad();
					}
				}

				// The next page starts after the names already received. For example, a reply
				// starting at 0 with 8 sets asks next from index 8.
				if (reply.getEndOfData())
				{
					finishedGettingSets();
				}
				else
				{
					getNextZoneSets(reply.getStartIndex()
					        + reply.getNumberOfZoneSets());
				}
			}
			else
			{
				cancelEPortZoningLoad();
			}
		}

		if (message instanceof UtilMsgGetZonesInAZoneSet)
		{
			if (message.getStatus() == 103)
			{
				UtilMsgGetZonesInAZoneSet reply = (UtilMsgGetZonesInAZoneSet) message;
				String setName = reply.getZoneSetName();
				// The reply is matched to its set by name, so a set the scratch database cannot
				// find cancels the load.
				ZoneSet zoneSet = tempEportZoningDB.findZoneSet(setName);
				if (zoneSet != null)
				{
					for (int index = 0; index < reply.getNumberOfZones(); index++)
					{
						String zoneName = reply.getZone(index);
						if (!SanboxZones.verifyName(zoneName))
						{
							FabricUtilities.logMessage("received a bad zone name from the switch "
							        + "set->"
							        + zoneName
							        + " util="
							        + message.getDataTransfered());
							tempEportZoningDB.setErrorReading(true);
						}
						if (!addZone(zoneSet, zoneName))
						{
							FabricUtilities.logMessage("Failed to create zone "
							        + zoneName
							        + " in set->"
							        + zoneSet
							        + " util="
							        + message.getDataTransfered());
							cancelEPortZoningLoad();
						}
					}

					// When one set's zones are complete, the walk moves to the following set;
					// after the last set it moves on to members.
					if (reply.getEndOfData())
					{
						ZoneSet nextSet = tempEportZoningDB.getNextZoneSet(zoneSet);
						if (nextSet != null)
						{
							getFirstZoneInSet(nextSet);
						}
						else
						{
							finshedGettingZones();
						}
					}
					else
					{
						getNextZoneInSet(zoneSet, reply.getStartIndex()
						        + reply.getNumberOfZones());
					}
				}
				else
				{
					FabricUtilities.logMessage("Failed to find set "
					        + setName
					        + " for loading"
					        + " util="
					        + message.getDataTransfered());
					cancelEPortZoningLoad();
				}
			}
			else
			{
				cancelEPortZoningLoad();
			}
		}

		if (message instanceof UtilMsgGetZoneMembers)
		{
			if (message.getStatus() == 103)
			{
				UtilMsgGetZoneMembers reply = (UtilMsgGetZoneMembers) message;
				String zoneName = reply.getZoneName();
				Zone zone = tempEportZoningDB.findZone(zoneName);
				if (zone != null)
				{
					// A non-empty reply with no member the database can create counts as a
					// failure and cancels the load.
					if (!addZoneMembers(zone, reply.getMemberList()))
					{
						FabricUtilities.logMessage("Failed to add members "
						        + reply.toString()
						        + " to zone "
						        + zone.getName() + " util="
						        + message.getDataTransfered());
						cancelEPortZoningLoad();
					}

					// When one zone's members are complete, the walk moves to the next zone; after
					// the last zone the active set is requested.
					if (reply.getEndOfData())
					{
						Zone nextZone = tempEportZoningDB.getNextZone(zone);
						if (nextZone != null)
						{
							getFirstMemberInZone(nextZone);
						}
						else
						{
							finishedLoadingZoneMembers();
						}
					}
					else
					{
						getNextMemberInZone(zone, reply.getStartIndex()
						        + reply.getNumberOfMembers());
					}
				}
				else
				{
					FabricUtilities.logMessage("Failed find zone "
					        + zoneName
					        + " to load members"
					        + " util="
					        + message.getDataTransfered());
					cancelEPortZoningLoad();
				}
			}
			else
			{
				cancelEPortZoningLoad();
			}
		}

		if (message instanceof UtilMsgGetActiveZoneSet)
		{
			if (message.getStatus() == 103)
			{
				UtilMsgGetActiveZoneSet reply = (UtilMsgGetActiveZoneSet) message;
				String activeSetName = reply.getActiveZoneSetName();
				// If findZoneSet yields null, setActiveZoneSet marks no active set and still
				// finishes the load.
				if (!setActiveZoneSet(tempEportZoningDB.findZoneSet(activeSetName)))
				{
					FabricUtilities.logMessage("Failed load the active set "
					        + activeSetName
					        + " util="
					        + message.getDataTransfered());
					cancelEPortZoningLoad();
				}
			}
			else
			{
				cancelEPortZoningLoad();
			}
		}

                // On success the switch's zoning config takes the reply's default visibility, with
                // autosave on and merge mode 0. Event 333 fires either way, carrying true only on
                // success.
                if (message instanceof UtilMsgGetZoningConfig)
                {
                    boolean newConfig = false;
			if (message.getStatus() == 103)
			{
                            UtilMsgGetZoningConfig reply = (UtilMsgGetZoningConfig)message;
                            ZoningConfig config = sanbox.getZoningConfig();
                            config.setDefaultVisibility( reply.getZoneVisibility() );
                            config.setAutoSave(true);
                            config.setMergeMode( 0 );
                            newConfig = true;
			}
                        eventHandler.fireChassisEvent( 333, null, newConfig );
                }
	}

	/*
	 * Actions the caller can command
	 */

	public boolean updateEPortZoning()
	{
		// Refuses to start a second load while one is running.
		if (eportZoningState != E_PORT_ZONING_STATE_IDLE)
		{
			return false;
		}

		newZoningState(E_PORT_ZONING_STATE_LOADING);
		tempEportZoningDB = new SanboxZones();
		// If the first request cannot be sent, the state goes back to idle so a later call can
		// retry.
		if (!getFirstZoneSets())
		{
			newZoningState(E_PORT_ZONING_STATE_IDLE);
			return false;
		}
		return true;
	}

	/**
	 * Acts only during a load. It marks the scratch database as read with errors, returns to idle
	 * and fires event 241 with no database and false, leaving eportZoningDB unchanged.
	 */
	public void cancelEPortZoningLoad()
	{
		if (eportZoningState == E_PORT_ZONING_STATE_LOADING)
		{
			tempEportZoningDB.setErrorReading(true);
			newZoningState(E_PORT_ZONING_STATE_IDLE);
			eventHandler.fireChassisEvent(241, null, false);
		}
	}

	/*
	 * State machine transitions
	 * 
	 * These transitions loop thru the data DB updating from the received set names.
	 */

	private boolean addZoneSet(String zoneSetName)
	{
		if (eportZoningState != E_PORT_ZONING_STATE_LOADING)
		{
			return false;
		}

		// A null name is taken as the end of the set list and moves straight to the zone phase,
		// returning whether that request was sent.
		if (zoneSetName != null)
		{
			ZoneSet zoneSet = tempEportZoningDB.createZoneSet(zoneSetName);
			return zoneSet != null;
		}

		return finishedGettingSets();
	}

	/**
	 * Starts the zone phase with the first set; with no sets it skips to the member phase.
	 */
	private boolean finishedGettingSets()
	{
		if (eportZoningState != E_PORT_ZONING_STATE_LOADING)
		{
			return false;
		}

		ZoneSet firstZoneSet = tempEportZoningDB.getFirstZoneSet();
		if (firstZoneSet != null)
		{
			return getFirstZoneInSet(firstZoneSet);
		}

		return finshedGettingZones();
	}

	private boolean getFirstZoneSets()
	{
		return getNextZoneSets(0);
	}

	private boolean getNextZoneSets(int startIndex)
	{
		// The start index is narrowed to a byte, so indexes above 127 wrap; for example, 128 is
		// sent as -128.
		return utilAgent.getZoneSetList(sanbox, this, (byte) startIndex);
	}

    /** Requests the zoning configuration from the switch.
     */
    public boolean updateZoningConfig()
    {
        // The reply is handled in receiveMessage as a zoning config message.
        return utilAgent.getZoningConfig(sanbox, this);
    }

    /*
	 * State machine transitions
	 */

	private boolean addZone(ZoneSet zoneSet, String zoneName)
	{
		if (eportZoningState != E_PORT_ZONING_STATE_LOADING)
		{
			return false;
		}

		// Success needs both a created zone and a 0 result from addZoneToSet. Anything else
		// returns false, and the caller then cancels.
		Zone zone = tempEportZoningDB.createZone(zoneName);
		if ((zone != null) && (zoneSet != null))
		{
			return tempEportZoningDB.addZoneToSet(zone, zoneSet) == 0;
		}
		return false;
	}

	private boolean getFirstZoneInSet(ZoneSet zoneSet)
	{
		return getNextZoneInSet(zoneSet, 0);
	}

	private boolean getNextZoneInSet(ZoneSet zoneSet, int startIndex)
	{
		// The start index gets the same byte narrowing as set requests; member requests pass it as
		// an int.
		return utilAgent.getZonesInAZoneSet(sanbox, this, zoneSet.getName(), (byte) startIndex);
	}

	private boolean getFirstMemberInZone(Zone zone)
	{
		return getNextMemberInZone(zone, 0);
	}

	private boolean getNextMemberInZone(Zone zone, int startIndex)
	{
		return utilAgent.getMembersInAZone(sanbox, this, zone.getName(), startIndex);
	}

	/**
	 * Starts the member phase with the first zone in the whole database; with no zones it requests
	 * the active set directly.
	 */
	private boolean finshedGettingZones()
	{
		if (eportZoningState != E_PORT_ZONING_STATE_LOADING)
		{
			return false;
		}

		Zone firstZone = tempEportZoningDB.getFirstZone();
		if (firstZone != null)
		{
			return getFirstMemberInZone(firstZone);
		}

		return getActiveZoneSet();
	}

	/**
	 * Members the database cannot create are skipped. An empty list is accepted. Otherwise returns
	 * true only when at least one is built and addZoneMembersToZone returns 0.
	 */
	private boolean addZoneMembers(Zone zone, Vector memberList)
	{
		if (eportZoningState != E_PORT_ZONING_STATE_LOADING)
		{
			return false;
		}

		if (memberList.isEmpty())
		{
			return true;
		}

		Vector zoneMemberList = new Vector();
		for (int index = 0; index < memberList.size(); index++)
		{
			String str = (String) memberList.elementAt(index);
			ZoneMember member = tempEportZoningDB.createZoneMember(str);
			// With a null zone no member is collected, so a non-empty list returns false.
			if ((zone != null) && (member != null))
			{
				zoneMemberList.add(member);
			}
		}
		if (zoneMemberList.size() > 0)
		{
			return tempEportZoningDB.addZoneMembersToZone(zone, zoneMemberList) == 0;
		}

		return false;
	}

	private boolean finishedLoadingZoneMembers()
	{
		if (eportZoningState != E_PORT_ZONING_STATE_LOADING)
		{
			return false;
		}

		return getActiveZoneSet();
	}

	private boolean setActiveZoneSet(ZoneSet activeSet)
	{
		if (eportZoningState != E_PORT_ZONING_STATE_LOADING)
		{
			return false;
		}

		// A null set leaves no active set recorded, but the load still completes.
		if (activeSet != null)
		{
			tempEportZoningDB.setActiveZoneSet(activeSet);
		}

		return finishedGettingActiveZoneSetName();
	}

	/**
	 * The only place eportZoningState is written.
	 */
	private void newZoningState(int newState)
	{
		eportZoningState = newState;
	}

	private boolean getActiveZoneSet()
	{
		return utilAgent.getActiveZoneSet(sanbox, this);
	}

	private boolean finishedGettingActiveZoneSetName()
	{
		if (eportZoningState != E_PORT_ZONING_STATE_LOADING)
		{
			return false;
		}

		return finishedLoadingEportZoning();
	}

	/**
	 * Public, but it has effect only while loading. The state is reset first, so a repeated call
	 * returns false. It then publishes the scratch database, marks it current with the switch and
	 * fires event 241 with that database and true.
	 */
	public boolean finishedLoadingEportZoning()
	{
		if (eportZoningState != E_PORT_ZONING_STATE_LOADING)
		{
			return false;
		}

		newZoningState(E_PORT_ZONING_STATE_IDLE);
		eportZoningDB = tempEportZoningDB;
		eportZoningDB.setCurrentWithSwitch(true);
		eventHandler.fireChassisEvent(241, eportZoningDB, true);
		return true;
	}

}
