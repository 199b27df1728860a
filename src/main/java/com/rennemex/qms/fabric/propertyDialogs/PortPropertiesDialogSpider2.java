/*
 * Edits the settings of one or more selected ports on a chassis blade and sends the changes to the
 * device in one admin session. The constructor builds the panels through the shared PortProperties
 * helper and sets their buttons from the port list. The Apply listener calls applyPortProperties,
 * which reads the buttons, checks the BB credit text and registers for chassis replies. It then
 * issues request admin, edit config, the per-port changes, save config and activate-and-release,
 * in that order. Replies reach receiveChassisEvent, which queues them onto the Swing thread as
 * ApplyResponseHandler tasks; these clear the waitingOn flags the Apply listener also reads.
 */
package com.rennemex.qms.fabric.propertyDialogs;

import com.rennemex.device.fcfabric.FCPort;
import com.rennemex.device.fcfabric.PortStates;
import com.rennemex.device.fcfabric.S16Port;
import com.rennemex.device.fcfabric.Sanbox2;
import com.rennemex.device.fcfabric.SanboxChassis;
import com.rennemex.device.fcfabric.Spider;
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
 * applyPortProperties casts the blade to Sanbox2Sml, Spider and Sanbox2, and the list elements to
 * FCPort and S16Port. A blade or port of another type makes that method throw ClassCastException
 * partway through a session.
 */
