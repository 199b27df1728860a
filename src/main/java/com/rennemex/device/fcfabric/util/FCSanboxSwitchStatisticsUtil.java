package com.rennemex.device.fcfabric.util;

import com.rennemex.device.fcfabric.FCStatistics;
import com.rennemex.device.fcfabric.util.messages.UtilMsgGetAllSwitchInternalCounters;

/**
 * This class holds statistics for Sanbox switches.  Statistics are obtained using the saveStats method.
 * The saveStats method must be invoked repeatedly to obtain delta statistics in between calls.
 */
public class FCSanboxSwitchStatisticsUtil extends FCStatistics {
    /**
     * Capture new statistics.
     * @param statBlock Statistics block, either captured from the hardware or set from a file.
     */
    public void saveStats(UtilMsgGetAllSwitchInternalCounters statBlock) {

        int numAsics = statBlock.getNumberOfAsics();
        int portsPerAsic = statBlock.getPortsPerAsic();
        int totalCounters = statBlock.getNumberOfCounters();
        int[] counters = statBlock.getCounterArrayCopy();
        int index = 0;

        // always update the timestamp, and make sure this is set before each call to addValue.
        resetTimeStamp();

        // With fewer than three counters the switch-wide counters are absent. Only the timestamp
        // changes, and no rows are added or updated.
        if (totalCounters < 3) {
            return;
        }
        if (getNumberOfStatistics() == 0) {
            addValue(numAsics,"Asic Count");
            addValue(counters[index++],"Out Of Buffers");
            addValue(counters[index++],"Out Of SBuffers");
            addValue(counters[index++],"Switch Resets");
            // Each ASIC adds three counters after the first three. With 2 ASICs the block needs at
            // least 9 entries, and a shorter block stops after the switch-wide rows.
            if (totalCounters >= 3 + (3*numAsics)) {
                for (int i=0; i<numAsics; i++) {
                    addValue(counters[index++],"Intr Low Buffers Asic " + i);
                    addValue(counters[index++],"Cof Parity Asic" + i);
                    addValue(counters[index++],"Cof Crc Asic" + i);
                }
            } else {
                return;
            }
            // Each port adds two more counters. With 2 ASICs of 16 ports, the block needs 3 +
            // 2*(3+32) = 73 counters, or no port rows are added.
            if (totalCounters >= 3 + (numAsics*(3+2*portsPerAsic))) {
                // frame bus error counters for all ports come first, followed by the internal parity counters
                int offset = 3 + (numAsics * 3);
                // With 2 ASICs of 16 ports, frame bus errors occupy indexes 9 to 40 and internal
                // parity 41 to 72. So ASIC 1 port 0 reads indexes 25 and 57.
                int offset2 = numAsics * portsPerAsic;
                for (int i=0; i<numAsics; i++) {
                    for (int j=0; j < portsPerAsic; j++) {
                        addValue(counters[offset + i*portsPerAsic + j],"Frame Bus Errors Asic"+i+" Port "+j);
                        addValue(counters[offset + offset2 + i*portsPerAsic + j],"Internal Parity Asic"+i+" Port "+j);
                    }
                }
            }
        } else {
            // Asic Count is row 0, so block counter k lands in row k+1 for the switch-wide and
            // per-ASIC counters.
            setValue(numAsics,index++);
            setValue(counters[0],index++);
            setValue(counters[1],index++);
            setValue(counters[2],index++);
            if (totalCounters >= 3 + (3*numAsics)) {
                for (int i=0; i<numAsics; i++) {
                    setValue(counters[3 + i*3],index++);
                    setValue(counters[3 + i*3 + 1],index++);
                    setValue(counters[3 + i*3 + 2],index++);
                }
            } else {
                return;
            }
            if (totalCounters >= 3 + (numAsics*(3+2*portsPerAsic))) {
                int offset = 3 + (numAsics * 3);
                int offset2 = numAsics * portsPerAsic;
                for (int i=0; i<numAsics; i++) {
                    // Rows alternate frame bus and parity for each port, following the add order
                    // rather than the block layout.
                    for (int j=0; j < portsPerAsic; j++) {
                        setValue(counters[offset + i*portsPerAsic + j],index++);
                        setValue(counters[offset + offset2 + i*portsPerAsic + j],index++);
                    }
                }
            }
        }
    }
}
