/*
 * Shows a dialog for editing the event and alarm log sizes, the two event logging flags, the
 * warning display flag and the configuration change alarm mode. The constructor builds every panel
 * in jbInit, filling the size fields from Utilities properties and the other controls from
 * Options, then packs. Three adapter classes route the OK button, the Cancel button and the window
 * close box to okPressed, cancelPressed and windowClosing. okPressed parses and range-checks both
 * sizes, then saves; it disposes the dialog only when every step succeeds, while the other two
 * dispose without saving anything.
 */
package com.rennemex.ui;

import com.rennemex.QConstants;
import com.rennemex.SkinConstants;
import com.rennemex.util.Options;
import com.rennemex.util.Trace;
import com.rennemex.util.Utilities;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;

import javax.swing.ButtonGroup;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.TitledBorder;

/**
 * Options Dialog
 */

public class OptionsDialog extends JDialog
{
    /**
     * Inclusive bounds checked by okPressed for both log sizes: 20 and 200 are accepted, 19 and
     * 201 are rejected.
     */
    static public final int MIN_LOG_SIZE = 20;
    static public final int MAX_LOG_SIZE = 200;

    JPanel m_MainjPanel = new JPanel(new BorderLayout());
    JPanel m_CenterjPanel = new JPanel(new BorderLayout());
    JButton m_OKButton = new JButton();
    JButton m_CancelButton = new JButton();
    JPanel m_ButtonjPanel = new JPanel();
    JPanel m_EventjPanel = new JPanel(new GridBagLayout());
    JLabel m_EventExplain1jLabel = new JLabel();
    JLabel m_EventLogSizejLabel = new JLabel();
    /**
     * The size fields hold raw text that is only parsed when OK is pressed, so any typing is
     * allowed until then.
     */
    JTextField m_EventLogSizejTextField = new JTextField();
    JCheckBox m_LogInfoEventsjCheckBox = new JCheckBox();
    JCheckBox m_LogWarnEventsjCheckBox = new JCheckBox();
    JLabel m_EventExplain2jLabel = new JLabel();
    JLabel m_EventIconjLabel = new JLabel();
    JPanel m_AlarmjPanel = new JPanel(new GridBagLayout());
    JLabel m_AlarmExplain1jLabel = new JLabel();
    JLabel m_AlarmExplain2jLabel = new JLabel();
    JLabel m_AlarmLogSizejLabel = new JLabel();
    JTextField m_AlarmLogSizejTextField = new JTextField();
    JLabel m_AlarmIconjLabel = new JLabel();
    private JCheckBox m_WarningsCheckBox = new JCheckBox("Enable warning displays");
    /**
     * The three radios stand for configuration change modes 0, 1 and 2; their labels are looked up
     * once, when the instance is created.
     */
    private JRadioButton m_AutoRadio = new JRadioButton(QConstants.getString("option_cfg_change_1"));
    private JRadioButton m_ConfirmRadio = new JRadioButton(QConstants.getString("option_cfg_change_2"));
    private JRadioButton m_IgnoreRadio = new JRadioButton(QConstants.getString("option_cfg_change_3"));

    public OptionsDialog(Frame frame, String title, boolean modal) {
        // The frame and modal flag go straight to JDialog; with modal true the caller's show call
        // blocks until one of the dispose paths runs.
        super(frame, title, modal);

        Trace.traceAt(900,"In OptionsDialog.");

        // An exception thrown while building is only printed, so construction still finishes and a
        // partly built dialog can be packed and shown.
        try {
            jbInit();
        }
        catch(Exception e) {
            e.printStackTrace();
        }

        // Must follow jbInit, because pack sizes the dialog from the preferred sizes of the
        // components that jbInit adds.
        pack();

        Trace.traceAt(600,"OptionsDialog Created.");
        Trace.traceAt(900,"Out OptionsDialog.");
    }

