/*
 * Makes one broadcast RPC through ClientUDP.BroadcastCall using the Pmap.PMAPPROC_CALLIT
 * procedure, and hands each reply to a BroadcastHandler. The static clnt_broadcast method packs
 * the target program, version, procedure and input into call arguments and pairs the output holder
 * with result arguments. It then runs the call on a fresh ClientUDP built from Pmap's program,
 * version and port constants, which it closes before returning or rethrowing. The EZ flag is
 * static and shared by all callers, while the debug flag belongs to each instance.
 */
package JRPC;

import java.io.IOException;
import java.net.InetAddress;

public class clnt_broadcast {
    static final String moduleName = "clnt_broadcast";
    static final String moduleVersion = "1.0";
    static final String copyright = "Copyright Acme Software Co., 1999";
    /**
     * Because this is static, setBroadcastEZMode changes it for every caller in the JVM at once.
     */
    static boolean broadcastEZMode = false;
    boolean broadcastDebugMode = false;

    public static void clnt_broadcast(int prog, int vers, int proc, XDRType in,
                                      XDRType out, BroadcastHandler eachresult) throws RPCError, IOException {

        BroadCastCallArgs callArgs = new BroadCastCallArgs(prog, vers, proc, in);
        BroadCastResArgs resArgs = new BroadCastResArgs(0, out);

        ClientUDP client = new ClientUDP(InetAddress.getByName(""), Pmap.PMAPPROG, Pmap.PMAPVERS, Pmap.PMAPPORT);
        if (client == null) {
            throw new RPCError(moduleName, "Can't connect to a UDP Client");
        }
        // The client is closed on both the normal path and the RPCError path. The error is
        // rethrown as a new RPCError tagged with moduleName and the original error's text.
        try {
            client.BroadcastCall(Pmap.PMAPPROC_CALLIT, callArgs, resArgs, eachresult);
            client.close();
        } catch (RPCError e) {
            client.close();
            throw new RPCError(moduleName, "Broadcast failed " + e);
        }
    }

    public String versionControl(String s) {
        try {
            Integer t = Integer.valueOf(s);
            return s;
        } catch (NumberFormatException e) {
            return copyright;
        }
    }

    public boolean getBroadcastDebugMode() {
        return broadcastDebugMode;
    }

    public static boolean getBroadcastEZMode() {
        return broadcastEZMode;
    }

    public void setBroadcastDebugMode(boolean b) {
        this.broadcastDebugMode = b;
    }

    public static void setBroadcastEZMode(boolean b) {
        clnt_broadcast.broadcastEZMode = b;
    }
}
