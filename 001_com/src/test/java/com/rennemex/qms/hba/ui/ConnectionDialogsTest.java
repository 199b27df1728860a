package com.rennemex.qms.hba.ui;

import static org.junit.Assert.assertEquals;

import com.rennemex.qms.hba.Broadcast;
import com.rennemex.qms.hba.HBAConstants;
import com.rennemex.qms.hba.HostBroadcast;
import com.rennemex.util.Utilities;

import org.junit.Test;

/**
 * Refusals on the way to a connection (H1), the broadcast interval (H2) with the code's own
 * messages, and the host compare's information dialog (H7).
 */
public class ConnectionDialogsTest
{
   @Test
   public void emptyOrAlreadyConnectedHostIsNotConnected() throws Exception
   {
      new ConnectThread(null, " ").start();
      AgentFixture.closeMessage(HBAConstants.getString("Unable_to_Connect_to"));

      AgentFixture.host();
      new ConnectThread(null, "127.0.0.1").start();
      AgentFixture.closeMessage(HBAConstants.getString("ALREADY_CONNECTED_TO"));
   }

   /** H7: a difference is shown with each side's information panel, its adapter found above it. */
   @Test
   public void compareInfoShowsBothSidesOfADevice() throws Exception
   {
      com.rennemex.qms.hba.Host host = AgentFixture.host();
      com.rennemex.qms.hba.Adapter adapter = host.getAdapterList()[0];
      com.rennemex.qms.hba.Device device = adapter.getDeviceList()[0];
      QMSTreeNode[] nodes = new QMSTreeNode[2];
      for (int i = 0; i < 2; i++)
      {
         QMSTreeNode adapterNode = new QMSTreeNode("adapter", 2, adapter);
         nodes[i] = new QMSTreeNode("device", 4, device);
         adapterNode.add(nodes[i]);
      }
      CompareHostInfoDialog dialog = new CompareHostInfoDialog(AgentFixture.frame(), "", false, host,
         new com.rennemex.qms.hba.ProtoHost(host), nodes[0], nodes[1]);
      java.awt.Container sides = (java.awt.Container)dialog.getContentPane().getComponent(0);
      assertEquals(2, sides.getComponentCount());
      for (int i = 0; i < 2; i++)
         assertEquals(DeviceInfoStaticTabPanel.class,
            ((javax.swing.JScrollPane)sides.getComponent(i)).getViewport().getView().getClass());
      dialog.dispose();
   }

   @Test
   public void broadcastIntervalIsKeptOnlyWithinItsRange() throws Exception
   {
      Utilities.setProperty(Broadcast.BROADCAST_SLEEP_KEY, "90000");
      HostBroadcast broadcast = new HostBroadcast();
      final BroadcastIntervalDialog dialog = new BroadcastIntervalDialog(null, "", false, broadcast);

      dialog.m_IntervaljTextField.setText("5");
      AgentFixture.later(new Runnable() { public void run() { dialog.processInterval(); } });
      AgentFixture.closeMessage(HBAConstants.getString("Invalid_broadcast"));
      assertEquals(90000, broadcast.getBroadcastSleep());

      dialog.m_IntervaljTextField.setText("120");
      dialog.processInterval();
      assertEquals(120000, broadcast.getBroadcastSleep());
      assertEquals("120000", Utilities.getProperty(Broadcast.BROADCAST_SLEEP_KEY));
   }
}
