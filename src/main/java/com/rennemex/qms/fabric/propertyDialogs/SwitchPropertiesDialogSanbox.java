package com.rennemex.qms.fabric.propertyDialogs;

import com.rennemex.device.fcfabric.Chassis;
import com.rennemex.device.fcfabric.FCPort;
import com.rennemex.device.fcfabric.Fabric;
import com.rennemex.device.fcfabric.IPInfo;
import com.rennemex.device.fcfabric.SanboxChassis;
import com.rennemex.device.fcfabric.SnmpInfo;
import com.rennemex.device.fcfabric.event.ChassisEvent;
import com.rennemex.device.fcfabric.event.ChassisEventAdapter;
import com.rennemex.device.fcfabric.util.SanboxUtil;
import com.rennemex.qms.fabric.FabricTreeControl;
import com.rennemex.qms.fabric.PopupDialog;
import com.rennemex.qms.fabric.VendorProperties;
import com.rennemex.ui.QDialog;
import com.rennemex.util.FixedLengthTextField;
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

import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

/*
This dialog box is the container for the panels describing elements of the switch:
   Identification
   Switch configuration
   Timeouts
 */
public class SwitchPropertiesDialogSanbox extends QDialog {
   // our blade configuration
   protected SanboxChassis blade = null;
   protected ChassisEventAdapter chassisEventAdapter = null;
   protected Fabric fabric = null;
   protected JFrame frame = null;

   // the panel which is given back to our caller
   protected JPanel chassisPanel = null;
   // our panel that holds our buttons (cancel, apply, etc.)
   protected JPanel buttonPanel = null;

   // tracking fields to coordinate asynchronous (w.r.t. the UI) responses and make sure we respond to the user when needed
   protected boolean waitingOnNameChange = false;
   protected boolean waitingOnSwitchConfigChange = false;
   protected boolean waitingOnChassisTypeChange = false;
   protected boolean waitingOnSavePending = false;
   protected boolean waitingOnReconfig = false;
   protected boolean switchConfigCompletedOk = false;
   // the FC address to set on the chassis once a domain id change has been applied
   protected int newFcAddress;

   // our properties holder
   protected SwitchProperties properties = new SwitchProperties();

   // Panel members
   // put the panels in a box

   GridBagLayout baseLayout = new GridBagLayout();

   // admin state choices

   String[] adminStateChoicesNoTest = { FabricTreeControl.getResource("SwitchPropertiesDialog.adminStateChoices.0"),
                                        FabricTreeControl.getResource("SwitchPropertiesDialog.adminStateChoices.1") };

   String[] adminStateChoicesWithTest = { FabricTreeControl.getResource("SwitchPropertiesDialog.adminStateChoices.0"),
                                          FabricTreeControl.getResource("SwitchPropertiesDialog.adminStateChoices.1"),
                                          FabricTreeControl.getResource("SwitchPropertiesDialog.adminStateChoices.2") };

   JPanel idPanel = new JPanel();
   GridBagLayout idLayout = new GridBagLayout();
   JLabel wwNameLabel = new JLabel(FabricTreeControl.getResource("SwitchPropertiesDialog.wwNameLabel"));
   JLabel wwNameContent = new JLabel();
   JLabel ipAddrLabel = new JLabel(FabricTreeControl.getResource("SwitchPropertiesDialog.ipAddrLabel"));
   JLabel ipAddrContent = new JLabel();
   JLabel opStateLabel = new JLabel(FabricTreeControl.getResource("SwitchPropertiesDialog.opStateLabel"));
   JLabel opStateContent = new JLabel();
   JLabel fcAddrLabel = new JLabel(FabricTreeControl.getResource("SwitchPropertiesDialog.fcAddrLabel"));
   JLabel fcAddrContent = new JLabel();
   JLabel firmwareLabel = new JLabel(FabricTreeControl.getResource("SwitchPropertiesDialog.firmwareLabel"));
   JLabel firmwareContent = new JLabel();
   JLabel curChassisNameLabel = new JLabel(FabricTreeControl.getResource("SwitchPropertiesDialog.chassisNameLabel"));
   JLabel curChassisNameContent = new JLabel();
   JLabel macAddrLabel = new JLabel(FabricTreeControl.getResource("SwitchPropertiesDialog.macAddrLabel"));
   JLabel macAddrContent = new JLabel();

   GridBagLayout chassisLayout = new GridBagLayout();

   JPanel switchPanel = new JPanel();
   JLabel chassisNameLabel = new JLabel(FabricTreeControl.getResource("SwitchPropertiesDialog.chassisNameLabel"));
   JLabel adminStateLabel = new JLabel(FabricTreeControl.getResource("SwitchPropertiesDialog.adminStateLabel"));
   JLabel domainIdLabel = new JLabel(FabricTreeControl.getResource("SwitchPropertiesDialog.domainIdLabel"));
   public FixedLengthTextField chassisNameText = new FixedLengthTextField(63);
   public JComboBox adminStateCombo;
   public JTextField domainIdText = new JTextField();

