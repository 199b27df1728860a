/*
 * Builds the Swing sub-panels of a port properties dialog for one chassis and a set of selected
 * Fibre Channel ports, then sets the dialog's controls from those ports' current settings. Each
 * instance creates its components once. The create methods lay those components out on new panels
 * and put the radio buttons into their ButtonGroups. The update methods read values from the
 * selected FCPort, S16Port or S43Port objects and select a button or fill a text field only when
 * every port reports the same value. The set…Enabled methods switch whole groups of controls on or
 * off, and createPortListString turns the port numbers into a short range string for the identity
 * panel.
 */
package com.rennemex.qms.fabric.propertyDialogs;

import com.rennemex.device.fcfabric.Chassis;
import com.rennemex.device.fcfabric.FCPort;
import com.rennemex.device.fcfabric.PortStates;
import com.rennemex.device.fcfabric.S16Port;
import com.rennemex.device.fcfabric.S43Port;
import com.rennemex.device.fcfabric.SanboxChassis;
import com.rennemex.qms.fabric.FabricTreeControl;

import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionListener;
import java.util.Collections;
import java.util.Iterator;
import java.util.SortedSet;
import java.util.TreeSet;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

public class PortProperties 
{
    /**
     * Each caption comes from FabricTreeControl.getResource with a "PortPropertiesDialog." key.
     * The create methods place these same component objects on panels, and the update and
     * set…Enabled methods later change them. Building the panels and reading the settings
     * therefore work on shared state.
     */
    JButton applyButton = new JButton(FabricTreeControl.getResource("PortPropertiesDialog.applyButton"));
    JButton cancelButton         = new JButton(FabricTreeControl.getResource("PortPropertiesDialog.cancelButton"));

    JLabel chassisNameLabel           = new JLabel(FabricTreeControl.getResource("PortPropertiesDialog.chassisNameLabel"));
    JLabel portListLabel              = new JLabel(FabricTreeControl.getResource("PortPropertiesDialog.portListLabel"));

    /**
     * These labels stay empty until createIdPanel writes the chassis name and the port range
     * string into them.
     */
    JLabel chassisNameContent          = new JLabel();
    JLabel portListContent             = new JLabel();
    
    JLabel portStatesLabel             = new JLabel(FabricTreeControl.getResource("PortPropertiesDialog.portStatesLabel"));
    /**
     * Each ButtonGroup gets its buttons only when its create method runs. Selecting one button in
     * a group clears the others only after that membership exists, so the update methods should
     * run after the matching create method.
     */
    ButtonGroup stateButtonGroup       = new ButtonGroup();
    JRadioButton onlineButton          = new JRadioButton(FabricTreeControl.getResource("PortPropertiesDialog.onlineButton"));
    JRadioButton offlineButton         = new JRadioButton(FabricTreeControl.getResource("PortPropertiesDialog.offlineButton"));
    JRadioButton testButton            = new JRadioButton(FabricTreeControl.getResource("PortPropertiesDialog.testButton"));

    JLabel portSpeedLabel              = new JLabel(FabricTreeControl.getResource("PortPropertiesDialog.portSpeedLabel"));
    ButtonGroup speedButtonGroup       = new ButtonGroup();
    JRadioButton autoSenseButton       = new JRadioButton(FabricTreeControl.getResource("PortPropertiesDialog.autoSenseButton"));
    JRadioButton oneGigButton          = new JRadioButton(FabricTreeControl.getResource("PortPropertiesDialog.oneGigButton"));
    JRadioButton twoGigButton          = new JRadioButton(FabricTreeControl.getResource("PortPropertiesDialog.twoGigButton"));
    
    JLabel portModesLabel              = new JLabel(FabricTreeControl.getResource("PortPropertiesDialog.portModesLabel"));
    ButtonGroup modeButtonGroup        = new ButtonGroup();
    JRadioButton fPortButton           = new JRadioButton(FabricTreeControl.getResource("PortPropertiesDialog.fPortButton"));
    JRadioButton flPortButton          = new JRadioButton(FabricTreeControl.getResource("PortPropertiesDialog.flPortButton"));
    JRadioButton slPortButton          = new JRadioButton(FabricTreeControl.getResource("PortPropertiesDialog.slPortButton"));
    JRadioButton tlPortButton          = new JRadioButton(FabricTreeControl.getResource("PortPropertiesDialog.tlPortButton"));
    JRadioButton gPortButton           = new JRadioButton(FabricTreeControl.getResource("PortPropertiesDialog.gPortButton"));
    JRadioButton glPortButton          = new JRadioButton(FabricTreeControl.getResource("PortPropertiesDialog.glPortButton"));
    JRadioButton donorPortButton       = new JRadioButton(FabricTreeControl.getResource("PortPropertiesDialog.donorPortButton"));
    /**
     * In the port modes panel this button takes the place of tlPortButton for the chassis types
     * tested in the else branch of createPortModesPanel.
     */
    JRadioButton tlTargetButton        = new JRadioButton(FabricTreeControl.getResource("PortPropertiesDialog.tlTargetButton"));

    JLabel tlModeLabel                 = new JLabel(FabricTreeControl.getResource("PortPropertiesDialog.tlModeLabel"));
    JPanel tlModePanel ;
    ButtonGroup tlModeButtonGroup      = new ButtonGroup();
    JRadioButton autoLearnButton       = new JRadioButton(FabricTreeControl.getResource("PortPropertiesDialog.autoLearnButton"));
    JRadioButton autoBridgeButton      = new JRadioButton(FabricTreeControl.getResource("PortPropertiesDialog.autoBridgeButton"));
    
