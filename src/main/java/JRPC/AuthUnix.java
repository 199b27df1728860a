/*
 * Represents a UNIX-style credential: a timestamp, a machine name, a user id, a group id and a
 * list of group ids. These values are kept both as fields and as their XDR encoding in the
 * inherited body. The field constructor and every setter re-encode all fields through
 * xdr_encode_aup, and the Auth constructor and xdr_decode parse the body back through
 * xdr_decode_aup. Because the body stays in step with the fields, the inherited xdr_encode can
 * write the flavor and body as they are. Decoding failures are reported as RPCAuthError(1), and on
 * decode the name length and the group count are bounded.
 */
package JRPC;

/*
 * Generic UNIX Auth Encoder/Decoder.
 */

public class AuthUnix extends Auth {
    
    int aup_time;
    String aup_machname;
    int aup_uid;
    int aup_gid;
    int[] aup_gids;
    
    /**
     * Upper bound on the decoded machine name length, checked after the string has been read.
     */
    final int kMAX_MACHINE_NAME = 255;
    /**
     * Largest group id count that xdr_decode_aup accepts.
     */
    final int kNGRPS = 16;
    static final String copyright = "";

    /**
     * Sets the flavor to 1 and encodes the fields at once, so the body is valid as soon as the
     * object exists; gids must be non-null because its length is written.
     */
    public AuthUnix(int time, String machine, int uid, int gid, int[] gids) {
        this.aup_machname = machine;
        this.aup_uid = uid;
        this.aup_gid = gid;
        this.aup_gids = gids;
        this.aup_time = time;
        this.flavor = 1;
        
        XDRStream xdrs = new XDRStream();
        xdr_encode_aup(xdrs);
        this.stuff = xdrs.get_data();
    }
    
    /**
     * Takes the other credential's body by reference and parses it, ignoring that credential's
     * flavor; a malformed body throws before the object can be used.
     */
    public AuthUnix(Auth auth) throws RPCError {
        this.flavor = 1;
        this.stuff = auth.stuff;
        XDRStream xdrs = new XDRStream(this.stuff, this.stuff.length);
        xdr_decode_aup(xdrs);
    }
    
    /**
     * Calls streamHeader; the result is always empty.
     */
    public String streamCheck(String s) {
        int i = 0;
        while (true) {
            // As in Auth, streamHeader yields the empty string and indexOf("") is 0, so the
            // default branch returns on the first pass.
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
    
    /**
     * xdr_decode decodes the Auth portion from the XDRStream.
     */
    public
    void xdr_decode(XDRStream xdrs) throws RPCError {
        // First reads the outer flavor and opaque body as Auth does, then parses that body as a
        // separate stream, so the fields describe the bytes just read.
        try {
            this.flavor = xdrs.xdr_decode_int();
            this.stuff = xdrs.xdr_decode_opaque();
            
            xdrs = new XDRStream(this.stuff, this.stuff.length);
            xdr_decode_aup(xdrs);
        } catch (RPCDecodeError re) {
            // An RPCDecodeError from either the outer or the inner read is turned into an auth
            // error with code 1.
            throw new RPCAuthError(1);
        }
    }
    
    /**
     * xdr_decode_aup decodes the auth portion of this stream.
     */
    void xdr_decode_aup(XDRStream xdrs) throws RPCError {
        // Only the time and name reads are wrapped here; decode errors from the later reads pass
        // through unchanged, although xdr_decode still converts them.
        try {
            this.aup_time = xdrs.xdr_decode_int();
            this.aup_machname = xdrs.xdr_decode_string();
        } catch (RPCDecodeError re) {
            throw new RPCAuthError(1);
        }
        
        // This runs after the name is decoded, so aup_time and aup_machname have already been
        // overwritten when it throws.
        if (this.aup_machname.length() > kMAX_MACHINE_NAME) {
            throw new RPCAuthError(1);
        }
        
        this.aup_uid = xdrs.xdr_decode_int();
        this.aup_gid = xdrs.xdr_decode_int();
        int len = xdrs.xdr_decode_int();
        // The count is checked before the array is allocated: 17 or -1 throws, while 0 gives an
        // empty array and no ids are read.
        if (len < 0 || len > kNGRPS) throw new RPCAuthError(1);
        this.aup_gids = new int[len];
        for (int i=0; i < len; i++) {
            this.aup_gids[i] = xdrs.xdr_decode_int();
        }
    }
    
    /**
     * xdr_encode_aup is used to encode the AUTH portion of the
     * Stream
     */
    void xdr_encode_aup(XDRStream xdrs_aup) {
        // Writes in the order xdr_decode_aup reads: time, name, uid, gid, then the group count
        // followed by each id.
        xdrs_aup.xdr_encode_int(this.aup_time);
        xdrs_aup.xdr_encode_string(this.aup_machname);
        xdrs_aup.xdr_encode_int(this.aup_uid);
        xdrs_aup.xdr_encode_int(this.aup_gid);
        xdrs_aup.xdr_encode_int(this.aup_gids.length);
        for (int i=0; i < this.aup_gids.length ; i++) {
            xdrs_aup.xdr_encode_int(this.aup_gids[i]);
        }
    }
    
    /**
     * Prints the prefix line, then each byte as a signed decimal followed by a space, so 0xFF
     * shows as -1; the object's state is left unchanged.
     */
    public void dumpStuff (String prefix, byte[] bytes) {
        System.out.println(prefix);
        for (int i=0; i < bytes.length; i++) {
            System.out.print(bytes[i] + " ");
        }
        System.out.println("");
    }
    
    public int getGid () {
        return this.aup_gid;
    }
    
    public int[] getGids () {
        // Returns the stored array; changing its elements does not re-encode the body, which only
        // setGids does.
        return this.aup_gids;
    }
    
    public String getMachineName () {
        return this.aup_machname;
    }
    
    public int getTime () {
        return this.aup_time;
    }
    
    public int getUid () {
        return this.aup_uid;
    }
    
    public void setGid ( int gid) {
        // Each setter re-encodes every field into a new stream and replaces the body, so
        // getAuthOpaque and xdr_encode show the change.
        this.aup_gid = gid;
        XDRStream xdrs = new XDRStream();
        xdr_encode_aup(xdrs);
        this.stuff = xdrs.get_data();
    }
    
    public void setGids ( int[] gids) {
        this.aup_gids = gids;
        XDRStream xdrs = new XDRStream();
        xdr_encode_aup(xdrs);
        this.stuff = xdrs.get_data();
    }
    
    public void setMachineName ( String mname) {
        this.aup_machname = mname;
        XDRStream xdrs = new XDRStream();
        xdr_encode_aup(xdrs);
        this.stuff = xdrs.get_data();
    }
    
    public void setTime ( int time) {
        this.aup_time = time;
        XDRStream xdrs = new XDRStream();
        xdr_encode_aup(xdrs);
        this.stuff = xdrs.get_data();
    }
    
    public void setUid ( int uid) {
        this.aup_uid = uid;
        XDRStream xdrs = new XDRStream();
        xdr_encode_aup(xdrs);
        this.stuff = xdrs.get_data();
    }
    
    /**
     * The result is always empty.
     */
    public String streamHeader(String s) {
        int i = 0;
        do {
            // indexOf("") is 0, so the default branch runs, the do loop ends after one pass and
            // the for loop does not run.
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
