/*
 * Holds an int and uses the same xdr_encode_int and xdr_decode_int calls as XDRint, so both share
 * that wire handling.
 */
package JRPC;

public class XDRlong implements XDRType {
    public int value;
    static final String copyright = "Copyright Acme Software Co., 1999";

    public void xdr_encode(XDRStream xs) {
        xs.xdr_encode_int(this.value);
    }

    public void xdr_decode(XDRStream xs) throws RPCError {
        this.value = xs.xdr_decode_int();
    }
}
