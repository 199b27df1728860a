/*
 * Loads the switch's active zoning into a Sanbox2Zones model through a chain of asynchronous SML
 * requests, and also drives zone set activation and deactivation. Each request is sent through the
 * UtilAgent with this object as listener, and receiveMessage dispatches on the reply's group key
 * to send the next step: timestamp and limits, active set name, pages of zone names, zone types,
 * then pages of members zone by zone. Results build up in tempEportActiveZoning and become
 * eportActiveZoning only when the member walk finishes; if the switch timestamp is unchanged, the
 * existing model is reported again instead. A single state field keeps loading, activation and
 * deactivation from overlapping, and an update requested while busy is deferred until the state
 * returns to idle.
 */
package com.rennemex.device.fcfabric.switchAttributes;

import com.rennemex.device.fcfabric.FabricUtilities;
import com.rennemex.device.fcfabric.Sanbox2;
import com.rennemex.device.fcfabric.event.ChassisEventHandler;
import com.rennemex.device.fcfabric.event.ErrorType;
import com.rennemex.device.fcfabric.event.GuiError;
import com.rennemex.device.fcfabric.util.Sanbox2Sml;
import com.rennemex.device.fcfabric.util.messages.UtilAgent;
import com.rennemex.device.fcfabric.util.messages.UtilEventListener;
import com.rennemex.device.fcfabric.util.messages.UtilMessage;
import com.rennemex.device.fcfabric.util.messages.UtilMsgSml;
import com.rennemex.device.fcfabric.zoning.Sanbox2Zones;
import com.rennemex.device.fcfabric.zoning.Zone;
import com.rennemex.device.fcfabric.zoning.ZoneMember;
import com.rennemex.device.fcfabric.zoning.ZoneSet;

import java.util.Timer;
import java.util.TimerTask;
import java.util.Vector;

public class ZoningActiveAttr extends SwitchAttribute implements UtilEventListener {
	// The update of active zone set is complete, message returns Sanbox2Zones.
	public static final int UPDATE_COMPLETE_EVENT = 377;

	//
	// Zone commands.
	// 
	private static final int SML_GET_ACTIVE_ZONE_SET = 20; // get the name of the active zone set.
	private static final int SML_GET_FIRST_ACTIVE_ZONE = 21; // get the first active zone in the active zone set.
	private static final int SML_GET_NEXT_ACTIVE_ZONE = 22; // get the next active zone in the active zone set.
	private static final int SML_GET_FIRST_MEMBER_IN_ACTIVE_ZONE = 23;
	private static final int SML_GET_NEXT_MEMBER_IN_ACTIVE_ZONE = 24;
	private static final int SML_ACTIVATE_ZONE_SET = 36;
	private static final int SML_DEACTIVATE_ZONE_SET = 45;
	private static final int SML_GET_ACTIVE_ZONE_TYPE = 69; // get the zone types for all the active zones
	private static final int SML_POLL_ACTIVE_ZONE_SET = 71; // poll of the active zone set during activation.
	private static final int SML_GET_ZONING_ACTIVE_TIMESTAMP = 93;

	/**
	 * The target switch for every request, also used to report failed replies to the user.
	 */
	Sanbox2 sanbox2;
	private boolean updateNeeded = false;
	/**
	 * Defaults used until saveActiveTimeStamp reads the switch's own limits during a full reload;
	 * they size the temporary model.
	 */
	int maxSets = 256;
	int maxAlias = 256;
	int maxZones = 256;
	int maxMembers = 2000;
	int maxMembersPerZone = 2000;
	int maxMembersPerAlias = 2000;
	int maxZonesInSets = 1000;

	UtilAgent utilAgent;
	ChassisEventHandler eventHandler;

	/**
	 * The temp model collects a load in progress, while the other is the last complete model
	 * returned by getZones, so readers never see a half-loaded set.
	 */
	Sanbox2Zones tempEportActiveZoning = new Sanbox2Zones();
	Sanbox2Zones eportActiveZoning = new Sanbox2Zones();
	Timer pollingTimer;
	/**
	 * Set by applyActivateZoneSet and cleared when activation ends or its send fails; poll replies
	 * are compared with this name until the deadline passes.
	 */
	String setActivated = null;
	long activateTimeOut = 0;

