/*
 * Pairs a Status with one sequence int over XDR, with status first in both methods. Encode needs a
 * non-null status, which the constructor supplies and decode replaces with a new one.
 */
package com.rennemex.qms.hba.rpc;

import JRPC.RPCError;
import JRPC.XDRStream;
import JRPC.XDRType;

/**
 * Sequence number of an adapter's flash.
 */
public class FlashSequence implements XDRType{
    public Status status;
    public int iSequenceNumber;
    public FlashSequence(){
        status = new Status();
    }
    public void xdr_encode( XDRStream xdrs ){
        status.xdr_encode(xdrs) ;
        xdrs.xdr_encode_int(iSequenceNumber) ;
    }
    public void xdr_decode( XDRStream xdrs )throws RPCError{
        status = new Status();
        status.xdr_decode(xdrs);
        iSequenceNumber = xdrs.xdr_decode_int() ;
    }
}
