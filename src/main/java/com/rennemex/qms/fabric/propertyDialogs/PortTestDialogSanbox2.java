/*
 * Swing dialog that runs a loopback test on one chassis port and shows the result, driven by
 * asynchronous chassis events. The Start button checks the input, moves the port to admin state 3
 * if needed, registers the dialog as a chassis listener and requests admin. receiveEvent hands
 * every event to the event-dispatch thread, where ApplyResponseHandler advances the test according
 * to testType. Internal and external tests are single requests guarded by a ten-second watchdog,
 * and they end by restoring the port's earlier admin state. The online test is polled once a
 * second until a completion, stop or failure event arrives. The waiting flags, dialogState, timer
 * and prevPortState are shared by the button listeners, the timer tasks and the event handler, so
 * the order of admin requests and their replies matters.
 */
package com.rennemex.qms.fabric.propertyDialogs;

import com.rennemex.device.fcfabric.FCPort;
import com.rennemex.device.fcfabric.LoopbackPortTestResult;
import com.rennemex.device.fcfabric.PortStates;
import com.rennemex.device.fcfabric.Sanbox2;
import com.rennemex.device.fcfabric.SanboxChassis;
import com.rennemex.device.fcfabric.event.ChassisEvent;
import com.rennemex.device.fcfabric.event.ChassisEventAdapter;
import com.rennemex.device.fcfabric.event.ChassisEventListener;
import com.rennemex.device.fcfabric.util.Sanbox2Sml;
import com.rennemex.qms.fabric.FabricTreeControl;
import com.rennemex.qms.fabric.PopupDialog;
import com.rennemex.ui.QDialog;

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

public class PortTestDialogSanbox2 extends QDialog implements ChassisEventListener
{
  /**
   * Start is made the root pane's default button in the constructor, so Enter starts a test. Stop
   * is disabled in createButtonPanel, and only disableButtons turns it on, for an online test.
   */
  JButton applyButton = new JButton(FabricTreeControl.getResource("LoopbackDialog.startTest"));
  JButton stopTestButton = new JButton(FabricTreeControl.getResource("LoopbackDialog.stopTest"));
  JButton cancelButton = new JButton(FabricTreeControl.getResource("LoopbackDialog.cancelTest"));


  // identification labels
  JLabel        chassisNameLabel    = new JLabel(FabricTreeControl.getResource("LoopbackDialog.chassisNameLabel"));
  JLabel        chassisNameContent  = new JLabel();

  JLabel selectPortLabel = new JLabel(FabricTreeControl.getResource("LoopbackDialog.selectPort"));
  /**
   * Built in createTestSelectionPanel. Its selected index is used directly as the port number in
   * applyLoopbackTest, so entry i must be port i.
   */
  JComboBox portCombo;

  /**
   * The eight-entry list is used only when the chassis reports exactly 8 ports. Any other count
   * gets the sixteen-entry list.
   */
  String[] eightPortChoices = {"0", "1", "2", "3","4", "5", "6", "7" };
  String[] sixteenPortChoices = {"0", "1", "2", "3","4", "5", "6", "7", "8", "9","10", "11", "12", "13","14", "15" };

  
  // test selection
  JLabel selectTestLabel = new JLabel(FabricTreeControl.getResource("LoopbackDialog.selectTest"));

  /**
   * applyLoopbackTest maps these buttons to testType 1, 2 and 3. TestButtonListener uses them to
   * switch the details text and to enable or disable the parameter fields.
   */
  JRadioButton internalButton = new JRadioButton(FabricTreeControl.getResource("LoopbackDialog.internal"));
  JRadioButton externalButton = new JRadioButton(FabricTreeControl.getResource("LoopbackDialog.external"));
  JRadioButton onlineButton   = new JRadioButton(FabricTreeControl.getResource("LoopbackDialog.online"));
  ButtonGroup testButtonGroup = new ButtonGroup();

  // test results
  JLabel testStatusLabel       = new JLabel(FabricTreeControl.getResource("LoopbackDialog.testStatus"));
  JTextField testStatusText    = new JTextField();
  JLabel testFailuresLabel     = new JLabel(FabricTreeControl.getResource("LoopbackDialog.failureCount"));
  JTextField testFailuresText  = new JTextField();
  JLabel framesSentLabel       = new JLabel(FabricTreeControl.getResource("LoopbackDialog.framesSent"));
  JTextField framesSentText    = new JTextField();

  //test parameters
  JLabel frameCountLabel = new JLabel(FabricTreeControl.getResource("LoopbackDialog.frameCount"));
  JTextField frameCountText = new JTextField();
  JLabel frameSizeLabel = new JLabel(FabricTreeControl.getResource("LoopbackDialog.frameSize"));
  JTextField frameSizeText  = new JTextField();
  JTextField patternText     = new JTextField();
  JCheckBox stopOnErrorChBox  = new JCheckBox(FabricTreeControl.getResource("LoopbackDialog.stopOnError"));
  JLabel    selectPatternLabel   = new JLabel(FabricTreeControl.getResource("LoopbackDialog.selectPattern"));
  JRadioButton defaultPatternButton =
    new JRadioButton(FabricTreeControl.getResource("LoopbackDialog.defaultPattern"));
  JRadioButton userDefinedPatternButton =
    new JRadioButton(FabricTreeControl.getResource("LoopbackDialog.userDefinedPattern"));

  ButtonGroup patternButtonGroup = new ButtonGroup();

  // test details
  JTextArea testDetailsText = new JTextArea(FabricTreeControl.getResource("LoopbackDialog.internal.details"));
  JScrollPane scrollPane = new JScrollPane();

  /**
   * The chassis under test. Admin, configuration and online-test calls cast it to Sanbox2 or
   * Sanbox2Sml, so it must be an instance of both, or those casts throw ClassCastException.
   */
  protected SanboxChassis blade = null;
  /**
   * Created in the constructor for this dialog and chassis. The Cancel handler sets it back to
   * null.
   */
  protected ChassisEventAdapter eventAdapter = null;
  protected javax.swing.JFrame frame = null;
  protected JPanel loopbackPanel = null;
  protected JPanel buttonPanel = null;
  protected JPanel idPanel = null;
  protected JPanel testParametersPanel = null;
  protected JPanel resultsPanel = null;
  protected JPanel testSelectionPanel = null;
  protected JPanel testDetailsPanel = null;

  /**
   * Values for dialogState. ACTIVE keeps the online poll timer rescheduling. PRE_CONFIG_PORT_STATE
   * marks a test whose port was moved to admin state 3, which tells Cancel to restore the port.
   * COMPLETED and TERMINATED mark a finished or stopped test.
   */
  protected final int INACTIVE_STATE = 1;
  protected final int ACTIVE_STATE = 2;
  protected final int TERMINATED_STATE = 3;
  protected final int COMPLETED_STATE = 4;
  protected final int PRE_CONFIG_PORT_STATE = 5;
  protected final int POST_CONFIG_PORT_STATE = 6;

  /**
   * Each flag is set before a request is sent and cleared by the event handler when the matching
   * reply arrives. In processLoopbackTestEvent the admin flags decide which pending request an
   * admin reply answers. ApplyButtonListener checks three of them to decide whether to disable the
   * buttons.
   */
  protected boolean waitingOnTestResults = false;
  protected boolean waitingOnRequestAdmin = false;
  protected boolean waitingOnPortConfigRequestAdmin1 = false;
  protected boolean waitingOnPortConfigRequestAdmin2 = false;
  protected boolean waitingOnReleaseAdmin = false;
  protected boolean waitingOnPortConfigReleaseAdmin1 = false;
  protected boolean waitingOnPortConfigReleaseAdmin2 = false;
  protected boolean waitingOnPortStateChange = false;

