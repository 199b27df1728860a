/*
 * Describes one adapter as an XDR record and chains adapters into a singly linked list through
 * next, each entry optionally heading a DeviceEntry list. Encoding writes eight ints, the
 * fixed-width character fields, the nested Security and Status records and the reserved data, then
 * a presence flag before each optional link; decoding reads the same sequence back and rebuilds
 * the chain. Both directions recurse through next, so call depth grows with the number of
 * adapters.
 */
package com.rennemex.qms.hba.rpc;

import JRPC.RPCError;
import JRPC.XDRStream;
import JRPC.XDRType;

public class AdapterEntry implements XDRType{
    public int iHANDLE;
    public int iPortNumber;
    public int iAdapterNumber;
    public int InterruptLevel;
    public int iBusCount;
    public int iDeviceCount;
    public int iTarget;
    public int iBusMode;
    /**
     * Character fields are fixed width on the wire; the constructor sizes them to 64 or 8
     * characters to match the encode loops.
     */
    public char acHardwareType[];
    public char acSerialnumber[];
    public char acFirmwareVersion[];
    public char acBIOSVersion[];
    public char acDeviceDriverVersion[];
    public char acNodeName[];
    public char acPortName[];
    /**
     * Allocated in the constructor so encode can call into them without a null check; if a caller
     * sets either to null, encode throws NullPointerException.
     */
    public Security security;
    public Status status;
    public char acReserved[];
    public int iReserved;
    /**
     * Null means no devices and is sent as a false flag; a non-null value heads a DeviceEntry
     * chain encoded in place.
     */
    public DeviceEntry DeviceList;
    public AdapterEntry next;

    public AdapterEntry(){
        acHardwareType = new char[64];
        acSerialnumber = new char[64];
        acFirmwareVersion = new char[64];
        acBIOSVersion = new char[64];
        acDeviceDriverVersion = new char[64];
        acNodeName = new char[8];
        acPortName = new char[8];
        security = new Security();
        status = new Status() ;
        acReserved = new char[64];
    }
    public void xdr_encode( XDRStream xdrs ){
        xdrs.xdr_encode_int(iHANDLE) ;
        xdrs.xdr_encode_int(iPortNumber) ;
        xdrs.xdr_encode_int(iAdapterNumber) ;
        xdrs.xdr_encode_int(InterruptLevel) ;
        xdrs.xdr_encode_int(iBusCount) ;
        xdrs.xdr_encode_int(iDeviceCount) ;
        xdrs.xdr_encode_int(iTarget) ;
        xdrs.xdr_encode_int(iBusMode) ;
        // Each loop writes exactly the declared width, so shorter arrays throw and characters past
        // the width are not sent.
        for (int i = 0 ; i < 64; i++) xdrs.xdr_encode_char(acHardwareType[i]) ;
        for (int i = 0 ; i < 64; i++) xdrs.xdr_encode_char(acSerialnumber[i]) ;
        for (int i = 0 ; i < 64; i++) xdrs.xdr_encode_char(acFirmwareVersion[i]) ;
        for (int i = 0 ; i < 64; i++) xdrs.xdr_encode_char(acBIOSVersion[i]) ;
        for (int i = 0 ; i < 64; i++) xdrs.xdr_encode_char(acDeviceDriverVersion[i]) ;
        for (int i = 0 ; i < 8; i++) xdrs.xdr_encode_char(acNodeName[i]) ;
        for (int i = 0 ; i < 8; i++) xdrs.xdr_encode_char(acPortName[i]) ;
        security.xdr_encode(xdrs) ;
        status.xdr_encode(xdrs) ;
        for (int i = 0 ; i < 64; i++) xdrs.xdr_encode_char(acReserved[i]) ;
        xdrs.xdr_encode_int(iReserved) ;
 //DeviceList
        xdrs.xdr_encode_boolean(DeviceList!=null) ;
        if( DeviceList!=null ) DeviceList.xdr_encode(xdrs);
        // The flag precedes the link and decode reads it first, so a two-adapter chain is sent as:
        // first record, its device flag, true, second record, its device flag, false.
        xdrs.xdr_encode_boolean(next!=null) ;
        if( next!=null ) next.xdr_encode(xdrs);
    }
    /**
     * Replaces every array and nested record with a fresh instance instead of filling the existing
     * ones, so references taken before decoding keep the old data.
     */
    public void xdr_decode( XDRStream xdrs )throws RPCError{
        iHANDLE = xdrs.xdr_decode_int() ;
        iPortNumber = xdrs.xdr_decode_int() ;
        iAdapterNumber = xdrs.xdr_decode_int() ;
        InterruptLevel = xdrs.xdr_decode_int() ;
        iBusCount = xdrs.xdr_decode_int() ;
        iDeviceCount = xdrs.xdr_decode_int() ;
        iTarget = xdrs.xdr_decode_int() ;
        iBusMode = xdrs.xdr_decode_int() ;
//acHardwareType
        acHardwareType = new char[64];
        for (int i = 0 ; i < 64; i++) acHardwareType[i] = xdrs.xdr_decode_char() ;
//acSerialnumber
        acSerialnumber = new char[64];
        for (int i = 0 ; i < 64; i++) acSerialnumber[i] = xdrs.xdr_decode_char() ;
//acFirmwareVersion
        acFirmwareVersion = new char[64];
        for (int i = 0 ; i < 64; i++) acFirmwareVersion[i] = xdrs.xdr_decode_char() ;
//acBIOSVersion
        acBIOSVersion = new char[64];
        for (int i = 0 ; i < 64; i++) acBIOSVersion[i] = xdrs.xdr_decode_char() ;
//acDeviceDriverVersion
        acDeviceDriverVersion = new char[64];
        for (int i = 0 ; i < 64; i++) acDeviceDriverVersion[i] = xdrs.xdr_decode_char() ;
//acNodeName
        acNodeName = new char[8];
        for (int i = 0 ; i < 8; i++) acNodeName[i] = xdrs.xdr_decode_char() ;
//acPortName
        acPortName = new char[8];
        for (int i = 0 ; i < 8; i++) acPortName[i] = xdrs.xdr_decode_char() ;
//security
        security = new Security();
        security.xdr_decode(xdrs);
//status
        status = new Status() ;
        status.xdr_decode(xdrs);
//acReserved
        acReserved = new char[64];
        for (int i = 0 ; i < 64; i++) acReserved[i] = xdrs.xdr_decode_char() ;
        iReserved = xdrs.xdr_decode_int() ;
//DeviceList
        DeviceList = null ;
        if(xdrs.xdr_decode_boolean() ){
            DeviceList = new DeviceEntry();
            DeviceList.xdr_decode(xdrs);
		}
        next = null ;
        if(xdrs.xdr_decode_boolean() ){
            next = new AdapterEntry();
            next.xdr_decode(xdrs);
		}
    }
}