public class PortPropertiesDialogSpider2
    extends QDialog
{

    /**
     * Chassis whose ports are edited; it is also the source the event adapter listens to and the
     * target of every apply and refresh call.
     */
    protected SanboxChassis blade                = null;
    /**
     * Routes chassis replies by event code to receiveChassisEvent. Handlers are attached only
     * while an apply is in flight and are removed when the session ends or fails, or when the
     * dialog is cancelled or closed.
     */
    protected ChassisEventAdapter eventAdapter   = null;
    /**
     * Ports being edited. Each per-port change loops over this list and addresses the blade by
     * each element's port number; a null or empty list leaves the buttons unset.
     */
    protected Vector         portList            = null;
    /**
     * Owner window for every error popup shown by the apply and response code.
     */
    protected JFrame         frame               = null;

      // Property panels
    protected JPanel         propertyPanel       = null;
    protected JPanel         buttonPanel         = null;
    protected JPanel         idPanel             = null;
    protected JPanel         portStatePanel      = null;
    protected JPanel         portSpeedPanel      = null;
    protected JPanel         portModePanel       = null;
    protected JPanel         tlModePanel         = null;
    protected JPanel         bbCreditsPanel      = null;
    protected JPanel         islSecurityPanel    = null;
    protected JPanel         rscnPanel           = null;


    /**
     * Each waitingOn flag marks a device reply still expected. applyPortProperties sets them,
     * ApplyResponseHandler clears them as replies arrive, and the Apply listener reads them to
     * choose between closing at once and greying the buttons to wait.
     */
    protected boolean        waitingOnPortStateChange  = false;
    protected boolean        waitingOnPortSpeedChange  = false;
    protected boolean        waitingOnPortModeChange   = false;
    protected boolean        waitingOnRequestAdmin     = false;
    protected boolean        waitingOnReleaseAdmin     = false;
    protected boolean        waitingOnTLMode           = false;
    protected boolean        waitingOnRscn             = false;
    protected boolean        waitingOnBBCredits        = false;
    protected boolean        waitingOnIslSecurity      = false;
    /**
     * Reference value for BB credits: a valid entry only causes a BB credit change when it differs
     * from this. While it holds -1, every entry from 0 to 255 counts as a change.
     */
    protected int            initialBBCredits      = -1;


    /**
     * Shared helper that builds every panel and owns the buttons, labels and BB credit text field
     * read by apply, the listeners and the response handler.
     */
    protected PortProperties properties = new PortProperties();

    /**
     * blade must be non-null, because createPropertyPanel reads its chassis type and the event
     * adapter is bound to it.
     */
    public PortPropertiesDialogSpider2( JFrame frame,
                                       boolean modal,
                                       SanboxChassis blade,
                                       Vector       portList )
    {
        super( frame,modal );

        setTitle( FabricTreeControl.getResource( "PortPropertiesDialog.title") + " - " + VendorProperties.getFrameTitle() );

        this.blade       = blade;
        this.frame       = frame;
        this.portList    = portList;

        // The adapter is created here, but no handler is registered until Apply opens a session.
        // The TL port button gets its listener after the panels exist, so the TL mode controls
        // follow its selection from the start.
        eventAdapter     = new ChassisEventAdapter( this,this.blade );
            // Construct property panels before creating dialog
        propertyPanel    = createPropertyPanel();
        (properties.tlPortButton).addChangeListener( new TLModeButtonListener(this) );

          // Create the buttons at the bottom
        buttonPanel = properties.createButtonPanel( new ApplyButtonListener( this ),
                                                  new CancelButtonListener( this ) );

        // The property panel spans grid rows 0 to 6 through gridheight 7, and the button panel
        // sits below it at row 7. Both are in column 0 and stretched horizontally.
        getContentPane().setLayout( new GridBagLayout( ) );

        GridBagConstraints   gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx                 = 0;
        gridBagConstraints.gridy                 = 0;
        gridBagConstraints.gridwidth             = 1;
        gridBagConstraints.gridheight            = 7;   // Takes up 7 cells of gridding
        gridBagConstraints.weightx               = 2.0;
        gridBagConstraints.weighty               = 1.0;
        gridBagConstraints.anchor                = GridBagConstraints.WEST;
        gridBagConstraints.fill                  = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets                = new Insets( 2,2,2,2 );

        getContentPane().setLayout( new GridBagLayout( ) );
        getContentPane().add( propertyPanel,gridBagConstraints );

        gridBagConstraints.gridy      = 7;
        gridBagConstraints.gridwidth  = 1;
        gridBagConstraints.gridheight = 1;  // Now takes up 1 cell of gridding

        getContentPane().add( buttonPanel,gridBagConstraints );

        // Pressing Enter in the dialog fires the Apply listener.
        getRootPane().setDefaultButton( properties.applyButton );

        // pack fixes the dialog size, which the centering below needs.
        pack();

        validate();

        // Centers the dialog on the screen: a 1280 by 1024 screen and a 400 by 600 dialog give a
        // location of (440, 212).
        Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
        this.setLocation((screenSize.width - this.getWidth())/2,
                         (screenSize.height - this.getHeight())/2);

        // Runs last so the buttons show the current settings of the listed ports before the user
        // sees them.
        updateRadioButtons( );
    }

      // Create all panels and return property panel
    protected JPanel createPropertyPanel()
    {
        // Only gridy advances, so every panel stays in column 0.
        int x                   = 0;
        int y                   = 0;

        JPanel panel = new JPanel();
        panel.setLayout( new GridBagLayout() );

        idPanel          = properties.createIdPanel( blade,portList );
        portStatePanel   = properties.createPortStatesPanel();
        portSpeedPanel   = properties.createPortSpeedPanel();
        // The port mode choices depend on the chassis type.
        portModePanel    = properties.createPortModesPanel( blade.getChassisType() );
        tlModePanel      = properties.createTLModePanel();
        bbCreditsPanel   = properties.createBBCreditsPanel();
        islSecurityPanel = properties.createIslSecurityPanel();
        rscnPanel        = properties.createRscnPanel();

        GridBagConstraints   gridBagConstraints = new GridBagConstraints();

        gridBagConstraints.gridx                 = x;
        gridBagConstraints.gridy                 = y;
        gridBagConstraints.gridwidth             = 1;
        gridBagConstraints.gridheight            = 1;
        gridBagConstraints.anchor                = GridBagConstraints.CENTER;
        gridBagConstraints.fill                  = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.weightx               = 2.0;
        gridBagConstraints.weighty               = 1.0;
        gridBagConstraints.insets                = new Insets( 2,2,2,2 );

        // Each panel takes the next row down, giving the stacking order of the dialog.
        panel.add( idPanel,gridBagConstraints );
        gridBagConstraints.gridy++;
        panel.add( portStatePanel,gridBagConstraints );
        gridBagConstraints.gridy++;
        panel.add( portSpeedPanel,gridBagConstraints );
        gridBagConstraints.gridy++;
        panel.add( portModePanel, gridBagConstraints );
        gridBagConstraints.gridy++;
        panel.add( tlModePanel, gridBagConstraints );
        gridBagConstraints.gridy++;
        panel.add( bbCreditsPanel,gridBagConstraints );
        gridBagConstraints.gridy++;
        panel.add( islSecurityPanel, gridBagConstraints );
        gridBagConstraints.gridy++;
        panel.add( rscnPanel, gridBagConstraints );

        return panel;
    }


    protected void updateRadioButtons( )
    {
        // With no ports there is nothing to read, so every button group keeps the default the
        // helper gave it.
        if( portList == null || portList.size() < 1 )
        {
            return;
        }

        // Each call sets one button group from the listed ports.
        properties.updatePortStateButtons( portList );
        properties.updatePortModeButtons( portList );
        properties.updatePortSpeedButtons( portList );
        properties.updateBBCreditButtons( portList );
        properties.updateTLModeButtons( portList );
        properties.updateIslSecurityButtons( portList );
        properties.updateRscnButtons( portList );
    }

    protected void registerForEvents()
    {
            // Register for what ever events we want
        eventAdapter.registerEventHandler( 258, "receiveChassisEvent" );
        // Every code registered here must also be removed in unregisterForEvents; a code added to
        // only one list would keep its handler attached after the dialog closes. All twelve go to
        // the same method, and ApplyResponseHandler tells them apart by event type.
        eventAdapter.registerEventHandler( 227, "receiveChassisEvent" );
        eventAdapter.registerEventHandler( 231, "receiveChassisEvent" );
        eventAdapter.registerEventHandler( 238, "receiveChassisEvent" );
        eventAdapter.registerEventHandler( 239, "receiveChassisEvent" );
        eventAdapter.registerEventHandler( 237, "receiveChassisEvent" );
        eventAdapter.registerEventHandler( 235, "receiveChassisEvent" );
        eventAdapter.registerEventHandler( 236, "receiveChassisEvent" );
        eventAdapter.registerEventHandler( 264, "receiveChassisEvent" );
        eventAdapter.registerEventHandler( 251, "receiveChassisEvent" );
        eventAdapter.registerEventHandler( 256, "receiveChassisEvent" );
        eventAdapter.registerEventHandler( 301, "receiveChassisEvent" );
    }

    /**
     * A failed admin, edit, save or activate event detaches all handlers at once, so later replies
     * of this apply are not handled; a failed per-port setting leaves them, so the session still
     * ends with its release reply. The failed event itself is still passed on so its error is
     * shown. invokeLater moves the UI work onto the Swing event thread.
     */
    public void receiveChassisEvent( ChassisEvent event )
    {
        int type = event.getEventType();
        if( event.isSuccessful() == false && type != 227 && type != 258 && type != 231 &&
            type != 251 && type != 256 && type != 301 )
        {
            unregisterForEvents();
        }

            // Make sure operation doesn't lock up the event queue
        SwingUtilities.invokeLater( new ApplyResponseHandler( this,event ) );
    }

    /**
     * Handles only the closing event. Handlers are detached first so later replies no longer drive
     * the dialog; the dialog is then hidden rather than disposed.
     */
    protected void processWindowEvent( WindowEvent event )
    {
          // If the user tries to kill the window, we remove our event handler
        if( event.getID() == WindowEvent.WINDOW_CLOSING )
        {
            unregisterForEvents( );
            this.setVisible( false );
        }
    }

    /**
     * Removes the same twelve codes registerForEvents adds. It is reached from Cancel, window
     * close, a failed session event and the final release reply, so it can run more than once for
     * one apply.
     */
    protected void unregisterForEvents()
    {
            // Unregister to events
        eventAdapter.unregisterEventHandler( 258 );
        eventAdapter.unregisterEventHandler( 227 );
        eventAdapter.unregisterEventHandler( 231 );
        eventAdapter.unregisterEventHandler( 251 );
        eventAdapter.unregisterEventHandler( 238 );
        eventAdapter.unregisterEventHandler( 239 );
        eventAdapter.unregisterEventHandler( 237 );
        eventAdapter.unregisterEventHandler( 235 );
        eventAdapter.unregisterEventHandler( 236 );
        eventAdapter.unregisterEventHandler( 264 );
        eventAdapter.unregisterEventHandler( 256 );
        eventAdapter.unregisterEventHandler( 301 );
    }

      // We override so we can enable or disable all the switches contained
      // here if this dialog is (un)disabled
    @Override
    public void setEnabled( boolean enableState )
    {
        // Cascades the enabled state to the button groups, so a disabled dialog also blocks edits
        // to them.
        super.setEnabled( enableState );

        properties.setPortModeButtonsEnabled( enableState );
        properties.setPortStateButtonsEnabled( enableState );
        properties.setPortSpeedButtonsEnabled( enableState );
        properties.setBBCreditsEnabled( enableState );
        properties.setTLModeButtonsEnabled( enableState );
        properties.setIslSecurityButtonsEnabled( enableState );
   }



    protected int applyPortProperties()
    {
        // Clears the reply flags left by a previous apply before deciding which requests this one
        // sends.
        waitingOnPortStateChange  = false;
        waitingOnPortSpeedChange  = false;
        waitingOnRequestAdmin     = false;
        waitingOnReleaseAdmin     = false;
        waitingOnIslSecurity      = false;
        waitingOnTLMode           = false;
        waitingOnBBCredits        = false;
        waitingOnRscn             = false;


        // A zero in newPortType or newPortState means no button was chosen. That leaves the
        // current type or state in the arrays built below; newPortSpeed is only sent when a speed
        // button is chosen.
        int   newPortType       = 0;
        int   newPortState      = 0;
        int   newPortSpeed      = -1;   // used if we need to set it
        int   newIslSecurity    = 0;
        int   newTLMode         = 0;
        int   newRscnValue      = 0;
        int   newBBCredits      = 0;

        // An empty field means no BB credit change. Integer.decode accepts decimal, hex with 0x or
        // #, and octal with a leading zero, so "0x20" gives 32 and "010" gives 8.
        String bbCredits         = properties.bbCreditsText.getText().trim();

        if( bbCredits.length() > 0 )
        {
            try {
                newBBCredits = Integer.decode( bbCredits ).intValue();
            } catch( Exception e ) {
                PopupDialog.showDialog( frame,3,
                             FabricTreeControl.getResource( "PortPropertiesDialog.invalidBBCreditsValue" ) );

                // Returning -1 before any registration or device call means nothing was sent, and
                // the Apply listener leaves the dialog open for correction.
                return -1;
            }

            // The credit count must fit 0 to 255; "300" is rejected here even though it decodes.
            if( newBBCredits < 0 || newBBCredits > 255 )
            {
                PopupDialog.showDialog( frame,3,
                             FabricTreeControl.getResource( "PortPropertiesDialog.invalidBBCreditsValue" ) );

                return -1;
            }

            if( newBBCredits != initialBBCredits )
            {
                waitingOnBBCredits = true;
            }
        }

        // Set unconditionally. Once BB credits pass the checks, the session block below therefore
        // always runs and the switch config is always rewritten, even when no state or type button
        // is chosen.
        waitingOnPortStateChange = true;

        // Online sends 1, offline 2 and test 3; with none chosen, newPortState stays 0 and the
        // admin states keep their current values.
        if( properties.onlineButton.isSelected() == true )
        {
            newPortState = 1;
        }
        else
        if( properties.offlineButton.isSelected() == true )
        {
            newPortState = 2;
        }
        else
        if( properties.testButton.isSelected() == true )
        {
            newPortState = 3;
        }

        // Each type button maps to its own code. Only the TL type also reads the TL mode buttons.
        if( properties.fPortButton.isSelected() == true )
        {
            newPortType = 1;
        }
        else
        if( properties.flPortButton.isSelected() == true )
        {
            newPortType = 2;
        }
        else
        if( properties.gPortButton.isSelected() == true )
        {
            newPortType = 8;
        }
        else
        if( properties.glPortButton.isSelected() == true )
        {
            newPortType = 9;
        }
        else
        if( properties.donorPortButton.isSelected() == true )
        {
            newPortType = 6;
        }
        else
        if( (properties.tlPortButton).isSelected() == true )
        {
            // TL mode is sent only when TL is the chosen type and one of its two mode buttons is
            // chosen: auto learn gives 1, auto bridge 2.
            newPortType = 5;

            if( (properties.autoLearnButton).isSelected() == true )
            {
                waitingOnTLMode = true;
                newTLMode       = 1;
            }
            else
            if( (properties.autoBridgeButton).isSelected() == true )
            {
                waitingOnTLMode = true;
                newTLMode       = 2;
            }
        }

        // Assumed true, then cleared if no speed button is chosen. Auto sense sends 3, 1 gig 1 and
        // 2 gig 2.
        waitingOnPortSpeedChange = true;

        if( properties.autoSenseButton.isSelected() == true )
        {
            newPortSpeed = 3;
        }
        else
        if( properties.oneGigButton.isSelected() == true )
        {
            newPortSpeed = 1;
        }
        else
        if( properties.twoGigButton.isSelected() == true )
        {
            newPortSpeed = 2;
        }
        else
        {
            waitingOnPortSpeedChange = false;
        }

        // Assumed true, then cleared if neither RSCN button is chosen.
        waitingOnRscn = true;

        if( properties.rscnEnableButton.isSelected() == true )
        {
            newRscnValue = 1;  // 1 is the translation of "enabled"
        }
        else
        if( properties.rscnDisableButton.isSelected() == true )
        {
            newRscnValue = 0;
        }
        else
        {
            waitingOnRscn = false;
        }

        // ISL security is sent only when one of its buttons is chosen: all gives 2, symmetric 1
        // and none 0.
        if( properties.allButton.isSelected() == true )
        {
            waitingOnIslSecurity = true;
            newIslSecurity   = 2;
        }
        else
        if( properties.symmButton.isSelected() == true )
        {
            waitingOnIslSecurity = true;
            newIslSecurity   = 1;
        }
        else
        if( properties.noneButton.isSelected() == true )
        {
            waitingOnIslSecurity = true;
            newIslSecurity   = 0;
        }

        if( waitingOnPortStateChange  ||
            waitingOnPortSpeedChange  ||
            waitingOnIslSecurity      ||
            waitingOnTLMode           ||
            waitingOnBBCredits        ||
            waitingOnRscn )
        {
            // Handlers are registered before the first request, so every reply of the session is
            // routed back here. The request admin and edit config calls then open the session in
            // which the per-port changes below are made.
            registerForEvents();

            Trace.warn( "PortPropertiesDialogSml is requesting admin and editing config" );

            waitingOnRequestAdmin     = true;

            ((Sanbox2Sml)blade).requestAdmin();
            ((Sanbox2Sml)blade).editConfig();
        }

        if( waitingOnPortStateChange == true )
        {
              // Construct arrays for switch config update call
            int   i                     = blade.getPortCount();
            // The arrays cover every port on the blade because applySwitchConfig takes the whole
            // switch. Ports that are not selected are filled with their current values so the call
            // leaves them as they are.
            int   mfsTimeout            = blade.getMfsTimeout();

            int[] isolatedLoops         = new int[i];
            int[] frameProcessingModes  = new int[i];
            int[] administrativeStates  = new int[i];
            int[] configuredPortTypes   = new int[i];

                // Get all current port states
            for( i = 0;i < isolatedLoops.length;i++ )
            {
                PortStates  portStates = blade.getPort( i ).getPortStates();

                // A port with no state object keeps zeros in every array.
                if( portStates != null )
                {
                    isolatedLoops[i]        = portStates.getAlDisabled();
                    frameProcessingModes[i] = portStates.getMfsMode();
                    administrativeStates[i] = portStates.getActiveAdminState();
                    configuredPortTypes[i]  = portStates.getConfigPortType();
                }
            }

              // Set all new states
            if( newPortType != 0 )
            {
                properties.setPortTypes( portList,configuredPortTypes,newPortType );
            }

            if( newPortState != 0 )
            {
                FCPort  port;
                int     portNumber;
                int     count = portList.size();

                for( i = 0;i < count;i++ )
                {
                    port = (FCPort)portList.elementAt( i );
                    portNumber = port.getPortNumber();

                    // The arrays are indexed by port number, so every listed port number must be
                    // below getPortCount or this throws ArrayIndexOutOfBoundsException. Selecting
                    // ports 3 and 5 with Offline sets administrativeStates[3] and [5] to 2.
                    administrativeStates[portNumber] = newPortState;
                }
            }

            // The slot number adjusts the domain id passed below.
            int slot = ((Spider)blade).getSlotNumber();
            Trace.traceAt( 500, "applyChassisProperties: slot=" + slot );

            eventAdapter.registerEventHandler( 231,
                                               "receiveChassisEvent" );

            // The domain argument is the blade's domain id minus its slot: domain 10 in slot 2
            // sends 8. The other timers and modes are passed through from the blade unchanged.
            blade.applySwitchConfig( blade.getDomainId()-slot,
                                     blade.getStageType(),
                                     blade.getAdminMode(),
                                     mfsTimeout,
                                     administrativeStates,
                                     frameProcessingModes,
                                     isolatedLoops,
                                     configuredPortTypes,
                                     blade.getRtTimeout(),
                                     blade.getRaTimeout(),
                                     blade.getEdTimeout() );
        }

        // Sends the same speed code to each listed port, one call per port.
        if( waitingOnPortSpeedChange == true )
        {
            int     portNumber;
            FCPort  port;
            int     count = portList.size();

            for( int i = 0;i < count;i++ )
            {
                port = (FCPort)portList.elementAt( i );
                portNumber = port.getPortNumber();

                ((Sanbox2)blade).applyPortSpeed( portNumber,newPortSpeed );
            }
        }

        if( waitingOnTLMode == true )
        {
            int                     count = portList.size();
            int                     portNumber;
            S16Port                 port;

            for( int i = 0;i < count;i++ )
            {
                // Elements must be S16Port here, unlike the FCPort cast in the speed and ISL
                // loops.
                port    = (S16Port)portList.elementAt( i );
                portNumber = port.getPortNumber();

                ((Sanbox2)blade).applyTLMode( portNumber,newTLMode );
            }
        }

        if( waitingOnRscn == true )
        {
            int                     count = portList.size();
            int                     portNumber;
            S16Port                 port;

            for( int i = 0;i < count;i++ )
            {
                // applyRscn receives true when Disable is chosen (newRscnValue 0) and false when
                // Enable is chosen.
                port    = (S16Port)portList.elementAt( i );
                portNumber = port.getPortNumber();

                ((Sanbox2)blade).applyRscn( portNumber,newRscnValue == 0 );
            }
        }

        // Every listed port gets the same credit count from the text field.
        if( waitingOnBBCredits == true )
        {
            int                     count = portList.size();
            int                     portNumber;
            S16Port                 port;

            for( int i = 0;i < count;i++ )
            {
                port    = (S16Port)portList.elementAt( i );
                portNumber = port.getPortNumber();

                ((Sanbox2)blade).applyBBCredits( portNumber,newBBCredits );
            }
        }

        // Sends the chosen ISL security code to each listed port.
        if( waitingOnIslSecurity == true )
        {
            int           count = portList.size();
            FCPort        port;
            int           portNumber;

            for( int i = 0;i < count;i++ )
            {
                port       = (FCPort)portList.elementAt( i );
                portNumber = port.getPortNumber();
                Sanbox2 blade2 = (Sanbox2)blade;

                Trace.traceAt( 500,"PortPropertiesDialogSpider is applying newIslSecurity="+newIslSecurity );

                blade2.applyIslSecurity( portNumber, newIslSecurity );
            }
        }

        // Save, then activate-and-release, are sent after the per-port changes. The dialog closes
        // when the activate-and-release or release reply comes back in ApplyResponseHandler.
        if( waitingOnPortStateChange  ||
            waitingOnPortSpeedChange  ||
            waitingOnIslSecurity      ||
            waitingOnTLMode           ||
            waitingOnBBCredits        ||
            waitingOnRscn )
        {
            Trace.traceAt( 500,"PortPropertiesDialogSpider is saving and activating config and releasing admin" );

            waitingOnReleaseAdmin = true;

            ((Sanbox2Sml)blade).saveConfig();
            ((Sanbox2Sml)blade).activateConfigAndReleaseAdmin();
        }

        // 1 tells the Apply listener that requests were sent; it says nothing about whether the
        // device accepted them.
        return 1;
    }

    /**
     * Starts an apply and either closes the dialog at once or greys the buttons until the session
     * replies arrive.
     */
    class ApplyButtonListener
        implements ActionListener
    {
        PortPropertiesDialogSpider2 theDialog = null;

        public ApplyButtonListener( PortPropertiesDialogSpider2 theDialog )
        {
            this.theDialog = theDialog;
        }

        public void actionPerformed( ActionEvent e )
        {
            int returnValue = theDialog.applyPortProperties();

            // Response handlers are queued with invokeLater and this listener already runs on the
            // Swing thread, so none of them has run yet. The flags still hold what
            // applyPortProperties set; since the port state flag is always set there, the buttons
            // are greyed and closing waits for the release reply.
            if( returnValue == 1 )
            {
                  // Only unregister and ungrey the buttons if we don't
                  // have to wait for events
                if( waitingOnPortStateChange == false &&
                    waitingOnPortSpeedChange == false &&
                    waitingOnIslSecurity     == false &&
                    waitingOnBBCredits       == false &&
                    waitingOnRscn            == false )
                {
                    // Immediate close path: detach handlers, restore the buttons for the next
                    // opening, hide the dialog and refresh the blade.
                    unregisterForEvents();

                    properties.enableButtons();
                    theDialog.setVisible( false );

                    blade.updateAll();
                }
                else
                {
                      // grey out the buttons
                    properties.disableButtons();
                }
            }
        }
    }

    /**
     * Closes the dialog without applying anything.
     */
    class CancelButtonListener
        implements ActionListener
    {
        PortPropertiesDialogSpider2 theDialog = null;

        public CancelButtonListener( PortPropertiesDialogSpider2 theDialog )
        {
            this.theDialog = theDialog;
        }

        public void actionPerformed( ActionEvent e )
        {
            // Detaches handlers first so replies for an apply still in flight no longer reach the
            // hidden dialog. This listener does not withdraw requests already sent.
            unregisterForEvents();

            properties.enableButtons();
            theDialog.setVisible( false );
        }
    }

    /**
     * Enables the TL mode choices only while TL is the selected port type.
     */
    class TLModeButtonListener
        implements ChangeListener
    {
        PortPropertiesDialogSpider2 theDialog = null;

        public TLModeButtonListener( PortPropertiesDialogSpider2 theDialog )
        {
            this.theDialog = theDialog;
        }

        public void stateChanged( ChangeEvent e )
        {
            // A ChangeListener fires on rollover, press and arm as well as on selection. Each call
            // therefore re-reads isSelected and sets the three TL controls to match.
            if( e.getSource() == properties.tlPortButton )
            {
                if( properties.tlPortButton.isSelected() == true )
                {
                    properties.autoLearnButton.setEnabled( true );
                    properties.autoBridgeButton.setEnabled( true );
                    properties.tlModeLabel.setEnabled( true );
                }
                else
                {
                    properties.autoLearnButton.setEnabled( false );
                    properties.autoBridgeButton.setEnabled( false );
                    properties.tlModeLabel.setEnabled( false );
                }
            }
        }
    }

    /**
     * Runs on the Swing event thread, so every flag change and dialog update for a reply happens
     * there. Event types with no case do nothing.
     */
    class ApplyResponseHandler
        implements Runnable
    {
        ChassisEvent                    evt    = null;
        PortPropertiesDialogSpider2     dialog = null;

        public ApplyResponseHandler( PortPropertiesDialogSpider2 dialog, ChassisEvent evt )
        {
            this.dialog = dialog;
            this.evt    = evt;
        }

        public void run()
        {
            switch( evt.getEventType() )
            {
                // For per-setting replies such as this one, the handler clears the matching flag
                // and shows an error on failure but leaves the dialog open. The session still ends
                // with its release reply.
                case 231:   // switch config update
                {
                    Trace.traceAt( 500,"got switch config apply back" );

                    waitingOnPortStateChange = false;

                    if( evt.isSuccessful() == false )
                    {
                        PopupDialog.showDialog( frame,3,
                               FabricTreeControl.getResource( "PortPropertiesDialog.portStateError") );
                    }
                    break;
                }
                case 256:   // TL mode
                {
                    waitingOnTLMode = false;

                    if( evt.isSuccessful() == false )
                    {
                        PopupDialog.showDialog( frame,3,
                               FabricTreeControl.getResource( "PortPropertiesDialog.tlModeFailed") );
                    }

                    break;
                }
                case 227:   // port speed
                {
                    waitingOnPortSpeedChange = false;

                    Trace.traceAt( 500,"got port speed apply back" );

                    if( evt.isSuccessful() == false )
                    {
                        PopupDialog.showDialog( frame,3,
                               FabricTreeControl.getResource( "PortPropertiesDialog.portSpeedError" ) );
                    }
                    break;
                }
                // A failed admin request ends the session: handlers are detached, the error is
                // shown, the buttons are restored and the dialog is hidden. The edit, activate,
                // save and release cases below follow the same failure pattern.
                case 238:   // request admin
                {
                    waitingOnRequestAdmin = false;

                    if( evt.isSuccessful() == false )
                    {
                        unregisterForEvents();

                        PopupDialog.showDialog( frame,3,
                                  FabricTreeControl.getResource( "PortPropertiesDialog.adminFailed" ) );

                        properties.enableButtons();
                        dialog.setVisible( false );
                    }
                    else
                    {
                        Trace.warn( "PortPropertiesDialogSml - got good req admin event back" );
                    }
                    break;
                }
                case 237:   // edit config
                {
                    if( evt.isSuccessful() == false )
                    {
                        unregisterForEvents();

                        PopupDialog.showDialog( frame,3,
                              FabricTreeControl.getResource( "PortPropertiesDialog.editSwitchConfigFailed" ) );

                        properties.enableButtons();
                        dialog.setVisible( false );
                    }
                    else
                    {
                        Trace.warn( "PortPropertiesDialogSml - got good edit config event back" );
                    }
                    break;
                }
                case 236:   // activate config
                {
                    if( evt.isSuccessful() == false )
                    {
                        unregisterForEvents();

                        PopupDialog.showDialog( frame,3,
                              FabricTreeControl.getResource( "PortPropertiesDialog.activateSwitchConfigFailed" ) );

                        properties.enableButtons();
                        dialog.setVisible( false );
                    }
                    else
                    {
                        Trace.warn( "PortPropertiesDialogSml - got good activate config event back" );
                    }
                    break;
                }
                // On success this is the final reply of the session: handlers are detached, the
                // buttons restored, the dialog hidden and the blade asked to refresh so the fabric
                // view shows the new settings.
                case 264:   // activate config and release admin
                {
                    waitingOnReleaseAdmin = false;

                    if( evt.isSuccessful() == false )
                    {
                        unregisterForEvents();

                        PopupDialog.showDialog( frame,3,
                              FabricTreeControl.getResource( "PortPropertiesDialog.saveAndActivateSwitchConfigFailed" ) );

                        properties.enableButtons();
                        dialog.setVisible( false );
                    }
                    else
                    {
                        Trace.warn( "PortPropertiesDialogSml - got good activate config and rel admin event back" );
                        unregisterForEvents();

                        properties.enableButtons();
                        dialog.setVisible( false );
                        blade.updateAll();

                    }
                    break;
                }
                case 235:   // save config
                {
                    if( evt.isSuccessful() == false )
                    {
                        unregisterForEvents();

                        PopupDialog.showDialog( frame,3,
                              FabricTreeControl.getResource( "PortPropertiesDialog.saveSwitchConfigFailed" ) );

                        properties.enableButtons();
                        dialog.setVisible( false );
                    }
                    else
                    {
                        Trace.warn( "PortPropertiesDialogSml - got good save config event back" );
                    }
                    break;
                }
                // A good release closes the dialog like the activate-and-release case, but without
                // asking the blade to refresh.
                case 239:   // release admin
                {
                    waitingOnReleaseAdmin = false;

                    if( evt.isSuccessful() == false )
                    {
                        unregisterForEvents();

                        PopupDialog.showDialog( frame,3,
                              FabricTreeControl.getResource( "PortPropertiesDialog.relAdminFailed" ) );

                        properties.enableButtons();
                        dialog.setVisible( false );
                    }
                    else
                    {
                        Trace.warn( "PortPropertiesDialogSml - got good rel admin event back" );

                        unregisterForEvents();

                        properties.enableButtons();
                        dialog.setVisible( false );
                    }
                    break;
                }
                case 251:   // ISL security
                {
                    waitingOnIslSecurity = false;

                    Trace.traceAt( 500,"got isl security apply back" );

                    if( evt.isSuccessful() == false )
                    {
                        PopupDialog.showDialog( frame,3,
                               FabricTreeControl.getResource( "PortProperties.islSecurityFailed" ) );
                    }
                    break;
                }
                // Clears the BB credit flag; a failure shows the BB credit error but leaves the
                // session running.
                case 258:   // BB credits
                {
                    waitingOnBBCredits = false;

                    if( evt.isSuccessful() == false )
                    {
                        PopupDialog.showDialog( frame,3,
                               FabricTreeControl.getResource( "PortPropertiesDialog.bbCreditsFailed" ) );
                    }
                    break;
                }
                // Clears the RSCN flag; a failure shows the RSCN error but leaves the session
                // running.
                case 301:   // RSCN
                {
                    waitingOnRscn = false;

                    if( evt.isSuccessful() == false )
                    {
                        PopupDialog.showDialog( frame,3,
                               FabricTreeControl.getResource( "PortPropertiesDialog.rscnFailed" ) );
                    }
                break;
                }
            }
        }
    }

}