   JPanel timeoutPanel = new JPanel();
   GridBagLayout timeoutLayout = new GridBagLayout();
   JLabel timeoutLabel = new JLabel(FabricTreeControl.getResource("SwitchPropertiesDialog.timeoutLabel"));
   JLabel raTovLabel = new JLabel(FabricTreeControl.getResource("SwitchPropertiesDialog.raTovLabel"));
   JLabel rtTovLabel = new JLabel(FabricTreeControl.getResource("SwitchPropertiesDialog.rtTovLabel"));
   JLabel edTovLabel = new JLabel(FabricTreeControl.getResource("SwitchPropertiesDialog.edTovLabel"));
   public JTextField raTovText = new JTextField();
   public JTextField rtTovText = new JTextField();
   public JTextField edTovText = new JTextField();

   // constructor
   public SwitchPropertiesDialogSanbox(JFrame frame, boolean modal, SanboxChassis blade, Fabric fabric)
         throws DialogCreateException {
      super(frame, modal);
      // A null blade, or a blade with no SNMP or IP info, fails with DialogCreateException and no
      // dialog is built.
      if ((blade != null) && (blade.getSnmpInfo() != null)) {
         // skip creation if we can't (don't) have any connectivity to the switch
         if (blade.getIpInfo() == null) {
            throw new DialogCreateException();
         }

         // blade must be set before buildPanel, setEnabled and resetPanel below, because all three
         // read it. buildPanel also creates adminStateCombo, which setEnabled and resetPanel use,
         // so it has to run first.
         this.blade = blade;
         this.fabric = fabric;
         this.frame = frame;

         setTitle(FabricTreeControl.getResource("SwitchPropertiesDialog.title") + " - "
               + VendorProperties.getFrameTitle());

         // make sure we're receiving events for the blade we care about
         chassisEventAdapter = new ChassisEventAdapter(this, this.blade);

         // create our contents
         chassisPanel = buildPanel();

         // start with the fields enabled
         setEnabled(true);

         // fill in the right values
         resetPanel();

         // create the button panel
         buttonPanel = properties.createButtonPanel(new ApplyButtonListener(this), new CancelButtonListener(this));

         // and lay everything out
         getContentPane().setLayout(new GridBagLayout());
         GridBagConstraints outgbc = new GridBagConstraints();
         outgbc.gridx = 0;
         outgbc.gridy = 0;
         outgbc.gridwidth = 1;
         // The chassis panel fills rows 0 to 9, and the button panel sits below it in row 10.
         outgbc.gridheight = 10;
         outgbc.weightx = 2;
         outgbc.weighty = 1;
         outgbc.anchor = GridBagConstraints.NORTH;
         outgbc.fill = GridBagConstraints.HORIZONTAL;
         // small border around everything
         outgbc.insets = new Insets(2, 2, 2, 2);
         getContentPane().add(chassisPanel, outgbc);
         outgbc.gridy = 10;
         outgbc.gridheight = 1;
         outgbc.gridwidth = 1;
         outgbc.fill = GridBagConstraints.NONE;
         getContentPane().add(buttonPanel, outgbc);

         // make the apply button the default and pack everything
         getRootPane().setDefaultButton(properties.applyButton);
         pack();
         validate();

         // center us when we first create ourselves
         Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
         // For example, on a 1280 x 1024 screen a 400 x 300 dialog is placed at (440, 362).
         setLocation((screenSize.width - getWidth()) / 2, (screenSize.height - getHeight()) / 2);
      } else {
         // bad things happened... so don't continue to create the dialog
         throw new DialogCreateException();
      }
   }

   // use this method to change what switch the dialog refers to
   public void setSwitch(SanboxChassis blade, Fabric fabric) {
      // The admin-state combo built in buildPanel is kept. Its choices are reloaded for the
      // new blade.
      this.blade = blade;
      this.fabric = fabric;
      // only offer the third admin state when the switch is already in it
      adminStateCombo.setModel(new DefaultComboBoxModel(
            (blade.getAdminMode() == 3) ? adminStateChoicesWithTest : adminStateChoicesNoTest));
      // clear out any old event handlers
      unregisterForEvents();

      // make sure we're receiving events for the blade we care about
      chassisEventAdapter = new ChassisEventAdapter(this, this.blade);

      // fill in the right contents
      resetDialog();
   }

   // use this method to re-enable the dialog and reset all of it's fields
   public void resetDialog() {
      resetPanel();
      setEnabled(true);
   }

   /**
    * Only the apply button is disabled explicitly. enableButtons turns both the apply and cancel
    * buttons back on.
    */
   public void disableButtons() {
      properties.applyButton.setEnabled(false);
      setEnabled(false);
   }

   public void enableButtons() {
      properties.applyButton.setEnabled(true);
      properties.cancelButton.setEnabled(true);
      setEnabled(true);
   }

