package com.rennemex.qms.hba.ui;

import com.rennemex.SkinConstants;
import com.rennemex.util.Trace;

import java.awt.Color;

import javax.swing.Icon;
import javax.swing.tree.DefaultMutableTreeNode;

/**
* QMSTreeNode
*
*
* QMSTreeNode is a node of the QMS Agent device selection tree, carrying
* its object type, icon, tool tip and the object it represents.
*
* @see QMSTreeCellRenderer
*
*/

public class QMSTreeNode extends DefaultMutableTreeNode
{

   // tree icons
   public static final Icon ROOT_ICON = SkinConstants.EARTH_IMAGE;
   public static final Icon HOST_ICON = SkinConstants.HOST_IMAGE;
   public static final Icon HOST_PING_ICON = SkinConstants.HOST_PING_IMAGE;
   /**
    * The tree renderer overwrites this icon on each paint with one matching the adapter status or
    * toggle.
    */
   public static final Icon ADAP_GOOD_ICON = SkinConstants.ADAPTER_GOOD_IMAGE;
   public static final Icon ADAP_BAD_ICON = SkinConstants.ADAOTER_BAD_IMAGE;
   public static final Icon ADAP_WARN_ICON = SkinConstants.ADAPTER_WARN_IMAGE;
   public static final Icon ADAP_UNKNOWN_ICON = SkinConstants.ADAPTER_UNKNOWN_IMAGE;
   public static final Icon ADAP_LOOP_DOWN_ICON = SkinConstants.ADAPTER_LOOP_DOWN_IMAGE;
   public static final Icon ADAP_TOG_ICON = SkinConstants.ADAPTER_TOGGLE_IMAGE;
   public static final Icon SAFTE_DEV_ICON = SkinConstants.SAFTE_DEVICE_IMAGE;
   public static final Icon DISK_DEV_INACTIVE_ICON = SkinConstants.DISK_DEVICE_INACTIVE_IMAGE;
   public static final Icon DISK_DEV_ICON = SkinConstants.DISK_DEVICE_IMAGE;
   // Specials
   public static final Icon TAPE_DEV_ICON = SkinConstants.TAPE_DEVICE_IMAGE;
   public static final Icon CDROM_DEV_ICON = SkinConstants.CDROM_DEVICE_IMAGE;
   public static final Icon LUN_ICON = SkinConstants.LUN_IMAGE;
   // Prototypes
   public static final Icon PROTO_HOST_ICON = SkinConstants.HOST_UNK_IMAGE;
   /**
    * This is the same image as ADAP_UNKNOWN_ICON.
    */
   public static final Icon PROTO_ADAPTER_ICON = SkinConstants.ADAPTER_UNKNOWN_IMAGE;
   public static final Icon PROTO_SAFTE_DEV_ICON = SkinConstants.SAFTE_DEVICE_UNK_IMAGE;
   public static final Icon PROTO_DISK_DEV_ICON = SkinConstants.DISK_DEVICE_UNK_IMAGE;
   // Specials
   public static final Icon PROTO_TAPE_DEV_ICON = SkinConstants.TAPE_DEVICE_UNK_IMAGE;
   public static final Icon PROTO_CDROM_DEV_ICON = SkinConstants.CDROM_DEVICE_UNKNOWN_IMAGE;
   public static final Icon PROTO_LUN_ICON = SkinConstants.LUN_UNK_IMAGE;
   // object types
   public static final int ROOT = 0;
   public static final int HOST = 1;
   public static final int ADAPTER = 2;
   // SAN objects.
   public static final int SAFTE_DEVICE = 3;
   public static final int DRIVE_DEVICE = 4;
   // Specials
   public static final int TAPE_DEVICE = 5;
   public static final int CDROM_DEVICE = 6;
   public static final int LUN = 7;
   // Prototypes
   public static final int PROTO_HOST = 8;
   /**
    * Prototype types 8 to 14 must keep this order, since it matches the order of m_Icons.
    */
   public static final int PROTO_ADAPTER = 9;
   public static final int PROTO_SAFTE_DEVICE = 10;
   public static final int PROTO_DRIVE_DEVICE = 11;
   // Specials
   public static final int PROTO_TAPE_DEVICE = 12;
   public static final int PROTO_CDROM_DEVICE = 13;
   public static final int PROTO_LUN = 14;
   /**
    * UNKNOWN is the only type that is built with no icon.
    */
   public static final int UNKNOWN = 15;

   // local vars
   private int m_iObjectType = 0;
   private Icon m_Icon = null ;
   private Object m_Obj = null;
   /**
    * The tree renderer reads this flag. On a host node it selects the ping icon when the host is
    * pinging; on an adapter node it selects the toggle icon.
    */
   private boolean m_IsToggle = false;
   private String m_ToolTipString = null;
   /**
    * This color is only stored and returned here.
    */
   private Color m_ChangeColor = null;

