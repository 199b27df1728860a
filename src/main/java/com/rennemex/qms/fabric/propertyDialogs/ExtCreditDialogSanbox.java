package com.rennemex.qms.fabric.propertyDialogs;

import com.rennemex.device.fcfabric.FCPort;
import com.rennemex.device.fcfabric.IPInfo;
import com.rennemex.device.fcfabric.PortStates;
import com.rennemex.device.fcfabric.S43Port;
import com.rennemex.device.fcfabric.Sanbox;
import com.rennemex.device.fcfabric.SanboxChassis;
import com.rennemex.device.fcfabric.event.ChassisEvent;
import com.rennemex.device.fcfabric.event.ChassisEventAdapter;
import com.rennemex.qms.fabric.FabricTreeControl;
import com.rennemex.qms.fabric.PopupDialog;
import com.rennemex.qms.fabric.VendorProperties;
import com.rennemex.ui.QDialog;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.border.Border;

/**
 * Displays switch identification information to the user and provides the
 * mechanism for setting the extended credit mode of each group of four ports.
 */
public class ExtCreditDialogSanbox extends QDialog
{
    //gui elements
	JButton                                applyButton         = new JButton(FabricTreeControl.getResource("ExtCreditDialog.apply"));
	JButton                                cancelButton        = new JButton(FabricTreeControl.getResource("ExtCreditDialog.cancel"));
                                           
    GridBagLayout                          idLayout            = new GridBagLayout();
    JLabel                                 wwNameLabel         = new JLabel(FabricTreeControl.getResource("SwitchPropertiesDialog.wwNameLabel"));
    JLabel                                 wwNameContent       = new JLabel();
    JLabel                                 ipAddrLabel         = new JLabel(FabricTreeControl.getResource("SwitchPropertiesDialog.ipAddrLabel"));
    JLabel                                 ipAddrContent       = new JLabel();
    JLabel                                 fcAddrLabel         = new JLabel(FabricTreeControl.getResource("SwitchPropertiesDialog.fcAddrLabel"));
    JLabel                                 fcAddrContent       = new JLabel();
    JLabel                                 curChassisNameLabel = new JLabel(FabricTreeControl.getResource("SwitchPropertiesDialog.chassisNameLabel"));
    JLabel                                 curChassisNameContent = new JLabel();

    
	JLabel                                 portNumberLabel     = new JLabel(FabricTreeControl.getResource("ExtCreditDialog.extCreditPortNumber"));
	JLabel                                 portModeLabel       = new JLabel(FabricTreeControl.getResource("ExtCreditDialog.extCreditPortMode"));
	JLabel                                 extCreditModeLabel  = new JLabel(FabricTreeControl.getResource("ExtCreditDialog.extCreditMode"));
	JLabel                                 donorPortsLabel     = new JLabel(FabricTreeControl.getResource("ExtCreditDialog.donorPorts"));
	
	
	String                                 noExtCredits        = new String(FabricTreeControl.getResource("ExtCreditDialog.allPorts.normal"));
	String                                 port0Ext16          = new String(FabricTreeControl.getResource("ExtCreditDialog.port0.ext16"));
	String                                 port0Ext24          = new String(FabricTreeControl.getResource("ExtCreditDialog.port0.ext24"));
	String                                 port0Ext32          = new String(FabricTreeControl.getResource("ExtCreditDialog.port0.ext32"));
	String                                 port4Ext16          = new String(FabricTreeControl.getResource("ExtCreditDialog.port4.ext16"));
	String                                 port4Ext24          = new String(FabricTreeControl.getResource("ExtCreditDialog.port4.ext24"));
	String                                 port4Ext32          = new String(FabricTreeControl.getResource("ExtCreditDialog.port4.ext32"));
	String                                 port8Ext16          = new String(FabricTreeControl.getResource("ExtCreditDialog.port8.ext16"));
	String                                 port8Ext24          = new String(FabricTreeControl.getResource("ExtCreditDialog.port8.ext24"));
	String                                 port8Ext32          = new String(FabricTreeControl.getResource("ExtCreditDialog.port8.ext32"));
	String                                 port12Ext16          = new String(FabricTreeControl.getResource("ExtCreditDialog.port12.ext16"));
	String                                 port12Ext24          = new String(FabricTreeControl.getResource("ExtCreditDialog.port12.ext24"));
	String                                 port12Ext32          = new String(FabricTreeControl.getResource("ExtCreditDialog.port12.ext32"));
	

