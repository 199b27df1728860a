/*
 * Shows a Symmetrix cabinet as a picture holding up to sixteen switch blades, lets the user select
 * blades with the mouse, and runs menu commands on that selection. A mouse release is mapped to a
 * slot by getBladeIndex, changeSelection updates the ListSelectionModel, and fireSelectionChanged
 * then re-enables menu items, tells each registered SymmetrixCabinetListener and repaints. Popup
 * and menu-bar items both end up in actionPerformed, which acts on the blades returned by
 * getSelectedBlades. Blade resets, default-zoning and default-parameter commands report back
 * through ChassisEvents, which are counted against switchesToReset until the last one shows a
 * single summary dialog. The constructor registers for Symmetrix and per-blade events, and
 * unregisterToListen detaches the panel again.
 */
package com.rennemex.qms.fabric;

import com.rennemex.device.fcfabric.Chassis;
import com.rennemex.device.fcfabric.Fabric;
import com.rennemex.device.fcfabric.FabricList;
import com.rennemex.device.fcfabric.Sanbox;
import com.rennemex.device.fcfabric.Sanbox2;
import com.rennemex.device.fcfabric.SanboxChassis;
import com.rennemex.device.fcfabric.Spider;
import com.rennemex.device.fcfabric.Symmetrix;
import com.rennemex.device.fcfabric.event.ChassisEvent;
import com.rennemex.device.fcfabric.event.ChassisEventListener;
import com.rennemex.device.fcfabric.event.SymmetrixEvent;
import com.rennemex.device.fcfabric.event.SymmetrixEventListener;
import com.rennemex.qms.fabric.propertyDialogs.DialogCreateException;
import com.rennemex.qms.fabric.propertyDialogs.NetworkPropertiesDialogSpider;
import com.rennemex.qms.fabric.propertyDialogs.NetworkPropertiesDialogSpider2;
import com.rennemex.qms.fabric.propertyDialogs.SerialNumberDialogSpider;
import com.rennemex.qms.fabric.propertyDialogs.SwitchPropertiesDialogSpider;
import com.rennemex.qms.fabric.propertyDialogs.SwitchPropertiesDialogSpider2;
import com.rennemex.qms.fabric.propertyDialogs.SymmetrixPropertiesDialogSpider;
import com.rennemex.util.FabricUtilities;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.Vector;

import javax.swing.DefaultListSelectionModel;
import javax.swing.ImageIcon;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;

/**
 *  This class displays and operates on the information related to the Symmetrix Cabinet.
 */

public class SymmetrixCabinet extends JPanel implements MouseListener, ChassisEventListener,SymmetrixEventListener,ActionListener
{
	/**
	 * Used only by the export-name-server command, which asks this panel's name server tab for the
	 * text to export.
	 */
	SymmetrixTabPanel symmTabPanel;
	/**
	 * Blade layout in panel pixels: slots 0 to 7 form one row of eight starting at x 444, slots 8
	 * to 15 a second row starting at x 217, both stepping leftward; every blade is 25 by 160 at y
	 * 22.
	 */
	private static final int FIRST_BLADE_X = 444;
	private static final int NINTH_BLADE_X = 217;
	private static final int BLADE_Y = 22;			// Static y-axis pos of bladeIcons
	private static final int BLADE_OFFSET = 28;		// Blades are always 28 pixels apart
	private static final int BLADE_WIDTH = 25;
	private static final int BLADE_HEIGHT = 160;
	private static final int BLADES_PER_SEGMENT = 8;
	private static final int SLOT_COUNT = 16;

	private static final Color SELECTION_COLOR = Color.blue;
    private static final Color NON_SELECTION_COLOR = Color.black;
    /**
     * Indices are slot numbers 0 to 15 and may include empty slots; getSelectedBlades drops those,
     * so callers only ever see present blades.
     */
    private ListSelectionModel selectionModel = new DefaultListSelectionModel();

	/**
	 * Holds SymmetrixCabinetListener objects; addListener keeps out duplicates and each one is
	 * called in insertion order.
	 */
	private Vector listeners =  new Vector();		// Vector of listeners object that want to hear about selection changes

	private ImageIcon goodSpider1Icon, warnSpider1Icon, badSpider1Icon, unknownSpider1Icon;
    private ImageIcon goodSpider2Icon, warnSpider2Icon, badSpider2Icon, unknownSpider2Icon;
	private ImageIcon unknownSpiderIcon, cabinetIcon = null;
	private Symmetrix symmetrix;

	/**
	 * Filled lazily by getBladeRect, one rectangle per slot, and reused for both hit testing and
	 * painting.
	 */
	private Rectangle[] bladeLocations = new Rectangle[SLOT_COUNT];

	private boolean popupEvent = false;

	// The popup menu

	private JPopupMenu menu = new JPopupMenu();


    // The popup menu items



	private JMenuItem refreshCabinetItem = new JMenuItem(FabricTreeControl.getResource("SymmCabinet.refresh"));
	private JMenuItem selectAllBladesItem = new JMenuItem(FabricTreeControl.getResource("SymmCabinet.selectAllBlades"));
	private JMenuItem cabinetPropertiesItem = new JMenuItem(FabricTreeControl.getResource("SymmCabinet.cabinetProperties"));
	private JMenuItem bladePropertiesItem = new JMenuItem(FabricTreeControl.getResource("SymmCabinet.switchProperties"));
	private JMenuItem networkPropertiesItem = new JMenuItem(FabricTreeControl.getResource("SymmCabinet.networkProperties"));
	private JMenuItem resetBladeItem = new JMenuItem(FabricTreeControl.getResource("SymmCabinet.resetBlade"));

	private JMenuItem deleteBladeItem = new JMenuItem(FabricTreeControl.getResource("SymmCabinet.deleteBlade"));

	private JMenuItem multiBladeFwUploadItem = new JMenuItem(FabricTreeControl.getResource("SymmCabinet.multiBladeFwUpload"));
	private JMenuItem resetToFactoryDefaultsItem = new JMenuItem(FabricTreeControl.getResource("SymmCabinet.resetToFactoryDefaults"));
	private JMenuItem resetDefaultZoningItem = new JMenuItem(SymmetrixTreeControl.getResource("SymmCabinet.resetDefaultZoning"));
	private JMenuItem setSerialNumberItem = new JMenuItem("Set Serial Number");

