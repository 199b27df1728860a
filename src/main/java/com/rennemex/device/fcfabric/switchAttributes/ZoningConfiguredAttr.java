/*
 * Loads a switch's zoning database (aliases, zone sets, zones and their members) and writes one
 * back, using a chain of asynchronous SML messages. Each request is sent through utilAgent with
 * this object as listener, and receiveMessage routes each reply by its group key to the step that
 * sends the next request. A load runs from the inactive-timestamp query through aliases, alias
 * members, zone sets, zones, zone types, zone members and zone-set contents, then swaps
 * tempEportZoningDB into eportZoningDB. A save runs from start through create and fill steps to
 * save or abort. eportZoningState decides which of these steps may run.
 */
package com.rennemex.device.fcfabric.switchAttributes;

import com.rennemex.device.fcfabric.FabricUtilities;
import com.rennemex.device.fcfabric.Sanbox2;
import com.rennemex.device.fcfabric.event.ChassisEventHandler;
import com.rennemex.device.fcfabric.event.ErrorType;
import com.rennemex.device.fcfabric.util.Sanbox2Sml;
import com.rennemex.device.fcfabric.util.messages.UtilAgent;
import com.rennemex.device.fcfabric.util.messages.UtilEventListener;
import com.rennemex.device.fcfabric.util.messages.UtilMessage;
import com.rennemex.device.fcfabric.util.messages.UtilMsgSml;
import com.rennemex.device.fcfabric.zoning.Sanbox2Zones;
import com.rennemex.device.fcfabric.zoning.Zone;
import com.rennemex.device.fcfabric.zoning.ZoneAlias;
import com.rennemex.device.fcfabric.zoning.ZoneMember;
import com.rennemex.device.fcfabric.zoning.ZoneSet;
import com.rennemex.device.fcfabric.zoning.Zones;

import java.util.Vector;

public class ZoningConfiguredAttr extends  SwitchAttribute implements UtilEventListener
{ 
	/**
	 * Event id passed to the superclass and fired when a load ends: with the loaded database and
	 * true on completion, or with null and false when a load is cancelled.
	 */
	public final static int UPDATE_COMPLETE_EVENT =378; 
	
	/**
	 * Group keys placed on each outgoing message; receiveMessage switches on the key of a reply to
	 * pick the next step, so each key must stay distinct within this class.
	 */
	private final static int SML_GET_FIRST_ZONE_SET=12; 
	
	private final static int SML_GET_NEXT_ZONE_SET=13; 
	private final static int SML_GET_FIRST_ZONE=14; 
	private final static int SML_GET_NEXT_ZONE=15; 
	private final static int SML_GET_FIRST_ZONE_IN_SET=16; 
	private final static int SML_GET_NEXT_ZONE_IN_SET=17; 
	private final static int SML_GET_FIRST_MEMBER_IN_ZONE=18; 
	private final static int SML_GET_NEXT_MEMBER_IN_ZONE=19; 
	/**
	 * SML_START_ZONE_SAVE through SML_FINISH_ZONE_APPLY_ABORT, plus the two alias create and fill
	 * keys below, tag messages of the save chain; the others tag reads of a load.
	 */
	private final static int SML_START_ZONE_SAVE=25; 
	private final static int SML_CREATE_ZONE_SETS=26; 
	private final static int SML_CREATE_ZONES=27; 
	private final static int SML_FILL_ZONE_SET=28; 
	private final static int SML_FILL_ZONE=29; 
	private final static int SML_FINISH_ZONE_SAVE=30; 
	private final static int SML_FINISH_ZONE_APPLY_ABORT=31; 
	private final static int SML_FILL_ZONE_ALIAS=57; 
	private final static int SML_CREATE_ZONE_ALIASES=56; 
	private final static int SML_GET_FIRST_ZONE_ALIAS=58; 
	private final static int SML_GET_NEXT_ZONE_ALIAS=59; 
	private final static int SML_GET_FIRST_MEMBER_IN_ALIAS=60; 
	private final static int SML_GET_NEXT_MEMBER_IN_ALIAS=61; 
	/**
	 * All zones are queried for their type in one message that holds one command per zone.
	 */
	private final static int SML_GET_ZONE_TYPE=68; 
	/**
	 * Tags the first request of every load; its reply decides whether the cached database can be
	 * reused or a full reload is needed.
	 */
	private final static int SML_GET_ZONING_INACTIVE_TIMESTAMP=92; 
	
	/**
	 * Target of every message built here; failed replies are also reported to it after a cast to
	 * Sanbox2Sml.
	 */
	Sanbox2 sanbox2;
	/**
	 * These limits keep their defaults until the switch reports values in saveInactiveTimeStamp,
	 * and they size the temporary database built for each load.
	 */
	int maxSets = 256;
	int maxAlias = 256;
	int maxZones = 256;
	int maxMembers = 2000;
	int maxMembersPerZone = 2000;
	int maxMembersPerAlias = 2000;
	int maxZonesInSets = 1000;
	/**
	 * Sends every request; replies arrive in receiveMessage because each message is created with
	 * this object as its listener.
	 */
	UtilAgent utilAgent;
	ChassisEventHandler eventHandler;
	/*
	 * 
	 * Saves the error type seen in an apply error so the application
	 * can determine what happen and notify the user
	 */
	ErrorType applyErrorType = null;
	
	/*
	 *  Temparary structure used during the getting and setting of the zoning db
	 *  The loaded zoning db is located in eportZoningDB
	 */
	Sanbox2Zones tempEportZoningDB = new Sanbox2Zones();
	/*
	 *  The zoning db last loaded from the switch
	 */
	Sanbox2Zones eportZoningDB = new Sanbox2Zones();
	
	/*
	 * 
	 * Useds to determine state of E_Port zoning
	 */
	private final static int E_PORT_ZONING_STATE_IDLE =0;
	/**
	 * Only IDLE lets update start a load. The add, create and fill helpers check for LOADING or
	 * SAVING and return false in any other state. SAVING_CANCELING stops further save steps while
	 * the abort message is outstanding.
	 */
	private final static int E_PORT_ZONING_STATE_LOADING =1;
	private final static int E_PORT_ZONING_STATE_SAVING =3;
	private final static int E_PORT_ZONING_STATE_SAVING_CANCELING =4;
	private int eportZoningState =E_PORT_ZONING_STATE_IDLE;;

	
	/**
	 * sanbox2 must also be a Sanbox2Sml, or the cast in the superclass call throws
	 * ClassCastException.
	 */
	public ZoningConfiguredAttr(UtilAgent utilAgent,Sanbox2 sanbox2, ChassisEventHandler eventHandler)
	{
		super((Sanbox2Sml) sanbox2,ZoningConfiguredAttr.UPDATE_COMPLETE_EVENT);
		this.utilAgent = utilAgent;
		this.sanbox2 = sanbox2;
		this.eventHandler = eventHandler;

	}
	
	public void saveResponse(Object data)
	{
		// Writes do not go through this path; applyEPortZoning starts a save.
		throw new UnsupportedOperationException();
	}
	
	public Sanbox2Zones getZones()
	{
		// Returns the database from the last completed load. A full reload assigns a new object to
		// the field, so a reference obtained earlier keeps the older data.
		return eportZoningDB;
	}
	