	String[]                               extCreditModeChoices             = 
		    										            { 
	                                                                 FabricTreeControl.getResource("ExtCreditDialog.noExtCredits"),
				                                                     FabricTreeControl.getResource("ExtCreditDialog.ext16"),
				                                                     FabricTreeControl.getResource("ExtCreditDialog.ext24"),
				                                                     FabricTreeControl.getResource("ExtCreditDialog.ext32")
			                                                         };
	
	/**
	 * Indexed by group of four ports, that is, port number / 4.
	 */
	protected JLabel[]                     portNumberContent;
	protected JLabel[]                     portModeContent;
	protected JComboBox[]                  extCreditModeCombo;
	protected JLabel[]	                   donorPortsContent;
	/**
	 * curDonorPortMode has one entry per port; the other int arrays have one entry per group.
	 */
	protected int[]                        curExtCreditMode;
	protected int[]                        curDonorPortMode;
	protected int[]                        reqExtCreditMode;
	protected int[]                        reqExtCreditPortNums;
	                                       
	protected SanboxChassis                blade = null;
    protected int                          portCount;
	protected ChassisEventAdapter          eventAdapter    = null;    
	protected JFrame                       frame           = null;
	
	
	protected JPanel                       donorPanel      = null;
	protected JPanel                       buttonPanel     = null;
	protected JPanel                       idPanel         = null;
	
	/**
	 * Both flags are set when Apply starts. Each is cleared by its own response event, and the
	 * dialog closes once both are false.
	 */
	protected boolean                      waitingOnApply  = false;
	protected boolean                      waitingOnSave   = false;

				
	/**
	 * Creates a new instance of ExtCreditDialog
	 */
	public ExtCreditDialogSanbox( JFrame parent, boolean modal, SanboxChassis blade )
	{
		super( parent, modal );

		// displayed by the top level window
		setTitle( new StringBuffer().append(FabricTreeControl.getResource("ExtCreditDialog.title"))
									.append( " - " )
						            .append( VendorProperties.getFrameTitle()).toString() );
		
		// save of passed-in parameters for use by various methods
		this.blade = blade;
		frame = parent;

		// Must be read before the panels are built: the donor panel sizes its arrays from
		// portCount, and the rows of this layout depend on it too.
		portCount = this.blade.getPortCount();

		// dependent on parameters to the constructor so allocate here
		eventAdapter = new ChassisEventAdapter( this, this.blade );
			
		// create the gui display elements
		donorPanel = createDonorPanel();
		// The listeners call back into this dialog, so eventAdapter must already exist before
		// Apply or Cancel can be pressed.
		buttonPanel = createButtonPanel( new ApplyButtonListener( this ),
										 new CancelButtonListener( this ));

		// instantiate the gridBagConstraints object
		GridBagConstraints c = new GridBagConstraints();
		// add the labels and fields to the content pane
 
	    // add the root switch identification panel
		c.gridx = 0;
		c.gridy = 0;
		c.gridwidth = 1;
		c.gridheight = 1;
		c.weightx = 2.0;
		c.weighty = 1.0;
		c.anchor = GridBagConstraints.WEST;
		c.fill = GridBagConstraints.HORIZONTAL;
		c.insets = new Insets( 2, 2, 2, 2 );
		getContentPane().setLayout( new GridBagLayout() );
		idPanel = createIdPanel(this.blade);
		getContentPane().add( idPanel, c );
		
		// add the donor port panel
		c.gridx = 0;
		c.gridy = 1;
		c.gridwidth = 1;
		// With 16 ports the donor panel spans rows 1 to 17, so the buttons at row 18 sit below it.
		c.gridheight = ( portCount + 1);
		c.weightx = 2.0;
		c.weighty = 1.0;
		c.anchor = GridBagConstraints.WEST;
		c.fill = GridBagConstraints.HORIZONTAL;
		c.insets = new Insets( 2, 2, 2, 2 );
		getContentPane().setLayout( new GridBagLayout() );
		getContentPane().add( donorPanel, c );

		// add the apply and cancel buttons below the donor port panel
		c.gridy = portCount + 2 ;
		c.gridwidth = 1;
		c.gridheight = 1;
		getContentPane().add( buttonPanel, c );

		// set the default button to be the apply button
		getRootPane().setDefaultButton( applyButton );

		// size and validate all of the components
		pack();
		validate();

		// center the dialog on the screen and disable resizing
		setResizable( false );
		Dimension size = Toolkit.getDefaultToolkit().getScreenSize();
		// Centers the dialog; with a 1920-wide screen and a 600-wide dialog, x is (1920 - 600) / 2
		// = 660.
		setLocation( ( size.width - this.getWidth() ) / 2, ( size.height - this.getHeight() ) / 2 );
	}
	
	
	
