/*
 * Runs an online loopback test on one port of a chassis from a dialog. applyLoopbackTest checks
 * the frame count, frame size and hex pattern the user entered, registers four chassis event
 * handlers and sends the test request. A daemon TestWatchDog task then asks for status once a
 * second and reschedules itself for as long as dialogState stays ACTIVE_STATE. Chassis events
 * arrive through receiveChassisEvent and are handled on the Swing thread by ApplyResponseHandler,
 * which shows errors, posts results and can move the dialog to COMPLETED_STATE. The button
 * listeners and that handler share dialogState and switch the buttons between an idle set and a
 * running set.
 */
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
import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

public class OnlineLoopbackTestDialogSanbox
    extends QDialog
{

    /**
     * Button labels come from FabricTreeControl resources. enableButtons and disableButtons switch
     * these buttons between the idle set and the running set.
     */
    JButton applyButton = new JButton(
            FabricTreeControl.getResource("LoopbackDialog.startTest"));
    JButton stopTestButton = new JButton(
            FabricTreeControl.getResource("LoopbackDialog.stopTest"));
    JButton updateTestStatusButton = new JButton(
            FabricTreeControl.getResource("LoopbackDialog.updateTestStatus"));
    JButton cancelButton = new JButton(
            FabricTreeControl.getResource("LoopbackDialog.cancelTest"));

    JLabel chassisNameLabel = new JLabel(
            FabricTreeControl.getResource("LoopbackDialog.chassisNameLabel"));
    JLabel selectedPortLabel = new JLabel(
            FabricTreeControl.getResource("LoopbackDialog.selectedPortLabel"));

    /**
     * Filled in by createIdPanel with the chassis name and the port number, in a plain black font.
     */
    JLabel chassisNameContent = new JLabel();
    JLabel selectedPortContent = new JLabel();

    JLabel testStatusLabel = new JLabel(
            FabricTreeControl.getResource("LoopbackDialog.testStatus"));
    /**
     * The three result fields are read-only. applyLoopbackTest clears them at each start, and
     * postTestStatus fills them from a LoopbackPortTestResult.
     */
    JTextField testStatusText = new JTextField();
    JLabel testFailuresLabel = new JLabel(
            FabricTreeControl.getResource("LoopbackDialog.failureCount"));
    JTextField testFailuresText = new JTextField();
    JLabel framesSentLabel = new JLabel(
            FabricTreeControl.getResource("LoopbackDialog.framesSent"));
    JTextField framesSentText = new JTextField();

    JLabel frameCountLabel = new JLabel(
            FabricTreeControl.getResource("LoopbackDialog.frameCount"));
    /**
     * Input fields that applyLoopbackTest parses into frameCount, frameSize and pattern. They
     * start at defaults that pass its range checks.
     */
    JTextField frameCountText = new JTextField();
    JLabel frameSizeLabel = new JLabel(
            FabricTreeControl.getResource("LoopbackDialog.frameSize"));
    JTextField frameSizeText = new JTextField();
    JLabel patternLabel = new JLabel(
            FabricTreeControl.getResource("LoopbackDialog.pattern"));
    JTextField patternText = new JTextField();
    JCheckBox stopOnErrorChBox = new JCheckBox(
            FabricTreeControl.getResource("LoopbackDialog.stopOnError"));

    /**
     * Besides being a SanboxChassis, this object is cast to SanboxUtil for the online test, status
     * and result calls, so it must implement both or those casts throw ClassCastException.
     */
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
     * Delay in milliseconds before each single watchdog run, not a cap on the test's length: every
     * run that still sees ACTIVE_STATE schedules the next one.
     */
    protected final int TEST_TIME_LIMIT = 1000; // check status once per sec.

    /**
     * Of these states the code only ever assigns INACTIVE_STATE, ACTIVE_STATE and COMPLETED_STATE.
     */
    protected final int INACTIVE_STATE = 0x1;
    protected final int ACTIVE_STATE = 0x2;
    protected final int TERMINATED_STATE = 0x3;
    protected final int COMPLETED_STATE = 0x4;

    /**
     * Set to true at the start of every applyLoopbackTest call and read by ApplyButtonListener
     * before it switches to the running buttons.
     */
    protected boolean waitingOnTestResults = false;

    /**
     * Only the watchdog tests this state, and only against ACTIVE_STATE. Handlers set
     * COMPLETED_STATE, and a rejected start or closing the dialog resets it to INACTIVE_STATE.
     */
    protected int dialogState = INACTIVE_STATE;

    int testType;
    /**
     * Replaced with a new daemon Timer by requestLoopbackTest and by each watchdog run that
     * reschedules.
     */
    Timer timer;
    /**
     * Values from the last input that passed validation. frameCount is compared with the reported
     * frame count to decide between running and complete.
     */
    long frameCount;
    int frameSize;
    long pattern;
    boolean stopOnError;

    public OnlineLoopbackTestDialogSanbox(JFrame frame, boolean modal,
            SanboxChassis blade, FCPort port)
    {
        super(frame, modal);

        setTitle(FabricTreeControl.getResource("OnlineLoopbackDialog.title")
                + " - " + VendorProperties.getFrameTitle());
        this.blade = blade;
        this.frame = frame;
        this.port = port;

        // The adapter is bound to this dialog and chassis here, but handlers are registered only
        // when a test starts and dropped again on cancel, close or a rejected start.
        this.eventAdapter = new ChassisEventAdapter(this, this.blade);

        this.dialogState = INACTIVE_STATE;
        this.loopbackPanel = createLoopbackPanel();

        // Each listener gets this dialog. The results panel's update button is wired separately in
        // createResultsPanel.
        this.buttonPanel = createButtonPanel(new ApplyButtonListener(this),
                new CancelButtonListener(this), new StopTestButtonListener(this));

        getContentPane().setLayout(new GridBagLayout());
        GridBagConstraints gridBag = new GridBagConstraints();

        gridBag.gridx = 0;
        gridBag.gridy = 0;
        gridBag.gridwidth = 1;
        gridBag.gridheight = 7;
        gridBag.weightx = 2.0;
        gridBag.weighty = 1.0;
        gridBag.anchor = GridBagConstraints.WEST;
        gridBag.fill = GridBagConstraints.HORIZONTAL;
        gridBag.insets = new Insets(2, 2, 2, 2);
        getContentPane().setLayout(new GridBagLayout());
        getContentPane().add(loopbackPanel, gridBag);

        gridBag.gridy = 7;
        gridBag.gridwidth = 1;
        gridBag.gridheight = 1;
        getContentPane().add(buttonPanel, gridBag);

        // Pressing Enter in the dialog starts a test, as if the start button were clicked.
        getRootPane().setDefaultButton(applyButton);

        pack();
        this.validate();

        // Centres the packed dialog on screen. For example, a 400x500 dialog on a 1920x1080 screen
        // is placed at (760, 290).
        Dimension dim = Toolkit.getDefaultToolkit().getScreenSize();
        setLocation((dim.width - this.getWidth()) / 2,
                (dim.height - this.getHeight()) / 2);
    }

    public JPanel createButtonPanel(ActionListener applyButtonListener,
            ActionListener cancelButtonListener,
            ActionListener stopTestButtonListener)
    {
        // The buttons are added in the order start, stop, cancel, and the listeners passed in are
        // attached to the shared button fields.
        JPanel buttonPanel = new JPanel();

        // Create our button panel for the bottom of the window
        applyButton.addActionListener(applyButtonListener);
        cancelButton.addActionListener(cancelButtonListener);
        stopTestButton.addActionListener(stopTestButtonListener);

        GridBagConstraints buttonsGridbag = new GridBagConstraints();

        buttonsGridbag.gridx = 0;
        buttonsGridbag.gridy = 0;
        buttonsGridbag.gridwidth = 1;
        buttonsGridbag.gridheight = 1;
        buttonsGridbag.weightx = 2.0;
        buttonsGridbag.weighty = 1.0;
        buttonsGridbag.anchor = GridBagConstraints.WEST;
        buttonsGridbag.fill = GridBagConstraints.HORIZONTAL;
        buttonsGridbag.insets = new Insets(2, 2, 2, 2);

        buttonPanel.add(applyButton, buttonsGridbag);
        buttonsGridbag.gridx = 1;
        buttonPanel.add(stopTestButton);

        buttonsGridbag.gridx = 2;
        buttonPanel.add(cancelButton);

        return buttonPanel;
    }

    public JPanel createIdPanel(SanboxChassis blade, FCPort port)
    {
        JPanel idPanel = new JPanel();
        idPanel.setLayout(new GridBagLayout());
        GridBagConstraints idGridbag = new GridBagConstraints();
        idGridbag.gridx = 0;
        idGridbag.gridy = 0;
        idGridbag.gridwidth = 1;
        idGridbag.gridheight = 1;
        idGridbag.anchor = GridBagConstraints.WEST;
        idGridbag.fill = GridBagConstraints.HORIZONTAL;
        idGridbag.weightx = 0.0;
        idGridbag.weighty = 0.0;
        idGridbag.insets = new Insets(2, 2, 2, 2);

        // add Chassis label
        idPanel.add(chassisNameLabel, idGridbag);

        // add Chassis name
        chassisNameContent.setText(blade.getChassisName());
        idGridbag.gridx = 1;
        idGridbag.gridy = 0;
        idGridbag.weightx = 1.0;
        idGridbag.weighty = 0.0;

        // Builds a plain Dialog font at the label's current size and uses it for both value
        // labels, so they do not take the look of the caption labels.
        Font font = chassisNameContent.getFont();

        int fontSize = font.getSize();
        Font dialogFont = new Font("Dialog", Font.PLAIN, fontSize);
        chassisNameContent.setFont(dialogFont);
        chassisNameContent.setForeground(Color.black);

        idPanel.add(chassisNameContent, idGridbag);

        // add Port label
        idGridbag.gridx = 0;
        idGridbag.gridy = 1;
        idGridbag.weightx = 0.0;
        idGridbag.weighty = 0.0;
        idPanel.add(selectedPortLabel, idGridbag);

        // add Port name
        selectedPortContent.setFont(dialogFont);
        selectedPortContent.setForeground(Color.black);
        // The port number shown comes from the dialog's port field.
        selectedPortContent.setText(Integer.toString(this.port.getPortNumber()));
        idGridbag.gridx = 1;
        idGridbag.gridy = 1;
        idGridbag.weightx = 1.0;
        idGridbag.weighty = 0.0;
        idPanel.add(selectedPortContent, idGridbag);

        idPanel.setBorder(BorderFactory.createEtchedBorder());
        idPanel.setBackground(Color.white);
        return idPanel;
    }

    protected JPanel createLoopbackPanel()
    {
        JPanel panel = new JPanel();
        panel.setLayout(new GridBagLayout());

        // The three subpanels are kept in fields as well as being placed in this panel. They are
        // stacked vertically: identity at row 0, parameters at row 1, results from row 2.
        idPanel = createIdPanel(blade, port);
        testParametersPanel = createTestParametersPanel();
        resultsPanel = createResultsPanel();

        GridBagConstraints gridBag = new GridBagConstraints();
        gridBag.gridx = 0;
        gridBag.gridy = 0;
        gridBag.gridwidth = 1;
        gridBag.gridheight = 1;
        gridBag.anchor = GridBagConstraints.CENTER;
        gridBag.fill = GridBagConstraints.HORIZONTAL;
        gridBag.weightx = 2.0;
        gridBag.weighty = 1.0;
        gridBag.insets = new Insets(2, 2, 2, 2);

        panel.add(idPanel, gridBag);

        gridBag.gridy = 1;

        panel.add(testParametersPanel, gridBag);

        gridBag.gridy = 2;
        // The results panel spans three rows.
        gridBag.gridheight = 3;

        gridBag.insets = new Insets(2, 2, 2, 2);
        panel.add(resultsPanel, gridBag);

        return panel;
    }

    protected JPanel createTestParametersPanel()
    {
        JPanel testParametersPanel = new JPanel();
        testParametersPanel.setLayout(new GridBagLayout());

        GridBagConstraints gridBag = new GridBagConstraints();
        gridBag.gridx = 0;
        gridBag.gridy = 0;
        gridBag.gridwidth = 1;
        gridBag.gridheight = 1;
        gridBag.anchor = GridBagConstraints.CENTER;
        gridBag.fill = GridBagConstraints.HORIZONTAL;
        gridBag.weightx = 2.0;
        gridBag.weighty = 1.0;

        gridBag.insets = new Insets(4, 20, 4, 2);
        testParametersPanel.add(frameCountLabel, gridBag);

        gridBag.gridx = 1;
        gridBag.insets = new Insets(4, 0, 2, 20);
        frameCountText.setColumns(8);
        // The default of 100 frames lies inside the accepted range of 1 to Integer.MAX_VALUE.
        frameCountText.setText("100");
        testParametersPanel.add(frameCountText, gridBag);

        gridBag.gridx = 0;
        gridBag.gridy = 1;
        gridBag.insets = new Insets(4, 20, 4, 2);
        testParametersPanel.add(frameSizeLabel, gridBag);

        gridBag.gridx = 1;
        gridBag.insets = new Insets(4, 0, 2, 20);
        frameSizeText.setColumns(8);
        // 2048 lies inside the accepted frame size range of 36 to 2148.
        frameSizeText.setText("2048");
        testParametersPanel.add(frameSizeText, gridBag);

        gridBag.gridx = 0;
        gridBag.gridy = 2;
        gridBag.insets = new Insets(4, 20, 4, 2);
        testParametersPanel.add(patternLabel, gridBag);

        gridBag.gridx = 1;
        gridBag.insets = new Insets(4, 0, 2, 20);
        patternText.setColumns(8);
        // Read as hex, so "ff" becomes 255, which is well within the 32-bit pattern limit.
        patternText.setText("ff");
        testParametersPanel.add(patternText, gridBag);

        gridBag.gridx = 0;
        gridBag.gridy = 3;
        gridBag.gridwidth = 2;
        gridBag.insets = new Insets(4, 20, 4, 2);
        stopOnErrorChBox.setSelected(false);
        // Gives the checkbox the same text colour as the caption labels.
        Color labelColor = patternLabel.getForeground();
        stopOnErrorChBox.setForeground(labelColor);
        testParametersPanel.add(stopOnErrorChBox, gridBag);

        testParametersPanel.setBorder(BorderFactory.createTitledBorder(
                FabricTreeControl.getResource("LoopbackDialog.testParameters")));

        return testParametersPanel;
    }

    protected JPanel createResultsPanel()
    {
        JPanel resultsPanel = new JPanel();
        resultsPanel.setLayout(new GridBagLayout());

        // add constraints for the test status label
        GridBagConstraints gridBag = new GridBagConstraints();
        gridBag.gridx = 0;
        gridBag.gridy = 0;
        gridBag.gridwidth = 1;
        gridBag.gridheight = 1;
        gridBag.anchor = GridBagConstraints.WEST;
        gridBag.fill = GridBagConstraints.HORIZONTAL;
        gridBag.weightx = 2.0;
        gridBag.weighty = 1.0;

        gridBag.insets = new Insets(2, 20, 4, 2);
        resultsPanel.add(testStatusLabel, gridBag);

        gridBag.gridx = 1;
        testStatusText.setText(
                FabricTreeControl.getResource("LoopbackDialog.testInactive"));
        gridBag.insets = new Insets(4, 0, 2, 20);
        testStatusText.setColumns(8);
        // Status is shown only by the code. It starts at the inactive text and changes to the
        // running text once a start passes validation.
        testStatusText.setEditable(false);
        resultsPanel.add(testStatusText, gridBag);

        gridBag.gridx = 0;
        gridBag.gridy = 1;
        gridBag.gridwidth = 1;
        gridBag.gridheight = 1;
        gridBag.anchor = GridBagConstraints.WEST;
        gridBag.fill = GridBagConstraints.HORIZONTAL;
        gridBag.weightx = 2.0;
        gridBag.weighty = 1.0;
        gridBag.insets = new Insets(4, 20, 4, 2);
        resultsPanel.add(framesSentLabel, gridBag);

        gridBag.gridx = 1;
        gridBag.insets = new Insets(4, 0, 2, 20);
        framesSentText.setColumns(8);
        framesSentText.setEditable(false);
        resultsPanel.add(framesSentText, gridBag);

        gridBag.gridx = 0;
        gridBag.gridy = 2;
        gridBag.gridwidth = 1;
        gridBag.gridheight = 1;
        gridBag.anchor = GridBagConstraints.WEST;
        gridBag.fill = GridBagConstraints.HORIZONTAL;
        gridBag.weightx = 2.0;
        gridBag.weighty = 1.0;
        gridBag.insets = new Insets(4, 20, 4, 2);
        resultsPanel.add(testFailuresLabel, gridBag);

        gridBag.gridx = 1;
        gridBag.insets = new Insets(4, 0, 2, 20);
        testFailuresText.setColumns(8);
        testFailuresText.setEditable(false);
        resultsPanel.add(testFailuresText, gridBag);

        gridBag.gridx = 0;
        gridBag.gridy = 3;
        gridBag.gridwidth = 2;
        gridBag.gridheight = 1;
        gridBag.anchor = GridBagConstraints.WEST;
        gridBag.fill = GridBagConstraints.HORIZONTAL;
        gridBag.weightx = 2.0;
        gridBag.weighty = 1.0;
        gridBag.insets = new Insets(4, 20, 4, 20);
        // Stays disabled until disableButtons enables it when a test starts, and enableButtons
        // disables it again.
        updateTestStatusButton.setEnabled(false);
        updateTestStatusButton.addActionListener(
                new UpdateTestStatusButtonListener(this));
        resultsPanel.add(updateTestStatusButton, gridBag);

        resultsPanel.setBorder(BorderFactory.createTitledBorder(
                FabricTreeControl.getResource("LoopbackDialog.testResults")));

        return resultsPanel;
    }

    /**
     * Builds a sorted, comma-separated list of the given ports' numbers, joining runs of
     * consecutive numbers into ranges. For example, ports 8, 1, 3, 2, 5, 7 give "1-3, 5, 7-8".
     */
    public String createPortListString(Vector portVector)
    {
        int portVectorSize = portVector.size();
        // The TreeSet sorts the numbers and drops duplicates, so a port number listed twice
        // appears once.
        SortedSet tempPortVector = Collections
                .synchronizedSortedSet(new TreeSet());
        FCPort portNumber;
        for (int i = 0; i < portVectorSize; i++)
        {
            portNumber = (FCPort) portVector.elementAt(i);
            int portNumberAsInt = portNumber.getPortNumber();
            Integer tempPortNumber = new Integer(portNumberAsInt);
            tempPortVector.add(tempPortNumber);
        }

        StringBuffer portListString = new StringBuffer();
        Integer firstPortNumber;
        Iterator tempPortVectorIter = tempPortVector.iterator();
        int tempPortNumber1;
        int tempPortNumber2;
        int rangeStartNumber;
        int rangeEndNumber;
        // Takes the first number straight from the iterator, so an empty vector makes next() throw
        // NoSuchElementException. The method expects at least one port.
        firstPortNumber = (Integer) tempPortVectorIter.next();
        tempPortNumber1 = firstPortNumber.intValue();
        rangeStartNumber = tempPortNumber1;
        rangeEndNumber = tempPortNumber1;
        while (tempPortVectorIter.hasNext())
        {
            Integer tempIntegerPortNumber = (Integer) tempPortVectorIter
                    .next();
            // Retrieve the port number as an int primitive type
            tempPortNumber2 = tempIntegerPortNumber.intValue();
            // A number exactly one above the previous one extends the current range. With 1, 2, 3
            // the range grows from 1-1 to 1-3.
            if ((tempPortNumber2 - tempPortNumber1) == 1)
            {
                rangeEndNumber = tempPortNumber2;
            }
            else
            {
                // A gap closes the current range, writing "n, " for a single number or "a-b, " for
                // a span, and then starts a new range at the current number.
                if (rangeStartNumber == rangeEndNumber)
                {
                    portListString
                            .append(new StringBuffer()
                                    .append(rangeStartNumber).append(", ")
                                    .toString());
                }
                else
                {
                    portListString.append(
                            new StringBuffer().append(rangeStartNumber)
                                    .append("-").append(rangeEndNumber)
                                    .append(", ").toString());
                }
                rangeEndNumber = tempPortNumber2;
                rangeStartNumber = tempPortNumber2;
            }
            // The previous number is always updated, so the next gap check compares neighbours in
            // sorted order.
            tempPortNumber1 = tempPortNumber2;
        }
        // The last range is written without a trailing separator. A single port such as 5 gives
        // just "5".
        if (rangeStartNumber == rangeEndNumber)
        {
            portListString.append(rangeStartNumber);
        }
        else
        {
            portListString.append(new StringBuffer().append(rangeStartNumber)
                    .append("-").append(rangeEndNumber).toString());
        }
        return portListString.toString();
    }

    public void setEnabled(boolean flag)
    {
        super.setEnabled(flag);
    }

    protected void registerForEvents()
    {
        // Registers receiveChassisEvent by name for event types 285 to 288, which are the only
        // cases ApplyResponseHandler acts on. unregisterForEvents removes the same four types.
        eventAdapter.registerEventHandler(285,
                "receiveChassisEvent");
        eventAdapter.registerEventHandler(286,
                "receiveChassisEvent");
        eventAdapter.registerEventHandler(287,
                "receiveChassisEvent");
        eventAdapter.registerEventHandler(
                288, "receiveChassisEvent");
    }

    /**
     * Its name must match the string passed in registerForEvents.
     */
    public void receiveChassisEvent(ChassisEvent evt)
    {
        // Handling is passed to the Swing event thread with invokeLater, because
        // ApplyResponseHandler updates text fields and buttons and may show a popup.
        SwingUtilities.invokeLater(new ApplyResponseHandler(this, evt));
    }

    /**
     * Only WINDOW_CLOSING is acted on. It hides the dialog and drops the event registrations
     * without stopping the test. Other window events are not passed to the
     * superclass.
     */
    protected void processWindowEvent(WindowEvent e)
    {
        if (e.getID() == WindowEvent.WINDOW_CLOSING)
        {
            dialogState = INACTIVE_STATE;
            unregisterForEvents();
            this.setVisible(false);
        }
    }

    protected void unregisterForEvents()
    {
        eventAdapter.unregisterEventHandler(285);
        eventAdapter.unregisterEventHandler(286);
        eventAdapter.unregisterEventHandler(287);
        eventAdapter.unregisterEventHandler(
                288);
    }

    /**
     * Running set: start is disabled, while stop and update status are enabled. Cancel is left
     * unchanged, so it stays usable during a test.
     */
    public void disableButtons()
    {
        applyButton.setEnabled(false);
        stopTestButton.setEnabled(true);
        updateTestStatusButton.setEnabled(true);
    }

    /**
     * Idle set: start and cancel are enabled, while stop and update status are disabled.
     */
    public void enableButtons()
    {
        applyButton.setEnabled(true);
        cancelButton.setEnabled(true);
        stopTestButton.setEnabled(false);
        updateTestStatusButton.setEnabled(false);
    }

    /**
     * Copies the frames sent and failure counts into the read-only fields and chooses the status
     * text.
     */
    protected void postTestStatus(LoopbackPortTestResult result)
    {
        framesSentText.setText(Long.toString(result.getFrameCount()));
        testFailuresText.setText(Long.toString(result.getFailureCount()));
        String testStatus = result.getTestStatus();
        // A reported status of Passed or Failed is replaced by the running text until the reported
        // frame count reaches the requested count. With 100 requested, 40 frames and "Passed" show
        // running, and 100 frames show "Passed". Any other status text is shown as it is.
        if ((result.getFrameCount() < frameCount) && 
            (testStatus.equals("Passed") || testStatus.equals("Failed")))
        {
            testStatusText.setText(
                    FabricTreeControl.getResource("LoopbackDialog.running"));
        }
        else
        {
            testStatusText.setText(result.getTestStatus());
        }
    }

    /**
     * A single-shot poll. Each run requests status and then, if the test is still active,
     * schedules a new instance, which gives a chain of polls one second apart.
     */
    static class TestWatchDog extends TimerTask
    {
        private final OnlineLoopbackTestDialogSanbox dialog;

        public TestWatchDog(OnlineLoopbackTestDialogSanbox dialog)
        {
            super();
            this.dialog = dialog;
        }

        public void run()
        {
            // Status is requested before the state check, so one more request goes out even on the
            // run that finds the test no longer active.
            dialog.updateTestStatus();
            if (dialog.dialogState == dialog.ACTIVE_STATE)
            {
                // A new task and Timer are made each time, because a TimerTask that has already
                // been scheduled cannot be scheduled again.
                dialog.timer = new Timer(true);
                dialog.timer.schedule(new TestWatchDog(dialog),
                        dialog.TEST_TIME_LIMIT);
            }
        }
    }

    protected void requestLoopbackTest()
    {

        // Sends code 5 for this port through applyLoopbackTest, then starts the online test with
        // the validated count, size, pattern and stop-on-error flag.
        blade.applyLoopbackTest(this.port.getPortNumber(),
                5);
        ((SanboxUtil) blade).applyOnlineLoopbackTest(this.port.getPortNumber(),
                frameCount, frameSize, pattern, stopOnError);
        // The first status poll runs one TEST_TIME_LIMIT after the request. dialogState is already
        // ACTIVE_STATE by then, so that poll reschedules.
        timer = new Timer(true);
        timer.schedule(new TestWatchDog(this), TEST_TIME_LIMIT);
    }

    /**
     * Sends code 4 for this port through the same applyLoopbackTest call used to start the test.
     * It does not change dialogState.
     */
    protected void stopTest()
    {
        blade.applyLoopbackTest(this.port.getPortNumber(),
                4);
    }
    
    /**
     * Only asks the chassis for fresh status. The dialog shows results when ApplyResponseHandler
     * reads getLoopbackTestResults.
     */
    protected void updateTestStatus()
    {
        ((SanboxUtil)blade).updateLoopbackTestStatus();
    }
    
    /**
     * Validates the three inputs in order, and on the first bad one shows a popup and returns -1
     * without sending anything. When all three are valid it marks the test active, registers
     * handlers, sends the request and returns 1.
     */
    protected int applyLoopbackTest()
    {
        this.waitingOnTestResults = true;

        // Old results are cleared before validation, so a rejected start also leaves the result
        // fields blank.
        testFailuresText.setText("");
        testStatusText.setText("");
        framesSentText.setText("");

        try
        {
            String frameCountStr = frameCountText.getText();
            frameCount = Long.parseLong(frameCountStr);
            // The count is parsed as a long so that values above the int range fail this check
            // with the count message instead of a parse error. For example, "3000000000" is
            // rejected here, and "abc" is rejected by the catch.
            if ((frameCount < 1) || (frameCount > Integer.MAX_VALUE))
            {
                PopupDialog.showDialog(frame, 3,
                        FabricTreeControl.getResource("LoopbackDialog.error.invalidFrameCount"));
                return -1;
            }
        }
        catch (Exception e)
        {
            PopupDialog.showDialog(frame, 3,
                    FabricTreeControl.getResource("LoopbackDialog.error.invalidFrameCount"));
            return -1;
        }

        try
        {
            String frameSizeStr = frameSizeText.getText();
            frameSize = Integer.parseInt(frameSizeStr);
            // The accepted frame size is 36 to 2148 inclusive. Text that is not a number shows the
            // same frame size message.
            if ((frameSize < 36) || (frameSize > 2148))
            {
                PopupDialog.showDialog(frame, 3, FabricTreeControl.getResource(
                        "LoopbackDialog.error.invalidFrameSize"));
                return -1;
            }
        }
        catch (Exception e)
        {
            PopupDialog.showDialog(frame, 3, FabricTreeControl.getResource(
                    "LoopbackDialog.error.invalidFrameSize"));
            return -1;
        }

        try
        {
            String patternStr = patternText.getText().trim().toLowerCase();
            // Trims and lower-cases the text, then strips a "0x" prefix only when digits follow
            // it. "0xFF" becomes "ff", which parses as 255, while a bare "0x" is left unchanged
            // and fails to parse.
            if (patternStr.startsWith("0x") && (patternStr.length() > 2))
            {
                patternStr = patternStr.substring(2);
            }
            pattern = Long.parseLong(patternStr, 16);
            // A leading minus sign parses to a negative value and is rejected here. The upper
            // bound keeps the pattern within 32 bits, so "100000000" fails.
            if ((pattern < 0) || (pattern > 0xffffffffl))
            {
                PopupDialog.showDialog(frame, 3, FabricTreeControl.getResource(
                        "LoopbackDialog.error.invalidPattern"));
                return -1;
            }
        }
        catch (Exception e)
        {
            PopupDialog.showDialog(frame, 3, FabricTreeControl.getResource(
                    "LoopbackDialog.error.invalidPattern"));
            return -1;
        }

        stopOnError = stopOnErrorChBox.isSelected();
        testStatusText.setText(FabricTreeControl.getResource("LoopbackDialog.running"));
        
        // The state is set before the request so the first watchdog run sees ACTIVE_STATE, and
        // handlers are registered before the request so that responses to it have a handler in
        // place.
        this.dialogState = ACTIVE_STATE;
        registerForEvents();
        requestLoopbackTest();        
        return 1;
    }
        
    
///////////////////////////////////////////////////////////////////////////////
///////////////////////////////////////////////////////////////////////////////
///////////////////////////////////////////////////////////////////////////////

    ///////////////////////////////////////////////////////////////////////////
    // Inner classes
    ///////////////////////////////////////////////////////////////////////////

    class ApplyButtonListener
        implements ActionListener
    {
        OnlineLoopbackTestDialogSanbox theDialog = null;

        public ApplyButtonListener(OnlineLoopbackTestDialogSanbox adaptee)
        {
            this.theDialog = adaptee;
        }

        public void actionPerformed(ActionEvent event)
        {

            // On 1 the dialog switches to the running buttons. On -1 it returns to idle and drops
            // any event registrations.
            int result  = theDialog.applyLoopbackTest();
            if (result == 1)
            {
                if (waitingOnTestResults)
                    disableButtons();
            }
            else
            {
                // Resets the state and buttons after a rejected input, so the user can correct the
                // field and start again.
                dialogState = INACTIVE_STATE;
                unregisterForEvents();
                enableButtons();
            }
        }
    }

    class CancelButtonListener
        implements ActionListener
    {
        OnlineLoopbackTestDialogSanbox theDialog = null;

        public CancelButtonListener(OnlineLoopbackTestDialogSanbox adaptee)
        {
            this.theDialog = adaptee;
        }

        /**
         * Hides the dialog after sending a stop request for a running test; polling ends because
         * dialogState leaves ACTIVE_STATE.
         */
        public void actionPerformed(ActionEvent event)
        {
            if (dialogState == ACTIVE_STATE)
            {
                stopTest();
            }
            dialogState = INACTIVE_STATE;
            unregisterForEvents();
            enableButtons();
            theDialog.setVisible(false);
        }
    }

    class StopTestButtonListener
        implements ActionListener
    {
        OnlineLoopbackTestDialogSanbox theDialog = null;

        public StopTestButtonListener(OnlineLoopbackTestDialogSanbox adaptee)
        {
            this.theDialog = adaptee;
        }

        /**
         * Stop does not change dialogState. The watchdog keeps polling until a successful stop
         * event, a full frame count or a stop-on-error failure marks the test complete, while the
         * buttons return to idle at once.
         */
        public void actionPerformed(ActionEvent event)
        {
            stopTest();
            updateTestStatus();
            enableButtons();
        }
    }

    class UpdateTestStatusButtonListener
        implements ActionListener
    {
        OnlineLoopbackTestDialogSanbox theDialog = null;

        public UpdateTestStatusButtonListener(OnlineLoopbackTestDialogSanbox adaptee)
        {
            this.theDialog = adaptee;
        }

        public void actionPerformed(ActionEvent event)
        {
            updateTestStatus();
        }
    }

    class ApplyResponseHandler
        implements Runnable
    {

        ChassisEvent evt = null;

        OnlineLoopbackTestDialogSanbox dialog = null;

        public ApplyResponseHandler(OnlineLoopbackTestDialogSanbox dialog,
                ChassisEvent evt)
        {
            this.dialog = dialog;
            this.evt = evt;
        }

        public void run()
        {
            // Types 285, 286 and 287 only show an error popup on failure. 286 also marks the test
            // complete when it succeeds, and 288 carries the results.
            switch (evt.getEventType())
            {
                case 285:
                    if (!evt.isSuccessful())
                    {
                        PopupDialog.showDialog(frame, 3,
                                FabricTreeControl.getResource("LoopbackDialog.error.startTest"));
                        return;
                    }
                   // A successful 285 needs no action, since applyLoopbackTest has already set the
                   // running state and buttons.
                   break;
                   
                case 286:
                    if (!evt.isSuccessful())
                    {
                        PopupDialog.showDialog(frame, 3,
                                FabricTreeControl.getResource("LoopbackDialog.error.stopTest"));
                        return;
                    }
                    // COMPLETED_STATE stops the watchdog at its next state check. The buttons are
                    // not changed here, because the stop listener has already restored them.
                    dialogState = COMPLETED_STATE;     
                    break;

                case 287:
                    if (!evt.isSuccessful())
                    {
                        PopupDialog.showDialog(frame, 3,
                                FabricTreeControl.getResource("LoopbackDialog.error.resetTest"));
                        return;
                    }
                    break;

                case 288:
                    // The results array is indexed directly by port number, so it must have an
                    // entry at this port's number.
                    LoopbackPortTestResult testResults = null;
                    // The complete text is set before the success check. A failed 288 therefore
                    // leaves it showing after the popup, while dialogState stays ACTIVE_STATE and
                    // polling goes on.
                    testStatusText.setText(FabricTreeControl.getResource("LoopbackDialog.testComplete"));
                    if (!evt.isSuccessful())
                    {
                        PopupDialog.showDialog(frame, 3,
                                FabricTreeControl.getResource("LoopbackDialog.error.testResults"));
                        return;
                    }

                    // Extract the test results for this port
                    testResults = (((SanboxUtil) blade)
                            .getLoopbackTestResults())[port.getPortNumber()];
                    // update the dialog
                    postTestStatus(testResults);

                    // A full frame count, or a failure with stop on error set (the switch ends
                    // the test there), takes the dialog out of ACTIVE_STATE, which stops the
                    // watchdog and restores the idle buttons. Otherwise a partial count leaves
                    // polling running.
                    long frCount = testResults.getFrameCount();
                    // With 100 frames requested, a report of 100 frames completes the test. A
                    // report of 60 frames with 2 failures completes it only when stop on error is
                    // selected.
                    if ((frCount == frameCount)
                            || (stopOnError && (testResults.getFailureCount() > 0)))
                    {
                        testStatusText.setText(
                                FabricTreeControl.getResource("LoopbackDialog.testComplete"));
                        dialogState = COMPLETED_STATE;
                        enableButtons();
                    }
                    break;

                // Event types other than these four are ignored.
                default:
                    break;
            }
        }
    }
}
