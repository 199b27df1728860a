/*
 * Carries an optional Status: encode writes a lone false for null, otherwise true followed by the
 * Status. Decode clears value, then reads a Status only when the flag is true.
 */
package com.rennemex.qms.hba.rpc;

import JRPC.RPCError;
import JRPC.XDRStream;
import JRPC.XDRType;

/**
 * Optional status returned by most agent procedures.
 */
public class PStatus implements XDRType{
    public Status value;
    public void xdr_encode( XDRStream xdrs ){
        xdrs.xdr_encode_boolean(value!=null) ;
        if( value!=null ) value.xdr_encode(xdrs);
    }
    public void xdr_decode( XDRStream xdrs )throws RPCError{
        value = null ;
        if(xdrs.xdr_decode_boolean() ){
            value = new Status();
            value.xdr_decode(xdrs);
        }
    }
}
