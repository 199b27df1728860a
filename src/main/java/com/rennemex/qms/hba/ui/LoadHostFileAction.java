/*
 * Lets the user choose a .qlc host configuration file, starting in their home directory, and
 * rebuilds a ProtoHost from it through HostFactory. Before reporting the host name, it checks that
 * the file exists, is a regular file and can be read. toMove takes a buffer that starts with
 * "name/IP" and a line separator, and resolves the name through DNS. If none of the name's
 * addresses equals the IP from the file, it falls back to the IP or asks the user which one to
 * use, and then connects through HostFactory.createHost. Both paths report errors in dialogs or as
 * trace warnings and never throw.
 */
package com.rennemex.qms.hba.ui;

import com.rennemex.qms.hba.Host;
import com.rennemex.qms.hba.HostFactory;
import com.rennemex.qms.hba.ProtoHost;
import com.rennemex.ui.MainFrame;
import com.rennemex.util.Trace;
import com.rennemex.util.Utilities;

import java.awt.event.ActionEvent;
import java.io.File;
import java.net.InetAddress;
import java.net.UnknownHostException;

import javax.swing.AbstractAction;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.filechooser.FileFilter;

public class LoadHostFileAction extends AbstractAction {

	/** Construct a LoadHostFileAction.
	 */
	public LoadHostFileAction() {
	    super("Load From File...");
	}


	/** Perform the load host from file action.
	 */
	public void actionPerformed( ActionEvent e ) {
		JFileChooser chooser = new JFileChooser(System.getProperty("user.home"));
		chooser.setDialogTitle("Open");
		// Both the lower-case and upper-case extensions are listed, so the filter accepts either
		// spelling.
		FileFilter[] fileFilters = { new ExtensionFilter("Host Configuration File (*.QLC)",
															new String[] { ".qlc",
																			".QLC",}),
				};
		chooser.resetChoosableFileFilters();
		for (int i = 0; i < fileFilters.length; i++) {
			chooser.addChoosableFileFilter(fileFilters[i]);
		}
		chooser.setFileFilter(fileFilters[0]);
		chooser.setMultiSelectionEnabled(false);

		int result = chooser.showOpenDialog(MainFrame.instance());
		if(result == JFileChooser.APPROVE_OPTION) {
			File file = chooser.getSelectedFile();
			Trace.traceAt(900, "getSelectedFile returns " + file);

			try {
					Trace.traceAt( 400, "The File Name is: " + file.getName());

					// A missing path, a directory or an unreadable file stops here with an error
					// dialog, before the factory is called.
					if (file.exists() == false ||
							file.isFile() == false ||
							file.canRead() == false) {

						Trace.warn(" Error: Invalid file " + file.getName());

						JOptionPane.showMessageDialog(
							MainFrame.instance(),
							"The file " + file.getName() +
							" does not exist, or does not have read access.",
							"Load Host Configuration From Invalid File",
							JOptionPane.ERROR_MESSAGE);
						return;
					}

//	Create the ProtoHost from the file.

			ProtoHost fileHost = HostFactory.createProtoHost(file, true);

			// A null result from the factory shows nothing to the user.
			if (fileHost != null) {
				JOptionPane.showMessageDialog(
					MainFrame.instance(),
					"Host " + fileHost.getHostName() +
					" has been re-created from the file " + file.getName() +
					".", "Load Host Configuration from File",
					JOptionPane.INFORMATION_MESSAGE);
				}
			}
				catch (Exception fileErr) {
					Trace.warn("General file error in file " +
					chooser.getSelectedFile() + ".");
				}

			}

	}

