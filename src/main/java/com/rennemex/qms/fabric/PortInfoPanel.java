/*
 * Shows a read-only grid of settings for the ports passed to setSelectedPorts. Column 0 holds the
 * stat labels, and each further column, headed "port N", holds one port's values. setSelectedPorts
 * moves the chassis event listener to the first port's chassis. It then calls setupTable, which
 * builds the columns and label rows, and fillTableData, which writes each port's values in the
 * same row order. Matching chassis events later re-run only fillTableData on the Swing event
 * thread, so the row and column layout stays as the last setSelectedPorts built it.
 */
package com.rennemex.qms.fabric;

import com.rennemex.device.fcfabric.Chassis;
import com.rennemex.device.fcfabric.FCPort;
import com.rennemex.device.fcfabric.PortStates;
import com.rennemex.device.fcfabric.S16Port;
import com.rennemex.device.fcfabric.S43Port;
import com.rennemex.device.fcfabric.Sanbox;
import com.rennemex.device.fcfabric.Sanbox2;
import com.rennemex.device.fcfabric.SanboxChassis;
import com.rennemex.device.fcfabric.Spider;
import com.rennemex.device.fcfabric.event.ChassisEvent;
import com.rennemex.device.fcfabric.event.ChassisEventListener;
import com.rennemex.ui.tools.SmartScrollingTable;

import java.awt.Dimension;
import java.awt.GridLayout;
import java.util.Vector;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

public class PortInfoPanel extends JPanel implements ChassisEventListener
{
	/**
	 * Holds the label column plus one column per selected port; setupTable rebuilds it and
	 * setEmptyTable clears it.
	 */
	FabricTableModel model = new FabricTableModel();
	JTable			 table = new SmartScrollingTable(model);
	/**
	 * Chassis this panel is registered with as a listener; null when no ports are selected.
	 */
	Chassis			 theSwitch = null;
	/**
	 * Selected ports as passed in, read by both setupTable and fillTableData.
	 */
	Vector			 portList = null;

