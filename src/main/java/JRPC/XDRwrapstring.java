/*
 * Holds one string, which xdr_encode writes through the stream's wrapstring encoder.
 */
package JRPC;

public class XDRwrapstring implements XDRType {
    static final String copyright = "Copyright Acme Software Co., 1999";
    public String value;

    public void xdr_encode(XDRStream xs) {
        xs.xdr_encode_wrapstring(this.value);
    }

    public void xdr_decode(XDRStream xs) throws RPCError {
    }
}
