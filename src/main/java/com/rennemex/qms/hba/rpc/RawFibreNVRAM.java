/*
 * Moves a raw NVRAM image over XDR as the adapter and sequence ints, the Security block, then
 * exactly 256 chars. Decode reads the same order into a fresh array.
 */
package com.rennemex.qms.hba.rpc;

import JRPC.RPCError;
import JRPC.XDRStream;
import JRPC.XDRType;

/**
 * A whole NVRAM image for an adapter.
 */
public class RawFibreNVRAM implements XDRType{
    public int iAdapterNumber;
    public int iSequenceNumber;
    public Security security;
    public char acNVRAM[];
    public RawFibreNVRAM(){
        security = new Security();
        acNVRAM = new char[256];
    }
    /**
     * acNVRAM must hold at least 256 entries, or the loop throws ArrayIndexOutOfBoundsException;
     * entries past index 255 are never sent.
     */
    public void xdr_encode( XDRStream xdrs ){
        xdrs.xdr_encode_int(iAdapterNumber) ;
        xdrs.xdr_encode_int(iSequenceNumber) ;
        security.xdr_encode(xdrs) ;
        for (int i = 0 ; i < 256; i++) xdrs.xdr_encode_char(acNVRAM[i]) ;
    }
    public void xdr_decode( XDRStream xdrs )throws RPCError{
        iAdapterNumber = xdrs.xdr_decode_int() ;
        iSequenceNumber = xdrs.xdr_decode_int() ;
        security = new Security();
        security.xdr_decode(xdrs);
        acNVRAM = new char[256];
        for (int i = 0 ; i < 256; i++) acNVRAM[i] = xdrs.xdr_decode_char() ;
    }
}
