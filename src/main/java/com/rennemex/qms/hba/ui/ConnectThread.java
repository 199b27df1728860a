/*
 * Runs one connection attempt on its own thread, checking in order for a blank name, a host
 * already held by ConnectionManager, and a null result from HostFactory.createHost. Each failure
 * shows a dialog over the main frame and ends the run. On success the trimmed name is saved under
 * LAST_CONNECTED_HOST.
 */
package com.rennemex.qms.hba.ui;

import com.rennemex.qms.hba.ConnectionManager;
import com.rennemex.qms.hba.HBAConstants;
import com.rennemex.qms.hba.Host;
import com.rennemex.qms.hba.HostFactory;
import com.rennemex.qms.hba.ProtoHost;
import com.rennemex.ui.MainFrame;
import com.rennemex.util.Trace;
import com.rennemex.util.Utilities;

import javax.swing.JOptionPane;

/**
 * Connects to the host picked in the connection dialog off the event thread. A host that is
 * already in the tree (live or loaded from a file) is not connected twice; a host that connects is
 * remembered as the last connected host.
 */
public class ConnectThread extends Thread
{
    private HBAConnectionDialog m_Dialog = null;
    private String m_HostNameString = null;

    public ConnectThread(HBAConnectionDialog dialog, String hostNameString)
    {
        m_Dialog = dialog;
        m_HostNameString = hostNameString;
    }

    public void run()
    {
        Trace.traceAt(900, "in ConnectThread.run () for " + m_HostNameString);

        // Null or whitespace-only input is reported as a failed connect rather than ignored.
        if (m_HostNameString == null || m_HostNameString.trim().length() == 0)
        {
            showMessage(HBAConstants.getString("Unable_to_Connect_to"),
                        HBAConstants.getString("Connect_Error"), JOptionPane.ERROR_MESSAGE);
            return;
        }
        // Trimmed once and used for every lookup, so a name with surrounding spaces matches the
        // same name without them.
        String hostName = m_HostNameString.trim();

        ConnectionManager connections = ConnectionManager.instance();
        if (connections.isHostAlreadyConnected(hostName))
        {
            // The known host is fetched again to choose the message: a ProtoHost gets the
            // file-host warning built from four strings around the name, and any other host gets
            // an information notice.
            if (connections.existsConnectedHost(hostName) instanceof ProtoHost)
            {
                showMessage(HBAConstants.getString("hba_connect_file_host_msg1") + hostName +
                            HBAConstants.getString("hba_connect_file_host_msg2"),
                            HBAConstants.getString("hba_connect_file_host_title1") + hostName +
                            HBAConstants.getString("hba_connect_file_host_title2"),
                            JOptionPane.WARNING_MESSAGE);
            }
            else
            {
                showMessage(HBAConstants.getString("ALREADY_CONNECTED_TO"),
                            HBAConstants.getString("Connect"), JOptionPane.INFORMATION_MESSAGE);
            }
            return;
        }

        Host host = HostFactory.createHost(hostName);
        if (host == null)
        {
            showMessage(HBAConstants.getString("CANNOT_CONNECT_TO"),
                        HBAConstants.getString("Connect_Error"), JOptionPane.ERROR_MESSAGE);
            return;
        }
        // Reached only when createHost returns non-null, so a host that fails to connect is never
        // remembered.
        Utilities.setProperty(HBAConstants.LAST_CONNECTED_HOST, hostName);

        Trace.traceAt(900, "out ConnectThread.run ()");
    }

    private void showMessage(String message, String title, int type)
    {
        // Every message is parented to MainFrame.instance(), so it appears over the main window.
        JOptionPane.showMessageDialog(MainFrame.instance(), message, title, type);
    }
}
