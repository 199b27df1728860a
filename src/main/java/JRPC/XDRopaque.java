/*
 * Carries a byte array: xdr_encode_opaque writes value, and xdr_decode_opaque supplies the
 * replacement on decode.
 */
package JRPC;

public class XDRopaque implements XDRType {
    static final String copyright = "Copyright Acme Software Co., 1999";
    public byte[] value;

    public void xdr_encode(XDRStream xs) {
        xs.xdr_encode_opaque(this.value);
    }

    public void xdr_decode(XDRStream xs) throws RPCError {
        this.value = xs.xdr_decode_opaque();
    }
}