	// zoning states
	private static final int E_PORT_ZONING_STATE_IDLE = 0;
	private static final int E_PORT_ZONING_STATE_LOADING = 1;
	private static final int E_PORT_ZONING_STATE_ACTIVATION = 2;
	private static final int E_PORT_ZONING_STATE_DEACTIVATION = 3;
	private static final int E_PORT_ZONING_ACTIVATION_TIME_OUT_SECONDS = 60;
	/**
	 * Every change goes through newZoningState so that a deferred update can start when the state
	 * returns to idle.
	 */
	private int eportZoningState = E_PORT_ZONING_STATE_IDLE;

	public ZoningActiveAttr(UtilAgent utilAgent, Sanbox2 sanbox2, ChassisEventHandler eventHandler) {
		// The superclass takes the Sanbox2Sml view of the same switch object.
		super((Sanbox2Sml)sanbox2, UPDATE_COMPLETE_EVENT);
		this.utilAgent = utilAgent;
		this.sanbox2 = sanbox2;
		this.eventHandler = eventHandler;
	}
	
	/**
	 * Replies are handled in receiveMessage, so this path is not supported.
	 */
	public void saveResponse(Object response) {
		throw new UnsupportedOperationException();
	}
	
	public Sanbox2Zones getZones() {
		return eportActiveZoning ;
	}
	
	
	@Override
	public void receiveMessage(UtilMessage msg) {
		// Only SML replies are handled; other messages are ignored.
		if (!(msg instanceof UtilMsgSml))
			return;
		
		UtilMsgSml respSml = (UtilMsgSml) msg;
		// Success means status 103 with every response OK; on anything else the failure is logged
		// for set commands and passed to the switch for display, and the dispatch below still runs
		// so each step can cancel or finish itself.
		if (msg.getStatus() != 103 || !respSml.AllResponsesOk())
		{
			if (msg.getIsSetCommand()) {
				FabricUtilities.logMessage("Zoning set message failed" + msg.getDataTransfered());
			}
			// See if this is an error that needs to be displayed to the user
			((Sanbox2Sml)sanbox2).updateStatusWithMsgResponse(respSml);
		}

		switch (respSml.getGroupKey()) {

		// get name of the current active zone set
		case SML_GET_ACTIVE_ZONE_SET:
			if (respSml.AllResponsesOk()) {
				String name = respSml.getResponse(0).getResponse();

				// An empty name means no active set, and setActiveZoneSet then commits an empty
				// model.
				if (!setActiveZoneSet(name)) {
					FabricUtilities.logMessage("Failed setActiveZoneSet name=" + name);
					cancelEPortZoningLoad();
					return;
				}
			} else {
				FabricUtilities.logMessage("canceled zoning load sml=" + respSml.getDataTransfered());
				cancelEPortZoningLoad();
			}

			break;
		// get the names of the active zones in the active zone set.
		case SML_GET_FIRST_ACTIVE_ZONE:
		case SML_GET_NEXT_ACTIVE_ZONE:
			if (respSml.AllResponsesOk()) {
				String responseString = respSml.getResponse(0).getResponse();
				int responseLength = respSml.getResponse(0).getResponse().length();
				String name = null;

				// The reply is a comma separated page of zone names; each is created in the temp
				// model and added to the active set.
				Vector responseElements = getResponseElementList(responseString);
				for (int i=0; i<responseElements.size(); i++) {
					name = (String) responseElements.elementAt(i);
					if (!addActiveZone(name)) {
						FabricUtilities.logMessage("Failed addActiveZone name=" + name);
						cancelEPortZoningLoad();
						return;
					}
				}
				// A trailing comma marks a page with more to follow, so the next request resumes
				// after the last name: "zA,zB," asks for zones after zB, while "zA,zB" ends the
				// list and moves on to zone types.
				if ((responseLength > 0) && (responseString.endsWith(","))) {
					getNextActiveZone(name);
				} else {
					if (getActiveZoneTypes() == false) {
						FabricUtilities.logMessage("Failed getActiveZoneTypes");
						cancelEPortZoningLoad();
					}
				}
			} else {
				// pick up an error when there can be no more.
				if ((respSml.getNumberOfResponses() > 0) && (respSml.getResponse(0).getErrorCode() == 24)) {
					// Error code 24 on the first response is taken as the end of the list, not as
					// a failure.
					if (getActiveZoneTypes() == false) {
						FabricUtilities.logMessage("Failed getActiveZoneTypes");
						cancelEPortZoningLoad();
					}

				} else {
					FabricUtilities.logMessage("canceled zoning load sml=" + respSml.getDataTransfered());
					cancelEPortZoningLoad();
				}
			}

			break;

		// get the members of an active zone
		case SML_GET_FIRST_MEMBER_IN_ACTIVE_ZONE:
		case SML_GET_NEXT_MEMBER_IN_ACTIVE_ZONE: {
			boolean getNextZone = false;
			// The zone is found from the request that produced this reply, so each reply is
			// matched to the zone it was asked for.
			String zoneName = respSml.getRequest(0).getRequestWord(3);
			Zone zone = tempEportActiveZoning.findZone(zoneName);
			if (zone == null) {
				FabricUtilities.logMessage("Active zone=null SML_GET_NEXT_MEMBER_IN_ACTIVE_ZONE sml="
						+ respSml.getDataTransfered());
				cancelEPortZoningLoad();
				return;
			} else if (respSml.AllResponsesOk()) {
				String responseString = respSml.getResponse(0).getResponse();
				int responseLength = respSml.getResponse(0).getResponse().length();
				int endOfSwitchMemberName = 0;

				Vector responseElements = getResponseElementList(responseString);
				// addActiveZoneMembers returns false when no member could be parsed or adding them
				// fails, and either case cancels the load.
				if (!addActiveZoneMembers(zone, responseElements)) {
					FabricUtilities.logMessage("Failed addActiveZoneMembers zone=" + zone + " member="
							+ responseString);
					cancelEPortZoningLoad();
					return;
				}

				// The resume key is the text after the first '-' of the last element:
				// "s1-m1,s1-m2," asks for members after "m2"; a page without a trailing comma, or
				// a last element without a usable '-', moves on to the next zone.
				if ((responseLength > 0) && (responseString.endsWith(","))) {
					if (responseElements.size() > 0) {
						String lastZoneMember = (String) responseElements
								.elementAt(responseElements.size() - 1);
						endOfSwitchMemberName = lastZoneMember.indexOf('-');
						if (endOfSwitchMemberName > 0) {
							getNextMemberInActiveZone(zone,
									lastZoneMember.substring(endOfSwitchMemberName + 1));
						} else {
							getNextZone = true;
						}
					} else {
						getNextZone = true;
					}
				} else {
					getNextZone = true;
				}
			} else {
				// pick up an error when there can be no more.
				if ((respSml.getNumberOfResponses() > 0) && (respSml.getResponse(0).getErrorCode() == 24)) {
					// Error code 24 ends this zone's member list and the walk moves on.
					getNextZone = true;
				} else {
					FabricUtilities.logMessage("canceled zoning load sml=" + respSml.getDataTransfered());
					cancelEPortZoningLoad();
				}
			}
			// Zones are walked in the temp model's order; after the last one the load is
			// committed.
			if (getNextZone) {
				Zone nextZone = tempEportActiveZoning.getNextZone(zone);
				if (nextZone != null) {
					getFirstMemberInActiveZone(nextZone);
				} else {
					finishedLoadingActiveZoneMembers();
				}
			}
		}
			break;

		// activate the zone set
		case SML_ACTIVATE_ZONE_SET:
			if (respSml.AllResponsesOk()) {
				// A successful reply only means the command was accepted; completion is detected
				// by polling for the new active set name.
				pollActiveZoneSet();
			} else {
				// A rejected activate ends activation at once with the reply's error.
				finishedActivation(respSml.getErrorType());
			}
			break;

		case SML_DEACTIVATE_ZONE_SET:
			// Deactivation has no polling; its reply alone ends it, passing on the reply's error
			// type.
			finishedDeactivation(respSml.getErrorType());
			break;

		// get the zone type for all the active zones
		case SML_GET_ACTIVE_ZONE_TYPE:
			if (respSml.AllResponsesOk()) {
				for (int respIndex = 0; respIndex < respSml.getNumberOfResponses(); respIndex++) {
					String zoneName = respSml.getRequest(respIndex).getRequestWord(3);
					String zoneType = respSml.getResponse(respIndex).getResponse();
					Zone zone = tempEportActiveZoning.findZone(zoneName);
					if (zone != null) {
						// The type strings map to 0, 1 and 2; an unknown string leaves the zone's
						// type as it was, and names not found in the temp model are skipped.
						if (zoneType.equals("Soft")) {
							zone.setZoneType(0);
						}
						if (zoneType.equals("HardVPF")) {
							zone.setZoneType(1);
						}
						if (zoneType.equals("HardACL")) {
							zone.setZoneType(2);
						}
					}
				}
				finishedGettingActiveZoneTypes();
			} else {
				FabricUtilities.logMessage("canceled zoning load sml=" + respSml.getDataTransfered());
				cancelEPortZoningLoad();
			}

			break;

		// poll the active zone set to discover when the activate zoning has finished.
		case SML_POLL_ACTIVE_ZONE_SET: {
			boolean finished = false;
			// Names are compared only while activation is running, so a late tick after it ended
			// cannot report success.
			if (respSml.AllResponsesOk() && (eportZoningState == E_PORT_ZONING_STATE_ACTIVATION)) {
				String activeSetName = respSml.getResponse(0).getResponse();
				if (activeSetName.equals(setActivated)) {
					finished = true;
					finishedActivation(null);
				}
			}

			// Once the deadline set in applyActivateZoneSet passes without the expected name,
			// activation ends with GuiError 102; outside activation finishedActivation ignores
			// this.
			if ((finished == false) && (System.currentTimeMillis() > activateTimeOut)) {
				finishedActivation(new GuiError(102));
			}

		}

			break;

		case SML_GET_ZONING_ACTIVE_TIMESTAMP:
			// Replies arriving after a cancel or outside a load are dropped.
			if (eportZoningState != E_PORT_ZONING_STATE_LOADING)
				break;
			// Only overall status is checked here; saveActiveTimeStamp checks each limit's error
			// code separately.
			if (respSml.getStatus() == 103) {
				saveActiveTimeStamp(respSml);
			} else {
				FabricUtilities.logMessage("canceled zoning load sml=" + respSml.getDataTransfered());
				cancelEPortZoningLoad();
			}

			break;
		}
	}

