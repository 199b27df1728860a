/*
 * Modal dialog that edits three zoning settings of one switch: auto save, merge mode and default
 * visibility. The dialog registers as a chassis listener and edits the switch's ZoningConfig
 * object in place. Saving remembers the old values and writes the widget values into config. It
 * then disables the buttons and calls applyZoningConfig. The completion event re-enables the
 * buttons and restores the old values on failure. It then queues a result message, and closes the
 * dialog if quitWhenDone is set. OK, Cancel and the window close box share changesMade and
 * doClose, which unregisters the listener.
 */
package com.rennemex.qms.fabric.zoning;

import com.rennemex.device.fcfabric.SanboxChassis;
import com.rennemex.device.fcfabric.event.ChassisEvent;
import com.rennemex.device.fcfabric.event.ChassisEventListener;
import com.rennemex.device.fcfabric.zoning.ZoningConfig;
import com.rennemex.qms.fabric.FabricTreeControl;
import com.rennemex.qms.fabric.VendorProperties;
import com.rennemex.ui.QDialog;
import com.rennemex.util.FabricUtilities;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.WindowEvent;

import javax.swing.AbstractAction;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;

public class ZoningConfigDialog extends QDialog implements ChassisEventListener
{

    /**
     * Source of config and of the chassis events that report the outcome of an apply.
     */
    private SanboxChassis theSwitch;

    private JFrame frame;

    /**
     * component declarations
     */

    private JLabel autoSaveLabel = new JLabel("Auto Save");
    private JCheckBox autoSave;

    private JLabel mergeModeLabel = new JLabel("Merge Mode");
    private JComboBox mergeMode;

    private JLabel defaultLabel = new JLabel("Default Visibility");
    private JComboBox defaultMode;
    
    /**
     * The object returned by the switch, edited in place. changesMade compares the widgets against
     * it.
     */
    ZoningConfig config;

    /**
     * Set true by OK and by a Yes answer to the save prompt, and false by Apply. DoneDialog reads
     * it after a successful apply to decide whether to close.
     */
    private boolean quitWhenDone = true;

    /**
     * Values config held before the pending apply, put back if the apply fails.
     */
    private boolean previousAutoSave;
    private int previousDefaultVisibility;
    private int previousMergeMode;

    /**
     * Created in field initialisers with this. The actions only store the reference, so nothing in
     * the dialog is used before construction ends.
     */
    JButton saveButton = new JButton(new SaveAndQuitAction(this));
    JButton cancelButton = new JButton(new CancelAction(this));
    JButton applyButton = new JButton(new SaveAction(this));

    
    /**
     * A merge mode of -1 from the switch raises IllegalArgumentException. An exception from jbinit
     * is only printed, which leaves the dialog partly built.
     */
    public ZoningConfigDialog(JFrame frame, SanboxChassis theSwitch) throws IllegalArgumentException
    {
        super(frame, true);
        
        this.setTitle(FabricTreeControl.getResource ("ZoningConfigDialog.titleBarText")  + " - " + VendorProperties.getFrameTitle() );
        
        this.theSwitch = theSwitch;
        this.theSwitch.addChassisEventListener(this);
        this.config = this.theSwitch.getZoningConfig();
        
        if (config.getMergeMode() == -1)
        	throw new IllegalArgumentException();
        
        try
        {
            this.jbinit();
        } catch (Exception e)
        {
            e.printStackTrace();
        }

    }

    private void doClose()
    {
        // Unregisters before hiding, so completion events for this switch no longer reach the
        // dialog. The dialog is hidden, not disposed.
        this.theSwitch.removeChassisEventListener(this);
        this.setVisible(false);
    }

    /**
    * save (set) zoneing info on the switch according settings in the config dialog
    */
    private void saveZoningInfo()
    {
    	// An index below 0 means nothing is selected. The save stops with a message and config is
    	// left untouched.
    	if (mergeMode.getSelectedIndex() < 0)
    	{
		    javax.swing.JOptionPane.showMessageDialog(frame, "Invalid merge mode", this.getTitle(), javax.swing.JOptionPane.ERROR_MESSAGE);
    		return;
    	}    		
    	if (defaultMode.getSelectedIndex() < 0)
    	{
		    javax.swing.JOptionPane.showMessageDialog(frame, "Invalid default mode", this.getTitle(), javax.swing.JOptionPane.ERROR_MESSAGE);
    		return;
    	}    		

        // Snapshot taken before any write, so receiveEvent can put the old values back if the
        // apply fails.
        this.previousAutoSave = this.config.getAutoSave();
        this.previousDefaultVisibility = this.config.getDefaultVisibility();
        this.previousMergeMode = this.config.getMergeMode();
        this.config.setAutoSave(autoSave.isSelected());
    	// The combo index doubles as the setting value. For example, merge index 2 is stored as
    	// merge mode 2, so the string arrays must stay in value order.
    	this.config.setDefaultVisibility(defaultMode.getSelectedIndex());
        this.config.setMergeMode(mergeMode.getSelectedIndex());

        // All three buttons stay disabled until the completion event arrives. This blocks a second
        // save or a close while an apply is pending.
        this.saveButton.setEnabled(false);
        this.cancelButton.setEnabled(false);
        this.applyButton.setEnabled(false);
        
        // The result is not read from this call. It comes back as the
        // APPLY_EPORT_ZONING_CONFIG_COMPLETE event handled in receiveEvent.
        theSwitch.applyZoningConfig(this.config);
    }

