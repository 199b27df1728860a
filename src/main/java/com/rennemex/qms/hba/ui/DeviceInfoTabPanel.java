package com.rennemex.qms.hba.ui;

import com.rennemex.SkinConstants;
import com.rennemex.qms.hba.Device;
import com.rennemex.qms.hba.HBAConstants;
import com.rennemex.util.Trace;

import java.awt.BorderLayout;
import java.awt.GridBagLayout;

import javax.swing.JPanel;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.TitledBorder;

/**
 * The information panel of a device.  This panel shows
 * the device graphic with its vendor, product and port
 * information.
 *
 */
public class DeviceInfoTabPanel extends JPanel
{
	/**
	 * Member variable initialization
	 */
	Device m_Device = null;
	JPanel headerjPanel = new JPanel();
	GridBagLayout headergridBagLayout = new GridBagLayout();

	/**
	 * The default constructor.
	 *
	 * @param device The device represented by this panel.
	 */
	public DeviceInfoTabPanel(Device device)
	{
		Trace.traceAt(600,"in DeviceInfoTabPanel");
		// Copy config elements
		m_Device = device;
		try
		{
			// Exceptions from building the components are printed and swallowed, so the panel may
			// be only partly built.
			jbInit();
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}

		Trace.traceAt(600,"out DeviceInfoTabPanel created");
	}


	/**
	 * Finalization method - removes object references
	 */
	protected void finalize() throws Throwable
	{
		Trace.traceAt(600,"in DeviceInfoTabPanel.finalize()");
		m_Device = null;
		headerjPanel = null;
		headergridBagLayout = null;
		super.finalize();
		Trace.traceAt(600,"out DeviceInfoTabPanel.finalize()");
	}

	/**
	 * Initializes swing components
	 */
	private void jbInit() throws Exception
	{
		setLayout(new BorderLayout());
		// The graphic area keeps its own reference to the device and draws the vendor, product and
		// port values from it.
		DeviceGraphicArea graphicArea = new DeviceGraphicArea(m_Device, SkinConstants.ABOUT_DEVICE_IMAGE);
		TitledBorder settingsTitle = new TitledBorder(HBAConstants.getString("General_Information"));
		EmptyBorder spaceBorder = new EmptyBorder(5,5,5,5);
		CompoundBorder headerBorder = new CompoundBorder(settingsTitle,spaceBorder);
		headerjPanel.setLayout(headergridBagLayout);

		// Add sub panels to panel
		add(headerjPanel, BorderLayout.NORTH);
		add(graphicArea, BorderLayout.WEST);
		// In WEST the graphic keeps its preferred width. Copying its background makes the
		// remaining space of this panel match.
		setBackground(graphicArea.getBackground());
		// Update settings with device information
		updateInformation();
	}

	/**
	 * Updates the displayed information; currently does nothing.
	 */
	public void updateInformation()
	{
	}

}
