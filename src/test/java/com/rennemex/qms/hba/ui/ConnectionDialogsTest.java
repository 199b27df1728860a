/*
 * Checks the refusals that ConnectThread and BroadcastIntervalDialog show, matching each message
 * box by the localized text from HBAConstants. The interval test first stores 90000 so that a
 * refused entry can be seen to leave it unchanged.
 */
package com.rennemex.qms.hba.ui;

import static org.junit.Assert.assertEquals;

import com.rennemex.qms.hba.Broadcast;
import com.rennemex.qms.hba.HBAConstants;
import com.rennemex.qms.hba.HostBroadcast;
import com.rennemex.util.Utilities;

import org.junit.Test;

/**
 * Refusals on the way to a connection and the broadcast interval, with the code's own
 * messages.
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

   @Test
   public void broadcastIntervalIsKeptOnlyWithinItsRange() throws Exception
   {
      Utilities.setProperty(Broadcast.BROADCAST_SLEEP_KEY, "90000");
      HostBroadcast broadcast = new HostBroadcast();
      final BroadcastIntervalDialog dialog = new BroadcastIntervalDialog(null, "", false, broadcast);

      dialog.m_IntervaljTextField.setText("5");
      // Runs later because the refusal opens a modal message box, which closeMessage closes from
      // this thread.
      AgentFixture.later(new Runnable() { public void run() { dialog.processInterval(); } });
      AgentFixture.closeMessage(HBAConstants.getString("Invalid_broadcast"));
      assertEquals(90000, broadcast.getBroadcastSleep());

      dialog.m_IntervaljTextField.setText("120");
      // A valid value shows no message, so it can run directly on this thread.
      dialog.processInterval();
      assertEquals(120000, broadcast.getBroadcastSleep());
      // The field is in seconds: 120 is kept as 120000 ms, both in the broadcast and in the stored
      // property.
      assertEquals("120000", Utilities.getProperty(Broadcast.BROADCAST_SLEEP_KEY));
   }
}
