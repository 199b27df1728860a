package JRPC;

/**
 * This class encodes and decodes reply headers.
 */
public class XDRHeader implements XDRType {
  static final String copyright = "Copyright Example Corp, 1999";
  /**
   * Transaction Identifier.
   */
  public int x_id;
  /**
   * Reply Status.
   */
  public int rp_stat;
  /**
   * Acceptance Status.
   */
  public int ar_stat = -1;
  /**
   * Rejection Status.
   */
  public int rj_stat;
  /**
   * Lowest version value.
   */
  public int low = 2;
  /**
   * Highest version value.
   */
  public int high = 2;
  /**
   * Reason for rejection.
   */
  public int rj_why;
  /**
   * Authentication.
   * @see Auth
   */
  public Auth ar_verf;

  public String versionControl(String ID) {
    try {
        new Integer(ID);
        return ID;
    } catch(NumberFormatException e) {
        return copyright;
    }
  }
  /**
   * Decodes the XDR reply header in the XDR stream.
   * @param  x  [XDRStream]  The XDR stream.
   * @exception  RPCError  Thrown on bad messages.
   */
  public void xdr_decode(XDRStream x) throws RPCError {
    x_id = x.xdr_decode_int();
    int type = x.xdr_decode_int();
// check if bad MSG_TYPE
    if (type != 1) { // MSG_TYPE
      throw new RPCProcessError("", "Bad response ("+type+").");
    }
    rp_stat = x.xdr_decode_int(); // reply status
    if (rp_stat == 0) { // MSG_ACCEPTED
      ar_verf = new Auth();
      ar_verf.xdr_decode(x);
      ar_stat = x.xdr_decode_int();
      if (ar_stat == 2) { // PROG_MISMATCH
        low = x.xdr_decode_int(); // Range of acceptable versions
        high = x.xdr_decode_int();
      }
    } else {
      rj_stat = x.xdr_decode_int();
      if (rj_stat == 0) { // RPC_MISMATCH
        low = x.xdr_decode_int(); // Range of acceptable versions
        high = x.xdr_decode_int();
      } else {
        rj_why = x.xdr_decode_int(); // reason for rejection
      }
    }
  }
  /**
   * Encodes the XDR Header into the XDR stream.
   * @param  x  [XDRStream]  The XDR stream.
   */
  public void xdr_encode(XDRStream x) {
    x.xdr_encode_int(x_id);
    x.xdr_encode_int(1); // MSG_TYPE
    x.xdr_encode_int(rp_stat); // reply status
    if (rp_stat == 0) { // MSG_ACCEPTED
      ar_verf.xdr_encode(x);
      x.xdr_encode_int(ar_stat);
      if (ar_stat == 2) { // PROG_MISMATCH
        x.xdr_encode_int(low); // Range of acceptable versions
        x.xdr_encode_int(high);
      }
    } else {
      x.xdr_encode_int(rj_stat);
      if (rj_stat == 0) { // RPC_MISMATCH
        x.xdr_encode_int(low); // Range of acceptable versions
        x.xdr_encode_int(high);
      } else {
        x.xdr_encode_int(rj_why); // reason for rejection
      }
    }
  }
}
