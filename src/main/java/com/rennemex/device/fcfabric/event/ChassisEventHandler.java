/*
 * Keeps the listeners of one chassis and delivers events to them on the caller's thread. Adding
 * and removing listeners lock the handler, and fireChassisEvent takes the same lock only to copy
 * the list.
 */
package com.rennemex.device.fcfabric.event;

import com.rennemex.device.fcfabric.Chassis;

import java.util.Vector;

public class ChassisEventHandler{
  protected Vector listeners = null;
  protected Chassis theSwitch = null;
  /**
   * Creates a new <code>ChassisEventHandler</code> instance.
   *
   */
  public ChassisEventHandler(Chassis sw) {
    super();
    listeners = new Vector();
    theSwitch = sw;
  }
  public synchronized void addChassisEventListener( ChassisEventListener theListener ) {
    // contains compares with equals, so adding the same listener twice keeps one entry, and that
    // listener gets each event once.
    if ( ! listeners.contains(theListener) )
      listeners.addElement(theListener);
  }
  
  public synchronized void removeChassisEventListener( ChassisEventListener theListener ) {
    if ( listeners.contains(theListener) )
      listeners.removeElement(theListener);
  }
  
  public void fireChassisEvent( int eventType, Object value, boolean successful ) { 
    ChassisEvent theEvent = new ChassisEvent(theSwitch, eventType, value, successful);
    Vector listenerClone;
    synchronized( this ) { 
      // Because the loop runs over a copy, a listener may add or remove listeners during delivery;
      // the change applies from the next fire. A listener that throws stops delivery to the
      // listeners after it.
      listenerClone = (Vector)listeners.clone(); 
    }
    int listenerCount = listenerClone.size();
    for ( int index = 0; index < listenerCount; ++index ) {
      ChassisEventListener theListener = (ChassisEventListener)listenerClone.elementAt(index);
      theListener.receiveEvent(theEvent);
    }
  }
}
