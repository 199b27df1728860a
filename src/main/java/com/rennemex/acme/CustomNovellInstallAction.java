package com.rennemex.acme;

import com.zerog.ia.api.pub.CustomCodeAction;
import com.zerog.ia.api.pub.InstallerProxy;
import com.zerog.ia.api.pub.UninstallerProxy;

/**
 * Installer action whose status text is shown during install; uninstall has no message and does
 * nothing.
 */
public class CustomNovellInstallAction extends CustomCodeAction 
{
	/*
	*	install()
	*/
	public void install(InstallerProxy installerProxy) 
	{
		// Initialize variables
		java.lang.Object userInstallDir = null;
		java.lang.Object userSelectedInstallSet = null;

		// Install directory and chosen set are read from installer variables.
		userSelectedInstallSet = installerProxy.getVariable("$CHOSEN_INSTALL_SET$");
		userInstallDir = installerProxy.getVariable("$USER_INSTALL_DIR$");

		// Determine type install.
		if (System.getProperty("os.name").startsWith("Windows"))
		{		
			String userSelectedInstallSetString = userSelectedInstallSet.toString();
			// This is an exact, case-insensitive match, unlike the substring tests in the desktop
			// icon panel.
			if (userSelectedInstallSetString.equalsIgnoreCase("QMSJ_NVA"))
			{
				
			}
		}
	}

	/*
	*	getInstallStatusMessage() - Get the status message during the install phase.
	*/
	public String getInstallStatusMessage()
	{
		return("Setting Up QMSJ Novell Netware Agent."); 
	}

	/*
	*	getUninstallStatusMessage() - Get the status message during the uninstall phase.
	*/
	public String getUninstallStatusMessage()
	{
		return(null); 
	}

	/*
	*	uninstall()
	*/
	public void uninstall(UninstallerProxy uninstallerProxy) 
	{
	}	

	/*
	*	run() - Run a program through a ProcessBuilder.
	*/
	public static int run(String commandLineString)
	{
		Process process = null;
		int iExitCode = 0;

		try 
		{
			// Blocks until the process ends before reading the exit code. The command is split on
			// whitespace as exec(String) does; its output goes to the null device, since nothing reads
			// it and a full pipe would stall it. Failure in starting it or waitFor, including
			// interruption, gives -1.
			process = new ProcessBuilder(java.util.Collections.list(new java.util.StringTokenizer(commandLineString)).toArray(new String[0]))
				.redirectErrorStream(true).redirectOutput(new java.io.File(System.getProperty("os.name").startsWith("Windows") ? "NUL" : "/dev/null")).start();
			process.waitFor(); 
			iExitCode = process.exitValue(); 
		}
		catch (Exception e)
		{
			System.out.println(e.toString()); 
			iExitCode = -1;
		}

		return(iExitCode);
	}
}