	public void receiveMessage(UtilMessage iutil)
	{
		// Only SML replies take part in the zoning chain; any other message is ignored.
		if (!(iutil instanceof UtilMsgSml))
			return;
		
		UtilMsgSml util = (UtilMsgSml) iutil;
		// A reply whose status is not 103, or that contains a failed response, is passed to the
		// switch object. For set commands its error type is also recorded, and only the first one
		// is kept. The reply then goes on to the switch below either way, so each step still takes
		// its own success or failure branch.
		if(iutil.getStatus()!=103 || !util.AllResponsesOk())
		{
			if(iutil.getIsSetCommand())
			{
				setApplyError(util.getErrorType());
				FabricUtilities.logMessage("Zoning set message failed" +  iutil.getDataTransfered());
			}
			((Sanbox2Sml) sanbox2).updateStatusWithMsgResponse(util);
		}
		switch (util.getGroupKey())
		{
			case ZoningConfiguredAttr.SML_GET_FIRST_ZONE_SET:
			case ZoningConfiguredAttr.SML_GET_NEXT_ZONE_SET:
				// List replies are comma-separated pages. Each valid name is added to the
				// temporary database, and a page ending in a comma means more names follow.
				if(util.AllResponsesOk())
				{
					String listOfSets = util.getResponse(0).getResponse();
					int startIndex =0;
					Vector ZoneSetList = getResponseElementList(listOfSets);
					String zoneSetName = null;
					for(int i = 0; i < ZoneSetList.size(); i++)
					{
						zoneSetName = (String)ZoneSetList.elementAt(i);
						// A bad name does not stop the load. It marks the database as read with
						// errors, which makes the next update reload fully even when the timestamp
						// has not changed.
						if(!Sanbox2Zones.verifyName(zoneSetName))
						{
							FabricUtilities.logMessage("received a bad set name from the switch set->"+
									zoneSetName+" util=" +  iutil.getDataTransfered());
							tempEportZoningDB.setErrorReading(true);
						}
						else
						{
							if(!addZoneSet(zoneSetName))
							{
								FabricUtilities.logMessage("Failed addZoneSet name="+
										zoneSetName);
								cancelEPortZoningLoad();
								return;
							}
						}
					}
					// The last name of a page is the cursor for the next one. For example,
					// "setA,setB," yields setA and setB, then asks for the page after setB; a page
					// of "setC" without a trailing comma ends the list.
					if(listOfSets.endsWith(","))
					{
						getNextZoneSet(zoneSetName);
					}
					else
					{
						if(!finishedGettingSets())
						{
							FabricUtilities.logMessage("Failed finishedGettingSets");
							cancelEPortZoningLoad();
						}
					}
				}
				else if(util.getNumberOfResponses()>0 && 
						util.getResponse(0).getErrorCode()==24)
				{
					// Error code 24 on the first response is handled as the end of the list, so
					// the chain moves to the next phase instead of cancelling.
					if(!finishedGettingSets())
					{
						FabricUtilities.logMessage("Failed finishedGettingSets");
						cancelEPortZoningLoad();
					}
				}
				else
				{
					// Any other failure abandons the load and discards the partial data.
					FabricUtilities.logMessage( "canceled zoning load sml=" +  
							util.getDataTransfered());
					cancelEPortZoningLoad();
				}
				break;
			case ZoningConfiguredAttr.SML_GET_FIRST_ZONE:
			case ZoningConfiguredAttr.SML_GET_NEXT_ZONE:
				if(util.AllResponsesOk())
				{
					// Zones are paged the same way as sets. Once the last page arrives, every
					// zone's type is fetched before any members are read.
					String listOfZones = util.getResponse(0).getResponse();
					int startIndex =0;
					Vector ZoneList = getResponseElementList(listOfZones);
					String zoneSetName = null;
					for(int i = 0; i < ZoneList.size(); i++)
					{
						zoneSetName = (String)ZoneList.elementAt(i);
						if(!Sanbox2Zones.verifyName(zoneSetName))
						{
							FabricUtilities.logMessage("received a bad zone name from the switch zone->"+
									zoneSetName+" util=" +  iutil.getDataTransfered());
							tempEportZoningDB.setErrorReading(true);
						}
						else
						{
							if(!addZone(zoneSetName))
							{
								FabricUtilities.logMessage("Failed addZone name="+zoneSetName);
								cancelEPortZoningLoad();
								return;
							}
							
						}
					}
					if(listOfZones.endsWith(","))
					{
						getNextZone(zoneSetName);
					}
					else
					{
						if(!getZoneTypes())
						{
							FabricUtilities.logMessage("Failed getZoneTypes");
							cancelEPortZoningLoad();
						}
					}
				}
				else if(util.getNumberOfResponses()>0 && 
						util.getResponse(0).getErrorCode()==24)
				{
					if(!getZoneTypes())
					{
						FabricUtilities.logMessage("Failed getZoneTypes");
						cancelEPortZoningLoad();
					}
				}
				else
				{
					FabricUtilities.logMessage( "canceled zoning load sml=" +
							util.getDataTransfered());
					cancelEPortZoningLoad();
				}
				break;
			case ZoningConfiguredAttr.SML_GET_FIRST_ZONE_IN_SET:
			case ZoningConfiguredAttr.SML_GET_NEXT_ZONE_IN_SET:
				boolean getNextSet = false;
				// The set name is taken from word 3 of the original request, which is where
				// getFirstZoneInSet and getNextZoneInSet place it, so the page can be matched to
				// its set.
				String setName = util.getRequest(0).getRequestWord(3);
				ZoneSet set = tempEportZoningDB.findZoneSet(setName);
				// If the set cannot be found, the load is cancelled and getNextSet stays false, so
				// no further request is sent.
				if(set == null)
				{
					FabricUtilities.logMessage( "Failed set=null SML_GET_NEXT_ZONE_IN_SET canceled zoning load sml=" +
							util.getDataTransfered());
					cancelEPortZoningLoad();
				}
				else if(util.AllResponsesOk())
				{
					String listOfZones = util.getResponse(0).getResponse();
					int startIndex =0;
					Vector ZoneList = getResponseElementList(listOfZones);
					String zoneName = null;
					for(int i = 0; i < ZoneList.size(); i++)
					{
						zoneName = (String)ZoneList.elementAt(i);
						// Each listed zone is attached to the set; one failure cancels the whole
						// load at once.
						if(!addZoneToSet(set,zoneName))
						{
							FabricUtilities.logMessage("Failed addZoneToSet set="+set+" name="+zoneName);
							cancelEPortZoningLoad();
							return;
						}
					}
					if(listOfZones.endsWith(","))
					{
						getNextZoneInSet(set,zoneName);
					}
					else
					{
						
						getNextSet=true;
					}
				}
				else if(util.getNumberOfResponses()>0 && 
						util.getResponse(0).getErrorCode()==24)
				{
					getNextSet=true;
				}
				else
				{
					FabricUtilities.logMessage( "canceled zoning load sml=" +
							util.getDataTransfered());
					cancelEPortZoningLoad();
				}
				// When a set's list is done, the next set in the temporary database is queried.
				// After the last set, the loaded database is published.
				if(getNextSet)
				{
					ZoneSet nextSet = tempEportZoningDB.getNextZoneSet(set);
					if(nextSet!=null)
					{
						if(!getFirstZoneInSet(nextSet))
						{
							FabricUtilities.logMessage("Failed getFirstZoneInSet set="+nextSet);
							cancelEPortZoningLoad();
						}
					}
					else
					{
						if(!finishedLoadingZoneSetMembers())
						{
							FabricUtilities.logMessage("Failed finishedLoadingZoneSetMembers");
							cancelEPortZoningLoad();
						}
					}
				}
				break;
			case ZoningConfiguredAttr.SML_GET_FIRST_MEMBER_IN_ZONE:
			case ZoningConfiguredAttr.SML_GET_NEXT_MEMBER_IN_ZONE:
				boolean getNextZone = false;
				// The zone is recovered from word 3 of the request, in the same way as the set
				// name above.
				String zoneName = util.getRequest(0).getRequestWord(3);
				Zone zone = tempEportZoningDB.findZone(zoneName);
				if(zone == null)
				{
					FabricUtilities.logMessage("Failed zone=null SML_GET_NEXT_MEMBER_IN_ZONE sml=" +
							util.getDataTransfered());
					cancelEPortZoningLoad();
				}
				else if(util.AllResponsesOk())
				{
					String listOfMembers = util.getResponse(0).getResponse();
					int startIndex =0;
					Vector memberList = getResponseElementList(listOfMembers);
					if(!addZoneMembers(zone,memberList))
					{
						FabricUtilities.logMessage("Failed addZoneMembers zone="+zone+" member=" + listOfMembers);
						cancelEPortZoningLoad();
						return;
					}
					// The cursor for the next member page is the text after the first '-' of the
					// last entry. For example, a last entry "1-abc" makes the next request end in
					// ".1400.abc". If the entry has no dash past its first character, paging for
					// this zone stops.
					if(listOfMembers.endsWith(","))
					{
						if(memberList.size() > 0)
						{
							String member = (String) memberList.elementAt(memberList.size() - 1);
							int lastSpace = member.indexOf('-');
							if(lastSpace > 0)
								getNextMemberInZone(zone,member.substring(lastSpace+1));
							else
								getNextZone = true;
						}
						else
						{
							getNextZone = true;
						}
					}
					else
					{
						
						getNextZone=true;
					}
				}
				else if(util.getNumberOfResponses()>0 && 
						util.getResponse(0).getErrorCode()==24)
				{
					getNextZone=true;
				}
				else
				{
					FabricUtilities.logMessage( "canceled zoning load sml=" +
							util.getDataTransfered());
					cancelEPortZoningLoad();
				}
				// Moves on to the next zone's members, or to zone-set contents after the last
				// zone. The return values of these calls are not checked here.
				if(getNextZone)
				{
					Zone nextZone = tempEportZoningDB.getNextZone(zone);
					if(nextZone!=null)
					{
						getFirstMemberInZone(nextZone);
					}
					else
					{
						finishedLoadingZoneMembers();
					}
				}
				break;
			case ZoningConfiguredAttr.SML_START_ZONE_SAVE:
				// Once admin access and editing have been set up, the save continues by creating
				// aliases.
				if(util.AllResponsesOk())
				{
					if(!createZoneAliases())
					{
						FabricUtilities.logMessage("Failed SML_START_ZONE_SAVE msg ok");
						cancelEPortZoningSave();
					}
				}
				else
				{
					// Failures of save steps record the error type and send the abort. Because
					// setApplyError keeps the first error, an error already recorded at the top of
					// this method is not replaced.
					setApplyError(util.getErrorType());
					FabricUtilities.logMessage("Failed SML_START_ZONE_SAVE");
					cancelEPortZoningSave();
				}
				break;
			case ZoningConfiguredAttr.SML_CREATE_ZONE_SETS:
				if(util.AllResponsesOk())
				{
					if(!finishedCreatingZoneSets())
					{
						FabricUtilities.logMessage("Failed SML_CREATE_ZONE_SETS msg ok");
						cancelEPortZoningSave();
					}
				}
				else
				{
					setApplyError(util.getErrorType());
					FabricUtilities.logMessage("Failed SML_CREATE_ZONE_SETS");
					cancelEPortZoningSave();
				}
				break;
			case ZoningConfiguredAttr.SML_CREATE_ZONES:
			{
				if(util.AllResponsesOk())
				{
					if(!finishedCreatingZones())
					{
						FabricUtilities.logMessage("Failed SML_CREATE_ZONES msg ok");
						cancelEPortZoningSave();
					}
				}
				else
				{
					setApplyError(util.getErrorType());
					FabricUtilities.logMessage("Failed SML_CREATE_ZONES");
					cancelEPortZoningSave();
				}
				break;
			}
			case ZoningConfiguredAttr.SML_FILL_ZONE_SET:
			{
				// The request names the set just filled, so the next set after it in the temporary
				// database is filled next.
				setName = util.getRequest(0).getRequestWord(3);
				set = tempEportZoningDB.findZoneSet(setName);
				if(util.AllResponsesOk())
				{
					if(!fillZoneSet(tempEportZoningDB.getNextZoneSet(set)))
					{
						FabricUtilities.logMessage("Failed SML_FILL_ZONE_SET msg ok");
						cancelEPortZoningSave();
					}
				}
				else
				{
					setApplyError(util.getErrorType());
					FabricUtilities.logMessage("Failed SML_FILL_ZONE_SET");
					cancelEPortZoningSave();
				}
				break;
			}
			case ZoningConfiguredAttr.SML_FILL_ZONE:
			{
				zoneName = util.getRequest(0).getRequestWord(3);
				zone = tempEportZoningDB.findZone(zoneName);
				if(util.AllResponsesOk())
				{
					if(!fillZone(tempEportZoningDB.getNextZone(zone)))
					{
						FabricUtilities.logMessage("Failed SML_FILL_ZONE msg ok");
						cancelEPortZoningSave();
					}
				}
				else
				{
					setApplyError(util.getErrorType());	
					FabricUtilities.logMessage("Failed SML_FILL_ZONE");
					cancelEPortZoningSave();
				}
				break;
			}
			case ZoningConfiguredAttr.SML_FINISH_ZONE_SAVE:
			{
				// A normal save ends here and reports the reply's own error type.
				finishedSavingZones(util.getErrorType());
				break;
			}
			case ZoningConfiguredAttr.SML_FINISH_ZONE_APPLY_ABORT:
			{
				// After an abort, the reported error is the first one recorded during the save,
				// not the error of the abort reply.
				finishedSavingZones(applyErrorType);
				break;
			}
			case ZoningConfiguredAttr.SML_CREATE_ZONE_ALIASES:
			{
				if(util.AllResponsesOk())
				{
					if(!finishedCreatingZoneAliases())
					{
						FabricUtilities.logMessage("Failed SML_CREATE_ZONE_ALIASES msg ok");
						cancelEPortZoningSave();
					}
				}
				else
				{
					setApplyError(util.getErrorType());
					FabricUtilities.logMessage("Failed SML_CREATE_ZONE_ALIASES");
					cancelEPortZoningSave();
				}
				break;
			}
			case ZoningConfiguredAttr.SML_FILL_ZONE_ALIAS:
			{
				zoneName = util.getRequest(0).getRequestWord(3);
				// The alias filled by the replied message is found by name, and filling continues
				// with the alias after it.
				ZoneAlias zoneAlias = tempEportZoningDB.findZoneAlias(zoneName);
				if(util.AllResponsesOk())
				{
					if(!fillZoneAlias(tempEportZoningDB.getNextZoneAlias(zoneAlias)))
					{
						FabricUtilities.logMessage("Failed SML_FILL_ZONE_ALIAS msg ok");
						cancelEPortZoningSave();
					}
				}
				else
				{
					setApplyError(util.getErrorType());	
					FabricUtilities.logMessage("Failed SML_FILL_ZONE_ALIAS");
					cancelEPortZoningSave();
				}
				break;
			}
			case ZoningConfiguredAttr.SML_GET_FIRST_ZONE_ALIAS:
			case ZoningConfiguredAttr.SML_GET_NEXT_ZONE_ALIAS:
			{
				if(util.AllResponsesOk())
				{
					// Alias names, unlike set and zone names, are not checked with verifyName.
					// Only empty or null names are rejected, by addZoneAlias.
					String listOfAliases = util.getResponse(0).getResponse();
					int startIndex =0;
					Vector AliasList = getResponseElementList(listOfAliases);
					String aliasName = null;
					for(int i = 0; i < AliasList.size(); i++)
					{
						aliasName = (String)AliasList.elementAt(i);
						if(!addZoneAlias(aliasName))
						{
							FabricUtilities.logMessage("Failed addZoneAlias name="+aliasName);
							cancelEPortZoningLoad();
							return;
						}
					}
					if(listOfAliases.endsWith(","))
					{
						getNextZoneAlias(aliasName);
					}
					else
					{
						if(!finishedGettingAliases())
						{
							FabricUtilities.logMessage("Failed finishedGettingAliases");
							cancelEPortZoningLoad();
						}
					}
				}
				else if(util.getNumberOfResponses()>0 && 
						util.getResponse(0).getErrorCode()==24)
				{
					if(!finishedGettingAliases())
					{
						FabricUtilities.logMessage("Failed finishedGettingAliases");
						cancelEPortZoningLoad();
					}
				}
				else
				{
					FabricUtilities.logMessage( "canceled zoning load sml=" +
							util.getDataTransfered());
					cancelEPortZoningLoad();
				}
				break;
			}
			case ZoningConfiguredAttr.SML_GET_NEXT_MEMBER_IN_ALIAS:
			case ZoningConfiguredAttr.SML_GET_FIRST_MEMBER_IN_ALIAS:
			{
				boolean getNextAlias = false;
				// The alias is recovered from word 3 of the request in the same way as zones.
				String aliasName = util.getRequest(0).getRequestWord(3);
				ZoneAlias alias = tempEportZoningDB.findZoneAlias(aliasName);
				if(alias == null)
				{
					FabricUtilities.logMessage("Failed zoneAlias=null SML_GET_NEXT_MEMBER_IN_ALIAS sml=" +
							util.getDataTransfered());
					cancelEPortZoningLoad();
				}
				else if(util.AllResponsesOk())
				{
					String listOfMembers = util.getResponse(0).getResponse();
					int startIndex =0;
					Vector memberList = getResponseElementList(listOfMembers);
					
					// Alias entries that begin with '4' are dropped by addZoneMembersToAlias
					// rather than resolved.
					if(!addZoneMembersToAlias(alias,memberList))
					{
						FabricUtilities.logMessage("Failed addZoneMembersToAlias alias="+alias+" member=" + listOfMembers);
						cancelEPortZoningLoad();
						return;
					}
					if(listOfMembers.endsWith(","))
					{
						if(memberList.size() > 0)
						{
							String member = (String) memberList.elementAt(memberList.size() - 1);
							// Same cursor rule as for zone members: the text after the first '-'
							// of the last entry.
							int lastSpace = member.indexOf('-');
							if(lastSpace > 0)
								getNextMemberInAlias(alias,member.substring(lastSpace+1));
							else
								getNextAlias = true;
						}
						else
						{
							getNextAlias = true;
						}
					}
					else
					{
						
						getNextAlias=true;
					}
				}
				else if(util.getNumberOfResponses()>0 && 
						util.getResponse(0).getErrorCode()==24)
				{
					getNextAlias=true;
				}
				else
				{
					FabricUtilities.logMessage( "canceled zoning load sml=" +
							util.getDataTransfered());
					cancelEPortZoningLoad();
				}
				if(getNextAlias)
				{
					// After the last alias, the load moves on to listing zone sets.
					ZoneAlias nextAlias = tempEportZoningDB.getNextZoneAlias(alias);
					if(nextAlias!=null)
					{
						if(!getFirstMemberInAlias(nextAlias))
						{
							FabricUtilities.logMessage("Failed getFirstMemberInAlias name="+nextAlias);
							cancelEPortZoningLoad();
						}
					}
					else
					{
						if(!finishedLoadingZoneAliases())
						{
							FabricUtilities.logMessage("Failed finishedLoadingZoneAliases");
							cancelEPortZoningLoad();
						}
					}
				}
				break;
			}
			case ZoningConfiguredAttr.SML_GET_ZONE_TYPE:
			{
				if(util.AllResponsesOk())
				{					
					// Request i and response i belong to the same zone, whose name is word 3 of
					// "Oper.Zoning.Zone.<name>.ZoneType". "Soft" maps to 0, "HardVPF" to 1 and
					// "HardACL" to 2; any other text leaves the zone's type as it was.
					for(int i=0;i<util.getNumberOfResponses();i++)
					{
						String cmd = util.getRequest(i).getRequestWord(3);
						String res = util.getResponse(i).getResponse();
						Zone z = tempEportZoningDB.findZone(cmd);
						if(z!=null)
						{
							if(res.equals("Soft"))
								z.setZoneType(0);
							if(res.equals("HardVPF"))
								z.setZoneType(1);
							if(res.equals("HardACL"))
								z.setZoneType(2);
						}
					}
					if(!finishedGettingZoneTypes())
					{
						FabricUtilities.logMessage("Failed finishedGettingZoneTypes");
						cancelEPortZoningLoad();
					}
				}
				else
				{
					FabricUtilities.logMessage( "canceled zoning load sml=" +
							util.getDataTransfered());
					cancelEPortZoningLoad();
				}
				break;
			}
			case ZoningConfiguredAttr.SML_GET_ZONING_INACTIVE_TIMESTAMP:
			{
				// A late reply is ignored unless a load is in progress, for example one that
				// arrives after applyEPortZoning has cancelled the load.
				if(eportZoningState!=E_PORT_ZONING_STATE_LOADING)
					break;
				// Only the overall status is checked here, because each limit query's error code
				// is checked separately in saveInactiveTimeStamp.
				if(util.getStatus() == 103)
				{
					saveInactiveTimeStamp(util);
				}
				else
				{
					FabricUtilities.logMessage( "canceled zoning load sml=" +
							util.getDataTransfered());
					cancelEPortZoningLoad();
				}
				break;
			}
		}
	}
	/**
	 * The first error wins until resetApplyError clears it; applyEPortZoning does that before each
	 * save.
	 */
	public void setApplyError(ErrorType type)
	{
		if(applyErrorType==null)
		{
			applyErrorType = type;
		}
	}
	public void resetApplyError()
	{
		applyErrorType=null;
	}
	/*
	 * Splits a comma separated list into a vector
	 */
	private Vector getResponseElementList(String listOfElements)
	{
		// Splits on commas and keeps empty fields between commas but not a trailing one. For
		// example, "a,b," gives [a, b], "a,,b" gives [a, "", b], and "" gives an empty vector.
		Vector list = new Vector();
		int startIndex =0;
		boolean done=false;
		if(listOfElements.length()==0)
			done=true;;
		while(!done)
		{
			int end = listOfElements.indexOf(',',startIndex);
			if(end>=0)
			{
				list.add(listOfElements.substring(startIndex,end));
				startIndex=end+1;
			}
			else
			{
				if(startIndex<listOfElements.length())
					list.add(listOfElements.substring(startIndex));
				done=true;
			}
		}
		return list;
	}
	
