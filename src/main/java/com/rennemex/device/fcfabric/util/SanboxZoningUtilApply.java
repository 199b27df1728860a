package com.rennemex.device.fcfabric.util;

import com.rennemex.device.fcfabric.event.ChassisEventHandler;
import com.rennemex.device.fcfabric.util.messages.UtilAgent;
import com.rennemex.device.fcfabric.util.messages.UtilDestination;
import com.rennemex.device.fcfabric.util.messages.UtilEventListener;
import com.rennemex.device.fcfabric.util.messages.UtilMessage;
import com.rennemex.device.fcfabric.util.messages.UtilMsgActivateZoneSet;
import com.rennemex.device.fcfabric.util.messages.UtilMsgAddMembersToZone;
import com.rennemex.device.fcfabric.util.messages.UtilMsgAddZonesToZoneSet;
import com.rennemex.device.fcfabric.util.messages.UtilMsgClearZoning;
import com.rennemex.device.fcfabric.util.messages.UtilMsgCommitZoning;
import com.rennemex.device.fcfabric.util.messages.UtilMsgCreateZoneSet;
import com.rennemex.device.fcfabric.util.messages.UtilMsgGetActiveZoneSet;
import com.rennemex.device.fcfabric.util.messages.UtilMsgSetZoningConfig;
import com.rennemex.device.fcfabric.zoning.Zone;
import com.rennemex.device.fcfabric.zoning.ZoneMember;
import com.rennemex.device.fcfabric.zoning.ZoneSet;
import com.rennemex.device.fcfabric.zoning.Zones;
import com.rennemex.device.fcfabric.zoning.ZoningConfig;
import com.rennemex.util.FabricUtilities;
import com.rennemex.util.Trace;

import java.util.Vector;

/**
 * Applies zoning changes (zone database, activation, deactivation and zoning config) to a switch
 * through the util agent.
 */
public class SanboxZoningUtilApply implements UtilEventListener {

  /**
   * 120000 ms is 2 minutes for each reply.
   */
  private static final long APPLY_TIMEOUT = 120000; // time out period in milliseconds
  UtilDestination destination;
  SanboxUtil sanbox;
  UtilAgent utilAgent;
  ChassisEventHandler eventHandler;
  SanboxZoningUtilLoad loader;
  Thread savingThread;
  /**
   * the user is trying to save all zoning data in this point Object
   */
  private static final int MAX_ZONE_SETS = 4;
  private static final int MAX_ZONE_ALIASES = 0;
  private static final int MAX_ZONES = 256;
  private static final int MAX_ZONE_MEMBERS = 2000;
  /**
   * An empty database built to these limits is in place until applyEPortZoning replaces it with
   * the caller's.
   */
  Zones tempEportZoningDB = new Zones(MAX_ZONE_SETS, MAX_ZONE_ALIASES, MAX_ZONES, MAX_ZONE_MEMBERS);
  /**
   * used to keep track of what the port zone db state is
   */
  private static final int E_PORT_ZONING_STATE_IDLE = 0;
  private static final int E_PORT_ZONING_STATE_SAVING = 3;
  private static final int E_PORT_ZONING_STATE_ACTIVATION = 5;
  private static final int E_PORT_ZONING_STATE_DEACTIVATION = 6;
  private static final int E_PORT_ZONING_STATE_APPLYING_CONFIG = 7;
  private int eportZoningState = E_PORT_ZONING_STATE_IDLE;

  /**
   * Constructor
   */
  SanboxZoningUtilApply(UtilAgent utilAgent, SanboxUtil destination, ChassisEventHandler eventHandler, SanboxZoningUtilLoad loader) {
    // destination and sanbox hold the same SanboxUtil.
    this.utilAgent = utilAgent;
    this.destination = destination;
    this.sanbox = destination;
    this.eventHandler = eventHandler;
    this.loader = loader;
  }

  /**
   * A method for the client to apply a new zoning database to the port
   *
   * @param tempEportZoningDB the zones to apply
   * @return true if zones are being applied
   */
  public boolean applyEPortZoning(Zones tempEportZoningDB) {
    Trace.traceAt(500, "applyEPortZoning");
    // savingThread is non-null from the start of a save until run or cancelEPortZoningSave clears
    // it. While it is set, a second save is refused, because the thread reads the outer
    // tempEportZoningDB field.
    if (savingThread != null)
      return false;

    switch (eportZoningState) {
      case E_PORT_ZONING_STATE_IDLE:
        // The state must be SAVING before the thread starts, since createZoneSet refuses to send
        // in any other state.
        newZoningState(E_PORT_ZONING_STATE_SAVING);
        // reset apply reason
        sanbox.resetApplyReason();
        this.tempEportZoningDB = tempEportZoningDB;
        savingThread = new Thread(new SavingThread());
        savingThread.start();
        return true;
      default:
        return false;
    }
  }

