/*
 * Describes one adapter's failover counters as a node of a singly linked list that travels over
 * XDR. Each node writes its status, adapter number and eight int halves, then a boolean saying
 * whether another node follows, and recursion carries the rest of the chain.
 */
package com.rennemex.qms.hba.rpc;

import JRPC.RPCError;
import JRPC.XDRStream;
import JRPC.XDRType;

/**
 * Failover statistics of an adapter; 64-bit counters as high and low halves.
 */
public class FOSTATEntry implements XDRType{
    public Status status;
    public int iAdapterNumber;
    /**
     * The halves are sent as plain signed ints, so rebuilding a count needs the low half masked
     * with 0xFFFFFFFFL; for example, high 1 and low -1 give 8589934591.
     */
    public int lIosRequestedHigh;
    public int lIosRequestedLow;
    public int lIosExecutedHigh;
    public int lIosExecutedLow;
    public int lBytesRequestedHigh;
    public int lBytesRequestedLow;
    public int lBytesExecutedHigh;
    public int lBytesExecutedLow;
    public FOSTATEntry next;
    public FOSTATEntry(){
        status = new Status();
    }
    public void xdr_encode( XDRStream xdrs ){
        status.xdr_encode(xdrs) ;
        xdrs.xdr_encode_int(iAdapterNumber) ;
        xdrs.xdr_encode_int(lIosRequestedHigh) ;
        xdrs.xdr_encode_int(lIosRequestedLow) ;
        xdrs.xdr_encode_int(lIosExecutedHigh) ;
        xdrs.xdr_encode_int(lIosExecutedLow) ;
        xdrs.xdr_encode_int(lBytesRequestedHigh) ;
        xdrs.xdr_encode_int(lBytesRequestedLow) ;
        xdrs.xdr_encode_int(lBytesExecutedHigh) ;
        xdrs.xdr_encode_int(lBytesExecutedLow) ;
        // The flag goes before the next node so decode knows whether to read more; each further
        // node adds one level of recursion on both sides.
        xdrs.xdr_encode_boolean(next!=null) ;
        if( next!=null ) next.xdr_encode(xdrs);
    }
    public void xdr_decode( XDRStream xdrs )throws RPCError{
        status = new Status();
        status.xdr_decode(xdrs);
        iAdapterNumber = xdrs.xdr_decode_int() ;
        lIosRequestedHigh = xdrs.xdr_decode_int() ;
        lIosRequestedLow = xdrs.xdr_decode_int() ;
        lIosExecutedHigh = xdrs.xdr_decode_int() ;
        lIosExecutedLow = xdrs.xdr_decode_int() ;
        lBytesRequestedHigh = xdrs.xdr_decode_int() ;
        lBytesRequestedLow = xdrs.xdr_decode_int() ;
        lBytesExecutedHigh = xdrs.xdr_decode_int() ;
        lBytesExecutedLow = xdrs.xdr_decode_int() ;
        // Cleared first so that a reused object drops its old tail when the stream ends the list
        // here.
        next = null ;
        if(xdrs.xdr_decode_boolean() ){
            next = new FOSTATEntry();
            next.xdr_decode(xdrs);
        }
    }
}
