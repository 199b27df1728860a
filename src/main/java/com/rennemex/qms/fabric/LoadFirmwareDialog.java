/*
 * Modal Swing dialog that reads one local firmware file into memory, checks its checksum against
 * the first switch in the list, then hands the same bytes to every listed switch and follows each
 * upload through chassis events. The dialog registers itself as a ChassisEventListener on each
 * switch, and receiveEvent drives most state from there: progress events redraw the byte, rate and
 * time labels, and completion events count down completedCount until the dialog closes itself.
 * Cancel and error paths both call cancelFirmwareLoad on every switch and wait for canceledCount
 * CANCELED completions before reporting, using the canceling or terminating flag to choose the
 * message. All widget changes made from button handlers or chassis events are queued onto the
 * Swing event thread through small Runnable classes.
 */
package com.rennemex.qms.fabric;

import com.rennemex.device.fcfabric.Chassis;
import com.rennemex.device.fcfabric.FwLoaderClient;
import com.rennemex.device.fcfabric.Sanbox2;
import com.rennemex.device.fcfabric.SanboxChassis;
import com.rennemex.device.fcfabric.event.ChassisEvent;
import com.rennemex.device.fcfabric.event.ChassisEventListener;
import com.rennemex.ui.QDialog;
import com.rennemex.ui.QFileChooser;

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
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.text.MessageFormat;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.border.BevelBorder;
import javax.swing.filechooser.FileFilter;

/**
*    The LoadFirmwareDialog is used to upload a firmware file stored on
* the host to one or more switches.
*/

public class LoadFirmwareDialog extends QDialog implements ChassisEventListener {

    /**
     * Message for the IllegalArgumentException thrown by the Vector constructor when the given
     * switches are not all of one class.
     */
    private static final String mixedSwitchesError =
    FabricTreeControl.getResource("FlashLoad.mixedSwitchesError");

    String title;
    /**
     * Byte length of the selected file, set by doPutFile before the size check.
     */
    long totalFileSize;
    /**
     * File size times switch count; the denominator for the progress bar and time-left figures,
     * e.g. a 2,000,000-byte file sent to 3 switches gives 6,000,000.
     */
    long grandTotalSize;
    /**
     * Wall-clock millis when the upload (or a failed checksum) started; UpdateProgress subtracts
     * it to get elapsed seconds.
     */
    long startTime;
    long timeElapsed;
    long timeLeft;
    /**
     * Combined transfer rate in whole KB per second, recomputed on each progress update.
     */
    int rate;
    /**
     * Switch being handled inside doPutFile: element 0 for the checksum, then each switch in turn
     * for the load.
     */
    SanboxChassis sw;
    /**
     * Switches this dialog listens to; element 0 also picks the file filter and decides the
     * Sanbox2 unpack message.
     */
    Vector switches;
    /**
     * CANCELED completion events still expected after startCancel or startTerminate; the one that
     * brings it to zero triggers the final report.
     */
    int canceledCount;
    /**
     * Successful completions still expected; set to the switch count when a load starts, and the
     * dialog closes when it reaches zero.
     */
    int completedCount;
    /**
     * Set by startCancel so the last CANCELED event calls finishCancel rather than
     * finishTerminate.
     */
    boolean canceling;
    /**
     * Set by startTerminate so repeated errors do not start a second terminate and the last
     * CANCELED event reports through finishTerminate.
     */
    boolean terminating;
    boolean successful;
    /**
     * Largest error code seen since the last checksum step, compared with compareTo; null means no
     * error yet.
     */
    Integer errorType;

    /**
     * Static, so one chooser and its last selection are shared by every dialog instance; jbInit
     * pre-fills the path field from it.
     */
    private static QFileChooser fileChooser;

    /* Dialog layout */
    JPanel        panel           = new JPanel();
    GridBagLayout layout          = new GridBagLayout();
    Insets        textFieldInsets = new Insets( 2, 2, 2, 2 );
    ButtonListener buttonListener = new ButtonListener();

    /* Message panel */
    JPanel messagePanel = new JPanel();
    JLabel messageLabel = new JLabel( " " );

