package com.rennemex.qms.fabric.propertyDialogs;

import com.rennemex.device.fcfabric.FCPort;
import com.rennemex.device.fcfabric.LoopbackPortTestResult;
import com.rennemex.device.fcfabric.SanboxChassis;
import com.rennemex.device.fcfabric.event.ChassisEvent;
import com.rennemex.device.fcfabric.event.ChassisEventAdapter;
import com.rennemex.device.fcfabric.util.SanboxUtil;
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
import java.util.Collections;
import java.util.Iterator;
import java.util.SortedSet;
import java.util.Timer;
import java.util.TimerTask;
import java.util.TreeSet;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

/**
 * A dialog that runs loopback tests on the selected ports of a chassis.
 */

public class LoopbackTestDialogSanbox extends QDialog {
    // Data Members

    JButton applyButton = new JButton(FabricTreeControl.getResource("LoopbackDialog.startTest"));
    JButton cancelButton = new JButton(FabricTreeControl.getResource("LoopbackDialog.cancelTest"));

    JLabel chassisNameLabel = new JLabel(FabricTreeControl.getResource("LoopbackDialog.chassisNameLabel"));
    JLabel portListLabel = new JLabel(FabricTreeControl.getResource("LoopbackDialog.selectedPortsLabel"));
    JLabel chassisNameContent = new JLabel();
    JLabel portListContent = new JLabel();

    JLabel testStatusLabel = new JLabel(FabricTreeControl.getResource("LoopbackDialog.testStatusLabel"));
    JLabel testStatusContent = new JLabel();

    JLabel portsPassedLabel = new JLabel(FabricTreeControl.getResource("LoopbackDialog.portsPassed"));
    JLabel portsFailedLabel = new JLabel(FabricTreeControl.getResource("LoopbackDialog.portsFailed"));
    JTextField portsPassedContent = new JTextField();
    JTextField portsFailedContent = new JTextField();

    protected SanboxChassis blade = null;
    protected ChassisEventAdapter eventAdapter = null;
    protected Vector portList = null;
    protected JFrame frame = null;

    protected JPanel loopbackPanel = null;
    protected JPanel buttonPanel = null;

    protected JPanel idPanel = null;
    protected JPanel testActivePanel = null;
    protected JPanel resultsPanel = null;

    /**
     * Milliseconds each port is given before the watchdog moves to the next port.
     */
    protected final int TEST_TIME_LIMIT = 3000; // 3 seconds

    protected final int INACTIVE_STATE = 1;
    protected final int ACTIVE_STATE = 2;
    protected final int TERMINATED_STATE = 3;
    protected final int COMPLETED_STATE = 4;
    protected boolean waitingOnTestResults = false;
    int testPortCount;
    int curPortIndex;
    protected int dialogState = INACTIVE_STATE;
    int testType;
    Timer timer;

    public LoopbackTestDialogSanbox(JFrame frame, boolean bModal,
            SanboxChassis blade, Vector portList) {
        super(frame, bModal);
        setTitle(FabricTreeControl.getResource("LoopbackDialog.title") +
                 " - " + VendorProperties.getFrameTitle());

        this.blade = blade;
        this.frame = frame;
        this.portList = portList;

        eventAdapter = new ChassisEventAdapter(this, this.blade);
        dialogState = INACTIVE_STATE;

        // Create the components
        loopbackPanel = createLoopbackPanel();
        buttonPanel = createButtonPanel(new ApplyButtonListener(this),
                                        new CancelButtonListener(this));

        // Initialize layouts
        getContentPane().setLayout(new GridBagLayout());
        GridBagConstraints contentsConstraints = new GridBagConstraints();

        // Add port component panel on left
        contentsConstraints.gridx = 0;
        contentsConstraints.gridy = 0;
        contentsConstraints.gridwidth = 1 ;
        // A height of seven rows, with the buttons at gridy 7, puts the button panel directly
        // below the loopback panel.
        contentsConstraints.gridheight = 7 ;
        contentsConstraints.weightx = 2.0 ;
        contentsConstraints.weighty = 1.0 ;
        contentsConstraints.anchor = GridBagConstraints.WEST;
        contentsConstraints.fill = GridBagConstraints.HORIZONTAL ;
        contentsConstraints.insets = new Insets(2,2,2,2);

        getContentPane().setLayout(new GridBagLayout());
        getContentPane().add(loopbackPanel, contentsConstraints);

        // Add  buttons on the bottom
        contentsConstraints.gridy = 7 ;
        contentsConstraints.gridwidth = 1 ;
        contentsConstraints.gridheight = 1 ;
        getContentPane().add(buttonPanel, contentsConstraints);

        getRootPane().setDefaultButton(applyButton);

        // Layout dialog and set size
        pack();
        validate();

        // Center the dialog
        Dimension dimScreen = Toolkit.getDefaultToolkit().getScreenSize();
        // Centers the dialog on the screen: a 400-pixel-wide dialog on a 1280-pixel screen is
        // placed at x = 440.
        setLocation((dimScreen.width - getWidth())/2,
                    (dimScreen.height -getHeight())/2);

    }

