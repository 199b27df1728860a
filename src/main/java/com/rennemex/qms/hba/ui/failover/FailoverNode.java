package com.rennemex.qms.hba.ui.failover;

import com.rennemex.SkinConstants;

import javax.swing.Icon;

/**
 * This is the abstract class to the data model used to display the failover representation table.
 */
public abstract class FailoverNode 
{
	/**
	 * Gets the image icon for a Disk Device
	 */
	public static final Icon DEVICE = SkinConstants.DISK_DEVICE_IMAGE;
	/**
	 * Gets the image icon for a LUN
	 */
	public static final Icon LUN = SkinConstants.LUN_IMAGE;
	/**
	 * Gets the image icon for a PORT
	 */
	public static final Icon PORT = SkinConstants.PORTMAP_IMAGE;
	
	private String m_Name = null;
	private FailoverNode[] m_Children = null;
	
	/**
	 * Create a FailoverNode with a String name.  This represents the display name of the node.
	 * @param name The String name of the FailoverNode that will be used for display purposes.
	 */
	public FailoverNode(String name)
	{
		m_Name = name;
	}
	
	/**
	 * Determines if this node contains any child nodes.
	 * 
	 * @return A boolean condition stating whether there are any child nodes present.
	 */
	public boolean isLeaf()
	{
		// Both null and an empty array mean the node is a leaf.
		return (m_Children == null || m_Children.length<1); 
	}
	
	/**
	 * Returns all the child FailoverNodes associated with this node.
	 *
	 * @return A FailoverNode array of children associated with this node.
	 */
	public FailoverNode[] getChildren()
	{
		// Returns null when no children were set. FailoverModel.getChildCount treats null as zero.
		return m_Children;
	}
	
	/**
	 * Sets The children of this FailoverNode.
	 *
	 * @param children A FailoverNode array of children nodes associated with this Node
	 */
	public void setChildren(FailoverNode[] children)
	{
		// The array is kept as passed in and is not copied.
		m_Children = children;
	}
	
	public String toString()
	{
		return m_Name;
	}
	
	/**
	 * Should ideally return the icon for a particular node.
	 * Will be derived by the objects that extend this object.
	 * 
	 * @return the icon.
	 */
	public Icon getIcon() 
    {
	   // By default a node has no icon. Subclasses override this to supply one.
	   return null;
    }
	
	/**
	 * Returns the value for a path.
	 */
	public abstract Object getValueForPath(int path);
}
