package com.rennemex.device.fcfabric.util;

import com.rennemex.device.fcfabric.event.ChassisEventHandler;
import com.rennemex.device.fcfabric.util.messages.UtilAgent;
import com.rennemex.device.fcfabric.util.messages.UtilEventListener;
import com.rennemex.device.fcfabric.util.messages.UtilMessage;
import com.rennemex.device.fcfabric.util.messages.UtilMsgSml;
import com.rennemex.device.fcfabric.zoning.Zone;
import com.rennemex.device.fcfabric.zoning.ZoneAlias;
import com.rennemex.device.fcfabric.zoning.ZoneMember;
import com.rennemex.device.fcfabric.zoning.ZoneSet;
import com.rennemex.device.fcfabric.zoning.Zones;
import com.rennemex.device.fcfabric.zoning.ZoningConfig;
import com.rennemex.util.FabricUtilities;

import java.util.Timer;
import java.util.TimerTask;
import java.util.Vector;

/**
 * Relays zoning requests to the switch over SML and fires chassis events
 * when loading, saving, activating or deactivating zoning has finished.
 */
public class Sanbox2ZoningSml implements UtilEventListener {

    /**
     * Limits for every new Zones database. They are not enforced while a load is reading from the
     * switch.
     */
    static final int MAX_SETS = 256;
    static final int MAX_ALAIS = 256;
    static final int MAX_ZONES = 256;
    static final int MAX_MEMBERS = 2000;

    Sanbox2Sml sanbox2Sml = null;

    UtilAgent utilAgent = null;

    ChassisEventHandler eventHandler = null;

    /**
     * Both published and temp references start at the same empty database, so getZones and
     * getActiveZones never return null before the first load.
     */
    Zones tempEportZoningDB = new Zones(MAX_SETS, MAX_ALAIS,
            MAX_ZONES, MAX_MEMBERS);
    Zones eportZoningDB = tempEportZoningDB;

    /**
     * Same argument order as the database above, with the first limit set to 1 for the active
     * copy.
     */
    Zones tempEportActiveZoning = new Zones(1, MAX_SETS, MAX_ZONES,
            MAX_MEMBERS);
    Zones eportActiveZoning = tempEportActiveZoning;

    /**
     * setActivated and activateTimeOut only matter during ACTIVATION; they are cleared when it
     * ends or when its request cannot be sent.
     */
    Timer         pollingTimer;
    String        setActivated     = null;
    long          activateTimeOut  = 0;

    /**
     * The state admits one operation at a time: load, save, save cancel, activation or
     * deactivation. Public entry points refuse or cancel based on it.
     */
    private static final int
            E_PORT_ZONING_STATE_IDLE = 0,
            E_PORT_ZONING_STATE_LOADING = 1,
            E_PORT_ZONING_STATE_SAVING = 3,
            E_PORT_ZONING_STATE_SAVING_CANCELING = 4,
            E_PORT_ZONING_STATE_ACTIVATION = 5,
            E_PORT_ZONING_STATE_DEACTIVATION = 6;

    private int eportZoningState = E_PORT_ZONING_STATE_IDLE;

    Sanbox2ZoningSml(UtilAgent utilAgent,
                     Sanbox2Sml sanbox2Sml,
                     ChassisEventHandler eventHandler) {

        this.utilAgent = utilAgent;
        this.sanbox2Sml = sanbox2Sml;
        this.eventHandler = eventHandler;
    }

    /**
     * Returns the last published database. During a load it is still the previous one.
     */
    public Zones getZones() {
        return eportZoningDB;
    }

    public Zones getActiveZones() {
        return eportActiveZoning;
    }

