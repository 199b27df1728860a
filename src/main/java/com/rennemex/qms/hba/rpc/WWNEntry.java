/*
 * Holds one node of a linked list of entries, each with an 8-char WWN, a number, reserved fields
 * and nested Security and Status records. Encoding writes the node's own fields, then a boolean
 * saying whether a next node follows, then recurses into that node. A whole chain is therefore
 * sent from its head, with one nested call per further entry.
 */
package com.rennemex.qms.hba.rpc;

import JRPC.RPCError;
import JRPC.XDRStream;
import JRPC.XDRType;

public class WWNEntry implements XDRType
  {
  public char[] acWWN = new char[8];
  public int iNumber;
  public char[] acReserved = new char[64];
  public int iReserved;
  public Security security = new Security();
  public Status status = new Status();
  public WWNEntry next;
  public void xdr_encode(XDRStream xdrs)
    {
    for(int i=0;i<8;i++)
      {
      xdrs.xdr_encode_char(acWWN[i]);
      }
    xdrs.xdr_encode_int(iNumber);
    for(int i=0;i<64;i++)
      {
      xdrs.xdr_encode_char(acReserved[i]);
      }
    xdrs.xdr_encode_int(iReserved);
    security.xdr_encode(xdrs);
    status.xdr_encode(xdrs);
    // The flag before the next node follows XDR's optional-data form, and a null next ends the
    // list on the wire.
    xdrs.xdr_encode_boolean(next!=null);
    if(next!=null)
      {
      next.xdr_encode(xdrs);
      }
    }
  public void xdr_decode(XDRStream xdrs) throws RPCError
    {
    acWWN = new char[8];
    for(int i=0;i<8;i++)
      {
      acWWN[i] = xdrs.xdr_decode_char();
      }
    iNumber = xdrs.xdr_decode_int();
    acReserved = new char[64];
    for(int i=0;i<64;i++)
      {
      acReserved[i] = xdrs.xdr_decode_char();
      }
    iReserved = xdrs.xdr_decode_int();
    security = new Security();
    security.xdr_decode(xdrs);
    status = new Status();
    status.xdr_decode(xdrs);
    // This is cleared first, so a reused object does not keep an old tail when the stream says no
    // node follows.
    next = null;
    if(xdrs.xdr_decode_boolean())
      {
      next = new WWNEntry();
      next.xdr_decode(xdrs);
      }
    }
  }
