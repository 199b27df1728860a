package com.rennemex.qms.fabric.propertyDialogs;

import com.rennemex.device.fcfabric.FCPort;
import com.rennemex.device.fcfabric.PortStates;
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
import com.rennemex.util.Trace;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.util.Vector;

import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Edits the properties of every port in portList as one admin session on the chassis. The dialog
 * closes when the final release reply arrives.
 */
public class PortPropertiesDialogSanbox2 extends QDialog {
   protected SanboxChassis blade = null;
   protected ChassisEventAdapter eventAdapter = null;
   protected Vector portList = null;
   protected JFrame frame = null;
   // panels
   protected JPanel propertyPanel = null;
   protected JPanel buttonPanel = null;
   protected JPanel idPanel = null;
   protected JPanel portStatePanel = null;
   protected JPanel portSpeedPanel = null;
   protected JPanel portModePanel = null;
   protected JPanel tlModePanel = null;
   protected JPanel bbCreditsPanel = null;
   protected JPanel rscnPanel = null;
   // state variables for handling event response in the correct order
   protected boolean waitingOnPortStateChange = false;
   protected boolean waitingOnPortSpeedChange = false;
   protected boolean waitingOnPortModeChange = false;
   protected boolean waitingOnRequestAdmin = false;
   protected boolean waitingOnReleaseAdmin = false;
   protected boolean waitingOnTLMode = false;
   protected boolean waitingOnRscn = false;
   protected boolean waitingOnBBCredits = false;
   /**
    * -1 means no shared value was loaded, because the selected ports differ or updateBBCredits has
    * not run. Any valid typed value 0..255 then differs, so it is always sent.
    */
   protected int initialBBCredits = -1;

   protected PortProperties properties = new PortProperties();
   
   /**
    * The apply paths cast p to Sanbox2Sml and Sanbox2, and portList elements to FCPort and
    * S16Port, so callers must pass objects of those types.
    */
   public PortPropertiesDialogSanbox2(JFrame parent, boolean modal, SanboxChassis p, Vector portList) {
      super(parent, modal);
      setTitle(FabricTreeControl.getResource("PortPropertiesDialog.title")+
               " - "+VendorProperties.getFrameTitle());
      this.blade = p;
      this.frame = parent;
      this.portList = portList;
      this.eventAdapter = new ChassisEventAdapter(this, blade);
      
      propertyPanel = createPropertyPanel();
      // Added before updateRadioButtons runs at the end of the constructor, so a selection change
      // made there also sets the TL mode controls' enabled state.
      properties.tlPortButton.addChangeListener(new TLModeButtonListener(this));
      buttonPanel = properties.createButtonPanel(new ApplyButtonListener(this), new CancelButtonListener(this));
      
      this.getContentPane().setLayout(new GridBagLayout());
      GridBagConstraints c = new GridBagConstraints();

      c.gridx = 0;
      c.gridy = 0;
      c.gridwidth = 1;
      // Spans rows 0-6 so the button panel at row 7 sits below it.
      c.gridheight = 7;
      c.weightx = 2.0;
      c.weighty = 1.0;
      c.anchor = GridBagConstraints.WEST;
      c.fill = GridBagConstraints.HORIZONTAL;
      c.insets = new Insets(2,2,2,2);
      
      this.getContentPane().setLayout(new GridBagLayout());
      this.getContentPane().add(propertyPanel, c);
      
      c.gridy = 7;
      c.gridwidth = 1;
      c.gridheight = 1;     
      this.getContentPane().add(buttonPanel, c);

      this.getRootPane().setDefaultButton(properties.applyButton);
      this.pack();
      this.validate();
      
      // Centering uses the size computed by pack, so it must come after pack.
      Dimension ss = Toolkit.getDefaultToolkit().getScreenSize();
      this.setLocation((ss.width-this.getWidth())/2, 
                       (ss.height-this.getHeight())/2);
      
      // update the radio buttons so they have the correct selection state
      updateRadioButtons();
   }
   
