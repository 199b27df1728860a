package com.rennemex.device.fcfabric.util;

import com.rennemex.device.fcfabric.util.messages.UtilMessage;
import com.rennemex.device.fcfabric.util.messages.UtilMsgSml;

import java.util.Vector;

/** Name server scanning that uses timestamp cache to reduce number of scans
 *
 */
public class Sanbox2FabricNameServerSml extends Sanbox2NameServerSml {

  /** List of domain id's to get name server info for.
   *
   * This starts out as null and is replaced by the domain id's found
   * in the fabric LSDB
   */
  protected String nameServerDomainIds = null;

  /** Current fabric wide name server timestamp
   */
  protected String currentNameServerTimeStamp = null;

  /** Constructor for Sanbox2FabricNameServerSml
   *
   * <p>Creates a new Sanbox2FabricNameServerSml and associates it with a
   * given sanbox2.
   *
   * @param   aSanbox2   A Sanbox2Sml switch
   */
  public Sanbox2FabricNameServerSml(Sanbox2Sml aSanbox2) {
    super(aSanbox2);
  }

  /** Start fabric wide name server scan
   *
   * <p>Requests the name server timestamp and the domain id list from the
   * switch. Sends the multiple SML commands in one packet.
   *
   */
  public boolean start() {
    // Only the timestamp query is sent here. The per-domain scan starts from receiveMessage when
    // the timestamp has changed.
    return updateNameServerTimeStamp();
  }

  /**
   * Send an SML to get the current name server timestamp..
   *
   */
  private boolean updateNameServerTimeStamp() {
    UtilMsgSml sml = new UtilMsgSml(sanbox2, this);

    // Group key 95 marks this request so receiveMessage can pick out its response.
    sml.setGroupKey(95);

    // Responses come back in command order: index 0 holds the timestamp and index 1 the domain id
    // list.
    sml.addSmlCommand("Oper.NameServerAll.0.AllChangedTime");
    sml.addSmlCommand("Oper.Eport.LsdbRecordList.255");

    return utilAgent.sendSml(sml);
  }

  /**
   * This method provides mechanism to receive response messages.
   *
   * @param msg
   *          UtilMessage
   */
  public void receiveMessage(UtilMessage msg) {
    // The base class handles the per-port scan messages; only UtilMsgSml responses are handled
    // below.
    super.receiveMessage(msg);

    if (msg instanceof UtilMsgSml) {
      UtilMsgSml sml = (UtilMsgSml) msg;

      switch (sml.getGroupKey()) {
        /* The switch returns the response to a query for the name
         * server timestamp.  If the current timestamp is the same then we
         * don't need to get anything, so clear the progress indicator.
         * Otherwise, we have to request the name server info. On failure,
         * tell whoever called us that the scan has stopped.
         */
      case 95:
        if (sml.getStatus() == 103) {
          if (sml.getResponse(0).getErrorCode() == 0) {
            String currentFabricTimeStamp = sml.getResponse(0).getResponse();

            // A null saved timestamp always forces a full scan.
            if (currentNameServerTimeStamp != null && currentNameServerTimeStamp.equals(currentFabricTimeStamp)) {
              // If a scan is already running, its own finish will notify listeners.
              if (!sanbox2.getAcquiringNameServerInfo()) {
                // finishedScan(null, false) clears the timestamp in the override below, so it is
                // saved and restored here to avoid a rescan on the next start.
                String saved = currentNameServerTimeStamp;
                /* The timestamp didn't change so notify our listeners that
                 * we are finished, but keep the current timestamp, which
                 * finishedScan clears. */
                finishedScan(null, false);
                currentNameServerTimeStamp = saved;
              }

              return;
            }

            // Start a name server scan
            startNameServerScan();

            // The current timestamps are not the same so it's time
            // to initiate the name server scan - save off info first

            currentNameServerTimeStamp = currentFabricTimeStamp;
            // Index 1 is the comma-separated domain id list consumed by scanNextDomainId.
            nameServerDomainIds = sml.getResponse(1).getResponse();

            // Start with the first domain id; the rest follow as each
            // domain's scan ends.
            scanNextDomainId();
          }
          else {
            // Time stamp not valid, inform listeners that scan has stopped.
            finishedScan(null, false);
          }
          break;
        }

        // A non-success status is reported only when no scan is running, so an active scan is not
        // cut short.
        if (!sanbox2.getAcquiringNameServerInfo()) {
          /* An SML error inform listeners that scan has stopped. */
          finishedScan(null, false);
        }
        break;
      }
    }
  }

  /**
   * Any unsuccessful finish drops the timestamp so the next start performs a full scan.
   */
  protected void finishedScan(Vector nameServerEntryList, boolean finishedSuccesfully) {
    super.finishedScan(nameServerEntryList, finishedSuccesfully);

    if (!finishedSuccesfully) {
      currentNameServerTimeStamp = null;
    }
  }

  /** Send a NS_PORT_ID for the next domain id in the domain id list
   *
   * @return Return true if the domain id was sent.
   */
  protected boolean scanNextDomainId() {
    // Returning false tells the base class there is no further domain to move to.
    if (nameServerDomainIds != null) {
      // Extract the next domain id from the domain id list.
      // The list is a string that has comma separated values
      int comma = nameServerDomainIds.indexOf(',');

      // Worked example: "1,2,3" sends "1" and leaves "2,3". With one id left, the list becomes
      // null once that id is sent.
      if (comma < 0) {
        comma = nameServerDomainIds.length();
      }

      String domainId = nameServerDomainIds.substring(0, comma);

      if (comma < nameServerDomainIds.length()) {
        nameServerDomainIds = nameServerDomainIds.substring(comma + 1);
      }
      else {
        nameServerDomainIds = null;
      }
      // Start the scan for domain id
      return getFirstNsPortId(domainId);
    }

    // We ran out of domain id's to scan for and the name server scan
    // can be finished.
    return false;
  }
}
