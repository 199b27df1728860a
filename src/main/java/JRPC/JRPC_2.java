package JRPC;

/**
 * Timeout constant of the XDR input streams, the same as the clients' default.
 */
public class JRPC_2 {
    public static final long kTIMEOUT = JRPC.kTIMEOUT;
}
