/*
 * Builds and runs a Swing dialog that edits the application's user preferences, which are kept in
 * the Properties of the UserPreferences singleton: working directory, browser path, polling level,
 * auto save/load and port view. The constructor builds the option panel, fills its controls from
 * the stored properties, and centers the dialog on the screen. The Apply listener calls
 * applyOptions, which checks the fields and copies them into the shared Properties; only when it
 * returns 1 does the listener persist them with preferences.write() and hide the dialog. A second
 * set of checkboxes for layout settings is built by createLayoutPanel, filled by initLayoutPanel
 * and copied back by applyLayout into the same Properties object. Listeners are attached inside
 * the create methods, so each call to a create method attaches another set.
 */
package com.rennemex.qms.fabric.propertyDialogs;

import com.rennemex.qms.fabric.FabricTreeControl;
import com.rennemex.qms.fabric.PopupDialog;
import com.rennemex.qms.fabric.SymmetrixTreeControl;
import com.rennemex.qms.fabric.UserPreferences;
import com.rennemex.qms.fabric.VendorProperties;
import com.rennemex.ui.QDialog;
import com.rennemex.ui.QFileChooser;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.io.File;
import java.util.Properties;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;

/**
  * The <b>UserPreferencesDialog</b> class provides the user interface
  * necessary to change preferences for this Fabric application.
  */
public class UserPreferencesDialog extends QDialog
{
	protected JLabel workingDirLabel = new JLabel (
	    FabricTreeControl.getResource("UserPreferences.options.workingDir"));
	protected JButton fileChooserButton = new JButton(
	    FabricTreeControl.getResource("UserPreferences.options.browse"));
	protected JTextField  workingDirText = new JTextField(18);
	
	protected JLabel browserPathLabel = new JLabel(
	    FabricTreeControl.getResource ("UserPreferences.options.browserPath"));
	protected JButton pathChooserButton = new JButton(
	    FabricTreeControl.getResource ("UserPreferences.options.browse"));
	protected JTextField  browserPathText = new JTextField(18);
	
	protected JLabel pollingLabel = new JLabel (
	    FabricTreeControl.getResource("UserPreferences.options.polling")); 
	/**
	 * The order of these entries matters: index 0, 1 and 2 stand for stored polling levels 1, 2
	 * and 3 in both initOptionPanel and applyOptions.
	 */
	protected String pollingChoices[] = 
	{    
	    FabricTreeControl.getResource(
	        "UserPreferences.options.polling.level1"),
	    FabricTreeControl.getResource(
	        "UserPreferences.options.polling.level2"),
	    FabricTreeControl.getResource(
	        "UserPreferences.options.polling.level3")
	};

	/**
	 * Created from a non-empty array, so index 0 is selected until initOptionPanel picks a stored
	 * level.
	 */
	protected JComboBox pollingCombo = new JComboBox(pollingChoices);
	
	protected JLabel portViewLabel = new JLabel(
	    FabricTreeControl.getResource(
	        "UserPreferences.options.portView"));
	/**
	 * The index order must match the strings "modes", "states", "speeds" and "media" used in
	 * initOptionPanel and applyOptions.
	 */
	protected String portViewChoices[] =
	{
	    FabricTreeControl.getResource(
	        "UserPreferences.options.portView.modes"),
	    FabricTreeControl.getResource(
	        "UserPreferences.options.portView.states"),
	    FabricTreeControl.getResource(
	        "UserPreferences.options.portView.speeds"),
	    FabricTreeControl.getResource(
	        "UserPreferences.options.portView.media")
	};
	protected JComboBox portViewCombo = new JComboBox (portViewChoices);
	
	protected JLabel autoSaveLoadLabel = new JLabel (
	    FabricTreeControl.getResource(
	        "UserPreferences.options.autoSaveLoad"));
	        
	/**
	 * Makes the two radio buttons mutually exclusive once both are added in createOptionPanel.
	 */
	protected ButtonGroup autoSaveLoadButtonGroup = new ButtonGroup();
	protected JRadioButton enableButton = new JRadioButton(
	    FabricTreeControl.getResource(
	        "UserPreferences.options.autoSaveLoad.enabled"));
	protected JRadioButton disableButton = new JRadioButton(
	    FabricTreeControl.getResource(
	        "UserPreferences.options.autoSaveLoad.disabled"));
	