    /**
     * Dispatches each SML response by the group key its request was sent with, so one response
     * drives the next request of the running chain.
     */
    public void receiveMessage(UtilMessage util) {

        if (!(util instanceof UtilMsgSml)) {
            return;
        }

        UtilMsgSml sml = (UtilMsgSml) util;

        // Failed messages are passed to sanbox2Sml here, but handling does not stop. Every case
        // below still runs and takes its own failure branch, which usually cancels the load or
        // save in progress.
        if ((util.getStatus() != 3)
                || !sml.AllResponsesOk()) {

            if (util.getIsSetCommand()) { // if the command was a set and
                // it failed, set the failure reason
                if (util.getStatus() == 7) {

                    // Status 7 records a different reason from any other failure. Only set
                    // commands record a reason and log.
                    sanbox2Sml.setApplyErrorReason(2);
                } else {
                    sanbox2Sml.setApplyErrorReason(3);
                }

                FabricUtilities.logMessage(util.getDataTransfered());
            }

            sanbox2Sml.receiveMessage(util);
        }

        switch (sml.getGroupKey()) {

            /**
             * Reads the list of zone set names from the switch
             */
            case 12:
            case 13:

                if (sml.AllResponsesOk()) {

                    String nextString = null;
                    boolean doneWithAllSets = false;

                    nextString = sml.getResponse(0).getResponse();

                    Vector vector = getResponseElementList(nextString);
                    String newSetName = null;

                    for (int k = 0; k < vector.size(); k++) {
                        newSetName = (String) vector.elementAt(k);

                        // A name that fails verifyName is skipped and only flags the database. The
                        // remaining names and the load continue.
                        if (!Zones.verifyName(newSetName)) {
                            FabricUtilities.logMessage(
                                       "received a bad set name from the switch "
                                       + "set->" + newSetName
                                       + " util=" + util.getDataTransfered());
                            tempEportZoningDB.setErrorReading(true);

                        } else if (!addZoneSet(newSetName)) {

                            cancelEPortZoningLoad();
                        }
                    }

                    // A response ending in a comma means the switch has more names. The last name
                    // of this batch becomes the key for the next request. For example, "s1,s2,"
                    // adds s1 and s2 and then asks for ZoneSetList.1400.s2, while "s3" adds s3 and
                    // ends the list.
                    if (!nextString.endsWith(",")) {
                        // this is the end of the database
                        doneWithAllSets = true;
                        newSetName = null;
                    }

                    if (doneWithAllSets) {

                        if (!finishedGettingSets()) {
                            cancelEPortZoningLoad();
                        }
                    } else {
                        getNextZoneSet(newSetName);
                    }
                } else {
                    // Error code 24 on the first response is handled like an empty last batch, and
                    // the load moves on to the next stage. Any other failure cancels the load.
                    if ((sml.getNumberOfResponses() > 0)
                            && (sml.getResponse(0).getErrorCode()
                            == 24)) {

                        if (!finishedGettingSets()) {
                            cancelEPortZoningLoad();
                        }
                    } else {

                        cancelEPortZoningLoad();
                    }
                }
                break;

            /**
             * This reads the list of zones (by their name) from the
             * switch.
             */
            case 14:
            case 15:

                if (sml.AllResponsesOk()) {

                    String nextString = null;
                    boolean doneWithAllZones = false;
                    String newZoneName = null;

                    nextString = sml.getResponse(0).getResponse();

                    Vector vector = getResponseElementList(nextString);

                    for (int k = 0; k < vector.size(); k++) {
                        newZoneName = (String) vector.elementAt(k);

                        // A bad zone name is skipped and only flags the database; no zone type
                        // request is sent for it.
                        if (!Zones.verifyName(newZoneName)) {
                            FabricUtilities.logMessage(
                                       "received a bad zone name from the switch "
                                       + "zone->" + newZoneName
                                       + " util=" + util.getDataTransfered());
                            tempEportZoningDB.setErrorReading(true);
                        } else if (!addZone(newZoneName)) {

                            cancelEPortZoningLoad();
                        }
                    }

                    if (!nextString.endsWith(",")) {// if this is the
                        // list end the loop
                        doneWithAllZones = true;
                        newZoneName = null;
                    }

                    if (doneWithAllZones) {

                        if (!finishedGettingZones()) {
                            cancelEPortZoningLoad();
                        }
                    } else {
                        getNextZone(newZoneName);
                    }
                } else {
                    if ((sml.getNumberOfResponses() > 0)
                            && (sml.getResponse(0).getErrorCode()
                            == 24)) {

                        if (!finishedGettingZones()) {
                            cancelEPortZoningLoad();
                        }
                    } else {

                        cancelEPortZoningLoad();
                    }
                }
                break;

            /**
             * Reads the zones of each zone set from the switch
             */
            case 16:
            case 17: {

                boolean doneWithZones = false;
                // Word 3 of the request is the set name, e.g. X in
                // Oper.Zoning.ZoneSet.X.ZoneList.1400. Each batch is matched back to its set this
                // way, with no stored cursor.
                String zoneSetName = sml.getRequest(0).getRequestWord(3);
                // used for the error case so it already know which
                // zoneset it is dealing with instead of trying to
                // look up every time per zone in the list
                ZoneSet currentZoneSet =
                        tempEportZoningDB.findZoneSet(zoneSetName);

                // A set name that is not in the temp database cannot be continued, so the load
                // stops.
                if (currentZoneSet == null) {

                    cancelEPortZoningLoad();
                } else if (sml.AllResponsesOk()) {

                    String nextString = null;
                    String newZoneName = null;

                    nextString = sml.getResponse(0).getResponse();

                    Vector vector = getResponseElementList(nextString);

                    for (int k = 0; k < vector.size(); k++) {
                        newZoneName = (String) vector.elementAt(k);

                        if (!addZoneToSet(currentZoneSet, newZoneName)) {

                            cancelEPortZoningLoad();
                        }
                    }

                    if (!nextString.endsWith(",")) {// if this is the list
                        // end the loop
                        doneWithZones = true;
                        newZoneName = null;
                    } else {
                        getNextZoneInSet(currentZoneSet, newZoneName);
                    }
                } else {

                    // Error code 24 on the first response ends this set's zone list and moves on
                    // to the next set; any other failure cancels.
                    if ((sml.getNumberOfResponses() > 0)
                            && (sml.getResponse(0).getErrorCode()
                            == 24)) {

                        doneWithZones = true;
                    } else {
                        cancelEPortZoningLoad();
                    }
                }

                if (doneWithZones) {// if there are no more zones
                    // go on with the next zone set
                    ZoneSet nextZoneSet = tempEportZoningDB.getNextZoneSet(currentZoneSet);
                    if (nextZoneSet != null) {

                        if (!getFirstZoneInSet(nextZoneSet)) {
                            cancelEPortZoningLoad();
                        }
                    } else {

                        if (!finishedLoadingZoneSetMembers()) {
                            cancelEPortZoningLoad();
                        }
                    }
                }
                break;
            }

            /**
             * Gets the active zone set from the switch
             */
            case 20:

                if (sml.AllResponsesOk()) {

                    String newSetName = null;

                    newSetName = sml.getResponse(0).getResponse();

                    // An empty name means no set is active. setActiveZoneSet then continues
                    // straight to the config read through finishedGettingActiveZones.
                    if (!setActiveZoneSet(newSetName)) {

                        cancelEPortZoningLoad();
                    }
                } else {

                    cancelEPortZoningLoad();
                }
                break;

            /**
             * reads the zones for the active zone set
             */
            case 21:
            case 22:

                if (sml.AllResponsesOk()) {

                    String nextString = null;
                    boolean doneWithAllZones = false;
                    String newZoneName = null;

                    nextString = sml.getResponse(0).getResponse();

                    Vector vector = getResponseElementList(nextString);

                    for (int k = 0; k < vector.size(); k++) {
                        newZoneName = (String) vector.elementAt(k);

                        if (!addActiveZone(newZoneName)) {

                            cancelEPortZoningLoad();
                        }
                    }

                    if (!nextString.endsWith(",")) {// if this is the
                        // list end the loop
                        doneWithAllZones = true;
                        newZoneName = null;
                    }

                    if (doneWithAllZones) {

                        if (!finishedGettingActiveZones()) {
                            cancelEPortZoningLoad();
                        }
                    } else {
                        getNextActiveZone(newZoneName);
                    }
                } else {
                    if ((sml.getNumberOfResponses() > 0) &&
                            (sml.getResponse(0).getErrorCode()
                            == 24)) {

                        if (!finishedGettingActiveZones()) {
                            cancelEPortZoningLoad();
                        }
                    } else {

                        cancelEPortZoningLoad();
                    }
                }
                break;

            /**
             * Gets the members of the active zones
             */
            case 23:
            case 24: {

                boolean doneWithMembers = false;
                String activeZoneName = sml.getRequest(0).getRequestWord(3);
                // used for the error case so it already know which
                // active zone it is dealing with instead of
                // trying to look up every time per zone member
                // in the list
                Zone currentZone =
                        tempEportActiveZoning.findZone(activeZoneName);

                if (currentZone == null) {

                    cancelEPortZoningLoad();
                } else {
                    if (sml.AllResponsesOk()) {

                        String nextString = null;
                        String newMemberName = null;

                        nextString = sml.getResponse(0).getResponse();

                        Vector vector = getResponseElementList(nextString);

                        for (int k = 0; k < vector.size(); k++) {
                            newMemberName = (String) vector.elementAt(k);

                            if (!addActiveZoneMember(currentZone,
                                    newMemberName)) {

                                cancelEPortZoningLoad();
                            }
                        }

                        // if this is the list end the loop
                        if (!nextString.endsWith(",")) {

                            doneWithMembers = true;
                            newMemberName = null;
                        } else {
                            // Member entries carry a type prefix, so the next batch is keyed by
                            // the text after the first dash: "3-X" continues from X. A last entry
                            // with no dash, or with the dash first, ends this zone's members
                            // instead of asking for more.
                            int index = newMemberName.indexOf('-');
                            if (index > 0) {
                                getNextMemberInActiveZone(currentZone,
                                        newMemberName.substring(index + 1));
                            } else {
                                doneWithMembers = true;
                                newMemberName = null;
                            }
                        }
                    } else {

                        if ((sml.getNumberOfResponses() > 0)
                                && (sml.getResponse(0).getErrorCode()
                                == 24)) {

                            doneWithMembers = true;
                        } else {
                            cancelEPortZoningLoad();
                        }
                    }

                    if (doneWithMembers) {// if there are no more members
                        // go on with the next active zone
                        Zone nextZone = tempEportActiveZoning.getNextZone(currentZone);
                        if (nextZone != null) {
                            getFirstMemberInActiveZone(nextZone);
                        } else {
                            finishedLoadingActiveZoneMembers();
                        }
                    }
                }
                break;
            }

            /**
             * Gets the zone members for a particular zone
             */
            case 18:
            case 19: {

                boolean doneWithZoneMembers = false;
                // name of zone we are reading members from
                String zoneName = sml.getRequest(0).getRequestWord(3);
                // used for the error case so it already know which
                // zone it is dealing with instead of
                // trying to look up every time per zone member
                // in the list
                Zone currentZone =
                        tempEportZoningDB.findZone(zoneName);

                if (currentZone == null) {

                    cancelEPortZoningLoad();
                } else {
                    if (sml.AllResponsesOk()) {

                        String nextString = null;
                        String newZoneMemberName = null;

                        nextString = sml.getResponse(0).getResponse();

                        Vector vector = getResponseElementList(nextString);

                        for (int k = 0; k < vector.size(); k++) {

                            newZoneMemberName = (String) vector.elementAt(k);

                            if (!addZoneMember(currentZone, newZoneMemberName)) {
                                cancelEPortZoningLoad();
                            }
                        }

                        if (!nextString.endsWith(",")) {// if this is the
                            // list end the loop
                            doneWithZoneMembers = true;
                            newZoneMemberName = null;
                        } else { // not end of list go get next batch
                            // need to get getNext member name from
                            // the vector, not the string of reps,
                            // read from V after the -
                            int index = newZoneMemberName.indexOf('-');
                            if (index > 0) {
                                getNextMemberInZone(currentZone,
                                        newZoneMemberName.substring(index + 1));
                            } else {
                                doneWithZoneMembers = true;
                                newZoneMemberName = null;
                            }
                        }
                    } else {

                        if ((sml.getNumberOfResponses() > 0)
                                && (sml.getResponse(0).getErrorCode()
                                == 24)) {

                            doneWithZoneMembers = true;
                        } else {
                            cancelEPortZoningLoad();
                        }
                    }
                    if (doneWithZoneMembers) {// if there are no more members
                        // go on with the next zone
                        Zone nextZone = tempEportZoningDB.getNextZone(currentZone);
                        if (nextZone != null) {
                            getFirstMemberInZone(nextZone);
                        } else {
                            finishedLoadingZoneMembers();
                        }
                    }
                }
                break;
            }

            /**
             * This processes the loading of the e_port zoning database for
             * the members of each zone alias
             */
            case 60:
            case 61: {

                boolean doneWithAliasMembers = false;
                // name of alias we are reading members from
                String aliasName = sml.getRequest(0).getRequestWord(3);
                // used for the error case so it already know which
                // alias it is dealing with instead of
                // trying to look up every time per zone member
                // in the list
                ZoneAlias currentZoneAlias =
                        tempEportZoningDB.findZoneAlias(aliasName);

                if (currentZoneAlias == null) {

                    cancelEPortZoningLoad();
                } else {
                    if (sml.AllResponsesOk()) {

                        String nextString = null;
                        String newZoneMemberName = null;

                        nextString = sml.getResponse(0).getResponse();

                        Vector vector = getResponseElementList(nextString);

                        for (int k = 0; k < vector.size(); k++) {

                            newZoneMemberName = (String) vector.elementAt(k);

                            if (!addZoneMemberToAlias(currentZoneAlias,
                                    newZoneMemberName)) {
                                cancelEPortZoningLoad();
                            }
                        }

                        if (!nextString.endsWith(",")) {// if this is the
                            // list end the loop
                            doneWithAliasMembers = true;
                            newZoneMemberName = null;
                        } else { // not end of list go get next batch
                            // need to get getNext member name from
                            // the vector, not the string of reps,
                            // read from V after the -
                            int index = newZoneMemberName.indexOf('-');
                            if (index > 0) {
                                getNextMemberInAlias(currentZoneAlias,
                                        newZoneMemberName.substring(index + 1));
                            } else {
                                // an error occured so don't ask for any more
                                doneWithAliasMembers = true;
                                newZoneMemberName = null;
                            }
                        }
                    } else {

                        if ((sml.getNumberOfResponses() > 0)
                                && (sml.getResponse(0).getErrorCode()
                                == 24)) {

                            doneWithAliasMembers = true;
                        } else {
                            cancelEPortZoningLoad();
                        }
                    }

                    if (doneWithAliasMembers) {// if there are no more members
                        // go on with the next alias
                        ZoneAlias nextZoneAlias = tempEportZoningDB.getNextZoneAlias(currentZoneAlias);
                        if (nextZoneAlias != null) {
                            if (!getFirstMemberInAlias(nextZoneAlias)) {
                                cancelEPortZoningLoad();
                            }
                        } else {
                            if (!finishedLoadingZoneAliases()) {
                                cancelEPortZoningLoad();
                            }
                        }
                    }
                }
                break;
            }

            /**
             * This processes the loading of the e_port zoning database for
             * the zone aliases
             */
            case 58:
            case 59:

                if (sml.AllResponsesOk()) {

                    String nextString = null;
                    boolean doneWithAllAliases = false;
                    String newAliasName = null;

                    nextString = sml.getResponse(0).getResponse();

                    Vector vector = getResponseElementList(nextString);

                    for (int k = 0; k < vector.size(); k++) {

                        newAliasName = (String) vector.elementAt(k);

                        if (!addZoneAlias(newAliasName)) {

                            cancelEPortZoningLoad();
                        }
                    }

                    // if this is the list end the loop
                    if (!nextString.endsWith(",")) {

                        doneWithAllAliases = true;
                        newAliasName = null;
                    }

                    if (doneWithAllAliases) {

                        if (!finishedGettingAliases()) {
                            cancelEPortZoningLoad();
                        }
                    } else {
                        getNextZoneAlias(newAliasName);
                    }
                } else {

                    if ((sml.getNumberOfResponses() > 0) &&
                            (sml.getResponse(0).getErrorCode()
                            == 24)) {

                        if (!finishedGettingAliases()) {
                            cancelEPortZoningLoad();
                        }
                    } else {

                        cancelEPortZoningLoad();
                    }
                }
                break;

            /**
             * This reads the zone type of a zone
             */
            case 68:

                if (sml.AllResponsesOk()) {

                    String zoneName = sml.getRequest(0).getRequestWord(3);
                    String typeString = sml.getResponse(0).getResponse();
                    Zone curZone =
                            tempEportZoningDB.findZone(zoneName);

                    if (curZone != null) {
                        // These strings match the ones createZones writes back; any other string
                        // leaves the zone type unchanged. Type responses never advance the load,
                        // which moves on only through the list responses.
                        if (typeString.equals("Soft")) {

                            curZone.setZoneType(0);
                        }

                        if (typeString.equals("HardVPF")) {

                            curZone.setZoneType(1);
                        }

                        if (typeString.equals("HardACL")) {

                            curZone.setZoneType(2);
                        }
                    }
                } else { // if a response was not received then we have a
                    // problem so stop reading, we should not get any
                    // end table errors for reading the zone type config
                    cancelEPortZoningLoad();
                }
                break;

            /**
             * This reads the zone type for active zones
             */
            case 69:

                if (sml.AllResponsesOk()) {

                    String zoneName = sml.getRequest(0).getRequestWord(3);
                    String typeString = sml.getResponse(0).getResponse();
                    Zone curZone =
                            tempEportActiveZoning.findZone(zoneName);

                    if (curZone != null) {
                        if (typeString.equals("Soft")) {

                            curZone.setZoneType(0);
                        }

                        if (typeString.equals("HardVPF")) {

                            curZone.setZoneType(1);
                        }

                        if (typeString.equals("HardACL")) {

                            curZone.setZoneType(2);
                        }
                    }
                } else { // if a response was not received then we have a
                    // problem so stop reading, we should not get any
                    // end table errors for reading the zone type config
                    cancelEPortZoningLoad();
                }
                break;

            /**
             * This polls the active zone set to see if the set has been
             * activated yet
             */
            case 71:
                if (sml.AllResponsesOk()) {
                    // Polls still in flight after the activation has ended arrive in another state
                    // and are dropped here.
                    if (eportZoningState == E_PORT_ZONING_STATE_ACTIVATION) {

                        // get response, if it equals what it was suppose to
                        // be then we are good.

                        String setName = sml.getResponse(0).getResponse();
                        if (setName.equals(setActivated)) {
                            finishedActivation(true);
                        } else {
                            // Only a poll that still shows another set after activateTimeOut fails
                            // the activation. Failed poll responses skip this check entirely and
                            // never end the activation.
                            if (System.currentTimeMillis() > activateTimeOut) {
                                finishedActivation(false);
                            }
                        }
                    }
                }
                break;

            /**
             * This processes the start of saving the zoning database
             * to the switch
             */
            case 25:

                if (sml.AllResponsesOk()) {

                    if (!createZoneAliases()) {
                        FabricUtilities.logMessage(
                                   "Failed SML_START_ZONE_SAVE"
                                   + util.getDataTransfered());

                        cancelEPortZoningSave();
                    }
                } else { // failure response or swith timed out wating
                    // for response
                    if ((sml.getNumberOfResponses() > 0)
                            && (sml.getResponse(0).getErrorCode()
                            != 0)) {

                        // A failure reply with a nonzero error code records reason 1; a timeout
                        // with no responses does not.
                        sanbox2Sml.setApplyErrorReason(1);
                    }

                    FabricUtilities.logMessage(
                            "Failed SML_START_ZONE_SAVE"
                            + util.getDataTransfered());

                    cancelEPortZoningSave();
                }
                break;

            /**
             * This processes the creation of zone sets after the
             * aliases have been created and filled
             */
            case 26:

                if (sml.AllResponsesOk()) {

                    if (!finishedCreatingZoneSets()) {

                        FabricUtilities.logMessage(
                                   "Failed SML_CREATE_ZONE_SETS"
                                   + util.getDataTransfered());

                        cancelEPortZoningSave();
                    }
                } else { // failure response or swith timed out wating
                    // for response

                    FabricUtilities.logMessage(
                            "Failed SML_CREATE_ZONE_SETS"
                            + util.getDataTransfered());

                    cancelEPortZoningSave();
                }
                break;

            /**
             * This processes the creation of zones after the
             * zone sets have been created and the zone aliases
             * have been created
             */
            case 27:

                if (sml.AllResponsesOk()) {

                    if (!finishedCreatingZones()) {

                        FabricUtilities.logMessage(
                                   "Failed SML_CREATE_ZONES"
                                   + util.getDataTransfered());

                        cancelEPortZoningSave();
                    }
                } else { // failure response or swith timed out wating
                    // for response
                    FabricUtilities.logMessage(
                            "Failed SML_CREATE_ZONES"
                            + util.getDataTransfered());

                    cancelEPortZoningSave();
                }
                break;

            /**
             * This processes the writing of the zone set member list
             * to the switch
             */
            case 28: {

                // The zone set just filled is word 3 of its request, e.g. X in
                // Cmd.Zoning.ZoneSet.X.AddZone.Y. The next set is found from it, so the sets are
                // filled in database order, one message each.
                String zoneSetName = sml.getRequest(0).getRequestWord(3);
                ZoneSet currentZoneSet =
                        tempEportZoningDB.findZoneSet(zoneSetName);

                if (sml.AllResponsesOk()) {

                    if (!fillZoneSet(
                            tempEportZoningDB.getNextZoneSet(currentZoneSet))) {
                        FabricUtilities.logMessage(
                                   "Failed SML_FILL_ZONE_SET"
                                   + util.getDataTransfered());

                        cancelEPortZoningSave();
                    }
                } else { // if response is not ok,

                    FabricUtilities.logMessage(
                            "Failed SML_FILL_ZONE_SET"
                            + util.getDataTransfered());

                    cancelEPortZoningSave();
                }
                break;
            }

            /**
             * This processes the writing of the zone member list
             * to the switch
             */
            case 29: {

                // Word 3 of the request names the zone just filled; the next zone in database
                // order is filled next.
                String zoneName = sml.getRequest(0).getRequestWord(3);
                Zone currentZone =
                        tempEportZoningDB.findZone(zoneName);

                if (sml.AllResponsesOk()) {

                    if (!fillZone(tempEportZoningDB.getNextZone(currentZone))) {
                        FabricUtilities.logMessage(
                                   "Failed SML_FILL_ZONE"
                                   + util.getDataTransfered());

                        cancelEPortZoningSave();
                    }
                } else { // if response is not ok,

                    FabricUtilities.logMessage(
                            "Failed SML_FILL_ZONE"
                            + util.getDataTransfered());

                    cancelEPortZoningSave();
                }
                break;
            }

            /**
             * This processes the responses for saving the zoning
             * changes on the switch.
             */
            case 30:

                // The result of the save command itself decides the event result.
                finishedSavingZones(sml.AllResponsesOk());
                break;

            /**
             * This processes the responses for canceling the zoning
             * changes on the switch.
             */
            case 31:

                // don't care if this failed just call finish
                finishedSavingZones(false);
                break;

            /**
             * This processes the response to the zone set activation
             * command; on success the active zone set is polled.
             */
            case 36:
                if (sml.AllResponsesOk()) {
                    pollActiveZoneSet();
                } else {
                    finishedActivation(false);
                }
                break;

            /**
             * This processes the response to the zone set deactivation
             * command.
             */
            case 45:
                finishedDeactivation(sml.AllResponsesOk());
                break;

            /**
             * This processes the responses from reading the zoning
             * config of the switch.
             */
            case 53:

                // Responses 0 to 3 follow the command order in updateZoningConfig: merge
                // difference, autosave, merge mode, default visibility. A failed or short reply
                // only flags the database, and loading still finishes with a published result.
                if (sml.AllResponsesOk() &&
                        (sml.getNumberOfResponses()
                        == sml.getNumberOfRequests())) {

                    tempEportZoningDB.setZoningMergeDiff(
                            sml.getResponse(0).getResponse()
                            .equals("True"));

                    ZoningConfig zoneConfig = sanbox2Sml.getZoningConfig();
                    zoneConfig.setAutoSave(
                            sml.getResponse(1).getResponse()
                            .equals(ZoningConfig.getAutoSaveString(true)));
                    String resp2 = sml.getResponse(2).getResponse();
                    // A merge mode string other than these two leaves the previous value
                    // unchanged; the same holds for the visibility strings below.
                    if (resp2.equals("SW2")) {
                        zoneConfig.setMergeMode(0);
                    }
                    if (resp2.equals("Brocade")) {
                        zoneConfig.setMergeMode(1);
                    }
                    String resp3 = sml.getResponse(3).getResponse();
                    if (resp3.equals("All")) {
                        zoneConfig.setDefaultVisibility(0);
                    }
                    if (resp3.equals("None")) {
                        zoneConfig.setDefaultVisibility(1);
                    }

                } else {
                    tempEportZoningDB.setErrorReading(true);
                }

                finishedLoadingZoning();
                break;

            /**
             * This processes the writing of the zoning config to the
             * switch
             */
            case 55:
                // sweep up all responses at once
                if (sml.AllResponsesOk() &&
                        (sml.getNumberOfResponses()
                        == sml.getNumberOfRequests())) {

                    // Success needs every command answered, not just every answer being OK.
                    eventHandler.fireChassisEvent(
                            281, null, true);
                } else {

                    eventHandler.fireChassisEvent(
                            281, null, false);
                }
                break;

            /**
             * This processes the creation of the zone aliases.  Once
             * they are created, their members are filled in.
             */
            case 56:
                if (sml.AllResponsesOk()) {

                    if (!finishedCreatingZoneAliases()) {

                        FabricUtilities.logMessage(
                                   "Failed SML_CREATE_ZONE_ALIASES"
                                   + util.getDataTransfered());

                        cancelEPortZoningSave();
                    }
                } else { // failure response or swith timed out wating
                    // for response
                    FabricUtilities.logMessage(
                            "Failed SML_CREATE_ZONE_ALIASES"
                            + util.getDataTransfered());

                    cancelEPortZoningSave();
                }
                break;

            /**
             * This processes the writing of the alias member list
             * to the switch
             */
            case 57: {

                // Word 3 of the request names the alias just filled; the next alias in database
                // order is filled next.
                String theaAliasName
                        = sml.getRequest(0).getRequestWord(3);
                ZoneAlias currentZoneAlias
                        = tempEportZoningDB.findZoneAlias(theaAliasName);

                if (sml.AllResponsesOk()) {

                    if (!fillZoneAlias(
                            tempEportZoningDB.getNextZoneAlias(currentZoneAlias))) {
                        FabricUtilities.logMessage(
                                   "Failed SML_FILL_ZONE_ALIAS"
                                   + util.getDataTransfered());

                        cancelEPortZoningSave();
                    }
                } else { // if response is not ok,

                    FabricUtilities.logMessage(
                            "Failed SML_FILL_ZONE_ALIAS"
                            + util.getDataTransfered());

                    cancelEPortZoningSave();
                }
                break;
            }

            default:
                break;
        }
    }