	/**
	 * Initializes the switch identification panel.
	 */
	protected void initIdPanel()
	{
		fcAddrContent.setText(  blade.delimitFCAddress() );
		curChassisNameContent.setText( blade.getChassisName() );
		wwNameContent.setText( blade.getWWName().delimit());
        // Missing IP information is shown as the literal text "unknown".
        IPInfo ipInfo = blade.getIpInfo();
        if(ipInfo != null)
        {
	 		ipAddrContent.setText(ipInfo.getIpAddress().getHostAddress());
        }
        else
        {
        	ipAddrContent.setText("unknown");
        }
	}
		
	/**
	 * Initializes the extended credit values for each group of four ports.
	 */
	protected void initExtCreditPanel()
			{
		
		// Groups come from integer division, so ports past the last full group of four get no
		// entry; 18 ports give 4 groups covering ports 0 to 15.
		portCount = blade.getPortCount();
		curDonorPortMode = new int[portCount];
		curExtCreditMode = new int[portCount/4];
		reqExtCreditMode = new int[portCount/4];
		reqExtCreditPortNums = new int[portCount/4];
		for (int portNum = 0; portNum < portCount; portNum++) {
			// get the port object
			FCPort port = blade.getPort(portNum);
			// Every port must be an S43Port and the blade a Sanbox; otherwise these casts throw
			// ClassCastException.
			curDonorPortMode[portNum] = ((S43Port)port).getDonorMode();
			// only the first port of each group of four carries the extended credit mode
			if (portNum == 0 || (portNum % 4 == 0)){

				// Runs for ports 0, 4, 8 and so on; each maps to group portNum / 4, so port 12
				// maps to group 3.
				int extPortNum = portNum / 4;
				// get the current value and save it
				reqExtCreditPortNums[extPortNum] = extPortNum;
								
				// The current and requested modes start equal, so an untouched group is sent back
				// with its existing mode.
				curExtCreditMode[extPortNum] =  ((Sanbox)blade).getExtCreditMode(portNum);
				reqExtCreditMode[extPortNum] =  ((Sanbox)blade).getExtCreditMode(portNum);
				// The combo index doubles as the mode value, so the choice order in
				// extCreditModeChoices must match the mode numbering.
				extCreditModeCombo[extPortNum].setSelectedIndex(curExtCreditMode[extPortNum]);
				// Sets the donor text directly so that it matches the loaded mode.
				setDonorPortsContentText(portNum, curExtCreditMode[extPortNum]);

				String modeStr = getPortModeString(port);
				portModeContent[extPortNum].setText(modeStr);

			}	
		}
	}
	