    public JPanel createButtonPanel(ActionListener applyListener,
                                    ActionListener cancelListener){

        JPanel buttonPanel = new JPanel();

        applyButton.addActionListener(applyListener);
        cancelButton.addActionListener(cancelListener);

        // Initialize the layout objects
        GridBagConstraints buttonPanelConstraints = new GridBagConstraints();

        buttonPanelConstraints.gridx = 0;
        buttonPanelConstraints.gridy = 0;
        buttonPanelConstraints.gridwidth = 1 ;
        buttonPanelConstraints.gridheight = 1 ;
        buttonPanelConstraints.weightx = 2.0 ;
        buttonPanelConstraints.weighty = 1.0 ;
        buttonPanelConstraints.anchor = GridBagConstraints.WEST;
        buttonPanelConstraints.fill = GridBagConstraints.HORIZONTAL ;
        buttonPanelConstraints.insets = new Insets(2,2,2,2);

        buttonPanel.add(applyButton, buttonPanelConstraints);

        // Add cancel button
        buttonPanelConstraints.gridx = 1;
        // The panel keeps JPanel's default FlowLayout, so the buttons are placed left to right in
        // the order added and the grid constraints have no effect.
        buttonPanel.add(cancelButton);

        return(buttonPanel);
   }

    public JPanel createIdPanel(SanboxChassis blade, Vector portList){
        JPanel idPanel = new JPanel();

        idPanel.setLayout(new GridBagLayout());

        // Initialize the constraints object
        // These constraints are reused for all elements in this panel
        GridBagConstraints idPanelConstraints = new GridBagConstraints();

        idPanelConstraints.gridx = 0;
        idPanelConstraints.gridy = 0;
        idPanelConstraints.gridwidth = 1;
        idPanelConstraints.gridheight = 1;
        idPanelConstraints.anchor = GridBagConstraints.WEST;
        idPanelConstraints.fill = GridBagConstraints.HORIZONTAL;
        idPanelConstraints.weightx = 0.0;
        idPanelConstraints.weighty = 0.0;
        idPanelConstraints.insets = new Insets(2, 2, 2, 2);

        idPanel.add(chassisNameLabel, idPanelConstraints);

        // Add value for blade name
        String name = blade.getChassisName();
        chassisNameContent.setText(name);

        // Configure the content items
        idPanelConstraints.gridx = 1 ;
        idPanelConstraints.gridy = 0;

        idPanelConstraints.weightx = 1.0;
        idPanelConstraints.weighty = 0.0 ;
        int contentHeight = (chassisNameContent.getFont()).getSize();

        // Use a plain font of the same size
        Font contentFont = new Font("Dialog", Font.PLAIN, contentHeight);
        chassisNameContent.setFont(contentFont);
        chassisNameContent.setForeground(Color.black);

        idPanel.add(chassisNameContent, idPanelConstraints);

        // Add label for port list
        idPanelConstraints.gridx = 0 ;
        idPanelConstraints.gridy = 1;
        idPanelConstraints.weightx = 0.0;
        idPanelConstraints.weighty = 0.0;

        idPanel.add(portListLabel, idPanelConstraints);

        // Add value for port list
        portListContent.setFont(contentFont);
        portListContent.setForeground(Color.black);

        String portListString = createPortListString(portList);
        portListContent.setText(portListString);

        // Configure the content items
        idPanelConstraints.gridx = 1 ;
        idPanelConstraints.gridy = 1;
        idPanelConstraints.weightx = 1.0 ;
        idPanelConstraints.weighty = 0.0 ;

        idPanel.add(portListContent, idPanelConstraints);

        // Add the border
        idPanel.setBorder(BorderFactory.createEtchedBorder());
        idPanel.setBackground(Color.white);

        return(idPanel);
    }