	// Integrate the menu items for menubars
	private JMenuItem refreshCabinetMenuItem = new JMenuItem(FabricTreeControl.getResource("SymmCabinet.refresh"));
	/**
	 * A second set of items for the menu bar; a Swing component has only one parent, so the popup
	 * and the menu bar need their own objects, and actionPerformed treats each pair alike.
	 */
	private JMenuItem selectAllBladesMenuItem = new JMenuItem(FabricTreeControl.getResource("SymmCabinet.selectAllBlades"));
	private JMenuItem cabinetPropertiesMenuItem = new JMenuItem(FabricTreeControl.getResource("SymmCabinet.cabinetProperties"));
	private JMenuItem exportNameServerMenuItem = new JMenuItem(FabricTreeControl.getResource("SymmCabinet.exportNameServer"));
	private JMenuItem bladePropertiesMenuItem = new JMenuItem(FabricTreeControl.getResource("SymmCabinet.switchProperties"));
	private JMenuItem networkPropertiesMenuItem = new JMenuItem(FabricTreeControl.getResource("SymmCabinet.networkProperties"));
	private JMenuItem resetBladeMenuItem = new JMenuItem(FabricTreeControl.getResource("SymmCabinet.resetBlade"));

	private JMenuItem deleteBladeMenuItem = new JMenuItem(FabricTreeControl.getResource("SymmCabinet.deleteBlade"));

	private JMenuItem multiBladeFwUploadMenuItem = new JMenuItem(FabricTreeControl.getResource("SymmCabinet.multiBladeFwUpload"));
	private JMenuItem resetToFactoryDefaultsMenuItem = new JMenuItem(FabricTreeControl.getResource("SymmCabinet.resetToFactoryDefaults"));
	private JMenuItem resetDefaultParametersMenuItem = new JMenuItem(SymmetrixTreeControl.getSymmResource("SymmCabinet.resetDefaultParameters"));
	private JMenuItem resetDefaultZoningMenuItem = new JMenuItem(SymmetrixTreeControl.getSymmResource("SymmCabinet.resetDefaultZoning"));
	private JMenuItem setSerialNumberMenuItem = new JMenuItem("Set Serial Number");

	/**
	 * Outstanding completion count shared by blade reset, default-zoning and default-parameter
	 * runs; receiveEvent decrements it and shows the summary when it reaches zero.
	 */
	private int  switchesToReset;
	/**
	 * resetZoning marks a zoning run in progress so stray SET_DEF_ZONING_COMPLETE events are
	 * ignored; zoneResetFailed records whether any blade in the run failed. The params pair below
	 * does the same for default parameters.
	 */
	private boolean resetZoning, zoneResetFailed;
	private boolean resetParams, paramResetFailed;
	/**
	 * Cleared by the first unsuccessful RESET_COMPLETE event, so one failure makes the whole run
	 * report failure.
	 */
	private boolean resettingSwitchesWorkedOk;
	/**
	 * Static, so one firmware dialog is shared by every cabinet panel; it is created with the
	 * frame found on first use and later only given a new switch list.
	 */
	private static LoadFirmwareDialog fwLoadDialog;

	// ----------------------------------------------------------------
	// ----- C O N S T R U C T O R ------------------------------------
	// ----------------------------------------------------------------

	/**
	 * The constructor will read the cabinet and blade images
	 * and set up the menus.<BR>
	 */

	public SymmetrixCabinet(Symmetrix symmetrix,SymmetrixTabPanel tabPanel) {
		this.symmTabPanel = tabPanel;
		this.symmetrix = symmetrix;
		if(cabinetIcon == null)
	        cabinetIcon = new ImageIcon(FabricUtilities.getImage("SymmChassis.gif"));
		goodSpider1Icon = new ImageIcon(FabricUtilities.getImage("Spider1BladeGood.gif"));
		warnSpider1Icon = new ImageIcon(FabricUtilities.getImage("Spider1BladeWarning.gif"));
		badSpider1Icon = new ImageIcon(FabricUtilities.getImage("Spider1BladeBad.gif"));
		unknownSpider1Icon = new ImageIcon(FabricUtilities.getImage("Spider1BladeUnreachable.gif"));
		unknownSpiderIcon = new ImageIcon(FabricUtilities.getImage("UnknownSpider.gif"));
		goodSpider2Icon = new ImageIcon(FabricUtilities.getImage("Spider2BladeGood.gif"));
		warnSpider2Icon = new ImageIcon(FabricUtilities.getImage("Spider2BladeWarning.gif"));
		badSpider2Icon = new ImageIcon(FabricUtilities.getImage("Spider2BladeBad.gif"));
		unknownSpider2Icon = new ImageIcon(FabricUtilities.getImage("Spider2BladeUnreachable.gif"));
		unknownSpiderIcon = new ImageIcon(FabricUtilities.getImage("UnknownSpider.gif"));
		// Needs symmetrix already assigned, since registration walks its slots; a null symmetrix
		// leaves the panel unregistered.
		registerToListen();
		menu.add(refreshCabinetItem);
		menu.add(selectAllBladesItem);
		menu.add(cabinetPropertiesItem);
		// Blade-specific items start disabled because nothing is selected yet; enableMenuItems
		// sets them properly on the first selection change or popup.
		bladePropertiesItem.setEnabled(false);
		networkPropertiesItem.setEnabled(false);
		setSerialNumberItem.setEnabled(false);
		resetDefaultZoningItem.setEnabled(false);
		menu.add(bladePropertiesItem);
		menu.add(networkPropertiesItem);
		menu.add(deleteBladeItem);
		menu.add(setSerialNumberItem);
		// Every item from both sets routes to actionPerformed, which tells them apart by event
		// source.
		resetDefaultZoningItem.addActionListener(this);
		multiBladeFwUploadItem.addActionListener(this);
		cabinetPropertiesItem.addActionListener(this);
		resetBladeItem. addActionListener(this);
		resetToFactoryDefaultsItem.addActionListener(this);
		setSerialNumberItem.addActionListener(this);
		deleteBladeItem.addActionListener(this);
		bladePropertiesItem.addActionListener(this);
		networkPropertiesItem.addActionListener(this);
		refreshCabinetItem.addActionListener(this);
		selectAllBladesItem.addActionListener(this);
		resetDefaultParametersMenuItem.addActionListener(this);
		resetDefaultZoningMenuItem.addActionListener(this);
		multiBladeFwUploadMenuItem.addActionListener(this);
		cabinetPropertiesMenuItem.addActionListener(this);
		exportNameServerMenuItem.addActionListener(this);
		resetBladeMenuItem.addActionListener(this);
		resetToFactoryDefaultsMenuItem.addActionListener(this);
		setSerialNumberMenuItem.addActionListener(this);
		deleteBladeMenuItem.addActionListener(this);
		bladePropertiesMenuItem.addActionListener(this);
		networkPropertiesMenuItem.addActionListener(this);
		refreshCabinetMenuItem.addActionListener(this);
		selectAllBladesMenuItem.addActionListener(this);
		// The panel listens to its own mouse events; only mouseReleased does anything.
		this.addMouseListener(this);
	}