   // switch to toggle the enabled state of the fields we're going to update
   // (the timeout fields are only editable while the admin mode is 2)
   public void setEnabled(boolean enabled) {
      super.setEnabled(enabled);
      chassisNameText.setEnabled(enabled);
      adminStateCombo.setEnabled(enabled);
      domainIdText.setEnabled(enabled);
      // The timeout fields and labels follow the blade's current admin mode, so they become
      // editable only after the blade reports mode 2. blade must not be null here.
      raTovText.setEnabled(enabled && (blade.getAdminMode() == 2));
      rtTovText.setEnabled(enabled && (blade.getAdminMode() == 2));
      edTovText.setEnabled(enabled && (blade.getAdminMode() == 2));
      timeoutLabel.setEnabled(enabled && (blade.getAdminMode() == 2));
      raTovLabel.setEnabled(enabled && (blade.getAdminMode() == 2));
      rtTovLabel.setEnabled(enabled && (blade.getAdminMode() == 2));
      edTovLabel.setEnabled(enabled && (blade.getAdminMode() == 2));
   }

   // method to take the configuration from the chassis and load that configuration into this panel
   public void resetPanel() {
      // fill in all the items with the current configuration
      wwNameContent.setText(blade.getWWName().delimit());
      // Admin modes other than 1 to 3 leave the operational state text as it was.
      int adminMode = blade.getAdminMode();
      switch (adminMode) {
         case 1:
            opStateContent.setText(FabricTreeControl.getResource("SwitchPropertiesDialog.opStateContent.0"));
            break;
         case 2:
            opStateContent.setText(FabricTreeControl.getResource("SwitchPropertiesDialog.opStateContent.1"));
            break;
         case 3:
            opStateContent.setText(FabricTreeControl.getResource("SwitchPropertiesDialog.opStateContent.2"));
            break;
      }
      fcAddrContent.setText(blade.delimitFCAddress());
      firmwareContent.setText(blade.getFlashVersionString());
      curChassisNameContent.setText(blade.getChassisName());
      macAddrContent.setText(blade.delimitMacAddress());
      // display our IP address or display that it's unknown if we don't have any idea what it is
      IPInfo ipInfo = blade.getIpInfo();
      if (ipInfo != null) {
         ipAddrContent.setText(ipInfo.getIpAddress().getHostAddress());
      } else {
         // Without IP info the address is shown as the literal text "unknown".
         ipAddrContent.setText("unknown");
      }

      chassisNameText.setText(blade.getChassisName());
      // Combo index 0 is admin mode 1, so mode 3 needs the three-choice combo. buildPanel and
      // setSwitch only build that combo when the blade is in mode 3 at that time.
      adminStateCombo.setSelectedIndex(adminMode - 1);
      domainIdText.setText(Integer.toString(blade.getDomainId()));
      raTovText.setText(Integer.toString(blade.getRaTimeout()));
      rtTovText.setText(Integer.toString(blade.getRtTimeout()));
      edTovText.setText(Integer.toString(blade.getEdTimeout()));

      // The layout is revalidated because the new texts can change label widths.
      validate();
   }

