/*
 * Base for configuration messages, which are all built with command 0x30 and put a 4-byte extended
 * command ahead of their own data. Pack writes that extended command at the start of the payload,
 * and unpack and getResponsePayloadData check that the reply echoes it. Subclasses see data
 * lengths, offsets and payloads that begin after those 4 bytes.
 */
package com.rennemex.device.fcfabric.util.messages;

public abstract class UtilMsgConfig extends UtilMessage
{
  protected static final int UM_CONFIG_COMMAND= 0x30;
  protected static final int UM_EXT_COMMAND_OFFSET=0;
  protected static final int UM_CONFIG_DATA_OFFSET=4;
  int extCommand;

  public UtilMsgConfig(UtilDestination dest, UtilEventListener listener,int dataLength,
    int extCommand)
  {
    super(dest,UM_CONFIG_COMMAND,listener,dataLength);
    this.extCommand=extCommand;
  }

  public int getExtCommand(){ return extCommand; }
  
  public boolean pack()
  {
    // always call base class
    if(!super.pack()) return false;

    // The overridden offset already points 4 bytes past the payload start, so subtracting 4 places
    // the extended command at the start.
    int offset=getSendPayloadDataOffset()-4;
    encodeInt(extCommand,dataBuffer,offset);

    // recompute the checksum now that the extended command is in place
    encodeAndCalcCheckSum();

    return true;    
  }

  public boolean unpack()
  {
    //Unpack the common field first.
    if (!super.unpack()) return false;
    
    // This reads the raw payload from UtilMessage, because this class's own override strips the
    // extended command.
    byte[] dataBuffer=super.getResponsePayloadData();
    if(null==dataBuffer||dataBuffer.length<4){
      super.setStatus(5);
      return false;
    }
    int extCommand=decodeInt(dataBuffer,UM_EXT_COMMAND_OFFSET);
    if(extCommand!=this.extCommand){
      super.setStatus(5);
      return false;
    }
    
    return true;
  }
  
  void setDataLength(int dataLength)
  {
    super.setDataLength(dataLength+UM_CONFIG_DATA_OFFSET);
  }
  
  public byte[] getResponsePayloadData()
  {
    byte[] dataBuffer=super.getResponsePayloadData();
    if(null==dataBuffer) return null;
    
    int extCommand=decodeInt(dataBuffer,UM_EXT_COMMAND_OFFSET);
    if(extCommand!=this.extCommand){
      super.setStatus(5);
      return null;
    }else{
      // Copies everything after the 4-byte extended command, so a 12-byte raw payload yields 8
      // bytes; a mismatched echo instead sets status 5 and returns null.
      byte[] b=new byte[dataBuffer.length-UM_CONFIG_DATA_OFFSET];
      for(int i=0;i<b.length;i++) b[i]=dataBuffer[i+UM_CONFIG_DATA_OFFSET];
      return b;
    }
  }
  
  public int getSendPayloadDataOffset()
  {
    int dataOffset=super.getSendPayloadDataOffset();
    if(-1!=dataOffset){
      return (dataOffset+UM_CONFIG_DATA_OFFSET);
    }
    return -1;
  }

  public String toString()
  {
    return super.toString()+new String("CONFIG MESSAGE");
  }
}
