/*
 * Builds the host, adapter, device, configuration, failover and persistent binding screens
 * directly on the host that AgentFixture connects to the local agent. It then checks what they
 * show and what they send. Most tests find a tab by its resource-key title and call its handlers
 * on the event thread. They confirm the effect by asking the agent again through the host's Com
 * channel with numbered requests. Steps that open modal dialogs go through AgentFixture.later,
 * while another thread types the password or closes the expected message. Several tests change
 * NVRAM, LUNs, paths or persistent entries on the agent and compare against values they read
 * first.
 */
package com.rennemex.qms.hba.ui;

import com.rennemex.ui.EventDialogTest;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.rennemex.qms.hba.Adapter;
import com.rennemex.qms.hba.ConfigPolicy;
import com.rennemex.qms.hba.ConnectionManager;
import com.rennemex.qms.hba.Device;
import com.rennemex.qms.hba.HBAConstants;
import com.rennemex.qms.hba.HBATreeControlTest;
import com.rennemex.qms.hba.HbaFixture;
import com.rennemex.qms.hba.Host;
import com.rennemex.qms.hba.HostFactory;
import com.rennemex.qms.hba.LUN;
import com.rennemex.qms.hba.ProtoHost;
import com.rennemex.qms.hba.com.Com;
import com.rennemex.qms.hba.rpc.AdapterEntry;
import com.rennemex.qms.hba.rpc.AdapterList;
import com.rennemex.qms.hba.rpc.DeviceEntry;
import com.rennemex.qms.hba.rpc.LUNEntry;
import com.rennemex.qms.hba.rpc.NVRAMRequest;
import com.rennemex.qms.hba.rpc.PFibreNVRAM;
import com.rennemex.qms.hba.rpc.WWNList;
import com.rennemex.qms.hba.ui.failover.FailoverDialog;
import com.rennemex.ui.tools.treetable.JTreeTable;

import diva.canvas.CustomImageFigure;
import diva.canvas.Figure;
import diva.canvas.connector.StraightConnector;

import java.awt.Component;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.geom.Rectangle2D;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;

import org.junit.Test;

/**
 * The host, adapter and configuration screens against the agent stand-in, each
 * through the class the program opens for it.
 */
public class HbaScreensTest
{
   /**
    * Tab titles in tab order, so a whole tab set can be compared as one list.
    */
   private static String[] titles(JTabbedPane tabs)
   {
      String[] titles = new String[tabs.getTabCount()];
      for (int i = 0; i < titles.length; i++)
         titles[i] = tabs.getTitleAt(i);
      return titles;
   }

   private static Component tab(JTabbedPane tabs, String titleKey)
   {
      // Looks the tab up by its translated title and unwraps a scroll pane to its view, so callers
      // can cast to the panel class.
      Component c = tabs.getComponentAt(tabs.indexOfTab(HBAConstants.getString(titleKey)));
      return (c instanceof javax.swing.JScrollPane) ? ((javax.swing.JScrollPane)c).getViewport().getView() : c;
   }

   private static void press(Component c, int id, int x, int y)
   {
      // Sends a synthetic left-button event straight to the component, used for press, drag and
      // release in turn.
      c.dispatchEvent(new MouseEvent(c, id, 0, InputEvent.BUTTON1_MASK, x, y, 1, false, MouseEvent.BUTTON1));
   }

