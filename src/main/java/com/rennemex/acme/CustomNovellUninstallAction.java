package com.rennemex.acme;

import com.zerog.ia.api.pub.CustomCodeAction;
import com.zerog.ia.api.pub.InstallException;
import com.zerog.ia.api.pub.InstallerProxy;
import com.zerog.ia.api.pub.UninstallerProxy;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.LineNumberReader;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

/**
 * Custom code action that acts only at uninstall. On Windows it lists the drives holding
 * SYSTEM\AUTOEXEC.NCF and, on OK, strips the agent statements and deletes the agent files from the
 * selected drives.
 */
public class CustomNovellUninstallAction extends CustomCodeAction { 
    /**
     * Holds CustomNovellHostPanel entries; uninstall() rebuilds it on every run.
     */
    Vector           m_HostList     =   null;

    BorderLayout     borderLayout1  = new BorderLayout();
    JPanel           m_NovelljPanel = new JPanel();
    JFrame           m_Frame        = new JFrame("Novell Netware Custom Uninstaller");
    JPanel           m_ButtonPanel  = new JPanel();
    JButton          m_OKjButton    = new JButton("OK");
    JButton          m_CanceljButton= new JButton("Cancel");
    UninstallerProxy m_Up           = null;

    /**
     * Drive letters are probed in this order; A and B are never tried.
     */
    public final static String[] letters =
    {     
        "C", 
        "D",
        "E",
        "F",
        "G",
        "H",
        "I",
        "J",
        "K",
        "L",
        "M",
        "N",
        "O",
        "P",
        "Q",
        "R",
        "S",
        "T",
        "U",
        "V",
        "W",
        "X",
        "Y",
        "Z"   
    };


    /**
     * Nothing is done at install time.
     */
    public void install(InstallerProxy ip) throws InstallException
    {
    }

    public void uninstall(UninstallerProxy up) throws InstallException
    {
        m_Up =  up;

        // On other platforms uninstall does nothing and returns at once.
        if ( System.getProperty("os.name").startsWith("Windows") ) {

            // Setup the Frame
            m_Frame.getContentPane().setLayout(new java.awt.BorderLayout());

            // Add Panel to Frame
            m_Frame.getContentPane().add(m_NovelljPanel,BorderLayout.CENTER);            

            // Clear Panel
            m_NovelljPanel.removeAll();


            // Create the vector
            m_HostList     = new Vector();

            // Find out what Novell Netware Disks are available.
            findNovellDisks();

            // Add the Custom Panel
            m_HostList.add ( new CustomNovellHostPanel ( new CustomNovellHost
                                                             ("UNKNOWN", 
                                                              "UNKNOWN",  
                                                              "C"), true));

            // Set the Layout
            m_NovelljPanel.setLayout(new GridLayout(m_HostList.size(),1)); 

            // Add the host panels
            for (int i=0; i<m_HostList.size(); i++) {

                // Panels appear in list order, one per grid row: detected drives in drive letter
                // order, then the custom entry last.
                m_NovelljPanel.add((CustomNovellHostPanel)m_HostList.elementAt(i)); 

            }                

            m_ButtonPanel.add(m_OKjButton);
            m_ButtonPanel.add(m_CanceljButton);

            // Add Button Panel
            m_Frame.getContentPane().add(m_ButtonPanel,BorderLayout.SOUTH);

            // Add the Action Listners
            m_OKjButton.addActionListener(new m_OKjButton_actionAdapter(this));
            m_CanceljButton.addActionListener(new m_CanceljButton_actionAdapter(this));

            // Only do this if there is more than one item
            if (m_HostList.size() > 1) {

                // Set the frame position   
                Dimension d       = Toolkit.getDefaultToolkit().getScreenSize();
                // This block runs only when findNovellDisks listed at least one drive, because the
                // custom entry always makes one. With no drive found the frame is never shown and
                // uninstall returns without deleting anything.
                Dimension dlg     = m_Frame.getSize();

                // Clamping keeps the centring offsets from going negative: on a 1024x768 screen a
                // frame 1200 wide is treated as 1024 wide, giving x = 0.
                if (dlg.height > d.height)
                    dlg.height    = d.height;

                if (dlg.width  > d.width)
                    dlg.width = d.width;

                // Centres the frame on the screen; a 400x300 frame on a 1024x768 screen lands at
                // (312, 234).
                m_Frame.setLocation((d.width - dlg.width ) / 2, 
                                    (d.height - dlg.height) / 2);


                // Show the frame   
                m_Frame.pack();
                // setVisible returns at once; the button handlers run on the event thread while
                // this thread polls below.
                m_Frame.setVisible(true);  

                // Loop while frame is visible
                while (m_Frame.isVisible()) {

                    // The frame is not modal, so this loop is what holds uninstall() until the OK
                    // or Cancel handler hides it. wait(1000) must run while holding this object's
                    // monitor, and an early wake-up or an exception only leads to another
                    // isVisible check. Closing the frame from its title bar also hides it under
                    // the default JFrame close operation, which ends the loop with nothing
                    // deleted.
                    try {
    
                        // Sychronize the thread
                        synchronized (this) {
    
                            // Tell user we are waiting
                            System.out.println("Waiting for the user to complete the novell netware uninstall.");
                            
                            // Wait 1 second and then loop
                            this.wait(1000);
    
                        }                

                    } catch (Exception ex) { 

                        // The error is only logged; the loop keeps waiting until the frame is
                        // hidden.
                        System.out.println("Got interrupted while waiting for the novell netware uninstall to complete.");
                        System.out.println("Exception ex:  " + ex.toString() + ".");
    
                    }

                }

            }

        } // Don't do this for Unix

    }