	protected JButton optionApplyButton = new JButton (
	    FabricTreeControl.getResource ("UserPreferences.apply"));
	protected JButton optionCancelButton = new JButton (
	    FabricTreeControl.getResource ("UserPreferences.cancel"));
	    	
	/**
	 * When selected, the two checkboxes below are greyed out, both in initLayoutPanel and in
	 * LayoutCheckBoxListener.
	 */
	protected JCheckBox disableAllChBox = new JCheckBox (
	    FabricTreeControl.getResource (
	        "UserPreferences.layout.disableAll"));
	protected JCheckBox windowSizeChBox = new JCheckBox (
	    FabricTreeControl.getResource (
	        "UserPreferences.layout.windowSize"));
	protected JCheckBox splitterBarChBox = new JCheckBox (
	    FabricTreeControl.getResource (
	        "UserPreferences.layout.splitterBarPosition"));
	       
	protected JButton layoutApplyButton = new JButton (
	    FabricTreeControl.getResource ("UserPreferences.apply"));
	protected JButton layoutCancelButton = new JButton (
	    FabricTreeControl.getResource ("UserPreferences.cancel"));
	
	protected JTabbedPane tabbedPane;

	protected JPanel optionPanel;
	protected JPanel layoutPanel;
	
    /**
     * The parent frame, used as the owner of every PopupDialog that this dialog shows.
     */
    protected JFrame frame = null;

    /**
     * The shared preferences object; its Properties are read to fill the controls and written by
     * the apply methods.
     */
    protected UserPreferences preferences;

	/**
	  * Constructs a new <CODE>UserPreferencesDialog</CODE> object.
	  */
	public UserPreferencesDialog(JFrame parent, boolean createModal) 
	{
    	super(parent, createModal);
    	this.setTitle(
            FabricTreeControl.getResource("UserPreferences.title") + " - " +
            VendorProperties.getFrameTitle());

		// Must be set before initOptionPanel runs, because that method reads every initial value
		// from it.
		preferences =
            UserPreferences.getInstance();
        frame = parent;

        // The panel has to exist, with its combo boxes filled, before initOptionPanel selects
        // items in them.
        optionPanel = createOptionPanel();
        initOptionPanel();
		
		getContentPane().add(optionPanel);
		
		// Pressing Enter anywhere in the dialog fires the Apply button and so runs the same
		// validation as a click.
		getRootPane().setDefaultButton(optionApplyButton);
		pack();
		validate();

		// Center the Dialog within the screen
		Dimension ds = Toolkit.getDefaultToolkit().getScreenSize();

		// The dialog is centered, then moved 12 pixels up and left; for a 1280x1024 screen and a
		// 400x300 dialog this gives x = (1280-400)/2-12 = 428 and y = (1024-300)/2-12 = 350.
		setLocation( (ds.width - this.getWidth()) / 2 - 12, 
		             (ds.height - this.getHeight()) / 2 - 12);
	}

