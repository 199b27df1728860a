/*
 * Shows an installer panel that finds NetWare SYS drives among the letters C to Z, lists them for
 * selection, and, when the user moves on, copies agent files to each chosen drive and adds startup
 * lines to its SYSTEM\AUTOEXEC.NCF. setupUI reads installer variables to set the 4.2 and 5.x
 * flags, calls findNovellDisks to fill m_HostList with detected drives that match those flags,
 * appends a default C entry and reads local.properties to decide whether added lines are prefixed
 * with REM. okToContinue drives copyFiles, which for each selected entry checks custom drives,
 * calls fileGrep and fileInsert on AUTOEXEC.NCF, then transferFiles, which calls copyFile once per
 * file. The flags, m_HostList and ip are shared state written by setupUI, so setupUI must run
 * before okToContinue.
 */
package com.rennemex.acme;

import com.zerog.ia.api.pub.CustomCodePanel;
import com.zerog.ia.api.pub.CustomCodePanelProxy;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.RandomAccessFile;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

/**
 * The public hooks setupUI, okToContinue and getTitle carry the panel's work; the other public
 * methods are helpers that copyFiles calls, plus the static command runner used by copyFile.
 */
public class CustomNovellInstallPanel extends CustomCodePanel { 

    // Class Instance Variables
	CustomCodePanelProxy ip = null;
	/**
	 * Holds CustomNovellHostPanel objects in display order, with detected drives first and the
	 * default C entry last; it is a raw Vector, so every read casts, and it is replaced with a new
	 * Vector on each setupUI call.
	 */
	Vector m_HostList = null;

    // Class Visual Components
	BorderLayout borderLayout1 = new BorderLayout();
    /**
     * Holds one row per entry of m_HostList; it is emptied at the start of setupUI so a repeated
     * call does not stack old rows under new ones.
     */
    JPanel m_NovelljPanel = new JPanel();
	JPanel descriptionPanel = new JPanel();
	JLabel descriptionLabel1 = new JLabel();
	JLabel descriptionLabel2 = new JLabel();
	JLabel descriptionLabel3 = new JLabel();

    /**
     * Both version flags start false and are only ever set to true in setupUI, from the chosen
     * install set name or from any chosen custom bundle name; both can be true at once, and
     * copyFiles and findNovellDisks treat that case as accepting either version.
     */
    boolean m_b42Selected = false;
    boolean m_b5xSelected = false;
    /**
     * Becomes true only when local.properties sets the autostart property to "false" in any letter
     * case; fileInsert then writes every added startup line with a leading "REM ".
     */
    boolean m_bRemEntries = false;

    /**
     * The 24 letters C through Z, probed in this order by findNovellDisks; A and B are never
     * probed.
     */
    public static final String[] letters = {
    "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N", "O",
    "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z"
    };

