/*
 * Wraps a FibreNVRAM behind a boolean presence flag. Null encodes as a lone false, and decode
 * yields null unless the flag is true, so callers must check value first.
 */
package com.rennemex.qms.hba.rpc;

import JRPC.RPCError;
import JRPC.XDRStream;
import JRPC.XDRType;

/**
 * Optional NVRAM settings of an adapter (procedure 14).
 */
public class PFibreNVRAM implements XDRType{
    public FibreNVRAM value;
    public void xdr_encode( XDRStream xdrs ){
        xdrs.xdr_encode_boolean(value!=null) ;
        if( value!=null ) value.xdr_encode(xdrs);
    }
    public void xdr_decode( XDRStream xdrs )throws RPCError{
        value = null ;
        if(xdrs.xdr_decode_boolean() ){
            value = new FibreNVRAM();
            value.xdr_decode(xdrs);
        }
    }
}