	/*
	 * 
	 * This function is called to refresh zones
	 */
	public boolean update()
	{
		// A load starts only from IDLE. The method returns true only if the first request was
		// sent; if sending fails, the state goes back to IDLE.
		if(eportZoningState==E_PORT_ZONING_STATE_IDLE)
		{
			newZoningState(E_PORT_ZONING_STATE_LOADING);
			if(getInactiveTimeStamp())
				return true;
			newZoningState(E_PORT_ZONING_STATE_IDLE);
		}
		return false;
	}
	
	/*
	 * 
	 * Starts the process of getting the zoning db
	 * from a switch
	 */
	private boolean getInactiveTimeStamp()
	{
		// saveInactiveTimeStamp reads the responses by index, so these nine commands must keep
		// this order: the timestamp at index 0, the limits at 1 to 7 and the merge flag at 8.
		UtilMsgSml getMsg = new UtilMsgSml(sanbox2, this);
		getMsg.setGroupKey(ZoningConfiguredAttr.SML_GET_ZONING_INACTIVE_TIMESTAMP);
		getMsg.addSmlCommand("Oper.Zoning.InactiveTime");
		getMsg.addSmlCommand("Oper.Zoning.MaxZoneSets");
		getMsg.addSmlCommand("Oper.Zoning.MaxZones");
		getMsg.addSmlCommand("Oper.Zoning.MaxAliases");
		getMsg.addSmlCommand("Oper.Zoning.MaxTotalMem");
		getMsg.addSmlCommand("Oper.Zoning.MaxMemPerZone");
		getMsg.addSmlCommand("Oper.Zoning.MaxMemPerAlias");
		getMsg.addSmlCommand("Oper.Zoning.MaxLinkedZones");
		getMsg.addSmlCommand("Oper.Zoning.MergeDifference");
		return utilAgent.sendSml(getMsg);
	}
	private void saveInactiveTimeStamp(UtilMsgSml util)
	{
		String timeStamp = util.getResponse(0).getResponse();
		// A non-empty timestamp equal to the cached one, with no read errors in the cache, skips
		// the reload and republishes the existing database.
		if(timeStamp.length() > 0 && eportZoningDB.isTimeStampTheSame(timeStamp) && !eportZoningDB.getErrorReading())
		{
			finishedLoadingZoning();
		}
		else
		{
			// The four base limits are updated together only when all four queries succeed. The
			// per-zone, per-alias and linked-zone limits are each updated on their own.
			if(util.getResponse(1).getErrorCode()==0 && 
					util.getResponse(2).getErrorCode()==0 &&
					util.getResponse(3).getErrorCode()==0 &&
					util.getResponse(4).getErrorCode()==0)
			{
				maxSets = Integer.parseInt(util.getResponse(1).getResponse());
				maxZones = Integer.parseInt(util.getResponse(2).getResponse());
				maxAlias = Integer.parseInt(util.getResponse(3).getResponse());
				maxMembers = Integer.parseInt(util.getResponse(4).getResponse());
			}
			if(util.getResponse(5).getErrorCode()==0)
			{
				maxMembersPerZone = Integer.parseInt(util.getResponse(5).getResponse());
			}
			if(util.getResponse(6).getErrorCode()==0)
			{
				maxMembersPerAlias = Integer.parseInt(util.getResponse(6).getResponse());
			}
			if(util.getResponse(7).getErrorCode()==0)
			{
				maxZonesInSets = Integer.parseInt(util.getResponse(7).getResponse());
			}
			// A new temporary database is sized with the current limits. The limits keep their
			// values across loads, so a failed query reuses the last known value.
			tempEportZoningDB = new Sanbox2Zones(
					maxSets,
					maxAlias,
					maxZones,
					maxMembers,
					maxMembersPerZone,
					maxMembersPerAlias,
					maxZonesInSets);
			tempEportZoningDB.setZoningMergeDiff(util.getResponse(8).getResponse().equals("True"));
			
			// Limits are not enforced while switch data is being read in;
			// finishedLoadingZoneSetMembers turns enforcement on again.
			tempEportZoningDB.setLimitsEnforced(false);
			tempEportZoningDB.setTimeStamp(timeStamp);
			// Aliases are read first because zone members can name aliases, and addZoneMembers
			// fails the load if an alias is not already present.
			getFirstZoneAlias();
		}
	}
	/*
	 * 
	 * If there is an error in the loading of zones this
	 * function is called and we clear out all data
	 */
	public void cancelEPortZoningLoad()
	{
		// Partial data is discarded only while loading, but the completion event with null and
		// false is fired on every call.
		if(eportZoningState==E_PORT_ZONING_STATE_LOADING)
		{
			tempEportZoningDB = new Sanbox2Zones();
			newZoningState(E_PORT_ZONING_STATE_IDLE);
		}
		eventHandler.fireChassisEvent(ZoningConfiguredAttr.UPDATE_COMPLETE_EVENT,null,false);
	}
	