  public class SavingThread implements Runnable, UtilEventListener {

    boolean committNeeded = false;
    boolean activateNeeded = false;
    boolean resendInactive = false;
    boolean deactivateNeeded = false;
    public final static int SITUATION_A = 0; // non active set
    public final static int SITUATION_B = 1; // active set and none is activated
    public final static int SITUATION_C = 2; // active set and that set is the one we're trying to change
    public final static int SITUATION_D = 3; // no active set and one is being activated
    public final static int SITUATION_E = 4; // active set, change it and activate
    public final static int SITUATION_F = 5; // active set,set it to none
    public final static int SITUATION_G = 6; // active set, change it, don't activate
    String activeZoneSetStr = null;
    UtilMessage messageIn;

    /**
     * Thread runnable interface.
     */
    public void run() {
      // Holds the SavingThread monitor for the whole save, which both wait() in
      // waitAndCheckForCancel and the reply handler rely on.
      synchronized (this) {
        if (!saveZones()) {
          Trace.traceAt(500, "failed saving");
          cancelEPortZoningSave();
        }
      }

      // Cleared outside the lock after the state is back to IDLE on both paths, so the next
      // applyEPortZoning can start.
      savingThread = null; // old fashioned mutex.
    }

    /**
     * This is the method that does all the writing of the zoningDB
     */
    private boolean saveZones() {
      Trace.traceAt(500, "start saving Zones");
      // Determine what situation we're in...
      // over-write everything with the data in tempEportZoningDB
      utilAgent.getActiveZoneSet(destination, this);
      if (waitAndCheckForCancel() == false)
        return false;  // message timed out
      // receive activeZoneSetStr

      Trace.traceAt(500, "got the active zone=" + activeZoneSetStr);

      // Stays -1 only when the local active set matches the switch's name but that name has zero
      // length and the set is not dirty. Then no step runs and the save still reports success.
      int situation = -1;

      ZoneSet activeZoneSet = tempEportZoningDB.getActiveZoneSet();
      if (activeZoneSet != null) {
        // activeZoneSetStr is the name the switch reports as active, and a zero-length name is
        // treated as none active. The choice of situation compares it with the local active set
        // and that set's dirty flag.
        if (activeZoneSet.getName().equals(activeZoneSetStr)) {
          if (activeZoneSet.getDirtyFlag()) {
            // want to update and activate
            if (activeZoneSetStr.length() > 0)
              situation = SITUATION_E;
            else
              situation = SITUATION_D;
          } else {
            // nothing to change
            if (activeZoneSetStr.length() > 0)
              situation = SITUATION_C; // nothing to do
          }
        } else {
          if (activeZoneSetStr.length() > 0)
            situation = SITUATION_G; // don't need to spend time to update and activate
          else
            situation = SITUATION_F; // just to update
        }
      } else {
        if (activeZoneSetStr.length() > 0)
          situation = SITUATION_B; // just deactivate
        else
          situation = SITUATION_A; // don't have to do anything
      }

      Trace.traceAt(500, "situation = " + situation);


      if (situation == SITUATION_B) {
        // need to deactivate the current set.
        utilAgent.activateAZoneSet(destination, this, activeZoneSetStr, false);
        if (waitAndCheckForCancel() == false)
          return false;  // message timed out
      }

      Trace.traceAt(500, "deactivated zones set = " + activeZoneSetStr);
      if (situation == SITUATION_D || situation == SITUATION_E || situation == SITUATION_F || situation == SITUATION_G) {
        // inactive zoning should be cleared if there aren't any active zone sets
        //  or we plan to dump a new set on top of the current one
        utilAgent.clearZoning(destination, this, (byte) 1);
        if (waitAndCheckForCancel() == false)
          return false;  // message timed out
      }
      Trace.traceAt(500, "cleared inactive zoning");
      // For E and G, active zoning on the switch is cleared before the active set is written
      // again.
      if (situation == SITUATION_E || situation == SITUATION_G) {
        // clear active zoning before trying to update an existing active set.
        utilAgent.clearZoning(destination, this, (byte) 2);
        if (waitAndCheckForCancel() == false)
          return false;  // message timed out

      }
      Trace.traceAt(500, "cleared active zoning");
      if (situation == SITUATION_D || situation == SITUATION_E || situation == SITUATION_F) {
        // write active
        if (!writeZoningDB(true, true))
          return false;
      }
      if (situation == SITUATION_G) {
        // write active set, but don't activate it
        if (!writeZoningDB(true, false))
          return false;
      }
      Trace.traceAt(500, "wrote zoning");
      // Only E commits. D, F and G activate by name below instead.
      if (situation == SITUATION_E) {
        // commit zoning changes
        utilAgent.commitZoning(destination, this);
        if (waitAndCheckForCancel() == false)
          return false;  // message timed out
      }
      Trace.traceAt(500, "committed zoning");
      // The active set is read again here, although this code does not change it after the read
      // above.
      if (situation == SITUATION_D || situation == SITUATION_F || situation == SITUATION_G) {
        activeZoneSet = tempEportZoningDB.getActiveZoneSet();
        if (activeZoneSet != null) {
          // if there is a new active zoneset to activate then activate it.
          utilAgent.activateAZoneSet(destination, this, activeZoneSet.getName(), true);
          if (waitAndCheckForCancel() == false)
            return false;  // message timed out
        }
      }
      Trace.traceAt(500, "activated set ");
      // For G, inactive zoning was already cleared above. This clears it again and writes only the
      // sets that are not active.
      if (situation == SITUATION_A || situation == SITUATION_B || situation == SITUATION_C || situation == SITUATION_G) {
        // write the zones of the inactive sets

        utilAgent.clearZoning(destination, this, (byte) 1);
        if (waitAndCheckForCancel() == false)
          return false;  // message timed out
        Trace.traceAt(500, "cleared inactive zoning ");
        // write inactive
        if (!writeZoningDB(false, true))
          return false;
        Trace.traceAt(500, "wrote inactive zoning");
      }

      // finished zoning activation
      newZoningState(E_PORT_ZONING_STATE_IDLE);
      // Event 242 is fired with true here, and with false by cancelEPortZoningSave.
      eventHandler.fireChassisEvent(242, null, true);   // call the chassis to update its data base.
      return true;
    }