    // Component initialization
    private void jbInit() throws Exception {

        Trace.traceAt(900,"In OptionsDialog.jbInit.");

        // Each panel gets a titled border wrapped around a 5-pixel empty border, which pads the
        // controls inside the title frame.
        TitledBorder m_EventLogTitle = new TitledBorder(QConstants.getString("Event_Log"));
        TitledBorder m_AlarmLogTitle = new TitledBorder(QConstants.getString("Alarm_Log1"));
        TitledBorder warningTitle = new TitledBorder("Warning Displays");
        TitledBorder configTitle = new TitledBorder("Configuration Change Alarm");
        EmptyBorder m_SpaceBorder =  new EmptyBorder(5,5,5,5);
        CompoundBorder m_EventLogBorder = new CompoundBorder(m_EventLogTitle, m_SpaceBorder);
        CompoundBorder m_AlarmLogBorder = new CompoundBorder(m_AlarmLogTitle, m_SpaceBorder);
        CompoundBorder warningBorder = new CompoundBorder(warningTitle, m_SpaceBorder);
        CompoundBorder configBorder = new CompoundBorder(configTitle, m_SpaceBorder);

        m_EventIconjLabel.setIcon(SkinConstants.EVENT_IMAGE);
        m_AlarmIconjLabel.setIcon(SkinConstants.CLOCK_IMAGE);
        // The fields start with the stored text for the same keys that okPressed later compares
        // against, so an untouched field is not written back.
        m_EventLogSizejTextField.setText(
          Utilities.getProperty(QConstants.EVENT_LOG_SIZE_KEY));
        m_AlarmLogSizejTextField.setText(
          Utilities.getProperty(QConstants.ALARM_LOG_SIZE_KEY));

        ButtonGroup radioGroup = new ButtonGroup();
        radioGroup.add(m_AutoRadio);
        radioGroup.add(m_ConfirmRadio);
        radioGroup.add(m_IgnoreRadio);
        // 0 = automatic, 1 = confirm, 2 = ignore
        int option = Options.getConfigurationChangeOperation();
        // Exactly one radio always ends up selected; for example, a stored mode of 7 shows
        // Confirm, and pressing OK then saves 1.
        switch (option)
        {
            case 0:
                m_AutoRadio.setSelected(true);
                break;
            case 1:
                m_ConfirmRadio.setSelected(true);
                break;
            case 2:
                m_IgnoreRadio.setSelected(true);
                break;
            default:
                // fall back to confirm
                m_ConfirmRadio.setSelected(true);
        }

        //
        // Register for the events
        //

        m_OKButton.setText(QConstants.getString("OK"));
        // Each adapter keeps a reference to this dialog and calls back into it; the window
        // listener handles the title bar close box.
        m_OKButton.addActionListener(new Options_m_OKButton_actionAdapter(this));
        m_CancelButton.setText(QConstants.getString("Cancel"));
        m_CancelButton.addActionListener(new Options_m_CancelButton_actionAdapter(this));
        addWindowListener(new Options_this_windowAdapter(this));

        //
        // Build the Layout
        //

        m_MainjPanel.setLayout(new BorderLayout());

        //
        // Put the event controls in their box
        //

        m_EventExplain1jLabel.setText(QConstants.getString("The_size_of_the_event"));
        m_EventLogSizejLabel.setText(QConstants.getString("Log_Size_"));
        m_EventLogSizejTextField.setColumns(5);
        m_LogInfoEventsjCheckBox.setText(QConstants.getString("Log_Informational"));
        m_LogWarnEventsjCheckBox.setText(QConstants.getString("Log_Warning_Events"));
        m_EventExplain2jLabel.setText(QConstants.getString("set_from_20_to_200"));

        //
        // Put the alarm controls in their box
        //

        m_AlarmjPanel.setBorder(m_AlarmLogBorder);
        m_AlarmExplain1jLabel.setText(QConstants.getString("The_size_of_the_alarm"));
        m_AlarmExplain2jLabel.setText(QConstants.getString("set_from_20_to_2001"));
        m_AlarmLogSizejLabel.setText(QConstants.getString("Log_Size_"));
        m_AlarmLogSizejTextField.setColumns(5);

        m_MainjPanel.add(m_CenterjPanel,BorderLayout.CENTER);

        //
        // building the event panel
        //

        // laying out the event icon
        GridBagConstraints gbc = new GridBagConstraints();
        // Column 0 holds the event icon, spanning rows 0 to 4 with 10-pixel insets on each side.
        gbc.gridx = 0;
        gbc.gridy = 0;
        gbc.gridheight = 5;
        gbc.insets = new Insets(0, 10, 0, 10);
        gbc.anchor = GridBagConstraints.WEST;
        m_EventjPanel.add(m_EventIconjLabel, gbc);

        // text at the top
        gbc.gridx = 3;
        // The same constraints object is reused, so each add inherits every field not reset;
        // gridheight must drop back to 1 here, or these labels would span five rows like the icon.
        gbc.gridy = 0;
        gbc.gridheight = 1;
        gbc.gridwidth = 2;
        gbc.insets = new Insets(0, 0, 0, 0);
        gbc.anchor = GridBagConstraints.WEST;
        m_EventjPanel.add(m_EventExplain1jLabel, gbc);
        gbc.gridy = 1;
        m_EventjPanel.add(m_EventExplain2jLabel, gbc);

        // event log size
        gbc.gridy = 2;
        gbc.gridwidth = 1;
        // The 10-pixel top inset separates the size row from the explanations and carries over to
        // both check boxes and the text field.
        gbc.insets = new Insets(10, 0, 0, 0);
        m_EventjPanel.add(m_EventLogSizejLabel, gbc);

        // event log check boxes
        gbc.gridy = 3;
        gbc.gridwidth = 2;
        m_EventjPanel.add(m_LogInfoEventsjCheckBox, gbc);
        gbc.gridy = 4;
        m_EventjPanel.add(m_LogWarnEventsjCheckBox, gbc);

        // event log text box
        gbc.gridx = 4;
        // The text field sits in column 4 of row 2, beside its label in column 3.
        gbc.gridy = 2;
        gbc.gridwidth = 1;
        m_EventjPanel.add(m_EventLogSizejTextField, gbc);

        // Some filler
        gbc.gridx = 5;
        gbc.gridy = 0;
        // The empty filler in column 5 is the only component with weightx 1, so it takes all extra
        // width and the other columns keep their preferred widths on the left.
        gbc.weightx = 1.0;
        gbc.insets = new Insets(0, 0, 0, 0);
        m_EventjPanel.add(new JPanel(), gbc);

        //
        // Layout the Alarm panel
        //

        // laying out the alarm icon
        gbc = new GridBagConstraints();
        // A fresh constraints object keeps the event panel's leftover weightx and insets from
        // leaking into the alarm panel.
        gbc.gridx = 0;
        gbc.gridy = 0;
        gbc.gridheight = 4;
        gbc.insets = new Insets(0, 10, 0, 10);
        gbc.anchor = GridBagConstraints.WEST;
        m_AlarmjPanel.add(m_AlarmIconjLabel, gbc);

        // text at top of alarm panel
        gbc.gridx = 1;
        // The alarm explanations start at row 1, so row 0 holds only the icon and the filler.
        gbc.gridy = 1;
        gbc.gridheight = 1;
        gbc.gridwidth = 2;
        gbc.anchor = GridBagConstraints.WEST;
        gbc.insets = new Insets(0, 0, 0, 0);
        m_AlarmjPanel.add(m_AlarmExplain1jLabel, gbc);
        gbc.gridy = 2;
        m_AlarmjPanel.add(m_AlarmExplain2jLabel, gbc);

        // laying out the rest of the alarm controls
        gbc.gridy = 3;
        gbc.insets = new Insets(10, 0, 0, 0);
        gbc.gridwidth = 1;
        m_AlarmjPanel.add(m_AlarmLogSizejLabel, gbc);
        // The size field sits in column 2 of row 3, beside its label in column 1, still using the
        // 10-pixel top inset.
        gbc.gridx = 2;
        gbc.gridy = 3;
        m_AlarmjPanel.add(m_AlarmLogSizejTextField, gbc);
        // more filler
        gbc.gridx = 3;
        gbc.gridy = 0;
        gbc.insets = new Insets(0, 0, 0, 0);
        // Same filler rule as the event panel: column 3 takes all spare width.
        gbc.weightx = 1.0;
        m_AlarmjPanel.add(new JPanel(), gbc);

        //
        // Lay out the "warning" panel
        //

        JPanel warningPanel = new JPanel(new GridBagLayout());
        warningPanel.setBorder(warningBorder);
        Icon warnIcon = SkinConstants.WARNING_IMAGE;
        JLabel warnIconLabel = new JLabel(warnIcon);
        gbc = new GridBagConstraints();
        // The warning icon spans rows 0 to 3, and the check box goes in row 3 of that span, in
        // column 1.
        gbc.gridx = 0;
        gbc.gridy = 0;
        gbc.gridheight = 4;
        gbc.weightx = 0.0;
        gbc.insets = new Insets(0, 10, 0, 10);
        gbc.anchor = GridBagConstraints.WEST;
        warningPanel.add(warnIconLabel, gbc);
        gbc.gridx = 1;
        gbc.gridy = 3;
        gbc.gridheight = 1;
        gbc.insets = new Insets(0, 0, 0, 0);
        warningPanel.add(m_WarningsCheckBox, gbc);
        gbc.gridx = 2;
        gbc.gridy = 0;
        // The filler in column 2 takes all spare width, keeping the icon and check box on the
        // left.
        gbc.weightx = 1.0;
        warningPanel.add(new JPanel(), gbc);

        //
        // Configuration change alarm panel
        //

        JPanel configAlarmPanel = new JPanel(new GridBagLayout());
        configAlarmPanel.setBorder(configBorder);
        // Default constraints give each radio its own row in column 0, anchored west; with all
        // weights zero the small grid is centered in the panel.
        gbc = new GridBagConstraints();
        gbc.anchor = GridBagConstraints.WEST;
        gbc.gridx = 0;
        gbc.gridy = 0;
        configAlarmPanel.add(m_AutoRadio, gbc);
        gbc.gridy = 1;
        configAlarmPanel.add(m_ConfirmRadio, gbc);
        gbc.gridy = 2;
        configAlarmPanel.add(m_IgnoreRadio, gbc);

        //
        // Lay out the button Panel
        //

        m_MainjPanel.add(m_ButtonjPanel, BorderLayout.SOUTH);

        //
        // Construct the "main center panel" and fill it up
        //

        JPanel topPanel = new JPanel(new GridLayout(1,2));
        // Each GridLayout(1,2) splits its row into two equal-width cells, so paired panels match
        // in width.
        JPanel bottomPanel = new JPanel(new GridLayout(1,2));
        topPanel.add(m_EventjPanel);
        topPanel.add(m_AlarmjPanel);
        bottomPanel.add(warningPanel);
        bottomPanel.add(configAlarmPanel);
        // With nothing in CENTER, any extra height falls between the top and bottom rows of
        // panels.
        m_CenterjPanel.add(topPanel, BorderLayout.NORTH);
        m_CenterjPanel.add(bottomPanel, BorderLayout.SOUTH);

        m_EventjPanel.setBorder(m_EventLogBorder);

        // Ensure that the buttons are perfectly sized equal to the
        //  largest of the two.
        Dimension dim = m_OKButton.getPreferredSize();
        // For example, an OK button of 60 by 25 and a Cancel button of 75 by 25 both become 75 by
        // 25.
        dim.width = Math.max(dim.width,
          m_CancelButton.getPreferredSize().width);
        dim.height = Math.max(dim.height,
          m_CancelButton.getPreferredSize().height);
        m_OKButton.setPreferredSize(dim);
        m_CancelButton.setPreferredSize(dim);

        // Now add the buttons to the layout.
        m_ButtonjPanel.add(m_OKButton);
        m_ButtonjPanel.add(m_CancelButton);

        // With no constraint given, the main panel goes into the center of the content pane's
        // BorderLayout.
        getContentPane().add(m_MainjPanel);

        // The check boxes are loaded from Options last, after all layout work.
        m_LogInfoEventsjCheckBox.
          setSelected(Options.isInfoEventLoggingEnabled());
        m_LogWarnEventsjCheckBox.
          setSelected(Options.isWarningEventLoggingEnabled());
        m_WarningsCheckBox.setSelected(Options.isDisplayWarningsEnabled());

        Trace.traceAt(900,"Out OptionsDialog.jbInit.");
    }

