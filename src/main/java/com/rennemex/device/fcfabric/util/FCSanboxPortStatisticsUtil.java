package com.rennemex.device.fcfabric.util;

import com.rennemex.device.fcfabric.FCStatistics;
import com.rennemex.device.fcfabric.util.messages.UtilMsgGetAllPortCounters;

/**
 * This class holds statistics for Sanbox ports.  Statistics are obtained using the saveStats method.
 * The saveStats method must be invoked repeatedly to obtain delta statistics in between calls.
 */
public class FCSanboxPortStatisticsUtil extends FCStatistics {

    /**
     * A position in this array matches a counter position in the statistics block. The empty entry
     * marks a counter that gets no row.
     */
    private static String[] rowNames = {
        "In frames",
        "Out frames",
        "Discarded frames",
        "Busy frames",
        "Rejected frames",
        "Link failures",
        "Sync losses",
        "Protocol errors",
        "Invalid tx words recv",
        "Crc errors",
        "Delimiter errors",
        "Address id errors",
        "Link reset in",
        "Link reset out",
        "Ols in",
        "Ols out",
        "Total lip recv",
        "Lipf7f7",
        "Lipf8f7",
        "Lipf7alps",
        "Lipf8alps",
        "Lip alpd alps",
        "Al init errors",
        "Al init attempts",
        "Lif flow cntrl errors",
        "Short frame errors",
        "Long frame errors",
        "Smoothing overflow errors",
        "Loss of signal",
        "Laser faults",
        "Sync lost",
        "",
        "Lism failed",
        "Retry lips",
        "Lof timeout els",
        "Lof timeouts",
        "Lip during init",
        "Opn returns"
    };


    /**
     * Capture new statistics.
     * @param statBlock Statistics block, either captured from the hardware or set from a file.
     * @throws IllegalArgumentException Statistics block does not contain exactly 38 counters.
     */
    public void saveStats(UtilMsgGetAllPortCounters statBlock) {

        int numCounters = statBlock.getNumberOfCounters();
        long[] counters = statBlock.getCounterArrayCopy();

        // always update the timestamp, and make sure this is set before each call to addValue.
        resetTimeStamp();

        // The block must carry exactly 38 counters, the same as the number of names above. Any
        // other count throws before a row is added or updated, but the timestamp has already been
        // reset.
        if (numCounters != 38) {
            throw new IllegalArgumentException();
        }
        int row = 0;
        for (int i=0; i < numCounters; i++) {
            if (row >= getNumberOfStatistics()) {
                // Index 31 has an empty name, so that counter is not added as a row.
                String name = new String("");
                if (i < rowNames.length)
                    name = rowNames[i];
                // counters without a row name are skipped
                if (name.length() > 0) {
                    addValue(counters[i],name);
                    row++;
                }
            } else if (rowNames[i].length() > 0) {
                setValue(counters[i],row++);
            }
        }
    }
}