  /**
   * Counts port-configuration replies after applyPortState, which resets it to 0. Reaching 4
   * clears waitingOnPortStateChange.
   */
  protected int settingPortStateCount = 0;
  protected int dialogState = INACTIVE_STATE;

  // 1 = internal, 2 = external, 3 = online loopback
  int testType;
  /**
   * Holds either the online status poll or the internal/external watchdog. Each use creates a
   * fresh daemon Timer that replaces the earlier reference, so cancel acts only on the most recent
   * one.
   */
  java.util.Timer timer;

  /**
   * Both values are in milliseconds: a status poll every 1 s and a 10 s limit before the watchdog
   * ends an internal or external test.
   */
  protected final int UPDATE_TIME_INTERVAL = 1000;
  protected final int TEST_TIME_LIMIT = 10000;

  /**
   * Online-test parameters, parsed and range-checked in applyOnlineLoopbackTest before the test is
   * requested.
   */
  long frameCount;
  int frameSize;
  long pattern;

  boolean useDefaultPattern;
  boolean stopOnError;

  int portCount;
  FCPort selectedPort;
  /**
   * The port's active admin state before an internal or external test. The 239 handler, the
   * watchdog and Cancel pass it back to applyPortState. It is assigned only when the port reports
   * its states.
   */
  int  prevPortState;
  /**
   * Ensures the unreachable-switch popup appears once per online run. applyOnlineLoopbackTest
   * resets it.
   */
  boolean unreachableWarningDisplayed=false;

  /**
   * Error codes compared against LoopbackPortTestResult.getErrorCode() in failed start-test
   * replies, to choose a specific message.
   */
  protected final int PORT_NOT_IN_DIAG_STATE = 95;
  protected final int DONOR_PORT_STATE = 99;
  protected final int PORT_TEST_ALREADY_IN_PROGRESS = 98;

  public PortTestDialogSanbox2(JFrame parent,boolean modal, SanboxChassis blade, FCPort selectedPort)
  {
    // Builds the whole dialog before showing it. blade, selectedPort and portCount must be set
    // before createLoopbackPanel runs, because the id and port-selection panels read them.
    super(parent, modal);

    setTitle(FabricTreeControl.getResource("LoopbackDialog.title.portDiagnostics")+" - "+com.rennemex.qms.fabric.VendorProperties.getFrameTitle());
    this.blade = blade;
    this.frame = parent;

    this.selectedPort = selectedPort;
    portCount = blade.getPortCount();

    // Ties this dialog, as listener, to the chassis. The dialog is actually added to the chassis
    // only when a test starts, through addChassisEventListener.
    eventAdapter = new com.rennemex.device.fcfabric.event.ChassisEventAdapter(this, blade);

    dialogState = INACTIVE_STATE;

    loopbackPanel = createLoopbackPanel();
    // A new listener instance is created for each button. Each listener holds a reference back to
    // this dialog.
    buttonPanel = createButtonPanel(new ApplyButtonListener(this),
                                    new CancelButtonListener(this), new StopTestButtonListener(this));


    getContentPane().setLayout(new GridBagLayout());
    GridBagConstraints c = new GridBagConstraints();
    c.gridx =0;
    c.gridy =0;
    c.gridwidth = 1;
    // The loopback panel spans rows 0 to 6, so the button panel placed at row 7 sits directly
    // under it.
    c.gridheight = 7;
    c.weightx = 2.0;
    c.weighty = 1.0;
    c.anchor = GridBagConstraints.WEST;
    c.fill = GridBagConstraints.HORIZONTAL;
    c.insets = new Insets(2,2,2,2);
    getContentPane().setLayout(new GridBagLayout());
    getContentPane().add(loopbackPanel, c);
    c.gridy = 7;
    c.gridwidth = 1;
    c.gridheight = 1;
    getContentPane().add(buttonPanel, c);

    // Enter triggers Start.
    getRootPane().setDefaultButton(applyButton);

    pack();
    validate();

    
	// Centres the packed dialog on screen. For example, a 600-pixel-wide dialog on a 1280-pixel
	// screen gets x = (1280 - 600) / 2 = 340.
	Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
	setLocation( (screenSize.width - this.getWidth())/2, (screenSize.height - this.getHeight())/2);


  }

  /**
   * Wires the three action listeners and returns the button row.
   */
  public JPanel createButtonPanel(ActionListener startTestListener, 
                                  ActionListener cancelListener,
                                 ActionListener stopTestListener) 
  {
    // The panel keeps JPanel's default flow layout, which ignores GridBagConstraints. The buttons
    // therefore appear left to right in the order they are added: Start, Stop, Cancel.
    JPanel buttonPanel = new JPanel();
    applyButton.addActionListener(startTestListener);
    cancelButton.addActionListener(cancelListener);
    stopTestButton.addActionListener(stopTestListener);

    GridBagConstraints c = new GridBagConstraints();
    c.gridx =0;
    c.gridy =0;
    c.gridwidth = 1;
    c.gridheight = 1;
    c.weightx = 2.0;
    c.weighty = 1.0;
    c.anchor = GridBagConstraints.WEST;
    c.fill = GridBagConstraints.HORIZONTAL;
    c.insets = new Insets(2,2,2,2);

    buttonPanel.add(applyButton, c);
    c.gridx = 1;
    stopTestButton.setEnabled(false);
    buttonPanel.add(stopTestButton);
    c.gridx = 2;
    buttonPanel.add(cancelButton);



    return buttonPanel;
  }

  /**
   * Shows the chassis name on a white, etched strip at the top of the dialog.
   */
  public JPanel createIdPanel(SanboxChassis sanboxChassis)
  {
    JPanel idPanel = new JPanel();
    
    idPanel.setLayout(new GridBagLayout());

    GridBagConstraints c = new GridBagConstraints();
    c.gridx =0;
    c.gridy =0;
    c.gridwidth = 1;
    c.gridheight = 1;
    c.anchor = GridBagConstraints.WEST;
    c.fill = GridBagConstraints.HORIZONTAL;
    c.weightx = 0.0;
    c.weighty = 0.0;
    c.insets = new Insets(2,2,2,2);
    idPanel.add(chassisNameLabel, c);
    chassisNameContent.setText(sanboxChassis.getChassisName());
    c.gridx =1;
    c.gridy = 0;
    c.weightx = 1.0;
    c.weighty = 0.0;

    // The name is redrawn in a plain Dialog font at the label's current size, so it is not bold
    // and matches the other content.
    int fontSize = chassisNameContent.getFont().getSize();
    Font newFont = new Font("Dialog", Font.PLAIN, fontSize);
    chassisNameContent.setFont(newFont);

    chassisNameContent.setForeground(java.awt.Color.black);
    idPanel.add(chassisNameContent, c);


    idPanel.setBorder(BorderFactory.createEtchedBorder());

    idPanel.setBackground(java.awt.Color.white);

    return idPanel;
  }
  