    /**
     * Populates the Vector with all of the elements found in the input string
     * separated by commas
     *
     * @param list comma separated list of elements
     * @return the elements of the list
     */
    private Vector getResponseElementList(String list) {

        Vector vector = new Vector();
        int start = 0;
        int stop = 0;
        boolean done = false;

        if (list.length() == 0) {
            done = true;
        }

        // Splits on every comma without trimming. "a,b," gives [a, b] with no trailing empty item,
        // "a,,b" gives [a, "", b], and "" gives an empty vector. The list must not be null.
        while (!done) {// if length is 0 we need to quit
            stop = list.indexOf(',', start);
            if (stop >= 0) {
                String item = list.substring(start, stop);
                vector.add(item);
                start = stop + 1; //inc so we skip comma
            } else {
                //this is the end of the list
                if (start < list.length()) {
                    vector.add(list.substring(start));
                }
                done = true;
            }
        }
        return vector;
    }

    /**
     * Starts the process of updating the E_PORT zoning by creating new
     * Zones objects and reading the zoning database from the switch.
     */
    public boolean updateEPortZoning() {

        // Busy with another operation: nothing is started and false is returned.
        if (eportZoningState !=
                E_PORT_ZONING_STATE_IDLE) {

            return false;
        }

        // The state is switched before the first request is sent. Every add helper refuses work
        // unless the state is LOADING. The load fills fresh temp databases, and getZones keeps
        // returning the previous one until the load finishes or is cancelled.
        newZoningState(E_PORT_ZONING_STATE_LOADING);
        tempEportZoningDB = new Zones(MAX_SETS,
                MAX_ALAIS,
                MAX_ZONES,
                MAX_MEMBERS);
        // Limits are off while reading, so a switch database larger than the MAX_ values still
        // loads in full. They are switched back on just before the data is published.
        tempEportZoningDB.setLimitsEnforced(false);
        tempEportActiveZoning = new Zones(1,
                MAX_SETS,
                MAX_ZONES,
                MAX_MEMBERS);
        tempEportActiveZoning.setLimitsEnforced(false);

        // Load chain order: aliases, alias members, zone sets, zones with their types, zone
        // members, zone set contents, active zone set, active zones with their types, active zone
        // members, then the zoning config (case 53).
        return getFirstZoneAlias();
    }

