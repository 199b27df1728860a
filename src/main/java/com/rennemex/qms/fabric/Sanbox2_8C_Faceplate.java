package com.rennemex.qms.fabric;

import com.rennemex.device.fcfabric.FCPort;
import com.rennemex.device.fcfabric.PortStates;
import com.rennemex.device.fcfabric.S16Port;
import com.rennemex.device.fcfabric.Sanbox2;
import com.rennemex.util.FabricUtilities;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Rectangle;

import javax.swing.ImageIcon;

/**
 * Appearance used for Itasca8 switches. This class provides positioning
 * information and the image for the faceplate.
 * <P>
 * @see AbstractFaceplate
 */
public class Sanbox2_8C_Faceplate extends AbstractFaceplate 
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
	private final static int		FIRST_PORT_X					= 137;
	
	/**
	 * Constant Y location in image's coordinate space of upper left
	 * corner of first port (port 0).
	 */
	private final static int		FIRST_PORT_Y					= 35;
	
	/**
	 * The X offset, width, between the upper left corners of port <I>n</I>
	 * and port <I>n+1</I>.
	 */
	private final static int		PORT_OFFSET_X					= 23;
	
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
	private final static int		ROW_COUNT								= 1;
	
	/**
	 * The number of columns of ports.
	 */
	private final static int		COLUMN_COUNT						= 8;
	
	/**
	 * The icon used to display the faceplate. There is only one copy
	 * of this icon for all Sanbox2_8C_Faceplate objects.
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
	public Sanbox2_8C_Faceplate(Sanbox2 fcSwitch) throws IllegalArgumentException 
	{
		super(fcSwitch);
		
		// The image is static, so only the first instance loads it and later instances reuse it.
		if (faceplateIcon == null )
		{
			faceplateIcon = new ImageIcon(FabricUtilities.getImage("Itasca8CFaceplate.gif"));
		}
		setFaceplateIcon(faceplateIcon);
		
		// The check follows super() and the icon setup, so both run even for a switch that is
		// rejected.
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
		// Ports sit in one row at y=35, 23 pixels apart and 22 wide, leaving a 1 pixel gap. Port 7
		// gives x=137+23*7=298. Areas are cached, so callers share the returned Rectangle and must
		// not alter it. A portNum outside 0-7 throws ArrayIndexOutOfBoundsException.
		if (portLocations[portNum] == null)
		{
			portLocations[portNum] = new Rectangle(FIRST_PORT_X + (PORT_OFFSET_X * portNum), FIRST_PORT_Y, 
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
	 * This faceplate paints no LEDs.
	 * <P>
	 * See the {@link #paintComponent paintComponent} method for details.
	 * <P>
	 * @param g the graphics environment to use.
	 */
	protected void paintLeds( Graphics g )
	{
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
	 * For Itasca 8C: format is [MODE] [SPEED]
	 */
	protected String getPortModeTooltip( FCPort thePort )
	{
		String myPortMode = "";
		
		PortStates pst = thePort.getPortStates();
		if ( pst != null ) { 
			// Config type 6 and any unlisted value leave the mode empty. A null PortStates gives
			// "Unknown" instead.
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
		// Only S16Port ports get a speed. 1 gives " 1g", 2 gives " 2g", 3 gives " auto", and
		// anything else gives " ??". A blank mode therefore yields text that starts with a space.
		if ( thePort instanceof S16Port ) {
			switch( ((S16Port)thePort).getOperationalPortSpeed() ) {
			case 1:			myPortMode += " 1g";		break;
			case 2:				myPortMode += " 2g";		break;
			case 3:			myPortMode += " auto";	break;
			default:							myPortMode += " ??";		break;
			}
		}
		return myPortMode;
	}

}