	/**
	 * Builds a Symmetrix menu and a Switch menu from the menu-bar item fields; because those items
	 * are fields, calling this again moves them into the newly built menus.
	 */
	public Vector getMenuBarExtension(){
		Vector menus = new Vector();
		JMenu symmetrixMenu = new JMenu("Symmetrix");
		symmetrixMenu.add(refreshCabinetMenuItem);
		refreshCabinetMenuItem.setMnemonic('b');
		symmetrixMenu.add(cabinetPropertiesMenuItem);
		cabinetPropertiesMenuItem.setMnemonic('P');
		menus.add(symmetrixMenu);


		JMenu switchesMenu = new JMenu("Switch");
		switchesMenu.setMnemonic('S');
		switchesMenu.add(selectAllBladesMenuItem);
		selectAllBladesMenuItem.setMnemonic('A');
		switchesMenu.add(deleteBladeMenuItem);
		deleteBladeMenuItem.setMnemonic('D');
		switchesMenu.add(exportNameServerMenuItem);
		exportNameServerMenuItem.setMnemonic('x');
		switchesMenu.add(new JPopupMenu.Separator());
		switchesMenu.add(bladePropertiesMenuItem);
		bladePropertiesMenuItem.setMnemonic('w');
		switchesMenu.add(networkPropertiesMenuItem);
		networkPropertiesMenuItem.setMnemonic('N');
		switchesMenu.add(setSerialNumberMenuItem);
		setSerialNumberMenuItem.setMnemonic('t');

		switchesMenu.add(new JPopupMenu.Separator());
		switchesMenu.add(multiBladeFwUploadMenuItem);
		multiBladeFwUploadMenuItem.setMnemonic('U');

		switchesMenu.add(new JPopupMenu.Separator());
		switchesMenu.add(resetBladeMenuItem);
		resetBladeMenuItem.setMnemonic('e');
		switchesMenu.add(resetDefaultParametersMenuItem);
		resetDefaultParametersMenuItem.setMnemonic('L');
		switchesMenu.add(resetDefaultZoningMenuItem);
		resetDefaultZoningMenuItem.setMnemonic('Z');
		switchesMenu.add(resetToFactoryDefaultsMenuItem);
		resetToFactoryDefaultsMenuItem.setMnemonic('R');

		menus.add(switchesMenu);
		return menus;
	}

	/**
	 * Returns the dimension of the control.<BR>
	 */

	public Dimension getPreferredSize() {
		// Sized to the cabinet image so the whole picture and every blade rectangle fit; without
		// an image the size is 0 by 0.
		Dimension size = new Dimension();
		if (cabinetIcon != null)
			{size.setSize(cabinetIcon.getIconWidth(), cabinetIcon.getIconHeight());}
		return size;
	}

	// ----------------------------------------------------------------
	// ----- M E T H O D S --------------------------------------------
	// ----------------------------------------------------------------

	/**
	 * Unregister this class from the symmetrix and blade events.<BR>
	 */

	void unregisterToListen() {
		// Mirrors registerToListen, detaching from the Symmetrix and from every blade currently in
		// its 16 slots.
		if (symmetrix != null) {
			symmetrix.removeEventListener(this);
			Spider spider;

			for (int i=0; i<SLOT_COUNT; i++) {
				spider = symmetrix.getSpider(i);
				if (spider != null)
					spider.getEventHandler().removeChassisEventListener(this);
			}
		}
	}

	/**
	 * Register this class to listen for symmetrix and blade events.<BR>
	 */

	void registerToListen() {
		// Listens to the Symmetrix for blades being added or removed and to each present blade for
		// reset and default-setting completions; blades added later are picked up in
		// receiveEvent(SymmetrixEvent).
		if (symmetrix != null) {
			symmetrix.addEventListener(this);
			Spider spider;

			for (int i=0; i<SLOT_COUNT; i++) {
				spider = symmetrix.getSpider(i);
				if (spider != null) {
					spider.getEventHandler().addChassisEventListener(this);
				}
			}
		}
	}

	/**
 	 * Returns the bounding rectangle of a specific Blade. This rectangle will be used
 	 * to determine if user has clicked on it.
	 *
 	 * @param index The number of the Blade to query.
 	 * @return The rectangle of the blade position.
 	 */

	public Rectangle getBladeRect(int index) {
		// Each step is 28 pixels left of the previous slot: slot 3 gives x = 444 - 84 = 360, slot
		// 10 gives x = 217 - 56 = 161. An index outside 0 to 15 throws
		// ArrayIndexOutOfBoundsException because the cache has SLOT_COUNT entries.
		if (bladeLocations[index] == null) {
			Rectangle rect;
			int y = BLADE_Y;
			int x;
			if (index < 8) {
				x = FIRST_BLADE_X - (BLADE_OFFSET * index);
			}
			else {
				x = NINTH_BLADE_X - (BLADE_OFFSET * (index - BLADES_PER_SEGMENT));
			}
			rect = new Rectangle(x,y,BLADE_WIDTH,BLADE_HEIGHT);
			bladeLocations[index] = rect;
		}
		return bladeLocations[index];
	}

