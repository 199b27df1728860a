/*
 * Renders each SanSurferTreeNode in a JTree by choosing an icon and label from the node's type and
 * user object, then applying selection colours and a highlight font. Fabric, switch and Symmetrix
 * nodes get a coloured icon from their overall status code. Port nodes get an online or offline
 * icon from their port states, and zone members get an icon from their member type. The Fabric
 * given to the constructor is used only to turn a port-number zone member back into a port, and
 * the renderer returns itself as the component after setting its text and font.
 */
package com.rennemex.qms.fabric;

import com.rennemex.device.fcfabric.Chassis;
import com.rennemex.device.fcfabric.FCNode;
import com.rennemex.device.fcfabric.FCPort;
import com.rennemex.device.fcfabric.Fabric;
import com.rennemex.device.fcfabric.PortStates;
import com.rennemex.device.fcfabric.Symmetrix;
import com.rennemex.device.fcfabric.zoning.ZoneMember;
import com.rennemex.device.fcfabric.zoning.ZoneMemberElement;
import com.rennemex.util.FabricUtilities;

import java.awt.Component;
import java.awt.Font;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JTree;
import javax.swing.tree.DefaultTreeCellRenderer;

/**
 * Define a custom tree node renderer.
   */
public class SanSurferTreeNodeRenderer extends DefaultTreeCellRenderer
{

	/**
	 * A null icon means the root node is drawn without one; UNKNOWN_ICON below works the same way
	 * for unrecognised node types.
	 */
	private static final Icon ROOT_ICON = null;

	/**
	 * One icon for each status level 0, 1 and 2, plus one for any other code, chosen in
	 * renderFabricStatus.
	 */
	private static final Icon FABRIC_NORMAL_ICON = new ImageIcon( FabricUtilities.getImage("fabgreen.gif"));
	private static final Icon FABRIC_UNKNOWN_ICON = new ImageIcon( FabricUtilities.getImage("fabblue.gif"));
	private static final Icon FABRIC_WARN_ICON = new ImageIcon( FabricUtilities.getImage("faborange.gif"));
	private static final Icon FABRIC_CRITICAL_ICON = new ImageIcon( FabricUtilities.getImage("fabred.gif"));

	/**
	 * Same scheme for switch nodes, chosen in renderSwitchStatus.
	 */
	private static final Icon GENERIC_SWITCH_ICON = new ImageIcon( FabricUtilities.getImage("swtchgreen.gif"));
	private static final Icon GENERIC_SWITCH_WARN_ICON = new ImageIcon( FabricUtilities.getImage("swtchorange.gif"));
	private static final Icon GENERIC_SWITCH_CRITICAL_ICON = new ImageIcon( FabricUtilities.getImage("swtchred.gif"));
	private static final Icon GENERIC_SWITCH_UNKNOWN_ICON = new ImageIcon( FabricUtilities.getImage("swtchblue.gif"));

	private static final Icon SANBOX_8PORT_ICON = new ImageIcon( FabricUtilities.getImage("swtchgreen.gif"));
	private static final Icon SANBOX_16PORT_ICON = new ImageIcon( FabricUtilities.getImage("swtchgreen.gif"));
	private static final Icon SANBOX2_16PORT_ICON = new ImageIcon( FabricUtilities.getImage("swtchgreen.gif"));

	/**
	 * Same scheme for Symmetrix nodes, chosen in renderSymmetrixStatus.
	 */
	private static final Icon SYMMETRIX_NORMAL_ICON = new ImageIcon( FabricUtilities.getImage("symmgreen.gif"));

	private static final Icon SYMMETRIX_UNKNOWN_ICON = new ImageIcon( FabricUtilities.getImage("symmblue.gif"));

	private static final Icon SYMMETRIX_WARN_ICON = new ImageIcon( FabricUtilities.getImage("symmorange.gif"));

	private static final Icon SYMMETRIX_CRITICAL_ICON = new ImageIcon( FabricUtilities.getImage("symmred.gif"));


	/**
	 * setPortIcon chooses between these two from the port's logged-in state.
	 */
	private static final Icon PORT_ONLINE_ICON = new ImageIcon( FabricUtilities.getImage("gbicSanbox2OptOnline.gif"));

	private static final Icon PORT_OFFLINE_ICON = new ImageIcon( FabricUtilities.getImage("gbicSanbox2OptOffline.gif"));

	private static final Icon WWN_ICON = new ImageIcon( FabricUtilities.getImage("WwnNode24.gif"));

	private static final Icon ALIAS_ICON = new ImageIcon( FabricUtilities.getImage("Alias.gif"));

	private static final Icon ZONE_ICON = new ImageIcon( FabricUtilities.getImage("ZoneTreeIcon.gif"));

	private static final Icon ZONE_SET_ICON = new ImageIcon( FabricUtilities.getImage("ZoneSet24.gif"));

	private static final Icon ZONE_SET_ACTIVE_ICON = new ImageIcon( FabricUtilities.getImage("ActiveZoneSet24.gif"));

	private static final Icon N_PORT_ICON = new ImageIcon( FabricUtilities.getImage("NPort.gif"));

