/*
 * Runs three Windows install checks, with os.name set to Windows XP before each test and restored
 * after it. CustomServiceAction edits local.properties for an NT-agent set,
 * CustomShortcutProfileAction moves $USER_SHORTCUTS$ to the All Users profile, and
 * CustomDesktopIconPanel stores its checkbox choice in INSTALL_DESKTOP_ICON.
 */
package com.rennemex.acme;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.zerog.ia.api.pub.CustomCodePanelProxy;
import com.zerog.ia.api.pub.InstallerProxy;
import java.io.File;
import java.util.Properties;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** Windows install: NT-agent local.properties, All-Users shortcut folder, desktop-icon panel. */
public class CustomServiceActionTest
{
   @Rule public TemporaryFolder tmp = new TemporaryFolder();

   @Before
   public void windows() throws Exception
   {
      InstallerFixture.pretendOs("Windows XP");
   }

   @After
   public void restore()
   {
      InstallerFixture.restoreOs();
   }

   @Test
   public void localPropertiesGetsIeAndBlanksFabricControl() throws Exception
   {
      // Two control entries are written so the test can show that only control1.name is blanked
      // while control0.name stays HBA.
      File local = InstallerFixture.write(new File(tmp.getRoot(), "local.properties"), "control0.name=HBA\ncontrol1.name=Fabric\n");

      // The proxy's $USER_INSTALL_DIR$ is the temporary folder, so the action edits the
      // local.properties just written there.
      new CustomServiceAction().install(InstallerFixture.proxy(tmp.getRoot(), "$CHOSEN_INSTALL_SET$", "QMSJ_G"));

      Properties p = InstallerFixture.read(local);
      assertEquals("C:\\Program Files\\Internet Explorer\\IEXPLORE.EXE", p.getProperty("node.browser.location"));
      assertEquals("", p.getProperty("control1.name"));
      assertEquals("HBA", p.getProperty("control0.name"));
   }

   @Test
   public void allUsersProfileMovesShortcutsToAllUsers() throws Exception
   {
      // The profile value includes literal double quotes inside the string.
      InstallerProxy ip = InstallerFixture.proxy(tmp.getRoot(), "$CHOSEN_INSTALL_SET$", "QMSJ_G_NTA",
         "$INSTALL_SHORT_CUT_LOCATION$", "\"All Users Profile\"",
         "$USER_SHORTCUTS$", "C:\\Documents and Settings\\bob\\Start Menu\\Programs");

      new CustomShortcutProfileAction().install(ip);

      // Only the user part of the path changes to All Users, and the result ends with a backslash
      // that the input lacked.
      assertEquals("C:\\Documents and Settings\\All Users\\Start Menu\\Programs\\", ip.getVariable("$USER_SHORTCUTS$"));
   }

   @Test
   public void desktopIconPanelShownForCustomGuiBundleAndStoresChoice() throws Exception
   {
      InstallerProxy ip = InstallerFixture.proxy(tmp.getRoot(), "$CHOSEN_INSTALL_SET$", "Custom",
         "$CHOSEN_INSTALL_BUNDLE_NUM$", "1", "$CHOSEN_INSTALL_BUNDLE_1$", "SBM");
      CustomDesktopIconPanel panel = new CustomDesktopIconPanel();

      // setupUI must return true for a Custom set whose single bundle is SBM; okToContinue then
      // stores the unchecked box as the string false.
      assertTrue(panel.setupUI(new CustomCodePanelProxy(ip, panel)));
      panel.desktopCheckbox.setSelected(false);
      assertTrue(panel.okToContinue());

      assertEquals("false", ip.getVariable("INSTALL_DESKTOP_ICON"));
   }
}
