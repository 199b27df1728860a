package com.rennemex.qms.hba.ui;

import com.rennemex.SkinConstants;
import com.rennemex.qms.hba.Adapter;
import com.rennemex.qms.hba.FibreAdapter;
import com.rennemex.qms.hba.HBAConstants;
import com.rennemex.qms.hba.Host;
import com.rennemex.qms.hba.com.Com;
import com.rennemex.qms.hba.com.ComResponse;
import com.rennemex.qms.hba.com.ComUtil;
import com.rennemex.qms.hba.rpc.LinkStatusEntry;
import com.rennemex.qms.hba.rpc.LinkStatusList;
import com.rennemex.util.Trace;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.TitledBorder;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumnModel;

/**
 * Tab panel that shows fibre link error counters for one adapter. It receives asynchronous COM
 * replies through response() and can also query synchronously for the "current" view.
 */
public class FibreAdapterLinkStatusTabPanel
	extends JPanel implements ComResponse
{
	//  -----------------------------------------------------------------------------
	//  LOCAL MEMBERS
	//  -----------------------------------------------------------------------------
	
	//  UI Controls
	BorderLayout borderLayout1 = new BorderLayout();
	JPanel linkjPanel = new JPanel();
	JPanel graphicjPanel = new JPanel();
	JPanel buttonjPanel = new JPanel();
	GridBagLayout headergridBagLayout = new GridBagLayout();
	BorderLayout borderLayout4 = new BorderLayout();
	JLabel m_ImagejLabel = new JLabel();
	JScrollPane linkjScrollPane = new JScrollPane();
	GridLayout linkgridLayout = new GridLayout();
	JTable linkjTable = new JTable();
	
	JButton refreshCurrentjButton =
			new JButton(
					HBAConstants.getString("Refresh_Current"));
	JButton refreshTotaljButton =
			new JButton(
					HBAConstants.getString("Refresh_Total"));
	JButton resetCurrentjButton =
			new JButton(
					HBAConstants.getString("Reset_Current"));
        
	/**
	 * Most recent link status list, stored by response() or by the synchronous refresh. Reset
	 * takes its baseline from this list, so a reply must have arrived before reset is used.
	 */
	LinkStatusList statusList = null;
	
	/**
	 * Baseline counters saved at the last reset, one row per table row and four columns. The
	 * columns are link failure, loss of sync, loss of signal and invalid CRC, matching table
	 * columns 1 to 4.
	 */
	int[][] current = null;
	
	private Host m_Host;
	private Adapter m_Adapter;
    
	private AdapterInfoTopPanel m_HeaderPanel = null;
	
	/**
	 * Five seconds (5 * 1000 = 5000 ms), used as the timeout for the synchronous refresh.
	 */
	public static final int DEFAULT_STAT_POLL_INTERVAL = 5 * 1000;

	//  -----------------------------------------------------------------------------
	//  -----------------------------------------------------------------------------
	public FibreAdapterLinkStatusTabPanel(Host host, Adapter adapter)
	{
    m_Host = host;
		m_Adapter = adapter;
    
    try
    {
			// If this throws, the trace is only printed and the panel is left partly built.
			jbInit();	
		}
		catch(Exception e)
		{
      e.printStackTrace();
		}
	}
	
	//  -----------------------------------------------------------------------------
	//  -----------------------------------------------------------------------------
	private void jbInit() throws Exception
	{
		//  Create a one time link status request in the normal polling request manner,
		//  the response will come back only once via COM.
		Com linkStatusRequest = new Com(this,
																		13, 
																		2,
																		new Integer(m_Adapter.getAdapterNumber()));
			
		//  Send the requesto to COM!
		m_Host.getCOM().postRequest(linkStatusRequest);

		//  Initialize our current buffer for keeping track of stats.
		current = new int[1+m_Adapter.getDeviceCount()][4];
		
		//  Set the listeners
		refreshTotaljButton.addActionListener(
			new java.awt.event.ActionListener()
		{
				public void actionPerformed(ActionEvent evt)
				{
					refreshTotaljButton_actionPerformed(evt);
				}
		}
		);
		
		refreshCurrentjButton.addActionListener(
			new java.awt.event.ActionListener()
		{
				public void actionPerformed(ActionEvent evt)
				{
					refreshCurrentjButton_actionPerformed(evt);
				}
		}
		);
		
		resetCurrentjButton.addActionListener(
			new java.awt.event.ActionListener()
		{
				public void actionPerformed(ActionEvent evt)
				{
					resetCurrentjButton_actionPerformed(evt);
				}
		}
		);
		
		// The add order sets the left-to-right order of the buttons in the panel's default flow
		// layout.
		buttonjPanel.add(refreshCurrentjButton);
		buttonjPanel.add(refreshTotaljButton);
		buttonjPanel.add(resetCurrentjButton);
		
		//  Set up the main panel.
		this.setLayout(borderLayout1);
		
		//  Set up the titles.
		TitledBorder statTitle = new TitledBorder(HBAConstants.getString("Statistics"));
		TitledBorder configTitle = new TitledBorder(HBAConstants.getString("Configuration"));
		final EmptyBorder spaceBorder = new EmptyBorder(5,5,5,5);

		CompoundBorder statsBorder = new CompoundBorder(statTitle, spaceBorder);
		CompoundBorder hiddenBorder = new CompoundBorder(configTitle, spaceBorder);
		
		//  Build the device table.
		linkjTable.setModel(new FibreLinkStatusTableModel(m_Adapter));
    
		//  Set a preferred viewable size.
		linkjTable.setPreferredScrollableViewportSize(new Dimension(400, 100));
		
		//  View control of the Devices table.
		linkjTable.setShowHorizontalLines(false);
		linkjTable.setShowVerticalLines(false);
    
		TableColumnModel tcm = linkjTable.getColumnModel();
		
		//  Create a cell renderer for the device table. (Could let the default
		//  table render be used, but this give us more control over the visual 
		//  of the Geometry.
		tcm.getColumn(0).setCellRenderer(new FibreAdapterLinkStatusCellRenderer());

		//  Give the first column a fixed starting width.
		tcm.getColumn(0).setMinWidth(210);
		// Minimum, preferred and current width are all set, so the column starts at 210 pixels and
		// cannot be shrunk below that.
		tcm.getColumn(0).setPreferredWidth(210);
		tcm.getColumn(0).setWidth(210);
		
		DefaultTableCellRenderer renderer = new DefaultTableCellRenderer();
		renderer.setHorizontalAlignment(SwingConstants.RIGHT);
		// Columns 1 onward hold counts, so one shared right-aligned renderer is used for all of
		// them.
		for (int i = 1; i < tcm.getColumnCount(); i++ )
		{
			tcm.getColumn(i).setCellRenderer(renderer);
		}
		
		// Matching the viewport to the table keeps the empty area below the last row the same
		// color as the rows.
		linkjScrollPane.getViewport().setBackground(linkjTable.getBackground());
		
		//  No spacing between grid cells.
		linkjTable.setIntercellSpacing(new Dimension(0,0));
		
		//  Set up the header for the Devices table.
		JTableHeader header = linkjTable.getTableHeader();
		//reorderingAllowed meaning JTable will reorder all columns of table when moving one column
		header.setReorderingAllowed(false);
		
		//  Set the style.
		linkjPanel.setLayout(new BorderLayout());
		
		graphicjPanel.setLayout(borderLayout4);
		add(graphicjPanel, BorderLayout.SOUTH);
		
		Color color = SkinConstants.getColor(
			"fibre.link.background.color",
			SkinConstants.DEFAULT_COLOR);
		
		String adapterImageLoc = SkinConstants.getString(
			"adapter.app.image.location");
		
		// The skin value is used as a BorderLayout constraint, so a missing or empty value falls
		// back to the center.
		if ((adapterImageLoc == null) || (adapterImageLoc.equalsIgnoreCase("")))
		{
			adapterImageLoc = BorderLayout.CENTER;
		}
		
		graphicjPanel.setBackground(color);
		graphicjPanel.add(m_ImagejLabel, adapterImageLoc);
		add(linkjPanel, BorderLayout.CENTER);
		linkjPanel.add(linkjScrollPane, BorderLayout.CENTER);
		linkjPanel.add(buttonjPanel, BorderLayout.SOUTH);
		linkjScrollPane.getViewport().add(linkjTable, null);
		
		//  Construct the header panel.		
		m_HeaderPanel = new AdapterInfoTopPanel(m_Adapter.isSCSIAdapter());
		
		add(m_HeaderPanel, BorderLayout.NORTH);
		
		//  Update the info on the panel.
		updateInformation();
	}
          
	//  -----------------------------------------------------------------------------
	//  -----------------------------------------------------------------------------
	private void updateInformation()
	{    
		//  Set the host name, we don't need to update this if it happens to change
		//  we should get a whole UI update in that case, but just in case.
		m_HeaderPanel.setHostName(m_Host.getHostName());
		
		// Both branches set the same adapter name. Non-SCSI adapters are cast to FibreAdapter for
		// the port, node and port ID fields.
		if(m_Adapter.isSCSIAdapter())
		{
		//  Set the adapter name.
			m_HeaderPanel.setAdapterName(
				m_Adapter.getAdapterNumber() + " - " + m_Adapter.getHardwareType());
		}
		else
		{
			m_HeaderPanel.setAdapterName(
				m_Adapter.getAdapterNumber() + " - " + 
				m_Adapter.getHardwareType());
        
      //  Set the desired header fields that only fibre adapters use.
			m_HeaderPanel.setPortName(
				((FibreAdapter)m_Adapter).getPortName());
                    
			m_HeaderPanel.setNodeName(
				((FibreAdapter)m_Adapter).getNodeName());
                    
			m_HeaderPanel.setPortID(
				((FibreAdapter)m_Adapter).getPortID());
		}
	}
	//  -----------------------------------------------------------------------------
	//  -----------------------------------------------------------------------------
	public void response(com.rennemex.qms.hba.com.Com com)
	{
		// A reply is used only when both the error code is zero and output is present. Otherwise
		// each failing condition is logged on its own.
		if(	com.getErrorCode() == 0 && com.getOutputObject() != null )
		{
			switch(com.getRequest())
			{
				case 13:
				{
					LinkStatusEntry statusEntry = null;
                    
					int i = 0;
					// The runnable below reads this field when it runs, so it sees whatever list
					// is stored at that time.
					statusList = (LinkStatusList)com.getOutputObject();
						
					//  Make sure we actually have data.
					if(statusList.value != null)
					{
						//  Check to make sure we got good data.
						if(ComUtil.isGoodStatus(statusList.value.status))
						{
							//  Hand the new link status to the table model on the event thread.
							Runnable updateLinkStatus = new Runnable()	
							{
								public void run()
								{
									((FibreLinkStatusTableModel)linkjTable.getModel()).setLinkStatus(statusList);
									linkjTable.updateUI();
								}
							};
								
							try
							{
								// Swing components must be updated on the event dispatch thread,
								// so the model update is queued there.
								SwingUtilities.invokeLater(updateLinkStatus);
							}
							catch(Exception ex)
							{
								Trace.warn("Unable to Update Link Status for Host:  " + m_Host.getHostName() + ".");
							}
						}
						else
						{
							Trace.warn("Com request " + com.getRequest() + " Failed.");
						}
					}
					else
					{
						Trace.warn("Com request " + com.getRequest() + " Failed with no data returned.");
					}
				}
				break;
				
				// Any other request number is only logged.
				default:
				{
					Trace.warn("Got Unhandled COM response!");
				}
			}
		}                                               
		else
		{
			if(com.getErrorCode() != 0)
			{
				Trace.warn("Com request " + com.getRequest() + " Failed with error code:  " + com.getErrorCode() + ".");
			}
                            
			if( com.getOutputObject() == null )
			{
				Trace.warn("Com request " + com.getRequest() + " Failed with no data returned.");
			}    
		}
	}
	//  -----------------------------------------------------------------------------
	//  -----------------------------------------------------------------------------
	void refreshTotaljButton_actionPerformed(ActionEvent e)
	{
		//  Request link status for the current adapter.
		Com com = new Com(this,
						13, 
						1,
						new Integer(m_Adapter.getAdapterNumber()));
		
		// The reply comes back through response() and replaces the whole table contents with the
		// totals.
		m_Host.getCOM().postRequest(com);
	}
	//  -----------------------------------------------------------------------------
	//  -----------------------------------------------------------------------------
	void resetCurrentjButton_actionPerformed(ActionEvent e)
	{
		LinkStatusEntry statusEntry = null;
                    
		int i = 0;
		
		// List entries are matched to table rows by position. The list needs at least as many
		// entries as there are rows, and current needs at least as many rows.
		if(statusList == null || statusList.value == null)
		{
			Trace.warn("No link status available to reset.");
			return;
		}
		statusEntry = statusList.value;
	
		for(i = 0; i < linkjTable.getRowCount(); i++)
		{
			//  Store each of the respective values in our current buffer for future reference.
			current[i][0] = statusEntry.lLinkFailureCount;
			current[i][1] = statusEntry.lLossOfSyncCount;
			current[i][2] = statusEntry.lLossOfSignalCount;
			current[i][3] = statusEntry.lInvalidCrcCount;
			
			statusEntry = statusEntry.next;
				
			//  Clear the entries back to zero for the current values.
			linkjTable.setValueAt(new Integer(0), i, 1);
			linkjTable.setValueAt(new Integer(0), i, 2);
			linkjTable.setValueAt(new Integer(0), i, 3);
			linkjTable.setValueAt(new Integer(0), i, 4);
			
			linkjTable.updateUI();
		}
	}
	
	//  -----------------------------------------------------------------------------
	//  -----------------------------------------------------------------------------
	void refreshCurrentjButton_actionPerformed(ActionEvent e)
	{
		LinkStatusEntry statusEntry = null;
                    
		int i = 0;
			
		//  Request the link status and wait for the reply.
		Com linkStatusRequest = new Com(null,
																		13, 
																		2,
																		new Integer(m_Adapter.getAdapterNumber()),
																		0);
		//  Send the request
		linkStatusRequest = m_Host.getCOM().postRequestAndWait(linkStatusRequest, 
			DEFAULT_STAT_POLL_INTERVAL);	
			
		//  Did we get some data?
		if(linkStatusRequest.getOutputObject() != null)
		{
			// This reply replaces statusList, so a later reset takes its baseline from these
			// values.
			statusList = (LinkStatusList)linkStatusRequest.getOutputObject();
			
			statusEntry = statusList.value;
				
			//  Make sure we actually have data.
			if( statusEntry != null)
			{
				for(i=0; i< linkjTable.getRowCount(); i++)
				{
					//  Show each value relative to the values stored at the last reset.
					linkjTable.setValueAt(new Integer(
						statusEntry.lLinkFailureCount - current[i][0]), i, 1);
					linkjTable.setValueAt(new Integer(
						statusEntry.lLossOfSyncCount - current[i][1]), i, 2);
					linkjTable.setValueAt(new Integer(
						statusEntry.lLossOfSignalCount - current[i][2]), i, 3);
					linkjTable.setValueAt(new Integer(
						statusEntry.lInvalidCrcCount - current[i][3]), i, 4);
						
					statusEntry = statusEntry.next;
					linkjTable.updateUI();
				}
			}
			else
			{
				Trace.warn("Com request " + linkStatusRequest.getRequest() + 
					" Failed, No Data.");
			}
		}
	}
}