    public void receiveEvent(ChassisEvent evt)
    {
        // Every other event type from the switch is ignored.
        if (evt.getEventType() == ChassisEvent.APPLY_EPORT_ZONING_CONFIG_COMPLETE)
        {
            // re-enable buttons no matter what happened
            this.saveButton.setEnabled(true);
            this.cancelButton.setEnabled(true);
            this.applyButton.setEnabled(true);

            if (!evt.isSuccessful())
            {
                // Restoring keeps config equal to what the switch still holds. changesMade then
                // reports the widget values as unsaved again.
                this.config.setAutoSave(this.previousAutoSave);
                this.config.setDefaultVisibility(this.previousDefaultVisibility);
                this.config.setMergeMode(this.previousMergeMode);
            }

            // The message box and any close are queued to run on the event dispatch thread.
            SwingUtilities.invokeLater(new DoneDialog(evt.isSuccessful()));
        }
    }

    class DoneDialog implements Runnable
    {
        boolean workedOk;
        
        DoneDialog(boolean workedOk)
        {
            this.workedOk = workedOk;
        }
        
        public void run()
        {
            if (this.workedOk)
            {
                javax.swing.JOptionPane.showMessageDialog(frame, "Configuration saved.", getTitle(), javax.swing.JOptionPane.INFORMATION_MESSAGE);
                
                // After Apply, quitWhenDone is false and the dialog stays open. On failure it
                // always stays open so the user can retry or cancel.
                if (quitWhenDone)
                    doClose();
            } else
            {
                javax.swing.JOptionPane.showMessageDialog(frame, "Failed to save the configuration.", getTitle(), javax.swing.JOptionPane.ERROR_MESSAGE);
            }
        }

    }

    /**
     * The row counter advances only when a row is added. For example, a switch without settable
     * auto save puts merge mode on row 0. Hidden controls are still created and initialised from
     * config, so changesMade and saveZoningInfo can read them.
     */
    public void jbinit()
    {
        this.getContentPane().setLayout(new GridBagLayout());

        javax.swing.JPanel panel = new javax.swing.JPanel();
        panel.setLayout(new GridBagLayout());
        int row = 0;

    	this.autoSave  = new JCheckBox();
    	this.autoSave.setSelected(this.config.getAutoSave());

        if (this.theSwitch.isAutoSaveSettable())
        {
            panel.add(autoSaveLabel, new GridBagConstraints(0, row, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(4, 4, 4, 4), 0, 0));
            panel.add(autoSave, new GridBagConstraints(1, row++, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(4, 4, 4, 4), 0, 0));
        }

        this.mergeMode = new JComboBox(ZoningConfig.mergeModeLongStrings);
        this.mergeMode.setSelectedIndex(this.config.getMergeMode());
        // Merge mode is shown only if the switch supports that merge mode. Otherwise the combo
        // keeps the config value and never counts as changed.
        if (this.theSwitch.supportsBrocadeMergeMode())
        {
            panel.add(mergeModeLabel, new GridBagConstraints(0, row, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(4, 4, 4, 4), 0, 0));
            panel.add(mergeMode, new GridBagConstraints(1, row++, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(4, 4, 4, 4), 0, 0));
        }

        panel.add(defaultLabel, new GridBagConstraints(0, row, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(4, 4, 4, 4), 0, 0));
    	this.defaultMode = new JComboBox(ZoningConfig.defaultVisibilityStrings);
    	this.defaultMode.setPreferredSize(new Dimension(160,24));
        this.defaultMode.setSelectedIndex(this.config.getDefaultVisibility());
        panel.add(defaultMode, new GridBagConstraints(1, row++, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(4, 4, 4, 4), 0, 0));

        this.getContentPane().add(panel,  new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(4, 4, 4, 4), 0, 0));

        javax.swing.JPanel p2 = new javax.swing.JPanel();
 
