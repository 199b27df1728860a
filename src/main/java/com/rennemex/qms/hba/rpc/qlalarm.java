/*
 * Acts as the client stub for alarm program 4398, version 1, with one remote procedure that sends
 * an ALARM record and gets back an int. It also defines alarm-type codes and length limits. The
 * constructors hand the host, the program number or a port, the version and a stream name to
 * clnt_create, or reuse an existing clnt_generic.
 */
package com.rennemex.qms.hba.rpc;

import JRPC.RPCError;
import JRPC.clnt_create;
import JRPC.clnt_generic;

public class qlalarm extends clnt_create
  {
  public static final int ALARM_TYPE_ADAPTER_STATUS = 0;
  public static final int ALARM_TYPE_ADAPTER_CONFIGURATION_CHANGE = 1;
  public static final int ALARM_TYPE_ADAPTER_NVRAM_CHANGE = 2;
  public static final int ALARM_TYPE_ADAPTER_FLASH_CHANGE = 3;
  public static final int ALARM_TYPE_HOST_SHUTDOWN = 4;
  public static final int ALARM_TYPE_CURRENT_PATH_CHANGE = 5;
  public static final int ALARM_TYPE_DIAGNOSTICS_MODE = 6;
  public static final int MAX_HOSTNAME_LENGTH = 64;
  public static final int MAX_PARAM_LENGTH = 256;
  public static final int QLALARM = 4398;
  public static final int QLALARMVERS = 1;
  public static final int alarmNotify = 1;
  public qlalarm(java.net.InetAddress host, String stream) throws RPCError
    {
    super(host,QLALARM,QLALARMVERS,stream);
    }
  public qlalarm(java.net.InetAddress host, int port, String stream) throws RPCError
    {
    super(host,port,QLALARMVERS,stream);
    }
  public qlalarm(clnt_generic protocol)
    {
    super(protocol);
    }
  /**
   * Procedure 1 matches the alarmNotify constant. The int reply is read into dummy1, and its value
   * is returned.
   */
  public int alarmNotify_1(ALARM arg_ref) throws java.io.IOException, RPCError
    {
    JRPC.XDRint  dummy1 = new JRPC.XDRint ();
    GetClient().Call(1,arg_ref,dummy1);
    int retval = dummy1.value;
    return retval;
    }
  }