    protected JPanel createLoopbackPanel(){

        JPanel componentPanel = new JPanel();

        componentPanel.setLayout(new GridBagLayout());


        // Create the individual panels
        idPanel = createIdPanel(blade, portList);
        resultsPanel = createResultsPanel();

        // Add the panels to the main panel

        // Initialize the constraints object
        GridBagConstraints panelConstraints = new GridBagConstraints();

        panelConstraints.gridx = 0;
        panelConstraints.gridy = 0;
        panelConstraints.gridwidth = 1 ;
        panelConstraints.gridheight = 1 ;
        panelConstraints.anchor = GridBagConstraints.CENTER;
        panelConstraints.fill = GridBagConstraints.HORIZONTAL ;
        panelConstraints.weightx = 2.0 ;
        panelConstraints.weighty = 1.0 ;
        panelConstraints.insets = new Insets(2,2,2,2);
        componentPanel.add(idPanel, panelConstraints);

        panelConstraints.gridy = 1 ;
        panelConstraints.gridheight = 2 ;
        panelConstraints.insets = new Insets(2,2,2,2);
        componentPanel.add(resultsPanel, panelConstraints);

        return(componentPanel) ;

    }

    protected JPanel createResultsPanel(){
        JPanel resultsPanel = new JPanel();

        // The controls are laid out in columns

        // Initialize the layout
        resultsPanel.setLayout(new GridBagLayout());
        GridBagConstraints resultsPanelConstraints = new GridBagConstraints();

        // Add the Test Status
        resultsPanelConstraints.gridx = 0;
        resultsPanelConstraints.gridy = 0;
        resultsPanelConstraints.gridwidth = 1 ;
        resultsPanelConstraints.gridheight = 1 ;
        resultsPanelConstraints.anchor = GridBagConstraints.WEST;
        resultsPanelConstraints.fill = GridBagConstraints.HORIZONTAL ;
        resultsPanelConstraints.weightx = 2.0 ;
        resultsPanelConstraints.weighty = 1.0 ;
        resultsPanelConstraints.insets = new Insets(2,2,2,2);
        resultsPanel.add(testStatusLabel, resultsPanelConstraints);

        // Configure the test status content
        resultsPanelConstraints.gridx = 1;

        int contentHeight = (testStatusContent.getFont()).getSize();
        Font contentFont = new Font("Dialog", Font.PLAIN, contentHeight);
        testStatusContent.setFont(contentFont);
        testStatusContent.setForeground(Color.black);

        testStatusContent.setText(FabricTreeControl.getResource("LoopbackDialog.testInactive"));

        resultsPanel.add(testStatusContent, resultsPanelConstraints);

        // Add the Ports Passed
        resultsPanelConstraints.gridx = 0;
        resultsPanelConstraints.gridy = 1;
        resultsPanelConstraints.gridwidth = 1 ;
        resultsPanelConstraints.gridheight = 1 ;
        resultsPanelConstraints.anchor = GridBagConstraints.WEST;
        resultsPanelConstraints.fill = GridBagConstraints.HORIZONTAL ;
        resultsPanelConstraints.weightx = 2.0 ;
        resultsPanelConstraints.weighty = 1.0 ;
        resultsPanelConstraints.insets = new Insets(2,2,2,2);
        resultsPanel.add(portsPassedLabel, resultsPanelConstraints);

        // Configure the ports passed content
        resultsPanelConstraints.gridx = 1;

        portsPassedContent.setFont(contentFont);
        portsPassedContent.setForeground(Color.black);
        portsPassedContent.setEditable(false) ;

        // The column count sets the preferred width of both result fields; it does not limit how
        // many characters they hold.
        int numChars = 12;
        portsPassedContent.setColumns(numChars);

        resultsPanel.add(portsPassedContent, resultsPanelConstraints);

        // Add the Ports Failed
        resultsPanelConstraints.gridx = 0;
        resultsPanelConstraints.gridy = 2;

        resultsPanel.add(portsFailedLabel, resultsPanelConstraints);

        // Configure the ports failed content
        resultsPanelConstraints.gridx = 1;

        portsFailedContent.setFont(contentFont);
        portsFailedContent.setForeground(Color.black);
        portsFailedContent.setEditable(false) ;

        portsFailedContent.setColumns(numChars) ;

        resultsPanel.add(portsFailedContent, resultsPanelConstraints) ;


        resultsPanel.setBorder(BorderFactory.createEtchedBorder());

        return(resultsPanel) ;
    }

