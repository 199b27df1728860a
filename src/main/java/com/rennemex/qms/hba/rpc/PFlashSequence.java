/*
 * Writes a flag saying whether a FlashSequence follows, then the sequence itself. On decode a
 * false flag leaves value null, which the caller must handle before reading status.
 */
package com.rennemex.qms.hba.rpc;

import JRPC.RPCError;
import JRPC.XDRStream;
import JRPC.XDRType;

/**
 * Optional flash sequence number (procedures 17 and 18).
 */
public class PFlashSequence implements XDRType{
    public FlashSequence value;
    public void xdr_encode( XDRStream xdrs ){
        xdrs.xdr_encode_boolean(value!=null) ;
        if( value!=null ) value.xdr_encode(xdrs);
    }
    public void xdr_decode( XDRStream xdrs )throws RPCError{
        value = null ;
        if(xdrs.xdr_decode_boolean() ){
            value = new FlashSequence();
            value.xdr_decode(xdrs);
        }
    }
}
