package com.rennemex.qms.fabric;

import com.rennemex.device.fcfabric.FCPort;
import com.rennemex.device.fcfabric.PortStates;
import com.rennemex.device.fcfabric.S16Port;
import com.rennemex.device.fcfabric.Sanbox2;
import com.rennemex.util.FabricUtilities;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;

import javax.swing.Icon;
import javax.swing.ImageIcon;

/**
 * Appearance used for Itasca8 switches. This class provides positioning
 * information and the image for the faceplate.
 * <P>
 * @see AbstractFaceplate
 */
public class Sanbox2_8Faceplate extends AbstractFaceplate 
{
	/**
	 * Array used to cache the area occupied by each port. These areas
	 * are calculated mathematically the first time each port is 
	 * requested by the getPort() method. This saves us a lot of 
	 * computation over time.
	 */
	private Rectangle[]		portLocations					= new Rectangle[8];
	
	/**
	 * Constant X location in image's coordinate space of upper left 
	 * corner of first port (port 0).
	 */
	private final static int		FIRST_PORT_X					= 173;
	
	/**
	 * Constant Y location in image's coordinate space of upper left
	 * corner of first port (port 0).
	 */
	private final static int		FIRST_PORT_Y					= 19;
	
	/**
	 * The X offset, width, between the upper left corners of port <I>n</I>
	 * and port <I>n+2</I>.
	 */
	private final static int		PORT_OFFSET_X					= 32;
	
	/**
	 * The Y offset separating to stripes of ports.
	 */
	private final static int		PORT_OFFSET_Y					= 22;
	
	/**
	 * The width of each port. Used by getPort() to detect which port, if 
	 * any, is under the specified coordinates.
	 */
	private final static int		PORT_WIDTH						= 22;
	
	/**
	 * The height of each port. USed by getPort() to detect which port, if 
	 * any, is under the specified coordinates.
	 */
	private final static int		PORT_HEIGHT						= 17;
	
	/**
	 * The number of port rows.
	 */
	private final static int		ROW_COUNT								= 2;
	
	/**
	 * The number of columns of ports.
	 */
	private final static int		COLUMN_COUNT						= 4;
	
	/**
	 * The maximum width occupied by the ports.
	 */
	private final static int		BOTTOM_RIGHT_X					= 118;

	/**
	 * The maximum height occupied by the ports.
	 */
	private final static int		BOTTOM_RIGHT_Y					= 39; 

	/**
	 * The size of a mini led -- 6.
	 */
	private static final int		MINI_LED_SIZE						= 6;

	/**
	 * The size of a large power led -- 9.
	 */
	private static final int		LARGE_LED_SIZE					= 9;
	
	/**
	 * The X/Y point offset into the image for the mini LEDs on the switch
	 * faceplate.
	 */
	private static final Point		TEMP_LED_POINT			= new Point(129, 13);
	/**
	 * The mini LEDs are 8 pixels apart on y=13 (temp 129, fan 137, heartbeat 145, power 153). At 6
	 * pixels wide this leaves a 2 pixel gap. All four lie inside LED_AREA, which spans x 129-288
	 * and y 13-32.
	 */
	private static final Point		FAN_LED_POINT				= new Point(137, 13);
	private static final Point		HEART_LED_POINT			= new Point(145, 13);
	private static final Point	MINI_POWER_LED_POINT=	new Point(153, 13);

	/**
	 * Used as the X/Y point offset into the image for Power LED on the switc
	 * faceplate.
	 */
	private static final Rectangle	POWER_LED1_POINT		= 
																new Rectangle(95,	25, LARGE_LED_SIZE, LARGE_LED_SIZE );
																
	/**
	 * The two large power LEDs lie outside LED_AREA, at x 95-103 and x 558-566. This lets
	 * getLedTooltip test them after LED_AREA without overlap.
	 */
	private static final Rectangle	POWER_LED2_POINT		= 
																new Rectangle(558, 25, LARGE_LED_SIZE, LARGE_LED_SIZE );

	/**
	 * Rectangle representing the rectangle bounding the set of LEDs on the 
	 * faceplate. Used to determine whether the mouse cursor is over the set
	 * of LEDs or not.
	 */
	private static final Rectangle		LED_AREA					= new Rectangle(TEMP_LED_POINT.x, TEMP_LED_POINT.y, 160, 20 );

	/**
	 * Definition of Icon based on copper GBIC object.
	 */
	private static final Icon					COPPER_ONLINE_ICON				= null;

