/*
 * Paints each host-comparison tree row with one reused opaque label, treating every row value as a
 * QMSTreeNode. A selected row uses the look-and-feel selection colours. An unselected row uses the
 * node's change colour as background, and a delete colour as foreground when
 * CompareHostChangeStatus marks the node deleted. Icon and text come from the node in every case.
 */
package com.rennemex.qms.hba.ui;

import com.rennemex.qms.hba.CompareHostChangeStatus;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JTree;
import javax.swing.UIManager;
import javax.swing.tree.TreeCellRenderer;

public class QMSCompareHostCellRenderer extends JLabel implements TreeCellRenderer
{
   /**
    * These are read once when the class loads, so a later look-and-feel change does not reach
    * them.
    */
   private static Color m_SelectFore = UIManager.getColor("Tree.selectionForeground");
   private static Color m_SelectBack = UIManager.getColor("Tree.selectionBackground");
   private static Color m_NonSelectFore  = UIManager.getColor("Tree.textForeground");
   private static Color m_NonSelectBack = UIManager.getColor("Tree.textBackground");
 
   public QMSCompareHostCellRenderer()
   {
      super();

      // Without opacity a JLabel does not paint its background, so the selection and change
      // colours would not show.
      setOpaque(true);
   }
   public Component getTreeCellRendererComponent(JTree tree, Object value, boolean selected, boolean expanded, boolean leaf, int row, boolean hasFocus)
   {
      // Lookup the font and pull out the value.
      setFont(tree.getFont());
      // Any value that is not a QMSTreeNode throws ClassCastException here.
      QMSTreeNode hNode = (QMSTreeNode)value;
      
      if (selected)
      {
         setForeground(m_SelectFore);
         setBackground(m_SelectBack);
      }
      else
      {
         if (CompareHostChangeStatus.isDelete(hNode))
         {
            setForeground(CompareHostChangeStatus.DELETE_FOREGROUND_COLOR);
         }
         else
         {
            setForeground(m_NonSelectFore);
         }
         
         setBackground(hNode.getChangeColor());
      }

      // Set icon.
      setIcon(hNode.getIcon());

      // Set the value.
      setText(hNode.toString());

      // The same label is returned for every row, which is why colours, icon and text are set
      // again on each call.
      return this;
   }
}