    /**
     * This is called so the zoning db is considered to be the zone db loaded into tempEportZoningDB
     */
    public boolean writeZoningDB(boolean activeNeeded, boolean inactiveNeeded) {
      // loop for each zone set
      ZoneSet activeZoneSet = tempEportZoningDB.getActiveZoneSet();
      ZoneSet orphanedZoneSet = tempEportZoningDB.getOrphanZoneSet();
      ZoneSet zoneSet = tempEportZoningDB.getFirstZoneSet();
      // Three passes: every selected zone set is created first, then zones are added to the sets,
      // then members are added to the zones. Each create waits for its reply before the next one
      // is sent.
      while (zoneSet != null) {
        if ((activeNeeded && zoneSet == activeZoneSet) || (inactiveNeeded && zoneSet != activeZoneSet)) {
          if (!createZoneSet(zoneSet))
            return false;  // fail
          // let the client know we've sent the command
          if (waitAndCheckForCancel() == false)
            return false;  // message timed out
        }
        zoneSet = tempEportZoningDB.getNextZoneSet(zoneSet);
      }

      zoneSet = tempEportZoningDB.getFirstZoneSet();
      while (zoneSet != null) {
        if ((activeNeeded && zoneSet == activeZoneSet) || (inactiveNeeded && zoneSet != activeZoneSet)) {
          //   fill in the zone set with zones
          //  check for null zone to avoid the exceptions of iterating 0 elements
          if (zoneSet.getFirstZone() != null) {
            Zone zone = null;
            boolean done = false;
            // The sequence is a byte, so after 128 batches (0 to 127) it wraps to negative values.
            byte sequenceNumber = 0;
            while (!done) {
              // fillZoneSet returns null only when it sent nothing, so the loop never waits for a
              // reply that was not asked for. With exactly 6 zones, the first call sends all of
              // them with the final flag set, and the second call sends nothing and ends the loop.
              zone = fillZoneSet(zoneSet, zone, sequenceNumber++);
              if (zone != null) {
                // let the client know we've sent this command
                if (waitAndCheckForCancel() == false)
                  return false;  // message timed out
              } else
                done = true;
            }
          }
        }
        zoneSet = tempEportZoningDB.getNextZoneSet(zoneSet);
      }

      Zone zone = tempEportZoningDB.getFirstZone();
      while (zone != null) {
        // fill in the zone with zone members

        //   But only do a member fill if
        //   1) this zone isn't in the orphanedZones.If it is, then there is no corresponding ZoneSet, and we shouldn't be writing it to hardware.
        //   2) this zone is in the ActiveSet and active zoning is needed
        //	 3) or this zone is in an inactive set and inactive zoning is needed
        boolean writeZone = (orphanedZoneSet.findZone(zone.getName()) == null);     // 1) not an orphan zone?
        // A zone in the orphan set never gets members written. A zone that is also in the active
        // set is judged only by activeNeeded, so writing only inactive sets skips its members.
        if (writeZone) {
          boolean inActiveSet = false;   // assume not active
          if (activeZoneSet != null)
            inActiveSet = activeZoneSet.findZone(zone.getName()) != null;
          if (inActiveSet)
            writeZone = activeNeeded;   // 2) active set?
          else
            writeZone = inactiveNeeded; // 3) inactive set?
        }
        // check for null zone to avoid the exceptions of iterating 0 elements
        if (writeZone && zone.getFirstMember() != null) {
          ZoneMember member = null;
          boolean done = false;
          byte sequenceNumber = 0;
          while (!done) {
            member = fillZone(zone, member, sequenceNumber++);
            if (member != null) {
              // let client know we've sent this command
              if (waitAndCheckForCancel() == false)
                return false;  // message timed out
            } else
              done = true;
          }
        }

        zone = tempEportZoningDB.getNextZone(zone);
      }
      return true;
    }

