/*
 * Carries a 64-bit long, and uses the stream's long encode and decode calls rather than its int
 * calls.
 */
package JRPC;

public class XDRhyper implements XDRType {
    static final String copyright = "Copyright Acme Software Co., 1999";
    public long value;

    public void xdr_encode(XDRStream xs) {
        xs.xdr_encode_long(this.value);
    }

    public void xdr_decode(XDRStream xs) throws RPCError {
        this.value = xs.xdr_decode_long();
    }
}
