/*
 * A window that shows a host's failover paths as a tree table: device nodes hold LUN-number nodes,
 * which hold one port node per device port, each port carrying its LUN objects. The tree is built
 * once in the constructor from the host's adapter list. It is not rebuilt, so a configuration
 * change, a disconnect of the same host, the Close button or the window's close box all lead to
 * close(). close() unregisters the listeners and disposes the window. Right-clicking an eligible
 * LUN cell stores that LUN and shows a popup. Its menu item posts request 24 to the host, and the
 * answer comes back asynchronously through response().
 */
package com.rennemex.qms.hba.ui.failover;

import com.rennemex.QConstants;
import com.rennemex.qms.hba.Adapter;
import com.rennemex.qms.hba.ConfigurationListener;
import com.rennemex.qms.hba.ConnectionListener;
import com.rennemex.qms.hba.ConnectionManager;
import com.rennemex.qms.hba.CurrentPathListener;
import com.rennemex.qms.hba.Device;
import com.rennemex.qms.hba.HBAConstants;
import com.rennemex.qms.hba.Host;
import com.rennemex.qms.hba.LUN;
import com.rennemex.qms.hba.SupportedVersions;
import com.rennemex.qms.hba.com.Com;
import com.rennemex.qms.hba.com.ComResponse;
import com.rennemex.qms.hba.com.ComUtil;
import com.rennemex.qms.hba.rpc.CurrentPath;
import com.rennemex.qms.hba.rpc.PStatus;
import com.rennemex.ui.tools.treetable.JTreeTable;
import com.rennemex.util.Trace;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.table.TableColumnModel;
import javax.swing.tree.TreePath;

/**
 * The dialog registers itself as the listener for all of these interfaces, so every callback lands
 * in this one object.
 */
public class FailoverDialog extends JFrame implements WindowListener, ConfigurationListener, CurrentPathListener, ActionListener, MouseListener, ComResponse, ConnectionListener
{
	private FailoverModel m_Model = null;
	private JTreeTable	  m_Table = null;
	private Host          m_Host  = null;

	private JButton 	  m_CloseButton = new JButton(HBAConstants.getString("close_text"));
	private JPopupMenu 	  m_Popup = new JPopupMenu();
	private JMenuItem	  m_SetMenuItem = new JMenuItem(HBAConstants.getString("set_current"));

	/**
	 * Set by mouseReleased on an eligible right-click and read when the "set current" menu item
	 * fires. It keeps its value after the popup closes.
	 */
	private LUN			  m_CurrentLun = null;

	private ConnectionManager m_Connections = ConnectionManager.instance();

	public FailoverDialog(Host host)
	{
		super(QConstants.getVendorString("HBAAppName") + " - " + host.getHostName());
		m_Host = host;
		// The map gives device names, the LUN numbers of each device, the device's ports, and the
		// LUN objects for each (device, port, LUN number).
		FailoverMap map = new FailoverMap(host.getAdapterList());

		String []         	 names  	 = map.getAllDeviceNames();
		FailoverDeviceNode[] devNodes 	 = new FailoverDeviceNode[names.length];

		for (int i = 0; i < devNodes.length; i++)
		{
			String name = names[i];
			int [] lunNumbers = map.getLunNumbersForDevice(name);
			FailoverLunNode[] lunNodes = new FailoverLunNode[lunNumbers.length];

			for (int j = 0; j < lunNodes.length; j++)
			{
				int lunNumber = lunNumbers[j];
				FailoverLunNode lunNode = new FailoverLunNode(HBAConstants.getString("failover_lun_") + Integer.toString(lunNumber));

				// The port list depends only on the device, so every LUN node of a device gets the
				// same set of port nodes. For example, LUN numbers {0,1} and ports {A,B} give two
				// LUN nodes, each with two port nodes.
				String []         ports      = map.getPortsForDevice(name);
				FailoverPortNode[] portNodes = new FailoverPortNode[ports.length];

				for (int k = 0; k < ports.length; k++)
				{
					LUN [] luns = map.getLunsForPort(name, ports[k], lunNumber);
					FailoverPortNode portNode = new FailoverPortNode(ports[k], luns);
					portNodes[k] = portNode;
				}

				lunNode.setChildren(portNodes);
				lunNodes[j] = lunNode;
			}

			FailoverDeviceNode devNode = new FailoverDeviceNode(HBAConstants.getString("failover_device_") + name);
			devNode.setChildren(lunNodes);
			devNodes[i] = devNode;
		}

		FailoverNode root = FailoverModel.createRoot();
		root.setChildren(devNodes);

		// The map's path count and the adapter list are passed into the model along with the tree
		// root.
		m_Model = new FailoverModel(root, map.getPathCount(), host.getAdapterList());
		m_Table = new JTreeTable(m_Model);
		// With the root hidden and handles shown, the device nodes appear as the top-level rows.
		m_Table.getTree().setRootVisible(false);
		m_Table.getTree().setShowsRootHandles(true);
		m_Table.getTree().setCellRenderer(new FailoverNodeRenderer());
		m_Table.getTableHeader().setReorderingAllowed(false);
		// Cells whose column class is LUN use the path renderer. mouseReleased uses the same class
		// test to decide whether a click is on a path cell.
		m_Table.setDefaultRenderer(LUN.class, new FailoverPathCellRenderer());

		JScrollPane pane = new JScrollPane(m_Table);
		pane.getViewport().setBackground(m_Table.getBackground());
		pane.setPreferredSize(new Dimension(500, 300));

		JPanel buttonPanel = new JPanel();
		buttonPanel.add(m_CloseButton);

		getContentPane().add(pane, BorderLayout.CENTER);
		getContentPane().add(buttonPanel, BorderLayout.SOUTH);
        // Without this setting, the frame would close without unregistering. windowClosing routes
        // the close box through close().
        setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);

