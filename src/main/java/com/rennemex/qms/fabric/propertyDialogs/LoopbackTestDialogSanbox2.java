package com.rennemex.qms.fabric.propertyDialogs;

import com.rennemex.device.fcfabric.FCPort;
import com.rennemex.device.fcfabric.LoopbackPortTestResult;
import com.rennemex.device.fcfabric.PortStates;
import com.rennemex.device.fcfabric.SanboxChassis;
import com.rennemex.device.fcfabric.event.ChassisEvent;
import com.rennemex.device.fcfabric.event.ChassisEventAdapter;
import com.rennemex.device.fcfabric.util.Sanbox2Sml;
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
import java.util.Collections;
import java.util.Iterator;
import java.util.SortedSet;
import java.util.Timer;
import java.util.TimerTask;
import java.util.TreeSet;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

/**
 * This class displays the dialog the user uses to run a Loopback test on the
 * selected ports of a chassis.
 */
public class LoopbackTestDialogSanbox2 extends QDialog {
	JButton applyButton = new JButton(FabricTreeControl
			.getResource("LoopbackDialog.startTest"));
	JButton cancelButton = new JButton(FabricTreeControl
			.getResource("LoopbackDialog.cancelTest"));
	JLabel chassisNameLabel = new JLabel(FabricTreeControl
			.getResource("LoopbackDialog.chassisNameLabel"));
	JLabel portListLabel = new JLabel(FabricTreeControl
			.getResource("LoopbackDialog.selectedPortsLabel"));
	JLabel chassisNameContent = new JLabel();
	JLabel portListContent = new JLabel();
	JLabel selectTestTypeLabel = new JLabel(FabricTreeControl
			.getResource("LoopbackDialog.testTypeLabel"));
	JRadioButton internalButton = new JRadioButton(FabricTreeControl
			.getResource("LoopbackDialog.internal"));
	JRadioButton externalButton = new JRadioButton(FabricTreeControl
			.getResource("LoopbackDialog.external"));
	JLabel testStatusLabel = new JLabel(FabricTreeControl
			.getResource("LoopbackDialog.testStatusLabel"));
	JLabel testStatusContent = new JLabel();
	JLabel portsPassedLabel = new JLabel(FabricTreeControl
			.getResource("LoopbackDialog.portsPassed"));
	JLabel portsFailedLabel = new JLabel(FabricTreeControl
			.getResource("LoopbackDialog.portsFailed"));
    // Use JTextField so that content can easily be selected for copying into the
    // clipboard.
	JTextField portsPassedContent = new JTextField();
	JTextField portsFailedContent = new JTextField();
	protected SanboxChassis blade = null;
	protected ChassisEventAdapter eventAdapter = null;
	protected Vector portList = null;

	protected JFrame frame = null;
	protected JPanel loopbackPanel = null; // the top panel (encapsulates rest)
	protected JPanel buttonPanel = null; // apply/cancel buttons
	protected JPanel idPanel = null; // blade/port info 
	protected JPanel testTypePanel = null; // internal/external test selection
	protected JPanel testActivePanel = null;
	protected JPanel resultsPanel = null; // pass/fail results
	
	  /**
	   * These are the values dialogState takes. They are assigned by the listeners, the event
	   * handler and the watchdog.
	   */
	  protected final int INACTIVE_STATE = 1; // init state/not requesting admin
	  protected final int ACTIVE_STATE = 2; // test started, admin not yet released
	  protected final int TERMINATED_STATE = 3; // stopped by the watch dog timer
	  protected final int COMPLETED_STATE = 4; // Admin Released after Test completion
	  protected boolean waitingOnTestResults = false; // Instance vars for watch dog timer
	                                                                                 // support
	  protected boolean waitingOnRequestAdmin = false; // Instance vars for watch dog timer
	                                                                                 // support
	  int testPortCount; // # of remaining ports to be tested
	  int curPortIndex; // index of active port (Current Test state) 
	  protected int dialogState = INACTIVE_STATE; // used to track dialog state
	  int testType; // Internal or External current test request.
	  Timer timer;
	  
