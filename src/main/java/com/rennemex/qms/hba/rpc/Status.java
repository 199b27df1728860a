/*
 * Holds a status code with a 512-char message and reserved fields, and moves them over XDR with
 * the int first. It also implements java.io.Serializable for Java object serialization.
 */
package com.rennemex.qms.hba.rpc;

import JRPC.RPCError;
import JRPC.XDRStream;
import JRPC.XDRType;

public class Status implements XDRType, java.io.Serializable
  {
  public int iStatus;
  public char[] acStatus = new char[512];
  public char[] acReserved = new char[64];
  public int iReserved;
  public void xdr_encode(XDRStream xdrs)
    {
    xdrs.xdr_encode_int(iStatus);
    for(int i=0;i<512;i++)
      {
      xdrs.xdr_encode_char(acStatus[i]);
      }
    for(int i=0;i<64;i++)
      {
      xdrs.xdr_encode_char(acReserved[i]);
      }
    xdrs.xdr_encode_int(iReserved);
    }
  /**
   * The read order must mirror xdr_encode: code, 512 message chars, 64 reserved chars, reserved
   * int.
   */
  public void xdr_decode(XDRStream xdrs) throws RPCError
    {
    iStatus = xdrs.xdr_decode_int();
    acStatus = new char[512];
    for(int i=0;i<512;i++)
      {
      acStatus[i] = xdrs.xdr_decode_char();
      }
    acReserved = new char[64];
    for(int i=0;i<64;i++)
      {
      acReserved[i] = xdrs.xdr_decode_char();
      }
    iReserved = xdrs.xdr_decode_int();
    }
  }