    /**
    * This member function sets up the CustomCodePanel Interface.
    * It lists the autodetected NetWare drives plus a custom drive entry.
    * @param ip A CustomCodePanelProxy Interface to the installer.
    * @return false if no NetWare agent install set was selected.
    */
	public boolean setupUI(CustomCodePanelProxy ip) {
		Object userInstallDir  = null;
		this.ip = ip; 
		this.setLayout(new BorderLayout()); 
        descriptionLabel1.setText("Select the autodetected Netware SYS drive");
        descriptionLabel2.setText("and/or enter in a custom SYS drive letter");
        descriptionLabel3.setText("to install the Novell Netware Agent.");
        
        // A three-row, one-column grid stacks the three description labels at the top of the
        // panel.
        descriptionPanel.setLayout(new GridLayout(3,1));
        descriptionPanel.add(descriptionLabel1);
        descriptionPanel.add(descriptionLabel2);
        descriptionPanel.add(descriptionLabel3);
 
        this.add(descriptionPanel, BorderLayout.NORTH);
        this.add(m_NovelljPanel, BorderLayout.CENTER);
        
        m_NovelljPanel.removeAll();
        m_HostList = new Vector();
        
        Object userSelectedInstallSet = null;
        
        // The install directory is kept as an Object and later joined with "/local.properties" to
        // find the properties file.
        userInstallDir = ip.getVariable("$USER_INSTALL_DIR$");
        userSelectedInstallSet = ip.getVariable("$CHOSEN_INSTALL_SET$");
        // The install set variable is used without a null check, so it must be set before this
        // panel is shown; a null value would throw here.
        String userSelectedInstallSetString = userSelectedInstallSet.toString();
        System.out.println("The User selected install set is:  "+userSelectedInstallSetString+"."); 
        
        // These are substring tests, not equality, and they are independent, so a set name
        // containing both QMSJ_42_ and QMSJ_5X_ sets both flags.
        if (userSelectedInstallSetString.indexOf("QMSJ_42_")!=-1)
        {
            m_b42Selected = true;
            System.out.println("QMSJ 4.2 Novell Netware Agent install set selected!");
        }
        if (userSelectedInstallSetString.indexOf("QMSJ_5X_")!=-1)
        {
            m_b5xSelected = true;
            System.out.println("QMSJ 5.x Novell Netware Agent install set selected!");
        }
        // Only a set name containing "Custom" causes the individual bundle variables to be read.
        if (userSelectedInstallSetString.indexOf("Custom")!=-1)
        {
            // get number of bundles in selection.
            Object numBundles = ip.getVariable("$CHOSEN_INSTALL_BUNDLE_NUM$");
            // Integer.parseInt throws on a non-numeric value, and nothing in this method catches
            // it, so the exception leaves setupUI.
            int iNumBundles = Integer.parseInt(numBundles.toString());
            System.out.println(iNumBundles+" selected bundles exist!");
            // The array is one longer than the count so that slots 1..n line up with the 1-based
            // variable names; for n = 2 the array has length 3, slot 0 stays unused, and slots 1
            // and 2 hold $CHOSEN_INSTALL_BUNDLE_1$ and $CHOSEN_INSTALL_BUNDLE_2$.
            String[] selectedBundles = new String[iNumBundles+1];
            Object tempObject = null;
            for (int i = 1; i <= iNumBundles; i++)
            {
                tempObject = ip.getVariable("$CHOSEN_INSTALL_BUNDLE_"+i+"$");
                // A missing bundle variable leaves its slot null, and the second loop skips null
                // slots.
                if (tempObject!=null) {
                    selectedBundles[i] = tempObject.toString();
                    System.out.println("Found custom bundle:  "+selectedBundles[i]+".");
                }
            }
            // The second pass can only turn flags on, so a flag already set from the install set
            // name stays set.
            for (int i = 1; i <= iNumBundles; i++)
            {
                if (selectedBundles[i]!=null) {
                    if (selectedBundles[i].indexOf("QMSJ_42_")!=-1)
                    {
                        m_b42Selected = true;
                        System.out.println("QMSJ 4.2 Novell Netware Agent install set selected!");
                    }
                    if (selectedBundles[i].indexOf("QMSJ_5X_")!=-1)
                    {
                        m_b5xSelected = true;
                        System.out.println("QMSJ 5.x Novell Netware Agent install set selected!");
                    }
                }            
            } 
        }

        // find autodetected netware locations.
        findNovellDisks();
        // At this point the list holds only detected, non-duplicate drives whose version matches a
        // selected flag; it is empty when neither flag is set.
        System.out.println("The Host List Size after findNovellDisks is:  "+m_HostList.size()+".");

        // The default entry, drive C with UNKNOWN names, is always appended last and is the only
        // one built with true as the second panel argument; detected entries get false.
        m_HostList.add(new CustomNovellHostPanel(new CustomNovellHost("UNKNOWN","UNKNOWN","C"),true));
        System.out.println("The Host List Size after adding default C drive is:  "+m_HostList.size()+".");
        // The grid gets one row per list entry; the default entry guarantees at least one row.
        m_NovelljPanel.setLayout(new GridLayout(m_HostList.size(),1));
        for (int i = 0; i < m_HostList.size(); i++)
        {
            m_NovelljPanel.add((CustomNovellHostPanel) m_HostList.elementAt(i));
        }
        
       // Check for value of:  node.install.enable.netware.autostart
       // If it is false then we will REM out the QL RPC and Agent load
       // statements.  If it is anything else we will leave them alone.
       System.out.println("Checking for the value of:  node.install.enable.netware.autostart");
       try {
            // The ThruProperties object is built over the JVM system properties and then loaded
            // from local.properties in the install directory.
            ThruProperties properties = new ThruProperties(System.getProperties());
	        properties.load(new BufferedInputStream(new FileInputStream(userInstallDir+"/"+"local.properties")));
            String valueString = properties.getProperty("node.install.enable.netware.autostart");
            System.out.println("got value of:  '"+valueString+ "' for propertiy node.install.enable.netware.autostart");
            // A missing property leaves m_bRemEntries unchanged, which on a first call is its
            // initial false.
            if (valueString!=null) {
                // For example "FALSE" or "false" turn REM prefixes on, while "true", "no" or any
                // other text turn them off.
                if (valueString.equalsIgnoreCase("false")) {
                   // REM out RPC and QLRemote start on reboot entries.
                   System.out.println("Setting to REM out RPCStart and QLremote start on boot.");
                   m_bRemEntries = true;
                } else {
                   // Leave RPCStart and QLRemote start alone.
                   System.out.println("Setting to REM out RPCStart and QLremote start on boot.");
                   m_bRemEntries = false;
                }
            }
       } catch (Exception ex) {
           // Any failure, including a missing local.properties, is only logged and leaves
           // m_bRemEntries as it was.
           System.out.println("Unable to read local.properties, Exception:  "+ex.toString()+".");
       }
       // Show the UI.
       if ((m_b5xSelected!=true)&&(m_b42Selected!=true))
           return false;

       return true;
      
    }

