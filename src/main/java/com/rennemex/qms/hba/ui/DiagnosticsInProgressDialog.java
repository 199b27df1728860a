/*
 * Runs a repeated adapter diagnostic, either a loopback test or a read/write buffer test, against
 * one host, and shows a blinking progress dialog with the current test pattern in hex. A Swing
 * Timer ticking every 50 ms drives the loop. When m_ReadyToTest is set, a tick fills the shared
 * DiagnosticsParameter with the next batch, posts it over the host's COM channel and clears the
 * flag; otherwise it counts ticks until the wait limit forces a resend. response() receives each
 * reply, checks it for errors, keeps running error totals, passes results to
 * AdapterDiagnosticsPanel and sets the flag again. close() sends a stop request with zero tests
 * and stops the timer; the Stop button, the window close box, a host disconnect and a
 * configuration change all lead to it.
 */
package com.rennemex.qms.hba.ui;

import com.rennemex.qms.hba.Adapter;
import com.rennemex.qms.hba.ConfigurationListener;
import com.rennemex.qms.hba.ConnectionListener;
import com.rennemex.qms.hba.ConnectionManager;
import com.rennemex.qms.hba.Device;
import com.rennemex.qms.hba.DiagnosticUtil;
import com.rennemex.qms.hba.HBAConstants;
import com.rennemex.qms.hba.Host;
import com.rennemex.qms.hba.com.Com;
import com.rennemex.qms.hba.com.ComResponse;
import com.rennemex.qms.hba.com.ComUtil;
import com.rennemex.qms.hba.rpc.DiagnosticsParameter;
import com.rennemex.qms.hba.rpc.LoopbackTestResult;
import com.rennemex.qms.hba.rpc.LoopbackTestResultList;
import com.rennemex.qms.hba.rpc.ReadWriteBufferTestResult;
import com.rennemex.qms.hba.rpc.ReadWriteBufferTestResultList;
import com.rennemex.ui.MainFrame;
import com.rennemex.util.Trace;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.Timer;

/**
 * This class implements the Java dialog for displaying the diagnostics in progress.
 * 
 */