	/*
	 * 
	 * Called to add the zone alias to the tempEportZoningDB structure
	 * of the parent object.  This function validates that the 
	 *  parent object is in the loading state and the name is not empty
	 */
	private boolean addZoneAlias(String alias)
	{
		if(eportZoningState!=E_PORT_ZONING_STATE_LOADING)
			return false;
		// Empty and null alias names are rejected; addZoneSet below rejects only null.
		if(alias!=null && alias.length()>0)
		{
			return (tempEportZoningDB.createZoneAlias(alias)!=null);
		}
		return false;
	}
	
	private boolean addZoneSet(String zoneSet)
	{
		if(eportZoningState!=E_PORT_ZONING_STATE_LOADING)
			return false;
		if(zoneSet!=null)
		{
			return (tempEportZoningDB.createZoneSet(zoneSet)!=null);
		}
		return false;
	}
	/*
	 * 
	 * When all the aliases in a db are loaded this is called.
	 */
	private boolean finishedGettingAliases()
	{
		// Alias members are read one alias at a time, starting from the first; with no aliases the
		// chain goes straight to zone sets.
		ZoneAlias zoneAlias = tempEportZoningDB.getFirstZoneAlias();
		if(zoneAlias!=null)
		{
			return getFirstMemberInAlias(zoneAlias);
		}
		return finishedLoadingZoneAliases();
	}
	/*
	 * 
	 * When all the zone sets in a db are loaded this is called.
	 */
	private boolean finishedGettingSets()
	{
		// Zone sets are listed before zones; the zone list comes next.
		return getFirstZone();
	}
	private boolean addZone(String zoneName)
	{
		if(eportZoningState!=E_PORT_ZONING_STATE_LOADING)
			return false;
		if(zoneName!=null && zoneName.length()>0)
		{
			return (tempEportZoningDB.createZone(zoneName)!=null);
		}
		return false;
	}
	/*
	 * 
	 * When all the zone types are set in a db are loaded this is called.
	 */
	private boolean finishedGettingZoneTypes()
	{
		// Members are read zone by zone after the types are known; with no zones the chain goes on
		// to set contents.
		Zone zone = tempEportZoningDB.getFirstZone();
		if(zone != null)
			return getFirstMemberInZone(zone);
		return finishedLoadingZoneMembers();
	}
	/*
	 * 
	 * When all the zone alias's in a db are loaded this is called.
	 */
	private boolean finishedLoadingZoneAliases()
	{
		// With all alias members read, the chain lists zone sets.
		return getFirstZoneSet();
	}
	/*
	 * 
	 * When all the zone's in a db are loaded this is called.
	 */
	private boolean finishedLoadingZoneMembers()
	{
		// Set contents are read last; with no sets the load is published at once.
		ZoneSet zoneSet = tempEportZoningDB.getFirstZoneSet();
		if(zoneSet != null)
			return getFirstZoneInSet(zoneSet);
		return finishedLoadingZoneSetMembers();
	}
	private boolean addZoneMembersToAlias(ZoneAlias zoneAlias,Vector member)
	{
		// Entries beginning with '4' are skipped, and entries that createZoneMember cannot turn
		// into a member are silently dropped, so this fails only when addZoneMembersToZone returns
		// non-zero. An empty page counts as success.
		if(eportZoningState!=E_PORT_ZONING_STATE_LOADING)
			return false;
		Vector memberList = new Vector();
		for(int i = 0; i < member.size(); i++)
		{
			String zoneMember = (String)member.elementAt(i);
			if(zoneMember != null)
			{
				int dashIndex = zoneMember.indexOf('-');
				if(dashIndex>0)
				{
					String memberInfo = zoneMember.substring(dashIndex+1);
					if(zoneMember.charAt(0)!='4')
					{
						ZoneMember newMember = tempEportZoningDB.createZoneMember(memberInfo);
						if(newMember!=null)
							memberList.add(newMember);
					}
				}
			}
		}
		if(memberList.size()>0)
			return (tempEportZoningDB.addZoneMembersToZone(zoneAlias,memberList)==0);
		return true;
	}
	/*
	 * 
	 * Adds the listed members to a zone.
	 * Entries starting with '4' refer to aliases.
	 */
	private boolean addZoneMembers(Zone zone , Vector member)
	{
		// Unlike the alias version, any entry that cannot be resolved fails the whole load. An
		// entry such as "4-name" must match an alias already loaded, and other entries must yield
		// a member from createZoneMember. A zero return from addZoneMembersToZone is treated as
		// success.
		if(eportZoningState!=E_PORT_ZONING_STATE_LOADING)
			return false;
		Vector memberList = new Vector();
		for(int i = 0; i < member.size(); i++)
		{
			String zoneMember = (String)member.elementAt(i);
			if(zoneMember != null)
			{
				int dashIndex = zoneMember.indexOf('-');
				if(dashIndex>0)
				{
					String memberInfo = zoneMember.substring(dashIndex+1);
					if(zoneMember.charAt(0)=='4')
					{
						ZoneAlias a =tempEportZoningDB.findZoneAlias(memberInfo);
						if(a == null)
							return false;
						memberList.add(a);
					}
					else
					{
						ZoneMember newMember = tempEportZoningDB.createZoneMember(memberInfo);
						if(newMember == null)
							return false;
						memberList.add(newMember);
					}
				}
			}
		}
		if(memberList.size()>0)
			return (tempEportZoningDB.addZoneMembersToZone(zone,memberList)==0);
		return true;
	}
	
