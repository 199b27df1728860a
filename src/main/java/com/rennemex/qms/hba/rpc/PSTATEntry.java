/*
 * Sends whether a STATEntry is present, then its encoding. Decode leaves value null on a false
 * flag, so any reader must check it before use.
 */
package com.rennemex.qms.hba.rpc;

import JRPC.RPCError;
import JRPC.XDRStream;
import JRPC.XDRType;

/**
 * Optional adapter statistics (procedure 7).
 */
public class PSTATEntry implements XDRType{
    public STATEntry value;
    public void xdr_encode( XDRStream xdrs ){
        xdrs.xdr_encode_boolean(value!=null) ;
        if( value!=null ) value.xdr_encode(xdrs);
    }
    public void xdr_decode( XDRStream xdrs )throws RPCError{
        value = null ;
        if(xdrs.xdr_decode_boolean() ){
            value = new STATEntry();
            value.xdr_decode(xdrs);
        }
    }
}