    /**
     * Runs on the event thread. On failure the frame stays open, so the user can retry or cancel.
     * On success, hiding the frame releases the wait loop in uninstall().
     */
    public void m_OKjButton_actionPerformed(ActionEvent e) 
    {

        if (!deleteFiles()) {
        
            JOptionPane.showMessageDialog(m_Frame,
                                      "Unable to delete Novell Netware Files.",
                                      "QMSJ Novel Netware",
                                      JOptionPane.ERROR_MESSAGE);
        } else {

            m_Frame.setVisible(false);

            m_Frame.dispose();
        }

    }

    /**
     * Deletes nothing; hiding the frame only lets uninstall() return.
     */
    public void m_CanceljButton_actionPerformed(ActionEvent e) {
         
        m_Frame.setVisible(false);

        m_Frame.dispose();
                
    }

    /**
     * Probes each letter for SYSTEM\AUTOEXEC.NCF and appends a panel for each new host found.
     * m_HostList must already exist. The custom entry is added only after this scan, so it never
     * takes part in the duplicate check.
     */
    private void findNovellDisks () {

        File fileAUTOEXEC = null;
        File fileHOSTNAME = null;

        // Check each drive letter
        for (int i=0; i<letters.length ; i++ ) {

            // Setup location to find the autoexec.ncf file on the server
            fileAUTOEXEC  = new File(letters[i] + ":\\SYSTEM\\AUTOEXEC.NCF");
            System.out.println("Trying drive letter:  " + letters[i] + ".");

            // Try and find the file
            if (fileAUTOEXEC.exists()) {

                System.out.println("Found Netware Drive:  " + letters[i] + "!");

                // Setup the host information
                fileHOSTNAME = new File(letters[i] + ":\\ETC\\HOSTNAME");

                // The host found on this drive
                CustomNovellHost host = null;

                // Check that the HOSTNAME file exists
                if (fileHOSTNAME.exists()) {

                    try {    

                        // Setup the Input Streams
                        FileInputStream              fis     = new FileInputStream(fileHOSTNAME);
                        BufferedInputStream          bfis    = new BufferedInputStream(fis);
                        int                          iLocation = 0;
                        int                          iSize   = bfis.available();  
                        byte[]                       buffer  = new byte[iSize];
    
                        // Read the entirity of the buffer
                        bfis.read(buffer, 0, iSize);

                        // Any run of CR, LF, tab or space separates fields, so LF and CRLF files
                        // both work. A file holding "A B" followed by "C" yields IP A and name B;
                        // later tokens are ignored.
                        String delims = "\n\r\t ";
    
                        // Defaults stay when the file has fewer than two tokens: an empty file
                        // keeps both, and a single token sets only the IP.
                        String hostName = new String("UNKNOWN Host");
                        String hostIP   = new String("UNKNOWN IP");

                        StringTokenizer tokenizer = new StringTokenizer(new String(buffer),delims);
                                    
                        // Read the IP
                        if(tokenizer.hasMoreTokens()) {

                            hostIP = tokenizer.nextToken(delims);

                            // Read the Host Name
                            if(tokenizer.hasMoreTokens()) {

                                hostName = tokenizer.nextToken(delims);

                            }
                        
                        }

                        host    = new CustomNovellHost(hostName, 
                                                       hostIP,  
                                                       letters[i]);

                    } catch (Exception ex) { 

                        // A drive whose HOSTNAME file cannot be read is still listed, with
                        // placeholder name and IP.
                        System.out.println("Unable to read HOSTNAME file!");

                        host    = new CustomNovellHost("UNKNOWN Host", 
                                                       "UNKNOWN IP",  
                                                       letters[i]);

                    }                    

                } else {

                    host    = new CustomNovellHost("UNKNOWN Host", 
                                                   "UNKNOWN IP",  
                                                    letters[i]);

                }                    

                boolean bFound = false;

                // Check to see if a host already exists
                for ( int j=0; j<m_HostList.size();j++) {

                    CustomNovellHostPanel compareHostPanel = (CustomNovellHostPanel)m_HostList.elementAt(j);
                    CustomNovellHost      compareHost      = compareHostPanel.getHost();

                    // CustomNovellHost.equals decides what counts as a duplicate; a duplicate
                    // drive is not listed and so cannot be selected for removal.
                    if (compareHost.equals(host)) {

                        System.out.println("Host:  " + host.getHostName() + " at Letter:  " + letters[i] + " is a duplicate!");
                        bFound = true;
                        break;

                    }

                }

                // The 5.x flag comes from the presence of a JAVA directory at the drive root.
                File javaFile  = new File(letters[i] + ":\\JAVA");

                if (javaFile.exists() && javaFile.isDirectory()) {

                    // Set the flag
                    host.set5xSystem(true);

                } else {

                    // Set the flag
                    host.set5xSystem(false);

                }


                // If it isn't already in the list add it
                if (!bFound) {

                    // Add the entry to the display
                    m_HostList.add(new CustomNovellHostPanel(host, false));

                }

            } else {

                System.out.println("The file:  " + fileAUTOEXEC.toString() + " does not exist.");

            }            

        }

    }