   /** Host information and the topology, whose figures can be dragged with their lines. */
   @Test
   public void hostTabsShowInformationAndDraggableTopology() throws Exception
   {
      // Connects on the first call and returns the same host on later ones.
      Host host = AgentFixture.host();
      HostTabs tabs = new HostTabs(host, true);
      assertEquals(HBAConstants.getString("Information"), tabs.getTitleAt(0));
      HostTopologyTabPanel topology = (HostTopologyTabPanel)tab(tabs, "topology");
      // two adapters, the disk array (two paths) and the tape drive (one path)
      assertEquals(2, topology.adapterFigureVector.size());
      assertEquals(2, topology.deviceFigureVector.size());
      assertEquals(3, topology.pathConnectorVector.size());

      // the tape drive, drawn last, and its line from the first adapter
      Figure tape = ((CustomImageFigure)topology.deviceFigureVector.get(1)).getFigure();
      // Connector 1 is the tape's path, whose head end should follow the tape figure.
      StraightConnector line = (StraightConnector)topology.pathConnectorVector.get(1);
      Rectangle2D before = tape.getBounds();
      double headX = line.getHeadSite().getX();
      // Presses 2 pixels inside the figure's bottom-right corner, then drags 120 right and 40
      // down.
      int x = (int)before.getMaxX() - 2, y = (int)before.getMaxY() - 2;
      press(topology.canvas, MouseEvent.MOUSE_PRESSED, x, y);
      press(topology.canvas, MouseEvent.MOUSE_DRAGGED, x + 120, y + 40);
      press(topology.canvas, MouseEvent.MOUSE_RELEASED, x + 120, y + 40);
      // The figure must move exactly 120 along x, while the line's head only has to land within 30
      // pixels of the same shift.
      assertEquals(before.getX() + 120, tape.getBounds().getX(), 0.01);
      assertEquals(headX + 120, line.getHeadSite().getX(), 30);
   }

   /** Adapter tabs with the device list; a host from a file gets no live tabs. */
   @Test
   public void adapterTabsShowInformationAndDeviceList() throws Exception
   {
      Host host = AgentFixture.host();
      Adapter adapter = host.getAdapterList()[0];
      AdapterTabs tabs = new AdapterTabs(host, adapter);
      // A live host gives 6 adapter tabs, and the device list has one row per device, 2 for this
      // adapter.
      assertEquals(6, tabs.getTabCount());
      JTable devices = (JTable)EventDialogTest.find((AdapterDeviceListTabPanel)tab(tabs, "Device_List"), JTable.class);
      assertEquals(adapter.getDeviceCount(), devices.getRowCount());
      assertEquals(2, devices.getRowCount());

      // A ProtoHost built from the live host gets only the Information, Device List and NVRAM
      // Settings tabs.
      AdapterTabs offline = new AdapterTabs(new ProtoHost(host), adapter);
      assertEquals(java.util.Arrays.asList(new String[] {HBAConstants.getString("Information"),
         HBAConstants.getString("Device_List"), HBAConstants.getString("NVRAM_Settings")}),
         java.util.Arrays.asList(titles(offline)));

      Device device = adapter.getDeviceList()[0];
      DeviceTabs deviceTabs = new DeviceTabs(host, adapter, device);
      assertEquals(2, deviceTabs.getTabCount());
   }

   /** The configuration dialog for hosts with the older driver, on the agent's host. */
   private static V1FibreConfigurationDialog v1Dialog(final boolean bUsePortName) throws Exception
   {
      // Built through AgentFixture.create so message boxes opened by the constructor get closed;
      // bUsePortName is passed to the dialog unchanged.
      return (V1FibreConfigurationDialog)AgentFixture.create(new java.util.concurrent.Callable()
      {
         public Object call() { return new V1FibreConfigurationDialog(AgentFixture.frame(), true, AgentFixture.s_Host, AgentFixture.s_Host.getRealAdapterList(), bUsePortName); }
      });
   }

   private static int hardLoopEnabled(Host host) throws Exception
   {
      NVRAMRequest request = new NVRAMRequest();
      request.iMode = 1;
      // Asks the agent for NVRAM as request 14 in mode 1 and returns the hard loop ID enable flag,
      // so the checks read the agent and not the panel.
      Com com = host.getCOM().postRequestAndWait(new Com(null, 14, 1, request, 0), 5000L);
      return ((PFibreNVRAM)com.getOutputObject()).value.risc.iEnableHardLoopID;
   }

