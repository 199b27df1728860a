/*
 * Copies the port counters from one Sanbox2 counter block into the inherited statistics table,
 * with one row per counter. The first call, on an empty table, creates 38 named rows through
 * addValue. Every later call overwrites those rows by position through setValue. The two branches
 * must list the getters in exactly the same order, because setValue finds each row only by its
 * index and never by name.
 */
package com.rennemex.device.fcfabric.util;

import com.rennemex.device.fcfabric.FCStatistics;
import com.rennemex.device.fcfabric.util.messages.SmlGetSanbox2PortCounters;

/**
 * This class holds statistics for Sanbox2 ports.  Statistics are obtained using the saveStats method.
 * The saveStats method must be invoked repeatedly to obtain delta statistics in between calls.
 */
public class FCSanbox2PortStatisticsSml extends FCStatistics {

    /**
     * Capture new statistics.
     * @param statBlock Statistics block, either captured from the hardware or set from a file.
     */
    public void saveStats(SmlGetSanbox2PortCounters statBlock) {
        // always update the timestamp, and make sure this is set before each call to addValue.
        resetTimeStamp();
        // initialize the row names if not already done
        if (getNumberOfStatistics() == 0) {
            // Row 0. This branch fixes the row order, so any getter added, removed or moved here
            // must be changed at the same position in the setValue branch below.
            addValue(statBlock.getLoginCount(),"Login Count");
            addValue(statBlock.getLogoutCount(),"Logout Count");
            addValue(statBlock.getAlInitCount(),"Al Init Count");
            addValue(statBlock.getInvalidDestAddress(),"Invalid Destination Address");
            addValue(statBlock.getTotalLipReceived(),"Total Lip Received");
            addValue(statBlock.getLipF7F7Count(),"Lip F7F7 Count");
            addValue(statBlock.getLipF8F7Count(),"Lip F8F7 Count");
            addValue(statBlock.getLipF7AlPsCount(),"Lip F7AlPs Count");
            addValue(statBlock.getLipF8AlPsCount(),"Lip F8AlPs Count");
            addValue(statBlock.getLipAlPdAlPsCount(),"Lip AlPdAlPs Count");
            // Rows 10 to 17 hold the class 2 and class 3 frame and word counters, each given as an
            // in and out pair.
            addValue(statBlock.getClass2InFrames(),"Class2 In Frames");
            addValue(statBlock.getClass2OutFrames(),"Class2 Out Frames");
            addValue(statBlock.getClass2WordsIn(),"Class2 Words In");
            addValue(statBlock.getClass2WordsOut(),"Class2 Words Out");
            addValue(statBlock.getClass3InFrames(),"Class3 In Frames");
            addValue(statBlock.getClass3OutFrames(),"Class3 Out Frames");
            addValue(statBlock.getClass3WordsIn(),"Class3 Words In");
            addValue(statBlock.getClass3WordsOut(),"Class3 Words Out");
            addValue(statBlock.getDecodeErrorCount(),"Decode Error Count");
            addValue(statBlock.getLossOfSyncCount(),"Loss Of Sync Count");
            addValue(statBlock.getInvalidCrcCount(),"Invalid Crc Count");
            addValue(statBlock.getTxWaitCount(),"Tx Wait Count");
            addValue(statBlock.getClass3TossCount(),"Class3 Toss Count");
            addValue(statBlock.getFRejectCount(),"FReject Count");
            addValue(statBlock.getFBusyCount(),"FBusy Count");
            addValue(statBlock.getLinkFailures(),"Link Failures");
            addValue(statBlock.getPrimitiveSeqErrors(),"Primitive Sequence Errors");
            addValue(statBlock.getRxLinkResets(),"Rx Link Resets");
            addValue(statBlock.getTxLinkResets(),"Tx Link Resets");
            addValue(statBlock.getRxOfflineSequences(),"Rx Offline Sequences");
            addValue(statBlock.getTxOfflineSequences(),"Tx Offline Sequences");
            // The totals in rows 31 to 37 are read from the block by their own getters; none of
            // them is summed here from the rows above.
            addValue(statBlock.getTotalErrors(),"Total Errors");
            addValue(statBlock.getTotalTxFrames(),"Total Tx Frames");
            addValue(statBlock.getTotalRxFrames(),"Total Rx Frames");
            addValue(statBlock.getTotalTxWords(),"Total Tx Words");
            addValue(statBlock.getTotalRxWords(),"Total Rx Words");
            addValue(statBlock.getTotalLinkResets(),"Total Link Resets");
            addValue(statBlock.getTotalOfflineSeq(),"Total Offline Sequences");
        } else {
            // Row index for setValue. It starts at 0 and each call advances it by one, so the
            // value from the n-th getter lands in the n-th row added in the first branch.
            int i = 0;
            // The login count goes to row 0, matching the first addValue call; afterward i is 1.
            setValue(statBlock.getLoginCount(),i++);
            setValue(statBlock.getLogoutCount(),i++);
            setValue(statBlock.getAlInitCount(),i++);
            setValue(statBlock.getInvalidDestAddress(),i++);
            setValue(statBlock.getTotalLipReceived(),i++);
            setValue(statBlock.getLipF7F7Count(),i++);
            setValue(statBlock.getLipF8F7Count(),i++);
            setValue(statBlock.getLipF7AlPsCount(),i++);
            setValue(statBlock.getLipF8AlPsCount(),i++);
            setValue(statBlock.getLipAlPdAlPsCount(),i++);
            // Row 10 is the first class 2 counter; if a row were inserted above it, every index
            // from here on would shift.
            setValue(statBlock.getClass2InFrames(),i++);
            setValue(statBlock.getClass2OutFrames(),i++);
            setValue(statBlock.getClass2WordsIn(),i++);
            setValue(statBlock.getClass2WordsOut(),i++);
            setValue(statBlock.getClass3InFrames(),i++);
            setValue(statBlock.getClass3OutFrames(),i++);
            setValue(statBlock.getClass3WordsIn(),i++);
            setValue(statBlock.getClass3WordsOut(),i++);
            setValue(statBlock.getDecodeErrorCount(),i++);
            setValue(statBlock.getLossOfSyncCount(),i++);
            setValue(statBlock.getInvalidCrcCount(),i++);
            setValue(statBlock.getTxWaitCount(),i++);
            setValue(statBlock.getClass3TossCount(),i++);
            setValue(statBlock.getFRejectCount(),i++);
            setValue(statBlock.getFBusyCount(),i++);
            setValue(statBlock.getLinkFailures(),i++);
            setValue(statBlock.getPrimitiveSeqErrors(),i++);
            setValue(statBlock.getRxLinkResets(),i++);
            setValue(statBlock.getTxLinkResets(),i++);
            setValue(statBlock.getRxOfflineSequences(),i++);
            setValue(statBlock.getTxOfflineSequences(),i++);
            setValue(statBlock.getTotalErrors(),i++);
            setValue(statBlock.getTotalTxFrames(),i++);
            setValue(statBlock.getTotalRxFrames(),i++);
            setValue(statBlock.getTotalTxWords(),i++);
            setValue(statBlock.getTotalRxWords(),i++);
            setValue(statBlock.getTotalLinkResets(),i++);
            // The last of the 38 calls writes row 37, the Total Offline Sequences row; i ends at
            // 38, equal to the number of rows created.
            setValue(statBlock.getTotalOfflineSeq(),i++);
        }
    }
}
