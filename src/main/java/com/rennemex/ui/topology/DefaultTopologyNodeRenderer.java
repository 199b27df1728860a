package com.rennemex.ui.topology;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Polygon;
import java.io.Serializable;

import javax.swing.Icon;

/** <b>DefaultTopologyNodeRenderer</b> renders a node with a default pentagon icon. */
public class DefaultTopologyNodeRenderer
 extends    IconTopologyNodeRenderer
 implements TopologyNodeRenderer
           ,Serializable {

   Color normalBackground   = Color.white;
   Color normalForeground   = Color.black;
   Color normalIconColor    = new Color( 51, 102, 255);
   Color selectedBackground = new Color(204, 204, 255);
   Color selectedForeground = Color.white;
   Color selectedIconColor  = new Color( 53,  53, 204);

   /**
    * null until setSelected has been called.
    */
   Color iconColor;

   public DefaultTopologyNodeRenderer() {
      // The pentagon icon is an inner-class instance and needs this, which cannot be used in the
      // super call. The label is therefore built with no icon and the icon is set afterwards.
      super((Icon) null);
      setIcon(new DefaultNodeIcon());
   }

   /**
    * This override does not call the base version, so the base's nodeIsSelected, and with it
    * isSelected(), is not updated here.
    */
   protected void setSelected(boolean isSelected) {
      if (isSelected) {
         setOpaque(true);
         setBackground(selectedBackground);
         setForeground(selectedForeground);
         iconColor = selectedIconColor;
      } else {
         setOpaque(false);
         setBackground(normalBackground);
         setForeground(normalForeground);
         iconColor = normalIconColor;
      }
   }


   //
   // <b>DefaultNodeIcon</b> paints a default icon (pentagon shape).
   //
   class DefaultNodeIcon implements Icon {

      /** Get the preferred width based on a square shape */
      public int getIconWidth() {
         return 32;
      }

      /** Get the preferred height based on a square shape */
      public int getIconHeight() {
         return 32;
      }

      /** Draw the default icon graphic */
      public void paintIcon(Component c, Graphics g, int x, int y) {
         Polygon poly;
         int h = getIconHeight();
         int w = getIconWidth();
         g.setColor(iconColor);
         poly = new Polygon();
         // Vertices go clockwise from the top centre. For 32x32 they are (16,0), (32,12), (25,32),
         // (6,32) and (0,12), with fractions truncated.
         poly.addPoint(x+(int)(0.5*w), y);
         poly.addPoint(x+w, y+(int)(0.4*h));
         poly.addPoint(x+(int)(0.8*w), y+h);
         poly.addPoint(x+(int)(0.2*w), y+h);
         poly.addPoint(x, y+(int)(0.4*h));
         g.fillPolygon(poly);
      }
   }
}