	/**
	 * Splits on commas, dropping only a trailing empty piece: "a,b," gives [a, b], "a,,b" gives
	 * [a, "", b], and "" gives an empty list.
	 */
	private Vector getResponseElementList(String responseString) {
		int startPos = 0;
		Vector responseElements = new Vector();
		boolean finished = (responseString.length() == 0);
		while (!finished) {
			int endPos = responseString.indexOf(',', startPos);
			if (endPos >= 0) {
				responseElements.add(responseString.substring(startPos, endPos));
				startPos = endPos + 1;
			} else {
				if (startPos < responseString.length()) {
					responseElements.add(responseString.substring(startPos));
				}
				finished = true;
			}
		}
		return responseElements;
	}

	/**
	 * Returns true when the load is deferred, since it will run when the current action ends;
	 * otherwise returns whether the first request could be sent.
	 */
	public boolean update() {
		if (eportZoningState != E_PORT_ZONING_STATE_IDLE) {
			// The update will run when the current action finished.
			updateNeeded = true;
			return true;
		}
		return updateActive();
	}
	
	private boolean updateActive() {

		// The flag is cleared before the state change, so returning to idle on a failed send does
		// not start another load.
		updateNeeded = false;
		newZoningState(E_PORT_ZONING_STATE_LOADING);
		if (getActiveTimeStamp())
			return true;
		newZoningState(E_PORT_ZONING_STATE_IDLE);
		return false;
	}