    /**
     * Stops loading the zoning from the switch.  The data read so far is
     * marked as erroneous and published, and a failed poll event is fired.
     */
    public void cancelEPortZoningLoad() {
        if (eportZoningState ==
                E_PORT_ZONING_STATE_LOADING) {

            // Even a cancelled load replaces the published databases. What was read so far is
            // flagged as an error reading, limits are switched back on, and the result is
            // published before going idle. Outside LOADING this method does nothing, so several
            // cancels within one batch fire event 241 only once.
            tempEportZoningDB.setErrorReading(true);
            tempEportActiveZoning.setErrorReading(true);
            tempEportZoningDB.setLimitsEnforced(true);
            tempEportActiveZoning.setLimitsEnforced(true);
            eportZoningDB = tempEportZoningDB;
            eportZoningDB.setCurrentWithSwitch(true);
            eportActiveZoning = tempEportActiveZoning;
            newZoningState(E_PORT_ZONING_STATE_IDLE);
            eventHandler.fireChassisEvent(241,
                    null, false);

        }
    }

    /**
     * Creates a new zone alias and adds it to the list
     */
    private boolean addZoneAlias(String newAliasName) {

        if (eportZoningState !=
                E_PORT_ZONING_STATE_LOADING) {

            return false;
        }

        // Alias names must be non-empty. Zone set names are only checked for null in addZoneSet
        // because they have already passed verifyName.
        if ((newAliasName == null) || (newAliasName.length() <= 0)) {
            return false;
        }

        return (tempEportZoningDB.createZoneAlias(newAliasName)
                != null);
    }