      /**
       * These error codes are compared with LoopbackPortTestResult.getErrorCode() in the 283
       * handler to pick the popup text.
       */
      protected final int PORT_NOT_IN_DIAG_STATE = 95;
      protected final int DONOR_PORT_STATE       = 99;
	  
	/**
	 * LoopbackTestDialogSanbox2 constructor
	 * 
	 * @param frame
	 *                The parent frame of the dialog
	 * @param modal
	 *                Controls this dialog's window behavior: true means that
	 *                all other windows are inactive until
	 *                LoopbackTestDialog gives up control, false means that
	 *                other windows can be active at the same time as
	 *                LoopbackTestDialog.
	 * @param blade
	 * @param portList
	 */
	public LoopbackTestDialogSanbox2(JFrame frame, boolean modal,
			SanboxChassis blade, Vector portList) {
		super(frame, modal);
		setTitle(FabricTreeControl.getResource("LoopbackDialog.title") + " - "
				+ VendorProperties.getFrameTitle());

		this.blade = blade;
		this.frame = frame;
		this.portList = portList;
		// One adapter serves this dialog and this blade. Registering and unregistering go through
		// it for every run.
		this.eventAdapter = new ChassisEventAdapter(this, this.blade);
		this.dialogState = INACTIVE_STATE;
		

		// Create the content panels
		// Panel 1 - Displays Fabric chassis & port info to identify test
		loopbackPanel = createLoopbackPanel();

		// Panel 2 - Displays Apply/Cancel buttons to control the dialog
		buttonPanel = createButtonPanel(new ApplyButtonListener(this),
				new CancelButtonListener(this));

		// Setup for Autolayout and add the components to their panels
		this.getContentPane().setLayout(new GridBagLayout());
		GridBagConstraints c = new GridBagConstraints();
		c.gridx = 0;
		c.gridy = 0;
		c.gridwidth = 1;
		// The loopback panel spans rows 0 to 6, and the button panel is placed at row 7 directly
		// below it.
		c.gridheight = 7;
		c.weightx = 2.0;
		c.weighty = 1.0;
		c.anchor = GridBagConstraints.WEST;
		c.fill = GridBagConstraints.HORIZONTAL;
		c.insets = new Insets(2, 2, 2, 2);

		this.getContentPane().setLayout(new GridBagLayout());
		this.getContentPane().add(this.loopbackPanel, c);
		c.gridy = 7;

		c.gridwidth = 1;
		c.gridheight = 1;
		this.getContentPane().add(this.buttonPanel, c);

		// Pressing Enter in the dialog triggers Apply and starts a test.
		this.getRootPane().setDefaultButton(this.applyButton);

		pack();
		validate();

		// Center the Dialog on the screen.
		Dimension dimScreenSize = Toolkit.getDefaultToolkit().getScreenSize();
		// The dialog is centred on the screen. For example, a 1280-pixel-wide screen and a
		// 400-pixel-wide dialog give x = 440.
		setLocation(((dimScreenSize.width) - (getWidth()))/2,((dimScreenSize.height)
									- (getHeight()))/2);
		
	} // end of LoopbackTestDialogSanbox2 constructor

	/**
	 * createButtonPanel implements JPanel to hold the OK and Cancel buttons at
	 * the bottom of the dialog
	 * 
	 * @return The button panel object.
	 */
	public JPanel createButtonPanel(ActionListener al1, ActionListener al2) {
		JPanel panel = new JPanel();

		applyButton.addActionListener(al1);
		cancelButton.addActionListener(al2);

		GridBagConstraints c = new GridBagConstraints();
		c.gridx = 0;
		c.gridy = 0;
		c.gridwidth = 1;
		c.gridheight = 1;
		c.weightx = 2.0;
		c.weighty = 1.0;
		c.anchor = GridBagConstraints.WEST;
		c.fill = GridBagConstraints.HORIZONTAL;
		c.insets = new Insets(2, 2, 2, 2);
		// The panel keeps JPanel's default FlowLayout, so the constraints are ignored and the
		// buttons line up in add order.
		panel.add(applyButton, c);

		c.gridx = 1;
		panel.add(cancelButton);

		return panel;
	}

