package com.rennemex.ui.topology;

import java.awt.Point;
import java.io.Serializable;

/**
 * An object representing some other object in a Topology.  TopologyNodes
 * carry a contained object, an optional name and a location.
 *
 * @see TopologyModel
 * @see Topology
 */
public class TopologyNode implements Serializable
{    
   static int nextIndex = 1;

   /** name for component render */
   String name;
   
   /** contained object for render */
   transient Object object;
   
   /** contained location for render */
   Point location;
   
   /**
    * Constructs a new TopologyNode with no object or name.
    */
   public TopologyNode ()
   {
      this(null);
   }
   
   /**
    * Constructs a new TopologyNode with an object but no name.  In this case
    * getName() will be determined from the contained object.
    *
    * @param obj  the object that the TopologyNode represents
   */
   public TopologyNode (Object obj)
   {
      this(obj, null);
   }
   
   /**
    * Constructs a new TopologyNode from an object and a name String.  This
    * might be used to change the name getName() will regardless of the
    * TopologyNode's content obj.
    *
    * @param obj   the object that the TopologyNode represents
    * @param name  the name of the TopologyNode; null means derive the name 
    *              from the object
    */
   public TopologyNode (Object obj, String name)
   {
      setObject(obj);
      setName(name);
      // From construction on, location is never null. getX, getY and setLocationDelta dereference
      // it directly.
      setLocation(0, 0);
   }
   
   /**
    * Return the public name of the TopologyNode.  If the name field is not 
    * null, the name is returned.  Otherwise, if an object is contained, its
    * string value is returned.  Otherwise, the return value will be null.
    *
    * @returns the name of the TopologyNode
    */
   public String getName()
   {
      // An explicit name wins over the object's toString(). The object field is transient, so a
      // deserialized node keeps only its name and location.
      if(name!=null) return name;
      if(object!=null) return object.toString();
      
      return null;
   }
   
   /**
    * Set the public name of the TopologyNode to the argument String.
    * Setting this value does not affect the contained object.  Applications
    * should generally set the String to null in order for the name returned
    * from getName() always to be consistent with the object's presentation.
    *
    * @param aName  the new name of the TopologyNode
    */
   public void setName(String aName)
   {
      name = aName;
   }
    
   /**
    * @returns the contained object
    * @see #setObject setObject
    */
   public Object getObject()
   {
      return object;
   }

   /**
    * Sets the contained object.
    *
    * @param obj  the new object for the TopologyNode
    * @see #getObject getObject
    */
   public void setObject(Object obj)
   {
      this.object = obj;
   }
   
   /**
    * @returns the location of the node
    */
   public Point getLocation()
   {
      // Returns a copy, so moving the returned Point does not move the node. Use setLocation for
      // that.
      return new Point(location);
   }
   
   /**
    * @returns the x location of the node
    */
   public int getX()
   {
      return location.x;
   }
   
   /**
    * @returns the y location of the node
    */
   public int getY()
   {
      return location.y;
   }
   
   /**
    * Sets the location of the node to the argument point.
    */
   public void setLocation(Point loc)
   {
      // Copies the argument, so the caller's Point stays independent of the node.
      location = new Point (loc);
   }
   
   /**
    * Set the location of the node to (x, y).
    *
    * @param x   the x location of the node
    * @param y   the y location of the node
    */
   public void setLocation(int x, int y)
   {
      location = new Point(x, y);
   }
   
   /**
    * Set the location of the node based upon a delta.
    *
    * @param deltaX   the delta in the x location
    * @param deltaY   the delta in the y location
    */
   public void setLocationDelta(int deltaX, int deltaY)
   {
      // Changing the Point in place cannot affect callers, because location is never shared:
      // getLocation and both setLocation methods copy.
      location.x += deltaX;
      location.y += deltaY;
   }
   
   /**
    * Returns the String value of this TopologyNode.
    */
   public String toString()
   {
      String name = getName();
      
      // With neither a name nor an object this falls back to Object.toString(), so it never
      // returns null.
      if(name!=null)
         return name;
      else
         return super.toString();
   }
}
/* end of source file */
