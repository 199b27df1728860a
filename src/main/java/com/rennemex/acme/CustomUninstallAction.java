/*
 * Removes an agent and its files at uninstall time as an InstallAnywhere custom code action; the
 * install hook does nothing. On Windows it runs the agent tool with -u if present, pauses,
 * unregisters the RPC service through portmap and deletes a fixed set of files from the parent of
 * the working directory. On Linux or Solaris it derives the install location from the
 * java.class.path property and queues the runtime and product trees for deletion at JVM exit
 * through DelDir and deleteDirectory. It then removes startup entries and launcher files chosen by
 * which release file exists under /etc. External commands go through run, which echoes the child's
 * output, and the static suppress flag silences the deletion helpers' progress prints.
 */
package com.rennemex.acme;

import com.zerog.ia.api.pub.CustomCodeAction;
import com.zerog.ia.api.pub.InstallException;
import com.zerog.ia.api.pub.InstallerProxy;
import com.zerog.ia.api.pub.UninstallerProxy;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;

import javax.swing.JFrame;
import javax.swing.JLabel;

  /** 
   * One extension point of the InstallAnywhere is define as:
   *
   *		"Custom Code action", which let user defined custom Java(tm) code be executed as an action during 
   *		install, post-setup, uninstall or within the installation definition 
   *		(installation instantiation time). The custom code is provided 
   *			through a jar and the custom code entry point class, which should implements 
   *                <code>com.zerog.ia.api.pub.CustomCodeAction</code>
   *
   * See CustomCodeAction in the installer API for details
   */
public class CustomUninstallAction extends CustomCodeAction{

   /**
    * When true, DelDir and deleteDirectory skip their progress prints, but the failure messages in
    * deleteDirectory are printed regardless. Being static, one setting applies to every instance
    * and to the static helpers.
    */
   public static boolean suppress =false;

public CustomUninstallAction(){
  }

   /**
    * Install does nothing; all the work of this action happens in uninstall.
    */
   public void install (InstallerProxy ip) throws InstallException {  }


