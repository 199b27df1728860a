/*
 * Shows a dialog where a user picks a port on a switch chassis, sets frame count, frame size, data
 * pattern and stop-on-error, and runs a loopback test on that port. The constructor builds the
 * panels, so blade, selectedPort and portCount must be set before they are created. Pressing Apply
 * validates the inputs, registers the dialog as a chassis listener and sends the test request; a
 * daemon timer then asks for status about once a second while dialogState stays ACTIVE_STATE.
 * Chassis events arrive through receiveEvent and are handed to the Swing thread, where
 * ApplyResponseHandler updates the result fields, buttons and state. Stop, Cancel and closing the
 * window end the test through the shared state fields and the stored timer.
 */
package com.rennemex.qms.fabric.propertyDialogs;

import com.rennemex.device.fcfabric.FCPort;
import com.rennemex.device.fcfabric.LoopbackPortTestResult;
import com.rennemex.device.fcfabric.SanboxChassis;
import com.rennemex.device.fcfabric.event.ChassisEvent;
import com.rennemex.device.fcfabric.event.ChassisEventAdapter;
import com.rennemex.device.fcfabric.event.ChassisEventListener;
import com.rennemex.device.fcfabric.util.SanboxUtil;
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
import java.util.Timer;
import java.util.TimerTask;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

/**
 * Displays and manages the port loopback test dialog.
 */