    /**
     * Scans each drive letter for SYSTEM\AUTOEXEC.NCF; for each hit it builds a host from
     * ETC\HOSTNAME, decides its version from a JAVA directory, and appends a panel when the host
     * is not already listed and its version matches a selected flag, so the flags must be set
     * before this runs.
     */
    private void findNovellDisks() {
        
        File fileAUTOEXEC = null;
        File fileHOSTNAME = null;
                
        // Go through the drive letters to see if autoexec exists
        // on the drive.
        for (int i = 0; i < letters.length; i++)
        {
            // Paths are built as Windows drive paths, for example "F:\SYSTEM\AUTOEXEC.NCF" for
            // letter F.
            fileAUTOEXEC = new File(letters[i]+":\\SYSTEM\\AUTOEXEC.NCF");
            System.out.println("Trying drive letter:  "+letters[i]+".");
            if (fileAUTOEXEC.exists())
            {
                System.out.println("Found Netware Drive:  "+ letters[i]+"!");
                // find hostname.
                fileHOSTNAME = new File(letters[i]+":\\ETC\\HOSTNAME");
                CustomNovellHost host = null;
                // Without a HOSTNAME file the host gets placeholder name and IP but is still
                // considered for the list.
                if (fileHOSTNAME.exists())
                {
                    try {
                        System.out.println("trying to find the hostname of the netware server.");
                        FileInputStream fis = new FileInputStream(fileHOSTNAME);
                        BufferedInputStream bfis = new BufferedInputStream(fis);
                        int iLocation = 0;
                        // The buffer is sized from available() and filled with a single read call.
                        int iSize = bfis.available();
                        byte[] buffer = new byte[iSize];
                        bfis.read(buffer,0,iSize);
                        // the first token is the IP, the second the host name.
                        String delims = "\n\r\t ";
                        String hostName = new String("UNKNOWN Host");
                        String hostIP = new String("UNKNOWN IP");
                        StringTokenizer tokenizer = new StringTokenizer(new String(buffer), delims);
                        
                        if (tokenizer.hasMoreTokens()) {
                            hostIP = tokenizer.nextToken(delims);
                            if (tokenizer.hasMoreTokens()) {
                                hostName = tokenizer.nextToken(delims);
                            }    
                        }
                        host = new CustomNovellHost(hostName,hostIP,letters[i]);

                    } catch (Exception ex) {
                        // Any read failure falls back to placeholders for this drive rather than
                        // skipping it.
                        System.out.println("Unable to read HOSTNAME file!");
                        host = new CustomNovellHost("UNKNOWN Host","UNKNOWN IP",letters[i]);
                    }
                } else {
                    host = new CustomNovellHost("UNKNOWN Host","UNKNOWN IP",letters[i]);
                }
                // host has been created, check for duplicates in the host list.
                boolean bFound = false;
                for (int j = 0; j < m_HostList.size(); j++)
                {
                    CustomNovellHostPanel compareHostPanel = (CustomNovellHostPanel) m_HostList.elementAt(j);
                    CustomNovellHost compareHost = compareHostPanel.getHost();
                    if (compareHost.equals(host))
                    {
                        System.out.println("Host:  "+host.getHostName()+" at Letter:  "+letters[i]+" is a duplicate!");
                        bFound = true;
                        break;
                    }
                }
                System.out.println("Checking to see if Host:  "+host.getHostName()+" at Letter:  "+letters[i]+" is a 4.2 or 5.x o/s version.");
                // Version or OS Check.
                File javaFile = new File(letters[i]+":\\JAVA");
                if (javaFile.exists()&&javaFile.isDirectory())
                {          
                   // This is a 5.x machine.
                   host.set5xSystem(true);
                   System.out.println("The Host:  "+host.getHostName()+" at Letter:  "+letters[i]+" is a 5.x o/s version.");
                } else {
                   // This is a 4.2 machine.
                   host.set5xSystem(false);
                   System.out.println("The Host:  "+host.getHostName()+" at Letter:  "+letters[i]+" is a 4.2 o/s version.");
                }
                if (bFound==false) {
                    // try to add this host to the list if it is not a duplicate
                    // and it matches the 4.2 or 5.x version that we are trying
                    // to install.

                    // Check for host version (4.2 or 5.x)
                    if (m_b5xSelected) {
                        System.out.println("requesting a 5.x agent install.");
                    } else if (m_b42Selected) {
                        System.out.println("requesting a 4.2 agent install.");
                    }

                    // A 5.x host is added only when 5.x is selected and a 4.2 host only when 4.2
                    // is selected; with both flags set every non-duplicate host is added, and with
                    // neither set none is.
                    if (m_b5xSelected&&host.is5xSystem()) {
                        // add this host to the list.
                        System.out.println("Adding Host:  "+host.getHostName()+" at Letter:  "+letters[i]+"");
                        m_HostList.add(new CustomNovellHostPanel(host,false));

                    } else if (m_b42Selected&&!host.is5xSystem()) {
                        // add this host to the list.
                        System.out.println("Adding Host:  "+host.getHostName()+" at Letter:  "+letters[i]+"");
                        m_HostList.add(new CustomNovellHostPanel(host,false));
                    } else {
                        // do not add this host to the list.
                       System.out.println("Not Adding Host:  "+host.getHostName()+" at Letter:  "+letters[i]+"");
                    }
                } else {
                    // this host is a duplicate.
                    // do not add this host to the list.
                   System.out.println("Not Adding Host:  "+host.getHostName()+" at Letter:  "+letters[i]+" because the host already exists.");
                }
               
            } else {
                System.out.println("The file:  "+fileAUTOEXEC.toString()+" does not exist.");
            }
                
        }
    }