   protected JPanel buildPanel() {
      // the top level panel to add everything else to
      JPanel tempPanel = new JPanel();
      tempPanel.setLayout(baseLayout);
      GridBagConstraints tempgbc = new GridBagConstraints();
      tempgbc.gridx = 0;
      tempgbc.gridy = 0;
      tempgbc.gridwidth = 2;
      tempgbc.gridheight = 2;
      tempgbc.anchor = GridBagConstraints.CENTER;
      tempgbc.fill = GridBagConstraints.BOTH;
      // small border around everything
      tempgbc.insets = new Insets(2, 2, 2, 2);
      tempgbc.weightx = 1.0;
      tempgbc.weighty = 0.0;
      tempPanel.add(idPanel, tempgbc);
      tempgbc.gridx = 0;
      tempgbc.gridy = 2;
      tempgbc.gridwidth = 1;
      tempgbc.gridheight = 5;
      tempPanel.add(switchPanel, tempgbc);
      tempgbc.gridx = 1;
      tempgbc.gridy = 2;
      tempgbc.gridwidth = 1;
      tempgbc.gridheight = 5;
      tempPanel.add(timeoutPanel, tempgbc);

      // Add the contents for the idPanel
      idPanel.setLayout(idLayout);
      GridBagConstraints idgbc = new GridBagConstraints();
      idgbc.gridx = 0;
      idgbc.gridy = 0;
      idgbc.gridwidth = 1;
      idgbc.gridheight = 1;
      idgbc.weightx = 0;
      idgbc.weighty = 0;
      idgbc.fill = GridBagConstraints.HORIZONTAL;
      idgbc.anchor = GridBagConstraints.CENTER;
      idgbc.insets = new Insets(4, 20, 4, 2);
      idPanel.add(wwNameLabel, idgbc);
      idgbc.gridx = 1;
      idgbc.insets = new Insets(4, 0, 4, 20);
      idgbc.weightx = 1;
      idgbc.weighty = 0;
      idPanel.add(wwNameContent, idgbc);
      idgbc.gridx = 0;
      idgbc.gridy = 1;
      idgbc.insets = new Insets(4, 20, 4, 2);
      idgbc.weightx = 0;
      idgbc.weighty = 0;
      idPanel.add(opStateLabel, idgbc);
      idgbc.gridx = 1;
      idgbc.insets = new Insets(4, 0, 4, 20);
      idgbc.weightx = 1;
      idgbc.weighty = 0;
      idPanel.add(opStateContent, idgbc);
      idgbc.gridx = 0;
      idgbc.gridy = 2;
      idgbc.insets = new Insets(4, 20, 2, 2);
      idgbc.weightx = 0;
      idgbc.weighty = 0;
      idPanel.add(curChassisNameLabel, idgbc);
      idgbc.gridx = 1;
      idgbc.insets = new Insets(4, 0, 2, 20);
      idgbc.weightx = 1;
      idgbc.weighty = 0;
      idPanel.add(curChassisNameContent, idgbc);
      idgbc.gridx = 0;
      idgbc.gridy = 3;
      idgbc.insets = new Insets(4, 20, 2, 2);
      idgbc.weightx = 0;
      idgbc.weighty = 0;
      idPanel.add(ipAddrLabel, idgbc);
      idgbc.gridx = 1;
      idgbc.insets = new Insets(4, 0, 2, 20);
      idgbc.weightx = 1;
      idgbc.weighty = 0;
      idPanel.add(ipAddrContent, idgbc);
      idgbc.gridx = 2;
      idgbc.gridy = 0;
      idgbc.insets = new Insets(4, 20, 4, 2);
      idgbc.weightx = 0;
      idgbc.weighty = 0;
      idPanel.add(fcAddrLabel, idgbc);
      idgbc.gridx = 3;
      idgbc.insets = new Insets(4, 0, 4, 20);
      idgbc.weightx = 1;
      idgbc.weighty = 0;
      idPanel.add(fcAddrContent, idgbc);
      idgbc.gridx = 2;
      idgbc.gridy = 1;
      idgbc.insets = new Insets(4, 20, 4, 2);
      idgbc.weightx = 0;
      idgbc.weighty = 0;
      idPanel.add(firmwareLabel, idgbc);
      idgbc.gridx = 3;
      idgbc.insets = new Insets(4, 0, 4, 20);
      idgbc.weightx = 1;
      idgbc.weighty = 0;
      idPanel.add(firmwareContent, idgbc);
      idgbc.gridx = 2;
      idgbc.gridy = 2;
      idgbc.insets = new Insets(4, 20, 2, 2);
      idgbc.weightx = 0;
      idgbc.weighty = 0;
      idPanel.add(macAddrLabel, idgbc);
      idgbc.gridx = 3;
      idgbc.insets = new Insets(4, 0, 2, 20);
      idgbc.weightx = 1;
      idgbc.weighty = 0;
      idPanel.add(macAddrContent, idgbc);

      idPanel.setBorder(BorderFactory.createEtchedBorder());
      idPanel.setBackground(Color.white);
      // This keeps the label's default size but uses the plain Dialog face for all value labels.
      int idFontSize = wwNameContent.getFont().getSize();
      Font idFont = new Font("Dialog", Font.PLAIN, idFontSize);
      wwNameContent.setFont(idFont);
      wwNameContent.setForeground(Color.black);
      opStateContent.setFont(idFont);
      opStateContent.setForeground(Color.black);
      fcAddrContent.setFont(idFont);
      fcAddrContent.setForeground(Color.black);
      firmwareContent.setFont(idFont);
      firmwareContent.setForeground(Color.black);
      curChassisNameContent.setFont(idFont);
      curChassisNameContent.setForeground(Color.black);
      macAddrContent.setFont(idFont);
      macAddrContent.setForeground(Color.black);
      ipAddrContent.setFont(idFont);
      ipAddrContent.setForeground(Color.black);
      // Add the contents for the switchPanel
      // only offer the third admin state when the switch is already in it
      if (blade.getAdminMode() == 3) {
         adminStateCombo = new JComboBox(adminStateChoicesWithTest);
      } else {
         adminStateCombo = new JComboBox(adminStateChoicesNoTest);
      }

      switchPanel.setLayout(chassisLayout);
      GridBagConstraints cfgRow1GBC = new GridBagConstraints();
      cfgRow1GBC.gridx = 0;
      cfgRow1GBC.gridy = 0;
      cfgRow1GBC.gridwidth = 1;
      cfgRow1GBC.gridheight = 1;
      cfgRow1GBC.weightx = 0;
      cfgRow1GBC.weighty = 0;
      cfgRow1GBC.fill = GridBagConstraints.HORIZONTAL;
      cfgRow1GBC.anchor = GridBagConstraints.CENTER;
      cfgRow1GBC.insets = new Insets(8, 20, 8, 2);
      switchPanel.add(chassisNameLabel, cfgRow1GBC);
      cfgRow1GBC.gridx = 1;
      cfgRow1GBC.insets = new Insets(8, 0, 4, 20);
      cfgRow1GBC.weightx = 1;
      cfgRow1GBC.weighty = 0;
      // Ten columns only set the preferred width. FixedLengthTextField(63) sets the input length.
      chassisNameText.setColumns(10);
      switchPanel.add(chassisNameText, cfgRow1GBC);
      cfgRow1GBC.gridx = 0;
      cfgRow1GBC.gridy = 1;
      cfgRow1GBC.weightx = 0;
      cfgRow1GBC.weighty = 0;
      cfgRow1GBC.insets = new Insets(8, 20, 8, 2);
      switchPanel.add(adminStateLabel, cfgRow1GBC);
      cfgRow1GBC.gridx = 1;
      cfgRow1GBC.insets = new Insets(8, 0, 4, 20);
      cfgRow1GBC.weightx = 1;
      cfgRow1GBC.weighty = 0;
      switchPanel.add(adminStateCombo, cfgRow1GBC);
      cfgRow1GBC.gridx = 0;
      cfgRow1GBC.gridy = 2;
      cfgRow1GBC.insets = new Insets(8, 20, 8, 2);
      cfgRow1GBC.weightx = 0;
      cfgRow1GBC.weighty = 0;
      switchPanel.add(domainIdLabel, cfgRow1GBC);
      cfgRow1GBC.gridx = 1;
      cfgRow1GBC.insets = new Insets(8, 0, 4, 20);
      cfgRow1GBC.weightx = 1;
      cfgRow1GBC.weighty = 0;
      switchPanel.add(domainIdText, cfgRow1GBC);

      switchPanel.setBorder(BorderFactory.createEtchedBorder());

      // Add the contents for the timeoutPanel
      timeoutPanel.setLayout(timeoutLayout);
      GridBagConstraints raRow1GBC = new GridBagConstraints();
      raRow1GBC.gridx = 0;
      raRow1GBC.gridy = 0;
      raRow1GBC.gridwidth = 2;
      raRow1GBC.gridheight = 1;
      raRow1GBC.weightx = 0;
      raRow1GBC.weighty = 0;
      raRow1GBC.fill = GridBagConstraints.HORIZONTAL;
      raRow1GBC.anchor = GridBagConstraints.CENTER;
      raRow1GBC.insets = new Insets(8, 0, 4, 20);
      // The timeout label is added with default constraints. The values set on raRow1GBC so far
      // are first used for raTovLabel.
      timeoutPanel.add(timeoutLabel);
      raRow1GBC.fill = GridBagConstraints.HORIZONTAL;
      raRow1GBC.anchor = GridBagConstraints.CENTER;
      raRow1GBC.gridx = 0;
      raRow1GBC.gridy = 1;
      raRow1GBC.gridwidth = 1;
      raRow1GBC.insets = new Insets(8, 20, 8, 2);
      raRow1GBC.weightx = 0;
      raRow1GBC.weighty = 0;
      timeoutPanel.add(raTovLabel, raRow1GBC);
      raRow1GBC.gridx = 1;
      raRow1GBC.insets = new Insets(8, 0, 4, 20);
      raTovText.setColumns(7);
      raRow1GBC.weightx = 1;
      raRow1GBC.weighty = 0;
      timeoutPanel.add(raTovText, raRow1GBC);
      raRow1GBC.gridx = 0;
      raRow1GBC.gridy = 2;
      raRow1GBC.insets = new Insets(8, 20, 8, 2);
      raRow1GBC.weightx = 0;
      raRow1GBC.weighty = 0;
      timeoutPanel.add(rtTovLabel, raRow1GBC);
      raRow1GBC.gridx = 1;
      raRow1GBC.insets = new Insets(8, 0, 4, 20);
      raRow1GBC.weightx = 1;
      raRow1GBC.weighty = 0;
      timeoutPanel.add(rtTovText, raRow1GBC);
      raRow1GBC.gridx = 0;
      raRow1GBC.gridy = 3;
      raRow1GBC.insets = new Insets(8, 20, 8, 2);
      raRow1GBC.weightx = 0;
      raRow1GBC.weighty = 0;
      timeoutPanel.add(edTovLabel, raRow1GBC);
      raRow1GBC.gridx = 1;
      raRow1GBC.insets = new Insets(8, 0, 4, 20);
      raRow1GBC.weightx = 1;
      raRow1GBC.weighty = 0;
      timeoutPanel.add(edTovText, raRow1GBC);

      timeoutPanel.setBorder(BorderFactory.createEtchedBorder());

      return tempPanel;
   }

