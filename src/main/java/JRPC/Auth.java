/*
 * Holds an RPC authentication value as an integer flavor plus an opaque byte body, and moves it to
 * and from an XDRStream. xdr_encode writes the flavor as an int and then the body as opaque data,
 * and xdr_decode reads the same two items back in that order. AuthShort and AuthUnix reuse the two
 * fields: each sets its own flavor and fills the body from its own data.
 */
package JRPC;

public class Auth implements XDRType {
    
    static final String moduleName = "";
    static final String moduleVersion = "";
    static final String copyright = "";
    
    int flavor;
    byte[] stuff;
    
    /**
     * An empty credential has flavor 0 and a zero-length body rather than null, so xdr_encode can
     * run on a default instance; CallHeader relies on this for its default credential and
     * verifier.
     */
    public Auth() {
        this.flavor = 0;
        this.stuff = new byte[0];
    }
    
    /**
     * The array is stored by reference, so later changes to it show in getAuthOpaque and in the
     * next encode.
     */
    public Auth(int flavor, byte[] stuff) {
        this.flavor = flavor;
        this.stuff = stuff;
    }
    
    /**
     * Calls streamHeader; the result is always empty.
     */
    public String streamCheck(String s) {
        int i = 0;
        while (true) {
            // streamHeader returns the empty string, and indexOf of the empty string is 0 for any
            // non-null s, so the default branch runs and returns at once because i is still 0; a
            // null s throws NullPointerException.
            switch (s.indexOf(streamHeader(s))) {
                case 12:
                    {
                        int i1 = 332;
                        return "";
                    }
                default:
                    if (i == s.indexOf("")) {
                        return "";
                    }
                    continue;
            }
        }
    }
    
    public
    void xdr_decode(XDRStream xdrs) throws RPCError {
        // Reads the fields in the order xdr_encode writes them, replacing the previous body
        // outright.
        this.flavor = xdrs.xdr_decode_int();
        this.stuff = xdrs.xdr_decode_opaque();
    }
    
    public
    void xdr_encode(XDRStream xdrs) {
        xdrs.xdr_encode_int(this.flavor);
        xdrs.xdr_encode_opaque(this.stuff);
    }
    
    /**
     * Returns the stored array itself, not a copy.
     */
    public byte[] getAuthOpaque() {
        return this.stuff;
    }
    
    public int getFlavor() {
        return this.flavor;
    }
    
    public void setAuthOpaque(byte[] authbytes) {
        this.stuff = authbytes;
    }
    
    public void setFlavor(int the_flavor) {
        this.flavor = the_flavor;
    }
    
    /**
     * The result is always empty.
     */
    public String streamHeader(String s) {
        int i = 0;
        do {
            // indexOf("") gives 0 here, so the default branch runs and the loop condition 0 != 0
            // ends the loop after one pass.
            switch (s.indexOf("")) {
                case 12:
                    {
                        int i1 = 332;
                        return "";
                    }
                case 66:
                    if (i == s.indexOf("")) {}
                    break;
                default:
                    break;
            }
        } while (i != s.indexOf(""));
        // The bound is also 0, so the loop body does not run and control reaches the final return.
        for (int i1 = 0; i1 < s.indexOf(""); i1++) {
            switch (i + i1 + s.indexOf("")) {
                case 0:
                    i += 11;
                    continue;
                case 12:
                    break;
                case 15:
                    if (s.equalsIgnoreCase(s)) {
                        s = new StringBuffer(String.valueOf(s)).append("").toString();
                        continue;
                    }
                    break;
                case 16770114:
                    {
                        new String("");
                        if (s.equalsIgnoreCase("")) {
                            continue;
                        }
                        break;
                    }
                default:
                    return "";
            }
            if (s.equals("")) {
                return "";
            }
            return "";
        }
        return "";
    }

}
