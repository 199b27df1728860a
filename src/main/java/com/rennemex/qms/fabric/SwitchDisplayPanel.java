/*
 * Shows a table that compares fabric switches side by side: the first column holds 32 field
 * labels, and each further column holds one chassis's values, keyed by slot number for Spider
 * chassis and by world wide name for the rest. setSwitchList replaces the watched list and queues
 * a full rebuild. The rebuild registers the panel as a listener on each chassis. After that, only
 * the event types listed in receiveEvent queue a refresh, and it covers just that chassis's
 * column. Every table change runs through UpdateTableClass on the Swing event thread via
 * SwingUtilities.invokeLater, and QTableCellRenderer tints the "Reason for Status" row with each
 * chassis's overall status color.
 */
package com.rennemex.qms.fabric;

import com.rennemex.device.fcfabric.Chassis;
import com.rennemex.device.fcfabric.Director;
import com.rennemex.device.fcfabric.ForeignSpiderSwitch;
import com.rennemex.device.fcfabric.ForeignSwitch;
import com.rennemex.device.fcfabric.IPHost;
import com.rennemex.device.fcfabric.IPInfo;
import com.rennemex.device.fcfabric.Sanbox;
import com.rennemex.device.fcfabric.Sanbox2;
import com.rennemex.device.fcfabric.SanboxChassis;
import com.rennemex.device.fcfabric.Spider;
import com.rennemex.device.fcfabric.Status;
import com.rennemex.device.fcfabric.event.ChassisEvent;
import com.rennemex.device.fcfabric.event.ChassisEventListener;
import com.rennemex.device.fcfabric.zoning.ZoningConfig;
import com.rennemex.ui.tools.SmartScrollingTable;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridLayout;
import java.util.Vector;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableModel;

public class SwitchDisplayPanel extends JPanel implements ChassisEventListener {
    /**
     * Index of the "Reason for Status" row, the third label written by fillSwitchFirstCol; the
     * renderer colors this row by overall status.
     */
    public static final int STATUS_ROW = 2;
    /**
     * Holds the label column plus one column per chassis; chassis columns are found again later
     * through their keys via getColumnKey.
     */
    FabricTableModel model = new FabricTableModel();
    JTable table = new SmartScrollingTable( model);
	// list of switches
	Vector switchList;

