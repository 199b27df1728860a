/*
 * Sends command 0x16 with no data and reads a beacon status from byte 0 of the reply payload;
 * getBeaconStatus returns it after a successful unpack.
 */
package com.rennemex.device.fcfabric.util.messages;

public class UtilMsgBeaconStatusReq extends UtilMessage
{
  int beaconStatus=0;
  private final static int BS_REQ_DATA_LENGTH                         = 0;
  private final static int BS_RESP_DATA_LENGTH                        = 4;
  private final static int BS_BEACON_STATUS_OFFSET                    = 0;
  private final static int BS_REQ_COMMAND                             = 0x16;
  
  public UtilMsgBeaconStatusReq(UtilDestination dest, UtilEventListener listener)
  {
    super(dest,BS_REQ_COMMAND,listener,BS_REQ_DATA_LENGTH);
    
  }
  public boolean setSetCommand() { return false; }
  /**
   * Sets the command code back to 0x16 before reporting this as a get.
   */
  public boolean setGetCommand() 
  { 
    command=0x16;
    return true; 
  }
  public boolean getIsSetCommand() { return false; }
  public boolean sendEvenIfUnreachable() { return false; }
  
  public boolean unpack()
  {
    //Unpack the common field first.
    if (!super.unpack()) return false;
    byte[] dataBuffer=null;
    // A missing payload fails with status 5; otherwise the status is decoded from the first
    // payload byte.
    if(null!=(dataBuffer=getResponsePayloadData())){
        beaconStatus = decodeByte(dataBuffer, BS_BEACON_STATUS_OFFSET);
    }else{
      super.setStatus(5);
      return false;
    }
    
    return true;
  }  
  
  public int getBeaconStatus() { return beaconStatus; }
  
  
}
