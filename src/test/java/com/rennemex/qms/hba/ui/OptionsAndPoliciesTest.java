/*
 * Opens View > Options and View > Policies from the running main frame, changes each dialog's
 * controls on the event thread, presses OK and checks that the program's settings and the
 * ConfigPolicy singleton took the new values. It shares the program started by the tree control
 * tests and the menu click helper of HelpMenuTest.
 */
package com.rennemex.qms.hba.ui;

import com.rennemex.ui.EventDialogTest;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.rennemex.QConstants;
import com.rennemex.qms.hba.ConfigPolicy;
import com.rennemex.qms.hba.HBAConstants;
import com.rennemex.qms.hba.HBATreeControlTest;
import com.rennemex.ui.MainFrame;
import com.rennemex.ui.OptionsDialog;
import com.rennemex.util.Options;
import com.rennemex.util.Utilities;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * View > Options... keeps the event log size and the configuration-change choice; View >
 * Policies... keeps the shared device and LUN checking policy.
 */
public class OptionsAndPoliciesTest
{
   @BeforeClass
   public static void startProgram() throws Exception
   {
      // Starts the shared program once, before any test clicks the menu.
      HBATreeControlTest.startProgram();
   }

   @Test
   public void optionsAndPoliciesAreKept() throws Exception
   {
      // The options dialog is modal, so it is opened through clickLater and found with waitFor.
      HelpMenuTest.clickLater(QConstants.getString("Configuration_"));
      final JDialog options = AgentFixture.waitFor(OptionsDialog.class);
      SwingUtilities.invokeAndWait(new Runnable()
      {
         public void run()
         {
            ((JTextField)EventDialogTest.find(options, JTextField.class)).setText("50");
            // The third configuration-change option is expected to map to
            // Options.CONFIG_ALARM_IGNORE, as checked below.
            HBATreeControlTest.findButton(options, QConstants.getString("option_cfg_change_3")).doClick();
            HBATreeControlTest.findButton(options, QConstants.getString("OK")).doClick();
         }
      });
      // All the clicks ran inside invokeAndWait, so by now OK has been handled and the dialog is
      // disposed.
      assertFalse(options.isDisplayable());
      assertEquals("50", Utilities.getProperty(QConstants.EVENT_LOG_SIZE_KEY));
      assertEquals(Options.CONFIG_ALARM_IGNORE, Options.getConfigurationChangeOperation());

      HelpMenuTest.clickLater(HBAConstants.getString("Policies_"));
      final FibreOptionsConfigurationDialog policies =
         (FibreOptionsConfigurationDialog)AgentFixture.waitFor(FibreOptionsConfigurationDialog.class);
      SwingUtilities.invokeAndWait(new Runnable()
      {
         public void run()
         {
            // Clearing the box and then clicking it leaves it selected whatever its earlier state
            // was, and the click also runs the box's action listeners, which setSelected alone
            // would not do.
            policies.deviceCheckCheckBox.setSelected(false);
            policies.deviceCheckCheckBox.doClick();
            policies.m_LunShareCheckBox.setSelected(false);
            policies.m_LunShareCheckBox.doClick();
            policies.deviceUnconfigureRadioButton.doClick();
            policies.LUNConfigureWarnRadioButton.doClick();
            // The ConfigPolicy values are checked only after OK, which is where the dialog hands
            // its choices over.
            policies.okjButton.doClick();
         }
      });
      assertFalse(policies.isDisplayable());
      // Both checks are expected on because each box was left selected above.
      assertTrue(ConfigPolicy.instance().isCheckingSharedDevices());
      assertTrue(ConfigPolicy.instance().isCheckingSharedLuns());
      assertEquals(ConfigPolicy.UNCONFIGURE_OTHERS, ConfigPolicy.instance().getDeviceCheckType());
      assertEquals(ConfigPolicy.CONFIGURE_AND_WARN, ConfigPolicy.instance().getLunCheckType());
   }
}