	//constructors
	public SwitchDisplayPanel(Vector list) {
		super();
		try {
			// A setup failure is only printed, and construction goes on, so the list is still
			// applied below.
			jbInit();
		} catch (Exception e) {
			e.printStackTrace();
		}

		setSwitchList(list);
	}
	private void jbInit() throws Exception {
        // Registers the renderer for Object so that it draws every cell; the Object class is
        // resolved once through loadClass and cached in the static objectClass.
        table.setDefaultRenderer(objectClass == null?(objectClass = loadClass("java.lang.Object")):objectClass, new QTableCellRenderer(this));
        table.getColumnModel().setColumnSelectionAllowed(false);  
        // Column dragging stays off because the renderer maps the view column index straight to a
        // switchList position, so a moved column would take another chassis's status color.
        table.getTableHeader().setReorderingAllowed(false);  
        // A 1x1 grid lets the single scroll pane fill the whole panel.
        setLayout( new GridLayout (1,1));     
        table.setPreferredScrollableViewportSize(new Dimension(500, 10));  
        add(new JScrollPane(table));  
 	}
    /* (non-Javadoc)
     * @see com.rennemex.device.fcfabric.event.ChassisEventListener#receiveEvent(com.rennemex.device.fcfabric.event.ChassisEvent)
     */
    public void receiveEvent(ChassisEvent chassisEvent) {
        Chassis chassis = chassisEvent.getChassis(); 
        // Each listed event type queues a refresh of only the event's chassis column; any other
        // type reaches the empty default and is ignored.
        switch ( chassisEvent.getEventType()) {
            // events that change values shown in the table
	        case ChassisEvent.CHASSIS_INFO_COMPLETE:
	        case ChassisEvent.IP_COMPLETE:
	        case ChassisEvent.SWITCH_STATUS_CHANGED:
	        case ChassisEvent.DOMAIN_ID_COMPLETE:
	        case ChassisEvent.SERIAL_NUMBER_COMPLETE:
	        case ChassisEvent.OVERALL_STATUS_CHANGED:
	        case ChassisEvent.SWITCH_STATUS:
	        case ChassisEvent.VERSION_COMPLETE:
	        case ChassisEvent.SNMP_COMPLETE:
	        case ChassisEvent.STAGE_TYPE_CHANGED:
	        case ChassisEvent.CHASSIS_MODE_COMPLETE:
	        case ChassisEvent.SWITCH_CONFIG_PARAMS_COMPLETE:
	        case ChassisEvent.E_PORT_TOPO_COMPLETE:
	        case ChassisEvent.FLASH_VERSION_COMPLETE:
	        case ChassisEvent.FABRIC_CHANGED:
	        case ChassisEvent.RESET_TO_FACTORY_DEFAULTS_COMPLETE:
	        case ChassisEvent.INBAND_MGMT_COMPLETE:
	        case ChassisEvent.ISL_SECURITY_COMPLETE:
	        case ChassisEvent.SYMBOLIC_NAME_COMPLETE:
	        case ChassisEvent.RECEIVED_WRONG_WWN:
	        case ChassisEvent.RECEIVED_ALARM:
	        case ChassisEvent.OPERATIONAL_STATE_COMPLETE:
	        case ChassisEvent.SPIDER_CONFIG_COMPLETE:
	        case ChassisEvent.CREDIT_POOL_COMPLETE:
	        case ChassisEvent.ADMIN_MODE_COMPLETE:
	        case ChassisEvent.SESSION_TIMER_SET_COMPLETE:
	        case ChassisEvent.SENSOR_STATUS_COMPLETE:
	        case ChassisEvent.RSCN_COMPLETE:
	        case ChassisEvent.IP_ADDRESS_CHANGE:
	        case ChassisEvent.LOGIN_LEVEL_CHANGED:
	        case ChassisEvent.BROADCAST_SUPPORT_COMPLETE:
	        case ChassisEvent.BEACON_STATUS_COMPLETE:
	        case ChassisEvent.EPORT_ISOLATION_REASON_COMPLETE:
	        case ChassisEvent.SNMP_COMMUNITY_STRING_COMPLETE:
	        case ChassisEvent.REQ_MODEL_TYPE_COMPLETE:
				// The chassis reference is captured now, but its values are read only when the
				// Runnable runs later on the event thread.
				SwingUtilities.invokeLater( new UpdateTableClass( chassis));
	            break;
            default:
        }
    }
    /**
     * Stops listening to every old chassis, keeps only the Chassis elements of the new list in
     * their order, and queues a full rebuild; listeners for the new chassis are added during that
     * rebuild, not here. A null list leaves switchList null, so the rebuild shows only the label
     * column.
     */
    public void setSwitchList( Vector list){
        // first remove all the existing chassis.
        if (switchList != null){
	        for (int i = 0; i< switchList.size(); i ++)
	        {
	            Chassis chassis = (Chassis)switchList.elementAt( i);
	            chassis.getEventHandler().removeChassisEventListener( this);
	        }
        }
        // add new list
        if ( list != null)
        {
            // A new Vector is built, so later changes to the caller's list do not change the
            // columns shown.
            switchList = new Vector();
            for (int i = 0; i< list.size(); i ++)
            {
                if (list.elementAt(i) instanceof Chassis)
                    switchList.add( list.elementAt( i));
            }
        }
        else 
            switchList = null;
        // The no-argument Runnable passes null to updateTable, which means rebuild every column.
        SwingUtilities.invokeLater(new UpdateTableClass());
    }
	/**
	 * A null argument rebuilds from scratch: it drops all columns, adds the label column, writes
	 * the 32 labels, then registers on and appends a column for each chassis in switchList order.
	 * A non-null chassis only has its own column refilled, or appended if its key is not yet in
	 * the table.
	 */
	public void updateTable( Chassis chassis)
	{
	    if ( chassis == null)
	    {
			// Dropping to zero columns clears every old chassis column, so columns come back in
			// exactly the current list order.
			model.setColumnCount(0); // remove all columns and associated data
	        model.addColumn( "   Field     ");
	        Chassis firstChassis = switchList != null && switchList.size()>0 ? (Chassis)switchList.elementAt( 0): null;
	        fillSwitchFirstCol();
	        // switch cols
			if ( switchList != null){ 
				for (int i = 0; i< switchList.size(); i ++)
				{
	                Chassis eachChassis = (Chassis)switchList.elementAt( i);
	                // Registration happens here at rebuild time, so a chassis only starts sending
	                // events once the queued rebuild has run.
	                eachChassis.getEventHandler().addChassisEventListener( this);
	                updateChassisCol( eachChassis);
				}
			}
	    }
	    else{
	        updateChassisCol( chassis);
	    }   
        repaint();
	}
	private void updateChassisCol( Chassis chassis)
	{
        // find the column to be updated or to be appended
        Object newColumnKey = getChassisKey( chassis);
		int col = -1;
        // Linear scan for the column whose key equals this chassis's key; -1 tells fillChassisCol
        // to append a new column.
        for (int i = 0; i < model.getColumnCount(); i++)
        {
            if (model.getColumnKey( i).equals( newColumnKey))
            {
                col = i;
                break;
            }
        }
        // fill up the columns.
        fillChassisCol( chassis, col);                  
	}
    private String formatFabricAddr( String in) {
        return null;
    }
	/**
	 * Labels must keep the same order and count (32) as the rows each branch of fillChassisCol
	 * writes, because rows are matched by position only; setRowCount(32) sizes the model before
	 * any write.
	 */
	private void fillSwitchFirstCol() {
		int ptr = 0;
		model.setRowCount(32);
		setValue( model,   "FcAddress", ptr++, 0);
		setValue( model, "World Wide Name", ptr++, 0);
        setValue( model,   "Reason for Status", ptr++, 0);
        setValue( model,   "User name", ptr++, 0);
		setValue( model,   "Login level", ptr++, 0);
		setValue( model,   "Vendor", ptr++, 0);
		setValue( model,   "Flash Version", ptr++, 0);
		setValue( model,   "Inactive Flash Version", ptr++, 0);
		setValue( model,   "PROM/Flasher Version", ptr++, 0);
		setValue( model,   "MAC Address", ptr++, 0);
		setValue( model,   "Ip Address", ptr++, 0);
		setValue( model,   "Negotiated Domain ID", ptr++, 0);
		setValue( model,   "Configured Domain ID", ptr++, 0);
		setValue( model,   "Number Of Ports", ptr++, 0);
		setValue( model,   "Switch Type", ptr++, 0);
		setValue( model,   "Operational State", ptr++, 0);
		setValue( model,   "Administrative State", ptr++, 0);
		setValue( model,   "MFS Timeout", ptr++, 0);
		setValue( model,   "RA Timeout", ptr++, 0);
		setValue( model,   "RT Timeout", ptr++, 0);
		setValue( model,   "ED Timeout", ptr++, 0);
		setValue( model,   "Zoning Merge Mode", ptr++, 0);
		setValue( model,   "Zoning Merge Auto Save", ptr++, 0);
		setValue( model,   "Zoning Default Visibility", ptr++, 0);
		setValue( model,   "Temperature", ptr++, 0);
		setValue( model,   "Fan 1 Status", ptr++, 0);
		setValue( model,   "Fan 2 Status", ptr++, 0);
		setValue( model,   "Fan 3 Status", ptr++, 0);
		setValue( model,   "Power Supply 1 Status", ptr++, 0);
		setValue( model,   "Power Supply 2 Status", ptr++, 0);
		setValue( model,   "Beacon Status", ptr++, 0);
		setValue( model,   "Broadcast support", ptr++, 0);
	}
	/**
	 * The key decides whether an update replaces an existing column or adds one, e.g. a Spider in
	 * slot 3 matches any later Integer 3 through equals.
	 */
	private Object getChassisKey( Chassis chassis) { 
	    if ( chassis instanceof Spider)
			return new Integer( ((Spider)chassis).getSlotNumber());
		else 
			return chassis.getWWName();
  }
	/**
	 * Writes values down column col with a running row counter, so each branch must emit one value
	 * per label in fillSwitchFirstCol order, 32 in all. SanboxChassis, ForeignSwitch and Director
	 * each have a branch; a chassis of none of these types only gets its header.
	 */
	private void fillChassisCol( Chassis chassis, int col)
	{
	    int row = 0;
	    if ( col < 0)
		{
			// A new column is headed by chassis.toString() and tagged with the chassis key for
			// later lookups.
			model.addColumn( chassis.toString(), getChassisKey( chassis));
	        col = model.getColumnCount() -1; // add new column to the end
		}
        else
        {
            // rename the column if the chassis name changed
            if ( ! chassis.toString().equals( model.getColumnName( col)))
            {
                // The header is renamed by passing the full list of column names, in which only
                // position col holds the new chassis name.
                Vector newColIds = new Vector();
                for (int i = 0; i < model.getColumnCount(); i ++)
                    if ( i == col)
                        newColIds.add( chassis.toString());
                    else
                        newColIds.add( model.getColumnName( i));
                model.setColumnIdentifiers( newColIds);
			}
        }
        chassis.getOverallStatus();
	    if ( chassis instanceof SanboxChassis)
	    {
	        SanboxChassis chassis2 = (SanboxChassis)chassis;
	        setValue( model, chassis2.delimitFCAddress(), row++, col);
			setValue( model, chassis2.getWWName().delimit(), row++, col);
            setValue(model, chassis2.getReasonForStatus(), row++, col);
            // User name and login level come from the communication agent's login info only for a
            // switch found by IP address; otherwise both rows read N/A. Levels -1 and 0 show N/A
            // as the user name, but the level string is still written.
            if ( chassis2.getDiscoveredByIpAddress())
            {
                switch ( chassis2.getComAgent().getLoginInfo().getLevel())
                {
                    case -1:
                    case 0:
                        setValue(model, "N/A", row++, col);
                        break;
                    default :
                        setValue(model, chassis2.getComAgent().getLoginInfo().getUserName(), row++, col);
                };
	            setValue( model, chassis2.getComAgent().getLoginInfo().getLevelString(), row++, col);
	        }
            else{
                setValue(model, "N/A", row++, col);
                setValue( model, "N/A", row++, col);
            }
			setValue( model, chassis2.getWWName().getCompanyName(), row++, col);
			setValue( model, chassis2.getFlashVersionString(), row++, col);
			setValue( model, chassis2.getInactiveFlashVersion(), row++, col);
			setValue( model, chassis2.getSwPromVersionString(), row++, col);
			setValue( model, chassis2.delimitMacAddress(), row++, col);
			
            // The IP row stays "unknown" unless the chassis is an IPHost with non-null IPInfo.
            String tmp = "unknown";
            if ( chassis2 instanceof IPHost){
				IPInfo info = chassis2.getIpInfo();
                if ( info != null)
					tmp = info.getIpAddress().getHostAddress();
			}
			setValue( model, tmp, row++, col);
			setValue( model, Integer.toString(chassis2.getDomainId()), row++, col);
			setValue( model, Integer.toString(chassis2.getConfiguredDomainId()), row++, col);
			setValue( model, Integer.toString(chassis2.getPortCount()), row++, col);
			setValue( model, chassis2.getChassisTypeString(), row++, col);
			// Sanbox2 fills the "Operational State" row with its operational state; other Sanbox
			// chassis put their chassis mode string there instead.
			if ( chassis2 instanceof Sanbox2){
				setValue( model, ((Sanbox2)chassis2).getOperationalStateString(), row++, col);
			}
            else
                setValue(model, chassis2.getChassisModeString(), row++, col);
			setValue( model, chassis2.getAdminModeString(), row++, col);

			setValue( model, Integer.toString(chassis2.getMfsTimeout()), row++, col);
			setValue( model, Integer.toString(chassis2.getRaTimeout()), row++, col);
			setValue( model, Integer.toString(chassis2.getRtTimeout()), row++, col);
			setValue( model, Integer.toString(chassis2.getEdTimeout()), row++, col);
			ZoningConfig zc = chassis2.getZoningConfig();
			setValue( model, zc.getMergeModeLongString(), row++, col);
			setValue( model, ZoningConfig.getAutoSaveString(zc.getAutoSave()), row++, col);
			setValue( model, zc.getDefaultVisibilityString(), row++, col);
			// Adds a degree sign and " C " suffix, e.g. 42 becomes "42° C ".
			tmp = new StringBuffer( Integer.toString(chassis2.getTemperature())).append( "\u00b0 C ").toString();
			setValue( model, tmp, row++, col);
			// Fan rows ask for indexes 0 to 2 and power rows for 0 and 1; the helpers turn indexes
			// past a model's count into "Not Present".
			tmp = getFanStatus( chassis2, 0);
			setValue( model, tmp, row++, col);
			tmp = getFanStatus( chassis2, 1);
			setValue( model, tmp, row++, col);
			tmp = getFanStatus( chassis2, 2);
			setValue( model, tmp, row++, col);
			tmp = getPowerSupplyStatus( chassis2, 0);
			setValue( model, tmp, row++, col);
			tmp = getPowerSupplyStatus( chassis2, 1);
			setValue( model, tmp, row++, col);

            tmp = getSwitchBeaconStatus(chassis2);
            setValue(model, tmp, row++, col);
            // Only Sanbox2 reports broadcast support; other Sanbox chassis show N/A.
            if( chassis2 instanceof Sanbox2) {
                tmp = "Enabled";
                if ( !((Sanbox2) chassis2).isBroadcastSupportEnabled()) {
                	tmp = "Disabled";
                }
                setValue( model, tmp, row++, col);
            } else {
                setValue( model, "N/A", row++, col);
            }
	    }
	    // Foreign switches fill only address, world wide name, status reason, vendor, IP and
	    // negotiated domain ID. The other rows get N/A: ten rows through MAC address, then IP and
	    // domain, then twenty more N/A.
	    if ( chassis instanceof ForeignSwitch) {
	        ForeignSwitch chassis3 = (ForeignSwitch)chassis;
	        setValue( model, chassis3.delimitFCAddress(), row++, col);
	        setValue( model, chassis3.getWWName().delimit(), row++, col);
            setValue(model, chassis3.getReasonForStatus(), row++, col);
            setValue( model, "N/A", row++, col);
	        setValue( model, "N/A", row++, col);
			setValue( model, chassis3.getWWName().getCompanyName(), row++, col);
			setValue( model, "N/A", row++, col);
			setValue( model, "N/A", row++, col);
			setValue( model, "N/A", row++, col);
			setValue( model, "N/A", row++, col);
            String tmp = "unknown";
            // Only a ForeignSpiderSwitch replaces the "unknown" IP text.
            if ( chassis3 instanceof ForeignSpiderSwitch){
                ForeignSpiderSwitch fSpider = (ForeignSpiderSwitch) chassis3;
                tmp = fSpider.getIpAddress().getHostAddress();
	        }
	        setValue( model, tmp, row++, col);
	        setValue( model, Integer.toString(chassis3.getDomainId()), row++, col);
			setValue( model, "N/A", row++, col);
			setValue( model, "N/A", row++, col);
			setValue( model, "N/A", row++, col);
			setValue( model, "N/A", row++, col);
			setValue( model, "N/A", row++, col);
			setValue( model, "N/A", row++, col);
			setValue( model, "N/A", row++, col);
			setValue( model, "N/A", row++, col);
			setValue( model, "N/A", row++, col);
			setValue( model, "N/A", row++, col);
			setValue( model, "N/A", row++, col);
			setValue( model, "N/A", row++, col);
			setValue( model, "N/A", row++, col);
			setValue( model, "N/A", row++, col);
			setValue( model, "N/A", row++, col);
			setValue( model, "N/A", row++, col);
			setValue( model, "N/A", row++, col);
			setValue( model, "N/A", row++, col);
			setValue( model, "N/A", row++, col);
			setValue( model, "N/A", row++, col);
	    }
        // Uses the same 32-row layout as the foreign-switch branch, but takes the IP from IPInfo
        // when the director is an IPHost that has one.
        if ( chassis instanceof Director){
            Director director = (Director)chassis;
            setValue( model, director.delimitFCAddress(), row++, col);
            setValue( model, director.getWWName().delimit(), row++, col);
            setValue(model, director.getReasonForStatus(), row++, col);
            setValue( model, "N/A", row++, col);
            setValue( model, "N/A", row++, col);
			setValue( model, director.getWWName().getCompanyName(), row++, col);
			setValue( model, "N/A", row++, col);
			setValue( model, "N/A", row++, col);
			setValue( model, "N/A", row++, col);
			setValue( model, "N/A", row++, col);
            String tmp = "unknown";
            if ( director instanceof IPHost){
				IPInfo info = ((IPHost)director).getIpInfo();
                if ( info != null) {
                	tmp = info.getIpAddress().getHostAddress();
                }
			}
			setValue( model, tmp, row++, col);
			setValue( model, Integer.toString(director.getDomainId()), row++, col);
			setValue( model, "N/A", row++, col);
			setValue( model, "N/A", row++, col);
			setValue( model, "N/A", row++, col);
			setValue( model, "N/A", row++, col);
			setValue( model, "N/A", row++, col);
			setValue( model, "N/A", row++, col);
			setValue( model, "N/A", row++, col);
			setValue( model, "N/A", row++, col);
			setValue( model, "N/A", row++, col);
			setValue( model, "N/A", row++, col);
			setValue( model, "N/A", row++, col);
			setValue( model, "N/A", row++, col);
			setValue( model, "N/A", row++, col);
			setValue( model, "N/A", row++, col);
			setValue( model, "N/A", row++, col);
			setValue( model, "N/A", row++, col);
			setValue( model, "N/A", row++, col);
			setValue( model, "N/A", row++, col);
			setValue( model, "N/A", row++, col);
			setValue( model, "N/A", row++, col);
        }
	}
	/**
	 * Skips setValueAt when the cell already holds an equal String, so unchanged values make no
	 * model call. A cell holding null or a non-String is always overwritten, and a null value
	 * always replaces a String.
	 */
	private void setValue( TableModel model, String value, int row, int col)
	{
		if ( model.getValueAt( row, col) instanceof String)
		{
			if ( ! ((String)model.getValueAt( row, col)).equals( value))
				model.setValueAt( value, row, col);
		}
		else 
			model.setValueAt( value, row, col);
	}
	/**
	 * Starts from 4, so a chassis that is neither Sanbox nor Sanbox2, or a fan index past the
	 * model's count (3 for Sanbox, 2 for Sanbox2), reads "Not Present" without asking the chassis.
	 * Codes 0, 1, 2 and 4 map to text and any other code, e.g. 3, gives "Unknown"; fan index 2 on
	 * a Sanbox2 gives "Not Present".
	 */
	private String getFanStatus( SanboxChassis chassis, int fanNumber)
	{ 
	    int status = 4;
	    if ( chassis instanceof Sanbox){
			if ( fanNumber >= 3)
				status = 4;
			else
				status = chassis.getFanStatus( fanNumber);
		}
	    else if( chassis instanceof Sanbox2){
			if ( fanNumber >= 2)
				status = 4;
			else 
				status = chassis.getFanStatus( fanNumber);
	    }
	    String tmp = "";
	    switch ( status){
	        case 0:
	            tmp = "OK";
	            break;
	        case 1:
	            tmp = "Warning";
	            break;
	        case 2:
	            tmp = "Critical";
	            break;
	        case 4:
	            tmp = "Not Present";
	            break;
	        default :
	            tmp = "Unknown";
	    }
		return tmp;
	}
	/**
	 * Uses the same code-to-text mapping as fans, with both Sanbox and Sanbox2 limited to supplies
	 * 0 and 1.
	 */
	private String getPowerSupplyStatus( SanboxChassis chassis, int index)
	{
	    int status = 4;
	    if ( chassis instanceof Sanbox){
			if ( index >= 2)
				status = 4;
			else 
				status = chassis.getPowerSupplyStatus( index);
		}
	    else if ( chassis instanceof Sanbox2){
			if ( index >= 2)
				status = 4;
			else 
				status = chassis.getPowerSupplyStatus( index);
	    }
	    String tmp = "";
	    switch ( status){
	        case 0:
	            tmp = "OK";
	            break;
	        case 1:
	            tmp = "Warning";
	            break;
	        case 2:
	            tmp = "Critical";
	            break;
	        case 4:
	            tmp = "Not Present";
	            break;
	        default :
	            tmp = "Unknown";
	    }
		return tmp;
	}

