package com.rennemex.ui.topology;

import java.util.EventObject;

/**
 * Used to notify when the selection has changed
 */
public class TopologySelectionEvent extends EventObject {
   public static final int UPDATE=1;
   public static final int ADD=2;
   public static final int REMOVE=3;
   private int type;

   /**
    * The type is stored without being checked against UPDATE, ADD or REMOVE.
    */
   public TopologySelectionEvent(int type, Object source) {
      super(source);
      this.type = type;
   }

   public int getType()
   {
       return type;
   }
}
/* end of source file */