   /** NVRAM saved only with the right password; a wrong one gives the code's message. */
   @Test
   public void nvramSettingsAreSavedWithThePassword() throws Exception
   {
      Host host = AgentFixture.host();
      AdapterTabs tabs = new AdapterTabs(host, host.getAdapterList()[0]);
      final FibreNVRAMTabPanel panel = (FibreNVRAMTabPanel)tab(tabs, "NVRAM_Settings");
      final int old = hardLoopEnabled(host);
      // Sets the box opposite to the agent's value: 1 becomes unchecked, any other value checked.
      panel.enableHardLoopjCheckBox.setSelected(old != 1);
      Runnable save = new Runnable() { public void run() { panel.savejButton_actionPerformed(null); } };

      // The password thread starts before the save, then waits for the dialog the save opens.
      AgentFixture.enterPassword("wrong");
      AgentFixture.later(save);
      AgentFixture.closeMessage(HBAConstants.getString("fibre_nvram_unable_to_save"));
      // A wrong password leaves the agent's flag unchanged.
      assertEquals(old, hardLoopEnabled(host));

      AgentFixture.enterPassword(AgentFixture.PASSWORD);
      AgentFixture.later(save);
      AgentFixture.closeMessage(HBAConstants.getString("fibre_nvram_dynamic_save_complete"));
      // With the right password the agent holds the flipped flag: 1 becomes 0, anything else
      // becomes 1.
      assertEquals(old == 1 ? 0 : 1, hardLoopEnabled(host));

      // Current locks the panel and the adapter's other tabs until its reply comes in
      SwingUtilities.invokeAndWait(new Runnable() { public void run() { panel.currentjButton_actionPerformed(null); } });
      for (int i = 0; i < 50 && !tabs.isEnabledAt(0); i++)
         Thread.sleep(100);
      // Polled for up to 5 s; the tab and all three buttons must be enabled again.
      assertTrue(tabs.isEnabledAt(0) && panel.savejButton.isEnabled() && panel.initialjButton.isEnabled() && panel.currentjButton.isEnabled());
   }

   /** Link status and statistics counters are read from the agent. */
   @Test
   public void statisticsAndLinkStatusAreRead() throws Exception
   {
      Host host = AgentFixture.host();
      AdapterTabs tabs = new AdapterTabs(host, host.getAdapterList()[0]);
      FibreAdapterLinkStatusTabPanel link = (FibreAdapterLinkStatusTabPanel)tab(tabs, "Link_Status");
      JTable table = (JTable)EventDialogTest.find(link, JTable.class);
      // Row 2 column 1 stays null until the agent's reply fills the table, so it is polled for up
      // to 5 s.
      for (int i = 0; i < 50 && table.getValueAt(2, 1) == null; i++)
         Thread.sleep(100);
      assertEquals(3, table.getRowCount());
      assertNotNull(table.getValueAt(2, 4));

      AdapterStatisticsTabPanel statistics = (AdapterStatisticsTabPanel)tab(tabs, "Statistics");
      com.rennemex.ui.tools.chart.ChartData chart =
         ((com.rennemex.ui.tools.chart.LineChart)EventDialogTest.find(statistics, com.rennemex.ui.tools.chart.LineChart.class)).getChartData();
      // Index of the chart's last data point, read once before the reads are issued.
      int last = chart.getDataPoints() - 1;
      for (int i = 0; i < 3; i++)
      {
         // Three reads about 1.1 s apart; the check then takes the largest value at the last point
         // across all traces and needs it above 0.
         statistics.issueStatsRequest();
         Thread.sleep(1100);
      }
      // the I/O count trace moves between reads
      double maximum = 0;
      for (int t = 0; t < chart.getTraceCount(); t++)
         maximum = Math.max(maximum, chart.getData(t, last));
      assertTrue(maximum > 0);
   }

   /** The failover I/O statistics show a rate once two reads have come in. */
   @Test
   public void failoverStatisticsShowRates() throws Exception
   {
      Host host = AgentFixture.host();
      FibreAdapterFOStaticstics statistics = new FibreAdapterFOStaticstics(host);
      FibreAdapterFOPanel panel = (FibreAdapterFOPanel)EventDialogTest.find(statistics, FibreAdapterFOPanel.class);
      for (int i = 0; i < 3; i++)
      {
         // The sleep comes before each request, so reads are always more than a second apart. The
         // rate field is then polled for up to 3 s until it has text.
         Thread.sleep(1100);
         statistics.issueStatsRequest();
      }
      for (int i = 0; i < 30 && panel.m_ReqActualIOjTextField.getText().length() == 0; i++)
         Thread.sleep(100);
      // parseLong throws on anything but a number, which also fails the test.
      assertTrue(Long.parseLong(panel.m_ReqActualIOjTextField.getText()) > 0);
   }

