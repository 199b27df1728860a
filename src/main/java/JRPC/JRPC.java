package JRPC;

/**
 * Timeout constants of the RPC clients, in milliseconds.
 */
public class JRPC {
    /** Default reply timeout of a client (socket timeout). */
    public static final int kTIMEOUT = 5000;

    /** With this timeout a client sends the call and does not wait for a reply. */
    public static final int kNO_TIMEOUT = -1;
}