    JLabel rscnLabel                   = new JLabel(FabricTreeControl.getResource("PortPropertiesDialog.rscnLabel"));
    JLabel rscnExplainLabel            = new JLabel(FabricTreeControl.getResource("PortPropertiesDialog.rscnExplain"));
    JPanel rscnPanel;
    ButtonGroup rscnButtonGroup        = new ButtonGroup();
    JRadioButton rscnEnableButton      = new JRadioButton(FabricTreeControl.getResource("PortPropertiesDialog.rscnEnableButton"));
    JRadioButton rscnDisableButton     = new JRadioButton(FabricTreeControl.getResource("PortPropertiesDialog.rscnDisableButton"));

    JLabel bbCreditsLabel              = new JLabel(FabricTreeControl.getResource("PortPropertiesDialog.bbCreditsLabel"));
    JPanel bbCreditsPanel;
    /**
     * The field is three columns wide. updateBBCreditButtons writes the shared credit value into
     * it as a decimal string.
     */
    JTextField bbCreditsText           = new JTextField(3);
    JLabel bbCreditsHelpLabel          = new JLabel(FabricTreeControl.getResource("PortPropertiesDialog.bbCreditsHelpLabel"));
    JLabel bbCreditsExplainLabel       = new JLabel(FabricTreeControl.getResource("PortPropertiesDialog.bbCreditsExplainLabel"));

    JLabel islSecurityLabel            = new JLabel(FabricTreeControl.getResource("PortPropertiesDialog.islSecurityLabel"));
    JPanel islSecurityPanel;
    ButtonGroup islSecurityButtonGroup = new ButtonGroup();
    JRadioButton allButton              = new JRadioButton(FabricTreeControl.getResource("PortPropertiesDialog.allButton"));
    JRadioButton symmButton            = new JRadioButton(FabricTreeControl.getResource("PortPropertiesDialog.symmButton"));
    JRadioButton noneButton            = new JRadioButton(FabricTreeControl.getResource("PortPropertiesDialog.noneButton"));


    /**
     * Adds the caller's listeners to the two shared button fields. Swing keeps every listener
     * added, so calling this twice on one instance makes a single click run both listeners.
     */
    public JPanel createButtonPanel(ActionListener applyListener, ActionListener cancelListener)
    {
        JPanel buttonPanel = new JPanel();
        applyButton.addActionListener(applyListener);
        cancelButton.addActionListener(cancelListener);

        GridBagConstraints c = new GridBagConstraints();
        c.gridx             = 0;
        c.gridy             = 0;
        c.gridwidth         = 1;
        c.gridheight        = 1;
        c.weightx           = 2;
        c.weighty           = 1;
        c.anchor            = GridBagConstraints.WEST;
        c.fill              = GridBagConstraints.HORIZONTAL;
        c.insets            = new Insets(2, 2, 2, 2);

        buttonPanel.add(applyButton, c);
        c.gridx = 1;
        buttonPanel.add(cancelButton);

        return buttonPanel;
    }

    /**
     * chassis must not be null, and portVector must hold at least one FCPort, because
     * createPortListString reads its first element without checking.
     */
    public JPanel createIdPanel(SanboxChassis chassis, Vector portVector)
    {
        JPanel idPanel = new JPanel();
        idPanel.setLayout(new GridBagLayout());
        GridBagConstraints c = new GridBagConstraints();

        int row=0;
        int labelColumn        = 0;
        int contentColumn      = 1;

        c.gridx             = labelColumn;
        c.gridy             = row;
        c.gridwidth         = 1;
        c.gridheight        = 1;
        c.anchor            = GridBagConstraints.WEST;
        c.fill              = GridBagConstraints.HORIZONTAL;
        c.weightx           = 0;
        c.weighty           = 0;
        c.insets            = new Insets(2, 2, 2, 2);
        idPanel.add(chassisNameLabel, c);

        chassisNameContent.setText(chassis.getChassisName());
        c.gridx   = contentColumn;
        // The post-increment puts the content in the same row as its label and then advances the
        // row. The chassis name goes on row 0 and the port list on row 1.
        c.gridy   = row++;
        c.weightx = 1;
        c.weighty = 0;
        idPanel.add(chassisNameContent, c);

        c.gridx   = labelColumn;
        c.gridy   = row;
        c.weightx = 0;
        c.weighty = 0;
        idPanel.add(portListLabel, c);

        // For ports 1, 2, 3 and 5 this label reads "1-3, 5".
        portListContent.setText(createPortListString(portVector));
        c.gridx   = contentColumn;
        c.gridy   = row++;
        c.weightx = 1;
        c.weighty = 0;
        idPanel.add(portListContent, c);
	  
        idPanel.setBorder(BorderFactory.createEtchedBorder());
        // Only this panel gets a white background; the other panels keep the default background
        // and have only an etched border.
        idPanel.setBackground(Color.white);

        return idPanel;
    }

