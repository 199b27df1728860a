package com.rennemex.qms.fabric.propertyDialogs;

import com.rennemex.device.fcfabric.FCPort;
import com.rennemex.device.fcfabric.LoopbackPortTestResult;
import com.rennemex.device.fcfabric.PortStates;
import com.rennemex.device.fcfabric.Sanbox2;
import com.rennemex.device.fcfabric.SanboxChassis;
import com.rennemex.device.fcfabric.event.ChassisEvent;
import com.rennemex.device.fcfabric.event.ChassisEventAdapter;
import com.rennemex.device.fcfabric.util.Sanbox2Sml;
import com.rennemex.qms.fabric.FabricTreeControl;
import com.rennemex.qms.fabric.PopupDialog;
import com.rennemex.qms.fabric.VendorProperties;
import com.rennemex.ui.QDialog;
import com.rennemex.util.Trace;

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
import java.util.Timer;
import java.util.TimerTask;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

/**
 * The <b>OnlineLoopbackTestDialogSanbox2</b> class allows the user to run
 * an on-line loopback test on a port of a chassis. It allows the user to
 * configure the following parameters for the test: the number of frames to use,
 * the frame size to use, the pattern of ones and zeros to use and whether to
 * stop on error. <p> <br>
 * <p>
 */

public class OnlineLoopbackTestDialogSanbox2 extends QDialog
{
    JButton applyButton = new JButton(FabricTreeControl.getResource("LoopbackDialog.startTest"));
    JButton stopTestButton = new JButton(FabricTreeControl.getResource("LoopbackDialog.stopTest"));
    JButton updateTestStatusButton = new JButton(FabricTreeControl.getResource("LoopbackDialog.updateTestStatus"));
    JButton cancelButton = new JButton(FabricTreeControl.getResource("LoopbackDialog.cancelTest"));
    JLabel chassisNameLabel = new JLabel(FabricTreeControl.getResource("LoopbackDialog.chassisNameLabel"));
    JLabel portSelectedLabel = new JLabel(FabricTreeControl.getResource("LoopbackDialog.selectedPortLabel"));
    JLabel chassisNameContent = new JLabel();
    JLabel portSelectedContent = new JLabel();
    JLabel testStatusLabel = new JLabel(FabricTreeControl.getResource("LoopbackDialog.testStatus"));
    JTextField testStatusText = new JTextField();
    JLabel testFailuresLabel = new JLabel(FabricTreeControl.getResource("LoopbackDialog.failureCount"));
    JTextField testFailuresText = new JTextField();
    JLabel framesSentLabel = new JLabel(FabricTreeControl.getResource("LoopbackDialog.framesSent"));
    JTextField framesSentText = new JTextField();
    JLabel frameCountLabel = new JLabel(FabricTreeControl.getResource("LoopbackDialog.frameCount"));
    JTextField frameCountText = new JTextField();
    JLabel frameSizeLabel = new JLabel(FabricTreeControl.getResource("LoopbackDialog.frameSize"));
    JLabel frameSize256Label = new JLabel(FabricTreeControl.getResource("LoopbackDialog.frameSize.256"));
    JTextField frameSizeText = new JTextField();
    JLabel patternLabel = new JLabel(FabricTreeControl.getResource("LoopbackDialog.pattern"));
    JTextField patternText = new JTextField();
    JCheckBox stopOnErrorChBox = new JCheckBox(FabricTreeControl
	    .getResource("LoopbackDialog.stopOnError"));
    protected SanboxChassis blade = null;
    protected ChassisEventAdapter eventAdapter = null;
    protected FCPort port = null;
    protected JFrame frame = null;
    protected JPanel loopbackPanel = null;
    protected JPanel buttonPanel = null;
    protected JPanel idPanel = null;
    protected JPanel testParametersPanel = null;
    protected JPanel resultsPanel = null;
    /**
     * Only ACTIVE_STATE, TERMINATED_STATE and COMPLETED_STATE are set after a start. The watchdog
     * reads dialogState from the timer thread.
     */
    protected final int INACTIVE_STATE = 1;
    protected final int ACTIVE_STATE = 2;
    protected final int TERMINATED_STATE = 3;
    protected final int COMPLETED_STATE = 4;
    protected boolean waitingOnTestResults = false;
    protected boolean waitingOnRequestAdmin = false;
    protected volatile int dialogState = INACTIVE_STATE;
    int testType;
    Timer timer;
    protected final int TEST_TIME_LIMIT = 1000;
    long frameCount;
    int frameSize;
    long pattern;
    boolean stopOnError;
    boolean fport = false;
    /**
     * Error codes compared with LoopbackPortTestResult.getErrorCode() in the 283 handler.
     */
    protected final int PORT_NOT_IN_DIAG_STATE = 95;
    protected final int DONOR_PORT_STATE = 99;
    protected final int PORT_TEST_ALREADY_IN_PROGRESS = 98;