    /**
     * Adds a zone set
     */
    private boolean addZoneSet(String name) {
        if (eportZoningState !=
                E_PORT_ZONING_STATE_LOADING) {

            return false;
        }

        if (name == null) {
            return false;
        }

        return (tempEportZoningDB.createZoneSet(name) != null);
    }

    /**
     * To be called when no more zone aliases are left; starts reading
     * the alias members
     */
    private boolean finishedGettingAliases() {

        // With no aliases, the alias-member stage is skipped and zone sets are read next.
        ZoneAlias firstZoneAlias = tempEportZoningDB.getFirstZoneAlias();
        if (firstZoneAlias != null) {
            return getFirstMemberInAlias(firstZoneAlias);
        }

        return finishedLoadingZoneAliases();
    }

    /**
     * To be called when no more zone sets are left; starts reading
     * the zones
     */
    private boolean finishedGettingSets() {

        return getFirstZone();
    }

    /**
     * This is called after the response from the switch with the name
     * of the active zone set has occured.  The set is created and marked
     * as the active one. It also does the first get for the zones in the
     * active zone set.
     */
    private boolean setActiveZoneSet(String setName) {

        if (eportZoningState !=
                E_PORT_ZONING_STATE_LOADING) {

            return false;
        }

        // An empty or missing name means no set is active; loading goes on without creating an
        // active set.
        if ((setName == null) || (setName.length() <= 0)) {
            return finishedGettingActiveZones();
        }

        ZoneSet activeSet = tempEportActiveZoning.createZoneSet(setName);

        if (activeSet != null) {
            tempEportActiveZoning.setActiveZoneSet(activeSet);

            return getFirstActiveZone();
        }

        return false;
    }

    /**
     * Adds an individual zone to the list and requests its zone type.
     */

    private boolean addZone(String zoneName) {

        if (eportZoningState !=
                E_PORT_ZONING_STATE_LOADING) {

            return false;
        }

        Zone newZone = null;

        if ((zoneName != null) && (zoneName.length() > 0)) {
            newZone = tempEportZoningDB.createZone(zoneName);

            // Each zone sends its own type request in addition to the list requests, so case 68
            // responses arrive interleaved with the list chain.
            return ((newZone != null) && getZoneType(newZone));
        }

        return false;
    }

    /**
     * Adds an individual zone to the active zone set and requests its
     * zone type.
     */
    private boolean addActiveZone(String zoneName) {

        if (eportZoningState !=
                E_PORT_ZONING_STATE_LOADING) {

            return false;
        }

        Zone newZone = null;

        if (zoneName != null) {

            newZone = tempEportActiveZoning.createZone(zoneName);
            tempEportActiveZoning.getActiveZoneSet().addZone(newZone);
            // The zone goes into the active set created in setActiveZoneSet, so that set must
            // exist before the active zone list is requested.
            return ((newZone != null) && getActiveZoneType(newZone));
        }

        return false;
    }

    /**
     * To be called when no more zones are left
     */
    private boolean finishedGettingZones() {

        // With no zones, the member stage is skipped and zone set contents are read next.
        Zone firstZone = tempEportZoningDB.getFirstZone();
        if (firstZone != null) {
            return getFirstMemberInZone(firstZone);
        }

        return finishedLoadingZoneMembers();
    }

    /**
     * To be called when no more active zones are left
     */
    private boolean finishedGettingActiveZones() {

        // With no active zones, the member stage is skipped and the zoning config is read next.
        Zone firstZone = tempEportActiveZoning.getFirstZone();
        if (firstZone != null) {

            return getFirstMemberInActiveZone(firstZone);
        }

        return finishedLoadingActiveZoneMembers();
    }

    /**
     * To be called when all zone alias members are loaded; starts
     * reading the zone sets
     */
    private boolean finishedLoadingZoneAliases() {

        return getFirstZoneSet();
    }


    /**
     * To be called when no more zone members are left
     */

    private boolean finishedLoadingZoneMembers() {

        // With no zone sets, the contents stage is skipped and the active zone set is read next.
        ZoneSet firstSet = tempEportZoningDB.getFirstZoneSet();
        if (firstSet != null) {
            return getFirstZoneInSet(firstSet);
        }

        return finishedLoadingZoneSetMembers();

    }

    /**
     * Creates a new zone member and adds it to the specified alias
     */
    private boolean addZoneMemberToAlias(ZoneAlias currentAlias,
                                         String member) {

        if (eportZoningState !=
                E_PORT_ZONING_STATE_LOADING) {

            return false;
        }

        String wwpn = null;
        ZoneMember newMember = null;

        if (member != null) {

            // The entry must look like type-name, with at least one character before the dash;
            // anything else is rejected.
            int index = member.indexOf('-');
            if (index > 0) {
                wwpn = member.substring(index + 1);
            } else {
                return false;
            }

            // entries of type 4 refer to aliases and are not accepted
            // as alias members
            if (member.charAt(0) != '4') {

                newMember = tempEportZoningDB.createZoneMember(wwpn);

                if (newMember != null) {
                    currentAlias.addMember(newMember);
                    return (newMember != null);
                }
            }
        }

        // Reached for an entry without a type prefix, a type 4 entry or a failed create. The
        // caller then cancels the whole load, so one alias listing another alias stops loading.
        return false;
    }

    /**
     * Creates a new zone member and adds it to the specified zone;
     * entries of type 4 add an existing alias instead
     */

    private boolean addZoneMember(Zone currentZone, String member) {

        if (eportZoningState !=
                E_PORT_ZONING_STATE_LOADING) {

            return false;
        }

        String wwpn = null;
        ZoneMember newMember = null;

        if (member != null) {

            int index = member.indexOf('-');
            if (index > 0) {
                wwpn = member.substring(index + 1);
            } else {
                return false;
            }

            // A type 4 entry names an alias rather than a port. The alias must already be in the
            // temp database, which is why aliases and their members are read before zones. An
            // unknown alias returns false, and the caller cancels the whole load.
            if (member.charAt(0) == '4') {

                ZoneAlias alias = tempEportZoningDB.
                                  findZoneAlias(wwpn);
                if (alias == null) {
                    return false;
                }

                currentZone.addMember(alias);

            } else {
                newMember = tempEportZoningDB.createZoneMember(wwpn);

                if (newMember == null) {
                    return false;
                }

                currentZone.addMember(newMember);
            }

            return true;
        }

        return false;
    }

    /**
     * Adds a zone to the specified zone set
     */
    private boolean addZoneToSet(ZoneSet currentSet,
                                 String zoneName) {
        if (eportZoningState !=
                E_PORT_ZONING_STATE_LOADING) {

            return false;
        }

        Zone newZone = null;
        if (zoneName != null) {
            newZone = tempEportZoningDB.createZone(zoneName);

            currentSet.addZone(newZone);

            return (newZone != null);
        }

        return false;
    }

    /**
     * This should be called when the zone set membership is done loading
     */
    private boolean finishedLoadingZoneSetMembers() {

        return getActiveZoneSet();
    }


    /**
     * Adds members to an active zone.
     */
    private boolean addActiveZoneMember(Zone currentZone, String member) {

        if (eportZoningState !=
                E_PORT_ZONING_STATE_LOADING) {

            return false;
        }

        String wwpn = null;
        ZoneMember newMember = null;

        if (member != null) {

            int index = member.indexOf('-');
            if (index > 0) {
                wwpn = member.substring(index + 1);
            } else {
                return false;
            }

            // The type prefix is not checked here; every entry with a prefix becomes a plain
            // member named by the text after the dash.
            newMember = tempEportActiveZoning.createZoneMember(wwpn);

            if (newMember != null) {
                currentZone.addMember(newMember);
                return true;
            }
        }
        return false;
    }

    /**
     * This should be called when the active zone members are done loading
     */
    private boolean finishedLoadingActiveZoneMembers() {

        return updateZoningConfig();
    }

    /**
     * This method is called when the zoning database and the zoning
     * config have been read from the switch.  The loaded data is
     * published and a poll event is fired.
     */
    public boolean finishedLoadingZoning() {

        // Going idle comes first so that a handler of the event can start another operation. Event
        // 241 carries the new database and true even when case 53 flagged an error reading.
        if (eportZoningState != E_PORT_ZONING_STATE_LOADING) {
            return false;
        }
        newZoningState(E_PORT_ZONING_STATE_IDLE);
        tempEportZoningDB.setLimitsEnforced(true);
        tempEportActiveZoning.setLimitsEnforced(true);
        eportZoningDB = tempEportZoningDB;
        eportZoningDB.setCurrentWithSwitch(true);
        eportActiveZoning = tempEportActiveZoning;
        eventHandler.fireChassisEvent(241,
                eportZoningDB, true);

        return true;
    }

