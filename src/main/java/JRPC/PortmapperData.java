/*
 * Holds one flag per portmapper call, saying whether a forwarded call produced a reply to return.
 */
package JRPC;

/**
 * Per-call data of the portmapper: whether a forwarded (CALLIT) call got a reply to send back.
 */
public class PortmapperData {
    public boolean doCallReply = false;
}
