/*
 * Shows a dialog that lists each port of a chassis with its mode, requested extended credits,
 * maximum credits and the port it donates to, plus the unused credit pool, and lets the user step
 * requested credits in units of 11 and send them to the switch. The constructor stacks four panels
 * (identity, per-port donor grid, credit pool, buttons), and each panel builder fills its labels
 * from the chassis before returning. Apply registers chassis event handlers, requests admin
 * access, opens config editing, sends one request per port, then saves, activates and releases
 * admin without waiting in between. Replies come back as chassis events that are re-queued onto
 * the Swing event thread. There, ApplyResponseHandler updates the waiting flags and counters it
 * shares with the dialog, and hides the dialog once a release reply arrives after all per-port
 * replies have been counted.
 */
package com.rennemex.qms.fabric.propertyDialogs;

import com.rennemex.device.fcfabric.IPInfo;
import com.rennemex.device.fcfabric.S16Port;
import com.rennemex.device.fcfabric.Sanbox2;
import com.rennemex.device.fcfabric.SanboxChassis;
import com.rennemex.device.fcfabric.event.ChassisEvent;
import com.rennemex.device.fcfabric.event.ChassisEventAdapter;
import com.rennemex.device.fcfabric.util.Sanbox2Sml;
import com.rennemex.qms.fabric.FabricTreeControl;
import com.rennemex.qms.fabric.PopupDialog;
import com.rennemex.qms.fabric.VendorProperties;
import com.rennemex.ui.QDialog;
import com.rennemex.util.Spinner;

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
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

/**
 * Keeps widgets, per-port arrays and apply state as instance fields so the panel builders, spinner
 * callbacks and the inner event handler all work on the same state; every per-port array is
 * indexed 0 to portCount-1.
 */
public class ExtCreditDialogSanbox2 extends QDialog {      
 
  /**
   * The buttons are fields because createButtonPanel, enableButtons, disableButtons and the
   * default-button setup must all reach the same instances.
   */
  JButton applyButton                 = new JButton(FabricTreeControl.getResource("ExtCreditDialog.apply"));
  JButton cancelButton               = new JButton(FabricTreeControl.getResource("ExtCreditDialog.cancel"));
  
  GridBagLayout idLayout            = new GridBagLayout();
 
  JLabel wwNameLabel                  = new JLabel(FabricTreeControl.getResource("SwitchPropertiesDialog.wwNameLabel"));
  JLabel wwNameContent                = new JLabel();
  JLabel ipAddrLabel                  = new JLabel(FabricTreeControl.getResource("SwitchPropertiesDialog.ipAddrLabel"));
  JLabel ipAddrContent                = new JLabel();
  JLabel fcAddrLabel                  = new JLabel(FabricTreeControl.getResource("SwitchPropertiesDialog.fcAddrLabel"));
  JLabel fcAddrContent                = new JLabel();
  JLabel curChassisNameLabel          = new JLabel(FabricTreeControl.getResource("SwitchPropertiesDialog.chassisNameLabel"));
  JLabel curChassisNameContent        = new JLabel();
 
  JLabel portNumberLabel              = new JLabel(FabricTreeControl.getResource("ExtCreditDialog.portNumber"));
  JLabel portModeLabel                = new JLabel(FabricTreeControl.getResource("ExtCreditDialog.portMode"));
  JLabel extCreditsLabel              = new JLabel(FabricTreeControl.getResource("ExtCreditDialog.reqExtCredits"));
  JLabel maxCreditsLabel              = new JLabel(FabricTreeControl.getResource("ExtCreditDialog.maxCredits"));
  JLabel donatedToPortLabel           = new JLabel(FabricTreeControl.getResource("ExtCreditDialog.donatedToPort"));
  JLabel creditPoolLabel              = new JLabel(FabricTreeControl.getResource("ExtCreditDialog.creditPool"));
 
  /**
   * Allocated in createDonorPanel with portCount entries each; entry i is shown in row i+1 of the
   * donor grid.
   */
  JLabel[] portNumberContent;
  JLabel[] portModeContent;
  JLabel[] maxCreditContent;
  JLabel[] donatedToPortContent;
  JLabel creditPoolContent            = new JLabel();
  /**
   * Each spinner's text holds the requested credits for its port and is read back with
   * Integer.decode when applying.
   */
  Spinner[] reqCreditSpinner;
  
  protected SanboxChassis blade = null;