		m_Popup.add(m_SetMenuItem);

		// Expands each root/device/LUN path, and JTree opens its ancestors as well, so every port
		// row is visible from the start.
		FailoverNode [] deviceNodes = root.getChildren();
		for (int i = 0; i < deviceNodes.length; i++)
		{
			FailoverNode[] expandedLunNodes = deviceNodes[i].getChildren();
			for (int j = 0; j < expandedLunNodes.length; j++)
			{
				Object[] path = new Object[3];
				path[0] = root;
				path[1] = deviceNodes[i];
				path[2] = expandedLunNodes[j];
				m_Table.getTree().expandPath(new TreePath(path));
			}
		}

		// The host and connection listeners added below are the ones close() removes.
		addWindowListener(this);
		m_SetMenuItem.addActionListener(this);
		m_CloseButton.addActionListener(this);
		m_Table.addMouseListener(this);

		m_Host.addConfigurationListener(this);
		m_Host.addCurrentPathListener(this);

		// Column 0, the tree column, gets a minimum width of 230. Each later column gets 140.
		TableColumnModel tc = m_Table.getColumnModel();
		tc.getColumn(0).setMinWidth(230);

		int count = tc.getColumnCount();

		for (int i = 1; i < count; i++)
		{
			tc.getColumn(i).setMinWidth(140);
		}

		m_Connections.addConnectionListener(this);

