/*
 * Starts the management application by reading tree control class names from properties, building
 * each control, and collecting the command interpreters those controls supply. Before anything is
 * shown, it tries to start a single-instance listener on a configured port. If that fails and
 * SingleInstanceCheck reports that this is not the single instance, the process exits with status
 * 999. Otherwise it calls startup on each control, centres the main frame on screen, opens the
 * event, alarm and host files under a configured log directory, adds the controls to the frame and
 * makes it visible. The raw arguments are kept in a static field for later lookup.
 */
package com.rennemex;

import com.rennemex.ui.MainFrame;
import com.rennemex.ui.SplashWindow;
import com.rennemex.ui.tools.TreeControl;
import com.rennemex.util.AlarmManager;
import com.rennemex.util.CommandInterpreter;
import com.rennemex.util.EventManager;
import com.rennemex.util.HostManager;
import com.rennemex.util.SingleInstance;
import com.rennemex.util.SingleInstanceCheck;
import com.rennemex.util.Trace;
import com.rennemex.util.Utilities;

import java.awt.Dimension;
import java.awt.Toolkit;
import java.io.IOException;
import java.lang.reflect.Method;
import java.util.Vector;

import javax.swing.JOptionPane;

/**
 * <code>Application</code> is the entry point of the management application.
 */
public class Application
{
   //UI Status Codes
   public static final int SINGLE_INSTANCE_CHECK_FAILURE = 999;
   
   //Constants
   public static final int DEFAULT_PORT = 32022;
   /**
    * The value is parsed as an int, and if it is absent or not a number, exactly one control index
    * is tried.
    */
   private static final String COUNT_KEY = "control.count";
   /**
    * Per-control keys are built as prefix plus index plus suffix, for example control0.name and
    * control0.method.
    */
   private static final String CONTROL_STRING = "control";
   private static final String NAME_STRING = ".name";
   private static final String METHOD_STRING = ".method";
   /**
    * Optional directory that prefixes the event, alarm and host file names in init.
    */
   private static final String LOG_PATH_KEY = "log.file.path";
   /**
    * Passed together with the port to both SingleInstance and SingleInstanceCheck, so both sides
    * of the instance check use the same name.
    */
   private static final String APP_NAME = "RenneMex Management Suite";

   //Private data elements
   private static String[] m_CommandLine = null;
   
/**
 * <code>init</code> performs basic initialization for the application.
 */
   private static void init(TreeControl[] controls)
   {
      // A missing path becomes an empty prefix, so the file names are used as given. Any other
      // path gets a trailing slash, so "logs" joined with a file name gives "logs/" plus that
      // name.
      String logPath = Utilities.getProperty(LOG_PATH_KEY);
      if (logPath == null)
         logPath = "";
      else
         if (logPath.endsWith("/") == false)
            logPath += "/";
      
      //Initialize the Logs
      if (EventManager.instance().open((logPath + QConstants.EVENT_LOG_FILENAME_PATH)) == false) {
         // A failed open only shows an error dialog over the main frame, and the remaining files
         // are still tried and startup continues.
         JOptionPane.showMessageDialog(
                  MainFrame.instance(),
                  "Unable to open Event log.  Check\nfile or directory permissions.",
                  "Event Log",
                  JOptionPane.ERROR_MESSAGE);
      }
      if (AlarmManager.instance().open((logPath + QConstants.ALARM_LOG_FILENAME_PATH)) == false) {
         JOptionPane.showMessageDialog(
                  MainFrame.instance(),
                  "Unable to open Alarm log.  Check\nfile or directory permissions.",
                  "Alarm Log",
                  JOptionPane.ERROR_MESSAGE);
      }
      if (HostManager.instance().open((logPath + QConstants.HOST_LOG_FILENAME_PATH)) == false) {
         JOptionPane.showMessageDialog(
                  MainFrame.instance(),
                  "Unable to open Host file.  Check\nfile or directory permissions.",
                  "Host Log",
                  JOptionPane.ERROR_MESSAGE);
      }

      //Add Tree Controls.
      MainFrame.instance().addControls(controls);
   }
   