    /**
     * Instantiate an <b>OnlineLoopbackTestDialogSanbox2</b> object.
     * <p>
     * 
     * @param frame
     *            a reference to the top level frame.
     * @param modal
     *            indicates whether the associated dialog should be modal or not.
     * @param blade
     *            the chassis to act on.
     * @param port
     *            the port on the chassis to test.
     */

    public OnlineLoopbackTestDialogSanbox2(JFrame frame, boolean modal, SanboxChassis blade, FCPort port)
    {
	super(frame, modal);
	setTitle(FabricTreeControl.getResource("OnlineLoopbackDialog.title") + " - " + VendorProperties.getFrameTitle());
	this.blade = blade;
	this.frame = frame;
	this.port = port;
	eventAdapter = new ChassisEventAdapter(this, this.blade);
	fport = false;
	PortStates states = port.getPortStates();
	if (states != null)
	{
	    // Port type 1 is an F-port, which limits the frame size to 256
	    if (states.getPortType() == 1)
	    {
		fport = true;
	    }
	}
	// fport must be known before createLoopbackPanel, because the parameters panel picks its
	// frame-size label and default from it.
	dialogState = INACTIVE_STATE;
	loopbackPanel = createLoopbackPanel();
	buttonPanel = createButtonPanel(new ApplyButtonListener(this),
		new CancelButtonListener(this), new StopTestButtonListener(this));
	// Layout stuff
	this.getContentPane().setLayout(new GridBagLayout());
	GridBagConstraints gbc = new GridBagConstraints();
	gbc.gridx = 0;
	gbc.gridy = 0;
	gbc.gridwidth = 1;
	gbc.gridheight = 7;
	gbc.weightx = 2.0;
	gbc.weighty = 1.0;
	gbc.anchor = GridBagConstraints.WEST;
	gbc.fill = GridBagConstraints.HORIZONTAL;
	gbc.insets = new Insets(2, 2, 2, 2);
	this.getContentPane().setLayout(new GridBagLayout());
	this.getContentPane().add(loopbackPanel, gbc);
	gbc.gridy = 7;
	gbc.gridwidth = 1;
	gbc.gridheight = 1;
	this.getContentPane().add(buttonPanel, gbc);
	this.getRootPane().setDefaultButton(applyButton);
	this.pack();
	this.validate();
	// place this dialog in the center of the screen
	Toolkit tk = Toolkit.getDefaultToolkit();
	Dimension scrSize = tk.getScreenSize();
	// Centering needs the size from pack. For example, a 1280-wide screen and a 400-wide dialog
	// give x = (1280 - 400) / 2 = 440.
	setLocation((scrSize.width - this.getWidth()) / 2, (scrSize.height - this.getHeight()) / 2);
    }

    /**
     * Create and format the button panel for this dialog.
     * <p>
     * 
     * @return a JPanel containing the buttons.
     */

    public JPanel createButtonPanel(ActionListener l1, ActionListener l2, ActionListener l3)
    {
	JPanel panel = new JPanel();
	// Each call adds the listeners again, so calling this more than once would make each button
	// fire more than once.
	applyButton.addActionListener(l1);
	cancelButton.addActionListener(l2);
	stopTestButton.addActionListener(l3);
	GridBagConstraints gbc = new GridBagConstraints();
	gbc.gridx = 0;
	gbc.gridy = 0;
	gbc.gridwidth = 1;
	gbc.gridheight = 1;
	gbc.weightx = 2.0;
	gbc.weighty = 1.0;
	gbc.anchor = GridBagConstraints.WEST;
	gbc.fill = GridBagConstraints.HORIZONTAL;
	gbc.insets = new Insets(2, 2, 2, 2);
	// The panel keeps JPanel's default FlowLayout, which ignores these constraints. Buttons appear
	// left to right in the order they are added.
	panel.add(applyButton, gbc);
	gbc.gridx = 1;
	// Stop is only useful during a test; disableButtons turns it on.
	stopTestButton.setEnabled(false);
	panel.add(stopTestButton);
	gbc.gridx = 2;
	panel.add(cancelButton);
	return panel;
    }

    /**
     * Create and format the port identification panel.
     * <p>
     * 
     * @param chassis
     *            the chassis of interest.
     * @param port
     *            the port of interest.
     * @return a JPanel containing information identifying the port.
     */