    /**
     * Queries the switch for a list of zone aliases
     */
    private boolean getFirstZoneAlias() {

        UtilMsgSml sml = new UtilMsgSml(sanbox2Sml, this);
        sml.setGroupKey(58);
        sml.addSmlCommand("Oper.Zoning.AliasList.1400");
        return utilAgent.sendSml(sml);
    }

    /**
     * Queries the switch for a list of zone sets
     */
    private boolean getFirstZoneSet() {

        UtilMsgSml sml = new UtilMsgSml(sanbox2Sml, this);
        sml.setGroupKey(12);
        sml.addSmlCommand("Oper.Zoning.ZoneSetList.1400");
        return utilAgent.sendSml(sml);
    }

    /**
     * Queries the switch for the next batch of zone alias names
     */

    private boolean getNextZoneAlias(String newSetName) {

        UtilMsgSml sml = new UtilMsgSml(sanbox2Sml, this);
        sml.setGroupKey(59);
        sml.addSmlCommand("Oper.Zoning.AliasList.1400" + "." + newSetName);
        return utilAgent.sendSml(sml);
    }

    /**
     * This gets the next string of zone set names from the list
     * of zone sets
     */

    private boolean getNextZoneSet(String newSetName) {

        UtilMsgSml sml = new UtilMsgSml(sanbox2Sml, this);
        sml.setGroupKey(13);
        sml.addSmlCommand("Oper.Zoning.ZoneSetList.1400" + "." + newSetName);
        return utilAgent.sendSml(sml);
    }

    /**
     * Starts polling the switch once a second for the active zone set
     * after an activation has been requested.
     */

    private boolean pollActiveZoneSet() {
        // A new timer is made per activation, with a first run at once and then every 1000 ms.
        // finishedActivation cancels it.
        pollingTimer = new Timer();
        pollingTimer.schedule(new PollActiveSet(this),
                0,
                1000);

        return true;
    }

    /**
     * Timer task that asks the switch for the active zone set
     */
    static class PollActiveSet extends TimerTask {

        int polled;
        private final Sanbox2ZoningSml outer;

        PollActiveSet(Sanbox2ZoningSml outer) {
            this.outer = outer;
            polled = 0;
        }

        public void run() {
            polled++;
            // The timer is cancelled on the 14th run, but that run still sends its request. So at
            // most 14 polls go out, the first immediately and the rest about one second apart.
            if (polled > 13) { // after 13 polls give up.
                outer.pollingTimer.cancel();
            }

            UtilMsgSml sml = new UtilMsgSml(outer.sanbox2Sml, outer);
            sml.setGroupKey(71);
            sml.addSmlCommand("Oper.Zoning.ActiveZoneSet");
            outer.utilAgent.sendSml(sml);
        }
    }

    /**
     * Queries the switch for the active zone set
     */
    private boolean getActiveZoneSet() {

        UtilMsgSml sml = new UtilMsgSml(sanbox2Sml, this);
        sml.setGroupKey(20);
        sml.addSmlCommand("Oper.Zoning.ActiveZoneSet");
        return utilAgent.sendSml(sml);
    }


    /**
     * Requests the first batch of zones in a zone set
     */
    private boolean getFirstZoneInSet(ZoneSet set) {

        UtilMsgSml sml = new UtilMsgSml(sanbox2Sml, this);
        sml.setGroupKey(16);
        sml.addSmlCommand("Oper.Zoning.ZoneSet" + "."
                + set.getName()
                + ".ZoneList.1400");
        return utilAgent.sendSml(sml);
    }

    /**
     * Requests the next batch of zones in a zone set
     */
    private boolean getNextZoneInSet(ZoneSet set, String elementName) {

        UtilMsgSml sml = new UtilMsgSml(sanbox2Sml, this);
        sml.setGroupKey(17);
        sml.addSmlCommand("Oper.Zoning.ZoneSet" + "."
                + set.getName()
                + ".ZoneList.1400" + "." + elementName);
        return utilAgent.sendSml(sml);
    }

    /**
     * Gets the zones from the switch
     */
    private boolean getFirstZone() {

        UtilMsgSml sml = new UtilMsgSml(sanbox2Sml, this);
        sml.setGroupKey(14);
        sml.addSmlCommand("Oper.Zoning.ZoneList.1400");
        return utilAgent.sendSml(sml);
    }

    /**
     * Gets the first active zone from the switch
     */
    private boolean getFirstActiveZone() {

        UtilMsgSml sml = new UtilMsgSml(sanbox2Sml, this);
        sml.setGroupKey(21);
        sml.addSmlCommand("Oper.Zoning.ActiveZoneSet.ZoneList.1400");
        return utilAgent.sendSml(sml);
    }

    /**
     * This is called when another chunk of zone names is
     * needed for the current zone database
     */
    private boolean getNextZone(String zoneNames) {

        UtilMsgSml sml = new UtilMsgSml(sanbox2Sml, this);
        sml.setGroupKey(15);
        sml.addSmlCommand("Oper.Zoning.ZoneList.1400" + "." + zoneNames);
        return utilAgent.sendSml(sml);
    }

    /**
     * Reads the zone type of a zone from the switch
     */
    private boolean getZoneType(Zone zone) {
        UtilMsgSml sml = new UtilMsgSml(sanbox2Sml, this);
        sml.setGroupKey(68);
        sml.addSmlCommand("Oper.Zoning.Zone" + "."
                + zone.getName()
                + ".ZoneType");

        return utilAgent.sendSml(sml);
    }

    /**
     * Reads the zone type of an active zone from the switch
     */
    private boolean getActiveZoneType(Zone zone) {
        UtilMsgSml sml = new UtilMsgSml(sanbox2Sml, this);
        sml.setGroupKey(69);
        sml.addSmlCommand("Oper.Zoning.ActiveZone" + "."
                + zone.getName()
                + ".ZoneType");
        return utilAgent.sendSml(sml);
    }

    /**
     * This is called when another chunk of names is
     * needed for the active zone set
     */
    private boolean getNextActiveZone(String newZoneNames) {

        UtilMsgSml sml = new UtilMsgSml(sanbox2Sml, this);
        sml.setGroupKey(22);
        sml.addSmlCommand("Oper.Zoning.ActiveZoneSet.ZoneList.1400" + "."
                + newZoneNames);
        return utilAgent.sendSml(sml);
    }

    /**
     * Requests the first batch of members of a zone alias
     */
    private boolean getFirstMemberInAlias(ZoneAlias alias) {
        UtilMsgSml sml = new UtilMsgSml(sanbox2Sml, this);
        sml.setGroupKey(60);
        sml.addSmlCommand("Oper.Zoning.Alias" + "."
                + alias.getName()
                + ".ZoneMemberList.1400");
        return utilAgent.sendSml(sml);
    }

    /**
     * Requests the first batch of members of a zone
     */
    private boolean getFirstMemberInZone(Zone zone) {

        UtilMsgSml sml = new UtilMsgSml(sanbox2Sml, this);
        sml.setGroupKey(18);
        sml.addSmlCommand("Oper.Zoning.Zone" + "."
                + zone.getName()
                + ".ZoneMemberList.1400");
        return utilAgent.sendSml(sml);
    }

    /**
     * Requests the first batch of members of an active zone
     */
    private boolean getFirstMemberInActiveZone(Zone zone) {

        UtilMsgSml sml = new UtilMsgSml(sanbox2Sml, this);
        sml.setGroupKey(23);
        sml.addSmlCommand("Oper.Zoning.ActiveZone" + "."
                + zone.getName()
                + ".ZoneMemberList.1400");
        return utilAgent.sendSml(sml);
    }

    /**
     * Requests the next batch of members of a zone alias
     */
    private boolean getNextMemberInAlias(ZoneAlias alias, String elementName) {

        UtilMsgSml sml = new UtilMsgSml(sanbox2Sml, this);
        sml.setGroupKey(61);
        sml.addSmlCommand("Oper.Zoning.Alias" + "."
                + alias.getName()
                + ".ZoneMemberList.1400" + "." + elementName);
        return utilAgent.sendSml(sml);
    }

    /**
     * Requests the next batch of members of a zone
     */
    private boolean getNextMemberInZone(Zone zone, String elementName) {

        UtilMsgSml sml = new UtilMsgSml(sanbox2Sml, this);
        sml.setGroupKey(19);
        sml.addSmlCommand("Oper.Zoning.Zone" + "."
                + zone.getName()
                + ".ZoneMemberList.1400" + "." + elementName);
        return utilAgent.sendSml(sml);
    }

    /**
     * This method gets the next batch of names from the active zone
     * membership
     */
    private boolean getNextMemberInActiveZone(Zone zone, String memberNames) {

        UtilMsgSml sml = new UtilMsgSml(sanbox2Sml, this);
        sml.setGroupKey(24);
        sml.addSmlCommand("Oper.Zoning.ActiveZone" + "."
                + zone.getName()
                + ".ZoneMemberList.1400" + "." + memberNames);
        return utilAgent.sendSml(sml);
    }

