/*
 * Holds a login, its password and old, new and verify passwords as fixed-width char arrays, plus
 * reserved space, and moves them to and from an XDR stream. xdr_encode and xdr_decode walk the
 * same fields in the same order and with the same widths, so any peer must use exactly this
 * layout.
 */
package com.rennemex.qms.hba.rpc;

import JRPC.RPCError;
import JRPC.XDRStream;
import JRPC.XDRType;

public class SecurityUpdate implements XDRType
  {
  public char[] acSysLogin = new char[128];
  public char[] acSysPassword = new char[128];
  public char[] acOldPassword = new char[128];
  public char[] acNewPassword = new char[128];
  public char[] acVerifyPassword = new char[128];
  public char[] acReserved = new char[64];
  public int iReserved;
  /**
   * Sends exactly 128 chars for each of the five text fields, then 64 reserved chars and the int.
   * A field array shorter than its width makes a loop throw ArrayIndexOutOfBoundsException, and
   * chars past the width are not sent.
   */
  public void xdr_encode(XDRStream xdrs)
    {
    for(int i=0;i<128;i++)
      {
      xdrs.xdr_encode_char(acSysLogin[i]);
      }
    for(int i=0;i<128;i++)
      {
      xdrs.xdr_encode_char(acSysPassword[i]);
      }
    for(int i=0;i<128;i++)
      {
      xdrs.xdr_encode_char(acOldPassword[i]);
      }
    for(int i=0;i<128;i++)
      {
      xdrs.xdr_encode_char(acNewPassword[i]);
      }
    for(int i=0;i<128;i++)
      {
      xdrs.xdr_encode_char(acVerifyPassword[i]);
      }
    for(int i=0;i<64;i++)
      {
      xdrs.xdr_encode_char(acReserved[i]);
      }
    xdrs.xdr_encode_int(iReserved);
    }
  /**
   * Each field gets a new array before it is read, so arrays a caller held from before are left
   * unchanged.
   */
  public void xdr_decode(XDRStream xdrs) throws RPCError
    {
    acSysLogin = new char[128];
    for(int i=0;i<128;i++)
      {
      acSysLogin[i] = xdrs.xdr_decode_char();
      }
    acSysPassword = new char[128];
    for(int i=0;i<128;i++)
      {
      acSysPassword[i] = xdrs.xdr_decode_char();
      }
    acOldPassword = new char[128];
    for(int i=0;i<128;i++)
      {
      acOldPassword[i] = xdrs.xdr_decode_char();
      }
    acNewPassword = new char[128];
    for(int i=0;i<128;i++)
      {
      acNewPassword[i] = xdrs.xdr_decode_char();
      }
    acVerifyPassword = new char[128];
    for(int i=0;i<128;i++)
      {
      acVerifyPassword[i] = xdrs.xdr_decode_char();
      }
    acReserved = new char[64];
    for(int i=0;i<64;i++)
      {
      acReserved[i] = xdrs.xdr_decode_char();
      }
    iReserved = xdrs.xdr_decode_int();
    }
  }