	/**
	 * Creates the option property panel. This method places the UI components
	 * within the panel. This panel is used for manipulating the user 
	 * preferences.
	 */
	public JPanel createOptionPanel ()
	{
    	// Stacks three parts in one column: the directory and browser rows, the titled settings
    	// box, and the Apply/Cancel buttons.
    	JPanel contentPanel = new JPanel();
   
    	contentPanel.setLayout(new GridBagLayout());
    	
    	JPanel buttonPanel = new JPanel();
    	buttonPanel.setLayout(new GridBagLayout());
    	
    	// Add action listeners to the buttons.
    	optionApplyButton.addActionListener    (new ApplyButtonListener("option", this));
    	optionCancelButton.addActionListener   (new CancelButtonListener(this));
    	
    	// One constraints object is reused for every add; GridBagLayout copies it on each add, so
    	// every field that a later add depends on is reset explicitly.
    	GridBagConstraints  gb = new GridBagConstraints();
    	gb.gridx = 0;
    	gb.gridy = 0;
    	gb.gridwidth = 1;
    	gb.gridheight = 1;
    	gb.weightx = 2;
    	gb.weighty = 1;
    	gb.anchor = GridBagConstraints.CENTER;
    	gb.fill = GridBagConstraints.NONE;
    	gb.insets = new Insets(2, 2, 2, 2);
    	buttonPanel.add(this.optionApplyButton, gb);
    	
    	// Only gridx changes, so Cancel goes in the same row to the right of Apply, with the same
    	// centering and insets.
    	gb.gridx = 1;
    	buttonPanel.add(this.optionCancelButton, gb);
			    
    	JPanel directoryPanel = new JPanel();
    	directoryPanel.setLayout (new GridBagLayout());
    	
    	gb.gridx = 0;
    	gb.gridy = 0;
    	gb.gridwidth = 1;
    	gb.gridheight = 1;
    	gb.weightx = 2;
    	gb.weighty = 1;
    	gb.anchor = GridBagConstraints.WEST;
    	gb.fill = GridBagConstraints.NONE;
    	gb.insets = new Insets(2, 2, 2, 2);
    	directoryPanel.add(this.workingDirLabel, gb);
    	
    	gb.gridx = 1;
    	gb.fill = GridBagConstraints.HORIZONTAL;
    	// The larger left inset separates the text field from its label, and the horizontal fill
    	// lets the field take up the extra width.
    	gb.insets = new Insets(2, 10, 2, 2);
    	directoryPanel.add(this.workingDirText, gb);
    	
    	gb.gridx = 2;
 	   	gb.fill = GridBagConstraints.NONE;
    	gb.insets = new Insets(2, 2, 2, 2);
    	directoryPanel.add(this.fileChooserButton, gb);
    	// Add action listener to the file chooser button
    	fileChooserButton.addActionListener (new FileChooserButtonListener(this));

    	gb.gridx = 0;
    	gb.gridy = 1;
    	gb.anchor = GridBagConstraints.WEST;
    	gb.fill = GridBagConstraints.NONE;
    	gb.insets = new Insets(2, 2, 2, 2);
    	directoryPanel.add (browserPathLabel, gb);
    	
    	gb.gridx = 1;
    	gb.fill = GridBagConstraints.HORIZONTAL;
    	gb.insets = new Insets(2, 10, 2, 2);
    	directoryPanel.add(this.browserPathText, gb);
    	
    	gb.gridx = 2;
 	   	gb.fill = GridBagConstraints.NONE;
    	gb.insets = new Insets(2, 2, 2, 2);
    	directoryPanel.add(this.pathChooserButton, gb);
    	// Add action listener to the path chooser button
    	pathChooserButton.addActionListener (new PathChooserButtonListener(this)); 
    	
    	JPanel settings = new JPanel();
    	settings.setLayout (new GridBagLayout());
    	
    	// Place the polling combo box and corresponding label.
		gb.gridx = 0;
    	gb.gridy = 0;
    	gb.gridwidth = 1;
    	gb.gridheight = 1;
    	gb.weightx = 2;
    	gb.weighty = 1;
    	gb.anchor = GridBagConstraints.WEST;
    	gb.fill = GridBagConstraints.NONE;
    	gb.insets = new Insets(4, 4, 2, 2);

    	settings.add (this.pollingLabel, gb);
    	
    	gb.gridx = 1;
    	// Spanning two columns lets the combo box cover the same width as the two radio buttons in
    	// the row below.
    	gb.gridwidth = 2;
    	gb.fill = GridBagConstraints.NONE;
    	gb.insets = new Insets(4, 2, 2, 12);
    	settings.add(this.pollingCombo, gb);

    	// Place the auto save/load radio buttons and their label.
    	
    	gb.gridx = 0;
    	gb.gridy = 1;
    	gb.gridwidth = 1;
    	gb.gridheight = 1;
      	gb.weightx = 2;
    	gb.weighty = 1;
    	gb.anchor = GridBagConstraints.WEST;
    	gb.fill = GridBagConstraints.NONE;
    	gb.insets = new Insets(4, 4, 2, 2);
    	
    	settings.add(this.autoSaveLoadLabel, gb);
        
        gb.gridx = 1;
        gb.fill = GridBagConstraints.NONE;
        gb.insets = new Insets(4, 2, 2, 2);
        
        settings.add(this.enableButton, gb);
        
        gb.gridx = 2;
        gb.insets = new Insets(4, 2, 2, 12);
        settings.add(this.disableButton, gb);
        
        // Grouping happens after layout; the group only controls selection, not position.
        autoSaveLoadButtonGroup.add (enableButton);
        autoSaveLoadButtonGroup.add (disableButton);    	
        
        // Place the port view combo box and corresponding label.
		gb.gridx = 0;
    	gb.gridy = 2;
    	gb.gridwidth = 1;
    	gb.gridheight = 1;
    	gb.weightx = 2;
    	gb.weighty = 1;
    	gb.anchor = GridBagConstraints.WEST;
    	gb.fill = GridBagConstraints.NONE;
    	gb.insets = new Insets(4, 4, 2, 2);

    	settings.add (this.portViewLabel, gb);
    	
    	gb.gridx = 1;
    	gb.gridwidth = 2;
    	gb.fill = GridBagConstraints.NONE;
    	gb.insets = new Insets(4, 2, 2, 12);
    	settings.add(this.portViewCombo, gb);
    	    	    	
    	// The directory panel covers grid rows 0 and 1 of the content panel, the settings box
    	// covers rows 2 to 5, and the buttons go in row 6.
    	gb.gridx = 0;
    	gb.gridy = 0;
    	gb.gridwidth = 1;
    	gb.gridheight = 2;
    	gb.weightx = 2;
    	gb.weighty = 1;
    	gb.anchor = GridBagConstraints.WEST;
    	gb.fill = GridBagConstraints.HORIZONTAL;
    	gb.insets = new Insets(8, 8, 4, 8);
    	contentPanel.add (directoryPanel, gb);
    
        gb.gridy = 2;
        gb.gridheight = 4;
        gb.fill = GridBagConstraints.BOTH;
    	// This border title is a literal string, not looked up through getResource like the other
    	// labels.
    	settings.setBorder(
    	    BorderFactory.createTitledBorder("Application-wide Options"));
    	    
    	gb.insets = new Insets(2, 8, 4, 8);
    	contentPanel.add(settings, gb);
    	
    	gb.gridy = 6;        
    	gb.anchor = GridBagConstraints.CENTER;
    	gb.fill = GridBagConstraints.NONE;
    	gb.insets = new Insets(2, 8, 8, 8);
    	contentPanel.add(buttonPanel, gb);
    	
		return (contentPanel);
	}

