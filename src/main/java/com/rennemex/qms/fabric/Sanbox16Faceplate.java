package com.rennemex.qms.fabric;

import com.rennemex.device.fcfabric.Sanbox;
import com.rennemex.util.FabricUtilities;

import java.awt.Rectangle;

import javax.swing.ImageIcon;

/**
 * Appearance used for Base16 switches. This class provides positioning
 * information and the image for the faceplate.
 * <P>
 * @see AbstractFaceplate
 */
public class Sanbox16Faceplate extends AbstractFaceplate 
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
	public Sanbox16Faceplate(Sanbox fcSwitch) throws IllegalArgumentException 
	{
		super(fcSwitch);
		
		// The image is static, so the first constructor call loads it and every later instance
		// reuses it.
		if (faceplateIcon == null )
		{
			faceplateIcon = new ImageIcon(FabricUtilities.getImage("Sanbox16Faceplate.gif"));
		}
		setFaceplateIcon(faceplateIcon);
		
		// The port count is checked only after super() and the icon setup, so a rejected switch
		// still loads the shared image.
		if (fcSwitch.getPortCount() != 16)
		{
			throw new IllegalArgumentException();
		}
	}

	/**
	 * Method to return the area occupied by the specified port.
	 * <P>
	 * @param portNum the port number to get the area for ; this value is
	 * 0-based; for a base16 switch that means that the range of valid
	 * values is 0-15.
	 * @return a Rectangle that represents the area occupied by the
	 * specified port.
	 */
	public Rectangle getPort(int portNum)
	{
		Rectangle	thePort;
		
		// Even ports are on the lower row at y=78. Odd ports are 30 pixels further right on the
		// upper row at y=59. Each pair is 65 pixels wide, so port 15 gives x=67+65*7=522. A new
		// Rectangle is built on every call.
		if( (portNum%2) == 0 )
			thePort = new Rectangle(37 + (65*(portNum/2)), 78, 40, 15 );
		else
			thePort = new Rectangle(67 + (65*((portNum-1)/2)), 59, 40, 15 );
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
		return (16);
	 }
}