    void okPressed()
    {
      // Reads both size fields, validates them, writes changed values to properties, then saves
      // the flags and mode to Options; bValid decides whether the dialog closes.
      String    eventLogSize = null;
      String    alarmLogSize = null;
      boolean bFound = false;
      boolean bValid = true;

      Trace.traceAt(900,"In OptionsDialog." + "m_OKButton_actionPerformed.");

      //
      // Get the values from the Gui objects and validate
      // them
      //

      eventLogSize = m_EventLogSizejTextField.getText();
      alarmLogSize = m_AlarmLogSizejTextField.getText();

      try {
        // Integer.valueOf throws NumberFormatException on empty or non-numeric text such as "" or
        // "abc", which the catch below handles like an out-of-range size.
        int iEventValue = 0;
        int iAlarmValue = 0;

        //
        // Get the event size log parameters
        //

        iEventValue = Integer.valueOf(eventLogSize).intValue();
        iAlarmValue = Integer.valueOf(alarmLogSize).intValue();

        // Both sizes are checked before either is stored. For example, event "50" with
        // alarm "500" stores nothing, rejects 500 and keeps the dialog open.
        if ((iEventValue < MIN_LOG_SIZE) || (iEventValue > MAX_LOG_SIZE)
          || (iAlarmValue < MIN_LOG_SIZE) || (iAlarmValue > MAX_LOG_SIZE))
          throw (new Exception(QConstants.getString("Invalid_Log_Size")));
        else if (!eventLogSize.
          equalsIgnoreCase(
            Utilities.getProperty(QConstants.EVENT_LOG_SIZE_KEY)))
        {
          // The text is stored as typed, so "050" passes the range check as 50 but differs from
          // "50" and is written as "050"; a missing property compares unequal and is always
          // written.
          Utilities.setProperty(QConstants.EVENT_LOG_SIZE_KEY, eventLogSize);
        }

        if ((iAlarmValue < MIN_LOG_SIZE) || (iAlarmValue > MAX_LOG_SIZE))
          throw (new Exception(QConstants.getString("Invalid_Log_Size")));
        else if (!alarmLogSize.
          equalsIgnoreCase(
            Utilities.getProperty(QConstants.ALARM_LOG_SIZE_KEY)))
        {
          Utilities.setProperty(QConstants.ALARM_LOG_SIZE_KEY, alarmLogSize);
        }
      } catch (Exception ex) {
        // Every failure shows the same error message; the exception's own text goes only to the
        // printed stack trace.
        ex.printStackTrace();
        JOptionPane.showMessageDialog(
          this,
          QConstants.getString("Invalid_Log_Size1"),
          QConstants.getString("Log_Size"),
          JOptionPane.ERROR_MESSAGE);
        // Leaving bValid false skips all saving and the dispose, so the dialog stays open for the
        // user to correct the sizes.
        bValid = false;
      }

      // Check boxes and the radio choice are saved only when both log sizes are valid.
      if (bValid)
      {
      Options.enableInfoEventLogging(m_LogInfoEventsjCheckBox.isSelected());
      Options.enableWarningEventLogging(m_LogWarnEventsjCheckBox.isSelected());
      Options.enableDisplayWarnings(m_WarningsCheckBox.isSelected());
      // Auto saves 0 and Ignore saves 2; the final else covers Confirm, which saves 1, matching
      // the switch in jbInit.
      if (m_AutoRadio.isSelected())
      {
          Options.setConfigurationChangeOperation(0);
      }
      else if (m_IgnoreRadio.isSelected())
      {
          Options.setConfigurationChangeOperation(2);
      }
      else
      {
          Options.setConfigurationChangeOperation(1);
      }

        // Reached only on the valid path, so the dialog closes after all options are saved.
        dispose();
      }

      Trace.traceAt(900,"Out OptionsDialog." + "m_OKButton_actionPerformed.");
    }

