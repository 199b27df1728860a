/*
 * Wraps a possibly empty ReadWriteBufferTestResult chain for XDR: a leading boolean says whether a
 * head node follows, and each node then carries its own continuation flag.
 */
package com.rennemex.qms.hba.rpc;

import JRPC.RPCError;
import JRPC.XDRStream;
import JRPC.XDRType;

/**
 * Optional head of a linked list of read/write buffer test results.
 */
public class ReadWriteBufferTestResultList implements XDRType{
    public ReadWriteBufferTestResult value;
    public void xdr_encode( XDRStream xdrs ){
        xdrs.xdr_encode_boolean(value!=null) ;
        if( value!=null ) value.xdr_encode(xdrs);
    }
    public void xdr_decode( XDRStream xdrs )throws RPCError{
        value = null ;
        if(xdrs.xdr_decode_boolean() ){
            value = new ReadWriteBufferTestResult();
            value.xdr_decode(xdrs);
        }
    }
}