    /**
     * Retrieves the merge difference, autosave, merge mode and default
     * visibility information from the switch
     */
    private boolean updateZoningConfig() {

        UtilMsgSml sml = new UtilMsgSml(sanbox2Sml, this);
        sml.setGroupKey(53);
        sml.addSmlCommand("Oper.Zoning.MergeDifference");
        sml.addSmlCommand("Config.Zoning.AutoSave");
        sml.addSmlCommand("Config.Zoning.MergeMode");
        sml.addSmlCommand("Config.Zoning.Default");
        return utilAgent.sendSml(sml);
    }

    /**
     * Writes the given zoning config to the switch and activates it.
     */
    public boolean applyZoningConfig(ZoningConfig config) {

        UtilMsgSml sml = new UtilMsgSml(sanbox2Sml, this);
        sml.setSetCommand();
        sml.setGroupKey(55);
        sml.addSmlCommand("Cmd.Switch.ReqAdmin");
        sml.addSmlCommand("Cmd.Switch.EditConfig");
        // A visibility or merge mode other than 0 or 1 adds no command for it, leaving that switch
        // setting as it is.
        switch (config.getDefaultVisibility()) {
            case 0:
                sml.addSmlCommand("Config.Zoning.Default.All");
                break;
            case 1:
                sml.addSmlCommand("Config.Zoning.Default.None");
                break;
            default:
        }

        switch (config.getMergeMode()) {
            case 0:
                sml.addSmlCommand("Config.Zoning.MergeMode.SW2");
                break;
            case 1:
                sml.addSmlCommand("Config.Zoning.MergeMode.Brocade");
                break;
            default:
        }

        if (config.getAutoSave()) {
            sml.addSmlCommand("Config.Zoning.AutoSave.True");
        } else {
            sml.addSmlCommand("Config.Zoning.AutoSave.False");
        }

        // The new values are saved and activated before admin is released, so all of them go out
        // within one admin session.
        sml.addSmlCommand("Cmd.Switch.SaveConfig");
        sml.addSmlCommand("Cmd.Switch.ActConfig");
        sml.addSmlCommand("Cmd.Switch.RelAdmin");
        sml.setTimeoutValue(4000);

        return utilAgent.sendSml(sml);
    }

    /**
     * State goes to saving when the call is made, and the given zoning
     * database is written to the switch step by step.  A failing step
     * cancels the save.  Upon completion the state goes back to idle.
     */
    public boolean applyEPortZoning(Zones modifiedZones) {

        switch (eportZoningState) {

            case E_PORT_ZONING_STATE_IDLE:

                newZoningState(E_PORT_ZONING_STATE_SAVING);
                break;
            case E_PORT_ZONING_STATE_LOADING:

                // A running load is cancelled first. This publishes its partial data and fires a
                // failed load event; then the save takes over.
                cancelEPortZoningLoad();
                newZoningState(E_PORT_ZONING_STATE_SAVING);
                break;
            default:
                return false;
        }
        // The apply reason is cleared so that only reasons recorded during this save are reported.
        sanbox2Sml.resetApplyReason();

        // this should be a reference to the copy that was modified.
        tempEportZoningDB = modifiedZones;

        // Save chain: start edit and clear (25), create aliases (56), fill aliases (57), create
        // zone sets (26), create zones with types (27), fill zone sets (28), fill zones (29), save
        // (30). Aliases are filled before zones reference them, and zones exist before zone sets
        // list them.
        return startZoneSave();
    }

    /**
     * Cancels the zone saving process, discarding the zoning changes
     * on the switch.
     */
    public void cancelEPortZoningSave() {
        cancelZoningChanges();
    }


    /**
     * Requests admin rights, opens the zoning config for editing and
     * clears it.
     */
    private boolean startZoneSave() {
        UtilMsgSml sml = new UtilMsgSml(sanbox2Sml, this);
        sml.setSetCommand();
        sml.setGroupKey(25);
        sml.addSmlCommand("Cmd.Switch.ReqAdmin");
        sml.addSmlCommand("Cmd.Zoning.EditConfig");
        sml.addSmlCommand("Cmd.Zoning.ClearConfig");
        return utilAgent.sendSml(sml);
    }

    /**
     * Creates every zone set on the switch.  After that the zones are
     * created, then the zone sets and zones are filled with their members.
     */
    private boolean createZoneSets() {

        if (eportZoningState !=
                E_PORT_ZONING_STATE_SAVING) {

            return false;
        }

        ZoneSet firstZoneSet = tempEportZoningDB.getFirstZoneSet();
        if (firstZoneSet != null) {
            UtilMsgSml sml = new UtilMsgSml(sanbox2Sml, this);
            sml.setSetCommand();
            sml.setGroupKey(26);

            while (firstZoneSet != null) {
                sml.addSmlCommand("Cmd.Zoning.ZoneSet."
                        + firstZoneSet.getName() + ".Create");
                firstZoneSet =
                        tempEportZoningDB.getNextZoneSet(firstZoneSet);
            }
            return utilAgent.sendSml(sml);
        }

        // With no zone sets, no message is sent and the chain continues directly to zone creation.
        return finishedCreatingZoneSets();
    }

    /**
     * Creates every zone alias on the switch, so the aliases exist
     * before they are filled and before the zone sets are created.
     */
    private boolean createZoneAliases() {

        if (eportZoningState !=
                E_PORT_ZONING_STATE_SAVING) {

            return false;
        }

        ZoneAlias firstZoneAlias = tempEportZoningDB.getFirstZoneAlias();
        if (firstZoneAlias != null) {
            UtilMsgSml sml = new UtilMsgSml(sanbox2Sml, this);
            sml.setSetCommand();
            sml.setGroupKey(56);

            while (firstZoneAlias != null) {
                sml.addSmlCommand("Cmd.Zoning.Alias."
                        + firstZoneAlias.getName() + ".Create");
                firstZoneAlias =
                        tempEportZoningDB.getNextZoneAlias(firstZoneAlias);
            }
            return utilAgent.sendSml(sml);
        }

        // With no aliases, no message is sent and the chain continues directly to filling (which
        // also finds nothing) and then to zone set creation.
        return finishedCreatingZoneAliases();
    }

    /**
     * Called once the aliases are created; starts filling their members.
     */
    private boolean finishedCreatingZoneAliases() {

        return fillZoneAlias(tempEportZoningDB.getFirstZoneAlias());
    }

    /**
     * Called once the zone sets are created; starts creating the zones.
     */
    private boolean finishedCreatingZoneSets() {
        return createZones();
    }

    /**
     * Creates every zone on the switch together with its zone type.
     */
    private boolean createZones() {
        if (eportZoningState !=
                E_PORT_ZONING_STATE_SAVING) {

            return false;
        }

        Zone firstZone = tempEportZoningDB.getFirstZone();
        if (firstZone != null) {

            UtilMsgSml sml = null;
            sml = new UtilMsgSml(sanbox2Sml, this);
            sml.setSetCommand();
            sml.setGroupKey(27);

            while (firstZone != null) {
                sml.addSmlCommand("Cmd.Zoning.Zone."
                        + firstZone.getName() + ".Create");
                // A zone type other than 0, 1 or 2 creates the zone without a type command.
                String sTypes = null;
                switch (firstZone.getZoneType()) {
                    case 1:
                        sTypes = "HardVPF";
                        break;
                    case 2:
                        sTypes = "HardACL";
                        break;
                    case 0:
                        sTypes = "Soft";
                        break;
                }

                if (sTypes != null) {

                    sml.addSmlCommand("Cmd.Zoning.Zone."
                            + firstZone.getName() + ".ZoneType." + sTypes);
                }


                firstZone =
                        tempEportZoningDB.getNextZone(firstZone);
            }

            return utilAgent.sendSml(sml);
        }

        // With no zones, no message is sent and the chain continues to filling the zone sets.
        return finishedCreatingZones();
    }

    /**
     * Called once the zones are created; starts filling the zone sets.
     */
    private boolean finishedCreatingZones() {

        return fillZoneSet(tempEportZoningDB.getFirstZoneSet());
    }

    /**
     * Writes the members of the given alias to the switch.  Aliases
     * without members are skipped.  When no alias is left, the zone sets
     * are created.
     */
    private boolean fillZoneAlias(ZoneAlias currentAlias) {

        if (eportZoningState !=
                E_PORT_ZONING_STATE_SAVING) {
            return false;
        }

        if (currentAlias != null) {
            ZoneMember firstMember = currentAlias.getFirstMember();
            if (firstMember != null) {
                UtilMsgSml sml = new UtilMsgSml(sanbox2Sml, this);
                sml.setGroupKey(57);
                sml.setSetCommand();
                while (firstMember != null) {
                    sml.addSmlCommand("Cmd.Zoning.Alias."
                            + currentAlias.getName()
                            + ".AddZoneMember."
                            + firstMember.getMemberStorageString());
                    firstMember = currentAlias.getNextMember(firstMember);
                }

                return utilAgent.sendSml(sml);
            } else {
                // An alias without members sends nothing and recurses to the next alias. The
                // recursion goes as deep as the run of consecutive empty aliases.
                return
                        fillZoneAlias(
                                tempEportZoningDB.
                                        getNextZoneAlias(currentAlias));
            }
        }

        return finishedFillingZoneAliases();
    }

