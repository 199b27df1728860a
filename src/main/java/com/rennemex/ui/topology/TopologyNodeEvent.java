package com.rennemex.ui.topology;

import java.util.EventObject;

/**
 * Used to notify when the state of a TopologyNode has changed.  This is used to
 * force a repaint on the Topology.
 */
public class TopologyNodeEvent extends EventObject {
   
   /** extra message about the node event */
   String message;
   
   /**
    * Construct a new TopologyNodeEvent from the source object.
    */
   public TopologyNodeEvent( Object source )
   {
      // EventObject rejects a null source with IllegalArgumentException, so toString can call
      // source.toString().
      super(source);
      // An empty message stops toString from printing "null" after the source.
      this.message = "";
   }
   
   /**
    * Construct a new TopologyNodeEvent from the source object and a message.
    */
   public TopologyNodeEvent( Object source, String message )
   {
      super(source);
      // A null message is stored as given and prints as "null" in toString.
      this.message = message;
   }
      
   /**
    * Return a string representation of the event.
    */
   public String toString()
   {
      return "TopologyNodeEvent ("+source.toString()+") "+message;
   }
}
/* end of source file */