	//***************************************************************************
	public PortInfoPanel()
	//***************************************************************************
	{
		// Starts from an empty model so no columns exist before the first selection.
		setEmptyTable();
		// A 1x1 grid makes the scroll pane fill the whole panel.
		setLayout(new GridLayout( 1, 1));
		table.getColumnModel().setColumnSelectionAllowed(false);
		table.setPreferredScrollableViewportSize(new Dimension(500, 10));
		// Keeps the label column at view position 0, beside the port columns.
		table.getTableHeader().setReorderingAllowed(false);
		JScrollPane jsp = new JScrollPane(table);
		jsp.setHorizontalScrollBarPolicy( JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
		add(jsp);
	}


	//***************************************************************************
	public void setSelectedPorts(Vector p_portList)
	//***************************************************************************
	{
		// Unregisters from the previous chassis first, so its events no longer trigger refills
		// after the selection changes.
		if(theSwitch != null)
			theSwitch.removeChassisEventListener(this);

		portList = p_portList;
		if(p_portList != null && p_portList.size() >= 1)
		{
			// Only the first port's chassis is listened to and used for the layout, so the whole
			// list is treated as coming from that one chassis.
			FCPort nextP = (FCPort)p_portList.elementAt(0);
			
			theSwitch = nextP.getChassis();
			
			theSwitch.addChassisEventListener(this);
		}
		else
			theSwitch = null;
			
		// setupTable must run before fillTableData, because fillTableData finds each port's column
		// by the heading setupTable created.
		setupTable();
		fillTableData();
		repaint();
		return;
	}

	public void setEmptyTable()
	{
		// Clearing both columns and rows leaves a 0x0 model, the starting point for setupTable and
		// the result of fillTableData when nothing is selected.
		model.setColumnCount( 0);
		model.setRowCount( 0);
		
	}


	//***************************************************************************
	public void setupTable()
	//***************************************************************************
	{
		// Clear the port info table
		setEmptyTable();
	

		Vector vRows = null;


		// A null chassis, or one that is not a SanboxChassis, gets only a placeholder column.
		if( (theSwitch != null) && (theSwitch instanceof SanboxChassis))
		{
			SanboxChassis sw = (SanboxChassis)theSwitch;
				
			// The chassis name becomes the heading of column 0, above the stat labels.
			String noPorts = sw.getChassisName();
			
			
			model.addColumn( noPorts);
			
			for( int i=0; i < portList.size(); i++)
			{
			
				FCPort nextP = (FCPort)portList.elementAt(i);
				
				PortStates ps = nextP.getPortStates();
				if( ps != null)
					ps = nextP.getPortStates();
				
				// This heading must equal the "port N" string fillTableData builds, or that port's
				// column is never filled.
				String nextPortColumn = getColumnName( nextP);
				
				model.addColumn( nextPortColumn);
	
			}

			// Now build the first column which contains the names
			// of the port statistics
			model.addRow( "Admin port mode");
			model.addRow( "Oper port mode");
			model.addRow( "Admin port state");
			model.addRow( "Oper port state");
			model.addRow( "Logged in");
			model.addRow( "E Port connection status");
			model.addRow("E Port isolation reason");
			
			// Rows 0 to 8, through I/O stream guard, match one to one the nine values
			// fillTableData writes for each port, whether or not the port has states.
			model.addRow( "MFS mode");
			model.addRow( "I/O stream guard");
			
			
			// Rows from here depend on the chassis type and must match the port-type rows in
			// fillTableData. A Sanbox2 gets speed, TL mode and BB credits, while a Sanbox that is
			// not a Sanbox2 gets only TL mode. For example, a Sanbox2 that is not a Spider ends
			// with 15 rows: 9 common, 4 here, the credit row and Medium.
			if( theSwitch instanceof Sanbox2 )
			{
				model.addRow( "Admin port speed");
				
				model.addRow( "Oper port speed");
				
				model.addRow( "TL mode");
				
				model.addRow( "BB credits");
	
			}
			else
			{
				if( theSwitch instanceof Sanbox)
				{
					model.addRow( "TL mode");
				}
			}
					
			// Sanbox2 labels the credit row as requested credits and other chassis as a mode;
			// fillTableData fills either one from getExtCreditString.
			if( theSwitch instanceof Sanbox2 )
			{
				model.addRow( "Ext credits requested");
			}
		
			else
			{
				model.addRow( "Ext credit mode");
			}

			model.addRow( "Medium");
			
			// A Spider adds two more rows, filled by the Spider branch at the end of
			// fillTableData.
			if( theSwitch instanceof Spider)
			{
				model.addRow("Port location");
				
				model.addRow("ISL security");
			}
			
		}
		else
		{

			// The single placeholder column still supplies column 0 for the width setup below.
			model.addColumn("No ports selected.");
		}

		// Next make the first column bigger than the others
		TableColumnModel cm = table.getColumnModel();
		// Column 0 always exists here, since both branches above add at least one column.
		TableColumn col1 = cm.getColumn( 0);
		if( col1 != null)
			col1.setMinWidth( 150);
		// Port columns start at index 1, after the label column.
		for( int i=1; i < table.getColumnCount(); i++)
		{
			cm.getColumn( i).setMinWidth( 60);
		}
		
		
	}


	private String getColumnName(FCPort p_port)
	{
		
		// For example, port number 7 gives "port 7".
		return new String( "port " + Integer.toString( p_port.getPortNumber()));
	}
	

	//***************************************************************************
	public void fillTableData()
	//***************************************************************************
	{
		// With no selection the model is cleared and nothing is filled; an empty but non-null list
		// instead passes through with zero loop iterations.
		if(portList == null)
		{
			setEmptyTable();
			return;

		}
		
		int i, j;

		int nPorts = portList.size();
		

		String RED_ON = new String( "<html><Font color=#ff0000>");

		
		
		// Each port is written into its own column, and statRow restarts at 0 for each one.
		for( i=0; i < nPorts; i++)
		{
			FCPort nextP = (FCPort)portList.elementAt(i);
			
			String nextPortColumn = new String( "port " + Integer.toString( nextP.getPortNumber()));
			

			// Find the column that contains the stats for this port
			// Start at 1 because the 0 column contains the stat names
			int indexFound = 0;
			// Linear search over the headings; if none matches, j ends at the column count and the
			// port is skipped.
			for( j=1; j < model.getColumnCount(); j++)
			{
				String nextColumnName = model.getColumnName( j);
				if( nextColumnName.equals( nextPortColumn))
					break;
			}

			// If there is such a column then fill in the data
			if( j < model.getColumnCount())
			{
				// Get the stats for this port
				PortStates ps = nextP.getPortStates();


				// statRow advances once per setValueAt, so the write order below must follow the
				// label order in setupTable exactly.
				int statRow = 0;

				if( ps != null)
				{
					// Only an S16Port shows its configured port type; other ports get N/A in the
					// Admin port mode row.
					if( nextP instanceof com.rennemex.device.fcfabric.S16Port)
					{
						model.setValueAt( FCPort.getPortTypeLongNameString( ps.getConfigPortType()), statRow++, j);
					}
					else model.setValueAt( "N/A", statRow++, j);
				
					
					model.setValueAt( FCPort.getPortTypeLongNameString( ps.getPortType()), statRow++, j);
				
					model.setValueAt( FCPort.getPortStateString( ps.getActiveAdminState()), statRow++, j);
					String portState = FCPort.getPortStateString( ps.getOperationalAdminState());
					model.setValueAt( portState, statRow++, j);
					// Only a logged-in value of 1 counts as logged in; any other value shows
					// "Inactive".
					String isLoggedIn = (ps.getLoggedIn() == 1) ? "Logged in" : "Inactive";
					model.setValueAt( isLoggedIn, statRow++, j);

					String connStatus = null;
					// Codes 0 to 3 map to resource strings for none, connecting, connected and
					// isolated; any other code shows the unknown text.
					switch( nextP.getEPortConnState() )
					{
						case 0:
							connStatus = FabricTreeControl.getResource( "FCPort.ePortNone" );
							break;
							
						case 1:
							connStatus = FabricTreeControl.getResource( "FCPort.ePortConnecting" );
							break;
							
						case 2:
							connStatus = FabricTreeControl.getResource( "FCPort.ePortConnected" );
							break;
							
						case 3:
							connStatus = FabricTreeControl.getResource( "FCPort.ePortIsolated" );
							break;
							
						default:
							connStatus = FabricTreeControl.getResource( "FCPort.ePortUnknown" );
							break;
					}
					model.setValueAt( connStatus, statRow++, j);
					
					
	
					// Isolation reason is only meaningful for isolated E ports
					if ((nextP.getEPortConnState() == 3))
						model.setValueAt(nextP.getEPortIsolatedReason(), statRow++, j);
					else
						model.setValueAt( "N/A", statRow++, j);
					
					String mfsSize;
					// MfsModeStr turns the byte mode into text.
					mfsSize = MfsModeStr(ps.getMfsMode());
					
					model.setValueAt(mfsSize, statRow++, j);
					
					// I/O stream guard row: an S16Port stores an RSCN enable flag, so it is
					// negated, while an S43Port already stores suppression. Both values reach
					// translateRscnEnableString meaning "guard on". Any port here that is not an
					// S16Port must be an S43Port for the cast to succeed.
					if( nextP instanceof S16Port) 
					{
						model.setValueAt(translateRscnEnableString( !((S16Port)nextP).getRscnEnable() ), statRow++, j);
					}
					
					else model.setValueAt(translateRscnEnableString( ((S43Port)nextP).isRscnSuppressed() ), statRow++, j);
					
				}
				
				else
				{
					// Without port states, nine placeholders leave statRow at 9, the same row the
					// branch above ends on, so the later rows stay aligned.
					model.setValueAt( FCPort.getPortTypeLongNameString(0), statRow++, j);
					model.setValueAt( FCPort.getPortTypeLongNameString(0), statRow++, j);
	
					model.setValueAt( FCPort.getPortStateString(0), statRow++, j);
					model.setValueAt( FCPort.getPortStateString(0), statRow++, j);
					model.setValueAt( "??", statRow++, j);
					
					model.setValueAt( "??", statRow++, j);
					
					model.setValueAt( "??", statRow++, j);
					
					model.setValueAt( "??", statRow++, j);
					model.setValueAt( "??", statRow++, j);
				}
				// An S16Port adds four rows, matching the four Sanbox2-only labels: admin speed,
				// oper speed, TL mode and BB credits.
				if( nextP instanceof S16Port)
				{
					S16Port np = (S16Port)nextP;
	
					model.setValueAt(AbstractFaceplate.getLongAdminPortSpeedString(np), statRow++, j);
					
					model.setValueAt(AbstractFaceplate.getLongOperPortSpeedString(np), statRow++, j);
					
					
					// TL mode only applies to TL ports (type 5)
					if(ps == null || ps.getPortType()!=5)
						model.setValueAt("N/A", statRow++, j);
					else
						model.setValueAt(translateTLModeString( np.getTLMode()), statRow++, j);
	
					// For example, 12 credits is written as "12".
					model.setValueAt( new Integer( np.getBBCredits()).toString(), statRow++, j);
					
				}
				else if(nextP instanceof S43Port)
				{
					// An S43Port fills only the one TL mode row a non-Sanbox2 Sanbox has; for a
					// type 5 port it shows the auto-learn flag, with true shown as "TL target".
					if(ps == null || ps.getPortType()!=5)
						model.setValueAt("N/A", statRow++, j);
					else
					{
						S43Port np2 = (S43Port)nextP;
						
						model.setValueAt(translateTLModeString( np2.isAutoLearnEnabled()), statRow++, j);
					}
				}

				// Fills either the "Ext credits requested" row or the "Ext credit mode" row.
				String extStats = getExtCreditString(nextP);
				model.setValueAt(extStats, statRow++, j);
	
	
	
				// Fills the Medium row.
				model.setValueAt(FCPort.getGbicModeString(nextP), statRow++, j);

				// A Spider chassis adds two rows: whether the port is on the backplane, and its
				// ISL security.
				if(theSwitch instanceof Spider)
				{
					model.setValueAt(nextP.isBackPlanePort() ? "Back port" : "Front port", statRow++, j);

					String islSecurityStr = getIslSecurityString(nextP);
					model.setValueAt(islSecurityStr,  statRow++, j);
				}
			}
		}
		return;
	}

	//***************************************************************************
	protected String getIslSecurityString(FCPort p_port)
	//***************************************************************************
	{
		// "Any" is returned for a non-Spider chassis and for security codes outside 0 to 2.
		String security = "Any";
		if(p_port.getChassis() instanceof Spider)
		{
			switch(p_port.getEPortSecurity())
			{
				case 0:
					security = "None";
					break;
				
				case 1:
					security = "InBox";
					break;
				
				case 2:
					security = "Any";
					break;
				
				
			}
		}
		return security;
		
		
		
	}
	
	
	//***************************************************************************
	protected String getExtCreditString(FCPort p_port)
	//***************************************************************************
	{
		// Stays "None" unless one of the cases below finds credits, a mode or a donor.
		String extCredits = "None";

		// Special case for S16Port

		
		if(p_port instanceof S16Port)
		{
			S16Port p = (S16Port)p_port;
			// For example, 8 extra credits shows "8", while 0 credits with configured port type 6
			// shows "Donor".
			int nCredits = p.getExtCredits();
			if(nCredits > 0)
				extCredits = new Integer(nCredits).toString();
			else
			{
				PortStates ps = p_port.getPortStates();
				if(ps != null && ps.getConfigPortType() == 6)
				{
					extCredits = "Donor";
				}
						
			}
		}		
		else
		{
		
			// Ports that are not S16Port take their answer from the Sanbox chassis or from the
			// S43Port, so both casts below assume those types.
			SanboxChassis sw = p_port.getChassis();
			
			int portNumber = p_port.getPortNumber();
			
			// Ports 0, 4, 8 and so on ask the chassis for the mode: port 8 with mode 2 shows
			// "EXT24", and modes other than 1 to 3 leave "None".
			if(portNumber == 0 || (portNumber % 4 == 0) )
			{
	
				// Ports at multiples of 4 report the ext credit mode from the switch
				int extCreditMode = ((Sanbox)sw).getExtCreditMode( portNumber);
				switch (extCreditMode) 
				{
					case 1:
						extCredits = "EXT16";
						break;
						
					case 2:
						extCredits = "EXT24";
						break;
						
					case 3:
						extCredits = "EXT32";
						break;
						
					default:
						break;
				}
			}
			else
			{
				// Any other port, such as port 5, shows "Donor" if the port reports itself as one.
				S43Port sp = (S43Port)p_port;
				
				if(sp.isDonorPort())
					extCredits = "Donor";
				else
					extCredits = "None";
						
			}
		}
	
		return extCredits;
		
	}

	//***************************************************************************
	private String MfsModeStr( byte mode )
	{
		// Codes 1 to 6 and 64 have names; every other value, including 0, shows "Normal".
		switch ( mode )
		{
            case 1:
                        return "Non Interleaved";
            case 2:
                        return "Minimized Interleaved";
            case 3:
                        return "Frame Limit-8";
            case 4:
                        return "Frame Limit-16";
            case 5:
                        return "Frame Limit-32";
            case 6:
                        return "Frame Limit-128";
            case 64:
                        return "Enabled";
            default:                 
                        return "Normal";
		}
	}

	
	//***************************************************************************
	private String translateTLModeString( int p_tlmode)
	//***************************************************************************
	{
		// Code 1 is a TL target, 2 a TL initiator, and any other code shows "Unknown".
		String retStr = "No status";
		
		if(p_tlmode == 1)
			retStr = "TL target";
		else if(p_tlmode == 2)
			retStr = "TL initiator";
		else
			retStr = "Unknown";
		return retStr;
			
	}
	/**
	 * Boolean overload used for the S43Port auto-learn flag: true shows "TL target", false shows
	 * "TL initiator".
	 */
	private String translateTLModeString( boolean p_tlmode)
	//***************************************************************************
	{
		String retStr = "No status";
		
		if(p_tlmode == true)
			retStr = "TL target";
		else 
			retStr = "TL initiator";

		return retStr;
			
	}
	
	//***************************************************************************
	private String translateRscnEnableString( boolean p_enable )
	//***************************************************************************
	{
		String ret;
		
		// true shows "Enabled" and false shows "Disabled".
		ret = p_enable == false ? "Disabled" : "Enabled";
		
		return ret;
		
		
	}
	
    //-----------------------------------------------------------------------
    // Implementation of ChassisEventListener
    //-----------------------------------------------------------------------

	public void receiveEvent( ChassisEvent p_event)
	{
		// Refresh the table for events that affect the displayed port data
		switch( p_event.getEventType())
		{
			 // Only these event types refill the table; all others are ignored.
			 case ChassisEvent.PORT_STATES_COMPLETE:
			 case ChassisEvent.PORT_STATS_COMPLETE:
			 case ChassisEvent.ADMIN_PORT_SPEED_COMPLETE:
			 case ChassisEvent.NODE_LIST_CHANGED:
			 case ChassisEvent.E_PORT_TOPO_COMPLETE:
			 case ChassisEvent.RESET_TO_FACTORY_DEFAULTS_COMPLETE:
			 case ChassisEvent.TL_MODE_COMPLETE:
			 case ChassisEvent.BB_CREDITS_COMPLETE:
			 case ChassisEvent.PORT_RESET_COMPLETE:
			 case ChassisEvent.OP_PORT_SPEED_COMPLETE:
			 case ChassisEvent.ALL_PORT_STATES_COMPLETE:
			 case ChassisEvent.LOOPBACK_PORT_TEST_COMPLETE:
			 case ChassisEvent.LOOPBACK_TEST_STATUS_COMPLETED:
			 case ChassisEvent.CREDIT_POOL_COMPLETE:
			 case ChassisEvent.EXT_CREDIT_COMPLETE:
			 case ChassisEvent.RSCN_COMPLETE:
			 case ChassisEvent.ALL_ACTIVE_ADMIN_PORT_TYPE_COMPLETE:
			 case ChassisEvent.EPORT_ISOLATION_REASON_COMPLETE:
			// The refill is posted to the Swing event thread with invokeLater rather than run
			// inside the listener call.
			SwingUtilities.invokeLater( new FillTableClass());
			break;
			default:
		}


		
	}
	
	/**
	 * Runnable posted by receiveEvent; it refreshes cell values only, not the column or row
	 * layout.
	 */
	class FillTableClass implements Runnable
	{
		//***************************************************************************
		public void run()
		//***************************************************************************
		{
			
			fillTableData();
			repaint();
		}

	}
	
	
	
}
