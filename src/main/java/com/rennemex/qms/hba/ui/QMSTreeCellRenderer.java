package com.rennemex.qms.hba.ui;

import com.rennemex.qms.hba.Adapter;
import com.rennemex.qms.hba.Device;
import com.rennemex.qms.hba.FibreAdapter;
import com.rennemex.qms.hba.Host;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JTree;
import javax.swing.UIManager;
import javax.swing.tree.TreeCellRenderer;

/**
* QMSTreeCellRenderer
*
*
* QMSTreeCellRenderer is used to draw the QMS Agent tree structure with the
* appropriate icons.
*
* @see QMSTreeNode
*
*/

public class QMSTreeCellRenderer extends JLabel implements TreeCellRenderer
{

   // local colors
   private static Color m_SelectFore = UIManager.getColor("Tree.selectionForeground");
   /**
    * These four colors are read from the UIManager once, when the class loads. A look-and-feel
    * change made after that is not picked up by this renderer.
    */
   private static Color m_SelectBack = UIManager.getColor("Tree.selectionBackground");
   private static Color m_NonSelectFore = UIManager.getColor("Tree.textForeground");
   private static Color m_NonSelectBack = UIManager.getColor("Tree.textBackground");


   /**
   * QMSTreeCellRenderer
   *
   */
   public QMSTreeCellRenderer()
   {
      //
      // turn on opaque.
      //
      setOpaque(true);

   } // QMSTreeCellRenderer()


   /**
   * getTreeCellRendererComponent
   *
   *
   * @param tree the jtree
   *
   * @param value the jtree node.
   *
   * @param selected is the node selected
   *
   * @param expanded is the node expanded
   *
   * @param leaf is the node a leaf
   *
   * @param row which row
   *
   * @param hasFocus does the node have focus
   *
   *
   * @return the jtree cell
   *
   */
   public Component getTreeCellRendererComponent(JTree tree, Object value,
                            boolean selected, boolean expanded,
                            boolean leaf, int row, boolean hasFocus)
   {
      //
      // setting fonts
      //
      setFont(tree.getFont());

      // render selected nodes.
      if( selected )
      {
         // foreground color
         setForeground(m_SelectFore);
         // background color
         setBackground(m_SelectBack);
      }
      else
      {
         // foreground color
         setForeground(m_NonSelectFore);
         // background color
         setBackground(m_NonSelectBack);
      }
      // give me the node
      QMSTreeNode Node = (QMSTreeNode)value;
      // what type of node is it
      switch(Node.getType())
      {
         // host node
      case QMSTreeNode.HOST:
         // if i get a toggle request.
         if( Node.isToggle())
         {
            // check to see if this is a host data or ping request
            if( ((Host)Node.getObject()).isPing())
               Node.setIcon(QMSTreeNode.HOST_PING_ICON);
            else
               Node.setIcon(QMSTreeNode.HOST_ICON);
         }
         else
            // give me the host icon
            Node.setIcon(QMSTreeNode.HOST_ICON);
         // In both branches the icon is written back into the node. A later paint with the toggle
         // off puts the plain host icon back.
         break;

         // adapter node
      case QMSTreeNode.ADAPTER:
         // i got a data request
         if( Node.isToggle() )
            Node.setIcon(QMSTreeNode.ADAP_TOG_ICON);
         else
            // give me the correct adapter status
            renderAdapterStatus(Node);
         // While a toggle is pending, the toggle icon wins over any adapter status. Status only
         // picks the icon when the toggle is off.
         break;

         // disk device node
      case QMSTreeNode.DRIVE_DEVICE:
         // give me the correct drive device status
         renderDeviceStatus(Node);
         // Only disk drive nodes get their icon refreshed on paint. SAF-TE, tape, CD-ROM and LUN
         // nodes keep the icon they were built with, or were last given.
         break;

      // Root, prototype and unknown nodes show whatever icon is already stored on the node.
      default:
         break;

      } // switch

      // set the tree icon
      setIcon(Node.getIcon());
      //
      // set the tree text
      //
      setText(Node.toString());

      //
      // return object for rendering.
      return this;

   } // getTreeCellRendererComponent


   /**
   * renderDeviceStatus
   *
   *
   * @param Node to get device icon
   *
   */
   private void renderDeviceStatus(QMSTreeNode Node)
   {
      // The node's object must be a Device, or this cast throws ClassCastException. From this
      // class it is reached only for DRIVE_DEVICE nodes, and an inactive device of any type gets
      // the inactive disk icon.
      Device dev = (Device)Node.getObject();
      // what is the device's status
      if( dev.isActive() )
         switch(Node.getType())
         {
         case QMSTreeNode.SAFTE_DEVICE:
            Node.setIcon(QMSTreeNode.SAFTE_DEV_ICON);
            break;

         case QMSTreeNode.DRIVE_DEVICE:
            Node.setIcon(QMSTreeNode.DISK_DEV_ICON);
            break;

         case QMSTreeNode.TAPE_DEVICE:
            Node.setIcon(QMSTreeNode.TAPE_DEV_ICON);
            break;

         default:
            break;
         }
      else
         // bad device
         Node.setIcon(QMSTreeNode.DISK_DEV_INACTIVE_ICON);

   } // renderDeviceStatus


   /**
   * renderAdapterStatus
   *
   *
   * @param Node to get adapter icon.
   *
   */
   private void renderAdapterStatus(QMSTreeNode Node)
   {
      // HBA or Fibre
      Adapter adap;
      //
      // give me a local reference to the adapter.
      adap = (Adapter)Node.getObject();
      // check the adapter loop status if it's fibre
      if ((adap instanceof FibreAdapter) && !((FibreAdapter)adap).isLoopUp())
      {
         // the loop is down
         Node.setIcon(QMSTreeNode.ADAP_LOOP_DOWN_ICON);
      }
      else
      {
         // process the rest of the adapter stati
         switch(adap.getStatus())
         {
         // The loop-down check above takes precedence over status. Status 0 is bad, 1 is warning
         // and 2 is good. Any other value, such as -1 or 3, shows the unknown icon.
         case 0: // bad
            Node.setIcon(QMSTreeNode.ADAP_BAD_ICON);
            break;

         case 1: // warning
            Node.setIcon(QMSTreeNode.ADAP_WARN_ICON);
            break;

         case 2: // good
            Node.setIcon(QMSTreeNode.ADAP_GOOD_ICON);
            break;

         default:
            Node.setIcon(QMSTreeNode.ADAP_UNKNOWN_ICON);
            break;
         }
      }
   } // renderAdapterStatus

} // QMSTreeCellRenderer
