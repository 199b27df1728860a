/*
 * Pairs a port number with a result object for a broadcast reply. The port is written as an int,
 * and the result is encoded into its own stream and written as one opaque item; decoding reverses
 * both steps.
 */
package JRPC;

public class BroadCastResArgs implements XDRType {

    static final String moduleName = "BroadCastResArgs";
    static final String moduleVersion = "1.0";
    static final String copyright = "Copyright Example Corp., 1999";

    public int port;
    public XDRType result;

    public BroadCastResArgs(int port, XDRType result) {
        this.port = port;
        this.result = result;
    }

    public String versionControl(String versionLine) {
        try {
            Integer test = Integer.valueOf(versionLine);
        } catch (NumberFormatException nfe) {
            return copyright;
        }
        return versionLine;
    }

    public void xdr_decode(XDRStream xdrs) throws RPCError {
        this.port = xdrs.xdr_decode_int(xdrs);
        byte[] opaque = xdrs.xdr_decode_opaque(xdrs);
        // result must already be an instance of the expected type, because the opaque block is
        // decoded into it in place.
        XDRStream result_xdrs = new XDRStream(opaque, opaque.length);
        this.result.xdr_decode(result_xdrs);
    }

    public void xdr_encode(XDRStream xdrs) {
        xdrs.xdr_encode_int(this.port);
        XDRStream result_xdrs = new XDRStream();
        this.result.xdr_encode(result_xdrs);
        byte[] data = result_xdrs.get_data();
        xdrs.xdr_encode_opaque(data);
    }

}