	/**
	 * Initializes the option panel.
	 */
	protected void initOptionPanel ()
	{
	    // Every key read here must be present: a missing pollingLevel makes parseInt throw a
	    // NumberFormatException, and a missing autoSaveLoad makes equals throw a
	    // NullPointerException.
	    Properties userProperties = this.preferences.getUserProperties();
    
        // Set the working directory.
        workingDirText.setText(userProperties.getProperty("workingDir"));
        
        // Set the path to the browser.
        browserPathText.setText(userProperties.getProperty("browserPath"));
        
	    // Set the polling level...
	    int pollingLevel = Integer.parseInt(
	        userProperties.getProperty("pollingLevel"));
	        
	    // Maps a stored level to a combo index, so 2 selects index 1; any other number leaves the
	    // combo at its default first entry.
	    switch (pollingLevel)
        {
            case 1:
                pollingCombo.setSelectedIndex(0);
            break;
            
            case 2:
               pollingCombo.setSelectedIndex(1);
            break;
            
            case 3:
               pollingCombo.setSelectedIndex(2);
            break;
        
        }	 
        
        // Now check the auto save/load setting.
        if ( userProperties.getProperty("autoSaveLoad").equals("true") )
        {
            this.enableButton.setSelected(true);
            this.disableButton.setSelected(false);
        }
        else
        {
            this.enableButton.setSelected(false);
            this.disableButton.setSelected(true);
        } 
 
		// Read through getPortView rather than straight from the Properties; a value matching none
		// of the four strings leaves the combo at index 0.
		String portView = preferences.getPortView();
        // Now the port view setting.
        if ( portView.equals("modes"))
        {
            portViewCombo.setSelectedIndex(0);
        }
        else if ( portView.equals("states"))
        {
            portViewCombo.setSelectedIndex(1);
        }
        else if ( portView.equals("speeds"))
        {
            portViewCombo.setSelectedIndex(2);
        }
        else if ( portView.equals("media"))
        {
            portViewCombo.setSelectedIndex(3);
        }               	    
	}

