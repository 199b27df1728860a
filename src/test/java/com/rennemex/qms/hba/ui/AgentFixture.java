package com.rennemex.qms.hba.ui;

import com.rennemex.ui.EventDialogTest;
import com.rennemex.qms.hba.ConnectionManager;
import com.rennemex.qms.hba.HbaFixture;
import com.rennemex.qms.hba.Host;
import com.rennemex.qms.hba.HostFactory;
import com.rennemex.util.Utilities;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;

import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/**
 * One live host for the HBA screen tests: the project's portmapper (unless one already answers)
 * and the agent stand-in on 127.0.0.1, and a host connected to it the program's way. Also waits
 * for and answers the modal dialogs the screens open.
 */
class AgentFixture
{
   static final String PASSWORD = "password";
   static Host s_Host;

   static synchronized Host host() throws Exception
   {
      if (s_Host == null)
      {
         String[][] settings = { {"node.option.warning.persist.enable", "true"}, {"node.option.warning.display", "false"},
            {"node.diag.read.write.buffer.enable", "true"}, {"node.config.single.button", "false"},
            {"node.option.config.spiffi.check.enable", "false"}, {"node.config.auto.split.non.spiffi", "false"},
            {"node.config.show.disabled.luns", "true"}, {"node.config.auto.confirm", "false"},
            {"node.config.allow.multiple.lun.dialogs", "false"}, {"node.adapter.info.pci.enable", "true"} };
         for (int i = 0; i < settings.length; i++)
            Utilities.setProperty(settings[i][0], settings[i][1]);
         try
         {
            new JRPC.Portmapper();
         }
         catch (JRPC.RPCError alreadyRunning)
         {
         }
         new hbaagent.HbaAgent(PASSWORD, "127.0.0.1");
         s_Host = HostFactory.createHost("127.0.0.1");
         for (int i = 0; i < 150 && s_Host.getAdapterList().length < 2; i++)
            Thread.sleep(100);
         // the host joins the connected list on the event thread, after its adapters are read
         HbaFixture.waitFor("host connected", new HbaFixture.Condition()
         {
            public boolean holds() { return ConnectionManager.instance().isHostAlreadyConnected("127.0.0.1"); }
         });
      }
      return s_Host;
   }

   /** The first showing dialog of the type, waiting up to 10 s. */
   static JDialog waitFor(Class type) throws InterruptedException
   {
      for (int i = 0; i < 100; i++)
      {
         Window[] windows = Window.getWindows();
         for (int w = 0; w < windows.length; w++)
         {
            if (windows[w].isShowing() && type.isInstance(windows[w]))
               return (JDialog)windows[w];
            if (type == JOptionPane.class && windows[w].isShowing() && windows[w] instanceof JDialog
                && EventDialogTest.find((JDialog)windows[w], JOptionPane.class) != null)
               return (JDialog)windows[w];
         }
         Thread.sleep(100);
      }
      throw new AssertionError("no " + type.getName() + " shown");
   }

   /** Waits for a message box that starts with the text and closes it, and any other on the way. */
   static void closeMessage(String text) throws Exception
   {
      for (int i = 0; i < 100; i++)
      {
         Window[] windows = Window.getWindows();
         for (int w = 0; w < windows.length; w++)
         {
            JOptionPane pane = (windows[w].isShowing() && windows[w] instanceof JDialog) ?
               (JOptionPane)EventDialogTest.find((JDialog)windows[w], JOptionPane.class) : null;
            if (pane != null)
            {
               final Window dialog = windows[w];
               SwingUtilities.invokeAndWait(new Runnable() { public void run() { dialog.dispose(); } });
               if (String.valueOf(pane.getMessage()).startsWith(text))
                  return;
            }
         }
         Thread.sleep(100);
      }
      throw new AssertionError("no message " + text);
   }

   /** The owner the program gives its dialogs (the main frame has a font). */
   static java.awt.Frame frame()
   {
      java.awt.Frame frame = new java.awt.Frame();
      frame.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 12));
      return frame;
   }

   /** Answers the next password dialog with the password, from another thread. */
   static void enterPassword(final String password)
   {
      new Thread()
      {
         public void run()
         {
            try
            {
               final PasswordDialog dialog = (PasswordDialog)waitFor(PasswordDialog.class);
               SwingUtilities.invokeAndWait(new Runnable()
               {
                  public void run()
                  {
                     dialog.m_PasswordField.setText(password);
                     dialog.m_OKjButton.doClick();
                  }
               });
            }
            catch (Exception e)
            {
               e.printStackTrace();
            }
         }
      }.start();
   }

   /**
    * Builds something on the event thread; message boxes it shows on the way (for example that
    * the configuration was invalid and was put right) are closed.
    */
   static Object create(final java.util.concurrent.Callable factory) throws Exception
   {
      final Object[] result = new Object[1];
      later(new Runnable()
      {
         public void run()
         {
            try
            {
               result[0] = factory.call();
            }
            catch (Exception e)
            {
               e.printStackTrace();
            }
         }
      });
      for (int i = 0; i < 100 && result[0] == null; i++)
      {
         Window[] windows = Window.getWindows();
         for (int w = 0; w < windows.length; w++)
            if (windows[w].isShowing() && windows[w] instanceof JDialog && EventDialogTest.find((JDialog)windows[w], JOptionPane.class) != null)
               ((JDialog)windows[w]).dispose();
         Thread.sleep(100);
      }
      return result[0];
   }

   /** Runs the action on the event thread without waiting (it may open a modal dialog). */
   static void later(Runnable action)
   {
      SwingUtilities.invokeLater(action);
   }
}
