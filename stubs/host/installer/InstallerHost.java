// Stand-in for the installer host that runs the project's installer custom code (com.rennemex.acme
// and com.rennemex.qms.fabric.CustomAction) through the com.zerog.ia.api.pub stand-in. It does the
// installer's part only: sets the install variables, shows each custom panel (setupUI, then
// okToContinue as if Next were pressed) and runs each action's install, or with "uninstall" each
// action's uninstall. Where a panel or the uninstall frame waits for the user, it picks every
// listed drive and presses OK.
//   java -cp target/classes:target/test-classes installer.InstallerHost <install folder> [uninstall] [NAME=value ...]
// e.g. '$CHOSEN_INSTALL_SET$=QMSJ_G' '$SEARCH_RESULTS$=/usr/bin/firefox'. -Dinstaller.os=SunOS (or "Windows XP")
// runs the actions' branch for that platform: os.name is set to it once the JDK's font and process
// classes, which read it once, have started under the real name.
package installer;

import com.rennemex.acme.*;
import com.rennemex.qms.fabric.CustomAction;
import com.zerog.ia.api.pub.*;
import java.awt.Component;
import java.awt.Container;
import java.awt.EventQueue;
import java.awt.Frame;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import javax.swing.AbstractButton;
import javax.swing.JRadioButton;

public class InstallerHost
{
   public static void main(String[] args) throws Exception
   {
      File dir = new File(args[0]).getAbsoluteFile();
      new javax.swing.JTextField("x");
      Runtime.getRuntime().exec(new String[] { "true" }).waitFor();
      if (System.getProperty("installer.os") != null)
         System.setProperty("os.name", System.getProperty("installer.os"));
      boolean uninstall = args.length > 1 && args[1].equals("uninstall");
      File log = new File(dir, "UninstallData/install.log");
      CustomCodeAction[] actions = { new CustomSolarisAgentAction(), new CustomLinuxAction(), new CustomSolarisAction(),
         new CustomServiceAction(), new CustomShortcutProfileAction(), new CustomNovellInstallAction(), new CustomAction(),
         new CustomUninstallAction(), new CustomNovellUninstallAction() };
      if (uninstall)
      {
         // The uninstaller runs from the install folder's UninstallData/uninstaller.jar.
         System.setProperty("java.class.path", new File(dir, "UninstallData/uninstaller.jar").getPath());
         startPicker();
         for (int i = actions.length - 1; i >= 0; i--)
         {
            System.out.println("[host] " + actions[i].getUninstallStatusMessage());
            actions[i].uninstall(new UninstallerProxy(new FileInputStream(log)));
         }
         System.exit(0);
      }
      log.getParentFile().mkdirs();
      FileOutputStream logStream = new FileOutputStream(log);
      InstallerProxy ip = new InstallerProxy(logStream);
      ip.setVariable("$USER_INSTALL_DIR$", dir.getPath());
      for (int i = 1; i < args.length; i++)
         ip.setVariable(args[i].substring(0, args[i].indexOf('=')), args[i].substring(args[i].indexOf('=') + 1));
      CustomCodePanel[] panels = { new CustomDesktopIconPanel(), new CustomNovellInstallPanel() };
      for (int i = 0; i < panels.length; i++)
      {
         boolean shown = panels[i].setupUI(new CustomCodePanelProxy(ip, panels[i]));
         System.out.println("[host] panel '" + panels[i].getTitle() + "' shown: " + shown);
         if (shown)
         {
            pick(panels[i]);
            // A false result is only printed and the run goes on to the next panel and the
            // actions, whereas the installer would keep the panel up until okToContinue returns
            // true.
            System.out.println("[host] okToContinue: " + panels[i].okToContinue());
         }
      }
      for (int i = 0; i < actions.length; i++)
      {
         System.out.println("[host] " + actions[i].getInstallStatusMessage());
         actions[i].install(ip);
      }
      logStream.close();
      String[] shown = { "$INSTALL_SOLARIS_5_8_AGENT$", "$USER_SHORTCUTS$", "INSTALL_DESKTOP_ICON" };
      for (int i = 0; i < shown.length; i++)
         System.out.println("[host] " + shown[i] + " = " + ip.getVariable(shown[i]));
      System.exit(0);
   }

   /** The user's part: select every drive row (radio button) of the container. */
   static void pick(Container c)
   {
      Component[] children = c.getComponents();
      for (int i = 0; i < children.length; i++)
      {
         if (children[i] instanceof JRadioButton)
            ((JRadioButton) children[i]).setSelected(true);
         else if (children[i] instanceof Container)
            pick((Container) children[i]);
      }
   }

   /** The user's part in the uninstall frame that waits for them: pick every drive, press OK. */
   static void startPicker()
   {
      Thread picker = new Thread()
      {
         public void run()
         {
            while (true)
            {
               Frame[] frames = Frame.getFrames();
               for (int i = 0; i < frames.length; i++)
                  if (frames[i].isVisible() && frames[i].getTitle().startsWith("Novell Netware Custom Uninstaller"))
                  {
                     final Frame f = frames[i];
                     pick(f);
                     EventQueue.invokeLater(new Runnable() { public void run() { pressOK(f); } });
                  }
               try { Thread.sleep(500); } catch (InterruptedException ex) { return; }
            }
         }
      };
      picker.setDaemon(true);
      picker.start();
   }

   static void pressOK(Container c)
   {
      Component[] children = c.getComponents();
      for (int i = 0; i < children.length; i++)
      {
         if (children[i] instanceof AbstractButton && "OK".equals(((AbstractButton) children[i]).getText()))
            ((AbstractButton) children[i]).doClick();
         else if (children[i] instanceof Container)
            pressOK((Container) children[i]);
      }
   }
}