    /**
     * Reads the whole SYSTEM\AUTOEXEC.NCF of the given drive into memory and reports whether the
     * text contains look; a missing or unreadable file, or any exception while reading, gives
     * false.
     */
    public boolean fileGrep(String letter, String look) {
        boolean bFound = false;
        FileInputStream fs = null;
        BufferedInputStream bfs = null;
        File autoexec = new File(letter+":\\SYSTEM\\AUTOEXEC.NCF");
        if (autoexec.exists()&&autoexec.canRead()) {
            try {
                // open up an input stream for reading
                fs = new FileInputStream(autoexec);
                bfs = new BufferedInputStream(fs);
                // read it into memory.
                // make a big enough buffer;
                int iSize = 0;
                int iLocation = 0;
                // The buffer is sized to the file length, and the loop reads whatever available()
                // reports at a running offset until it reports zero.
                byte[] buffer = new byte[(int) autoexec.length()];
                while ((iSize = bfs.available())>0) {
                    bfs.read(buffer,iLocation,iSize);
                    iLocation+=iSize;
                }
                // close the input stream.
                if (bfs!=null)
                    bfs.close();
                if (fs!=null)
                    fs.close();
                bfs = null;
                fs = null;
                // The match is a case-sensitive substring test, so "load qlremote.nlm" in lower
                // case does not count as present, while a line such as "REM LOAD QLREMOTE.NLM"
                // does count, since it contains the searched text.
                String search = new String(buffer); 
                if (search.indexOf(look)!=-1) 
                    return true;
                else
                    return false;
            } catch (Exception ex) {
                System.out.println("Unable to process AUTOEXEC.NCF.  Exception:  "+ex.toString()+".");
                // Closing is retried here because the exception may have come after the streams
                // were opened; a failure to close is logged and still returns false.
                try {
                    if (bfs!=null)
                        bfs.close();
                    if (fs!=null)
                        fs.close();
                    bfs = null;
                    fs = null;
                } catch (Exception exc) {
                    System.out.println("Unable to close input streams.  Exception:  "+exc.toString()+".");
                    bfs = null;
                    fs = null;
                    return false;
                }
                return false;
            }
        } else
            return false;
    }

    /**
     * Appends a section to the end of the drive's SYSTEM\AUTOEXEC.NCF holding whichever startup
     * lines are reported missing; bRPC and bAgent say whether the RPC and agent lines already
     * exist, and each written line carries a "REM " prefix when m_bRemEntries is set.
     */
    public boolean fileInsert(String letter, boolean bRPC, boolean bAgent) {

        File autoexec = new File(letter+":\\SYSTEM\\AUTOEXEC.NCF");
        RandomAccessFile rf = null;
        if (autoexec.exists()&&autoexec.canWrite()) {
            try {
                // open the file for appending
                rf = new RandomAccessFile(autoexec,"rw");
                // move to the end of the file
                rf.seek(rf.length());
                String header = null;
                String rpc = null;
                String agent = null;
                String footer = null;
                // Neither line exists, so both go between the header and footer; for example with
                // m_bRemEntries false the file gains four lines: header, RPCSTART.NCF, LOAD
                // QLREMOTE.NLM, footer.
                if (!bRPC&&!bAgent)
                {
                    if (!m_bRemEntries) 
                    {
                        // Lines end with CRLF, and getBytes encodes them with the platform default
                        // charset.
                        header = new String("REM *** Begin RenneMex Agent Section ***\r\n");
                        rf.write(header.getBytes());
                        rpc = new String("RPCSTART.NCF\r\n");
                        rf.write(rpc.getBytes());
                        agent = new String("LOAD QLREMOTE.NLM\r\n");   
                        rf.write(agent.getBytes());
                        footer = new String("REM *** End RenneMex Agent Section ***\r\n"); 
                        rf.write(footer.getBytes());
                    } else 
                    {
                        header = new String("REM *** Begin RenneMex Agent Section ***\r\n");
                        rf.write(header.getBytes());
                        rpc = new String("REM RPCSTART.NCF\r\n");
                        rf.write(rpc.getBytes());
                        agent = new String("REM LOAD QLREMOTE.NLM\r\n");
                        rf.write(agent.getBytes());
                        footer = new String("REM *** End RenneMex Agent Section ***\r\n");
                        rf.write(footer.getBytes());
                    }
                } else if (bRPC&&!bAgent)
                {
                    if (!m_bRemEntries) 
                    {
                       header = new String("REM *** Begin RenneMex Agent Section ***\r\n");
                       rf.write(header.getBytes());
                       agent = new String("LOAD QLREMOTE.NLM\r\n");   
                       rf.write(agent.getBytes());
                       footer = new String("REM *** End RenneMex Agent Section ***\r\n"); 
                       rf.write(footer.getBytes());
                    } else 
                    {
                        header = new String("REM *** Begin RenneMex Agent Section ***\r\n");
                        rf.write(header.getBytes());
                        agent = new String("REM LOAD QLREMOTE.NLM\r\n");
                        rf.write(agent.getBytes());
                        footer = new String("REM *** End RenneMex Agent Section ***\r\n");
                        rf.write(footer.getBytes());
                    }
                } else if (!bRPC&&bAgent)
                {
                    if (!m_bRemEntries) 
                    {
                        header = new String("REM *** Begin RenneMex Agent Section ***\r\n");
                        rf.write(header.getBytes());
                        rpc = new String("RPCSTART.NCF\r\n");
                        rf.write(rpc.getBytes());
                        footer = new String("REM *** End RenneMex Agent Section ***\r\n");
                        rf.write(footer.getBytes());
                    } else 
                    {
                        header = new String("REM *** Begin RenneMex Agent Section ***\r\n");
                        rf.write(header.getBytes());
                        rpc = new String("REM RPCSTART.NCF\r\n");
                        rf.write(rpc.getBytes());
                        footer = new String("REM *** End RenneMex Agent Section ***\r\n");
                        rf.write(footer.getBytes());
                    }
                }
                // write the file back to disk.
                if (rf!=null) {
                    rf.close();
                    rf = null;
                }
            } catch (Exception ex) {
                // Any write failure is logged; copyFiles does not use the return value of this
                // method.
                System.out.println("Unable to process AUTOEXEC.NCF.  Exception:  "+ex.toString()+".");
                try {
                    if (rf!=null) {
                        rf.close(); 
                        rf = null;
                    }
                    
                } catch (Exception exc) {
                    System.out.println("Unable to close input streams.  Exception:  "+exc.toString()+".");
                    rf = null;
                    return false;
                }
                return false;
            }
            return false;
        } else
            return false;
    }

