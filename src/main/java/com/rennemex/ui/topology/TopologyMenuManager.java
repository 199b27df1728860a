package com.rennemex.ui.topology;

import javax.swing.JPopupMenu;

/**
 * Interface for objects which implement a get menu for an object
 * function.
 */
public interface TopologyMenuManager {
   /**
    * A null result means there is no menu to show for obj.
    */
   public JPopupMenu getMenu(Object obj);
}
/* end of source file */