	private boolean getActiveTimeStamp() {
		// get the active zone timestamp which is different whenever the active zone changes.
		UtilMsgSml msgSml = new UtilMsgSml(sanbox2, this);
		// Reply index 0 is the timestamp and indexes 1 to 7 are the limits, read in this order by
		// saveActiveTimeStamp.
		msgSml.setGroupKey(SML_GET_ZONING_ACTIVE_TIMESTAMP);
		msgSml.addSmlCommand("Oper.Zoning.ActiveTime");
		msgSml.addSmlCommand("Oper.Zoning.MaxZoneSets");
		msgSml.addSmlCommand("Oper.Zoning.MaxZones");
		msgSml.addSmlCommand("Oper.Zoning.MaxAliases");
		msgSml.addSmlCommand("Oper.Zoning.MaxTotalMem");
		msgSml.addSmlCommand("Oper.Zoning.MaxMemPerZone");
		msgSml.addSmlCommand("Oper.Zoning.MaxMemPerAlias");
		msgSml.addSmlCommand("Oper.Zoning.MaxLinkedZones");
		return utilAgent.sendSml(msgSml);
	}
		
	private void saveActiveTimeStamp(UtilMsgSml msg) {
		String timeStamp = msg.getResponse(0).getResponse();
		// A non-empty timestamp equal to the current model's, with no read error in that model,
		// means the active zoning is unchanged, so the reload is skipped and the existing model is
		// reported again.
		if ((timeStamp.length() > 0) && (eportActiveZoning.isTimeStampTheSame(timeStamp)) && (eportActiveZoning.getErrorReading() == false)) {
			finishedLoadingZoning();
		}
		else {
			// The first four limits are taken only if all four succeeded; the last three are each
			// taken on their own.
			if ((msg.getResponse(1).getErrorCode() == 0) &&
				(msg.getResponse(2).getErrorCode() == 0) &&
				(msg.getResponse(3).getErrorCode() == 0) &&
				(msg.getResponse(4).getErrorCode() == 0)) {
				maxSets = Integer.parseInt(msg.getResponse(1).getResponse());
				maxZones = Integer.parseInt(msg.getResponse(2).getResponse());
				maxAlias = Integer.parseInt(msg.getResponse(3).getResponse());
				maxMembers = Integer.parseInt(msg.getResponse(4).getResponse());
			}
			if (msg.getResponse(5).getErrorCode() == 0)  
				maxMembersPerZone = Integer.parseInt(msg.getResponse(5).getResponse());
			if (msg.getResponse(6).getErrorCode() == 0) 
				maxMembersPerAlias = Integer.parseInt(msg.getResponse(6).getResponse());
			if (msg.getResponse(7).getErrorCode() == 0) 
				maxZonesInSets = Integer.parseInt(msg.getResponse(7).getResponse());
			
			// initialize the tempEportActiveZoning with the switch limits
			tempEportActiveZoning = new Sanbox2Zones(maxSets, maxAlias, maxZones, maxMembers, maxMembersPerZone, maxMembersPerAlias, maxZonesInSets);
			tempEportActiveZoning.setLimitsEnforced(false); // Disable during loading zoning from the switch and detect errors otherwise
			// Stored so the next update can compare timestamps and skip an unchanged reload.
			tempEportActiveZoning.setTimeStamp(timeStamp);

			// Load the zones.
			getActiveZoneSet();
		}
	}

