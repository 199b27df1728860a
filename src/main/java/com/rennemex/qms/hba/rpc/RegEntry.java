/*
 * XDR record naming a callback target: a 64-char host field and three ints (program, version and
 * call), encoded and decoded in that fixed order.
 */
package com.rennemex.qms.hba.rpc;

import JRPC.RPCError;
import JRPC.XDRStream;
import JRPC.XDRType;

/**
 * Where the agent sends its alarms: host address, program, version and procedure.
 */
public class RegEntry implements XDRType{
    public char acHost[];
    public int lProgram;
    public int iVersion;
    public int iCall;
    public RegEntry(){
        acHost = new char[64];
    }
    public void xdr_encode( XDRStream xdrs ){
        // The host always goes out as exactly 64 chars, so a shorter name is padded with whatever
        // the rest of the array holds, zeros after construction.
        for (int i = 0 ; i < 64; i++) xdrs.xdr_encode_char(acHost[i]) ;
        xdrs.xdr_encode_int(lProgram) ;
        xdrs.xdr_encode_int(iVersion) ;
        xdrs.xdr_encode_int(iCall) ;
    }
    public void xdr_decode( XDRStream xdrs )throws RPCError{
        acHost = new char[64];
        for (int i = 0 ; i < 64; i++) acHost[i] = xdrs.xdr_decode_char() ;
        lProgram = xdrs.xdr_decode_int() ;
        iVersion = xdrs.xdr_decode_int() ;
        iCall = xdrs.xdr_decode_int() ;
    }
}
