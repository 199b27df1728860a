package com.rennemex.ui.topology;

import com.rennemex.ui.Topology;

import java.awt.Color;
import java.awt.Component;
import java.awt.Rectangle;
import java.io.Serializable;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;

/**
 * Renders the selected TopologyNode as a JLabel
 */
public class IconTopologyNodeRenderer
 extends    JLabel
 implements TopologyNodeRenderer
           ,Serializable {

   /** Node background color for normal state */
   Color normalBackground = Color.white;

   /** Node background color for selected state */
   Color selectedBackground = new Color(204, 204, 255);

   /** Currently processed model object */
   Object object;

   /** Is this node selected? */
   boolean nodeIsSelected = false;

   /** Does this node have the input focus? */
   boolean nodeHasFocus = false;

   /**
    * Constructor which accepts an icon.
    *
    * @param icon the icon to use for the node
    */
   public IconTopologyNodeRenderer(Icon icon) {
      // A 4-pixel empty border on every side. The text sits centred below the icon.
      setBorder(new EmptyBorder(4, 4, 4, 4));
      setIcon(icon);
      setHorizontalTextPosition(SwingConstants.CENTER);
      setVerticalTextPosition  (SwingConstants.BOTTOM);
   }

   /**
    * Constructor which accepts a filename to use as an icon.
    *
    * @param iconFileName the file of the icon to use for the node
    */
   public IconTopologyNodeRenderer(String iconFileName) {
      // ImageIcon throws no exception here for a file it cannot load.
      this(new ImageIcon(iconFileName));
   }

   /** Returns the object associated with this node */
   protected Object getObject() {
      return object;
   }

   /** Sets the object associated with this node */
   protected void setObject(Object object) {
      this.object = object;
   }

   /** true if the node is currently selected */
   protected boolean isSelected() {
      return nodeIsSelected;
   }

   /** true if this node should be displayed as currently selected */
   protected void setSelected(boolean isSelected) {
      nodeIsSelected = isSelected;
      if (nodeIsSelected) {
         setOpaque(true);
         setBackground(selectedBackground);
      } else {
         setOpaque(false);
         setBackground(normalBackground);
      }
   }

   /** true if this node has the input focus */
   protected void setHasFocus(boolean hasFocus) {
      nodeHasFocus = hasFocus;
   }

   /** Configure the user-selected renderer */
   public Component getTopologyNodeRendererComponent(final Topology topology,
                                                           final TopologyNode node,
                                                           final boolean selected,
                                                           final boolean focused) {
      // One instance serves every node, so each call overwrites what the previous node set. The
      // node's object must be non-null, because its toString becomes the label text.
      setObject(node.getObject());
      setHasFocus(focused);
      // setSelected is overridable. DefaultTopologyNodeRenderer's version also sets the foreground
      // and icon colour.
      setSelected(selected);
      setText(object.toString());
      return this;
   }

   /** Compute the icon's bounding box */
   public Rectangle getIconBounds(final TopologyNode n, final Component c) {
      // A missing node, component or icon gives an empty rectangle at the origin.
      if (n == null) return new Rectangle(0, 0);
      if (c == null) return new Rectangle(0, 0);
      if (getIcon() == null) return new Rectangle(0, 0);
      // For any component other than this one, its own bounds are returned.
      if (c != this) return c.getBounds();

      final Icon icon = getIcon();
      // The box sits at the origin, not at the node's location, and is only as large as the icon,
      // without border or text.
      return new Rectangle(0, 0, icon.getIconWidth(),
                                 icon.getIconHeight());
   }
}