	/**
	 * createIdPanel implements JPanel to hold blade and port info in the upper
	 * portion of the dialog
	 * 
	 * @return The identifier panel object.
	 */
	public JPanel createIdPanel(SanboxChassis blade, Vector ports) {
		JPanel panel = new JPanel();
		panel.setLayout(new GridBagLayout());
		GridBagConstraints c = new GridBagConstraints();
		c.gridx = 0;
		c.gridy = 0;
		c.gridwidth = 1;
		c.gridheight = 1;
		c.anchor = GridBagConstraints.WEST;
		c.fill = GridBagConstraints.HORIZONTAL;
		c.weightx = 0.0;
		c.weighty = 0.0;
		c.insets = new Insets(2, 2, 2, 2);
		panel.add(chassisNameLabel, c);

		chassisNameContent.setText(blade.getChassisName());
		c.gridx = 1;
		c.gridy = 0;
		c.weightx = 1.0;
		c.weighty = 0.0;
		int fs = chassisNameContent.getFont().getSize();
		Font f = new Font("Dialog", Font.PLAIN, fs);
		chassisNameContent.setFont(f);
		chassisNameContent.setForeground(Color.black);
		panel.add(chassisNameContent, c);

		c.gridx = 0;
		c.gridy = 1;
		c.weightx = 0.0;
		c.weighty = 0.0;
		panel.add(portListLabel, c);

		portListContent.setFont(f);
		portListContent.setForeground(Color.black);
		portListContent.setText(createPortListString(ports));
		c.gridx = 1;
		c.gridy = 1;
		c.weightx = 1.0;
		c.weighty = 0.0;
		panel.add(portListContent, c);

		panel.setBorder(BorderFactory.createEtchedBorder());
		panel.setBackground(Color.white);
		return panel;
	}

	/**
	 * createLoopbackPanel is the master panel that contains all other elements
	 * of the dialog.
	 * 
	 * @return The top level panel (contains all other elements)
	 */
	protected JPanel createLoopbackPanel() {
		JPanel panel = new JPanel();

		panel.setLayout(new GridBagLayout());

		idPanel = createIdPanel(blade, portList);
		testTypePanel = createTestTypePanel();
		resultsPanel = createResultsPanel();
		GridBagConstraints c = new GridBagConstraints();
		c.gridx = 0;
		c.gridy = 0;
		c.gridwidth = 1;
		c.gridheight = 1;
		c.anchor = GridBagConstraints.CENTER;
		c.fill = GridBagConstraints.HORIZONTAL;
		c.weightx = 2.0;
		c.weighty = 1.0;
		c.insets = new Insets(2, 2, 2, 2);
		panel.add(idPanel, c);
		c.gridy = 1;

		panel.add(testTypePanel, c);
		c.gridy = 2;
		c.gridheight = 3;
		c.insets = new Insets(2, 2, 2, 2);
		panel.add(resultsPanel, c);

		// warning panel at the bottom
		c.gridheight = 3;
		c.gridx = 0;
		c.gridy = 5;
		panel.add(createWarningPanel(), c);

		return panel;
	}

	
	protected JPanel createTestTypePanel() {
		JPanel panel = new JPanel();
		panel.setLayout(new GridBagLayout());
		GridBagConstraints c = new GridBagConstraints();

		c.gridx = 0;
		c.gridy = 0;
		c.gridwidth = 1;
		c.gridheight = 1;
		c.anchor = GridBagConstraints.CENTER;
		c.fill = GridBagConstraints.HORIZONTAL;
		c.weightx = 2.0;
		c.weighty = 1.0;
		c.insets = new Insets(2, 2, 2, 2);
		panel.add(selectTestTypeLabel, c);

		ButtonGroup bg = new ButtonGroup();
		bg.add(internalButton);
		bg.add(externalButton);
		internalButton.setSelected(true);
		c.gridx = 1;
		c.insets = new Insets(2, 4, 2, 2);
		panel.add(internalButton, c);

		c.gridx = 2;
		c.insets = new Insets(2, 2, 2, 2);
		panel.add(externalButton, c);

		panel.setBorder(BorderFactory.createEtchedBorder());
		return panel;

	}