	/**
	 * Creates the button panel for applying or cancelling the 
	 * extended credit settings.
	 */
	public JPanel createButtonPanel( ActionListener applyListener, 
	        						 ActionListener cancelListener )
	{
		// create the panel
		JPanel rw = new JPanel();

		// attach the listeners
		applyButton.addActionListener( applyListener );
		cancelButton.addActionListener( cancelListener );

		GridBagConstraints c = new GridBagConstraints();

		c.gridx = 0;
		c.gridy = 0;
		c.gridwidth = 1;
		c.gridheight = 1;
		c.weightx = 2.0;
		c.weighty = 1.0;
		c.anchor = GridBagConstraints.WEST;
		c.fill = GridBagConstraints.HORIZONTAL;
		c.insets = new Insets( 2, 2, 2, 2 );
		rw.add( applyButton, c );
		c.gridx = 1;
		rw.add( cancelButton );

		return rw;
	}

	/**
	 * Creates the switch identification panel for the dialog.
	 */
	public JPanel createIdPanel( SanboxChassis blade )
	{
		JPanel rw = new JPanel();
		rw.setLayout( new GridBagLayout() );
		JTextField tf2 = new JTextField();
		// Matches the label font size to the platform's text field font.
		int fontSize = tf2.getFont().getSize();
		Font f2 = new Font( "Dialog", Font.PLAIN, fontSize );

		// open the panel and add the first label, the world wide name
		rw.setLayout( idLayout );
		// Two rows of label/value pairs. The WWN and chassis name go in columns 0 and 1, the FC
		// address and IP in columns 2 and 3. Labels get zero weightx, so spare width goes to the
		// value columns.
		GridBagConstraints wbc = new GridBagConstraints();

		wbc.gridx = 0; // 0 origin
		wbc.gridy = 0; // 0 origin
		wbc.gridwidth = 1;
		wbc.gridheight = 1;
		wbc.weightx = 0;
		wbc.weighty = 0;
		wbc.fill = GridBagConstraints.HORIZONTAL;
		wbc.anchor = GridBagConstraints.CENTER;
		wbc.insets = new Insets( 4, 20, 4, 2 );
		rw.add( wwNameLabel, wbc );

		wbc.gridx = 1; // increment the column
		wbc.insets = new Insets( 4, 0, 4, 20 );
		wbc.weightx = 1;
		wbc.weighty = 0;
		wwNameContent.setFont( f2 );
		wwNameContent.setForeground( Color.black );
		rw.add( wwNameContent, wbc );

		wbc.gridx = 0; // 0 origin
		wbc.gridy = 1; // 0 origin
		wbc.insets = new Insets( 4, 20, 4, 2 );
		wbc.weightx = 0;
		wbc.weighty = 0;
		rw.add( curChassisNameLabel, wbc );

		wbc.gridx = 1; // increment the column
		wbc.insets = new Insets( 4, 0, 4, 20 );
		wbc.weightx = 1;
		wbc.weighty = 0;
		curChassisNameContent.setFont( f2 );
		curChassisNameContent.setForeground( Color.black );
		rw.add( curChassisNameContent, wbc );

		wbc.gridx = 2; // 0 origin
		wbc.gridy = 0; // 0 origin
		wbc.insets = new Insets( 4, 20, 4, 2 );
		wbc.weightx = 0;
		wbc.weighty = 0;
		rw.add( fcAddrLabel, wbc );

		wbc.gridx = 3; // increment the column
		wbc.insets = new Insets( 4, 0, 4, 20 );
		wbc.weightx = 1;
		wbc.weighty = 0;
		fcAddrContent.setFont( f2 );
		fcAddrContent.setForeground( Color.black );
		rw.add( fcAddrContent, wbc );

		wbc.gridx = 2; // 0 origin
		wbc.gridy = 1; // 0 origin
		wbc.insets = new Insets( 4, 20, 4, 2 );
		wbc.weightx = 0;
		wbc.weighty = 0;
		rw.add( ipAddrLabel, wbc );

		wbc.gridx = 3; // increment the column
		wbc.insets = new Insets( 4, 0, 4, 20 );
		wbc.weightx = 1;
		wbc.weighty = 0;
		ipAddrContent.setFont( f2 );
		ipAddrContent.setForeground( Color.black );
		rw.add( ipAddrContent, wbc );

		rw.setBorder( BorderFactory.createEtchedBorder() );
		rw.setBackground( Color.white );

		// The value labels are filled only after they have been added to the panel.
		initIdPanel();
		return rw;
	}
	