	public void toMove(File file, String strBuf)
	{

		Utilities qutil = new Utilities();

		String sLineSep = qutil.getProperty("line.separator");

		// Search for Host Name.
		int index = strBuf.indexOf("/");
		String hostName = null;
		String hostIP = null;

		hostName = strBuf.substring(0, index);
		strBuf = strBuf.substring(index+1);

		try {
			// loadByName starts true and stays true when the name resolves to the IP from the
			// file. It is cleared when the name cannot be resolved or when the user does not pick
			// By Name.
			boolean loadByName = true;
			boolean loadByIP = false;

			// Is there an IP for this name.
			InetAddress inetOfName[] = null;
			try {
				inetOfName = InetAddress.getAllByName(hostName);
			}
			catch (UnknownHostException nameErr) {
				inetOfName = null;
			}
			if (inetOfName == null) {
				JOptionPane.showMessageDialog(
					MainFrame.instance(),
					"Cannot obtain IP Address to host " + hostName + ".",
					"Load Host Configuration From File w/ Invalid Hostname",
					JOptionPane.ERROR_MESSAGE);

				loadByName = false;
			}

			// Does this name have the IP address associated with it ???
			index = strBuf.indexOf(sLineSep);
			hostIP = strBuf.substring(0, index);
			strBuf = strBuf.substring(index+sLineSep.length()+1);

			boolean found = false;
			// The comparison ignores case. A match on any one of the name's addresses counts, and
			// the loop is skipped when the name did not resolve.
			for (int i=0; inetOfName != null && i<inetOfName.length; i++) {
				if (inetOfName[i].getHostAddress().equalsIgnoreCase(hostIP)) {
					found = true;
					break;
				}
			}

			// If (hostname, IP) does not match
			if (!found) {
				String tmpBuf = "\n       Host has ";
				if (inetOfName != null) {
					tmpBuf += inetOfName[0].getHostAddress();
					for (int i=1; i<inetOfName.length; i++) {
						tmpBuf += ("\n                " + inetOfName[i].getHostAddress());
					}
				}

				JOptionPane.showMessageDialog(
					MainFrame.instance(),
					"The IP Address of the host " +
						hostName + " does not match:" +
						"\n       File has " + hostIP + 
						tmpBuf +
						"\nChecking for " +
						"a host with the IP Address as specified within the file.",
					"Load Host Configuration From File with IP Address",
					JOptionPane.INFORMATION_MESSAGE);

				// From here on, the file's IP is resolved separately from the name.
				InetAddress inetOfIP = InetAddress.getByName(hostIP);
				if (inetOfIP == null) {
					JOptionPane.showMessageDialog(
						MainFrame.instance(),
						"Host with IP Address of " + hostIP + " does not exists." +
							".\nFile to associate with the host matching by name only.",
						"Load Host Configuration From File" +
							" w/ Invalid IP",
						JOptionPane.ERROR_MESSAGE);
				}
				// The name could not be resolved, so load by IP.
				else if (!loadByName) {
					loadByIP = true;
					hostName = hostIP;
				}
				else  {
					// Ask the client, whether to be by name or by IP.
					Object[] options = {"By Name", "By IP", "Cancel"};

					// get the hostname we have associated with the IP
					tmpBuf = inetOfIP.getHostName();
					// Keep only the short host name.
					index = tmpBuf.indexOf(".");
					if (index >= 0 && !tmpBuf.equals(inetOfIP.getHostAddress())) {
						tmpBuf = tmpBuf.substring(0, index);
					}
					
					int result = JOptionPane.showOptionDialog(
						MainFrame.instance(),
						"Host name and IP as specified within the file, no longer coincide." +
						"\nPlease choose a host to associate with the saved file.\n\n" +
						"      By Name : " + inetOfName[0].toString() +
						"\n      By IP : " + tmpBuf + "/" + inetOfIP.getHostAddress() + "\n\n",
						"Load Host Configuration From File " +
						"Hostname/IP Mismatch",
						JOptionPane.YES_NO_OPTION,
						JOptionPane.QUESTION_MESSAGE,
						null,
						options,
						options[0]);

					loadByName = false;
					loadByIP = false;

					// Options map by index: YES_OPTION is "By Name", NO_OPTION is "By IP" and
					// CANCEL_OPTION is "Cancel". Closing the window gives CLOSED_OPTION, which
					// falls through to the error branch.
					if (result == JOptionPane.YES_OPTION) {			// "By Name"
						loadByName = true;
					}
					else if (result == JOptionPane.NO_OPTION) {	// "By IP"
						loadByIP = true;
						// By IP reconnects using the short name from the reverse lookup, or the
						// address when it has no name.
						hostName = tmpBuf;
					}
					else if (result != JOptionPane.CANCEL_OPTION) {
						JOptionPane.showMessageDialog(
							MainFrame.instance(),
							"Association Error.",
							"Load Host Configuration From File ERROR",
							JOptionPane.ERROR_MESSAGE);
					}
				}
			}

			Host fileHost = null;
			// Cancel, a closed choice dialog or an unresolvable pair leaves both flags false, and
			// the method then returns without any further message.
			if (loadByName  ||  loadByIP) {
				fileHost = HostFactory.createHost(hostName);
			}
			else {
				return;
			}

			if (fileHost == null) {
				JOptionPane.showMessageDialog(
					MainFrame.instance(),
					"Cannot connect to host " + hostName + ".",
					"Load Host Configuration from File" +
						" w/ Invalid Host",
					JOptionPane.ERROR_MESSAGE);
				return;
			}

			JOptionPane.showMessageDialog(
				MainFrame.instance(),
				"File-Based Host " + hostName + " has been re-connected, " +
				"as specified within the file " + file.getName() + ".",
				"Load Host Configuration from File",
				JOptionPane.INFORMATION_MESSAGE);

		}
		catch (Exception e) {
			// Exceptions from any step, including the parsing and lookups above, end up here and
			// only log a warning.
			Trace.warn("Unable to connect to '" + hostName + "'.");

		}
	}
}
