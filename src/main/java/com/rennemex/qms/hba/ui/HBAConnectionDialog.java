/*
 * Modal-style host picker that keeps its combo box in step with the shared HostManager list and
 * the HostBroadcast feed. The constructor registers the dialog as a host listener. hostFound, show
 * and clear each rebuild the combo from the manager's entries, with localhost added first.
 * Connecting hands the chosen name to a ConnectThread and hides the dialog. Cancelling unregisters
 * the listener and hides the dialog.
 */
package com.rennemex.qms.hba.ui;

import com.rennemex.qms.hba.HBAConstants;
import com.rennemex.qms.hba.HostBroadcast;
import com.rennemex.qms.hba.HostListener;
import com.rennemex.ui.ConnectionDialog;
import com.rennemex.util.HostEntry;
import com.rennemex.util.HostManager;
import com.rennemex.util.Trace;
import com.rennemex.util.Utilities;

import java.awt.Frame;

public class HBAConnectionDialog extends ConnectionDialog implements HostListener {

    private HostBroadcast m_Broadcast = null;

    /**
     * The broadcast is kept so that cancel can later remove this same listener.
     */
    public HBAConnectionDialog(Frame owner, HostBroadcast broadcast) {
        super(owner, HBAConstants.getString("Connect_to_Host"), true);

        m_Broadcast = broadcast;
        m_Broadcast.addHostListener(this);
    }

    /**
     * Called when the broadcast reports a host. It rebuilds the whole list rather than appending,
     * so duplicates in the combo are avoided.
     */
    public void hostFound() {
        HostManager hostManager = HostManager.instance();

        removeAllItems();
        // Adding localhost to the manager makes it appear among the entries. If getEntries returns
        // null, it is added to the combo directly.
        hostManager.addEntry(HBAConstants.getString("localhost"));

        enableComboBoxEditing(true);

        HostEntry[] hosts = hostManager.getEntries();

        if (hosts != null) {

            for (int i = 0; i < hosts.length; i++)
                addItem(hosts[i].getHost());

            sort();

        } else
            addItem(HBAConstants.getString("localhost"));

        // Reselects the last host connected to, taken from the property.
        String host = Utilities.getProperty("node.last.host.connected");
        setSelectedItem(host);
    }

    private void connectToHost() {

        String hostNameString = (String) getSelectedItem();
        // The connection runs on the started thread, and the dialog hides without waiting for it.
        ConnectThread thread = new ConnectThread(this, hostNameString);

        thread.start();

        setVisible(false);
    }

    protected void connect() {
        Trace.traceAt(900, "in ConnectionDialog.connect ()");

        connectToHost();

        Trace.traceAt(900, "out ConnectionDialog.connect ()");
    }

    /**
     * Refreshes the list and the selection before the dialog is shown.
     */
    public void show() {

        HostManager hostManager = HostManager.instance();

        removeAllItems();
        hostManager.addEntry(HBAConstants.getString("localhost"));

        enableComboBoxEditing(true);

        HostEntry[] hosts = hostManager.getEntries();

        if (hosts != null) {

            for (int i = 0; i < hosts.length; i++)
                addItem(hosts[i].getHost());

            sort();

        } else
            addItem(HBAConstants.getString("localhost"));

        String host = Utilities.getProperty("node.last.host.connected");
        setSelectedItem(host);

        super.show();
    }

    protected void clear() {

        HostManager hostManager = HostManager.instance();

        // After the manager list is truncated, localhost is added back so it stays selectable.
        hostManager.truncate();
        removeAllItems();

        hostManager.addEntry(HBAConstants.getString("localhost"));

        HostEntry[] hosts = hostManager.getEntries();

        if (hosts != null) {

            for (int i = 0; i < hosts.length; i++)
                addItem(hosts[i].getHost());

            sort();

        } else
            addItem(HBAConstants.getString("localhost"));
    }

    protected void cancel() {

        // After this, hostFound calls from the broadcast no longer reach this dialog.
        m_Broadcast.removeHostListener(this);
        setVisible(false);
    }
}