    public JPanel createIdPanel(SanboxChassis chassis, FCPort port)
    {
	JPanel panel = new JPanel();
	panel.setLayout(new GridBagLayout());
	GridBagConstraints gbc = new GridBagConstraints();
	// Layout on left side of panel
	gbc.gridx = 0;
	gbc.gridy = 0;
	gbc.gridwidth = 1;
	gbc.gridheight = 1;
	gbc.anchor = GridBagConstraints.WEST;
	gbc.fill = GridBagConstraints.HORIZONTAL;
	gbc.weightx = 0.0;
	gbc.weighty = 0.0;
	gbc.insets = new Insets(2, 2, 2, 2);
	panel.add(chassisNameLabel, gbc);
	chassisNameContent.setText(chassis.getChassisName());
	// Layout on right side of panel
	gbc.gridx = 1;
	gbc.gridy = 0;
	gbc.weightx = 1.0;
	gbc.weighty = 0.0;
	int fontSize = chassisNameContent.getFont().getSize();
	Font font = new Font("Dialog", Font.PLAIN, fontSize);
	chassisNameContent.setFont(font);
	chassisNameContent.setForeground(Color.black);
	panel.add(chassisNameContent, gbc);
	gbc.gridx = 0;
	gbc.gridy = 1;
	gbc.weightx = 0.0;
	gbc.weighty = 0.0;
	panel.add(portSelectedLabel, gbc);
	portSelectedContent.setFont(font);
	portSelectedContent.setForeground(Color.black);
	// Display the port number
	portSelectedContent.setText((new Integer(this.port.getPortNumber())).toString());
	gbc.gridx = 1;
	gbc.gridy = 1;
	gbc.weightx = 1.0;
	gbc.weighty = 0.0;
	panel.add(portSelectedContent, gbc);
	panel.setBorder(BorderFactory.createEtchedBorder());
	panel.setBackground(Color.white);
	return panel;
    }

    /**
     * Create and format the loopback panel.
     * <p>
     * 
     * @return a JPanel containing the loopback panel.
     */

    protected JPanel createLoopbackPanel()
    {
	JPanel panel = new JPanel();
	panel.setLayout(new GridBagLayout());
	idPanel = createIdPanel(blade, port);
	// Panel side sub panels.
	testParametersPanel = createTestParametersPanel();
	resultsPanel = createResultsPanel();
	// Layout stuff
	GridBagConstraints gbc = new GridBagConstraints();
	gbc.gridx = 0;
	gbc.gridy = 0;
	gbc.gridwidth = 1;
	gbc.gridheight = 1;
	gbc.anchor = GridBagConstraints.CENTER;
	gbc.fill = GridBagConstraints.HORIZONTAL;
	gbc.weightx = 2.0;
	gbc.weighty = 1.0;
	gbc.insets = new Insets(2, 2, 2, 2);
	panel.add(idPanel, gbc);
	gbc.gridy = 1;
	panel.add(testParametersPanel, gbc);
	gbc.gridy = 2;
	gbc.gridheight = 3;
	gbc.insets = new Insets(2, 2, 2, 2);
	panel.add(resultsPanel, gbc);
	return panel;
    }

    /**
     * Create and format the test parameters panel.
     * <p>
     * 
     * @return a JPanel containing input fields for providing test parameters.
     */

