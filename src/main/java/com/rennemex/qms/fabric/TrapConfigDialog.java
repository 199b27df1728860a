/*
 * Shows a modal dialog for viewing and editing a switch's trap settings: a global enable-all flag,
 * a global sample interval, and per-trap rising and falling thresholds with an enable flag.
 * Building the dialog marks the Sanbox as being edited and registers for its chassis events. It
 * then fills the fields from the first trap in the combo box. Switching traps in the combo box
 * first writes the shown fields back to the Sanbox and then loads the newly chosen trap. OK writes
 * the current trap and asks the Sanbox to apply the configuration. The dialog closes only when an
 * apply-complete event reports success, or when Cancel is pressed.
 */
package com.rennemex.qms.fabric;

import com.rennemex.device.fcfabric.Sanbox;
import com.rennemex.device.fcfabric.event.ChassisEvent;
import com.rennemex.device.fcfabric.event.ChassisEventListener;
import com.rennemex.ui.QDialog;
import com.rennemex.util.FixedLengthTextField;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

/**
 * <p>Title: Trap Configuration Dialog</p>
 *
 * <p>Description: Dialog allows user to enter/change port trap configuration values.</p>
 *
 * <p><b>Class TrapConfigDialog</b> extends QDialog, implements ChassisEventListener.</p>
 */
