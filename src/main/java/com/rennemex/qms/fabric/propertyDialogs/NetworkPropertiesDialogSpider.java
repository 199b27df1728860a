/*
 * Only forwards its constructor arguments to NetworkPropertiesDialogSpider2, so all fields, layout
 * and apply logic come from that class.
 */
package com.rennemex.qms.fabric.propertyDialogs;

import com.rennemex.device.fcfabric.Fabric;
import com.rennemex.device.fcfabric.SanboxChassis;

import javax.swing.JFrame;

/**
 * Network (IP and SNMP) properties of a Spider 1 blade (chassis type 7). The Spider 2 dialog
 * reads and applies the blade only through SanboxChassis and Spider, so it serves both blades.
 */
public class NetworkPropertiesDialogSpider extends NetworkPropertiesDialogSpider2 {

    /**
     * Any DialogCreateException from the parent constructor reaches the caller unchanged.
     */
    public NetworkPropertiesDialogSpider(JFrame frame, boolean modal, SanboxChassis chassis, Fabric parent) throws DialogCreateException {
        super(frame, modal, chassis, parent);
    }
}