  /**
   * Lays out the content in a two-column grid. The id strip spans row 0. Test details and results
   * fill the left column, and test selection and parameters fill the right.
   */
  protected JPanel createLoopbackPanel()
  {
    JPanel loopbackPanel = new JPanel();
    loopbackPanel.setLayout(new GridBagLayout());
    
    idPanel = createIdPanel(this.blade);
    testParametersPanel =  createTestParametersPanel();
    resultsPanel =  createResultsPanel();
    testDetailsPanel = createTestDetailsPanel();
    testSelectionPanel = createTestSelectionPanel();

    //disable test parameters, as the default test is internal
    enableTestParametersPanel(false);

    GridBagConstraints c = new GridBagConstraints();
    c.gridx =0;
    c.gridy =0;
    c.gridwidth = 2;
    c.gridheight = 1;
    c.anchor = GridBagConstraints.CENTER;
    c.fill = GridBagConstraints.HORIZONTAL;
    c.weightx = 2.0;
    c.weighty = 1.0;
    c.insets = new Insets(2,2,2,2);
    loopbackPanel.add(idPanel, c);

    c.gridx = 0;
    c.gridy = 1;
    c.gridwidth = 1;
    c.anchor = GridBagConstraints.WEST;
    c.fill = GridBagConstraints.BOTH;
    loopbackPanel.add(testDetailsPanel, c);

    c.gridx = 0;
    c.gridy = 2;
    loopbackPanel.add(resultsPanel, c);

    c.gridx = 1;
    c.gridy = 1;
    loopbackPanel.add(testSelectionPanel, c);

    c.gridx = 1;
    c.gridy = 2;
    loopbackPanel.add(testParametersPanel, c);

    return loopbackPanel;
  }

  protected JPanel createTestSelectionPanel()
  {
    JPanel testPanel = new JPanel();

    testPanel.setLayout(new GridBagLayout());

    // Only a chassis with exactly 8 ports gets 8 choices. Every other port count gets 16.
    if(portCount==8)
    {
      
      portCombo =  new JComboBox(eightPortChoices);
    }
    else
    {
      portCombo =  new JComboBox(sixteenPortChoices);
    }
    // JComboBox rejects an index outside the list, so the port passed to the constructor must have
    // a number below the number of choices.
    portCombo.setSelectedIndex(selectedPort.getPortNumber()) ;

    GridBagConstraints c = new GridBagConstraints();
    c.gridx =0;
    c.gridy =0;
    c.gridwidth = 1;
    c.gridheight = 1;
    c.anchor = GridBagConstraints.WEST;
    c.fill = GridBagConstraints.HORIZONTAL;
    c.weightx = 2.0;
    c.weighty = 1.0;
    c.insets = new Insets(4,20,4,2);
    testPanel.add(selectPortLabel, c);
    c.gridx = 1;
    c.gridwidth = 1;
    c.insets = new Insets(4,0,2,20);
    testPanel.add(portCombo, c);

    c.gridx = 0;
    c.gridy = 1;
    c.gridwidth = 2;
    c.insets = new Insets(4,20,2,2);
    testPanel.add(selectTestLabel, c);

    c.gridx = 0;
    c.gridy = 2;
    c.gridwidth = 1;
    c.insets = new Insets(2,20,2,2);
    testPanel.add(internalButton, c);

    c.gridx = 1;
    c.insets = new Insets(2,2,2,2);
    testPanel.add(externalButton, c);

    c.gridx = 2;
    testPanel.add(onlineButton, c);
    
    // One shared listener class handles all three buttons and tells them apart by event source.
    internalButton.addActionListener(new TestButtonListener(this));
    externalButton.addActionListener(new TestButtonListener(this));
    onlineButton.addActionListener(new TestButtonListener(this));

    testButtonGroup.add(internalButton);
    testButtonGroup.add(externalButton);
    testButtonGroup.add(onlineButton);

    //by default use internal loop back test
    internalButton.setSelected(true);

    testPanel.setBorder(BorderFactory.createTitledBorder(FabricTreeControl.getResource("LoopbackDialog.testSelection")));

    return testPanel;
  }

  /**
   * Read-only text area, initially holding the internal-test description, wrapped in a scroll
   * pane. TestButtonListener replaces its text.
   */
  protected JPanel createTestDetailsPanel()
  {

    JPanel detailsPanel = new JPanel();
    detailsPanel.setLayout(new GridBagLayout());


    GridBagConstraints c = new GridBagConstraints();
    c.gridx =0;
    c.gridy =0;
    c.gridwidth = 1;
    c.gridheight = 1;
    c.anchor = GridBagConstraints.CENTER;
    c.fill = GridBagConstraints.HORIZONTAL;
    c.weightx = 2.0;
    c.weighty = 1.0;
    c.insets = new Insets(4,4,4,4);
    detailsPanel.add(scrollPane, c);
    scrollPane.getViewport().add(testDetailsText, c);
    testDetailsText.setRows(5);
    testDetailsText.setColumns(16);
    testDetailsText.setEditable(false);
    testDetailsText.setBackground(java.awt.Color.gray);
    testDetailsText.setForeground(java.awt.Color.white);
    Font font = testDetailsText.getFont();
    Font newFont = new Font("Dialog", Font.PLAIN, font.getSize()-1);
    testDetailsText.setFont(newFont);
    // Scrolls the text back to its first line.
    testDetailsText.setCaretPosition(0);


    detailsPanel.setBorder(BorderFactory.createTitledBorder(FabricTreeControl.getResource("LoopbackDialog.testDetails")));
    return detailsPanel;
  }

  /**
   * Inputs used only by the online test. Rows hold frame count, frame size, the pattern label, the
   * default-pattern choice, the user-defined choice with its hex field, and stop-on-error.
   */
  protected JPanel createTestParametersPanel()
  {
    JPanel parametersPanel = new JPanel();

    parametersPanel.setLayout(new GridBagLayout());


    GridBagConstraints c = new GridBagConstraints();
    c.gridx =0;
    c.gridy =0;
    c.gridwidth = 1;
    c.gridheight = 1;
    c.anchor = GridBagConstraints.CENTER;
    c.fill = GridBagConstraints.HORIZONTAL;
    c.weightx = 2.0;
    c.weighty = 1.0;
    c.insets = new Insets(4,20,4,2);

    parametersPanel.add(frameCountLabel, c);
    c.gridx = 1;
    c.gridwidth = 2;
    c.insets = new Insets(4,0,2,20);
    frameCountText.setColumns(8);
    // Default values shown to the user. applyOnlineLoopbackTest re-reads and validates them on
    // every start.
    frameCountText.setText("100");
    parametersPanel.add(frameCountText, c);


    c.gridx = 0;
    c.gridy = 1;
    c.insets = new Insets(4,20,4,2);
    c.gridwidth = 1;
    parametersPanel.add(frameSizeLabel, c);
    c.gridx = 1;
    c.gridwidth = 2;
    c.insets = new Insets(4,0,2,20);
    frameSizeText.setColumns(8);
    frameSizeText.setText("2048");
    parametersPanel.add(frameSizeText, c);

    c.gridx = 0;
    c.gridy = 2;
    c.gridwidth = 1;
    c.insets = new Insets(4,20,0,2);
    parametersPanel.add(selectPatternLabel, c);

    c.gridx = 0;
    c.gridy = 3;
    c.gridwidth = 1;
    c.insets = new Insets(0,28,0,2);
    parametersPanel.add(defaultPatternButton, c);

    c.gridx = 0;
    c.gridy = 4;
    c.gridwidth = 2;
    c.insets = new Insets(0,28,4,0);
    parametersPanel.add(userDefinedPatternButton, c);

    c.gridx = 2;
    c.gridy = 4;
    c.gridwidth = 1;
    c.insets = new Insets(0,0,4,2);
    patternText.setColumns(8);
    // Shown but disabled until the user-defined pattern is chosen. It is parsed only when that
    // button is selected.
    patternText.setText("f5f5f5f5");
    parametersPanel.add(patternText,c);
    patternText.setEnabled(false);
    defaultPatternButton.addActionListener(new PatternButtonListener(this));
    userDefinedPatternButton.addActionListener(new PatternButtonListener(this));

    patternButtonGroup.add(defaultPatternButton);
    patternButtonGroup.add(userDefinedPatternButton);

    defaultPatternButton.setSelected(true);

    c.gridx = 0;
    c.gridy = 5;
    c.gridwidth = 3;
    c.insets = new Insets(4,20,4,2);
    stopOnErrorChBox.setSelected(false);
    // Gives the check box the same text colour as the pattern label.
    java.awt.Color color = selectPatternLabel.getForeground();
    stopOnErrorChBox.setForeground(color);
    
    parametersPanel.add(stopOnErrorChBox, c);

    parametersPanel.setBorder(BorderFactory.createTitledBorder(FabricTreeControl.getResource("LoopbackDialog.testParameters")));
    return parametersPanel;
  }

