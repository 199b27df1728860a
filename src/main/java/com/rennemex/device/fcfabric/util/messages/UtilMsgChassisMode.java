/*
 * Carries the chassis mode in three forms, chosen by the extended command: a get of the
 * operational mode (0x20, the constructor default), a get of the admin mode (0x21) and a set of
 * the admin mode (0x24). The setter methods switch the extended command and data length. Pack
 * writes the mode byte only for a set, and unpack expects a 4-byte reply for either get and an
 * empty one for a set.
 */
package com.rennemex.device.fcfabric.util.messages;

public class UtilMsgChassisMode extends UtilMsgConfig
{
  byte    chassisMode;

  private static final int CTR_CHASSIS_MODE_OFFSET               = 0;
  private static final int CTR_REQ_DATA_LENGTH                   = 0;
  private static final int CTR_SET_DATA_LENGTH                   = 4;
  private static final int CTR_REQ_OPERATIONAL_EXT_COMMAND          = 0x20;
  private static final int CTR_SET_ADMIN_EXT_COMMAND              = 0x24;
  private static final int CTR_REQ_ADMIN_EXT_COMMAND              = 0x21;

  public UtilMsgChassisMode(UtilDestination dest, UtilEventListener listener)
  {
    super(dest,listener,CTR_REQ_DATA_LENGTH,CTR_REQ_OPERATIONAL_EXT_COMMAND);
  }
  
  public boolean setSetCommand() 
  {
    extCommand = CTR_SET_ADMIN_EXT_COMMAND;
    // This setDataLength is UtilMsgConfig's, which adds 4 bytes for the extended command, so a set
    // carries 8 payload bytes in all.
    this.setDataLength(CTR_SET_DATA_LENGTH);
    return true;
  }
  public boolean setGetCommand() 
  { 
    extCommand=CTR_REQ_OPERATIONAL_EXT_COMMAND;
    setDataLength(CTR_REQ_DATA_LENGTH);
    
    return true;
  }
  
  public boolean setGetAdmin()
  {
    extCommand=CTR_REQ_ADMIN_EXT_COMMAND;
    setDataLength(CTR_REQ_DATA_LENGTH);
    return true;
  }
  
  public boolean getIsSetCommand() 
  {
    if(extCommand==CTR_SET_ADMIN_EXT_COMMAND) return true;
    else return false;
  }
  
  public boolean isAdmin()
  {
    if((extCommand==CTR_SET_ADMIN_EXT_COMMAND)||
       (extCommand==CTR_REQ_ADMIN_EXT_COMMAND))
       return true;
    else return false;
  }
  public boolean pack()
  {
    // A zero extended command is refused. The length is then set again from the extended command,
    // so it matches the command even when extCommand was changed without a setter.
    if (0==this.extCommand) return false;
    // Only fields for set
    if(extCommand==CTR_SET_ADMIN_EXT_COMMAND)
        setDataLength(CTR_SET_DATA_LENGTH);
    else setDataLength(CTR_REQ_DATA_LENGTH);
    
    //Pack the common fields first.
    if (!super.pack()) return false;

    //Fill in fields unique to this message beyond the common fields.
    int offset=getSendPayloadDataOffset();
    // only fields for set
    if(extCommand==CTR_SET_ADMIN_EXT_COMMAND){
      // The mode byte goes in the first byte after the extended command, and the checksum is
      // recomputed afterwards so it covers that byte.
      dataBuffer[offset]=this.chassisMode;
    }
    encodeAndCalcCheckSum();
    return true;
  }

  public boolean unpack()
  {
    //Unpack the common field first.
    if (!super.unpack()) return false;
    
    byte[] dataBuffer=getResponsePayloadData();
    
    if(!getIsSetCommand()) //Checking length for Get only.
    {
      if(null==dataBuffer){
        super.setStatus(5);
        return false;
      }
      // A get reply must hold exactly 4 bytes after the extended command; the mode is byte 0 and
      // the other three bytes are ignored.
      if(dataBuffer.length==CTR_SET_DATA_LENGTH){
        this.chassisMode = dataBuffer[CTR_CHASSIS_MODE_OFFSET];
      }else{
        super.setStatus(5);
        return false;
      }
    }else{
      // If we are here check for zero length.
      if (dataBuffer.length != 0){
        super.setStatus(5);
        return false;
      }
    }//if(!getIsSetCommand())
        
    return true;
  }

  public byte getChassisMode() 
  { 
    return(chassisMode); 
  }

  public void setChassisMode(byte val)
  {
    chassisMode = val;
  }
  public String toString()
  {
    String cmdStr;
    if (extCommand == CTR_SET_ADMIN_EXT_COMMAND) 
      cmdStr = "SET";
    else
      cmdStr = "GET";

    String str = super.toString();
    
    str = str + new String(cmdStr+" CHASSIS MODE\n"+"ChassisMode= " + chassisMode + "\n");

    return str;
  }
}