   /**
    * Branches on prefixes of the os.name property. The Windows test and the Linux/Solaris test
    * cannot both match, so at most one of those two blocks runs. No step throws InstallException:
    * command and sleep failures are caught, and failed deletions are ignored or only printed.
    */
   public void uninstall (UninstallerProxy uninstallerproxy) throws InstallException{
      //
	//	determine the operating system
	//

	//
	// if windows
	//
      if (System.getProperty("os.name").startsWith("Windows"))
      {
		File f;

		// The relative path resolves against the JVM's working directory, so ".." is its parent.
		// The agent tool is only run when the file is there.
		f = new File("..\\qlremote.exe");
		if (f.exists() == true) {
	
			// call the qlremote process to shutdown the agent remotely
			run("..\\qlremote.exe -u");

			// Any exception in this block, including an interrupted sleep, is caught and dropped,
			// so the RPC unregistration and file deletion below still run.
			try {

				// create a JFrame instance
				JFrame defaultFrame = new JFrame("agent shutdown");
	
				// get the default content pane of JFrame instance
				Container container = defaultFrame.getContentPane();
				container.setLayout(new BorderLayout());
	
				// create text to display message
				String message = "waiting 30 seconds for the agent to shutdown...";
				JLabel label = new JLabel(message);
				container.add(label, BorderLayout.CENTER);
	
				// size the frame instance to its content
				defaultFrame.pack();
	
				// set the frame location in the middle of the screen
				Toolkit kit = Toolkit.getDefaultToolkit();
				Dimension screenSize = kit.getScreenSize();
				Dimension frameSize = defaultFrame.getSize();
			
				// Clamping the size to the screen keeps the centering offsets below from going
				// negative.
				if (frameSize.height > screenSize.height)
				{
					frameSize.height = screenSize.height;
				}
				if (frameSize.width > screenSize.width)
				{
					frameSize.width = screenSize.width;
				}
				// Centers by halving the spare space on each axis: a 400x50 frame on a 1920x1080
				// screen lands at (760, 515).
				defaultFrame.setLocation((screenSize.width - frameSize.width) / 2, (screenSize.height - frameSize.height) / 2);
	
				// sleep for 20 seconds
				Thread.sleep(20000);

			}
			catch (Exception e){}
		}

		// unregister the RPC service
		try {
			// This runs after the agent shutdown wait. The 5-second pause that follows comes
			// before portmap.exe and oncrpc.dll are deleted below, and run itself returns only
			// once the command's output stream ends.
			run("..\\portmap -unregisterservice");

			// sleep for 5 seconds
			Thread.sleep(5000);
		}
		catch (Exception e){}
			   
		// delete all files
		f = new File("..\\agent.properties");
		// Each file is deleted only if it exists, and the boolean result of delete is ignored, so
		// a file that cannot be removed stays without any message.
		if (f.exists() == true) {
			f.delete();
		}

		f = new File("..\\qlremote.exe");
		if (f.exists() == true) {
			f.delete();
		}

		f = new File("..\\qlremote_old.exe");
		if (f.exists() == true) {
			f.delete();
		}

		f = new File("..\\portmap.srg");
		if (f.exists() == true) {
			f.delete();
		}

		f = new File("..\\oncrpc.dll");
		if (f.exists() == true) {
			f.delete();
		}

		f = new File("..\\portmap.exe");
		if (f.exists() == true) {
			f.delete();
		}

		f = new File("..\\hosts.txt");
		if (f.exists() == true) {
			f.delete();
		}

		f = new File("..\\alarms.txt");
		if (f.exists() == true) {
			f.delete();
		}

		f = new File("..\\events.txt");
		if (f.exists() == true) {
			f.delete();
		}
      }

	//
	// if Linux or Solaris
	//
	if (System.getProperty("os.name").startsWith("Linux") || System.getProperty("os.name").startsWith("SunOS") || System.getProperty("os.name").startsWith("Solaris"))
      {
         
         uninstallerproxy.getLogInput();	
         
         File f;
         String inPath = null;
         String rootDir = null;
         String jarPath = System.getProperty("java.class.path");

         System.out.println("got classpath:  " + jarPath + ".");
         // Both cuts end at the first match of a fixed name in the class path:
         // /opt/app/UninstallData/uninstaller.jar gives inPath /opt/app/UninstallData/ and rootDir
         // /opt/app/. If either name is missing, indexOf returns -1 and substring throws
         // StringIndexOutOfBoundsException, which nothing here catches.
         inPath = jarPath.substring(0, jarPath.indexOf("uninstaller.jar"));
         rootDir = jarPath.substring(0, jarPath.indexOf("UninstallData"));
         
         System.out.println("Got the install path of:  " + inPath + ".");

         System.out.println("Trying to delete jre and UninstallData directories on Linux.");
                  // File.delete removes only a file or an empty directory at once, and
                  // deleteOnExit queues a second attempt for when the JVM exits.
                  f = new File(inPath + "../jre" + "/lib/i386/hotspot");
                  if (f.exists() == true) {
                     f.delete();
                     f.deleteOnExit();
                  } 
	
                  // Queued for exit first, then tried now. The immediate delete only works if the
                  // directory is already empty; otherwise removal is left to the exit-time
                  // attempt, which also needs it empty by then.
                  f = new File(rootDir);		
                  if (f.exists() == true) {
                        f.deleteOnExit();
                        f.delete();
                  } 

                  f = new File("/opt/IBM_FAStT_MSJ");		
                  if (f.exists() == true) {
                        f.deleteOnExit();
                        f.delete();
                  } 
                  
                  // DelDir only queues a tree for deletion at exit. The plain delete that follows
                  // therefore still fails while the directory has entries, leaving its removal to
                  // JVM exit.
                  DelDir(inPath + "../jre");
                  DelDir(inPath + "../../IBM_FAStT_MSJ");	
                  f = new File(inPath + "../../IBM_FAStT_MSJ");		
                  if (f.exists() == true) {
                        f.deleteOnExit();
                        f.delete();
                  } 
                  
                  DelDir(inPath + "../../IBM FAStT MSJ");
                  f = new File(inPath + "../../IBM FAStT MSJ");		
                  if (f.exists() == true) {
                        f.deleteOnExit();
                        f.delete();
                  } 
                  
                  if(inPath != null){
                        // When the install path contains this fixed directory name, rootDir is
                        // replaced by the prefix before it. Otherwise the rootDir cut at
                        // UninstallData is kept.
                        if(inPath.indexOf("RenneMex_Corporation") != -1){
                           rootDir = inPath.substring(0,inPath.indexOf("RenneMex_Corporation"));
                        }


        System.out.println("Got the root dir of:  " + rootDir + ".");
                  
		  	
        DelDir(inPath + "../jre");
        DelDir(inPath + "../../QMSJ");
		// These relative paths climb one, two and three levels above inPath to reach the jre, QMSJ
		// and outer named directories.
		DelDir(inPath + "../../../RenneMex_Corporation");

		// From here each path is queued for exit deletion and also tried at once. A missing path
		// is only reported on standard output.
		f = new File(inPath + "../hosts.txt");
		if (f.exists() == true) {
			f.deleteOnExit();
			f.delete();
		}
		else {
			System.out.println("The hosts.txt file does not exist:  " + f + ".");
		}
	
		f = new File(inPath + "../alarms.txt");
		if (f.exists() == true) {
			f.deleteOnExit();
			f.delete();
		}
		else {
			System.out.println("The alarms.txt file does not exist:  " + f + ".");
		}
	
		f = new File(inPath + "../events.txt");
		if (f.exists() == true) {
			f.deleteOnExit();
			f.delete();
		}
		else {
			System.out.println("The events.txt file does not exist:  " + f + ".");
		}
	
		f = new File(inPath + "../../QMSJ");
		if (f.exists() == true) {
			f.deleteOnExit();
			f.delete();
		}
		else {
			System.out.println("The QMSJ directory does not exist:  " + f + ".");
		}
	
		f = new File(inPath + "../../../RenneMex_Corporation");
		if (f.exists() == true) {
			f.deleteOnExit();
			f.delete();
		}					 
		else {
			System.out.println("The RenneMex_Corporation directory does not exist:  " + f + ".");
		}
	
		// These are the same two directory names, now located under rootDir instead of by climbing
		// from inPath.
		f = new File(rootDir + "/RenneMex_Corporation/QMSJ");
		if (f.exists() == true) {
			f.deleteOnExit();
			f.delete();
		}
		else {
			System.out.println("The QMSJ directory does not exist:  " + f + ".");
		}
	
		f = new File(rootDir + "/RenneMex_Corporation");
		if (f.exists() == true) {
			f.deleteOnExit();
			f.delete();
		}
		else {
			System.out.println("The RenneMex_Corporation directory does not exist:  " + f + ".");
		}
	}
   
	// One cleanup set is chosen by which release file exists, and the first wins if both do. With
	// neither file present, nothing more is removed.
	File redHatFile = new File("/etc/redhat-release");
	File suseFile = new File("/etc/SuSE-release");
	if (redHatFile.exists())
	{
		f = new File("/etc/rc.d/rc3.d/S99qlremote");
		// The && short-circuits, so delete is tried only on an existing file. A failed delete is
		// reported on standard output rather than thrown.
		if ((f.exists() == true) && (f.delete() == false)) {
			System.out.println("Unable to delete file:  " + f + ".");
		}

		f = new File("/etc/rc.d/rc5.d/S99qlremote");
		if ((f.exists() == true) && (f.delete() == false)) {
			System.out.println("Unable to delete file:  " + f + ".");
		}

		f = new File("/etc/rc.d/rc6.d/K00qlremote");
		if ((f.exists() == true) && (f.delete() == false)) {
			System.out.println("Unable to delete file:  " + f + ".");
		}

		f = new File("/usr/local/bin/QMSJ_Uninstaller");
		if ((f.exists() == true) && (f.delete() == false)) {
			System.out.println("Unable to delete file:  " + f + ".");
		}

		f = new File("/usr/local/bin/QMSJ");
		if ((f.exists() == true) && (f.delete() == false)) {
			System.out.println("Unable to delete file:  " + f + ".");
		}

		f = new File("/usr/local/bin/SANblade_Uninstaller");
		if ((f.exists() == true) && (f.delete() == false)) {
			System.out.println("Unable to delete file:  " + f + ".");
		}

		f = new File("/usr/local/bin/SANblade");
		if ((f.exists() == true) && (f.delete() == false)) {
			System.out.println("Unable to delete file:  " + f + ".");
		}

		f = new File("/usr/local/bin/SANsurferUninstaller");
		if ((f.exists() == true) && (f.delete() == false)) {
			System.out.println("Unable to delete file:  " + f + ".");
		}

		f = new File("/usr/local/bin/SANsurfer");
		if ((f.exists() == true) && (f.delete() == false)) {
			System.out.println("Unable to delete file:  " + f + ".");
		}
	} 
	else
	if (suseFile.exists())
	{
		// This set differs from the one above. It also removes the agent binary from /usr/sbin and
		// the S99 and K00 entries under rc2, rc3 and rc5 in /etc/init.d, and it ends with a
		// different pair of launcher files.
		f = new File("/usr/sbin/qlremote");
		if ((f.exists() == true) && (f.delete() == false)) {
			System.out.println("Unable to delete file:  " + f + ".");
		}

		f = new File("/etc/init.d/rc2.d/S99qlremote");
		if ((f.exists() == true) && (f.delete() == false)) {
			System.out.println("Unable to delete file:  " + f + ".");
		}

		f = new File("/etc/init.d/rc2.d/K00qlremote");
		if ((f.exists() == true) && (f.delete() == false)) {
			System.out.println("Unable to delete file:  " + f + ".");
		}

		f = new File("/etc/init.d/rc3.d/S99qlremote");
		if ((f.exists() == true) && (f.delete() == false)) {
			System.out.println("Unable to delete file:  " + f + ".");
		}

		f = new File("/etc/init.d/rc3.d/K00qlremote");
		if ((f.exists() == true) && (f.delete() == false)) {
			System.out.println("Unable to delete file:  " + f + ".");
		}

		f = new File("/etc/init.d/rc5.d/S99qlremote");
		if ((f.exists() == true) && (f.delete() == false)) {
			System.out.println("Unable to delete file:  " + f + ".");
		}

		f = new File("/etc/init.d/rc5.d/K00qlremote");
		if ((f.exists() == true) && (f.delete() == false)) {
			System.out.println("Unable to delete file:  " + f + ".");
		}

		f = new File("/usr/local/bin/QMSJ_Uninstaller");
		if ((f.exists() == true) && (f.delete() == false)) {
			System.out.println("Unable to delete file:  " + f + ".");
		}

		f = new File("/usr/local/bin/QMSJ");
		if ((f.exists() == true) && (f.delete() == false)) {
			System.out.println("Unable to delete file:  " + f + ".");
		}

		f = new File("/usr/local/bin/SANblade_Uninstaller");
		if ((f.exists() == true) && (f.delete() == false)) {
			System.out.println("Unable to delete file:  " + f + ".");
		}

		f = new File("/usr/local/bin/SANblade");
		if ((f.exists() == true) && (f.delete() == false)) {
			System.out.println("Unable to delete file:  " + f + ".");
		}

		f = new File("/usr/local/bin/SANmanagerUninstaller");
		if ((f.exists() == true) && (f.delete() == false)) {
			System.out.println("Unable to delete file:  " + f + ".");
		}

		f = new File("/usr/local/bin/SANmanager");
		if ((f.exists() == true) && (f.delete() == false)) {
			System.out.println("Unable to delete file:  " + f + ".");
		}

	} 
}

}