    /* File controls */
    JPanel        fileNamePanel  = new JPanel();
    GridBagLayout fileNameLayout = new GridBagLayout();
    JLabel        localFileLabel =
        new JLabel( FabricTreeControl.getResource( "FlashLoad.localFileLabel" ) );
    JButton       selectButton   =
        new JButton( FabricTreeControl.getResource( "FlashLoad.selectButton" ) );
    JTextField    localFileTextField = new JTextField( 40 );

    /* Command buttons */
    JPanel      buttonPanel  = new JPanel();
    GridLayout  buttonLayout = new GridLayout( 1, 4, 4, 0 );
    JButton     startButton  =
        new JButton( FabricTreeControl.getResource( "FlashLoad.startButton" ) );
    JButton     cancelButton =
        new JButton( FabricTreeControl.getResource( "FlashLoad.cancelButton" ) );
    JButton     closeButton  =
        new JButton( FabricTreeControl.getResource( "FlashLoad.closeButton" ) );

    /* File type */
    JPanel      optionsPanel  = new JPanel();
    GridBagLayout
                optionsLayout = new GridBagLayout();
    JLabel      fileTypeLabel = new JLabel
        ( FabricTreeControl.getResource( "FlashLoad.fileTypeLabel" ) );
    ButtonGroup buttonGroup   = new ButtonGroup();

    /* Progress Panel */
    JPanel        progressPanel  = new JPanel();
    GridBagLayout progressLayout = new GridBagLayout();
    JProgressBar  progressBar    = new JProgressBar();
    /**
     * Argument array reused by both formatters: the sent format reads slots 0 to 2 and the time
     * format slots 0 to 3.
     */
    Object[]      msgArgs        = new Object[4];
    String        sentFormat     = FabricTreeControl.getResource( "FlashLoad.sentFormat" );
    String        timeFormat     = FabricTreeControl.getResource( "FlashLoad.timeFormat" );
    MessageFormat sentFormatter  = new MessageFormat( sentFormat );
    MessageFormat timeFormatter  = new MessageFormat( timeFormat );
    JLabel        sentLabel      = new JLabel( " " );
    JLabel        timeLabel      = new JLabel( " " );

    /**
     * Registers for the chassis's events before the components are built, so events may arrive
     * from this point on.
     */
    public LoadFirmwareDialog( Frame frame, SanboxChassis chassis ) {

        super( frame, true );

        /* Create dialog title */
        title = FabricTreeControl.getResource( "FlashLoad.title" ) + " - " +
                VendorProperties.getFrameTitle();

        /* Add the specified switch to the vector */
        switches = new Vector();
        switches.add( chassis );
        chassis.addChassisEventListener( this );

        /* Create the dialog components */
        try {
            jbInit();
        }
        catch( Exception e ) {
        e.printStackTrace();
        }

        // Runs after jbInit has packed the dialog, so the field's packed size becomes its maximum.
        localFileTextField.setMaximumSize( localFileTextField.getSize() );
    }

    /**
     * Constructor used when no specific switch is specified.
     */
    public LoadFirmwareDialog( Frame frame ) {

        super( frame, true );

        /* Create dialog title */
        title = FabricTreeControl.getResource( "FlashLoad.title" ) + " - " +
        VendorProperties.getFrameTitle();

        // Starts with no switches and no listener; setSwitch or setSwitches has to supply one
        // before selecting a file or starting, because both read element 0, which throws on an
        // empty Vector.
        switches = new Vector();

        /* Create the dialog components */
        try {
            jbInit();
        }
        catch( Exception e ) {
        e.printStackTrace();
        }

    }

    /**
     * Keeps the caller's Vector itself as the switch list; an empty Vector makes elementAt(0)
     * below throw before anything is registered.
     */
    public LoadFirmwareDialog( Frame frame, Vector switches ) {

        super( frame, true );

        /* Create dialog title */
        title = FabricTreeControl.getResource( "FlashLoad.title" ) + " - " +
                VendorProperties.getFrameTitle();

        this.switches = switches;

        /* Ensure that all switches are of the same type. */
        Object obj = switches.elementAt( 0 );
        // Compares each element's exact runtime class with element 0's, so a subclass counts as a
        // different type; this check finishes before any listener is added, so a rejected list
        // leaves no registrations behind.
        for(int swIndex = this.switches.size()-1; swIndex >= 0; swIndex--) {
            if ( !switches.elementAt( swIndex ).getClass().equals( obj.getClass()) ) {
                // not of the same type
                throw new IllegalArgumentException( mixedSwitchesError );
            }
        }

        // Registration happens only after the whole list passed the class check.
        for(int swIndex = this.switches.size()-1; swIndex >= 0; swIndex--) {
            ((Chassis)switches.elementAt( swIndex ))
            .addChassisEventListener( this );
        }

        /* Create the dialog components */
        try {
            jbInit();
        }
        catch( Exception e ) {
        e.printStackTrace();
        }

    }

