/*
 * Represents one LUN as a linked-list node sent over XDR. Encode writes the LUN number, three
 * 64-char identity fields, two single-char multipath values, the current path, a 16-char name and
 * three ints, then a flag and, if the flag is set, the next node recursively. Decode reads the
 * same order and builds the chain node by node until it reads a false flag.
 */
package com.rennemex.qms.hba.rpc;

import JRPC.RPCError;
import JRPC.XDRStream;
import JRPC.XDRType;

/**
 * A LUN of a device.
 */
public class LUNEntry implements XDRType{
    public int iLun;
    public char acVendorId[];
    public char acProductId[];
    public char acProductRevision[];
    public char cMultipathControl;
    public char cNewMultipathControl;
    public int iCurrentPath;
    public char acWWLUNName[];
    public int iSize;
    public int iDiskNumber;
    public int iRaidLevel;
    public LUNEntry next;
    /**
     * acWWLUNName is 16 long, unlike the 64-long text fields. Each array must be at least as long
     * as its loop count in encode, or it throws ArrayIndexOutOfBoundsException.
     */
    public LUNEntry(){
        acVendorId = new char[64];
        acProductId = new char[64];
        acProductRevision = new char[64];
        acWWLUNName = new char[16];
    }
    public void xdr_encode( XDRStream xdrs ){
        xdrs.xdr_encode_int(iLun) ;
        for (int i = 0 ; i < 64; i++) xdrs.xdr_encode_char(acVendorId[i]) ;
        for (int i = 0 ; i < 64; i++) xdrs.xdr_encode_char(acProductId[i]) ;
        for (int i = 0 ; i < 64; i++) xdrs.xdr_encode_char(acProductRevision[i]) ;
        // These two are single chars written with the char call, not as ints. cNewMultipathControl
        // travels alongside the current value, and nothing here compares the two.
        xdrs.xdr_encode_char(cMultipathControl) ;
        xdrs.xdr_encode_char(cNewMultipathControl) ;
        xdrs.xdr_encode_int(iCurrentPath) ;
        for (int i = 0 ; i < 16; i++) xdrs.xdr_encode_char(acWWLUNName[i]) ;
        xdrs.xdr_encode_int(iSize) ;
        xdrs.xdr_encode_int(iDiskNumber) ;
        xdrs.xdr_encode_int(iRaidLevel) ;
        xdrs.xdr_encode_boolean(next!=null) ;
        if( next!=null ) next.xdr_encode(xdrs);
    }
    public void xdr_decode( XDRStream xdrs )throws RPCError{
        iLun = xdrs.xdr_decode_int() ;
        acVendorId = new char[64];
        for (int i = 0 ; i < 64; i++) acVendorId[i] = xdrs.xdr_decode_char() ;
        acProductId = new char[64];
        for (int i = 0 ; i < 64; i++) acProductId[i] = xdrs.xdr_decode_char() ;
        acProductRevision = new char[64];
        for (int i = 0 ; i < 64; i++) acProductRevision[i] = xdrs.xdr_decode_char() ;
        cMultipathControl = xdrs.xdr_decode_char() ;
        cNewMultipathControl = xdrs.xdr_decode_char() ;
        iCurrentPath = xdrs.xdr_decode_int() ;
        acWWLUNName = new char[16];
        for (int i = 0 ; i < 16; i++) acWWLUNName[i] = xdrs.xdr_decode_char() ;
        iSize = xdrs.xdr_decode_int() ;
        iDiskNumber = xdrs.xdr_decode_int() ;
        iRaidLevel = xdrs.xdr_decode_int() ;
        // Resetting next before reading the flag stops a reused node from keeping a stale tail
        // when the stream ends the list here.
        next = null ;
        if(xdrs.xdr_decode_boolean() ){
            next = new LUNEntry();
            next.xdr_decode(xdrs);
        }
    }
}