    protected JPanel createTestParametersPanel()
    {
	JPanel panel = new JPanel();
	panel.setLayout(new GridBagLayout());
	GridBagConstraints gbc = new GridBagConstraints();
	// Layout
	gbc.gridx = 0;
	gbc.gridy = 0;
	gbc.gridwidth = 1;
	gbc.gridheight = 1;
	gbc.anchor = GridBagConstraints.CENTER;
	gbc.fill = GridBagConstraints.HORIZONTAL;
	gbc.weightx = 2.0;
	gbc.weighty = 1.0;
	gbc.insets = new Insets(4, 20, 4, 2);
	panel.add(frameCountLabel, gbc);
	gbc.gridx = 1;
	gbc.insets = new Insets(4, 0, 2, 20);
	frameCountText.setColumns(8);
	// These defaults pass the checks in applyLoopbackTest: 100 frames, pattern ff = 255.
	frameCountText.setText("100");
	panel.add(frameCountText, gbc);
	gbc.gridx = 0;
	gbc.gridy = 1;
	gbc.insets = new Insets(4, 20, 4, 2);
	if (fport)
	    panel.add(frameSize256Label, gbc);
	else
	    panel.add(frameSizeLabel, gbc);
	gbc.gridx = 1;
	gbc.insets = new Insets(4, 0, 2, 20);
	frameSizeText.setColumns(8);
	if (fport)
	    frameSizeText.setText("256");
	else
	    frameSizeText.setText("2048");
	panel.add(frameSizeText, gbc);
	gbc.gridx = 0;
	gbc.gridy = 2;
	gbc.insets = new Insets(4, 20, 4, 2);
	panel.add(patternLabel, gbc);
	gbc.gridx = 1;
	gbc.insets = new Insets(4, 0, 2, 20);
	patternText.setColumns(8);
	patternText.setText("ff");
	panel.add(patternText, gbc);
	gbc.gridx = 0;
	gbc.gridy = 3;
	gbc.gridwidth = 2;
	gbc.insets = new Insets(4, 20, 4, 2);
	stopOnErrorChBox.setSelected(false);
	Color c = patternLabel.getForeground();
	stopOnErrorChBox.setForeground(c);
	panel.add(stopOnErrorChBox, gbc);
	// Put a border around everything and return it
	panel.setBorder(BorderFactory.createTitledBorder(FabricTreeControl
		.getResource("LoopbackDialog.testParameters")));
	return panel;
    }

    /**
     * Create and format the test results panel.
     * <p>
     * 
     * @return a JPanel containing fields to display test results.
     */

    protected JPanel createResultsPanel()
    {
	JPanel panel = new JPanel();
	panel.setLayout(new GridBagLayout());
	GridBagConstraints gbc = new GridBagConstraints();
	// Layout
	gbc.gridx = 0;
	gbc.gridy = 0;
	gbc.gridwidth = 1;
	gbc.gridheight = 1;
	gbc.anchor = GridBagConstraints.WEST;
	gbc.fill = GridBagConstraints.HORIZONTAL;
	gbc.weightx = 2.0;
	gbc.weighty = 1.0;
	gbc.insets = new Insets(2, 20, 4, 2);
	panel.add(testStatusLabel, gbc);
	gbc.gridx = 1;
	testStatusText.setText(FabricTreeControl.getResource("LoopbackDialog.testInactive"));
	gbc.insets = new Insets(4, 0, 2, 20);
	testStatusText.setColumns(8);
	testStatusText.setEditable(false);
	panel.add(testStatusText, gbc);
	gbc.gridx = 0;
	gbc.gridy = 1;
	gbc.gridwidth = 1;
	gbc.gridheight = 1;
	gbc.anchor = GridBagConstraints.WEST;
	gbc.fill = GridBagConstraints.HORIZONTAL;
	gbc.weightx = 2.0;
	gbc.weighty = 1.0;
	gbc.insets = new Insets(4, 20, 4, 2);
	panel.add(framesSentLabel, gbc);
	gbc.gridx = 1;
	gbc.insets = new Insets(4, 0, 2, 20);
	framesSentText.setColumns(8);
	framesSentText.setEditable(false);
	panel.add(framesSentText, gbc);
	gbc.gridx = 0;
	gbc.gridy = 2;
	gbc.gridwidth = 1;
	gbc.gridheight = 1;
	gbc.anchor = GridBagConstraints.WEST;
	gbc.fill = GridBagConstraints.HORIZONTAL;
	gbc.weightx = 2.0;
	gbc.weighty = 1.0;
	gbc.insets = new Insets(4, 20, 4, 2);
	panel.add(testFailuresLabel, gbc);
	gbc.gridx = 1;
	gbc.insets = new Insets(4, 0, 2, 20);
	testFailuresText.setColumns(8);
	testFailuresText.setEditable(false);
	panel.add(testFailuresText, gbc);
	gbc.gridx = 0;
	gbc.gridy = 3;
	gbc.gridwidth = 2;
	gbc.gridheight = 1;
	gbc.anchor = GridBagConstraints.WEST;
	gbc.fill = GridBagConstraints.HORIZONTAL;
	gbc.weightx = 2.0;
	gbc.weighty = 1.0;
	gbc.insets = new Insets(4, 20, 4, 20);
	// Enabled only while a test is running; see disableButtons and enableButtons.
	updateTestStatusButton.setEnabled(false);
	updateTestStatusButton.addActionListener(new UpdateTestStatusButtonListener(this));
	panel.add(updateTestStatusButton, gbc);
	// Put a border around everything and return it
	panel.setBorder(BorderFactory.createTitledBorder(FabricTreeControl
		.getResource("LoopbackDialog.testResults")));
	return panel;
    }