   /** Loopback and read/write buffer tests show their results; 0 tests are refused. */
   @Test
   public void loopbackTestShowsItsResult() throws Exception
   {
      Host host = AgentFixture.host();
      AdapterTabs tabs = new AdapterTabs(host, host.getAdapterList()[0]);
      final AdapterDiagnosticsPanel panel = (AdapterDiagnosticsPanel)tab(tabs, "Diagnostics");
      // Runs a loopback test with whatever counts the fields hold, then waits up to 5 s for a
      // result row.
      SwingUtilities.invokeAndWait(new Runnable() { public void run() { panel.loopBackTestPressed(); } });
      for (int i = 0; i < 50 && panel.m_TestResultjTable.getRowCount() == 0; i++)
         Thread.sleep(100);
      assertTrue(panel.m_TestResultjTable.getModel() instanceof FibreLoopbackTestResultTableModel);
      assertEquals(1, panel.m_TestResultjTable.getRowCount());
      assertEquals("0", panel.m_TestResultjTable.getValueAt(0, 1));

      // 12 tests in chunks of 4 through the in-progress dialog (modal: invokeAndWait returns when it closes)
      if (com.rennemex.qms.hba.HBATreeControl.m_PingTimer == null)
         com.rennemex.qms.hba.HBATreeControl.m_PingTimer = new javax.swing.Timer(60000, null);
      // With 12 tests in steps of 4, the first result row must start with "4 test(s)".
      SwingUtilities.invokeAndWait(new Runnable() { public void run() {
         panel.m_NumOfTestjTextField.setText("12"); panel.m_TestIncrjTextField.setText("4"); panel.loopBackTestPressed(); } });
      assertTrue(String.valueOf(panel.m_TestResultjTable.getValueAt(0, 0)).startsWith("4 test(s)"));

      // a direct read/write buffer test of 2 tests runs them on each device
      SwingUtilities.invokeAndWait(new Runnable() { public void run() {
         panel.m_NumOfTestjTextField.setText("2"); panel.m_TestIncrjTextField.setText("1"); panel.readWriteTestPressed(); } });
      // One row per device, here 2, each counting out of 2 tests.
      assertEquals(2, panel.m_TestResultjTable.getRowCount());
      for (int row = 0; row < 2; row++)
         assertTrue(String.valueOf(panel.m_TestResultjTable.getValueAt(row, 0)).indexOf("/ 2 test(s)") > 0);

      // 0 tests and an increment of 0 are refused with the code's messages
      AgentFixture.later(new Runnable() { public void run() {
         // Uses later, not invokeAndWait, because each refusal is a modal message; they are closed
         // in turn, test count first, then increment.
         panel.m_NumOfTestjTextField.setText("0"); panel.m_TestIncrjTextField.setText("0"); panel.loopBackTestPressed(); } });
      AgentFixture.closeMessage(HBAConstants.getString("Diagnostics_Invalid_NumOfTest"));
      AgentFixture.closeMessage(HBAConstants.getString("Diagnostics_Invalid_Test_Incr"));
   }

