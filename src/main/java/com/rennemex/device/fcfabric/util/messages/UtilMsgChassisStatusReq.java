/*
 * Requests chassis status with command 0x12 and no data, then decodes the reply payload into
 * board, power, fan and per-port fields. The fixed part covers bytes 0 to 15: the first port
 * address (int, bytes 0-3), the port count (byte 4), three status bytes (5-7), the board
 * temperature (int, 8-11) and four fan bytes (12-15). From byte 16 come one GBIC type byte per
 * port, then one 4-byte FC address per port. The getters return the values kept by the last
 * successful unpack.
 */
package com.rennemex.device.fcfabric.util.messages;

public class UtilMsgChassisStatusReq extends UtilMessage
{
  int firstPortAddress;    //(integer)
  byte numberOfPorts;    //(byte)
  byte powerSupplyFailed;
  byte inOrderDeliveryOn;
  byte boardHeatStatus;
  int  boardTemperature;
  byte fan1Installed;
  byte fan2Installed;
  byte fan1Failed;                  //(0=no, 2=yes)
  byte fan2Failed;                  //(0=no, 2=yes)
  byte[] gbicTypes;
  int[] portFcAddress;    //(int)
  
  private final static int CSR_FIRST_PORT_OFFSET                  = 0;
  private final static int CSR_NUMBER_OF_PORTS_OFFSET          = 4;
  private final static int CSR_POWER_SUPPLY_FAILED_OFFSET  = 5;
  private final static int CSR_IN_ORDER_DELIVERY_OFFSET      = 6;
  private final static int CSR_BOARD_HEAT_STATUS__OFFSET      = 7;
  private final static int CSR_BOARD_TEMPATURE_OFFSET          = 8;
  private final static int CSR_FAN1_INSTALLED_OFFSET              = 12;
  private final static int CSR_FAN2_INSTALLED_OFFSET               = 13;
  private final static int CSR_FAN1_FAILED_OFFSET                  = 14;
  private final static int CSR_FAN2_FAILED_OFFSET                 = 15;
  private final static int CSR_GBIC_OFFSET                             = 16;
  private final static int CSR_REQ_DATA_LENGTH                    = 0;
  private final static int CSR_REQ_COMMAND                            = 0x12;
  
  public UtilMsgChassisStatusReq(UtilDestination dest, UtilEventListener listener)
  {
    super(dest,CSR_REQ_COMMAND,listener,CSR_REQ_DATA_LENGTH);
  }
  
  public boolean setSetCommand() { return false; }
  public boolean setGetCommand() 
  { 
    // Sets the command code back to 0x12 before reporting this as a get.
    command=CSR_REQ_COMMAND; 
    return true; 
  }
  public boolean getIsSetCommand() { return false; }

  public boolean unpack()
  {
    //Unpack the common field first.
    if (!super.unpack()) return false;
    byte[] dataBuffer=null;
    if(null!=(dataBuffer=getResponsePayloadData())){
      // A payload shorter than the 16-byte fixed part fails with status 5 before any field is
      // read.
      if(dataBuffer.length<CSR_GBIC_OFFSET){
        super.setStatus(5);
        return false;
      }
      int portCount = dataBuffer[CSR_NUMBER_OF_PORTS_OFFSET];
      // each port carries one gbic type byte and a four byte FC address
      if(portCount<0||dataBuffer.length<(CSR_GBIC_OFFSET+(portCount*5))){
        super.setStatus(5);
        return false;
      }
      // Fields are assigned only after both length checks pass, so a rejected reply leaves the
      // earlier values in place.
      firstPortAddress = decodeInt(dataBuffer, CSR_FIRST_PORT_OFFSET);
      numberOfPorts = dataBuffer[CSR_NUMBER_OF_PORTS_OFFSET];
      powerSupplyFailed = dataBuffer[CSR_POWER_SUPPLY_FAILED_OFFSET];
      inOrderDeliveryOn = dataBuffer[CSR_IN_ORDER_DELIVERY_OFFSET];
      boardHeatStatus = dataBuffer[CSR_BOARD_HEAT_STATUS__OFFSET];
      boardTemperature = decodeInt(dataBuffer,CSR_BOARD_TEMPATURE_OFFSET);
      fan1Installed = dataBuffer[CSR_FAN1_INSTALLED_OFFSET];
      fan2Installed = dataBuffer[CSR_FAN2_INSTALLED_OFFSET];
      // Any nonzero fan-failure byte is stored as 2 and zero is stored as 0, which matches the 0/2
      // scale in the field comments.
      fan1Failed = (dataBuffer[CSR_FAN1_FAILED_OFFSET]==0)?(byte)0:(byte)2;
      fan2Failed = (dataBuffer[CSR_FAN2_FAILED_OFFSET]==0)?(byte)0:(byte)2;

      gbicTypes = new byte[numberOfPorts];
      portFcAddress = new int[numberOfPorts];

      for(int i=0;i<numberOfPorts;i++) {
        gbicTypes[i] =dataBuffer[CSR_GBIC_OFFSET+i];
        // The addresses start right after the n GBIC bytes, so port i reads from byte 16 + n +
        // 4*i.
        portFcAddress[i] =decodeInt(dataBuffer, CSR_GBIC_OFFSET+numberOfPorts+(i*4));
      }
    }else{
      super.setStatus(5);
      return false;
    }
      
    return true;
  }
  public int getFirstPortAddress() { return firstPortAddress; }
  public byte getNumberOfPorts() { return numberOfPorts; }
  public byte getPowerSupplyFailed() { return powerSupplyFailed; }
  public byte getInOrderDeliveryOn() { return inOrderDeliveryOn; }
  public byte getBoardHeatStatus() { return boardHeatStatus; }
  public int  getBoardTemperature() { return boardTemperature; }
  public byte getFan1Installed() { return fan1Installed; }
  public byte getFan2Installed() { return fan2Installed; }
  public byte getFan1Failed() { return fan1Failed; }
  public byte getFan2Failed() { return fan2Failed; }
  public byte getGbicTypes(int portIndex) { return gbicTypes[portIndex]; }
  public int getPortFcAddress(int portIndex) { return portFcAddress[portIndex]; }

  public String toString()
  {
    String str=super.toString();
    str=str + new String("CHASSIS STATUS REQUEST\n"+
      "firstPortAddress = "+Integer.toHexString(firstPortAddress)+"\n"+
      "numberOfPorts = " + numberOfPorts + "\n" +
      "powerSupplyFailed = "+powerSupplyFailed+"\n" +
      "inOrderDeliveryOn = "+inOrderDeliveryOn+"\n" +
      "boardHeatStatus = "+boardHeatStatus+"\n" +
      "boardTemperature = "+boardTemperature+"\n" +
      "fan1Installed = "+fan1Installed+"\n" +
      "fan2Installed = "+fan2Installed+"\n" +
      "fan1Failed = "+fan1Failed+"\n" +
      "fan2Failed = "+fan2Failed+"\n");
    // One line pair is printed per port up to the current count, with each address in hex like
    // firstPortAddress.
    for(int i=0;i<numberOfPorts;i++) {
      str=str + new String("gbicType["+i+"] = "+gbicTypes[i]+"\n"+
	  "portFcAddress["+i+"]="+Integer.toHexString(portFcAddress[i])+"\n");
    }
    return str;
  }
}
