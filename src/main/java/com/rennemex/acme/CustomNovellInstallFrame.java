/*
 * Shows a window listing the NetWare SYS drives found on drive letters, plus one row where a drive
 * letter can be typed. On OK it appends any missing startup lines to each selected drive's
 * AUTOEXEC.NCF. jbInit fills m_HostList through findNovellDisks with read-only rows, then adds the
 * editable row last and lays them all out. The OK handler walks m_HostList in that order, checks a
 * typed drive, then uses fileGrep to decide which lines fileInsert must add before calling
 * copyFiles. m_HostList is the state shared by the scan, the layout and the handler.
 */
package com.rennemex.acme;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.RandomAccessFile;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

public class CustomNovellInstallFrame extends JFrame 
{
    JScrollPane                     m_NovelljScrollPane = new JScrollPane();
    BorderLayout borderLayout1 = new BorderLayout();
    JPanel m_NovelljPanel = new JPanel();
    /**
     * Holds CustomNovellHostPanel rows only; every read casts back to that type.
     */
    Vector                          m_HostList = new Vector();
    JPanel descriptionPanel = new JPanel();
    JLabel descriptionLabel1 = new JLabel();
    JLabel descriptionLabel2 = new JLabel();
    JLabel descriptionLabel3 = new JLabel();
    /**
     * Letters probed by findNovellDisks, 24 of them from C to Z, so A and B are never scanned.
     */
    public static final String[] letters = { "C", "D", "E", "F", "G", "H", "I", "J",
                                             "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W",
                                             "X", "Y", "Z" };
	JPanel m_ButtonjPanel = new JPanel();
	JButton m_OKjButton = new JButton();


    /*
    *   CustomNovellInstallFrame()
    */
    public CustomNovellInstallFrame() 
    {
        try 
        {
            jbInit();
        }
        catch(Exception e) 
        {
            e.printStackTrace();
        }
    }

    /*
    *   jbInit()
    */
    private void jbInit() throws Exception 
    {
        // Set title.
        this.setTitle("Custom Netware Agent Uninstall");

        // Set description..
        descriptionLabel1.setText("Select the autodetected Netware SYS drive");
        descriptionLabel2.setText("and/or enter in a custom SYS drive letter");
        descriptionLabel3.setText("to uninstall the Novell Netware Agent.");
        descriptionPanel.setLayout(new GridLayout(3,1));
        descriptionPanel.add(descriptionLabel1);
        descriptionPanel.add(descriptionLabel2);
        descriptionPanel.add(descriptionLabel3);

        // Layout frame.
        this.getContentPane().setLayout(borderLayout1);
        this.getContentPane().add(descriptionPanel, BorderLayout.NORTH);

		// Layout button
		m_OKjButton.setText("OK");
		// The anonymous listener only forwards the click to m_OKjButton_actionPerformed.
		m_OKjButton.addActionListener(
			new ActionListener()
			{
				public void actionPerformed(ActionEvent e)
				{
					m_OKjButton_actionPerformed(e);
				}
			}
		);
        this.getContentPane().add(m_NovelljScrollPane, BorderLayout.CENTER);
		this.getContentPane().add(m_ButtonjPanel, BorderLayout.SOUTH);
		m_ButtonjPanel.add(m_OKjButton, null);

        // Add scrollpane to frame.
        m_NovelljScrollPane.getViewport().add(m_NovelljPanel, null);

        // Add hosts to panel.
        findNovellDisks();

        // Add custom entry to panel.
        m_HostList.add(new CustomNovellHostPanel(new CustomNovellHost("UNKNOWN Host", "UNKNOWN IP", "C"), true));

        // Display the hosts.
        m_NovelljPanel.setLayout(new GridLayout(m_HostList.size() + 1,1));
        for (int i = 0; i < m_HostList.size(); i++)
        {
            m_NovelljPanel.add((CustomNovellHostPanel)m_HostList.elementAt(i));
        }

		// pack sizes the frame to its content, so it has to run after every row has been added.
		this.pack();
    }

