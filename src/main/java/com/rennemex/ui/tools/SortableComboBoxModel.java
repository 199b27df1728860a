/*
 * Sorts a combo box model's items in place and keeps the same item selected.
 */
package com.rennemex.ui.tools;

import java.util.Arrays;
import java.util.Comparator;

import javax.swing.DefaultComboBoxModel;

/**
 * A combo box model that can put its items in order; the selected item stays selected.
 */
public class SortableComboBoxModel extends DefaultComboBoxModel
{
   /** Sorts by the items' natural order. */
   public void sort()
   {
      // With a null comparator, Arrays.sort uses natural order, so every item must be Comparable
      // to the others.
      sort(null);
   }

   public void sort(Comparator c)
   {
      Object selected = getSelectedItem();
      Object[] items = new Object[getSize()];
      for (int i = 0; i < items.length; i++)
         items[i] = getElementAt(i);
      Arrays.sort(items, c);
      removeAllElements();
      for (int i = 0; i < items.length; i++)
         addElement(items[i]);
      // removeAllElements clears the selection, so the item saved earlier is selected again here.
      setSelectedItem(selected);
   }
}
