/*
 * Shows, for one adapter, how many operations or kilobytes per second were requested and executed,
 * using a text field and a progress bar for each. The caller calls updateStat repeatedly with a
 * snapshot of cumulative counters. The panel keeps the previous snapshot and displays the
 * difference divided by the elapsed seconds. The first call after construction or after a mode
 * switch only stores that snapshot. A right-click popup switches between operation and kilobyte
 * mode and clears the stored snapshots. When a logger is passed, each call also writes a
 * six-column row built from the displayed text.
 */
package com.rennemex.qms.hba.ui;

import com.rennemex.qms.hba.Adapter;
import com.rennemex.qms.hba.FibreAdapter;
import com.rennemex.qms.hba.HBAConstants;
import com.rennemex.qms.hba.rpc.FOSTATEntry;
import com.rennemex.util.Trace;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JCheckBoxMenuItem;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JProgressBar;
import javax.swing.JTextField;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.TitledBorder;

public class FibreAdapterFOPanel extends JPanel {
    /**
     * Sentinel meaning no snapshot has been stored since construction or the last mode switch, so
     * the next updateStat only records counters and shows no rate.
     */
    public static final long INVALID_PREVIOUS_VALUE = -1L;
    BorderLayout m_MainBorderLayout = new BorderLayout();
    JPanel m_IOjPanel = new JPanel();
    GridBagLayout m_IOGridBagLayout = new GridBagLayout();
    JLabel m_ReqjLabel = new JLabel();
    JLabel m_ExecjLabel = new JLabel();
    JLabel m_ReqIOjLabel = new JLabel();
    JLabel m_ExecIOjLabel = new JLabel();
    JProgressBar m_ReqjProgressBar = new JProgressBar();
    JProgressBar m_ExecjProgressBar = new JProgressBar();
    JTextField m_ReqActualIOjTextField = new JTextField();
    JTextField m_ExecActualIOjTextField = new JTextField();
    JPopupMenu m_IOPopup = new JPopupMenu();
    JCheckBoxMenuItem m_IOJCheckBoxMenuItem = new JCheckBoxMenuItem(HBAConstants.getString("fibre_fo_view_by_io"));
    JCheckBoxMenuItem m_KBJCheckBoxMenuItem = new JCheckBoxMenuItem(HBAConstants.getString("fibre_fo_view_by_kb"));
    Adapter m_Adapter = null;
    /**
     * Chooses which counter pair updateStat reads and which unit text the labels show. It is set
     * by the constructor and by the two popup items.
     */
    boolean m_bViewByIO = true;
    /**
     * These hold the last combined cumulative counters. The two KB fields hold raw byte totals,
     * not kilobytes, because the division by 1024 is applied only to the difference.
     */
    long m_PrevReqIO = INVALID_PREVIOUS_VALUE;
    long m_PrevExecIO = INVALID_PREVIOUS_VALUE;
    long m_PrevReqKB = INVALID_PREVIOUS_VALUE;
    long m_PrevExecKB = INVALID_PREVIOUS_VALUE;

