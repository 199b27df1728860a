/*
 * Runs CustomNovellUninstallAction with os.name set to Windows XP. uninstall builds the host list,
 * and the test picks the last entry, types a drive path and clicks OK. The assertions check that
 * the agent section is stripped from AUTOEXEC.NCF, that the previous content is kept in
 * AUTOEXEC.QMS and that the agent module is deleted. The @After method restores os.name so later
 * tests see the real system.
 */
package com.rennemex.acme;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.zerog.ia.api.pub.UninstallerProxy;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.file.Files;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** NetWare agent uninstall on the custom drive entry (a path in the scratch folder). */
public class CustomNovellUninstallActionTest
{
   @Rule public TemporaryFolder tmp = new TemporaryFolder();

   @After
   public void restore()
   {
      InstallerFixture.restoreOs();
   }

   @Test(timeout = 20000)
   public void okStripsAgentSectionKeepsBackupAndDeletesAgentFiles() throws Exception
   {
      File root = tmp.getRoot();
      String before = "MOUNT ALL\r\nREM *** Begin RenneMex Agent Section ***\r\nRPCSTART.NCF\r\nLOAD QLREMOTE.NLM\r\n"
         + "REM *** End RenneMex Agent Section ***\r\n";
      File autoexec = InstallerFixture.write(new File(root, "N:\\SYSTEM\\AUTOEXEC.NCF"), before);
      InstallerFixture.write(new File(root, "N:\\SYSTEM\\CLIB.NLM"), "");
      new File(root, "N:\\SYSTEM\\").mkdir();
      // Named in lower case, unlike the SYSTEM files above; the test requires the action to delete
      // it.
      File agent = InstallerFixture.write(new File(root, "N:\\system\\qlremote.nlm"), "nlm");
      InstallerFixture.pretendOs("Windows XP");
      CustomNovellUninstallAction action = new CustomNovellUninstallAction();

      action.uninstall(new UninstallerProxy(new ByteArrayInputStream(new byte[0])));
      CustomNovellHostPanel custom = (CustomNovellHostPanel) action.m_HostList.lastElement();
      custom.m_SelectjRadioButton.setSelected(true);
      custom.m_NovellHostjTextField.setText(new File(root, "N").getPath());
      // The removal happens on this click, after the drive path is in the text field, not during
      // uninstall.
      action.m_OKjButton.doClick();

      assertEquals("MOUNT ALL\r\n", new String(Files.readAllBytes(autoexec.toPath())));
      // The backup holds the text exactly as it was before the uninstall, agent section included.
      assertEquals(before, new String(Files.readAllBytes(new File(root, "N:\\SYSTEM\\AUTOEXEC.QMS").toPath())));
      assertFalse(agent.exists());
   }
}