public class PortTestDialogSanbox extends QDialog
        implements ChassisEventListener{

    //Components:
    JButton applyButton = new JButton(FabricTreeControl
            .getResource("LoopbackDialog.startTest"));
    /**
     * Shared button fields: createButtonPanel attaches the listeners, and enableButtons and
     * disableButtons switch between the idle setting (Apply and Cancel on, Stop off) and the
     * running setting (Apply off, Stop on).
     */
    JButton stopTestButton = new JButton(FabricTreeControl
            .getResource("LoopbackDialog.stopTest"));
    JButton cancelButton = new JButton(FabricTreeControl
            .getResource("LoopbackDialog.cancelTest"));
            
    //Identification component:
    JLabel chassisNameLabel = new JLabel(FabricTreeControl
            .getResource("LoopbackDialog.chassisNameLabel"));
    /**
     * Filled with the chassis name by createIdPanel and restyled there.
     */
    JLabel chassisNameContent = new JLabel();
    
    //Test Selection controls:
    JLabel selectPortLabel = new JLabel(FabricTreeControl
            .getResource("LoopbackDialog.selectPort"));
    /**
     * Built in createTestSelectionPanel from one of the two choice arrays below; each choice is
     * its own index written as text, so the selected index is passed straight to blade.getPort as
     * the port number.
     */
    JComboBox portCombo;
    /**
     * Chosen only when the chassis reports exactly 8 ports; any other count, including 0 or more
     * than 16, gets the sixteen-entry list.
     */
    String[] eightPortChoices = { "0", "1", "2", "3", "4", "5", "6",
            "7" };
    String[] sixteenPortChoices = { "0", "1", "2", "3", "4", "5", "6",
            "7", "8", "9", "10", "11", "12", "13", "14", "15" };
    JLabel selectTestLabel = new JLabel(FabricTreeControl
            .getResource("LoopbackDialog.selectTest"));
    JRadioButton internalButton = new JRadioButton(FabricTreeControl
            .getResource("LoopbackDialog.internal"));
    JRadioButton externalButton = new JRadioButton(FabricTreeControl
            .getResource("LoopbackDialog.external"));
    JRadioButton onlineButton = new JRadioButton(FabricTreeControl
            .getResource("LoopbackDialog.online"));
    ButtonGroup testButtonGroup = new ButtonGroup();
    
    //Test Result components
    JLabel testStatusLabel = new JLabel(FabricTreeControl
            .getResource("LoopbackDialog.testStatus"));
    /**
     * Read-only result fields written by postTestStatus, applyLoopbackTest and
     * ApplyResponseHandler; applyLoopbackTest clears frames sent and failures before each run.
     */
    JTextField testStatusText = new JTextField();
    JLabel testFailuresLabel = new JLabel(FabricTreeControl
            .getResource("LoopbackDialog.failureCount"));
    JTextField testFailuresText = new JTextField();
    JLabel framesSentLabel = new JLabel(FabricTreeControl
            .getResource("LoopbackDialog.framesSent"));
    JTextField framesSentText = new JTextField();
    
    //Test Parameter controls:
    JLabel frameCountLabel = new JLabel(FabricTreeControl
            .getResource("LoopbackDialog.frameCount"));
    /**
     * Parameter fields are parsed and range-checked by applyLoopbackTest into frameCount,
     * frameSize, pattern and stopOnError; their starting text is set in createTestParametersPanel.
     */
    JTextField frameCountText = new JTextField();
    JLabel frameSizeLabel = new JLabel(FabricTreeControl
            .getResource("LoopbackDialog.frameSize"));
    JTextField frameSizeText = new JTextField();
    JLabel patternLabel = new JLabel(FabricTreeControl
            .getResource("LoopbackDialog.pattern"));
    JTextField patternText = new JTextField();
    JCheckBox stopOnErrorChBox = new JCheckBox(FabricTreeControl
            .getResource("LoopbackDialog.stopOnError"));

    //Diagnostic details:
    JTextArea testDetailsText = new JTextArea(
    		FabricTreeControl
            .getResource("LoopbackDialog.sanbox1.details"));
    /**
     * Its viewport holds testDetailsText; createTestDetailsPanel gives the area 5 rows and 16
     * columns, which sets the size the scroll pane asks for.
     */
    JScrollPane scrollPane = new JScrollPane();
    
    /**
     * Set once in the constructor and used for every command and listener call;
     * requestLoopbackTest, updateTestStatus and the result handler cast it to SanboxUtil, so the
     * chassis passed in must also implement that type or those calls throw ClassCastException.
     */
    protected SanboxChassis blade = null;
    protected ChassisEventAdapter eventAdapter = null;
    /**
     * Owner passed to every PopupDialog message this dialog shows.
     */
    protected JFrame frame = null;
    
    //The panel routines build these panels then add them to the content pane of the Dialog:
    protected JPanel loopbackPanel = null; //container for the following panels
    protected JPanel buttonPanel = null; //Apply, Cancel, and Stop buttons
    protected JPanel idPanel = null; //displays blade ID
    protected JPanel testParametersPanel = null; //Run control parameters: frame count, frame size, pattern, error mode
    protected JPanel resultsPanel = null; //Test results: status, failure count, frames sent    
    protected JPanel testSelectionPanel = null; //Test control selection: port
    protected JPanel testDetailsPanel = null; //diagnostic details 
    
    //Dialog states.
    protected final int INACTIVE_STATE = 1; //No activity in progress; test never run or previous test completed
    protected final int ACTIVE_STATE = 2; //Test has been requested and results are being received from switch
    protected final int TERMINATED_STATE = 3;
    protected final int COMPLETED_STATE = 4; //Test is completed
    protected final int PRE_CONFIG_PORT_STATE = 5;
    protected final int POST_CONFIG_PORT_STATE = 6;
    
    //Various flags for state processing
    protected boolean waitingOnTestResults = false; //indicates test in progress 
    protected boolean waitingOnRequestAdmin = false;
    protected boolean waitingOnPortConfigRequestAdmin1 = false;
    protected boolean waitingOnPortConfigRequestAdmin2 = false;
    protected boolean waitingOnReleaseAdmin = false;
    protected boolean waitingOnPortConfigReleaseAdmin1 = false;
    protected boolean waitingOnPortConfigReleaseAdmin2 = false;
    protected boolean waitingOnPortStateChange = false;
    protected int settingPortStateCount = 0;
    /**
     * Becomes ACTIVE_STATE when applyLoopbackTest succeeds and leaves it through endActiveTest, a
     * failed start in ApplyButtonListener, or a stop or result event in ApplyResponseHandler.
     * TestWatchDog reschedules itself only while it reads ACTIVE_STATE, so any other value ends
     * the polling chain at its next run.
     */
    protected int dialogState = INACTIVE_STATE; //Keeps track of current state of the dialog.

    //house keeping
     Timer timer;
     protected final int TEST_TIME_LIMIT = 1000; //time in millisecond between watchdog expirations while testing
   
    //user settable loopback test parameters
     long frameCount;
     /**
      * Run parameters are written only by applyLoopbackTest after validation and then read by
      * requestLoopbackTest and the result checks; frameCount is a long but limited to 1 through
      * Integer.MAX_VALUE, frameSize to 36 through 2148, and pattern to 0 through 0xFFFFFFFF.
      */
     int frameSize;
     long pattern;
     boolean stopOnError;

     /**
      * Read from the chassis in the constructor before the panels are built, because
      * createTestSelectionPanel picks the port list from it.
      */
     int portCount;
     /**
      * Starts as the port passed to the constructor, which preselects the combo box, and is
      * replaced from the combo selection each time Apply is pressed; stop and result handling use
      * its port number.
      */
     FCPort selectedPort;
     int prevPortState;
     /**
      * Set the first time the switch-unreachable message is shown and never cleared in this class,
      * so that popup appears at most once for the life of this dialog.
      */
     boolean unreachableWarningDisplayed = false;
     
    protected final int PORT_NOT_IN_DIAG_STATE = 0x5f;
    protected final int DONOR_PORT_STATE = 0x63;
    protected final int PORT_TEST_ALREADY_IN_PROGRESS = 0x62;

    
    //Constructor:
    public PortTestDialogSanbox(JFrame frame, boolean modal,
            SanboxChassis blade, FCPort selectedPort) {

        super(frame, modal);
        this.setTitle(FabricTreeControl
                .getResource("LoopbackDialog.title.portDiagnostics")
                + " - " + VendorProperties.getFrameTitle());

        //Initialize a few things:
        this.blade = blade;
        this.frame = frame;
        this.selectedPort = selectedPort;
        // Must come before createLoopbackPanel, which reads portCount when choosing the port list.
        portCount = this.blade.getPortCount();
       
        // The adapter is built with this dialog and the chassis; the dialog also adds itself as a
        // chassis listener separately in registerForEvents.
        eventAdapter = new ChassisEventAdapter(this, this.blade);

        //The following two methods do the bulk of the work. This just brings it all together.
        dialogState = INACTIVE_STATE; //make sure state is inactive on entry
        // Building the loopback panel also fills the idPanel, testParametersPanel, resultsPanel,
        // testDetailsPanel and testSelectionPanel fields.
        loopbackPanel = createLoopbackPanel();
        // Each listener holds this dialog; createButtonPanel attaches them to the shared button
        // fields, so each extra call would add another listener and a press would fire once per
        // listener.
        buttonPanel = createButtonPanel(new ApplyButtonListener(this),
                new CancelButtonListener(this),
                new StopTestButtonListener(this));

        //Assemble the panels:
        getContentPane().setLayout(new GridBagLayout());

        // Single-column layout: the loopback panel fills rows 0 to 6 and the button panel sits in
        // row 7, both stretched across the full width.
        GridBagConstraints gridConstraints = new GridBagConstraints();
        gridConstraints.gridx = 0;
        gridConstraints.gridy = 0;
        gridConstraints.gridwidth = 1;
        gridConstraints.gridheight = 7; //rows taken by the loopback panel; the buttons go below
        gridConstraints.weightx = 2;
        gridConstraints.weighty = 1;
        gridConstraints.anchor = GridBagConstraints.WEST;
        gridConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridConstraints.insets = new Insets(2, 2, 2, 2);
        getContentPane().setLayout(new GridBagLayout());
        getContentPane().add(loopbackPanel, gridConstraints);
        gridConstraints.gridy = 7; //last row in the grid
        gridConstraints.gridwidth = 1;
        gridConstraints.gridheight = 1;
        getContentPane().add(buttonPanel, gridConstraints);

        //Set the default button
        getRootPane().setDefaultButton(applyButton);

        // pack sizes the dialog to its preferred layout so that getWidth and getHeight below hold
        // real values for centering.
        pack();
       
        //Center the dialog on the screen
        validate();
        // Example: on a 1920 by 1080 screen a 600 by 400 dialog gets x = (1920 - 600) / 2 = 660
        // and y = (1080 - 400) / 2 = 340; a dialog larger than the screen gets a negative offset.
        Toolkit oTk = Toolkit.getDefaultToolkit();
        Dimension oDim = oTk.getScreenSize();
        int x = (oDim.width - getWidth()) / 2;
        int y = (oDim.height - getHeight()) / 2;
        this.setLocation(x, y);
    }

    /**
     * Creates and Returns a panel containing : Apply, Cancel, and Stop buttons.
     */
    public JPanel createButtonPanel(ActionListener applyActionListener,
            ActionListener cancelActionListener,
            ActionListener stopActionListener) {

        //Container for apply, stop, cancel.
        JPanel buttonPanel = new JPanel();

        //add callbacks for Apply, Cancel, Stop button actions
        applyButton.addActionListener(applyActionListener);
        cancelButton.addActionListener(cancelActionListener);
        stopTestButton.addActionListener(stopActionListener);
              
        // The panel keeps the default FlowLayout of JPanel, so the buttons line up left to right
        // in the order they are added: Apply, Stop Test, Cancel.
        GridBagConstraints gridConstraints = new GridBagConstraints();
        gridConstraints.gridx = 0;
        gridConstraints.gridy = 0;
        gridConstraints.gridwidth = 1;
        gridConstraints.gridheight = 1;
        gridConstraints.weightx = 2;
        gridConstraints.weighty = 1;
        gridConstraints.anchor = GridBagConstraints.WEST;
        gridConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridConstraints.insets = new Insets(2, 2, 2, 2);
        
        //Add the buttons:
        buttonPanel.add(applyButton, gridConstraints);
        gridConstraints.gridx = 1;
        buttonPanel.add(stopTestButton);
        gridConstraints.gridx = 2;
        buttonPanel.add(cancelButton);

        return buttonPanel;
    }

    /**
     * Builds the white, etched header row: the fixed label sits in column 0 with no extra width,
     * and the chassis name sits in column 1 with weightx 1 so it takes any spare width. The name
     * is read once here and not refreshed later.
     */
    public JPanel createIdPanel(SanboxChassis selectedBlade) {

        GridBagConstraints gridConstraints;

        //the panel to be returned
        JPanel idPanel = new JPanel();
        idPanel.setLayout(new GridBagLayout());

        //Identification label/name pair:
        gridConstraints = new GridBagConstraints();
        gridConstraints.gridx = 0;
        gridConstraints.gridy = 0;
        gridConstraints.gridwidth = 1;
        gridConstraints.gridheight = 1;
        gridConstraints.anchor = GridBagConstraints.WEST;
        gridConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridConstraints.weightx = 0;
        gridConstraints.weighty = 0;
        gridConstraints.insets = new Insets(2, 2, 2, 2);

        //add label/name pairs
        idPanel.add(chassisNameLabel, gridConstraints);
        chassisNameContent.setText(selectedBlade.getChassisName());
        gridConstraints.gridx = 1;
        gridConstraints.gridy = 0;
        gridConstraints.weightx = 1;
        gridConstraints.weighty = 0;

        // Keeps the current font size of the name label but switches it to a plain Dialog face in
        // black.
        int fontSize = chassisNameContent.getFont().getSize();
        Font newFont = new Font("Dialog", Font.PLAIN, fontSize);
        chassisNameContent.setFont(newFont);
        chassisNameContent.setForeground(Color.black);

        idPanel.add(chassisNameContent, gridConstraints);
        idPanel.setBorder(BorderFactory.createEtchedBorder());
        idPanel.setBackground(Color.white);

        return idPanel;
    }

    /**
     * Creates and Returns a Loopback dialog panel for port loopback
     * tests. A Sanbox blade has 5 categories displayed in the dialog:
     * (1) blade identification. (2) test result status. (3) test parameters.
     * (4) test port selection.
     * (5) test details.
     */
    protected JPanel createLoopbackPanel() {

        // The child panels are created first because the grid below places them: row 0 holds the
        // ID panel across both columns; row 1 has details on the left and port selection on the
        // right; row 2 has results on the left and parameters on the right.
        GridBagConstraints gridConstraints;

        //The panel to be returned:
        JPanel loopbackPanel = new JPanel();
        loopbackPanel.setLayout(new GridBagLayout());

        //create Identification panel:
        idPanel = createIdPanel(blade);

        //create Test panel:
        testParametersPanel = createTestParametersPanel();
        resultsPanel = createResultsPanel();
        testDetailsPanel = createTestDetailsPanel();
        testSelectionPanel = createTestSelectionPanel();
        
        //Add idPanel to the loopbackPanel:
        gridConstraints = new GridBagConstraints();
        gridConstraints.gridx = 0;
        gridConstraints.gridy = 0;
        gridConstraints.gridwidth = 2;
        gridConstraints.gridheight = 1;
        gridConstraints.anchor = GridBagConstraints.CENTER;
        gridConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridConstraints.weightx = 2;
        gridConstraints.weighty = 1;
        gridConstraints.insets = new Insets(2, 2, 2, 2);
        loopbackPanel.add(idPanel, gridConstraints);

        //Add Test Details, Result, Selection and Parameter Panels        
        gridConstraints.gridx = 0;
        gridConstraints.gridy = 1;
        gridConstraints.gridwidth = 1;
        gridConstraints.anchor = GridBagConstraints.WEST;
        gridConstraints.fill = GridBagConstraints.BOTH;
        loopbackPanel.add(testDetailsPanel, gridConstraints);
        gridConstraints.gridx = 0;
        gridConstraints.gridy = 2;
        loopbackPanel.add(resultsPanel, gridConstraints);
        gridConstraints.gridx = 1;
        gridConstraints.gridy = 1;
        loopbackPanel.add(testSelectionPanel, gridConstraints);
        gridConstraints.gridx = 1;
        gridConstraints.gridy = 2;
        loopbackPanel.add(testParametersPanel, gridConstraints);

        return loopbackPanel;
    }
    
    /**
     * Creates and places the Test Selection control (port).
     */
    protected JPanel createTestSelectionPanel(){
    	JPanel panel = new JPanel();
    	GridBagConstraints gridConstraints;
    	panel.setLayout(new GridBagLayout());
    	
        //add controls to test selection panel
        if (portCount == 8) {
            portCombo = new JComboBox(eightPortChoices);
        } else {
            portCombo = new JComboBox(sixteenPortChoices);
        }       
        // Preselects the port the dialog was opened for; because the index equals the port number,
        // a number outside the list (8 or more on an eight-port chassis, 16 or more otherwise)
        // makes JComboBox throw IllegalArgumentException here.
        portCombo.setSelectedIndex(selectedPort.getPortNumber());
        
        gridConstraints = new GridBagConstraints();
        gridConstraints.gridx = 0;
        gridConstraints.gridy = 0;
        gridConstraints.gridwidth = 1;
        gridConstraints.gridheight = 1;
        gridConstraints.anchor = GridBagConstraints.WEST;
        gridConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridConstraints.weightx = 2;
        gridConstraints.weighty = 1;
        gridConstraints.insets = new Insets(4, 20, 4, 2);
        panel.add(selectPortLabel, gridConstraints);
        
        gridConstraints.gridx = 1; 
        gridConstraints.gridwidth = 1;
        // A 20 pixel left inset on the label and a 20 pixel right inset on the combo pad the pair
        // inside the titled border.
        gridConstraints.insets = new Insets(4, 0, 2, 20);
        panel.add(portCombo, gridConstraints);
        
        panel.setBorder(BorderFactory
                .createTitledBorder(FabricTreeControl
                        .getResource("LoopbackDialog.testSelection")));
        return panel;
    }
    
    /**
     * Creates and places the Test Details control (diagnostics)
     */
    protected JPanel createTestDetailsPanel(){
    	JPanel panel = new JPanel();
    	GridBagConstraints gridConstraints = new GridBagConstraints();
    	panel.setLayout(new GridBagLayout());
    	
    	gridConstraints.gridx = 0;
        gridConstraints.gridy = 0;
        gridConstraints.gridwidth = 1;
        gridConstraints.gridheight = 1;
        gridConstraints.anchor = GridBagConstraints.CENTER;
        gridConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridConstraints.weightx = 2;
        gridConstraints.weighty = 1;
        gridConstraints.insets = new Insets(4, 4, 4, 4);
        // The text area goes into the viewport of the scroll pane, so the five-row area scrolls
        // when the details text is longer.
        panel.add(scrollPane, gridConstraints);   
        scrollPane.getViewport().add(testDetailsText,gridConstraints);

        testDetailsText.setRows(5);
        testDetailsText.setColumns(16);
        testDetailsText.setEditable(false);
        testDetailsText.setBackground(Color.gray);
        testDetailsText.setForeground(Color.white);
        Font newF = testDetailsText.getFont();
        // One point smaller than the default font of the area; for example, 12 becomes 11.
        Font newTextFont = new Font("Dialog", Font.PLAIN, newF.getSize()-1);
        testDetailsText.setFont(newTextFont);
        // With the caret at 0 the view stays at the start of the details text.
        testDetailsText.setCaretPosition(0);

    	
        panel.setBorder(BorderFactory.createTitledBorder(FabricTreeControl
                        .getResource("LoopbackDialog.testDetails")));
        return panel;
    }
    
    /**
     * Creates and places test parameter text fields and check box.
     */
    protected JPanel createTestParametersPanel(){

    	JPanel panel = new JPanel();
    	GridBagConstraints gridConstraints;
    	panel.setLayout(new GridBagLayout());
    	
    	//Create and place the controls, using grid constraints to position:
    	gridConstraints = new GridBagConstraints();
    	gridConstraints.gridx = 0;
    	gridConstraints.gridy = 0;
    	gridConstraints.gridwidth = 1;
    	gridConstraints.gridheight = 1;
    	gridConstraints.anchor = GridBagConstraints.CENTER;
    	gridConstraints.fill = GridBagConstraints.HORIZONTAL;
    	gridConstraints.weightx = 2;
    	gridConstraints.weighty = 1;
    	// Each row puts a label in column 0 with a 20 pixel left inset and its field in column 1
    	// with a 20 pixel right inset; rows 0 to 2 hold frame count, frame size and pattern.
    	gridConstraints.insets = new Insets(4, 20, 4, 2);   	
    	panel.add(frameCountLabel, gridConstraints);

    	gridConstraints.gridx = 1;
    	gridConstraints.insets = new Insets(4, 0, 2, 20);
    	frameCountText.setColumns(8);
    	// The defaults 100, 2048 and f5f5f5f5 all pass the range checks in applyLoopbackTest, so
    	// Apply works without edits.
    	frameCountText.setText("100");
    	panel.add(frameCountText, gridConstraints);

    	gridConstraints.gridx = 0;
    	gridConstraints.gridy = 1;
    	gridConstraints.insets = new Insets(4, 20, 4, 2);
    	panel.add(frameSizeLabel, gridConstraints);

    	gridConstraints.gridx = 1;
    	gridConstraints.insets = new Insets(4, 0, 2, 20);
    	frameSizeText.setColumns(8);
    	frameSizeText.setText("2048");
    	panel.add(frameSizeText, gridConstraints);

        gridConstraints.gridx = 0;
        gridConstraints.gridy = 2;
        gridConstraints.insets = new Insets(4, 20, 4, 2);
        panel.add(patternLabel, gridConstraints);

        gridConstraints.gridx = 1;
        gridConstraints.insets = new Insets(4, 0, 2, 20);
        patternText.setColumns(8);
        patternText.setText("f5f5f5f5");
        panel.add(patternText, gridConstraints);

        gridConstraints.gridx = 0;
        gridConstraints.gridy = 3;
        gridConstraints.gridwidth = 2;
        gridConstraints.insets = new Insets(4, 20, 4, 2);
        stopOnErrorChBox.setSelected(false);
        // The check box spans both columns in row 3 and takes the foreground colour of the pattern
        // label so it matches the labels.
        Color stopOnErrorColour = patternLabel.getForeground();
        stopOnErrorChBox.setForeground(stopOnErrorColour);
        panel.add(stopOnErrorChBox, gridConstraints);

    	panel.setBorder(BorderFactory
                .createTitledBorder(FabricTreeControl
                        .getResource("LoopbackDialog.testParameters")));
        return panel;
    }
    
    /**
     * Creates and places text controls for the test status, failures and frames sent.
     */
    protected JPanel createResultsPanel(){
    	GridBagConstraints gridConstraints;
    	JPanel panel = new JPanel();
    	panel.setLayout(new GridBagLayout());
 
    	//Create and place the controls, using grid constraints to position:
    	gridConstraints = new GridBagConstraints();
    	gridConstraints.gridx = 0;
    	gridConstraints.gridy = 0;
    	gridConstraints.gridwidth = 1;
    	gridConstraints.gridheight = 1;
    	gridConstraints.anchor = GridBagConstraints.WEST;
    	gridConstraints.fill = GridBagConstraints.HORIZONTAL;
    	gridConstraints.weightx = 2;
    	gridConstraints.weighty = 1;
    	// Three read-only label and value rows: status in row 0, frames sent in row 1, failure
    	// count in row 2; the status starts with the inactive text until a run begins.
    	gridConstraints.insets = new Insets(2, 20, 4, 2);
    	panel.add(testStatusLabel, gridConstraints);

    	gridConstraints.gridx = 1;
    	testStatusText.setText(FabricTreeControl.getResource("LoopbackDialog.testInactive"));
    	gridConstraints.insets = new Insets(4, 0, 2, 20);
    	testStatusText.setColumns(8);
    	testStatusText.setEditable(false);
    	panel.add(testStatusText, gridConstraints); 

    	gridConstraints.gridx = 0;
    	gridConstraints.gridy = 1;
    	gridConstraints.gridwidth = 1;
    	gridConstraints.gridheight = 1;
    	gridConstraints.anchor = GridBagConstraints.WEST;
    	gridConstraints.fill = GridBagConstraints.HORIZONTAL;
    	gridConstraints.weightx = 2;
    	gridConstraints.weighty = 1;
    	gridConstraints.insets = new Insets(4, 20, 4, 2);
    	panel.add(framesSentLabel, gridConstraints);

    	gridConstraints.gridx = 1;
    	gridConstraints.insets = new Insets(4, 0, 2, 20);
    	framesSentText.setColumns(8);
    	framesSentText.setEditable(false);
    	panel.add(framesSentText, gridConstraints);

    	gridConstraints.gridx = 0;
    	gridConstraints.gridy = 2;
    	gridConstraints.gridwidth = 1;
    	gridConstraints.gridheight = 1;
    	gridConstraints.anchor = GridBagConstraints.WEST;
    	gridConstraints.fill = GridBagConstraints.HORIZONTAL;
    	gridConstraints.weightx = 2;
    	gridConstraints.weighty = 1;
    	gridConstraints.insets = new Insets(4, 20, 4, 2);
    	panel.add(testFailuresLabel, gridConstraints);

    	gridConstraints.gridx = 1;
    	gridConstraints.insets = new Insets(4, 0, 2, 20);
    	testFailuresText.setColumns(8);
    	panel.add(testFailuresText, gridConstraints);
    	 
    	testStatusText.setEditable(false);
        framesSentText.setEditable(false);
        testFailuresText.setEditable(false);

    	panel.setBorder(BorderFactory
                .createTitledBorder(FabricTreeControl
                        .getResource("LoopbackDialog.testResults")));
        return panel;
    }

    /**
     *  Enable or disable this dialog.
     */
    public void setEnabled(boolean val) {
        // Only the dialog itself is enabled or disabled here; the buttons keep the states set by
        // enableButtons and disableButtons.
        super.setEnabled(val);
    }

    /**
     * Event listener for chassis events.
     * Response handling done by Swing thread via invokeLater.
     *
     * @param evt ChassisEvent
     */
    public void receiveEvent(ChassisEvent evt) {
        // Events may arrive on a thread other than the Swing event thread; invokeLater queues one
        // handler per event, so all component updates in ApplyResponseHandler run on that thread
        // in the order the events came in.
        SwingUtilities.invokeLater(new ApplyResponseHandler(this, evt));
    }

    /**
     * Handles window events.
     * This is used to unregister the dialog from the chassis when it is closed.
     *
     * @param evt the window event
     */
    protected void processWindowEvent(WindowEvent evt) {
        // Only the closing event is handled: it stops any active test and its watchdog, detaches
        // the dialog from the chassis, and hides the window without disposing it.
        if (evt.getID() == WindowEvent.WINDOW_CLOSING) {
            endActiveTest();
            blade.removeChassisEventListener(this);
            setVisible(false);
        }
    }

    /**
     * Disable the Apply button and enable Stop Test.
     */
    public void disableButtons() {
        // Cancel keeps its current state, so after enableButtons it stays usable during a run.
        applyButton.setEnabled(false);
        stopTestButton.setEnabled(true);
    }

    /**
     * Enable all buttons except Stop Test.
     */
    public void enableButtons() {
        applyButton.setEnabled(true);
        cancelButton.setEnabled(true);
        stopTestButton.setEnabled(false);
    }
    
    /**
     * Enable or disable all of the controls in TestParametersPanel.
     */
    protected void enableTestParametersPanel(boolean state){
    	// Applies the same flag to all seven parameter labels, fields and the check box.
    	frameCountLabel.setEnabled(state);
    	frameCountText.setEnabled(state);
    	frameSizeLabel.setEnabled(state);
    	frameSizeText.setEnabled(state);
    	patternLabel.setEnabled(state);
    	patternText.setEnabled(state);
    	stopOnErrorChBox.setEnabled(state);
    }

    /**
     * Displays appropriate test status based on results from the switch.
     */
    protected void postTestStatus(LoopbackPortTestResult result) {
    	
    	// The frames sent and failure counts are shown as reported, including in the middle of a
    	// run.
    	framesSentText.setText(Long.toString(result.getFrameCount()));
    	testFailuresText.setText(Long.toString(result.getFailureCount()));
    	
    	//Check to see if test is still running:
    	String resultName = result.getTestStatus();
        // A final Passed or Failed is shown only once the reported count reaches the requested
        // frameCount; before that those two words display as running, while any other status is
        // shown as is. Example with frameCount 100: 40 frames and Passed shows running, 100 frames
        // and Passed shows Passed, and 40 frames with another status shows that status.
        if (result.getFrameCount() >= frameCount ||
        		(!resultName.equals("Passed") && !resultName.equals("Failed"))) {
        	testStatusText.setText(result.getTestStatus());

        }
        else{
        	testStatusText.setText(FabricTreeControl.getResource("LoopbackDialog.running"));
        }
    	
    }

    //Send test request to the switch and start the watchdog.
    //Responses from the switch are handled by ApplyResponseHandler.
    protected void requestLoopbackTest() {

    	// Two requests go out in order: a loopback command for the port with code 5, then the
    	// online test with the validated parameters.
    	blade.applyLoopbackTest(selectedPort.getPortNumber(), 5);
    	((SanboxUtil)blade).applyOnlineLoopbackTest(selectedPort.getPortNumber(), frameCount, frameSize,
                pattern, stopOnError);
        // A daemon timer does not keep the JVM alive; the first status poll fires after
        // TEST_TIME_LIMIT, 1000 ms, and TestWatchDog then reschedules itself.
        timer = new Timer(true);
        timer.schedule(new TestWatchDog(this), TEST_TIME_LIMIT);
    }
    
    protected void stopTest() {
    	// Sends the same loopback command as at start but with code 4; dialogState is left for
    	// endActiveTest or the stop response handler to change.
    	blade.applyLoopbackTest(selectedPort.getPortNumber(), 4);
    }

    /**
     * Called by the watchdog and the Stop button; the handler reads the per-port results from
     * getLoopbackTestResults when a result event arrives.
     */
    protected void updateTestStatus(){
    	((SanboxUtil)blade).updateLoopbackTestStatus();
    }

    /**
     * Called from applyLoopbackTest just before the request is sent, so the dialog is listening
     * before any reply is handled.
     */
    protected void registerForEvents() {
        blade.addChassisEventListener(this);
    }

    /**
     * Called from Cancel and from a failed start; the unreachable-switch path removes the listener
     * directly.
     */
    protected void unregisterForEvents() {
        blade.removeChassisEventListener(this);
    }

    // Stops a running test and its watchdog, and returns the dialog to the inactive state.
    private void endActiveTest() {
        // A stop command is sent only if a run is active, and the state is set to inactive first
        // so that a watchdog run reading it stops rescheduling. The resets below run in every
        // case, so calling this while idle only clears the flags and cancels the timer.
        if (dialogState == ACTIVE_STATE) {
            dialogState = INACTIVE_STATE;
            stopTest();
        }
        dialogState = INACTIVE_STATE;
        waitingOnTestResults = false;
        // timer stays null until the first run starts; cancelling a Timer that is already
        // cancelled has no further effect.
        if (timer != null) {
            timer.cancel();
        }
    }
    
    //Checks for valid inputs in the parameter text inputs, then starts the test.
    protected int applyLoopbackTest() {
    	 		
    	// The combo index is taken as the port number, so the test runs on the chosen port rather
    	// than the one the dialog was opened with.
    	int selectedIndex = portCombo.getSelectedIndex();
    	selectedPort = blade.getPort(selectedIndex);
    	// Status goes back to inactive and the old counts are cleared before validation, so
    	// rejected input leaves the result fields empty.
    	testStatusText.setText(FabricTreeControl.getResource("LoopbackDialog.testInactive"));
	
    	//Clear these from the dialog:
        framesSentText.setText("");
        testFailuresText.setText("");
	
    	// For a port whose GBIC type is 7 the user is asked first, and answering no returns -1
    	// without a test.
    	if (selectedPort.getGbicType() == 7) {
    		if (!PopupDialog.showDialog(frame, 1,
    				FabricTreeControl.getResource("LoopbackDialog.ask.deviceRequired"))) {
    			return -1;
    		}
    		if (selectedPort.getGbicType() == 7) {
    			PopupDialog.showDialog(frame, 3,
    					FabricTreeControl.getResource("LoopbackDialog.error.emptyPort"));
    			return -1;
    		}
    	}

    	//validate all input arguments
        try {
            // Example: 100 passes; 0, -5 and 2147483648 fail the range check; text such as 12a, or
            // an empty field, throws NumberFormatException and is caught below with the same
            // message. Every failure returns -1 with nothing sent.
            frameCount = Long.parseLong(frameCountText.getText());
            if ((frameCount < 1) || (frameCount > ((long)Integer.MAX_VALUE))) {
                PopupDialog.showDialog(frame, 3,
                        FabricTreeControl
                                .getResource("LoopbackDialog.error.invalidFrameCount"));
                return -1;
            }
        } catch (Exception ex) {
            PopupDialog.showDialog(frame, 3,
                    FabricTreeControl
                            .getResource("LoopbackDialog.error.invalidFrameCount"));
            return -1;
        }

        try {
            frameSize = Integer.parseInt(frameSizeText.getText());
            // The range is inclusive: 36 and 2148 pass, while 35 and 2149 fail.
            if ((frameSize < 36) || (frameSize > 2148)) {
                PopupDialog.showDialog(frame, 3,
                        FabricTreeControl
                                .getResource("LoopbackDialog.error.invalidFrameSize"));
                return -1;
            }
        } catch (Exception ex) {
            PopupDialog.showDialog(frame, 3,
                    FabricTreeControl
                            .getResource("LoopbackDialog.error.invalidFrameSize"));
            return -1;
        }

        try {
            // The text is trimmed and lowercased, then a leading 0x is removed when something
            // follows it. Example: 0xFFFFFFFF becomes ffffffff and parses to 4294967295, the
            // largest allowed; 100000000 parses to 4294967296 and fails; 0x on its own stays as is
            // and fails parsing.
            String patternStr = patternText.getText().trim().toLowerCase();
            if (patternStr.startsWith("0x") && patternStr.length() > 2) {
                patternStr = patternStr.substring(2);
            }
            pattern = Long.parseLong(patternStr, 16);
            // The cast comes before the multiply, so the bound is computed in long as 2147483647 *
            // 2 + 1 = 4294967295 without int overflow; a leading minus sign parses to a negative
            // value and fails the first test.
            if ((pattern < 0) || (pattern > (long) Integer.MAX_VALUE * 2 +1)) {
                PopupDialog.showDialog(frame, 3,
                        FabricTreeControl
                                .getResource("LoopbackDialog.error.invalidPattern"));
                return -1;
            }
        } catch (Exception ex) {
            PopupDialog.showDialog(frame, 3,
                    FabricTreeControl
                            .getResource("LoopbackDialog.error.invalidPattern"));
            return -1;
        }
        stopOnError = stopOnErrorChBox.isSelected();

        //Mark these pending so context can be returned to user:
        waitingOnTestResults = true;
       
        // The state becomes active before the request goes out, so any reply handled afterwards
        // sees ACTIVE_STATE and the watchdog keeps polling.
        testStatusText.setText(FabricTreeControl.getResource("LoopbackDialog.running"));
        dialogState = ACTIVE_STATE;

        registerForEvents();
        requestLoopbackTest();

        // 1 means the test was requested; ApplyButtonListener treats any other value as a failed
        // start.
        return 1;
    }

    /**
     * Performs the necessary action prior to executing the test.
     */ 
    class ApplyButtonListener implements ActionListener{
    	PortTestDialogSanbox theDialog = null;
        public ApplyButtonListener(PortTestDialogSanbox theDialog) {
    	this.theDialog = theDialog;
        }
        public void actionPerformed(ActionEvent e) {
        	// On success Apply is disabled and Stop enabled; on failed validation the dialog
        	// returns to inactive, drops its chassis listener and restores the idle buttons.
        	if (theDialog.applyLoopbackTest() == 1) { //if no error
        		if (waitingOnTestResults){
        			disableButtons();
        		}
        	}
        	else{ //test failed to start
        		dialogState = INACTIVE_STATE;
        		unregisterForEvents();
        		enableButtons();
        	}
        }
    }

    /**
     * Ends any run, detaches from the chassis and hides the dialog, the same cleanup as closing
     * the window; the buttons are reset so the dialog is idle if shown again.
     */
    class CancelButtonListener implements ActionListener{
    	PortTestDialogSanbox theDialog = null;
        public CancelButtonListener(PortTestDialogSanbox theDialog) {
    	this.theDialog = theDialog;
        }
        public void actionPerformed(ActionEvent e) {
            //We processed the cancel action
            endActiveTest();
            unregisterForEvents();
            enableButtons();
            theDialog.setVisible(false);
        }
    }
    
    class StopTestButtonListener implements ActionListener{
    	PortTestDialogSanbox theDialog = null;
    	public StopTestButtonListener(PortTestDialogSanbox theDialog){
    		this.theDialog = theDialog;
    	}
    	/**
    	 * Sends the stop command, asks for a status refresh and restores the idle buttons at once;
    	 * dialogState and the watchdog change only when the stop response arrives in
    	 * ApplyResponseHandler.
    	 */
    	public void actionPerformed(ActionEvent e){
    		stopTest();
    		updateTestStatus();
    		enableButtons();
    	}
    }

    /**
     * Performs the necessary action upon receipt of a chassis event
     * generated in response to a system event or a response from the fibre channel switch.
     */
    class ApplyResponseHandler implements Runnable {
        /**
         * Holds one event; receiveEvent creates a new handler for each event, and each handler
         * runs once on the Swing thread.
         */
        ChassisEvent evt = null;
        PortTestDialogSanbox dialog = null;
        
        public ApplyResponseHandler(PortTestDialogSanbox thisDialog, ChassisEvent evt) {
        	this.dialog = thisDialog;
        	this.evt = evt;
        }

        public void run() {
        	String details[];
        	LoopbackPortTestResult result;
        	
            // Only four event types are handled; any other type passes through the switch and
            // changes nothing.
            switch (evt.getEventType()) {

            //(Switch response to START TEST request.)
            case 285:
                // A rejected start cancels the watchdog, shows an error, marks the status as never
                // run and restores the idle buttons.
                if(!evt.isSuccessful()) {
                	if(timer != null){
                		timer.cancel();
                	}
                	PopupDialog.showDialog(frame, 3, FabricTreeControl
                            .getResource("LoopbackDialog.error.startTest"));
                	testStatusText.setText(FabricTreeControl.getResource
                			("LoopbackDialog.neverRun"));
                	enableButtons();
                	return;
                }
                break;
            //(Switch response to STOP TEST request.)
            case 286:
            	if(timer != null){
            		timer.cancel(); //turn off watchdog if running
            	}
            	// The buttons are restored before the success check, so they come back even when
            	// the stop request failed; only a successful stop marks the dialog completed,
            	// which also ends watchdog rescheduling.
            	enableButtons(); //turn buttons back on
            	if(!evt.isSuccessful()) {
            		PopupDialog.showDialog(frame, 3, FabricTreeControl
            				.getResource("LoopbackDialog.error.stopTest"));
            		return;
            	}
            	dialogState = COMPLETED_STATE;
            	break;
            	
            //(Switch response to the RESET TEST request.)
            case 287:
				// A failed reset shows an error; a successful one changes nothing here.
				if (!evt.isSuccessful()) {
					PopupDialog.showDialog(frame, 3,
							FabricTreeControl
									.getResource("LoopbackDialog.error.resetTest"));
					return;
				}
				break; 

            //(Switch response to TEST RESULT request)
            case 288:
                if(!evt.isSuccessful()) {
                	// With overall status 3 the run is closed on the dialog side: the status shows
                	// Unknown if the run was active, the watchdog is cancelled, the listener
                	// removed, the state set to completed and the buttons restored. Any other
                	// failed result only shows an error and leaves the run and the watchdog going.
                	if(blade.getOverallStatus() == 3){ //switch unreachable
                		if (dialogState == ACTIVE_STATE ){
                			testStatusText.setText("Unknown");
                		}
                		if(timer !=null){
                			timer.cancel();
                		}
                		blade.removeChassisEventListener(dialog);
                		if(!unreachableWarningDisplayed){
                			unreachableWarningDisplayed = true;
                			PopupDialog.showDialog(frame, 3, FabricTreeControl
                					.getResource("LoopbackDialog.error.switchUnreachable"));
                		}
                		waitingOnTestResults = false;
                		dialogState = COMPLETED_STATE;
                		enableButtons();
                	}
                	else{
                		PopupDialog.showDialog(frame, 3, FabricTreeControl
                				.getResource("LoopbackDialog.error.testResults"));
                	}
                	return;
                }
                else{
                 // Results are indexed by port number, so the array must hold an entry for the
                 // selected port.
                 result = ((SanboxUtil)blade).getLoopbackTestResults()[selectedPort.getPortNumber()];              
                details = null;
                //posts results
                postTestStatus(result);
                // Completion is declared when the reported count reaches frameCount, or when stop on
                // error is set and a failure has been reported. Until then the watchdog keeps
                // polling and the buttons stay as set at start.
                if(result.getFrameCount() >= frameCount
                		|| (stopOnError && result.getFailureCount() > 0)){
                	if(timer != null){
                		timer.cancel();
                	}
                	// The final status overwrites what postTestStatus showed, so a stop-on-error
                	// finish shows the reported status even below frameCount. Example: with
                	// frameCount 100 and stopOnError set, 10 frames and 1 failure completes here.
                	testStatusText.setText(result.getTestStatus());
                	dialogState = COMPLETED_STATE;
                    enableButtons();
                }
                }
                break;
            }
        }
    }
    
    /**
     * Update test status at regular intervals while test is in progress.
     */
    static class TestWatchDog extends TimerTask {
     /**
      * The task is static, so it reaches the dialog it polls only through this field.
      */
     private final PortTestDialogSanbox sanbox;
	  public TestWatchDog(PortTestDialogSanbox sanbox) {
	  this.sanbox = sanbox;
	  }
	  /**
	   * Each run polls once and then, while the dialog is still active, stores a new daemon Timer
	   * in the dialog and schedules the next run TEST_TIME_LIMIT later. This method runs on the
	   * timer thread, not the Swing thread.
	   */
	  public void run() {
		  sanbox.updateTestStatus();
		  if(sanbox.dialogState == sanbox.ACTIVE_STATE){
			  sanbox.timer = new Timer(true);
			  sanbox.timer.schedule(new TestWatchDog(sanbox), sanbox.TEST_TIME_LIMIT);
		  }
	  }
  }
    

}
//////////////////END MAIN CLASS//////////////////////////////////