    public String createPortListString(java.util.Vector ports){

        int n = ports.size() ;
        // The TreeSet sorts the port numbers and drops duplicates, so a port listed twice appears
        // once. Example: ports 7, 1, 2, 3, 5, 8 give "1-3, 5, 7-8".
        SortedSet sortedList = Collections.synchronizedSortedSet(new TreeSet());

        for (int i = 0; i < n; i++) {
            FCPort port = (FCPort)ports.elementAt(i);
            int num = port.getPortNumber();
            sortedList.add(new Integer(num));
        }
        StringBuffer buf = new StringBuffer();

        Iterator portItr = sortedList.iterator() ;
        // Requires at least one port: with an empty list this first next() throws
        // NoSuchElementException, and this method runs while the dialog is being built. The first
        // number seeds both ends of the current run.
        int prevRangeVal = ((Integer)portItr.next()).intValue();
        int startRangeVal = prevRangeVal;

        while (portItr.hasNext()) {
            int nextVal = ((Integer)portItr.next()).intValue();
            // A step of exactly one extends the current run; any larger step closes it and starts
            // a new run at nextVal.
            if ((nextVal - prevRangeVal) == 1) {
                prevRangeVal = nextVal;
            }
            else {
                // A run of one number is written alone rather than as "n-n".
                if (startRangeVal == prevRangeVal) {
                    buf.append(startRangeVal + ", ");
                }
                else {
                    buf.append(startRangeVal + "-" + prevRangeVal + ", ");
                }
                prevRangeVal = nextVal;
                startRangeVal = nextVal;
            }
        }

        // The last run is written here, without the trailing ", " that earlier runs get.
        if (startRangeVal == prevRangeVal) {
            buf.append(startRangeVal);
        }
        else {
            buf.append(startRangeVal + "-" + prevRangeVal);
        }

        return buf.toString();
    }

    /**
     * Enables or disables the dialog.
     * @param b True to enable, false to disable the dialog.
     */
    public void setEnabled(boolean b) {
        super.setEnabled(b);
    }

    /**
     * Registers the dialog to receive the loopback test events.
     */
    protected void registerForEvents() {
        // The handler is named here by a string, so renaming receiveChassisEvent means changing
        // these four calls too. unregisterForEvents must remove the same four event types.
        eventAdapter.registerEventHandler(285, "receiveChassisEvent");
        eventAdapter.registerEventHandler(286, "receiveChassisEvent");
        eventAdapter.registerEventHandler(287, "receiveChassisEvent");
        eventAdapter.registerEventHandler(288, "receiveChassisEvent");
    }

   /**
     * Handles all the events for this dialog by passing them on to the
     * event dispatch thread.
     * @param evt The ChassisEvent to be handled.
     */
    public void receiveChassisEvent(ChassisEvent evt){
        // Deferring to invokeLater keeps the label, text field and button updates done in
        // ApplyResponseHandler on the event dispatch thread, whatever thread delivers the event.
        SwingUtilities.invokeLater
            (new ApplyResponseHandler(this, evt));

    }
    /**
     * Handles window closing by unregistering from events and hiding the
     * dialog. All other window events are ignored.
     * @param evt The WindowEvent to be handled.
     */
    protected void processWindowEvent(WindowEvent evt) {
        // Because super.processWindowEvent is never called, the default close operation does not
        // run; the dialog is only hidden and can be shown again.
        if (evt.getID() == WindowEvent.WINDOW_CLOSING) {
            unregisterForEvents();
            setVisible(false);
        }
    }

    /**
     * Unregisters the dialog from receiving events.
     */
    protected void unregisterForEvents() {
        eventAdapter.unregisterEventHandler(285);
        eventAdapter.unregisterEventHandler(286);
        eventAdapter.unregisterEventHandler(287);
        eventAdapter.unregisterEventHandler(288);
    }

    /**
     * Disables the apply button.
     */
    public void disableButtons() {
        // Only the apply button is disabled, so cancel stays usable while a test runs.
        applyButton.setEnabled(false);
    }

    /**
     * Enables the apply and cancel buttons.
     */
    public void enableButtons() {
        applyButton.setEnabled(true);
        cancelButton.setEnabled(true);
    }

