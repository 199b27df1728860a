/*
 * Wraps the head of a WWNEntry chain behind an XDR optional flag; a false flag means an empty list
 * and leaves value null after decoding.
 */
package com.rennemex.qms.hba.rpc;

import JRPC.RPCError;
import JRPC.XDRStream;
import JRPC.XDRType;

public class WWNList implements XDRType
  {
  public WWNEntry value;
  public void xdr_encode(XDRStream xdrs)
    {
    xdrs.xdr_encode_boolean(value!=null);
    if(value!=null)
      {
      value.xdr_encode(xdrs);
      }
    }
  public void xdr_decode(XDRStream xdrs) throws RPCError
    {
    value = null;
    if(xdrs.xdr_decode_boolean())
      {
      value = new WWNEntry();
      value.xdr_decode(xdrs);
      }
    }
  }