  /**
   * Recursively registers every entry for deletion at JVM exit, each directory before its entries
   * since the exit deletion runs in reverse order; nothing is removed immediately. A
   * non-directory argument is only registered itself. A SecurityException stops the scan of the
   * current directory, but that directory is still registered; any other exception skips just that
   * entry.
   */
  public static void deleteDirectory(File sourceDirectory)
  {
			
      File[] fileList = null;
			
      sourceDirectory.deleteOnExit();
      if (!suppress) System.out.println("deleting..."+sourceDirectory.getName());
			
      if(sourceDirectory.isDirectory())
	{
	  // listFiles returns null when the directory cannot be read, and the loop would then throw
	  // NullPointerException to the caller.
	  fileList = sourceDirectory.listFiles();			
		    
	  for(int i = 0; i < fileList.length; i++)
	    {
	      if(fileList[i].isDirectory() == true)
		{
		  // A subdirectory prints its full path here and its name again inside the recursive call.
		  if (!suppress) System.out.println(fileList[i].getPath());
		  deleteDirectory(fileList[i]);
		}
	      else
		{
		  try
		    {
		      fileList[i].deleteOnExit();
		      if (!suppress) System.out.println("deleting..."+fileList[i].getName());
				
		    }
		  catch(SecurityException se)
		    {
		      System.out.println("Cannot delete "+fileList[i].getAbsolutePath());
		      System.out.println("Check file permissions");
		      break;
		    }
		  catch(Exception e)
		    {
		      System.out.println("Exception Encountered..");
		      System.out.println("Skipping "+fileList[i].getAbsolutePath());
				
		    }
				
		}
				
	    }
				
	}
			
  }
	
