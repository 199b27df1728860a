/*
 * Carries a whole adapter flash image over XDR: adapter number, sequence number, a Security block,
 * then 131072 chars. Decode reads the fields in exactly the order encode writes them.
 */
package com.rennemex.qms.hba.rpc;

import JRPC.RPCError;
import JRPC.XDRStream;
import JRPC.XDRType;

/**
 * A whole flash (BIOS) image for an adapter.
 */
public class RawFlash implements XDRType{
    public int iAdapterNumber;
    public int iSequenceNumber;
    public Security security;
    public char acFlash[];
    public RawFlash(){
        security = new Security();
        acFlash = new char[131072];
    }
    public void xdr_encode( XDRStream xdrs ){
        xdrs.xdr_encode_int(iAdapterNumber) ;
        xdrs.xdr_encode_int(iSequenceNumber) ;
        security.xdr_encode(xdrs) ;
        // The array is always sent at its full fixed length, one xdr_encode_char call per element,
        // so an acFlash shorter than 131072 throws ArrayIndexOutOfBoundsException here.
        for (int i = 0 ; i < 131072; i++) xdrs.xdr_encode_char(acFlash[i]) ;
    }
    public void xdr_decode( XDRStream xdrs )throws RPCError{
        iAdapterNumber = xdrs.xdr_decode_int() ;
        iSequenceNumber = xdrs.xdr_decode_int() ;
        security = new Security();
        security.xdr_decode(xdrs);
        acFlash = new char[131072];
        for (int i = 0 ; i < 131072; i++) acFlash[i] = xdrs.xdr_decode_char() ;
    }
}
