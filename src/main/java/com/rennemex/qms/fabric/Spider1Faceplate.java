/*
 * Renders the faceplate image for a 16-port Spider switch and maps each port number to a fixed
 * rectangle on that image, computing each rectangle once and caching it. The constructor loads the
 * shared image, then rejects any switch whose port count differs. Action events go through a
 * chain: port-view checkboxes first, then a reachability check, then a network properties dialog
 * for chassis type 0x07, with anything else passed to the superclass.
 */
package com.rennemex.qms.fabric;

import com.rennemex.device.fcfabric.Fabric;
import com.rennemex.device.fcfabric.FabricList;
import com.rennemex.device.fcfabric.SanboxChassis;
import com.rennemex.device.fcfabric.Spider;
import com.rennemex.qms.fabric.propertyDialogs.DialogCreateException;
import com.rennemex.qms.fabric.propertyDialogs.NetworkPropertiesDialogSpider;
import com.rennemex.util.FabricUtilities;

import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;

import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JOptionPane;

public class Spider1Faceplate extends AbstractFaceplate {

	/**
	 * Also sizes the location cache, so valid port numbers run from 0 to 15.
	 */
	static final int NUMBER_OF_PORTS = 16;

	private Rectangle[] portLocations = new Rectangle[NUMBER_OF_PORTS];
	private static final int FIRST_PORT_X = 19;
	private static final int FIRST_PORT_Y = 12;
	private static final int PORT_OFFSET_X = 0;
	private static final int PORT_OFFSET_Y = 32;
	private static final int PORT_WIDTH = 17;
	private static final int PORT_HEIGHT = 22;
	private static final int ROW_COUNT = 16;
	private static final int COLUMN_COUNT = 1;
	private static final int BOTTOM_RIGHT_X = 17;
	private static final int BOTTOM_RIGHT_Y = 502;
	/**
	 * Static, so the image is loaded by the first instance and reused by every later one.
	 */
	static ImageIcon faceplateIcon;
	
	public Spider1Faceplate(Spider sw) throws java.lang.IllegalArgumentException {
		super(sw);
		
		if (faceplateIcon == null)
		{
			faceplateIcon = new ImageIcon(FabricUtilities.getImage("Spider1FaceplateV.gif"));
		}
		
		setFaceplateIcon(faceplateIcon);
		
		// The icon is set before this check, so a rejected switch has still triggered the image
		// load.
		if ( fcSwitch.getPortCount() != NUMBER_OF_PORTS )
			throw new java.lang.IllegalArgumentException();
		
		
	}
	
	public boolean placeFaceplateOnLeft()
	{
		return true;
	}

	public Rectangle getPort(int portNumber) 
	{
		// A port number outside 0 to 15 throws ArrayIndexOutOfBoundsException on this lookup,
		// before any layout work.
		if (portLocations[portNumber] == null) {
			
			//
			// Calculate location...
			//        
			int x, y;
			
			x = FIRST_PORT_X;
			y = FIRST_PORT_Y;
			
			switch (portNumber)
			{
				// These four sit at x 69; for example, port 10 gives y = 152 + 2 * 32 = 216.
				case 0: case 5: case 10: case 15:
					y = 152 + ((portNumber / 5) * PORT_OFFSET_Y);
					x=69;
					break;
				case 1: case 2: case 3: case 4:
					// Port 4 gives y = 12 + 3 * 32 = 108.
					y += ((portNumber - 1) * PORT_OFFSET_Y);
					break;
				case 6: case 7:
					// Port 6 gives y = 12 + 4 * 32 = 140.
					y += ((portNumber - 2) * PORT_OFFSET_Y);
					break;
				case 8: case 9:
					// The extra 18 pixels add a gap; port 8 gives y = 12 + 6 * 32 + 18 = 222.
					y += ((portNumber - 2) * PORT_OFFSET_Y) + 18;
					break;
				case 11: case 12: case 13: case 14:
					// Port 14 gives y = 12 + 11 * 32 + 18 = 382, the lowest port on the plate.
					y += ((portNumber - 3) * PORT_OFFSET_Y) + 18;
					break;
			
			}

			portLocations[portNumber] = new Rectangle(
				x, y, PORT_WIDTH, PORT_HEIGHT);
		}

		return (portLocations[portNumber]);
	}

	public int getPortCount()
	{
		return NUMBER_OF_PORTS;
	}
	
	protected void paintLeds(Graphics g)
	{
	}
	public void actionPerformed(ActionEvent ae) {
		Object found = ae.getSource();
		JFrame parent=FabricUtilities.getFrame(this);
		
		// Without an enclosing frame no dialog can be parented, so the event is dropped silently.
		if (parent==null)
			return;
		
		if(handlePortViewCheckbox(found))
		{
			return;
		}
		
		// An unreachable switch blocks every remaining action, including ones the superclass would
		// handle.
		if(fcSwitch.isReachable()==false)
        {
            PopupDialog.showDialog(parent,3,"Unable to perform request.\nSwitch is currently unreachable.");
			return;
        }
		else {
			if (found == networkPropertiesItem) {

				if (fcSwitch instanceof SanboxChassis) {
					NetworkPropertiesDialogSpider ipd;
					Fabric display;

					try {
						display = FabricList.getFabric(fcSwitch);
						
						// Only chassis type 0x07 gets the dialog; other types, and switches that
						// are not SanboxChassis, fall through with no feedback.
						if (fcSwitch.getChassisType() == 0x07)
						{
							ipd = new NetworkPropertiesDialogSpider(parent, true, (SanboxChassis) fcSwitch, display);
							ipd.show();
						}
					} catch (DialogCreateException e) {
						JOptionPane.showMessageDialog(parent, FabricTreeControl.getResource("AbstractFaceplate.missingInformation"));
					}
				}
			} else {
				super.actionPerformed(ae);
			}

		}
	}

	
}