    /**
     * The adapter must be non-null, because jbInit reads its number, type and name for the border
     * title. Any exception from jbInit is printed and not rethrown, so the panel keeps whatever
     * was built before the failure.
     */
    public FibreAdapterFOPanel(Adapter adapter, boolean bViewByIO) {
        m_Adapter = adapter;
        m_bViewByIO = bViewByIO;
        try {
            jbInit();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Builds a two-row grid, with requested on row 0 and executed on row 1. Its four columns are
     * caption, rate field, unit label and bar. It also wires the popup items and the right-click
     * listener, and sets the titled border.
     */
    private void jbInit() throws Exception {
        this.setLayout(m_MainBorderLayout);

        m_IOJCheckBoxMenuItem.setSelected(true);
        m_IOJCheckBoxMenuItem.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                m_IOJCheckBoxMenuItem_actionPerformed(e);
            }
        });
        m_KBJCheckBoxMenuItem.setSelected(false);
        m_KBJCheckBoxMenuItem.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                m_KBJCheckBoxMenuItem_actionPerformed(e);
            }
        });

        // The listener is registered on this panel, so it sees presses on the panel's own area
        // rather than on child components that consume mouse events.
        addMouseListener(new MouseAdapter() {
            public void mousePressed(MouseEvent e) {
                this_mousePressed(e);
            }
        });

        m_IOPopup.add(m_IOJCheckBoxMenuItem);
        m_IOPopup.add(m_KBJCheckBoxMenuItem);

        m_IOjPanel.setLayout(m_IOGridBagLayout);
        m_ReqjLabel.setText(HBAConstants.getString("fibre_fo_requested"));
        m_ExecjLabel.setText(HBAConstants.getString("fibre_fo_executed"));

        // The unit labels start out matching the mode given to the constructor.
        if (m_bViewByIO) {
            m_ReqIOjLabel.setText(HBAConstants.getString("fibre_fo_iops"));
            m_ExecIOjLabel.setText(HBAConstants.getString("fibre_fo_iops"));
        } else {
            m_ReqIOjLabel.setText(HBAConstants.getString("fibre_fo_kbps"));
            m_ExecIOjLabel.setText(HBAConstants.getString("fibre_fo_kbps"));
        }

        // The rate fields are read-only outputs, 10 columns wide so that large rates fit without
        // relayout.
        m_ReqActualIOjTextField.setEditable(false);
        m_ReqActualIOjTextField.setColumns(10);
        m_ExecActualIOjTextField.setEditable(false);
        m_ExecActualIOjTextField.setColumns(10);
        this.add(m_IOjPanel, BorderLayout.CENTER);
        m_IOjPanel.add(m_ReqjLabel,
                       new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0
                                              , GridBagConstraints.WEST, GridBagConstraints.NONE,
                                              new Insets(0, 0, 5, 2), 0, 0));
        m_IOjPanel.add(m_ExecjLabel,
                       new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0
                                              , GridBagConstraints.WEST, GridBagConstraints.NONE,
                                              new Insets(0, 0, 0, 2), 0, 0));
        m_IOjPanel.add(m_ReqActualIOjTextField,
                       new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0
                                              , GridBagConstraints.WEST, GridBagConstraints.NONE,
                                              new Insets(0, 0, 5, 0), 0, 0));
        m_IOjPanel.add(m_ExecActualIOjTextField,
                       new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0
                                              , GridBagConstraints.WEST, GridBagConstraints.NONE,
                                              new Insets(0, 0, 0, 0), 0, 0));
        // The 20-pixel left inset separates the unit column from the rate fields. The 5-pixel
        // bottom inset on row 0 spaces the two rows, as in the other columns.
        m_IOjPanel.add(m_ReqIOjLabel,
                       new GridBagConstraints(2, 0, 1, 1, 0.0, 0.0
                                              , GridBagConstraints.WEST, GridBagConstraints.NONE,
                                              new Insets(0, 20, 5, 2), 0, 0));
        m_IOjPanel.add(m_ExecIOjLabel,
                       new GridBagConstraints(2, 1, 1, 1, 0.0, 0.0
                                              , GridBagConstraints.WEST, GridBagConstraints.NONE,
                                              new Insets(0, 20, 0, 2), 0, 0));
        m_IOjPanel.add(m_ReqjProgressBar,
                       new GridBagConstraints(3, 0, 1, 1, 0.0, 0.0
                                              , GridBagConstraints.WEST, GridBagConstraints.NONE,
                                              new Insets(0, 0, 5, 0), 0, 0));
        m_IOjPanel.add(m_ExecjProgressBar,
                       new GridBagConstraints(3, 1, 1, 1, 0.0, 0.0
                                              , GridBagConstraints.WEST, GridBagConstraints.NONE,
                                              new Insets(0, 0, 0, 0), 0, 0));

        TitledBorder statsTitle = null;

        // For fibre adapters the title is number, hardware type and port name joined by " - ". The
        // cast requires m_Adapter to be a FibreAdapter whenever isFibreAdapter returns true. Other
        // adapters use their name string.
        if (m_Adapter.isFibreAdapter()) {
            statsTitle = new TitledBorder(String.valueOf(new StringBuffer(String.
                    valueOf(m_Adapter.getAdapterNumber())).append(" - ").append(
                            m_Adapter.getHardwareType()).append(" - ").append(((FibreAdapter)
                            m_Adapter).getPortName())));
        } else {
            statsTitle = new TitledBorder(m_Adapter.getAdapterNameString());
        }

        // The titled border is the outer border, and the empty border adds 5 pixels of padding
        // inside it.
        EmptyBorder spaceBorder = new EmptyBorder(5, 5, 5, 5);
        CompoundBorder statsBorder = new CompoundBorder(statsTitle, spaceBorder);
        this.setBorder(statsBorder);
    }

    /**
     * Returns the smallest power of ten that is at least lMax, starting from 10^0. For example,
     * 350 gives 1000, 1000 gives 1000 because the loop stops on equality, and 0 or a negative
     * value gives 1.
     */
    public long calcMax(long lMax) {
        long lNewMax = 0;
        double factor = 0.0;
        double value = 0.0;
        long lValue = 0;

        value = Math.pow((double) 10, factor);
        while (lMax > value) {
            factor += 1.0;
            value = Math.pow((double) 10, factor);
        }

        lNewMax = (long) value;
        return lNewMax;
    }

    /**
     * Exposes the stored cumulative snapshots. A value of INVALID_PREVIOUS_VALUE means no snapshot
     * is held. The KB variants are byte totals.
     */
    public long getPrevReqIO() {
        return m_PrevReqIO;
    }

    public long getPrevExecIO() {
        return m_PrevExecIO;
    }

    public long getPrevReqKB() {
        return m_PrevReqKB;
    }

    public long getPrevExecKB() {
        return m_PrevExecKB;
    }

    /**
     * seconds must be non-zero, because every rate divides by it. lMaxIO and lMaxKB become the bar
     * maximum and are narrowed to int. Only the counters for the current mode are read, and only
     * that mode's snapshots change.
     */
    public void updateStat(FOSTATEntry stat, long lMaxIO, long lMaxKB,
            long seconds, RealTimeCSVLogger realTimeCSVLogger) {

        long tmp = 0;
        long tmpIO = 0;

        if (m_bViewByIO) {
            if ((m_PrevReqIO != INVALID_PREVIOUS_VALUE) && (m_PrevExecIO != INVALID_PREVIOUS_VALUE)) {

                // Joins the high and low halves into one 64-bit total. For example, high 1 and low
                // 5 give 4294967296 + 5 = 4294967301.
                tmp = stat.lIosRequestedHigh;
                tmpIO = tmp << 32;
                tmpIO = tmpIO | stat.lIosRequestedLow;
                // The rate is the counter difference divided by seconds, using integer division
                // that truncates. For example, 1000 more operations over 3 seconds shows 333.
                m_ReqActualIOjTextField.setText((new Long((tmpIO - m_PrevReqIO) / seconds)).toString());
                m_ReqjProgressBar.setValue((int) ((tmpIO - m_PrevReqIO) / seconds));
                m_ReqjProgressBar.setMaximum((int) lMaxIO);
                // The tooltip is the localized scale prefix followed by the current maximum, so it
                // follows whatever maximum the caller passes each time.
                m_ReqjProgressBar.setToolTipText(String.valueOf(new StringBuffer(String.
                        valueOf(HBAConstants.getString("fibre_fo_scale_0"))).append(String.
                        valueOf(lMaxIO))));

                // The requested snapshot is replaced as soon as its rate is shown, and tmpIO is
                // then reused for the executed total.
                m_PrevReqIO = tmpIO;
                tmp = stat.lIosExecutedHigh;
                tmpIO = tmp << 32;
                tmpIO = tmpIO | stat.lIosExecutedLow;
                m_ExecActualIOjTextField.setText((new Long((tmpIO - m_PrevExecIO) / seconds)).toString());
                m_ExecjProgressBar.setValue((int) ((tmpIO - m_PrevExecIO) / seconds));
                m_ExecjProgressBar.setMaximum((int) lMaxIO);
                m_ExecjProgressBar.setToolTipText(String.valueOf(new StringBuffer(String.
                        valueOf(HBAConstants.getString("fibre_fo_scale_0"))).append(String.
                        valueOf(lMaxIO))));

                // The row holds adapter name, unit tag, requested rate, executed rate, maximum and
                // seconds. The rates are taken from the text fields just set, so they match what
                // is displayed. A failed write is only traced.
                if (realTimeCSVLogger != null) {
                    String[] values = new String[6];
                    values[0] = m_Adapter.getAdapterNameString();
                    values[1] = "IO";
                    if (m_ReqActualIOjTextField.getText() != null) {
                        values[2] = m_ReqActualIOjTextField.getText();
                    } else {
                        values[2] = "0";
                    }
                    if (m_ExecActualIOjTextField.getText() != null) {
                        values[3] = m_ExecActualIOjTextField.getText();
                    } else {
                        values[3] = "0";
                    }
                    values[4] = (new Integer((int) lMaxIO)).toString();
                    values[5] = (new Long(seconds)).toString();
                    if (!realTimeCSVLogger.logRowOfData(values)) {
                        Trace.warn("Unable to write data to Logger file.");
                    }
                }

                // The executed snapshot is stored after the row is logged. The row reads the text
                // field, not this field, so this order does not change the logged values.
                m_PrevExecIO = tmpIO;
            } else {
                // Baseline branch: both counters are stored and nothing on screen changes. No rate
                // can be computed without a prior snapshot.
                tmp = stat.lIosRequestedHigh;
                tmpIO = tmp << 32;
                tmpIO = tmpIO | stat.lIosRequestedLow;
                m_PrevReqIO = tmpIO;

                tmp = stat.lIosExecutedHigh;
                tmpIO = tmp << 32;
                tmpIO = tmpIO | stat.lIosExecutedLow;
                m_PrevExecIO = tmpIO;

                // A row is still logged. After construction or a mode switch the fields hold empty
                // text rather than null, so those columns are normally empty strings, not the "0"
                // fallback.
                if (realTimeCSVLogger != null) {
                    String[] values = new String[6];
                    values[0] = m_Adapter.getAdapterNameString();
                    values[1] = "IO";
                    if (m_ReqActualIOjTextField.getText() != null) {
                        values[2] = m_ReqActualIOjTextField.getText();
                    } else {
                        values[2] = "0";
                    }
                    if (m_ExecActualIOjTextField.getText() != null) {
                        values[3] = m_ExecActualIOjTextField.getText();
                    } else {
                        values[3] = "0";
                    }
                    values[4] = (new Integer((int) lMaxIO)).toString();
                    values[5] = (new Long(seconds)).toString();
                    if (!realTimeCSVLogger.logRowOfData(values)) {
                        Trace.warn("Unable to write data to Logger file.");
                    }
                }

            }
        } else {

            // Same flow as the operation branch, but it uses byte counters and kilobyte maxima.
            if ((m_PrevReqKB != INVALID_PREVIOUS_VALUE) && (m_PrevExecKB != INVALID_PREVIOUS_VALUE)) {

                tmp = stat.lBytesRequestedHigh;
                tmpIO = tmp << 32;
                tmpIO = tmpIO | stat.lBytesRequestedLow;
                // The byte difference is divided by 1024 and then by seconds, and each step
                // truncates. For example, 3145728 more bytes over 2 seconds gives 3072 / 2 = 1536
                // KB per second.
                m_ReqActualIOjTextField.setText((new Long((tmpIO - m_PrevReqKB) / 1024 / seconds)).toString());
                m_ReqjProgressBar.setValue((int) ((tmpIO - m_PrevReqKB) / 1024 / seconds));
                m_ReqjProgressBar.setMaximum((int) lMaxKB);
                m_ReqjProgressBar.setToolTipText(String.valueOf(new StringBuffer(String.
                        valueOf(HBAConstants.getString("fibre_fo_scale_0"))).append(String.
                        valueOf(lMaxKB))));
                // The raw byte total is stored, so the next difference is also in bytes before it
                // is converted.
                m_PrevReqKB = tmpIO;
                tmp = stat.lBytesExecutedHigh;
                tmpIO = tmp << 32;
                tmpIO = tmpIO | stat.lBytesExecutedLow;
                m_ExecActualIOjTextField.setText((new Long((tmpIO - m_PrevExecKB) / 1024 / seconds)).toString());
                m_ExecjProgressBar.setValue((int) ((tmpIO - m_PrevExecKB) / 1024 / seconds));
                m_ExecjProgressBar.setMaximum((int) lMaxKB);
                m_ExecjProgressBar.setToolTipText(String.valueOf(new StringBuffer(String.
                        valueOf(HBAConstants.getString("fibre_fo_scale_0"))).append(String.
                        valueOf(lMaxKB))));

                if (realTimeCSVLogger != null) {
                    String[] values = new String[6];
                    values[0] = m_Adapter.getAdapterNameString();
                    // The unit tag "KB" tells the logged rows apart from operation rows. The
                    // maximum column carries lMaxKB instead of lMaxIO.
                    values[1] = "KB";
                    if (m_ReqActualIOjTextField.getText() != null) {
                        values[2] = m_ReqActualIOjTextField.getText();
                    } else {
                        values[2] = "0";
                    }
                    if (m_ExecActualIOjTextField.getText() != null) {
                        values[3] = m_ExecActualIOjTextField.getText();
                    } else {
                        values[3] = "0";
                    }
                    values[4] = (new Integer((int) lMaxKB)).toString();
                    values[5] = (new Long(seconds)).toString();
                    if (!realTimeCSVLogger.logRowOfData(values)) {
                        Trace.warn("Unable to write data to Logger file.");
                    }
                }

                m_PrevExecKB = tmpIO;
            } else {
                // Baseline branch for kilobyte mode: stores both byte totals and leaves the
                // display untouched.
                tmp = stat.lBytesRequestedHigh;
                tmpIO = tmp << 32;
                tmpIO = tmpIO | stat.lBytesRequestedLow;
                m_PrevReqKB = tmpIO;

                tmp = stat.lBytesExecutedHigh;
                tmpIO = tmp << 32;
                tmpIO = tmpIO | stat.lBytesExecutedLow;
                m_PrevExecKB = tmpIO;

                if (realTimeCSVLogger != null) {
                    String[] values = new String[6];
                    values[0] = m_Adapter.getAdapterNameString();
                    values[1] = "KB";
                    if (m_ReqActualIOjTextField.getText() != null) {
                        values[2] = m_ReqActualIOjTextField.getText();
                    } else {
                        values[2] = "0";
                    }
                    if (m_ExecActualIOjTextField.getText() != null) {
                        values[3] = m_ExecActualIOjTextField.getText();
                    } else {
                        values[3] = "0";
                    }
                    values[4] = (new Integer((int) lMaxKB)).toString();
                    values[5] = (new Long(seconds)).toString();
                    if (!realTimeCSVLogger.logRowOfData(values)) {
                        Trace.warn("Unable to write data to Logger file.");
                    }
                }
            }
        }
        // Relays out the panel after text and bar changes, because field contents may have changed
        // width.
        validate();
    }

    void this_mousePressed(MouseEvent e) {
        // The popup opens only when the modifiers equal exactly the right-button mask, so a right
        // press with Shift or Ctrl held does not open it. It is shown at the centre of the pressed
        // component.
        if (e.getModifiers() == InputEvent.BUTTON3_MASK) {
            m_IOPopup.show(e.getComponent(),
                           e.getComponent().getWidth() / 2,
                           e.getComponent().getHeight() / 2);
        }
    }

    /**
     * Switches to operation mode. The check marks are set by hand on both items so that only one
     * shows as selected. The fields and bars are cleared. All four snapshots are invalidated
     * because the inactive mode's snapshots were not refreshed while it was hidden. A difference
     * against them would span the whole time spent in the other mode, so the next update only
     * records a baseline. Choosing the already selected item resets in the same way.
     */
    void m_IOJCheckBoxMenuItem_actionPerformed(ActionEvent e) {
        m_bViewByIO = true;
        m_ReqIOjLabel.setText(HBAConstants.getString("fibre_fo_iops"));
        m_ExecIOjLabel.setText(HBAConstants.getString("fibre_fo_iops"));
        m_IOJCheckBoxMenuItem.setSelected(true);
        m_KBJCheckBoxMenuItem.setSelected(false);
        m_ReqActualIOjTextField.setText("");
        m_ReqjProgressBar.setValue(0);
        m_ExecActualIOjTextField.setText("");
        m_ExecjProgressBar.setValue(0);
        validate();
        m_PrevReqIO = INVALID_PREVIOUS_VALUE;
        m_PrevExecIO = INVALID_PREVIOUS_VALUE;
        m_PrevReqKB = INVALID_PREVIOUS_VALUE;
        m_PrevExecKB = INVALID_PREVIOUS_VALUE;
    }

    /**
     * Mirror of the operation switch for kilobyte mode. It changes the flag, labels and check
     * marks, clears the display, and invalidates all four snapshots so the next updateStat only
     * records byte totals.
     */
    void m_KBJCheckBoxMenuItem_actionPerformed(ActionEvent e) {
        m_bViewByIO = false;
        m_ReqIOjLabel.setText(HBAConstants.getString("fibre_fo_kbps"));
        m_ExecIOjLabel.setText(HBAConstants.getString("fibre_fo_kbps"));
        m_IOJCheckBoxMenuItem.setSelected(false);
        m_KBJCheckBoxMenuItem.setSelected(true);
        m_ReqActualIOjTextField.setText("");
        m_ReqjProgressBar.setValue(0);
        m_ExecActualIOjTextField.setText("");
        m_ExecjProgressBar.setValue(0);
        validate();
        m_PrevReqIO = INVALID_PREVIOUS_VALUE;
        m_PrevExecIO = INVALID_PREVIOUS_VALUE;
        m_PrevReqKB = INVALID_PREVIOUS_VALUE;
        m_PrevExecKB = INVALID_PREVIOUS_VALUE;
    }
}