	/**
	 * Only a load in progress is discarded and returned to idle, but the failure event fires in
	 * every state.
	 */
	public void cancelEPortZoningLoad() {
		if (eportZoningState == E_PORT_ZONING_STATE_LOADING) {
			tempEportActiveZoning = new Sanbox2Zones();
			newZoningState(E_PORT_ZONING_STATE_IDLE);
		}
		// Null data with false tells listeners the update failed.
		eventHandler.fireChassisEvent(UPDATE_COMPLETE_EVENT, null, false); // Update failed.
	}

	// -----------------------  Load up current and active zone list ---------------
	//
	private boolean setActiveZoneSet(String name) {
		// Returns false outside a load, which makes receiveMessage cancel.
		if (eportZoningState != E_PORT_ZONING_STATE_LOADING)
			return false;
		if (name != null && name.length() > 0) {
			ZoneSet zSet = tempEportActiveZoning.createZoneSet(name);
			if (zSet != null) {
				tempEportActiveZoning.setActiveZoneSet(zSet);
				return getFirstActiveZone();
			}
			return false;
		} else {
			// With no active set name there are no zones, so this goes straight to committing an
			// empty model.
			return finishedGettingActiveZoneTypes();
		}
	}

	private boolean addActiveZone(String name) {
		if (eportZoningState != E_PORT_ZONING_STATE_LOADING)
			return false;

		if (name != null) {
			Zone workZone = tempEportActiveZoning.createZone(name);
			if (workZone == null)
				return false;

			ZoneSet activeSet = tempEportActiveZoning.getActiveZoneSet();
			// A result of 0 means the zone was added.
			int retVal = tempEportActiveZoning.addZoneToSet(workZone, activeSet);
			return retVal == 0;
		} else {
			return false;
		}
	}