	/**
	 * Creates the port panel showing each port group's mode, its
	 * extended credit selection and the affected donor ports.
	 */
	protected JPanel createDonorPanel()
	{
		// create a temporary JPanel
		JPanel rw = new JPanel();

		// for labels and active fields in the body of the dialog and an etched border
		rw.setLayout( new GridBagLayout() );
		GridBagConstraints c = new GridBagConstraints();
		
		// Allocated here, before initExtCreditPanel writes into them; each array has one entry per
		// group of four ports.
		portNumberContent = new JLabel[portCount/4];
		portModeContent = new JLabel[portCount/4];
		extCreditModeCombo = new JComboBox[portCount/4];
		donorPortsContent = new JLabel[portCount/4];

		
		// set the default font size for each of the displayed elements
		JTextField tf = new JTextField();
		int fontSize = tf.getFont().getSize();
		Font f = new Font( "Dialog", Font.PLAIN, fontSize );

		for (int i=0; i < portCount/4; i++) {
			portNumberContent[i] = new JLabel( Integer.toString( i*4 ) );
			portNumberContent[i].setFont( f );
			portNumberContent[i].setForeground( Color.black );
			portModeContent[i] = new JLabel();
			portModeContent[i].setFont(f);
			portModeContent[i].setForeground( Color.black );
			extCreditModeCombo[i] = new JComboBox( extCreditModeChoices);
			// Each listener keeps its own group index, so a selection updates only that group's
			// donor text.
			extCreditModeCombo[i].addActionListener( new ExtCreditComboListener( this, i));
			donorPortsContent[i] = new JLabel();
			// A fixed preferred size keeps the column width stable as the donor text changes
			// length.
			Dimension d = new Dimension( 200, 20 );
			donorPortsContent[i].setPreferredSize(d);
			donorPortsContent[i].setFont( f );
			donorPortsContent[i].setForeground( Color.black );
		};
		
		int row = 0;
		int col = 0;

		c.gridx = col;
		c.gridy = row;
		c.gridwidth = 1;
		c.gridheight = 1;
		c.anchor = GridBagConstraints.WEST;
		c.fill = GridBagConstraints.HORIZONTAL;
		c.weightx = 2.0;
		c.weighty = 1.0;
		c.insets = new Insets( 1, 10, 1, 10 );
		
		rw.add( portNumberLabel, c);
		c.gridx = ++col;
		rw.add( portModeLabel, c );
		c.gridx = ++col;
		rw.add( extCreditModeLabel, c);
		c.gridx = ++col;
		rw.add( donorPortsLabel, c );

		
		// initialize the extended credit panel values
		initExtCreditPanel();

		c.insets = new Insets( 10, 10, 10, 10 );
		row++;
		// The header is row 0, so group i lands on row i + 1.
		for (int i=0; i < portCount/4; i++){
			c.gridy = row;
			col = 0;
			c.gridx = col;
			rw.add( portNumberContent[i], c );
			c.gridx = ++col;
			rw.add( portModeContent[i], c);
			c.gridx = ++col;
			rw.add( extCreditModeCombo[i], c );
			c.gridx = ++col;
			rw.add( donorPortsContent[i], c );
			row++;
		}
		
		Border eb = BorderFactory.createEtchedBorder();
		rw.setBorder( eb );
		rw.validate();
		return rw;
	}
	
