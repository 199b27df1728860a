/*
 * Holds a 64-char name, an adapter number and reserved fields, and writes or reads them over XDR
 * in this order: name, number, reserved chars, reserved int.
 */
package com.rennemex.qms.hba.rpc;

import JRPC.RPCError;
import JRPC.XDRStream;
import JRPC.XDRType;

public class StatisticsRequest implements XDRType
  {
  public char[] acName = new char[64];
  public int iAdapterNumber;
  public char[] acReserved = new char[64];
  public int iReserved;
  /**
   * Both char arrays need at least 64 elements, because the loops index up to 63 without checking
   * the length.
   */
  public void xdr_encode(XDRStream xdrs)
    {
    for(int i=0;i<64;i++)
      {
      xdrs.xdr_encode_char(acName[i]);
      }
    xdrs.xdr_encode_int(iAdapterNumber);
    for(int i=0;i<64;i++)
      {
      xdrs.xdr_encode_char(acReserved[i]);
      }
    xdrs.xdr_encode_int(iReserved);
    }
  public void xdr_decode(XDRStream xdrs) throws RPCError
    {
    acName = new char[64];
    for(int i=0;i<64;i++)
      {
      acName[i] = xdrs.xdr_decode_char();
      }
    iAdapterNumber = xdrs.xdr_decode_int();
    acReserved = new char[64];
    for(int i=0;i<64;i++)
      {
      acReserved[i] = xdrs.xdr_decode_char();
      }
    iReserved = xdrs.xdr_decode_int();
    }
  }
