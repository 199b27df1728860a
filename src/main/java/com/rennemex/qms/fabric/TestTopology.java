package com.rennemex.qms.fabric;

import com.rennemex.device.fcfabric.Fabric;
import com.rennemex.device.fcfabric.FabricList;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.net.InetAddress;
import java.net.UnknownHostException;

import javax.swing.ButtonGroup;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;

/**
 * The Test frame class that provides the application frame for testing the
 * topology view (TopologyPanel).
 */
public class TestTopology extends JFrame
{
	BorderLayout frameLayout = new BorderLayout();
	TopologyPanel panel;

	JMenuBar menuBar = new JMenuBar();
 	JMenu editMenu = new JMenu("Edit");
 	JMenuItem editNewFabric = new JMenuItem("New Fabric");

	ButtonGroup layoutGroup = new ButtonGroup();

	// Switch addresses of the test fabrics; the first two arguments of main replace them.
	static String fabricAddress = "203.0.113.96";
	static String newFabricAddress = "172.22.11.136";

	//Construct the frame
	public TestTopology() {
		InetAddress inetAddress;
		inetAddress = null;
		try {
			// If the lookup fails, inetAddress stays null and the Fabric is still built with it.
			inetAddress = InetAddress.getByName(fabricAddress);
		} catch (UnknownHostException e) {
			e.printStackTrace();
		}
		Fabric fabric = FabricList.getInstance().addFabric(inetAddress, "Test", "root", "<password>");
		// The panel receives the fabric before start() is called, the same order NewFabricClass
		// uses.
		this.panel = new TopologyPanel(fabric);
		fabric.start();

		try {
			jbInit();
		} catch(Exception e) {
			e.printStackTrace();
		}
	}

	private void jbInit() throws Exception
	{
		setJMenuBar(menuBar);
		getContentPane().setLayout(frameLayout);
		this.setTitle("Topology Test Frame");
		this.setSize(800, 600);
		getContentPane().add(new JScrollPane(this.panel),BorderLayout.CENTER);        

		// add the listener
		MenuItemListener listener = new MenuItemListener();
		this.editNewFabric.addActionListener(listener);

		// add the menu item
		this.editMenu.add(this.editNewFabric);
		this.menuBar.add(editMenu);        
	}

	//Main method
	public static void main(String[] args) {
		if (args.length > 0) fabricAddress = args[0];
		if (args.length > 1) newFabricAddress = args[1];
		TestTopology frame = new TestTopology();
		//Validate frames that have preset sizes
		//Pack frames that have useful preferred size info, e.g. from their layout
		if (false) {
			frame.pack();
		} else {
			frame.validate();
		}

		frame.setVisible(true);
	}                   

	class MenuItemListener implements ActionListener {
		int nextNode = 11;

		public void actionPerformed(ActionEvent e)
		{
			if(e.getSource() == editNewFabric) {
				// The fabric swap is queued on the event thread rather than run inside the
				// listener.
				SwingUtilities.invokeLater(new NewFabricClass());
			}
		}
	}
	
	class NewFabricClass implements Runnable {
		public void run() {
			InetAddress inetAddress;
			inetAddress = null;
			try {
				inetAddress = InetAddress.getByName(newFabricAddress);
			} catch (UnknownHostException e) {
				e.printStackTrace();
			}
			Fabric fabric = FabricList.getInstance().addFabric(inetAddress, newFabricAddress, "root", "<password>");
			panel.setFabric(fabric);
			fabric.start();
			return;
		}
	}
}