   /** LUN configuration (current and V1 dialogs): one row per LUN and port, one column per adapter; saving needs the password. */
   @Test
   public void deviceConfigurationIsSaved() throws Exception
   {
      Host host = AgentFixture.host();
      Vector adapters = host.getRealAdapterList();
      Device array = ((Adapter)adapters.get(0)).getDeviceList()[0];
      FibreLUNConfigurationTableModel luns = new FibreLUNConfigurationTableModel(adapters, array, null);
      // Three fixed columns plus one per adapter, and two rows per LUN, one per port: 2 adapters
      // give 5 columns and a 3-LUN array 6 rows.
      assertEquals(3 + adapters.size(), luns.getColumnCount());
      assertEquals(2 * array.getLUNList().length, luns.getRowCount());
      // Column 3, the first adapter column, holds the array itself in row 0, and two LUN objects
      // are counted for that cell.
      assertEquals(array, luns.getValueAt(0, 3, true));
      assertEquals(2, luns.getLunObjectsSize(null, 0, 3));

      final FibreConfigurationDialog dialog = (FibreConfigurationDialog)AgentFixture.create(new java.util.concurrent.Callable()
      {
         public Object call() { return new FibreConfigurationDialog(AgentFixture.frame(), true, AgentFixture.s_Host, AgentFixture.s_Host.getRealAdapterList()); }
      });
      LUN lun = (LUN)array.getLUNList()[0];
      // Flips the first LUN so the save has a change to send.
      lun.setEnabled(!lun.isEnabled());
      AgentFixture.enterPassword(AgentFixture.PASSWORD);
      AgentFixture.later(new Runnable() { public void run() { dialog.savePressed(); } });
      AgentFixture.closeMessage(HBAConstants.getString("Saved_Configuration"));
      dialog.dispose();

      // the dialog for hosts with the older driver
      final V1FibreConfigurationDialog v1 = v1Dialog(true);
      // The V1 case toggles by LUN number through the device, not through the LUN object.
      int number = ((LUN)array.getLUNList()[1]).getLun();
      array.setLUNEnabled(number, !array.isLUNEnabled(number));
      AgentFixture.enterPassword(AgentFixture.PASSWORD);
      AgentFixture.later(new Runnable() { public void run() { v1.savePressed(); } });
      AgentFixture.closeMessage(HBAConstants.getString("Saved_Configuration"));
      v1.dispose();
   }

   /** The V1 dialog's Unconfigure All on the primary path's adapter leaves the failover path as primary. */
   @Test
   public void v1AdapterUnconfigureAllPromotesTheFailoverPath() throws Exception
   {
      AgentFixture.host();
      final V1FibreConfigurationDialog v1 = v1Dialog(false);
      try
      {
         final JTable table = (JTable)EventDialogTest.find(v1.getContentPane(), JTable.class);
         int row = 0;
         // Stops at the first row with devices in both column 1 and column 2, the primary and
         // failover paths.
         while (table.getValueAt(row, 1) == null || table.getValueAt(row, 2) == null)
            row++;
         Device primary = (Device)table.getValueAt(row, 1);
         Device failover = (Device)table.getValueAt(row, 2);
         assertTrue(primary.isPrimary() && failover.isFailOver());
         final Rectangle cell = table.getCellRect(row, 1, true);
         SwingUtilities.invokeAndWait(new Runnable()
         {
            public void run()
            {
               // A synthetic click inside the row's primary cell goes to headerClicked, then
               // Unconfigure All runs in the same event-thread task.
               v1.headerClicked(new MouseEvent(table, MouseEvent.MOUSE_CLICKED, 0, InputEvent.BUTTON1_MASK,
                                               cell.x + 2, cell.y + 2, 1, false, MouseEvent.BUTTON1));
               v1.adapterUnconfigureAllPressed();
            }
         });
         assertTrue(primary.isUnconfigured());
         assertTrue(failover.isPrimary());
      }
      finally
      {
         // Cancels in finally so the dialog closes even when an assertion fails.
         SwingUtilities.invokeAndWait(new Runnable() { public void run() { v1.cancelPressed(); } });
      }
   }

   private static LUNEntry lunEntry(Host host, int adapter, int lun) throws Exception
   {
      // Asks the agent for the adapter list as request 6, then walks the linked entries to the
      // matching adapter and LUN numbers; null if none match. Only each adapter's first device
      // entry's LUN list is searched.
      Com com = host.getCOM().postRequestAndWait(new Com(null, 6, 2, host, 0), 5000L);
      for (AdapterEntry a = ((AdapterList)com.getOutputObject()).value; a != null; a = a.next)
         if (a.iAdapterNumber == adapter)
            for (LUNEntry l = a.DeviceList.LUNList; l != null; l = l.next)
               if (l.iLun == lun)
                  return l;
      return null;
   }