	private boolean addZoneToSet(ZoneSet set , String zoneName)
	{
		// createZone must return a zone for the name before it is attached to the set; a non-zero
		// return from addZoneToSet fails the load.
		if(eportZoningState!=E_PORT_ZONING_STATE_LOADING)
			return false;
		if(zoneName!=null)
		{
			Zone newZone = tempEportZoningDB.createZone(zoneName);
			if(newZone == null)
				return false;
			return (tempEportZoningDB.addZoneToSet(newZone,set)==0);
		}
		return false;
	}
	
	/*
	 * 
	 * When all the zone's and zone set's members in a db are loaded this is called.
	 */
	private boolean finishedLoadingZoneSetMembers()
	{
		// Limits are enforced again, and the finished database replaces eportZoningDB as a new
		// object. A fresh temporary database is then set up so later loads cannot change the
		// published one.
		tempEportZoningDB.setLimitsEnforced(true);
		eportZoningDB = tempEportZoningDB;
		tempEportZoningDB = new Sanbox2Zones();
		eportZoningDB.setCurrentWithSwitch(true);
		return finishedLoadingZoning();
	}
	/**
	 * Also serves as the fast path when the timestamp is unchanged. It publishes eportZoningDB and
	 * returns to IDLE.
	 */
	public boolean finishedLoadingZoning()
	{
		//fire data reloaded event
		eventHandler.fireChassisEvent(UPDATE_COMPLETE_EVENT,eportZoningDB,true);
		newZoningState(E_PORT_ZONING_STATE_IDLE);
		return true; 
	}
	private boolean getFirstZoneAlias()
	{
		// Each list query asks for the first page; the page-after requests below append the cursor
		// name to the same path.
		UtilMsgSml getMsg = new UtilMsgSml(sanbox2, this);
		getMsg.setGroupKey(ZoningConfiguredAttr.SML_GET_FIRST_ZONE_ALIAS);
		getMsg.addSmlCommand("Oper.Zoning.AliasList.1400");
		return utilAgent.sendSml(getMsg);
	}
	private boolean getFirstZoneSet()
	{
		UtilMsgSml getMsg = new UtilMsgSml(sanbox2, this);
		getMsg.setGroupKey(ZoningConfiguredAttr.SML_GET_FIRST_ZONE_SET);
		getMsg.addSmlCommand("Oper.Zoning.ZoneSetList.1400");
		return utilAgent.sendSml(getMsg);
	}
	private boolean getNextZoneAlias(String memberName)
	{
		UtilMsgSml getMsg = new UtilMsgSml(sanbox2, this);
		getMsg.setGroupKey(ZoningConfiguredAttr.SML_GET_NEXT_ZONE_ALIAS);
		// The cursor is the last name of the previous page, so the switch returns the names that
		// follow it.
		getMsg.addSmlCommand("Oper.Zoning.AliasList.1400."+memberName);
		return utilAgent.sendSml(getMsg);
	}
	private boolean getNextZoneSet(String setName)
	{
		UtilMsgSml getMsg = new UtilMsgSml(sanbox2, this);
		getMsg.setGroupKey(ZoningConfiguredAttr.SML_GET_NEXT_ZONE_SET);
		getMsg.addSmlCommand("Oper.Zoning.ZoneSetList.1400."+setName);
		return utilAgent.sendSml(getMsg);
	}
	private boolean getFirstZoneInSet(ZoneSet set)
	{
		UtilMsgSml getMsg = new UtilMsgSml(sanbox2, this);
		getMsg.setGroupKey(ZoningConfiguredAttr.SML_GET_FIRST_ZONE_IN_SET);
		getMsg.addSmlCommand("Oper.Zoning.ZoneSet."+set.getName()+".ZoneList.1400");
		return utilAgent.sendSml(getMsg);
	}
	private boolean getNextZoneInSet(ZoneSet set , String zoneName)
	{
		UtilMsgSml getMsg = new UtilMsgSml(sanbox2, this);
		getMsg.setGroupKey(ZoningConfiguredAttr.SML_GET_NEXT_ZONE_IN_SET);
		getMsg.addSmlCommand("Oper.Zoning.ZoneSet."+set.getName()+".ZoneList.1400."+zoneName );
		return utilAgent.sendSml(getMsg);
	}
	private boolean getFirstZone()
	{
		UtilMsgSml getMsg = new UtilMsgSml(sanbox2, this);
		getMsg.setGroupKey(ZoningConfiguredAttr.SML_GET_FIRST_ZONE);
		getMsg.addSmlCommand("Oper.Zoning.ZoneList.1400");
		return utilAgent.sendSml(getMsg);
	}
	private boolean getNextZone(String setName)
	{
		UtilMsgSml getMsg = new UtilMsgSml(sanbox2, this);
		getMsg.setGroupKey(ZoningConfiguredAttr.SML_GET_NEXT_ZONE);
		getMsg.addSmlCommand("Oper.Zoning.ZoneList.1400."+setName);
		return utilAgent.sendSml(getMsg);
	}
	private boolean getZoneTypes()
	{
		
		// With no zones there is nothing to query, so the chain goes straight on to members, which
		// in turn goes on to set contents.
		if(tempEportZoningDB.getNumberOfZones() > 0)
		{
			UtilMsgSml getMsg = new UtilMsgSml(sanbox2, this);
			getMsg.setGroupKey(ZoningConfiguredAttr.SML_GET_ZONE_TYPE);
			Zone z = tempEportZoningDB.getFirstZone();
			while(z != null)
			{
				getMsg.addSmlCommand("Oper.Zoning.Zone."+z.getName()+".ZoneType");
				z = tempEportZoningDB.getNextZone(z);
			}
			return utilAgent.sendSml(getMsg);
		}
		return finishedGettingZoneTypes();
	}
	private boolean getFirstMemberInAlias(ZoneAlias alias)
	{
		UtilMsgSml getMsg = new UtilMsgSml(sanbox2, this);
		getMsg.setGroupKey(ZoningConfiguredAttr.SML_GET_FIRST_MEMBER_IN_ALIAS);
		getMsg.addSmlCommand("Oper.Zoning.Alias."+alias.getName()+".ZoneMemberList.1400");
		return utilAgent.sendSml(getMsg);
	}
	private boolean getFirstMemberInZone(Zone zone)
	{
		UtilMsgSml getMsg = new UtilMsgSml(sanbox2, this);
		getMsg.setGroupKey(ZoningConfiguredAttr.SML_GET_FIRST_MEMBER_IN_ZONE);
		getMsg.addSmlCommand("Oper.Zoning.Zone."+zone.getName()+".ZoneMemberList.1400");
		return utilAgent.sendSml(getMsg);
	}
	private boolean getNextMemberInAlias(ZoneAlias alias,String member )
	{
		UtilMsgSml getMsg = new UtilMsgSml(sanbox2, this);
		getMsg.setGroupKey(ZoningConfiguredAttr.SML_GET_NEXT_MEMBER_IN_ALIAS );
		getMsg.addSmlCommand("Oper.Zoning.Alias."+alias.getName()+".ZoneMemberList.1400."+member);
		return utilAgent.sendSml(getMsg);
	}
	