    //////
    // Port State Panel
    //////
    public JPanel createPortStatesPanel()
    {
        // i holds the next free grid column. Column 0 takes the label, and the three state buttons
        // take columns 1, 2 and 3 in the order of the i++ steps.
        int i=1;
        JPanel portStatesPanel = new JPanel();
        // Set up constraints for this panel.
        portStatesPanel.setLayout(new GridBagLayout());
        // Putting the buttons in the group makes them mutually exclusive. updatePortStateButtons
        // depends on this, since it only ever selects a button and never clears one.
        stateButtonGroup.add(onlineButton);
        stateButtonGroup.add(offlineButton);
        stateButtonGroup.add(testButton);

        GridBagConstraints c = new GridBagConstraints();
        c.gridx    = 0;
        c.gridy    = 0;
        c.gridwidth   = 1;
        c.gridheight  = 1;
        c.anchor      = GridBagConstraints.WEST;
        c.fill        = GridBagConstraints.HORIZONTAL;
        c.weightx     = 0;
        c.weighty     = 0;
        c.insets      = new Insets(2, 2, 2, 2);
        portStatesPanel.add(portStatesLabel, c);

        c.gridx = i++;
        c.gridy = 0;
        // The label column has weight 0 and each button has weight 1. Extra width is shared among
        // the button columns, and the label keeps its preferred width.
        c.weightx = 1;
        c.weighty = 0;
        // The larger right inset (7) only widens the gap after each state button; it carries over
        // to offlineButton and testButton because c is reused.
        c.insets=new Insets(2, 2, 2, 7);
        portStatesPanel.add(onlineButton, c);

        c.gridx = i++;
        portStatesPanel.add(offlineButton, c);

        c.gridx = i++;
        portStatesPanel.add(testButton, c);

        portStatesPanel.setBorder(BorderFactory.createEtchedBorder());
        return portStatesPanel;
    }

    ///////
    // Port Speed Panel
    ///////
    public JPanel createPortSpeedPanel()
    {
        // This follows the same column scheme as the state panel: the label in column 0 and the
        // three speed buttons in columns 1 to 3.
        int i=1;
        JPanel portSpeedPanel = new JPanel();
	  
        // Set up constraints for this panel.
        portSpeedPanel.setLayout(new GridBagLayout());
        speedButtonGroup.add(autoSenseButton);
        speedButtonGroup.add(oneGigButton);
        speedButtonGroup.add(twoGigButton);
	  
        GridBagConstraints c = new GridBagConstraints();
        c.weightx       =0;
        c.weighty       =0;
        c.gridx         = 0;
        c.gridy         = 0;
        c.gridwidth     = 1;
        c.gridheight    = 1;
        c.anchor        = GridBagConstraints.WEST;
        c.fill          = GridBagConstraints.HORIZONTAL;
        c.insets=new Insets(2, 2, 2, 2);
        portSpeedPanel.add(portSpeedLabel, c);

        c.gridx = i++;
        c.gridy = 0;
        c.insets=new Insets(2, 2, 2, 2);
        // As in the other panels, only the button columns take extra width.
        c.weightx=1;
        c.weighty=0;
        portSpeedPanel.add(autoSenseButton, c);

        c.gridx = i++;
        portSpeedPanel.add(oneGigButton, c);

        c.gridx = i++;
        portSpeedPanel.add(twoGigButton, c);

        portSpeedPanel.setBorder(BorderFactory.createEtchedBorder());
        return portSpeedPanel;
    }
    
    //////
    // Port Modes Panel
    //////
    public JPanel createPortModesPanel(int chassisType)
    {
        // chassisType picks which mode buttons join modeButtonGroup and appear on the panel. The same
        // chassisType values must be tested in both blocks below, or a button could appear without
        // being in the group, or the reverse.
        JPanel portModesPanel = new JPanel();
        // panelcounter is the next column within a row of mode buttons. It is reset to 1 at the
        // start of each row in the full layout.
        int panelcounter = 1;

        // These chassis types offer the full F/FL/TL/G/GL/donor choice.
        if (chassisType == Chassis.SANBOX2_16 ||
            chassisType == Chassis.SPIDER_24 ||
            chassisType == Chassis.SANBOX2_32 ||
            chassisType == Chassis.SANBOX2_8 ||
            chassisType == Chassis.SANBOX2_8C)
        {
            modeButtonGroup.add(fPortButton);
            modeButtonGroup.add(flPortButton);
            modeButtonGroup.add(tlPortButton);
            modeButtonGroup.add(gPortButton);
            modeButtonGroup.add(glPortButton);
            modeButtonGroup.add(donorPortButton);
        }
        else
        {
            // For every other chassis type only G, GL and one TL-style button join the group. The
            // F, FL and donor buttons are then left out of both the group and the panel.
            modeButtonGroup.add(gPortButton);
            modeButtonGroup.add(glPortButton);
            if ((chassisType == Chassis.SPIDER_24) || (chassisType == Chassis.SPIDER1)) {
                modeButtonGroup.add(tlTargetButton);
            }
            else {
                modeButtonGroup.add(tlPortButton);
            }
        }

        portModesPanel.setLayout(new GridBagLayout());
        GridBagConstraints c = new GridBagConstraints();
        c.gridx = 0;
        c.gridy = 0;
        c.gridwidth = 1;
        c.gridheight = 1;
        c.anchor = GridBagConstraints.WEST;
        c.fill   = GridBagConstraints.HORIZONTAL;
        c.insets = new Insets(2, 2, 2, 2);
        c.weightx = 0;
        c.weighty = 0;
        portModesPanel.add(portModesLabel, c);
        // This repeats the chassis test used for the group. The full layout is two rows of three
        // buttons: F, FL and TL in columns 1 to 3 of row 0, and G, GL and donor in columns 1 to 3
        // of row 1. The label sits at column 0 of row 0.
        if (chassisType == Chassis.SANBOX2_16 ||
            chassisType == Chassis.SPIDER_24 ||
            chassisType == Chassis.SANBOX2_32 ||
            chassisType == Chassis.SANBOX2_8 ||
            chassisType == Chassis.SANBOX2_8C)
        {
            // For f-ports there is an additional column:
            panelcounter=1;
            c.gridx = panelcounter++;
            c.gridy = 0;
            c.weightx = 1;
            c.weighty = 0;
            c.insets = new Insets(2, 2, 2, 2);
            portModesPanel.add(fPortButton, c);

            c.gridx = panelcounter++;
            portModesPanel.add(flPortButton, c);

            c.gridx = panelcounter++;
            portModesPanel.add(tlPortButton, c);

            // Going back to column 1 lines up the second row of buttons under the first.
            panelcounter=1;
            c.gridx = panelcounter++;
            c.gridy = 1;
            portModesPanel.add(gPortButton, c);

            c.gridx = panelcounter++;
            portModesPanel.add(glPortButton, c);

            c.gridx = panelcounter++;
            portModesPanel.add(donorPortButton, c);
        }
        else
        {
            // On the shorter layout G and GL sit in columns 1 and 2 of row 0, beside the label.
            c.gridx = 1;
            c.gridy = 0;
            c.weightx = 1;
            c.weighty = 0;
            c.insets=new Insets(2, 2, 2, 2);
            portModesPanel.add(gPortButton, c);
	  
	  
            c.gridx = 2;
            portModesPanel.add(glPortButton, c);
	  
            // For the other chassis types, G and GL share row 0 and the TL choice sits alone on row 1
            // under G.
            c.gridx = 1;
            c.gridy = 1;
            // Chassis type 7 shows tlTargetButton in place of tlPortButton.
            if ((chassisType == Chassis.SPIDER_24) || (chassisType == Chassis.SPIDER1)) {
                portModesPanel.add(tlTargetButton, c);
            }
            else {
                portModesPanel.add(tlPortButton, c);
            }
        }

        portModesPanel.setBorder(BorderFactory.createEtchedBorder());

        return portModesPanel;
    }

