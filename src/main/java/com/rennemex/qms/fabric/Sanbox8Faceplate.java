package com.rennemex.qms.fabric;

import com.rennemex.device.fcfabric.Sanbox;
import com.rennemex.util.FabricUtilities;

import java.awt.Rectangle;

import javax.swing.ImageIcon;

/**
 * Appearance used for Sanbox8 switches. This class provides positioning
 * information and the image for the faceplate.
 * <P>
 * @see AbstractFaceplate
 */
public class Sanbox8Faceplate extends AbstractFaceplate 
{
	/**
	 * Icon that provides the faceplate image to use.
	 */
	static ImageIcon		faceplateIcon							= null;

	/**
	 * The constructor initializes the faceplate image.
	 * <P>
	 * @param fcSwitch the switch that this faceplate will represent
	 * @exception IllegalArgumentException if the number of ports in 
	 * <I>fcSwitch</I> does not require the type of faceplate that this
	 * class implements.
	 */
	public Sanbox8Faceplate(Sanbox fcSwitch) throws IllegalArgumentException 
	{
		super(fcSwitch);
		
		// The image is static, so the first constructor call loads it and every later instance
		// reuses it.
		if (faceplateIcon == null )
		{
			faceplateIcon = new ImageIcon(FabricUtilities.getImage("Sanbox8Faceplate.gif"));
		}
		setFaceplateIcon(faceplateIcon);
		
		// The port count is checked after super() and the icon setup, so both run even for a
		// switch that is rejected.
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
		Rectangle	thePort;
		
		// Even ports are on the lower row at y=33. Odd ports are 39 pixels right, on the upper row
		// at y=11. Each pair is 79 wide, so port 7 gives x=308+79*3=545. A new Rectangle is built
		// on each call.
		if( (portNum%2) == 0 )
			thePort = new Rectangle(269 + (79*(portNum/2)), 33, 39, 15 );
		else
			thePort = new Rectangle(308 + (79*((portNum-1)/2)), 11, 39, 15 );
		return thePort;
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
}
