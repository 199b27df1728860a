package com.rennemex.device.fcfabric.util.messages;

import com.rennemex.device.fcfabric.PortStates;

public class UtilMsgAllPortsStates extends UtilMsgConfig
{
  int numberOfPorts;
  
  PortStates[] portStates;
  
  private final static int GAP_NUMBER_OF_PORTS_OFFSET = 0;  
  private final static int GAP_DATA_OFFSET = 4;

  private final static int GAP_REQ_DATA_LENGTH = 0;
  private final static int GAP_EXT_COMMAND = 0x50;
  
  public UtilMsgAllPortsStates(UtilDestination dest, UtilEventListener listener)
  {
    super(dest,listener,GAP_REQ_DATA_LENGTH, GAP_EXT_COMMAND);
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
    int i;
    
    //Unpack the common field first.
    if (!super.unpack()) return false;
    
    byte dataBuffer[];
    if(null==(dataBuffer=getResponsePayloadData())||(dataBuffer.length<=0)){
      super.setStatus(5);
      return false;
    }
    /* The fields do not arrive in structures: each field is one
     * byte per port, and the field for all ports arrives back to
     * back before the next field follows. The syntax is:
     * n xxxxxxxx where n is the number of ports and each xxxxxxxx
     * field block is n bytes long.
     */ 
    numberOfPorts=dataBuffer[GAP_NUMBER_OF_PORTS_OFFSET];
    
    // Port count must be a multiple of 8 and the buffer must hold 7 field blocks
    if( (0!=(numberOfPorts%8))||(dataBuffer.length!=(GAP_DATA_OFFSET+numberOfPorts*7))){
      numberOfPorts=0;
      super.setStatus(5);
      return false;
    }
    
    // A count of 0 passes the checks when the payload is exactly 4 bytes, and it yields an empty
    // array. A count byte above 127 reads as negative and can never match the length.
    portStates = new PortStates[numberOfPorts];
    
    for( i=0;i<numberOfPorts;i++) 
    {
      portStates[i] = new PortStates();
      // Field block k starts at 4+k*numberOfPorts. With 16 ports the payload is exactly 4+16*7=116
      // bytes, and port 3's logged-in byte (block 4) is at 4+64+3=71.
      portStates[i].setActiveAdminState(dataBuffer[GAP_DATA_OFFSET+(0*numberOfPorts)+i]);
      portStates[i].setPendingAdminState(dataBuffer[GAP_DATA_OFFSET+(1*numberOfPorts)+i]);
      portStates[i].setOperationalAdminState(dataBuffer[GAP_DATA_OFFSET+(2*numberOfPorts)+i]);
      portStates[i].setPortType(dataBuffer[GAP_DATA_OFFSET+(3*numberOfPorts)+i]);
      portStates[i].setLoggedIn(dataBuffer[GAP_DATA_OFFSET+(4*numberOfPorts)+i]);
      portStates[i].setAlDisabled(dataBuffer[GAP_DATA_OFFSET+(5*numberOfPorts)+i]);
      portStates[i].setMfsMode(dataBuffer[GAP_DATA_OFFSET+(6*numberOfPorts)+i]);
    }
    return true;
  }
  
  public int getNumberOfPorts() { return numberOfPorts; }

  /**
   * Returns null for an index outside 0..numberOfPorts-1. This covers every index before unpack
   * has run, because numberOfPorts is 0 then.
   */
  public PortStates getPortState(int index)
  {
    PortStates ps=null;
   
    if( (index >=0) && (index < numberOfPorts)) ps=portStates[index];
    return ps;
  }
  
  public String toString()
  {
    String str = super.toString();
    
    str = str + new String("GET ALL PORTS STATES\n"+"numberOfPorts = " +
			numberOfPorts +"\n");
     
    for(int i=0;i<numberOfPorts;i++) {
      str = str + new String("Port "+i+"=");
      str = str + portStates[i].toString();
    }
      
    str = str+"\n";
    return str;
  }
}