    /**
     * Builds the panels, wires the listeners and sets the starting button states; the constructors
     * call it once and print any exception it throws.
     */
    private void jbInit() throws Exception {
        setTitle( title );

        // Replaces the 4-pixel gap given when the GridLayout was created.
        buttonLayout.setHgap( 12 );

        /* Panel layout */
        panel.setLayout( layout );
        fileNamePanel.setLayout( fileNameLayout );

        /* Select Button and Text field */
        selectButton.addActionListener( buttonListener );
        localFileTextField.setMargin( textFieldInsets );
        // Pre-fills the path from a file chosen in an earlier dialog instance through the shared
        // static chooser.
        if( fileChooser != null && fileChooser.getSelectedFile() != null ) {
            localFileTextField.setText(
            fileChooser.getSelectedFile().getCanonicalPath() );
        }
        optionsPanel.setLayout( optionsLayout );
        buttonPanel.setLayout( buttonLayout );

        /* Command button panel */

        startButton.addActionListener( buttonListener );
        cancelButton.addActionListener( buttonListener );
        closeButton.addActionListener( buttonListener );

        progressPanel.setLayout( progressLayout );
        progressBar.setStringPainted( true );

        /* Lay out various panels */
        getContentPane().setLayout( new GridBagLayout() );
        getContentPane().add( panel, new GridBagConstraints( 0, 0, 1, 1, 1.0, 0.0,
        GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets( 1, 1, 1, 1 ), 0, 0 ) );

        /* Main panel, containing all the other panels */
        panel.add( fileNamePanel, new GridBagConstraints( 0, 0, 1, 1, 1.0, 0.0,
        GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets( 8, 8, 8, 8), 0, 0 ) );

        /* Put the controls to select a file in the file name panel */
        fileNamePanel.add( selectButton, new GridBagConstraints( 0, 1, 1, 1, 0.0,
        0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets( 4, 4, 4, 4), 0, 0 ) );
        fileNamePanel.add( localFileTextField, new GridBagConstraints( 1, 1, 7, 1, 1.0,
        0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets( 4, 4, 4, 4 ), 0, 0 ) );
        fileNamePanel.setBorder( BorderFactory.createTitledBorder(
        BorderFactory.createEtchedBorder(),
        FabricTreeControl.getResource( "FlashLoad.localFileLabel" ) ) );

        panel.add( progressPanel, new GridBagConstraints( 0, 2, 2, 1, 1.0, 0.0,
            GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets( 0, 8, 2, 8), 0, 0 ) );
        progressPanel.add( messagePanel, new GridBagConstraints( 0, 0, 1, 1, 1.0, 0.0,
            GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets( 8, 4, 8, 4), 0, 0 ) );
        messagePanel.add( messageLabel, new GridBagConstraints( 0, 1, 2, 1, 1.0,
        0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets( 2, 0, 0, 0), 0, 0 ) );
        messagePanel.setBorder( BorderFactory.createBevelBorder( BevelBorder.LOWERED ) );
        progressPanel.add( progressBar, new GridBagConstraints( 0, 1, 7, 1, 1.0,
        0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
                                                                new Insets( 4, 4, 4, 4), 0, 0 ) );
        progressBar.setBorder( BorderFactory.createBevelBorder( BevelBorder.LOWERED ) );
        progressPanel.add( sentLabel, new GridBagConstraints( 0, 2, 3, 1, 1.0,
        0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
                                                               new Insets( 4, 4, 2, 0), 0, 0 ) );
        progressPanel.add( timeLabel, new GridBagConstraints( 0, 4, 7, 1, 1.0,
        0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
                                                              new Insets( 4, 4, 4, 0), 0, 0 ) );
        progressPanel.setBorder( BorderFactory.createTitledBorder(
        BorderFactory.createEtchedBorder(),
        FabricTreeControl.getResource( "FlashLoad.progressLabel" ) ) );

        panel.add( buttonPanel, new GridBagConstraints( 0, 4, 2, 1, 1.0, 0.0,
        GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets( 8, 8, 8, 8), 0, 0 ) );
        buttonPanel.add( startButton );
        buttonPanel.add( cancelButton );
        buttonPanel.add( closeButton );

        // Pressing Enter in the path field re-evaluates the buttons, which is how Start becomes
        // enabled for a path typed by hand rather than chosen.
        localFileTextField.addActionListener(
            new ActionListener() {
                public void actionPerformed( ActionEvent e ) {
                    setButtonsEnabled( true );
                }
            } );

        // Starting state: Select and Close on, Start on only if a path is present, Cancel off.
        setButtonsEnabled( true );
        resetProgress();

        // Enter anywhere in the dialog presses Close unless a focused component takes it first.
        getRootPane().setDefaultButton( closeButton );
        pack();
        validate();

        /* Don't allow the dialog to be resized */
        setResizable( false );

        /* Center dialog on screen */
        Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
        // Centres the packed dialog, e.g. a 1920-pixel-wide screen and a 600-pixel dialog give x =
        // (1920 - 600) / 2 = 660.
        setLocation( ( screenSize.width - getWidth() ) /2,
        ( screenSize.height - getHeight() ) / 2 );
    }