  /**
   * Read once from the chassis in the constructor; it sizes every per-port array and the donor
   * grid, and is the number of per-port replies the handler waits for.
   */
  protected int portCount;
  protected ChassisEventAdapter eventAdapter = null;
  protected JFrame frame = null;
  protected JPanel donorPanel = null;
  protected JPanel buttonPanel = null;
  protected JPanel creditPoolPanel  = null;
  protected JPanel idPanel = null;
  
  /**
   * Shared between the apply path and ApplyResponseHandler; applyExtCreditRequests resets all of
   * these before each apply, so a second apply starts from zero.
   */
  protected boolean waitingOnApply = false;
  protected boolean waitingOnAdmin = false;
  protected int errCount = 0;
  protected boolean errAlreadyDisplayed = false;
  /**
   * Counts per-port replies for the current apply and is compared with portCount to detect the
   * last one.
   */
  protected int responseCount = 0;
  /**
   * Read once while the credit pool panel is built; moving the spinners does not change it.
   */
  protected int creditPool = 0;
  
  /**
   * Per-port copies of the chassis values, refilled by initExtCreditPanel.
   */
  protected int[] curExtCredits;
  protected int[] maxExtCredits;
  protected int[] minExtCredits;
  /**
   * Port number each port donates to; a negative value is shown as the "none" resource text.
   */
  protected int[] beholdenPort;
  
  /**
   * Upper bound used by both spinner callbacks; it is only assigned while it is still 0, so once
   * set it keeps that value.
   */
  protected int overallExtCreditLimit;
  
    
  /**
   * Order matters: blade and portCount must be set before createDonorPanel, which sizes the arrays
   * and reads every port, and the button listeners refer back to this dialog.
   */
  public ExtCreditDialogSanbox2(JFrame frame, boolean modal, SanboxChassis blade) {
      super(frame, modal);
      this.setTitle(FabricTreeControl.getResource("ExtCreditDialog.title") + " - " + VendorProperties.getFrameTitle());
      this.blade = blade;
      this.frame = frame;
      portCount = this.blade.getPortCount();
      eventAdapter = new ChassisEventAdapter(this,this.blade);
    
      donorPanel = createDonorPanel();
      buttonPanel = createButtonPanel(new ApplyButtonListener(this),
                                      new CancelButtonListener(this));
      
      GridBagConstraints layoutConstraints = new GridBagConstraints();
      layoutConstraints.gridx = 0;
      layoutConstraints.gridy = 0;
      layoutConstraints.gridwidth = 1;
      layoutConstraints.gridheight = 1;
      layoutConstraints.weightx = 2.0;
      layoutConstraints.weighty = 1.0;
      layoutConstraints.anchor = GridBagConstraints.WEST;
      layoutConstraints.fill = GridBagConstraints.HORIZONTAL;
      layoutConstraints.insets = new Insets(2,2,2,2);
      
      this.getContentPane().setLayout(new GridBagLayout());

      idPanel = createIdPanel(this.blade); 
      getContentPane().add(idPanel,layoutConstraints);

      layoutConstraints.gridx = 0;
      layoutConstraints.gridy = 1;
      layoutConstraints.gridwidth = 1;
      // The donor panel spans a header row plus one row per port, so with 16 ports it covers rows
      // 1 to 17, the credit pool goes in row 18 and the buttons in row 19.
      layoutConstraints.gridheight = portCount+1;
      layoutConstraints.weightx = 2.0;
      layoutConstraints.weighty = 1.0;
      layoutConstraints.anchor = GridBagConstraints.WEST;
      layoutConstraints.fill = GridBagConstraints.HORIZONTAL;
      layoutConstraints.insets = new Insets(2,2,2,2);

      this.getContentPane().setLayout(new GridBagLayout());

      this.getContentPane().add(donorPanel,layoutConstraints);
      
      layoutConstraints.gridy = portCount +2;
      layoutConstraints.gridwidth = 1;
      layoutConstraints.gridheight = 1;
      creditPoolPanel = createCreditPoolPanel();
      this.getContentPane().add(creditPoolPanel, layoutConstraints);
    
      layoutConstraints.gridy = portCount +3;
      layoutConstraints.gridwidth = 1;
      layoutConstraints.gridheight = 1;
      getContentPane().add(buttonPanel,layoutConstraints);
     
      // Pressing Enter in the dialog fires the apply button.
      this.getRootPane().setDefaultButton(applyButton);
      // Packing first gives the dialog its real size, which the centering below reads.
      this.pack();
      this.validate();
      this.setResizable(false);
      Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
      // Centers on screen, e.g. a 600x400 dialog on a 1920x1080 screen is placed at (660, 340).
      this.setLocation((screenSize.width - this.getWidth())/2, 
                       (screenSize.height - this.getHeight())/2);
  }
  
    
  /**
   * Copies identity values from the chassis into the value labels; it is called at the end of
   * createIdPanel, after the labels have been placed.
   */
  protected void initIdPanel() {
    
      fcAddrContent.setText(blade.delimitFCAddress());
      curChassisNameContent.setText(blade.getChassisName());
      wwNameContent.setText((blade.getWWName()).delimit());

      IPInfo ipInfo = blade.getIpInfo();
      // Without IP information the address shows the literal text "unknown".
      if (ipInfo != null) {
          ipAddrContent.setText(ipInfo.getIpAddress().getHostAddress());
      } else {
          ipAddrContent.setText("unknown");
      }
    
  }

 
  /**
   * Initialize the fields in the credit pool panel.
   */
  protected void initCreditPoolPanel() {
      // The cast requires the chassis to be a Sanbox2; any other chassis type throws
      // ClassCastException here.
      creditPool = ((Sanbox2)blade).getUnusedCreditPool(); 
      creditPoolContent.setText(Integer.toString(creditPool));
  }
  