    /**
     * True only when AUTOEXEC.NCF on the drive exists, is readable and contains look as a
     * case-sensitive substring. Any read failure gives false, so deleteFiles then treats the
     * statement as absent.
     */
    public boolean fileGrep(String letter, String look ) {
    
        boolean bFound = false;
    
        // Streams for reading the file
        FileInputStream     fs = null;
        BufferedInputStream bfs= null;
    
        // Creat the file
        File autoexec = new File(letter + ":\\SYSTEM\\AUTOEXEC.NCF");
    
        // Check if the file exists
        if (autoexec.exists() && autoexec.canRead() ) {
    
            try {
    
                // Open the file
                System.out.println("Creating File Input Stream.");
                fs       = new FileInputStream(autoexec);
                
                // Buffer the Input	
                System.out.println("Creating Buffered Input Stream.");
                bfs      = new BufferedInputStream(fs);
    
                // Create the buffer
                int iSize      = 0;
                int iLocation  = 0;
    
                // Create the Array Buffer
                System.out.println("Creating Buffered Length is:  " + (int)autoexec.length() + ".");
                byte[] buffer = new byte[(int)autoexec.length()];
    
                // Read the entirity of the buffer
                while ( (iSize = bfs.available()) > 0 ) {
                 
                    System.out.println("Reading Data:  Location:  " + iLocation + ",iSize:  " + iSize + ".");
                    bfs.read(buffer, iLocation, iSize);
                    iLocation+=iSize;
    
                }
    
    
                // Close the streams
                if (bfs != null) { bfs.close(); }
                if (fs  != null) { fs.close();  }
    
                bfs = null;
                fs  = null;
                
                // Convert the buffer into a string
                String search = new String(buffer);
    
                // Look for the string 
                if ( search.indexOf(look) != -1 ) {
    
                    return true;
    
                } else {
    
                    return false;
    
                }
    
            } catch (Exception ex) { 
    
              System.out.println("Unable to process AUTOEXEC.NCF.  Exception:  " + ex.toString() + ".");
    
              try {
    
                  // Close the streams
                  if (bfs != null) { bfs.close(); }
                  if (fs  != null) { fs.close();  }
    
              } catch (Exception exc) { 
    
                  System.out.println("Unable to close input streams.  Exception:  " + exc.toString() + ".");
    
                  bfs = null;
                  fs  = null;
    
                  return false;
    
              }
    
              bfs = null;
              fs  = null;
    
              return false;
    
            }
    
        }
    
        return false;
    
    }
    
    
    /**
     * The source must exist, be readable and not be a directory. An existing destination is
     * replaced only when the source is newer or the lengths differ; otherwise true is returned
     * without copying.
     */
    public boolean copyFile ( File source, File dest ) {
    
        boolean bStatus = true;
    
        System.out.println("Trying to copy src file:  " + source.toString() + ", to dest file:  " + dest.toString() + ".");
    
        // Check if the source file is valid
        if ( !source.exists() || !source.canRead() || source.isDirectory() ) {
            
            // Tell user
            System.out.println("Source file:  " + source + " not found, not readable, or a directory specified.");
    
            // Return False
            return false;
    
        }
    
        // If the Destination file exists
        if ( dest.exists() ) {
    
            // Check if the destination is older than the source or if the sources are currently equal tell user and return
            if ( (source.lastModified() > dest.lastModified()) || (source.length() != dest.length()) ) {
    
                // Equal sizes with a newer destination skip this branch. For example, two
                // 2048-byte files where the destination was modified later return true with no
                // copy.
                try {
    
                    System.out.println("Dest Exists Creating new Dest File:  " + dest.toString() + ".");
    
                    // Delete the file
                    if ( !dest.delete() ) {
    
                        System.out.println("Unable to delete File:  " + dest.toString() + ".");
                        
                    }
    
                    // Create the file
                    dest.createNewFile();
    
                    // The file should be readable and writable
                    if ( !dest.canWrite() ) {
    
                        // Tell user
                        System.out.println("The destination file:  " + dest + " is not writable.");
    
                        // retun false
                        return false;
    
                    }
    
                    // Get the file input stream
                    FileInputStream     fis = new FileInputStream(source);
    
                    // Get the file output stream
                    FileOutputStream    fos = new FileOutputStream(dest);
    
                    // Get the buffered input stream
                    BufferedInputStream bis = new BufferedInputStream(fis);
                    
                    // Get the buffered output stream
                    BufferedOutputStream bos= new BufferedOutputStream(fos);
    
                    // Create a nice buffer of 512
                    byte[] buffer = new byte[512];
    
                    // The size of the buffered file
                    int iSize     = 0;
                    int iLocation = 0;
    
                    // Read everything from the file
                    while ( (iSize = bis.available()) > 0 ) {
    
                        // Size it so that we don't overflow the buffer
                        if (iSize <= 512) {
    
                            // Fine
    
                        } else {
    
                            // Size it down
                            iSize = 512;
    
                        }
                        
                        // Chunks are capped at 512 bytes; a 1300-byte file is copied as 512, 512
                        // and 276, with the location logged as 0, 512 and 1024.
                        System.out.println("The read and write buffer size is:  " + iSize + ".");
                        System.out.println("The file location is:  " + iLocation + ".");
                     
                        // Read the data
                        bis.read(buffer, 0, iSize);
    
                        // Write the data
                        bos.write(buffer, 0, iSize);
                        iLocation+=iSize;
    
                    }
    
                    // Close and cleanup
                    bis.close();
                    // Closing the buffered output flushes its last chunk into the file before
                    // success is reported.
                    bos.close();
                    fos.close();
                    fis.close();
    
                } catch (Exception ex) { 
    
                    System.out.println("Unable to copy file:  " + dest + ", Exception:  " + ex.toString() + ".");
                        
                    // Print the stack trace
                    ex.printStackTrace();
                        
                    return false;
    
                }
    
            } else {
    
                // Tell user
                System.out.println("The destination file:  " + dest + " is newer.  No copy needed");    
    
            }
                
        } else {
    
            // The file is created first because File.canWrite returns false for a file that does
            // not exist.
            try {
    
                System.out.println("Dest Does Not Exist Creating new Dest File:  " + dest.toString() + ".");
    
                // Create the file
                dest.createNewFile();
    
                // The file should be readable and writable
                if ( !dest.canWrite() ) {
    
                    // Tell user
                    System.out.println("The destination file:  " + dest + " is not writable.");
    
                    // retun false
                    return false;
    
                }
    
                // Get the file input stream
                FileInputStream     fis = new FileInputStream(source);
    
                // Get the file output stream
                FileOutputStream    fos = new FileOutputStream(dest);
    
                // Get the buffered input stream
                BufferedInputStream bis = new BufferedInputStream(fis);
                    
                // Get the buffered output stream
                BufferedOutputStream bos= new BufferedOutputStream(fos);
    
                // Create a nice buffer of 512
                byte[] buffer = new byte[512];
    
                // The size of the buffered file
                int iSize     = 0;
                int iLocation = 0;
    
                // Read everything from the file
                while ( (iSize = bis.available()) > 0 ) {
    
                    // Size it so that we don't overflow the buffer
                    if (iSize <= 512) {
    
                        // Fine
    
                    } else {
    
                        // Size it down
                        iSize = 512;
    
                    }
     
                    System.out.println("The read and write buffer size is:  " + iSize + ".");
                    System.out.println("The file location is:  " + iLocation + ".");
                     
                    // Read the data
                    bis.read(buffer, 0, iSize);
    
                    // Write the data
                    bos.write(buffer, 0, iSize);
                    iLocation+=iSize;
    
                }
    
                // Close and cleanup
                bis.close();
                bos.close();
                fos.close();
                fis.close();
    
            } catch (Exception ex) { 
    
                System.out.println("Unable to copy file:  " + dest + ", Exception:  " + ex.toString() + ".");
                        
                // Print the stack trace
                ex.printStackTrace();
                        
                return false;
    
            }
    
        }
                
        // Reached after a copy or a deliberate skip; failures return earlier.
        return bStatus;
    
    }
    
