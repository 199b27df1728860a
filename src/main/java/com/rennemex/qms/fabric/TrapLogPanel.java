package com.rennemex.qms.fabric;

import com.rennemex.device.fcfabric.Chassis;
import com.rennemex.device.fcfabric.Sanbox;
import com.rennemex.device.fcfabric.event.ChassisEvent;
import com.rennemex.device.fcfabric.event.ChassisEventListener;

import java.awt.GridLayout;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

/**
 * Panel containing Switch Log Information in it's
 * JTextArea.
 * <b>
 * Class TrapLogPanel </b>
 * extends JPanel,
 * implements ChassisEventListener.<br>
 */

public class TrapLogPanel
    extends JPanel
    implements ChassisEventListener {

  JTextArea textArea = new JTextArea();
  Sanbox sanbox = null;

  /**
   * Constructs a TrapLogPanel.
   */
  public TrapLogPanel() {
    super();
    setLayout(new GridLayout(1, 1));
    textArea.setVisible(true);
    textArea.setEditable(false);
    add(new JScrollPane(textArea));
  }

  /*
   * Let this panel know which Chassis object is currently selected.
   * Once we know this it can wait for Chassis events from that object,
   * and paint appropriately.
   */
  public void setSelectedSwitch(Chassis chassis) {

    //
    // Un-register from previous chassis events if necessary.
    //
    if (this.sanbox != null) {
      // Removing this panel from the old chassis first keeps it listening to only one chassis at a
      // time.
      this.sanbox.getEventHandler().removeChassisEventListener(this);
    }

    //
    // Register for events and repaint for this new chassis.
    //
    if (chassis instanceof Sanbox) {
      sanbox = (Sanbox) chassis;
      sanbox.getEventHandler().addChassisEventListener(this);
      SwingUtilities.invokeLater(new RepaintClass());
    }
    else {
      // For a chassis that is not a Sanbox, fillLog returns at once, so the text area keeps
      // whatever it last showed.
      sanbox = null;
    }
  }

  private void fillLog() {
    // If there is no selected chassis then do nothing.
    if (sanbox == null) {
      return;
    }
    String s = sanbox.getChassisName() + "\n";
    s += sanbox.decodeLog();
    // Identical text is not set again, so a refresh event with an unchanged log does not replace
    // the text area contents.
    if (!s.equals(textArea.getText())) {
      textArea.setText(s);
    }

    return;
  }

  /**
   * Handles an event.
   *
   * @param ev ChassisEvent
   */
  public void receiveEvent(ChassisEvent ev) {
    // Only event type 274 refreshes the log; every other event type is ignored.
    if (ev.getEventType() == ChassisEvent.TRACE_LOG_REQ_COMPLETE) {
      SwingUtilities.invokeLater(new RepaintClass());
    }
  }

  /**
   * Runs on the event dispatch thread because it is always queued with invokeLater.
   */
  class RepaintClass
      implements Runnable {
    public void run() {
      fillLog();
      repaint();
    }
  }

}