   /**
    * Stacks the setting panels in rows 0-6 in a fixed order. Each one is kept in a field as well.
    */
   protected JPanel createPropertyPanel() {
      JPanel p = new JPanel();
      p.setLayout(new GridBagLayout());

      idPanel = properties.createIdPanel(blade, portList);
      portStatePanel = properties.createPortStatesPanel();
      portSpeedPanel = properties.createPortSpeedPanel();
      portModePanel = properties.createPortModesPanel(blade.getChassisType());
      tlModePanel = properties.createTLModePanel();
      bbCreditsPanel = properties.createBBCreditsPanel();
      rscnPanel = properties.createRscnPanel();
      
      GridBagConstraints c = new GridBagConstraints();
      c.gridx = 0;
      c.gridy = 0;
      c.gridwidth = 1;
      c.gridheight = 1;
      c.anchor = GridBagConstraints.CENTER;
      c.fill = GridBagConstraints.HORIZONTAL;
      c.weightx = 2.0;
      c.weighty = 1.0;
      c.insets = new Insets(2,2,2,2);
      p.add(idPanel, c);
      c.gridy = 1;
      p.add(portStatePanel, c);
      c.gridy = 2;
      p.add(portSpeedPanel, c);
      
      c.gridy = 3;
      p.add(portModePanel, c);

      c.gridy = 4;
      p.add(tlModePanel, c);

      c.gridy = 5;
      p.add(bbCreditsPanel, c);
      
      c.gridy = 6;
      p.add(rscnPanel, c);
      
      return p;
   }
   
   /**
    * With a null or empty list, every button keeps its default state.
    */
   protected void updateRadioButtons() {
      if (portList == null)
         return;
      
      int size = portList.size();
      // need to have at least 1 port to do this
      if (size < 1){
         return;
      }
      
      properties.updatePortStateButtons(portList);
      properties.updatePortModeButtons(portList);
      properties.updatePortSpeedButtons(portList);
      properties.updateBBCreditButtons(portList);
      properties.updateTLModeButtons(portList);
      properties.updateRscnButtons(portList);
   }

   /**
    * Shows a value only when every selected port agrees. For example, ports with 16, 16, 16 show
    * "16" and record 16. Ports with 16 and 8 leave both the text field and initialBBCredits
    * unchanged.
    */
   protected void updateBBCredits() {
      if (portList == null)
         return;
      
      int size = portList.size();
      // need to have at least 1 port to do this
      if (size < 1){
         return;
      }

      Object[] portArray = portList.toArray();
      S16Port port = (S16Port)portArray[0];
      boolean allSame = true;
      int bbCredits = port.getBBCredits();
      for (int i = 1; i < portArray.length; i++) {
         port = (S16Port)portArray[i];
         if (bbCredits != port.getBBCredits())
            allSame = false;
      }
      // only show a value when all selected ports share it
      if (allSame){
         initialBBCredits = bbCredits;    // save for working out if changed
         properties.bbCreditsText.setText(Integer.toString(bbCredits));
      }
   }

   public void setEnabled(boolean b){
      super.setEnabled(b);
      properties.setPortModeButtonsEnabled(b);
      properties.setPortStateButtonsEnabled(b);
      properties.setPortSpeedButtonsEnabled(b);
      properties.setBBCreditsEnabled(b);
      properties.setTLModeButtonsEnabled(b);
   }
   