    /**
     * Enable or disable the dialog on the screen allowing/disallowing user
     * input.
     * <p>
     * 
     * @param enabled
     *            boolean to indicate whether to enable or disable the dialog.
     */

    public void setEnabled(boolean enabled)
    {
	super.setEnabled(enabled);
    }

    /**
     * Register with all event classes of interest for this dialog.
     * <p>
     */

    protected void  registerForEvents ( )
    {
	// The handler is named by a string, so renaming receiveChassisEvent would not be caught at
	// compile time. This list must stay the same as the one in unregisterForEvents.
	eventAdapter.registerEventHandler (282, "receiveChassisEvent");
	eventAdapter.registerEventHandler (283, "receiveChassisEvent");
	eventAdapter.registerEventHandler (238, "receiveChassisEvent");
	eventAdapter.registerEventHandler (239, "receiveChassisEvent");
	eventAdapter.registerEventHandler (286, "receiveChassisEvent");
	eventAdapter.registerEventHandler (288, "receiveChassisEvent");
    }


    /**
     * Receive an event from the loopback test and run it through the dialog
     * event handler <p>
     */

    public void  receiveChassisEvent (ChassisEvent  evt)
    {
	java.lang.Runnable   runMe;
	// The event arrives on a thread unrelated to the dialog,
	// so hand it over to the event dispatch thread.
	runMe = new OnlineLoopbackTestDialogSanbox2.ApplyResponseHandler ( this,evt );
	// invokeLater queues events in arrival order, so they are handled on the event dispatch thread
	// in the order the chassis sent them.
	SwingUtilities.invokeLater ( runMe );
    }

    protected void processWindowEvent(WindowEvent e)
    {
	if (e.getID() == WindowEvent.WINDOW_CLOSING)
	{
	    // Handlers are dropped before hiding so no further chassis events reach the dialog. The
	    // dialog is hidden, not disposed. super is not called, so only WINDOW_CLOSING is acted on.
	    unregisterForEvents();
	    this.setVisible(false);
	}
    }

    /**
     * Remove registration with all event classes handled by this dialog.
     * <p>
     */

    protected void  unregisterForEvents ( )
    {
	eventAdapter.unregisterEventHandler (282);
	eventAdapter.unregisterEventHandler (283);
	eventAdapter.unregisterEventHandler (286);
	eventAdapter.unregisterEventHandler (288);
	eventAdapter.unregisterEventHandler (238);
	eventAdapter.unregisterEventHandler (239);
    }

    /**
     * Disable the start button and enable the stop and update status buttons
     * while a test is running.
     */

    public void disableButtons()
    { 
	applyButton.setEnabled(false);
	stopTestButton.setEnabled(true);
	updateTestStatusButton.setEnabled(true); 
    }

    /**
     * Enable the start and cancel buttons and disable the stop and update
     * status buttons when no test is running.
     */

    public void  enableButtons()
    { 
	applyButton.setEnabled(true);
	cancelButton.setEnabled(true);
	stopTestButton.setEnabled(false);
	updateTestStatusButton.setEnabled(false); 
    }

    /**
     * res must not be null. The counts are shown as decimal longs.
     */
    protected void postTestStatus (LoopbackPortTestResult  res)
    {
	framesSentText.setText (Long.toString (res.getFrameCount ()));
	testFailuresText.setText (Long.toString ( res.getFailureCount()));
	testStatusText.setText(res.getTestStatus());
    }	

    protected void  requestLoopbackTest ()
    {
	blade.applyOnlineLoopbackTest(port.getPortNumber(), frameCount, frameSize, pattern, stopOnError);	
	timer = new Timer(true);
	// TEST_TIME_LIMIT is the delay in milliseconds before the first poll; each later poll is
	// scheduled by the previous one. The daemon Timer does not keep the JVM alive.
	timer.schedule (new TestWatchDog(this),TEST_TIME_LIMIT);
    }

    protected void  stopTest ()
    {
	((Sanbox2 )blade).applyStopLoopbackTest (port.getPortNumber() );
    }

    protected void  updateTestStatus ( )
    {
	((Sanbox2 )blade).updateLoopbackTestStatus () ;
    }

/**
     * Apply or run the configured loopback test.
     * <p>
     * 
     * @return an integer indicating the results of requesting the test.
     */