    /**
     * Copies source to dest in chunks of at most 512 bytes and then copies the source timestamp
     * onto dest; an existing dest is only rewritten when the source is newer or differs in size,
     * and a dest that is not writable gets one "attrib -r" attempt.
     */
    public boolean copyFile(File source, File dest) {
        
        boolean bStatus = true;

        System.out.println("Trying to copy src file:  "+source.toString()+", to dest file:  "+dest.toString()+".");

        // make sure source is valid.
        if (!source.exists() || !source.canRead() || source.isDirectory()) {
            return bStatus;
        }
        
        if (dest.exists()) {
            // only copy if the source is newer or differs in size.
            if (source.lastModified() > dest.lastModified() || source.length()!=dest.length()) 
            {
               try {
                   System.out.println("Creating new Dest File:  "+dest.toString()+".");
                   // createNewFile returns false without throwing when the file already exists, so
                   // this call does no harm on this branch.
                   dest.createNewFile();
                   if (dest.canWrite()) {
                        // try buffered streams.
                        FileInputStream fis = new FileInputStream(source);
                        FileOutputStream fos = new FileOutputStream(dest);
                        BufferedInputStream bis = new BufferedInputStream(fis);
                        BufferedOutputStream bos = new BufferedOutputStream(fos);
                        // write to disk.
                        byte[] buffer = new byte[512];
                        int iSize = 0;
                        int iLocation = 0;
                        while (bis.available()>0)
                        {
                            iSize = bis.available();
                            if (iSize > 512) iSize = 512;
                            System.out.println("The read and write buffer size is:  "+iSize+".");
                            System.out.println("The file location is:  "+iLocation+".");
                            bis.read(buffer,0,iSize);
                            bos.write(buffer,0,iSize);
                            iLocation+=iSize;
                        }

                        // Copying the source timestamp makes a later run see matching times and
                        // sizes and skip the file by the rule above.
                        if (!dest.setLastModified(source.lastModified())) {
                            System.out.println("Unable to modify last modified date on file:  "+dest+".");
                        }
                        // close up shop.
                        bis.close();
                        bos.close();
                        fos.close();
                        fis.close();
                    } else { // try to remove read-only attribute
                        System.out.println("trying to make file:  "+dest+" writable.");
                        // Runs the Windows attrib command to clear the read-only attribute, then
                        // writability is checked again.
                        run("attrib -r "+dest.getAbsoluteFile());
	
                        if (!dest.canWrite()) {
                        // Returning false here makes transferFiles stop and copyFiles report
                        // failure.
                        System.out.println("The destination file:  "+dest+" is not writable.");
                           return false;
                        } else {
                           // now copy the file.
                           // try buffered streams.
                            FileInputStream fis = new FileInputStream(source);
                            FileOutputStream fos = new FileOutputStream(dest);
                            BufferedInputStream bis = new BufferedInputStream(fis);
                            BufferedOutputStream bos = new BufferedOutputStream(fos);
                            // write to disk.
                            byte[] buffer = new byte[512];
                            int iSize = 0;
                            int iLocation = 0;
                            while (bis.available()>0)
                            {
                                iSize = bis.available();
                                if (iSize > 512) iSize = 512;
                                System.out.println("The read and write buffer size is:  "+iSize+".");
                                System.out.println("The file location is:  "+iLocation+".");
                                bis.read(buffer,0,iSize);
                                bos.write(buffer,0,iSize);
                                iLocation+=iSize;
                            }
                           // try to set the last modified attribute back to original.
                           if (!dest.setLastModified(source.lastModified())) {
                               System.out.println("Unable to modify last modified date on file:  "+dest+".");
                           }
                           // close up shop.
                           bis.close();
                           bos.close();
                           fos.close();
                           fis.close();
                        }
                    }
                } catch (Exception ex) {
                    // Any exception during the copy is logged and reported as false.
                    System.out.println("Unable to copy file:  "+dest+", Exception:  "+ex.toString()+".");
                    return false;
                }
            }
            
        } else { // the file does not exist
            try {
                // The empty file is created first so canWrite can be tested, since canWrite is
                // false for a file that does not exist; creating it throws when the parent
                // directory is missing, which lands in the catch below.
                dest.createNewFile();
                if (dest.canWrite()) {
                     // try buffered streams.
                     FileInputStream fis = new FileInputStream(source);
                     FileOutputStream fos = new FileOutputStream(dest);
                     BufferedInputStream bis = new BufferedInputStream(fis);
                     BufferedOutputStream bos = new BufferedOutputStream(fos);
                     // write to disk.
                     byte[] buffer = new byte[512];
                     int iSize = 0;
                     int iLocation = 0;
                     while (bis.available()>0)
                     {
                         iSize = bis.available();
                         if (iSize > 512) iSize = 512;
                         System.out.println("The read and write buffer size is:  "+iSize+".");
                         System.out.println("The file location is:  "+iLocation+".");
                         bis.read(buffer,0,iSize);
                         bos.write(buffer,0,iSize);
                         iLocation+=iSize;
                     }
                     if (!dest.setLastModified(source.lastModified()))
                     { 
                        System.out.println("Unable to modify last modified date on file:  "+dest+".");
                     }
                     // close up shop.
                     bis.close();
                     bos.close();
                     fos.close();
                     fis.close();
                 } else { // try to remove read-only attribute
                     System.out.println("trying to make file:  "+dest+" writable.");
                     run("attrib -r "+dest.getAbsoluteFile());
             
                     if (!dest.canWrite()) {
                     System.out.println("The destination file:  "+dest+" is not writable.");
                        return false;
                     } else {
                        // now copy the file.
                        // try buffered streams.
                         FileInputStream fis = new FileInputStream(source);
                         FileOutputStream fos = new FileOutputStream(dest);
                         BufferedInputStream bis = new BufferedInputStream(fis);
                         BufferedOutputStream bos = new BufferedOutputStream(fos);
                         // write to disk.
                         byte[] buffer = new byte[512];
                         int iSize = 0;
                         int iLocation = 0;
                         while (bis.available()>0)
                         {
                             iSize = bis.available();
                             if (iSize > 512) iSize = 512;
                             System.out.println("The read and write buffer size is:  "+iSize+".");
                             System.out.println("The file location is:  "+iLocation+".");
                             bis.read(buffer,0,iSize);
                             bos.write(buffer,0,iSize);
                             iLocation+=iSize;
                         }
                        // try to set the last modified attribute back to original.
                        dest.setLastModified(source.lastModified());
                        // close up shop.
                        bis.close();
                        bos.close();
                        fos.close();
                        fis.close();
                     }
                 }
               } catch (Exception ex) {
                   System.out.println("Unable to copy file:  "+dest+", Exception:  "+ex.toString()+".");
                   return false;
               }
         }
        // bStatus is never changed, so reaching the end always reports success.
        return bStatus;
    }