  /**
   * Initialize the fields in the extended credit panel.
   */
  protected void initExtCreditPanel() {
      // The value arrays are re-allocated on each call, but the widget arrays are not, so
      // createDonorPanel must allocate the widgets before calling this.
      curExtCredits = new int[portCount];
      minExtCredits = new int[portCount];
      maxExtCredits = new int[portCount];
      beholdenPort = new int[portCount];
      
      for (int i = 0; i < portCount; i++) {
         // Every port is cast to S16Port, so a chassis whose ports are another type fails here.
         S16Port s16p = ((S16Port) blade.getPort(i));
         curExtCredits[i] =s16p.getExtCredits();
         minExtCredits[i] =s16p.getMinExtCredits();
         maxExtCredits[i] = s16p.getMaxCredits();
         beholdenPort[i] = s16p.getPortDonatedTo();

         // the overall extended credit limit is taken from the first port that reports one
         if(overallExtCreditLimit == 0){
             overallExtCreditLimit = s16p.getMaxExtCredits();
         }
         
         String portconfigmode = s16p.getPortConfigModeString();
         // Only the mode string "don" is reworded; every other mode is shown exactly as the
         // chassis reports it.
         if (portconfigmode.equals("don")) {
             portconfigmode = "Donor";
         }
         
         portModeContent[i].setText(portconfigmode);
         // Seeding the spinner with the current credits means an apply with no edits sends the
         // current values back unchanged.
         reqCreditSpinner[i].setText(Integer.toString(curExtCredits[i]));
         maxCreditContent[i].setText(Integer.toString(maxExtCredits[i]));
         if (beholdenPort[i] >= 0) {
            donatedToPortContent[i].setText(Integer.toString(beholdenPort[i]));
         } else {
            donatedToPortContent[i].setText(FabricTreeControl.getResource("ExtCreditDialog.none"));
         }
      }
  }

    
  /**
   * Attaches the given listeners to the shared field buttons, so each call adds another listener
   * to the same two buttons.
   */
  public JPanel createButtonPanel(ActionListener al, ActionListener cl) {
      JPanel buttonPanel = new JPanel();
    
      applyButton.addActionListener(al);    
      cancelButton.addActionListener(cl);    

      GridBagConstraints layoutConstraints = new GridBagConstraints();
      layoutConstraints.gridx = 0;
      layoutConstraints.gridy = 0;
      layoutConstraints.gridwidth = 1;
      layoutConstraints.gridheight = 1;
      layoutConstraints.weightx = 2.0;
      layoutConstraints.weighty = 1.0;
      layoutConstraints.anchor = GridBagConstraints.WEST;
      layoutConstraints.fill = GridBagConstraints.HORIZONTAL;
      layoutConstraints.insets = new Insets(2,2,2,2);

      // Apply is added before cancel, so the two buttons appear in that order.
      buttonPanel.add(applyButton, layoutConstraints); 
      layoutConstraints.gridx = 1;
      buttonPanel.add(cancelButton); 
       
      return buttonPanel;
  }

  
  
