/*
 * Turns the beacon on with command 0x14 or off with 0x15, as the constructor flag picks, and sends
 * no data bytes; it reports itself as a set command that is not sent to an unreachable
 * destination.
 */
package com.rennemex.device.fcfabric.util.messages;

public class UtilMsgBeaconSet extends UtilMessage
{
  private final static int BS_REQ_DATA_LENGTH                         = 0;
  private final static int BS_ON_REQ_COMMAND                 = 0x14;
  private final static int BS_OFF_REQ_COMMAND                   = 0x15;
  
  public UtilMsgBeaconSet(UtilDestination dest, UtilEventListener listener,boolean on)
  {
    super(dest,on?BS_ON_REQ_COMMAND:BS_OFF_REQ_COMMAND,listener,BS_REQ_DATA_LENGTH);
  }
  
  public boolean setSetCommand() { return true; }
  public boolean setGetCommand() { return false; }
  public boolean getIsSetCommand() { return true; }
  public boolean sendEvenIfUnreachable() { return false; }
  
  
 

}