    /*
    *   findNovellDisks()
    */
    private void findNovellDisks()
    {   
		// Initialize the variables.
		File fileAUTOEXEC = null;
        File fileHOSTNAME = null;

        for (int i = 0; i < letters.length; i++)
        {
            fileAUTOEXEC = new File(letters[i] + ":\\SYSTEM\\AUTOEXEC.NCF");
            // The presence of SYSTEM\AUTOEXEC.NCF alone marks a letter as a NetWare drive;
            // CLIB.NLM is only checked for the typed entry.
            if (fileAUTOEXEC.exists())
            {
				// Novell drive found, see if it's a dup.
                System.out.println("Found Netware Drive:  " + letters[i] + "!");

                fileHOSTNAME = new File(letters[i] + ":\\ETC\\HOSTNAME");
                CustomNovellHost host = null;
                
                // Get the files hostname.
                if (fileHOSTNAME.exists())
                {
                    try
                    {
                        FileInputStream fis = new FileInputStream(fileHOSTNAME);
                        BufferedInputStream bfis = new BufferedInputStream(fis);

                        // Read in file.
                        int iLocation = 0;
                        // The buffer is sized from available() and filled by a single read, so the
                        // parsed text is whatever that one read returned.
                        int iSize = bfis.available();
                        byte[] buffer = new byte[iSize];
                        bfis.read(buffer, iLocation, iSize);

                        // Build internal structures
                        String delims = "\n\r\t ";
                        String hostName = new String("UNKNOWN Host");
                        String hostIP = new String("UNKNOWN IP");

                        StringTokenizer tokenizer = new StringTokenizer(new String(buffer), delims);
                        if (tokenizer.hasMoreTokens())
                        {
                            hostIP = tokenizer.nextToken(delims);
                            if (tokenizer.hasMoreTokens())
                            {
                                hostName = tokenizer.nextToken(delims);
                            }
                        }
                        host = new CustomNovellHost(hostName, hostIP, letters[i]);
					}
                    catch (Exception ex)
                    {
                        System.out.println("Unable to read HOSTNAME file!");    
                        // Any read or parse failure falls back to the placeholder host, so the
                        // drive is still listed.
                        host = new CustomNovellHost("UNKNOWN Host", "UNKNOWN IP", letters[i]);
                    }
                }
                else 
                {
                    host = new CustomNovellHost("UNKNOWN Host", "UNKNOWN IP", letters[i]);
                }

                // Check for dups
                boolean bFound = false;
                // Two letters with the same name and IP are taken as the same server seen twice,
                // and only the earlier letter is kept. Placeholder hosts never compare equal, so
                // each unidentified drive gets its own row.
                for (int j = 0; j < m_HostList.size(); j++)
                {
					// Get the stored host and compare it.
                    CustomNovellHostPanel compareHostPanel = (CustomNovellHostPanel)m_HostList.elementAt(j);
					CustomNovellHost compareHost = compareHostPanel.getHost();

					if (compareHost.equals(host))
					{
						// Error is duplicate.
						System.out.println("Host:  " + host.getHostName() + " at Letter:  " + letters[i] + " is a duplicate!"); 
						bFound = true;
						break;
					}
				}

				if (!bFound)
				{
					// Not found, add it.
					m_HostList.add(new CustomNovellHostPanel(host, false));
				}
			}
			else 
			{
				System.out.println("The file:  " + fileAUTOEXEC.toString() + " does not exist.");
			}
		}
	}

	public static void main(String[] args) 
	{
		CustomNovellInstallFrame customNovellInstallFrame = new CustomNovellInstallFrame();
		// Lets the frame run on its own, outside an installer.
		customNovellInstallFrame.show();
	}

	/*
	*	fileGrep - This subroutine will search the given letter for its autoexec for the given string.
	*/
	public boolean fileGrep(String letter, String look)
	{
		// Initialize the variables
		boolean bFound = false;
		FileInputStream fs = null;
		BufferedInputStream bfs = null;

		// Search for the autoexec.ncf file.
		File autoexec = new File(letter + ":\\SYSTEM\\AUTOEXEC.NCF");
		// A missing or unreadable file counts as "not found", so the caller will treat the line as
		// absent.
		if (autoexec.exists() && autoexec.canRead())
		{
			// Read contents into a buffer.
			try 
			{
				fs = new FileInputStream(autoexec);
				bfs = new BufferedInputStream(fs);

				// Read from the file
				int iSize = 0;
				int iLocation = 0;
				// The buffer is sized to the file length, and the loop copies whatever available()
				// reports at iLocation, advancing it until nothing remains.
				byte[] buffer = new byte[(int)autoexec.length()];
				while ((iSize = bfs.available()) > 0)
				{
					bfs.read(buffer, iLocation, iSize);
					iLocation += iSize;
				}

				// Close the files.
				if (bfs != null) { bfs.close(); }
				// Streams are closed before the search, so the success path releases them as well
				// as the error path.
				if (fs != null) { fs.close(); }

				bfs = null;
				fs = null;	

				// Now search for the string.
				String search = new String(buffer);

				// A plain case-sensitive substring search over text decoded with the platform
				// charset, so a match inside a REM line also counts.
				if (search.indexOf(look) != -1)
				{
					return(true);
				}
				else 
				{
					return(false);
				}
			}
			catch (Exception ex)
			{
				System.out.println("Unable to process AUTOEXEC.NCF.  Exception:  " + ex.toString() + ".");

				// Close streams.
				try 
				{
					if (bfs != null) { bfs.close(); }
					if (fs != null) { fs.close(); }
					bfs = null;
					fs = null;
				}
				catch (Exception exc)
				{
					System.out.println("Unable to close input streams.  Exception:  " + exc.toString() + ".");
					bfs = null;
					fs = null;
				}

				return(false);		
			}
		}
		// OK to return false at this time.
		else 
		{
			return(false);
		}
	}

