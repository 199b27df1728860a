/*
 * Base class for TreeTableModel implementations. It holds the root, answers isLeaf and
 * getIndexOfChild through the subclass's getChildCount and getChild, and stores tree model
 * listeners. The methods for editing values and columns do nothing by default. A subclass that
 * returns TreeTableModel.class for its tree column gets that column reported as editable, which
 * JTreeTable needs so that clicks reach the tree.
 */
package com.rennemex.ui.tools.treetable;

import javax.swing.event.EventListenerList;
import javax.swing.event.TreeModelListener;
import javax.swing.tree.TreePath;

/**
 * Tree model plumbing for a TreeTableModel: the root, child index lookup and listeners. The
 * subclass supplies the children and the column values. Only the tree column is editable (so
 * its clicks reach the tree).
 */
public abstract class AbstractTreeTableModel implements TreeTableModel
{
   protected Object root;
   protected EventListenerList listenerList = new EventListenerList();

   public AbstractTreeTableModel(Object root)
   {
      this.root = root;
   }

   public Object getRoot()
   {
      return root;
   }

   public boolean isLeaf(Object node)
   {
      // A node with no children counts as a leaf, so an empty container is also drawn as a leaf.
      return getChildCount(node) == 0;
   }

   /**
    * Edits made through the tree are ignored.
    */
   public void valueForPathChanged(TreePath path, Object newValue)
   {
   }

   public int getIndexOfChild(Object parent, Object child)
   {
      // This is a linear search with equals that calls getChild for each index; it returns -1 when
      // the child is not found.
      for (int i = 0; i < getChildCount(parent); i++)
      {
         if (getChild(parent, i).equals(child))
            return i;
      }
      return -1;
   }

   public void addTreeModelListener(TreeModelListener l)
   {
      listenerList.add(TreeModelListener.class, l);
   }

   public void removeTreeModelListener(TreeModelListener l)
   {
      listenerList.remove(TreeModelListener.class, l);
   }

   public Class getColumnClass(int column)
   {
      return Object.class;
   }

   public boolean isCellEditable(Object node, int column)
   {
      // With the default Object class, no column is editable until a subclass reports
      // TreeTableModel.class for a column.
      return getColumnClass(column) == TreeTableModel.class;
   }

   /**
    * Cell edits are ignored unless a subclass overrides this.
    */
   public void setValueAt(Object value, Object node, int column)
   {
   }
}