  /**
   * Lays out four label and value pairs: world wide name and chassis name in columns 0 and 1, FC
   * address and IP in columns 2 and 3, then fills the values from the blade field through
   * initIdPanel.
   */
  public JPanel createIdPanel(SanboxChassis blade) {
      JPanel idPanel = new JPanel();
      idPanel.setLayout(new GridBagLayout());
    
      // Compute the appropriate font size.  
      JTextField tf = new JTextField();
      // The size comes from a throwaway text field, so the value labels use the same point size as
      // text fields in the current look and feel; the other panel builders do the same.
      int fontSize = tf.getFont().getSize();
      Font contentFont = new Font("Dialog", Font.PLAIN, fontSize);    
    
      // This replaces the layout set just above, so the constraints below apply to the shared
      // idLayout.
      idPanel.setLayout(idLayout);
    
      // Create constraints for arranging the text labels and content.
      GridBagConstraints gbc = new GridBagConstraints();
      gbc.gridx = 0;
      gbc.gridy = 0;
      gbc.gridwidth = 1;
      gbc.gridheight = 1;
      gbc.weightx = 0.0;
      gbc.weighty = 0.0;
      gbc.fill = GridBagConstraints.HORIZONTAL;
      gbc.anchor = GridBagConstraints.CENTER;
      // Labels get a 20-pixel left inset and no weight, while values get a 20-pixel right inset
      // and weightx 1, so any extra width goes to the value columns.
      gbc.insets = new Insets(4,20,4,2);
    
      // Add the labels and content to the panel.
      idPanel.add(wwNameLabel, gbc);
    
      gbc.gridx = 1;
      gbc.insets = new Insets(4,0,4,20);
      gbc.weightx = 1.0;
      gbc.weighty = 0.0;
      wwNameContent.setFont(contentFont);
      wwNameContent.setForeground(Color.black);
      idPanel.add(wwNameContent, gbc);
    
      gbc.gridx = 0;
      gbc.gridy = 1;
      gbc.insets = new Insets(4,20,4,2);
      gbc.weightx = 0.0;
      gbc.weighty = 0.0;
      idPanel.add(curChassisNameLabel, gbc);
    
      gbc.gridx = 1;
      gbc.insets = new Insets(4,0,4,20);
      gbc.weightx = 1.0;
      gbc.weighty = 0.0;
      curChassisNameContent.setFont(contentFont);
      curChassisNameContent.setForeground(Color.black);
      idPanel.add(curChassisNameContent, gbc);
    
      gbc.gridx = 2;
      gbc.gridy = 0;
      gbc.insets = new Insets(4,20,4,2);
      gbc.weightx = 0.0;
      gbc.weighty = 0.0;
      idPanel.add(fcAddrLabel, gbc);
    
      gbc.gridx = 3;
      gbc.insets = new Insets(4,0,4,20);
      gbc.weightx = 1.0;
      gbc.weighty = 0.0;
      fcAddrContent.setFont(contentFont);
      fcAddrContent.setForeground(Color.black);
      idPanel.add(fcAddrContent, gbc);
    
      gbc.gridx = 2;
      gbc.gridy = 1;
      gbc.insets = new Insets(4,20,4,2);
      gbc.weightx = 0.0;
      gbc.weighty = 0.0;
      idPanel.add(ipAddrLabel, gbc);
    
      gbc.gridx = 3;
      gbc.insets = new Insets(4,0,4,20);
      gbc.weightx = 1.0;
      gbc.weighty = 0.0;
      ipAddrContent.setFont(contentFont);
      ipAddrContent.setForeground(Color.black);
      idPanel.add(ipAddrContent, gbc);
    
      idPanel.setBorder(BorderFactory.createEtchedBorder());  
      idPanel.setBackground(Color.white);
    
      // Initialize the labels and frame components with the new fields.
      initIdPanel();
    
      return idPanel;
  }
    
    
 