	// Create the layout panel.
	protected JPanel createLayoutPanel ()
	{
       	// Stacks a titled box with the disable-all checkbox above a titled box holding the two
       	// per-item checkboxes, followed by the buttons.
       	JPanel contentPanel = new JPanel();

    	contentPanel.setLayout(new GridBagLayout());
    	
    	JPanel buttonPanel = new JPanel();
    	buttonPanel.setLayout(new GridBagLayout());
    	
  
        // Add action listeners to the buttons.
		layoutApplyButton.addActionListener(new ApplyButtonListener("layout", this));
     	layoutCancelButton.addActionListener(new CancelButtonListener(this));

    	GridBagConstraints  gb = new GridBagConstraints();
    	gb.gridx = 0;
    	gb.gridy = 0;
    	gb.gridwidth = 1;
    	gb.gridheight = 1;
    	gb.weightx = 2;
    	gb.weighty = 1;
    	gb.anchor = GridBagConstraints.CENTER;
    	gb.fill = GridBagConstraints.NONE;
    	gb.insets = new Insets(2, 2, 2, 2);
    	buttonPanel.add(this.layoutApplyButton, gb);
    	
    	gb.gridx = 1;
    	buttonPanel.add(this.layoutCancelButton);

	    JPanel disableAllPanel = new JPanel();
    	disableAllPanel.setLayout(new GridBagLayout());
    	disableAllPanel.setBorder(
    	    BorderFactory.createTitledBorder("Disable Auto Save Upon Exit"));

    	gb.gridx = 0;
    	gb.gridy = 0;
    	gb.gridwidth = 1;
    	gb.gridheight = 1;
      	gb.weightx = 2;
    	gb.weighty = 1;
    	gb.anchor = GridBagConstraints.WEST;
    	gb.fill = GridBagConstraints.NONE;
    	// The left inset of 20 indents the checkboxes within their titled borders.
    	gb.insets = new Insets(2, 20, 2, 2);
    	disableAllPanel.add(this.disableAllChBox, gb);

    	JPanel enablePanel = new JPanel();
    	enablePanel.setLayout(new GridBagLayout());
    	enablePanel.setBorder(
		    BorderFactory.createTitledBorder("Enable Auto Save Upon Exit"));

		// gridx is still 0 from above, so the window-size box goes in row 0 and the splitter-bar
		// box in row 1 of the enable panel.
		gb.gridy = 0;
    	enablePanel.add(this.windowSizeChBox, gb);    
    	
    	gb.gridy = 1;
    	enablePanel.add(this.splitterBarChBox, gb);  
    	
        
     	// Add action listeners to the checkboxes.
     	disableAllChBox.addActionListener  (new LayoutCheckBoxListener(this));
     	windowSizeChBox.addActionListener  (new LayoutCheckBoxListener(this));
     	splitterBarChBox.addActionListener (new LayoutCheckBoxListener(this));
    	
    	gb.gridx = 0;
    	gb.gridy = 0;    		
    	gb.gridwidth = 1;
    	gb.gridheight = 1;
       	gb.weightx = 2;
    	gb.weighty = 1;
    	gb.anchor = GridBagConstraints.CENTER;
    	gb.fill = GridBagConstraints.HORIZONTAL;
    	gb.insets = new Insets(2, 2, 0, 2);
    	contentPanel.add(disableAllPanel, gb);	

    	// The enable panel covers rows 1 to 3, so the button panel is placed at row 4 below it.
    	gb.gridheight = 3;
    	gb.gridy = 1;
    	gb.insets = new Insets(0, 2, 2, 2);
    	contentPanel.add(enablePanel, gb);
    	
    	gb.gridy = 4;
    	gb.gridheight = 1;
      	gb.fill = GridBagConstraints.NONE;
      	gb.insets = new Insets(2, 2, 2, 2);
    	contentPanel.add(buttonPanel, gb);
    		
    	return (contentPanel);
	}

