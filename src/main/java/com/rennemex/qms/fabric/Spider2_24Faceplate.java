/*
 * Renders the faceplate image for a 24-port Spider switch and maps each port number to a cached
 * rectangle on that image: ports 0 to 19 run down one column and ports 20 to 23 sit in a second.
 * The constructor loads the shared image and rejects any switch without exactly 24 ports. Action
 * events pass through the port-view checkbox handler and a reachability check. After that, the
 * switch and network properties menu items open dialogs for chassis type 0x18, and other events go
 * to the superclass.
 */
package com.rennemex.qms.fabric;

import com.rennemex.device.fcfabric.Fabric;
import com.rennemex.device.fcfabric.FabricList;
import com.rennemex.device.fcfabric.SanboxChassis;
import com.rennemex.device.fcfabric.Spider;
import com.rennemex.qms.fabric.propertyDialogs.DialogCreateException;
import com.rennemex.qms.fabric.propertyDialogs.NetworkPropertiesDialogSpider2;
import com.rennemex.qms.fabric.propertyDialogs.SwitchPropertiesDialogSpider2;
import com.rennemex.util.FabricUtilities;

import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;

import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JOptionPane;

public class Spider2_24Faceplate extends AbstractFaceplate {

	static final int NUMBER_OF_PORTS = 24;

	private Rectangle[] portLocations = new Rectangle[NUMBER_OF_PORTS];
	private static final int FIRST_PORT_X = 19;
	private static final int FIRST_PORT_Y = 12;
	private static final int PORT_OFFSET_X = 0;
	private static final int PORT_OFFSET_Y = 32;
	private static final int PORT_WIDTH = 17;
	private static final int PORT_HEIGHT = 22;
	private static final int ROW_COUNT = 20;
	private static final int COLUMN_COUNT = 1;
	private static final int BOTTOM_RIGHT_X = 17;
	private static final int BOTTOM_RIGHT_Y = 630;
	/**
	 * Static, loaded once by the first instance and shared by all others.
	 */
	static ImageIcon faceplateIcon;
	
	public Spider2_24Faceplate(Spider sw) throws java.lang.IllegalArgumentException {
		super(sw);
		
		if (faceplateIcon == null)
		{
			faceplateIcon = new ImageIcon(FabricUtilities.getImage("Spider2FaceplateV.gif"));
		}
		
		setFaceplateIcon(faceplateIcon);
		
		if ( fcSwitch.getPortCount() != NUMBER_OF_PORTS )
			throw new java.lang.IllegalArgumentException();
		
		
	}
	
	public boolean placeFaceplateOnLeft()
	{
		return true;
	}

	public Rectangle getPort(int portNumber) 
	{
		// Ports outside 0 to 23 throw ArrayIndexOutOfBoundsException on this lookup.
		if (portLocations[portNumber] == null) {
			
			//
			// Calculate location...
			//        
			int x, y;
			
			// PORT_OFFSET_X is zero, so x is 19 for every port until the second-column case below.
			x = (portNumber * PORT_OFFSET_X) + FIRST_PORT_X;
			y = (portNumber * PORT_OFFSET_Y) + FIRST_PORT_Y;
			
			// Ports 0 to 9 keep the plain stride; for example, port 9 lands at y = 12 + 9 * 32 =
			// 300.
			if (portNumber > 9)
			{
				if (portNumber > 19)
				{
					// ports 20 and up sit in a second column
					x = 69;
					// Pulls these ports back up beside the first column: port 20 gives 12 + 640 -
					// 372 = 280, and port 23 gives 376.
					y -= 372;
				}else {
					// Ports 10 to 19 get an extra 18-pixel gap; for example, port 10 lands at 12 +
					// 320 + 18 = 350.
					y += 18;
				}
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
		
		// With no enclosing frame there is nothing to parent a dialog to, so the event is ignored.
		if (parent==null)
			return;
		
		// A checkbox event that has been handled goes no further.
		if (handlePortViewCheckbox(found))
			return;

		// When the switch is unreachable, even events meant for the superclass stop here.
		if(fcSwitch.isReachable()==false)
		{
			PopupDialog.showDialog(parent,3,"Unable to perform request.\nSwitch is currently unreachable.");
			return;
		}
		else {

			if (found == switchPropertiesItem) {

				if (fcSwitch instanceof SanboxChassis) {
					SwitchPropertiesDialogSpider2 pd;
					Fabric display;

					try {
						display = FabricList.getFabric(fcSwitch);
						// Only chassis type 0x18 opens the dialog; any other type does nothing and
						// shows no message.
						if (fcSwitch.getChassisType() == 0x18) {
							pd = new SwitchPropertiesDialogSpider2(parent, true, (SanboxChassis) fcSwitch, display);
							pd.show();
						}
					} catch (DialogCreateException e) {
						// Shown when a dialog constructor throws DialogCreateException.
						JOptionPane.showMessageDialog(parent,
								FabricTreeControl.getResource("AbstractFaceplate.missingInformation"));
					}
				}
			} else if (found == networkPropertiesItem) {

				if (fcSwitch instanceof SanboxChassis) {
					NetworkPropertiesDialogSpider2 ipd;
					Fabric display;

					try {
						display = FabricList.getFabric(fcSwitch);
						if (fcSwitch.getChassisType() == 0x18) {
							ipd = new NetworkPropertiesDialogSpider2(parent, true, (SanboxChassis) fcSwitch, display);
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