    // Test specific utilities
    /**
     * Post the loopback test results on the port status GUI.
     * @param theResult result of the test on a port.
     */
    protected void postResult(LoopbackPortTestResult theResult){

        Trace.traceAt(200, "Loopback test on port=" +
                      theResult.getPortNumber() +
                      " result=" + theResult.isTestSuccessful());

        String prevContent;
        StringBuffer thisPortNumber;
        if (theResult.isTestSuccessful()) {
            prevContent = portsPassedContent.getText();
            thisPortNumber = new StringBuffer(prevContent);

            // The first port number goes in without a leading separator, giving for example "2, 5,
            // 9". The fields are cleared only when applyLoopbackTest starts a new run.
            if (prevContent.length() != 0){
                thisPortNumber.append(", ");
            }

            thisPortNumber.append(theResult.getPortNumber());

            portsPassedContent.setText(thisPortNumber.toString());

        }

        else {
            // Must have failed so add it to the failed list
            prevContent = portsFailedContent.getText();
            thisPortNumber = new StringBuffer(prevContent);

            if (prevContent.length() != 0){
                thisPortNumber.append(", ");
            }

            thisPortNumber.append(theResult.getPortNumber());

            portsFailedContent.setText(thisPortNumber.toString());
        }
    }

    /*
     * Issues the loopback test requests for the specified port
     * and starts the watch dog on the test.
     * @param port interested in the loopback test.
     */
    protected void requestLoopbackTest(FCPort port){

        // Initiate the test
        blade.applyLoopbackTest(port.getPortNumber(), 5);
        // Both requests go to the same port, in this order, and the watchdog is armed only after
        // both are sent.
        blade.applyLoopbackTest(port.getPortNumber(), 3);

        // Start watchdog
        timer = new Timer(true);
        // Fires once, TEST_TIME_LIMIT milliseconds after both requests. Each port therefore gets
        // about three seconds before the next one starts; four ports take about twelve seconds
        // until the last watchdog fires. Each port gets a new daemon Timer, so a pending timer
        // does not keep the JVM running.
        timer.schedule(new TestWatchDog (this), TEST_TIME_LIMIT);

     }

    /**
     * This method is used to send a loopback test command for the currently
     * selected loopback test.
     */
    protected int applyLoopbackTest() {
        // Returns -1 when there is nothing to test and 1 once the first port's test has been
        // requested; ApplyButtonListener checks for 1.
        if (portList.size() == 0) {
            return(-1) ;
        }

        // Since we're looping through all the ports we need keep track of how
        // many tests are done.
        testPortCount = portList.size();
        // testPortCount counts down as results arrive, while curPortIndex counts up as the
        // watchdog moves on; the two are updated separately.
        curPortIndex = 0;

        portsPassedContent.setText("");
        portsFailedContent.setText("");
        testStatusContent.setText(FabricTreeControl.getResource("LoopbackDialog.running"));

        // The counters, the result fields and the state are reset before registering, and
        // registration happens before the first request so that no reply arrives while the dialog
        // is not listening.
        dialogState = ACTIVE_STATE ;
        waitingOnTestResults = true;

        // Register for the events
        registerForEvents() ;

        // Kick off the first test... TestWatchDog.run() will kick
        // off the next .. etc
        requestLoopbackTest((FCPort)portList.elementAt(0));

        return(1);
    }

    class ApplyButtonListener implements ActionListener {
        LoopbackTestDialogSanbox theDialog = null;

        public ApplyButtonListener(LoopbackTestDialogSanbox dialog) {
            this.theDialog = dialog;
        }

        public void actionPerformed(ActionEvent ae){
            int retVal = theDialog.applyLoopbackTest();
            if (retVal == 1){
                // The test is active
                if (waitingOnTestResults) {
                    disableButtons();
                }
            }
            else{
                // Something is wrong - Need to unRegister for events and
                // enable buttons
                dialogState = INACTIVE_STATE;
                unregisterForEvents();
                enableButtons();
            }
       }
    }

    class CancelButtonListener implements ActionListener {
        LoopbackTestDialogSanbox theDialog = null;

        public CancelButtonListener(LoopbackTestDialogSanbox dialog) {
            this.theDialog = dialog;
        }

        public void actionPerformed(ActionEvent ae){

            // Stops the pending watchdog and listening and restores the buttons before hiding, so
            // the dialog can be shown and started again.
            synchronized (theDialog) {
                dialogState = TERMINATED_STATE;
                if (timer != null) {
                    timer.cancel();
                }
            }
            unregisterForEvents();
            enableButtons();
            theDialog.setVisible(false);
        }
    }