	private boolean getNextMemberInZone(Zone zone,String member )
	{
		UtilMsgSml getMsg = new UtilMsgSml(sanbox2, this);
		getMsg.setGroupKey(ZoningConfiguredAttr.SML_GET_NEXT_MEMBER_IN_ZONE );
		getMsg.addSmlCommand("Oper.Zoning.Zone."+zone.getName()+".ZoneMemberList.1400."+member);
		return utilAgent.sendSml(getMsg);
	}
	
	/*
	 * 
	 * Starts the process of saving the zoning db
	 * to a switch
	 */
	public boolean applyEPortZoning(Zones zDB)
	{
		// Only a Sanbox2Zones can be written. A save may start from IDLE, or from LOADING after
		// that load is cancelled; while a save or abort is in progress it returns false.
		if(!(zDB instanceof Sanbox2Zones))
			return false;
		switch(eportZoningState)
		{
			case E_PORT_ZONING_STATE_IDLE:
				newZoningState(E_PORT_ZONING_STATE_SAVING);
				break;
			case E_PORT_ZONING_STATE_LOADING:
				cancelEPortZoningLoad();
				newZoningState(E_PORT_ZONING_STATE_SAVING);
				break;
			default:
				return false;
		}
		resetApplyError();
		// The caller's object is used directly as the source of the save, and it is read step by
		// step as replies arrive.
		tempEportZoningDB =(Sanbox2Zones)zDB;
		return startZoneSave();
	}
	/*
	 * 
	 * If there is an error in the saving of zones this
	 * function is called 
	 */
	public void cancelEPortZoningSave()
	{
		cancelZoningChanges();
	}

