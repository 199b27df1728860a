/*
 * Builds a config request with extended command 0x70 and no data bytes, and on reply copies a
 * table of per-port speed bytes out of the payload. After UtilMsgConfig strips the extended
 * command, byte 0 of the payload is the port count and the speed bytes start at byte 4, one per
 * port. Unpack must succeed before the getters return data.
 */
package com.rennemex.device.fcfabric.util.messages;

public class UtilMsgAllPortSpeedsReq extends UtilMsgConfig
{
  byte numberOfPorts;

  byte[] portSpeeds = null;
  
  private final static int GPS_NUMBER_OF_PORTS_OFFSET = 0;
  private final static int GPS_PORT_SPEEDS_OFFSET = 4; 
  private final static int GPS_EXT_COMMAND = 0x70;
  private final static int  GPS_REQ_DATA_LENGTH = 0;

  public UtilMsgAllPortSpeedsReq(UtilDestination dest,UtilEventListener listener)
  {
    super(dest,listener,GPS_REQ_DATA_LENGTH,GPS_EXT_COMMAND);
  }

  public boolean setSetCommand() { return false; }
  public boolean setGetCommand() { return true; }
  public boolean getIsSetCommand() { return false; }

  public boolean pack()
  {
    //Pack the common fields first.
    if (!super.pack()) return false;

    return true;
  }

  public boolean unpack()
  {
    //Unpack the common field first.
    if (!super.unpack()) return false;

    byte dataBuffer[];
    
    if(null==(dataBuffer=getResponsePayloadData())||(dataBuffer.length<=0)){
      super.setStatus(5);
      return false;
    }
    
    numberOfPorts=dataBuffer[GPS_NUMBER_OF_PORTS_OFFSET];
    
    // A negative count fails with status 5, and so does a payload too short for the table; for
    // example, 8 ports need at least 4 + 8 = 12 bytes.
    if((numberOfPorts<0)||(dataBuffer.length<(GPS_PORT_SPEEDS_OFFSET+numberOfPorts))){
      super.setStatus(5);
      return false;
    }
    
    portSpeeds = new byte[numberOfPorts];
    for(int i = 0;i<numberOfPorts;i++) {
      portSpeeds[i]=dataBuffer[GPS_PORT_SPEEDS_OFFSET+i];
    }
    
    return true;
  }
  
  public int getNumberOfPorts() { return (int)numberOfPorts; } 

  /**
   * Returns the stored speed byte widened to int. Returns -1 when unpack has not filled the table
   * or the index lies outside 0 to count-1.
   */
  public int getPortSpeed(int portNumber) 
  {
    if(portSpeeds != null) {
      if( (portNumber < 0) || (portNumber >= portSpeeds.length) ) return -1;
    }   
    else return -1;
    
    return portSpeeds[portNumber]; 
  }
  
  public byte[] getPortSpeedArrayCopy()
  {
    byte b[] = new byte[portSpeeds.length];
    System.arraycopy(portSpeeds,0,b,0,portSpeeds.length);
    return b;
  }

  public String toString()
  {
    String str = super.toString();
    str = str + new String("GET ALL PORT SPEEDS\n"+"numberOfPorts = " +
    			numberOfPorts  + "\n");
    str = str + new String("Speeds = ");
    for(int i = 0;(portSpeeds != null) && (i<portSpeeds.length);i++) {
      str = str + new String(portSpeeds[i] + ",");
    }
    str = str+"\n";
    return str;
  }
}