	protected String getPortModeString(FCPort port)
	{
		PortStates currentStates = port.getPortStates();
		String rw = "";
			
		if ( currentStates != null ) {
			// Types 1 to 9 have a named string. Any other live type falls back to the configured
			// type.
			switch (currentStates.getPortType()){
			case 1:
			case 2:
			case 3:
			case 4:
			case 5:
			case 6:
			case 7:
			case 8:
			case 9:
		    	rw = getPortTypeString(currentStates.getPortType() );
		    	break;
			default:  // fall back to the configured port type
				rw = getPortTypeString(currentStates.getConfigPortType());
				break;
			}
		} else {
			// A port with no state at all is shown as unknown.
			rw = getPortTypeString(0);
		}
		return rw;
	}
	protected String getPortTypeString(int portType)
	{
		String rw = new String();
		switch (portType){
    	case 0:
    		rw = FabricTreeControl.getResource("AbstractFaceplate.unknown");
    		break;
    	case 1:
    		rw = FabricTreeControl.getResource("AbstractFaceplate.fPort");
    		break;
    	case 2:
    		rw = FabricTreeControl.getResource("AbstractFaceplate.flPort");
    		break;
    	case 3:
    		rw = FabricTreeControl.getResource("AbstractFaceplate.tPort");
    		break;
    	case 4:
    		rw = FabricTreeControl.getResource("AbstractFaceplate.slPort");
    		break;
    	case 5:
    		rw = FabricTreeControl.getResource("AbstractFaceplate.tlPort");
    		break;
    	case 6:
    		rw = FabricTreeControl.getResource("AbstractFaceplate.donorPort");
    		break;
    	case 7:
    		rw = FabricTreeControl.getResource("AbstractFaceplate.ePort");
    		break;
    	case 8:
    		rw = FabricTreeControl.getResource("AbstractFaceplate.gPort");
    		break;
    	case 9:
    		rw = FabricTreeControl.getResource("AbstractFaceplate.glPort");
    		break;
	    // Any value outside 0 to 9, including a configured type reached through the fallback, is
	    // shown as inactive.
	    default:
	    	 rw = FabricTreeControl.getResource("AbstractFaceplate.inactivePort");
	    	  	
	    }
	    	
	    return rw;
	}

	/** updates the donor ports text for the port group starting at portNum
	 * according to the selected extended credit mode.
	 */

	protected void setDonorPortsContentText(int portNum, int newExtCreditMode)
	{
		// if no extended credits, set the normal text and return
		if(newExtCreditMode == 0){ 
			// Mode 0 uses the same all-normal text for every group. portNum / 4 selects the label,
			// so portNum must be a multiple of 4 below portCount.
			donorPortsContent[portNum/4].setText(noExtCredits);
		} else { // an extended credit mode was selected
			// Only groups starting at ports 0, 4, 8 and 12 have donor texts. For any other group,
			// or for a mode above 3, the label keeps its previous text.
			switch (portNum)
			{
			case 0:
				switch (newExtCreditMode) {
				case 1:
					donorPortsContent[portNum/4].setText(port0Ext16);
					break;
				case 2:
					donorPortsContent[portNum/4].setText(port0Ext24);
					break;
				case 3:
					donorPortsContent[portNum/4].setText(port0Ext32);
					break;
				} 
				break;
			case 4:
				switch (newExtCreditMode) {
				case 1:
					donorPortsContent[portNum/4].setText(port4Ext16);
					break;
				case 2:
					donorPortsContent[portNum/4].setText(port4Ext24);
					break;
				case 3:
					donorPortsContent[portNum/4].setText(port4Ext32);
					break;
				} 
				break;
			case 8:
				switch (newExtCreditMode) {
				case 1:
					donorPortsContent[portNum/4].setText(port8Ext16);
					break;
				case 2:
					donorPortsContent[portNum/4].setText(port8Ext24);
					break;
				case 3:
					donorPortsContent[portNum/4].setText(port8Ext32);
					break;
				} 
				break;
			case 12:
				switch (newExtCreditMode) {
				case 1:
					donorPortsContent[portNum/4].setText(port12Ext16);
					break;
				case 2:
					donorPortsContent[portNum/4].setText(port12Ext24);
					break;
				case 3:
					donorPortsContent[portNum/4].setText(port12Ext32);
					break;
				} 
				break;
			default:
				break;
			}	
		}
	}	
	
	/**********************************************************************
	 * methods below this marker are action code and register/deregister
	 * from events
	 ********************************************************************/
	
    /** enables or disables the dialog depending on value passed in.
     *  
     * @param value - enables or disables the dialog depending on this value. 
     */
    public void setEnabled(boolean value)
    {
        super.setEnabled(value);
    }
   