	private boolean startZoneSave()
	{
		// These three commands go in one message; its reply starts alias creation.
		UtilMsgSml setMsg = new UtilMsgSml(sanbox2, this);
		setMsg.setSetCommand();
		setMsg.setGroupKey(ZoningConfiguredAttr.SML_START_ZONE_SAVE);
		setMsg.addSmlCommand("Cmd.Switch.ReqAdmin");
		setMsg.addSmlCommand("Cmd.Zoning.EditConfig");
		setMsg.addSmlCommand("Cmd.Zoning.ClearConfig");
		return utilAgent.sendSml(setMsg);
	}
	private boolean createZoneSets()
	{
		// All zone sets are created in a single message. With no sets, the chain goes straight on
		// to creating zones.
		if(eportZoningState!=E_PORT_ZONING_STATE_SAVING)
			return false;
		
		ZoneSet set = tempEportZoningDB.getFirstZoneSet();
		if(set != null)
		{
			UtilMsgSml setMsg = new UtilMsgSml(sanbox2, this);
			setMsg.setSetCommand();
			setMsg.setGroupKey(ZoningConfiguredAttr.SML_CREATE_ZONE_SETS);
			while(set != null)
			{
				setMsg.addSmlCommand("Cmd.Zoning.ZoneSet."+set.getName()+".Create");
				set = tempEportZoningDB.getNextZoneSet(set);
			}
			return utilAgent.sendSml(setMsg);
		}
		return finishedCreatingZoneSets();
	}
	
	private boolean createZoneAliases()
	{
		if(eportZoningState!=E_PORT_ZONING_STATE_SAVING)
			return false;
		// Aliases are created and filled before sets and zones, so they exist when zones later add
		// them as members.
		ZoneAlias alias = tempEportZoningDB.getFirstZoneAlias();
		if(alias != null)
		{
			UtilMsgSml setMsg = new UtilMsgSml(sanbox2, this);
			setMsg.setSetCommand();
			setMsg.setGroupKey(ZoningConfiguredAttr.SML_CREATE_ZONE_ALIASES);
			while(alias != null)
			{
				setMsg.addSmlCommand("Cmd.Zoning.Alias."+alias.getName()+".Create");
				alias = tempEportZoningDB.getNextZoneAlias(alias);
			}
			return utilAgent.sendSml(setMsg);
		}
		return finishedCreatingZoneAliases();
	}
	
