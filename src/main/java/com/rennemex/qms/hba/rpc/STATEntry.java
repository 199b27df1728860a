/*
 * XDR record of an adapter's statistics: a Status block followed by seven int counters. Encode and
 * decode use the same field order, and decode builds a fresh Status instead of reusing the one the
 * constructor made.
 */
package com.rennemex.qms.hba.rpc;

import JRPC.RPCError;
import JRPC.XDRStream;
import JRPC.XDRType;

/**
 * Statistics counters of an adapter.
 */
public class STATEntry implements XDRType{
    public Status status;
    public int lControllerError;
    public int lIOCount;
    public int lDeviceError;
    public int lIOPerSec;
    public int lReset;
    public int lBytesPerSec;
    public int lInterrupt;
    public STATEntry(){
        status = new Status();
    }
    public void xdr_encode( XDRStream xdrs ){
        // Status comes first on the wire, so moving any field here must be matched in xdr_decode,
        // or every counter after it is read from the wrong position.
        status.xdr_encode(xdrs) ;
        xdrs.xdr_encode_int(lControllerError) ;
        xdrs.xdr_encode_int(lIOCount) ;
        xdrs.xdr_encode_int(lDeviceError) ;
        xdrs.xdr_encode_int(lIOPerSec) ;
        xdrs.xdr_encode_int(lReset) ;
        xdrs.xdr_encode_int(lBytesPerSec) ;
        xdrs.xdr_encode_int(lInterrupt) ;
    }
    public void xdr_decode( XDRStream xdrs )throws RPCError{
        status = new Status();
        status.xdr_decode(xdrs);
        lControllerError = xdrs.xdr_decode_int() ;
        lIOCount = xdrs.xdr_decode_int() ;
        lDeviceError = xdrs.xdr_decode_int() ;
        lIOPerSec = xdrs.xdr_decode_int() ;
        lReset = xdrs.xdr_decode_int() ;
        lBytesPerSec = xdrs.xdr_decode_int() ;
        lInterrupt = xdrs.xdr_decode_int() ;
    }
}
