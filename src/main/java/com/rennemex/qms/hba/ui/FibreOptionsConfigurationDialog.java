/*
 * Shows and edits the shared-device and shared-LUN checking policy held by the ConfigPolicy
 * singleton. The constructor builds two titled panels, each with a checkbox that enables four
 * mutually exclusive radio buttons. It then reads the current policy to set each checkbox, each
 * radio group's enablement and the selected radio, and packs. The dialog listens to its own
 * checkboxes and buttons: toggling a checkbox enables or disables its group, Cancel closes without
 * writing, and OK writes both flags and both selected radio indices back to ConfigPolicy before
 * closing. A radio button's position in its group is the integer check type stored in the policy.
 */
package com.rennemex.qms.hba.ui;

import com.rennemex.qms.hba.ConfigPolicy;
import com.rennemex.qms.hba.HBAConstants;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.TitledBorder;

public class FibreOptionsConfigurationDialog extends JDialog implements ActionListener
{
	
	JButton okjButton = new JButton(HBAConstants.getString("OK"));
	JButton canceljButton = new JButton(HBAConstants.getString("Cancel"));
	JCheckBox m_LunShareCheckBox = new JCheckBox(HBAConstants.getString("Check_for_shared"));
	JRadioButton LUNNoShareRadioButton = new JRadioButton(HBAConstants.getString("Do_not_allow_selected"));
	JRadioButton LUNUnconfigureRadioButton = new JRadioButton(HBAConstants.getString("policy_unconfig_lun"));
	/**
	 * The label is set in the constructor by joining two resource strings.
	 */
	JRadioButton LUNConfigureWarnRadioButton = new JRadioButton();
    JRadioButton LUNChoiceRadioButton = new JRadioButton(HBAConstants.getString("Ask_these_options"));

	//device

	JCheckBox deviceCheckCheckBox = new JCheckBox(HBAConstants.getString("Check_for_shared1"));
	/**
	 * Label is set in the constructor from two resource strings.
	 */
	JRadioButton deviceNoShareRadioButton = new JRadioButton();
	JRadioButton deviceUnconfigureRadioButton = new JRadioButton(HBAConstants.getString("policy_unconfig_device"));
	/**
	 * Label is set in the constructor from two resource strings.
	 */
	JRadioButton deviceConfigureWarnRadioButton = new JRadioButton();
	JRadioButton deviceChoiceRadioButton = new JRadioButton(HBAConstants.getString("Ask_these_options1"));