    /**
     * Copies the agent files to one drive: QLREMOTE.CFG from the install directory root, then
     * files from the 4.2 or 5.x subfolder into SYSTEM and ETC, then the services file into
     * ETC\NET\NETWARE; the first failed step returns false, leaving files copied before it in
     * place.
     */
    public boolean transferFiles(String driveLetter, boolean b5xSystem) {

		boolean bStatus = true;
        Object userInstallDir = null;
        
        userInstallDir = ip.getVariable("$USER_INSTALL_DIR$");
        // With install directory "D:\App" and drive F, the 5.x qlremote.nlm comes from
        // "D:\App\5.x\system\qlremote.nlm" and goes to "F:\system\qlremote.nlm".
        String location42 = "\\4.2\\";
        String location5x = "\\5.x\\";

        // Copy the 4.2 or 5.x files from the install directory
        // to the NetWare drive.

        if (b5xSystem)
        {
            // This is a 5.x machine.
            File source = new File(userInstallDir+"\\QLREMOTE.CFG");
            // This configuration file comes from the install directory root, not a version
            // subfolder, and lands at the drive root.
            File dest = new File(driveLetter+":\\QLREMOTE.CFG");
            System.out.println("copying "+source+" to "+dest+".");
            if (!copyFile(source,dest)) { return false; }
    
            // The destination directories SYSTEM and ETC are not created here, so they must
            // already exist or copyFile fails when creating the file.
            source = new File(userInstallDir+location5x+"system\\qlremote.nlm");
            dest = new File(driveLetter+":\\system\\qlremote.nlm");
            System.out.println("copying "+source+" to "+dest+".");           
            if (!copyFile(source,dest)) { return false; }

            source = new File(userInstallDir+location5x+"system\\rpcstart.ncf");
            dest = new File(driveLetter+":\\system\\rpcstart.ncf");
            System.out.println("copying "+source+" to "+dest+".");
            if (!copyFile(source,dest)) { return false; }

           source = new File(userInstallDir+location5x+"system\\rpcstop.ncf");
           dest = new File(driveLetter+":\\system\\rpcstop.ncf");
           System.out.println("copying "+source+" to "+dest+".");
           if (!copyFile(source,dest)) { return false; }

           source = new File(userInstallDir+location5x+"system\\tirpc.nlm");
           dest = new File(driveLetter+":\\system\\tirpc.nlm");
           System.out.println("copying "+source+" to "+dest+".");           
           if (!copyFile(source,dest)) { return false; }

            source = new File(userInstallDir+location5x+"system\\netdir.nlm");
            dest = new File(driveLetter+":\\system\\netdir.nlm");
            System.out.println("copying "+source+" to "+dest+".");
            if (!copyFile(source,dest)) { return false; }

            source = new File(userInstallDir+location5x+"system\\local_nd.nlm");
            dest = new File(driveLetter+":\\system\\local_nd.nlm");
            System.out.println("copying "+source+" to "+dest+".");
            if (!copyFile(source,dest)) { return false; }

            source = new File(userInstallDir+location5x+"system\\tcp_nd.nlm");
            dest = new File(driveLetter+":\\system\\tcp_nd.nlm");
            System.out.println("copying "+source+" to "+dest+".");
            if (!copyFile(source,dest)) { return false; }

            source = new File(userInstallDir+location5x+"system\\spx_nd.nlm");
            dest = new File(driveLetter+":\\system\\spx_nd.nlm");
            System.out.println("copying "+source+" to "+dest+".");           
            if (!copyFile(source,dest)) { return false; }

            source = new File(userInstallDir+location5x+"system\\rpcbstub.nlm");
            dest = new File(driveLetter+":\\system\\rpcbstub.nlm");
            System.out.println("copying "+source+" to "+dest+".");           
            if (!copyFile(source,dest)) { return false; }

           source = new File(userInstallDir+location5x+"etc\\rpc");
           dest = new File(driveLetter+":\\etc\\rpc");
           System.out.println("copying "+source+" to "+dest+".");           
           if (!copyFile(source,dest)) { return false; }

           source = new File(userInstallDir+location5x+"etc\\rpcnet.cfg");
           dest = new File(driveLetter+":\\etc\\rpcnet.cfg");
           System.out.println("copying "+source+" to "+dest+".");
           if (!copyFile(source,dest)) { return false; }

  		   // mkdir creates one level only, so ETC\NET is made before ETC\NET\NETWARE, and both
  		   // need ETC to exist already.
  		   File net = new File(driveLetter+":\\etc\\net");
		   if (!(net.exists())) {
			   if (!net.mkdir()) {
					 System.out.println("Could not create directory "+driveLetter+":\\etc\net.");
                     return false;
			   }
		    }

		   File netware = new File(driveLetter+":\\etc\\net\\netware");
		   if (!(netware.exists())) {
			   if (!netware.mkdir()) {
					 System.out.println("Could not create directory "+driveLetter+":\\etc\net\\netware.");
                     return false;
			   }
		    }


           // The services file can only be copied after both directory steps above succeed.
           source = new File(userInstallDir+location5x+"etc\\net\\netware\\services");
           dest = new File(driveLetter+":\\etc\\net\\netware\\services");
           System.out.println("copying "+source+" to "+dest+".");           
           if (!copyFile(source,dest)) { return false; }

        } else {
           // This is a 4.2 machine
           File source = new File(userInstallDir+"\\QLREMOTE.CFG");
           File dest = new File(driveLetter+":\\QLREMOTE.CFG");
           System.out.println("copying "+source+" to "+dest+".");           
           if (!copyFile(source,dest)) { return false; }

           source = new File(userInstallDir+location42+"system\\qlremote.nlm");
           dest = new File(driveLetter+":\\system\\qlremote.nlm");
           System.out.println("copying "+source+" to "+dest+".");          
           if (!copyFile(source,dest)) { return false; }


           source = new File(userInstallDir+location42+"system\\rpcstart.ncf");
           dest = new File(driveLetter+":\\system\\rpcstart.ncf");
           System.out.println("copying "+source+" to "+dest+".");          
           if (!copyFile(source,dest)) { return false; }

          source = new File(userInstallDir+location42+"system\\rpcstop.ncf");
          dest = new File(driveLetter+":\\system\\rpcstop.ncf");
          System.out.println("copying "+source+" to "+dest+".");
          if (!copyFile(source,dest)) { return false; }

          source = new File(userInstallDir+location42+"system\\tirpc.nlm");
          dest = new File(driveLetter+":\\system\\tirpc.nlm");
          System.out.println("copying "+source+" to "+dest+".");
          if (!copyFile(source,dest)) { return false; }

           source = new File(userInstallDir+location42+"system\\netdir.nlm");
           dest = new File(driveLetter+":\\system\\netdir.nlm");
           System.out.println("copying "+source+" to "+dest+".");          
           if (!copyFile(source,dest)) { return false; }

           source = new File(userInstallDir+location42+"system\\local_nd.nlm");
           dest = new File(driveLetter+":\\system\\local_nd.nlm");
           System.out.println("copying "+source+" to "+dest+".");
           if (!copyFile(source,dest)) { return false; }

           source = new File(userInstallDir+location42+"system\\tcp_nd.nlm");
           dest = new File(driveLetter+":\\system\\tcp_nd.nlm");
           System.out.println("copying "+source+" to "+dest+".");
           if (!copyFile(source,dest)) { return false; }

           source = new File(userInstallDir+location42+"system\\spx_nd.nlm");
           dest = new File(driveLetter+":\\system\\spx_nd.nlm");
           System.out.println("copying "+source+" to "+dest+".");          
           if (!copyFile(source,dest)) { return false; }

           source = new File(userInstallDir+location42+"system\\rpcbstub.nlm");
           dest = new File(driveLetter+":\\system\\rpcbstub.nlm");
           System.out.println("copying "+source+" to "+dest+".");          
           if (!copyFile(source,dest)) { return false; }

          source = new File(userInstallDir+location42+"etc\\rpc");
          dest = new File(driveLetter+":\\etc\\rpc");
          System.out.println("copying "+source+" to "+dest+".");
          if (!copyFile(source,dest)) { return false; }

          source = new File(userInstallDir+location42+"etc\\rpcnet.cfg");
          dest = new File(driveLetter+":\\etc\\rpcnet.cfg");
          System.out.println("copying "+source+" to "+dest+".");
          if (!copyFile(source,dest)) { return false; }

		   File net = new File(driveLetter+":\\etc\\net");
		   if (!(net.exists())) {
			   if (!net.mkdir()) {
					 System.out.println("Could not create directory "+driveLetter+":\\etc\net.");
                     return false;
			   }
		    }

		   File netware = new File(driveLetter+":\\etc\\net\\netware");
		   if (!(netware.exists())) {
			   if (!netware.mkdir()) {
					 System.out.println("Could not create directory "+driveLetter+":\\etc\net\\netware.");
                     return false;
			   }
		    }


           source = new File(userInstallDir+location42+"etc\\net\\netware\\services");
           dest = new File(driveLetter+":\\etc\\net\\netware\\services");
           System.out.println("copying "+source+" to "+dest+".");          
           if (!copyFile(source,dest)) { return false; }

        }
        

		// Reached only when every copy and directory step succeeded.
		return bStatus;
    }
    