   /**
    * Scans indices from 0 up to the count minus one and stops at the first index without a name,
    * so with a count of 3 and control1.name missing, only control0 can load. Any failure for one
    * index is logged and the scan moves on to the next index. Objects that are not TreeControl
    * instances are dropped without a warning.
    */
   private static TreeControl[] loadTreeControls()
   {
      Vector vecControls = new Vector();
      boolean loadedMethod = false;
      Class c;
      Object obj;
      String name = null;
      String meth = null;
      int controlCount;
      String countStr = Utilities.getProperty(COUNT_KEY);

      try {
         // Integer.parseInt throws NumberFormatException on null as well, so a missing count also
         // falls back to 1.
         controlCount = Integer.parseInt(countStr);
      } catch (NumberFormatException nfe) {
         controlCount = 1;
      }
      for (int count = 0; count < controlCount; count++) {
         name = Utilities.getProperty(CONTROL_STRING + count + NAME_STRING);
         meth = Utilities.getProperty(CONTROL_STRING + count + METHOD_STRING);
         
         if (name != null) {
            try {
               // Reset on each pass so that a factory that succeeded for an earlier index cannot
               // suppress construction for this one.
               loadedMethod = false;
               c = Class.forName(name);
               obj = null;
               if (c != null) {
                  if (meth != null) {
                     Method m = null;
                     try {
                        // A null parameter-type array selects the public method of that name that
                        // takes no arguments.
                        m = c.getMethod(meth, null);
                        // The class object is passed as the target, which reflection ignores for a
                        // static method. If the call throws, loadedMethod stays false and the
                        // class is constructed instead.
                        obj = m.invoke(c, null);
                        loadedMethod = true;
                     } catch (Exception e) {
                        Trace.warn(new StringBuffer("Unable to create class ").append(name).append("\n").toString());
                        Trace.warn(new StringBuffer("Exception:  ").append(e.toString()).toString());
                        e.printStackTrace();
                     }
                  }
                  // Reached when no method was named or the factory call threw. This needs a
                  // public no-arg constructor, and failures go to the outer catch.
                  if (loadedMethod == false)
                     obj = c.newInstance();
               }
               // A factory that succeeded but returned null adds nothing, and no constructor
               // fallback is tried in that case.
               if (obj != null) {
                  if (obj instanceof TreeControl) {
                     vecControls.addElement(obj);
                  }
               }
            } catch (Exception e) {
               Trace.warn(new StringBuffer("Unable to create class ").append(name).append("\n").toString());
               Trace.warn(new StringBuffer("Exception:  ").append(e.toString()).toString());
               e.printStackTrace();
            }
         } else {
            break;
         }
      }
      
      // The result may be empty, in which case the loops in main run zero times.
      TreeControl[] controls = new TreeControl[vecControls.size()];
      vecControls.copyInto(controls);
      
      //Validate that we found some controls
      if (controls.length < 1) {
         Trace.warn("Failed to load any TreeControls!");
      }
      
      Trace.traceAt(900, new StringBuffer("Application: TreeControls loaded: ").append(controls.length).toString());
      return controls;
   }

   /**
    * <code>getCommandLine</code> returns the command line arguments passed to the program upon execution.
    */
   public static String[] getCommandLine()
   {
      return m_CommandLine;
   }
/**
 * Program entry point.
 */
   public static void main(String[] args)
   {
      Trace.begin(true);
      SplashWindow splashWindow = null;
      // The splash is shown unless splash.show is set to something other than "true", compared
      // case-insensitively, and the default is "true".
      String showSplash = Utilities.getProperty("splash.show", "true");
      if (showSplash.equalsIgnoreCase("true")) {
         splashWindow = SplashWindow.instance();
      }
      // Set before the controls are loaded, so getCommandLine already returns the arguments while
      // they are built and started.
      m_CommandLine = args;
      TreeControl[] controls = loadTreeControls();
      
      //Now get an array of the CommandInterpreters
      Vector vecInterpreters = new Vector(controls.length);
      CommandInterpreter interpreter;
      for(int i=0; i < controls.length; i++) {
         // Controls that return null are skipped, and the resulting array is what the
         // single-instance listener receives.
         interpreter = controls[i].getCommandInterpreter();
         if (interpreter != null)
            vecInterpreters.addElement(interpreter);
      }
      CommandInterpreter[] interpreters = new CommandInterpreter[vecInterpreters.size()];
      vecInterpreters.copyInto(interpreters);
      
      //Before running let's determine if we are a single instance.
      int port;
      try {
         // A missing or non-numeric port property falls back to 32022.
         port = Integer.parseInt(Utilities.getProperty(QConstants.PORT_NUMBER_KEY));
      } catch (NumberFormatException nfe) {
         Trace.warn("Application: Read port property failed, using default: " + DEFAULT_PORT);
         port = DEFAULT_PORT;
      }
      // The check runs when the property is absent or equals "true" in any case. Any other value
      // skips it, so several instances can then run.
      if ((Utilities.getProperty("node.single.instance.enable") == null) ||
          (Utilities.getProperty("node.single.instance.enable").equalsIgnoreCase("true")))
      {
         try {
            SingleInstance service = new SingleInstance(APP_NAME, port, interpreters);
            // As a daemon thread, the listener does not keep the JVM alive on its own.
            service.setDaemon(true);
            service.start();
         } catch (IOException ioe) {
            //Another instance may be running: report our arguments and exit if so.
            if (SingleInstanceCheck.isSingleInstance(APP_NAME, port, args) == false) {
               Trace.warn("Application: Instance check failed.  Please use current instance.");
               // Exits before any control startup and before the frame is shown.
               System.exit(SINGLE_INSTANCE_CHECK_FAILURE);
            } else {
               //We are the first instance, continue with regular load.
               Trace.traceAt(900, "Application: is single instance, continuing with load...");
            }
         }
      }
      //Load the application
      for(int i=0; i < controls.length; i++)
         controls[i].startup();
      MainFrame mainFrame = MainFrame.instance();

      // If the frame is too large for the screen, make it smaller
      Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
      // The size is clamped only to compute the centred location. For example, a 1400x800 frame on
      // a 1280x1024 screen gives width 1280 and location (0, 112).
      Dimension frameSize = mainFrame.getSize();
      if (frameSize.height > screenSize.height)
         frameSize.height = screenSize.height;
      if (frameSize.width > screenSize.width)
         frameSize.width = screenSize.width;
      mainFrame.setLocation(
            (screenSize.width - frameSize.width) / 2,
            (screenSize.height - frameSize.height) / 2);
      
      // Runs after the controls have started and the frame is positioned, so the controls are
      // added before the frame becomes visible.
      init(controls);

      if (splashWindow != null) {
         // Closed only after init, so the splash stays up through control loading and file
         // opening.
         splashWindow.close();
      }
      mainFrame.setVisible(true);
      //Clean up any pending destroys.
      System.runFinalization();
   }
}
