/*
 * Carries a notice from a ComAgent to its listeners, holding one of the four type codes below and
 * an optional value. The ComAgent is both the EventObject source and comAgent, so it is never
 * null.
 */
package com.rennemex.device.fcfabric.event;

import com.rennemex.device.fcfabric.ComAgent;

import java.util.EventObject;

/** Used by a ComAgent to provide notification
 * that a specific type of event has occurred.
 */

public class ComAgentEvent extends EventObject {

  public static final int COM_AGENT_FAILED = 1;
  public static final int SML_NOTIFICATION = 2;
  public static final int TRAFFIC = 3;
  public static final int STATUS_CHANGED = 4; 
  protected ComAgent comAgent = null;
  protected int eventType;
  protected Object value;
  
  public ComAgentEvent( ComAgent wrapper, int type, Object theValue  ) {
    super(wrapper);
    comAgent = wrapper; 
    eventType = type;
    value = theValue;
  }

  public ComAgent getComAgent(){
    return(comAgent);
  }
  
  public Object getValue(){
  	return(value);
  }
  
  public int getEventType(){
    return(eventType);
  }
}
