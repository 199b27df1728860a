package com.rennemex.device.fcfabric.util;

import com.rennemex.device.fcfabric.EPortEntry;
import com.rennemex.device.fcfabric.EPortEntryList;
import com.rennemex.device.fcfabric.event.ChassisEventHandler;
import com.rennemex.device.fcfabric.util.messages.UtilAgent;
import com.rennemex.device.fcfabric.util.messages.UtilEventListener;
import com.rennemex.device.fcfabric.util.messages.UtilMessage;
import com.rennemex.device.fcfabric.util.messages.UtilMsgEPortTopology;

/**
 * Collects E-port topology replies block by block into tmpLsdb and hands the finished list to
 * dest; event 232 reports the outcome, true for success and false for failure.
 */
public class SanboxTopologyUtil implements UtilEventListener {

    UtilAgent comAgent;
    SanboxUtil dest;
    ChassisEventHandler eventHandler;


    /**
     * Most restarts allowed per query; with 2, a third inconsistency or
     * incarnation change reports failure and resets the counters.
     */
    public static final int E_PORT_TOPO_RETRY = 2;
    int ePortFabricIncarnation;
    int ePortTopoRetryCount;
    boolean firstEPortFabricIncarnation = true;

    EPortEntryList tmpLsdb;

    SanboxTopologyUtil (UtilAgent comAgent, SanboxUtil dest,
            ChassisEventHandler eventHandler) {
        this.comAgent = comAgent;
        this.dest = dest;
        this.eventHandler = eventHandler;
    }

    public boolean updateEPortTopology() {
        // Domain 0 with response position 0 requests the topology from the start.
        return comAgent.getEPortTopology(dest, this, 0, (short) 0);
    }

    public void receiveMessage(UtilMessage msg) {
        if (msg instanceof UtilMsgEPortTopology) {
            saveEPortTopology((UtilMsgEPortTopology) msg);
        }
    }

    /*
     * saveEPortTopology()
     *
     * Collects the E-port topology blocks into a temporary LSDB, requesting
     * further blocks or restarting the query when the fabric incarnation changes.
     */

    public void saveEPortTopology(UtilMsgEPortTopology update) {

        // Any status other than 3 reports failure and returns, clearing tmpLsdb and the retry state
        // so the next query starts fresh.
        if (update.getStatus() != 3) {
            failQuery();
            return;
        }

        if (tmpLsdb == null)
            tmpLsdb = new EPortEntryList();

        EPortEntryList ePortList = update.getEPortList();

        // The first block fixes the incarnation that every later block must match.
        if (firstEPortFabricIncarnation) { // first block

            ePortFabricIncarnation = update.getFabricIncarnation();
            firstEPortFabricIncarnation = false;
            try {
                addLsdbEntries(ePortList);
            } catch (InconsistentEPortTopologyException inconsistentException) {
                restartOrFail();
                return;
            }

            if (update.getMoreDomains() == 0) {

                // tmpLsdb is cleared after the hand-off so the next query starts a new list.
                dest.setLsdb(tmpLsdb);
                eventHandler.fireChassisEvent(232, null, true);
                tmpLsdb = null;
                ePortTopoRetryCount = 0;
            }

        } else { // incarnation is already set

            if (ePortFabricIncarnation == update.getFabricIncarnation()) {
                //capture all domains
                try {
                    addLsdbEntries(ePortList);
                } catch (InconsistentEPortTopologyException inconsistentException) {
                    restartOrFail();
                    return;
                }

                if (update.getMoreDomains() == 0) {

                    dest.setLsdb(tmpLsdb);
                    tmpLsdb = null;
                    ePortTopoRetryCount = 0;
                    eventHandler.fireChassisEvent(232, null, true);
                }

            } else {
                //capture latest incarnation topology info
                // The fabric changed during the query, so it restarts from domain 0 to get
                // blocks of one incarnation.
                restartOrFail();
                return;

            }

        }

        if (update.getMoreDomains() == 1) {
            // more domains
            int startDomain = update.getStartDomain();

            // Assumes a block flagged with more domains holds at least one entry; when its last
            // entry is the next start domain, that domain's links were split, so the request
            // resumes after the responses already received.
            EPortEntry ePort = ePortList.getEntry(ePortList.size() - 1);
            short respStartPos = 0;
            if (startDomain == ePort.getDomainId()) {
                respStartPos = (short) ePort.getLinkResponseCount();
            }

            comAgent.getEPortTopology(dest, this, startDomain, respStartPos);
        }
    }


    /**
     * Restarts the query from domain 0 while restarts are left, else fails it.
     */
    private void restartOrFail() {
        if (ePortTopoRetryCount < E_PORT_TOPO_RETRY) {
            ePortTopoRetryCount++;
            firstEPortFabricIncarnation = true;
            tmpLsdb = null;
            comAgent.getEPortTopology(dest, this, 0, (short)0);
        } else {
            //retries exhausted - report the failure and reset
            failQuery();
        }
    }

    /**
     * Reports the failure and resets the query state, so the next updateEPortTopology starts a
     * fresh query.
     */
    private void failQuery() {
        eventHandler.fireChassisEvent(232, null, false);
        firstEPortFabricIncarnation = true;
        ePortTopoRetryCount = 0;
        tmpLsdb = null;
    }

    /**
     * addLsdbEntries
     *
     * takes an EPortEntryList and puts it into an LSDB form
     * with the links from one unit into one
     */

    public void addLsdbEntries(EPortEntryList epl)
    throws InconsistentEPortTopologyException {
        int index;

        if (epl == null) // nothing to add
            return;

        int size = epl.size();

        for (int i = 0; i < size; i++) {
            EPortEntry entry = (EPortEntry) epl.elementAt(i);
            // An existing entry of the same incarnation takes this block's links; a differing
            // incarnation means the blocks came from different fabric states.
            if ((index = tmpLsdb.indexOf(entry)) != -1) {

                EPortEntry copy = tmpLsdb.getEntry(index);

                if (copy.getIncarnation() == entry.getIncarnation()) {
                    // Runs from one below the link response count down to 0 inclusive, so a count
                    // of 3 adds links 2, 1 and 0.
                    for (int j = entry.getLinkResponseCount() - 1; j >= 0; j--) {
                        copy.addLink(entry.getLinkAt(j));
                    }
                } else {
                    throw new InconsistentEPortTopologyException();
                }
            } else {
                // Entries with 255 hops are never added as new entries.
                if (entry.getHops() != 255)
                    tmpLsdb.add(entry);
            }
        }
    }

}
