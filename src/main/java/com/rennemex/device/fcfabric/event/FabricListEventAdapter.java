package com.rennemex.device.fcfabric.event;

import com.rennemex.device.fcfabric.FabricList;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Hashtable;

/**
 * Proxy for delivering FabricListEvents to clients with arbitrary callback methods.
 * This is used to call arbitrary callback functions in clients on demand rather
 * than having clients implement an interface and requiring the same method name
 * for all callbacks.
 *
 */

public class FabricListEventAdapter implements FabricListEventListener {
  /**
   * The client whose callback methods are called by this adapter.
   */
  protected Object theTarget = null;

  /**
   * The class of the client whose callback methods are called by this adapter.
   */
  protected Class theTargetClass = null;

  /**
   * The fabric list that generates events forwarded to the client.
   */
  protected FabricList eventHandler = null;

  /**
   * Mapping from event_type to Method for invoking the corresponding callback.
   */
  protected Hashtable callbackTable = new Hashtable();

  /**
   * Number of callbacks registered.  The adapter listens to the event source
   * only while this is nonzero.
   */
  protected int listenerCount = 0;

  /**
   * The parameter type list expected in all callback methods.  This is used
   * to obtain a method handle to the callback by calling the Class.getMethod()
   * method.  It defines the parameter list that a callback must have.
   */
  protected static final Class paramClasses[] = {
    FabricListEvent.class  // All FabricListListeners must accept a FabricListEvent only
  };

  /**
   * Create a new FabricListEventAdapter.
   *
   * @param clientHandler The client to which events are delivered.
   *
   * @param eventHandler The FabricList that generates the events.
   */

  public FabricListEventAdapter(Object clientHandler, FabricList eventHandler) {
    // clientHandler must not be null, or getClass() throws NullPointerException. Callbacks are
    // looked up on this runtime class and must be public, with one parameter declared exactly as
    // FabricListEvent.
    this.theTarget = clientHandler;
    theTargetClass = clientHandler.getClass();
    this.eventHandler = eventHandler;
  }

  /**
   * Register a client method as the callback for a particular event_type.
   * This is used by clients to register only interested callback methods for
   * configurable event types.  The method must have a signature matching the
   * paramClasses parameters described above.
   *
   * @param eventType The type of the FabricListEvent to be delivered to this
   * callback.
   *
   * @param callbackName The name of the client method to be called for this
   * event_type.
   *
   * @return 0 on success or -1 on failure.
   */

  public int registerEventHandler(int eventType, String callbackName) {
    Method callbackMethod = null;

    // Look-up the methods in the client
    try {
      // Get the Method handle
      callbackMethod = theTargetClass.getMethod(callbackName, paramClasses);
    } catch (NoSuchMethodException nsme) {
      // A failed lookup returns before anything changes, so the table and the count stay as they
      // were.
      return -1;
    }

    // Remove method from table if already present
    Integer event_type_key = new Integer(eventType);
    // One callback is kept per event type, and a later registration replaces the earlier method.
    boolean replaced = callbackTable.containsKey(event_type_key);
    if (replaced) {
      callbackTable.remove(event_type_key);
    }

    // Register method in table
    callbackTable.put(event_type_key, callbackMethod);

    // Register for callback
    if (listenerCount == 0) {
        // If this is first callback, then register for callback
        eventHandler.addEventListener(this);
    }

    // Increment callback counter
    if (!replaced) {
      listenerCount++;
    }
    // The count rises only when a new type is added, not when an existing type is replaced. The
    // adapter joins the list only when the count goes from zero to one.
    return 0;
  }

  /**
   * Unregister the client callback for the given event type.
   */

  public void unregisterEventHandler(int eventType) {
    // Remove method from table if present
    if (callbackTable.remove(new Integer(eventType)) == null) {
      return;
    }

    // Decrement callback counter
    listenerCount--;

    // The count falls only when a registered type is removed. The adapter leaves
    // the list only when the count lands exactly on zero.
    if (listenerCount == 0) {
        // If no callback is left, then stop listening
        eventHandler.removeEventListener(this);
    }
  }

  /**
   * Relay FabricListEvents from the eventHandler to the client's callback methods.
   *
   * @param evt The FabricListEvent passed to the adapter to be relayed to the
   * client.
   */

  public void receiveEvent(FabricListEvent evt) {
    // Events of unregistered types are dropped silently. Integer keys match by value, so a fresh
    // Integer finds the stored entry.
    try {
      // Get the method corresponding to the event type
      Method callbackMethod = (Method)callbackTable.get(new Integer(evt.getEventType()));

      // If the method is non-null (i.e. registered), then call
      if (callbackMethod != null) {
        // Package argument list
        Object args[] = {evt};

        // Invoke client method
        callbackMethod.invoke(theTarget, args);
      }
    } catch (IllegalAccessException iae) {
        System.err.println(iae);
        iae.printStackTrace();
    } catch (InvocationTargetException ite) {
        // An exception thrown by the callback arrives wrapped here and is printed, not passed back
        // to the caller.
        System.err.println(ite);
        ite.printStackTrace();
    }
  }

}