    /**
     * This is a wait method so that this method can be executed in it's own thread
     */
    public boolean waitAndCheckForCancel() {
      Trace.traceAt(500, "waitAndCheckForCancel");
      int savedState = eportZoningState;
      long timeNow = System.currentTimeMillis();
      try {
        // Waiting on the SavingThread monitor releases it, so the synchronized receiveMessage
        // below can take it and call notifyAll. Commands are sent while run still holds this
        // monitor, so a reply from another thread cannot run its notifyAll before this wait
        // starts.
        wait(APPLY_TIMEOUT);
      } catch (InterruptedException e) {
        return false;
      }
      // The timeout applies to each reply, not to the whole save: a wait that ran past
      // APPLY_TIMEOUT (120 s) counts as no reply. Replies of a type receiveMessage does not handle
      // never notify, so they end here.
      if (System.currentTimeMillis() > timeNow + APPLY_TIMEOUT) {
        return false; // we've timed out on this command
      }
      Trace.traceAt(500, "waitAndCheckForCancel.past wait");
      // Any change of eportZoningState during the wait fails the step. This covers a cancel from a
      // failed reply (state goes to IDLE) and a call to applyActivateZoneSet,
      // applyDeactivateZoneSet or applyZoningConfig during a save.
      if (eportZoningState != savedState) {
        // state was changed by another thread.
        return false;
      } else {
        return true;
      }
    }