  /**
   * Places the label right-aligned in column 0 and the value left-aligned in column 1, each with a
   * 40-pixel outer inset, and then reads the pool value via initCreditPoolPanel.
   */
  protected JPanel createCreditPoolPanel() {
    
      JPanel creditPoolPanel = new JPanel();
      creditPoolPanel.setLayout(new GridBagLayout());
      GridBagConstraints layoutConstraints = new GridBagConstraints();
    
      // Compute the appropriate font size.  
      JTextField tf = new JTextField();
      int fontSize = tf.getFont().getSize();
      Font contentFont = new Font("Dialog", Font.PLAIN, fontSize);
    
      layoutConstraints.gridx = 0;
      layoutConstraints.gridy = 0;
      layoutConstraints.gridwidth = 1;
      layoutConstraints.gridheight = 1;
      layoutConstraints.anchor = GridBagConstraints.EAST;
      layoutConstraints.fill = GridBagConstraints.NONE;
      layoutConstraints.weightx = 2.0;
      layoutConstraints.weighty = 1.0;
      layoutConstraints.insets = new Insets(1,40,1,2);
      creditPoolPanel.add(creditPoolLabel, layoutConstraints);

      layoutConstraints.gridx = 1;
      layoutConstraints.insets = new Insets(1,2,1,40);
      layoutConstraints.anchor = GridBagConstraints.WEST;
      creditPoolContent.setFont(contentFont);
      creditPoolContent.setForeground(Color.black);
      creditPoolPanel.add(creditPoolContent, layoutConstraints);

      creditPoolPanel.setBorder(BorderFactory.createEtchedBorder());
    
      initCreditPoolPanel();
    
      return creditPoolPanel;
    
  }
   
 
  /**
   * Builds the per-port widgets, puts headers in row 0 and port i in row i+1, and calls
   * initExtCreditPanel last because it writes text into these widgets.
   */
  protected JPanel createDonorPanel() {
    
      JPanel donorPanel = new JPanel();
      donorPanel.setLayout(new GridBagLayout());
      GridBagConstraints layoutConstraints = new GridBagConstraints();

      portNumberContent = new JLabel[portCount];
      portModeContent = new JLabel[portCount];
      reqCreditSpinner =  new Spinner[portCount];
      maxCreditContent = new JLabel[portCount];
      donatedToPortContent = new JLabel[portCount];
    
      // Compute the appropriate font size.  
      JTextField tf = new JTextField();
      int fontSize = tf.getFont().getSize();
      Font contentFont = new Font("Dialog", Font.PLAIN, fontSize); 

      for (int i = 0; i < portCount; i++) {
        portNumberContent[i] = new JLabel(Integer.toString(i));
        portNumberContent[i].setFont(contentFont);  
        portNumberContent[i].setForeground(Color.black);  

        portModeContent[i] = new JLabel();
        portModeContent[i].setFont(contentFont);  
        portModeContent[i].setForeground(Color.black);  

        reqCreditSpinner[i] = new Spinner();
        // The spinner is given this dialog and a method name, so these strings must stay equal to
        // the public upArrowAction and downArrowAction methods below.
        reqCreditSpinner[i].setUpArrowAction(this,"upArrowAction");
        reqCreditSpinner[i].setDownArrowAction(this,"downArrowAction");
        
        maxCreditContent[i] = new JLabel();
        maxCreditContent[i].setFont(contentFont);  
        maxCreditContent[i].setForeground(Color.black);  

        donatedToPortContent[i] = new JLabel();
        donatedToPortContent[i].setFont(contentFont);  
        donatedToPortContent[i].setForeground(Color.black);
      }
    
      layoutConstraints.gridx = 0;
      layoutConstraints.gridy = 0;
      layoutConstraints.gridwidth = 1;
      layoutConstraints.gridheight = 1;
      layoutConstraints.anchor = GridBagConstraints.WEST;
      layoutConstraints.fill = GridBagConstraints.HORIZONTAL;
      layoutConstraints.weightx = 2.0;
      layoutConstraints.weighty = 1.0;
      layoutConstraints.insets = new Insets(1, 7, 1, 7);
      donorPanel.add(portNumberLabel, layoutConstraints);
      layoutConstraints.gridx = 1;
      donorPanel.add(portModeLabel, layoutConstraints);
      layoutConstraints.gridx = 2;
      donorPanel.add(extCreditsLabel, layoutConstraints);
      layoutConstraints.gridx = 3;
      donorPanel.add(maxCreditsLabel, layoutConstraints);
      layoutConstraints.gridx = 4;
      donorPanel.add(donatedToPortLabel, layoutConstraints);

      // Data rows use wider 20-pixel side insets than the 7-pixel insets of the header row.
      layoutConstraints.insets = new Insets(1, 20, 1, 20);
    
      for (int i = 0; i < portCount; i++) {
        layoutConstraints.gridy = i+1;
        layoutConstraints.gridx = 0;
        donorPanel.add(portNumberContent[i], layoutConstraints);
        layoutConstraints.gridx = 1;
        donorPanel.add(portModeContent[i], layoutConstraints);
        layoutConstraints.gridx = 2;
        donorPanel.add(reqCreditSpinner[i], layoutConstraints);
        layoutConstraints.gridx = 3;
        donorPanel.add(maxCreditContent[i], layoutConstraints);
        layoutConstraints.gridx = 4;
        donorPanel.add(donatedToPortContent[i], layoutConstraints);
      }
    
      donorPanel.setBorder(BorderFactory.createEtchedBorder());  
    
      initExtCreditPanel();
    
      return donorPanel;
  }
  
  
    