	/**
	 * Returns the max number of slots for a symmetrix chassis.<BR>
	 */

	public int getSlotCount() {
		return SLOT_COUNT;
	}

	/**
	 * Handles the results of blade resets.
	 */

	public void receiveEvent(ChassisEvent event) {
		// Handles three completion kinds from blades; each decrements switchesToReset, and only
		// the event that brings it to zero shows a dialog, so a run of several blades produces a
		// single message.
		String errorMsg, title;
		JOptionPane pane;
		JDialog dialog;
		int messageType;
		String message;
		switch (event.getEventType()) {
			case ChassisEvent.RESET_COMPLETE:
				// Example: three blades reset and the second fails; the counter goes 3, 2, 1, 0,
				// the flag is false at zero, so the failure message appears once.
				switchesToReset--;
				if (!event.isSuccessful())
					resettingSwitchesWorkedOk = false;
				if (switchesToReset == 0) {
					if (resettingSwitchesWorkedOk) {
						errorMsg = SymmetrixTreeControl.getSymmResource(
								"SymmCabinet.resetOK");
						JOptionPane.showMessageDialog(
								FabricUtilities.getFrame(this), errorMsg);
					}
					else {
						errorMsg = SymmetrixTreeControl.getSymmResource(
								"SymmCabinet.resetFailed");
						JOptionPane.showMessageDialog(FabricUtilities.getFrame(
								this), errorMsg, "", JOptionPane.ERROR_MESSAGE );
					}
				}
				break;
			case ChassisEvent.SET_DEF_ZONING_COMPLETE:
				// Ignored unless resetDefaultZoning started a run, so completions from other
				// sources leave the shared counter alone.
				if (!resetZoning)
					break;
				if (!event.isSuccessful())
					zoneResetFailed = true;
				else
					symmetrix.refresh(event.getChassis());
				// Successful blades were refreshed from the Symmetrix above; any single failure
				// turns the whole summary into an error, and clearing resetZoning ends the run.
				if (--switchesToReset == 0) {
					title = SymmetrixTreeControl.getSymmResource(
								"SymmCabinet.resetDefZonesTitle");
					pane = new JOptionPane();
					dialog = pane.createDialog(this, title);
					dialog.setResizable(false);
					if (zoneResetFailed) {
						message = SymmetrixTreeControl.getSymmResource(
									"SymmCabinet.resetDefZonesFailed");
						messageType = JOptionPane.ERROR_MESSAGE;
					}
					else {
						message = SymmetrixTreeControl.getSymmResource(
								"SymmCabinet.resetDefZonesWorked");
						messageType = JOptionPane.INFORMATION_MESSAGE;
					}
					pane.setMessage(message);
					pane.setMessageType(messageType);
					dialog.show();
					resetZoning = false;
				}
				break;
			case ChassisEvent.SET_DEF_SPIDER_PARAMS_COMPLETE:
				// Same scheme as zoning, gated by resetParams so only runs started by
				// resetDefaultParameters are counted.
				if (!resetParams)
					break;
				if (!event.isSuccessful())
					paramResetFailed = true;
				else
					symmetrix.refresh(event.getChassis());
				if (--switchesToReset == 0) {
					title = SymmetrixTreeControl.getSymmResource(
									"SymmCabinet.resetDefParamsTitle");
					pane = new JOptionPane();
					dialog = pane.createDialog(this, title);
					dialog.setResizable(false);
					if (paramResetFailed) {
						message = SymmetrixTreeControl.getSymmResource(
									"SymmCabinet.resetDefParamsFailed");
						messageType = JOptionPane.ERROR_MESSAGE;
					}
					else {
						message = SymmetrixTreeControl.getSymmResource(
									"SymmCabinet.resetDefParamsWorked");
						messageType = JOptionPane.INFORMATION_MESSAGE;
					}
					pane.setMessage(message);
					pane.setMessageType(messageType);
					dialog.show();
					resetParams = false;
				}
				break;
		}
		repaint();
	}

	/**
	 * Called when the symmetrix adds or removes a blade.
	 */

	public void receiveEvent(SymmetrixEvent event) {

		// Local variable shadows the field; an event from another Symmetrix detaches this panel
		// from that Symmetrix but is still processed below.
		Symmetrix symmetrix = event.getSymmetrix();
		if (symmetrix != this.symmetrix)
			symmetrix.removeEventListener(this);
		// Keeps per-blade chassis listening in step with the cabinet contents, then fires a
		// selection change so menus and listeners reflect the blade that appeared or vanished.
		if (event.getEventType() == SymmetrixEvent.BLADE_REMOVED) {
			Spider spider = (Spider) event.getValue();
			if (spider != null) {
				spider.getEventHandler().removeChassisEventListener(this);
				fireSelectionChanged();
			}
		}
		else if (event.getEventType() == SymmetrixEvent.BLADE_ADDED) {
			Spider spider = (Spider) event.getValue();
			if (spider != null) {
				spider.getEventHandler().addChassisEventListener(this);
				fireSelectionChanged();
			}
		}
		repaint();
	}

	/**
	 * Action handler.
	 */

