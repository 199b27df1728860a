/*
 * Starts a HostBroadcast thread against the agent from HbaFixture, with a host list file under
 * target and auto-connect on. It then polls until the agent is listed and exactly one host is
 * connected, sends a request on that host's COM, and expects the response's error code to be 0.
 */
package com.rennemex.qms.hba;

import static org.junit.Assert.assertEquals;

import com.rennemex.qms.hba.com.Com;
import com.rennemex.qms.hba.com.ComResponse;
import com.rennemex.util.HostManager;
import com.rennemex.util.Utilities;

import java.io.File;

import org.junit.Test;

/**
 * The broadcast finds the agent through the portmapper on 127.0.0.1, lists it, auto-connects
 * to it, and the connected host answers the ping.
 */
public class HostBroadcastTest
{
   @Test
   public void broadcastFindsAndAutoConnectsTheAgentWhichAnswersThePing() throws Exception
   {
      HbaFixture.startAgent();
      new File("target").mkdirs();
      HostManager.instance().open(new File("target/hba-broadcast-hosts.txt").getPath(), true);
      // Both keys are set before the thread starts, so it reads them from its first pass.
      Utilities.setProperty(Broadcast.BROADCAST_SLEEP_KEY, "30000");
      Utilities.setProperty(Broadcast.BROADCAST_NODE_AUTO_CONNECT_KEY, "true");

      HostBroadcast broadcast = new HostBroadcast();
      // Daemon, so the broadcast thread does not keep the JVM from exiting after the tests.
      broadcast.setDaemon(true);
      broadcast.start();
      HbaFixture.waitFor("host found and connected", new HbaFixture.Condition()
      {
         public boolean holds()
         {
            // the agent answers from 127.0.0.1 ("localhost"), connected under the local host name
            return HostManager.instance().exists("localhost") &&
                   ConnectionManager.instance().getHostList().length == 1;
         }
      });

      // -1 marks that no reply has come yet; the callback overwrites it with the error code, so
      // any reply, even a failing one, ends the wait below.
      final int[] answer = {-1};
      Host host = ConnectionManager.instance().getHostList()[0];
      host.getCOM().postRequest(new Com(new ComResponse()
      {
         public void response(Com com) { answer[0] = com.getErrorCode(); }
      }, 0, 2, null));
      HbaFixture.waitFor("ping", new HbaFixture.Condition()
      {
         public boolean holds() { return answer[0] != -1; }
      });
      assertEquals(0, answer[0]);
   }
}