    //////
    // TL Mode Panel
    //////
    public JPanel createTLModePanel()
    {
        int i=1;
        // A new panel is built on each call. Only the shared buttons and label are reused, so each
        // call adds the two buttons to tlModeButtonGroup again.
        JPanel tlModePanel = new JPanel();

        // Set up constraints for this panel.
        tlModePanel.setLayout(new GridBagLayout());
        tlModeButtonGroup.add(autoLearnButton);
        tlModeButtonGroup.add(autoBridgeButton);

        GridBagConstraints c = new GridBagConstraints();

        c.gridx         = 0;
        c.gridy         = 0;
        c.gridwidth     = 1;
        c.gridheight    = 1;
        c.anchor        = GridBagConstraints.WEST;
        c.fill          = GridBagConstraints.HORIZONTAL;
        c.weightx       = 0;
        c.weighty       = 0;
        c.insets        = new Insets(2, 2, 2, 4);
        tlModePanel.add(tlModeLabel, c);

        c.gridx         = i++;
        c.gridy         = 0;
        c.weightx       = 1;
        c.weighty       = 0;
        // The left inset of 20 sets the first choice off from the label. The second choice uses a
        // 4-pixel left inset.
        c.insets=new Insets(2, 20, 2, 2);
        tlModePanel.add(autoLearnButton, c);

        c.gridx = i++;
        c.insets=new Insets(2, 4, 2, 2);
        tlModePanel.add(autoBridgeButton, c);

        tlModePanel.setBorder(BorderFactory.createEtchedBorder());

        return tlModePanel;
    }

    //////
    // RSCN Panel
    /////
    public JPanel createRscnPanel()
    {
        int i=1;
        JPanel rscnPanel = new JPanel();
        // The two RSCN buttons share rscnButtonGroup, so selecting one clears the other once the
        // panel has been built.
        rscnPanel.setLayout(new GridBagLayout());

        // Set up constraints for this panel.
        rscnButtonGroup.add(rscnEnableButton);
        rscnButtonGroup.add(rscnDisableButton);

        GridBagConstraints c = new GridBagConstraints();

        c.gridx        = 0;
        c.gridy        = 0;
        c.gridwidth    = 1;
        c.gridheight   = 1;
        c.anchor       = GridBagConstraints.WEST;
        c.fill         = GridBagConstraints.HORIZONTAL;
        c.weightx      = 0;
        c.weighty      = 0;
        // The bottom inset is 0 on row 0, and the top inset is 0 on row 1, so the explanation line
        // sits close under the buttons.
        c.insets        = new Insets(2, 2, 0, 4);
        rscnPanel.add(rscnLabel, c);

        c.gridx        = i++;
        c.gridy        = 0;
        c.weightx      = 1;
        c.weighty      = 0;
        c.insets       = new Insets(2, 4, 0, 2);
        rscnPanel.add(rscnEnableButton, c);

        c.gridx        = i++;
        c.insets       = new Insets(2, 4, 0, 2);
        rscnPanel.add(rscnDisableButton, c);

        rscnPanel.setBorder(BorderFactory.createEtchedBorder());

        // Second row.
        c.gridx       = 0;
        // gridwidth is still 1 from the first row, so the explanation label fills only column 0.
        // CENTER anchors it in that cell.
        c.gridy       = 1;
        c.weightx     = 1;
        c.weighty     = 0;
        c.anchor      = GridBagConstraints.CENTER;
        c.insets      = new Insets(0, 2, 2, 2);
        rscnPanel.add(rscnExplainLabel, c);

        return rscnPanel;
    }