    protected  int  applyLoopbackTest ( )
    {
	// Both flags are set before any check, so they are already true when validation fails and -1
	// is returned.
	waitingOnTestResults=true;	
	waitingOnRequestAdmin=true;
	testFailuresText.setText("");
	testStatusText.setText("");
	framesSentText.setText("");
	// If we are not OnLine then flag an error.  can't run a test unless
	// the port is in the online state. 	
	PortStates states = port.getPortStates();
	if (states != null)
	    {
		// A null PortStates skips this check, and the test goes ahead.
		if (states.getLoggedIn() != 1)
		    {
			PopupDialog.showDialog (frame, 3, FabricTreeControl.getResource("LoopbackDialog.error.portNotOnline"));
			return -1;
		    }
	    }
	
		
	//	Initialize the frame count to use 
	try
	    {
		frameCount = Long.parseLong(frameCountText.getText());

		//	      Make sure that the frame count is a positive 32 bit signed value 			
		if (frameCount < 1 || frameCount > 2147483647)		
		    {
			PopupDialog.showDialog (
				frame, 
				3,
				FabricTreeControl.getResource ("LoopbackDialog.error.invalidFrameCount"));			
			return -1;
		    }
	    }
	catch (Exception Ex)
	    {
		PopupDialog.showDialog (
			frame,
			3,
			FabricTreeControl.getResource ("LoopbackDialog.error.invalidFrameCount"));
		return -1;
	    }	 	

	//	      Initialize the frame size to use	
	try	
	    {	  
		frameSize = Integer.parseInt(frameSizeText.getText());

		//	      Make sure that the frame size is in range 		
		if (fport)
		    {
			// Both limits are inclusive. An F-port takes 36 to 256; any other port takes 36 to
			// 2148.
			if (frameSize < 36 || frameSize > 256)		
			    {
				PopupDialog.showDialog (
					frame, 
					3,
					FabricTreeControl.getResource("LoopbackDialog.error.invalidFrameSize.256"));						
				return -1;			
			    }	
		    }
		else
		    {
			if (frameSize < 36 || frameSize > 2148)		
			    {
				PopupDialog.showDialog (
					frame, 
					3,
					FabricTreeControl.getResource ("LoopbackDialog.error.invalidFrameSize"));						
				return -1;				
			    }	
		    }
	    }	
	catch (Exception Ex)	
	    { 	
		if ( fport)
		    PopupDialog.showDialog ( frame,
					     3,
					     FabricTreeControl.getResource("LoopbackDialog.error.invalidFrameSize.256"));
		else
		    PopupDialog.showDialog (frame, 3, FabricTreeControl.getResource("LoopbackDialog.error.invalidFrameSize"));

		return -1;	    		  
	    }	 	

	//	     Initialize pattern to use	

	try	
	    {	  
		String patternStr = patternText.getText().trim().toLowerCase();
		// The prefix is stripped only when something follows it, so "0x" alone stays as is and
		// fails to parse. "0xFF" becomes "ff", which is 255.
		if (patternStr.startsWith("0x") && (patternStr.length() > 2))
		    {
			patternStr = patternStr.substring(2);
		    }
		pattern = Long.parseLong(patternStr, 16);

		//	      Make sure that the pattern is within range ( fit in 32 bits ( 0xFFFF.FFFF)) 			
		if (pattern < 0 || pattern > 4294967295l)
		    {
			PopupDialog.showDialog (
				frame, 
				3,
				FabricTreeControl.getResource ("LoopbackDialog.error.invalidPattern"));						
			return -1;			
		    }	
	    }	
	catch (Exception Ex)	
	    { 
		PopupDialog.showDialog (
			frame,
			3,
			FabricTreeControl.getResource ("LoopbackDialog.error.invalidPattern"));
		return -1;
	    }	 	

	// 	Initialize on stopOnErrorCheckMark 	
	stopOnError = stopOnErrorChBox.isSelected(); 

	// 	All values are valid so indicate test is starting 
	testStatusText.setText( FabricTreeControl.getResource("LoopbackDialog.running") ); 
	dialogState = ACTIVE_STATE ; 
	//   Register for and initialize loopback test response
	registerForEvents(); 
	//   Request admin access; the test is sent once it is granted.
	((Sanbox2Sml )blade).requestAdmin(); 
	return 1 ;	
    }   	

    /**
     * An <b>ApplyButtonListener</b> implements <b>ActionListener</b> interface
     * for the apply command of the <b>OnlineLoopbackTestDialogSanbox2</b> class.
     * <p>
     */

    class ApplyButtonListener implements ActionListener
    {
	OnlineLoopbackTestDialogSanbox2 theDialog = null;

	public ApplyButtonListener(OnlineLoopbackTestDialogSanbox2 dialog)
	{
	    theDialog = dialog;
	}

