/*
 * Keeps an unsigned 32-bit quantity in a long, and decoding uses the stream's unsigned read.
 */
package JRPC;

public class XDRunsignedInt implements XDRType {
    static final String copyright = "Copyright Acme Software Co., 1999";
    public long value;

    public void xdr_encode(XDRStream xs) {
        // The cast keeps only the low 32 bits, so 4294967295L is passed as the int -1.
        xs.xdr_encode_int((int) this.value);
    }

    public void xdr_decode(XDRStream xs) throws RPCError {
        this.value = xs.xdr_decode_unsigned_int();
    }
}