    /**
     * Button handlers
     */
    class ButtonListener implements ActionListener {

        /**
         * Dispatch the button press to its handler.
         */
        public void actionPerformed( ActionEvent e ) {

            /* Get the source of the event and handle it */
            Object source = e.getSource();
            // Buttons are matched by identity against the dialog's own fields; events from any
            // other source are ignored.
            if( source == selectButton ) {
                doSelectFile();
            }
            else if( source == startButton ) {

                /* send the file */
                doPutFile();
            }
            else if( source == cancelButton ) {
                /* cancel the file transfer */
                startCancel();
            }
            else if( source == closeButton ) {

                /* close the dialog */
                doClose();
            }
        }
    }

    /*
     * Set the Select, Start, and Close buttons' state to the specified
     * state; the Cancel button gets the opposite state.
     * @param enabled - Enabled state to set each button to.
     */
    private void setButtonsEnabled( boolean enabled ) {
        // Queued with invokeLater, so it can be called from chassis event threads; the change
        // lands after the current event finishes.
        SwingUtilities.invokeLater( new SetButtonsEnabled( enabled ) );
    }

    private class SetButtonsEnabled implements Runnable {

        private boolean enabled;

        public SetButtonsEnabled( boolean enabled ) {
            this.enabled = enabled;
        }

        public void run() {

            /* Set the enabled state of the buttons */
            selectButton.setEnabled( enabled );
            // Start also depends on the path field: with enabled true but an empty field, Start
            // stays disabled.
            if( localFileTextField.getText().length() > 0 ) {
                startButton.setEnabled( enabled );
            }
            else {
                startButton.setEnabled( false );
            }
            // Cancel always gets the opposite of the other buttons, so it is live only while a
            // transfer is running.
            cancelButton.setEnabled( !enabled );
            closeButton.setEnabled( enabled );
        }
    }

    /**
     * Display a FileChooser so the user can select the local
     * file to transfer.
     */
    private void doSelectFile() {
        // Created once, starting in the user's preferred working directory, then reused by all
        // later dialogs.
        if( fileChooser == null ) {
            String workingDirectory = UserPreferences.getInstance()
            .getWorkingDirectory();
            fileChooser = new QFileChooser( workingDirectory );
        }
        FileFilter[] filters = fileChooser.getChoosableFileFilters();
        // Removes every filter except index 0, since the loop stops at i > 0, so repeated calls do
        // not pile up firmware filters.
        for( int i = filters.length-1; i > 0; i-- ) {
            fileChooser.removeChoosableFileFilter( filters[i] );
        }

        // The filter comes from the first switch; the Vector constructor's class check makes it
        // fit every switch in that case.
        FwFileFilter filter =
        new FwFileFilter( (SanboxChassis)switches.elementAt( 0 ) );
        fileChooser.addChoosableFileFilter( filter );
        fileChooser.setFileFilter( filter );

        if ( fileChooser.showOpenDialog( this )
             == JFileChooser.APPROVE_OPTION ) {
             // Stores the file's toString form, whereas jbInit pre-fills with the canonical path.
             localFileTextField.setText(
                             fileChooser.getSelectedFile().toString() );
        }
        // Refreshes the buttons whether the chooser was approved or dismissed, so Start tracks the
        // field contents.
        setButtonsEnabled( true );
    }

