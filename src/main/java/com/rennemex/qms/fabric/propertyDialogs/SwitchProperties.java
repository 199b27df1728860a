/*
 * Builds shared pieces of switch property dialogs and offers conversions between IPv4 forms and
 * int values. createButtonPanel and createPropertyPanel create the widgets and store them in
 * public fields, which disableButtons and enableButtons then toggle, so both create methods must
 * run before either toggle method. The static helpers pack four octets big-endian into an int or
 * unpack one into dotted text.
 */
package com.rennemex.qms.fabric.propertyDialogs;

import com.rennemex.device.fcfabric.SnmpInfo;
import com.rennemex.qms.fabric.FabricTreeControl;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionListener;
import java.net.InetAddress;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;

/**
 * Delineates the various property tabs for a switch.
 */
public class SwitchProperties {

    /**
     * All null until the create methods run; createButtonPanel sets applyButton and cancelButton,
     * createPropertyPanel sets the rest.
     */
    public JTabbedPane tabPane = null;
    public JPanel propertyPanel = null;
    public JPanel buttonPanel = null;
    public JButton applyButton = null;
    public JButton cancelButton = null;
    public JPanel chassisPanel = null;
    public JPanel networkPanel = null;

    /**
     * Callers read applyButton and cancelButton from the fields after this returns, for example to
     * make Apply the default button.
     */
    public JPanel createButtonPanel(ActionListener applyListener, ActionListener cancelListener) {

        //build the button panel
        JPanel buttonPanel = new JPanel();
        buttonPanel.setLayout(new GridBagLayout());
        applyButton = new JButton(FabricTreeControl.getResource("SwitchPropertiesDialog.applyButton"));
        applyButton.addActionListener(applyListener);
        cancelButton = new JButton(FabricTreeControl.getResource("SwitchPropertiesDialog.cancelButton"));
        cancelButton.addActionListener(cancelListener);

        GridBagConstraints constraints = new GridBagConstraints();
        constraints.gridx = 0;
        constraints.gridy = 0;
        constraints.gridwidth = 1;
        constraints.gridheight = 1;
        constraints.weightx = 2.0d;
        constraints.weighty = 1.0d;
        constraints.anchor = GridBagConstraints.CENTER;
        constraints.fill = GridBagConstraints.NONE;
        constraints.insets = new Insets(2, 2, 2, 2);

        buttonPanel.add(applyButton, constraints);
        constraints.gridx = 1;
        buttonPanel.add(cancelButton);

        return buttonPanel;
    }

    public JPanel createPropertyPanel(JPanel _chassisPanel, JPanel _networkPanel) {

        chassisPanel = _chassisPanel;
        networkPanel = _networkPanel;

        JPanel retval = new JPanel();

        JPanel pp = new JPanel();
        JPanel pp2 = new JPanel();
        pp.setLayout(new BorderLayout());
        pp2.setLayout(new BorderLayout());

        retval.setLayout(new BorderLayout());

        //build our tab panel
        tabPane = new JTabbedPane();
        // Each panel sits at the NORTH of a BorderLayout wrapper so it keeps its preferred height
        // at the top of its tab.
        pp.add(chassisPanel, BorderLayout.NORTH);
        pp2.add(networkPanel, BorderLayout.NORTH);

        tabPane.add(FabricTreeControl.getResource("SwitchPropertiesDialog.tabPane.0"), pp);
        tabPane.add(FabricTreeControl.getResource("SwitchPropertiesDialog.tabPane.1"), pp2);
        retval.add("Center", tabPane);

        return retval;
    }

    /**Copies the fields of the given SNMP info into a new instance.
     */
    public SnmpInfo copySnmpInfo(SnmpInfo _existing) {
        // Each getter's result goes to the matching setter on a fresh instance, so setters later
        // called on the copy replace its field values, not those of _existing.
        SnmpInfo retval = new SnmpInfo();
        retval.setName(_existing.getName());
        retval.setLocation(_existing.getLocation());
        retval.setContact(_existing.getContact());
        retval.setDoAuthTrap(_existing.getDoAuthTrap());

        retval.setTrapAddress(_existing.getTrapAddress());
        retval.setReadComm(_existing.getReadComm());
        retval.setWriteComm(_existing.getWriteComm());
        retval.setTrapComm(_existing.getTrapComm());

        retval.setDoAuthTrap(_existing.getDoAuthTrap());
        retval.setReadOnlyUser(_existing.getReadOnlyUser());
        retval.setReadWriteUser(_existing.getReadWriteUser());
        retval.setReadOnlyPassPhrase(_existing.getReadOnlyPassPhrase());
        retval.setReadWritePassPhrase(_existing.getReadWritePassPhrase());

        return retval;
    }

    /**Convert int to BIG endian string representation.
     */
    public static String intToIpString(int _addr) {
        //build the ip string
        int loOctet = _addr & 0x000000ff;
        //take out the lowest 8 bits
        int nextLoOctet = (_addr >> 8) & 0x000000ff;
        int nextHiOctet = (_addr >> 16) & 0x000000ff;
        int hiOctet = (_addr >> 24) & 0x000000ff;

        return new String("" + hiOctet + "." + nextHiOctet + "."
                + nextLoOctet + "." + loOctet);
    }

    /**Convert the first four bytes of a string to a BIG endian integer representation.
     */
    public static int ipStringToInt(String _ipString) {

        // Needs at least four bytes, or indexing throws ArrayIndexOutOfBoundsException.
        byte[] octets = _ipString.getBytes();

        // Masking each shifted byte drops sign extension, so byte values above 127 do not set
        // higher bits.
        return (octets[0] << 24 & 0xff000000) | (octets[1] << 16 & 0x00ff0000) |
                (octets[2] << 8 & 0x0000ff00) | (octets[3] & 0x000000ff);
    }

    /**Convert InetAddress to BIG endian integer representation.
     */
    public static int inetToInt(InetAddress _ia) {

        byte[] octets = _ia.getAddress();

        return (octets[0] << 24 & 0xff000000) | (octets[1] << 16 & 0x00ff0000) |
                (octets[2] << 8 & 0x0000ff00) | (octets[3] & 0x000000ff);
    }

    /**
     * Needs both create methods to have run; Cancel stays enabled.
     */
    public void disableButtons() {
        applyButton.setEnabled(false);
        tabPane.setEnabled(false);
        chassisPanel.setEnabled(false);
        networkPanel.setEnabled(false);
    }

    /**
     * Also re-enables Cancel, which disableButtons leaves as it was.
     */
    public void enableButtons() {
        applyButton.setEnabled(true);
        cancelButton.setEnabled(true);
        tabPane.setEnabled(true);
        chassisPanel.setEnabled(true);
        networkPanel.setEnabled(true);
    }
}