	/**
	 * Definition of Icon based on copper GBIC object.
	 */
	private static final Icon					COPPER_OFFLINE_ICON				= null;

	/**
	 * Definition of Icon based on optical GBIC object.
	 */
	private static final Icon					OPTICAL_ONLINE_ICON				= new ImageIcon(FabricUtilities.getImage("gbicSanbox2OptOnline.gif"));

	/**
	 * Definition of Icon based on optical GBIC object.
	 */
	private static final Icon					OPTICAL_OFFLINE_ICON				= new ImageIcon(FabricUtilities.getImage("gbicSanbox2OptOffline.gif"));

	/**
	 * Object used to paint the LEDs representing the status of Fan, Temp
	 * and Power.
	 */
	private LedRenderer									m_LedRenderer						= 
																							new LedRenderer( MINI_LED_SIZE );
	
	/**
	 * Icon that provides the faceplate image to use.
	 */
	static ImageIcon										faceplateIcon						= null;
	
	/**
	 * The constructor initializes the faceplate image.
	 * <P>
	 * @param fcSwitch the switch that this faceplate will represent
	 * @exception IllegalArgumentException if the number of ports in 
	 * <I>fcSwitch</I> does not require the type of faceplate that this
	 * class implements.
	 */
	public Sanbox2_8Faceplate(Sanbox2 fcSwitch) throws IllegalArgumentException 
	{
		super(fcSwitch);
		
		// The image is static, so the first constructor call loads it and later instances reuse
		// it.
		if (faceplateIcon == null )
		{
			faceplateIcon = new ImageIcon(FabricUtilities.getImage("Itasca8Faceplate.gif"));
		}
		setFaceplateIcon(faceplateIcon);
		
		// The check runs only after super() and the icon setup, so both happen even when the
		// switch is rejected.
		if (fcSwitch.getPortCount() != 8)
		{
			throw new IllegalArgumentException();
		}
	}

	/**
	 * Method to return the area occupied by the specified port.
	 * <P>
	 * @param portNum the port number to get the area for ; this value is
	 * 0-based; for this switch that means that the range of valid
	 * values is 0-7.
	 * @return a Rectangle that represents the area occupied by the
	 * specified port.
	 */
	public Rectangle getPort(int portNum)
	{
		// Areas are built on first request and the same Rectangle is returned afterwards, so
		// callers must not alter it. A portNum outside 0-7 throws ArrayIndexOutOfBoundsException.
		if (portLocations[portNum] == null)
		{
			// Even ports are on the top row and odd ports are 22 pixels lower. Each pair moves 32
			// pixels right. Port 7 gives x=173+3*32=269 and y=41.
			int		yOffset = FIRST_PORT_Y + ((portNum % 2) * PORT_OFFSET_Y);	
			int		xOffset = FIRST_PORT_X + ((portNum / 2) * PORT_OFFSET_X);
			
			portLocations[portNum] = new Rectangle(xOffset, yOffset, 
										PORT_WIDTH, PORT_HEIGHT);			
		}
		
		return portLocations[portNum];
	}
	
	/**
	 * Method to get the number of ports represented by this faceplate
	 * object.
	 * <P>
	 * @return the number of ports that this object represents.
	 */
	public int getPortCount()
	{
		return (8);
	 }

