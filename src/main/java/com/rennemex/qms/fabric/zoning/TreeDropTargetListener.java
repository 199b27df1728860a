package com.rennemex.qms.fabric.zoning;

import java.util.Vector;

/**
*  The listener that's notified when a drop has occurred.
**/

public interface TreeDropTargetListener
{
   /**
    * A zone or alias drop arrives as a one-element Vector holding the tagged name.
    */
   void receiveDrop(Vector vector);
}