	/**
	 * Starts the member walk at the first zone, or commits at once when the set holds no zones.
	 */
	private boolean finishedGettingActiveZoneTypes() {
		Zone firstZone;
		if ((firstZone = tempEportActiveZoning.getFirstZone()) != null) {
			return getFirstMemberInActiveZone(firstZone);
		} else {
			return finishedLoadingActiveZoneMembers();
		}
	}

	/**
	 * Keeps the text after the first '-' of each element as the member name, so "s1-m1" gives
	 * "m1"; elements with no '-' or starting with '-' are skipped.
	 */
	private boolean addActiveZoneMembers(Zone zone, Vector responseElements) {
		if (eportZoningState != E_PORT_ZONING_STATE_LOADING)
			return false;

		int startPos;
		int endPos;
		Vector zoneMembers = new Vector();
		for (int i = 0; i < responseElements.size(); i++) {
			String enumData = (String) responseElements.elementAt(i);
			if (enumData != null) {
				// Skip to end of switch name
				endPos = enumData.indexOf('-');
				// Point to start of port name when made
				startPos = endPos + 1;

				if (endPos > 0) {
					String memberName = enumData.substring(startPos);
					ZoneMember zoneMember = tempEportActiveZoning.createZoneMember(memberName);
					if (zoneMember != null) {
						zoneMembers.add(zoneMember);
					}
				}
			}
		}

		if (zoneMembers.size() > 0) {
			int retVal = tempEportActiveZoning.addZoneMembersToZone(zone, zoneMembers);
			return (retVal == 0);
		}
		return false;
	}

	/**
	 * Limits are checked again, the model is marked current and made live, and a fresh empty temp
	 * model is left for the next load.
	 */
	private boolean finishedLoadingActiveZoneMembers() {
		tempEportActiveZoning.setLimitsEnforced(true); // start checking when finished
		tempEportActiveZoning.setCurrentWithSwitch(true);
		eportActiveZoning = tempEportActiveZoning;
		tempEportActiveZoning = new Sanbox2Zones();
		return finishedLoadingZoning();
	}

	/**
	 * Called when updating zones is complete, this could be by receiving 
	 * a message that the active zone was updated, or after the update by loading
	 * this is the method that should be called.
	 */
	public boolean finishedLoadingZoning() {
		// Tell people that the update is complete.
		eventHandler.fireChassisEvent(UPDATE_COMPLETE_EVENT, eportActiveZoning, true);
		
		// The event fires before the state returns to idle, so a deferred update started by
		// newZoningState runs after listeners have this result.
		newZoningState(E_PORT_ZONING_STATE_IDLE);
		return true;
	}

	// ------------------------- Polling during activation ---------------------
	//
	private boolean pollActiveZoneSet() {
		// Check active zone set at one second intervals until activation finished
		pollingTimer = new Timer();
		// First run is immediate, then once per second; each run sends a poll whose reply returns
		// to receiveMessage.
		pollingTimer.schedule(new PollActiveSet(this), 0, 1000); // 1 second intervals
		return true;
	}

	/**
	 * Holds its owner to reach the timer, the switch and the agent from the timer thread.
	 */
	static class PollActiveSet extends TimerTask {
		int polled;
		private final ZoningActiveAttr zoningActiveAttr;

		PollActiveSet(ZoningActiveAttr zoningActiveAttr) {
			this.zoningActiveAttr = zoningActiveAttr;
			polled = 0;
		}

		public void run() {
			polled++;
			// After 60 runs the timer is cancelled, though this run still sends one last poll; the
			// wall-clock deadline in receiveMessage normally ends activation first.
			if (polled > E_PORT_ZONING_ACTIVATION_TIME_OUT_SECONDS) {
				zoningActiveAttr.pollingTimer.cancel();
			}

			UtilMsgSml msgSml = new UtilMsgSml(this.zoningActiveAttr.sanbox2, this.zoningActiveAttr);
			msgSml.setGroupKey(SML_POLL_ACTIVE_ZONE_SET);
			msgSml.addSmlCommand("Oper.Zoning.ActiveZoneSet");
			this.zoningActiveAttr.utilAgent.sendSml(msgSml);
		}
	}

