/*
 * Carries one String: xdr_encode writes value with the stream's string encoder, and xdr_decode
 * replaces it.
 */
package JRPC;

public class XDRstring implements XDRType {
    static final String copyright = "Copyright Acme Software Co., 1999";
    public String value;

    public void xdr_encode(XDRStream xs) {
        xs.xdr_encode_string(this.value);
    }

    public void xdr_decode(XDRStream xs) throws RPCError {
        this.value = xs.xdr_decode_string();
    }
}