    /**
     * update the file to the switch
     */
    private void doPutFile() {

        // One successful FW_LOAD_COMPLETE per switch is expected; receiveEvent counts this down to
        // zero.
        completedCount = switches.size();

        /* Get the local file name and length */
        File srcFile = new File( localFileTextField.getText() );
        // File.length returns 0 for a path that does not exist, so that case passes the size check
        // and fails later at the open.
        totalFileSize = srcFile.length();
        resetProgress();
        successful = false;

        /* Send the command and wait for the result */
        setButtonsEnabled( false );

        updateMessage( FabricTreeControl.getResource( "FlashLoad.readingFile" ) );

        byte[] fileData = null;
        // The cast detects files too big for one byte array; e.g. 3,000,000,000 cast to int turns
        // negative and no longer equals the long value.
        int maxInt = (int)totalFileSize;

        if(maxInt != totalFileSize){
            showMessage(JOptionPane.ERROR_MESSAGE, FabricTreeControl.getResource( "FlashLoad.fileTooLarge" ) );
        } else {
            // grandTotalSize is only set here, so ResetProgress leaves the bar disabled until a
            // first attempt gets this far.
            grandTotalSize = totalFileSize*switches.size();
            fileData = new byte[maxInt];
        }

        if (fileData != null){

            /* Open the local file */
            FileInputStream srcStream = null;
            try {
                srcStream = new FileInputStream( srcFile );
            } catch (FileNotFoundException e) {
                showMessage(JOptionPane.ERROR_MESSAGE,
                            FabricTreeControl.getResource( "FlashLoad.fileNotFound" ) );
                setButtonsEnabled( true );
                return;
            }
            if (srcStream != null) {
            /* Read the file into memory */
                try {
                    // The whole file is read with one read call into the array sized from
                    // File.length.
                    srcStream.read(fileData, 0, maxInt);
                    srcStream.close();
                } catch (IOException e){
                    //report the read error
                    showMessage(JOptionPane.ERROR_MESSAGE,
                        FabricTreeControl.getResource("FlashLoad.readError"));
                    setButtonsEnabled( true );
                    return;
                }

                /* Verify the file checksum */
                updateMessage(
                    FabricTreeControl.getResource("FlashLoad.verifyChksum"));
                // Clears any previous error so receiveEvent's keep-the-largest comparison starts
                // fresh for this attempt.
                errorType = null;

                /* The code verifies the file checksum with the switch. */
                // we only want to verify it with one switch
                sw = (SanboxChassis)switches.elementAt( 0 );
                // The checksum is checked against the first switch only; the class check for lists
                // makes it stand for all of them.
                if( !sw.verifyFwChecksum( fileData ) ) {
                    /* The checksum failed, return immediately  */
                    startTime = System.currentTimeMillis();
                    // Records the bad checksum and cancels every switch; finishTerminate shows the
                    // checksum message only after all CANCELED events have arrived.
                    errorType = FwLoaderClient.BAD_CHECKSUM;
                    startTerminate();
                    return;
                }

                /* Tell the user we are sending the file */
                updateMessage( FabricTreeControl.getResource( "FlashLoad.uploading" ) );

                //the upload is starting now
                startTime = System.currentTimeMillis();
                // Restarts the elapsed-time clock used by UpdateProgress.
                timeElapsed=0;

                // Hands the data to the switches from the last index down; a false return stops
                // the loop, shows the load error and cancels every switch, including those already
                // handed the data.
                for(int swIndex = switches.size()-1; swIndex >= 0;
                    swIndex--) {
                    sw = (SanboxChassis)switches.elementAt( swIndex );
                    if( !sw.loadFirmware( fileData ) ) {
                        // Report error if we can't send data to the switch
                        showMessage( JOptionPane.ERROR_MESSAGE,
                        FabricTreeControl.getResource( "FlashLoad.loadError" ) );
                        startTerminate();

                        return;
                    }
                }
            }
        }
        else {
        /* The file was not sent, tell the user */
        showMessage( JOptionPane.ERROR_MESSAGE,
        FabricTreeControl.getResource( "FlashLoad.fileNotSent1" ) + " " +
        localFileTextField.getText() + FabricTreeControl.getResource
        ( "FlashLoad.fileNotSent2" ) );
        }

        /* Reset the progress */
        resetProgress();
        // Only receiveEvent sets successful to true, after the last switch reports a successful
        // completion.
        successful = false;
    }

