/*
 * Sends the adapter number, then iMode, as two ints over XDR and reads them back in that order.
 * Neither is range-checked, so any int reaches the peer unchanged.
 */
package com.rennemex.qms.hba.rpc;

import JRPC.RPCError;
import JRPC.XDRStream;
import JRPC.XDRType;

/**
 * Selects the adapter and the NVRAM copy (0 initial, 1 current).
 */
public class NVRAMRequest implements XDRType{
    public int iAdapterNumber;
    public int iMode;
    public void xdr_encode( XDRStream xdrs ){
        xdrs.xdr_encode_int(iAdapterNumber) ;
        xdrs.xdr_encode_int(iMode) ;
    }
    public void xdr_decode( XDRStream xdrs )throws RPCError{
        iAdapterNumber = xdrs.xdr_decode_int() ;
        iMode = xdrs.xdr_decode_int() ;
    }
}