	protected JPanel createWarningPanel() {
		JPanel panel = new JPanel();
		panel.setLayout(new GridBagLayout());

		JLabel warningLabel1 = new JLabel(FabricTreeControl
				.getResource("LoopbackDialog.externalWarning1"));
		JLabel warningLabel2 = new JLabel(FabricTreeControl
				.getResource("LoopbackDialog.externalWarning2"));

		int fs = warningLabel1.getFont().getSize();
		Font f = new Font("Dialog", Font.PLAIN, fs);
		warningLabel1.setFont(f);
		warningLabel1.setForeground(Color.black);
		warningLabel2.setFont(f);
		warningLabel2.setForeground(Color.black);

		GridBagConstraints c = new GridBagConstraints();

		c.gridx = 0;
		c.gridy = 0;
		c.gridwidth = 1;
		c.gridheight = 1;
		c.anchor = GridBagConstraints.CENTER;
		c.fill = GridBagConstraints.HORIZONTAL;
		c.weightx = 2.0;
		c.weighty = 1.0;
		c.insets = new Insets(2, 20, 0, 2);
		panel.add(warningLabel1, c);

		c.gridy = 1;
		c.insets = new Insets(0, 20, 2, 2);
		panel.add(warningLabel2, c);

		panel.setBorder(BorderFactory.createEtchedBorder());
		return panel;

	}

	protected JPanel createResultsPanel() {
		JPanel panel = new JPanel();
		panel.setLayout(new GridBagLayout());
		GridBagConstraints c = new GridBagConstraints();
		c.gridx = 0;
		c.gridy = 0;
		c.gridwidth = 1;
		c.gridheight = 1;
		c.anchor = GridBagConstraints.WEST;
		c.fill = GridBagConstraints.HORIZONTAL;
		c.weightx = 2.0;
		c.weighty = 1.0;
		c.insets = new Insets(2, 2, 2, 2);

		panel.add(testStatusLabel, c);

		c.gridx = 1;
		int fs = testStatusContent.getFont().getSize();
		Font f = new Font("Dialog", Font.PLAIN, fs);
		testStatusContent.setFont(f);
		testStatusContent.setForeground(Color.black);
		testStatusContent.setText(FabricTreeControl
				.getResource("LoopbackDialog.testInactive"));
		panel.add(testStatusContent, c);

		c.gridx = 0;
		c.gridy = 1;
		c.gridwidth = 1;
		c.gridheight = 1;
		c.anchor = GridBagConstraints.WEST;
		c.fill = GridBagConstraints.HORIZONTAL;
		c.weightx = 2.0;
		c.weighty = 1.0;
		c.insets = new Insets(2, 2, 2, 2);
		panel.add(portsPassedLabel, c);

		c.gridx = 1;
		portsPassedContent.setFont(f);
		portsPassedContent.setForeground(Color.black);
		portsPassedContent.setEditable(false);
		// Twelve columns sets the preferred width of the field; longer port lists scroll inside
		// it.
		portsPassedContent.setColumns(12);
		panel.add(portsPassedContent, c);

		c.gridx = 0;
		c.gridy = 2;
		panel.add(portsFailedLabel, c);

		c.gridx = 1;
		portsFailedContent.setFont(f);
		portsFailedContent.setForeground(Color.black);
		portsFailedContent.setEditable(false);
		portsFailedContent.setColumns(12);
		panel.add(portsFailedContent, c);

		panel.setBorder(BorderFactory.createEtchedBorder());
		return panel;
	}