    /**
     * 0 maps to Off, 1 to On, and any other code to Unknown.
     */
    private String getSwitchBeaconStatus(SanboxChassis chassis){
        int status = chassis.getSwitchBeaconStatus();
        String result = "";
        switch (status) {
            case 0:
                result = "Off";
                break;
            case 1:
            	result = "On";
                break;
            default :
                result = "Unknown";
        }
        return result;
    }

    // Cell renderer colors the status row with the appropriate status color
    public static class QTableCellRenderer extends DefaultTableCellRenderer 
    {
        /**
         * Panel whose switchList maps table columns to chassis.
         */
        private final SwitchDisplayPanel switchPanel;
        
		public QTableCellRenderer(SwitchDisplayPanel panel){
		    super();
		    switchPanel = panel;
		    setFont( getFont().deriveFont( Font.PLAIN)); 
		}
        public Component getTableCellRendererComponent( JTable jtable, Object value, boolean isSelected, boolean  hasFocus, int row, int col) 
        {   
            int overallStatus = 0;
            // Column 0 holds labels, so column col is switchList position col-1; a column past the
            // list end, e.g. col 4 with three chassis, keeps status 0 and stays uncolored.
            if ( col > 0 && col <= switchPanel.switchList.size())
            {
                Chassis chassis = (Chassis) switchPanel.switchList.get( col-1);
                overallStatus = chassis.getOverallStatus();
            }
            setOpaque( true);
	        // An overall status of 0 leaves the row uncolored; status 3 gets white text on its
	        // color, and other statuses keep the table's foreground.
	        if( col > 0 &&  //first column is field name
	            row == STATUS_ROW  &&  //row showing the reason for status
	            overallStatus != 0			 // status is known
	           )
            {
                // color this row
				Status.getColor( overallStatus);
                setBackground( Status.getColor( overallStatus));
				setForeground( (overallStatus == 3) ? Color.white : jtable.getForeground());
			}
            else {
                // not status row
                setBackground( jtable.getBackground());
				// Both colors are reset for every other cell because this single renderer instance
				// is reused across all cells.
				setForeground( jtable.getForeground());
            }
            // set table cell data value - always a String for this implementation
            setText( (String) value); 
            return this;
        }       
    }  //end of  class QTableCellRenderer
	
    /**
     * This Runnable runs updateTable() through SwingUtilities.invokeLater(), 
     * so that the table is updated in the Swing thread.
     */
    class UpdateTableClass implements Runnable {
	    /**
	     * Null asks updateTable for a full rebuild; otherwise only this chassis's column is
	     * refreshed.
	     */
	    Chassis fcSwitch = null;
	        public UpdateTableClass ( Chassis chassis) {
	            super();
	            fcSwitch = chassis;
	        }
	        public UpdateTableClass() {
	            super();
            }

		    public void run() {
				updateTable( fcSwitch);
	        }
		}
	/**
	 * Cached Class for java.lang.Object, set on first use in jbInit.
	 */
	static Class objectClass;
	/**
	 * Resolves a class by name and rethrows ClassNotFoundException as NoClassDefFoundError, so
	 * callers need no checked handler.
	 */
	static Class loadClass(String clzz)
		{
		try{
			return Class.forName(clzz);
			}
		catch(ClassNotFoundException e)
			{
			throw new NoClassDefFoundError(e.getMessage());
			}
		}
}