    /**
     * Rewrites AUTOEXEC.NCF without the agent lines. Kept lines go to a temp file in the same
     * SYSTEM directory. The original is then copied to AUTOEXEC.QMS, and the temp file is copied
     * over the original. Returns true only when both copies succeed. The NCF must be readable and
     * writable, otherwise nothing is touched.
     */
    public boolean fileRemove(String letter, boolean bDMIAgentExist, boolean bRPC, boolean bAgent) {
    
        // Creat the file
        File f =  new File(letter + ":\\SYSTEM\\AUTOEXEC.NCF");
    
        // Creat the File Backup
        File bf =  new File(letter + ":\\SYSTEM\\AUTOEXEC.QMS");
    
        // Creat the File
        File tf = null;
        
        // Creat the File Reader
        FileReader fr = null;
    
        // Creat the File Writer
        FileWriter fw = null;
     
        // Creat the Line Number Reader
        LineNumberReader lnr = null;
        
        // Check if the file exists
        if (f.exists() && f.canRead() && f.canWrite() ) {
    
            try {
    
                // Setup Temp File
                tf =  File.createTempFile("qms","qms",new File(letter + ":\\SYSTEM\\"));
    
                // Open all the streams
                fr = new FileReader(f);
                fw = new FileWriter(tf);
                lnr= new LineNumberReader(fr);
    
                String line = null;
    
                int    iSize = 0;
    
                // Read each line of the file
                while (( line = lnr.readLine()) != null ) {
                 
                    boolean writeLine = true;
    
                    // RPCSTART lines are kept while a DMI agent file is present, matching
                    // removeFiles, which then keeps the RPC files too.
                    if ( bRPC && !bDMIAgentExist) {
    
                        // Create the search string
                        String header = new String("REM *** Begin RenneMex Agent Section ***");
                        // Matching is a case-sensitive substring test, so any line containing one
                        // of these strings is dropped, wherever it appears in the line.
                        String rpc    = new String("RPCSTART.NCF");
                        String footer = new String("REM *** End RenneMex Agent Section ***");
                                                
                        // Look for the string 
                        if ( line.indexOf(header) != -1 ) {
    
                            System.out.println("Not writing out line:  " + line + ".");
                            writeLine = false;
    
                        } 
    
                        // Look for the string 
                        if ( line.indexOf(rpc) != -1 ) {
    
                            System.out.println("Not writing out line:  " + line + ".");
                            writeLine = false;
    
                        } 
    
                        // Look for the string 
                        if ( line.indexOf(footer) != -1 ) {
    
                            System.out.println("Not writing out line:  " + line + ".");
                            writeLine = false;
    
                        } 
    
                    } 
    
                    // Agent lines and the section header and footer are dropped whenever the agent
                    // statement was found, whether or not a DMI agent exists.
                    if ( bAgent ) {
    
                        // Create the search string
                        String header = new String("REM *** Begin RenneMex Agent Section ***");
                        String agent  = new String("LOAD QLREMOTE.NLM");
                        String footer = new String("REM *** End RenneMex Agent Section ***");
                                                
                        // Look for the string 
                        if ( line.indexOf(header) != -1 ) {
    
                            System.out.println("Not writing out line:  " + line + ".");
                            writeLine = false;
    
                        } 
    
                        // Look for the string 
                        if ( line.indexOf(agent) != -1 ) {
    
                            System.out.println("Not writing out line:  " + line + ".");
                            writeLine = false;
    
                        } 
    
                        // Look for the string 
                        if ( line.indexOf(footer) != -1 ) {
    
                            System.out.println("Not writing out line:  " + line + ".");
                            writeLine = false;
    
                        } 
    
                    } 
    
                    if ( writeLine ) {
                    
                        // Write out the line
                        System.out.println("Writing out line:  " + line + ".");
                        // readLine strips line terminators, so each kept line is written with
                        // CRLF, including a last line that had none.
                        fw.write(line);
                        
                        // Create a new line
                        fw.write("\r\n");
                        
                        // Flush the writer
                        fw.flush();
    
                    } 
    
                }
    
                // Close the streams
                lnr.close();
                // Closing here releases the handles on f and tf before copyFile reads and
                // overwrites them.
                fr.close();
                fw.close();
    
                // The original is saved before it is overwritten; if the backup fails,
                // AUTOEXEC.NCF is left unchanged. An existing AUTOEXEC.QMS is replaced only when
                // the NCF is newer or differs in size.
                System.out.println("creating backup AUTOEXEC.NCF file:  copying " + tf + " to " + f + ".");
    
                // Back up the original file
                if ( !copyFile(f, bf) ) {
    
                    // Close the streams
                    fr.close();
                    fw.close();
                    lnr.close();
    
                    // Try and delete the file
                    if ( tf != null && tf.exists() ) {
    
                        // If the delete fails, deleteOnExit retries when the JVM exits.
                        tf.delete();
                        tf.deleteOnExit();
    
                    }     
    
                    return false;
    
                }   
    
                // tf was written just now, so it is newer than f and copyFile's age check lets the
                // copy go ahead.
                System.out.println("overwriting AUTOEXEC.NCF file copying " + tf + " to " + f + ".");
    
                // Copy the filtered temp file over the original
                if ( !copyFile(tf, f) ) {
    
                    // Close the streams
                    fr.close();
                    fw.close();
                    lnr.close();
    
                    // Try and delete the file
                    if ( tf != null && tf.exists() ) {
    
                        tf.delete();
                        tf.deleteOnExit();
    
                    }     
    
                    return false;
    
                } 
    
                // Close the streams
                fr.close();
                fw.close();
                lnr.close();
                 
                // Try and delete the file
                if ( tf != null && tf.exists() ) {
    
                    tf.delete();
                    tf.deleteOnExit();
    
                }   
    
                return true;
    
            } catch (Exception ex) { 
    
              System.out.println("Unable to process AUTOEXEC.NCF.  Exception:  " + ex.toString() + ".");
    
              try {
    
                  // Close the streams
                  fr.close();
                  fw.close();
                  lnr.close();
    
                  // Try and delete the file
                  if ( tf != null && tf.exists() ) {
    
                      tf.delete();
                      tf.deleteOnExit();
                          
                  }
    
                  return false;
    
              } catch (Exception exc) {
    
                  System.out.println("Unable to close input streams.  Exception:  " + exc.toString() + ".");
    
                  fr = null;
                  fw = null;
                  lnr= null;
    
                  return false;
    
              }
    
            }
    
        } else {
    
            // Missing file or no read/write permission: false is returned and the file stays as it
            // is.
            System.out.println("Permission Problem with AUTOEXEC.NCF");
    
        }
        
        return false;
    
    }
    