    /**
     * Determine whether or not the firmware load was
     * successful.
     * @return True if the firmware load was successful
     * false otherwise
     */
    public boolean wasSuccessful()
    {
        // True only after every switch reported success; doPutFile, setSwitches and the error
        // paths reset it to false.
        return successful;
    }

    /**
     * Handle Chassis events
     */
    public void receiveEvent( ChassisEvent event ) {
        // Only progress and completion events are handled; other event types fall through the
        // switch unchanged.
        switch( event.getEventType() ) {

            case ChassisEvent.FW_LOAD_PROGRESS:

                /* progress? display it */
                showProgress();
                break;

            case ChassisEvent.FW_LOAD_COMPLETE:

                /* update the progress display */
                showProgress();

                /* did everything work? */
                if( event.isSuccessful() )
                {
                    // Close the dialog once every switch has completed
                    completedCount--;
                    // Closes once every switch has succeeded, e.g. 3 switches go 3, 2, 1, 0 and
                    // the third success closes the dialog.
                    if (completedCount == 0) {
                        successful = true;
                        doClose();
                    }
                }
                else {
                    // store error
                    successful = false;
                    // On failure the event value carries the loader's error code as an Integer.
                    Integer e = (Integer)(event.getValue());
                    // Keeps the larger of the stored and new codes, so errorType ends up holding
                    // the highest code seen.
                    if (errorType == null || e.compareTo(errorType) > 0) {
                        errorType = e;
                    }
                    // CANCELED completions are the replies to cancelFirmwareLoad; they only count
                    // down, and the last one produces the report.
                    if (e.equals(FwLoaderClient.CANCELED)) {

                        // Canceled is a special error type.
                        canceledCount--;
                        // The flag that started the cancel picks the report: a user cancel or an
                        // error-driven terminate.
                        if (canceledCount == 0){
                            if (canceling) {
                                finishCancel();
                            }
                            else if (terminating){
                                finishTerminate();
                            }
                            setButtonsEnabled( true );
                        }
                    }
                    else if (e.equals(FwLoaderClient.UNPACK_TIMED_OUT)) {
                        // An unpack timeout is reported at once and does not cancel the other
                        // switches.
                        showMessage( JOptionPane.ERROR_MESSAGE,
                        FabricTreeControl.getResource
                        ( "FlashLoad.unpackUnknown" ) );
                        setButtonsEnabled( true );
                        resetProgress();
                        successful = false;
                    }
                    else {
                        /* terminate on error */
                        if (!terminating) {
                            // The first other error cancels every switch; later errors while
                            // terminating only refresh the buttons.
                            startTerminate();
                        }
                        setButtonsEnabled( true );
                    }
                }
                break;
        }
    }

    /**
     * show that a new switch is being sent to.
     * @param ch - the switch
     */
    public void setSwitch( SanboxChassis ch) {
        // Wraps the single switch in a new Vector so both setters share one path.
        Vector newSwitches = new Vector();
        newSwitches.add( ch );
        setSwitches( newSwitches );
    }