    //////
    // BB Credits Panel
    //////
    public JPanel createBBCreditsPanel()
    {
        // Row 0 holds the label, the text field and the help label in columns 0 to 2. Row 1 holds
        // the explanation.
        int i=1;
        JPanel bbCreditsPanel = new JPanel();

        // Set up constraints for this panel.
        bbCreditsPanel.setLayout(new GridBagLayout());

        GridBagConstraints c = new GridBagConstraints();

        c.gridx         = 0;
        c.gridy         = 0;
        c.gridwidth     = 1;
        c.gridheight    = 1;
        c.anchor        = GridBagConstraints.WEST;
        c.fill          = GridBagConstraints.HORIZONTAL;
        c.weightx       = 0;
        c.weighty       = 0;
        c.insets        = new Insets(2, 2, 2, 4);
        bbCreditsPanel.add(bbCreditsLabel, c);

        c.gridx       = i++;
        c.gridy       = 0;
        c.weightx     = 1;
        c.weighty     = 0;
        c.insets      = new Insets(2, 2, 2, 2);
        // The text field and, because c is reused, the help label both take weight 1. Extra width
        // is split between them, and the label column stays at its preferred width.
        bbCreditsPanel.add(bbCreditsText, c);
        bbCreditsPanel.setBorder(BorderFactory.createEtchedBorder());

        c.gridx       = i++;
        bbCreditsPanel.add(bbCreditsHelpLabel, c);

        // Second row.

        c.gridx       = 0;
        c.gridy       = 1;
        // With gridwidth 2, the explanation spans columns 0 and 1 under the label and the text
        // field. It takes weight 0, so it does not change how the columns stretch.
        c.gridwidth   = 2;
        c.gridheight  = 1;
        c.anchor      = GridBagConstraints.WEST;
        c.fill        = GridBagConstraints.HORIZONTAL;
        c.weightx     = 0;
        c.weighty     = 0;
        c.insets      = new Insets(2, 2, 2, 4);
        bbCreditsPanel.add(bbCreditsExplainLabel, c);

        return bbCreditsPanel;
    }

    // ISL Security Radio Button Panel
    public JPanel createIslSecurityPanel()
    {
        // This uses the same pattern as the state panel: the label in column 0, then the all,
        // symmetric and none buttons in columns 1 to 3.
        int i=1;
        JPanel islSecurityPanel = new JPanel();

        // Set up constraints for this panel.
        islSecurityPanel.setLayout(new GridBagLayout());
        islSecurityButtonGroup.add(allButton);
        islSecurityButtonGroup.add(symmButton);
        islSecurityButtonGroup.add(noneButton);

        GridBagConstraints c = new GridBagConstraints();
        c.gridx          = 0;
        c.gridy          = 0;
        c.gridwidth      = 1;
        c.gridheight     = 1;
        c.anchor         = GridBagConstraints.WEST;
        c.fill           = GridBagConstraints.HORIZONTAL;
        c.weightx        = 0;
        c.weighty        = 0;
        c.insets         = new Insets(2, 2, 2, 4);
        islSecurityPanel.add(islSecurityLabel, c);

        c.gridx   = i++;
        c.gridy   = 0;
        c.weightx = 1;
        c.weighty = 0;
        c.insets  = new Insets(2, 2, 2, 2);
        islSecurityPanel.add(allButton, c);

        c.gridx = i++;
        islSecurityPanel.add(symmButton, c);

        c.gridx = i++;
        islSecurityPanel.add(noneButton, c);

        islSecurityPanel.setBorder(BorderFactory.createEtchedBorder());

        return islSecurityPanel;
    }	

    /**
     * A button is selected only when every port has non-null PortStates and the same active admin
     * state. For example, states 1, 1, 1 select online. States 1, 1, 2 select nothing, so the
     * group keeps whatever it showed before.
     */
    public void updatePortStateButtons(Vector selectedports)
    {
        if ((selectedports == null) || selectedports.size() <1)
            return;

        Object[] portArray = selectedports.toArray();

        boolean consistent = true;

        PortStates currentState= null;

        // If the first port has no PortStates, the method returns at once and changes no button.
        currentState = ((FCPort)portArray[0]).getPortStates();

        if(currentState == null)
            return;

        for(int i=1;i<portArray.length;i++)
        {
            PortStates tempState = ((FCPort)portArray[i]).getPortStates();

            // A later port without PortStates makes the set inconsistent. The loop continues only
            // to finish the scan.
            if(tempState == null)
            {
                consistent = false;
                continue;
            }
	
            if(currentState.getActiveAdminState() != tempState.getActiveAdminState())
                consistent = false;
        }
        if(consistent && (currentState != null))
        {
            // Codes 1, 2 and 3 map to online, offline and testing. Any other value leaves the
            // selection unchanged.
            switch(currentState.getActiveAdminState())
            {
            case 1: // online
                onlineButton.setSelected(true);
                break;
            case 2: // offline
                offlineButton.setSelected(true);
                break;
            case 3: // testing
                testButton.setSelected(true);
                break;
            }
        }
    }