   /**
    * The handler is named by a string, so it has to stay in step with the name of
    * receiveChassisEvent. Every code here must also be removed in unregisterForEvents.
    */
   protected void registerForEvents() {
      // register for events
      eventAdapter.registerEventHandler(258,   // BB credits
                                        "receiveChassisEvent");
      eventAdapter.registerEventHandler(256,   // TL mode
                                        "receiveChassisEvent");
      eventAdapter.registerEventHandler(227,   // port speed
                                        "receiveChassisEvent");
      eventAdapter.registerEventHandler(231,   // port state / switch config
                                        "receiveChassisEvent");
      eventAdapter.registerEventHandler(238,   // request admin
                                        "receiveChassisEvent");
      eventAdapter.registerEventHandler(239,   // release admin
                                        "receiveChassisEvent");
      eventAdapter.registerEventHandler(237,   // edit config
                                        "receiveChassisEvent");
      eventAdapter.registerEventHandler(235,   // save config
                                        "receiveChassisEvent");
      eventAdapter.registerEventHandler(236,   // activate config
                                        "receiveChassisEvent");
      
      eventAdapter.registerEventHandler(264,   // activate config and release admin
                                        "receiveChassisEvent");
      eventAdapter.registerEventHandler(301,   // RSCN
                                        "receiveChassisEvent");

   }
   
   /**
    * The caller's thread is not fixed. All flag and widget changes are deferred to
    * ApplyResponseHandler on the Swing thread. On a failed admin, edit, save or activate event,
    * handlers are removed here before that handler runs.
    */
   public void receiveChassisEvent(ChassisEvent p) {
      // on a session error, unregister and let the user know
      int type = p.getEventType();
      if (!p.isSuccessful() && type != 227 && type != 258 && type != 231 &&
          type != 256 && type != 301)
         unregisterForEvents();
      
      final ChassisEvent evt = p;
      final PortPropertiesDialogSanbox2 dialog = this;
      // handle the event on the UI thread
      SwingUtilities.invokeLater(new ApplyResponseHandler(dialog, evt));
   }
   
   /**
    * Closing the window acts like cancel. The dialog is hidden, not disposed.
    */
   protected void processWindowEvent(WindowEvent evt) {
      if (evt.getID() == WindowEvent.WINDOW_CLOSING) {
         unregisterForEvents();
         setVisible(false);
      } 
   }

   /**
    * Must mirror registerForEvents. A code left registered keeps routing replies to this dialog
    * after it is hidden.
    */
   protected void unregisterForEvents() {
      // deregister for events
      eventAdapter.unregisterEventHandler(258);
      eventAdapter.unregisterEventHandler(256);
      eventAdapter.unregisterEventHandler(227);
      eventAdapter.unregisterEventHandler(231);
      eventAdapter.unregisterEventHandler(238);
      eventAdapter.unregisterEventHandler(239);
      eventAdapter.unregisterEventHandler(237);
      eventAdapter.unregisterEventHandler(235);
      eventAdapter.unregisterEventHandler(236);

      eventAdapter.unregisterEventHandler(264);
      eventAdapter.unregisterEventHandler(301);

   }
   