    /**
     * Deletes the agent files on one drive. Files that are absent are skipped. The first delete
     * that fails returns false at once and leaves the later files in place. Without a DMI agent
     * the RPC files and the etc\net directories go as well; with one, only the config file and
     * qlremote.nlm are removed.
     */
    public boolean removeFiles(String driveLetter, boolean bDMIAgentExist) {
    
        // Status to return
        boolean bStatus = true;
    
        // Set the user install directory
        Object userInstallDir = null;
        
        // Reference the file
        File dest = null;    
    
        // Without the DMI agent the RPC files are removed as well
        if (!bDMIAgentExist) {
    
            // Get the config file
            dest = new File(driveLetter + ":\\QLREMOTE.CFG");
    
            System.out.println("deleteing file " + dest + "."); 
            if ( dest.exists() ) {
    
                if (!dest.delete()) {
        
                    return false; 
        
                }
            
            }
    
            // Get the qlremote file
            dest = new File(driveLetter + ":\\system\\qlremote.nlm");
    
            System.out.println("deleteing file " + dest + "."); 
            if ( dest.exists() ) {
    
                if (!dest.delete()) {
        
                    return false; 
        
                }
            
            }
    
            // Get the rpcstart file
            dest = new File(driveLetter + ":\\system\\rpcstart.ncf");
    
            System.out.println("deleteing file " + dest + "."); 
            if ( dest.exists() ) {
    
                if (!dest.delete()) {
        
                    return false; 
        
                }
            
            }
    
            // Get the rpcstop file
            dest = new File(driveLetter + ":\\system\\rpcstop.ncf");
    
            System.out.println("deleteing file " + dest + "."); 
            if ( dest.exists() ) {
    
                if (!dest.delete()) {
        
                    return false; 
        
                }
            
            }
    
            // Get the tirpc file
            dest = new File(driveLetter + ":\\system\\tirpc.nlm");
    
            System.out.println("deleteing file " + dest + "."); 
            if ( dest.exists() ) {
    
                if (!dest.delete()) {
        
                    return false; 
        
                }
            
            }
    
            // Get the netdir file
            dest = new File(driveLetter + ":\\system\\netdir.nlm");
    
            System.out.println("deleteing file " + dest + "."); 
            if ( dest.exists() ) {
    
                if (!dest.delete()) {
        
                    return false; 
        
                }
            
            }
    
            // Get the local_nd file
            dest = new File(driveLetter + ":\\system\\local_nd.nlm");
    
            System.out.println("deleteing file " + dest + "."); 
            if ( dest.exists() ) {
    
                if (!dest.delete()) {
        
                    return false; 
        
                }
            
            }
    
            // Get the tcp_nd file
            dest = new File(driveLetter + ":\\system\\tcp_nd.nlm");
    
            System.out.println("deleteing file " + dest + "."); 
            if ( dest.exists() ) {
    
                if (!dest.delete()) {
        
                    return false; 
        
                }
            
            }
    
            // Get the spx_nd file
            dest = new File(driveLetter + ":\\system\\spx_nd.nlm");
    
            System.out.println("deleteing file " + dest + "."); 
            if ( dest.exists() ) {
    
                if (!dest.delete()) {
        
                    return false; 
        
                }
            
            }
    
            // Get the rpcbstub file
            dest = new File(driveLetter + ":\\system\\rpcbstub.nlm");
    
            System.out.println("deleteing file " + dest + "."); 
            if ( dest.exists() ) {
    
                if (!dest.delete()) {
        
                    return false; 
        
                }
            
            }
    
            // Get the rpc file
            dest = new File(driveLetter + ":\\etc\\rpc");
    
            System.out.println("deleteing file " + dest + "."); 
            if ( dest.exists() ) {
    
                if (!dest.delete()) {
        
                    return false; 
        
                }
            
            }
    
            // Get the rpcnet file
            dest = new File(driveLetter + ":\\etc\\rpcnet.cfg");
    
            System.out.println("deleteing file " + dest + "."); 
            if ( dest.exists() ) {
    
                if (!dest.delete()) {
        
                    return false; 
        
                }
            
            }
    
            // Get the services file
            dest = new File(driveLetter + ":\\etc\\net\\netware\\services");
    
            System.out.println("deleteing file " + dest + "."); 
            if ( dest.exists() ) {
    
                if (!dest.delete()) {
        
                    return false; 
        
                }
            
            }
    
            // Get the netware directory
            File netware = new File(driveLetter + ":\\etc\\net\\netware");
    
            // The services file above must already be gone. File.delete removes a directory only
            // when it is empty, so netware must also go before net.
            if ( netware.exists() ) {
    
                // A failed delete is retried at JVM exit, but false is returned now, which stops
                // deleteFiles.
                if ( !netware.delete() ) {
    
                    // Set to delete on exit
                    netware.deleteOnExit();
    
                    System.out.println("Could not delete directory " + driveLetter + ":\\etc\\net\\netware.");
                    return false;
                          
                }    
    
            }
    
            // Get the net directory
            File net = new File(driveLetter + ":\\etc\\net");
    
            if ( net.exists() ) {
    
                if ( !net.delete() ) {
    
                    // Set to delete on exit
                    net.deleteOnExit();
    
                    System.out.println("Could not delete directory " + driveLetter + ":\\etc\\net.");
                    return false;
                        
                }    
    
            }
    
        } else {
    
            // Get the config file
            dest = new File(driveLetter + ":\\QLREMOTE.CFG");
    
            System.out.println("deleteing file " + dest + "."); 
            if ( dest.exists() ) {
    
                if (!dest.delete()) {
        
                    return false; 
        
                }
            
            }
    
            // Get the qlremote file
            dest = new File(driveLetter + ":\\system\\qlremote.nlm");
    
            System.out.println("deleteing file " + dest + "."); 
            if ( dest.exists() ) {
    
                if (!dest.delete()) {
        
                    return false; 
        
                }
            
            }
    
        }
     
        // bStatus never changes; reaching here means every listed file is gone or was never there.
        return bStatus;
    
    }    