    /**
     * show that new switches are being sent to.
     * @param switches - the update swithes.
     */
    public void setSwitches( Vector switches ) {

        // Drops this dialog as listener from the old switches before replacing them, so their
        // later events stop arriving here.
        if( this.switches != null ) {
            for (int index = 0; index < this.switches.size(); index++) {
                ( (SanboxChassis) this.switches.elementAt(index)).
                removeChassisEventListener(this);
            }
        }

        // The caller's Vector is kept as the new list; unlike the constructor, no class check is
        // made.
        this.switches = switches;

        for (int index = 0; index < this.switches.size(); index++) {
            ( (SanboxChassis) this.switches.elementAt(index)).
            addChassisEventListener(this);
        }

        // A new switch list starts with a cleared progress display and no success recorded.
        resetProgress();
        successful = false;
        setButtonsEnabled( true );
    }

    /**
     * Cancel the file transfer
     */
    private void startCancel() {
        // Expects one CANCELED completion from every switch, whether or not it had started
        // loading.
        canceling = true;
        canceledCount = switches.size();
        for (int swIndex = switches.size()-1; swIndex >= 0; swIndex--) {
            ((SanboxChassis)(switches.elementAt( swIndex ))).
                cancelFirmwareLoad();
        }
    }

    /**
     * Called from receiveEvent once all CANCELED events are in; clears the status line, then shows
     * the information box.
     */
    private void finishCancel() {
        updateMessage( " " );
        showMessage( JOptionPane.INFORMATION_MESSAGE,
                     FabricTreeControl.getResource( "FlashLoad.uploadCanceled"));
        canceling = false;
    }

    /**
     * Same cancel as startCancel but marked as error-driven, so finishTerminate reports errorType
     * instead of a user cancel.
     */
    private void startTerminate() {
        terminating = true;
        canceledCount = switches.size();

        for (int swIndex = switches.size()-1; swIndex >= 0; swIndex--) {
            ((SanboxChassis)(switches.elementAt( swIndex ))).cancelFirmwareLoad();
        }
    }

    /**
     * Runs after the last CANCELED event of a terminate and shows one message chosen by errorType;
     * codes other than bad checksum, failed and timed out show nothing here.
     */
    private void finishTerminate() {

        /* last error type determines how we bail */
        if (errorType != null) {
            if (errorType == FwLoaderClient.BAD_CHECKSUM) {
                /* The checksum failed, tell the user */
                showMessage( JOptionPane.ERROR_MESSAGE,
                FabricTreeControl.getResource( "FlashLoad.badchksum" ) );

                successful = false;
                /* Reset the status bar */
                resetProgress();
            }
            else if (errorType == FwLoaderClient.FAILED) {
                /* transfer failed */
                showMessage( JOptionPane.ERROR_MESSAGE,
                FabricTreeControl.getResource( "FlashLoad.uploadFailed" ) );
                updateMessage( " " );
            }
            else if (errorType == FwLoaderClient.TIMED_OUT) {
                /* transfer timed out */
                showMessage( JOptionPane.ERROR_MESSAGE,
                FabricTreeControl.getResource( "FlashLoad.uploadTimedOut" ));
                updateMessage( " " );
            }
        }
        // Cleared last, so receiveEvent stays in terminate mode until the report has been shown.
        terminating = false;
    }

    /**
     * Cleans up and closes the dialog.
     */
    private void doClose() {

        // okToClose returns true, so every call hides the dialog and unregisters it.
        if( okToClose() ) {
            /* Clean up and close */
            updateMessage( " " );
            resetProgress();
            // Hides the dialog rather than disposing it, so wasSuccessful can still be read
            // afterwards.
            setVisible( false );

            // Unregisters from every switch so events after closing no longer reach the hidden
            // dialog.
            for( int i = switches.size()-1; i >= 0; i-- ) {
                ((Chassis)switches.elementAt( i ))
                .removeChassisEventListener( this );
            }

        }
        return;
    }

    /**
     * Close hook for doClose; this version always allows the close.
     */
    private boolean okToClose() {
        return true;
    }

    /**
     * Resets the progress bar and message displays.
     */
    private void resetProgress() {
        // Queued onto the event thread because doPutFile and receiveEvent can run off it.
        SwingUtilities.invokeLater( new ResetProgress() );
    }

    private class ResetProgress implements Runnable {
        public void run() {
            progressBar.setValue( 0 );
            sentLabel.setText( " " );
            timeLabel.setText( " " );
            // The bar stays disabled until a load attempt has computed a non-zero grand total.
            if( grandTotalSize > 0 ) {
                progressBar.setEnabled( true );
            }
            else {
                progressBar.setEnabled( false );
            }
        }
    }