  /**
   * Status, frames-sent and failure fields. All are read-only, and the two counters stay disabled
   * until the online test is chosen.
   */
  protected JPanel createResultsPanel()
  {
    JPanel jp = new JPanel();
    jp.setLayout(new GridBagLayout());

    GridBagConstraints c = new GridBagConstraints();
    c.gridx =0;
    c.gridy =0;
    c.gridwidth = 1;
    c.gridheight = 1;
    c.anchor = GridBagConstraints.WEST;
    c.fill = GridBagConstraints.HORIZONTAL;
    c.weightx = 2.0;
    c.weighty = 1.0;
    c.insets = new Insets(2,20,4,2);
    jp.add(testStatusLabel, c);
    c.gridx = 1;
    testStatusText.setText(FabricTreeControl.getResource("LoopbackDialog.testInactive"));
    c.insets = new Insets(4,0,2,20);
    testStatusText.setColumns(8);
    testStatusText.setEditable(false);
    jp.add(testStatusText,c);

    c.gridx = 0;
    c.gridy = 1;
    c.gridwidth = 1;
    c.gridheight = 1;
    c.anchor = GridBagConstraints.WEST;
    c.fill = GridBagConstraints.HORIZONTAL;
    c.weightx = 2.0;
    c.weighty = 1.0;
    c.insets = new Insets(4,20,4,2);
    jp.add(framesSentLabel, c);
    c.gridx = 1;
    c.insets = new Insets(4,0,2,20);
    framesSentText.setColumns(8);
    framesSentText.setEditable(false);
    jp.add(framesSentText,c);

    c.gridx = 0;
    c.gridy = 2;
    c.gridwidth = 1;
    c.gridheight = 1;
    c.anchor = GridBagConstraints.WEST;
    c.fill = GridBagConstraints.HORIZONTAL;
    c.weightx = 2.0;
    c.weighty = 1.0;
    c.insets = new Insets(4,20,4,2);
    jp.add(testFailuresLabel, c);
    c.gridx = 1;
    c.insets = new Insets(4,0,2,20);
    testFailuresText.setColumns(8);
    testFailuresText.setEditable(false);
    jp.add(testFailuresText,c);

    //disable frame counters for initial state of dialog
    framesSentLabel.setEnabled(false);
    framesSentText.setEnabled(false);
    testFailuresLabel.setEnabled(false);
    testFailuresText.setEnabled(false);
    testStatusText.setEditable(false);
    framesSentText.setEditable(false);
    testFailuresText.setEditable(false);

    jp.setBorder(BorderFactory.createTitledBorder(FabricTreeControl.getResource("LoopbackDialog.testResults")));
    return jp;    
  }
  
  public void setEnabled(boolean flag) 
  {
    super.setEnabled(flag);
  }
  
  /**
   * Chassis events may arrive on a non-Swing thread. invokeLater queues each one, in arrival
   * order, for ApplyResponseHandler on the event-dispatch thread.
   */
  public void receiveEvent(ChassisEvent evt) 
  {
      SwingUtilities.invokeLater(new ApplyResponseHandler(this, evt));
  }
  
  /**
   * Handles only WINDOW_CLOSING. Other window events are not passed to the superclass. Closing
   * unregisters the listener and hides the dialog, but unlike Cancel it does not cancel timers,
   * release admin or restore the port.
   */
  protected void processWindowEvent(WindowEvent evt) 
  {
    if(evt.getID() == WindowEvent.WINDOW_CLOSING) 
    {
      blade.removeChassisEventListener(this);
      dialogState = INACTIVE_STATE;
      setVisible(false);
    }
  }

  /**
   * Cancel stays enabled so a running test can still be abandoned. Stop is enabled only for the
   * online test, the only type StopTestButtonListener acts on.
   */
  public void disableButtons()
  {
    applyButton.setEnabled(false);
    if(testType ==  3)
    {
      stopTestButton.setEnabled(true);
    }
  }
  
  public void enableButtons()
  {
    applyButton.setEnabled(true);
    cancelButton.setEnabled(true);
    stopTestButton.setEnabled(false);
  }

  /**
   * Enables or disables all online-test inputs together. When enabling, the pattern field is
   * turned on only if the user-defined pattern is selected. When disabling, it is always turned
   * off.
   */
  protected void enableTestParametersPanel(boolean enable)
  {
    frameCountLabel.setEnabled(enable);
    frameCountText.setEnabled(enable);
    frameSizeLabel.setEnabled(enable);
    frameSizeText.setEnabled(enable);

    defaultPatternButton.setEnabled(enable);
    selectPatternLabel.setEnabled(enable);
    userDefinedPatternButton.setEnabled(enable);
    
    if(enable & userDefinedPatternButton.isSelected())
    {
      patternText.setEnabled(enable);
    }else 
        if(!enable)
        {
            patternText.setEnabled(enable);
        }
    
    stopOnErrorChBox.setEnabled(enable);
  }

  /**
   * For internal and external tests, only pass or fail is meaningful, so the counters show N/A.
   * For the online test, a finished result sets pass or fail, and an unfinished result updates the
   * frame and failure counts.
   */
  protected void postTestStatus(LoopbackPortTestResult testResult)
  {
    if(testType==1 || testType == 2)
    {
      if(testResult.isTestSuccessful())
      {
        testStatusText.setText("Passed");
      }
      else
      {
        testStatusText.setText("Failed");
      }
      framesSentText.setText("N/A");
      testFailuresText.setText("N/A");
    }
    else
    {
      if(testResult.isTestDone())
      {
        testStatusText.setText(testResult.isTestSuccessful() ? "Passed" : "Failed");

      }
      else
      {
        framesSentText.setText(Long.toString(testResult.getFrameCount()));
        testFailuresText.setText(Long.toString(testResult.getFailureCount()));
      }

    }

  }