    /**
     * Walks the host list and, for each selected entry, checks custom drives, adds any missing
     * startup lines to AUTOEXEC.NCF and copies the agent files; it returns false at the first
     * failed transfer, leaving earlier drives changed and later ones untouched.
     */
    public boolean copyFiles() {

        // Check each Host Variable for the Custom Flag.
        // If the Custom Flag is true, then verify that the 
        // drive letter contains valid Netware items.
        
        // Copy the appropriate 4.2 or 5.x files depending on 
        // if the host is a 4.2 or 5.x box.

        for (int i = 0; i < m_HostList.size(); i++)
        {
            CustomNovellHostPanel hostPanel = (CustomNovellHostPanel) m_HostList.elementAt(i);
            CustomNovellHost host = hostPanel.getHost();
            // if it is selected for installation then copy the files over to the host.
            if (hostPanel.isSelected()) {
                // check for custom flag variable.
                boolean bCustom = false;
                boolean bValid = true;
                // Only entries whose panel reports isCustom go through the drive checks below;
                // other selected entries are taken as valid.
                bCustom = hostPanel.isCustom();
           
                if (bCustom) {
                    // you must validate custom entry.
                    // check for certain files and o/s.
                    File fileCLIB = new File(hostPanel.getDriveLetter()+":\\SYSTEM\\CLIB.NLM");
                    File fileAUTOEXEC = new File(hostPanel.getDriveLetter()+":\\SYSTEM\\AUTOEXEC.NCF");
                    System.out.println("The Custom Driver Letter is:  "+hostPanel.getDriveLetter()+".");
                    if (fileCLIB.exists()&&fileAUTOEXEC.exists())
                    {
                        // File exists, check o/s
                        // Check host version (4.2 or 5.x)
                        File javaFile = new File(hostPanel.getDriveLetter()+":\\JAVA");
                        if (javaFile.exists()&&javaFile.isDirectory()) {
                            // This is a 5.X machine.
                            host.set5xSystem(true);
                            System.out.println("The Custom Driver Letter selected is a 5.x machine.");
                        } else {
                            // This is a 4.2 machine.
                            host.set5xSystem(false);
                            System.out.println("The Custom Driver Letter selected is a 4.2 machine.");
                        }

                        // A version mismatch rejects the drive only when a single version is
                        // selected; for example with only 5.x selected a drive without a JAVA
                        // directory is rejected, while with both selected any version passes.
                        if (m_b5xSelected&&!(host.is5xSystem())&&!m_b42Selected) {
                            bValid = false;
                            System.out.println("The Custom Novell Netware entry specified does not match the selected install set!");
                        } else if (m_b42Selected&&host.is5xSystem()&&!m_b5xSelected) {
                            bValid = false;
                            System.out.println("The Custom Novell Netware entry specified does not match the selected install set!");
                        }

                    } else {
                        // An invalid custom drive is only logged and skipped; the loop continues
                        // and no failure is reported to the caller.
                        bValid = false;
                        System.out.println("The Custom Novell Netware entry specified is invalid!");
                    }
                }
                if (bValid) {
                    // grep for RPCSTART.NCF and QLREMOTE.NLM and add
                    // whichever is missing to the autoexec.ncf file.
                    boolean  bRPCExists = fileGrep(host.getDriveLetter(),"RPCSTART.NCF");
                    boolean  bAgentExists = fileGrep(host.getDriveLetter(),"LOAD QLREMOTE.NLM");  
                    System.out.println("Host:  "+host.getHostName()+", RPCSTART.NCF Statement exists:  "+bRPCExists+", Agent Statement Exists:  "+bAgentExists+".");
                    if (!bRPCExists||!bAgentExists)
                        fileInsert(host.getDriveLetter(),bRPCExists,bAgentExists);

                    System.out.println("Starting to copy files to driver letter:  "+host.getDriveLetter()+"!");
                    // The version flag used here was set by findNovellDisks for detected drives or
                    // by the check above for custom ones.
                    if (!transferFiles(host.getDriveLetter(),host.is5xSystem()))
                    {
                        return false;
                    }

                }
            }

        }
        
        return true;

    }