	/**
	 * Method to paint the LEDS for the faceplate. Called by paintComponent() 
	 * after it paints the faceplate image, before it paints the Ports.
	 * <P>
	 * See the {@link #paintComponent paintComponent} method for details.
	 * <P>
	 * @param g the graphics environment to use.
	 */
	protected void paintLeds( Graphics g )
	{
		int	firstFanStat = 0;
		// Use the first fan status that is not OK, if any.
		int	myFanCt	= fcSwitch.getFanCount();
		// The loop stops at the first non-zero fan status, so any later fan is never reflected.
		// With no fans the status stays 0 and the LED is painted as OK.
		for( int ix=0; ix < myFanCt && firstFanStat == 0; ix++ ) {
			firstFanStat = fcSwitch.getFanStatus( ix );
		}
		// A single renderer paints every LED, so its colour is set immediately before each
		// paintComponent call.
		m_LedRenderer.setColor(getFanColor(firstFanStat));
	    m_RendererPane.paintComponent( g, m_LedRenderer, this,
	    		FAN_LED_POINT.x, FAN_LED_POINT.y, MINI_LED_SIZE, MINI_LED_SIZE );
		
		m_LedRenderer.setColor( getTemperatureColor( fcSwitch.getTemperatureStatus()) );
	    m_RendererPane.paintComponent( g, m_LedRenderer, this,
		        TEMP_LED_POINT.x, TEMP_LED_POINT.y, MINI_LED_SIZE, MINI_LED_SIZE );
		
		m_LedRenderer.setColor(Color.orange);
	    m_RendererPane.paintComponent( g, m_LedRenderer, this,
		        HEART_LED_POINT.x, HEART_LED_POINT.y, MINI_LED_SIZE, MINI_LED_SIZE );

		// The mini power LED is always green, whatever the supply status. Only the large LEDs
		// below reflect each supply.
		m_LedRenderer.setColor(Color.green);
	    m_RendererPane.paintComponent( g, m_LedRenderer, this,
	    		MINI_POWER_LED_POINT.x, MINI_POWER_LED_POINT.y, MINI_LED_SIZE, MINI_LED_SIZE );

		// Now paint the power supply status, as appropriate.
		switch (fcSwitch.getPowerSupplyCount()) {
		// Two supplies paint both large LEDs and one supply paints only the first. Zero, or any
		// count above two, paints neither.
		case 2:
			m_LedRenderer.setColor( getPowerColor( fcSwitch.getPowerSupplyStatus(0)) );
			m_RendererPane.paintComponent( g, m_LedRenderer, this,
					POWER_LED1_POINT.x, POWER_LED1_POINT.y, LARGE_LED_SIZE, LARGE_LED_SIZE );
			m_LedRenderer.setColor( getPowerColor( fcSwitch.getPowerSupplyStatus(1)) );
			m_RendererPane.paintComponent( g, m_LedRenderer, this,
					POWER_LED2_POINT.x, POWER_LED2_POINT.y, LARGE_LED_SIZE, LARGE_LED_SIZE );
			break;
		case 1:
			m_LedRenderer.setColor( getPowerColor( fcSwitch.getPowerSupplyStatus(0)) );
			m_RendererPane.paintComponent( g, m_LedRenderer, this,
					POWER_LED1_POINT.x, POWER_LED1_POINT.y, LARGE_LED_SIZE, LARGE_LED_SIZE );
			break;
		case 0:
		default:
			break;
	    }
	}
	
	/**
	 * Method to get the color to represent the status of the fan(s). 
	 * <P>
	 * @param status the fan status to translate.
	 * <P>
	 * @return The color that is appropriate for the specified status:
	 * OK gives black; Warning gives orange; Failed gives red; other
	 * gives blue.
	 */
	protected Color getFanColor( int status )
	{
		Color	color;
		
		switch( status )
		{
		case 0:	
			color = Color.black;
			break;
		case 1:  
			color = Color.orange;
			break;
		case 2:   
			color = Color.red;
			break;
		default:               
			color = Color.blue;
			break;
		}

		return( color );
	}


	/**
	 * Method to get the color to represent the status of the power 
	 * supply. 
	 * <P>
	 * @param status the power status to translate.
	 * <P>
	 * @return The color that is appropriate for the specified status:
	 * OK gives green; Warning gives orange; Failed gives red; other
	 * gives blue.
	 */
	protected Color getPowerColor( int status )
	{
		Color	color;
			
		switch(status)
		{
		case 0:			
			color = Color.green;
			break;
		case 1: 
			color = Color.orange;
			break;
		case 2:    
			color = Color.red;
			break;
		default:                          
			color = Color.blue;
			break;
		}
			
		return( color );
	}


