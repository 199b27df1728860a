/*
 * Carries the program, version and procedure numbers of a broadcast call together with its
 * argument object, and converts them to and from XDR. The three numbers are written as plain ints.
 * The arguments are encoded into a separate stream and written as one opaque item, so the block
 * can be passed along without knowing its type.
 */
package JRPC;

public class BroadCastCallArgs implements XDRType {

    static final String moduleName = "BroadCastCallArgs";
    static final String moduleVersion = "1.0";
    static final String copyright = "Copyright Example Corp., 1999";

  public int prog;
  public int vers;
  public int proc;
  public XDRType args;

  public BroadCastCallArgs ( int prog, int vers, int proc, XDRType args ) {
    this.prog = prog;
    this.vers = vers;
    this.proc = proc;
    this.args = args;
  }

  public String versionControl(String versionLine) {
    try {
      Integer test = Integer.valueOf(versionLine);
    }
    catch ( NumberFormatException nfe ) {
      return copyright;
    }
    return versionLine;
  }

  public void xdr_decode (  XDRStream xdrs ) throws RPCError {
    this.prog = xdrs.xdr_decode_int();
    this.vers = xdrs.xdr_decode_int();
    this.proc = xdrs.xdr_decode_int();

    // args must already hold an object of the expected type, because the opaque block is decoded
    // into it in place.
    byte[] opaque = xdrs.xdr_decode_opaque();

    XDRStream args_xdrs = new XDRStream ( opaque, opaque.length );
    this.args.xdr_decode(args_xdrs);
  }

  public void xdr_encode ( XDRStream xdrs ) {
    xdrs.xdr_encode_int(this.prog);
    xdrs.xdr_encode_int(this.vers);
    xdrs.xdr_encode_int(this.proc);
    XDRStream args_xdrs = new XDRStream();
    this.args.xdr_encode(args_xdrs);
    byte[] data = args_xdrs.get_data();
    xdrs.xdr_encode_opaque(data);
  }

}