   /** The failover tree table lists the LUNs' paths, and its menu makes a path current. */
   @Test
   public void failoverPathIsMadeCurrent() throws Exception
   {
      Host host = AgentFixture.host();
      final FailoverDialog dialog = new FailoverDialog(host);
      try
      {
         SwingUtilities.invokeAndWait(new Runnable() { public void run() { dialog.setVisible(true); } });
         final JTreeTable table = (JTreeTable)EventDialogTest.find(dialog.getContentPane(), JTreeTable.class);
         // devices, their LUNs and the LUNs' ports are all open
         assertTrue(table.getRowCount() > 4);
         int row = -1, column = -1;
         // Scans rows, and columns after the first, for the first configured LUN with no current
         // path; row stays -1 if none is found, which the assertion catches.
         for (int r = 0; r < table.getRowCount() && row < 0; r++)
            for (int c = 1; c < table.getColumnCount() && row < 0; c++)
            {
               Object value = table.getValueAt(r, c);
               if (value instanceof LUN && !((LUN)value).isUnConfigured() && !((LUN)value).hasCurrentPath())
               {
                  row = r;
                  column = c;
               }
            }
         assertTrue(row >= 0);
         final LUN lun = (LUN)table.getValueAt(row, column);
         final int adapter = lun.getDevice().getAdapter().getAdapterNumber();
         final Rectangle cell = table.getCellRect(row, column, true);
         SwingUtilities.invokeAndWait(new Runnable()
         {
            public void run()
            {
               // A right-button release inside the cell opens the path menu; the first menu item
               // found in the layered pane is clicked in the same task.
               dialog.mouseReleased(new MouseEvent(table, MouseEvent.MOUSE_RELEASED, 0, InputEvent.BUTTON3_MASK,
                                                   cell.x + 2, cell.y + 2, 1, true, MouseEvent.BUTTON3));
               ((JMenuItem)EventDialogTest.find(dialog.getLayeredPane(), JMenuItem.class)).doClick();
            }
         });
         // Polls the agent for up to 5 s until the LUN's current path reads 1.
         for (int i = 0; i < 50 && lunEntry(host, adapter, lun.getLun()).iCurrentPath != 1; i++)
            Thread.sleep(100);
         assertEquals(1, lunEntry(host, adapter, lun.getLun()).iCurrentPath);
      }
      finally
      {
         dialog.dispose();
      }
   }

   private static int persistentEntries(Host host) throws Exception
   {
      // Request 11 returns a linked list of persistent binding entries, and the helper counts
      // them.
      Com com = host.getCOM().postRequestAndWait(new Com(null, 11, 2, null, 0), 5000L);
      int n = 0;
      for (com.rennemex.qms.hba.rpc.WWNEntry e = ((WWNList)com.getOutputObject()).value; e != null; e = e.next)
         n++;
      return n;
   }

   /** A persistent binding entry is listed and deleted with the password. */
   @Test
   public void persistentBindingEntryIsDeleted() throws Exception
   {
      final Host host = AgentFixture.host();
      int before = persistentEntries(host);
      // The action opens a modal editor, so it runs later while the test thread waits for the
      // window.
      AgentFixture.later(new Runnable() { public void run() { new AdapterMenuPersistAction(host, null).performAction(host); } });
      final PersistentConfigurationEditorDialog dialog =
         (PersistentConfigurationEditorDialog)AgentFixture.waitFor(PersistentConfigurationEditorDialog.class);
      AgentFixture.enterPassword(AgentFixture.PASSWORD);
      AgentFixture.later(new Runnable()
      {
         public void run()
         {
            // Selecting the first entry and deleting run in one event task; the password thread
            // answers the prompt the delete opens.
            dialog.m_jList.setSelectedIndex(0);
            dialog.m_DeletejButton_actionPerformed(null);
         }
      });
      AgentFixture.closeMessage(HBAConstants.getString("delete_adapter_config_reboot"));
      // The agent must end with exactly one entry fewer.
      assertEquals(before - 1, persistentEntries(host));
      SwingUtilities.invokeAndWait(new Runnable() { public void run() { dialog.dispose(); } });
   }

