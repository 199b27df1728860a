/*
 * Holds an adapter's current path to a device LUN as an XDR record: adapter number, 8-character
 * node and port names, LUN, 64 reserved characters and a reserved int, encoded and decoded in that
 * fixed order.
 */
package com.rennemex.qms.hba.rpc;

import JRPC.RPCError;
import JRPC.XDRStream;
import JRPC.XDRType;

public class CurrentPath implements XDRType{
    public int iAdapterNumber;
    public char acNodeName[];
    public char acPortName[];
    public int iLUN;
    public char acReserved[];
    public int iReserved;

    public CurrentPath(){
        acNodeName = new char[8];
        acPortName = new char[8];
        acReserved = new char[64] ;
    }

    public void xdr_encode( XDRStream xdrs ){
        xdrs.xdr_encode_int(iAdapterNumber) ;
        for (int i = 0 ; i < 8; i++) xdrs.xdr_encode_char(acNodeName[i]) ;
        for (int i = 0 ; i < 8; i++) xdrs.xdr_encode_char(acPortName[i]) ;
        xdrs.xdr_encode_int(iLUN) ;
        for (int i = 0 ; i < 64; i++) xdrs.xdr_encode_char(acReserved[i]) ;
        xdrs.xdr_encode_int(iReserved) ;
    }
    
    /**
     * Allocates new arrays on every decode, so exactly 8, 8 and 64 characters are read no matter
     * what the fields held before.
     */
    public void xdr_decode( XDRStream xdrs )throws RPCError{
        iAdapterNumber = xdrs.xdr_decode_int() ;
        acNodeName = new char[8] ;
        for (int i = 0 ; i < 8; i++) acNodeName[i] = xdrs.xdr_decode_char() ;
        acPortName = new char[8] ;
        for (int i = 0 ; i < 8; i++) acPortName[i] = xdrs.xdr_decode_char() ;
        iLUN = xdrs.xdr_decode_int() ;
        acReserved = new char[64] ;
        for (int i = 0 ; i < 64; i++) acReserved[i] = xdrs.xdr_decode_char() ;
        iReserved = xdrs.xdr_decode_int() ;
    }
}
