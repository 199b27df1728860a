package com.rennemex.device.fcfabric.util;

import com.rennemex.device.fcfabric.FCStatistics;
import com.rennemex.device.fcfabric.util.messages.SmlGetAllSwitchInternalCounters;

/**
 * This class holds statistics for Sanbox switches.  Statistics are obtained using the saveStats method.
 * The saveStats method must be invoked repeatedly to obtain delta statistics in between calls.
 */
public class FCSanbox2SwitchStatisticsSml extends FCStatistics {
    /**
     * Capture new statistics.
     * @param statBlock Statistics block, either captured from the hardware or set from a file.
     */
    public void saveStats(SmlGetAllSwitchInternalCounters statBlock) {
        // always update the timestamp, and make sure this is set before each call to addValue.
        resetTimeStamp();
        // initialize the row names if not already done
        if (getNumberOfStatistics() == 0) {
            // Seven rows are added once, in this order. The else branch writes them back by index
            // 0 to 6, so both lists must keep the same order.
            addValue(statBlock.getNumberOfAsics(),"Number of Asics");
            addValue(statBlock.getFcBuffersInUse(),"Buffers In Use");
            addValue(statBlock.getFcBuffersInSys(),"Buffers In Sys");
            addValue(statBlock.getFcOutOfBuffers(),"Out Of Buffers");
            addValue(statBlock.getFcNwBuffersInUse(),"Network Buffers In Use");
            addValue(statBlock.getFcNwBuffersInSys(),"Network Buffers In Sys");
            addValue(statBlock.getFcNwOutOfBuffers(),"Network Out Of Buffers");
        } else {
            // Index 0 is Number of Asics and index 6 is Network Out Of Buffers, matching the
            // addValue order above.
            int i = 0;
            setValue(statBlock.getNumberOfAsics(),i++);
            setValue(statBlock.getFcBuffersInUse(),i++);
            setValue(statBlock.getFcBuffersInSys(),i++);
            setValue(statBlock.getFcOutOfBuffers(),i++);
            setValue(statBlock.getFcNwBuffersInUse(),i++);
            setValue(statBlock.getFcNwBuffersInSys(),i++);
            setValue(statBlock.getFcNwOutOfBuffers(),i++);
        }

    }
}