   // an internal method to check to see if the given domain value is within allowable domain range
   public boolean isValidDomainRange(int domain) {
      boolean result = false;
      if (fabric != null) {
         // We get the domainID of the connected switch
         Chassis s = fabric.getConnectionSwitch();
         if (s != null) {
            int currentDomain = s.getDomainId();
            if ((domain >= getBottomDomain(currentDomain)) && (domain <= getTopDomain(currentDomain))) {
               result = true;
            }
         }
      }
      return result;
   }

   /**
    * Domain ids are grouped in blocks of 16, and this returns the lowest id in the block holding
    * currentDomain. For example, 37 gives 37 / 16 = 2 and a bottom of 32. Block 0 starts at 1
    * rather than 0, so 5 gives 1. Zero or negative input gives 0.
    */
   public int getBottomDomain(int currentDomain) {
      int result = 0;
      if (currentDomain > 0) {
         int div = currentDomain / 16;
         if (div == 0) {
            result = 1;
         } else {
            result = div * 16;
         }
      }
      return result;
   }

   /**
    * This returns the highest id in the same block of 16. For example, 37 gives (2 + 1) * 16 - 1 =
    * 47, and 5 gives 15. Zero or negative input keeps the default of 15, so with getBottomDomain
    * the range is 0 to 15.
    */
   public int getTopDomain(int currentDomain) {
      int result = 15;
      if (currentDomain > 0) {
         int div = currentDomain / 16;
         result = ((div + 1) * 16) - 1;
      }
      return result;
   }

