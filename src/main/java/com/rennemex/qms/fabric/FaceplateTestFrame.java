/*
 * Provides a standalone window for trying out the switch faceplate. main registers a fabric and
 * builds the frame; the constructor starts the fabric and polls until the first SWITCH_ADDED event
 * arrives. Each added switch gets this frame as listener and a full update. setupSwitch resets two
 * flags, refreshes the switch and polls until chassis events set both flags. Those flags are
 * written by event callbacks and read by the polling loops. The Edit > New Switch item cycles to
 * the next switch on a worker thread.
 */
package com.rennemex.qms.fabric;

import com.rennemex.device.fcfabric.Chassis;
import com.rennemex.device.fcfabric.Fabric;
import com.rennemex.device.fcfabric.FabricList;
import com.rennemex.device.fcfabric.event.ChassisEvent;
import com.rennemex.device.fcfabric.event.ChassisEventListener;
import com.rennemex.device.fcfabric.event.FabricEvent;
import com.rennemex.device.fcfabric.event.FabricEventListener;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.net.InetAddress;
import java.net.UnknownHostException;

import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.SwingUtilities;

public class FaceplateTestFrame extends JFrame implements FabricEventListener, ChassisEventListener {
    
    FaceplatePanel faceplate = null;
    Chassis currentSwitch = null;
    JMenuItem editNewSwitch = new JMenuItem("New Switch");
    Fabric fabric = null;
    /**
     * Static, so an event received by any instance sets it, and once true it stays true.
     */
    static boolean switchFound = false;
    /**
     * Starts true; setupSwitch resets both flags to false before each refresh.
     */
    boolean ipFound = true;
    boolean portStatesFound = true;
    
    public FaceplateTestFrame(String title, Fabric fabric) {
        super(title);
        
        this.fabric = fabric;
        
        // The listener is registered before start, so events produced by starting the fabric reach
        // receiveEvent.
        this.fabric.addEventListener(this);
        this.fabric.start();
        
        // Wait until the fabric reports its first switch
        while ( !switchFound ){
            // Blocks the constructing thread, polling every 100 ms.
            try {Thread.sleep(100);}
            catch (InterruptedException ex) {ex.printStackTrace();}
        }
        
        try {
            jbInit();
        }
        catch(Exception e) {
            e.printStackTrace();
        }
    }
    
    public void receiveEvent(FabricEvent evt) {
        switch ( evt.getEventType() ){
            case FabricEvent.SWITCH_ADDED:
                Object obj = evt.getValue();
                
                if ( obj instanceof Chassis ){
                    Chassis aSwitch = (Chassis)obj;
                    
                    updateSwitch(aSwitch);
                }
                
                // Set even when the event's value is not a Chassis.
                switchFound = true;
                break;
        }
    }
    
    public void receiveEvent(ChassisEvent evt) {
        switch ( evt.getEventType() ){
            case ChassisEvent.IP_COMPLETE:
                // Events 201 and 210 (or 269) release the wait in setupSwitch. They may come from any
                // switch this frame listens to.
                ipFound = true;
                break;
                
            case ChassisEvent.PORT_STATES_COMPLETE:
            case ChassisEvent.ALL_PORT_STATES_COMPLETE:   // port states read with SML text commands
                portStatesFound = true;
                break;
                
            default:
                break;
        }
    }
    
    
    private void jbInit() throws Exception {
        Chassis firstSwitch = fabric.getFirstSwitch();
        
        // Blocks until the first switch's IP and port states are read, before any window is built.
        setupSwitch(firstSwitch);
        
        final Chassis shownSwitch = firstSwitch;
        // The window is built on the event thread, where the panels' own updates run.
        SwingUtilities.invokeAndWait(new Runnable() { public void run() {
        MenuItemListener menuItemListener = new MenuItemListener();
        JMenuBar menuBar = new javax.swing.JMenuBar();
        
        setJMenuBar(menuBar);
        
        JMenu editMenu = new JMenu("Edit");
        
        editNewSwitch.addActionListener(menuItemListener);
        editMenu.add(editNewSwitch);
        menuBar.add(editMenu);
        
        Container destinationPanel = getContentPane();
        
        faceplate = new FaceplatePanel(shownSwitch);
        
        destinationPanel.setLayout(new BorderLayout());
        destinationPanel.add("Center", faceplate);
        
        setSize(400,400);
        
        
        // pack resizes the window to its preferred size, replacing the 400×400 set just above.
        pack();
        
        
        setVisible(true);
        } });
    }
    
    /**
     * The listener is added before updateAll, so the events that update causes are received.
     */
    void updateSwitch(Chassis aSwitch){
        aSwitch.getEventHandler().addChassisEventListener(this);
        aSwitch.updateAll();
    }
    
    /**
     * Sleeps in 1-second polls until both flags are set, so it must run off the event thread; its
     * callers use the main thread or a worker. If either event never arrives, it waits forever.
     */
    void setupSwitch(Chassis aSwitch){
        ipFound = false;
        portStatesFound = false;
        // the switch is read again, so its IP and port-state events come after the flags are reset
        fabric.refresh(aSwitch);
        
        
        while ( !ipFound || !portStatesFound ){
            try {Thread.sleep(1000);}
            catch ( InterruptedException ex ){ex.printStackTrace();}
        }
        
        // Set only after the data is read; the menu uses it to pick the next switch.
        currentSwitch = aSwitch;
    }
    
    /**
     * Picks the switch after the current one and wraps to the first on null, so with switches A
     * and B and B current, A comes next. The item stays disabled while the worker runs, so two
     * setupSwitch calls never share the flags, and is enabled again on the event thread.
     */
    class MenuItemListener implements ActionListener {
        public void actionPerformed(ActionEvent evt) {
            if (evt.getSource() == editNewSwitch) {
                Chassis nextSwitch = fabric.getNextSwitch(currentSwitch);
                
                if ( nextSwitch == null )
                    nextSwitch = fabric.getFirstSwitch();
                
                if ( nextSwitch != null ){
                    final Chassis chosenSwitch = nextSwitch;
                    editNewSwitch.setEnabled(false);
                    new Thread(new Runnable() { public void run() {
                        setupSwitch(chosenSwitch);
                        
                        SwingUtilities.invokeLater(new Runnable() { public void run() {
                            faceplate.setSelectedSwitch(chosenSwitch);
                            editNewSwitch.setEnabled(true);
                        } });
                    } }).start();
                }
            }
        }
    }
    
    public static void main(String args[]) {
        InetAddress remoteAddress = null;
        
        try {
            // The host comes from the first argument, or a built-in address when none is given; an
            // unknown host prints its trace and leaves remoteAddress null.
            remoteAddress = InetAddress.getByName(args.length > 0 ? args[0] : "203.0.113.118");
        }
        catch ( java.net.UnknownHostException e ){
            e.printStackTrace();
        }
        
        FabricList.getInstance().addFabric(remoteAddress, "Test", "root", "PASSWORD_PLACEHOLDER");
        
        Fabric fabric = FabricList.getFirstFabric();
        
        // The constructor blocks the main thread until a switch is found and the window is shown.
        FaceplateTestFrame testFrame = new FaceplateTestFrame ("Switch Faceplate", fabric);
    }
    
}