	// Initialize the layout panel.
	protected void initLayoutPanel ()
	{
	    // All three layout keys must be present; a missing one makes equals throw a
	    // NullPointerException.
	    Properties userProperties = this.preferences.getUserProperties();
	    
	    // Check the 'disable' setting...
	    if ( userProperties.getProperty("layout.disableAll").equals("true"))
	    {
	        // When disable-all is stored as true, the other two checkboxes are disabled; when it
	        // is false, their enabled state is left unchanged.
	        this.disableAllChBox.setSelected(true);
	        // Gray out the other checkboxes.
	        this.windowSizeChBox.setEnabled(false);
	        this.splitterBarChBox.setEnabled(false);
        }
        else
        {
            this.disableAllChBox.setSelected(false);
        }               	    
        
        // The checkboxes still show their stored values while greyed out, so the per-item choices
        // are kept when disable-all is later unchecked.
        boolean flag = userProperties.getProperty("layout.windowSize").equals("true");                		
	    this.windowSizeChBox.setSelected(flag);
	    
	    flag = userProperties.getProperty("layout.splitterBar").equals("true");
	    this.splitterBarChBox.setSelected(flag);	         		
	}

    public void setEnabled(boolean flag)
    {
        super.setEnabled(flag);
    }
    
    protected void registerForEvents()
    {
	}
	
    /**
     * Only the closing event is handled: the dialog is hidden, not disposed, so the same instance
     * and its field contents can be shown again.
     */
    protected void processWindowEvent(WindowEvent event)
    {
        if (event.getID() == WindowEvent.WINDOW_CLOSING) {
        //  Hide the dialog box.
            setVisible(false);
        }
    } 
    
    protected void unregisterForEvents()
    {
    }
    
    /**
     * Returns the chosen directory as a string on approval, and null on cancel, on a dialog error,
     * or when nothing was selected.
     */
    public String selectWorkingDirectory (String path)
    {
		QFileChooser fc = getDirectoryChooser (path);

		// Position file chooser in its default location.
		if (path != null) {
			File currentPath = new File (path);
			fc.setSelectedFile(currentPath);
			fc.setCurrentDirectory(currentPath);
		}

		// "Select" is used as the approve button's label; the return code is what separates
		// approval from cancel.
		int result = fc.showDialog(this, "Select");

		File chosenFile = fc.getSelectedFile();

		if ( result == JFileChooser.APPROVE_OPTION) {
			return (chosenFile != null ? chosenFile.toString() : null);
		}
		else {
			return (null);
		}

    }
    
	private static QFileChooser getDirectoryChooser (String pathName)
	{
		QFileChooser chooser = new QFileChooser (pathName);
		if (pathName != null)
			chooser.setSelectedFile(new File (pathName));
		// Limits the selection to directories, as a working directory requires.
		chooser.setFileSelectionMode(QFileChooser.DIRECTORIES_ONLY);
		return chooser;
	}
    
    /**
     * Works like selectWorkingDirectory, but the chooser accepts only files, because the browser
     * path has to name an executable file.
     */
    public String selectBrowserPath (String path)
    {
		QFileChooser fc = getFileChooser (path);

		// Position file chooser in its default location.
		if (path != null) {
			File currentPath = new File (path);
			fc.setSelectedFile(currentPath);
			fc.setCurrentDirectory(currentPath);
		}

		int result = fc.showDialog(this, "Select");
		File chosenFile = fc.getSelectedFile();

		if ( result == JFileChooser.APPROVE_OPTION) {
			return (chosenFile != null ? chosenFile.toString() : null);
		}
		else {
			return (null);
		}
    }
    
	private static QFileChooser getFileChooser (String pathName)
	{
		QFileChooser chooser = new QFileChooser (pathName);
		if (pathName != null)
			chooser.setSelectedFile(new File (pathName));
		chooser.setFileSelectionMode(QFileChooser.FILES_ONLY);
		return chooser;
	}