    /**
     * Handles selected hosts in list order. A failing removeFiles stops the loop and returns
     * false, leaving hosts earlier in the list already processed. Pressing OK again reruns every
     * selected host: statements already removed are no longer found, and absent files are skipped.
     */
    public boolean deleteFiles() {

        // Loop through all Novell Servers
        for (int i=0; i<m_HostList.size();i++) {

            // Get the Host Panel
            CustomNovellHostPanel hostPanel = (CustomNovellHostPanel)m_HostList.elementAt(i);

            // Get the Host
            CustomNovellHost      host      = hostPanel.getHost();

            // Check if the Panel is selected
            if ( hostPanel.isSelected() ) {

                // Flag for Custom or not
                boolean bCustom = false;

                // Check if the host is true
                boolean bValid = true;

                // Check if this is the custom entry
                bCustom = hostPanel.isCustom();

                // If it is custom do some validiation testing
                if (bCustom) {

                    // First validate that the autoexec and clib files exist
                    // (getDriveLetter copies the letter typed in the custom entry into host)
                    File fileCLIB = new File(hostPanel.getDriveLetter() + ":\\SYSTEM\\CLIB.NLM");    

                    // Setup location to find the autoexec.ncf file on the server
                    File fileAUTOEXEC  = new File(host.getDriveLetter() + ":\\SYSTEM\\AUTOEXEC.NCF");

                    // Check if both files exit
                    if ( !fileCLIB.exists() || !fileAUTOEXEC.exists()) {

                        // An invalid custom entry is skipped without failing the run, so the
                        // overall result can still be true.
                        bValid = false;
                        System.out.println("The custom Novell Netware entry specified is invalid!");
                                
                    }

                }

                // Detected drives are always treated as valid; only the custom entry is checked
                // for CLIB.NLM and AUTOEXEC.NCF.
                if (bValid) {

                    // Define Boolean to tell if the correct RPC statement exists
                    boolean bRPCExists        = false;

                    // Define Boolean to tell if the correct Agent statement exists
                    boolean bAgentExists      = false;

                    // Define Boolean to tell if the DMI Agent exists
                    boolean bDMIAgentExists   = false;

                    // Check the RPCSTART.NCF and QLREMOTE statement on the disk
                    bRPCExists   = fileGrep(host.getDriveLetter(), "RPCSTART.NCF");

                    // Check for qlremote statement
                    bAgentExists = fileGrep(host.getDriveLetter(), "LOAD QLREMOTE.NLM");

                    // Create the agent config file
                    File ConfigAgent = new File(host.getDriveLetter() + ":\\system\\qlcagent.nlm");

                    // Create the agent view file
                    File ViewAgent = new File(host.getDriveLetter() + ":\\system\\qlfvagent.nlm");

                    // Check if the agents exist
                    if ((ConfigAgent.exists()) || (ViewAgent.exists())) {

                        // Either agent NLM counts. This flag decides whether RPC lines and RPC
                        // files are kept, both here and in removeFiles.
                        bDMIAgentExists = true;

                    } 

                    System.out.println("Host:  " + host.getHostName() + ", RPCSTART.NCF Statement exists:  " + bRPCExists 
                                      + ", Agent Statement Exists:  " + bAgentExists + ".");

                    // Check if any modifications to the autoexec must be made
                    if ( bRPCExists || bAgentExists ) {

                        // Try and remove the file
                        if ( !fileRemove(host.getDriveLetter(), bDMIAgentExists, bRPCExists, bAgentExists) ) {

                            // Removing the files failed note the failure
                            System.out.print("Unable to remove AUTOEXEC.NCF modifications!");

                        }

                    }

                    // Check the Installation Location
                    System.out.println("Starting to remove files to driver letter:  " + host.getDriveLetter()  + "!");
               
                    //. Remove the correct files
                    if ( removeFiles(host.getDriveLetter(), bDMIAgentExists) ) {

                        // Do nothing continue on.
                         
                    } else {

                        // Return Failure
                        return false;

                    }

                }

            }

        }

        // Return Success
        return true;

    }

    /**
     * Fixed text the installer shows while this action runs.
     */
    public String getInstallStatusMessage() {

        return "adding custom Novell Netware uninstaller of QMSJ Services...";

    }

    public String getUninstallStatusMessage() {

        return "removing QMSJ Novell Netware Files...";

    }

}
