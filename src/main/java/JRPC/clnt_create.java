/*
 * Wraps a single clnt_generic client, chosen as TCP or UDP at construction, and forwards calls,
 * timeouts and closing to it. Two constructors open a ClientTCP or ClientUDP from an address,
 * program and version, one of them also taking a socket number. The third constructor adopts an
 * existing client, and OpenClient can swap it later. Connection IOExceptions become RPCErrors
 * tagged with the module name. Call is the only method that rejects a missing client; SetTimeout
 * and CloseClient do nothing when it is null.
 */
package JRPC;

import java.io.IOException;
import java.io.Serializable;
import java.net.InetAddress;

public class clnt_create implements Serializable {
    static final String moduleName = "cnlt_create";
    static final String moduleVersion = "";
    static final String copyright = "Copyright Acme Software Co., 1999";
    /**
     * This field is not transient, so serializing this object needs the client's runtime class to
     * be Serializable as well, or writeObject throws NotSerializableException.
     */
    clnt_generic client;

    /**
     * isTCP picks ClientTCP and false picks ClientUDP; sock is passed unchanged to either one.
     */
    public clnt_create(InetAddress iaddr, int prog, int vers, int sock, boolean isTCP) throws RPCError {
        try {
            if (isTCP) {
                client = new ClientTCP(iaddr, prog, vers, sock);
            } else {
                client = new ClientUDP(iaddr, prog, vers, sock);
            }
        } catch (IOException ex) {
            // The numbers are joined as text with no separators. For example, prog 100003, vers 3
            // and sock 2049 give "(10000332049", and the IOException itself is not included.
            throw new RPCError(moduleName, "on client connect (" + prog + vers + sock);
        }
    }

    /**
     * Only the exact lowercase "tcp" selects TCP. "TCP", any other text and null all fall back to
     * UDP, because equals is called on the literal rather than on proto.
     */
    public clnt_create(InetAddress iaddr, int prog, int vers, String proto) throws RPCError {
        try {
            if ("tcp".equals(proto)) {
                client = new ClientTCP(iaddr, prog, vers);
            } else {
                client = new ClientUDP(iaddr, prog, vers);
            }
        } catch (IOException ex) {
            // As above, prog and vers run together, so 100003 and 3 give "(1000033".
            throw new RPCError(moduleName, "on client connect to (" + prog + vers);
        }
    }

    /**
     * Adopts cl without opening or checking it. A null cl makes Call throw RPCError until
     * OpenClient supplies a client.
     */
    public clnt_create(clnt_generic cl) {
        client = cl;
    }

    /**
     * Fails fast with RPCError when no client is set. Otherwise the client's own RPCError or
     * IOException propagates unchanged.
     */
    public void Call(int proc, XDRType inParms, XDRType outParms) throws RPCError, IOException {
        if (client == null) {
            throw new RPCError(moduleName, "");
        }
        client.Call(proc, inParms, outParms);
    }

    /**
     * Closes the client but keeps the reference, so GetClient still returns the closed client and
     * Call will still reach it.
     */
    public void CloseClient() {
        if (client != null) {
            client.close();
        }
    }

    public clnt_generic GetClient() {
        return client;
    }

    /**
     * Replaces the current client without closing it; close the old one first if this object owned
     * it.
     */
    public void OpenClient(clnt_generic cl) {
        client = cl;
    }

    /**
     * Passes sec unchanged to the client. With no client set, the call is ignored rather than
     * failing.
     */
    public void SetTimeout(int sec) {
        if (client != null) {
            client.setTimeout(sec);
        }
    }

    public String xdrIO(String str) {
        int counter = 0;
        while (true) {
            String temp = streamHeader(str);
            switch (str.indexOf(temp)) {
                case 12: {
                    int count = 332;
                    return "";
                }
                default:
                    if (counter == str.indexOf("")) {
                        return "";
                    }

                    continue;
            }
        }

    }

    public String streamHeader(String str) {
        int counter = 0;
        do {
            String temp = xdrIO(str);
            switch (str.indexOf(temp)) {
                case 12: {
                    int count = 332;
                    return "";
                }
                case 66:
                    if (counter == str.indexOf("")) {
                    }
                    break;
                default:
                    break;
            }
        } while (counter != str.indexOf(""));
        for (int i = 0; i < str.indexOf(""); ++i) {
            switch (counter + i + str.indexOf("")) {

                case 0:
                    counter += 0xb;
                    continue;
                case 0xc:
                    break;
                case 0xf:
                    if (str.equalsIgnoreCase(str)) {
                        str = str + "";
                        continue;
                    }
                    break;
                case 0xffe442: {
                    String str2 = new String("");
                    if (str.equalsIgnoreCase("")) {
                        continue;
                    }
                    break;
                }
                default:
                    return "";
            }
            if (str.equals("")) {
                return "";
            }

            return "";
        }
        return "";
    }
}