	/*
	*	fileInsert - This sub-routine appends the missing command lines to the autoexec.ncf file.
	*/
	public boolean fileInsert(String letter, boolean bRPC, boolean bAgent)
	{
		// Initialize the variables
		File autoexec = new File(letter + ":\\SYSTEM\\AUTOEXEC.NCF");
		RandomAccessFile rf = null;

		// Search for the autoexec.ncf file.
		if (autoexec.exists() && autoexec.canWrite())
		{
			try 
			{
				// The file is opened read-write and the position moved to its end, so new lines
				// are appended after the existing content.
				rf = new RandomAccessFile(autoexec,"rw");
				rf.seek(rf.length());

				// Each flag means that line is already present, so only the missing ones are
				// written between the two REM markers. For example, bRPC true and bAgent false
				// writes the header, the LOAD QLREMOTE.NLM line and the footer. Both true writes
				// nothing.
				if (!bRPC && !bAgent)
				{
					// Lines end with "\n" only and are encoded with the platform default charset.
					String header = new String("REM *** Begin Examplecorp Agent Section ***\n");
					rf.write(header.getBytes());

					String rpc = new String("RPCSTART.NCF\n");
					rf.write(rpc.getBytes());
					
					String agent = new String("LOAD QLREMOTE.NLM\n");
					rf.write(agent.getBytes());

					String footer = new String("REM *** End Examplecorp Agent Section ***\n");
					rf.write(footer.getBytes());
				}
				else if (bRPC && !bAgent)  
				{
					String header = new String("REM *** Begin Examplecorp Agent Section ***\n");
					rf.write(header.getBytes());

					String agent = new String("LOAD QLREMOTE.NLM\n");
					rf.write(agent.getBytes());
				
					String footer = new String("REM *** End Examplecorp Agent Section ***\n");
					rf.write(footer.getBytes());
				}
				else if (!bRPC && bAgent)
				{
					String header = new String("REM *** Begin Examplecorp Agent Section ***\n");
					rf.write(header.getBytes());

					String rpc = new String("RPCSTART.NCF\n");
					rf.write(rpc.getBytes());

					String footer = new String("REM *** End Examplecorp Agent Section ***\n");
					rf.write(footer.getBytes());
				}

				// Close the file.
				if (rf != null) { rf.close(); rf = null; }
			}
			catch (Exception ex)
			{
				System.out.println("Unable to process AUTOEXEC.NCF.  Exception:  " + ex.toString() + ".");

				// Close streams.
				try 
				{
					if (rf != null) { rf.close(); rf = null; }
				}
				catch (Exception exc)
				{
					System.out.println("Unable to close input streams.  Exception:  " + exc.toString() + ".");
					rf = null;
				}

				return(false);		
			}

			// Every path returns false, including a successful append; the OK handler does not
			// read the result.
			return(false);
		}
		// OK to return false at this time.
		else 
		{
			return(false);
		}
	}

	/*
	*	copyFiles()
	*/
	public boolean copyFiles(String letter)
	{
		return(true);
	}

	/*
	*	m_OKjButton()
	*/
	void m_OKjButton_actionPerformed(ActionEvent e)
	{
		// Loop through and do the main processing.
		for (int i = 0; i < m_HostList.size(); i++)
		{
			// Get the panel and make sure it is selected.
			CustomNovellHostPanel hostPanel = (CustomNovellHostPanel)m_HostList.elementAt(i);
			CustomNovellHost host = hostPanel.getHost();
			// Each row has its own radio button with no grouping, so several rows can be selected
			// and each one is processed.
			if (hostPanel.isSelected())
			{
				// Update the drive letter of the custom entry if need be and process.
				boolean bCustom = false;
				boolean bValid = true;

				bCustom = hostPanel.isCustom();
				if (bCustom)
				{
					// Called only for its side effect, which copies the typed letter into the host
					// before the paths below are built from it.
					hostPanel.getDriveLetter();

					// If it looks like a valid Netware SYS drive, continue.  Otherwise skip this one.
				 	File fileCLIB = new File(host.getDriveLetter() + ":\\SYSTEM\\CLIB.NLM");
					File fileAUTOEXEC = new File(host.getDriveLetter() + ":\\SYSTEM\\AUTOEXEC.NCF");

					// A typed letter counts only when both CLIB.NLM and AUTOEXEC.NCF exist under
					// SYSTEM; detected rows skip this test and rely on the scan.
					if (!fileCLIB.exists() || !fileAUTOEXEC.exists())
					{
						bValid = false;
						System.out.println("The custom Novell Netware entry specified is invalid!");  
					}
				}

				if (bValid)
				{		
					// Each fileGrep call rereads the file. fileInsert runs only when at least one
					// line is missing and receives both flags, so lines already present are not
					// written again.
					boolean bRPCExists = fileGrep(host.getDriveLetter(), "RPCSTART.NCF");
					boolean bAgentExists = fileGrep(host.getDriveLetter(), "LOAD QLREMOTE.NLM");

					System.out.println("Host:  " + host.getHostName() + ", RPCSTART.NCF Statement exists:  " + bRPCExists + ", Agent Statement Exists:  " + bAgentExists + "." );

					// Check the file now.
					if (!bRPCExists || !bAgentExists)
					{
						// Append to the file.
						fileInsert(host.getDriveLetter(), bRPCExists, bAgentExists);
					}
					
					// Copy the files.
					copyFiles(host.getDriveLetter());
				}
			}	
		}
	}
}
