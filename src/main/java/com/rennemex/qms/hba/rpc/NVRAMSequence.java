package com.rennemex.qms.hba.rpc;

/**
 * Sequence number of an adapter's NVRAM (the same layout as FlashSequence).
 */
public class NVRAMSequence extends FlashSequence{
}
