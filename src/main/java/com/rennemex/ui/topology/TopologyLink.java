package com.rennemex.ui.topology;

import java.io.Serializable;

/**
 * An object which links two other objects.  TopologyLinks are generally kept in
 * a TopologyModel and used by a TopologyLayout to indicate the connections 
 * between TopologyNodes.
 *
 */
public class TopologyLink implements Serializable {

   /** the first object in the link */
   Object endPoint1;
   
   /** the second object in the link */
   Object endPoint2;
   
   /**
    * Constructs a link between two objects.
    *
    * @param endPoint1  the first object in the link
    * @param endPoint2  the second object in the link
    */
   public TopologyLink ( Object endPoint1, Object endPoint2 ) {
      // Neither endpoint is checked, so either may be null.
      this.endPoint1 = endPoint1;
      this.endPoint2 = endPoint2;
   }
   
   /**
    * Constructs a link between two objects passed in an array.
    *
    * @param endPoints  the two objects in the link
    */
   public TopologyLink ( Object[] endPoints ) {
      // Exactly two elements are required and any other length throws. A null array throws
      // NullPointerException here.
      if(endPoints.length!=2) throw new IllegalArgumentException("too many objects");
      this.endPoint1 = endPoints[0];
      this.endPoint2 = endPoints[1];
   }
   
   /**
    * Returns the first object in the link.
    *
    * @returns the first object
    */
   public Object getEndPoint1() {
      return endPoint1;
   }
   
   /**
    * Returns the second object in the link.
    *
    * @returns the second object
    */
   public Object getEndPoint2() {
      return endPoint2;
   }
   
   /**
    * Returns an array with both objects in the link.
    *
    * @returns an Object[] with the two objects
    */
   public Object[] getEndPoints() {
      // Each call builds a fresh array, so writing into it never changes the link's endpoints.
      Object[] rc = new Object[2];

      rc[0] = endPoint1;
      rc[1] = endPoint2;
      
      return rc;
   }  
   
   /**
    * Determines if a given object is one of the endpoints of this link.
    *
    * @param obj
    * @returns true if obj is one of the endpoints of the link
    */
   public boolean hasEndPoint(Object obj) {
      // Compares by identity: an object that is equals() to an endpoint but is a different
      // instance does not match. A null argument matches a null endpoint.
      return ((obj == endPoint1) || (obj == endPoint2));
   }
}  
/* end of source file */