    /**
     * This mirrors updatePortStateButtons but compares getConfigPortType. Types 5, 5 select the TL
     * button; types 5, 8 select nothing.
     */
    public void updatePortModeButtons(Vector selectedPorts)
    {
        if ((selectedPorts == null) || selectedPorts.size() <1)
            return;

        Object[] portArray = selectedPorts.toArray();
        FCPort firstPort = null;
        boolean consistent = true;
        firstPort = (FCPort)portArray[0];

        firstPort.getPortStates();

		 
        for(int i=1;i<portArray.length;i++)
        {
            FCPort searchPort = (FCPort)portArray[i];
		 
            // The type comparison runs only when both ports have PortStates. The next check marks
            // any missing PortStates as inconsistent, so a null on either side blocks the
            // selection.
            if((firstPort.getPortStates() != null) && (searchPort.getPortStates() != null))
                if(firstPort.getPortStates().getConfigPortType() != searchPort.getPortStates().getConfigPortType())
                    consistent = false;

            if((firstPort.getPortStates() == null) || (searchPort.getPortStates() == null))
                consistent = false;

        }
        if(consistent && (firstPort.getPortStates() != null))
        {
            // Config type codes 1, 2, 4, 5, 8, 9 and 6 map to F, FL, SL, TL, G, GL and donor. Any
            // other code selects nothing.
            switch(firstPort.getPortStates().getConfigPortType())
            {
            case 1: // F port
                fPortButton.setSelected(true);
                break;
            case 2: // FL port
                flPortButton.setSelected(true);
                break;
            case 4: // SL port
                slPortButton.setSelected(true);
                break;
            case 5: // TL port
                tlPortButton.setSelected(true);
                break;
            case 8: // G port
                gPortButton.setSelected(true);
                break;
            case 9: // GL port
                glPortButton.setSelected(true);
                break;
            case 6: // donor port
                donorPortButton.setSelected(true);
                break;
            }
        }
    }

    /**
     * A speed is shown only when the first port is an S16Port and every port has the same admin
     * speed. If the first port is any other FCPort, no button is selected.
     */
    public void updatePortSpeedButtons(Vector selectedPorts)
    {
        if ((selectedPorts == null) || selectedPorts.size() <1)
            return;

        Object[] portArray = selectedPorts.toArray();
        FCPort firstPort = null;
		 
        boolean isS16Port = false;
        boolean consistent = true;
        firstPort = (FCPort)portArray[0];
        firstPort.getPortStates();

        if(firstPort instanceof S16Port)
            isS16Port = true;

        for(int i=1;i<portArray.length;i++)
        {
            FCPort searchPort = (FCPort)portArray[i];
            searchPort.getPortStates();
		 
            // When the first port is an S16Port, each later port is cast to S16Port. Every element
            // must then be an S16Port, or the cast throws ClassCastException.
            if(isS16Port)
            {
                if(((S16Port)firstPort).getAdminPortSpeed() != ((S16Port)searchPort).getAdminPortSpeed())
                    consistent = false;
            }
        }
        if(isS16Port && consistent)
        {
            // Speed code 1 selects one gig, 2 selects two gig and 3 selects auto-sense. Other
            // codes change nothing.
            switch(((S16Port)firstPort).getAdminPortSpeed())
            {
            case 1: // 1 Gb/s
                oneGigButton.setSelected(true);
                break;
            case 2: // 2 Gb/s
                twoGigButton.setSelected(true);
                break;
            case 3: // auto-sense
                autoSenseButton.setSelected(true);
                break;
            }
        }
	 
    }

    // Use the ports API to query the desired values and perform the required actions.
    public void updateBBCreditButtons(Vector selectedPorts)
    {
        // Every element is cast to S16Port, so all selected ports must be S16Port instances.
        if ((selectedPorts == null) || selectedPorts.size() <1)
            return;

        // Set the current BB Credit value for the selected ports.
        Object[] portArray = selectedPorts.toArray();
		 
        // Only shown when all ports have the same BB credit value.
        boolean consistent = true;
        S16Port firstPort = (S16Port)portArray[0];

        // Every other port's credit value is compared with the first port's. Values 8, 8, 8 write
        // "8"; values 8, 8, 16 leave the field's text unchanged.
        int bbCredit               = firstPort.getBBCredits();
        int searchBbCredit         = 0;

        for(int i=1;i<portArray.length;i++)
        {
            S16Port searchPort = (S16Port)portArray[i];
            searchBbCredit = searchPort.getBBCredits();
            if(bbCredit != searchBbCredit)
                consistent = false;
        }
        if(consistent)
        {
            bbCreditsText.setText(Integer.toString(bbCredit));
        }
    }

    // Use the ports API to query the desired values and perform the required actions.
    public void updateTLModeButtons(Vector selectedPorts)
    {
        if ((selectedPorts == null) || selectedPorts.size() <1) return;

        Object[] portArray = selectedPorts.toArray();		 
        boolean consistent = true; 
        S16Port firstPort = (S16Port)portArray[0];
        // The TL mode read from every S16Port is compared with this first value. Any difference
        // leaves both TL mode buttons unselected by this method.
        int currentTLMode = firstPort.getTLMode();

        // to check for consistency
        for(int i=1;i<portArray.length;i++)
        {
            S16Port searchPort = (S16Port)portArray[i];
            int tlMode = searchPort.getTLMode();
                 
            if(currentTLMode != tlMode)
                consistent = false;
        }

        // if yes then set
        if(consistent) {
            // Only mode 1 maps to auto learn. Every other agreed value, 0 included, selects auto
            // bridge.
            if(currentTLMode == 1) // auto learn
                autoLearnButton.setSelected(true);
            else
                autoBridgeButton.setSelected(true);
        }

        // By default they should be set to enabled/disabled acc to tl mode button
        if(tlPortButton.isSelected())
        {
            // Whether these controls are enabled follows tlPortButton's selection, not the TL mode
            // values. Calling updatePortModeButtons first lets a shared TL config type (5) enable
            // them.
            autoLearnButton.setEnabled(true);
            autoBridgeButton.setEnabled(true);
            tlModeLabel.setEnabled(true);
        }
        else {
            autoLearnButton.setEnabled(false);
            autoBridgeButton.setEnabled(false);
            tlModeLabel.setEnabled(false);
        }
    }


