/*
 * Forms the server side of the alarm program. A subclass supplies alarmNotify, and DoCall
 * overrides the JRPCServer dispatcher to decode the ALARM argument, call that method and encode
 * its int result. Each constructor registers the program on both UDP and TCP endpoints, either on
 * port 0 or on a given port.
 */
package com.rennemex.qms.hba.rpc;

import JRPC.RPCError;

public abstract class qlalarmServer extends JRPC.JRPCServer
  {
  public static final int ALARM_TYPE_ADAPTER_STATUS = 0;
  public static final int ALARM_TYPE_ADAPTER_CONFIGURATION_CHANGE = 1;
  public static final int ALARM_TYPE_ADAPTER_NVRAM_CHANGE = 2;
  public static final int ALARM_TYPE_ADAPTER_FLASH_CHANGE = 3;
  public static final int ALARM_TYPE_HOST_SHUTDOWN = 4;
  public static final int ALARM_TYPE_CURRENT_PATH_CHANGE = 5;
  public static final int MAX_HOSTNAME_LENGTH = 64;
  public static final int MAX_PARAM_LENGTH = 256;
  public static final int alarmNotify = 1;
  public static final int QLALARM = 4398;
  public static final int QLALARMVERS = 1;

  public qlalarmServer() throws RPCError
    {
    super(QLALARM, QLALARMVERS, true);
    UnregisterServer();
    // 17 and 6 are the IP protocol numbers for UDP and TCP, passed with each endpoint.
    RegisterServer(StartUDP(0),17); // UDP
    RegisterServer(StartTCP(0),6); // TCP
    }
  public qlalarmServer(int port) throws RPCError
    {
    super(QLALARM, QLALARMVERS, true);
    UnregisterServer();
    RegisterServer(StartUDP(port),17); // UDP
    RegisterServer(StartTCP(port),6); // TCP
    }
  public abstract int alarmNotify(ALARM arg_0);
  /**
   * The method is synchronized, so calls on one server object run one at a time. It returns true
   * once a reply is written. It returns false for an unknown procedure and for any exception from
   * decoding, the handler or encoding, so the return value cannot tell those cases apart.
   */
  @Override
  public synchronized boolean DoCall(int proc,JRPC.XDRStream XDRin,JRPC.XDRStream XDRout)
    {
    try
      {
      switch(proc)
        {
        // Procedure 0 is the ONC RPC null procedure: it reads no argument and writes no reply
        // body.
        case 0:
          {
          // null
          return true;
          }
        case 1:
          {
          // alarmNotify
          ALARM arg_0 = new ALARM();
          arg_0.xdr_decode(XDRin);
          int returnValue = alarmNotify(arg_0);
          XDRout.xdr_encode_int(returnValue);
          return true;
          }
        default:
          {
          return false;
          }
        }
      }
    catch(Exception e)
      {
      return false;
      }
    }
  }