	public void actionPerformed(ActionEvent event) {
		// Dispatches on the source item; each popup item and its menu-bar twin share one branch,
		// and commands that touch blades work from getSelectedBlades, which lists blades in slot
		// order.
		Object object = event.getSource();
		JFrame frame = FabricUtilities.getFrame(this);
		Vector selectedBlades;
		Chassis chassis;
		// Every dialog below needs a parent frame, so nothing runs while the panel is not inside
		// one.
		if (frame == null)
			return;
		if ((object == cabinetPropertiesItem)
				||(object == cabinetPropertiesMenuItem))
		{
            new SymmetrixPropertiesDialogSpider( frame,true, symmetrix).show();
        }
		else if ((object == bladePropertiesItem)
				||(object == bladePropertiesMenuItem))
		{
			selectedBlades = getSelectedBlades();
			// Only the first selected blade, the lowest slot number, is shown; enableMenuItems
			// enables this item only when exactly one editable blade is selected.
			if (selectedBlades.size() > 0) {
				Spider spider = (Spider)selectedBlades.elementAt(0);
				// A zero serial number stops the command with a warning before any dialog is
				// built.
				if (spider.getSerialNumber() == 0L) {
					PopupDialog.showDialog(frame, 3,
						FabricTreeControl.getResource("Symmetrix.zeroSerialNumber"));
					return;
				}
				try
				{
					Fabric fabric = FabricList.getFabric(spider);
					// SPIDER1 blades get the first-generation dialog; every other chassis type
					// gets the second-generation one.
					if (spider.getChassisType() == Chassis.SPIDER1) {
	                	new SwitchPropertiesDialogSpider( frame,true, (SanboxChassis)spider,fabric ).show();
					} else {
	                	new SwitchPropertiesDialogSpider2( frame,true, (SanboxChassis)spider,fabric ).show();
					}
			    }
		        catch(DialogCreateException e)
		        {
		            JOptionPane.showMessageDialog(frame, "Information is missing for this switch. Refresh this switch and try again.");
		        }
	        }
		}
		else if ((object == networkPropertiesItem)
				|| (object == networkPropertiesMenuItem))
		{
			selectedBlades = getSelectedBlades();
			if (selectedBlades.size() > 0) {
				Spider spider = (Spider)selectedBlades.elementAt(0);
				if (spider.getSerialNumber() == 0L) {
					PopupDialog.showDialog(frame, 3,
						FabricTreeControl.getResource("Symmetrix.zeroSerialNumber"));
					return;
				}
				try
				{
					Fabric fabric = FabricList.getFabric(spider);
					if (spider.getChassisType() == Chassis.SPIDER1) {
	                	new NetworkPropertiesDialogSpider( frame,true, (SanboxChassis)spider,fabric ).show();
					} else {
	                	new NetworkPropertiesDialogSpider2( frame,true, (SanboxChassis)spider,fabric ).show();
					}
                }
        catch(DialogCreateException e)
        {
            JOptionPane.showMessageDialog(frame, "Information is missing for this switch. Refresh this switch and try again.");
        }
	        }
		}
		else if ((object == refreshCabinetItem)
				||(object == refreshCabinetMenuItem))
		{
			symmetrix.refresh();
		}
		else if ((object == selectAllBladesItem)
				||(object == selectAllBladesMenuItem))
		{
			// Selects every slot index; empty slots in the interval are dropped later by
			// getSelectedBlades.
			selectionModel.setSelectionInterval(0, SLOT_COUNT);
			fireSelectionChanged();
		}
		else if ((object == resetBladeItem)
				||(object == resetBladeMenuItem))
		{
			String message;
			selectedBlades = getSelectedBlades();
			message = "Resetting the switches will disrupt traffic. \n Do you wish to continue?";
			// Only after the user confirms the traffic warning: the success flag is reset, then
			// each selected SanboxChassis is reset and counted so RESET_COMPLETE events can be
			// tallied.
			if (PopupDialog.showDialog(frame, 1, message)) {
				resettingSwitchesWorkedOk = true;
				for (int i=0; i<SLOT_COUNT; i++) {
					Spider spider = symmetrix.getSpider(i);
					if (spider != null && selectedBlades.contains(spider)) {
						if (spider instanceof SanboxChassis) {
							((SanboxChassis)spider).reset();
							switchesToReset++;
						}
					}
				}
			}
			repaint();
		}
		else if ((object == deleteBladeItem)
				|| (object == deleteBladeMenuItem))
		{
			selectedBlades = getSelectedBlades();
			for (int i=0; i<SLOT_COUNT; i++) {
				Spider spider = symmetrix.getSpider(i);
				if (spider != null && selectedBlades.contains(spider)) {
					// Detaches from the blade first so the panel stops receiving its chassis
					// events once it leaves the cabinet.
					spider.getEventHandler().removeChassisEventListener(this);
					symmetrix.removeSpider(i);
				}
			}
			repaint();
		}
		else if ((object == resetToFactoryDefaultsItem)
				|| (object == resetToFactoryDefaultsMenuItem))
		{
			String ask = "                    ** WARNING **\n"+
						 "Resetting to factory defaults will disrupt traffic and\n" +
						 " cause current switch configuration to be lost.\n" +
						 "               Do you wish to continue?";


			// Factory reset is sent without counting, so no completion summary is shown for it
			// here.
			if (PopupDialog.showDialog(frame, 1, ask)) {
				selectedBlades = getSelectedBlades();
				for (int i=0; i<SLOT_COUNT; i++) {
				Spider spider = symmetrix.getSpider(i);
					if (spider != null && selectedBlades.contains(spider)) {
						if (spider instanceof SanboxChassis)
							((SanboxChassis)spider).resetToFactoryDefaults();
					}
				}
				repaint();
			}
		}
		else if ((object == setSerialNumberItem)
				|| (object == setSerialNumberMenuItem))
		{
			selectedBlades = getSelectedBlades();
			if (selectedBlades.size() > 0) {
				chassis = ((Spider)selectedBlades.elementAt(0));
				Fabric fabric = FabricList.getFabric(chassis);
				try
				{
					// Only SPIDER1 blades open the serial number dialog; for other types this
					// command does nothing.
					if (chassis.getChassisType() == Chassis.SPIDER1) {
						new SerialNumberDialogSpider(frame, true,
									(SanboxChassis)chassis, fabric).show();
					}
				}
				catch(DialogCreateException e)
				{
					JOptionPane.showMessageDialog(frame, "Information is missing for this switch. Refresh this switch and try again.");
				}
			}
		}
		else if ((object == multiBladeFwUploadItem)
				|| (object == multiBladeFwUploadMenuItem))
		{
			selectedBlades = getSelectedBlades();
			// Reuses the shared dialog when it exists, handing it the current selection instead of
			// building a new one.
			if (fwLoadDialog == null)
				fwLoadDialog = new LoadFirmwareDialog(frame, selectedBlades);
			else
				fwLoadDialog.setSwitches(selectedBlades);
			fwLoadDialog.setVisible(true);
			// The result is read after setVisible returns; an unsuccessful upload ends the command
			// without offering a reset.
			if (!fwLoadDialog.wasSuccessful())
				return;
			String message;
			if (selectedBlades.size() == 1)
				message = FabricTreeControl.getResource("FlashLoad.uploadCompleteOne");
			else
				message = FabricTreeControl.getResource("FlashLoad.uploadCompleteMulti");
			// After a successful upload the user may reset the updated switches; choosing yes
			// starts a counted reset through resetSwitches.
			if (JOptionPane.showConfirmDialog(frame, message, FabricTreeControl.getResource("FlashLoad.title"), JOptionPane.YES_NO_OPTION)
					== JOptionPane.YES_OPTION) {
				resetSwitches(selectedBlades);
			}
		}
		else if ((object == resetDefaultZoningItem)
				|| (object == resetDefaultZoningMenuItem))
		{

			resetDefaultZoning();
		}
		else if (object == resetDefaultParametersMenuItem)
		{
			resetDefaultParameters();
		}
		else if (object == exportNameServerMenuItem) {
			// The name server tab formats this Symmetrix's data as text and FabricUtilities
			// exports it under the vendor frame title.
			String text = symmTabPanel.getNameServerPanel().exportData(symmetrix);
			FabricUtilities.export(frame, VendorProperties.getFrameTitle(), text);
		}
	}

