/*
 * Reports a host's description over XDR as a Status, four fixed 64-char text fields and three
 * ints, with iQLdirectPresent placed between acAgentVer and acQLdirectVersion. Decode mirrors that
 * interleaved order exactly, so moving one field in either method breaks the other.
 */
package com.rennemex.qms.hba.rpc;

import JRPC.RPCError;
import JRPC.XDRStream;
import JRPC.XDRType;

/**
 * Operating system and agent of a host.
 */
public class HostInfo implements XDRType{
    public Status status;
    public char acType[];
    public char acVersion[];
    public char acAgentVer[];
    public int iQLdirectPresent;
    public char acQLdirectVersion[];
    public int iViewByPortName;
    public int iReserved;
    /**
     * All four arrays are created at 64 because each encode loop reads exactly 64 entries. Shorter
     * text must be padded out inside the array, and anything past index 63 is never sent.
     */
    public HostInfo(){
        status = new Status();
        acType = new char[64];
        acVersion = new char[64];
        acAgentVer = new char[64];
        acQLdirectVersion = new char[64];
    }
    public void xdr_encode( XDRStream xdrs ){
        status.xdr_encode(xdrs) ;
        for (int i = 0 ; i < 64; i++) xdrs.xdr_encode_char(acType[i]) ;
        for (int i = 0 ; i < 64; i++) xdrs.xdr_encode_char(acVersion[i]) ;
        for (int i = 0 ; i < 64; i++) xdrs.xdr_encode_char(acAgentVer[i]) ;
        xdrs.xdr_encode_int(iQLdirectPresent) ;
        for (int i = 0 ; i < 64; i++) xdrs.xdr_encode_char(acQLdirectVersion[i]) ;
        xdrs.xdr_encode_int(iViewByPortName) ;
        xdrs.xdr_encode_int(iReserved) ;
    }
    /**
     * Decode makes fresh arrays every time, so a caller's earlier reference to acType or the other
     * arrays keeps the old text.
     */
    public void xdr_decode( XDRStream xdrs )throws RPCError{
        status = new Status();
        status.xdr_decode(xdrs);
        acType = new char[64];
        for (int i = 0 ; i < 64; i++) acType[i] = xdrs.xdr_decode_char() ;
        acVersion = new char[64];
        for (int i = 0 ; i < 64; i++) acVersion[i] = xdrs.xdr_decode_char() ;
        acAgentVer = new char[64];
        for (int i = 0 ; i < 64; i++) acAgentVer[i] = xdrs.xdr_decode_char() ;
        iQLdirectPresent = xdrs.xdr_decode_int() ;
        acQLdirectVersion = new char[64];
        for (int i = 0 ; i < 64; i++) acQLdirectVersion[i] = xdrs.xdr_decode_char() ;
        iViewByPortName = xdrs.xdr_decode_int() ;
        iReserved = xdrs.xdr_decode_int() ;
    }
}
