/*
 * One node of a singly linked list of per-loop read/write buffer test results sent over XDR.
 * Encoding writes this node's status, loop ID, 64-char message, test status and five error
 * counters, then a boolean saying whether another node follows, and recurses into that node if so.
 * Decoding mirrors this and rebuilds the chain node by node.
 */
package com.rennemex.qms.hba.rpc;

import JRPC.RPCError;
import JRPC.XDRStream;
import JRPC.XDRType;

/**
 * Result of a read/write buffer test on one device.
 */
public class ReadWriteBufferTestResult implements XDRType{
    public Status status;
    public int iLoopID;
    public char acReadWriteBufferTestMessage[];
    public int iReadWriteBufferTestStatus;
    public int lDataMiscompare;
    public int lLinkFailure;
    public int lSyncLoss;
    public int lSignalLoss;
    public int lInvalidCRC;
    public ReadWriteBufferTestResult next;
    public ReadWriteBufferTestResult(){
        status = new Status();
        acReadWriteBufferTestMessage = new char[64];
    }
    public void xdr_encode( XDRStream xdrs ){
        status.xdr_encode(xdrs) ;
        xdrs.xdr_encode_int(iLoopID) ;
        for (int i = 0 ; i < 64; i++) xdrs.xdr_encode_char(acReadWriteBufferTestMessage[i]) ;
        xdrs.xdr_encode_int(iReadWriteBufferTestStatus) ;
        xdrs.xdr_encode_int(lDataMiscompare) ;
        xdrs.xdr_encode_int(lLinkFailure) ;
        xdrs.xdr_encode_int(lSyncLoss) ;
        xdrs.xdr_encode_int(lSignalLoss) ;
        xdrs.xdr_encode_int(lInvalidCRC) ;
        // The presence flag marks where the list ends: a chain of three nodes goes out as three
        // records, each followed by a flag, and only the last flag is false.
        xdrs.xdr_encode_boolean(next!=null) ;
        if( next!=null ) next.xdr_encode(xdrs);
    }
    public void xdr_decode( XDRStream xdrs )throws RPCError{
        status = new Status();
        status.xdr_decode(xdrs);
        iLoopID = xdrs.xdr_decode_int() ;
        acReadWriteBufferTestMessage = new char[64];
        for (int i = 0 ; i < 64; i++) acReadWriteBufferTestMessage[i] = xdrs.xdr_decode_char() ;
        iReadWriteBufferTestStatus = xdrs.xdr_decode_int() ;
        lDataMiscompare = xdrs.xdr_decode_int() ;
        lLinkFailure = xdrs.xdr_decode_int() ;
        lSyncLoss = xdrs.xdr_decode_int() ;
        lSignalLoss = xdrs.xdr_decode_int() ;
        lInvalidCRC = xdrs.xdr_decode_int() ;
        // Clears any earlier chain first, so a node decoded as the last one never keeps a stale
        // tail.
        next = null ;
        if(xdrs.xdr_decode_boolean() ){
            next = new ReadWriteBufferTestResult();
            next.xdr_decode(xdrs);
        }
    }
}