	/**
	 * Starts a counted reset run: the success flag is set, and each switch adds one to
	 * switchesToReset before reset is called, so every RESET_COMPLETE event has a matching count.
	 * Each element must be a SanboxChassis or the cast throws.
	 */
	private void resetSwitches(Vector switches) {
		resettingSwitchesWorkedOk = true;
		for (int i=switches.size()-1; i>=0; --i) {
			SanboxChassis chassis = (SanboxChassis)switches.elementAt(i);
			switchesToReset++;
			chassis.reset();
		}
	}

	private void resetDefaultParameters() {
		String message = SymmetrixTreeControl.getSymmResource("SymmCabinet.resetDefParamsOk");
		String title = SymmetrixTreeControl.getSymmResource("SymmCabinet.resetDefParamsTitle");
		JOptionPane pane = new JOptionPane(message,
							JOptionPane.INFORMATION_MESSAGE,
							JOptionPane.OK_CANCEL_OPTION);
		JDialog dialog = pane.createDialog(this, title);
		dialog.setResizable(false);
		dialog.show();
		// getValue is null when the dialog is closed without a button and an Integer when a button
		// is pressed; the run goes ahead only for a non-cancel Integer.
		Object object = pane.getValue();
		if (object == null || !(object  instanceof Integer) ||
					((Integer)object).intValue() == JOptionPane.CANCEL_OPTION)
			return;
		// The flag and counter are set before any request is sent so that completion events
		// arriving afterwards are accepted and counted; switchesToReset is set to the selection
		// size, replacing any earlier value.
		resetParams = true;
		paramResetFailed = false;
		Vector selectedBlades = getSelectedBlades();
		switchesToReset = selectedBlades.size();

		for (int i=selectedBlades.size()-1; i>=0; --i) {
			Spider spider = (Spider)selectedBlades.elementAt(i);
			spider.resetDefaultParameters();
		}


	}
	private void resetDefaultZoning()
	{
		String message;
		String title;
		message = SymmetrixTreeControl.getSymmResource("SymmCabinet.resetDefZonesOk");
		title = SymmetrixTreeControl.getSymmResource("SymmCabinet.resetDefZonesTitle");
		JOptionPane pane = new JOptionPane(message,
							JOptionPane.INFORMATION_MESSAGE,
							JOptionPane.OK_CANCEL_OPTION);
		JDialog dialog = pane.createDialog(this, title);
		dialog.setResizable(false);
		dialog.show();
		Object object = pane.getValue();
		if (object == null || !(object  instanceof Integer) ||
					((Integer)object).intValue() == JOptionPane.CANCEL_OPTION)
			return;
		// Same confirmation and setup as default parameters; the counter is set to the whole
		// selection size, while requests go only to blades that are SanboxChassis.
		resetZoning = true;
		zoneResetFailed = false;
		Vector selectedBlades = getSelectedBlades();
		switchesToReset = selectedBlades.size();

		for (int i=selectedBlades.size()-1; i>=0; --i) {
			Spider spider = (Spider)selectedBlades.elementAt(i);
			if (spider instanceof SanboxChassis)
				((SanboxChassis)spider).resetDefaultZoning();
		}


	}


	/**
	 * Do nothing.
	 */

	public void mouseClicked(MouseEvent event) {
	}

	/**
	 * Do nothing.
	 */

	public void mouseEntered(MouseEvent event) {

	}

	/**
	 * Do nothing.
	 */

	public void mouseExited(MouseEvent event) {

	}

	/**
	 * Do nothing.
	 */

	public void mousePressed(MouseEvent event) {
	}

	/**
	 * Change the selection based on which Blade is clicked.
	 *
	 * @param event The event information.
	 */

	public void mouseReleased(MouseEvent event) {
		// Hit tests the release point; i is -1 when it falls outside every blade.
		int i = getBladeIndex(event.getX(), event.getY());
		Spider spider = symmetrix.getSpider(i);
		if (i >=0 && i < SLOT_COUNT) {
			// Any button other than the left opens the popup; passing onlySelectNonEmpties keeps
			// an existing multi-selection when the click lands on a selected blade or an empty
			// slot.
			if (!SwingUtilities.isLeftMouseButton(event)) {
				changeSelection(false, false, i, true);
				doPopupMenu(event);
			}
			else if (event.getClickCount() == 2 && spider != null) {
				fireBladeActivated(spider);
			}
			else {
				changeSelection(event.isControlDown(), event.isShiftDown(), i, false);
				// Left clicks select with the usual Control toggle and Shift range rules; clicking
				// outside every blade clears the selection in the else branch.
				selectionModel.setValueIsAdjusting(false);
			}
		}
		else {
			changeSelection(false, false, i, false);
		}
		fireSelectionChanged();
	}