  /**
   * Sent once the admin request succeeds. It then starts the status poll chain.
   */
  protected void requestOnlineLoopbackTest() 
  {  
    // The default-pattern call omits the pattern argument. The user-defined call passes the value
    // parsed in applyOnlineLoopbackTest.
    if( useDefaultPattern) 
    {
      ((Sanbox2)blade).applyOnlineLoopbackTest((selectedPort.getPortNumber())
                                                    , frameCount, frameSize, stopOnError);
    }
    else 
    {
      blade.applyOnlineLoopbackTest((selectedPort.getPortNumber()), 
                                       frameCount, frameSize, pattern, stopOnError);
    }

    // A daemon timer, so it never keeps the JVM alive. The first status request fires after
    // UPDATE_TIME_INTERVAL, and TestStatusUpdateTimer reschedules itself while the test stays
    // ACTIVE.
    timer = new java.util.Timer(true);
    timer.schedule(new TestStatusUpdateTimer(this), UPDATE_TIME_INTERVAL);
    
  }

  /**
   * Test type 1 is sent as the loopback mode argument. requestExternalLoopbackTest sends 2.
   */
  protected void requestInternalLoopbackTest()
  {
    blade.applyLoopbackTest((selectedPort.getPortNumber()), 
                              1);
  }

  protected void requestExternalLoopbackTest()
  {
    blade.applyLoopbackTest(selectedPort.getPortNumber(),2); 
  }
  
  protected void stopTest()
  {
    // Leaving ACTIVE_STATE before sending the stop ensures that a pending TestStatusUpdateTimer
    // run does not schedule another poll.
    dialogState=TERMINATED_STATE;
    ((Sanbox2)blade).applyStopLoopbackTest(selectedPort.getPortNumber());
  }
  
  /**
   * Asks the chassis for the current result. The reply arrives as event 288 and is shown by
   * postTestStatus.
   */
  protected void updateTestStatus()
  {
    ((Sanbox2)blade).updateLoopbackTestStatus();
  }

  /**
   * Returns 1 when a test request was sent and -1 when it was refused or cancelled.
   * ApplyButtonListener uses this value to lock the buttons or to reset the dialog.
   */
  protected int applyLoopbackTest()
  {
    // The combo index is the port number, so index 5 selects blade.getPort(5).
    int portNumber = portCombo.getSelectedIndex();

    selectedPort = blade.getPort(portNumber); 
    
    framesSentText.setText("");
    testFailuresText.setText("");
    
    if(onlineButton.isSelected())
    {
      testType=3;
      return applyOnlineLoopbackTest();
    }
    else
     if(internalButton.isSelected())
     {
        testType=1;
        return applyInternalLoopbackTest();
     }
     else
     {
         if(externalButton.isSelected())
         {
             testType=2;
             return applyExternalLoopbackTest();
         }
     }
    
      // Reached only if no test button is selected.
      return -1;
  }
  
  /**
   * Checks the port and every parameter. It returns -1 at the first failure after showing a popup,
   * so nothing is sent until all values are valid.
   */
  protected int applyOnlineLoopbackTest()
  {
    useDefaultPattern = false;
    testFailuresText.setText("");
    testStatusText.setText("");
    framesSentText.setText("");

    unreachableWarningDisplayed = false;
    PortStates portStates;
    portStates = selectedPort.getPortStates();

    // When the port reports no states, the login check is skipped and the test is still attempted.
    if(portStates!=null)
    {
        int portLoginState = portStates.getLoggedIn();
        if ( portLoginState!=1 )
        {
          PopupDialog.showDialog(frame, 3, FabricTreeControl.getResource("LoopbackDialog.error.portNotOnline"));
          return -1;
        }
    }
    try
    {
      frameCount = Long.parseLong(frameCountText.getText());
      // Accepts 1 to 2147483647 frames. A non-numeric entry or a value such as 0 or 3000000000
      // gives the same invalid-count popup.
      if(frameCount <1 || frameCount >0x7fffffff)
      {
        PopupDialog.showDialog(frame, 3, FabricTreeControl.getResource("LoopbackDialog.error.invalidFrameCount"));
        return -1;
      }
    }
    catch(Exception e)
    {
      PopupDialog.showDialog(frame, 3, FabricTreeControl.getResource("LoopbackDialog.error.invalidFrameCount"));
      return -1;
    }

    try
    {
      frameSize = Integer.parseInt(frameSizeText.getText());
      // Frame size must be 36 to 2148 inclusive, so the default 2048 passes and 2149 is refused.
      if(frameSize<36 || frameSize>2148)
      {
        PopupDialog.showDialog(frame, 3, FabricTreeControl.getResource("LoopbackDialog.error.invalidFrameSize"));
        return -1;
      }
    }
    catch(Exception e)
    {
      PopupDialog.showDialog(frame, 3, FabricTreeControl.getResource("LoopbackDialog.error.invalidFrameSize"));
      return -1;
    }

    try
    {
      if(defaultPatternButton.isSelected())
      {
        useDefaultPattern = true;
      }
      else
      {
        // get rid of leading and trailing spaces in the pattern
        useDefaultPattern = false;
        // Example: " 0xF5F5F5F5 " becomes "f5f5f5f5" and parses to 4126537205. A bare "0x" is kept
        // unchanged and then fails to parse, which shows the invalid-pattern popup.
        String temp = patternText.getText().trim().toLowerCase();
        if(temp.startsWith("0x"))
        {
          if(temp.length()>2)
          {
            temp = temp.substring(2);
          }
        }
        pattern = Long.parseLong(temp,16);

        // Limits the pattern to 32 bits: "ffffffff" passes, "100000000" (4294967296) fails, and a
        // parsed "-1" is refused as negative.
        if(pattern <0 || pattern>0xffffffffL)
        {
          PopupDialog.showDialog(frame, 3, FabricTreeControl.getResource("LoopbackDialog.error.invalidPattern"));
          return -1;
        }
      }

    }
    catch(Exception e)
    {
      PopupDialog.showDialog(frame, 3, FabricTreeControl.getResource("LoopbackDialog.error.invalidPattern"));
      return -1;
    }

    stopOnError = stopOnErrorChBox.isSelected();
    testStatusText.setText(FabricTreeControl.getResource("LoopbackDialog.running"));
    // The online test has no port-state change, so waitingOnPortStateChange stays false. The admin
    // reply (event 238) then triggers requestOnlineLoopbackTest.
    waitingOnRequestAdmin = true;
    waitingOnReleaseAdmin = true;
    waitingOnTestResults = true;

    waitingOnPortStateChange = false;

    dialogState = ACTIVE_STATE;
    // Registered before requestAdmin so that the listener is already in place when the admin reply
    // is delivered.
    blade.addChassisEventListener(this);
    ((Sanbox2Sml)blade).requestAdmin();

    return 1;
  }

  /**
   * Sets ACTIVE before any prompt. If the user declines, the -1 result makes ApplyButtonListener
   * reset the state to INACTIVE.
   */
  protected int applyInternalLoopbackTest()
  {
    dialogState = ACTIVE_STATE;

    PortStates portStates = selectedPort.getPortStates();
    if(portStates!=null)
    {
      prevPortState = portStates.getActiveAdminState();
      // When the port is not in admin state 3, the user must agree to change it. prevPortState
      // keeps the old value for restoring after the test.
      if (prevPortState != 3)
      {
        if (!PopupDialog.showDialog(frame, 1, FabricTreeControl.getResource("LoopbackDialog.ask.portToTest")))
        {
          PopupDialog.showDialog(frame, 3, FabricTreeControl.getResource("LoopbackDialog.error.testNotGoingToRun"));
          return -1;
        }

        waitingOnPortConfigRequestAdmin1 = true;
        waitingOnPortConfigReleaseAdmin1 = true;
        waitingOnPortStateChange = true;

        dialogState = PRE_CONFIG_PORT_STATE;
        // This sends its own admin request, so two admin replies follow. processLoopbackTestEvent
        // matches them in order: the first clears the port-config flag, and the second starts the
        // test. The dialog stays in PRE_CONFIG_PORT_STATE, which tells Cancel to restore the port.
        applyPortState(3);
      }
    }

    testStatusText.setText(FabricTreeControl.getResource("LoopbackDialog.running"));
    waitingOnRequestAdmin = true;
    waitingOnReleaseAdmin = true;
    blade.addChassisEventListener(this);
    ((Sanbox2Sml)blade).requestAdmin();

    return 1;
  }