    /** registers for events that that will be generated as a result 
    * of push down buttons.
	*/
	protected void registerForEvents()
	{
		// Events 304 and 305 carry the set and save responses. Both are routed to
		// receiveChassisEvent, which is looked up by name.
		eventAdapter.registerEventHandler( 304, "receiveChassisEvent" ); // "receiveChassisEvent" method MUST be public
		eventAdapter.registerEventHandler( 305, "receiveChassisEvent" ); // "receiveChassisEvent" method MUST be public
	}
	
    /** This is called when a ChassisEvent arrives.
     * 
     * The processing is performed on the event dispatch thread.
     *  
     * @param evt    The event being delivered
     */
	public void receiveChassisEvent( ChassisEvent evt )
	{
		// invokeLater queues the call to run() through the synchronized EventQueue
		SwingUtilities.invokeLater( new ApplyResponseHandler( this, evt ));
	}
	
	/**
	 * Only window closing is handled: it unregisters and hides the dialog. Other window events are
	 * not passed on to super.processWindowEvent.
	 */
	protected void processWindowEvent( WindowEvent e ) 
	{
		if ( e.getID() == WindowEvent.WINDOW_CLOSING ) {
			unregisterForEvents();
			setVisible( false );
		}
	}
	
	
	/** removes the dialog box from the event queue.
	 * 
	 *
	 * Removes the event that corresponds to the set command and the event for
	 * the save command.
	 */ 
	protected void unregisterForEvents()
	{
		// unregister the set extended credits event
		eventAdapter.unregisterEventHandler( 304 );
		// unregister the save to secondary storage event
		eventAdapter.unregisterEventHandler( 305 );
	}

	/** turns off the enable property on the apply button 
	 * 
	 * This is used while waiting on the event queue to return the result
	 * of the request.
	 */
	public void disableButtons()
	{
		applyButton.setEnabled(false);
	}
	
	/** turns on the enable property on the dialog box buttons 
	 * 
	 * This is used when returning from the event queue having received back
	 * the result of the request.
	 */
	public void enableButtons()
	{
		applyButton.setEnabled(true);
		cancelButton.setEnabled(true);
	}

	
	protected int applyExtCreditRequests()
	{
		// The flags and the registration are set before any request is sent, so a response that
		// arrives quickly is still handled.
		waitingOnApply = true;
		waitingOnSave = true;
		registerForEvents();


		// Validation stops at the first invalid group and returns before anything is sent; groups
		// already checked have had their requested values overwritten.
		for(int portNumber = 0; portNumber < portCount/4; portNumber++) {
			int extCreditComboIndex = extCreditModeCombo[portNumber].getSelectedIndex();
			if (false == ((Sanbox) blade).isExtCreditModeValid( portNumber * 4, extCreditComboIndex) ) {
				PopupDialog.showDialog(frame, 3,
						"Invalid selection for port " 
						+ ( portNumber * 4 ) + ".\nBorrowing credits from E-ports or TL-ports is not permitted.\n"
						+ "Nor are TL-ports permitted to obtain extended credits.");
		        return -1;
			}
			reqExtCreditMode[portNumber] = extCreditComboIndex;
			// Stores the group's first port number, so group 3 sends port 12.
			reqExtCreditPortNums[portNumber] = portNumber * 4;
		}
		
		// Apply comes before save, and a failed apply skips the save. Returns -1 on any failure,
		// or 1 once both requests are accepted; their results arrive later as events 304 and 305.
		if (false == ((Sanbox) blade).applyExtCredits(reqExtCreditPortNums, reqExtCreditMode)) {
			PopupDialog.showDialog(frame, 3,
					"Applying extended credit request failed.");
			return -1;
		}
		if (false == ((Sanbox) blade).applyActiveAdminPortTypesSave()) {
			PopupDialog.showDialog(frame, 3,
					"Saving extended credit request failed.");
			return -1;
		}

		return 1;
	}
	
	/**
	 * Listens for selection events on an extended credit combo box and 
	 * updates the display of ports impacted.
	 */
	class ExtCreditComboListener implements ActionListener {
		ExtCreditDialogSanbox  theDialog = null;
		int index;
		