    /**
     * This class processes ChassisEvents on the event dispatch thread.
     */
    class ApplyResponseHandler implements java.lang.Runnable {

        // Data Members
        ChassisEvent evt = null;
        LoopbackTestDialogSanbox dialog = null;

        public ApplyResponseHandler(LoopbackTestDialogSanbox dialog,
                                    ChassisEvent evt){

            this.dialog = dialog;
            this.evt = evt;
        }

        public void run() {
            // For the first three event types only a failure is acted on, by showing a popup; a
            // successful event reaches the break and changes nothing.
            switch(evt.getEventType()) {
            case 285:
               if (!evt.isSuccessful()) {
                    PopupDialog.showDialog
                        (frame, 3,
                         FabricTreeControl.getResource
                         ("LoopbackDialog.error.startTest"));
                    return;
                }
                break;

            case 286:
               if (!evt.isSuccessful()) {
                    PopupDialog.showDialog
                        (frame, 3,
                         FabricTreeControl.getResource
                         ("LoopbackDialog.error.stopTest"));
                    return;
                }
                break;

            case 287:
                if (!evt.isSuccessful()) {
                    PopupDialog.showDialog
                        (frame, 3,
                         FabricTreeControl.getResource
                         ("LoopbackDialog.error.resetTest"));
                    return;
                }
                break;

            case 288:
                // Every event of this type counts toward completion, whether it succeeded or not,
                // so the count is lowered before the success check. When it reaches zero the
                // dialog stops listening and re-enables the buttons, even if the failure branch
                // below then shows a popup.
                testPortCount = testPortCount -1;
                if (testPortCount == 0){
                   testStatusContent.setText
                        (FabricTreeControl.getResource
                         ("LoopbackDialog.testComplete"));
                    // unRegister for events and enable buttons
                   unregisterForEvents();
                   enableButtons();
                }
                if (evt.isSuccessful()) {
                    // Requires blade to also implement SanboxUtil; otherwise this cast throws
                    // ClassCastException.
                    LoopbackPortTestResult [] theResults =
                    ((SanboxUtil)blade).
                        getLoopbackTestResults();
                    // The result is credited to the port just before curPortIndex, so this relies
                    // on the watchdog having already moved the index past the port that was
                    // tested. The list position picks the port, but the result array is indexed by
                    // that port's number.
                    int testedIndex;
                    synchronized (dialog) {
                        testedIndex = curPortIndex;
                    }
                    FCPort thisPort = (FCPort) portList.elementAt(testedIndex -1);

                    // Get the result
                    LoopbackPortTestResult thisResult =
                        theResults[thisPort.getPortNumber()];

                    postResult(thisResult);
                }
                else {
                   PopupDialog.showDialog
                        (frame, 3,
                         FabricTreeControl.getResource
                         ("LoopbackDialog.error.testResults"));
                   return;
                 }
                break;

            default:
            }
        }
    }

    // Test WatchDog
    static class TestWatchDog extends TimerTask  {
        // Data Members
        private final LoopbackTestDialogSanbox dialog;

        public TestWatchDog(LoopbackTestDialogSanbox dialog) {
            this.dialog = dialog;
        }

        /**
         * Runs on the Timer's background thread, not the event dispatch thread. This is the only
         * place that advances curPortIndex and requests the next port, which is what chains the
         * ports one after another.
         */
        public void run(){

            // Proceed to the next port in list before the results are requested
            int nextIndex;
            synchronized (dialog) {
                dialog.curPortIndex = dialog.curPortIndex + 1;
                nextIndex = dialog.curPortIndex;
            }

            // Stop the loopback test for this port
            dialog.blade.applyLoopbackTest(0, 4);

            // Force the blade to update the loop back test status for all ports
            ((SanboxUtil)dialog.blade).updateLoopbackTestStatus();

            // Once the index reaches the list size no further test is requested; completion is
            // then detected only by testPortCount reaching zero in ApplyResponseHandler.
            synchronized (dialog) {
                if (dialog.dialogState == dialog.ACTIVE_STATE &&
                    nextIndex < dialog.portList.size()){
                    // Request the test for this current port
                    FCPort nextPort =
                        (FCPort)dialog.portList.elementAt(nextIndex);
                    dialog.requestLoopbackTest(nextPort);
                }
            }
            // else all tests are started and we wait on any stragglers
        }
    }

   }