    /**
     * Runs a command line, echoes each line of its standard output to the console, waits for it
     * and returns its exit code, or -1 when starting or waiting throws.
     */
    public static int run(String commandLineString) {
        Runtime       rt = Runtime.getRuntime();
        Process    process = null;
        int     iExitCode = 0;
        try {
            // Runtime.exec with a single string splits it on whitespace, so a path containing
            // spaces reaches the program as several arguments.
            process = rt.exec(commandLineString);
            // Read the output from the command.
            BufferedReader pOut = new BufferedReader(new InputStreamReader(process.getInputStream()));
            // Standard output is read to its end before waitFor so the process is not left blocked
            // on a full output pipe; standard error is not read.
            try {
	          String s = pOut.readLine();
	          while (s != null) {
		        System.out.println(s);
		        s = pOut.readLine();
	          }
           } catch (IOException e) {
	          System.out.println("Got Exception:  "+e+".");
	       }

	     // waitFor blocks until the process ends and returns its exit status, which is the
	     // method's result.
	     iExitCode = process.waitFor();
        } catch(Exception e) {
            System.out.println(e.toString());
            iExitCode = -1;
        }
        return iExitCode;
    }
	
    /**
     * All file changes happen here, when the user moves past the panel; a false from copyFiles
     * shows an error dialog and keeps the user on the panel by returning false.
     */
    public boolean okToContinue() {
        if (!copyFiles()) {
            JOptionPane.showMessageDialog(this,"Unable to copy Novell Netware Files.","QMSJ Novel Netware", JOptionPane.ERROR_MESSAGE);
            return false;
        }
        return true;
    }

	/**
	 * Title shown for this panel.
	 */
	public String getTitle() { return "Novell Netware Disk Selection"; }
}
