/*
 * Sends a get-only system configuration request built on the parent message class with extended
 * command 516, then parses the response payload into an uptime integer and three 64-byte strings.
 * The getters return defaults until unpack succeeds.
 */
package com.rennemex.device.fcfabric.util.messages;

public class UtilMsgSysCfgReq extends UtilMsgConfig {
  int sysUpTime;

  // These are fixed length (64 bytes) Strings.
  String sysDesc;
  String sysObjID;
  String connUnitSN;

  // Sysconfig data field offsets - to be used with the unpack method
  private static final int SCR_SYS_UP_TIME_OFFSET = 0;
  /**
   * Each string field starts 64 bytes after the previous one (4, 68, 132), following the 4-byte
   * uptime at offset 0.
   */
  private static final int SCR_SYS_DESC_OFFSET = 4;
  private static final int SCR_SYS_OBJ_ID_OFFSET = 68;
  private static final int SCR_CONN_UNIT_SN_OFFSET = 132;
  private static final int SCR_REQ_DATA_LENGTH = 0;
  private static final int SCR_EXT_COMMAND = 516;

  public UtilMsgSysCfgReq(UtilDestination destination,
                          UtilEventListener eventListener) {
    super(destination, eventListener, 0, SCR_EXT_COMMAND);
  }

  // Only get command
  public boolean setSetCommand() {
    // Returning false refuses a switch to a set operation, so the message stays a get.
    return false;
  }

  // Only get command
  public boolean setGetCommand() {
    return true;
  }

  // Only get command
  public boolean getIsSetCommand() {
    return false;
  }

  public boolean unpack() {
    // If base unpacking fails, the fields keep their previous values.
    if (!super.unpack()) {
      return false;
    }

    byte[] data = getResponsePayloadData();
    // The payload must be exactly 196 bytes (132 + 64), the end of the last string; null or any
    // other length sets status 105.
    if ((data == null) || (data.length != (SCR_CONN_UNIT_SN_OFFSET + 64))) {
      setStatus(105);
      return false;
    }

    sysUpTime = decodeInt(data, SCR_SYS_UP_TIME_OFFSET);
    sysDesc = decodeString(data, SCR_SYS_DESC_OFFSET, 64);
    sysObjID = decodeString(data, SCR_SYS_OBJ_ID_OFFSET, 64);
    connUnitSN = decodeString(data, SCR_CONN_UNIT_SN_OFFSET, 64);

    return true;
  }

  /**
   * Get sysUpTime
   */
  public int getSysUpTime() {
    return sysUpTime;
  }

  /**
   * Get sysDesc
   */
  public String getSysDesc() {
    return sysDesc;
  }

  /**
   * Get sysObjID
   */
  public String getSysObjID() {
    return sysObjID;
  }

  /**
   * Get connUnitSN
   */
  public String getConnUnitSN() {
    return connUnitSN;
  }
}
