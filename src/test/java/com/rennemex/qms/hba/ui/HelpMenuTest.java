/*
 * Drives the running program's Help menu from the test thread. Each menu click is queued to run
 * later, so the test can then wait for the dialog that the click opens, fill that dialog's fields
 * on the Swing event thread, and check the stored settings afterwards. The program is started once
 * for the whole class, so the tests share one MainFrame and its stored properties. The refusal
 * test reads the browser setting before it acts, so its check does not depend on which test ran
 * first.
 */
package com.rennemex.qms.hba.ui;

import com.rennemex.ui.EventDialogTest;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.rennemex.QConstants;
import com.rennemex.SkinConstants;
import com.rennemex.qms.hba.HBAConstants;
import com.rennemex.qms.hba.HBATreeControlTest;
import com.rennemex.qms.hba.HbaFixture;
import com.rennemex.qms.hba.License;
import com.rennemex.ui.MainFrame;
import com.rennemex.util.Utilities;

import java.io.File;
import java.io.FileWriter;
import java.nio.file.Files;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.SwingUtilities;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Help > Set Browser Location... keeps a browser, Help > Browse Contents... starts it on the
 * help root page, Help > License... keeps the key text as a setting, Help > About... shows the
 * about panel and closes. A browser location that is no file is refused with the code's message.
 */
public class HelpMenuTest
{
   @BeforeClass
   public static void startProgram() throws Exception
   {
      HBATreeControlTest.startProgram();
   }

   /**
    * Clicks through AgentFixture.later rather than directly, so the calling thread returns at once
    * and can wait for the dialog the menu item opens.
    */
   static void clickLater(final String text)
   {
      final AbstractButton item = HBATreeControlTest.findButton(MainFrame.instance().getJMenuBar(), text);
      AgentFixture.later(new Runnable() { public void run() { item.doClick(); } });
   }

   /**
    * Uses invokeLater, not invokeAndWait, because pressing OK may open a message box that the
    * caller must still close; callers wait for the outcome themselves.
    */
   static void enterLocation(final BrowserLocationDialog dialog, final String path) throws Exception
   {
      SwingUtilities.invokeLater(new Runnable()
      {
         public void run()
         {
            dialog.m_BrowserLocationjTextField.setText(path);
            dialog.m_OKjButton.doClick();
         }
      });
   }

   @Test
   public void browserContentsLicenceAndAbout() throws Exception
   {
      // a "browser" that writes down what it was asked to show
      final File shown = new File("target/browser-shown.txt").getAbsoluteFile();
      // The file is deleted first, so the wait below on a non-empty file only passes once the
      // browser has run during this test.
      shown.delete();
      File browser = new File("target/test-browser.sh").getAbsoluteFile();
      FileWriter w = new FileWriter(browser);
      // The script writes its arguments, which hold the page it was asked to open, into the shown
      // file.
      w.write("#!/bin/sh\necho \"$@\" > " + shown.getPath() + "\n");
      w.close();
      // Without the execute bit the program could not start the script as a process.
      browser.setExecutable(true);

      clickLater(HBAConstants.getString("set_browser_"));
      final BrowserLocationDialog location = (BrowserLocationDialog)AgentFixture.waitFor(BrowserLocationDialog.class);
      enterLocation(location, browser.getPath());
      // The dialog stops being displayable once OK has accepted the path and disposed it; only
      // then is the stored property checked.
      HbaFixture.waitFor("browser location kept", new HbaFixture.Condition()
      {
         public boolean holds() { return !location.isDisplayable(); }
      });
      assertEquals(browser.getPath(), Utilities.getProperty(QConstants.BROWSER_LOCATION_KEY));

      clickLater(HBAConstants.getString("Contents_"));
      HbaFixture.waitFor("browser started", new HbaFixture.Condition()
      {
         public boolean holds() { return shown.length() > 0; }
      });
      // Trimmed to drop the newline that echo appends.
      String page = new String(Files.readAllBytes(shown.toPath())).trim();
      // Passing page as the message shows the actual argument if the suffix does not match.
      assertTrue(page, page.endsWith("/help/" + SkinConstants.getString("html.root.file")));

      clickLater(HBAConstants.getString("License_"));
      final LicenseDialog licence = (LicenseDialog)AgentFixture.waitFor(LicenseDialog.class);
      SwingUtilities.invokeAndWait(new Runnable()
      {
         public void run()
         {
            licence.m_LicensejTextField.setText("typed text");
            licence.m_OKjButton.doClick();
         }
      });
      // The typed text comes back upper-cased, so the dialog converts the key before storing it.
      assertEquals("TYPED TEXT", Utilities.getProperty(License.LICENSE_KEY));

      clickLater(HBAConstants.getString("About_"));
      final JDialog about = AgentFixture.waitFor(JDialog.class);
      assertTrue(EventDialogTest.find(about, WorldInfoTabPanel.class) != null);
      SwingUtilities.invokeAndWait(new Runnable()
      {
         public void run() { HBATreeControlTest.findButton(about, "OK").doClick(); }
      });
      // invokeAndWait has already finished the click, so no wait is needed before this check.
      assertFalse(about.isDisplayable());
   }

   @Test
   public void browserLocationThatIsNoFileIsRefused() throws Exception
   {
      String before = Utilities.getProperty(QConstants.BROWSER_LOCATION_KEY);
      clickLater(HBAConstants.getString("set_browser_"));
      final BrowserLocationDialog location = (BrowserLocationDialog)AgentFixture.waitFor(BrowserLocationDialog.class);
      enterLocation(location, new File("target/no-such-browser").getAbsolutePath());
      // The refusal message must be closed before the checks, which then show the dialog still
      // open and the setting unchanged.
      AgentFixture.closeMessage(HBAConstants.getString("The_file_specifed"));
      assertTrue(location.isShowing());
      assertEquals(before, Utilities.getProperty(QConstants.BROWSER_LOCATION_KEY));
      // Cancel closes the dialog so that no open window is left for the next test.
      SwingUtilities.invokeAndWait(new Runnable()
      {
         public void run() { location.m_CanceljButton.doClick(); }
      });
   }

   /** The About box with the program's name and edition lines. */
   @Test
   public void aboutBoxShowsTheAboutText() throws Exception
   {
      // A one-element array lets the event-thread Runnable hand back the box it built.
      final MainFrame_AboutBox[] about = new MainFrame_AboutBox[1];
      SwingUtilities.invokeAndWait(new Runnable() { public void run() { about[0] = new MainFrame_AboutBox(MainFrame.instance()); } });
      // Takes the first JLabel found in the text panel, which holds the application name.
      javax.swing.JLabel name = (javax.swing.JLabel)EventDialogTest.find(about[0].m_TextjPanel, javax.swing.JLabel.class);
      assertEquals(QConstants.getVendorString("aboutbox.app.name"), name.getText());
      SwingUtilities.invokeAndWait(new Runnable() { public void run() { about[0].dispose(); } });
   }
}
