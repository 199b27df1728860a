/*
 * Carries one device-replacement request over XDR. Encode writes the adapter number, four fixed
 * 8-char name fields and the security block in one set order, and decode reads them back in that
 * same order. Both methods must change together, or the peer misreads every later field.
 */
package com.rennemex.qms.hba.rpc;

import JRPC.RPCError;
import JRPC.XDRStream;
import JRPC.XDRType;

/**
 * Replaces the old target (node and port name) by the new one on an adapter.
 */
public class DeviceReplacementRequest implements XDRType{
    public int iAdapterNumber;
    public char acOldNodeName[];
    public char acOldPortName[];
    public char acNewNodeName[];
    public char acNewPortName[];
    public Security security;
    /**
     * All four name arrays are sized to exactly 8 because the encode loops always index 0 to 7. A
     * shorter array assigned later throws ArrayIndexOutOfBoundsException, and characters past
     * index 7 are never sent.
     */
    public DeviceReplacementRequest(){
        acOldNodeName = new char[8];
        acOldPortName = new char[8];
        acNewNodeName = new char[8];
        acNewPortName = new char[8];
        security = new Security();
    }
    public void xdr_encode( XDRStream xdrs ){
        xdrs.xdr_encode_int(iAdapterNumber) ;
        for (int i = 0 ; i < 8; i++) xdrs.xdr_encode_char(acOldNodeName[i]) ;
        for (int i = 0 ; i < 8; i++) xdrs.xdr_encode_char(acOldPortName[i]) ;
        for (int i = 0 ; i < 8; i++) xdrs.xdr_encode_char(acNewNodeName[i]) ;
        for (int i = 0 ; i < 8; i++) xdrs.xdr_encode_char(acNewPortName[i]) ;
        security.xdr_encode(xdrs) ;
    }
    /**
     * Decode allocates new arrays and a new Security instead of filling the old ones, so arrays a
     * caller still holds from before keep their old contents.
     */
    public void xdr_decode( XDRStream xdrs )throws RPCError{
        iAdapterNumber = xdrs.xdr_decode_int() ;
        acOldNodeName = new char[8];
        for (int i = 0 ; i < 8; i++) acOldNodeName[i] = xdrs.xdr_decode_char() ;
        acOldPortName = new char[8];
        for (int i = 0 ; i < 8; i++) acOldPortName[i] = xdrs.xdr_decode_char() ;
        acNewNodeName = new char[8];
        for (int i = 0 ; i < 8; i++) acNewNodeName[i] = xdrs.xdr_decode_char() ;
        acNewPortName = new char[8];
        for (int i = 0 ; i < 8; i++) acNewPortName[i] = xdrs.xdr_decode_char() ;
        security = new Security();
        security.xdr_decode(xdrs);
    }
}