   protected int applyChassisProperties() {
      // All flags are cleared first, so state left over from an earlier apply cannot close or
      // re-enable the dialog.
      waitingOnNameChange = false;
      waitingOnSwitchConfigChange = false;
      waitingOnChassisTypeChange = false;
      waitingOnSavePending = false;
      waitingOnReconfig = false;
      switchConfigCompletedOk = false;
      // get the chassis and snmp information for the current blade
      SnmpInfo snmpInfo = blade.getSnmpInfo();
      SnmpInfo newSnmpInfo = properties.copySnmpInfo(snmpInfo);

      int index = 0;
      // update the values as appropriate

      // Chassis Panel members
      // the chassis name
      String tempString = chassisNameText.getText();
      if (!tempString.equals(blade.getChassisName())) {
         // register with the blade to receive a response back and then send the changed information
         newSnmpInfo.setName(tempString);
         // The handler is registered here, but the name is only sent after every check below
         // passes. A check that returns -1 stops the send.
         chassisEventAdapter.registerEventHandler(214, "receiveChassisEvent");
         // set the flag signifying we're waiting on the response
         waitingOnNameChange = true;
      }
      // admin mode
      index = adminStateCombo.getSelectedIndex();
      // getSelectedIndex returns -1 when no entry is selected.
      if (index < 0) {
         PopupDialog.showDialog(frame, 3,
                                FabricTreeControl.getResource("SwitchPropertiesDialog.error.invalidAdminState"));
         return -1;
      }

      // admin modes are numbered from 1
      int tempAdminMode = index + 1;
      // chassis #
      int tempChassisNum = 0;
      try {
         tempChassisNum = Integer.parseInt(domainIdText.getText());
      } catch (Exception exc) {
         PopupDialog.showDialog(frame, 3,
                                FabricTreeControl.getResource("SwitchPropertiesDialog.error.invalidChassis"));
         return -1;
      }

      // Validate domain id.
      if (!fabric.isValidDomainID(blade.getDomainId(), tempChassisNum)) {
         PopupDialog.showDialog(frame, 3,
                                FabricTreeControl.getResource("SwitchPropertiesDialog.error.invalidDomainId") + "\n"
                                      + FabricTreeControl.getResource("SwitchPropertiesDialog.validDomainIdValues")
                                      + " " + Integer.toString(1) + " to " + Integer.toString(239) + "."
                                      + "\n"
                                      + FabricTreeControl.getResource("SwitchPropertiesDialog.uniqueDomainIdValue"));
         return -1;
      }

      // Verify domain id is within allowable range for the connected switch
      if (!isValidDomainRange(tempChassisNum)) {
         // we get the domainID of the connected switch
         int currentDomain = fabric.getConnectionSwitch().getDomainId();
         int topDomain = getTopDomain(currentDomain);
         int bottomDomain = getBottomDomain(currentDomain);
         boolean yesButtonState = PopupDialog.showDialog(frame, 1,
               "New domain id is not within current range of " + bottomDomain + " to " + topDomain + " [0x"
                     + Integer.toHexString(bottomDomain) + " - 0x" + Integer.toHexString(topDomain) + "]\n"
                     + "This change will isolate switch from the rest of the fabric.\n\n"
                     + "Do you want to change the domain id?");
         // If the user declines, the old domain id is kept and written back into the field. The
         // apply still goes on with the remaining changes. If the user accepts, the out-of-range
         // id is sent.
         if (yesButtonState == false) {
            tempChassisNum = blade.getDomainId();
            domainIdText.setText(Integer.toString(tempChassisNum));
         }
      }

      int raOpDur = 0;
      int edOpDur = 0;
      int rtOpDur = 0;

      // get the data
      // ra oper duration
      try {
         raOpDur = Integer.parseInt(raTovText.getText());
         // ed operation duration
         edOpDur = Integer.parseInt(edTovText.getText());
         // rt operation duration
         rtOpDur = Integer.parseInt(rtTovText.getText());
      } catch (Exception exc) {
         PopupDialog.showDialog(frame, 3,
                                FabricTreeControl.getResource("SwitchPropertiesDialog.error.invalidTimeout"));
         return -1;
      }

      // warn them if they're going offline and they're not already offline
      if ((tempAdminMode == 2) && (blade.getAdminMode() != 2)) {
         // The warning is skipped for the connection switch and when there is no fabric.
         if ((fabric != null) && (fabric.getConnectionSwitch() != blade)) {
            if (!PopupDialog.showDialog(frame, 1,
                  FabricTreeControl.getResource("SwitchPropertiesDialog.switchOfflineWarning"))) {
               // return out since the user wants to keep a consistant state
               return -1;
            }
         }
      }

      // collect the port settings that are resent with the switch configuration
      int numPorts = blade.getPortCount();
      FCPort port = null;
      // The arrays have one slot per port, indexed by port number. They stay zero-filled and
      // unused when no switch config is sent.
      int[] adminArray = new int[numPorts];
      int[] mfsFlagArray = new int[numPorts];
      int[] alDisabledArray = new int[numPorts];
      int[] portTypeArray = new int[numPorts];
      // only send a requests if things have changed and we need to
      if ((tempAdminMode != blade.getAdminMode()) || (tempChassisNum != blade.getDomainId())
            || (raOpDur != blade.getRaTimeout()) || (rtOpDur != blade.getRtTimeout())
            || (edOpDur != blade.getEdTimeout())) {
         // register with the blade to receive the response to our new configuration message
         chassisEventAdapter.registerEventHandler(231, "receiveChassisEvent");
         // also register for the save pending information
         chassisEventAdapter.registerEventHandler(266, "receiveChassisEvent");
         // and the reconfig information
         chassisEventAdapter.registerEventHandler(268, "receiveChassisEvent");

         // signify we're waiting on the event returns
         waitingOnSwitchConfigChange = true;
         waitingOnSavePending = true;
         waitingOnReconfig = true;

         // but collect the current values for the port arrays
         for (int i = 0; i < numPorts; i++) {
            try {
               port = blade.getPort(i);
            } catch (Exception e) {
               // without this port's current settings the switch config cannot be sent
               unregisterForEvents();
               PopupDialog.showDialog(frame, 3,
                                      FabricTreeControl.getResource("SwitchPropertiesDialog.error.chassisConfigChangeFailed"));
               return -1;
            }
            adminArray[i] = port.getAdminState();
            mfsFlagArray[i] = port.getMfsMode();
            alDisabledArray[i] = port.getAlDisabled();
            portTypeArray[i] = port.getPortStates().getPortType();
         }
      }
      // try and send the messages we need to the blade(s)
      if (waitingOnNameChange) {
         // The copy of the SNMP info differs from the blade's only in the name.
         blade.applySnmpInfo(newSnmpInfo);
      }

      // send all of our switch configuration data
      if (waitingOnSwitchConfigChange) {
         // Stage type and MFS timeout are resent unchanged from the blade. The port arrays carry
         // the current per-port values, so only the domain id, admin mode and timeouts actually
         // change.
         blade.applySwitchConfig(tempChassisNum, blade.getStageType(), tempAdminMode, blade.getMfsTimeout(),
                                 adminArray, mfsFlagArray, alDisabledArray, portTypeArray, rtOpDur,
                                 raOpDur, edOpDur);
         // reset our fc address to the domainid * 2^16
         newFcAddress = tempChassisNum << 16;

         // save the pending configuration and activate it as well
         ((SanboxUtil) blade).applySavePendingSwitchConfig();
         ((SanboxUtil) blade).applySwitchReconfig();
      }

      return 1;
   }