  protected int applyExternalLoopbackTest()
  {
      dialogState = ACTIVE_STATE;

      // Declining the loopback-plug question returns -1 without a further message.
      if(!PopupDialog.showDialog(frame, 1, FabricTreeControl.getResource("LoopbackDialog.ask.loopbackPluggedIn")))
      {
        return -1;
      }

      // no transceiver in the port
      if(selectedPort.getGbicType() == 7)
      {
        PopupDialog.showDialog(frame, 3, FabricTreeControl.getResource("LoopbackDialog.error.emptyPort"));
        return -1;
      }
      
      
      PortStates portStates = selectedPort.getPortStates();
      if(portStates!=null)
      {
        prevPortState = portStates.getActiveAdminState();
        if (prevPortState != 3)
        {
            
          if (!PopupDialog.showDialog(frame, 1, FabricTreeControl.getResource("LoopbackDialog.ask.portToTest")))
          {
            PopupDialog.showDialog(frame, 3, FabricTreeControl.getResource("LoopbackDialog.error.testNotGoingToRun"));
            return -1;
          }

          waitingOnPortConfigRequestAdmin1 = true;
          waitingOnPortConfigReleaseAdmin1 = true;
          waitingOnPortStateChange = true;

          dialogState = PRE_CONFIG_PORT_STATE;
          applyPortState(3);
        }
      }

      testStatusText.setText(FabricTreeControl.getResource("LoopbackDialog.running"));
      waitingOnRequestAdmin = true;
      waitingOnReleaseAdmin = true;
      blade.addChassisEventListener(this);
      ((Sanbox2Sml)blade).requestAdmin();

     return 1;
  }
  
  /**
   * Runs a full configuration cycle for one port: admin request, edit, set state, save, then
   * activate and release. The listener is registered first so the replies are counted by
   * processLoopbackTestEvent. The counter is zeroed for this cycle.
   */
  protected void applyPortState(int desiredPortState)
  {
    settingPortStateCount = 0;
    blade.addChassisEventListener(this);
    ((Sanbox2Sml)blade).requestAdmin();
    ((Sanbox2Sml)blade).editConfig();
    ((Sanbox2Sml)blade).applyPortState(selectedPort.getPortNumber(),desiredPortState);
    ((Sanbox2)blade).saveConfig();
    ((Sanbox2Sml)blade).activateConfigAndReleaseAdmin();
  }
  
  /**
   * Keeps the details text and the enabled inputs in step with the chosen test type. Only the
   * online test uses parameters and frame counters.
   */
  class TestButtonListener implements ActionListener
  {
    PortTestDialogSanbox2 theDialog = null;

    public TestButtonListener(PortTestDialogSanbox2 dialog)
    {
      theDialog = dialog;
    }

    public void actionPerformed(ActionEvent e)
    {
      Object source = e.getSource();

      if(source == internalButton)
      {
        testDetailsText.setText(FabricTreeControl.getResource("LoopbackDialog.internal.details"));

        //disable test parameters and results panel, not required for internal test
        enableTestParametersPanel(false);
        framesSentLabel.setEnabled(false);
        framesSentText.setEnabled(false);
        testFailuresLabel.setEnabled(false);
        testFailuresText.setEnabled(false);
      }
      else
      if(source == externalButton)
      {
        testDetailsText.setText(FabricTreeControl.getResource("LoopbackDialog.external.details"));

        //disable test parameters and results panel, not required for external test
        enableTestParametersPanel(false);
        framesSentLabel.setEnabled(false);
        framesSentText.setEnabled(false);
        testFailuresLabel.setEnabled(false);
        testFailuresText.setEnabled(false);
      }
      else
      {
        if(source == onlineButton)
        {
          testDetailsText.setText(FabricTreeControl.getResource("LoopbackDialog.online.details"));

          //enable test parameters and results panel, required for  online test
          enableTestParametersPanel(true);
          framesSentLabel.setEnabled(true);
          framesSentText.setEnabled(true);
          testFailuresLabel.setEnabled(true);
          testFailuresText.setEnabled(true);
        }

      }
      // Scrolls the new description back to its start.
      testDetailsText.setCaretPosition(0);
      return;
    }
  }

  class ApplyButtonListener implements ActionListener
  {
    PortTestDialogSanbox2 theDialog = null;
    
    public ApplyButtonListener(PortTestDialogSanbox2 dialog)
    {
      theDialog = dialog;
    }

    /**
     * A started test locks Start while any request is still pending. A refused start returns the
     * dialog to INACTIVE, unregisters it and re-enables the buttons.
     */
    public void actionPerformed(ActionEvent e)
    {
      if(theDialog.applyLoopbackTest()==1)
      {
        if(waitingOnTestResults || waitingOnRequestAdmin  || waitingOnPortStateChange )
        {
          disableButtons();
        }
      }
      else
      {
        dialogState = INACTIVE_STATE;  
        blade.removeChassisEventListener(theDialog);
        enableButtons();
      }
    }
  }

  class CancelButtonListener implements ActionListener
  {
    PortTestDialogSanbox2 theDialog = null;
    
    public CancelButtonListener(PortTestDialogSanbox2 dialog)
    {
      theDialog = dialog;
    }

    /**
     * Unregisters the dialog and cancels any poll or watchdog timer before hiding it. A test still
     * in progress is ended the way Stop and the watchdog end one: an online test is stopped once
     * admin is held, admin is released, and a port put in test state gets its previous state back.
     */
    public void actionPerformed(ActionEvent e)
    {
      blade.removeChassisEventListener(theDialog);
      enableButtons();
      if(timer!=null)
      {
        timer.cancel();  
      }
      // An internal or external test on a reconfigured port keeps PRE_CONFIG_PORT_STATE while it
      // runs, so this check covers both kinds of running test.
      if(dialogState == ACTIVE_STATE || dialogState == PRE_CONFIG_PORT_STATE)
      {
        if(testType == 3 && !waitingOnRequestAdmin)
        {
          stopTest();
        }
        ((Sanbox2Sml)blade).releaseAdmin();
        if(dialogState == PRE_CONFIG_PORT_STATE)
        {
          applyPortState(prevPortState);
          // applyPortState registers the dialog again, so it is removed once more and the
          // restore's replies are not handled.
          blade.removeChassisEventListener(theDialog);
        }
        dialogState = TERMINATED_STATE;
      }
      eventAdapter = null;
      theDialog.setVisible(false);
    }
  }

  class PatternButtonListener implements ActionListener
  {
    PortTestDialogSanbox2 theDialog = null;

    public PatternButtonListener(PortTestDialogSanbox2 dialog)
    {
      theDialog = dialog;
    }

