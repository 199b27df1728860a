/*
 * Holds the settings for one diagnostics run and moves them over XDR. The 64-char host and 8-char
 * pattern go first, then seven ints, and decode reads the exact same sequence.
 */
package com.rennemex.qms.hba.rpc;

import JRPC.RPCError;
import JRPC.XDRStream;
import JRPC.XDRType;

/**
 * Parameters of a diagnostics test; iReserved is the data size in bytes.
 */
public class DiagnosticsParameter implements XDRType{
    public char acHost[];
    public char acTestPattern[];
    public int iAdapterNumber;
    public int iNumberOfTest;
    public int iStopOnError;
    public int iTestContinuous;
    public int iReserved;
    public int iStart;
    public int iSeconds;
    /**
     * Only the two arrays need allocating; the int fields start at 0, so an unset parameter goes
     * out as 0 rather than being left out.
     */
    public DiagnosticsParameter(){
        acHost = new char[64];
        acTestPattern = new char[8];
    }
    /**
     * No value is checked here, so any int, including a negative one, is sent as is. An acHost
     * shorter than 64 or an acTestPattern shorter than 8 throws ArrayIndexOutOfBoundsException.
     */
    public void xdr_encode( XDRStream xdrs ){
        for (int i = 0 ; i < 64; i++) xdrs.xdr_encode_char(acHost[i]) ;
        for (int i = 0 ; i < 8; i++) xdrs.xdr_encode_char(acTestPattern[i]) ;
        xdrs.xdr_encode_int(iAdapterNumber) ;
        xdrs.xdr_encode_int(iNumberOfTest) ;
        xdrs.xdr_encode_int(iStopOnError) ;
        xdrs.xdr_encode_int(iTestContinuous) ;
        xdrs.xdr_encode_int(iReserved) ;
        xdrs.xdr_encode_int(iStart) ;
        xdrs.xdr_encode_int(iSeconds) ;
    }
    public void xdr_decode( XDRStream xdrs )throws RPCError{
        acHost = new char[64];
        for (int i = 0 ; i < 64; i++) acHost[i] = xdrs.xdr_decode_char() ;
        acTestPattern = new char[8];
        for (int i = 0 ; i < 8; i++) acTestPattern[i] = xdrs.xdr_decode_char() ;
        iAdapterNumber = xdrs.xdr_decode_int() ;
        iNumberOfTest = xdrs.xdr_decode_int() ;
        iStopOnError = xdrs.xdr_decode_int() ;
        iTestContinuous = xdrs.xdr_decode_int() ;
        iReserved = xdrs.xdr_decode_int() ;
        iStart = xdrs.xdr_decode_int() ;
        iSeconds = xdrs.xdr_decode_int() ;
    }
}
