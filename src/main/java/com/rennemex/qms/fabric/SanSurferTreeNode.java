package com.rennemex.qms.fabric;

import javax.swing.tree.DefaultMutableTreeNode;

//
// Custom tree node definition that includes a node type and the ability to tag a node as being highlighted or not
//
public class SanSurferTreeNode extends DefaultMutableTreeNode
{
	/**
	 * Only affects which font SanSurferTreeNodeRenderer uses; the node type is unaffected.
	 */
	private boolean highlighted = false;

	//
	// Type constants used to identify a node
	//
	
	public static final int UNKNOWN_NODE = -1;	
	public static final int ROOT_NODE = 0;	
	public static final int FABRIC_NODE = 1;	
	public static final int SANBOX_8PORT_NODE = 2;	
	public static final int SANBOX_16PORT_NODE = 3;	
	public static final int SANBOX2_16PORT_NODE = 4;	
	public static final int PORT_NODE = 5;	
	public static final int N_PORT_NODE = 6;
	public static final int NODE_NODE = 7;	
	public static final int ZONE_SET_NODE = 8;	
	public static final int ZONE_SET_ACTIVE_NODE = 9;	
	public static final int ZONE_NODE = 10;	
	public static final int ZONE_ALIAS_NODE = 11;
	public static final int ZONE_MEMBER_NODE = 12;	
	public static final int SPIDER2_24PORT_NODE = 13;	
	public static final int SYMMETRIX_NODE = 14;	
	public static final int SANBOX2_8PORT_NODE = 15;	
	public static final int SPIDER1_NODE = 16;	
	public static final int DIRECTOR1_NODE = 17;	
	public static final int SANBOX2_8CPORT_NODE = 18;	
	
	/**
	 * Lies outside the 0 to 18 range, but setType lists it explicitly, so it is kept rather than
	 * mapped to UNKNOWN_NODE.
	 */
	public static final int NON_RENNEMEX_PORT_NODE = 99;
	
	private int m_NodeType;

	/**
	 * Create a SanSurferTreeNode.
	 * @param nodeData the node data.
	 * @param nodeType the node type.
	   */
	public SanSurferTreeNode( Object nodeData, int nodeType)
	{
		super( nodeData);
		setType( nodeType);	
	}
	
	/**
	 * Create a SanSurferTreeNode.
	 * @param nodeData the node data.
	 * @param nodeType the node type.
	 * @param highlighted boolean indicates whether the node is to be displayed as highlighted or non-highlighted.
	   */
	public SanSurferTreeNode( Object nodeData, int nodeType, boolean highlighted  )
	{
		super( nodeData );
		this.highlighted = highlighted;
		setType( nodeType);	
	}
	
	/**
	 * Set the node type.
	 * @param nodeType the node type.
	   */
	public void setType( int nodeType )
	{
		// Only the constants listed here are kept. Any other value, including a new constant not
		// added to this switch, is stored as UNKNOWN_NODE, and the renderer then draws that node
		// with no icon.
		switch( nodeType )
		{
				case FABRIC_NODE:
				{
					m_NodeType = nodeType;
					break;
				}
			
				case ROOT_NODE:
				case SANBOX_8PORT_NODE:	
				case SANBOX_16PORT_NODE:	
				case SANBOX2_16PORT_NODE:	
				case PORT_NODE:	
				case N_PORT_NODE:
				case NODE_NODE:	
				case ZONE_SET_NODE:	
				case ZONE_SET_ACTIVE_NODE:	
				case ZONE_NODE:	
				case ZONE_ALIAS_NODE:
				case ZONE_MEMBER_NODE:	
				case SPIDER2_24PORT_NODE:
				case SYMMETRIX_NODE:
				case SANBOX2_8PORT_NODE:
				case SPIDER1_NODE:
				case DIRECTOR1_NODE:
				case SANBOX2_8CPORT_NODE:
				case NON_RENNEMEX_PORT_NODE:
				{
					m_NodeType = nodeType;
					break;
				}
				
				default:
				{
					m_NodeType = UNKNOWN_NODE;
					break;
				}
		}	
	}

	/**
	 * Return the node type.
	   */
	public int getNodeType()
	{
		return m_NodeType;	
	}	
	
	/**
	 * Returns whether the node is to be highlighted or not.
	   */
	public boolean getHighlighted()
	{
		return highlighted;
	}

	/**
	 * Sets whether the node is to be highlighted or not.
	   */
	public void setHighlighted( boolean highlighted )
	{
		this.highlighted = highlighted;
	}

}
