/*
 * Carries one alarm record over XDR as a fixed-size block: 64 host characters, 256 parameter
 * characters, then three ints. Encode and decode walk the fields in the same order, which must
 * match the peer's layout exactly.
 */
package com.rennemex.qms.hba.rpc;

import JRPC.RPCError;
import JRPC.XDRStream;
import JRPC.XDRType;

/**
 * Alarm sent by a host: host name, string parameter, adapter number,
 * alarm type and numeric parameter.
 */
public class ALARM implements XDRType{
    public char[] host;
    public char[] param;
    public int iAdapterNumber;
    public int iType;
    public int iParam;

    public ALARM(){
        host = new char[64] ;
        param = new char[256];
    }
    /**
     * Always writes exactly 64 and 256 characters, so arrays shorter than that throw
     * ArrayIndexOutOfBoundsException and any characters beyond those widths are not sent.
     */
    public void xdr_encode( XDRStream xdrs ){
        for (int i = 0 ; i < 64; i++)
            xdrs.xdr_encode_char(host[i]) ;
        for (int i = 0 ; i < 256; i++)
            xdrs.xdr_encode_char(param[i]) ;
        xdrs.xdr_encode_int(iAdapterNumber) ;
        xdrs.xdr_encode_int(iType) ;
        xdrs.xdr_encode_int(iParam) ;
    }
    public void xdr_decode( XDRStream xdrs )throws RPCError{
        host = new char[64] ;
        for (int i = 0 ; i < 64; i++)
            host[i] = xdrs.xdr_decode_char() ;
        param = new char[256];
        for (int i = 0 ; i < 256; i++)
            param[i] = xdrs.xdr_decode_char() ;
        iAdapterNumber = xdrs.xdr_decode_int() ;
        iType = xdrs.xdr_decode_int() ;
        iParam = xdrs.xdr_decode_int() ;
    }
}