	/**
	 * Replaces N_PORT_ICON for N port nodes whose port is a loop port.
	 */
	private static final Icon NL_PORT_ICON = new ImageIcon( FabricUtilities.getImage("NLPort24.gif"));

	private static final Icon UNKNOWN_ICON = null;
	
	/**
	 * These fields are static, so the fonts derived by the first renderer that needs them are
	 * shared by every instance.
	 */
	private static Font highlightedFont = null;
	private static Font nonHighlightedFont = null;

	/**
	 * Read only by findPort; it is null with the no-argument constructor, so port zone members
	 * then never resolve and show the offline icon.
	 */
	private Fabric fabric;
	
	public SanSurferTreeNodeRenderer( Fabric pFabric )
	{
		this.fabric = pFabric;
	}

	public SanSurferTreeNodeRenderer() {}

	public Component getTreeCellRendererComponent(
								JTree tree,
								Object value,
								boolean selected,
								boolean expanded,
								boolean leaf,
								int row,
								boolean hasFocus )
	{
		// Need to grab the node then can cast user object
		// to that
		SanSurferTreeNode node = (SanSurferTreeNode)value;
		Object nodeData = null;
		FCPort port = null;
		FCNode WWN = null;
		FCNode FcNode = null;
		ZoneMember zoneMember = null;

		// The default label is the node's own string; port, N port and WWN nodes replace it below.
		String displayString = node.toString();

		switch( node.getNodeType() )
		{
				case SanSurferTreeNode.ROOT_NODE:
				{
					setIcon( ROOT_ICON );
					break;
				}
				
				case SanSurferTreeNode.FABRIC_NODE:
				{	
					// This local fabric is the node's user object, not the field set by the
					// constructor.
					Fabric fabric = (Fabric)node.getUserObject();					
					
					renderFabricStatus( fabric );
					
					break;
				}
				
				case SanSurferTreeNode.SANBOX_8PORT_NODE:
				case SanSurferTreeNode.SANBOX_16PORT_NODE:
				case SanSurferTreeNode.SANBOX2_16PORT_NODE:
				case SanSurferTreeNode.SPIDER2_24PORT_NODE:
				case SanSurferTreeNode.SANBOX2_8PORT_NODE:
				case SanSurferTreeNode.SPIDER1_NODE:
				case SanSurferTreeNode.DIRECTOR1_NODE:
				case SanSurferTreeNode.SANBOX2_8CPORT_NODE:
				{
				
					Chassis chassis = (Chassis)node.getUserObject();		

					renderSwitchStatus( chassis );
							
					break;
				}
				case SanSurferTreeNode.PORT_NODE:
				{
					port = (FCPort)node.getUserObject();	

					// The label comes from the port's description, and the icon reflects its
					// logged-in state.
					displayString = port.getDescription();
					setPortIcon( port );
					
					break;
				}
				case SanSurferTreeNode.N_PORT_NODE:
				{
					FcNode = (FCNode)node.getUserObject();	

					displayString = "FC Address: " + FcNode.getNPortZoningStr();
					
					setIcon( N_PORT_ICON );

					// The loop-port check needs both a port and its states; otherwise the plain N
					// port icon set above stays.
					port = FcNode.getPort();
										
					if( port != null )
					{
						PortStates ps = port.getPortStates();
						if( ps != null )
						{
							// if its a loop port put up a different icon
							if( ps.isLoopPort() == true )
								setIcon( NL_PORT_ICON );						
							
						}
					}						
					break;
				}
				
				case SanSurferTreeNode.NODE_NODE:
				{
					WWN = (FCNode)node.getUserObject();	

					// The label shows the WWN zoning string, followed by the FC4 descriptors in
					// parentheses.
					displayString = "WWN: " + WWN.getWwnZoningStr() + "(" + WWN.getFC4Descriptors() + ")";
					
					setIcon( WWN_ICON );
					break;
				}
				case SanSurferTreeNode.ZONE_SET_NODE:
				{
					setIcon( ZONE_SET_ICON );
					break;

				}
				case SanSurferTreeNode.ZONE_SET_ACTIVE_NODE:
				{
					setIcon( ZONE_SET_ACTIVE_ICON );
					break;

				}
				case SanSurferTreeNode.ZONE_NODE:
				{
					setIcon( ZONE_ICON );
					break;

				}
				case SanSurferTreeNode.ZONE_ALIAS_NODE:
				{
					setIcon( ALIAS_ICON );
					break;
				}
				
				case SanSurferTreeNode.SYMMETRIX_NODE:
				{	
					Symmetrix symm = (Symmetrix)node.getUserObject();		

					renderSymmetrixStatus( symm );

					break;
				}
				
				case SanSurferTreeNode.ZONE_MEMBER_NODE:
				{
					zoneMember = (ZoneMember)node.getUserObject();

					// Element members carry a typed value; anything else in a zone member node is
					// drawn as an alias.
					if( zoneMember instanceof ZoneMemberElement)
					{

						ZoneMemberElement zoneMemberElement = (ZoneMemberElement)zoneMember;
						
						// 1 = port number, 2 = node WWN, 3 = N port id
						switch( zoneMemberElement.getType())
						{
							case 1:
							{
								// Port-number members are looked up in the fabric so their icon
								// can show the logged-in state; an address that is not found gives
								// the offline icon.
								port = findPort( zoneMemberElement.getMember());
								setPortIcon( port);
								break;
							
							}							
							case 2:
							{
								setIcon(WWN_ICON);
								break;
							 
							}							
							case 3:
							{
								setIcon(N_PORT_ICON);
								break;

							}
							// Other member types set no icon here.
							default:
							{
								break;
							}							
						}
					}
					else
					{
						// must be an Alias
						setIcon(ALIAS_ICON);
					}
				
					break;
				}
				default:
				{
					setIcon( UNKNOWN_ICON );
					break;
				}
		}

		// Set the color for the font
		this.hasFocus = hasFocus;
		// The selected and hasFocus fields of DefaultTreeCellRenderer drive how it paints the
		// selection background and focus border.
		this.selected = selected;
		if( selected)
		{
			setForeground( getTextSelectionColor());
		}
		else
		{
			setForeground( getTextNonSelectionColor());
		}
		
		setText( displayString);

		// Highlighted nodes use a bold italic version of the base font.
		if ( ((SanSurferTreeNode)value).getHighlighted() )
			setFont( getHighlightedFont() );
		else
			setFont( getNonHighlightedFont() );

		return this;
	}

