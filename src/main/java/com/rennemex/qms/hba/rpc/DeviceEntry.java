/*
 * An XDR record for one device. Devices form a list through next, and each holds its LUNs through
 * LUNList. xdr_encode and xdr_decode must use the same field order and the same fixed array
 * lengths, because the stream carries no field names or sizes.
 */
package com.rennemex.qms.hba.rpc;

import JRPC.RPCError;
import JRPC.XDRStream;
import JRPC.XDRType;

/**
 * A device (target) on an adapter, with its LUNs.
 */
public class DeviceEntry implements XDRType{
    public int iType;
    public int iBus;
    public int iTarget;
    public int iLun;
    public int iLoopId;
    public int iNumberLUNs;
    public short wFlags;
    public short wBaseLunNumber;
    public short lDeviceFlags;
    public char cMultipathControl;
    public char cNewMultipathControl;
    public char acVendorId[];
    public char acProductId[];
    public char acProductRevision[];
    public char acPortId[];
    public char acNodeName[];
    public char acPortName[];
    public LUNEntry LUNList;
    public DeviceEntry next;
    /**
     * The arrays get the exact lengths the encoder reads. A shorter array throws
     * ArrayIndexOutOfBoundsException in xdr_encode, and a longer one is cut on the wire.
     */
    public DeviceEntry(){
        acVendorId = new char[64];
        acProductId = new char[64];
        acProductRevision = new char[64];
        acPortId = new char[4];
        acNodeName = new char[8];
        acPortName = new char[8];
    }
    public void xdr_encode( XDRStream xdrs ){
        xdrs.xdr_encode_int(iType) ;
        xdrs.xdr_encode_int(iBus) ;
        xdrs.xdr_encode_int(iTarget) ;
        xdrs.xdr_encode_int(iLun) ;
        xdrs.xdr_encode_int(iLoopId) ;
        xdrs.xdr_encode_int(iNumberLUNs) ;
        xdrs.xdr_encode_short(wFlags) ;
        xdrs.xdr_encode_short(wBaseLunNumber) ;
        xdrs.xdr_encode_short(lDeviceFlags) ;
        xdrs.xdr_encode_char(cMultipathControl) ;
        xdrs.xdr_encode_char(cNewMultipathControl) ;
        // Each character is encoded on its own. With the two single chars, 214 chars are written
        // in all.
        for (int i = 0 ; i < 64; i++) xdrs.xdr_encode_char(acVendorId[i]) ;
        for (int i = 0 ; i < 64; i++) xdrs.xdr_encode_char(acProductId[i]) ;
        for (int i = 0 ; i < 64; i++) xdrs.xdr_encode_char(acProductRevision[i]) ;
        for (int i = 0 ; i < 4; i++) xdrs.xdr_encode_char(acPortId[i]) ;
        for (int i = 0 ; i < 8; i++) xdrs.xdr_encode_char(acNodeName[i]) ;
        for (int i = 0 ; i < 8; i++) xdrs.xdr_encode_char(acPortName[i]) ;
        // An optional link is encoded as a presence flag followed by the object only when the flag
        // is true.
        xdrs.xdr_encode_boolean(LUNList!=null) ;
        if( LUNList!=null ) LUNList.xdr_encode(xdrs);
        xdrs.xdr_encode_boolean(next!=null) ;
        // Encoding recurses down the list, so stack depth grows with the list length.
        if( next!=null ) next.xdr_encode(xdrs);
    }
    public void xdr_decode( XDRStream xdrs )throws RPCError{
        iType = xdrs.xdr_decode_int() ;
        iBus = xdrs.xdr_decode_int() ;
        iTarget = xdrs.xdr_decode_int() ;
        iLun = xdrs.xdr_decode_int() ;
        iLoopId = xdrs.xdr_decode_int() ;
        iNumberLUNs = xdrs.xdr_decode_int() ;
        wFlags = xdrs.xdr_decode_short() ;
        wBaseLunNumber = xdrs.xdr_decode_short() ;
        lDeviceFlags = xdrs.xdr_decode_short() ;
        cMultipathControl = xdrs.xdr_decode_char() ;
        cNewMultipathControl = xdrs.xdr_decode_char() ;
        // Fresh arrays on every decode mean that arrays handed out from an earlier decode are not
        // overwritten.
        acVendorId = new char[64];
        for (int i = 0 ; i < 64; i++) acVendorId[i] = xdrs.xdr_decode_char() ;
        acProductId = new char[64];
        for (int i = 0 ; i < 64; i++) acProductId[i] = xdrs.xdr_decode_char() ;
        acProductRevision = new char[64];
        for (int i = 0 ; i < 64; i++) acProductRevision[i] = xdrs.xdr_decode_char() ;
        acPortId = new char[4];
        for (int i = 0 ; i < 4; i++) acPortId[i] = xdrs.xdr_decode_char() ;
        acNodeName = new char[8];
        for (int i = 0 ; i < 8; i++) acNodeName[i] = xdrs.xdr_decode_char() ;
        acPortName = new char[8];
        for (int i = 0 ; i < 8; i++) acPortName[i] = xdrs.xdr_decode_char() ;
        // Cleared first so that decoding into a reused object does not keep an old list when the
        // flag is false.
        LUNList = null ;
        if(xdrs.xdr_decode_boolean() ){
            LUNList = new LUNEntry();
            LUNList.xdr_decode(xdrs);
        }
        next = null ;
        // Decodes the rest of the device list recursively, one level per device.
        if(xdrs.xdr_decode_boolean() ){
            next = new DeviceEntry();
            next.xdr_decode(xdrs);
        }
    }
}