    /**
     * These methods should be called by the APIUtilAgent including those being called by this class.
     * This way, if multiple messages get sent out at the same time, when those messages return and get
     * here, they can be properly correlated.
     */
    public void receiveMessage(UtilMessage messageIn) {  // this can come from someone else
      synchronized (this) {


        // Status 3 is taken as success throughout. Any other status records an apply error reason
        // and forwards the message to the destination before the type-specific handling below.
        if (messageIn.getStatus() != 3) {
          if (messageIn.getStatus() == 7)
            sanbox.setApplyErrorReason(2);
          else
            sanbox.setApplyErrorReason(3);

          // pass the failed message on to the destination
          if (destination instanceof SanboxUtil)
            ((SanboxUtil) destination).receiveMessage(messageIn);

        }


        if (messageIn instanceof UtilMsgClearZoning) {

          if (((UtilMsgClearZoning) messageIn).getStatus() == 3) {
            this.messageIn = messageIn;
          } else {
            // Failed clearing zoning
            FabricUtilities.logMessage("Failed clearing zoning");
            cancelEPortZoningSave();
          }
          // Every handled reply type wakes the waiter, whether it worked or not. On failure the
          // cancel runs first, so the waiter sees the state changed and stops.
          notifyAll();
        }
        if (messageIn instanceof UtilMsgCreateZoneSet) {
          if (messageIn.getStatus() != 3) {
            FabricUtilities.logMessage("Failed UtilMsgCreateZoneSet" + messageIn.getDataTransfered());
            cancelEPortZoningSave();
          }
          notifyAll();
        }
        if (messageIn instanceof UtilMsgAddZonesToZoneSet) {
          if (messageIn.getStatus() != 3) {
            FabricUtilities.logMessage("Failed UtilMsgAddZonesToZoneSet" + messageIn.getDataTransfered());
            cancelEPortZoningSave();
          }
          notifyAll();
        }
        if (messageIn instanceof UtilMsgAddMembersToZone) {
          if (messageIn.getStatus() != 3) {
            FabricUtilities.logMessage("Failed UtilMsgAddMembersToZone" + messageIn.getDataTransfered());
            cancelEPortZoningSave();
          }
          notifyAll();
        }
        if (messageIn instanceof UtilMsgCommitZoning) {
          if (messageIn.getStatus() != 3) {
            FabricUtilities.logMessage("Failed UtilMsgCommitZoning" + messageIn.getDataTransfered());
            cancelEPortZoningSave();
          }
          notifyAll();
        }
        if (messageIn instanceof UtilMsgActivateZoneSet) {
          UtilMsgActivateZoneSet msgActivateZoneSet = (UtilMsgActivateZoneSet) messageIn;
          if (messageIn.getStatus() != 3) {
            FabricUtilities.logMessage("Failed UtilMsgActivateZoneSet" + messageIn.getDataTransfered());
            cancelEPortZoningSave();
          }
          notifyAll();
        }

        if (messageIn instanceof UtilMsgGetActiveZoneSet) {
          Trace.traceAt(500, "received UtilMsgGetActiveZoneSet msg=" + messageIn);
          if (messageIn.getStatus() == 3) {
            activeZoneSetStr = ((UtilMsgGetActiveZoneSet) messageIn).getActiveZoneSetName();
          } else {
            FabricUtilities.logMessage("Failed UtilMsgGetActiveZoneSet" + messageIn.getDataTransfered());
            cancelEPortZoningSave();
          }
          Trace.traceAt(500, "notifyAll");
          notifyAll();
        }
      }

    }

    private boolean createZoneSet(ZoneSet zoneSet) {
      Trace.traceAt(500, "createZoneSets");
      if (eportZoningState != E_PORT_ZONING_STATE_SAVING) {
        // saving was cancelled
        return false;
      }
      // Then create the requested zone set
      return utilAgent.createZoneSet(destination, this, zoneSet.getName());
    }

    private Zone fillZoneSet(ZoneSet zoneSet, Zone startZone, byte sequence) {
      Trace.traceAt(500, "fillZoneSet");
      // two case - if startZone is null then start with 1st element
      Zone currentZone;
      if (startZone == null)
        currentZone = zoneSet.getFirstZone();
      else
        currentZone = zoneSet.getNextZone(startZone);
      Zone lastZone = null;
      // accumulate as many zone as the fc is prepared to accept
      Vector zoneNames = new Vector();
      // Zones go out in batches of at most 6 per message. For example, 14 zones give batches of 6,
      // 6 and 2 with sequence 0, 1 and 2, and only the last batch has the final flag set.
      while (currentZone != null && zoneNames.size() < 6) {
        zoneNames.add(currentZone.getName());
        lastZone = currentZone;
        currentZone = zoneSet.getNextZone(currentZone);
      }
      if (zoneNames.size() > 0)
        utilAgent.addZonesToAZoneSet(destination, this, zoneSet.getName(), zoneNames, sequence, (currentZone == null));
      return lastZone;
    }

    private ZoneMember fillZone(Zone zone, ZoneMember startMember, byte sequence) {
      Trace.traceAt(500, "fillZone zone=" + zone);
      // two case - if startMember is null then start with 1st element
      ZoneMember current;
      if (startMember == null)
        current = zone.getFirstMember();
      else
        current = zone.getNextMember(startMember);
      Vector memberStrings = new Vector();
      ZoneMember last = null;
      // accumulate as many members as the fc is prepared to accept
      while (current != null && memberStrings.size() < 34) {
        memberStrings.add(current.getMemberStorageString());
        last = current;
        current = zone.getNextMember(current);
      }
      if (memberStrings.size() > 0)
        utilAgent.addMembersToAZone(destination, this, zone.getName(), memberStrings, sequence, (current == null));
      return last;
    }
  }  // end of SavingThread