  /**
   * Only delegates to the superclass.
   */
  public void setEnabled(boolean enabled) {
      super.setEnabled(enabled);
  }
  
    
  /**
   * Registers the five event types that ApplyResponseHandler switches on, all routed to
   * receiveChassisEvent; unregisterForEvents removes the same five, so the two lists must stay in
   * step.
   */
  protected void registerForEvents() {
      eventAdapter.registerEventHandler(290, 
                                        "receiveChassisEvent");
      eventAdapter.registerEventHandler(238, 
                                        "receiveChassisEvent");
      eventAdapter.registerEventHandler(239, 
                                        "receiveChassisEvent");
      eventAdapter.registerEventHandler(237, 
                                        "receiveChassisEvent");
      eventAdapter.registerEventHandler(264, 
                                        "receiveChassisEvent");
  }
  
    
  /**
   * Defers handling to the Swing event thread with invokeLater, so flag updates and popups run
   * there, one event at a time in arrival order.
   */
  public void receiveChassisEvent(ChassisEvent evt) {
      SwingUtilities.invokeLater(new ApplyResponseHandler(this, evt));
  }
    

  /**
   * Closing the window unregisters the handlers first, so later replies do not act on the hidden
   * dialog; the dialog is hidden, not disposed.
   */
  protected void processWindowEvent(WindowEvent e) {
      if (e.getID() == WindowEvent.WINDOW_CLOSING) {
          unregisterForEvents();
          this.setVisible(false);
      }
  }
  
    
  protected void unregisterForEvents() {
      eventAdapter.unregisterEventHandler(290);
      eventAdapter.unregisterEventHandler(238);
      eventAdapter.unregisterEventHandler(239);
      eventAdapter.unregisterEventHandler(237);
      eventAdapter.unregisterEventHandler(264);
  }
  

  /**
   * Only apply is disabled while replies are pending, so cancel stays usable; enableButtons
   * restores both buttons.
   */
  public void disableButtons() {
      applyButton.setEnabled(false);
  }

  
  public void enableButtons() {
      applyButton.setEnabled(true);
      cancelButton.setEnabled(true);
  }
  
    
  /**
   * Returns 1 once every request has been sent and -1 if a spinner value cannot be applied; the
   * actual results arrive later as events. Handlers are registered before requestAdmin so the
   * admin reply cannot arrive unheard.
   */
  protected int applyExtCreditRequests() {
    
      waitingOnApply = true;
      waitingOnAdmin = true;
      errAlreadyDisplayed = false;
      responseCount = 0;
      errCount = 0;
      
      registerForEvents();
      
      // Get database/admin access.
      ((Sanbox2Sml)blade).requestAdmin();
      ((Sanbox2Sml)blade).editConfig();
      
      // Now, set new extended credit values on the chassis.  
      int requestedCredits = 0;
   
      for (int i = 0; i < portCount; i++) {
         requestedCredits = 0;
         String requestedCreditsString = reqCreditSpinner[i].getText();
   
         try {
             // Integer.decode also accepts "0x" or "#" hex and leading-zero octal, so "010" is
             // sent as 8; any exception, including one thrown by applyExtCredit, ends up in the
             // catch below.
             requestedCredits = (Integer.decode(requestedCreditsString)).intValue();
             ((Sanbox2)blade).applyExtCredit(i, requestedCredits);
      
         } catch (Exception e) {
	    System.err.println("Non-integer value found in requested extended " +
                               "credit column");
            // Ports before i have already been sent their request; admin is released without save
            // or activate, and the caller then unregisters the handlers and re-enables the
            // buttons.
            waitingOnApply = false;
            ((Sanbox2Sml)blade).releaseAdmin();
            return -1;
         } 
      }
      ((Sanbox2Sml)blade).saveConfig();
      ((Sanbox2Sml)blade).activateConfig();
      ((Sanbox2Sml)blade).releaseAdmin();
      return 1;
  }
  
