/*
 * A callback that receives each decoded broadcast result together with the address of the host
 * that sent it.
 */
package JRPC;

import java.net.InetAddress;

public interface BroadcastEachresult {

  static final String moduleName = "BroadcastEachresult";
  static final String moduleVersion = "1.0";
  static final String copyright = "Copyright Example Corp., 1999";


  public boolean BroadcastEachresult ( XDRType result, InetAddress sender_ip );

}