	/**
	* Constructor
	*/
	public FibreOptionsConfigurationDialog(Frame frame, String title,boolean modal) 
	{
		super(frame, title, modal); // modal

        // panels
		JPanel buttonjPanel = new JPanel();
		JPanel deviceToHostjPanel = new JPanel (new GridBagLayout());
		JPanel lunToHostjPanel = new JPanel (new GridBagLayout());

		// borders
		EmptyBorder spaceBorder = new EmptyBorder(1, 1, 1, 1);				
		TitledBorder deviceHostTitle = new TitledBorder(HBAConstants.getString("Options_for_sharing"));
		CompoundBorder deviceHostBorder = new CompoundBorder(deviceHostTitle, spaceBorder);
		TitledBorder lunHostTitle = new TitledBorder(HBAConstants.getString("Options_for_sharing1"));
		CompoundBorder lunHostBorder = new CompoundBorder(lunHostTitle, spaceBorder); 
    
        // Listeners
		okjButton.addActionListener(this);
		canceljButton.addActionListener(this);
		m_LunShareCheckBox.addActionListener(this);			
        deviceCheckCheckBox.addActionListener(this);        
		// long labels are built from two resource strings
		LUNConfigureWarnRadioButton.setText( HBAConstants.getString("Enable_the_selected")+HBAConstants.getString("enabled_on_another"));
		deviceNoShareRadioButton.setText( HBAConstants.getString("Do_not_allow_selected1") +HBAConstants.getString("allowed_"));		
		deviceConfigureWarnRadioButton.setText( HBAConstants.getString("Configure_the") +HBAConstants.getString("is_already_configured"));
        
		lunToHostjPanel.setBorder (lunHostBorder);
		deviceToHostjPanel.setBorder (deviceHostBorder);

        // Now layout the components
		getContentPane().add(buttonjPanel,BorderLayout.SOUTH);
		buttonjPanel.add(okjButton);
		buttonjPanel.add(canceljButton);
		   
		// Row 0 holds the checkbox with a left inset of 5, and rows 1 to 4 hold the radios with an
		// inset of 20, so the options appear indented under the checkbox. weightx 1.0 with a WEST
		// anchor keeps every row flush left as the panel widens.
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.gridx = 0; gbc.gridy = 0; gbc.weightx = 1.0;
		gbc.insets.left = 5; gbc.anchor = GridBagConstraints.WEST;
		deviceToHostjPanel.add(deviceCheckCheckBox, gbc);

		gbc.gridy = 1; gbc.insets.left = 20;
		deviceToHostjPanel.add(deviceNoShareRadioButton, gbc);

		gbc.gridy = 2;
		deviceToHostjPanel.add(deviceUnconfigureRadioButton, gbc);

		gbc.gridy = 3;
		deviceToHostjPanel.add(deviceConfigureWarnRadioButton, gbc);

		gbc.gridy = 4;
		deviceToHostjPanel.add(deviceChoiceRadioButton, gbc);     

		// Fresh constraints, so the LUN panel starts again from the checkbox inset of 5 instead of
		// inheriting the inset of 20 left by the device rows.
		gbc = new GridBagConstraints();
		gbc.gridx = 0; gbc.gridy = 0; gbc.insets.left = 5; gbc.weightx = 1.0;
		gbc.anchor = GridBagConstraints.WEST;
		lunToHostjPanel.add(m_LunShareCheckBox, gbc);
		
		gbc.gridy = 1; gbc.insets.left = 20;
		lunToHostjPanel.add(LUNNoShareRadioButton, gbc);

		gbc.gridy = 2;
		lunToHostjPanel.add(LUNUnconfigureRadioButton, gbc);
		
		gbc.gridy = 3;
		lunToHostjPanel.add(LUNConfigureWarnRadioButton, gbc);
		
		gbc.gridy = 4;
		lunToHostjPanel.add(LUNChoiceRadioButton, gbc);

		// Device panel at the top, LUN panel in the centre, buttons along the bottom.
		getContentPane().add(deviceToHostjPanel,BorderLayout.NORTH);
		getContentPane().add(lunToHostjPanel,BorderLayout.CENTER);

     
	// get actual preferred sizes of buttons
	Dimension size = okjButton.getPreferredSize();
    size.width = Math.max(size.width, canceljButton.getPreferredSize().width);
    size.height = Math.max(size.height, canceljButton.getPreferredSize().height);


	okjButton.setPreferredSize(size);
	canceljButton.setPreferredSize(size);

	// set up defaults
	boolean bDeviceCheckEnabled = ConfigPolicy.instance().isCheckingSharedDevices();	
	boolean bLUNCheckEnabled = ConfigPolicy.instance().isCheckingSharedLuns();		

	deviceCheckCheckBox.setSelected(bDeviceCheckEnabled);
	// A group's radios are enabled only while its checkbox is ticked. deviceCheckSelected and
	// lunCheckSelected keep this rule when the user toggles a checkbox.
	deviceNoShareRadioButton.setEnabled(bDeviceCheckEnabled);                
	deviceUnconfigureRadioButton.setEnabled(bDeviceCheckEnabled);
	deviceConfigureWarnRadioButton.setEnabled(bDeviceCheckEnabled);
	deviceChoiceRadioButton.setEnabled(bDeviceCheckEnabled); 

	m_LunShareCheckBox.setSelected(bLUNCheckEnabled);
	LUNNoShareRadioButton.setEnabled(bLUNCheckEnabled);                
	LUNUnconfigureRadioButton.setEnabled(bLUNCheckEnabled);
	LUNConfigureWarnRadioButton.setEnabled(bLUNCheckEnabled);
	LUNChoiceRadioButton.setEnabled(bLUNCheckEnabled); 

	//device
	ButtonGroup deviceGroup = new ButtonGroup();
	deviceGroup.add(deviceNoShareRadioButton);
	deviceGroup.add(deviceUnconfigureRadioButton);
	deviceGroup.add(deviceConfigureWarnRadioButton);
	deviceGroup.add(deviceChoiceRadioButton);

	//LUN
	ButtonGroup lunGroup = new ButtonGroup();
	lunGroup.add(LUNNoShareRadioButton);
	lunGroup.add(LUNUnconfigureRadioButton);
	lunGroup.add(LUNConfigureWarnRadioButton);
	lunGroup.add(LUNChoiceRadioButton);

	// The array order must match the order in okPressed, because the array index is the check type
	// read from and written to ConfigPolicy.
	JRadioButton[] LUNButtons = { LUNNoShareRadioButton , LUNUnconfigureRadioButton , LUNConfigureWarnRadioButton , LUNChoiceRadioButton };		
	// The stored type is used directly as an array index, so it must be 0 to 3. Any other value
	// throws ArrayIndexOutOfBoundsException here.
	selectType(LUNButtons, ConfigPolicy.instance().getLunCheckType());

	JRadioButton[] deviceButtons = { deviceNoShareRadioButton , deviceUnconfigureRadioButton , deviceConfigureWarnRadioButton , deviceChoiceRadioButton };		
	selectType(deviceButtons, ConfigPolicy.instance().getDeviceCheckType());

	// pack sizes the dialog to the preferred sizes set above, including the equalised button size.
	pack();	

	} // constructor

