package com.rennemex.util.ftp;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.ConnectException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.UnknownHostException;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Client implementation of the File Transfer Protocol (FTP) as defined in
 * RFC 959.  Supports level 1 commands (e.g. user, pass) and level 0
 * commands (e.g. stor).
 */
public class FtpClient {
  /**
   * Constructs an FTP client.  Connects and logins (with password) to
   * the specified FTP server.
   *
   * @param host the DNS name or IP address address of the FTP server
   * @param user the login name
   * @param pass the password for the login name
   * @throws UnknownHostException if the specified host cannot be resolved
   * @throws IOException if a connection cannot be made to the specified host
   * @throws SecurityException if the login cannot be authenticated
   */
  public FtpClient(String host, String user, String pass)
    throws UnknownHostException, IOException, SecurityException
  {
    this(InetAddress.getByName(host), user, pass);
  }

  /**
   * Constructs an FTP client.  Connects and logins (with password) to
   * the specified FTP server.
   *
   * @param addr the address of the FTP server
   * @param user the login name
   * @param pass the password for the login name
   * @throws IOException if a connection cannot be made to the specified host
   * @throws SecurityException if the login cannot be authenticated
   */
  public FtpClient(InetAddress addr, String user, String pass)
    throws IOException, SecurityException
  {
    // The control connection always uses the fixed FTP port 21; no other port can be given.
    ctrlSocket = new Socket(addr, FTP_CTRL_SOCKET);
    iStream = new BufferedReader(new InputStreamReader(ctrlSocket.getInputStream(), US_ASCII));
    oStream = new BufferedWriter(new OutputStreamWriter(ctrlSocket.getOutputStream(), US_ASCII));

    FtpReply reply;
    // The server must greet with 220 before any command is sent; any other greeting fails
    // construction.
    if ((reply = getReply()).getCode() != FtpReply.SVC_READY) {
      throw new ConnectException(reply.toString());
    }

    // authenticate with password
    reply = login(user, pass);
    // Only a 2xx reply counts as logged in; the streams and socket are closed and the fields
    // cleared so no half-open session outlives the exception.
    if (reply.getCodeClass() != FtpReply.POS_COMPLETION) {
      iStream.close();
      oStream.close();
      ctrlSocket.close();
      iStream = null;
      oStream = null;
      ctrlSocket = null;

      throw new SecurityException(reply.toString());
    }
  }

  /**
   * Sends an FTP command to an FTP server; blocks until a reply is
   * received.
   *
   * TODO: need timeout logic/exceptions
   */
  private FtpReply sendCmd(String cmd) {
    try {
      // write the command
      oStream.write(cmd, 0, cmd.length());
      oStream.newLine();
      oStream.flush();

      // read the reply
      return getReply();

    } catch (IOException e) {
      // Write or read failures come back as a local 451 reply rather than being thrown, so callers
      // only test reply codes.
      return new FtpReply(FtpReply.LOCAL_ERROR, e.toString());
    }
  }

  /**
   * Logins to the FTP server.
   */
  private FtpReply login(String user, String pass) {
    FtpReply reply = sendCmd("USER " + user);

    // PASS is sent only when USER asks for more with a 3xx reply; a 2xx or error reply to USER is
    // returned unchanged.
    if (reply.getCodeClass() == FtpReply.POS_INTERMEDIATE) {
      reply = sendCmd("PASS " + pass);
    }

    return reply;
  }

  /**
   * Type character parameter as defined in RFC 959 3.4.
   */
  public FtpReply setType(char type) {
    // The letter is upper-cased, so 'i' sends "TYPE I".
    return sendCmd("TYPE " + Character.toUpperCase(type));
  }

  /**
   * Type string parameter "ASC" or "BIN" as defined in RFC 959 3.4.
   */
  public FtpReply setType(String type) {
    // Case does not matter: "bin" sends "TYPE I", "asc" sends "TYPE A", and anything else is sent
    // upper-cased, e.g. "e" as "TYPE E".
    type = type.toUpperCase();
    if (type.equals("ASC")) {
      return sendCmd("TYPE A");
    }
    else if (type.equals("BIN")) {
      return sendCmd("TYPE I");
    }
    else {
      return sendCmd("TYPE " + type);
    }
  }