   // our private event listener...
   public void receiveChassisEvent(ChassisEvent event) {
      // if the reconfig succeeded after a successful switch config, update the chassis fc address
      if ((event.getEventType() == 268) && event.isSuccessful()) {
         // switchConfigCompletedOk is only set inside ApplyResponseHandler, which runs later on
         // the Swing queue. It therefore reflects only 231 responses that have already been
         // handled there. A newFcAddress of 0 (domain 0, or no switch config sent) never changes
         // the chassis.
         if ((newFcAddress != 0) && (switchConfigCompletedOk == true)) {
            // set the fcAddress->portAddress firmware mapping assumption
            Trace.traceAt(200, "SwitchPropertiesDialogSanbox() - setting fcAddress=" + Integer.toHexString(newFcAddress));
            event.getChassis().setFcAddress(newFcAddress);
         }
      }
      // put this on the SWING event queue for processing
      SwingUtilities.invokeLater(new ApplyResponseHandler(this, event));
   }

   /**
    * Overridden so closing the window hides the dialog
    */
   protected void processWindowEvent(WindowEvent e) {
      // close the window when the close box is clicked
      if (e.getID() == WindowEvent.WINDOW_CLOSING) {
         unregisterForEvents();
         setVisible(false);
      }
   }

   /**
    * This removes every event type this dialog registers (214, 231, 266, 268), plus 217.
    */
   protected void unregisterForEvents() {
      // clear out any old event handlers
      chassisEventAdapter.unregisterEventHandler(214);
      chassisEventAdapter.unregisterEventHandler(231);
      chassisEventAdapter.unregisterEventHandler(217);
      chassisEventAdapter.unregisterEventHandler(266);
      chassisEventAdapter.unregisterEventHandler(268);
   }

   /**
    * ApplyButtonListener listener
    */
   class ApplyButtonListener implements ActionListener {
      // the dialog we're working for
      SwitchPropertiesDialogSanbox theDialog = null;

      // constructor
      public ApplyButtonListener(SwitchPropertiesDialogSanbox theDialog) {
         this.theDialog = theDialog;
      }