public class DiagnosticsInProgressDialog extends JDialog implements ActionListener, ComResponse, ConfigurationListener, ConnectionListener,
    WindowListener {
    /**
     * Timer period in milliseconds; the read/write timeout in milliseconds is divided by it to
     * turn that timeout into a tick limit.
     */
    private final static int DEFAULT_DELAY = 50;
    private final static int DEFAULT_MAX_SKIP_COUNT = 1000;
    /**
     * Ticks between blinks of the progress text; the counter must exceed 10, so at 50 ms a tick
     * the label toggles about every 11 ticks, roughly 550 ms.
     */
    private final static int FLASH_MULTIPLY = 10;
    /**
     * The caller's parameter object, changed in place on every tick (iStart, iNumberOfTest,
     * iSeconds, acTestPattern) and sent with every request and with the final stop request.
     */
    private DiagnosticsParameter m_LocalDiagParameter;

    /**
     * Gate for sending: the timer clears it after posting, response() and the wait limit set it
     * again, and close() clears it so no further batch is sent.
     */
    private boolean m_ReadyToTest = true;
    private boolean m_TextShown = true;
    private int m_FlashRate = 0;
    /**
     * Ticks spent waiting for the current reply; compared against m_MaxSkipCount to decide when to
     * give up and resend.
     */
    private int m_SkipCount = 0;
    /**
     * Raised by one each time a reply is abandoned and reset to 1 when the next request is sent;
     * it multiplies the read/write timeout.
     */
    private int m_RetryCount = 1;
    /**
     * Tick limit for one wait: fixed at 100 for loopback (5 s at 50 ms per tick), derived from
     * iSeconds for read/write.
     */
    private int m_MaxSkipCount = 0;
    /**
     * Chooses request code 22 (loopback) or 23 (read/write buffer) here, in close(), and as the
     * case matched in response().
     */
    private boolean m_LoopbackTest;

    AdapterDiagnosticsPanel m_DiagnosticsPanel;
    Host m_Host = null;
    Adapter m_SelectedAdapter = null;
    Frame m_Frame = null;
    LoopbackTestResult m_LoopbackTestResult;
    ReadWriteBufferTestResult m_ReadWriteBufferTestResult;
    private Timer m_Timer = new Timer(DEFAULT_DELAY, this);

    JPanel m_DialogPanel = new JPanel();
    JPanel m_TextjPanel = new JPanel();
    BorderLayout m_DialogBorderLayout = new BorderLayout();
    JPanel m_ButtonjPanel = new JPanel();
    FlowLayout m_ButtonFlowLayout = new FlowLayout();
    GridBagLayout m_TextGridBagLayout = new GridBagLayout();
    JButton m_StopjButton = new JButton();
    JLabel m_TextjLabel = new JLabel();
    JLabel m_HexLabel = new JLabel();
    /**
     * Passes sent so far; it is not raised for a batch repeated after an error in loop-on-error
     * mode.
     */
    int m_iNumberPasses = 0;
    /**
     * Passes still to run; it starts at the caller's iNumberOfTest and drops by one test increment
     * per counted send, clamped at zero.
     */
    int m_iNumberPassesLeft = 0;
    /**
     * Loopback error totals from the previous reply, added to each new reply so the panel shows
     * running sums.
     */
    int m_iLastCRCError = 0;
    int m_iLastDisparityError = 0;
    int m_iLastFrameLengthError = 0;
    // Indicates if we have sent the first request
    boolean m_bFirstRequest = true;
    /**
     * When set, a new pattern is built before each send and before the stop request.
     */
    boolean m_IsRandom = false;
    /**
     * In loop-on-error mode an error does not close the dialog; the same pattern is resent and the
     * pass is not counted.
     */
    private boolean m_LoopOnError = false;
    /**
     * Set only in loop-on-error mode when a reply shows an error, and cleared by every successful
     * reply before it is checked.
     */
    private boolean bErrorDetected = false;

    // Manage Connections and observe them.
    private ConnectionManager m_Connections = ConnectionManager.instance();

    /**
     * Construct the dialog.
     */
    public DiagnosticsInProgressDialog(Frame frame, AdapterDiagnosticsPanel adapterDiagnosticsPanel, String title, boolean modal, Host host, Adapter adapter,
        DiagnosticsParameter diagParameter, boolean loopbackTest, boolean isRandom, boolean loopOnError) {
        // Building the dialog also starts the timer and registers listeners inside jbInit(), so
        // testing begins as soon as the object exists, before it is shown.
        super(frame, title, modal);
        m_Frame = frame;
        m_Host = host;
        m_SelectedAdapter = adapter;
        m_LocalDiagParameter = diagParameter;
        m_DiagnosticsPanel = adapterDiagnosticsPanel;
        m_LoopbackTest = loopbackTest;

        m_IsRandom = isRandom;
        m_LoopOnError = loopOnError;

        try {
            jbInit();
            pack();
        } catch (Exception e) {
            // A layout failure is only printed; the dialog may then be partly built and the timer
            // may not have started.
            e.printStackTrace();
        }
    }

    /**
     * Initialize the panel.
     */
    private void jbInit() throws Exception {
        // The close box must not simply dispose the window: it goes through windowClosing() to
        // close(), so the adapter still receives the stop request.
        this.setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);
        m_DialogPanel.setLayout(m_DialogBorderLayout);
        m_TextjPanel.setLayout(m_TextGridBagLayout);
        m_ButtonjPanel.setLayout(m_ButtonFlowLayout);
        m_StopjButton.setText(HBAConstants.getString("Stop"));
        m_StopjButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                m_StopjButton_actionPerformed(e);
            }
        });
        m_TextjLabel.setText(HBAConstants.getString("Diagnostics_In_Progress"));
        this.getContentPane().add(m_DialogPanel, BorderLayout.CENTER);
        m_DialogPanel.add(m_TextjPanel, BorderLayout.NORTH);
        m_HexLabel.setText(" ");
        m_HexLabel.setHorizontalTextPosition(SwingConstants.CENTER);
        m_HexLabel.setHorizontalAlignment(SwingConstants.CENTER);
        m_DialogPanel.add(m_HexLabel, BorderLayout.CENTER);
        m_TextjPanel.add(m_TextjLabel, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0,
            0, 0, 0), 0, 0));
        m_DialogPanel.add(m_ButtonjPanel, BorderLayout.SOUTH);
        m_ButtonjPanel.add(m_StopjButton, null);

        // Retrieve the number of passes
        m_iNumberPassesLeft = m_LocalDiagParameter.iNumberOfTest;

        // The first tick comes about 50 ms later on the event thread and, with m_ReadyToTest
        // initially true, sends the first request.
        m_Timer.start();

        // Listen for any changes in either ConnectionManager or Host
        // for a host disconnect or a configuration changing.
        m_Host.addConfigurationListener(this);
        m_Connections.addConnectionListener(this);
        // Registers this dialog for its own window events, so the close box reaches
        // windowClosing().
        this.addWindowListener(this);
    }

    /*
     * (non-Javadoc)
     * @see com.rennemex.qms.hba.ConnectionListener#hostConnected(com.rennemex.qms.hba.Host)
     */
    public void hostConnected(Host host) {
    }

    /*
     * (non-Javadoc)
     * @see com.rennemex.qms.hba.ConnectionListener#hostDisconnected(com.rennemex.qms.hba.Host)
     */
    // Is this our host
    // then close the panel.
    public void hostDisconnected(Host host) {
        // Hosts are matched by address, so a disconnect reported through a different Host object
        // with the same address still closes this dialog.
        if (host.getAddress().equals(m_Host.getAddress())) {
            closeNow();
        }
    }

    /*
     * (non-Javadoc)
     * @see com.rennemex.qms.hba.ConfigurationListener#configurationChanged()
     */
    public void configurationChanged() {
        // Any configuration change on the host stops the test and hides the dialog, whatever
        // changed.
        closeNow();
    }

    /*
     * (non-Javadoc)
     * @see java.awt.event.WindowListener#windowClosing(java.awt.event.WindowEvent)
     */
    public void windowClosing(WindowEvent e) {
        // close() stops the test and the timer but does not hide the dialog, unlike closeNow().
        close();
    }

    /*
     * (non-Javadoc)
     * @see java.awt.event.WindowListener#windowOpened(java.awt.event.WindowEvent)
     */
    public void windowOpened(WindowEvent e) {
    }

    /*
     * (non-Javadoc)
     * @see java.awt.event.WindowListener#windowClosed(java.awt.event.WindowEvent)
     */
    public void windowClosed(WindowEvent e) {
    }

    /*
     * (non-Javadoc)
     * @see java.awt.event.WindowListener#windowActivated(java.awt.event.WindowEvent)
     */
    public void windowActivated(WindowEvent e) {
    }

    /*
     * (non-Javadoc)
     * @see java.awt.event.WindowListener#windowDeactivated(java.awt.event.WindowEvent)
     */
    public void windowDeactivated(WindowEvent e) {
    }

    /*
     * (non-Javadoc)
     * @see java.awt.event.WindowListener#windowIconified(java.awt.event.WindowEvent)
     */
    public void windowIconified(WindowEvent e) {
    }

    /*
     * (non-Javadoc)
     * @see java.awt.event.WindowListener#windowDeiconified(java.awt.event.WindowEvent)
     */
    public void windowDeiconified(WindowEvent e) {
    }

    /**
     * Handle the timer events.
     */
    public void actionPerformed(ActionEvent e) {
        // Scales the read/write timeout by blocks of 125 tests with integer division, e.g. 300
        // tests gives 300 / 125 = 2, and 125 or fewer gives 1.
        int iFactor = 0;
        // If no results come back in time, re-send the request.
        if (m_ReadyToTest) {
            // A new send starts a fresh wait: the skip counter goes back to zero and the retry
            // multiplier to 1.
            m_SkipCount = 0;
            m_RetryCount = 1;
            m_ReadyToTest = false;
            // Set the timeout
            if (m_bFirstRequest) {
                // iStart is 1 on the first request and 2 on later ones; close() and the last batch
                // set it to 0.
                m_LocalDiagParameter.iStart = 1;
                if (m_LoopbackTest) {
                    // Time should not be above a minute
                    m_LocalDiagParameter.iSeconds = 5;
                    // 100 ticks of 50 ms matches the 5 s iSeconds; the loopback path leaves the
                    // client timeout as it was.
                    m_MaxSkipCount = 100;
                } else {
                    // The amount of time here is controlled
                    // by how many tests are running.
                    if (m_LocalDiagParameter.iNumberOfTest > 125) {
                        iFactor = m_LocalDiagParameter.iNumberOfTest / 125;
                    } else
                        iFactor = 1;

                    Trace.warn(new StringBuffer("The factor is:  ").append(iFactor).append(".").toString());
                    // Example: 300 tests, 4 devices, retry 1 gives 2 * 60 * 1 * 4 = 480 s, a
                    // client timeout of 480000 ms, and 480000 / 50 = 9600 ticks of waiting.
                    m_LocalDiagParameter.iSeconds = iFactor * 60 * m_RetryCount * m_SelectedAdapter.getDeviceCount();
                    Trace.warn(new StringBuffer("The number of seconds is:  ").append(m_LocalDiagParameter.iSeconds).append(".").toString());
                    m_Host.getCOM().setClientTimeout(m_LocalDiagParameter.iSeconds * 1000);
                    m_MaxSkipCount = (m_LocalDiagParameter.iSeconds * 1000) / DEFAULT_DELAY;
                    Trace.warn(new StringBuffer("The max skip count is:  ").append(m_MaxSkipCount).append(".").toString());
                }
                // Only the first request takes this branch; every later send uses iStart 2.
                m_bFirstRequest = false;
            } else {
                // Subsequent tests.
                m_LocalDiagParameter.iStart = 2;
                if (m_LoopbackTest) {
                    // Time should not be above a minute
                    m_LocalDiagParameter.iSeconds = 5;
                    m_MaxSkipCount = 100;
                } else {
                    // The amount of time here is controlled
                    // by how many tests are running.
                    if (m_LocalDiagParameter.iNumberOfTest > 125) {
                        iFactor = m_LocalDiagParameter.iNumberOfTest / 125;
                    } else
                        iFactor = 1;

                    Trace.warn(new StringBuffer("The factor is:  ").append(iFactor).append(".").toString());
                    // On later ticks iNumberOfTest holds the previous batch size set further down,
                    // not the original total, so the factor follows the batch size.
                    m_LocalDiagParameter.iSeconds = iFactor * 60 * m_RetryCount * m_SelectedAdapter.getDeviceCount();
                    Trace.warn(new StringBuffer("The number of seconds is:  ").append(m_LocalDiagParameter.iSeconds).append(".").toString());
                    m_Host.getCOM().setClientTimeout(m_LocalDiagParameter.iSeconds * 1000);
                    m_MaxSkipCount = (m_LocalDiagParameter.iSeconds * 1000) / DEFAULT_DELAY;
                    Trace.warn(new StringBuffer("The max skip count is:  ").append(m_MaxSkipCount).append(".").toString());
                }
            }

            // If there are no remaining passes left then close,
            // otherwise do the passes.
            if (m_iNumberPassesLeft <= 0 && m_LocalDiagParameter.iTestContinuous != 1) {
                // Run at most one increment of passes
                if (m_iNumberPassesLeft > m_DiagnosticsPanel.getTestIncrement()) {
                    m_LocalDiagParameter.iNumberOfTest = m_DiagnosticsPanel.getTestIncrement();
                } else
                    m_LocalDiagParameter.iNumberOfTest = m_iNumberPassesLeft;

                // close() resets iStart and iNumberOfTest to 0 right after, so the request it
                // sends carries no tests.
                close();
            } else {
                // We have some tests to run
                // If we are just going to use the passes
                if (m_LocalDiagParameter.iTestContinuous != 1) {
                    // Run at most one increment of passes
                    if (m_iNumberPassesLeft > m_DiagnosticsPanel.getTestIncrement()) {
                        // Example with an increment of 100: 250 left sends 100; when 50 are left
                        // the else branch sends 50 and marks it as the last batch.
                        m_LocalDiagParameter.iNumberOfTest = m_DiagnosticsPanel.getTestIncrement();
                    } else {
                        m_LocalDiagParameter.iNumberOfTest = m_iNumberPassesLeft;
                        // iStart 0 marks the final batch; response() still displays it because
                        // iNumberOfTest is above zero.
                        m_LocalDiagParameter.iStart = 0;
                    }
                    // Check for continuous test. Don't need to control the passes on
                    // this one.
                    // This means they didn't enter a pass so we will use the
                    // test_increment instead.
                } else
                    m_LocalDiagParameter.iNumberOfTest = m_DiagnosticsPanel.getTestIncrement();

                // We can randomize the test pattern.
                if (m_IsRandom) {
                    // Decide if we create a new pattern
                    if (!m_LoopOnError || !bErrorDetected) {
                        // After an error in loop-on-error mode the pattern is kept, so the failing
                        // pattern is tested again.
                        doRandom();
                    }
                }

                Trace.warn(new StringBuffer("Running ").append(m_LocalDiagParameter.iNumberOfTest).append(" tests.").toString());
                if (m_LocalDiagParameter.iNumberOfTest < 0) {
                    // A negative count, for example from a negative increment, is replaced with
                    // zero tests before sending.
                    Trace.warn("Invalid Number of Test(s) set!");
                    // Make sure that there are no tests.
                    m_LocalDiagParameter.iNumberOfTest = 0;
                }

                // This dialog is passed as the ComResponse, so the reply to this request comes
                // back through response().
                Com com = null;
                if (m_LoopbackTest)
                    com = new Com(this, 22, 2, m_LocalDiagParameter);
                else
                    com = new Com(this, 23, 2, m_LocalDiagParameter);

                if (com != null) {
                    // The reply arrives later through response(); until then each tick only counts
                    // toward the wait limit.
                    m_Host.getCOM().postRequest(com);
                    // A pass repeated after an error is not counted
                    if (!m_LoopOnError || !bErrorDetected) {
                        // Record how many passes we have made
                        m_iNumberPasses++;
                        // Clamped at zero, e.g. 50 left with an increment of 100 gives 0, so the
                        // next tick takes the closing branch.
                        if (m_DiagnosticsPanel.getTestIncrement() > m_iNumberPassesLeft)
                            m_iNumberPassesLeft = 0;
                        else
                            m_iNumberPassesLeft -= m_DiagnosticsPanel.getTestIncrement();
                    }
                } else {
                    Trace.warn("Unable to create a Com object");
                }
            }
        } else {
            // Haven't got back the test results, check it.
            m_SkipCount++;
            // Logs every 100 ticks, which is about every 5 s at 50 ms a tick.
            if (m_SkipCount % 100 == 0)
                Trace.warn(new StringBuffer("Skip Count is: ").append(m_SkipCount).append(".").toString());
            // Send the command again
            if (m_SkipCount > m_MaxSkipCount) {
                Trace.warn("Lost Test Result, Sending a new Request!");
                // The pending reply is abandoned and a new request goes out on the next tick; a
                // late reply to the old request still runs response().
                m_ReadyToTest = true;
                m_SkipCount = 0;
                m_RetryCount++;
            }
        }

        // The blink runs on every tick, whether a request was just sent or the dialog is still
        // waiting.
        m_FlashRate++;
        if (m_FlashRate > FLASH_MULTIPLY) {
            m_FlashRate = 0;
            // Refreshes the hex view of the pattern, which doRandom() may have replaced.
            m_HexLabel.setText(DiagnosticUtil.getHexString(m_LocalDiagParameter.acTestPattern));
            if (m_TextShown) {
                m_TextjLabel.setText(" ");
                m_TextShown = false;
            } else {
                m_TextjLabel.setText(HBAConstants.getString("Diagnostics_In_Progress"));
                m_TextShown = true;
            }
        }
    }

    /**
     * Randomize the test pattern. This is called if the user selects the random option
     * for Read Write tests.
     */
    private void doRandom() {
        // Builds an 8-element short array with createHexArray and stores it as chars in the
        // pattern field that every later request carries.
        short[] test = DiagnosticUtil.createHexArray(8);
        // Now set it
        m_LocalDiagParameter.acTestPattern = DiagnosticUtil.shortToChar(test);
    }

    /*
     * (non-Javadoc)
     * @see com.rennemex.qms.hba.com.ComResponse#response(com.rennemex.qms.hba.com.Com)
     * Handle the COM results.
     */
    public void response(Com com) {
        ReadWriteBufferTestResultList rwList = null;
        LoopbackTestResultList lbList = null;
        Device device = null;
        Device[] devices = null;
        boolean bFound = false;
        DiagnosticsParameter diagParameter = null;
        // A reply counts as successful only if it has a zero error code and an output object;
        // anything else is logged and the test is stopped below.
        if (com.getErrorCode() == 0 && com.getOutputObject() != null) {
            // Cleared before checking this reply, so the next tick picks a new pattern unless this
            // reply shows an error again.
            bErrorDetected = false;
            switch (com.getRequest()) {

            case 22:
                lbList = (LoopbackTestResultList) com.getOutputObject();
                // Save this so we know the loop we are on.
                diagParameter = (DiagnosticsParameter) com.getInputObject();
                m_LoopbackTestResult = lbList.value;
                if (lbList.value != null) {
                    if (ComUtil.isGoodStatus(lbList.value.status)) {
                        // Now close the dialog only if an error was encountered
                        if (m_LocalDiagParameter.iStopOnError == 1 || m_LoopOnError) {
                            // Check if an error was encountered
                            String s = new String(m_LoopbackTestResult.acLoopbackTestMessage);
                            // The reply is an error if the trimmed message contains any of the
                            // three marker strings or any of the CRC, disparity or frame-length
                            // counts is nonzero.
                            if (s.trim().indexOf(DiagnosticUtil.ERROR_STR) != -1 || s.trim().indexOf(DiagnosticUtil.FAILED_STR) != -1
                                || s.trim().indexOf(DiagnosticUtil.LOOP_DOWN_STR) != -1 || m_LoopbackTestResult.lCRCError != 0
                                || m_LoopbackTestResult.lDisparityError != 0 || m_LoopbackTestResult.lFrameLengthError != 0) {
                                // The failing result is shown at once; in stop-on-error mode
                                // close() then sends the stop request.
                                m_DiagnosticsPanel.displayLoopbackTestResult(m_LoopbackTestResult);
                                if (!m_LoopOnError)
                                    close();
                                // We are still monitoring
                                else
                                    bErrorDetected = true;
                            }
                        }
                        if (m_LoopbackTestResult != null) {
                            // calculate cumulative counters
                            m_LoopbackTestResult.lCRCError += m_iLastCRCError;
                            m_LoopbackTestResult.lDisparityError += m_iLastDisparityError;
                            m_LoopbackTestResult.lFrameLengthError += m_iLastFrameLengthError;

                            // save last values
                            m_iLastCRCError = m_LoopbackTestResult.lCRCError;
                            m_iLastDisparityError = m_LoopbackTestResult.lDisparityError;
                            m_iLastFrameLengthError = m_LoopbackTestResult.lFrameLengthError;

                            // Every batch is displayed except a request that is both final (iStart
                            // 0) and has no tests.
                            if (diagParameter.iStart != 0 || diagParameter.iNumberOfTest > 0) {
                                // We are only trying to update the results if we are not
                                // stopping
                                // and there is more than one test left to run.
                                m_DiagnosticsPanel.displayLoopbackTestResult(m_LoopbackTestResult);
                            }
                        } else {
                            // The message box is handed to SwingUtilities.invokeLater so it is
                            // shown on the event thread.
                            Runnable updateLoopBackBufferMessage = new Runnable() {
                                public void run() {
                                    JOptionPane.showMessageDialog(MainFrame.instance(), "Loopback Test NOT supported!", "Loopback Test Error",
                                        JOptionPane.ERROR_MESSAGE);
                                }
                            };

                            try {
                                SwingUtilities.invokeLater(updateLoopBackBufferMessage);
                            } catch (Exception e) {
                                Trace.warn(new StringBuffer("Unable to Update Loopback Buffer Test Result for Host:  ").append(m_Host.getHostName())
                                    .append(".").toString());
                            }
                        }
                    } else {
                        Trace.warn(new StringBuffer("Com request ").append(com.getRequest()).append(" Failed.").toString());
                    }
                } else {
                    Trace.warn(new StringBuffer("Com request ").append(com.getRequest()).append(" Failed with no data returned.").toString());
                }

                // Reset the timeout
                m_Host.getCOM().setClientTimeout(45000);
                break;

            case 23:
                rwList = (ReadWriteBufferTestResultList) com.getOutputObject();
                m_ReadWriteBufferTestResult = rwList.value;
                diagParameter = (DiagnosticsParameter) com.getInputObject();
                if (rwList.value != null) {
                    if (ComUtil.isGoodStatus(rwList.value.status)) {
                        // Now close the dialog only if an error was encountered
                        if (m_LocalDiagParameter.iStopOnError == 1 || m_LoopOnError) {
                            // Look for an error in any of the device test results.
                            ReadWriteBufferTestResult entry = null;
                            entry = m_ReadWriteBufferTestResult;
                            boolean hasError = false;
                            // Walks the per-device results linked through next and stops at the
                            // first entry with an error.
                            while (entry != null) {
                                String s = new String(entry.acReadWriteBufferTestMessage);
                                // Check to ignore unsupported error
                                if (s.trim().indexOf(DiagnosticUtil.UNSUPPORTED_STR) == -1) {
                                    if (s.trim().indexOf(DiagnosticUtil.ERROR_STR) != -1 || s.trim().indexOf(DiagnosticUtil.FAILED_STR) != -1
                                        || entry.lDataMiscompare != 0 || entry.lInvalidCRC != 0 || entry.lLinkFailure != 0 || entry.lSignalLoss != 0
                                        || entry.lSyncLoss != 0) {
                                        hasError = true;
                                        break;
                                    }
                                }

                                // Move to next device test result
                                entry = entry.next;
                            }
                            // Check if an error was encountered
                            if (hasError) {
                                // The whole result list is shown, not only the failing entry.
                                m_DiagnosticsPanel.displayReadWriteBufferTestResult(m_ReadWriteBufferTestResult);
                                if (!m_LoopOnError)
                                    close();
                                // We are still monitoring
                                else
                                    bErrorDetected = true;
                            }
                        }
                        // Find the device for the cumulative Read Write Buffer counters
                        devices = m_SelectedAdapter.getDeviceList();
                        // For each device, the first entry with the same loop ID gets that
                        // device's saved counters added, and the new totals are stored back on the
                        // device for the next reply.
                        if (devices != null) {
                            for (int i = 0; i < devices.length; i++) {
                                device = devices[i];
                                ReadWriteBufferTestResult entry = null;
                                entry = m_ReadWriteBufferTestResult;
                                while (entry != null) {
                                    if (entry.iLoopID == device.getLoopId()) {
                                        // bFound turns true once any device matches and stays true
                                        // for the rest of this reply.
                                        bFound = true;
                                        entry.lDataMiscompare += device.getLastDataMiscompare();
                                        entry.lLinkFailure += device.getLastLinkFailure();
                                        entry.lSignalLoss += device.getLastSyncLoss();
                                        entry.lInvalidCRC += device.getLastInvalidCRC();
                                        // Save Last Counters
                                        device.setLastDataMiscompare(entry.lDataMiscompare);
                                        device.setLastLinkFailure(entry.lLinkFailure);
                                        device.setLastSyncLoss(entry.lSignalLoss);
                                        device.setLastInvalidCRC(entry.lInvalidCRC);
                                        break;
                                    }
                                    entry = entry.next;
                                }
                            }
                        }
                        if (m_ReadWriteBufferTestResult != null) {
                            if (!bFound) {
                                // device here is the last device the loop visited, so the logged
                                // loop ID is that device's.
                                Trace.warn(new StringBuffer("Could not find Device with Loop ID:  ").append(device.getLoopId()).append(
                                    "To save Last Counters.").toString());
                            }

                            // Uses the same display rule as the loopback case: skip only a final
                            // request that has no tests.
                            if (diagParameter.iStart != 0 || diagParameter.iNumberOfTest > 0) {
                                // We are only trying to update the results if we are not
                                // stopping
                                // and there is more than one test left to run.
                                m_DiagnosticsPanel.displayReadWriteBufferTestResult(m_ReadWriteBufferTestResult);
                            }
                        } else {
                            Runnable updateReadWriteBufferMessage = new Runnable() {
                                public void run() {
                                    JOptionPane.showMessageDialog(MainFrame.instance(), "Read/Write Buffer Test NOT supported!",
                                        "Read/Write Buffer Test Error", JOptionPane.ERROR_MESSAGE);
                                }
                            };
                            try {
                                SwingUtilities.invokeLater(updateReadWriteBufferMessage);
                            } catch (Exception e) {
                                Trace.warn(new StringBuffer("Unable to Update Read/Write Buffer Test Result for Host:  ").append(m_Host.getHostName())
                                    .append(".").toString());
                            }
                        }
                    } else {
                        Trace.warn(new StringBuffer("Com request ").append(com.getRequest()).append(" Failed.").toString());
                    }
                } else {
                    Trace.warn(new StringBuffer("Com request ").append(com.getRequest()).append(" Failed with no data returned.").toString());
                }

                // Reset the timeout
                m_Host.getCOM().setClientTimeout(45000);
                break;

            default:
                Trace.warn("Got Unhandled COM response!");
                // unhandled request
                break;
            }
        } else {
            // Close the dialog, if a COM object return fails
            if (com.getErrorCode() != 0) {
                Trace.warn(new StringBuffer("Com request ").append(com.getRequest()).append(" Failed with error code:  ").append(com.getErrorCode())
                    .append(".").toString());
            }
            if (com.getOutputObject() == null) {
                Trace.warn(new StringBuffer("Com request ").append(com.getRequest()).append(" Failed with no data returned.").toString());
            }
            // Any failed or empty reply stops the test through close(), whatever the stop-on-error
            // setting.
            close();
        }
        // Set on every path so the next tick can send; if close() ran above, the timer is already
        // stopped and no further tick follows.
        m_ReadyToTest = true;
    }

    /**
     * Called when stop button is clicked.
     */
    void m_StopjButton_actionPerformed(ActionEvent e) {
        // Stops the test but leaves the dialog visible.
        close();
    }

    /**
     * Cancel the diagnostics test and stop the timer.
     */
    public void close() {
        // Blocks a tick that is already queued from sending another batch.
        m_ReadyToTest = false;
        // Set the number of diagnostic tests to zero;
        // which means stop testing.
        m_LocalDiagParameter.iStart = 0;
        m_LocalDiagParameter.iNumberOfTest = 0;
        // The pattern is changed even for the stop request, unless an error was seen in
        // loop-on-error mode.
        if (m_IsRandom) {
            // Decide if we create a new pattern
            if (!m_LoopOnError || !bErrorDetected) {
                doRandom();
            }
        }

        // The stop request names the diagnostics panel as its responder, so its reply goes to the
        // panel and not to response().
        Com com = null;
        if (m_LoopbackTest)
            com = new Com(m_DiagnosticsPanel, 22, 2, m_LocalDiagParameter);
        else
            com = new Com(m_DiagnosticsPanel, 23, 2, m_LocalDiagParameter);

        if (m_Host != null && m_Host.getCOM() != null) {
            // Sent with backdoorRequest rather than postRequest; close() has no guard against
            // repeats, so each call (Stop, then the close box) sends another stop request.
            m_Host.getCOM().backdoorRequest(com);
        }
        // The host may not be set
        if (m_Host != null)
            m_Host.removeConfigurationListener(this);
        // Stopping the timer ends all ticks, so the blinking stops and no further batches are
        // sent.
        m_Timer.stop();
    }

    /**
     * Stop the test and hide the dialog.
     */
    public void closeNow() {
        // Used for host disconnect and configuration change, where the dialog must also disappear.
        this.close();
        this.setVisible(false);
    }

    protected void finalize() throws Throwable {
        // Logs at trace level 900 and drops references to the panel, host, adapter, results, timer
        // and widgets before the superclass finalizer runs.
        Trace.traceAt(900, "In DiagnosticsInProgress.finalize.");
        m_LocalDiagParameter = null;
        m_DiagnosticsPanel = null;
        m_Host = null;
        m_SelectedAdapter = null;
        Frame m_Frame = null;
        m_LoopbackTestResult = null;
        m_ReadWriteBufferTestResult = null;
        m_Timer = null;
        m_DialogPanel = null;
        m_TextjPanel = null;
        m_DialogBorderLayout = null;
        m_ButtonjPanel = null;
        m_ButtonFlowLayout = null;
        m_TextGridBagLayout = null;
        m_StopjButton = null;
        m_TextjLabel = null;
        super.finalize();
    }
}