  /**
   * Set server to listen for connection.
   */
  public FtpReply setPassiveMode() {
    return sendCmd("PASV");
  }

  /**
   * Convenience for put(File).
   */
  public FtpReply put(String local) {
    return put(new File(local));
  }

  /**
   * Put a file onto the server.  Blocks until transfer completes.
   *
   * @param file file on local system
   * @return FTP server reply, 426 (canceled), or 451 (local error)
   */
  public FtpReply put(File file) {
    FileInputStream strFile;
    Socket strData;

    // open the local file
    try {
      // The local file is opened first, so a missing file fails with 451 before anything is sent
      // to the server.
      strFile = new FileInputStream(file);
    } catch (FileNotFoundException e) {
      return new FtpReply(FtpReply.LOCAL_ERROR, e.toString());
    }

    // wait for server connection
    FtpReply reply = setPassiveMode();
    // Any reply but 227 ends the upload with the server's own reply.
    if (reply.getCode() != FtpReply.PASV_MODE) {
      try { strFile.close(); } catch (IOException e) {}
      return reply;
    }

    // construct the data socket
    strData = new Socket();
    // Only the port from the PASV reply is used; the data connection goes to the same address as
    // the control socket.
    try {
      // connect to server's data port
      strData.connect(new InetSocketAddress(ctrlSocket.getInetAddress(),
          parseSocketAddr(reply.getMsg(0)).getPort()));
    } catch (Exception e) {
      try { strFile.close(); } catch (IOException ee) {}
      return new FtpReply(FtpReply.LOCAL_ERROR, e.toString());
    }

    // The data connection is already open when STOR is sent, and only the file's name is sent,
    // without its local directory.
    reply = sendCmd("STOR " + file.getName());
    // Without 150 the server will not read the data, so the unused data socket is closed and the
    // server's reply returned.
    if (reply.getCode() != FtpReply.OPENING_DATA_CONNECTION) {
      try { strFile.close(); } catch (IOException e) {}
      try {
        strData.close();
      } catch (IOException e) {}
      return reply;
    }

    byte[] data = new byte[BUFSIZ];
    int len;
    int totReadLen = 0;
    try {
      // cancel() takes effect only between buffers: at most one more read of up to 8 KiB is
      // written after it is set.
      while ((aborting == false) && ((len = strFile.read(data)) != -1)) {
        strData.getOutputStream().write(data, 0, len);
        totReadLen += len;

        // Each event carries the running byte total, not this buffer's size; e.g. after buffers of
        // 8192 and 4000 bytes it reports 12192.
        fireEvent(FtpClientEvent.PROGRESS, new Long(totReadLen));
      }
    } catch (IOException e) {
      FtpReply localReply = new FtpReply(FtpReply.LOCAL_ERROR, e.toString());
      try { strFile.close(); } catch (IOException ee) {}
      try {
        strData.close();
      } catch (IOException ee) {}
      return localReply;
    }

    try {
      // Closing the data socket marks the end of the file for the server, which only then sends
      // its completion reply.
      strData.close();
    } catch (IOException e) {}
    try { strFile.close(); } catch (IOException e) {}

    // On cancel a locally built 426 is returned after the server's reply is read, and the cancel
    // is cleared for the next upload.
    reply = getReply();
    if (aborting) {
      aborting = false;
      return new FtpReply(FtpReply.TRANSFER_ABORTED, "Canceled");
    }
    return reply;
  }

  /**
   * Cancel any data being transfered.
   */
  public void cancel() {
    aborting = true;
  }

  /**
   * Quits the session with the FTP server.
   */
  public FtpReply close() {
    FtpReply reply;

    // The socket is closed whatever QUIT returns; close errors are ignored.
    reply = sendCmd("QUIT");

    try {
      ctrlSocket.close();
    } catch (IOException e) {}

    return reply;
  }

  /**
   * Blocking get reply used for commands that do not produce intermediate
   * replies.
   */
  private FtpReply getReply() {
    return getReply(true);
  }