    /**
     * Enables the hex field only while the user-defined pattern is selected.
     */
    public void actionPerformed(ActionEvent e)
    {
      if(defaultPatternButton.isSelected())
      {
          patternText.setEnabled(false);
      }
      else
      {
          patternText.setEnabled(true);
      }
    }

  }

  class StopTestButtonListener implements ActionListener
  {
    PortTestDialogSanbox2 theDialog = null;

    public StopTestButtonListener(PortTestDialogSanbox2 dialog)
    {
      theDialog = dialog;
    }

    /**
     * Only the online test can be stopped. After sending the stop, one more status request fetches
     * the final counts, and the buttons are released without waiting for the stop reply.
     */
    public void actionPerformed(ActionEvent e)
    {
      if(testType == 3)
      {
        stopTest();
        updateTestStatus();
        enableButtons();
      }
    }
  }

  /**
   * Ends an internal or external test that has not completed within TEST_TIME_LIMIT. It runs on
   * the timer thread, and the popup is queued for the event-dispatch thread. When created by the
   * event handler, owner and dialog are the same dialog object.
   */
  static class TestWatchDog extends java.util.TimerTask
  {
    PortTestDialogSanbox2 dialog;
    private final PortTestDialogSanbox2 owner;
    
    public TestWatchDog(final PortTestDialogSanbox2 owner, PortTestDialogSanbox2 dialog)
    {
        super();
      this.owner = owner;
      this.dialog = dialog;

    }

    public void run()
    {
      SwingUtilities.invokeLater(owner.new TestTerminatedNotifier());

      owner.testStatusText.setText(FabricTreeControl.getResource("LoopbackDialog.runOnTest"));
      owner.blade.removeChassisEventListener(dialog);
      owner.waitingOnTestResults = false;
      owner.dialogState = owner.TERMINATED_STATE;
      ((Sanbox2Sml)owner.blade).releaseAdmin();
      // Setting POST_CONFIG_PORT_STATE before applyPortState records that the port is being put
      // back to prevPortState.
      owner.dialogState = owner.POST_CONFIG_PORT_STATE;
      owner.applyPortState(owner.prevPortState);
      owner.enableButtons();
    }
  }

  /**
   * Shows the timeout popup. The watchdog queues it with invokeLater so the dialog is built on the
   * Swing thread.
   */
  class TestTerminatedNotifier implements Runnable
  {
    public void run()
    {
      PopupDialog.showDialog(frame, 3, FabricTreeControl.getResource("LoopbackDialog.error.runOnTest"));
    }

  }

  /**
   * One link of the online status poll chain. Each run requests a status update and schedules a
   * new one-shot timer only while the dialog is still ACTIVE. Stop, completion or failure
   * therefore ends the chain.
   */
  static class TestStatusUpdateTimer extends java.util.TimerTask
  {
    private final PortTestDialogSanbox2 owner;
    public TestStatusUpdateTimer(final PortTestDialogSanbox2 owner)
    {
        super();
      this.owner = owner;
    }

    public void run()
    {
      owner.updateTestStatus();
      if(owner.dialogState == owner.ACTIVE_STATE)
      {
        owner.timer = new java.util.Timer(true);
        owner.timer.schedule(new TestStatusUpdateTimer(owner), owner.UPDATE_TIME_INTERVAL);
      }

    }
    
  }
  /**
   * Routes one queued chassis event by the current testType. Events that arrive before any test is
   * chosen (testType 0) are ignored.
   */
  class ApplyResponseHandler implements Runnable
  {
    ChassisEvent evt = null; 
    PortTestDialogSanbox2 dialog= null;
    
    public ApplyResponseHandler(PortTestDialogSanbox2 dialog, ChassisEvent evt)
    {
      this.dialog = dialog;
      this.evt = evt;
    }

    public void run()
    {
      if ((testType==1) || (testType == 2))
      {
        processLoopbackTestEvent(evt);
      }
      else if (testType == 3)
      {
        processOnlineTestEvent(evt);
      }

    }
    
    /**
     * Online sequence: an admin reply starts the test, status replies update the counters, and a
     * completion triggers an admin release. The release reply then unregisters the dialog and
     * frees the buttons. Event types not listed are ignored.
     */
    public void processOnlineTestEvent(ChassisEvent evt)
    {
      switch (evt.getEventType())
      {
        // admin request answered
        case 238:
          waitingOnRequestAdmin = false;
          if(!evt.isSuccessful())
          {
            testStatusText.setText(FabricTreeControl.getResource("LoopbackDialog.testInactive"));
            blade.removeChassisEventListener(dialog);
            PopupDialog.showDialog(frame, 3, FabricTreeControl.getResource("LoopbackDialog.error.adminReqFailed"));
            enableButtons();
            return;
          }
          
          // Only a successful admin request leads to the test request and the start of polling.
          requestOnlineLoopbackTest();
          return;
          
        // admin release answered
        case 239:
          if(!evt.isSuccessful())
          {
            PopupDialog.showDialog(frame, 3, FabricTreeControl.getResource("LoopbackDialog.error.adminRelFailed"));
            
          }
          // Success or failure, the release reply ends the run.
          blade.removeChassisEventListener(dialog);
          waitingOnTestResults = false;
          dialogState= COMPLETED_STATE;
          enableButtons();
          return;

        // test completed
        case 282:
        {
          if(timer!=null)
          {
            timer.cancel();
          }
          dialogState = COMPLETED_STATE;
          // Requests one final status update after cancelling the poll, then shows this event's
          // result and releases admin, which leads to event 239.
          updateTestStatus();
          LoopbackPortTestResult testResult = (LoopbackPortTestResult) evt.getValue();
          postTestStatus(testResult);
          ((Sanbox2Sml)blade).releaseAdmin();
          return;
        }
        
        // test start answered
        case 283:
          // A successful start needs no action because polling has already begun. A failure shows
          // a message chosen by error code, then releases admin so that the 239 handler
          // unregisters the dialog.
          if(!evt.isSuccessful())
          {
            LoopbackPortTestResult testResult = (LoopbackPortTestResult) evt.getValue();

            if(testResult!=null && testResult.getErrorCode()==PORT_NOT_IN_DIAG_STATE)
            {

              PopupDialog.showDialog(frame, 3, FabricTreeControl.getResource("LoopbackDialog.error.testNotPerformed")+" "+Integer.toString(testResult.getPortNumber())+"\n"+FabricTreeControl.getResource("LoopbackDialog.error.notInDiagState"));
            }
            else if(testResult!=null && testResult.getErrorCode()==DONOR_PORT_STATE)
            {

              PopupDialog.showDialog(frame, 3, FabricTreeControl.getResource("LoopbackDialog.error.testNotPerformed")+" "+Integer.toString(testResult.getPortNumber())+"\n"+FabricTreeControl.getResource("LoopbackDialog.error.portIsDonor"));
            }
            else if(testResult!=null && testResult.getErrorCode()==PORT_TEST_ALREADY_IN_PROGRESS)
            {

              PopupDialog.showDialog(frame, 3, FabricTreeControl.getResource("LoopbackDialog.error.testNotPerformed")+" "+Integer.toString(testResult.getPortNumber())+"\n"+FabricTreeControl.getResource("LoopbackDialog.error.testInProgress"));
            }
            else
            {
              PopupDialog.showDialog(frame, 3, FabricTreeControl.getResource("LoopbackDialog.error.testNotPerformed")+(testResult!=null ? " "+Integer.toString(testResult.getPortNumber()) : ""));

            }

            ((Sanbox2Sml)blade).releaseAdmin();
            testStatusText.setText(FabricTreeControl.getResource("LoopbackDialog.neverRun"));
            dialogState = INACTIVE_STATE;
            
          }            
          return;

        // test stop answered
        case 286:
          // The poll is cancelled on any stop reply. On failure only the popup is shown and the
          // buttons stay as they are.
          if(timer!=null)
          {                   
            timer.cancel();   
          }
          
          if(!evt.isSuccessful())
          {
            PopupDialog.showDialog(frame, 3, FabricTreeControl.getResource("LoopbackDialog.error.testStopFailed"));
          }
          else
          {
            testStatusText.setText("Stopped");           
            dialogState = COMPLETED_STATE;
            updateTestStatus();
            enableButtons();
          }
          return;

        // test status update
        case 288:
          if(evt.isSuccessful())
          {
            LoopbackPortTestResult testResult = (LoopbackPortTestResult) evt.getValue();
            postTestStatus(testResult);
          }
          else
          {
            // Overall status 3 ends the run: the status shows Unknown, polling stops, the dialog
            // unregisters and the warning appears only once. Any other failed status reply shows a
            // popup each time.
            if( blade.getOverallStatus() == 3)
            {
                if(dialogState == ACTIVE_STATE)
                {
                    testStatusText.setText("Unknown");
                }

                if(timer!=null)
                {
                    timer.cancel();
                }
                blade.removeChassisEventListener(dialog);

                if (!unreachableWarningDisplayed)
                {
                    unreachableWarningDisplayed=true;
                    PopupDialog.showDialog(frame, 3, FabricTreeControl.getResource("LoopbackDialog.error.switchUnreachable"));
            
                }
                
                waitingOnTestResults=false;
                dialogState= COMPLETED_STATE;
                enableButtons();
            }
            else
            {
                PopupDialog.showDialog(frame, 3, FabricTreeControl.getResource("LoopbackDialog.error.testStatusFailed"));
            }
          }
          return;

        default:
          return;
      }
    } 
    
