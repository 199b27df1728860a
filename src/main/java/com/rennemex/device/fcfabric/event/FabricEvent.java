/*
 * Tells listeners about a change on a Fabric, with a type code and an optional value. Unlike the
 * chassis and archiver events, it has no success flag.
 */
package com.rennemex.device.fcfabric.event;

import com.rennemex.device.fcfabric.Fabric;

import java.util.EventObject;

public class FabricEvent extends EventObject {
	
  public static final int FABRIC_STATUS_CHANGE = 2001;  
  public static final int SWITCH_ADDED = 2002;
  public static final int SWITCH_REMOVED = 2003;
  public static final int LINK_ADDED = 2004;
  public static final int LINK_REMOVED = 2005;
  public static final int LINK_STATUS_CHANGED = 2006;
  public static final int COM_AGENT_SET = 2009;
  public static final int FABRIC_MAPPING_COMPLETE = 2010;
  public static final int FABRIC_MAPPING_NEEDED = 2011;

  
  protected Fabric fabric;
  protected int eventType;
  protected Object value;

  public FabricEvent(Fabric fab, int type, Object theValue) {
    super(fab);
    fabric = fab;
    eventType = type;
    value = theValue;
  }

  public Fabric getFabric(){
    return(fabric);
  }
  
  public Object getValue(){
    return(value);
  }
 
  public int getEventType(){
    return(eventType);
  }

  /**
   * Includes the code, the value and the fabric through string concatenation, so a null value
   * prints as "null".
   */
  public String toString() {
    return(new String("Fabric Event eventType="+eventType+" value="+value+" on fabric="+fabric)); 
  }
}