    // Use the ports API to query the desired values and perform the required actions.
    public void updateS43TLModeButtons(Vector selectedPorts)
    {
        if ((selectedPorts == null) || selectedPorts.size() <1) return;

        Object[] portArray = selectedPorts.toArray();		 
        boolean consistent = true; 
        S43Port firstPort = (S43Port)portArray[0];
        // The S43Port version compares a boolean instead of a numeric mode. All true selects auto
        // learn, all false selects auto bridge, and a mix selects neither.
        boolean currentAutoLearnEnabled = firstPort.isAutoLearnEnabled();

        // to check for consistency
        for(int i=1;i<portArray.length;i++)
            {
                S43Port searchPort = (S43Port)portArray[i];
                boolean isAutoLearnEnabled = searchPort.isAutoLearnEnabled();
		if(currentAutoLearnEnabled != isAutoLearnEnabled)
                    consistent = false;
            }

        // if yes then set
        if(consistent) {
            if(currentAutoLearnEnabled) {
                autoLearnButton.setSelected(true);
            }
            else {
                autoBridgeButton.setSelected(true);
            }
        }

        // By default they should be set to enabled/disabled acc to tl mode button
        if(tlPortButton.isSelected())
            {
                // The enabling rule matches updateTLModeButtons: the choices and their label are
                // enabled only while tlPortButton is selected.
                autoLearnButton.setEnabled(true);
                autoBridgeButton.setEnabled(true);
                tlModeLabel.setEnabled(true);
            }
        else {
            autoLearnButton.setEnabled(false);
            autoBridgeButton.setEnabled(false);
            tlModeLabel.setEnabled(false);
        }
    }


    // Use the ports API to query the desired values and perform the required actions.
    public void updateRscnButtons(Vector selectedPorts)
    {
        if ((selectedPorts == null) || (selectedPorts.size() <1))
            return;

        Object[] portArray      = selectedPorts.toArray();
        boolean consistent      = true;
        // Every element is cast to S16Port, and each port's RSCN flag is compared with this first
        // one.
        boolean rscnEnable      = ((S16Port)portArray[0]).getRscnEnable();

        for(int i=1; i<portArray.length; i++)
        {
            if (rscnEnable != ((S16Port)portArray[i]).getRscnEnable())
                consistent = false;
        }

        // The buttons are set only when every port reports the same flag. Otherwise both keep
        // their current state.
        if (consistent) {
            if (rscnEnable) {
                rscnEnableButton.setSelected(false);
                rscnDisableButton.setSelected(true);
            }
            else {
                rscnEnableButton.setSelected(true);
                rscnDisableButton.setSelected(false);
            }
        }
    }


    // Use the ports API to query the desired values for ISL security mode.
    public void updateIslSecurityButtons(Vector selectedPorts)
    {
        if ((selectedPorts == null) || selectedPorts.size() <1) return;

        // We need to extract the first port to check if it's an s16 port or not
        Object[] portArray = selectedPorts.toArray();
        FCPort firstPort = null;
        boolean isS16Port = false;
        boolean consistent = true;
        firstPort = (FCPort)portArray[0];
        S16Port s16Port = null;

        if(firstPort instanceof S16Port)
            isS16Port = true;

        // If the first port is not an S16Port, the method returns before any button changes.
        if(!isS16Port)
            return;

        s16Port = (S16Port)firstPort;

        // Every later port is compared with this E-port security mode. A later port that is not an
        // S16Port makes the cast inside the loop throw ClassCastException.
        int islSecurityMode = s16Port.getEPortSecurity();


        for(int i=1;i<portArray.length;i++)
            {
                FCPort searchPort = (FCPort)portArray[i];
		 
                // Ports are compared only when the first port is an S16Port. For any other first
                // port, the method returns before this loop and selects nothing.
                if(isS16Port)
                    {
                        S16Port searchS16Port = (S16Port)searchPort;

                        if(islSecurityMode != searchS16Port.getEPortSecurity())
                            consistent = false;
                    }

            }
	 
        if(consistent)
        {
            // Mode 0 selects none, 1 selects symmetric and 2 selects all. Any other agreed value
            // selects nothing.
            switch(islSecurityMode)
            {
            case 0: // off
                noneButton.setSelected(true);
                break;
            case 1: // symmetric
                symmButton.setSelected(true);
                break;
            case 2: // all peers
                allButton.setSelected(true);
                break;
            }
        }
        else {
            // Set all buttons to false
            allButton.setSelected(false);
            symmButton.setSelected(false);
            noneButton.setSelected(false);
        }
    }



    /**
     * All eight mode buttons are switched, including ones that the current chassis layout does not
     * place on the panel.
     */
    public void setPortModeButtonsEnabled(boolean enabled)
    {
        fPortButton.setEnabled (enabled);
        flPortButton.setEnabled(enabled);
        slPortButton.setEnabled(enabled);
        gPortButton.setEnabled (enabled);
        glPortButton.setEnabled(enabled);
        tlPortButton.setEnabled(enabled);
        donorPortButton.setEnabled(enabled);
        tlTargetButton.setEnabled(enabled);
    }

