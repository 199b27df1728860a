/*
 * Sends one loopback outcome over XDR as a linked node: status, a 64-char message, three error
 * counters, then a flag and the next result. Decode follows the same order and the same recursion.
 */
package com.rennemex.qms.hba.rpc;

import JRPC.RPCError;
import JRPC.XDRStream;
import JRPC.XDRType;

/**
 * Result of a loopback test on an adapter.
 */
public class LoopbackTestResult implements XDRType{
    public Status status;
    public char acLoopbackTestMessage[];
    public int lCRCError;
    public int lDisparityError;
    public int lFrameLengthError;
    public LoopbackTestResult next;
    /**
     * The message array is created at 64 because encode always writes exactly 64 chars. A shorter
     * replacement array throws ArrayIndexOutOfBoundsException, and text past index 63 is dropped.
     */
    public LoopbackTestResult(){
        status = new Status();
        acLoopbackTestMessage = new char[64];
    }
    public void xdr_encode( XDRStream xdrs ){
        status.xdr_encode(xdrs) ;
        for (int i = 0 ; i < 64; i++) xdrs.xdr_encode_char(acLoopbackTestMessage[i]) ;
        xdrs.xdr_encode_int(lCRCError) ;
        xdrs.xdr_encode_int(lDisparityError) ;
        xdrs.xdr_encode_int(lFrameLengthError) ;
        xdrs.xdr_encode_boolean(next!=null) ;
        if( next!=null ) next.xdr_encode(xdrs);
    }
    public void xdr_decode( XDRStream xdrs )throws RPCError{
        status = new Status();
        status.xdr_decode(xdrs);
        acLoopbackTestMessage = new char[64];
        for (int i = 0 ; i < 64; i++) acLoopbackTestMessage[i] = xdrs.xdr_decode_char() ;
        lCRCError = xdrs.xdr_decode_int() ;
        lDisparityError = xdrs.xdr_decode_int() ;
        lFrameLengthError = xdrs.xdr_decode_int() ;
        // Clearing next before reading the flag keeps a reused node from carrying over its old
        // chain.
        next = null ;
        if(xdrs.xdr_decode_boolean() ){
            next = new LoopbackTestResult();
            next.xdr_decode(xdrs);
        }
    }
}
