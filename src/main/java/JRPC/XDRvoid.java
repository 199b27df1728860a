/*
 * Has no value. Both methods do nothing and touch no stream bytes.
 */
package JRPC;

public class XDRvoid implements XDRType {
    static final String copyright = "Copyright Acme Software Co., 1999";

    public void xdr_encode(XDRStream xs) {
    }

    public void xdr_decode(XDRStream xs) throws RPCError {
    }
}