	/**
	 * Method to convert the port list from a Vector into a String of comma
	 * separated (appropriately dashed) values.
	 * 
	 * @param ports -
	 *                Vector of FCPort objects, e.g. portList
	 * @return String well formatted version of the portList. e.g. list of
	 *         ports: 0,1,2,3,4,8,9,11,12,13,14,15,19,21, returns 0-4, 8-9,
	 *         11-15, 19, 21
	 */
	public String createPortListString(Vector ports) {
		// Builds the range text shown in the dialog. The list must hold at least one port, because
		// the first iterator.next() throws NoSuchElementException on an empty set. Duplicate port
		// numbers collapse into one entry. For example, ports 3, 1, 2, 7, 2 give "1-3, 7".
		int count = ports.size();
		// Change the Vector into a SortedSet of port numbers
		SortedSet portNumbers = Collections.synchronizedSortedSet(new TreeSet());
		for (int i = 0; i < count; ++i) {
			FCPort fcPort = (FCPort) ports.elementAt(i);
			int val = fcPort.getPortNumber();
			Integer num = new Integer(val);
			portNumbers.add(num); // the set keeps port numbers sorted.
		}

		// Loop through the sorted portNumbers to find ranges of ports:
		// that is 6,7,8,9,10,20,21,22,23 is created as a string like: 6-10, 20-23
		StringBuffer sb = new StringBuffer();
		Iterator iterator = portNumbers.iterator();
		Integer firstNum = (Integer) iterator.next();
		int startPort = firstNum.intValue();
		int endPort = startPort;
		while (iterator.hasNext()) {
			Integer nextNum = (Integer) iterator.next();
			int nextPort = nextNum.intValue();
			// Only a step of exactly 1 extends the range. Any larger gap closes the range and
			// starts a new one at nextPort.
			if ((nextPort - endPort) == 1) {
				endPort = nextPort; // keep going, extend the current range
			} else {
				// Display the range from startPort to endPort.
				// If the range is length one, just display the first value as a
				// single port
				if (startPort == endPort) {
					sb.append(startPort + ", ");
				} else {
					sb.append(startPort + "-" + endPort + ", ");
				}
				endPort = nextPort; // start a new range at nextPort
				startPort = nextPort;
			}
		}
		// All entries have been consumed; attach the last range or single port.
		if (startPort == endPort) {
			sb.append(startPort);
		} else {
			sb.append(startPort + "-" + endPort);
		}
		return sb.toString();
	}

	public void setEnabled(boolean enable) {
		super.setEnabled(enable);
	}
	
	
	protected void registerForEvents() {
		// The handler is given by name as a string, so renaming receiveChassisEvent means changing
		// these calls too.
		eventAdapter.registerEventHandler(282, "receiveChassisEvent"); // loopback test completed
		eventAdapter.registerEventHandler(283, "receiveChassisEvent"); // loopback test failed
		eventAdapter.registerEventHandler(238, "receiveChassisEvent"); // admin request completed
		eventAdapter.registerEventHandler(239, "receiveChassisEvent"); // admin release completed
	}

	/**
	 * receiveChassisEvent is the method invoked by ChassisEventAdapter for the
	 * registered admin and loopback test events. The event is handled on the
	 * Swing event thread.
	 * 
	 * @param evt
	 *                ChassisEvent object created in ChassisEventAdapter
	 */
	public void receiveChassisEvent(ChassisEvent evt) {
		// Events are handed to the Swing event thread, so the handler's component updates and
		// counter changes happen there in arrival order.
		ApplyResponseHandler handlerThread = new ApplyResponseHandler(this, evt);
		SwingUtilities.invokeLater(handlerThread);
	} // END of receiveChassisEvent

	// Closing the window hides the dialog and stops listening for events
	protected void processWindowEvent(WindowEvent e) {
		if (e.getID() == WindowEvent.WINDOW_CLOSING) {
			// Listeners are dropped before hiding so that no handler runs for a dialog that is no
			// longer visible.
			unregisterForEvents();
			setVisible(false);
		}
	}

	/**
	 * These codes must match those in registerForEvents so that no handler is left behind after a
	 * run, a cancel or a close.
	 */
	protected void unregisterForEvents() {
		eventAdapter.unregisterEventHandler(282);
		eventAdapter.unregisterEventHandler(283);
		eventAdapter.unregisterEventHandler(238);
		eventAdapter.unregisterEventHandler(239);
	}

	/**
	 * disableButtons is called by ApplyButtonListener after the test has been
	 * started to provide a visual cue for the user to wait
	 */
	public void disableButtons() {
		// Only Apply is disabled while a test runs. Cancel stays usable so the user can stop
		// waiting.
		applyButton.setEnabled(false);
	}

	/**
	 * enableButtons is called when the Loopback test has finished or was
	 * stopped. It provides a visual cue for the user to continue
	 */
	public void enableButtons() {
		applyButton.setEnabled(true);
		cancelButton.setEnabled(true);
	}

