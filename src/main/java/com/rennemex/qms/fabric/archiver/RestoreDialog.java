/*
 * Modal dialog that restores a switch chassis from an XML archive file the user picks, and logs
 * progress in a text area. Pressing Restore disables the controls and hands a Restore job to an
 * Invoker. The job resolves the file name, parses the XML and passes the document to the chassis's
 * archiver. The archiver and chassis report back through the two receiveEvent methods, which post
 * runnables onto the Swing event thread to append progress text. Every change to button state goes
 * through setButtonsEnabled. The constructor registers the dialog as a listener on the archiver
 * and the chassis; Close and the window's close box remove only the archiver listener.
 */
package com.rennemex.qms.fabric.archiver;

import com.rennemex.device.fcfabric.SanboxChassis;
import com.rennemex.device.fcfabric.archiver.SanboxChassisArchiver;
import com.rennemex.device.fcfabric.archiver.events.ArchiverEvent;
import com.rennemex.device.fcfabric.archiver.events.ArchiverEventListener;
import com.rennemex.device.fcfabric.event.ChassisEvent;
import com.rennemex.device.fcfabric.event.ChassisEventListener;
import com.rennemex.qms.fabric.FabricTreeControl;
import com.rennemex.qms.fabric.UserPreferences;
import com.rennemex.qms.fabric.VendorProperties;
import com.rennemex.ui.QDialog;
import com.rennemex.ui.QFileChooser;
import com.rennemex.util.FabricUtilities;
import com.rennemex.util.Invoker;
import com.rennemex.util.Xml;
import com.rennemex.util.XmlDocument;

import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.IOException;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

public class RestoreDialog extends QDialog implements ArchiverEventListener, ChassisEventListener {
    /**
     * Replaced with a fresh Invoker on every Restore click, and the Restore job is queued on it
     * rather than run inside the button's action handler.
     */
    public static Invoker invoker = new Invoker(); // the invoker class
    /**
     * Reassigned by every constructor call from the current working directory; BrowseAction builds
     * its own chooser instead of using this one.
     */
    private static QFileChooser fileChooser;

    JPanel panel = new JPanel();
    JLabel fileNameLabel;
    JTextArea messageLabel;
    JButton closeButton;
    JButton restoreButton;
    JButton browseButton;
    JTextField fileNameField;

    String title;

    /**
     * the remote sw instance class that is associated with this instance of the
     * restore
     */
    SanboxChassis sanbox;
    /**
     * the archiver that is to restore the switch
     */
    SanboxChassisArchiver archiver;

    /**
     * Listeners are registered before the widgets are built. If jbInit throws, the trace is
     * printed and the dialog is still returned, possibly half built.
     */
    public RestoreDialog(Frame owner, SanboxChassis sanbox) {
        super(owner, true);
        this.sanbox = sanbox;
        // The archiver comes from the chassis itself, so restoreSwitch and its progress events
        // belong to this chassis.
        archiver = this.sanbox.getArchiver();
        String workingDirectory = UserPreferences.getInstance().getWorkingDirectory();
        fileChooser = new QFileChooser(workingDirectory);

        title = FabricTreeControl.getResource("RestoreDialog.titleBarText") + " - " + VendorProperties.getFrameTitle();
        archiver.addListener(this);
        sanbox.addChassisEventListener(this);

        try {
            jbInit();

        } catch (Exception exp) {
            exp.printStackTrace();
        }

    }

    /**
     * Grid layout: row 0 holds label, file field and Browse; row 1 holds the message area across
     * two columns; row 2 holds the Restore/Close panel in column 1.
     */
    private void jbInit() throws Exception {
        setTitle(title);

        getContentPane().setLayout(new GridBagLayout());
        fileNameLabel = new JLabel(FabricTreeControl.getResource("RestoreDialog.archiveFile"));
        // The run of spaces and the three newlines give the text area a width and four rows before
        // pack() sizes the dialog; ClearMessage later blanks it.
        messageLabel = new JTextArea("                  \n\n\n");
        fileNameField = new JTextField();
        fileNameField.setPreferredSize(new Dimension(500, 21));
        browseButton = new JButton(new BrowseAction(this));
        closeButton = new JButton(new CloseAction(this));
        restoreButton = new JButton(new RestoreAction(this));

        getContentPane().add(fileNameLabel, new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0, GridBagConstraints.CENTER,
                GridBagConstraints.NONE, new Insets(1, 1, 1, 1), 0, 0));

