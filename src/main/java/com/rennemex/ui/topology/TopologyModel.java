package com.rennemex.ui.topology;

/**
 * The interface for classes that retain a list of TopologyNodes and 
 * TopologyLinks for presentation by a Topology.  In general, these
 * classes only expose the following operations: add node, remove node,
 * add link, and remove link.
 *
 */
public interface TopologyModel {
   /** 
    * Register a TopologyListener with the TopologyModel.
    *
    * @param retr The TopologyListener to register
    */
   public void addTopologyListener( TopologyListener retr );
   
   /** 
    * Unregister a TopologyListener with the TopologyModel.
    *
    * @param retr The TopologyListener to unregister
    */
   public void removeTopologyListener( TopologyListener retr );   
   
   /***************************
    * TopologyNode manipulation
    ***************************/
   
   /**
    * @returns the number of TopologyNodes in the TopologyModel.
    */
   public int getNodeCount();
   
   /**
    * @returns true if TopologyNodes may be added to and removed from the
    * TopologyModel, false otherwise.
    */
   public boolean isNodeListEditable();
   
   /**
    * @returns true if the specified object is contained in the TopologyModel,
    * false otherwise.
    *
    * @param obj  the object to check for containment
    */
   public boolean containsNode( Object obj );
   
   /**
    * @returns the object at a specified index in the TopologyModel's list of nodes.
    *
    * @param index  the index of the object in the list of nodes
    */
   public Object nodeAtIndex (int index);   

   /**
    * @returns the index of the specified object in the TopologyModel's list of
    * nodes, or -1 if the object is not contained in the list.
    *
    * @param n  the object to check for containment
    */
   public int indexOfNode( Object n );
   
   /**
    * @returns an array containing all TopologyLinks on the object, or an array
    * of length 0 if there are none
    *
    * @param node  the object to check
    */
   public TopologyLink[] getNodeLinks( Object node );
   
   /**
    * Adds a node to the TopologyModel's node list at the specified index.  
    * The index must be within in the bounds (0 <= index <= getNodeCount).<br>
    * If the TopologyModel does not implement isNodeListEditable(), this 
    * operation is allowed to have no effect.<br>
    * If the TopologyModel does implement isNodeListEditable(), then if the
    * node is already in the list, this operation should have no effect.
    * 
    * @param index  the index of the node
    * @param node   the object to add
    */
   public void addNode(int index, Object node);

   /**
    * Adds a TopologyNode after the last element of the TopologyModel's node 
    * list.  Equivalent to addNode(getNodeCount(), node)
    * 
    * @param node   the object to add
    *
    * @see #addNode(int, Object)
    */
   public void addNode(Object node);

   /**
    * Inserts a node to the TopologyModel's node list at the specified index.<br>
    * If the TopologyModel does not implement isNodeListEditable(), this 
    * operation is allowed to have no effect.<br>
    * If the TopologyModel does implement isNodeListEditable(), then if the
    * node is already in the list, this operation should have no effect.
    * 
    * @param node   the object to add
    * @param index  the index of the node
    */
   public void insertNodeAt(Object node, int index);   

   /** 
    * Reindex the argument object in the TopologyModel's node list to the 
    * given index.  If index >= 0 && index < getNodeCount() then the object
    * will be inserted at the given index and move more ellements up.  If 
    * getNodeIndex() is less than index, all objects will be shifted
    * one place.  If the object is the last element and the index is 
    * getNodeCount()-1, no action will be taken. 
    * 
    * @param obj    the object which needs to be moved
    * @param index  the index at which it should be placed
    */
   public void reindexNode(Object obj, int index);   
   
