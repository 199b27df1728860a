/*
 * Sends one row of link error counters over XDR as a chained node: status, four ints, then a
 * boolean and the next row if there is one. Decode rebuilds the chain recursively, so a list of n
 * rows goes n calls deep.
 */
package com.rennemex.qms.hba.rpc;

import JRPC.RPCError;
import JRPC.XDRStream;
import JRPC.XDRType;

/**
 * Link error counters of an adapter or device.
 */
public class LinkStatusEntry implements XDRType{
    public Status status;
    public int lLinkFailureCount;
    public int lLossOfSyncCount;
    public int lLossOfSignalCount;
    public int lInvalidCrcCount;
    public LinkStatusEntry next;
    public LinkStatusEntry(){
        status = new Status();
    }
    public void xdr_encode( XDRStream xdrs ){
        status.xdr_encode(xdrs) ;
        xdrs.xdr_encode_int(lLinkFailureCount) ;
        xdrs.xdr_encode_int(lLossOfSyncCount) ;
        xdrs.xdr_encode_int(lLossOfSignalCount) ;
        xdrs.xdr_encode_int(lInvalidCrcCount) ;
        xdrs.xdr_encode_boolean(next!=null) ;
        if( next!=null ) next.xdr_encode(xdrs);
    }
    public void xdr_decode( XDRStream xdrs )throws RPCError{
        status = new Status();
        status.xdr_decode(xdrs);
        lLinkFailureCount = xdrs.xdr_decode_int() ;
        lLossOfSyncCount = xdrs.xdr_decode_int() ;
        lLossOfSignalCount = xdrs.xdr_decode_int() ;
        lInvalidCrcCount = xdrs.xdr_decode_int() ;
        // Set to null first so that a false flag leaves this node as the last one, even if it held
        // a next before.
        next = null ;
        if(xdrs.xdr_decode_boolean() ){
            next = new LinkStatusEntry();
            next.xdr_decode(xdrs);
        }
    }
}