	/**
	 * postResult adds the port of a test result to the passed or failed field
	 * 
	 * @param result
	 */
	protected void postResult(LoopbackPortTestResult result) {
		// Set Port Pass/Fail results
		if (result.isTestSuccessful()) {
		    // obtain current list of ports passed, add latest result number to string
			String s = portsPassedContent.getText();
			StringBuffer sb = new StringBuffer(s);
			if (s.length() != 0  ) { // string not empty
				sb.append(", ");
			}
			sb.append(result.getPortNumber());
			portsPassedContent.setText(sb.toString());
		} else {
			String s = portsFailedContent.getText();
			StringBuffer sb = new StringBuffer(s);
			if (s.length() != 0  ) { // string not empty
				sb.append(", ");
			}
			sb.append(result.getPortNumber());
			portsFailedContent.setText(sb.toString());
		}
	}

	/**
	 * requestLoopbackTest sends the loopback test request for one port.
	 */
	protected void requestLoopbackTest(FCPort port, int testType) {
		// Any testType other than 1 or 2 sends no request. In that case no completion event
		// follows, and only the watchdog ends the run.
		if (testType == 1) {
		    // Internal test
			blade.applyLoopbackTest(port.getPortNumber(), 1);
		} else if(testType == 2) {
		    // External test 
			blade.applyLoopbackTest(port.getPortNumber(), 2); 
		}
		// the event listeners will receive a Success | Failed notification when
		// the command completes: receiveChassisEvent(evt)
	} // end of requestLoopbackTest

	/**
	 * applyLoopbackTest is called when the user clicks the apply (start test)
	 * button in the Loopback Test Dialog. It requests operational admin
	 * from the blade and sets the Timer up.
	 * 
	 * @return int - 	1 if the test was started
	 * 							-1 if a selected port is not in the Disabled 
	 * 							oper admin state
	 */

	protected int applyLoopbackTest() {
		waitingOnTestResults = true;
		waitingOnRequestAdmin = true;
		// The count and index are reset before validation. A rejected start leaves them at the new
		// values, but they are not used because no events are registered.
		testPortCount = portList.size();
		curPortIndex = 0;
		portsPassedContent.setText("");
		portsFailedContent.setText("");
		FCPort fcPort;
		PortStates ps;

		// Set the Test Type (for use by requestLoopbackTest(..) method).
		if (internalButton.isSelected()) {
			// The group starts with internalButton selected and keeps exactly one button selected,
			// so one of these branches sets testType.
			testType = 1; // Internal Test Type
		} else if (externalButton.isSelected()) {
			testType = 2; // External Test Type
		}

		// Check each port in the portList to be sure that operAdmin==disabled
		int size = portList.size();
		for (int i = 0; i < size; i++) {
		    fcPort = (FCPort) portList.elementAt(i);
			ps = fcPort.getPortStates();
			// A port whose getPortStates() returns null skips the check and is still tested.
			if (ps != null){  // ports without states are not checked
				// Every port that reports states must be operationally admin-disabled. One failing
				// port aborts the whole run before any listener, admin request or timer is set up.
				if (ps.getOperationalAdminState() != 3) { // 3 = disabled
					PopupDialog.showDialog(frame, 3, 
							FabricTreeControl.getResource("LoopbackDialog.error.invalidPorts"));
					return -1;
				}		
			}
		}
		
		testStatusContent.setText(FabricTreeControl.getResource("LoopbackDialog.running"));
		dialogState = ACTIVE_STATE;
        // Listeners are registered before requestAdmin so that the 238 completion cannot arrive
        // before a handler exists.
        registerForEvents();

		((Sanbox2Sml) blade).requestAdmin();
		// Admin request sent - the tests are started when the admin
		// request completed event arrives.
		// A timer is set up to notify the user after (15 seconds X NumPorts)
		long delay = 15000 * testPortCount;
		// The Timer runs as a daemon thread, so a pending watchdog does not keep the JVM alive.
		timer = new Timer(true);
		timer.schedule(new TestWatchDog(this), delay);
		return 1;
	}

	// Listener object for the Apply button
	class ApplyButtonListener implements ActionListener {
		LoopbackTestDialogSanbox2 theDialog = null;

		public ApplyButtonListener(LoopbackTestDialogSanbox2 theDialog) {
			this.theDialog = theDialog;
		}