	private boolean finishedCreatingZoneAliases()
	{
		return fillZoneAlias(tempEportZoningDB.getFirstZoneAlias());
	}
	private boolean finishedCreatingZoneSets()
	{
		return createZones();
	}
	
	private boolean createZones()
	{
		if(eportZoningState!=E_PORT_ZONING_STATE_SAVING)
			return false;
		Zone zone = tempEportZoningDB.getFirstZone();
		if(zone != null)
		{
			UtilMsgSml setMsg = new UtilMsgSml(sanbox2, this);
			setMsg.setSetCommand();
			setMsg.setGroupKey(ZoningConfiguredAttr.SML_CREATE_ZONES);
			while(zone != null)
			{
				setMsg.addSmlCommand("Cmd.Zoning.Zone."+zone.getName()+".Create");
				String type = null;
				// Types 0, 1 and 2 map back to the same strings read during a load. Any other
				// value sends no type command, and the zone keeps the switch's default.
				switch(zone.getZoneType())
				{
					case 0:
						type = "Soft";
						break;
					case 2:
						type = "HardACL";
						break;
					case 1:
						type = "HardVPF";
						break;
					default:
						break;
				}
				if(type!=null)
					setMsg.addSmlCommand("Cmd.Zoning.Zone."+zone.getName()+".ZoneType."+type);
				zone = tempEportZoningDB.getNextZone(zone);
			}
			return utilAgent.sendSml(setMsg);
		}
		return finishedCreatingZones();
	}
	private boolean finishedCreatingZones()
	{
		return fillZoneSet(tempEportZoningDB.getFirstZoneSet());
	}
	private boolean fillZoneAlias(ZoneAlias zoneAlias)
	{
		// One message is sent per alias that has members. Empty aliases are skipped by recursing
		// to the next alias, and a null alias ends the phase and moves on to creating zone sets.
		if(eportZoningState!=E_PORT_ZONING_STATE_SAVING)
			return false;
		if(zoneAlias != null)
		{
			ZoneMember member = zoneAlias.getFirstMember();
			if(member != null)
			{
				UtilMsgSml setMsg = new UtilMsgSml(sanbox2, this);
				setMsg.setGroupKey(ZoningConfiguredAttr.SML_FILL_ZONE_ALIAS);
				setMsg.setSetCommand();
				while(member != null)
				{
					setMsg.addSmlCommand("Cmd.Zoning.Alias."+zoneAlias.getName()+".AddZoneMember."+
														  member.getMemberStorageString());
					member = zoneAlias.getNextMember(member);
					
				}
				return utilAgent.sendSml(setMsg);
			}
			return fillZoneAlias(tempEportZoningDB.getNextZoneAlias(zoneAlias));
		}
		return finishedFillingZoneAliases();
	}
	
	private boolean fillZoneSet(ZoneSet set)
	{
		// One message is sent per set that has zones; empty sets are skipped by recursion. When no
		// set remains, zones are filled.
		if(eportZoningState!=E_PORT_ZONING_STATE_SAVING)
			return false;
		if(set != null)
		{
			Zone zone = set.getFirstZone();
			if(zone != null)
			{
				UtilMsgSml setMsg = new UtilMsgSml(sanbox2, this);
				setMsg.setGroupKey(ZoningConfiguredAttr.SML_FILL_ZONE_SET);
				setMsg.setSetCommand();
				while(zone != null)
				{
					setMsg.addSmlCommand("Cmd.Zoning.ZoneSet."+set.getName()+".AddZone."+
														  zone.getName());
					zone = set.getNextZone(zone);
					
				}
				return utilAgent.sendSml(setMsg);
			}
			return fillZoneSet(tempEportZoningDB.getNextZoneSet(set));
		}
		return finishedFillingZoneSets();
	}
	private boolean finishedFillingZoneAliases()
	{
		return createZoneSets();
	}
	
	private boolean finishedFillingZoneSets()
	{
		return fillZone(tempEportZoningDB.getFirstZone());
	}
	
	private boolean fillZone(Zone zone)
	{
		// One message is sent per zone that has members; empty zones are skipped. After the last
		// zone, the configuration is saved.
		if(eportZoningState!=E_PORT_ZONING_STATE_SAVING)
			return false;
		if(zone != null)
		{
			ZoneMember member = zone.getFirstMember();
			if(member != null)
			{
				UtilMsgSml setMsg = new UtilMsgSml(sanbox2, this);
				setMsg.setGroupKey(ZoningConfiguredAttr.SML_FILL_ZONE);
				setMsg.setSetCommand();
				while(member != null)
				{
					setMsg.addSmlCommand("Cmd.Zoning.Zone."+zone.getName()+".AddZoneMember."+
														  member.getMemberStorageString());
					member = zone.getNextMember(member);
					
				}
				return utilAgent.sendSml(setMsg);
			}
			return fillZone(tempEportZoningDB.getNextZone(zone));
		}
		return finishedFillingZones();
	}
	private boolean finishedFillingZones()
	{
		return saveZoningChanges();
	}	
	private boolean cancelZoningChanges()
	{
		// An abort is sent only during SAVING. Switching to SAVING_CANCELING first makes any later
		// create or fill step return false, and the abort reply ends the save.
		if(eportZoningState!=E_PORT_ZONING_STATE_SAVING)
			return false;
		newZoningState(E_PORT_ZONING_STATE_SAVING_CANCELING);
		UtilMsgSml setMsg = new UtilMsgSml(sanbox2, this);
		setMsg.setGroupKey(ZoningConfiguredAttr.SML_FINISH_ZONE_APPLY_ABORT);
		setMsg.setSetCommand();
		setMsg.addSmlCommand("Cmd.Zoning.CancelConfig");
		setMsg.addSmlCommand("Cmd.Switch.RelAdmin");
		return utilAgent.sendSml(setMsg);
	}
	private boolean saveZoningChanges()
	{
		// Saves the edited configuration and releases admin access in one message; its reply ends
		// the save.
		if(eportZoningState!=E_PORT_ZONING_STATE_SAVING)
			return false;
		UtilMsgSml setMsg = new UtilMsgSml(sanbox2, this);
		setMsg.setGroupKey(ZoningConfiguredAttr.SML_FINISH_ZONE_SAVE);
		setMsg.setSetCommand();
		setMsg.addSmlCommand("Cmd.Zoning.SaveConfig");
		setMsg.addSmlCommand("Cmd.Switch.RelAdmin");
		return utilAgent.sendSml(setMsg);
	}
	/*
	 * 
	 * This is called whether in an error state or good
	 */
	private void finishedSavingZones(ErrorType type)
	{
		// The temporary database is dropped and the state returns to IDLE before event 242 is
		// fired with the given error type.
		tempEportZoningDB= new Sanbox2Zones();
		newZoningState(E_PORT_ZONING_STATE_IDLE);
		eventHandler.fireChassisEvent(242,null,type );
	}
	private void newZoningState(int state)
	{
		// Every state change goes through this method.
		eportZoningState = state;
	}
}