    /**
     * Writes the zones of the given zone set to the switch.  Zone sets
     * without zones are skipped.  When no zone set is left, the zones
     * are filled.
     */
    private boolean fillZoneSet(ZoneSet currentZoneSet) {

        if (eportZoningState !=
                E_PORT_ZONING_STATE_SAVING) {

            return false;
        }

        if (currentZoneSet != null) {
            Zone firstZone = currentZoneSet.getFirstZone();
            if (firstZone != null) {
                UtilMsgSml sml = new UtilMsgSml(sanbox2Sml, this);
                sml.setGroupKey(28);
                sml.setSetCommand();
                while (firstZone != null) {
                    sml.addSmlCommand("Cmd.Zoning.ZoneSet."
                            + currentZoneSet.getName()
                            + ".AddZone."
                            + firstZone.getName());
                    firstZone = currentZoneSet.getNextZone(firstZone);
                }

                return utilAgent.sendSml(sml);
            } else {
                // A zone set without zones sends nothing and recurses to the next set.
                return
                        fillZoneSet(
                                tempEportZoningDB.
                                        getNextZoneSet(currentZoneSet));
            }
        }

        return finishedFillingZoneSets();
    }

    /**
     * Called once all aliases are filled; starts creating the zone sets.
     */
    private boolean finishedFillingZoneAliases() {

        return createZoneSets();
    }

    /**
     * Called once all zone sets are filled; starts filling the zones.
     */
    private boolean finishedFillingZoneSets() {

        return fillZone(tempEportZoningDB.getFirstZone());
    }

    /**
     * Writes the members of the given zone to the switch.  Zones without
     * members are skipped.  When no zone is left, the changes are saved.
     */
    private boolean fillZone(Zone currentZone) {
        if (eportZoningState !=
                E_PORT_ZONING_STATE_SAVING) {

            return false;
        }

        if (currentZone != null) {
            ZoneMember firstMember = currentZone.getFirstMember();
            if (firstMember != null) {
                UtilMsgSml sml = new UtilMsgSml(sanbox2Sml, this);
                sml.setGroupKey(29);
                sml.setSetCommand();
                while (firstMember != null) {
                    sml.addSmlCommand("Cmd.Zoning.Zone."
                            + currentZone.getName()
                            + ".AddZoneMember."
                            + firstMember.getMemberStorageString());
                    firstMember = currentZone.getNextMember(firstMember);
                }

                return utilAgent.sendSml(sml);
            } else {

                // A zone without members sends nothing and recurses to the next zone. After the
                // last zone the changes are saved.
                return
                        fillZone(
                                tempEportZoningDB.
                                        getNextZone(currentZone));
            }
        }

        return finishedFillingZones();
    }

    /**
     * Called once all zones are filled; saves the changes on the switch.
     */
    private boolean finishedFillingZones() {
        return saveZoningChanges();
    }

    /**
     * Discards the zoning changes made on the switch and releases admin.
     */
    private boolean cancelZoningChanges() {
        // The reason is recorded before the cancel is sent, so it is set whatever the cancel
        // response is. The CANCELING state makes every create and fill step refuse, since they
        // require SAVING.
        sanbox2Sml.setApplyErrorReason(3);
        newZoningState(
                E_PORT_ZONING_STATE_SAVING_CANCELING);

        UtilMsgSml sml = new UtilMsgSml(sanbox2Sml, this);
        sml.setGroupKey(31);
        sml.setSetCommand();
        sml.addSmlCommand("Cmd.Zoning.CancelConfig");
        sml.addSmlCommand("Cmd.Switch.RelAdmin");
        return utilAgent.sendSml(sml);
    }

    /**
     * Saves the zoning changes on the switch and releases admin.
     */
    private boolean saveZoningChanges() {
        UtilMsgSml sml = new UtilMsgSml(sanbox2Sml, this);
        sml.setGroupKey(30);
        sml.setSetCommand();
        sml.addSmlCommand("Cmd.Zoning.SaveConfig");
        sml.addSmlCommand("Cmd.Switch.RelAdmin");
        // The save step is given 70000 ms, far longer than the other steps.
        sml.setTimeoutValue(70000);
        return utilAgent.sendSml(sml);
    }

    /**
     * Returns to idle and fires the event reporting whether the save
     * succeeded.
     */
    private void finishedSavingZones(boolean sentOK) {
        newZoningState(E_PORT_ZONING_STATE_IDLE);
        eventHandler.fireChassisEvent(242,
                null, sentOK);
    }

    /**
     * This is used to activate a zone set.  After the activation command
     * has been accepted, the active zone set is polled until it matches
     * the requested one or the activation times out.
     */
    public boolean applyActivateZoneSet(ZoneSet newActiveZoneSet) {

        // A null set returns false without touching the state.
        if (newActiveZoneSet != null) {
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

            UtilMsgSml sml = new UtilMsgSml(sanbox2Sml, this);
            sml.setGroupKey(36);
            sml.setSetCommand();
            sml.addSmlCommand("Cmd.Switch.ReqAdmin");
            sml.addSmlCommand(
                    "Cmd.Zoning.ZoneSet."
                            + newActiveZoneSet.getName() + ".Activate");
            sml.addSmlCommand("Cmd.Switch.RelAdmin");
            sml.setTimeoutValue(10000);
            setActivated = newActiveZoneSet.getName(); // set this name and poll with sml commands with this name
            // Polling starts as soon as the activation is accepted. A mismatching poll answered
            // more than 12 s after this point fails the activation; earlier mismatches wait for
            // the next poll.
            activateTimeOut = System.currentTimeMillis() + 12000;
            if (utilAgent.sendSml(sml)) {

                return true;
            } else {

                // The target name and deadline are cleared when the activation request could not
                // be sent.
                setActivated = null;
                activateTimeOut = 0;
                newZoningState(E_PORT_ZONING_STATE_IDLE);
            }
        }
        return false;
    }

    /**
     * This is to inform the zoning object that there was a zoning merge
     * error.  If a zone set activation is in progress, it is reported as
     * failed.
     */
    void receivedZoningMergeAlarm() {
        // Merge alarms only matter while an activation is waiting; otherwise they are ignored.
        if (eportZoningState != E_PORT_ZONING_STATE_ACTIVATION) {
            return;
        }

        finishedActivation(false);
    }

    /**
     * This is used to deactivate the active zone set.  This method
     * generates the proper commands for deactivation.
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

        UtilMsgSml sml = new UtilMsgSml(sanbox2Sml, this);
        sml.setGroupKey(45);
        sml.setSetCommand();
        sml.addSmlCommand("Cmd.Switch.ReqAdmin");
        sml.addSmlCommand("Cmd.Zoning.ZoneSet.Deactivate");
        sml.addSmlCommand("Cmd.Switch.RelAdmin");

        return utilAgent.sendSml(sml);
    }

    /**
     * Stops the polling and, if an activation is in progress, returns to
     * idle, reloads the zoning on success and fires the activation event.
     */
    void finishedActivation(boolean succeeded) {
        // The timer is stopped before the state check, so polling ends even when the activation
        // was already ended another way, such as a merge alarm.
        if (pollingTimer != null) {
            pollingTimer.cancel();
        }
        if (eportZoningState != E_PORT_ZONING_STATE_ACTIVATION) {
            return;
        }
        // Going idle before updateEPortZoning is required, because it only starts a reload from
        // IDLE. On success the activation event is therefore fired while the reload is already
        // LOADING.
        newZoningState(E_PORT_ZONING_STATE_IDLE);
        if (succeeded) {
            updateEPortZoning();
        }
        setActivated = null;
        activateTimeOut = 0;
        eventHandler.fireChassisEvent(247,
                null, succeeded);
    }

    /**
     * Returns to idle, reloads the zoning on success and fires the
     * deactivation event.
     */
    private void finishedDeactivation(boolean succeeded) {

        // Idle must come first so that updateEPortZoning can start the reload. On success the
        // event fires while that reload is LOADING.
        newZoningState(E_PORT_ZONING_STATE_IDLE);

        if (succeeded) {
            updateEPortZoning();
        }

        eventHandler.fireChassisEvent(260,
                null, succeeded);
    }

    /**
     * This is used to set the current zoning state.  The state keeps
     * loading, saving, activation and deactivation from overlapping.
     */
    private void newZoningState(int state) {
        eportZoningState = state;
    }
}