		// The frame is sized from the 500x300 preferred size of the scroll pane plus the button
		// panel.
		pack();
	}

	public void hostConnected(Host host)
	{
	}

	public void hostDisconnected(Host host)
	{
		// Host names are compared ignoring case. Disconnects of any other host are ignored.
		if (host.getHostName().equalsIgnoreCase(m_Host.getHostName()))
		{
			close();
		}
	}

	/**
	 * Unregisters from the host and the connection manager before disposing the window.
	 */
	private void close()
	{
		m_Host.removeConfigurationListener(this);
		m_Host.removeCurrentPathListener(this);
		m_Connections.removeConnectionListener(this);
		dispose();
	}

	/**
	 * Builds the request from m_CurrentLun: its adapter number, its device's raw node and port
	 * names copied into the fixed arrays, and its LUN number. The request is posted
	 * asynchronously, and the result arrives in response().
	 */
	private void updateCurrentPath(LUN lun)
	{
		Device  device  = m_CurrentLun.getDevice();
		Adapter adapter = device.getAdapter();

		CurrentPath path = new CurrentPath();

		path.iAdapterNumber = adapter.getAdapterNumber();
		System.arraycopy(device.getRawNodeName(), 0, path.acNodeName, 0, device.getRawNodeName().length);
		System.arraycopy(device.getRawPortName(), 0, path.acPortName, 0, device.getRawNodeName().length);
		path.iLUN = m_CurrentLun.getLun();

		// Request 24 sets the current path.
		Com com = new Com(this, 24, 1, path, 1);
		m_Host.getCOM().postRequest(com);
	}

	/**
	 * A non-zero error code or missing output shows one generic error dialog. Each cause is then
	 * traced on its own, so both are logged when both hold.
	 */
	public void response(Com com)
	{
		if ((com.getErrorCode() != 0) || (com.getOutputObject() == null))
		{
			JOptionPane.showMessageDialog(this, HBAConstants.getString("Configuration_Error"), HBAConstants.getString("Configure_Change"), JOptionPane.ERROR_MESSAGE);

			// Write the failure message in the trace.
			if (com.getErrorCode() != 0)
			{
				Trace.warn("Com request " + com.getRequest() + " Failed with error code:  " + com.getErrorCode() + ".");
			}

			if (com.getOutputObject() == null)
			{
				Trace.warn("Com request " + com.getRequest() + " Failed with no data returned.");
			}
		}
		else
		{
		   switch (com.getRequest())
		   {
			   case 24:
			   {
  	               // Request 24 returns a PStatus. A status that ComUtil does not judge good shows
  	               // the path-change error. A good status shows nothing here.
  	               PStatus status = (PStatus)com.getOutputObject();

  	               if (status.value != null)
				   {
  	                   if ((ComUtil.isGoodStatus(status.value) == false))
					   {
  	                	   JOptionPane.showMessageDialog(this, HBAConstants.getString("failover_path_change_failed"), HBAConstants.getString("failover_change_path_title"), JOptionPane.ERROR_MESSAGE);
   			               Trace.warn("Com request " + com.getRequest() + " Failed.");
					   }
			       }
				   else
				   {
		               Trace.warn("Com request " + com.getRequest() + " Failed with no data returned.");
	               }
	               break;
			   }
			   // Any other request number is only traced.
			   default:
			   {
				   Trace.warn("Unhandled Com Response!");
			   }

			} // end switch(com.getRequest())
		}
    }

	/**
	 * Repaints only, so the cells are drawn again from the LUN objects' current state.
	 */
	public void currentPathChanged(int adapter, String deviceName, String port, int lun)
	{
		m_Table.repaint();
	}

	/**
	 * The tree reflects the configuration at construction time, so any change closes the window.
	 */
	public void configurationChanged()
	{
		close();
	}

	public void actionPerformed(ActionEvent e)
	{
		Object src = e.getSource();

		if (src == m_CloseButton)
		{
			close();
		}
		else if (src == m_SetMenuItem)
		{
			if (m_CurrentLun != null)
			{
				updateCurrentPath(m_CurrentLun);
			}
		}
	}

	public void mouseClicked(MouseEvent e)
	{
	}

	public void mousePressed(MouseEvent e)
	{
	}

	public void mouseReleased(MouseEvent e)
	{
		// The modifiers must equal BUTTON3_MASK exactly, so a right-button release with Shift or
		// Ctrl held is ignored.
		if (e.getModifiers() == InputEvent.BUTTON3_MASK)
		{
			Point point = e.getPoint();
			int column = m_Table.columnAtPoint(point);
			int row    = m_Table.rowAtPoint(point);

			// Only LUN-class columns are considered. A click on the tree column does nothing.
			if (m_Table.getColumnClass(column) == LUN.class)
			{
				LUN lun = (LUN)m_Table.getValueAt(row, column);
				Adapter adapter = null;
				if (lun != null)
				{
					adapter = lun.getDevice().getAdapter();
				}
				// The popup opens only for a LUN that is present, configured, not managed, not
				// already on the current path, and whose adapter driver is not an old miniport
				// version. The null test comes first, so adapter is only read when lun is
				// non-null.
				if ((lun != null) && (lun.isUnConfigured() == false) && (lun.isManaged() == false) && (lun.hasCurrentPath() == false) && (SupportedVersions.isOldMiniportVersion(adapter.getDeviceDriverVersion()) == false))
				{
					m_CurrentLun = lun;
					m_Popup.show(m_Table, point.x, point.y);
				}
			}
		}
	}

	public void mouseEntered(MouseEvent e)
	{
	}

	public void mouseExited(MouseEvent e)
	{
	}

	public void windowActivated(WindowEvent e)
	{
	}

	public void windowClosed(WindowEvent e)
	{
	}

	/**
	 * The default close operation is DO_NOTHING_ON_CLOSE, so this call is what actually
	 * unregisters the listeners and disposes the window.
	 */
	public void windowClosing(WindowEvent e)
	{
	    close();
	}

	public void windowDeactivated(WindowEvent e)
	{
	}

	public void windowDeiconified(WindowEvent e)
	{
	}

	public void windowIconified(WindowEvent e)
	{
	}

	public void windowOpened(WindowEvent e)
	{
	}

}