  /**
   * Finds the spinner by a linear equals search and returns 0 when it is not found, which cannot
   * be told apart from port 0.
   */
  private int getPortIndexOfSpinner(Spinner spinner){
      for(int i=0; i<portCount; i++){
          if(spinner.equals(reqCreditSpinner[i])){
              return(i);
          }
      }
      return(0);
  }

  /**
   * Raises the spinner by 11 only while the value is below limit minus 11. With a limit of 100,
   * "80" becomes 91 with both buttons enabled, and "90" is left unchanged. Null or non-numeric
   * text changes nothing, because the exception is swallowed.
   */
  public void upArrowAction(Spinner spinner){
      
      // extended credits change in steps of 11
      int creditstep = 11;
      getPortIndexOfSpinner(spinner);
      int creditsAtThisPort;
      // If no port reported a limit, this is 0, the test compares against -11, and no value of 0
      // or more can be raised.
      int maxAllowedRequest = overallExtCreditLimit;
      String TFtext;

      // ask from the spinner
      TFtext = spinner.getText();
      if (TFtext != null) {
          
          try {
              creditsAtThisPort = (Integer.decode(TFtext)).intValue();
              if (creditsAtThisPort < maxAllowedRequest-creditstep){
                  creditsAtThisPort += creditstep;
                  TFtext = Integer.toString(creditsAtThisPort);
                  spinner.setText(TFtext);
                  if(creditsAtThisPort >= maxAllowedRequest){
                      spinner.upButtonSetEnabled(false);
                      spinner.downButtonSetEnabled(true);
                  }else{
                      spinner.upButtonSetEnabled(true);
                  }
                  if(creditsAtThisPort > 0){
                      spinner.downButtonSetEnabled(true);
                  }
              }
              
          } catch (Exception e) {/*SKIP*/}
      }
   
  }
          
  /**
   * Lowers the spinner by 11 and never goes below 0. For example, "22" becomes 11 with down
   * enabled, "11" becomes 0 with down disabled and up enabled, and "5" or "-3" is set straight to
   * 0.
   */
  public void downArrowAction(Spinner spinner){
      
      // extended credits change in steps of 11
      int creditstep = 11;
      getPortIndexOfSpinner(spinner);
      int creditsAtThisPort;
      int maxAllowedRequest = overallExtCreditLimit;
      String TFtext;

      // ask from the spinner
      TFtext = spinner.getText();
      if (TFtext != null) {
          
          try {
              creditsAtThisPort = (Integer.decode(TFtext)).intValue();
              if (creditsAtThisPort >= creditstep){
                  creditsAtThisPort -= creditstep;
                  TFtext = Integer.toString(creditsAtThisPort);
                  spinner.setText(TFtext);
                  if(creditsAtThisPort <= 0){
                      spinner.downButtonSetEnabled(false);
                      spinner.upButtonSetEnabled(true);
                  }else{
                      spinner.downButtonSetEnabled(true);
                  }
              }else{
                  creditsAtThisPort = 0;
                  TFtext = Integer.toString(creditsAtThisPort);
                  spinner.setText(TFtext);
                  spinner.downButtonSetEnabled(false);
                  spinner.upButtonSetEnabled(true);
              }
              
              // Re-enables up whenever the result is below the limit, undoing a disable left by an
              // earlier up step.
              if(creditsAtThisPort < maxAllowedRequest){
                  spinner.upButtonSetEnabled(true);
              }
          } catch (Exception e) {/*SKIP*/}
      }
   
  }
  
    
  /**
   * A result of 1 means all requests went out, so apply stays disabled while any admin or per-port
   * reply is pending; -1 removes the handlers and re-enables the buttons at once.
   */
  class ApplyButtonListener implements ActionListener {
    
      ExtCreditDialogSanbox2 theDialog = null;
        
      public ApplyButtonListener(ExtCreditDialogSanbox2 d) {
          theDialog = d;
      }
        
      public void actionPerformed(ActionEvent ae) {
          int adminStatus = 0;
            
          adminStatus = theDialog.applyExtCreditRequests();
            
          if (adminStatus == 1) {
              if(waitingOnApply || waitingOnAdmin) {
                  disableButtons();
              }
          } else {
              unregisterForEvents();
              enableButtons();  
              return;
          }
      }
  }
  
