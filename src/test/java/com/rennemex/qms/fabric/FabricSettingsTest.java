/*
 * Drives three paths of the fabric view's menus: the default fabrics file password, the user
 * preferences and what they write to fc_user.properties, and the Help Topics and About items. Each
 * test starts with the main window shown and no dialog open. FabricUi's static block points
 * user.home into target, so the properties file read here lies there and not in the real home
 * folder.
 */
package com.rennemex.qms.fabric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.rennemex.qms.fabric.propertyDialogs.UserPreferencesDialog;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.util.Properties;

import javax.swing.JComboBox;
import javax.swing.JMenuBar;
import javax.swing.JPasswordField;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

import org.junit.Before;
import org.junit.Test;

/**
 * The default-file password, user preferences, and help and about, started from
 * the fabric view's own menus.
 */
public class FabricSettingsTest
{
   /**
    * Runs before every test; referencing FabricUi also runs its static setup before anything else.
    */
   @Before
   public void closeDialogs() throws Exception
   {
      FabricUi.control();
      FabricUi.closeDialogs();
   }

   static JMenuBar menus()
   {
      return FabricUi.control().getMenuBar();
   }

   /** File > Default File Password; two different entries give the code's message. */
   @Test
   public void changeDefaultFilePassword() throws Exception
   {
      FabricUi.clickMenu(menus(), "File", "Default File Password...");
      ChangePasswordDialog dlg = (ChangePasswordDialog)FabricUi.waitForWindow(ChangePasswordDialog.class);
      FabricUi.type(dlg.passwordField1, "one");
      FabricUi.type(dlg.passwordField2, "two");
      FabricUi.click(dlg.getContentPane(), "Ok");
      // Entries that differ must give the bundle's inconsistent message while the dialog stays
      // open.
      assertEquals(FabricTreeControl.getResource("ChangePasswordDialog.inconsistent"), FabricUi.waitForMessage());
      // Only the message box closes, so the second field can be corrected in the same dialog.
      FabricUi.closeDialogsExcept(dlg);
      FabricUi.type(dlg.passwordField2, "one");
      FabricUi.click(dlg.getContentPane(), "Ok");
      // Polls for up to 5 s for the dialog to close before the stored password is read.
      for (int i = 0; i < 50 && dlg.isShowing(); i++)
         Thread.sleep(100);
      assertEquals("one", FcFabricsFile.defaultFabricsFilePassword);
   }

   /** File > Preferences... writes the choices to fc_user.properties in the home folder. */
   @Test
   public void userPreferences() throws Exception
   {
      final File work = new File("target/fabric-work");
      work.mkdirs();
      FabricUi.clickMenu(menus(), "File", "Preferences...");
      final UserPreferencesDialog dlg = (UserPreferencesDialog)FabricUi.waitForWindow(UserPreferencesDialog.class);
      // The dialog's fields are private and are read by reflection. pom.xml only serves as a file
      // that exists, for the browser path.
      FabricUi.type((JTextField)FabricUi.field(dlg, "workingDirText"), work.getAbsolutePath());
      FabricUi.type((JTextField)FabricUi.field(dlg, "browserPathText"), new File("pom.xml").getAbsolutePath());
      final JComboBox polling = (JComboBox)FabricUi.field(dlg, "pollingCombo");
      final JRadioButton noAutoSave = (JRadioButton)FabricUi.field(dlg, "disableButton");
      FabricUi.onEdt(new Runnable() { public void run() {
         // The assertion below expects pollingLevel 3 to be stored for index 2.
         polling.setSelectedIndex(2);
         // The disable button is stored as autoSaveLoad=false, as checked below.
         noAutoSave.setSelected(true);
      } });
      // The Apply button's label comes from the bundle, so the click still finds the button if the
      // label changes.
      FabricUi.click(dlg.getContentPane(), FabricTreeControl.getResource("UserPreferences.apply"));
      assertEquals("Preferences have been updated.", FabricUi.waitForMessage());
      Properties p = new Properties();
      p.load(new FileInputStream(new File(System.getProperty("user.home"), "fc_user.properties")));
      assertEquals(work.getAbsolutePath(), p.getProperty("workingDir"));
      assertEquals("3", p.getProperty("pollingLevel"));
      assertEquals("false", p.getProperty("autoSaveLoad"));
      // Checks the live singleton as well as the file.
      assertEquals(work.getAbsolutePath(), UserPreferences.getInstance().getWorkingDirectory());
   }

   /** Help > Help Topics hands the fabric help page to the browser; Help > About shows the box. */
   @Test
   public void helpAndAbout() throws Exception
   {
      // The browser is a shell script that writes its arguments to args, so the test reads the URL
      // the program hands over without opening any page. This needs /bin/sh.
      File args = new File("target/fabric-browser-args.txt");
      args.delete();
      File browser = new File("target/fabric-browser.sh");
      browser.getParentFile().mkdirs();
      FileWriter w = new FileWriter(browser);
      w.write("#!/bin/sh\necho \"$@\" > " + args.getAbsolutePath() + "\n");
      w.close();
      browser.setExecutable(true);
      // Help Topics starts whatever node.browser.location names.
      com.rennemex.util.Utilities.setProperty("node.browser.location", browser.getAbsolutePath());
      FabricUi.clickMenu(menus(), "Help", "Help Topics");
      // Polls for up to 10 s for the script's file; the extra 200 ms lets the echo finish writing
      // before the line is read.
      for (int i = 0; i < 100 && !args.exists(); i++)
         Thread.sleep(100);
      Thread.sleep(200);
      String url = new java.io.BufferedReader(new FileReader(args)).readLine().trim();
      // The help page must be a file URL whose path names an existing file.
      assertTrue(url, url.startsWith("file://"));
      assertTrue(url, new File(url.substring("file://".length())).isFile());

      FabricUi.clickMenu(menus(), "Help", "About...");
      HelpAboutDialog about = (HelpAboutDialog)FabricUi.waitForWindow(HelpAboutDialog.class);
      // The About box must hold a label whose text is exactly "Switch Manager".
      assertTrue(FabricUi.find(about.getContentPane(), javax.swing.JLabel.class, "Switch Manager") != null);
      FabricUi.closeDialogs();
   }
}