    /**
     * Internal and external sequence: optional port reconfiguration, an admin request, the test
     * request, and a watchdog until completion. The admin release then restores the port and
     * unregisters the dialog.
     */
    public void processLoopbackTestEvent(ChassisEvent evt)
    {
      switch (evt.getEventType())
      {
        
        // port configuration changes
        case 235:
        case 237:
        case 264:
        case 321:
        
          // Every configuration reply counts toward the 4 that end the port-state change, failed
          // ones included. A failure aborts the test and resets the counter, so the 4 check below
          // cannot match in that case.
          settingPortStateCount++;
          if(!evt.isSuccessful())
          {
            PopupDialog.showDialog(frame, 3, FabricTreeControl.getResource("LoopbackDialog.error.portToTestFailed"));
            
            blade.removeChassisEventListener(dialog);
            waitingOnTestResults = false;
            waitingOnPortStateChange = false;
            settingPortStateCount =0;
            dialogState= COMPLETED_STATE;
            if(timer!=null)
            {                   
              timer.cancel();   
            }
            enableButtons();
          }
          
          if(settingPortStateCount == 4)
          {
            waitingOnPortStateChange = false;
          }
          return;

        // admin request answered
        case 238:

          // Admin replies are assigned to pending requests in a fixed order: the port-config
          // request from applyPortState first, then the test's own request, which alone starts the
          // test on success.
          if(waitingOnPortConfigRequestAdmin1)
          {
            waitingOnPortConfigRequestAdmin1 = false;
          }    
          else if(waitingOnRequestAdmin)
          {
            waitingOnRequestAdmin = false;

            if(evt.isSuccessful())
            {                              
              if(testType == 1)
              {
                requestInternalLoopbackTest();
              }
              else if(testType == 2)
                {
                  requestExternalLoopbackTest();
                }
            } 
          }    
          else if(waitingOnPortConfigRequestAdmin2)
          {
            waitingOnPortConfigRequestAdmin2 = false;
          }    


          // A failed admin reply aborts the test, whichever request it answered.
          if(!evt.isSuccessful())
          {
            testStatusText.setText(FabricTreeControl.getResource("LoopbackDialog.testInactive"));
            blade.removeChassisEventListener(dialog);
            PopupDialog.showDialog(frame, 3, FabricTreeControl.getResource("LoopbackDialog.error.adminReqFailed"));
            if(timer!=null)
            {                   
              timer.cancel();   
            }

            enableButtons();
            return;
          }
          return;

        // admin release answered
        case 239:
          if(!evt.isSuccessful())
          {
            PopupDialog.showDialog(frame, 3, FabricTreeControl.getResource("LoopbackDialog.error.AdminRelFailed"));
          }
          // The release reply restores the port to prevPortState before the dialog unregisters.
          // applyPortState re-adds the listener, so the removal has to come after it.
          dialogState = POST_CONFIG_PORT_STATE;

          applyPortState(prevPortState);

          blade.removeChassisEventListener(dialog);
          waitingOnTestResults = false;
          dialogState= COMPLETED_STATE;
          if(timer!=null)
          {                   
              timer.cancel();   
          }
          enableButtons();
          return;

        // test start answered
        case 283:
          // On failure the error code picks the message and admin is released. On success the
          // watchdog starts, and it ends the test if no completion arrives within TEST_TIME_LIMIT.
          if(!evt.isSuccessful())
          {
            LoopbackPortTestResult testResult = (LoopbackPortTestResult) evt.getValue();

            if(testResult!=null && testResult.getErrorCode()==PORT_NOT_IN_DIAG_STATE)
            {

              PopupDialog.showDialog(frame, 3, FabricTreeControl.getResource("LoopbackDialog.error.testNotPerformed")+" "+Integer.toString(testResult.getPortNumber())+"\n"+FabricTreeControl.getResource("LoopbackDialog.error.notInDiagState"));
            }
            else if(testResult!=null && testResult.getErrorCode()==DONOR_PORT_STATE)
            {

              PopupDialog.showDialog(frame, 3, FabricTreeControl.getResource("LoopbackDialog.error.testNotPerformed")+" "+Integer.toString(testResult.getPortNumber())+"\n"+FabricTreeControl.getResource("LoopbackDialog.error.portIsDonor"));
            }
            else
            {
              PopupDialog.showDialog(frame, 3, FabricTreeControl.getResource("LoopbackDialog.error.testNotPerformed")+(testResult!=null ? " "+Integer.toString(testResult.getPortNumber()) : ""));

            }

            ((Sanbox2Sml)blade).releaseAdmin();
            testStatusText.setText(FabricTreeControl.getResource("LoopbackDialog.neverRun"));

          }
          else
          {
            timer = new java.util.Timer(true);   
            timer.schedule(new TestWatchDog(PortTestDialogSanbox2.this,dialog), TEST_TIME_LIMIT);
          }
          return;

        
        // test completed
        case 282:
          // Shows pass or fail, releases admin, which leads to the 239 handler, and cancels the
          // watchdog so it never fires after completion.
          LoopbackPortTestResult testResult = (LoopbackPortTestResult) evt.getValue();
          postTestStatus(testResult); 
           
          ((Sanbox2Sml)blade).releaseAdmin();
          dialogState= COMPLETED_STATE;
          if(timer!=null)
          {                   
              timer.cancel();   
          }
          return;

        default:
          return;
      }
    }
  }

}