  /**
   * Cancel the ongoing write of all e port zoning data
   */
  public synchronized boolean cancelEPortZoningSave() {
    // Setting IDLE makes the saving thread's next state check fail. It is called both from failed
    // replies and from run after saveZones returns false.
    Trace.traceAt(500, "cancelZoningChanges");
    // cancel the zoning call back
    newZoningState(E_PORT_ZONING_STATE_IDLE);
    // let the client know that we are no longer saving zones
    eventHandler.fireChassisEvent(242, null, false);   // call the chassis to update

    notifyAll();
    savingThread = null;
    return true;
  }

  /**
   * Apply the zone set activation over the set that is in the Zones member data
   */
  public boolean applyActivateZoneSet(ZoneSet zoneSet) {
    Trace.traceAt(500, "applyActivateZoneSet set=" + zoneSet);

    if (zoneSet != null) {
      // No check against a running save. Changing the state here ends that save at its next wait.
      newZoningState(E_PORT_ZONING_STATE_ACTIVATION);
      return utilAgent.activateAZoneSet(destination, this, zoneSet.getName(), true);
    } else
      return false;  // no zone set given
  }

  /**
   * Apply the zone set deactivation over the set that is in the Zones member data
   */
  public boolean applyDeactivateZoneSet() {
    Trace.traceAt(500, "applyDeactivateZoneSet");
    newZoningState(E_PORT_ZONING_STATE_DEACTIVATION);
    ZoneSet activeZoneSet = loader.getZones().getActiveZoneSet();
    if (activeZoneSet != null)
      return utilAgent.activateAZoneSet(destination, this, activeZoneSet.getName(), false);
    else
      return false;  // no active zone set
  }

  /**
   * UtilEvent Listener interface.
   */
  public void receiveMessage(UtilMessage messageIn) {
    if (messageIn.getStatus() != 3) {
      if (messageIn.getStatus() == 7)
        sanbox.setApplyErrorReason(2);
      else
        sanbox.setApplyErrorReason(3);

      // pass the failed message on to the destination
      if (destination instanceof SanboxUtil)
        ((SanboxUtil) destination).receiveMessage(messageIn);

    }

    // This listener gets replies to applyActivateZoneSet and applyDeactivateZoneSet. The reply's
    // activate flag tells which one it was.
    if (messageIn instanceof UtilMsgActivateZoneSet) {
      if (((UtilMsgActivateZoneSet) messageIn).getActivate())
        finishedActivation(messageIn.getStatus() == 3);
      else
        finishedDeactivation(messageIn.getStatus() == 3);
    }
    // Reply to applyZoningConfig. The state returns to IDLE whether or not it worked.
    if (messageIn instanceof UtilMsgSetZoningConfig) {
      UtilMsgSetZoningConfig msgSetZoningConfig =
              (UtilMsgSetZoningConfig) messageIn;
      newZoningState(E_PORT_ZONING_STATE_IDLE);
      sanbox.getZoningConfig().setDefaultVisibility(msgSetZoningConfig.getZoneVisibility());
      eventHandler.fireChassisEvent(281, null, messageIn.getStatus() == 3);
    }
  }

  private void finishedActivation(boolean worked) {
    Trace.traceAt(500, "finishedActivation worked=" + worked);
    newZoningState(E_PORT_ZONING_STATE_IDLE);
    eventHandler.fireChassisEvent(247, null, worked);
  }

  private void finishedDeactivation(boolean worked) {
    Trace.traceAt(500, "finishedDeactivation worked=" + worked);
    newZoningState(E_PORT_ZONING_STATE_IDLE);
    eventHandler.fireChassisEvent(260, null, worked);
  }

  /**
   * This method will set the zoning configuration for the E ports
   */
  public boolean applyZoningConfig(ZoningConfig config) {
    newZoningState(E_PORT_ZONING_STATE_APPLYING_CONFIG);
    return utilAgent.setZoningConfig(destination, this, config);
  }

  /**
   * This method will allow you to change the state of zoning to a new one passed in.
   */
  private void newZoningState(int newState) {
    eportZoningState = newState;
  }
}
