/*
 * Shows the faceplate drawing for one chassis and keeps a status panel in step with it. setSwitch
 * moves the chassis listener to the new chassis, looks up or builds a faceplate for it, and swaps
 * that faceplate into an inner panel. Faceplates are cached per chassis in faceplateTable, and
 * fabric or Symmetrix removal events drop entries from that cache. Chassis events for the shown
 * chassis refresh the name or status in the status panel. Most public methods forward to the
 * current faceplate, and the Scrollable methods size the scroll viewport from the inner panel.
 */
package com.rennemex.qms.fabric;

import com.rennemex.device.fcfabric.Chassis;
import com.rennemex.device.fcfabric.Fabric;
import com.rennemex.device.fcfabric.FabricList;
import com.rennemex.device.fcfabric.Sanbox;
import com.rennemex.device.fcfabric.Sanbox2;
import com.rennemex.device.fcfabric.Spider;
import com.rennemex.device.fcfabric.Symmetrix;
import com.rennemex.device.fcfabric.SymmetrixList;
import com.rennemex.device.fcfabric.event.ChassisEvent;
import com.rennemex.device.fcfabric.event.ChassisEventListener;
import com.rennemex.device.fcfabric.event.FabricEvent;
import com.rennemex.device.fcfabric.event.FabricEventListener;
import com.rennemex.device.fcfabric.event.SymmetrixEvent;
import com.rennemex.device.fcfabric.event.SymmetrixEventListener;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Rectangle;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.JPanel;
import javax.swing.Scrollable;
import javax.swing.SwingConstants;
import javax.swing.ToolTipManager;