  /**
   * Attempt to read a complete reply from the control stream.
   * @param block true indicates to block until the reply is ready
   * @return the complete reply or null if not ready
   */
  private FtpReply getReply(boolean block) {
    String line;
    int code;
    ArrayList msgs = new ArrayList();

    try {
      // In non-blocking mode, nothing buffered yet means null is returned without consuming input.
      if (!block && !iStream.ready()) {
        return null;
      }

      // a space after the code marks the last line of a reply
      do {
        // E.g. "230-Welcome" continues the reply and "230 Done" ends it; only the text after the
        // first four characters is kept.
        line = iStream.readLine();
        if (line == null) {
          return new FtpReply(FtpReply.LOCAL_ERROR, "Connection closed");
        }
        // A line shorter than 5 characters also ends the reply, and its text is not kept.
        if (line.length() < 5) {
          break;
        }
        msgs.add(line.substring(4, line.length()));
      } while (line.charAt(3) != ' ');
      // The code is taken from the last line read only.
      code = Integer.parseInt(line.substring(0, 3));
      return new FtpReply(code, msgs);

    } catch (IOException e) {
      return new FtpReply(FtpReply.LOCAL_ERROR, e.toString());
    }
  }

  //
  // FtpClient event notification management
  //

  /**
   * Registers an FtpClientEventListener for this transfer.
   */
  public void addEventListener(FtpClientEventListener l) {
    // Null and duplicate listeners are ignored.
    if (l == null) {
      return;
    }

    synchronized (eventListeners) {
      if (!eventListeners.contains(l)) {
        eventListeners.add(l);
      }
    }
  }

  /**
   * Removes an FtpClientEventListener from this transfer.
   */
  public void removeEventListener(FtpClientEventListener l) {
    if (l == null) {
      return;
    }

    synchronized (eventListeners) {
      if (eventListeners.contains(l)) {
        eventListeners.remove(l);
      }
    }
  }

  /**
   * Fires a new FtpClientEvent for this transfer.
   */
  public void fireEvent(int type, Object value) {
    fireEvent(new FtpClientEvent(this, type, value));
  }

  /**
   * Fires the specified FtpClientEvent.
   */
  public void fireEvent(FtpClientEvent event) {
    // The lock is held while listeners run, so add or remove calls from other threads wait until
    // delivery ends, and a slow listener slows the upload loop.
    synchronized (eventListeners) {
      Iterator i = eventListeners.iterator();
      while (i.hasNext()) {
        ((FtpClientEventListener)i.next()).receiveEvent(event);
      }
    }
  }

  /**
   * Extract host and port from PASV reply string.
   */
  private InetSocketAddress parseSocketAddr(String arg) {
    // Reads the six numbers after "(": the first four become a dotted host, the last two give the
    // port.
    StringBuffer host = new StringBuffer();
    int commaCount = 0;
    int i, i2;
    int port;
    char ch;

    // extract host
    i = arg.indexOf('(');
    if (i == -1) {
      throw new IllegalArgumentException("No host/port in string.");
    }
    // Stops after the fourth comma, which is counted but not appended; i is left on that comma.
    while (commaCount <= 3) {
      i += 1;
      ch = arg.charAt(i);
      if (ch == ',') {
        ch = '.';
        commaCount++;
      }
      if (commaCount < 4) {
        host.append(ch);
      }
    }

    // extract port
    i += 1;
    i2 = arg.indexOf(',', i);
    // E.g. "19,137" gives 19 * 256 + 137 = 5001.
    port = 256 * Integer.parseInt(arg.substring(i, i2));
    i = i2 + 1;
    i2 = arg.indexOf(')', i);
    port += Integer.parseInt(arg.substring(i, i2));

    return new InetSocketAddress(host.toString(), port);
  }

  // TCP port of control socket as defined in RFC 959 1.3.1
  public static final int FTP_CTRL_SOCKET = 21;

  // buffer size to transfer data
  public static final int BUFSIZ = 8 * 1024;

  // character set of the control connection
  public static final Charset US_ASCII =  Charset.forName("US-ASCII");

  // list of event listeners
  List eventListeners = new ArrayList();

  // stuff to track socket connection to server
  Socket ctrlSocket, dataSocket;
  BufferedReader iStream;
  BufferedWriter oStream;

  // last reply read from server
  FtpReply lastReply;

  // support transfer cancels
  File file;
  /**
   * Set by cancel(), possibly from another thread, and read by the upload loop in put().
   */
  boolean aborting;
}
