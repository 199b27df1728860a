/*
 * Carries one short: encoding writes value through the stream, and decoding overwrites it with the
 * short the stream reads.
 */
package JRPC;

public class XDRshort implements XDRType {
    static final String copyright = "Copyright Acme Software Co., 1999";
    public short value;

    public void xdr_encode(XDRStream xs) {
        xs.xdr_encode_short(this.value);
    }

    public void xdr_decode(XDRStream xs) throws RPCError {
        this.value = xs.xdr_decode_short();
    }
}
