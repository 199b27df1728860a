/*
 * Runs the NetWare install panel against a fake drive kept in a temporary folder and checks what
 * it leaves on disk. netwareDrive lays out AUTOEXEC.NCF holding one MOUNT ALL line, an empty
 * CLIB.NLM and an agent config file. installOnCustomDrive sets up the panel, selects its last host
 * entry, types the drive path and returns okToContinue. The tests then read back the edited
 * AUTOEXEC.NCF and the copied config.
 */
package com.rennemex.acme;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.zerog.ia.api.pub.CustomCodePanelProxy;
import java.io.File;
import java.nio.file.Files;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * NetWare agent install through the panel's custom drive entry. The drive is a path in the
 * scratch folder: on this system "N:\SYSTEM\AUTOEXEC.NCF" after it is one file name.
 */
public class CustomNovellInstallPanelTest
{
   @Rule public TemporaryFolder tmp = new TemporaryFolder();
   File m_Install;
   File m_Autoexec;

   @Before
   public void netwareDrive() throws Exception
   {
      m_Install = tmp.newFolder("QMSJ");
      m_Autoexec = InstallerFixture.write(new File(tmp.getRoot(), "N:\\SYSTEM\\AUTOEXEC.NCF"), "MOUNT ALL\r\n");
      InstallerFixture.write(new File(tmp.getRoot(), "N:\\SYSTEM\\CLIB.NLM"), "");
      InstallerFixture.write(new File(tmp.getRoot(), "QMSJ\\QLREMOTE.CFG"), "agent config\n");
   }

   private boolean installOnCustomDrive() throws Exception
   {
      CustomNovellInstallPanel panel = new CustomNovellInstallPanel();
      // The proxy answers the chosen install set variable with QMSJ_42_NVA.
      assertTrue(panel.setupUI(new CustomCodePanelProxy(
         InstallerFixture.proxy(m_Install, "$CHOSEN_INSTALL_SET$", "QMSJ_42_NVA"), panel)));
      // The last entry of m_HostList is taken to be the custom-drive entry.
      CustomNovellHostPanel custom = (CustomNovellHostPanel) panel.m_HostList.lastElement();
      custom.m_SelectjRadioButton.setSelected(true);
      custom.m_NovellHostjTextField.setText(new File(tmp.getRoot(), "N").getPath());
      return panel.okToContinue();
   }

   @Test(timeout = 20000)
   public void agentStatementsAppendedAndConfigCopied() throws Exception
   {
      assertTrue(installOnCustomDrive());

      // The existing MOUNT ALL line is kept and the agent section is appended after it, every line
      // ending in CRLF.
      assertEquals("MOUNT ALL\r\nREM *** Begin RenneMex Agent Section ***\r\nRPCSTART.NCF\r\nLOAD QLREMOTE.NLM\r\n"
         + "REM *** End RenneMex Agent Section ***\r\n", new String(Files.readAllBytes(m_Autoexec.toPath())));
      assertEquals("agent config\n", new String(Files.readAllBytes(new File(tmp.getRoot(), "N:\\QLREMOTE.CFG").toPath())));
   }

   @Test(timeout = 20000)
   public void autostartOffWritesStatementsAsRemarks() throws Exception
   {
      // Setting autostart to FALSE in local.properties keeps the section but prefixes both
      // statements with REM.
      InstallerFixture.write(new File(m_Install, "local.properties"), "node.install.enable.netware.autostart=FALSE\n");

      assertTrue(installOnCustomDrive());

      assertEquals("MOUNT ALL\r\nREM *** Begin RenneMex Agent Section ***\r\nREM RPCSTART.NCF\r\nREM LOAD QLREMOTE.NLM\r\n"
         + "REM *** End RenneMex Agent Section ***\r\n", new String(Files.readAllBytes(m_Autoexec.toPath())));
   }

   @Test(timeout = 20000)
   public void installActionRunsCommandWithMoreOutputThanAPipeHolds() throws Exception
   {
      // The command writes 200000 bytes, so run must keep reading the output while the command
      // runs to return exit code 0 within the timeout.
      assertEquals(0, CustomNovellInstallAction.run("head -c 200000 /dev/zero"));
   }
}