   /**
    * Returns -1 when the BB credits text is invalid; nothing has been sent by then and the flags
    * are left reset. Otherwise returns 1 after sending every requested change.
    */
   protected int applyPortProperties() {
      // reset flags, then update them from the UI
      waitingOnPortStateChange = false;
      waitingOnPortSpeedChange = false;
      waitingOnRequestAdmin = false;
      waitingOnReleaseAdmin = false;
      waitingOnTLMode = false;
      waitingOnBBCredits = false;
      waitingOnRscn = false;
      
      // these need to maintain this state accross different code blocks
      // used during port state config
      int portType = 0;    // 0=no change
      int adminState = 0;  // 0=no change, 1=online,
                           // 2=offline 3=test
      // used during port speed config
      int speed = -1;      // -1=no change, 1=1gig, 2=2gig, 3=autosense
      // used during TL mode config
      int tlMode = 0;      // 0=do nothing, 1=autolearn, 2=automaticbridging
      // used during ports RSCN config
      int rscnMode = 0;    // 0=disabled (default), 1=enabled 
      // used during config of ports BB Credits
      int bbCredits = 0;
      
      // check BB Credits first in case it isn't valid
      String bbTextStr = properties.bbCreditsText.getText().trim();
      // An empty field leaves BB credits untouched.
      if (bbTextStr.length() > 0) {
         // we have something thats not a null string, check if its valid
         try{
            // Integer.decode also accepts hex and octal forms, so "0x10" and "#10" give 16 and
            // "010" gives 8. A sign and an empty remainder are handled by the catch and range
            // check below.
            bbCredits = Integer.decode(bbTextStr).intValue();
         } catch (Exception e) {
            PopupDialog.showDialog(frame, 3,
             FabricTreeControl.getResource("PortPropertiesDialog.invalidBBCreditsValue"));
            return -1;   
         }
         // BB credits must fit in one byte, 0..255.
         if (bbCredits < 0 || bbCredits > 0xff){
            PopupDialog.showDialog(frame, 3,
             FabricTreeControl.getResource("PortPropertiesDialog.invalidBBCreditsValue"));
            return -1;   
         }
         // Sent only when the value differs from the shared value loaded by updateBBCredits.
         if (bbCredits != initialBBCredits)
            waitingOnBBCredits = true;
      }

      // start config changes here
      // update LE (port state) configs
      waitingOnPortStateChange = true;
      if (properties.onlineButton.isSelected()) {
         adminState = 1;
      } else if (properties.offlineButton.isSelected()) {
         adminState = 2;
      } else if (properties.testButton.isSelected()) {
         adminState = 3;
      }
      // Each port type button maps to the code written into portTypes. With none selected,
      // portType stays 0 and configured types are kept.
      if (properties.fPortButton.isSelected()){
         portType = 1;
      } else if (properties.flPortButton.isSelected()) {
         portType = 2;
      } else if (properties.gPortButton.isSelected()) {
         portType = 8;
      } else if (properties.glPortButton.isSelected()) {
         portType = 9;
      } else if (properties.donorPortButton.isSelected()) {
         portType = 6;
      } else if (properties.tlPortButton.isSelected()) {         
         portType = 5;

         // See if we need to perform a TL mode change also
         if (properties.autoLearnButton.isSelected()) {
            waitingOnTLMode = true;
            tlMode = 1;
         } else if (properties.autoBridgeButton.isSelected()) {
            waitingOnTLMode = true;
            tlMode = 2;
         }
      } 
      // update port speed config, all selected ports are set to the same speed
      waitingOnPortSpeedChange = true;
      // With no speed button selected, no speed request is sent.
      if (properties.autoSenseButton.isSelected()) {
         speed = 3;
      } else if (properties.oneGigButton.isSelected()) {
         speed = 1;
      } else if (properties.twoGigButton.isSelected()) {
         speed = 2;
      } else {
         waitingOnPortSpeedChange = false;
      }
      // write RSCN settings
      waitingOnRscn = true;
      // With neither RSCN button selected, RSCN is skipped.
      if (properties.rscnEnableButton.isSelected()) {
         rscnMode = 1;
      } else if (properties.rscnDisableButton.isSelected()) {
         rscnMode = 0;
      } else {
         waitingOnRscn = false;
      }
      
      // now finally do some work
      
      // first, request admin and edit config if we need to
      if (waitingOnPortStateChange || waitingOnPortSpeedChange ||
          waitingOnTLMode || waitingOnBBCredits || waitingOnRscn) {
         registerForEvents();
         
         Trace.warn("PortPropertiesDialogSml is requesting admin and editing config");
         waitingOnRequestAdmin = true;
         ((Sanbox2Sml)blade).requestAdmin();
         ((Sanbox2Sml)blade).editConfig();
      }

      if (waitingOnPortStateChange) {
         // apply port state change next
         // try to get the array data for all attributes
         int i = 0;
      
         // Arrays cover every port on the switch because applySwitchConfig takes values for all of
         // them. A port whose getPortStates returns null keeps 0 in each array.
         int portCount = blade.getPortCount();
         int mfsTimeout = blade.getMfsTimeout();
         int[] states = new int[portCount];
         int[] mfsModes = new int[portCount];
         int[] adminStates = new int[portCount];
         int[] portTypes = new int[portCount];
         PortStates ps = null;
         for (i = 0; i < portCount; i++){
            ps = blade.getPort(i).getPortStates();
            if (ps != null)   // skip ports without state data
            {
               states[i] = ps.getAlDisabled();
               mfsModes[i] = ps.getMfsMode();
               adminStates[i] = ps.getActiveAdminState();
               portTypes[i] = ps.getConfigPortType();
            }
         }
      
         // set the values for those we want to change
         // update port types
         if (portType != 0) {
            properties.setPortTypes(portList, portTypes, portType);
         }
         // update port admin states
         if (adminState != 0) {
            FCPort port = null;
            int size = portList.size();
            for (int j = 0; j < size; j++) {
               port = (FCPort)portList.elementAt(j);
               // Port numbers index arrays sized by getPortCount, so each selected port number
               // must be below that count.
               adminStates[port.getPortNumber()] = adminState;
            }
         }

         // add event handler here as we didn't know if we needed it earlier
         eventAdapter.registerEventHandler(231, 
                                           "receiveChassisEvent");
         
         // now send it all back
         blade.applySwitchConfig(blade.getDomainId(), blade.getStageType(),
                                 blade.getAdminMode(), mfsTimeout,
                                 adminStates, mfsModes, states, portTypes,
                                 blade.getRtTimeout(), blade.getRaTimeout(),
                                 blade.getEdTimeout());
      }
      
      if (waitingOnPortSpeedChange) {
         // apply port speed change
         int size = portList.size();
         FCPort port = null;
         for (int i = 0; i < size; i++) {
            port = (FCPort)portList.elementAt(i);
            ((Sanbox2)blade).applyPortSpeed(port.getPortNumber(), speed);
         }
      }
    
      if (waitingOnTLMode) {
         // apply tl port mode change
         int size = portList.size();
         S16Port port = null;
         for (int i = 0; i < size; i++) {
            port = (S16Port)portList.elementAt(i);
            ((Sanbox2)blade).applyTLMode(port.getPortNumber(), tlMode);
         }
      }
      
      if (waitingOnRscn) {
         // apply rscn
         int size = portList.size();
         S16Port port = null;
         for (int i = 0; i < size; i++) {
            port = (S16Port)portList.elementAt(i);
            ((Sanbox2)blade).applyRscn(port.getPortNumber(), rscnMode==0);
         }
      }
      
      if (waitingOnBBCredits) {
         // apply new BB Credits
         int size = portList.size();
         S16Port port = null;
         for (int i = 0; i < size; i++) {
            port = (S16Port)portList.elementAt(i);
            ((Sanbox2)blade).applyBBCredits(port.getPortNumber(), bbCredits);
         }
      }

      // Save goes out first, then activateConfigAndReleaseAdmin. The reply to the latter (264) is
      // what normally closes the dialog.
      if (waitingOnPortStateChange || waitingOnPortSpeedChange ||
          waitingOnTLMode || waitingOnBBCredits || waitingOnRscn) {
         Trace.warn("PortPropertiesDialogSml is saving and activating config and releasing admin");
         waitingOnReleaseAdmin = true;
         ((Sanbox2)blade).saveConfig();
         ((Sanbox2Sml)blade).activateConfigAndReleaseAdmin();
      }

      return 1;      
   }
   
