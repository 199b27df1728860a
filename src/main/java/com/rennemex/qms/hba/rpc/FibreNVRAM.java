/*
 * Carries an adapter's full NVRAM settings over XDR, and through java.io.Serializable as a Java
 * object. Encode writes the adapter and sequence ints, then Status, Security and the three nested
 * parameter groups, and each group writes its own fields in declaration order. Decode reads the
 * same sequence and builds fresh sub-objects. The stream has no field tags, so the order of calls
 * in encode and decode, and the order of writes inside each group, is the whole contract with the
 * peer.
 */
package com.rennemex.qms.hba.rpc;

import JRPC.RPCError;
import JRPC.XDRStream;
import JRPC.XDRType;

/**
 * NVRAM settings of a Fibre Channel adapter, in three groups.
 */
public class FibreNVRAM implements XDRType, java.io.Serializable{
    public int iAdapterNumber;
    public int iSequenceNumber;
    /**
     * Java serialization of this object succeeds only if the Status and Security classes are
     * themselves Serializable, or these fields are null.
     */
    public Status status;
    public Security security;
    public RiscParameters risc;
    public HostParameters host;
    public ExtendedParameters ext;
    /**
     * Every sub-object is created up front because encode calls into all five without null checks;
     * setting any of them to null makes encode throw NullPointerException.
     */
    public FibreNVRAM(){
        status = new Status();
        security = new Security();
        risc = new RiscParameters();
        host = new HostParameters();
        ext = new ExtendedParameters();
    }
    public void xdr_encode( XDRStream xdrs ){
        xdrs.xdr_encode_int(iAdapterNumber) ;
        xdrs.xdr_encode_int(iSequenceNumber) ;
        status.xdr_encode(xdrs) ;
        security.xdr_encode(xdrs) ;
        risc.xdr_encode(xdrs) ;
        host.xdr_encode(xdrs) ;
        ext.xdr_encode(xdrs) ;
    }
    /**
     * Decode replaces each sub-object rather than reusing it, so references to the old
     * RiscParameters, HostParameters or ExtendedParameters held elsewhere keep their old values.
     */
    public void xdr_decode( XDRStream xdrs )throws RPCError{
        iAdapterNumber = xdrs.xdr_decode_int() ;
        iSequenceNumber = xdrs.xdr_decode_int() ;
        status = new Status();
        status.xdr_decode(xdrs);
        security = new Security();
        security.xdr_decode(xdrs);
        risc = new RiscParameters();
        risc.xdr_decode(xdrs);
        host = new HostParameters();
        host.xdr_decode(xdrs);
        ext = new ExtendedParameters();
        ext.xdr_decode(xdrs);
    }
    /**
     * Nine ints, all written and read in declaration order. The enable fields are plain ints with
     * no range check, so any value is passed through.
     */
    public static class RiscParameters implements XDRType, java.io.Serializable{
        public int iAdapterHardLoopID;
        public int iEnableHardLoopID;
        public int iExecutionThrottle;
        public int iRetryCount;
        public int iMaxIocbAllocation;
        public int iMaxFrameLength;
        public int iEnableFastPosting;
        public int iExpandedIFWCB;
        public int iReserved;
        public void xdr_encode( XDRStream xdrs ){
            xdrs.xdr_encode_int(iAdapterHardLoopID) ;
            xdrs.xdr_encode_int(iEnableHardLoopID) ;
            xdrs.xdr_encode_int(iExecutionThrottle) ;
            xdrs.xdr_encode_int(iRetryCount) ;
            xdrs.xdr_encode_int(iMaxIocbAllocation) ;
            xdrs.xdr_encode_int(iMaxFrameLength) ;
            xdrs.xdr_encode_int(iEnableFastPosting) ;
            xdrs.xdr_encode_int(iExpandedIFWCB) ;
            xdrs.xdr_encode_int(iReserved) ;
        }
        public void xdr_decode( XDRStream xdrs )throws RPCError{
            iAdapterHardLoopID = xdrs.xdr_decode_int() ;
            iEnableHardLoopID = xdrs.xdr_decode_int() ;
            iExecutionThrottle = xdrs.xdr_decode_int() ;
            iRetryCount = xdrs.xdr_decode_int() ;
            iMaxIocbAllocation = xdrs.xdr_decode_int() ;
            iMaxFrameLength = xdrs.xdr_decode_int() ;
            iEnableFastPosting = xdrs.xdr_decode_int() ;
            iExpandedIFWCB = xdrs.xdr_decode_int() ;
            iReserved = xdrs.xdr_decode_int() ;
        }
    }
    /**
     * Thirteen ints sent in declaration order. A field added to only one method, or at different
     * positions in the two, shifts every later value on the peer.
     */
    public static class HostParameters implements XDRType, java.io.Serializable{
        public int iMaxLunsPerTarget;
        public int iResetDelay;
        public int iDisableBios;
        public int iEnable64BitAddressing;
        public int iEnableExtendedLogging;
        public int iEnableDatabaseUpdates;
        public int iDisableDatabaseLoad;
        public int iEnableLipFullLogin;
        public int iDisableRiscCodeLoad;
        public int iEnableTargetReset;
        public int iEnableLipReset;
        public int iPortDownRetryCount;
        public int iReserved;
        public void xdr_encode( XDRStream xdrs ){
            xdrs.xdr_encode_int(iMaxLunsPerTarget) ;
            xdrs.xdr_encode_int(iResetDelay) ;
            xdrs.xdr_encode_int(iDisableBios) ;
            xdrs.xdr_encode_int(iEnable64BitAddressing) ;
            xdrs.xdr_encode_int(iEnableExtendedLogging) ;
            xdrs.xdr_encode_int(iEnableDatabaseUpdates) ;
            xdrs.xdr_encode_int(iDisableDatabaseLoad) ;
            xdrs.xdr_encode_int(iEnableLipFullLogin) ;
            xdrs.xdr_encode_int(iDisableRiscCodeLoad) ;
            xdrs.xdr_encode_int(iEnableTargetReset) ;
            xdrs.xdr_encode_int(iEnableLipReset) ;
            xdrs.xdr_encode_int(iPortDownRetryCount) ;
            xdrs.xdr_encode_int(iReserved) ;
        }
        public void xdr_decode( XDRStream xdrs )throws RPCError{
            iMaxLunsPerTarget = xdrs.xdr_decode_int() ;
            iResetDelay = xdrs.xdr_decode_int() ;
            iDisableBios = xdrs.xdr_decode_int() ;
            iEnable64BitAddressing = xdrs.xdr_decode_int() ;
            iEnableExtendedLogging = xdrs.xdr_decode_int() ;
            iEnableDatabaseUpdates = xdrs.xdr_decode_int() ;
            iDisableDatabaseLoad = xdrs.xdr_decode_int() ;
            iEnableLipFullLogin = xdrs.xdr_decode_int() ;
            iDisableRiscCodeLoad = xdrs.xdr_decode_int() ;
            iEnableTargetReset = xdrs.xdr_decode_int() ;
            iEnableLipReset = xdrs.xdr_decode_int() ;
            iPortDownRetryCount = xdrs.xdr_decode_int() ;
            iReserved = xdrs.xdr_decode_int() ;
        }
    }
    /**
     * Ten ints followed by two single chars, the only non-int values in this structure. The chars
     * are written with xdr_encode_char, so their width on the wire follows that call rather than
     * the int encoding.
     */
    public static class ExtendedParameters implements XDRType, java.io.Serializable{
        public int iDataRate;
        public int iTimerOperationMode;
        public int iP2P;
        public int iLIHAFailGoNonPart;
        public int iEnableClass2;
        public int iEnableACK0;
        public int iEnableFCTape;
        public int iEnableFCConfirm;
        public int iEnableCRN;
        public int iEnableReadXferRdy;
        /**
         * The two timers are Java chars, so decoded values lie in 0 to 65535; using one as a
         * number needs an explicit cast such as (int) cIntrDelayTimer.
         */
        public char cRespAccumulationTimer;
        public char cIntrDelayTimer;
        public void xdr_encode( XDRStream xdrs ){
            xdrs.xdr_encode_int(iDataRate) ;
            xdrs.xdr_encode_int(iTimerOperationMode) ;
            xdrs.xdr_encode_int(iP2P) ;
            xdrs.xdr_encode_int(iLIHAFailGoNonPart) ;
            xdrs.xdr_encode_int(iEnableClass2) ;
            xdrs.xdr_encode_int(iEnableACK0) ;
            xdrs.xdr_encode_int(iEnableFCTape) ;
            xdrs.xdr_encode_int(iEnableFCConfirm) ;
            xdrs.xdr_encode_int(iEnableCRN) ;
            xdrs.xdr_encode_int(iEnableReadXferRdy) ;
            xdrs.xdr_encode_char(cRespAccumulationTimer) ;
            xdrs.xdr_encode_char(cIntrDelayTimer) ;
        }
        public void xdr_decode( XDRStream xdrs )throws RPCError{
            iDataRate = xdrs.xdr_decode_int() ;
            iTimerOperationMode = xdrs.xdr_decode_int() ;
            iP2P = xdrs.xdr_decode_int() ;
            iLIHAFailGoNonPart = xdrs.xdr_decode_int() ;
            iEnableClass2 = xdrs.xdr_decode_int() ;
            iEnableACK0 = xdrs.xdr_decode_int() ;
            iEnableFCTape = xdrs.xdr_decode_int() ;
            iEnableFCConfirm = xdrs.xdr_decode_int() ;
            iEnableCRN = xdrs.xdr_decode_int() ;
            iEnableReadXferRdy = xdrs.xdr_decode_int() ;
            cRespAccumulationTimer = xdrs.xdr_decode_char() ;
            cIntrDelayTimer = xdrs.xdr_decode_char() ;
        }
    }
}
