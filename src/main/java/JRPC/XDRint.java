/*
 * Carries one int through XDRStream. Decoding either stores it in value or, through
 * xdr_decode_buf, only returns it.
 */
package JRPC;

public class XDRint implements XDRType {
    static final String copyright = "Copyright Acme Software Co., 1999";
    public int value;

    public void xdr_encode(XDRStream xs) {
        xs.xdr_encode_int(this.value);
    }

    public void xdr_decode(XDRStream xs) throws RPCError {
        this.value = xs.xdr_decode_int();
    }

    public int xdr_decode_buf(XDRStream xdr) throws RPCError {
        // This local shadows the field, so xdr_decode_buf returns the int and leaves value
        // unchanged.
        int value = xdr.xdr_decode_int(xdr);
        return (value);
    }
}