		public void actionPerformed(ActionEvent e) {
			if (theDialog.applyLoopbackTest() == 1) { // request successful
				// Both flags were just set to true by applyLoopbackTest, so a started test always
				// disables Apply here.
				if (waitingOnTestResults || waitingOnRequestAdmin) {
					disableButtons();
				}

			} else { //Request not sent to the blade due to invalid port info.
				// clean up and notify user
				dialogState = INACTIVE_STATE;
			    unregisterForEvents();
				// Cancel the specified timer task execution.
			    if (timer != null)
			    	timer.cancel(); //Terminate the timer task
				// Re-enable Apply and Cancel controls - GUI feedback
				enableButtons();
			}

		} // end of actionPerformed
	} // end of ApplyButtonListener class

	class CancelButtonListener implements ActionListener {
		LoopbackTestDialogSanbox2 theDialog = null;

		public CancelButtonListener(LoopbackTestDialogSanbox2 theDialog) {
			this.theDialog = theDialog;
		}

		public void actionPerformed(ActionEvent e) {
			// Cancel the specified timer task execution.
		    if (timer != null)
		    	timer.cancel(); //Terminate the timer task
		    unregisterForEvents();
		    if (dialogState == ACTIVE_STATE) {
		    	((Sanbox2Sml) blade).releaseAdmin();
		    	dialogState = INACTIVE_STATE;
		    }
		    enableButtons();
			theDialog.setVisible(false); 

		} // end of actionPerformed
	} // end of CancelButtonListener class
    /**
     * Shows the error popup when the test watch dog timer expires
     */
	class TestTerminatedNotifier implements Runnable {

		public TestTerminatedNotifier() {
		}

		public void run() {
			PopupDialog.showDialog(frame, 3, 
					FabricTreeControl.getResource("LoopbackDialog.error.runOnTest"));

		}
	}

	/**
	 * Handles a received chassis event on the Swing event thread and updates
	 * the dialog status fields.
	 * 
	 */
	class ApplyResponseHandler implements Runnable {
		ChassisEvent evt = null;

		LoopbackTestDialogSanbox2 dialog = null;

		public ApplyResponseHandler(LoopbackTestDialogSanbox2 dialog,
				ChassisEvent evt) {
			this.dialog = dialog;
			this.evt = evt;
		}

