package com.rennemex.device.fcfabric.event;

import com.rennemex.device.fcfabric.Chassis;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Hashtable;

/**
 * For this class of interest, handling of the event will occur in a specific method in the class.
 *
 **/


public class ChassisEventAdapter implements 
ChassisEventListener
{
  /**
   * Routes chassis events to public methods on a target object by name, one method per event code.
   */
  protected Object theTarget = null;          // the event handling object
  protected ChassisEventHandler eventHandler = null;
  protected Class theTargetClass = null;      // the class instance
  protected Hashtable callbackTable = new Hashtable();
  protected int listenerCount = 0;

  /**
   * Leaves the target, target class and handler null, so registerEventHandler needs the
   * two-argument constructor.
   */
  public ChassisEventAdapter() {
    super();
  }

  public ChassisEventAdapter( Object theclass, Chassis sw ) {
    theTarget = theclass;                     // hold the target class
    theTargetClass = theclass.getClass();     // get the Class
    eventHandler = sw.getEventHandler();
  }

  /** Returns 0 if ok and an non-zero error code if not 
    */
  public int registerEventHandler(int eventType, String nameOfMethod ) {
    Method callbackMethod = null;
    try {
      // getMethod finds only public methods, so the callback must be public and take exactly one
      // ChassisEvent.
      callbackMethod = theTargetClass.getMethod(nameOfMethod, paramClasses);
    }
    catch( NoSuchMethodException e ){
      return(-1);
    }
    Integer key = new Integer(eventType);
    // Registering a code again replaces its earlier callback and leaves the count as it is.
    if (callbackTable.containsKey(key)) {
      callbackTable.put(key, callbackMethod);
      return(0);
    }
    callbackTable.put(key, callbackMethod);
    // The adapter joins the chassis handler on the first registration only.
    if (listenerCount == 0) {
      eventHandler.addChassisEventListener(this);
    }
    ++listenerCount;
    return(0);
  }
  
  public void unregisterEventHandler(int eventType ){
    if (callbackTable.remove(new Integer(eventType)) == null)
      return;
    --listenerCount;
    // The adapter leaves the handler once the count returns to zero.
    if (listenerCount == 0) {
      eventHandler.removeChassisEventListener(this);
    }
  }

  /**
   * If ChassisEvent cannot be loaded, classForName turns that into NoClassDefFoundError when this
   * class is initialised.
   */
  protected static final Class[] paramClasses = {classForName("com.rennemex.device.fcfabric.event.ChassisEvent")};
  
  public void receiveEvent( ChassisEvent theEvent ){
    try {
      Method theMeth = (Method)callbackTable.get(new Integer(theEvent.getEventType()));
      // Events whose code has no registered callback are ignored.
      if( theMeth != null) {
        Object[] args = {theEvent};
        // Exceptions thrown by the callback are printed here and never reach the thread that fired
        // the event.
        theMeth.invoke(theTarget, args);
      }
    }
    catch ( IllegalAccessException e ) { System.err.println(e); e.printStackTrace(); }
    catch ( InvocationTargetException e ) { System.err.println(e); e.printStackTrace(); }
  }
  
  static Class classForName(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }
  
}