   /** The V1 dialog's persistent entries (Edit > Persistent): Delete asks the host, which refuses a wrong password. */
   @Test
   public void v1PersistentEntryDeleteAsksTheHost() throws Exception
   {
      final Host host = AgentFixture.host();
      int before = persistentEntries(host);
      final V1FibreConfigurationDialog v1 = v1Dialog(false);
      AgentFixture.later(new Runnable() { public void run() { v1.persistMenuPressed(); } });
      final V1PersistantConfigurationEditorDialog dialog =
         (V1PersistantConfigurationEditorDialog)AgentFixture.waitFor(V1PersistantConfigurationEditorDialog.class);
      // A wrong password this time, so the count must stay as it was.
      AgentFixture.enterPassword("wrong");
      AgentFixture.later(new Runnable()
      {
         public void run()
         {
            dialog.m_jList.setSelectedIndex(0);
            dialog.m_DeletejButton_actionPerformed(null);
         }
      });
      AgentFixture.closeMessage(HBAConstants.getString("delete_failed_bad_pwd"));
      assertEquals(before, persistentEntries(host));
      SwingUtilities.invokeAndWait(new Runnable() { public void run() { dialog.dispose(); v1.dispose(); } });
   }

   /** A device another connected host also reaches: the V1 save is refused, and its More button opens the sharing details. */
   @Test
   public void v1SharedDeviceWarningShowsTheSharingHosts() throws Exception
   {
      AgentFixture.host();
      // the same agent under the local host's name is a second host reaching the same disk array
      final Host other = HostFactory.createHost("localhost");
      HbaFixture.waitFor("second host connected", new HbaFixture.Condition()
      {
         // Holds once the connection manager returns this new host object for the local name.
         public boolean holds() { return ConnectionManager.instance().existsConnectedHost(other.getHostName()) == other; }
      });
      ConfigPolicy policy = ConfigPolicy.instance();
      // The policy is global, so its two settings are saved here and restored in finally.
      boolean checking = policy.isCheckingSharedDevices();
      int type = policy.getDeviceCheckType();
      policy.enableCheckingSharedDevices(true);
      // Turns on shared-device checking with NO_CONFIGURE before the dialog is built.
      policy.setDeviceCheckType(ConfigPolicy.NO_CONFIGURE);
      final V1FibreConfigurationDialog v1 = v1Dialog(false);
      try
      {
         Device array = AgentFixture.s_Host.getAdapterList()[0].getDeviceList()[0];
         int number = ((LUN)array.getLUNList()[1]).getLun();
         array.setLUNEnabled(number, !array.isLUNEnabled(number));
         AgentFixture.later(new Runnable() { public void run() { v1.savePressed(); } });
         // The first shown dialog holding a JOptionPane is taken as the shared-device warning,
         // whose More button is then pressed.
         JDialog warning = AgentFixture.waitFor(JOptionPane.class);
         final JButton more = (JButton)HBATreeControlTest.findButton(warning, HBAConstants.getString("More_"));
         AgentFixture.later(new Runnable() { public void run() { more.doClick(); } });
         final SharedObjectsDialog shares = (SharedObjectsDialog)AgentFixture.waitFor(SharedObjectsDialog.class);
         SwingUtilities.invokeAndWait(new Runnable() { public void run() { shares.dispose(); } });
      }
      finally
      {
         // The refusal message is closed first; then the policy, the second host's connection and
         // the V1 dialog are undone.
         AgentFixture.closeMessage(HBAConstants.getString("shared_device_no_config_msg"));
         policy.enableCheckingSharedDevices(checking);
         policy.setDeviceCheckType(type);
         ConnectionManager.instance().removeConnected(other);
         other.stop();
         SwingUtilities.invokeAndWait(new Runnable() { public void run() { v1.dispose(); } });
      }
   }
}