	// -------------------------- Getting active zone group -------------------------
	//
	//     getActiveZoneSet
	//           getFirstActiveZone
	//                 getActiveZoneTypes
	//                       getFirstMemberInActiveZone 
	//                             for each zone in the set
	//                                         

	private boolean getActiveZoneSet() {
		// Get the name of the active zone set.
		UtilMsgSml msgSml = new UtilMsgSml(sanbox2, this);
		msgSml.setGroupKey(SML_GET_ACTIVE_ZONE_SET);
		msgSml.addSmlCommand("Oper.Zoning.ActiveZoneSet");
		return utilAgent.sendSml(msgSml);
	}

	private boolean getFirstActiveZone() {
		// Get the first active zone in the active zone set.
		UtilMsgSml msgSml = new UtilMsgSml(sanbox2, this);
		msgSml.setGroupKey(SML_GET_FIRST_ACTIVE_ZONE);
		msgSml.addSmlCommand("Oper.Zoning.ActiveZoneSet.ZoneList.1400");
		return utilAgent.sendSml(msgSml);
	}

	private boolean getActiveZoneTypes() {
		// Get the zone types for all the active zones
		UtilMsgSml msgSml = new UtilMsgSml(sanbox2, this);
		msgSml.setGroupKey(SML_GET_ACTIVE_ZONE_TYPE);
		// One ZoneType command per zone in the temp model, all in one message, so reply i belongs
		// to request i.
		for (Zone zone = tempEportActiveZoning.getFirstZone(); zone != null; zone = tempEportActiveZoning
				.getNextZone(zone)) {
			String cmdStr = "Oper.Zoning.ActiveZone." + zone.getName() + ".ZoneType";
			msgSml.addSmlCommand(cmdStr);
		}
		return utilAgent.sendSml(msgSml);
	}

	private boolean getNextActiveZone(String zoneName) {
		// Get the next active zone in the active zone set.
		UtilMsgSml msgSml = new UtilMsgSml(sanbox2, this);
		msgSml.setGroupKey(SML_GET_NEXT_ACTIVE_ZONE);
		// Appending the last name received asks for the page that follows it.
		String cmdStr = "Oper.Zoning.ActiveZoneSet.ZoneList.1400." + zoneName;
		msgSml.addSmlCommand(cmdStr);
		return utilAgent.sendSml(msgSml);
	}

	private boolean getFirstMemberInActiveZone(Zone zone) {
		UtilMsgSml msgSml = new UtilMsgSml(sanbox2, this);
		msgSml.setGroupKey(SML_GET_FIRST_MEMBER_IN_ACTIVE_ZONE);
		// The zone name is embedded in the command; the reply handler recovers the zone from this
		// request.
		String cmdStr = "Oper.Zoning.ActiveZone." + zone.getName()
				+ ".ZoneMemberList.1400";
		msgSml.addSmlCommand(cmdStr);
		return utilAgent.sendSml(msgSml);
	}

	private boolean getNextMemberInActiveZone(Zone zone, String memberName) {
		UtilMsgSml msgSml = new UtilMsgSml(sanbox2, this);
		msgSml.setGroupKey(SML_GET_NEXT_MEMBER_IN_ACTIVE_ZONE);
		String cmdStr = "Oper.Zoning.ActiveZone." + zone.getName()
				+ ".ZoneMemberList.1400." + memberName;
		msgSml.addSmlCommand(cmdStr);
		return utilAgent.sendSml(msgSml);
	}