    // This method applies option changes.
    protected int applyOptions ()
    {
        int result = 1;
        // Verify the working directory.
        String workingDir = workingDirText.getText().trim();
        
        // An empty or all-blank directory ends the method at once, before any other field is
        // checked or any polling interval is changed.
        if ( workingDir.length() == 0)
        {
            PopupDialog.showDialog(frame, 3, "Working directory is required.");
            return -1; // to bail out...
        }

        // Verify the existence of the directory.
        File workingDirFile = new File(workingDir);
		
		if ( workingDirFile.exists() == false)
		{
		    // Asks the user whether to create the missing directory; when the answer is false,
		    // result stays 1 and the path that does not exist is still stored.
		    boolean response = PopupDialog.showDialog(frame, 1, 
		        FabricTreeControl.getResource("UserPreferences.createDir"));
		        
		    if ( response == true)
		    {
		        try 
		        {
		            
		            // mkdir creates only the last path component, so it returns false when a
		            // parent directory is also missing.
		            if ( workingDirFile.mkdir() == false)
		            {
		                PopupDialog.showDialog(frame, 3, 
		                    FabricTreeControl.getResource("UserPreferences.createDirFailed"));
                        result = -1;
                    }
                }
                catch (Exception e)
                {
                    PopupDialog.showDialog(frame, 3, 
                        FabricTreeControl.getResource("UserPreferences.createDirFailed"));
                    result = -1;
                }
		    }
        }

        
        String browserPath  = browserPathText.getText().trim();
        if ( browserPath.length() == 0)
        {
            PopupDialog.showDialog(frame, 3, "Broswer path is required.");
            return -1; // to bail out...
        }

        // Verify the path to the browser.
        File browserFile = new File(browserPath);
		
		// The path must exist and be a regular file; a directory fails too. Failure sets -1 but
		// the method continues to the steps below.
		if ( browserFile.exists() == false || browserFile.isFile() == false)
		{
		    PopupDialog.showDialog(frame, 3, 
		        FabricTreeControl.getResource("UserPreferences.invalidBrowserPath"));
		        result = -1;
        }
        
	   	
        FabricTreeControl fabricControl = FabricTreeControl.instance();
        SymmetrixTreeControl symTreeControl = SymmetrixTreeControl.instance();
        
        // The polling factor goes to both tree controls before result is checked, so it takes
        // effect even when validation failed and nothing is stored; for example, index 1 gives
        // level 2 and factor 1.5.
        int pollingCombo = this.pollingCombo.getSelectedIndex();
        int pollingLevel = 1;
        switch (pollingCombo) 
        {
            case 0:
                pollingLevel = 1;
                fabricControl.setPollingIntervals(1.0F);
                symTreeControl.setPollingIntervals(1.0F);
            break;
            
            case 1:
               pollingLevel = 2;
               fabricControl.setPollingIntervals(1.5F);
               symTreeControl.setPollingIntervals(1.5F);
            break;
            
            case 2:
               pollingLevel = 3;
               fabricControl.setPollingIntervals(2.0F);
               symTreeControl.setPollingIntervals(2.0F);
            break;
        
        }	 
        
        String autoSaveValue = "true";
        // Auto save/load is stored as "false" only when Disable is selected, and "true" otherwise,
        // including when neither button is selected.
        if ( disableButton.isSelected() )
        {
            autoSaveValue = "false";
        }

        String portViewSetting = "modes";
        // Now the port view setting.
        switch ( portViewCombo.getSelectedIndex() )
        {
            case 0:
                portViewSetting = "modes";
                break;
            case 1:
                portViewSetting = "states";
                break;
            case 2:
                portViewSetting = "speeds";
                break;
            case 3:
                portViewSetting = "media";
                break;
        }               	    
               				
		// Only an all-valid apply updates the shared Properties, so an invalid browser path or a
		// failed mkdir leaves the stored values unchanged.
		if (result == 1)
		{
			Properties userProps = this.preferences.getUserProperties();
			userProps.setProperty("workingDir", workingDir);
			userProps.setProperty("browserPath", browserPath);			
			userProps.setProperty("pollingLevel", Integer.toString(pollingLevel));
			userProps.setProperty("autoSaveLoad", autoSaveValue);
			userProps.setProperty("portView", portViewSetting);
		}
				
        return (result);
    }
            
    // This method applies changes to layout properties.
    protected int applyLayout ()
    {
	    // Copies each checkbox into its key as "true" or "false" and always returns 1; as in
	    // applyOptions, persisting is left to the caller.
	    Properties userProperties = this.preferences.getUserProperties();
	    
	    // Check the 'disable' setting...
	   	String disableAll = userProperties.getProperty("layout.disableAll");
	    	    
	    if ( disableAllChBox.isSelected())
	    {
	    	userProperties.setProperty("layout.disableAll", "true");
        }
        else
        {
        	userProperties.setProperty("layout.disableAll", "false");
        }               	    
        
		String windowFlag = windowSizeChBox.isSelected() ? "true" : "false";        
	    userProperties.setProperty("layout.windowSize", windowFlag);
	        		
		String splitterFlag = splitterBarChBox.isSelected() ? "true" : "false";        
	    userProperties.setProperty("layout.splitterBar", splitterFlag);
    	return (1);
    }

