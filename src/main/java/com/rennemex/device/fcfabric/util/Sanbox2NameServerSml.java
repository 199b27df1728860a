package com.rennemex.device.fcfabric.util;

import com.rennemex.device.fcfabric.util.messages.UtilAgent;
import com.rennemex.device.fcfabric.util.messages.UtilEventListener;
import com.rennemex.device.fcfabric.util.messages.UtilMessage;
import com.rennemex.device.fcfabric.util.messages.UtilMsgNameServerInfoSml;
import com.rennemex.device.fcfabric.util.messages.UtilMsgNextNsPortIdSml;

import java.util.Vector;

/**
 * This class implements name server scanning for Sanbox2 switches.
 * 
 * 
 */
public class Sanbox2NameServerSml implements UtilEventListener {

  /**
   * Scan counter used to ignore responses that belong to stale scans.
   */
  private int nameServerScanNumber = 0;

  /**
   * This vector is used to build up fabric nodes as they are retrieved from the
   * switch.
   */
  protected Vector nameServerEntryList = new Vector();

  /**
   * This data member contains a reference to the Sanbox2 switch.
   */
  Sanbox2Sml sanbox2;

  /**
   * This data member contains a reference to the communication agent used to
   * access the the remote chassis.
   */
  UtilAgent utilAgent;

  /**
   * This constructs a name server scanner for a switch.
   * 
   * @param aDevice
   *          target switch
   */
  public Sanbox2NameServerSml(Sanbox2Sml aDevice) {
    sanbox2 = aDevice;
    // The cast throws ClassCastException unless the switch's agent is a UtilAgent.
    utilAgent = (UtilAgent) sanbox2.getComAgent();
  }

  /**
   * This method starts the process of scanning for name server entries. It
   * returns a boolean to indicate success or failure.
   * 
   * @return true if we were able to successfully start acquiring name server
   *         entries.
   */
  public boolean start() {
    // The scan number is bumped before the first request so that request carries it. A null domain
    // id starts the first walk.
    startNameServerScan();
    return getFirstNsPortId(null);
  }

  /**
   * This method is used at the start of name server scan to set the scan
   * progress indicator and clear the entry list.
   */
  protected void startNameServerScan() {
    synchronized (nameServerEntryList) {
      // Every request carries this number, and responses with any other number are ignored, so
      // replies from an older scan cannot add entries to the new list.
      nameServerScanNumber++;
      sanbox2.setAcquiringNameServerInfo(true);
      // A new Vector rather than clear(), so a list already handed to finishedScan is left
      // unchanged.
      nameServerEntryList = new Vector();
    }
  }

  /**
   * This method sends a UtilMsgNextNsPortIdSml message using the domain id
   * specified to initiate the scan for entries.
   * 
   * @param domainId
   *          safe to pass null on first call to this.
   * @return True if the message was sent.
   */
  protected boolean getFirstNsPortId(String domainId) {
    UtilMsgNextNsPortIdSml nsPortId;

    // A port id of -1 starts the walk for a domain; later requests pass the previous port id.
    nsPortId = new UtilMsgNextNsPortIdSml(sanbox2, this, domainId, -1, nameServerScanNumber);
    return utilAgent.sendSml(nsPortId);
  }

  /**
   * This method send a UtilMsgNextNsPortIdSml message using the domain and port
   * id's specified to continue the scan for name server entries.
   * 
   * @param domainId
   *          The domain id associated with request.
   * @param portId
   *          The port id to use in NS_NEXT_PORT_ID request.
   */
  protected boolean getNextNsPortId(String domainId, int portId) {
    UtilMsgNextNsPortIdSml nsPortId;

    nsPortId = new UtilMsgNextNsPortIdSml(sanbox2, this, domainId, portId, nameServerScanNumber);
    return utilAgent.sendSml(nsPortId);
  }

  /**
   * This method send a UtilMsgNameServerInfoSml message using the domain id and
   * port id specified.
   * 
   * @param domainId
   *          The domain id associated with request.
   * @param portId
   *          The port id to use in NS_PORT_ID sent to switch.
   */
  protected boolean getNameServerInfo(String domainId, int portId) {
    UtilMsgNameServerInfoSml nameServerInfo;

    nameServerInfo = new UtilMsgNameServerInfoSml(sanbox2, this, domainId, portId, nameServerScanNumber);
    return utilAgent.sendSml(nameServerInfo);
  }