	/**
	 * Allowed from idle, or from loading after cancelling the load; returns false during another
	 * activation or deactivation, for a null set, or if the send fails, in which case state
	 * returns to idle.
	 */
	public boolean applyActivateZoneSet(ZoneSet zoneSet) {
		if (zoneSet != null) {
			switch (eportZoningState) {
				case E_PORT_ZONING_STATE_IDLE:
					newZoningState(E_PORT_ZONING_STATE_ACTIVATION);
					break;
				case E_PORT_ZONING_STATE_LOADING:
					cancelEPortZoningLoad();
					newZoningState(E_PORT_ZONING_STATE_ACTIVATION);
					break;
				default:
					return false;
			}
			UtilMsgSml msgSml = new UtilMsgSml(sanbox2, this);
			msgSml.setGroupKey(SML_ACTIVATE_ZONE_SET);
			msgSml.setSetCommand();
	
			// The activate command is wrapped between requesting and releasing admin.
			msgSml.addSmlCommand("Cmd.Switch.ReqAdmin");
			String cmdStr = "Cmd.Zoning.ZoneSet." + zoneSet.getName() + ".Activate";
			msgSml.addSmlCommand(cmdStr);
			msgSml.addSmlCommand("Cmd.Switch.RelAdmin");
	
			setActivated = zoneSet.getName(); // used by poll to know if the set was activated successfully
			// 60 seconds times 1000 gives a deadline 60000 ms from now.
			activateTimeOut = System.currentTimeMillis() + (E_PORT_ZONING_ACTIVATION_TIME_OUT_SECONDS * 1000); // convert to
			// milliseconds
	
			if (utilAgent.sendSml(msgSml)) {
				return true;
			} else {
				setActivated = null;
				activateTimeOut = 0;
				newZoningState(E_PORT_ZONING_STATE_IDLE);
			}

		}
		return false;
	}

	/**
	 * Only during activation, takes the text after the last '[' and drops the final two
	 * characters, so "merge failed [m1]." gives "m1"; without a '[' the whole message is used,
	 * then sent as event 363 with GuiError 104.
	 */
	public void receivedZoningMergeAlarm(String alarmMessage) {
		if (eportZoningState != E_PORT_ZONING_STATE_ACTIVATION) {
			return; // only relevant during zoning activation.
		}
		String mergeMember = alarmMessage;
		int startMember = mergeMember.length() - 1;
		while ((startMember >= 0) && (mergeMember.charAt(startMember) != '['))
			startMember--;
		if (startMember >= 0)
			mergeMember = mergeMember.substring(startMember + 1, mergeMember.length() - 2);
		
		eventHandler.fireChassisEvent(363, null, new GuiError(104, mergeMember));
	}

	/**
	 * Follows the same state rules as activation, with admin requested and released around the
	 * deactivate command.
	 */
	public boolean applyDeactivateZoneSet() {
		switch (eportZoningState) {
			case E_PORT_ZONING_STATE_IDLE:
				newZoningState(E_PORT_ZONING_STATE_DEACTIVATION);
				break;
			case E_PORT_ZONING_STATE_LOADING:
				cancelEPortZoningLoad();
				newZoningState(E_PORT_ZONING_STATE_DEACTIVATION);
				break;
			default:
				return false;
		}	
		UtilMsgSml msgSml = new UtilMsgSml(sanbox2, this);
		msgSml.setGroupKey(SML_DEACTIVATE_ZONE_SET);
		msgSml.setSetCommand();
		msgSml.addSmlCommand("Cmd.Switch.ReqAdmin");
		msgSml.addSmlCommand("Cmd.Zoning.ZoneSet.Deactivate");
		msgSml.addSmlCommand("Cmd.Switch.RelAdmin");
	
		if (utilAgent.sendSml(msgSml))
			return true;
		newZoningState(E_PORT_ZONING_STATE_IDLE);
		return false;
	}

	/**
	 * The timer is cancelled first in every case, so a late call still stops polling; event 247
	 * fires only if activation was running, with a null error meaning success.
	 */
	void finishedActivation(ErrorType error) {
		if (pollingTimer != null) {
			pollingTimer.cancel();
		}
		if (eportZoningState != E_PORT_ZONING_STATE_ACTIVATION)
			return;

		newZoningState(E_PORT_ZONING_STATE_IDLE);
		setActivated = null;
		activateTimeOut = 0;
		eventHandler.fireChassisEvent(247, null, error);
	}

	/**
	 * Unlike activation this does not check the current state before firing event 260.
	 */
	private void finishedDeactivation(ErrorType error) {
		newZoningState(E_PORT_ZONING_STATE_IDLE);
		eventHandler.fireChassisEvent(260, null, error);
	}

	/**
	 * Entering idle runs any deferred update, which can move the state straight back to loading.
	 */
	private void newZoningState(int state) {
		eportZoningState = state;
		if (state == E_PORT_ZONING_STATE_IDLE) {
			if (updateNeeded) {
				updateActive();
			}
		}
	}

}
