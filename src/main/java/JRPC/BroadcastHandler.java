package JRPC;

import java.net.InetAddress;

public interface BroadcastHandler {
    
    static final String moduleName = "BroadcastEachresult";
    static final String moduleVersion = "1.0";
    static final String copyright = "Copyright Example Corp., 1999";
    
    
    /**
     * onReply is invoked by the broadcast client whenever a reply
     * for request is received from a server.
    */
    public boolean onReply ( XDRType result, InetAddress sender_ip );
    
}
