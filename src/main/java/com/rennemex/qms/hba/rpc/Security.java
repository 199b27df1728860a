/*
 * Password block sent with requests: 128 password chars, 64 reserved chars and a reserved int,
 * always sent at those full lengths. It is also Serializable, so it can go through Java
 * serialization as well as XDR.
 */
package com.rennemex.qms.hba.rpc;

import JRPC.RPCError;
import JRPC.XDRStream;
import JRPC.XDRType;

/**
 * Password sent with a request that changes the host.
 */
public class Security implements XDRType, java.io.Serializable{
    public char acPassword[];
    public char acReserved[];
    public int iReserved;
    public Security(){
        acPassword = new char[128];
        acReserved = new char[64];
    }
    public void xdr_encode( XDRStream xdrs ){
        for (int i = 0 ; i < 128; i++) xdrs.xdr_encode_char(acPassword[i]) ;
        for (int i = 0 ; i < 64; i++) xdrs.xdr_encode_char(acReserved[i]) ;
        xdrs.xdr_encode_int(iReserved) ;
    }
    public void xdr_decode( XDRStream xdrs )throws RPCError{
        // Decode allocates new arrays, so references taken to the old password array do not see
        // the decoded value.
        acPassword = new char[128];
        for (int i = 0 ; i < 128; i++) acPassword[i] = xdrs.xdr_decode_char() ;
        acReserved = new char[64];
        for (int i = 0 ; i < 64; i++) acReserved[i] = xdrs.xdr_decode_char() ;
        iReserved = xdrs.xdr_decode_int() ;
    }
}