    void cancelPressed()
    {
      // Nothing is read from the controls here, so every edit, including typed sizes, is
      // discarded.
      Trace.traceAt(900,"In OptionsDialog." + "m_CancelButton_actionPerformed.");
      Trace.traceAt(900,"Out OptionsDialog." + "m_CancelButton_actionPerformed.");
      dispose();
    }

    void windowClosing()
    {
      // The close box behaves exactly like Cancel: the dialog is disposed and nothing is saved.
      Trace.traceAt(900,"In OptionsDialog." + "this_windowClosing.");
      Trace.traceAt(900,"Out OptionsDialog." + "this_windowClosing.");
      dispose();
    }

    // Cleanup
    protected void finalize() throws Throwable
    {
        // Drops the dialog's references to the listed components before chaining to JDialog's
        // finalize.
        Trace.traceAt(900,"In OptionsDialog.finalize.");

        m_MainjPanel = null;
        m_CenterjPanel = null;
        m_OKButton = null;
        m_CancelButton = null;
        m_ButtonjPanel = null;
        m_EventjPanel = null;
        m_EventExplain1jLabel = null;
        m_EventLogSizejLabel = null;
        m_EventLogSizejTextField = null;
        m_LogInfoEventsjCheckBox = null;
        m_LogWarnEventsjCheckBox = null;
        m_EventExplain2jLabel = null;
        m_EventIconjLabel = null;
        m_AlarmjPanel = null;
        m_AlarmExplain1jLabel = null;
        m_AlarmExplain2jLabel = null;
        m_AlarmLogSizejLabel = null;
        m_AlarmLogSizejTextField = null;
        m_AlarmIconjLabel = null;
        m_WarningsCheckBox = null;

        super.finalize();

        Trace.traceAt(600,"OptionsDialog Freed.");
        Trace.traceAt(900,"Out OptionsDialog.finalize.");

    }

}