   // local convenience list for quick icon lookup
   static final Icon [] m_Icons = {PROTO_HOST_ICON, PROTO_ADAPTER_ICON,
                           PROTO_SAFTE_DEV_ICON, PROTO_DISK_DEV_ICON,
                           PROTO_TAPE_DEV_ICON, PROTO_CDROM_DEV_ICON,
                           PROTO_LUN_ICON};


   /**
   * QMSTreeNode
   *
   *
   * QMSTreeNode constructor
   *
   */
   public QMSTreeNode(Object UserObj, int Type, Object Obj)
   {
      // Set the user object
      super(UserObj);

      Trace.traceAt(600, "in QMSTreeNode");

      // no default tool tip
      m_ToolTipString = null;


      // determine the Object by type
      m_iObjectType = Type;
      // set the object
      m_Obj = Obj ;

      // determine the icon to use
      switch( m_iObjectType )
      {
         // root node.
      case ROOT:
         m_Icon = ROOT_ICON;
         break;

         // host node
      case HOST:
         m_Icon = HOST_ICON;
         break;

         // hba node
      case ADAPTER:
         // Adapters start with the good icon. Until the first paint replaces it, a new adapter
         // node looks good whatever its status.
         m_Icon = ADAP_GOOD_ICON;
         break;

         // SAF-TE device node
      case SAFTE_DEVICE:
         m_Icon = SAFTE_DEV_ICON;
         break;

         // storage node
      case DRIVE_DEVICE:
         m_Icon = DISK_DEV_ICON;
         break;
      case TAPE_DEVICE:
         m_Icon = TAPE_DEV_ICON;
         break;
      case CDROM_DEVICE:
         m_Icon = CDROM_DEV_ICON;
         break;
      case LUN:
         m_Icon = LUN_ICON;
         break;
      case UNKNOWN:
         m_Icon = null;
         break;

         // all other protos
      default:
         // Types 8 to 14 index m_Icons from 0; for example, PROTO_DRIVE_DEVICE (11) gives index 3,
         // PROTO_DISK_DEV_ICON. A type below 0 or above 15 lands here and throws
         // ArrayIndexOutOfBoundsException.
         m_Icon = m_Icons[m_iObjectType - PROTO_HOST];
         break;
      }

      Trace.traceAt(600, "out QMSTreeNode created");

   } // QMSTreeNode

   /**
   * setToolTipText
   *
   *
   * Sets node Tool Tip Text
   *
   */
   public void setToolTipText(String toolTipString)
   {
      // A value of null means the node has no tool tip, which is how every node starts.
      m_ToolTipString = toolTipString;

   } // setToolTipText

   /**
   * getChangeColor
   *
   *
   * Gets node Change Color
   *
   *
   * @return Color
   *
   */
   public Color getChangeColor() {
	return (m_ChangeColor);
   }
   
   /**
   * setChangeColor
   *
   *
   * Sets node Change Color
   *
   */
   public void setChangeColor(Color changeColor) {
	m_ChangeColor = changeColor;
   }
   
   /**
   * getToolTipText
   *
   *
   * Gets node Tool Tip Text
   *
   *
   * @return String
   *
   */
   public String getToolTipText()
   {
      return(m_ToolTipString);

   } // getToolTipText


   /**
   * finalize
   *
   */
   protected void finalize() throws Throwable
   {
      // This runs only if the garbage collector reclaims the node. The trace therefore marks
      // reclamation, not removal from the tree.
      Trace.traceAt(600, "in QMSTreeNode.finalize()");
      Trace.traceAt( 600,
                   "QMSTreeNode type:  " + m_iObjectType + ".");
      // clean up
      m_Icon = null;
      m_Obj = null;

      super.finalize();

      Trace.traceAt(600, "out QMSTreeNode.finalize()");

   } // finalize


   /**
   * getIcon
   *
   */
   public Icon getIcon()
   {
      return(m_Icon);

   } // getIcon


   /**
   * setIcon
   *
   */
   public void setIcon( Icon value )
   {
      // For host, adapter and disk nodes, the renderer replaces this value on every paint, so an
      // icon set here does not last for those types.
      m_Icon = value ;

   } // setIcon


   /**
   * getType
   *
   */
   public int getType()
   {
      // The type is fixed at construction; there is no setter.
      return(m_iObjectType);

   } // getType


   /**
   * getObject
   *
   */
   public Object getObject()
   {

      return(m_Obj);

   } // getObject


   /**
   * setObject
   *
   */
   public void setObject(Object value)
   {

      // The renderer casts this object according to the node type: Host for HOST, Adapter for
      // ADAPTER, Device for DRIVE_DEVICE. Any other class throws ClassCastException when the node
      // is painted.
      m_Obj = value ;

   } // setObject


   /**
   * isToggle
   *
   *
   * @return boolean
   *
   */
   public boolean isToggle()
   {
      return(m_IsToggle);

   } // isToggle


   /**
   * setToggle
   *
   *
   * @param value toggle state
   *
   */
   public void setToggle( boolean value )
   {
      m_IsToggle = value ;

   } // setToggle

} // QMSTreeNode
