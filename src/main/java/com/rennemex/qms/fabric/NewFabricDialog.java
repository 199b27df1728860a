/*
 * Dialog that collects a fabric name, host, login and password, adds a fabric to a FabricList,
 * starts it and waits for the outcome. AddFabricAction checks and resolves the host, rejects a
 * name already in the list, falls back to the numeric host address as the name, then starts the
 * fabric, listens to it and disables the inputs. Fabric events are reposted to the Swing event
 * thread. A SWITCH_ADDED event for a ForeignSwitch discovered by IP address is treated as a failed
 * login: the fabric is removed, the reason is shown and the inputs are re-enabled. Any other
 * SWITCH_ADDED event closes the dialog. Cancel and window closing remove a pending fabric.
 */
package com.rennemex.qms.fabric;

import com.rennemex.device.fcfabric.Chassis;
import com.rennemex.device.fcfabric.Fabric;
import com.rennemex.device.fcfabric.FabricList;
import com.rennemex.device.fcfabric.ForeignSwitch;
import com.rennemex.device.fcfabric.event.FabricEvent;
import com.rennemex.device.fcfabric.event.FabricEventListener;
import com.rennemex.ui.QDialog;
import com.rennemex.util.FabricUtilities;
import com.rennemex.util.IpAddress;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.net.InetAddress;
import java.net.UnknownHostException;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

public class NewFabricDialog extends QDialog implements FabricEventListener
{
    JPanel      dataPanel = new JPanel();
    GridBagLayout  dataLayout = new GridBagLayout();
    JLabel      newFabricLabel = new JLabel(FabricTreeControl.getResource("NewFabricDialog.newFabricLabel"));
    JLabel      fabricNameLabel = new JLabel(FabricTreeControl.getResource("NewFabricDialog.fabricNameLabel"));
    JLabel      ipAddressLabel = new JLabel(FabricTreeControl.getResource("NewFabricDialog.ipAddressLabel"));
    JLabel      loginLabel = new JLabel(FabricTreeControl.getResource("NewFabricDialog.loginLabel"));
    JLabel      passwordLabel = new JLabel(FabricTreeControl.getResource("NewFabricDialog.passwordLabel"));
    JTextField     fabricNameTextField = new JTextField();
    JTextField     ipAddressTextField = new JTextField();
    JTextField     loginTextField = new JTextField();
    /**
     * Declared as JTextField but built as JPasswordField. getText is used to read it, and
     * getPassword clears it afterwards.
     */
    JTextField     passwordTextField = new JPasswordField();
    JLabel          statusInfoLabel = new JLabel();
    JPanel         buttonPanel = new JPanel();

    GridLayout     buttonLayout = new GridLayout(1, 2, 8, 0);
    /**
     * The actions are static nested classes, so each is given this dialog and reaches its fields
     * through owner.
     */
    JButton        addFabricButton = new JButton(new AddFabricAction(this));
    JButton        cancelButton = new JButton(new CancelAction(this));
    GridBagLayout  newFabricLayout = new GridBagLayout();
    private String         fabricName;
    /**
     * fabricName and inetAddress are set by AddFabricAction before addFabric reads them through
     * their getters.
     */
    private InetAddress    inetAddress;
    private FabricList   fabricList;
    /**
     * Non-null while a started fabric is being watched; shutdownDialog removes the listener and
     * resets it to null.
     */
    private Fabric         fabric;
    /**
     * Mirrors the last setControlsEnable call. False means a connection attempt is in progress,
     * and that decides what CancelAction does.
     */
    private boolean        fieldsEnabled = true;

    public NewFabricDialog(Frame f, FabricList fabricList)
    {
        super(f);
        this.fabricList = fabricList;

        try {
            jbInit();
            // Runs after pack in jbInit, so the size is known. Example: a 1920-wide screen and a
            // 400-wide dialog put the left edge at 760.
            Dimension d = Toolkit.getDefaultToolkit().getScreenSize();
            setLocation((d.width - this.getWidth()) /2, (d.height - this.getHeight()) /2);
        } catch(Exception e) {
            e.printStackTrace();
        }
    }