  /**
   * This method attempts to send a request for all the name server entries in
   * the next domain.
   * 
   * @return Return true if the message was sent.
   */
  protected boolean scanNextDomainId() {
    // There are no further domain id's to scan for here.
    return false;
  }

  /**
   * This method provides mechanism to receive response messages.
   * 
   * @param msg
   *          the UtilMessage, either a UtilMsgNextNsPortIdSml or a
   *          UtilMsgNameServerInfoSml
   */
  public void receiveMessage(UtilMessage msg) {
    /*
     * This block of code is used when scanning for name server entries. It
     * acquires NS_PORT_ID and the associated name server entry and stops
     * scanning when the end of the list has been reached.
     */

    if (msg instanceof UtilMsgNextNsPortIdSml) {
      UtilMsgNextNsPortIdSml message = (UtilMsgNextNsPortIdSml) msg;
      Vector notify = null;
      boolean scanSucceeded = true;

      synchronized (nameServerEntryList) {
        /* First determine if this is a current scan. */
        if (nameServerScanNumber == message.getScanNumber()) {

          // Any non-success status ends this domain's walk.
          if (message.getStatus() != 103) {
            // The end of the scan list for this domain has been reached.
            if (message.getNumberOfResponses() > 0
                && message.getResponse(0).getErrorCode() == 24) {
              // The scan counts as successful only if the last domain ends this way.
              if (!scanNextDomainId()) {
                /*
                 * Notify our listeners with what we have.
                 */
                notify = nameServerEntryList;
                scanSucceeded = true;
              }
            }
            else {
              // Any other error skips to the next domain. If none is left, the collected entries
              // are reported as a failed scan.
              if (!scanNextDomainId()) {
                /*
                 * We can't proceed beyond this point, so notify our listeners
                 * that the scan did not finish successfully.
                 */
                notify = nameServerEntryList;
                scanSucceeded = false;
              }
            }
          }
          else {
            // We've got a good response - just keep scanning - the
            // message should contain the domain id and port id to get
            // the information for.
            int portId = message.getNextPortId();
            // Each port id found is followed by an info request, whose response asks for the next
            // port id, so the two message types alternate.
            if (!getNameServerInfo(message.getDomainIdString(), portId)) {
              notify = nameServerEntryList;
              scanSucceeded = false;
            }
          }
        } // end of nameServerScanNumber
      }

      // finishedScan runs after the lock is released, so listener code does not hold it.
      if (notify != null) {
        finishedScan(notify, scanSucceeded);
      }
    }
    else if (msg instanceof UtilMsgNameServerInfoSml) {
      UtilMsgNameServerInfoSml response = (UtilMsgNameServerInfoSml) msg;
      Vector notify = null;

      synchronized (nameServerEntryList) {
        /* First determine if this is a current scan. */
        if (nameServerScanNumber == response.getScanNumber()) {

          if (response.getStatus() == 103) {
            // An entry with a failed sub-response is dropped, but the walk still continues from
            // its port id.
            if (response.AllResponsesOk()) {
              // add name server entry to list
              NameServerEntrySml nsInfo = new NameServerEntrySml();
              nsInfo.saveNameServerInfo(response);
              nameServerEntryList.add(nsInfo);
            }
            if (!getNextNsPortId(response.getDomainIdString(), response.getPortId())) {
              notify = nameServerEntryList;
            }
          }
          else if (!scanNextDomainId()) {
            /*
             * We can't proceed beyond this point, so we just need to notify
             * whoever called us with what we have.
             */
            notify = nameServerEntryList;
          }
        } // end of nameServerScanNumber
      }

      if (notify != null) {
        // A failed info request is always reported as unsuccessful, even when entries have already
        // been collected.
        finishedScan(notify, false);
      }
    }
  }

  /**
   * Called when the name server scan has finished with messages.
   * 
   * @param nameServerEntryList
   *          List the name server scan completed.
   * @param finishedSuccesfully
   *          Did the scan complete successfully.
   */
  protected void finishedScan(Vector nameServerEntryList, boolean finishedSuccesfully) {
    sanbox2.finishedNameSeverScan(nameServerEntryList, finishedSuccesfully);
  }
}
