/*
 * Builds a Swing panel that lists the devices of one adapter on a host in a sortable table, with a
 * header of host and adapter details at the top and a skinned graphic strip at the bottom. The
 * constructor stores the host and adapter first, because jbInit and then updateInformation read
 * both. jbInit picks a table model by adapter kind, puts a sort layer between that model and the
 * table, sets the column widths, lays out the three regions, and fills the header last. Any
 * exception while building is printed and swallowed, so the panel can be left partly built.
 */
package com.rennemex.qms.hba.ui;

import com.rennemex.SkinConstants;
import com.rennemex.qms.hba.Adapter;
import com.rennemex.qms.hba.FibreAdapter;
import com.rennemex.qms.hba.Host;
import com.rennemex.ui.tools.SortControl;
import com.rennemex.ui.tools.SortModelAdapter;
import com.rennemex.util.Trace;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridLayout;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.TableModel;

public class AdapterDeviceListTabPanel extends JPanel
{
	// data
	private Adapter m_Adapter;
	private Host m_Host;
	BorderLayout borderLayout1 = new BorderLayout();
	BorderLayout borderLayout2 = new BorderLayout();
	JPanel deviceTablejPanel = new JPanel();
	JTable devicejTable = null;
	GridLayout deviceTableGridLayout = new GridLayout();
	JPanel graphicjPanel = new JPanel();
	JLabel graphicjLabel = new JLabel();
	JScrollPane jScrollPane1 = new JScrollPane();
	private AdapterInfoTopPanel m_HeaderPanel = null;