      public void actionPerformed(ActionEvent e) {
         if (theDialog.applyChassisProperties() == 1) {
            // only close the dialog if we're not waiting on responses. otherwise set us to
            // disabled so they know something is happening
            if (waitingOnNameChange || waitingOnSwitchConfigChange) {
               disableButtons();
            } else {
               // clear out any old event handlers
               unregisterForEvents();

               // close the dialog
               theDialog.setVisible(false);

               // Make sure main panel data is refreshed.
               blade.updateAll();
            }
         } else {
            // there should have been an error popup already
            Trace.warn("Unable to apply chassis configuration!");
         }
      }
   }

   class ApplyResponseHandler implements Runnable {
      Object evt = null;
      // the dialog we're working for
      SwitchPropertiesDialogSanbox dialog = null;

      public ApplyResponseHandler(SwitchPropertiesDialogSanbox dialog, Object evt) {
         this.dialog = dialog;
         this.evt = evt;
      }

      public void run() {
         // handle the appropriate return (if any)
         switch (((ChassisEvent) evt).getEventType()) {
            // A 214 event is only acted on while a name change is pending. Any other 214 is
            // ignored.
            case 214:
               // are we waiting on this response or did we get this from an internal event
               if (waitingOnNameChange) {
                  waitingOnNameChange = false;
                  if (((ChassisEvent) evt).isSuccessful() == false) {
                     // tell them their chassis name change failed
                     PopupDialog.showDialog(frame, 3,
                                            FabricTreeControl.getResource("SwitchPropertiesDialog.error.nameChangeFailed"));
                  }
                  // put everything back into a proper state
                  if (!waitingOnSwitchConfigChange && !waitingOnSavePending && !waitingOnReconfig) {
                     // enable the buttons
                     enableButtons();
                     // clear out any old event handlers
                     unregisterForEvents();

                     // close the dialog
                     dialog.setVisible(false);

                     // Make sure main panel data is refreshed.
                     blade.updateAll();
                  }
               }
               break;

            // Unlike 214, a 231 event is handled whether or not a switch config is pending.
            case 231:
               // set our flag to show we got the response back
               waitingOnSwitchConfigChange = false;
               // if the event was bad then we pop up an error dialog
               if (((ChassisEvent) evt).isSuccessful() == false) {
                  switchConfigCompletedOk = false;
                  PopupDialog.showDialog(frame, 3,
                                         FabricTreeControl.getResource("SwitchPropertiesDialog.error.chassisConfigChangeFailed"));
               } else {
                  switchConfigCompletedOk = true;
               }
               // put everything back into a proper state
               if (!waitingOnNameChange && !waitingOnSavePending && !waitingOnReconfig) {
                  // enable the buttons
                  enableButtons();
                  // clear out any old event handlers
                  unregisterForEvents();

                  // close the dialog
                  dialog.setVisible(false);

                  // Make sure main panel data is refreshed.
                  blade.updateAll();
               }
               break;

            // The dialog closes as soon as no reconfig is pending, whatever the name or switch
            // config flags say.
            case 266:
               waitingOnSavePending = false;
               // let's try and determine if the save pending actually got saved
               if (((ChassisEvent) evt).isSuccessful()) {
                  Trace.traceAt(200, "SwitchProperties: got successful save pending event back");
               } else {
                  // failures are only traced, no dialog is shown
                  Trace.traceAt(200, "SwitchProperties: got failed save pending event back");
               }
               // put everything back into a proper state
               if (!waitingOnReconfig) {
                  // enable the buttons
                  enableButtons();
                  // clear out any old event handlers
                  unregisterForEvents();

                  // close the dialog
                  dialog.setVisible(false);

                  // Make sure main panel data is refreshed.
                  blade.updateAll();
               }
               break;

            // The reconfig response always re-enables the buttons, drops the handlers and closes
            // the dialog, even on failure.
            case 268:
               waitingOnReconfig = false;
               // let's try and determine if the reconfig actually succeeded
               if (((ChassisEvent) evt).isSuccessful()) {
                  Trace.traceAt(200, "SwitchProperties: got successful reconfig hardware event back");
               } else {
                  // failures are only traced, no dialog is shown
                  Trace.traceAt(200, "SwitchProperties: got failed reconfig hardware event back");
               }
               // put everything back into a proper state
               // enable the buttons
               enableButtons();
               // clear out any old event handlers
               unregisterForEvents();

               // close the dialog
               dialog.setVisible(false);

               // Make sure main panel data is refreshed.
               blade.updateAll();
               break;
         }
      }
   }

   /**
    * CancelButtonListener listener
    */
   class CancelButtonListener implements ActionListener {
      // the dialog we're working for
      SwitchPropertiesDialogSanbox theDialog = null;

      // constructor
      public CancelButtonListener(SwitchPropertiesDialogSanbox theDialog) {
         this.theDialog = theDialog;
      }

      public void actionPerformed(ActionEvent e) {
         // put everything back into a proper state
         // enable the buttons
         enableButtons();
         // clear out any old event handlers
         unregisterForEvents();
         // close the dialog
         theDialog.setVisible(false);
      }
   }
}