public class TrapConfigDialog
    extends QDialog
    implements ChassisEventListener {
  /**
   * Device whose trap settings are read, edited and applied; every handler in this dialog reads
   * and writes it.
   */
  private Sanbox sanbox;

  //
  // This is the current list of traps allowed by the GUI.
  // Add any traps you wish to support to this list.
  //
  private int traps[] = {
      9, 10, 11, 12, 13, 14, 15, 16, 17, 18,
      19, 20, 21, 22, 23, 24, 26, 27, 29, 30
  };

  public static final int OK_OPTION = 1;
  public static final int CANCEL_OPTION = 2;
  /**
   * Starts as OK_OPTION, and the OK action sets it to that again; only the Cancel action changes
   * it, to CANCEL_OPTION.
   */
  private int option = OK_OPTION;

  JPanel dataPanel;
  GridBagLayout dataLayout;

  JLabel trapsEnableLabel;
  JCheckBox trapsEnableBox;

  JLabel trapNameLabel;
  JComboBox trapNameComboBox;
  int lastTrapName = -1;

  JLabel risingLabel;
  FixedLengthTextField risingTextField;

  JLabel fallingLabel;
  FixedLengthTextField fallingTextField;

  JLabel enableLabel;
  JCheckBox enableBox;

  JLabel sampleIntervalLabel;
  FixedLengthTextField sampleIntervalTextField;

  JPanel buttonPanel;
  GridLayout buttonLayout;

  JButton okItemButton;
  JButton cancelButton;

  GridBagLayout newFabricLayout;
  String nameStr;

  Frame parentFrame;

  /**
   * Builds the dialog, then centres it on screen. Because jbInit packs the window first, getWidth
   * and getHeight already reflect the laid-out size. Any exception thrown while building is
   * printed and not rethrown.
   */
  public TrapConfigDialog(Frame frame, Sanbox sanbox) {
    super(frame);
    parentFrame = frame;

    this.sanbox = sanbox;
    try {
      jbInit();
      Dimension dim = Toolkit.getDefaultToolkit().getScreenSize();
      // For example, a 1280x1024 screen and a 400x300 dialog give a location of (440, 362).
      setLocation( (dim.width - getWidth()) / 2,
                   (dim.height - getHeight()) / 2);
    }
    catch (Exception ex) {
      ex.printStackTrace();
    }
  }

  private void jbInit() throws Exception {
    // Without trap data the dialog cannot fill its fields, so it shows a message and returns
    // before any component is created or any listener is registered.
    if (sanbox.getNumberOfTraps() == 0) {
      JOptionPane.showMessageDialog(this, "You must wait for Trap information to be read first.");
      setVisible(false);
      return;
    }

    setTitle(FabricTreeControl.getResource("TrapConfigDialog.titleBarText") +
             " - " + VendorProperties.getFrameTitle());

    // This flag is cleared, and the listener removed, only in shutdownDialog, so each path that
    // closes the dialog has to go through that method.
    sanbox.setEditingTrapConfig(true);	// Mark the traps as being edited by the user.
    // Registers for events so that receiveEvent can see APPLY_TRAP_CONFIG_COMPLETE after OK is
    // pressed.
    sanbox.addChassisEventListener(this);
    setModal(true);

    // Setup prompt components and layout.
    dataPanel = new JPanel();
    dataLayout = new GridBagLayout();

    trapsEnableLabel = new JLabel("Enable All Traps");
    trapsEnableBox = new JCheckBox();

    trapNameLabel = new JLabel("Trap:");

    // Get list of all traps supported by the GUI.
    Vector names = new Vector();
    // Combo index i holds the definition of traps[i]. takeTrapData and fillTrapData depend on this
    // order to map a selected index back to a trap id.
    for (int i = 0; i < traps.length; i++) {
      names.add(sanbox.getTrapDef(traps[i]));
    }

    trapNameComboBox = new JComboBox(names);
    trapNameComboBox.addActionListener(new MyComboBoxListener());

    risingLabel = new JLabel("Rising Threshold");
    risingTextField = new FixedLengthTextField(4);

    fallingLabel = new JLabel("Falling Threshold");
    fallingTextField = new FixedLengthTextField(4);

    enableLabel = new JLabel("Enable");
    enableBox = new JCheckBox();

    sampleIntervalLabel = new JLabel("Sample Interval (ms)");
    sampleIntervalTextField = new FixedLengthTextField(5);

    buttonPanel = new JPanel();
    buttonLayout = new GridLayout(1, 2, 8, 0);
    okItemButton = new JButton(new OkItemAction(this));
    cancelButton = new JButton(new CancelAction(this));

    newFabricLayout = new GridBagLayout();

    getContentPane().setLayout(newFabricLayout);

    trapNameLabel.setPreferredSize(new Dimension(160, 21));

    dataPanel.setLayout(dataLayout);
    // Rows 1 to 6 hold, in order: enable-all, sample interval, trap selector (with a 20-pixel top
    // gap), rising, falling and enable. Column 0 holds the labels, and column 1 holds the fields,
    // which get the extra width.
    dataPanel.add(trapsEnableLabel,
                  new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0,
                                         GridBagConstraints.WEST,
                                         GridBagConstraints.NONE,
                                         new Insets(0, 24, 4, 4), 0, 0));
    dataPanel.add(trapsEnableBox,
                  new GridBagConstraints(1, 1, 1, 1, 1.0, 0.0,
                                         GridBagConstraints.CENTER,
                                         GridBagConstraints.BOTH,
                                         new Insets(0, 0, 0, 8), 0, 0));
    dataPanel.add(sampleIntervalLabel,
                  new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0,
                                         GridBagConstraints.WEST,
                                         GridBagConstraints.NONE,
                                         new Insets(0, 24, 4, 4), 0, 0));
    dataPanel.add(sampleIntervalTextField,
                  new GridBagConstraints(1, 2, 1, 1, 1.0, 0.0,
                                         GridBagConstraints.CENTER,
                                         GridBagConstraints.BOTH,
                                         new Insets(0, 0, 0, 8), 0, 0));
    dataPanel.add(trapNameLabel,
                  new GridBagConstraints(0, 3, 1, 1, 0.0, 0.0,
                                         GridBagConstraints.WEST,
                                         GridBagConstraints.NONE,
                                         new Insets(20, 24, 4, 4), 0, 0));
    dataPanel.add(trapNameComboBox,
                  new GridBagConstraints(1, 3, 1, 1, 1.0, 0.0,
                                         GridBagConstraints.CENTER,
                                         GridBagConstraints.BOTH,
                                         new Insets(20, 0, 0, 8), 0, 0));
    dataPanel.add(risingLabel,
                  new GridBagConstraints(0, 4, 1, 1, 0.0, 0.0,
                                         GridBagConstraints.WEST,
                                         GridBagConstraints.NONE,
                                         new Insets(0, 24, 4, 4), 0, 0));
    dataPanel.add(risingTextField,
                  new GridBagConstraints(1, 4, 1, 1, 1.0, 0.0,
                                         GridBagConstraints.CENTER,
                                         GridBagConstraints.BOTH,
                                         new Insets(0, 0, 0, 8), 0, 0));
    dataPanel.add(fallingLabel,
                  new GridBagConstraints(0, 5, 1, 1, 0.0, 0.0,
                                         GridBagConstraints.WEST,
                                         GridBagConstraints.NONE,
                                         new Insets(0, 24, 4, 4), 0, 0));
    dataPanel.add(fallingTextField,
                  new GridBagConstraints(1, 5, 1, 1, 1.0, 0.0,
                                         GridBagConstraints.CENTER,
                                         GridBagConstraints.BOTH,
                                         new Insets(0, 0, 0, 8), 0, 0));
    dataPanel.add(enableLabel,
                  new GridBagConstraints(0, 6, 1, 1, 0.0, 0.0,
                                         GridBagConstraints.WEST,
                                         GridBagConstraints.NONE,
                                         new Insets(0, 24, 4, 4), 0, 0));
    dataPanel.add(enableBox,
                  new GridBagConstraints(1, 6, 1, 1, 1.0, 0.0,
                                         GridBagConstraints.CENTER,
                                         GridBagConstraints.BOTH,
                                         new Insets(0, 0, 0, 8), 0, 0));

    // The data panel takes all extra vertical space in row 0, while the button row below stretches
    // only horizontally.
    getContentPane().add(dataPanel,
                         new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0,
                                                GridBagConstraints.CENTER,
                                                GridBagConstraints.
                                                BOTH,
                                                new Insets(8, 8, 8, 8), 0, 0));
    buttonPanel.setLayout(buttonLayout);
    buttonPanel.add(okItemButton, null);
    buttonPanel.add(cancelButton, null);
    getContentPane().add(buttonPanel,
                         new GridBagConstraints(0, 1, 1, 1, 1.0, 0.0,
                                                GridBagConstraints.CENTER,
                                                GridBagConstraints.HORIZONTAL,
                                                new Insets(8, 8, 8, 8), 0, 0));
    // Pressing Enter triggers the OK action.
    getRootPane().setDefaultButton(okItemButton);

    // Set initial values for the prompt components.
    fillTrapData(0);
    sampleIntervalTextField.setText(Integer.toString(sanbox.getSampleInterval()));
    trapsEnableBox.setSelected(sanbox.getTrapsEnabled());

    // The window is packed here so that the constructor's centring uses the final size.
    pack();
    trapNameLabel.requestFocus();
  }

  public int getOption() {
    return option;
  }

  //
  // Record user edited trap data.
  //
  private int takeTrapData(int index) {
    // Returns -1 if the index is negative or any field fails to parse, and 1 after writing. A "0"
    // is put in front of each text before parsing, so an empty field parses as 0 and "25" parses
    // as 25 from "025". Text such as "-5" becomes "0-5" and fails to parse, which shows the
    // matching error.
    int	rc = -1;
    int val = 0;

    if (index >= 0) {
      rc = 1;   // assume success
      int id = traps[index];

      //
      // Take rising threshold value.
      //
      try {
        val = Integer.parseInt("0" + risingTextField.getText());
      }
      catch (Exception exception) {
        PopupDialog.showDialog(parentFrame, 3, "Invalid rising threshold.");
        return -1;
      }
      int risingValue = val;

      //
      // Take falling threshold value.
      //
      try {
        val = Integer.parseInt("0" + fallingTextField.getText());
      }
      catch (Exception exception) {
        PopupDialog.showDialog(parentFrame, 3, "Invalid falling threshold.");
        return -1;
      }
      int fallingValue = val;

      //
      // Take enable/disable value.
      //
      boolean enable = enableBox.isSelected();
      boolean enableAll = trapsEnableBox.isSelected();

      //
      // Take sample interval value.
      //
      try {
        val = Integer.parseInt("0" + sampleIntervalTextField.getText());
      }
      catch (Exception exception) {
        PopupDialog.showDialog(parentFrame, 3, "Invalid sample interval.");
        return -1;
      }
      int sampleInterval = val;

      //
      // Now update trap data.
      //
      sanbox.setTrapsEnabled(enableAll);
      sanbox.setTrapConfig(id, risingValue, fallingValue, enable);
      sanbox.setSampleInterval(sampleInterval);

    }
    return rc;
  }

  //
  // Display trap data for indexed trap.
  //
  private void fillTrapData(int index) {
    // Refreshes only the per-trap fields. The enable-all box and the sample interval keep whatever
    // the user typed, since they are global rather than per trap.
    if (index >= 0) {
      int id = traps[index];
      enableBox.setSelected(sanbox.getTrapEnable(id));
      risingTextField.setText(Integer.toString(sanbox.getTrapRisingThreadhold(id)));
      fallingTextField.setText(Integer.toString(sanbox.getTrapFallingThreadhold(id)));
    }
  }

  /**
   * Handles an event.
   *
   * @param evt ChassisEvent
   */
  public void receiveEvent(ChassisEvent evt) {
    // If the chassis of the event isn't the one we are tracking, stop listening to it
    if (evt.getChassis() != sanbox) {
      // The listener is removed through the event's own chassis event handler, so this dialog
      // stops hearing from any chassis other than the one it edits.
      evt.getChassis().getEventHandler().removeChassisEventListener(this);
      return;
    }

    // See if it's the trap apply done event
    if (evt.getEventType() == ChassisEvent.APPLY_TRAP_CONFIG_COMPLETE) {
      // The event may arrive off the Swing thread, so the message and the close are deferred to
      // the event dispatch thread.
      SwingUtilities.invokeLater(new ApplyDoneClass(evt));
    }
  }

  /**
   * Reports the apply result. On success the dialog is closed; on failure it stays open with its
   * edits so the user can change them and press OK again.
   */
  class ApplyDoneClass
      implements Runnable {
    ChassisEvent evt;
    public ApplyDoneClass(ChassisEvent evt) {
      this.evt = evt;
    }
    public void run() {
      if (evt.isSuccessful()) {
        JOptionPane.showMessageDialog(TrapConfigDialog.this, "Trap configuration ok.");
        shutdownDialog();
      }
      else {
        JOptionPane.showMessageDialog(TrapConfigDialog.this, "Trap configuration failed.");
      }
    }
  }

  /**
   * Undoes the setup done in jbInit: clears the editing flag, removes the listener, and refreshes
   * the Sanbox's trap information before hiding the dialog.
   */
  private void shutdownDialog() {
    //
    // Clear the trap editing flag, stop listening, and
    // update the local trap data from the sanbox.
    //
    sanbox.setEditingTrapConfig(false);
    sanbox.removeChassisEventListener(this);
    sanbox.updateTrapInfo();

    setVisible(false);
  }

  /**
   * The fields still show the previously selected trap when the selection changes, so lastIndex
   * holds that trap's index for the write-back. For example, moving from index 0 to index 3 writes
   * the fields into trap 9 and then loads trap 12.
   */
  class MyComboBoxListener
      implements ActionListener {
    int lastIndex = 0;
    public MyComboBoxListener() {
    }
    public void actionPerformed(ActionEvent ev) {
      int index;

      //
      // When the selected trap changes, record any current
      // edits before changing to the new trap data.
      //
      takeTrapData(lastIndex);

      //
      // Get the new index.
      //
      index = trapNameComboBox.getSelectedIndex();
      // Recorded here so that the next selection change writes back to this trap.
      lastIndex = index;

      //
      // Display new trap data.
      //
      if (index >= 0) {
        fillTrapData(index);
      }
      return;
    }
  }

  /**
   * Writes the current trap's fields and, if they are valid, starts the apply. The dialog is not
   * closed here; closing waits for the APPLY_TRAP_CONFIG_COMPLETE event handled by ApplyDoneClass.
   */
  static class OkItemAction
      extends AbstractAction {
    private final TrapConfigDialog owner;
    public OkItemAction(TrapConfigDialog owner) {
      super("OK");
      this.owner = owner;
    }
    public void actionPerformed(ActionEvent ev) {
      int index = owner.trapNameComboBox.getSelectedIndex();

      // A negative index means nothing is selected, so there is no trap id to write to.
      if (index < 0) {
        PopupDialog.showDialog(owner.parentFrame, 3, "Invalid trap selection.");
        return;
      }

      if (owner.takeTrapData(index) >= 0) {
        owner.option = OK_OPTION;
        owner.sanbox.applyTrapConfig();
      }
    }
  }

  /**
   * Marks the result as cancelled and closes at once, without applying anything to the switch.
   */
  static class CancelAction
      extends AbstractAction {
    private final TrapConfigDialog owner;
    public CancelAction(TrapConfigDialog owner) {
      super("Cancel");
      this.owner = owner;
    }
    public void actionPerformed(ActionEvent ev) {
      owner.option = CANCEL_OPTION;
      owner.shutdownDialog();
    }
  }
}