        p2.add(this.saveButton);
        p2.add(this.cancelButton);
        p2.add(this.applyButton);
        this.getContentPane().add(p2,  new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(4, 4, 4, 4), 0, 0));
        // Enter triggers the OK action.
        this.getRootPane().setDefaultButton(this.saveButton);
        
        this.pack();

        Toolkit t = Toolkit.getDefaultToolkit();
        Dimension d = t.getScreenSize();
        // Centres the packed dialog on the screen. This needs pack to have set the size first.
        this.setLocation((d.width-this.getWidth())/2, (d.height-this.getHeight())/2);
    }

    /**
    * action handler for Cancel button
    */
    static class CancelAction extends AbstractAction
    {
    	private final ZoningConfigDialog owner;
    	
        public CancelAction(ZoningConfigDialog owner)
        {
            super("Cancel");           
            this.owner = owner;
        }

        public void actionPerformed(ActionEvent e)
        {
            if(owner.changesMade())
            {
                // Yes saves and closes once the apply succeeds. No closes and leaves config as it
                // was, and Cancel keeps the dialog open. A prompt dismissed without a choice
                // matches no case and also keeps it open.
                switch(javax.swing.JOptionPane.showConfirmDialog(owner.frame, "Would you like to save your changes?", owner.getTitle(), javax.swing.JOptionPane.YES_NO_CANCEL_OPTION))
                {
                    case javax.swing.JOptionPane.YES_OPTION:
 				    owner.quitWhenDone = true;
				    owner.saveZoningInfo();
                    break;
                    case javax.swing.JOptionPane.NO_OPTION:
				    owner.doClose();
                    break;
                    case javax.swing.JOptionPane.CANCEL_OPTION:
                    break;
                }
            } else
            {               
			    owner.doClose();
            }
        }
    }

    /**
    * action handler for "Apply" button
    */
    static class SaveAction extends AbstractAction
    {
    	private final ZoningConfigDialog owner;
    	
        public SaveAction(ZoningConfigDialog owner)
        {
            super("Apply");
            this.owner = owner;
        }

        /**
         * The icon constructors set no name, so a button built with them shows only the icon.
         */
        public SaveAction(ZoningConfigDialog owner, String imageName)
        {
            this.owner = owner;

            Image image = FabricUtilities.getImage(imageName);
            this.putValue(SMALL_ICON, new ImageIcon(image));
        }

        public SaveAction(ZoningConfigDialog owner, Image image)
        {
            this.owner = owner;
            this.putValue(SMALL_ICON, new ImageIcon(image));
        }

        public void actionPerformed(ActionEvent e)
        {
		// Apply keeps the dialog open after the save.
		owner.quitWhenDone = false;
		owner.saveZoningInfo();
        }

    }
    /**
    * action handler for "OK" button
    */
    static class SaveAndQuitAction extends AbstractAction
    {
    	private final ZoningConfigDialog owner;
    	
        public SaveAndQuitAction(ZoningConfigDialog owner)
        {
            super("OK");           
            this.owner = owner;
        }

        public SaveAndQuitAction(ZoningConfigDialog owner, String imageName)
        {
            this.owner = owner;

            Image image = FabricUtilities.getImage(imageName);
            this.putValue(SMALL_ICON, new ImageIcon(image));
        }

        public SaveAndQuitAction(ZoningConfigDialog owner, Image image)
        {
        	this.owner = owner;
            this.putValue(SMALL_ICON, new ImageIcon(image));
        }

        /**
         * With nothing changed, OK closes at once without contacting the switch.
         */
        public void actionPerformed(ActionEvent e)
        {
            if (owner.changesMade())
            {
                // save the config if something changed
			    owner.quitWhenDone = true;
			    owner.saveZoningInfo();
            } else
            {
                owner.doClose();
			}
        }
    }

	/**
	*  override processWindowEvent so that if a user closes the window using the system supplied 'x',
	* the same actions take place as must happen to close the window by taking the action of the
	* 'Cancel' button.
	*/
    protected void processWindowEvent(WindowEvent evt)
    {
        // Closing through the window frame repeats the Cancel logic. No other window event is
        // handled here.
        if (evt.getID() == WindowEvent.WINDOW_CLOSING)
        {
            if(changesMade())
            {
                    switch(javax.swing.JOptionPane.showConfirmDialog(this.frame, "Would you like to save your changes?", this.getTitle(), javax.swing.JOptionPane.YES_NO_CANCEL_OPTION))
                    {
                        case javax.swing.JOptionPane.YES_OPTION:
                            this.quitWhenDone = true;
                            this.saveZoningInfo();
                            break;
                        case javax.swing.JOptionPane.NO_OPTION:
                            this.doClose();
                            break;
                        case javax.swing.JOptionPane.CANCEL_OPTION:
                            break;
                    }
            } else
            {
                this.doClose();
            }
        }
    }

    /**
     * Compares each widget against config. For example, a config merge mode of 1 with combo index
     * 0 returns true before the visibility check is reached.
     */
    private boolean changesMade()
    {
    	if (this.autoSave.isSelected() != this.config.getAutoSave())
    		return true;
    		
        if (this.mergeMode.getSelectedIndex() != this.config.getMergeMode())
            return true;

        if (this.defaultMode.getSelectedIndex() != this.config.getDefaultVisibility())
            return true;
    
        return false;
    }
}
