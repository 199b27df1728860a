/*
 * XDR argument of a refresh-configuration request: a 64-char reserved array followed by one int,
 * written and read in that order.
 */
package com.rennemex.qms.hba.rpc;

import JRPC.RPCError;
import JRPC.XDRStream;
import JRPC.XDRType;

/**
 * "REBOOT" in acReserved reboots the host, all zero refreshes the configuration.
 */
public class RefreshConfigurationParams implements XDRType{
    public char acReserved[];
    public int iReserved;
    public RefreshConfigurationParams(){
        acReserved = new char[64];
    }
    public void xdr_encode( XDRStream xdrs ){
        // All 64 chars are always sent, so unused slots go out as whatever the array holds, which
        // is zero after construction.
        for (int i = 0 ; i < 64; i++) xdrs.xdr_encode_char(acReserved[i]) ;
        xdrs.xdr_encode_int(iReserved) ;
    }
    public void xdr_decode( XDRStream xdrs )throws RPCError{
        acReserved = new char[64];
        for (int i = 0 ; i < 64; i++) acReserved[i] = xdrs.xdr_decode_char() ;
        iReserved = xdrs.xdr_decode_int() ;
    }
}