	// Inner class
	class ApplyButtonListener implements ActionListener
	{
		UserPreferencesDialog theDialog = null;
		String theKey;
		
		public ApplyButtonListener(String key, UserPreferencesDialog dialog)
		{
	    	super();
		    theDialog = dialog;
		    theKey = key; 
		}
	
        public void actionPerformed (ActionEvent event)
        {
        	// With a null preferences object, Apply does nothing.
        	if (preferences != null)
        	{
			    // A result of -1 keeps the dialog open so the user can correct the fields;
			    // applyOptions has already shown the reason.
			    int result = applyOptions();

            	if (result == 1)
            	{
            		try 
            		{
            			// The Properties have already been updated by applyOptions, so if write
            			// throws, the in-memory values differ from the file and the dialog stays
            			// open.
            			preferences.write();
 						PopupDialog.showDialog(frame, 2, 
 				    		"Preferences have been updated.");
            			theDialog.setVisible(false);
 	            	}
    	        	catch (Exception e)
        	    	{
        	        	PopupDialog.showDialog(frame, 3, 
            	        "Attempt to write preferences out to file failed.");
	            	}
            	}
        	}
    	}
	}
	class CancelButtonListener implements ActionListener
	{
		UserPreferencesDialog theDialog = null;
		
		public CancelButtonListener(UserPreferencesDialog dialog)
		{
	    	super();
		    theDialog = dialog;
		}
	
        public void actionPerformed (ActionEvent event)
        {
        	// Hides the dialog without applying; edited fields keep their text, and if the same
        	// instance is shown again they still show the unapplied values.
        	theDialog.setVisible(false);
        }
	}

	// File chooser listener
	class FileChooserButtonListener implements ActionListener
	{
		UserPreferencesDialog theDialog = null;

		public FileChooserButtonListener (UserPreferencesDialog dialog)
		{
			super();
		    theDialog = dialog;
		}
		public void actionPerformed (ActionEvent event)
		{
			// The chooser starts from the stored working directory, not from whatever is typed in
			// the text field at the time.
			Properties userProperties = preferences.getUserProperties();
			String workingDir = userProperties.getProperty("workingDir");

			workingDir = selectWorkingDirectory(workingDir);
			// A cancelled or blank selection leaves the text field unchanged.
			if (workingDir != null && workingDir.trim().length() > 0) {
				workingDirText.setText(workingDir);
			}
		}
	}

	// Browser path chooser listener
	class PathChooserButtonListener implements ActionListener
	{
		UserPreferencesDialog theDialog = null;

		public PathChooserButtonListener (UserPreferencesDialog dialog)
		{
			super();
		    theDialog = dialog;
		}
		public void actionPerformed (ActionEvent event)
		{
			Properties userProperties = preferences.getUserProperties();
			String browserPath = userProperties.getProperty("browserPath");

			// As with the working directory, the chooser starts from the stored browser path, and
			// a cancel leaves the field as it was.
			browserPath = selectBrowserPath(browserPath);
			if (browserPath != null && browserPath.trim().length() > 0) {
				browserPathText.setText(browserPath);
			}
		}
	}

   	// Inner class
	class LayoutCheckBoxListener implements ActionListener
	{
		UserPreferencesDialog theDialog = null;
		
		public LayoutCheckBoxListener (UserPreferencesDialog dialog)
		{
	    	super();
		    theDialog = dialog;
		}
	
        public void actionPerformed (ActionEvent event)
        {
        	// The cast requires this listener to be attached only to checkboxes; events from the
        	// other two boxes pass through without effect.
        	JCheckBox checkBox = (JCheckBox)event.getSource();
        	
        	// Check if the user has checked the Disable Auto Save UI
        	// check box.
        	if (checkBox == disableAllChBox)
        	{
        		// Keeps the per-item checkboxes enabled only while disable-all is unchecked,
        		// matching what initLayoutPanel sets up.
        		if (disableAllChBox.isSelected())
        		{
            		windowSizeChBox.setEnabled(false);
            		splitterBarChBox.setEnabled(false);
        		}
        		else
        		{
            		windowSizeChBox.setEnabled(true);
            		splitterBarChBox.setEnabled(true);
        		}
        	}
    	}
	}  
}