  /**
   * Removes the handlers and hides the dialog without sending anything more, so replies still
   * pending from an earlier apply are not handled here.
   */
  class CancelButtonListener implements ActionListener {
    
      ExtCreditDialogSanbox2 theDialog = null;
  
      public CancelButtonListener(ExtCreditDialogSanbox2 d) {
          theDialog = d;
      }
    
      public void actionPerformed(ActionEvent ae) { 
    
          enableButtons();
          unregisterForEvents();
          theDialog.setVisible(false);
    
      }
  }
    

  /**
   * Runs on the Swing event thread and reads and writes the outer dialog's flags directly. A
   * failure on event types 239, 237 or 264 shows a message only if no earlier message has been
   * shown for this apply.
   */
  class ApplyResponseHandler implements Runnable {
    
      ChassisEvent evt = null;
      ExtCreditDialogSanbox2 dialog = null;

      public ApplyResponseHandler(ExtCreditDialogSanbox2 d, ChassisEvent e) {
          dialog = d;
          evt = e;
      }
  
      public void run() {
          int eventType = evt.getEventType();

          switch (eventType) {
	  // If an admin request fails send a message & bail out.
	  case 238:
              // Cleared whether or not the request succeeded.
              waitingOnAdmin = false;
              if (evt.isSuccessful() == false) {
                  errAlreadyDisplayed = true;
                  PopupDialog.showDialog(frame, 3,
                                         FabricTreeControl.getResource(
                                         "ExtCreditDialog.error.adminReqFailed"));
                  unregisterForEvents();
                  enableButtons();  
                  return;
              }
              break;
              
          // Responses to the per-port extended credit requests.
          case 290:
              // With 16 ports and 3 failed replies, the 16th reply shows the failure text ending "
              // on 3 ports."; waitingOnApply is cleared either way.
              responseCount ++;
              if (evt.isSuccessful() == false) {
                  errCount++;
              }
          
              if (responseCount == portCount) {
                  if (errCount > 0) {
                      errAlreadyDisplayed = true;
                      String errorMsg = FabricTreeControl.getResource("ExtCreditDialog." + 
                                                                      "error.applyRequestFailed") +
                                        " on " + Integer.toString(errCount) + " ports.";
                      PopupDialog.showDialog(frame, 3, errorMsg);
	          }
                  waitingOnApply = false;
              } 
              break;
          
 	// If an admin release fails send a message.
	case 239:
              if (!evt.isSuccessful()) {
                  if (!errAlreadyDisplayed) {
                      PopupDialog.showDialog(frame, 3,
                                     FabricTreeControl.getResource(
                                     "ExtCreditDialog.error.adminRelFailed"));
                      errAlreadyDisplayed = true;
                      unregisterForEvents();
                      enableButtons();  
                  }
              }
              // The dialog is hidden, and the chassis refreshed with updateAll, only when this
              // reply arrives after all per-port replies were counted; this happens even after a
              // release-failure message.
              if (!waitingOnApply) {
                  unregisterForEvents();
                  enableButtons();  
                  dialog.setVisible(false);
                  blade.updateAll();
              }
              break;
                        
          // Edit config response.
          case 237:
              // A failure stops handling here only when no message has been shown yet; otherwise
              // it falls through to the break.
              if (!evt.isSuccessful()){
                  if(!errAlreadyDisplayed){
                      PopupDialog.showDialog(frame, 3,
                                     FabricTreeControl.getResource(
                                     "ExtCreditDialog.error.editConfigFailed"));
                      errAlreadyDisplayed = true;
                      unregisterForEvents();
                      enableButtons();  
                      return;
                  }
              }
              break;
          
          // Save and activate config response.
          case 264:
              // Same rule as the edit-config case: a message appears and the buttons come back
              // only for the first failure of this apply.
              if (!evt.isSuccessful()){
                  if(!errAlreadyDisplayed){
                      PopupDialog.showDialog(frame, 3,
                                     FabricTreeControl.getResource(
                                     "ExtCreditDialog.error.saveAndActivateConfigFailed"));
                      errAlreadyDisplayed = true;
                      unregisterForEvents();
                      enableButtons();  
                      return;
                  }
              }
              break;
          
          default:
              break;
          }
      }
  }
      
    
}