	/**
	 * Given a mouse position, determine which blade, if any, contains
	 * this point.
 	 */
 	protected int getBladeIndex(int x, int y) {
	 	// Returns the first slot whose rectangle holds the point, or -1. Rectangles are 25 wide on
	 	// a 28 pitch, so a 3-pixel strip between neighbours misses: x 442 lies after slot 1 (416
	 	// to 440) and before slot 0 (444 to 468), giving -1.
	 	for (int i=0; i<SLOT_COUNT; i++) {
		 	Rectangle r = getBladeRect(i);
		 	if (r != null && r.contains(x, y)) {
			 	return i;
		 	}
	 	}
	 	return -1;
 	}

	/**
 	 * Updates the blade selection for a click on the given blade index.
 	 */

 	private void changeSelection(boolean controlDown, boolean shiftDown, int selectedIndex, boolean onlySelectNonEmpties) {
	 	// The anchor is the last index the model used as a range start, or -1 when there is none;
	 	// Shift-click needs it to extend a range.
	 	int anchor = selectionModel.getAnchorSelectionIndex();

	 	// Control toggles the single index without touching the rest; Shift with an anchor selects
	 	// the whole range from anchor to click, empty slots included.
	 	if (controlDown) {		/* someone has clicked while holding the control key */
		 	if (selectionModel.isSelectedIndex(selectedIndex))
			 	selectionModel.removeSelectionInterval(selectedIndex, selectedIndex);
		 	else
			 	selectionModel.addSelectionInterval(selectedIndex, selectedIndex);
	 	}
	 	else if (shiftDown && anchor != -1) {
	 		selectionModel.setSelectionInterval(anchor, selectedIndex);
	 	}
	 	else if (!selectionModel.isSelectedIndex(selectedIndex)) {
			// A click on an unselected slot selects only that slot when it holds a blade; a click
			// on an empty slot or outside clears everything unless only non-empty selections are
			// wanted.
			if (selectedIndex >= 0 && selectedIndex < SLOT_COUNT && symmetrix.getSpider(selectedIndex) != null)
				selectionModel.setSelectionInterval(selectedIndex, selectedIndex);
			else if (!onlySelectNonEmpties)
				selectionModel.clearSelection();
	 	}
	 	else {
			// A plain click on an already selected blade collapses a multi-selection to that one
			// blade; right clicks skip this so the group stays selected for the popup.
			if (!onlySelectNonEmpties) {
				if (selectedIndex >= 0 && selectedIndex < SLOT_COUNT && symmetrix.getSpider(selectedIndex) != null)
		 			selectionModel.setSelectionInterval(selectedIndex, selectedIndex);
		 		else
		 			selectionModel.clearSelection();
			}
	 	}
	 	fireSelectionChanged();
 	}

 	/**
	 * This method returns a vector of Blade objects.
	 *
 	 * @return The vector of Blade objects.
 	 */

	public Vector getSelectedBlades() {
		// Walks slots 0 to 15 in order, so the result is sorted by slot and never contains empty
		// slots; a new Vector is built on each call.
		Vector selectedBlades = new Vector();
		for (int i=0; i<SLOT_COUNT; i++) {
			if (selectionModel.isSelectedIndex(i)) {
				Spider spider = symmetrix.getSpider(i);
				if (spider != null) {
					selectedBlades.addElement(spider);
				}
			}
		}
		return selectedBlades;
	}

	/**
	 * This method will remove a class from receiving Blade selections.
	 *
 	 * @param listener The class to remove.
 	 */
	public void removeListener(SymmetrixCabinetListener listener) {
		// Removing a listener that was never added does nothing.
		if (listeners.contains( listener))
			listeners.remove( listener);
	}

	/**
	 * This mehod will add an interested class to receive Blade selected.
 	 *
 	 * @param listener The interested class to add.
 	 */
	public void addListener(SymmetrixCabinetListener listener){
		// A listener already present is not added twice, so it is never notified twice for one
		// change.
		if (!listeners.contains( listener))
			listeners.add( listener);
	}

	public void fireSelectionChanged() {
		// Menu enablement is refreshed before listeners are told, and every listener receives the
		// same Vector of selected blades.
		enableMenuItems();
		Vector selectedBlades = getSelectedBlades();
		for (int i=0; i<listeners.size(); i++) {
			SymmetrixCabinetListener listener = (SymmetrixCabinetListener)listeners.elementAt(i);
			listener.bladeSelectionChanged(selectedBlades);
		}
		repaint();
	}
	/**
	 * Method to inform everybody that the Blade has been selected through
	 * a double click.
	 *
 	 * @param spider The Blade object that was selected.
 	 */
	public void fireBladeActivated(Spider spider){
		// Listeners receive this panel's Symmetrix together with the double-clicked blade.
		getSelectedBlades();
		for (int i=0; i<listeners.size(); i++) {
			SymmetrixCabinetListener listener = (SymmetrixCabinetListener)listeners.elementAt(i);
			listener.bladeActivated(this.symmetrix,spider);
		}
		repaint();
	}
	/**
	 * Method to display the popup menu.
	 *
 	 * @param event The event information.
 	 */
	private void doPopupMenu(MouseEvent event) {
		// Enablement is refreshed just before showing, so the popup matches the selection the
		// right click just made.
		enableMenuItems();
		int x = event.getX();
		int y = event.getY();
		menu.show(this, x, y);
	}
	private boolean isSwitchEditable(Chassis switches) {
		// A blade counts as editable when its communication agent's login level is 0, 2 or 3; any
		// other level disables the editing commands.
		if ((switches.getComAgent().getLoginInfo().getLevel() == 2)
		|| (switches.getComAgent().getLoginInfo().getLevel() == 0)
		|| (switches.getComAgent().getLoginInfo().getLevel() == 3))
			return true;
		else
			return false;
	}