   class ApplyButtonListener implements ActionListener {
   
      PortPropertiesDialogSanbox2 theDialog = null;
   
      public ApplyButtonListener(PortPropertiesDialogSanbox2 p) {
         this.theDialog = p;
      }
      public void actionPerformed(ActionEvent evt) {
         // if not error and not waiting for config responses, unregister
         // for events, reset the buttons and hide the dialog box, it will
         // still exist in memory
         if (theDialog.applyPortProperties() == 1) {
            // applyPortProperties always sets waitingOnPortStateChange when it returns 1, so this
            // branch always runs after a successful apply. Replies are queued with invokeLater, so
            // none of them can clear a flag before this check.
            if (waitingOnPortStateChange || waitingOnPortSpeedChange ||
                waitingOnTLMode || waitingOnBBCredits || waitingOnRscn) {
               // in the process of switch config requests, when done, handle in events
               // recieve daemon, disable buttons until we get response
               properties.disableButtons();
            } else {
               // nothing pending, finish everything up
               unregisterForEvents();
               properties.enableButtons();
               theDialog.setVisible(false);
               // now update to show properties and port changes
               blade.updateAll();
            }
         } 
      }
   }
   
   /**
    * Hides the dialog without undoing anything. Requests already sent stay with the switch, but
    * their handlers are removed here.
    */
   class CancelButtonListener implements ActionListener {
   