    private void jbInit()
        throws Exception
    {
        this.setTitle(FabricTreeControl.getResource("NewFabricDialog.title") +
		      " - " + VendorProperties.getFrameTitle());
        getContentPane().setLayout(newFabricLayout);

        newFabricLabel.setFont(FabricTreeControl.titleFont);
        fabricNameTextField.setPreferredSize(new Dimension(160, 21));
        ipAddressTextField.setPreferredSize(new Dimension(160, 21));
        loginTextField.setPreferredSize(new Dimension(160, 21));
        passwordTextField.setPreferredSize(new Dimension(160, 21));
        statusInfoLabel.setPreferredSize(new Dimension(160, 21));
        dataPanel.setLayout(dataLayout);
        // Row 0 holds the title across both columns. Rows 1 to 4 pair a label in column 0 with a
        // field in column 1, and row 5 holds the status text. The 12-pixel top inset on the login
        // row separates the credentials from the fabric fields.
        dataPanel.add(newFabricLabel, new GridBagConstraints(0, 0, 2, 1, 1.0, 0.0
            ,GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(8, 0, 8, 8), 0, 0));
        dataPanel.add(fabricNameLabel,  new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0
            ,GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 24, 4, 4), 0, 0));
        dataPanel.add(ipAddressLabel,  new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0
            ,GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 24, 4, 4), 0, 0));
        dataPanel.add(loginLabel,  new GridBagConstraints(0, 3, 1, 1, 0.0, 0.0
            ,GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(12, 24, 4, 4), 0, 0));
        dataPanel.add(passwordLabel,  new GridBagConstraints(0, 4, 1, 1, 0.0, 0.0
            ,GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 24, 4, 4), 0, 0));
        dataPanel.add(fabricNameTextField,  new GridBagConstraints(1, 1, 1, 1, 1.0, 0.0
            ,GridBagConstraints.WEST, GridBagConstraints.BOTH, new Insets(0, 0, 0, 8), 0, 0));
        dataPanel.add(ipAddressTextField,  new GridBagConstraints(1, 2, 1, 1, 1.0, 0.0
            ,GridBagConstraints.WEST, GridBagConstraints.BOTH, new Insets(0, 0, 0, 8), 0, 0));
        dataPanel.add(loginTextField,  new GridBagConstraints(1, 3, 1, 1, 1.0, 0.0
            ,GridBagConstraints.WEST, GridBagConstraints.BOTH, new Insets(12, 0, 0, 8), 0, 0));
        dataPanel.add(passwordTextField,  new GridBagConstraints(1, 4, 1, 1, 1.0, 0.0
            ,GridBagConstraints.WEST, GridBagConstraints.BOTH, new Insets(0, 0, 0, 8), 0, 0));
        dataPanel.add(statusInfoLabel,  new GridBagConstraints(1, 5, 1, 1, 1.0, 0.0
            ,GridBagConstraints.WEST, GridBagConstraints.BOTH, new Insets(0, 0, 0, 8), 0, 0));
        // The data panel sits in content column 1 of row 0, and the buttons fill row 1 across both
        // columns.
        getContentPane().add(dataPanel,   new GridBagConstraints(1, 0, 1, 1, 1.0, 1.0
            ,GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(8, 8, 8, 8), 0, 0));
        buttonPanel.setLayout(buttonLayout);
        buttonPanel.add(addFabricButton, null);
        buttonPanel.add(cancelButton, null);
        getContentPane().add(buttonPanel,   new GridBagConstraints(0, 1, 2, 1, 1.0, 0.0,
            GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(8, 8, 8, 8), 0, 0));
        // Pressing Enter in any field triggers Add Fabric.
        getRootPane().setDefaultButton(addFabricButton);
        pack();
        fabricNameTextField.requestFocus();
    }

    class ButtonListener implements ActionListener
    {
        /**
         * Closes the dialog whatever the source, and prints a note first when the source is
         * neither button.
         */
        public void actionPerformed(ActionEvent ae)
        {
            Object source = ae.getSource();

            if ((source != addFabricButton) && (source != cancelButton))
                System.out.println("NewFabricDialog:  unrecognized " +
                                   ae.toString());

            shutdownDialog();
        }
    }

    /** Enable or disable the controls on the dialog.  This is generally
        used to prevent changes while we are connecting the fabric. */
    public void setControlsEnable(boolean enableFields)
    {
        // Only the cancel button stays enabled. Its label shows the close text when idle and the
        // cancel text while connecting, and the status line shows the connecting message.
        addFabricButton.setEnabled(enableFields);
        fabricNameTextField.setEnabled(enableFields);
        ipAddressTextField.setEnabled(enableFields);
        loginTextField.setEnabled(enableFields);
        passwordTextField.setEnabled(enableFields);
        fieldsEnabled = enableFields;
        if (enableFields == true)
        {
            cancelButton.setText(FabricTreeControl.getResource("NewFabricDialog.closeButton"));
            statusInfoLabel.setText("");
        }
        else
        {
            cancelButton.setText(FabricTreeControl.getResource("NewFabricDialog.cancelButton"));
            statusInfoLabel.setText(FabricTreeControl.getResource("NewFabricDialog.statusInfoLabelConnecting"));
        }
    }

    /**
     * Re-enables the inputs first, so the dialog is ready if it is shown again. The listener is
     * removed, so later fabric events no longer reach this dialog. The dialog is hidden, not
     * disposed, and the fabric stays in the list.
     */
    private void shutdownDialog()
    {
        setControlsEnable(true);
        if (fabric != null)
        {
            fabric.removeEventListener(this);
            fabric = null;
        }
        setVisible(false);
    }

    static class AddFabricAction extends AbstractAction
    {
        private final NewFabricDialog owner;

        public AddFabricAction(NewFabricDialog dialog)
        {
            super(FabricTreeControl.getResource("NewFabricDialog.addFabricButton"));
            owner = dialog;
        }

        /**
         * The host name is inserted into the resource text as its first format parameter.
         */
        private void showUnknownHostWarning(String hostname)
        {
            Object[] param = new Object[] { hostname };
            String text = FabricTreeControl.getResource("menu.fabric.add.unknownHost");
            JOptionPane.showMessageDialog(owner,
                                          FabricUtilities.formatString(text, param),
                                          FabricTreeControl.getResource("menu.fabric.add"),
                                          JOptionPane.ERROR_MESSAGE);
        }

        public void actionPerformed(ActionEvent ae)
        {
            String ipAddr = owner.ipAddressTextField.getText();
            // An empty field gets the unknown-host message with an empty name.
            if (ipAddr.length() == 0)
            {
                // The entry field was empty.
                showUnknownHostWarning(ipAddr);
                return;
            }

            // Numeric but malformed input is rejected before any name lookup is tried.
            if (IpAddress.isNumeric(ipAddr) && !IpAddress.isValidNumeric(ipAddr))
            {
                // The IP address is numeric but badly formatted.  Do not use it.
                PopupDialog.showDialog(owner, 3, 
				       FabricTreeControl.getResource("NewFabricDialog.error.badIpAddr"));
                return;
            }

            try
            {
                // Resolves a host name or parses a numeric address; an unresolvable name shows the
                // warning and adds nothing.
                owner.inetAddress = InetAddress.getByName(ipAddr);
            }
            catch (UnknownHostException ex)
            {
                showUnknownHostWarning(ipAddr);
                return;
            }

            // The duplicate check runs on the trimmed name before the fallback below. The fallback
            // address name is therefore not checked here, but addFabric can still reject it.
            owner.fabricName = owner.fabricNameTextField.getText().trim();
            if (owner.fabricList != null && owner.fabricList.fabricNameExists(owner.fabricName) == true)
            {
                // We already have this fabric name in our fabric list.
                PopupDialog.showDialog(owner, 3, 
				       FabricTreeControl.getResource("NewFabricDialog.fabricNameInUse"));
                return;
            }

            // Example: an empty name field with a host that resolves gives a fabric named by the
            // resolved numeric address text.
            if (owner.fabricName == null || owner.fabricName.equals(""))
                owner.fabricName = (owner.inetAddress).getHostAddress();   
                
            try
            {
                // getPassword clears the password field as it is read. Any
                // IllegalArgumentException from addFabric is reported as an existing fabric, and
                // the inputs stay enabled.
                owner.fabric = owner.fabricList.addFabric
                    (owner.getInetAddress(), owner.getFabricName(),
                     owner.getUserName(), owner.getPassword());
                owner.fabric.start();
                owner.fabric.addEventListener(owner);

                // Disable the text entry fields.
                owner.setControlsEnable(false);
            }
            catch (IllegalArgumentException e)
            {
                JOptionPane.showMessageDialog(owner, "Fabric already exists");
                return;
            }
        }
    }

    /**
     * Events may arrive off the event thread, so handling is reposted with invokeLater before any
     * Swing component is touched.
     */
    public void receiveEvent(FabricEvent fabricEvent)
    {
        SwingUtilities.invokeLater(new ReceiveFabricEventRunnable(fabricEvent));
    }

    public class ReceiveFabricEventRunnable implements Runnable
    {
        FabricEvent evt;

        ReceiveFabricEventRunnable(FabricEvent fabricEvent)
        {
            evt = fabricEvent;
        }

        public void run()
        {
            if (evt.getEventType() == FabricEvent.SWITCH_ADDED)
            {
                Chassis fp = (Chassis)evt.getValue();
                // A foreign switch discovered by IP address means the login failed. The dialog
                // stays open with the inputs re-enabled so the user can try again.
                if ((fp.getDiscoveredByIpAddress() == true) &&
                    (fp instanceof ForeignSwitch))
                {
                    // The fabric failed to connect.  Remove it from the list.
                    fabricList.removeFabric(evt.getFabric());
                    // HTML markup is stripped because the reason is shown in a plain message
                    // dialog.
                    String reasonForStatus = FabricUtilities.removeHtml(fp.getReasonForStatus());
                    JOptionPane.showMessageDialog(NewFabricDialog.this,
                        FabricTreeControl.getResource("NewFabricDialog.loginFailure") +
                        reasonForStatus);
                    setControlsEnable(true);
                }
                else
                    shutdownDialog();
            }
        }
    }

    public String getPassword()
    {
        // Reading clears the field, so the password does not stay on screen; a second call returns
        // whatever was typed since.
        String password = passwordTextField.getText();
        passwordTextField.setText("");
        return password;
    }

    public String getUserName() {
        return loginTextField.getText();
    }


    static class CancelAction extends AbstractAction
    {
        private final NewFabricDialog owner;

        public CancelAction(NewFabricDialog dialog)
        {
            super(FabricTreeControl.getResource("NewFabricDialog.closeButton"));
            owner = dialog;
        }

        public void actionPerformed(ActionEvent ae)
        {
            // A pending fabric is removed from the list. When the inputs are enabled the dialog
            // closes. When a connection is in progress the attempt is cancelled and the inputs are
            // re-enabled, but the dialog stays open.
            if (owner.fabric != null)
                owner.fabricList.removeFabric(owner.fabric);
            if (owner.fieldsEnabled == true)
                owner.shutdownDialog();
            else
                owner.setControlsEnable(true);
        }
    }

    // Returns the fabric name.
    public String getFabricName() { return fabricName; }
    public InetAddress getInetAddress(){return inetAddress;}

    /**
     * Only WINDOW_CLOSING is handled, removing a pending fabric and hiding the dialog. Window
     * events are not passed to the superclass handler.
     */
    protected void processWindowEvent(java.awt.event.WindowEvent evt)
    {
        int eventId = evt.getID();
        if (eventId == WindowEvent.WINDOW_CLOSING)
        {
            if (fabric != null)
                fabricList.removeFabric(fabric);
            shutdownDialog();
        }
    }
}
