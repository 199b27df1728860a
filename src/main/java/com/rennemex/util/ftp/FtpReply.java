package com.rennemex.util.ftp;

import java.util.List;

/**
 * Models the reply to an FTP command as specified in RFC 959.  See sections
 * 4.2 (the command-reply sequence), 4.2.1 (command syntax), and Appendix F
 * (the detailed reply code information).
 */
public class FtpReply {
  //
  // enumuerated first-digits of reply codes
  //
  public static final int POS_PRELIMINARY    = 1;        // positive preliminary
  public static final int POS_COMPLETION     = 2;        // positive completion
  public static final int POS_INTERMEDIATE   = 3;        // positive intermediate
  public static final int TRANS_NEG_COMPLETION  = 4;     // transient negative completion
  public static final int PERM_NEG_COMPLETION   = 5;     // permanent negative completion

  //
  // important reply codes
  public static final int OPENING_DATA_CONNECTION = 150; // about to open data connection
  public static final int SVC_READY = 220;               // ctrl connection established
  public static final int FILE_ACT_SUCCESS = 226;        // file completed
  public static final int PASV_MODE = 227;               // passive mode entered
  //
  public static final int TRANSFER_ABORTED = 426;        // user aborted transfer
  /**
   * Like 426 above, this code is also created by FtpClient itself, for local I/O and parse
   * failures, not only received from a server.
   */
  public static final int LOCAL_ERROR = 451;             // some local error occurred

  /**
   * Constructs an FTP reply.  Message is empty.
   */
  public FtpReply() {
    // Code 0 has class 0, which matches none of the category constants.
    this.code = 0;
    this.msg = new String[0];
  }

  /**
   * Constructs an FTP reply.
   */
  public FtpReply(int code, String msg) {
    this.code = code;
    this.msg = new String[] {msg};
  }

  /**
   * Constructs an FTP reply.
   */
  public FtpReply(int code, String[] msg) {
    this.code = code;
    // The array is kept, not copied, and getMsg() returns it, so changes by either side are
    // shared.
    this.msg = msg;
  }

  /**
   * Constructs an FTP reply.
   */
  public FtpReply(int code, List msg) {
    // Every element must be a String, or toArray throws ArrayStoreException.
    this.msg = (String[])msg.toArray(new String[msg.size()]);
    this.code = code;
  }

  /**
   * @return this FTP reply's 3-digit code
   */
  public int getCode() {
    return code;
  }

  /**
   * @return this FTP reply's message (excl. code)
   */
  public String[] getMsg() {
    return msg;
  }

  /**
   * Convenience method.
   *
   * @return the message of the specified line for FTP reply
   */
  public String getMsg(int index) {
    // Throws ArrayIndexOutOfBoundsException when the reply has fewer than index + 1 lines.
    return msg[index];
  }

  /**
   * The first digit of a reply code tells its category (see the
   * enumerated first-digit constants).
   *
   * @return the 1st digit of this FTP reply's code.
   */
  public int getCodeClass() {
    // Integer division keeps the hundreds digit: 227 gives 2, 451 gives 4.
    return code/100;
  }

  /**
   * @return this object in string format
   */
  public String toString() {
    // One output line per message line, each prefixed with the code, e.g. "226: Done\n"; a reply
    // with no message lines gives an empty string.
    StringBuffer str = new StringBuffer();

    for (int i = 0; i < msg.length; i++) {
      str.append(getCode() + ": ");
      str.append(msg[i] + "\n");
    }

    return str.toString();
  }

  // fields
  private int code;         // 3-digit code with defined composition
  private String[] msg;     // message, may be more than 1 line
}