	Font getHighlightedFont()
	{
		// Either getter fills both cached fonts from the current font on first use; for example, a
		// plain 12-point font yields a bold italic 12-point font. Until getFont returns non-null,
		// the cache stays empty and null is returned.
		if ( highlightedFont == null )
		{
			Font font = this.getFont();
			
			if ( font != null )
			{
				nonHighlightedFont = font;
				highlightedFont = new Font( font.getName(), font.getStyle() | Font.BOLD | Font.ITALIC, font.getSize() );
			}
		}
		return highlightedFont;
	}

	Font getNonHighlightedFont()
	{
		// Same lazy fill as getHighlightedFont, so whichever getter runs first fixes the base font
		// for both.
		if ( nonHighlightedFont == null )
		{
			Font font = this.getFont();
			
			if ( font != null )
			{
				nonHighlightedFont = font;
				highlightedFont = new Font( font.getName(), font.getStyle() | Font.BOLD | Font.ITALIC, font.getSize() );
			}
		}
		return nonHighlightedFont;
	}
	
	
	FCPort findPort( long address)
	{
		// The long address is narrowed to int for the fabric lookup, which keeps only its low 32
		// bits; without a fabric the result is null.
		if(this.fabric != null)
			return this.fabric.getPortByAddr( (int)address );
		return null;
	}
	
	private void setPortIcon( FCPort port)
	{
		if(port != null)
		{
			PortStates ps = port.getPortStates();
			// The port shows online only when its states exist and its logged-in value is 1; a
			// null port or missing states give the offline icon.
			if(ps != null && ps.getLoggedIn() == 1)
			{
				this.setIcon(PORT_ONLINE_ICON);
				return;
			}
		}
			
		this.setIcon(PORT_OFFLINE_ICON);
	}
	
	// Status values: 0 = good, 1 = warning, 2 = error, anything else unknown
	private void renderSwitchStatus( Chassis chassis)
	{
		switch( chassis.getOverallStatus() )
		{
			case 0:
			{
				setIcon( GENERIC_SWITCH_ICON );
				break;
			}

			case 1:
			{
				setIcon( GENERIC_SWITCH_WARN_ICON );
				break;
			}
			
			case 2:
			{
				setIcon( GENERIC_SWITCH_CRITICAL_ICON );
				break;
			}

			default:
			{
				setIcon( GENERIC_SWITCH_UNKNOWN_ICON );
				break;
			}
		}
	}

	private void renderFabricStatus( Fabric fabric )
	{	
		// Fabric icons follow the same four-way status mapping as renderSwitchStatus.
		switch( fabric.getOverallStatus() )
		{
			case 0:
			{
				setIcon( FABRIC_NORMAL_ICON );
				break;
			}

			case 1:
			{
				setIcon( FABRIC_WARN_ICON );
				break;
			}
			
			case 2:
			{
				setIcon( FABRIC_CRITICAL_ICON );
				break;
			}

			default:
			{
				setIcon( FABRIC_UNKNOWN_ICON );
				break;
			}
		}	
	}

	private void renderSymmetrixStatus( Symmetrix symm )
	{	
		// Symmetrix nodes use the same four-way mapping, with their own icon set.
		switch( symm.getOverallStatus() )
		{
			case 0:
			{
				setIcon( SYMMETRIX_NORMAL_ICON );
				break;
			}

			case 1:
			{
				setIcon( SYMMETRIX_WARN_ICON );
				break;
			}
			
			case 2:
			{
				setIcon( SYMMETRIX_CRITICAL_ICON );
				break;
			}

			default:
			{
				setIcon( SYMMETRIX_UNKNOWN_ICON );
				break;
			}
		}	
	}
}