public class FaceplateTopPanel
    extends JPanel
    implements
    ChassisEventListener,
    Scrollable,
    SwingConstants,
    FabricEventListener,
    SymmetrixEventListener
{
    /**
     * Mode codes for faceplate display; setFaceplateMode passes a mode straight through to the
     * current faceplate.
     */
    public static final int VIEW_PORT_TYPE = 0;
    public static final int VIEW_PORT_MODE = 1;
    public static final int VIEW_PORT_SPEED = 2;
    public static final int VIEW_GBIC_TYPE = 3;

    private static final int SCROLLPANE_PADDING = 4;

    /**
     * Faceplate now on screen; setSwitch sets it on every successful call, so it is non-null once
     * the constructor returns.
     */
    private AbstractFaceplate faceplate;
    /**
     * Cache from chassis to its built faceplate, so returning to a switch reuses its faceplate
     * instead of constructing a new one.
     */
    private Hashtable faceplateTable = new Hashtable();
    private FaceplateListener topListener;
    private FaceplateStatusPanel statusPanel;
    private Chassis fcSwitch;
    private int viewMode;
    private boolean topPanelSetup = false;
    /**
     * Holds the one faceplate on show; created in jbInit and placed on the west edge of this
     * panel.
     */
    private JPanel faceplatePanel;

    /**
     * FaceplateTopPanel
     *
     * @param fcSwitch Chassis
     */
    public FaceplateTopPanel(Chassis fcSwitch, FaceplateListener topListener, FaceplateStatusPanel panel)
    {
        statusPanel = panel;
        this.topListener = topListener;
        try {
            // jbInit must run before setSwitch, because setSwitch adds the faceplate into
            // faceplatePanel, which jbInit creates.
            jbInit();
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }

        setSwitch(fcSwitch);
    }

    /**
     * getFaceplate
     *
     * @return AbstractFaceplate
     */
    public AbstractFaceplate getFaceplate() {
        return faceplate;
    }

    /**
     * getMenuBarExtension
     *
     * @return Vector
     */
    public Vector getMenuBarExtension() {
        // Like the other forwarding methods here, this acts on whichever faceplate the last
        // setSwitch installed.
        return faceplate.getMenuBarExtension();
    }

    /**
     * selectAll
     */
    public void selectAll() {
        faceplate.selectAllPorts();
    }

    /**
     * doZoning
     */
    public void doZoning() {
        faceplate.doZoning();
    }

    /**
     * zoningAllowed
     *
     * @return boolean
     */
    public boolean zoningAllowed() {
        return faceplate.zoningAllowed();
    }

    /**
     * placeFaceplateOnLeft
     *
     * @return boolean
     */
    public boolean placeFaceplateOnLeft() {
        return faceplate.placeFaceplateOnLeft();
    }

    /**
     * setSwitch
     *
     * @param fcSwitch Chassis
     */
    public void setSwitch(Chassis fcSwitch)
    {
        // Detach from the previous chassis first so its events stop reaching this panel after the
        // switch.
        if (this.fcSwitch != null) {
            this.fcSwitch.getEventHandler().removeChassisEventListener(this);
        }

        this.fcSwitch = fcSwitch;

        if (this.fcSwitch != null)
        {
            // Listen for events dealing with this switch
            this.fcSwitch.getEventHandler().addChassisEventListener(this);
            Fabric fab = FabricList.getFabric(this.fcSwitch);
            if (fab != null)
            {
                fab.addEventListener(this);
            }

            Symmetrix sym = SymmetrixList.getSymmetrix(this.fcSwitch);
            if (sym != null)
            {
                sym.addEventListener(this);
            }

        }
        Chassis oldSwitch = null;

        // Hashtable rejects null keys, so this lookup needs a non-null chassis.
        AbstractFaceplate faceplatePanel = (AbstractFaceplate)
            faceplateTable.get(this.fcSwitch);

        if (faceplatePanel == null)
        {
            // On a cache miss the faceplate class is chosen by chassis class and port count; for
            // example, a non-Spider Sanbox with 8 ports gets Sanbox8Faceplate.
            if (this.fcSwitch instanceof Sanbox)
            {
                if (this.fcSwitch instanceof Spider)
                {
                    switch (this.fcSwitch.getPortCount())
                    {
                        case 16:
                            faceplatePanel = new Spider1Faceplate((Spider) this.
                                fcSwitch);
                    default:
                            break;
                    }
                }
                else
                {
                    switch (this.fcSwitch.getPortCount())
                    {
                        case 8:
                            faceplatePanel = new Sanbox8Faceplate((Sanbox) this.
                                fcSwitch);
                            break;
                        case 16:
                            faceplatePanel = new Sanbox16Faceplate((Sanbox) this.
                                fcSwitch);
                    default:
                            break;
                    }
                }
            }
            // A Sanbox2 with 8 ports also needs a matching chassis type: SANBOX2_8 and SANBOX2_8C
            // each get their own faceplate, and any other type leaves faceplatePanel null, so it
            // falls through to the unsupported faceplate.
            if (this.fcSwitch instanceof Sanbox2)
            {
                if (this.fcSwitch instanceof Spider)
                {
                    switch (this.fcSwitch.getPortCount())
                    {
                        case 24:
                            faceplatePanel = new Spider2_24Faceplate((Spider) this.
                                fcSwitch);
                            break;
                    default:
                            break;
                    }
                }
                else
                {
                    switch (this.fcSwitch.getPortCount())
                    {
                        case 8:
                            if (this.fcSwitch.getChassisType() == Chassis.SANBOX2_8)
                            {
                                faceplatePanel = new
                                    Sanbox2_8Faceplate((Sanbox2)
                                    this.fcSwitch);
                            }
                            if (this.fcSwitch.getChassisType()
                                == Chassis.SANBOX2_8C)
                            {
                                faceplatePanel = new
                                    Sanbox2_8C_Faceplate((Sanbox2)
                                    this.fcSwitch);
                            }
                            break;
                        case 16:
                            faceplatePanel = new
                                Sanbox2_16Faceplate((Sanbox2) this.
                                                    fcSwitch);
                            break;
                    default:
                            break;
                    }
                }
            }
            // Any combination not matched above, such as a Sanbox with 12 ports, ends up here;
            // only supported faceplates are registered for tooltips.
            if (faceplatePanel == null) {
                // We don't support showing a faceplate for this switch
                faceplatePanel = new UnsupportedSwitchFaceplate(this.fcSwitch);
            }
            else {
                ToolTipManager.sharedInstance().registerComponent(faceplatePanel);
            }

            // Each faceplate gets the top listener once, when it is built; cached faceplates keep
            // that registration.
            faceplatePanel.addListener(topListener);
            faceplateTable.put(this.fcSwitch, faceplatePanel);
        }

        // The old faceplate is taken out of the container and stops listening before the new one
        // starts listening, so only the faceplate on show reacts to events.
        if (faceplate != null)
        {
            this.faceplatePanel.remove(faceplate);
            faceplate.unregisterToListen();
        }
        faceplate = faceplatePanel;
        faceplate.registerToListen();
        this.faceplatePanel.add(faceplate);
        Dimension dim = faceplate.getPreferredSize();
        // Pinning minimum and maximum to the preferred size fixes the inner panel's size;
        // getPreferredScrollableViewportSize reads that minimum back.
        this.faceplatePanel.setMaximumSize(dim);
        this.faceplatePanel.setMinimumSize(dim);
        // Firing the selection change lets listeners catch up with the new faceplate's selection.
        faceplate.fireSelectionChanged();

        statusPanel.setSwStatus(fcSwitch);
        statusPanel.setSwName(fcSwitch);
        statusPanel.validate();
        doLayout();
        validate();
    }

    /**
     * jbInit
     */
    private void jbInit()
    {

        setLayout(new BorderLayout());

        faceplatePanel = new JPanel();
        add(faceplatePanel, BorderLayout.WEST);

    }

    public void receiveEvent(SymmetrixEvent event) {
        switch (event.getEventType()) {
            // Dropping the cache entry makes the next setSwitch for that chassis build a new
            // faceplate; the faceplate on show is left in place.
            case SymmetrixEvent.BLADE_REMOVED: {
                // Remove from the faceplate cache
                Chassis chassis = (Chassis)event.getValue();
                faceplateTable.remove(chassis);

                break;
            }
        }
    }

    public void receiveEvent(FabricEvent event) {
        switch (event.getEventType()) {
            case FabricEvent.SWITCH_REMOVED: {
                // Remove from the faceplate cache
                Chassis chassis = (Chassis)event.getValue();
                faceplateTable.remove(chassis);

                break;
            }
        }
    }

    /**
     * receiveEvent
     *
     * @param event ChassisEvent
     */
    public void receiveEvent(ChassisEvent event)
    {
        // Process the events when they return from either the device or
        // poll to see if anything changed.
        if (!event.isSuccessful())
        {
           return;
        }


        // Events for any chassis other than the one shown are ignored.
        if (!event.getChassis().equals(fcSwitch)) {
            return;
        }

        // Only the name and status events below trigger a repaint; every other event type clears
        // this flag.
        boolean repaint = true;
        Chassis chassis = event.getChassis();
        switch (event.getEventType())
        {
     case ChassisEvent.CHASSIS_INFO_COMPLETE:
       case ChassisEvent.SWITCH_CONFIG_PARAMS_COMPLETE:
           statusPanel.setSwName(fcSwitch);

           break;
            case ChassisEvent.OVERALL_STATUS_CHANGED:
                statusPanel.setSwStatus(fcSwitch);

                break;
            default:
                repaint = false;
        }
        if (repaint) {
        repaint();
    }

    }

    /**
     * class RepaintFaceplateClass
     */
    class RepaintFaceplateClass
        implements Runnable
    {
        /**
         * run
         */
        public void run()
        {
            // Invalidating before the repaint marks this panel for a fresh layout.
            invalidate();
            repaint();
        }
    }

    /**
     * setFaceplateMode
     *
     * @param mode int
     */
    public void setFaceplateMode(int mode) {
        // Does nothing until a faceplate has been installed.
        if (faceplate != null) {
            faceplate.setMode(mode);
        }
    }

    // Implement Scrollable interface

    /**
     * getPreferredScrollableViewportSize
     *
     * @return Dimension
     */
    public Dimension getPreferredScrollableViewportSize() {
        // Uses the minimum size that setSwitch pinned to the faceplate's preferred size and adds 5
        // pixels of width; a 400x120 faceplate gives a 405x120 viewport.
        Dimension dim = faceplatePanel.getMinimumSize();
        Dimension result = new Dimension( (int) dim.getWidth() +
                                          5, (int) dim.getHeight());
        return result;
    }

    /**
     * getScrollableUnitIncrement
     *
     * @param visibleRect Rectangle
     * @param orientation int
     * @param direction int
     * @return int
     */
    public int getScrollableUnitIncrement(Rectangle visibleRect,
                                          int orientation, int direction) {
        int adjustment = 10;
        return adjustment;
    }

    /**
     * getScrollableBlockIncrement
     *
     * @param visibleRect Rectangle
     * @param orientation int
     * @param direction int
     * @return int
     */
    public int getScrollableBlockIncrement(Rectangle visibleRect,
                                           int orientation, int direction) {
        int adjustment = 10;
        // With adjustment at 10 this works out to (10/2)*2 = 10, the same step as the unit
        // increment.
        return (adjustment / 2) * 2;
    }


    /**
     * getScrollableTracksViewportWidth
     *
     * @return boolean
     */
    public boolean getScrollableTracksViewportWidth() {
        // Returning false here and for height lets the panel keep its fixed size, so the scroll
        // pane scrolls it rather than stretching it.
        return false;
    }

    /**
     * getScrollableTracksViewportHeight
     *
     * @return boolean
     */
    public boolean getScrollableTracksViewportHeight() {
        return false;
    }
}