        getContentPane().add(fileNameField, new GridBagConstraints(1, 0, 1, 1, 1.0, 0.0, GridBagConstraints.CENTER,
                GridBagConstraints.NONE, new Insets(1, 1, 1, 1), 0, 0));

        getContentPane().add(browseButton, new GridBagConstraints(2, 0, 1, 1, 1.0, 0.0, GridBagConstraints.CENTER,
                GridBagConstraints.NONE, new Insets(1, 1, 1, 1), 0, 0));

        getContentPane().add(new JScrollPane(messageLabel), new GridBagConstraints(0, 1, 2, 1, 1.0, 0.0,
                GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(1, 1, 1, 1), 0, 0));

        browseButton.setMnemonic('B');

        JPanel buttonPanel = new JPanel();

        buttonPanel.add(restoreButton);
        restoreButton.setMnemonic('R');
        buttonPanel.add(closeButton);
        closeButton.setMnemonic('C');

        // Pressing Enter in the field runs the enable check again, which turns Restore on only if
        // the field now holds text.
        fileNameField.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent ae) {
                setButtonsEnabled(true);
            }
        });
        // Queued on the event thread, so with the field still empty this leaves Restore disabled
        // and Close and Browse enabled.
        setButtonsEnabled(true);

        getContentPane().add(buttonPanel, new GridBagConstraints(1, 2, 1, 1, 1.0, 0.0, GridBagConstraints.CENTER,
                GridBagConstraints.NONE, new Insets(1, 1, 1, 1), 0, 0));

        // Makes Enter activate Restore when focus is elsewhere in the dialog.
        getRootPane().setDefaultButton(restoreButton);
        pack();
        validate();
        setResizable(false);

        Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
        // Centers the packed dialog; for example, a 1920-pixel-wide screen and a 700-pixel dialog
        // give x = (1920 - 700) / 2 = 610.
        setLocation((screenSize.width - getWidth()) / 2, (screenSize.height - getHeight()) / 2);
    }

    static class CloseAction extends AbstractAction {
        private final RestoreDialog restoreDialog;

        public CloseAction(RestoreDialog restoreDialog) {
            super(FabricTreeControl.getResource("RestoreDialog.close"));
            this.restoreDialog = restoreDialog;
        }

        /**
         * Detaches the dialog from archiver events and then hides it. The dialog is not disposed,
         * so it can be shown again with its state intact.
         */
        public void actionPerformed(ActionEvent e) {
            restoreDialog.archiver.removeListener(restoreDialog);
            restoreDialog.setVisible(false);
        }
    }

    static class BrowseAction extends AbstractAction {
        private final RestoreDialog restoreDialog;

        public BrowseAction(RestoreDialog restoreDialog) {
            super(FabricTreeControl.getResource("RestoreDialog.browse"));
            this.restoreDialog = restoreDialog;
        }

        /**
         * A new chooser opens at the working directory current at the time of the click. On cancel
         * the field keeps its text, and the enable check runs either way.
         */
        public void actionPerformed(ActionEvent evt) {
            String workingDirectory = UserPreferences.getInstance().getWorkingDirectory();
            QFileChooser fileChooser = new QFileChooser(workingDirectory);

            if (fileChooser.showOpenDialog(restoreDialog) == JFileChooser.APPROVE_OPTION) {
                restoreDialog.fileNameField.setText(fileChooser.getSelectedFile().toString());
            }
            restoreDialog.setButtonsEnabled(true);
        }
    }

    static class RestoreAction extends AbstractAction {
        private final RestoreDialog restoreDialog;

        public RestoreAction(RestoreDialog restoreDialog) {
            super(FabricTreeControl.getResource("RestoreDialog.restore"));
            this.restoreDialog = restoreDialog;
        }

        /**
         * The field and all buttons are turned off before the job is queued, so a second restore
         * cannot start. They come back when Restore.run ends or when RESTORE_COMPLETE arrives.
         */
        public void actionPerformed(ActionEvent evt) {
            restoreDialog.fileNameField.setEnabled(false);
            restoreDialog.setButtonsEnabled(false);
            invoker = new Invoker();
            JFrame frame = FabricUtilities.getFrame(restoreDialog);
            // Restore is an inner class, so it is bound to this dialog and reads its field,
            // archiver and chassis directly.
            invoker.invokeLater(restoreDialog.new Restore(frame));
        }
    }

    public class Restore implements Runnable { // Restores the switch from the chosen archive file
        
        JFrame frame;
        public Restore(JFrame frame) {
            this.frame = frame;
        }
        
        public void run() {
            String fileName = fileNameField.getText();
            // The suffix test is case sensitive: "backup" becomes "backup.xml", and "A.XML"
            // becomes "A.XML.xml".
            if (!fileName.endsWith(".xml"))
                fileName += ".xml";
            // relative names are resolved against the working directory
            if (!fileName.startsWith("/") && !fileName.startsWith("\\") && (fileName.length() <= 1 || fileName.charAt(1) != ':')) {
                // A name counts as absolute if it starts with a slash or backslash, or has a colon
                // as its second character (for example "C:\a.xml"). A name such as "backup.xml"
                // becomes the working directory, the platform separator and "backup.xml".
                String workingDirectory = UserPreferences.getInstance().getWorkingDirectory();
                fileName = workingDirectory + File.separator + fileName;
            }
            
            // The cursor in effect before the restore is kept so it can be put back once parsing
            // and restoreSwitch have finished or failed.
            Cursor defaultCursor = getCursor();
            setCursor(new Cursor(Cursor.WAIT_CURSOR));
            
            // SwingUtilities.invokeLater runs its runnables in the order they are posted, so the
            // clear always happens before the "parsing" text that follows it.
            SwingUtilities.invokeLater(new ClearMessage());
            
            try {
                SwingUtilities.invokeLater(new AddMessage(FabricTreeControl.getResource("RestoreDialog.parsingFile")));
                XmlDocument document = null;
                // An IOException from parsing shows a popup naming the resolved file. Any other
                // exception, including one from restoreSwitch, is only printed to the error
                // stream.
                document = Xml.parse(fileName);
                SwingUtilities.invokeLater(new AddMessage(FabricTreeControl.getResource("RestoreDialog.ok") + "\n"));
                // Progress from this call arrives through receiveEvent, not through a return
                // value.
                archiver.restoreSwitch(sanbox, document);
            } catch (IOException exp) {
                SwingUtilities.invokeLater(new DisplayMessage(FabricTreeControl.getResource("RestoreDialog.failedParsing")
                    + fileName + "\" \n" + exp.getMessage()));
            } catch (Exception exp) {
                exp.printStackTrace();
            }
            // Controls come back here whether the restore succeeded or failed. RESTORE_COMPLETE
            // also re-enables them, so the two paths overlap.
            setCursor(defaultCursor);
            
            fileNameField.setEnabled(true);
            setButtonsEnabled(true);
        }
    }

    /**
     * Shows the text in a modal message box owned by the dialog; it is posted to the event thread
     * because Restore builds it off the Swing callbacks.
     */
    public class DisplayMessage implements Runnable {

        String message;

        DisplayMessage(String aMsg) {
            message = aMsg;
        }

        public void run() {
            JOptionPane.showMessageDialog(RestoreDialog.this, message);
        }
    }

    /**
     * Posts text for addMessage, so callers that are not on the event thread can append to the
     * log.
     */
    public class AddMessage implements Runnable {

        String message;

        public AddMessage(String aMessage) {
            message = aMessage;
        }

        public void run() {
            addMessage(message);
        }
    }

    public class ClearMessage implements Runnable {

        public ClearMessage() {
        }

        public void run() {
            messageLabel.setText("");
        }
    }

    /**
     * Whatever thread the archiver calls from, the handling is always deferred to the Swing event
     * thread.
     */
    public void receiveEvent(ArchiverEvent evt) {
        SwingUtilities.invokeLater(new HandleArchiverEvent(evt));

    }

    /**
     * Only RESET_COMPLETE is handled; every other chassis event type is ignored.
     */
    public void receiveEvent(ChassisEvent rse) {
        // 252: switch reset
        if (rse.getEventType() == ChassisEvent.RESET_COMPLETE) {
            if (rse.isSuccessful())
                SwingUtilities.invokeLater(new AddMessage(FabricTreeControl.getResource("RestoreDialog.resetSwitch")));
            else
                SwingUtilities.invokeLater(new AddMessage(FabricTreeControl.getResource("RestoreDialog.failedResettingSwitch")));
        }
    }

    /**
     * A step-start event appends its label with no newline, and the matching status event appends
     * the result and a newline, so each step shows as one line such as the zoning label followed
     * by the ok text.
     */
    public class HandleArchiverEvent implements Runnable {
        ArchiverEvent evt;

        public HandleArchiverEvent(ArchiverEvent evt) {
            super();
            this.evt = evt;
        }

        public void run() {
            FabricUtilities.getFrame(RestoreDialog.this);
            switch (evt.getEventType()) {
            case ArchiverEvent.RESTORING_PORT_PARAMETERS:
                addMessage(FabricTreeControl.getResource("RestoreDialog.restoringPortSettings"));
                break;
            case ArchiverEvent.RESTORING_PORT_PARAMETERS_STATUS:
            // Network-settings failures get their own message text; failures of the other listed
            // steps share the generic failed text.
            case ArchiverEvent.RESTORING_PARAMETERS_STATUS:
            case ArchiverEvent.RESTORING_ZONING_STATUS:
            case ArchiverEvent.RESTORING_NETWORK_SETTINGS_STATUS:
            case ArchiverEvent.RESTORING_TRAP_CONFIG_STATUS:
            case ArchiverEvent.RESTORING_EXT_CREDITS_STATUS:
                // completion of a single restore step
                if (evt.isSuccessful())
                    addMessage(FabricTreeControl.getResource("RestoreDialog.ok") + "\n");
                else if (evt.getEventType() == ArchiverEvent.RESTORING_NETWORK_SETTINGS_STATUS)
                    addMessage(FabricTreeControl.getResource("RestoreDialog.failedNetwork") + "\n");
                else
                    addMessage(FabricTreeControl.getResource("RestoreDialog.failed") + "\n");
                break;
            case ArchiverEvent.RESTORING_PARAMETERS:
                addMessage(FabricTreeControl.getResource("RestoreDialog.restoringSwitchConfiguration"));
                break;
            case ArchiverEvent.RESTORING_ZONING:
                addMessage(FabricTreeControl.getResource("RestoreDialog.restoringZoning"));
                break;
            // The final event appends its result without a trailing newline and unlocks the field
            // and buttons for another attempt.
            case ArchiverEvent.RESTORE_COMPLETE:
                if (evt.isSuccessful())
                    addMessage(FabricTreeControl.getResource("RestoreDialog.restoreCompletedOK"));
                else
                    addMessage(FabricTreeControl.getResource("RestoreDialog.restoreFailed"));
                fileNameField.setEnabled(true);
                setButtonsEnabled(true);
                break;
            case ArchiverEvent.RESTORING_NETWORK_SETTINGS:
                addMessage(FabricTreeControl.getResource("RestoreDialog.restoringNetworkParameters"));
                break;
            case ArchiverEvent.RESTORING_TRAP_CONFIG:
                addMessage(FabricTreeControl.getResource("RestoreDialog.restoringTrapConfiguration"));
                break;
            case ArchiverEvent.RESTORING_EXT_CREDITS:
                addMessage(FabricTreeControl.getResource("RestoreDialog.restoringExtendedCredits"));
                break;
            }
        }
    }

    /**
     * Text is appended with no separator, so callers supply their own newlines; null clears the
     * area. Every caller in this class reaches it through a runnable posted to the Swing event
     * thread.
     */
    public void addMessage(String aMsg) {
        if (aMsg != null)
            messageLabel.setText(messageLabel.getText() + aMsg);
        else
            messageLabel.setText("");
    }

    /**
     * The superclass handles the event first. The dialog hides on close only while Close is
     * enabled, so the close box does nothing here while a restore holds the buttons disabled.
     */
    protected void processWindowEvent(WindowEvent e) {
        super.processWindowEvent(e);
        if (e.getID() == WindowEvent.WINDOW_CLOSING) {
            if (closeButton.isEnabled()) {
                archiver.removeListener(this);
                setVisible(false);
            }
        }
    }

    /**
     * Queues the change rather than touching the buttons directly, so it can be called from the
     * Restore job as well as from the event thread.
     */
    private void setButtonsEnabled(boolean enabled) {
        SwingUtilities.invokeLater(new SetButtonsEnabled(enabled));
    }

    private class SetButtonsEnabled implements Runnable {
        private boolean enabled;

        public SetButtonsEnabled(boolean enabled) {
            this.enabled = enabled;
        }

        /**
         * Restore needs non-empty field text as well as the flag, while Close and Browse follow
         * the flag alone; for example, true with an empty field enables only Close and Browse.
         */
        public void run() {
            if (fileNameField.getText().length() > 0) {
                restoreButton.setEnabled(enabled);
            } else {
                restoreButton.setEnabled(false);
            }
            closeButton.setEnabled(enabled);
            browseButton.setEnabled(enabled);
        }
    }
}
// end of RestoreDialog.java
