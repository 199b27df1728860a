package com.rennemex.ui.topology;

import java.util.Vector;

/**
 * Holds the selected objects and notifies TopologySelectionListeners. getSelection() is defined
 * only when getCount() is 1, so check the count first. TopologyUI's mouse handling uses
 * isSelected, addSelection, removeSelection, setSelection and clearSelection.
 */
public interface TopologySelectionModel {

   /**
    * Register a TopologySelectionListener for change notification.
    */
   public void addSelectionListener(TopologySelectionListener listener);

   /**
    * Remove a registered TopologySelectionListener.
    */
   public void removeSelectionListener(TopologySelectionListener listener);

   /**
    * Returns the number of selected objects.
    * @return number of selected objects.
    */
   public int getCount();

   /**
    * Is the specified object selected?
    * @return if the specified object is selected.
    */
   public boolean isSelected(Object obj);

   /**
    * Return the seleceted object if only one object is selected.
    * If no or multiple objects are selected, attempting to return a
    * scalar value will produce an exception.
    * @return selected object
    */
   public Object getSelection();

   /**
    * Return the list of selected objects.
    * @return list of selected objects.
    */
   public Vector getSelectionList();

   /**
    * Set the current selection to the specified object.
    * @param the object to be selected
    */
   public void setSelection(Object obj);

   /**
    * Set the current selection to the specified object list.
    * @param the object list to be selected
    */
   public void setSelectionList(Vector objList);

   /**
    * Add the specified object to the current selection.
    * @param the object to be selected
    */
   public void addSelection(Object obj);

   /**
    * Add the specified object list to the current selection.
    * @param the object list to be selected
    */
   public void addSelectionList(Vector objList);
   
   /**
    * Remove the specified object from the current selection.
    * @param the object to be removed from the selection
    */
   public void removeSelection(Object obj);

   /**
    * Remove the specified object list from the current selection.
    * @param the object list to be removed from the selection
    */
   public void removeSelectionList(Vector objList);

   /**
    * Clear the current selection
    */
   public void clearSelection();
}
/* end of source file */