  /**
   * Turns a path string into a File and hands it to deleteDirectory, so nothing is removed before
   * JVM exit. A path that does not exist is still queued, and its exit deletion just fails.
   */
  public void DelDir(String inPath)
  {
      File f;
      f= new File(inPath);
      if (!suppress) System.out.println(f.getPath());
      deleteDirectory(f);

    
  }
  
  /**
   * Fixed status texts for the install and uninstall phases of this action.
   */
  public String getInstallStatusMessage(){
      return "adding custom uninstaller of the Service Agent...";
  }
  public String getUninstallStatusMessage(){
      return "removing the Service Agent...";
  }

    /**
     * Runs a command line, copies each line of its standard output to this process's standard
     * output and then prints the exit code; exceptions are printed, not thrown.
     * Runtime.exec(String) splits the command on whitespace, so a path with spaces would become
     * several arguments, and the child's error stream is not read.
     */
    public static void run (String commandLineString) {

	// try to spawn the process
	Runtime r = Runtime.getRuntime ();
	Process p = null;

	int		iExitCode = 0;

	try
	{
		// execute the command line
		p = r.exec (commandLineString);

		// prepare buffered reader to read the output of the subprocess
		BufferedReader pOut = new BufferedReader (new InputStreamReader (p.getInputStream ()));    

		// read the output
		try 
		{
			// Reading until end of stream blocks until the child closes its output, which usually
			// happens when it exits.
			String line = pOut.readLine ();
			while (line != null)
			{
				System.out.println (line);
				line = pOut.readLine ();
			}
			// exitValue does not wait. If the child has not exited yet, it throws
			// IllegalThreadStateException, which the outer catch prints in place of the completion
			// line.
			iExitCode = p.exitValue ();
			System.out.println ("Spawn of process complete, commandline:  " + commandLineString + " and exit code:  " + iExitCode + ".");
		}
		catch (IOException ex)
		{
			System.out.println ("Got Exception:  " + ex + ".");
		}
	}
	catch (Exception ex)
	{                                 
		System.out.println (ex.toString ());    
	}
}
}
