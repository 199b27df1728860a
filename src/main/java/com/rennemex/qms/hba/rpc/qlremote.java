/*
 * Acts as the client stub for remote program 4397, version 1, with one method per remote
 * procedure, numbered 1 to 27. Each method passes its argument as it is, as an XDRvoid when there
 * is none, or as an int wrapped in an XDRint. It creates an empty reply object of the procedure's
 * result type and passes the procedure number, argument and reply to Call on the client from
 * GetClient. It then returns that same reply object. The constants give procedure numbers, status
 * codes and sizes.
 */
package com.rennemex.qms.hba.rpc;

import JRPC.RPCError;
import JRPC.clnt_create;
import JRPC.clnt_generic;

public class qlremote extends clnt_create
  {
  /**
   * REMOTE_DEFAULT_SIZE, REMOTE_STATUS_SIZE and REMOTE_MAX_PASSWORD_SIZE equal the widths 64, 512
   * and 128 hard-coded in the reserved, Status and SecurityUpdate arrays. Changing a value here
   * does not resize those records.
   */
  public static final int REMOTE_DEFAULT_SIZE = 64;
  public static final int REMOTE_STATUS_SIZE = 512;
  public static final int REMOTE_MAX_DRIVE_LETTER = 32;
  public static final int REMOTE_IOCTL_PORT_ID_SIZE = 4;
  public static final int REMOTE_IOCTL_NODE_NAME_SIZE = 8;
  public static final int REMOTE_IOCTL_PORT_NAME_SIZE = 8;
  public static final int REMOTE_MAX_LUNS_SUPPORTED = 256;
  public static final int REMOTE_LUN_ARRAY_BYTE_SIZE = 1;
  public static final int REMOTE_ADAPTER_REGISTRY_WWN_SIZE = (8);
  public static final int REMOTE_MODE_INITIAL = 0;
  public static final int REMOTE_MODE_CURRENT = 1;
  public static final int REMOTE_BIOS_FILE_SIZE = 131072;
  public static final int REMOTE_NVRAM_FILE_SIZE = 256;
  public static final int REMOTE_MAX_PASSWORD_SIZE = 128;
  public static final int DIAGNOSTICS_TEST_PATTERN_SIZE = 8;
  public static final int DIAGNOSTICS_RESULT_MESSAGE_SIZE = 64;
  public static final int DIAGNOSTICS_MODE_STOP = 0;
  public static final int DIAGNOSTICS_MODE_START = 1;
  public static final int DIAGNOSTICS_MODE_CONTINUE = 2;
  public static final int DIAGNOSTICS_MODE_ONCE = 3;
  /**
   * Only STATUS_HOST_ALREADY_REGISTERED is positive. STATUS_GOOD is 0, and the other codes are
   * negative, running from -1 down to -14.
   */
  public static final int STATUS_HOST_ALREADY_REGISTERED = 1;
  public static final int STATUS_GOOD = 0;
  public static final int STATUS_BAD = -1;
  public static final int STATUS_INVALID_SEQUENCE = -2;
  public static final int STATUS_CONFIG_INVALID_PASSWORD = -3;
  public static final int STATUS_SYSTEM_INVALID_PASSWORD = -4;
  public static final int STATUS_DIAGNOSTICS_MODE = -5;
  public static final int STATUS_ADAPTER_NOT_FOUND = -6;
  public static final int STATUS_TARGET_NOT_FOUND = -7;
  public static final int STATUS_LUN_NOT_FOUND = -8;
  public static final int STATUS_HOST_NOT_FOUND = -9;
  public static final int STATUS_PATH_NOT_FOUND = -10;
  public static final int STATUS_NO_PERSIST_ENTRIES_FOUND = -11;
  public static final int STATUS_NOT_IMPLEMENTED = -12;
  public static final int STATUS_OLD_TARGET_NOT_FOUND = -13;
  public static final int STATUS_NEW_TARGET_NOT_FOUND = -14;
  public static final int QLREMOTE = 4397;
  public static final int QLREMOTEVERS = 1;
  /**
   * These procedure numbers must stay equal to the literals passed to Call in the methods below,
   * which do not refer to these constants.
   */
  public static final int registerHost = 1;
  public static final int deregisterHost = 2;
  public static final int getPollingInterval = 3;
  public static final int setPollingInterval = 4;
  public static final int getHostInfo = 5;
  public static final int getAdapters = 6;
  public static final int getStatData = 7;
  public static final int resetStatData = 8;
  public static final int saveConfiguration = 9;
  public static final int applyConfiguration = 10;
  public static final int getAdapterPersistenanceList = 11;
  public static final int deleteAdapterFromPersistenanceList = 12;
  public static final int getLinkStatus = 13;
  public static final int getFibreNVRAM = 14;
  public static final int setFibreNVRAM = 15;
  public static final int setRawFibreNVRAM = 16;
  public static final int setRawFlash = 17;
  public static final int getFlashSequence = 18;
  public static final int replaceDevice = 19;
  public static final int setPassword = 20;
  public static final int getFOStatData = 21;
  public static final int diagnosticsLoopbackTest = 22;
  public static final int diagnosticsReadWriteBufferTest = 23;
  public static final int FOSetCurrentPath = 24;
  public static final int refreshConfiguration = 25;
  public static final int getDevicePersistenanceList = 26;
  public static final int deleteDeviceFromPersistenanceList = 27;
  public qlremote(java.net.InetAddress host, String stream) throws RPCError
    {
    super(host,QLREMOTE,QLREMOTEVERS,stream);
    }
  public qlremote(java.net.InetAddress host, int port, String stream) throws RPCError
    {
    super(host,port,QLREMOTEVERS,stream);
    }
  /**
   * Uses a client object built elsewhere instead of a host and stream name.
   */
  public qlremote(clnt_generic protocol)
    {
    super(protocol);
    }
  /**
   * Sends the RegEntry under procedure 1. The PStatus returned is the object that was given to
   * Call to receive the reply.
   */
  public PStatus registerHost_1(RegEntry arg_ref) throws java.io.IOException, RPCError
    {
    PStatus retval = new PStatus();
    GetClient().Call(1,arg_ref,retval);
    return retval;
    }
  /**
   * Takes the same RegEntry argument as registerHost_1, but under procedure 2.
   */
  public PStatus deregisterHost_1(RegEntry arg_ref) throws java.io.IOException, RPCError
    {
    PStatus retval = new PStatus();
    GetClient().Call(2,arg_ref,retval);
    return retval;
    }
  /**
   * No argument is needed, so an XDRvoid fills Call's argument slot.
   */
  public PPollingInterval getPollingInterval_1() throws java.io.IOException, RPCError
    {
    JRPC.XDRvoid arg_ref = new JRPC.XDRvoid();
    PPollingInterval retval = new PPollingInterval();
    GetClient().Call(3,arg_ref,retval);
    return retval;
    }
  /**
   * The int is wrapped in an XDRint because Call takes XDR types rather than Java primitives.
   */
  public PStatus setPollingInterval_1(int arg_ref) throws java.io.IOException, RPCError
    {
    JRPC.XDRint  dummy2 = new JRPC.XDRint ();
    dummy2.value = arg_ref;
    PStatus retval = new PStatus();
    GetClient().Call(4,dummy2,retval);
    return retval;
    }
  public PHostInfo getHostInfo_1() throws java.io.IOException, RPCError
    {
    JRPC.XDRvoid arg_ref = new JRPC.XDRvoid();
    PHostInfo retval = new PHostInfo();
    GetClient().Call(5,arg_ref,retval);
    return retval;
    }
  public AdapterList getAdapters_1() throws java.io.IOException, RPCError
    {
    JRPC.XDRvoid arg_ref = new JRPC.XDRvoid();
    AdapterList retval = new AdapterList();
    GetClient().Call(6,arg_ref,retval);
    return retval;
    }
  /**
   * Procedures 7 and 8 both take a StatisticsRequest. Procedure 7 returns a PSTATEntry, and
   * resetStatData_1 returns a PStatus.
   */
  public PSTATEntry getStatData_1(StatisticsRequest arg_ref) throws java.io.IOException, RPCError
    {
    PSTATEntry retval = new PSTATEntry();
    GetClient().Call(7,arg_ref,retval);
    return retval;
    }
  public PStatus resetStatData_1(StatisticsRequest arg_ref) throws java.io.IOException, RPCError
    {
    PStatus retval = new PStatus();
    GetClient().Call(8,arg_ref,retval);
    return retval;
    }
  /**
   * saveConfiguration_1 and applyConfiguration_1 send the same AdapterList type, under procedures
   * 9 and 10.
   */
  public PStatus saveConfiguration_1(AdapterList arg_ref) throws java.io.IOException, RPCError
    {
    PStatus retval = new PStatus();
    GetClient().Call(9,arg_ref,retval);
    return retval;
    }
  public PStatus applyConfiguration_1(AdapterList arg_ref) throws java.io.IOException, RPCError
    {
    PStatus retval = new PStatus();
    GetClient().Call(10,arg_ref,retval);
    return retval;
    }
  /**
   * The returned WWNList has a null value when the reply's optional flag is false, as
   * WWNList.xdr_decode handles it.
   */
  public WWNList getAdapterPersistenanceList_1() throws java.io.IOException, RPCError
    {
    JRPC.XDRvoid arg_ref = new JRPC.XDRvoid();
    WWNList retval = new WWNList();
    GetClient().Call(11,arg_ref,retval);
    return retval;
    }
  /**
   * WWNEntry.xdr_encode follows the next links, so the whole chain from this entry is sent. Set
   * next to null to send a single entry.
   */
  public PStatus deleteAdapterFromPersistenanceList_1(WWNEntry arg_ref) throws java.io.IOException, RPCError
    {
    PStatus retval = new PStatus();
    GetClient().Call(12,arg_ref,retval);
    return retval;
    }
  /**
   * The int argument is wrapped in an XDRint, as in setPollingInterval_1.
   */
  public LinkStatusList getLinkStatus_1(int arg_ref) throws java.io.IOException, RPCError
    {
    JRPC.XDRint  dummy13 = new JRPC.XDRint ();
    dummy13.value = arg_ref;
    LinkStatusList retval = new LinkStatusList();
    GetClient().Call(13,dummy13,retval);
    return retval;
    }
  public PFibreNVRAM getFibreNVRAM_1(NVRAMRequest arg_ref) throws java.io.IOException, RPCError
    {
    PFibreNVRAM retval = new PFibreNVRAM();
    GetClient().Call(14,arg_ref,retval);
    return retval;
    }
  /**
   * Both NVRAM writes, structured here and raw in setRawFibreNVRAM_1, reply with a PNVRAMSequence.
   */
  public PNVRAMSequence setFibreNVRAM_1(FibreNVRAM arg_ref) throws java.io.IOException, RPCError
    {
    PNVRAMSequence retval = new PNVRAMSequence();
    GetClient().Call(15,arg_ref,retval);
    return retval;
    }
  public PNVRAMSequence setRawFibreNVRAM_1(RawFibreNVRAM arg_ref) throws java.io.IOException, RPCError
    {
    PNVRAMSequence retval = new PNVRAMSequence();
    GetClient().Call(16,arg_ref,retval);
    return retval;
    }
  /**
   * setRawFlash_1 and getFlashSequence_1 both reply with a PFlashSequence; the second takes an int
   * wrapped in an XDRint.
   */
  public PFlashSequence setRawFlash_1(RawFlash arg_ref) throws java.io.IOException, RPCError
    {
    PFlashSequence retval = new PFlashSequence();
    GetClient().Call(17,arg_ref,retval);
    return retval;
    }
  public PFlashSequence getFlashSequence_1(int arg_ref) throws java.io.IOException, RPCError
    {
    JRPC.XDRint  dummy18 = new JRPC.XDRint ();
    dummy18.value = arg_ref;
    PFlashSequence retval = new PFlashSequence();
    GetClient().Call(18,dummy18,retval);
    return retval;
    }
  public PStatus replaceDevice_1(DeviceReplacementRequest arg_ref) throws java.io.IOException, RPCError
    {
    PStatus retval = new PStatus();
    GetClient().Call(19,arg_ref,retval);
    return retval;
    }
  /**
   * The SecurityUpdate goes out as fixed 128-char fields, so each password array must meet the
   * width rules in its xdr_encode.
   */
  public PStatus setPassword_1(SecurityUpdate arg_ref) throws java.io.IOException, RPCError
    {
    PStatus retval = new PStatus();
    GetClient().Call(20,arg_ref,retval);
    return retval;
    }
  public FOSTATEntryList getFOStatData_1() throws java.io.IOException, RPCError
    {
    JRPC.XDRvoid arg_ref = new JRPC.XDRvoid();
    FOSTATEntryList retval = new FOSTATEntryList();
    GetClient().Call(21,arg_ref,retval);
    return retval;
    }
  /**
   * The two diagnostics procedures take the same DiagnosticsParameter type but return different
   * result lists.
   */
  public LoopbackTestResultList diagnosticsLoopbackTest_1(DiagnosticsParameter arg_ref) throws java.io.IOException, RPCError
    {
    LoopbackTestResultList retval = new LoopbackTestResultList();
    GetClient().Call(22,arg_ref,retval);
    return retval;
    }
  public ReadWriteBufferTestResultList diagnosticsReadWriteBufferTest_1(DiagnosticsParameter arg_ref) throws java.io.IOException, RPCError
    {
    ReadWriteBufferTestResultList retval = new ReadWriteBufferTestResultList();
    GetClient().Call(23,arg_ref,retval);
    return retval;
    }
  public PStatus FOSetCurrentPath_1(CurrentPath arg_ref) throws java.io.IOException, RPCError
    {
    PStatus retval = new PStatus();
    GetClient().Call(24,arg_ref,retval);
    return retval;
    }
  public PStatus refreshConfiguration_1(RefreshConfigurationParams arg_ref) throws java.io.IOException, RPCError
    {
    PStatus retval = new PStatus();
    GetClient().Call(25,arg_ref,retval);
    return retval;
    }
  /**
   * Works like getAdapterPersistenanceList_1 but under procedure 26, with the same null value for
   * an empty list.
   */
  public WWNList getDevicePersistenanceList_1() throws java.io.IOException, RPCError
    {
    JRPC.XDRvoid arg_ref = new JRPC.XDRvoid();
    WWNList retval = new WWNList();
    GetClient().Call(26,arg_ref,retval);
    return retval;
    }
  /**
   * As in deleteAdapterFromPersistenanceList_1, the entire chain linked from the given entry is
   * sent.
   */
  public PStatus deleteDeviceFromPersistenanceList_1(WWNEntry arg_ref) throws java.io.IOException, RPCError
    {
    PStatus retval = new PStatus();
    GetClient().Call(27,arg_ref,retval);
    return retval;
    }
  }