      PortPropertiesDialogSanbox2 theDialog = null;
   
      public CancelButtonListener(PortPropertiesDialogSanbox2 p) {
         this.theDialog = p;
      }
      public void actionPerformed(ActionEvent evt) {
         unregisterForEvents();
         properties.enableButtons();
         theDialog.setVisible(false);
      }
   }
   
   /**
    * TL mode choices only matter with the TL port type, and applyPortProperties reads them only in
    * that case.
    */
   class TLModeButtonListener implements ChangeListener {
      PortPropertiesDialogSanbox2 theDialog = null;
   
      public TLModeButtonListener(PortPropertiesDialogSanbox2 p) {
         this.theDialog = p;
      }
      public void stateChanged(ChangeEvent evt) {
         // turn off/on the TL mode selection buttons when the TL port button
         // is toggled
         if (evt.getSource() == properties.tlPortButton) {
            if (properties.tlPortButton.isSelected()) {
               properties.autoLearnButton.setEnabled(true);
               properties.autoBridgeButton.setEnabled(true);
               properties.tlModeLabel.setEnabled(true);
            } else {
               properties.autoLearnButton.setEnabled(false);
               properties.autoBridgeButton.setEnabled(false);
               properties.tlModeLabel.setEnabled(false);
            }
         }
      } 

   }
   
   /**
    * Runs on the Swing event thread. A failed request admin, edit, save or activate stops the
    * session early. Per-setting failures only show a popup and let the session run on to release.
    */
   class ApplyResponseHandler implements Runnable {
      ChassisEvent evt = null;
      PortPropertiesDialogSanbox2 dialog = null;
      public ApplyResponseHandler(PortPropertiesDialogSanbox2 dlog, ChassisEvent p) {
         dialog = dlog;
         evt = p;
      }