	private void enableMenuItems() {
		// With no blades in the cabinet every item is disabled; otherwise cabinet-wide items are
		// enabled and blade commands depend on the selection.
		if (this.symmetrix.getBladeCount() > 0) {
			selectAllBladesMenuItem.setEnabled(true);
			cabinetPropertiesMenuItem.setEnabled(true);
			selectAllBladesItem.setEnabled(true);
			cabinetPropertiesItem.setEnabled(true);
			// Starts false and turns true only after checking a blade, so an empty selection
			// leaves blade commands disabled, and one non-editable blade disables them for the
			// whole selection.
			boolean bladeEditable = false;
			Vector selectedBlades = getSelectedBlades();
			for (int i=0; i<selectedBlades.size(); ++i) {
				Chassis chassis = (Chassis)selectedBlades.elementAt(i);
				if (!isSwitchEditable(chassis)) {
					bladeEditable = false;
					break;
				}
				else
					bladeEditable = true;
			}
			resetDefaultParametersMenuItem.setEnabled(bladeEditable);
			resetDefaultZoningItem.setEnabled(bladeEditable);
			multiBladeFwUploadItem.setEnabled(bladeEditable);
			deleteBladeItem.setEnabled(bladeEditable);
			resetBladeItem.setEnabled(bladeEditable);
			resetToFactoryDefaultsItem.setEnabled(bladeEditable);
			resetDefaultZoningMenuItem.setEnabled(bladeEditable);
			multiBladeFwUploadMenuItem.setEnabled(bladeEditable);
			deleteBladeMenuItem.setEnabled(bladeEditable);
			resetBladeMenuItem.setEnabled(bladeEditable);
			resetToFactoryDefaultsMenuItem.setEnabled(bladeEditable);

			// Property, network and serial number commands also need exactly one selected blade,
			// since they open a dialog for a single switch.
			bladeEditable = bladeEditable && getSelectedBlades().size() == 1;

			networkPropertiesItem.setEnabled(bladeEditable);
			bladePropertiesItem.setEnabled(bladeEditable);
			setSerialNumberItem.setEnabled(bladeEditable);
			setSerialNumberMenuItem.setEnabled(bladeEditable);
			bladePropertiesMenuItem.setEnabled(bladeEditable);
			networkPropertiesMenuItem.setEnabled(bladeEditable);
		}
		else {
			// Both item sets are disabled here, including the cabinet properties and select-all
			// items.
			bladePropertiesItem.setEnabled(false);
			resetDefaultParametersMenuItem.setEnabled(false);
			cabinetPropertiesItem.setEnabled(false);
			deleteBladeItem.setEnabled(false);
			networkPropertiesItem.setEnabled(false);
			multiBladeFwUploadItem.setEnabled(false);
			resetDefaultZoningItem.setEnabled(false);
			resetBladeItem.setEnabled(false);
			resetToFactoryDefaultsItem.setEnabled(false);
			selectAllBladesItem.setEnabled(false);
			setSerialNumberItem.setEnabled(false);

			selectAllBladesMenuItem.setEnabled(false);
			cabinetPropertiesMenuItem.setEnabled(false);
			resetDefaultZoningMenuItem.setEnabled(false);
			multiBladeFwUploadMenuItem.setEnabled(false);
			bladePropertiesMenuItem.setEnabled(false);
			setSerialNumberMenuItem.setEnabled(false);
			networkPropertiesMenuItem.setEnabled(false);
			deleteBladeMenuItem.setEnabled(false);
			resetBladeMenuItem.setEnabled(false);
			resetToFactoryDefaultsMenuItem.setEnabled(false);
		}
	}

	// ----------------------------------------------------------------
	// ----- C O N T R O L ------------------------------------
	// ----------------------------------------------------------------

    public void paint( Graphics g)
    {
        // Draws the cabinet image first so blades and outlines land on top of it.
        super.paint(g);
        if (cabinetIcon != null)
	        cabinetIcon.paintIcon( this, g, 0, 0);
        // Fetched once before the loop, so each occupied slot is checked against the same
        // selection.
        Vector selectedBlades = getSelectedBlades();
        for (int i=0; i<SLOT_COUNT; i++) {
	        Spider spider = symmetrix.getSpider(i);
	        // Icon choice: Sanbox blades use the first-generation images, Sanbox2 the second,
	        // anything else the generic unknown image; an out-of-range status falls back to that
	        // generation's unknown image.
	        if( spider != null) {
		        Rectangle r = getBladeRect(i);
		        if (r != null) {
			        // Status 0 = ok, 1 = warning, 2 = error, 3 = unknown
			        if (spider instanceof Sanbox)
	                    switch(spider.getOverallStatus()) {
	                    	case 0:
	                    		goodSpider1Icon.paintIcon( this, g, r.x, r.y);
	                    		break;
	                    	case 1:
	                    		warnSpider1Icon.paintIcon( this, g, r.x, r.y);

	                    		break;
	                    	case 2:
	                    		badSpider1Icon.paintIcon( this, g, r.x, r.y);
	                    		break;
	                    	case 3:
	                    		unknownSpider1Icon.paintIcon( this, g, r.x, r.y);
	                    		break;
	                    	default:
	                    		unknownSpider1Icon.paintIcon( this, g, r.x, r.y);
	                    		break;
	                    }
			        else if (spider instanceof Sanbox2)
	                    switch(spider.getOverallStatus()) {
	                    	case 0:
	                    		goodSpider2Icon.paintIcon( this, g, r.x, r.y);
	                    		break;
	                    	case 1:
	                    		warnSpider2Icon.paintIcon( this, g, r.x, r.y);

	                    		break;
	                    	case 2:
	                    		badSpider2Icon.paintIcon( this, g, r.x, r.y);
	                    		break;
	                    	case 3:
	                    		unknownSpider2Icon.paintIcon( this, g, r.x, r.y);
	                    		break;
	                    	default:
	                    		unknownSpider2Icon.paintIcon( this, g, r.x, r.y);
	                    		break;
	                    }
			 		else
			 			unknownSpiderIcon.paintIcon( this, g, r.x, r.y);
					// If Selected
	                if( selectedBlades.contains( spider))
	                {
	                   // Two nested outlines, the second one pixel larger on every side, give a
	                   // 2-pixel frame: blue for selected blades, black otherwise.
	                   g.setColor(SELECTION_COLOR);
	                   g.drawRect( r.x, r.y, r.width, r.height);
	                   g.drawRect( r.x-1, r.y-1, r.width+2, r.height+2);
	                }
	                else
	                {
	                    g.setColor(NON_SELECTION_COLOR);
	                    g.drawRect( r.x, r.y, r.width, r.height);
	                    g.drawRect( r.x-1, r.y-1, r.width+2, r.height+2);
	                }
	            }
	        }
        }
	}
}