	/**
	 * Method to get the color to represent the status of the temperature 
	 * within the switch. 
	 * <P>
	 * @param status the temperature status to translate.
	 * <P>
	 * @return The color that is appropriate for the specified status:
	 * OK gives black (off); Warning gives orange; Failed gives red;
	 * other gives blue.
	 */
	protected Color getTemperatureColor( int status )
	{
		Color	color;
			
		switch(status)
		{
		case 0:			
			color = Color.black;
			break;
		case 1: 
			color = Color.orange;
			break;
		case 2:    
			color = Color.red;
			break;
		default:                          
			color = Color.blue;
			break;
		}
			
		return( color );
	}

	
	/**
	 * Method to get tooltip text for port passed.
	 * For Itasca 8: format is [MODE] [SPEED]
	 */
	protected String getPortModeTooltip( FCPort thePort )
	{
		String myPortMode = "";
		
		PortStates pst = thePort.getPortStates();
		if ( pst != null ) { 
			// Type 6 and any other unlisted value leave the mode empty. A null PortStates gives
			// "Unknown".
			switch ( pst.getConfigPortType() ) {
			case 0:				myPortMode = "Inactive";	break;
			case 1:					myPortMode = "F-port";		break;
			case 2:					myPortMode = "FL-port";		break;
			case 3:					myPortMode = "T-port";		break;
			case 4:					myPortMode = "SL-port";		break;
			case 5:					myPortMode = "TL-port";		break;
			case 7:					myPortMode = "E-port";		break;
			case 8:					myPortMode = "G-port";		break;
			case 9:					myPortMode = "GL-port";		break;
			default:						/* unknown mode */			break;
			}
		} else {
			myPortMode = "Unknown";
		}
		// Only S16Port ports get a speed suffix. Values outside 1-3 show as "??", and an empty
		// mode leaves a leading space.
		if ( thePort instanceof S16Port ) {
			switch( ((S16Port)thePort).getOperationalPortSpeed() )	{
			case 1:			myPortMode += " 1g";		break;
			case 2:				myPortMode += " 2g";		break;
			case 3:			myPortMode += " auto";	break;
			default:							myPortMode += " ??";		break;
			}
		}
		return myPortMode;
	}

	/**
	 * Method to get the tooltip text for the LEDs of the switch. The areas
	 * covered by the LEDs are calculated based on the point of the component.
	 * <P>
	 * @param x the x coordinate of the current pointer location
	 * @param y the y coordinate of the current pointer location
	 * <P>
	 * @return the tooltip text to use for the component at the current 
	 * pointer location, or null if the pointer is not over part of this
	 * component.
	 */
	protected String getLedTooltip( int x, int y )
	{
		String			tooltipText					= null;
		StringBuffer		ledTooltip					= null;

		// LED_AREA is tested first and covers only the mini LEDs. Outside it and outside both
		// power LEDs the result is null.
		if( LED_AREA.contains( x, y ) )
		{
			// This text uses "° Celsius" with two trailing spaces, so a temperature of 35 gives
			// "35° Celsius  Fan: OK  ...".
			ledTooltip = new StringBuffer(Integer.toString(fcSwitch.getTemperature()));
			ledTooltip.append("\u00b0 Celsius  ");
			// Use the first fan status that is not OK, if any.
			int	firstFanStat = 0;
			int	myFanCt	= fcSwitch.getFanCount();
			// This uses the same first-non-zero rule as paintLeds, so the text and the fan LED
			// describe the same fan.
			for( int ix=0; ix < myFanCt && firstFanStat == 0; ix++ ) {
				firstFanStat = fcSwitch.getFanStatus( ix );
			}
			switch ( firstFanStat )	{
			case 0:			ledTooltip.append("Fan: OK  ");					break;
			// Statuses 1 and 2, which getFanColor paints orange and red, are reported here as
			// "Warning" and "Failed".
			case 1:			ledTooltip.append("Fan: Warning  ");				break;
			case 2:			ledTooltip.append("Fan: Failed  ");				break;
			default:								ledTooltip.append("Fan: Unknown ");			break;
			}
			// The heartbeat text is fixed; no status is read for it.
			ledTooltip.append("Heartbeat: OK  ");
			
			String	powerMsg = getPowerSupplyStatus();
			ledTooltip.append( new StringBuffer("Power: ").append( powerMsg ).toString() );
			
			tooltipText = ledTooltip.toString();
		}
		else if( POWER_LED1_POINT.contains( x, y ) )
		{
			// Supply 0 is read whenever the pointer is over the first LED, without checking
			// getPowerSupplyCount().
			switch ( fcSwitch.getPowerSupplyStatus( 0 ) )
			{
			case 0:				tooltipText = "Power: OK";		break;
			case 1:	tooltipText = "Power: Warning";	break;
			case 2:		tooltipText = "Power: Failed";	break;
			default:													tooltipText = "Power: Unknown";	break;
			}	
		}
		else if( POWER_LED2_POINT.contains( x, y ) )
		{
			// Supply 1 is read even when fewer than two supplies exist and this LED was not
			// painted.
			switch ( fcSwitch.getPowerSupplyStatus( 1 ) )
			{
			case 0:				tooltipText = "Power: OK";		break;
			case 1:	tooltipText = "Power: Warning";	break;
			case 2:		tooltipText = "Power: Failed";	break;
			default:													tooltipText = "Power: Unknown";	break;
			}	
		}

		return( tooltipText );                                                
	}
}
