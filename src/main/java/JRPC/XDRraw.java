/*
 * Moves a byte array with plain put_bytes and get_bytes rather than the opaque calls. Decoding
 * first asks the stream for a length.
 */
package JRPC;

class XDRraw implements XDRType {
    static final String copyright = "Copyright Acme Software Co., 1999";
    public byte[] value;

    public void xdr_encode(XDRStream xs) {
        // value must be non-null here, or value.length throws NullPointerException before the
        // stream is touched.
        xs.put_bytes(this.value, this.value.length);
    }

    public void xdr_decode(XDRStream xs) throws RPCError {
        this.value = xs.get_bytes(xs.get_length());
    }
}
