/*
 * Draws one fabric chassis as a topology node: a row of up to three icons (status, chassis,
 * Ethernet) followed by the chassis name, with its status reason beneath it. A single instance is
 * reused for every node. getTopologyNodeRendererComponent reloads the per-node fields through
 * setSwitchInfo, moves the component to the node and calls doLayout. doLayout sizes the component
 * and stores every icon bound and text point that paint later reads, so paint always reflects the
 * chassis that was set most recently. getIconBounds, getPortDimension and getPortPoint give
 * callers the same geometry, plus fixed per-model port positions.
 */
package com.rennemex.qms.fabric;

import com.rennemex.device.fcfabric.Chassis;
import com.rennemex.device.fcfabric.SanboxChassis;
import com.rennemex.device.fcfabric.Status;
import com.rennemex.ui.Topology;
import com.rennemex.ui.topology.TopologyNode;
import com.rennemex.ui.topology.TopologyNodeRenderer;
import com.rennemex.util.FabricUtilities;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.text.View;

public class FcSwitchRenderer extends JComponent
    implements TopologyNodeRenderer
{

    /**
     * Draws s in the renderer's foreground color, with (i, j) as the baseline start that
     * Graphics.drawString expects; the color is left set on g afterwards.
     */
    protected static void paintText(String s, FcSwitchRenderer fcswitchrenderer, Graphics g, int i, int j)
    {
        g.setColor(fcswitchrenderer.getForeground());
        g.drawString(s, i, j);
    }

    /**
     * Allocates the geometry holders once so that layout can update them in place for every node,
     * then loads icons, font and colors. Because the icon fields are static, each new renderer
     * reloads the images shared by all instances.
     */
    public FcSwitchRenderer()
    {
        newBounds = new Rectangle();
        statusIconBounds = new Rectangle();
        switchIconBounds = new Rectangle();
        enetIconBounds = new Rectangle();
        nodeNameLocation = new Point();
        nodeIdLocation = new Point();
        nodeStatusLocation = new Point();
        statusBounds = new Rectangle();
        installDefaults();
    }

    public Component getTopologyNodeRendererComponent(Topology topology, TopologyNode node, boolean isSelected, boolean cellHasFocus )
    {
        this.topology = topology;
        // Font metrics are fetched once, from the first topology passed in, and reused afterwards;
        // the font is fixed in installDefaults, so the values stay valid. textHeight (ascent plus
        // descent) is the step between the two text lines.
        if(fm == null)
        {
            fm = topology.getFontMetrics(textFont);
            fontHeight = fm.getHeight();
            ascent = fm.getAscent();
            textHeight = ascent + fm.getDescent();
        }
        
        // The node's object must be a Chassis, and any other type fails this cast. The info has to
        // be set before doLayout, which measures the icons and strings stored here.
        setSwitchInfo((Chassis)node.getObject());
        setLocation( node.getX(), node.getY() );
        doLayout();
    
        // Selection changes only the fill: paint fills the background only when the component is
        // opaque, so unselected nodes leave the topology's background showing.
        if( isSelected )
        {
            setOpaque( true );
            setBackground( selectedBackground );
        }
        else
        {
            setOpaque( false );
            setBackground( normalBackground );
        }
    
        return this;
    }

    public Rectangle getIconBounds( TopologyNode node, Component comp )
    {
        // Picks the most specific image area: the chassis icon offset by the component's location,
        // otherwise the status icon's stored rectangle, otherwise the whole component bounds.
        Rectangle result = null;
        if( switchIcon != null )
        {
            result =
                new Rectangle(
                    getX() + switchIconBounds.x,
                    getY() + switchIconBounds.y,
                    switchIconBounds.width,
                    switchIconBounds.height);
        }
        else
        if( statusIcon != null )
        {
            result = new Rectangle( statusIconBounds );
        }
        else
        {
            result = getBounds();
        }
        return result;
    }

    protected void setSwitchInfo( Chassis theChassis)
    {
        // Width and height are zeroed before each lookup so that a missing icon keeps no size from
        // the previous chassis; doLayout fills in the positions later.
        statusIconBounds.width = statusIconBounds.height = 0;
        statusIcon = getStatusIcon( theChassis );
        if( statusIcon != null )
        {
            statusIconBounds.width = statusIcon.getIconWidth();
            statusIconBounds.height = statusIcon.getIconHeight();
        }

        switchIconBounds.width = switchIconBounds.height = 0;
        switchIcon = getSwitchIcon(theChassis);
        if( switchIcon != null )
        {
            switchIconBounds.width = switchIcon.getIconWidth();
            switchIconBounds.height = switchIcon.getIconHeight();
        }

        enetIconBounds.width = enetIconBounds.height = 0;
        enetIcon = getEnetIcon(theChassis);
        if( enetIcon != null )
        {
            enetIconBounds.width = enetIcon.getIconWidth();
            enetIconBounds.height = enetIcon.getIconHeight();
        }

        nodeName = getChassisName(theChassis);
        nodeID = getChassisID(theChassis);

        nodeStatus = getChassisStatus(theChassis);

        // The raw status code is kept for paint, which uses it to choose the highlight behind the
        // status text.
        nodeStatusVal = theChassis.getOverallStatus();

    }

    protected Icon getStatusIcon(
        Chassis chassis)
    {
        // Only the seven chassis types listed below get a status icon. Codes 0 to 3 map to normal,
        // warning, critical and unknown; any other code or chassis type yields null, which drops
        // the icon from the layout.
        Icon result = null;

        switch( chassis.getChassisType() )
        {
        case Chassis.SANBOX_16:
        case Chassis.SANBOX_8:
        case Chassis.SPIDER1:
        case Chassis.SANBOX2_8:
        case Chassis.SANBOX2_16:
        case Chassis.SPIDER_24:
        case Chassis.SANBOX2_8C:
            switch (chassis.getOverallStatus())
            {
                case 0:
                    result = goodStatusIcon;
                    break;

                case 1:
                    result = warningStatusIcon;
                    break;

                case 2:
                    result = criticalStatusIcon;
                    break;

                case 3:
                    result = unknownStatusIcon;
                    break;

                default:
                    result = null;
                    break;
            }
            break;
        }
    
        return result;
    }


    protected Icon getSwitchIcon(Chassis chassis)
    {
        // Unlisted types, including SPIDER_24, fall to the default unknown-chassis image, and the
        // four director types share one image.
        Icon result = null;
        switch( chassis.getChassisType() )
        {
        default:
            result = unknownChassisIcon;
            break;

        case Chassis.SANBOX_16:
            result = sanbox16ChassisIcon;
            break;

        case Chassis.SANBOX_8:
            result = sanbox8ChassisIcon;
            break;

        case Chassis.SANBOX2_8:
            result = sanbox2_8ChassisIcon;
            break;

        case Chassis.DIRECTOR_FCPA4:
        case Chassis.DIRECTOR_BLADE_8:
        case Chassis.DIRECTOR_FCM:
        case Chassis.DIRECTOR_FC9000:
            result = unmanagableDirectorIcon;
            break;

        case Chassis.SPIDER1:
            result = blade8Icon;
            break;

        case Chassis.SANBOX2_16:
            result = sanbox2_16ChassisIcon;
            break;

        case Chassis.SANBOX2_8C:
            result = sanbox2_8C_ChassisIcon;
            break;
        }
    
        return result;
    }


    protected Icon getEnetIcon( Chassis chassis )
    {
        // An Ethernet icon appears only for a chassis discovered by IP address. Agent status 1, 2
        // and 3 pick good, warning and bad, and any other value gives none. Any exception while
        // reading the flag or the agent status also gives none, so rendering carries on.
        Icon result = null;
        try
        {
            if( chassis.getDiscoveredByIpAddress() == true )
            {
                switch( chassis.getComAgent().getComAgentStatus() )
                {
                case 1:
                    result = enetGoodIcon;
                    break;

                default:
                    break;

                case 2:
                    result = enetWarningIcon;
                    break;

                case 3:
                    result = enetBadIcon;
                    break;
                }
            }
        }
        catch(Exception e)
        {
            result = null;
        }
        return result;
    }

    public void doLayout()
    {
        int width = 0;
        int height = 0;
        int h = 0;
        if(statusIcon != null)
        {
            width += statusIconBounds.width;
            height =  Math.max(height, statusIconBounds.height);
        }
    
        if(switchIcon != null)
        {
            if(width > 0)
                width += iconGap;
            // Chassis and Ethernet icon sizes are re-read from the icons here; the status icon's
            // size comes only from setSwitchInfo.
            switchIconBounds.width = switchIcon.getIconWidth();
            switchIconBounds.height = switchIcon.getIconHeight();
            width += switchIconBounds.width;
            height = Math.max(height, switchIconBounds.height);
        }
    
        if(enetIcon != null)
        {
            if(width > 0)
                width += iconGap;
            enetIconBounds.width = enetIcon.getIconWidth();
            enetIconBounds.height = enetIcon.getIconHeight();
            width += enetIconBounds.width;
            height = Math.max(height, enetIconBounds.height);
        }
    
        // Each text line adds textHeight, and the text column is as wide as the longer of the name
        // and status strings.
        int labelWidth = 0;
        int labelHeight = 0;
        if(nodeName != null)
        {
            labelHeight += textHeight;
            labelWidth = Math.max(labelWidth, fm.stringWidth(nodeName));
        }
        if(nodeStatus != null)
        {
            labelHeight += textHeight;
            labelWidth = Math.max(labelWidth, fm.stringWidth(nodeStatus));
        }
        if(labelHeight > 0)
        {
            if(width > 0)
                width += iconGap;
            width += labelWidth;
            height = Math.max(height, labelHeight);
        }
    
        // Insets widen the component. The size set here is what getPreferredSize, getMinimumSize
        // and getMaximumSize report.
        Insets insets = getInsets();
        width += insets.left + insets.right;
        height += insets.top + insets.bottom;
        setSize( width, height );
    
        if(statusIcon != null)
        {
            statusIconBounds.x = insets.left;
            // Adding 1 before halving rounds the centring offset up: a 30-pixel row and a 15-pixel
            // icon give y = (30-15+1)/2 = 8.
            statusIconBounds.y = (height - statusIcon.getIconHeight() + 1) / 2;
        }
        if(switchIcon != null)
        {
            if(statusIcon != null)
                switchIconBounds.x = statusIconBounds.x + statusIconBounds.width + iconGap;
            else
                switchIconBounds.x = insets.left;
            switchIconBounds.y = (height - switchIcon.getIconHeight() + 1) / 2;
        }
        if(enetIcon != null)
        {
            if(switchIcon != null)
                enetIconBounds.x = switchIconBounds.x + switchIconBounds.width + iconGap;
            else
            if(statusIcon != null)
                enetIconBounds.x = statusIconBounds.x + statusIconBounds.width + iconGap;
            else
                enetIconBounds.x = insets.left;
            enetIconBounds.y = (height - enetIcon.getIconHeight() + 1) / 2;
        }
    
        // Text starts one gap after the rightmost icon present, or at the left inset when there
        // are no icons.
        int textX = 0;
        if(enetIcon != null)
            textX = enetIconBounds.x + enetIconBounds.width + iconGap;
        else
            if(switchIcon != null)
                textX = switchIconBounds.x + switchIconBounds.width + iconGap;
            else
                if(statusIcon != null)
                    textX = statusIconBounds.x + statusIconBounds.width + iconGap;
                else
                    textX = insets.left;
        // textY first marks the top of the centred text block. Adding the ascent turns it into the
        // name's baseline, because drawString positions text by its baseline. The status baseline
        // is one textHeight lower.
        int textY = (height - labelHeight + 1) / 2;
        if(nodeName != null)
        {
            textY += ascent;
            nodeNameLocation.setLocation(textX, textY);
        }
        if(nodeStatus != null)
            nodeStatusLocation.setLocation(textX, textY + textHeight);
    }

    public String getChassisName( Chassis theChassis )
    {
        // A SanboxChassis supplies its own name; any other chassis is labelled with the company
        // name from its world-wide name.
        String result = null;
        if( theChassis instanceof SanboxChassis )
        {
            result = ((SanboxChassis)theChassis).getChassisName();
        }
        else
        {
            result = theChassis.getWWName().getCompanyName();
        }
        return result;
    }

    public String getChassisID( Chassis theChassis )
    {
        return theChassis.getWWName().delimit();
    }

    public String getChassisStatus( Chassis theChassis )
    {
        return theChassis.getReasonForStatus();
    }

    public int getIconGap()
    {
        return iconGap;
    }

    public void setIconGap(int newValue)
    {
        int oldValue = iconGap;
        iconGap = newValue;
        // Relayout and repaint happen only when the gap actually changes.
        if(newValue != oldValue)
        {
            revalidate();
            repaint();
        }
    }

    public void paint( Graphics g, JComponent c )
    {
        // Paints only when asked to draw this same component and ignores requests for any other.
        if(c == this)
            paint(g);
    }

    public void paint(Graphics g)
    {
    
        Color prevColor = g.getColor();
        // Opaque is set only for selected nodes, so this fill draws the selection background.
        if(isOpaque())
        {
            g.setColor(getBackground());
            g.fillRect(0, 0, getWidth(), getHeight());
        }
        if(statusIcon != null)
        {
            statusIcon.paintIcon(null, g, statusIconBounds.x, statusIconBounds.y);
        }
        if(switchIcon != null)
        {
            switchIcon.paintIcon(null, g, switchIconBounds.x, switchIconBounds.y);
        }
        if(enetIcon != null)
        {
            enetIcon.paintIcon(null, g, enetIconBounds.x, enetIconBounds.y);
        }
        // The font is saved here and the color at the start of paint; both are restored at the end
        // so the shared Graphics goes back unchanged.
        Font prevFont = g.getFont();
        g.setFont(textFont);
        g.setColor(Color.black);
        if(nodeName != null)
            g.drawString(nodeName, nodeNameLocation.x, nodeNameLocation.y);
        if(nodeStatus != null)
        {
            // A nonzero status code gets a band in Status.getColor behind the status text. The
            // band starts ascent above the baseline so it covers the whole line, and it is 2
            // pixels wider than the string. The text is then drawn in black, or in white for code
            // 3.
            if(nodeStatusVal != 0)
            {
                Color prevColor2 = g.getColor();
                g.setColor(Status.getColor(nodeStatusVal));
                g.fillRect(nodeStatusLocation.x, nodeStatusLocation.y - ascent, fm.stringWidth(nodeStatus) + 2, textHeight);
                g.setColor(nodeStatusVal != 3 ? prevColor2 : Color.white);
            }
            g.drawString(nodeStatus, nodeStatusLocation.x, nodeStatusLocation.y);
        }
        g.setColor(prevColor);
        g.setFont(prevFont);
    }

    public Dimension getPreferredSize()
    {
        // Reports the size that doLayout set; minimum, preferred and maximum all match, so
        // containers keep the computed size.
        return new Dimension(getWidth(), getHeight());
    }

    public Dimension getPortDimension( Object port )
    {
        // Gives the size of a port marker for each chassis model. Anything that is not a Chassis,
        // and any unlisted type, gets 0 by 0.
        Dimension result = new Dimension(0,0);
        if( port instanceof Chassis )
        {
            Chassis theChassis = (Chassis) port;
            switch( theChassis.getChassisType() )
            {
            case Chassis.SANBOX_16:   result = new Dimension( 7, 5 ); break;
            case Chassis.SANBOX_8:   result = new Dimension( 7, 5 ); break;
            case Chassis.SANBOX2_8:   result = new Dimension( 7, 5 ); break;

            case Chassis.SANBOX2_8C:  result = new Dimension( 3, 3 ); break;

            case Chassis.SANBOX2_16:  result = new Dimension( 5, 5 ); break;
            case Chassis.SPIDER1:   result = new Dimension( 5, 5 ); break;

            default: result = new Dimension( 0, 0 );
            }
        }
        return result;
    }

    // Pixel position of a port on the chassis icon, by chassis type
    public Point getPortPoint( Chassis aChassis, int index )
    {
        Point result = null;
        // Ports come in pairs: swPort is the pair number and swIn is 0 or 1 for the two members.
        // For SANBOX_16, index 5 gives swPort 2, swIn 1 and the point (21+16+2, 23-6) = (39, 17).
        // SANBOX2_8 and SANBOX2_8C ignore the pairing and step along one row by index.
        int swPort = index/2;
        int swIn = index & 1;
        switch( aChassis.getChassisType() )
        {
        case Chassis.SANBOX_16:
            result = new Point(21 + swPort*8 + swIn*2, 23 - swIn*6); 
            break;
        case Chassis.SANBOX_8:
            result = new Point(41 + swPort*10 + swIn*4, 19 - swIn*6); 
            break;
        case Chassis.SANBOX2_8:
            result = new Point(24 + index*7, 15); 
            break;
        case Chassis.SANBOX2_8C: 
            result = new Point(18 + index*4, 11); 
            break;
        case Chassis.SANBOX2_16:
            result = new Point(24 + swPort*7, 15 + swIn*7); 
            break;
        case Chassis.SPIDER1:
            // SPIDER1 ports form one vertical column. Mindex subtracts 1 plus index/5, and
            // positions past 5 get an extra 7-pixel offset. Index 7 gives Mindex 7-(1+1) = 5 and y
            // = 31+35 = 66; index 12 gives 12-(1+2) = 9 and y = 38+63 = 101.
            int Mindex = index-(1+index/5);
            if( Mindex <= 5 )
                result = new Point(15, 31 + Mindex*7); 
            else
                result = new Point(15, 38 + Mindex*7); 
            break;
        default:
            // Unlisted types use the centre of the chassis icon as doLayout placed it, in this
            // component's coordinates.
            result = new Point(switchIconBounds.x + switchIconBounds.width / 2, 
                               switchIconBounds.y + switchIconBounds.height / 2); 
            break;
        } 
        return result;
    }
    
    public Dimension getMinimumSize()
    {
        return getPreferredSize();
    }

    public Dimension getMaximumSize()
    {
        return getPreferredSize();
    }

    protected void installDefaults()
    {
        goodStatusIcon = new ImageIcon( FabricUtilities.getImage("StatusNormal.gif") );  
        warningStatusIcon = new ImageIcon( FabricUtilities.getImage("StatusWarning.gif") ); 
        criticalStatusIcon = new ImageIcon( FabricUtilities.getImage("StatusCritical.gif") ); 
        unknownStatusIcon = new ImageIcon( FabricUtilities.getImage("StatusUnknown.gif") ); 
        unknownChassisIcon = new ImageIcon( FabricUtilities.getImage("UnknownChassis.gif") );    
        sanbox16ChassisIcon = new ImageIcon( FabricUtilities.getImage("SANbox16Chassis.gif") );  
        sanbox8ChassisIcon = new ImageIcon( FabricUtilities.getImage("SANbox8Chassis.gif") );    
        modular16ChassisIcon = new ImageIcon( FabricUtilities.getImage("Modular16Chassis.gif") ); 
        sanbox2_8ChassisIcon = new ImageIcon( FabricUtilities.getImage("SANbox2_8Chassis.gif") ); 
        sanbox2_8C_ChassisIcon = new ImageIcon( FabricUtilities.getImage("SANbox2_8C_Chassis.gif") );
        sanbox2_16ChassisIcon = new ImageIcon( FabricUtilities.getImage("SANbox2_16Chassis.gif") );
        unmanagableDirectorIcon = new ImageIcon( FabricUtilities.getImage("UnmanagableDirector.gif") );
        blade8Icon = new ImageIcon( FabricUtilities.getImage("Blade8.gif") );
        defaultIcon = new ImageIcon( FabricUtilities.getImage("UnknownSwitch.gif") );
        enetGoodIcon = new ImageIcon( FabricUtilities.getImage("EthernetPortGood.gif") );
        enetWarningIcon = new ImageIcon( FabricUtilities.getImage("EthernetPortWarn.gif") );
        enetBadIcon = new ImageIcon( FabricUtilities.getImage("EthernetPortBad.gif") );
        // Font style 0 is plain. Selected nodes get a light lavender-blue fill and unselected ones
        // get white.
        textFont = new Font( "sanserif", 0, 12);
        selectedBackground = new Color( 204, 204, 255 );
        normalBackground = Color.white;
    }

    Topology topology;
    Object value;
    boolean isSelected;
    boolean cellHasFocus;
    Color selectedBackground;
    Color normalBackground;
    private static Icon goodStatusIcon;
    private static Icon warningStatusIcon;
    private static Icon criticalStatusIcon;
    private static Icon unknownStatusIcon;
    private static Icon unknownChassisIcon;
    private static Icon sanbox16ChassisIcon;
    private static Icon sanbox8ChassisIcon;
    private static Icon modular16ChassisIcon;
    private static Icon sanbox2_8ChassisIcon;
    private static Icon sanbox2_8C_ChassisIcon;
    private static Icon sanbox2_16ChassisIcon;
    private static Icon unmanagableDirectorIcon;
    private static Icon blade8Icon;
    private static Icon enetGoodIcon;
    private static Icon enetWarningIcon;
    private static Icon enetBadIcon;
    private static Icon defaultIcon;
    /**
     * Per-node icons chosen by setSwitchInfo; null means the element is left out of layout and
     * painting.
     */
    private Icon statusIcon = null;
    private Icon switchIcon = null;
    private Icon enetIcon = null;
    protected int iconGap = 1;
    protected JLabel nameLabel;
    protected JLabel idLabel;
    protected JLabel statusLabel;
    protected String nodeName;
    protected String nodeID;
    protected String nodeStatus;
    /**
     * Starts at 3, the code that is shown with the unknown status icon; setSwitchInfo overwrites
     * it for every node.
     */
    protected int nodeStatusVal = 3;
    protected Font textFont;
    private Rectangle newBounds;
    /**
     * Icon rectangles in component coordinates: setSwitchInfo fills in width and height, and
     * doLayout fills in x and y.
     */
    private Rectangle statusIconBounds;
    private Rectangle switchIconBounds;
    private Rectangle enetIconBounds;
    private Point nodeNameLocation;
    private Point nodeIdLocation;
    private Point nodeStatusLocation;
    /**
     * Cached on the first render call and shared by layout and paint.
     */
    private FontMetrics fm;
    private int fontHeight;
    private int ascent;
    private int textHeight;
    private View statusView;
    private Rectangle statusBounds;

}
