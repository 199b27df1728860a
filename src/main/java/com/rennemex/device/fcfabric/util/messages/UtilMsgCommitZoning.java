/*
 * Sends extended command 0x0327 with no data and reads a zone status from the reply; getZoneStatus
 * returns it after a successful unpack.
 */
package com.rennemex.device.fcfabric.util.messages;

public class UtilMsgCommitZoning extends UtilMsgConfig
{
  byte zoneStatus=0;// only contains valid info in response
  
  private static final int CZ_STATUS_OFFSET=3;
  private static final int CZ_REQ_DATA_LENGTH=0;
  private static final int CZ_RESP_DATA_LENGTH = 4;
  private static final int CZ_EXT_COMMAND=0x0327;
  
  public UtilMsgCommitZoning(UtilDestination dest, UtilEventListener listener)
  {
    super(dest,listener,CZ_REQ_DATA_LENGTH,CZ_EXT_COMMAND);
  }
  
  public boolean getIsSetCommand(){ return true; }
  public boolean setGetCommand(){ return false; }
  public boolean setSetCommand(){ return true; }
 
  public boolean pack()
  {
    // Only the common fields are packed, because this request carries no data bytes.
    if(!super.pack()) return false;
    return true;
  }

  public boolean unpack()
  {
    if(true!=super.unpack()){
      return false;
    }
    byte[] data = getResponsePayloadData();
    // The reply must be exactly 4 bytes after the extended command, with the status in byte 3. A
    // status of 20 or more fails with status 5.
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
  
  public String toString()
  {
    String s=super.toString();
    s+="UtilMsgCommittZoning";
    return s;
  }

  
}