   /**
    * Remove the argument object in the TopologyModel's node list.  
    * The object may be retained until the Topology dereferences it.  
    * <p>
    * This method should only be called by the Topology viewing the TopologyModel.
    * If removal is performed on another thread, then the TopologyModel
    * should obtain and release the Topology's write lock around this call.
    * <p>
    * If an object is not contained in the TopologyModel's node list, this
    * operation should have no effect.<br>
    * If n is null this call may have no effect.<br>
    * Round trip: m.append(n); m.contains(n) -> true; m.remove(n); m.contains(n) -> false.
    */
   public void removeNode(Object n);
   
   /**
    * Remove a node from the TopologyModel's node list at the argument index.
    * The object may be retained until the Topology dereferences it.  
    * <p>
    * This method should only be called by the Topology viewing the TopologyModel.
    * If removal is performed on another thread, then the TopologyModel
    * should obtain and release the Topology's write lock around this call.
    * <p>
    * The index must be within in the bounds (0 <= index < getNodeCount).<br>
    * If getNodeCount() is 0, this call may have no effect.
    *
    * @param index  the index at which to remove the object
    */   
   public void removeNodeAtIndex(int index);
   
   /*****************************
    * TopologyLink manipulation
    *****************************/

   /**
    * @returns the number of TopologyLinks in the TopologyModel.
    */
   public int getLinkCount();
   
   /**
    * @returns true if TopologyLinks may be added to and removed from the
    * TopologyModel, false otherwise.
    */
   public boolean isLinkListEditable();
   
   /**
    * Return the TopologyLink in the TopologyModel's link list at the argument index.
    *
    * @see Topology#getLinkAtIndex
    *
    * @param index  the index of the TopologyLink that is sought
    * @returns the TopologyLink at the argument index
    */
   public TopologyLink linkAtIndex (int index);   
      
   /**
    * @returns the index of the specified object in the TopologyModel's list of
    * links, or -1 if the link is not contained in the list.
    *
    * @param l  the link to check for containment
    */
   public int indexOfLink( TopologyLink l );
   
   /**
    * Adds a link to the TopologyModel's link list at the specified index.
    * 
    * The index must be within in the bounds (0 <= index <= getLinkCount).<br>
    * If the TopologyModel does not implement isLinkListEditable(), this 
    * operation is allowed to have no effect.<br>
    * If the TopologyModel does implement isLinkListEditable(), then if the
    * link is already in the list, this operation should have no effect.
    *
    * @param index  the index at which to add the TopologyLink
    * @param l      the TopologyLink to add
    */
   public void addLink(int index, TopologyLink l);

   /**
    * Appends a link into the TopologyModel's link list at the last index.
    * Equivalent to addLink(getLinkCount(), l) .
    *
    * @param l      the TopologyLink to add
    *
    * @see #addLink(int, TopologyLink)
    */
   public void addLink(TopologyLink l);

   /**
    * Inserts a link into the TopologyModel's link list at the specified index.
    * 
    * If the TopologyModel does not implement isLinkListEditable(), this 
    * operation is allowed to have no effect.<br>
    * If the TopologyModel does implement isLinkListEditable(), then if the
    * link is already in the list, this operation should have no effect.
    *
    * @param l      the TopologyLink to add
    * @param index  the index at which to add the TopologyLink
    */
   public void insertLinkAt(TopologyLink l, int index);
   
   /**
    * Remove the argument TopologyLink in the TopologyModel's link list.  The
    * link may be retained until the Topology dereferences it.  
    * <p>
    * This method should only be called by the Topology viewing the TopologyModel.
    * If removal is performed on another thread, then the TopologyModel
    * should obtain and release the Topology's write lock around this call.
    * <p>
    * If an object is not contained in the TopologyModel's link list, this
    * operation should have no effect.<br>
    * If l is null this call may have no effect.<br>
    * Round trip: m.append(n); m.contains(n) -> true; m.remove(n); m.contains(n) -> false.
    */
    
   public void removeLink(TopologyLink l);

   /** 
    * Removes a link in the TopologyModel's link list at the argument index.
    *
    * @param index  the index at which to remove the link
    */
   public void removeLinkAtIndex(int index);
   
}
/* end of source file */
