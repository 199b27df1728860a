/*
 * Counts packets and bytes. ClientUDP feeds one instance per direction, calling addPacket once for
 * each datagram it sends or receives.
 */
package JRPC;

import java.io.Serializable;

/**
 * Counts the packets and bytes a client sends or receives.
 */
@SuppressWarnings("serial")
public class DataStatistics implements Serializable {
    public long packets;
    public long bytes;

    public DataStatistics() {
    }

    /**
     * Synchronized so that concurrent adds do not lose counts. The byte count is the stream's
     * encoded length.
     */
    public synchronized void addPacket(XDRStream xdrs) {
        packets++;
        bytes += xdrs.get_length();
    }
}