	public void actionPerformed(ActionEvent event)
	{
	    int testApplied = theDialog.applyLoopbackTest();
	    //	      The testApplied value means 
	    //	      1 - test requested 
	    //	      anything else - error. 
	    if ( testApplied == 1  )
		{		
		    // applyLoopbackTest sets both flags before it can return 1, so on success this
		    // condition always holds.
		    if ( (waitingOnTestResults == true ) || (waitingOnRequestAdmin == true) )
			{	
			    disableButtons();
			}	
		}
	    else
		{ 		
		    // A failed start never reached requestAdmin, so the dialog only goes back to its idle
		    // state here; nothing is sent to the chassis.
		    dialogState = INACTIVE_STATE;
		    unregisterForEvents ();            
		    enableButtons ();               
		}
	}
    }

    /**
     * A <b>CancelButtonListener</b> implements <b>ActionListener</b> interface
     * for the cancel command of the <b>OnlineLoopbackTestDialogSanbox2</b> class.
     * <p>
     */
    class CancelButtonListener implements ActionListener
    {
	OnlineLoopbackTestDialogSanbox2 theDialog = null;

	public CancelButtonListener(OnlineLoopbackTestDialogSanbox2 dialog)
	{
	    theDialog = dialog;
	}

	public void actionPerformed(ActionEvent event)
	{
	    unregisterForEvents ();
	    enableButtons ();	 
	    // Cancel drops the event handlers and hides the dialog. A running test is stopped and its
	    // admin session released. The button stays enabled while a test runs.
	    if ( dialogState == ACTIVE_STATE ) {
		dialogState = TERMINATED_STATE;
		if ( waitingOnRequestAdmin == false ) {
		    stopTest();
		}
		((Sanbox2Sml) blade).releaseAdmin();
	    }
	    theDialog.setVisible(false); 
	}
    }

    /**
     * A <b>StopTestButtonListener</b> implements <b>ActionListener</b>
     * interface for the stop test command of the
     * <b>OnlineLoopbackTestDialogSanbox2</b> class.
     * <p>
     */
    class StopTestButtonListener implements ActionListener
    {
	OnlineLoopbackTestDialogSanbox2 theDialog = null;

	public StopTestButtonListener(OnlineLoopbackTestDialogSanbox2 dialog)
	{
	    theDialog = dialog;
	}

	public void actionPerformed(ActionEvent event)
	{
	    // The replies come back as events 286 and 288. Buttons are re-enabled at once rather than
	    // after those replies.
	    dialogState = TERMINATED_STATE;
	    stopTest();
	    updateTestStatus();
	    enableButtons ();	 
	}
    }

    class UpdateTestStatusButtonListener implements ActionListener
    {
	OnlineLoopbackTestDialogSanbox2 theDialog = null;

	public UpdateTestStatusButtonListener( OnlineLoopbackTestDialogSanbox2  dialog )
	{
	    theDialog = dialog;
	}

	public void actionPerformed(ActionEvent event)
	{
	    updateTestStatus();   
	}
    }

    class ApplyResponseHandler implements java.lang.Runnable
    {
	ChassisEvent  evt = null;
	OnlineLoopbackTestDialogSanbox2 dialog = null;

	public ApplyResponseHandler ( OnlineLoopbackTestDialogSanbox2  d , ChassisEvent  e )
	{	
	    dialog = d;
	    evt = e;  
	}