		public ExtCreditComboListener( ExtCreditDialogSanbox theDialog, int index ) {
			this.theDialog = theDialog;
			this.index = index;
		}

		public void actionPerformed( ActionEvent e ) {
			// index is the group, so index * 4 is its first port; group 2 gives port 8.
			int newExtCreditMode = extCreditModeCombo[index].getSelectedIndex();
			setDonorPortsContentText(index * 4, newExtCreditMode);
		}			
	}
	
	/**
	 * Listens for push button events on the apply button and sends
	 * the extended credit request and the save request. 
	 */
	class ApplyButtonListener implements ActionListener
	{
		ExtCreditDialogSanbox theDialog = null;

		public ApplyButtonListener( ExtCreditDialogSanbox theDialog )
		{
			this.theDialog = theDialog;
		}

		/**
		 * Called when the apply button is pushed.
		 */
		public void actionPerformed( ActionEvent e )
		{
			// apply the extended credit request, and then save
			if ( theDialog.applyExtCreditRequests() == 1) {
				// disable the apply button while waiting for the results
				if ((waitingOnApply) || (waitingOnSave)) {
					// Only Apply is disabled, so Cancel stays usable while the responses are
					// pending.
					disableButtons();
				}	
			}
			else {
		        // unregister for all messages	
				unregisterForEvents();
				// if an error occurred, re-enable the buttons.
				enableButtons();
			}
		}
	}

    /** Cancel button pushed. 
     * 
     * The action is to close the dialog box without applying
     * the extended credit settings.
     */
	class CancelButtonListener implements ActionListener
	{
		ExtCreditDialogSanbox     theDialog = null;

		public CancelButtonListener( ExtCreditDialogSanbox theDialog )
		{
			this.theDialog = theDialog;
		}

		/**
		 * Called when the Cancel button is clicked. Closes the dialog.
		 */
		public void actionPerformed( ActionEvent e )
		{
			// enable the buttons, remove event handlers and close the dialog
			enableButtons();
			// Unregistering before hiding means late responses no longer reach this dialog.
			unregisterForEvents();
			theDialog.setVisible( false );
		}
	}

	/**
	 * Processes the responses to the set and save requests on the
	 * event dispatch thread. 
	 */
	class ApplyResponseHandler implements Runnable
	{
	    ChassisEvent evt = null;
		ExtCreditDialogSanbox  dialog = null;   //parent dialog
	   
	    public ApplyResponseHandler( ExtCreditDialogSanbox dialog, ChassisEvent evt )
	    {
			this.dialog = dialog;
			this.evt = evt;
	    }
	    
		/**
		 * When the event dispatch thread calls run, process the 
		 * response.
		 */
		public void run()
		{
			// The dialog closes only after both responses arrive, in either order. A failed
			// response still counts as arrived once its warning is shown.
			switch ( evt.getEventType() ) {

			case 304:
				// Cleared before the check, so whichever response comes second sees both flags
				// false.
				waitingOnApply = false;
				// if the operation wasn't successful, pop up a warning dialog
				if ( !evt.isSuccessful()) {
					PopupDialog.showDialog( frame, 3,
					         			    "Setting extended credit request failed." );
				}
				if (!waitingOnSave) {
					// unregister for all messages
					unregisterForEvents();
					// both responses are in, so enable the buttons, close the
					// dialog, and refresh the blade
					enableButtons();
					dialog.setVisible( false );
					blade.updateAll();
				}
				break;
	
			case 305:
				// Mirrors the 304 case; the two branches must stay in step for the close to happen
				// exactly once.
				waitingOnSave = false;
				// if the operation wasn't successful, pop up a warning dialog
				if ( !evt.isSuccessful()) {
					PopupDialog.showDialog( frame, 3,
					         			    "Saving extended credit request failed." );
				}
				if (!waitingOnApply) {
					// unregister for all messages
					unregisterForEvents();
					// both responses are in, so enable the buttons, close the
					// dialog, and refresh the blade
					enableButtons();
					dialog.setVisible( false );
					blade.updateAll();
				}
				break;
			}
		}
	}

}