    public void setRscnButtonsEnabled(boolean enabled)
    {
        rscnEnableButton.setEnabled(enabled);
        rscnDisableButton.setEnabled(enabled);
    }

    public void setPortStateButtonsEnabled(boolean enabled)
    {
        onlineButton.setEnabled(enabled);
        offlineButton.setEnabled(enabled);
        testButton.setEnabled(enabled);
    }

    public void setPortSpeedButtonsEnabled(boolean enabled)
    {
        autoSenseButton.setEnabled(enabled);
        oneGigButton.setEnabled (enabled);
        twoGigButton.setEnabled(enabled);
    }

    public void setBBCreditsEnabled(boolean enabled)
    {
        bbCreditsText.setEnabled(enabled);
    }

    /**
     * Disabling always turns off both TL mode choices. Enabling turns them on only while
     * tlPortButton is selected; otherwise the call changes nothing. tlModeLabel is left as it is
     * in both cases.
     */
    public void setTLModeButtonsEnabled(boolean enabled)
    {
        // While initializing need to call enabled(true) when Tl Port button is selected
        if(enabled && tlPortButton.isSelected()) 
            {
                autoLearnButton.setEnabled(enabled);
                autoBridgeButton.setEnabled(enabled);
            }
        else if(!enabled) 
            {
                autoLearnButton.setEnabled(enabled);
                autoBridgeButton.setEnabled(enabled);
            }

    }

    public void setIslSecurityButtonsEnabled(boolean enabled)
    {
        allButton.setEnabled (enabled);
        symmButton.setEnabled(enabled);
        noneButton.setEnabled(enabled);
    }

    /**
     * Writes portType into portTypes at the index of each port's number and leaves all other
     * entries alone. For ports 2 and 5 with type 8, entries 2 and 5 become 8. The array must be
     * longer than the largest port number, or the write throws ArrayIndexOutOfBoundsException.
     */
    protected void setPortTypes(Vector ports, int[] portTypes, int portType)
    {
        int vectorSize = ports.size();
		 
        for (int i=0; i<vectorSize; i++)
        {
            FCPort port = (FCPort)ports.elementAt(i);
            portTypes[port.getPortNumber()] = portType;
        }
    }

    public void disableButtons()
    {
      // Only the apply button is turned off here; the cancel button keeps its current enabled
      // state.
      applyButton.setEnabled(false);
    }
    public void enableButtons()
    {
        // Turns both buttons back on, including cancel, which disableButtons does not touch.
        applyButton.setEnabled(true);
        cancelButton.setEnabled(true);
    }

    /**
     * Builds a comma-separated list in which runs of consecutive port numbers collapse to
     * "start-end". For example, ports 7, 1, 2, 3, 5 and 8 give "1-3, 5, 7-8". ports must hold at
     * least one FCPort.
     */
    public String createPortListString(Vector ports)
    {

        int vectorSize = ports.size();

        // Step 1: Throw all the port numbers into a sorted set so that we can
        // easily iterate through them smallest to largest.
        SortedSet portNumbers =
            Collections.synchronizedSortedSet(
                                              new TreeSet());
        for (int i=0; i < vectorSize; i++)
        {
            FCPort port = (FCPort)ports.elementAt(i);
            int portNumber = port.getPortNumber();
            // The TreeSet drops duplicate port numbers, so listing port 3 twice still yields a
            // single 3. It also returns the numbers in ascending order whatever order the Vector
            // holds them in.
            portNumbers.add(new Integer(portNumber));
		 
        }

        /* Step 2: Create a list of port ranges, perform the following algorithm

           Set start = smallest number
           Set end = smallest number
           for (next = remaining numbers in set)
           {
           if (next - end == 1)
           {
           Set end = next number
           continue
           }
           if (start == end)
           {
           add just start to the port list
           }
           else
           {
           add "start-end" to the port list
           }
           set start = end = next number
           }
           if (end == start)
           {
           add just start to the port list
           }
           else
           {
           add "start-end" to the port list
           }
        */

        StringBuffer list = new StringBuffer();
        Iterator iter = portNumbers.iterator();
        // This reads the smallest port number. An empty set makes iter.next() throw
        // NoSuchElementException, so an empty Vector cannot produce a string.
        int first = ((Integer)iter.next()).intValue();
        int end = first;
        int start = first;
        int next = first;
        while (iter.hasNext())
        {
            next = ((Integer)iter.next()).intValue();
	   
            // In the example, 1 extends to 2 and then 3. The jump to 5 writes "1-3, ", the jump to
            // 7 writes "5, ", and 8 extends 7 to 8.
            if (next - end == 1)
            {
                // Encountered a consecutive port number, continue;
                end = next; 
                continue;
            }
            else
            {
                // Encountered a gap, save the segment, and start a new one.
	       
                if (start == end)
                {
                    // A run of one number is written without a dash, followed by the separator,
                    // because another segment always follows a gap.
                    list.append ((new StringBuffer( start+ ", ")).toString());
                }
                else
                {
                    list.append ((new StringBuffer(start + "-" + end + ", ")).toString());
                }
                //Start new one.
                start = next;
                // The port number after the gap starts a new run that begins and ends at that
                // number.
                end = next;
            }
        }

        // When we get here, the iterator has been depleted.
        if (start == end)
        {
            // The final run is written after the loop with no trailing separator. A single port 4
            // therefore yields just "4", and the example ends with "7-8".
            list.append (start);
        }
        else
        {
            list.append ((new StringBuffer(start + "-" + end)).toString());
        }
		 

        return list.toString();
    }


}