	/**
	 * Clears every component field and then defers to JDialog's finalize.
	 */
	protected void finalize() throws Throwable
	{
		okjButton = null;
		canceljButton = null;
		m_LunShareCheckBox = null;
		LUNNoShareRadioButton = null;
		LUNUnconfigureRadioButton = null;
		LUNConfigureWarnRadioButton = null;
		LUNChoiceRadioButton = null;
		deviceCheckCheckBox = null;
		deviceNoShareRadioButton = null;
		deviceUnconfigureRadioButton = null;
		deviceConfigureWarnRadioButton = null;
	   	deviceChoiceRadioButton = null;
		super.finalize();
	}


	/**
	 * Selects the button at position iType. Its ButtonGroup then clears whichever button in the
	 * group was selected before.
	 */
	private void selectType(JRadioButton[] buttons, int iType)
	{
		JRadioButton button = buttons[iType];
		button.setSelected(true);		
	}

	/**
	 * Returns the index of the first selected button. If none is selected it returns 0, so an
	 * empty group is saved as the first option.
	 */
	private int getSelectType(JRadioButton[] buttons)
	{
		int i = 0;
		int iSelectedIndex = 0;
		JRadioButton button = null;		

		for (i = 0; i < buttons.length ; i++ )
		{
			button = buttons[i];
			if (button.isSelected())	
			{
				iSelectedIndex = i;
				break;
			}
		}	
	
		return iSelectedIndex;
	}	


	/**
	 * Closes and releases the dialog without touching ConfigPolicy, so any edits are discarded.
	 */
	private void cancelPressed()
	{
		setVisible(false);
		dispose();
	}

	/**
	 * Saves both checkbox flags and both radio selections. A group's selection is saved even when
	 * its checkbox is unticked, so it is restored the next time checking is switched on.
	 */
	private void okPressed()
	{
		boolean deviceCheckSelected = deviceCheckCheckBox.isSelected();
		ConfigPolicy.instance().enableCheckingSharedDevices(deviceCheckSelected);
		boolean lunCheckSelected  = m_LunShareCheckBox.isSelected();
		ConfigPolicy.instance().enableCheckingSharedLuns(lunCheckSelected);

		// Same button order as in the constructor, so each index maps back to the same check type.
		JRadioButton[] deviceButtons = { deviceNoShareRadioButton , deviceUnconfigureRadioButton , deviceConfigureWarnRadioButton , deviceChoiceRadioButton };		
		JRadioButton[] LUNButtons = { LUNNoShareRadioButton , LUNUnconfigureRadioButton , LUNConfigureWarnRadioButton , LUNChoiceRadioButton };		
		
		ConfigPolicy.instance().setDeviceCheckType( getSelectType(deviceButtons) );
		ConfigPolicy.instance().setLunCheckType( getSelectType(LUNButtons) );


		setVisible(false);
		dispose();
	}

	/**
	 * Called after the device checkbox toggles. It enables or disables all four device radios to
	 * match the checkbox.
	 */
	private void deviceCheckSelected( )
	{
		boolean deviceCheckSelected = deviceCheckCheckBox.isSelected();
		deviceCheckCheckBox.setSelected(deviceCheckSelected);
		deviceNoShareRadioButton.setEnabled(deviceCheckSelected);                
		deviceUnconfigureRadioButton.setEnabled(deviceCheckSelected);
		deviceConfigureWarnRadioButton.setEnabled(deviceCheckSelected);
		deviceChoiceRadioButton.setEnabled(deviceCheckSelected);
	}

	/**
	 * The LUN counterpart of deviceCheckSelected, driven by m_LunShareCheckBox.
	 */
	private void lunCheckSelected( )
	{
		boolean lunCheckSelected  = m_LunShareCheckBox.isSelected();
		m_LunShareCheckBox.setSelected(lunCheckSelected);
		LUNNoShareRadioButton.setEnabled(lunCheckSelected);                
		LUNUnconfigureRadioButton.setEnabled(lunCheckSelected);
		LUNConfigureWarnRadioButton.setEnabled(lunCheckSelected);
		LUNChoiceRadioButton.setEnabled(lunCheckSelected);		
	}

	/**
	 * Dispatches on the identity of the event source. Events from any other source are ignored.
	 */
	public void actionPerformed(ActionEvent e)
	{
	    Object src = e.getSource();

		if(src == deviceCheckCheckBox) 
	   	{               
	   		deviceCheckSelected();
	   	}
    	else if (src == m_LunShareCheckBox) 
	   	{                  
			lunCheckSelected();
	    }
		else if (src == canceljButton) 
		{
			cancelPressed();
		}
		else if (src == okjButton) 
		{
			okPressed();
		}
		
	}

}
