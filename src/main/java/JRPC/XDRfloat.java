/*
 * Carries one float: xdr_encode writes value, and xdr_decode overwrites it with the float the
 * stream reads.
 */
package JRPC;

public class XDRfloat implements XDRType {
    static final String copyright = "Copyright Acme Software Co., 1999";
    public float value;

    public void xdr_encode(XDRStream xs) {
        xs.xdr_encode_float(this.value);
    }

    public void xdr_decode(XDRStream xs) throws RPCError {
        this.value = xs.xdr_decode_float();
    }
}