    /**
     * Updates the message panel
     *
     * @param msg - The message to put in the message panel
     */
    private void updateMessage( String msg ) {
        // Queued so status text set from background events is applied on the event thread in call
        // order.
        SwingUtilities.invokeLater( new UpdateMessage( msg ) );
    }

    private class UpdateMessage implements Runnable {
        String msg;

        public UpdateMessage( String msg ) {
            this.msg = msg;
        }

        public void run() {
            messageLabel.setText( msg );
        }
    }

    /**
     * Update the bytes transfered counters
     */
    private void showProgress() {
        // Each progress event queues a fresh recalculation; nothing is carried between runs except
        // the fields below.
        SwingUtilities.invokeLater( new UpdateProgress() );
    }

    private class UpdateProgress implements Runnable {

        public void run() {
            // Sums the bytes sent to all switches, so the figures describe the whole batch, not
            // one switch.
            long dataTransferedTotal = 0;
            for(int swIndex = switches.size()-1;
                            swIndex >= 0; swIndex--) {
                dataTransferedTotal +=
                ((SanboxChassis)switches.elementAt( swIndex ))
                .getFirmwareBytesTransfered();
            }
            // Whole seconds; under one second the result is 0 and the text labels are left
            // unchanged to avoid dividing by zero.
            timeElapsed = (System.currentTimeMillis() - startTime)/1000;

            if (timeElapsed > 0) {

                /* Calculate the data rate and time left */
                rate = (int) (dataTransferedTotal / timeElapsed)/1024;
                if( rate > 0 ) {
                    // Seconds left at the current rate, e.g. (6,144,000 - 3,072,000) / (300 *
                    // 1024) = 10; when the rate rounds to 0, the previous estimate is kept.
                    timeLeft = (grandTotalSize-dataTransferedTotal)/(rate*1024);
                }

                /* Format the bytes sent message */
                msgArgs[0] = new Long( dataTransferedTotal );
                msgArgs[1] = new Long( grandTotalSize );
                msgArgs[2] = new Float( rate );
                // Slots 0 to 2 hold bytes sent, total bytes and rate; slot 3 still has the value
                // from the last time format.
                sentLabel.setText( sentFormatter.format( msgArgs ) );

                /* Format the elapsed and remaining time message */
                msgArgs[0] = new Long( timeElapsed/60 );
                msgArgs[1] = new Long( timeElapsed%60 );
                msgArgs[2] = new Long( timeLeft/60 );
                msgArgs[3] = new Long( timeLeft%60 );
                timeLabel.setText( timeFormatter.format( msgArgs ) );
            }

        /* Set the progress bar percentage */
            if( grandTotalSize > 0 ) {
                // Multiplies before dividing to keep integer precision, e.g. 3,072,000 * 100 /
                // 6,144,000 gives 50 on a bar whose maximum is 100.
                progressBar.setValue( (int) (dataTransferedTotal*
                                         progressBar.getMaximum()/
                                         grandTotalSize ) );
            }
            // For Sanbox2 switches, once every byte has been sent, the status shows that the
            // switch is now unpacking.
            if( switches.elementAt(0) instanceof Sanbox2 &&
                dataTransferedTotal == grandTotalSize ) {
                messageLabel.setText(
                    FabricTreeControl.getResource
                                      ( "FlashLoad.waitForUnpack" ) );
            }
        }
    }

    /**
     * Pops up a message
     */
    protected void showMessage( int messageType, String message ) {
        // Blocks until the user dismisses the box and uses the dialog's own title.
        JOptionPane.showMessageDialog( this, message, title, messageType );
    }

    /**
     * Override processWindowEvent to handle cases when window close
     * button is pressed.
     */
    protected void processWindowEvent( WindowEvent e ) {

        /* Process the event */
        super.processWindowEvent( e );

        /* Handle closing event */
            if( e.getID() == WindowEvent.WINDOW_CLOSING ) {
                // Close is enabled exactly when Cancel is not, so the window's close button either
                // closes an idle dialog or cancels a running transfer.
                if( closeButton.isEnabled() ) {

                /* User closing the dialog, close the dialog */
                doClose();
            }
            else {
                startCancel();
            }
        }
    }
}