      public void run() {
         // update state when we get responses
         switch (evt.getEventType()) {
          // update appropriate state and display a popup if there is an error
          case 227:   // port speed
             waitingOnPortSpeedChange = false;
             if (!evt.isSuccessful())
                PopupDialog.showDialog(frame, 3,
                 FabricTreeControl.getResource("PortPropertiesDialog.portSpeedError"));
             break;
          case 258:   // BB credits
             waitingOnBBCredits = false;
             if (!evt.isSuccessful())
                PopupDialog.showDialog(frame, 3,
                 FabricTreeControl.getResource("PortPropertiesDialog.bbCreditsFailed"));
             break;
          case 231:   // port state / switch config
             waitingOnPortStateChange = false;
             if (!evt.isSuccessful())
                PopupDialog.showDialog(frame, 3,
                 FabricTreeControl.getResource("PortPropertiesDialog.portStateError"));
             break;
          case 237:   // edit config
             // A failed edit config ends the session before any change is saved.
             if (!evt.isSuccessful()) {
                // could not complete, remove this dialog and tell the user
                unregisterForEvents();
                PopupDialog.showDialog(frame, 3,
                 FabricTreeControl.getResource("PortPropertiesDialog.editSwitchConfigFailed"));
                properties.enableButtons();
                dialog.setVisible(false);
                // now update to show properties and any changes
                blade.updateAll();
                return;
             } else {
                Trace.warn("PortPropertiesDialogSml - got good edit config event back");
             }
             break;
          case 235:   // save config
             if (!evt.isSuccessful()) {
                // could not complete, remove this dialog and tell the user
                unregisterForEvents();
                PopupDialog.showDialog(frame, 3,
                 FabricTreeControl.getResource("PortPropertiesDialog.saveSwitchConfigFailed"));
                properties.enableButtons();
                dialog.setVisible(false);
                // now update to show properties and any changes
                blade.updateAll();
                return;
             } else {
                Trace.warn("PortPropertiesDialogSml - got good save config event back");
             }
             break;
          case 236:   // activate config
             if (!evt.isSuccessful()) {
                // could not complete, remove this dialog and tell the user
                unregisterForEvents();
                PopupDialog.showDialog(frame, 3,
                 FabricTreeControl.getResource("PortPropertiesDialog.activateSwitchConfigFailed"));
                properties.enableButtons();
                dialog.setVisible(false);
                // now update to show properties and any changes
                blade.updateAll();
                return;
             } else {
                Trace.warn("PortPropertiesDialogSml - got good activate config event back");
             }
             break;
          case 238:   // request admin
             waitingOnRequestAdmin = false;
             if (!evt.isSuccessful()) {
                // could not complete, remove this dialog and tell the user
                unregisterForEvents();
                PopupDialog.showDialog(frame, 3,
                 FabricTreeControl.getResource("PortPropertiesDialog.adminFailed"));
                properties.enableButtons();
                dialog.setVisible(false);
                // now update to show properties and any changes
                blade.updateAll();
                return;
             } else {
                Trace.warn("PortPropertiesDialogSml - got good req admin event back");
             }
             break;
          case 239:   // release admin
             waitingOnReleaseAdmin = false;
             if (!evt.isSuccessful()) {
                // could not complete, remove this dialog and tell the user
                unregisterForEvents();
                PopupDialog.showDialog(frame, 3,
                 FabricTreeControl.getResource("PortPropertiesDialog.relAdminFailed"));
                properties.enableButtons();
                dialog.setVisible(false);
                // now update to show properties and any changes
                blade.updateAll();
             } else {
                Trace.warn("PortPropertiesDialogSml - got good rel admin event back");
                // finished, close dialog and re-enable buttons
                unregisterForEvents();
                properties.enableButtons();
                dialog.setVisible(false);
                // now update to show properties and any changes
                blade.updateAll();
            }
            break;
          case 256:   // TL mode
             waitingOnTLMode = false;
             if (!evt.isSuccessful())
                PopupDialog.showDialog(frame, 3,
                 FabricTreeControl.getResource("PortPropertiesDialog.tlModeFailed"));
             break;
          case 301:   // RSCN
             waitingOnRscn = false;
             if (!evt.isSuccessful())
                PopupDialog.showDialog(frame, 3,
                 FabricTreeControl.getResource("PortPropertiesDialog.rscnFailed"));
             break;
          // This is the normal end of an apply, since applyPortProperties always finishes with
          // activateConfigAndReleaseAdmin. Success and failure both unregister, re-enable buttons,
          // hide and refresh.
          case 264:   // activate config and release admin
             waitingOnReleaseAdmin = false;
             if (!evt.isSuccessful()) {
                // could not complete, remove this dialog and tell the user
                unregisterForEvents();
                PopupDialog.showDialog(frame, 3,
                 FabricTreeControl.getResource("PortPropertiesDialog.saveAndActivateSwitchConfigFailed"));
                properties.enableButtons();
                dialog.setVisible(false);
                // now update to show properties and any changes
                blade.updateAll();
             } else {
                Trace.warn("PortPropertiesDialogSml - got good activate config and rel admin event back");
                // finished, close dialog and re-enable buttons
                unregisterForEvents();
                properties.enableButtons();
                dialog.setVisible(false);
                // now update to show properties and any changes
                blade.updateAll();
            }
            break;
         }
       }
   }
}