	//Construct the panel
	public AdapterDeviceListTabPanel(Host p_host, Adapter p_adapter)
	{
		Trace.traceAt(600, "in AdapterDeviceListTabPanel");
		m_Host = p_host;
		m_Adapter = p_adapter;
		// A failure in jbInit does not stop construction; the caller still gets the panel.
		try
		{
			jbInit();
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		Trace.traceAt(600, "out AdapterDeviceListTabPanel created");
	}
	//Release references held by this panel
	protected void finalize() throws Throwable
	{
		Trace.traceAt(600, "in AdapterDeviceListTabPanel.finalize()");

		// Clears the panel's references before the superclass finalizer runs.
		m_Adapter = null;
		m_Host = null;
		borderLayout1 = null;
		borderLayout2 = null;
		deviceTablejPanel = null;
		devicejTable = null;
		deviceTableGridLayout = null;
		graphicjPanel = null;
		graphicjLabel = null;
		jScrollPane1 = null;

		super.finalize();
		Trace.traceAt(600, "out AdapterDeviceListTabPanel.finalize()");
	}
	//Component initialization
	private void jbInit() throws Exception
	{
		this.setLayout(borderLayout1);
		TableModel model = null;
		// The model is chosen by isFibreAdapter, while the header fill in updateInformation
		// branches on isSCSIAdapter instead.
		if (!m_Adapter.isFibreAdapter())
		{
			model = new DeviceListTableModel(m_Adapter);
		}
		else
		{
			model = new FibreDeviceListTableModel(m_Adapter);
		}

        // The table reads rows through the sort adapter, not the raw model, so a sort reorders
        // only what is shown.
        SortModelAdapter sma = new SortModelAdapter(model);
        SortControl sc = new SortControl();
        sc.setSortableModel( sma );

        devicejTable = new JTable(sma);

        // Installed after the table exists, since the control attaches to that table.
        sc.install(devicejTable);


		this.add(deviceTablejPanel, BorderLayout.CENTER);
		deviceTablejPanel.setLayout(deviceTableGridLayout);
		deviceTablejPanel.add(jScrollPane1, null);
		jScrollPane1.getViewport().add(devicejTable, null);
		// Matching the viewport to the table background keeps the empty area below the last row
		// the same colour as the rows.
		jScrollPane1.getViewport().setBackground(devicejTable.getBackground());
		devicejTable.setPreferredScrollableViewportSize(new Dimension(400, 100));

		// getColumn throws unless the model has the column, so both models must have at least
		// seven columns, because columns 4 to 6 are sized for either kind.
		devicejTable.getColumnModel().getColumn(0).setPreferredWidth(50);
		devicejTable.getColumnModel().getColumn(0).setMinWidth(20);
		devicejTable.getColumnModel().getColumn(0).setMaxWidth(100);
		devicejTable.getColumnModel().getColumn(0).setWidth(50);

		devicejTable.getColumnModel().getColumn(1).setPreferredWidth(60);
		devicejTable.getColumnModel().getColumn(1).setMinWidth(20);
		devicejTable.getColumnModel().getColumn(1).setMaxWidth(100);
		devicejTable.getColumnModel().getColumn(1).setWidth(60);

		devicejTable.getColumnModel().getColumn(2).setPreferredWidth(60);
		devicejTable.getColumnModel().getColumn(2).setMinWidth(20);
		devicejTable.getColumnModel().getColumn(2).setMaxWidth(100);
		devicejTable.getColumnModel().getColumn(2).setWidth(60);

		// Column 3 keeps its default width unless the adapter is fibre.
		if (m_Adapter.isFibreAdapter())
		{
			devicejTable.getColumnModel().getColumn(3).setPreferredWidth(60);
			devicejTable.getColumnModel().getColumn(3).setMinWidth(20);
			devicejTable.getColumnModel().getColumn(3).setMaxWidth(100);
			devicejTable.getColumnModel().getColumn(3).setWidth(60);
		}

		devicejTable.getColumnModel().getColumn(4).setPreferredWidth(80);
		devicejTable.getColumnModel().getColumn(4).setMinWidth(20);
		devicejTable.getColumnModel().getColumn(4).setMaxWidth(100);
		devicejTable.getColumnModel().getColumn(4).setWidth(80);

		devicejTable.getColumnModel().getColumn(5).setPreferredWidth(80);
		devicejTable.getColumnModel().getColumn(5).setMinWidth(20);
		devicejTable.getColumnModel().getColumn(5).setMaxWidth(100);
		devicejTable.getColumnModel().getColumn(5).setWidth(80);

		devicejTable.getColumnModel().getColumn(6).setPreferredWidth(120);
		devicejTable.getColumnModel().getColumn(6).setMinWidth(20);
		devicejTable.getColumnModel().getColumn(6).setMaxWidth(160);
		devicejTable.getColumnModel().getColumn(6).setWidth(120);

		devicejTable.setShowHorizontalLines(false);
		devicejTable.setShowVerticalLines(false);

		Color my_color = SkinConstants.getColor("device.list.background.color", SkinConstants.DEFAULT_COLOR);
		String image_location = SkinConstants.getString("adapter.app.image.location");
		// The skin value is used as a BorderLayout constraint, so it must be one of that layout's
		// region names. A null or empty value falls back to the centre region.
		if ((image_location == null) || (image_location.equalsIgnoreCase("")))
			image_location = BorderLayout.CENTER;

		graphicjPanel.setLayout(borderLayout2);
		graphicjPanel.setBackground(my_color);
		graphicjPanel.add(graphicjLabel, image_location );
		this.add(graphicjPanel, BorderLayout.SOUTH);
		// The header is told whether the adapter is SCSI before updateInformation sets its fields.
		m_HeaderPanel = new AdapterInfoTopPanel(m_Adapter.isSCSIAdapter());
		this.add(m_HeaderPanel, BorderLayout.NORTH);
		updateInformation();
	}
	private void updateInformation()
	{
		m_HeaderPanel.setHostName(m_Host.getHostName());
		if (m_Adapter.isSCSIAdapter())
		{
			m_HeaderPanel.setAdapterName(m_Adapter.getAdapterNumber() + " - " +
			                             m_Adapter.getHardwareType());

		}// end if Adapter is SCSI
		else
		{
			m_HeaderPanel.setAdapterName(m_Adapter.getAdapterNumber() + " - " +
			                             m_Adapter.getHardwareType());
			m_HeaderPanel.setPortName(((FibreAdapter) m_Adapter).getPortName());
			m_HeaderPanel.setNodeName(((FibreAdapter) m_Adapter).getNodeName());
			m_HeaderPanel.setPortID(((FibreAdapter) m_Adapter).getPortID());
		}// end else (Adapter is not SCSI)
	}
}
