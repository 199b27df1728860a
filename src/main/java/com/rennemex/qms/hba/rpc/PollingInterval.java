/*
 * Sends a Status followed by one int over XDR and reads them back in the same order. The Status
 * made in the constructor lets a new object encode without a NullPointerException.
 */
package com.rennemex.qms.hba.rpc;

import JRPC.RPCError;
import JRPC.XDRStream;
import JRPC.XDRType;

/**
 * Agent polling interval in seconds.
 */
public class PollingInterval implements XDRType{
    public Status status;
    public int iPollingInterval;
    public PollingInterval(){
        status = new Status();
    }
    public void xdr_encode( XDRStream xdrs ){
        status.xdr_encode(xdrs) ;
        xdrs.xdr_encode_int(iPollingInterval) ;
    }
    public void xdr_decode( XDRStream xdrs )throws RPCError{
        status = new Status();
        status.xdr_decode(xdrs);
        iPollingInterval = xdrs.xdr_decode_int() ;
    }
}
