/*
 * Sends extended command 0x0316 with a 4-byte data block whose first byte is the clear flag (0
 * clears all, 1 inactive, 2 active, per the public constants), and checks the zone status in the
 * reply.
 */
package com.rennemex.device.fcfabric.util.messages;

public class UtilMsgClearZoning extends UtilMsgConfig
{
  private byte zoneStatus = 0;
  private byte clearFlag = 0;

  private static final int CZ_CLEAR_INACTIVE_ONLY_OFFSET =0;
  private static final int CZ_STATUS_OFFSET =3;
  private static final int CZ_REQ_DATA_LENGTH = 4;
  private static final int CZ_RESP_DATA_LENGTH = 4;
  private static final int CZ_EXT_COMMAND = 0x0316;
  
  public static final byte CZ_FLAG_CLEAR_ALL  =0;
  public static final byte CZ_FLAG_CLEAR_INACTIVE=1;
  public static final byte CZ_FLAG_CLEAR_ACTIVE=2;
  
  public UtilMsgClearZoning(UtilDestination dest, UtilEventListener listener,
    byte clearFlag)
  {
    super(dest,listener,CZ_REQ_DATA_LENGTH,CZ_EXT_COMMAND);
    this.clearFlag=clearFlag;
  }
  
  public boolean getIsSetCommand(){ return true; }
  public boolean setGetCommand(){ return false; }
  public boolean setSetCommand(){ return true; }
  
  public boolean pack()
  {
    if(!super.pack()) return false;
    
    int offset=getSendPayloadDataOffset();
    
    // The offset already points past the extended command, and the checksum is recomputed after
    // the flag is written.
    dataBuffer[offset+CZ_CLEAR_INACTIVE_ONLY_OFFSET]=clearFlag;

    encodeAndCalcCheckSum();
    return true;
    
  }

  public boolean unpack()
  {
    if(true!=super.unpack()){
      return false;
    }
    byte[] data = getResponsePayloadData();
    // The reply must hold exactly 4 bytes after the extended command. The status is byte 3, and a
    // value of 20 or more fails with status 5.
    if( (data == null) || (data.length != CZ_RESP_DATA_LENGTH) )
    {
      super.setStatus(5);
      return false;
    }
    zoneStatus = data[CZ_STATUS_OFFSET];
    if(zoneStatus>=20){
      super.setStatus(5);
      return false;
    }
    return true;
  }
  
  public byte getZoneStatus(){ return zoneStatus; }
  public byte getClearFlag(){ return clearFlag; }
  
  public String toString()
  {
    String s=super.toString();
    s=s+"Clear zoning flag="+clearFlag;
    return s;
  }
  
}
