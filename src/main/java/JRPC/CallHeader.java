/*
 * Builds and parses the header of an RPC call message. The header holds the transaction id, a
 * message type of 0, an RPC version of 2, the program, version and procedure numbers, and then the
 * credential and verifier. xdr_encode writes these in that order, and xdr_decode reads them back,
 * rejecting a wrong message type or version before it reads the rest. The credential and verifier
 * go through Auth as a flavor plus a raw body.
 */
package JRPC;

/*
 * The CALL Header.
 */

public class CallHeader implements XDRType {

    static final String copyright = "Copyright Example Corp., 1999";

    public int xid;
    public int prog;
    public int vers;
    public int proc;
    public Auth cred;
    public Auth verf;


    /**
     * Leaves cred and verf null, so xdr_decode must fill in the header before xdr_encode is
     * called.
     */
    public CallHeader () {
    }


    /**
     * Uses empty default Auth objects for both the credential and the verifier.
     */
    public CallHeader( int xid, int prog, int vers, int proc) {
        this.xid = xid;
        this.prog = prog;
        this.vers = vers;
        this.proc = proc;
        this.cred = new Auth();
        this.verf = new Auth();
    }

    public CallHeader(int xid, int prog, int vers, int proc, Auth cred, Auth verf) {
        this.xid = xid;
        this.prog = prog;
        this.vers = vers;
        this.proc = proc;
        this.cred = cred;
        this.verf = verf;
    }


    public String versionControl(String versionLine) {
        try {
            Integer test = Integer.valueOf(versionLine);
        } catch (NumberFormatException nfe) {return copyright;}
        return versionLine;
    }

    public void xdr_decode (  XDRStream xdrs ) throws RPCError {

        this.xid = xdrs.xdr_decode_int();

        // message type must be CALL (0)
        if (xdrs.xdr_decode_int() != 0) {
            // A wrong message type throws RPCProcessError, while a wrong version throws plain
            // RPCError, so callers can tell the two apart.
            throw new RPCProcessError ( "", "Bad CALL Header.");
        }

        // RPC protocol version must be 2
        if (xdrs.xdr_decode_int() != 2) {
            throw new RPCError ( "", "Wrong RPC version." );
        }

        this.prog = xdrs.xdr_decode_int();
        this.vers = xdrs.xdr_decode_int();
        this.proc = xdrs.xdr_decode_int();

        // New Auth objects are created so that a decode never reuses the credentials of an earlier
        // header; the verifier follows the credential in the stream.
        this.cred = new Auth();
        this.cred.xdr_decode(xdrs);

        this.verf = new Auth();
        this.verf.xdr_decode(xdrs);
    }

    public void xdr_encode ( XDRStream xdrs ) {

        xdrs.xdr_encode_int(this.xid);

        // These are the message type and version values that xdr_decode checks for.
        xdrs.xdr_encode_int(0);
        xdrs.xdr_encode_int(2);

        xdrs.xdr_encode_int(this.prog);
        xdrs.xdr_encode_int(this.vers);
        xdrs.xdr_encode_int(this.proc);

        this.cred.xdr_encode(xdrs);

        this.verf.xdr_encode(xdrs);

    } 

}