	public void run ()
	{
	    switch (evt.getEventType())
		{
		case 238:
		    // 	      	Admin request answered
		    waitingOnRequestAdmin = false;
		    //	      	Check to see if it is successful here.	   
		    if (evt.isSuccessful () == false )
			{
			    // dialogState stays ACTIVE_STATE on this path; the watchdog has not been started
			    // yet because no test was sent.
			    testStatusText.setText(FabricTreeControl.getResource("LoopbackDialog.testInactive"));
			    //	       	unregister for events, one shot deal. 
			    unregisterForEvents (); 
			    //	    	tell the user the admin request failed
			    PopupDialog.showDialog (frame, 3,FabricTreeControl.getResource("LoopbackDialog.error.adminReqFailed"));

			    //	    	re-instate buttons
			    enableButtons ();
			}
		    //	      	If it is successful then I have control of the switch and may apply the test.           
		    else
			{
			    requestLoopbackTest ();
			    Trace.warn ("OnlineLoopbackTestDialogSanbox2 - got good req admin event back");
			}
		    break;

		case 239:
		    // 	      	Admin released
		    if (evt.isSuccessful () == false) {

			PopupDialog.showDialog (frame, 3,						    
						FabricTreeControl.getResource("LoopbackDialog.error.AdminRelFailed"));
		    }

		    // Shown for both outcomes; a failed release also gets its own popup first.
		    testStatusText.setText(FabricTreeControl.getResource("LoopbackDialog.testComplete"));
		    unregisterForEvents (); 
		    waitingOnTestResults=false;	
		    dialogState = COMPLETED_STATE;
		    enableButtons (); 
		    break;

		case 282:
		    // 	      The test has finished: refresh the results.
		    updateTestStatus ();
		    testStatusText.setText(FabricTreeControl.getResource("LoopbackDialog.testComplete"));					     
		    //     	Tell the blade that we're done with our results.
		    ((Sanbox2Sml) blade ).releaseAdmin ();
		    break;

		case 283:
		      //	      	Check to see if it is successful here.	   
		     if (evt.isSuccessful () == false )
			 {
			     LoopbackPortTestResult  res = (LoopbackPortTestResult)evt.getValue ();
			     if (res != null && res.getErrorCode() == DONOR_PORT_STATE ) {
				 PopupDialog.showDialog (frame, 
							 3, 
							 FabricTreeControl.getResource("LoopbackDialog.error.testNotPerformed") + " " + 
							 Integer.toString(res.getPortNumber()) + "\n" +
							 FabricTreeControl.getResource("LoopbackDialog.error.portIsDonor"));
			     }
			     else if (res != null && res.getErrorCode() == PORT_TEST_ALREADY_IN_PROGRESS ) {
				 PopupDialog.showDialog (frame, 
							 3, 
							 FabricTreeControl.getResource("LoopbackDialog.error.testNotPerformed") + " " + 
							 Integer.toString(res.getPortNumber()) + "\n" +
							 FabricTreeControl.getResource("LoopbackDialog.error.testInProgress"));	
			     }
			     else if (res != null && res.getErrorCode() == PORT_NOT_IN_DIAG_STATE) {
				 PopupDialog.showDialog (frame, 
							 3,
							 FabricTreeControl.getResource("LoopbackDialog.error.testNotPerformed") + " " + 
							 Integer.toString(res.getPortNumber()) + "\n" +
							 FabricTreeControl.getResource("LoopbackDialog.error.notInDiagState") );
			     }
			     else {
				 String message = FabricTreeControl.getResource("LoopbackDialog.error.testNotPerformed");
				 if (res != null) {
				     message = message + " " + Integer.toString(res.getPortNumber());
				 }
				 PopupDialog.showDialog (frame, 
							 3, 
							 message);	
			     }
			     ((Sanbox2Sml ) blade ).releaseAdmin ();
			     testStatusText.setText(FabricTreeControl.getResource("LoopbackDialog.testComplete"));					     
			 }		     
		     break;

		case 286:
		    // 	  	Stopping the test: only report a failure.
		    if (evt.isSuccessful () == false)
			{
			    PopupDialog.showDialog (frame, 3, FabricTreeControl.getResource("LoopbackDialog.error.testStopFailed"));
			}
		    break;		     

		case 288:
		    // 	  	Test status update
		    if (evt.isSuccessful ())
			{
			    // postTestStatus reads the result without a null check, so a successful 288 is
			    // expected to carry a LoopbackPortTestResult.
			    LoopbackPortTestResult  res = (LoopbackPortTestResult)evt.getValue ();
			    postTestStatus (res);
			    // The break sits inside the success branch; only a failed update falls through to
			    // the popup.
			    break;
			}
		    PopupDialog.showDialog (frame, 3, FabricTreeControl.getResource("LoopbackDialog.error.testStatusFailed"));
		    break;

		default:
		    break;
		}
	}
    }
	
	    static class TestWatchDog extends TimerTask
	    {	
		private final OnlineLoopbackTestDialogSanbox2 dialog;

		public TestWatchDog ( OnlineLoopbackTestDialogSanbox2 d )
		{
		    dialog = d;
		}

		// Poll the test status and reschedule while the test is active.
		public void run()
		{	    	    
		    dialog.updateTestStatus ();
		    
		    // Polling stops only once dialogState leaves ACTIVE_STATE. The shown code does that in
		    // the 239 handler and when a start attempt fails. Stopping or cancelling moves it to
		    // TERMINATED_STATE. This check runs on the timer thread, not on the event dispatch thread.
		    if ( dialog.dialogState == dialog.ACTIVE_STATE ) {
			dialog.timer = new Timer(true);
			dialog.timer.schedule (new TestWatchDog ( dialog ),dialog.TEST_TIME_LIMIT);
		    }
		}

	    }
	    
}