		/**
		 * A run goes 238 (admin granted), then one 282 or 283 per port in portList order, then 239
		 * after releaseAdmin. The curPortIndex and testPortCount fields move together, so the next
		 * port is portList[curPortIndex] until the count reaches 0.
		 */
		public void run() {
			switch (evt.getEventType()) {
			// EVENTS TO PROCESS:
			case 238: // admin request completed
				waitingOnRequestAdmin = false;
				if (evt.isSuccessful()) {
					// curPortIndex was reset to 0 by applyLoopbackTest. Testing therefore starts
					// with the first element of portList in Vector order, not the sorted order
					// shown in the dialog.
					FCPort port = (FCPort) portList.elementAt(curPortIndex);
					requestLoopbackTest(port, testType);

				} else {
					//Provide 'no test to be' visual cue. re-enable cancel/apply
					testStatusContent.setText(FabricTreeControl.getResource("LoopbackDialog.testInactive"));
				    unregisterForEvents();				
					PopupDialog.showDialog( frame, 3, 
							FabricTreeControl.getResource("LoopbackDialog.error.adminReqFailed"));
					// clean up
					// Cancel the specified timer task execution.
				    timer.cancel(); //Terminate the timer task
					enableButtons();				
				}
				break;
			// This case runs for both a successful and an unsuccessful release. Either way the run
			// ends, the listeners are dropped, the timer is stopped and the buttons come back.
			case 239: // admin release completed
				if (!evt.isSuccessful()) {
					PopupDialog
							.showDialog(
									frame,
									3, 
									FabricTreeControl.getResource("LoopbackDialog.error.AdminRelFailed"));		
				}
				//Provide 'test ended/complete' visual cue. re-enable cancel/apply
				testStatusContent.setText(FabricTreeControl.getResource("LoopbackDialog.testComplete"));
			    unregisterForEvents();
				waitingOnTestResults = false;
				dialogState = COMPLETED_STATE;
				// Cancel the specified timer task execution.
			    timer.cancel(); //Terminate the timer task
				enableButtons();				
				break;
			// The result is posted to the passed or failed field by its own isTestSuccessful flag.
			// After that, either the next port is requested or admin is released.
			case 282: // loopback port test completed
				testPortCount--;
				++curPortIndex;
				LoopbackPortTestResult result = (LoopbackPortTestResult) evt
						.getValue();
				postResult(result); 
				if (testPortCount == 0) {
					// all completed request admin release
					((Sanbox2Sml) blade).releaseAdmin();
				} else {
					// not done yet
					FCPort port = (FCPort) portList.elementAt(curPortIndex);
					requestLoopbackTest(port, testType);
				}
				break;
			case 283: // loopback port test failed
				// A 283 event that reports success is ignored, so it neither counts down nor
				// advances to the next port.
				if (!evt.isSuccessful()) {
					LoopbackPortTestResult failedResult = (LoopbackPortTestResult) evt
							.getValue();
				
					// A failed request only raises a popup and is never written to the
					// failed-ports field. The known error codes add a specific second line, and
					// any other code gets the generic message.
					if (failedResult != null
							&& failedResult.getErrorCode() == PORT_NOT_IN_DIAG_STATE) {
						PopupDialog
								.showDialog(
										frame,
										3, 
										FabricTreeControl.getResource("LoopbackDialog.error.testNotPerformed")
										+ " "
										+ Integer.toString(failedResult
												.getPortNumber())
										+ "\n"
										+ FabricTreeControl.getResource("LoopbackDialog.error.notInDiagState"));	
					} else if (failedResult != null
							&& failedResult.getErrorCode() == DONOR_PORT_STATE) {
						PopupDialog
								.showDialog(
										frame,
										3, 
										FabricTreeControl.getResource("LoopbackDialog.error.testNotPerformed")
										+ " "
										+ Integer.toString(failedResult
												.getPortNumber())
										+ "\n"
										+ FabricTreeControl.getResource("LoopbackDialog.error.portIsDonor"));		  		
					} else {
						PopupDialog
								.showDialog(
										frame,
										3, 
										FabricTreeControl.getResource("LoopbackDialog.error.testNotPerformed")		
												+ (failedResult != null
														? " " + Integer.toString(failedResult
																.getPortNumber())
														: ""));
					}
					// Mark as Completed - no failure futher up chain
					testPortCount--;
					++curPortIndex;
					if (testPortCount == 0) {
						// all completed request admin release
						((Sanbox2Sml) blade).releaseAdmin();
						// The status is set to complete here as well as in the 239 case, so it
						// shows before the release completes.
						testStatusContent.setText(FabricTreeControl.getResource("LoopbackDialog.testComplete"));
					} else {
						// not done yet
						FCPort port = (FCPort) portList.elementAt(curPortIndex);
						requestLoopbackTest(port, testType);
					}
				} // end of processing failed notification
			}
		} // end of run method
	} // end of ApplyResponseHandler

	
	/**
	 * TestWatchDog runs when the test has not finished within the time set. It
	 * notifies the user, updates the status text field, releases admin and
	 * re-enables the controls so that the test may be re-run if necessary.
	 *
	 */
	static class TestWatchDog extends TimerTask {
		private final LoopbackTestDialogSanbox2 dialog;
		public TestWatchDog(LoopbackTestDialogSanbox2 dialog) {
			this.dialog = dialog;
		}
		/**
		 * This runs on the Timer thread. Only the popup goes through invokeLater; the status text,
		 * flags and buttons are updated directly from here.
		 */
		public void run() {
			SwingUtilities.invokeLater(dialog.new TestTerminatedNotifier());
			dialog.testStatusContent.setText(FabricTreeControl.getResource("LoopbackDialog.runOnTest"));
		    // Events are unregistered before releaseAdmin, so the 239 completion caused by this
		    // release is not handled by the dialog.
		    dialog.unregisterForEvents();
			dialog.waitingOnTestResults = false;
			dialog.dialogState = dialog.TERMINATED_STATE;
			((Sanbox2Sml) dialog.blade).releaseAdmin();
			dialog.enableButtons();
		}
	}

} // end of public class LoopbackTestDialogSanbox2
