/*
 * Carries one char: xdr_encode writes value through the stream, and xdr_decode overwrites it with
 * the decoded char.
 */
package JRPC;

public class XDRchar implements XDRType {
    static final String copyright = "Copyright Acme Software Co., 1999";
    public char value;

    public void xdr_encode(XDRStream xs) {
        xs.xdr_encode_char(this.value);
    }

    public void xdr_decode(XDRStream xs) throws RPCError {
        this.value = xs.xdr_decode_char();
    }
}
