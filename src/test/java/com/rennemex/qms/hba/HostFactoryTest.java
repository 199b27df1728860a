/*
 * Starts the agent, connects a host the way the program does, and checks the tree it reads back:
 * two adapters, the RAID array with three LUNs seen on both, and which path of LUN 0 is current.
 * OS type and agent registration arrive after connect returns, so they are polled with
 * HbaFixture.waitFor. Removing the host must drop it from the connected set and make the agent
 * count it out again.
 */
package com.rennemex.qms.hba;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import hbaagent.HbaAgent;

import org.junit.Test;

/**
 * Connect to the agent on 127.0.0.1 and get its host, adapters, devices and LUNs;
 * disconnect it again.
 */
public class HostFactoryTest
{
   @Test
   public void connectGetsHostAdaptersDevicesAndLunsThenDisconnectDeregisters() throws Exception
   {
      final HbaAgent agent = HbaFixture.startAgent();
      final Host host = HbaFixture.connect("127.0.0.1");

      assertEquals("localhost", host.getHostName());
      HbaFixture.waitFor("host info", new HbaFixture.Condition()
      {
         public boolean holds() { return "Linux".equals(host.getOSType()); }
      });
      Adapter[] adapters = host.getAdapterList();
      assertEquals(2, adapters.length);
      assertEquals("2300", adapters[0].getHardwareType().trim());
      assertEquals(2, adapters[0].getDeviceList().length);
      assertEquals(1, adapters[1].getDeviceList().length);
      Device array = adapters[0].getDeviceList()[0];
      assertEquals("RAID 5", array.getProductId());
      assertEquals(3, array.getLUNList().length);
      assertEquals(1, adapters[0].getDeviceList()[1].getLUNList().length);
      // the array is seen on both adapters: LUN 0 is current on the first path only
      assertTrue(((LUN) array.getLUNList()[0]).hasCurrentPath());
      assertTrue(!((LUN) adapters[1].getDeviceList()[0].getLUNList()[0]).hasCurrentPath());
      // Exactly one registration is expected, so a host registered twice fails here.
      HbaFixture.waitFor("registration", new HbaFixture.Condition()
      {
         public boolean holds() { return agent.getRegisteredCount() == 1; }
      });

      // The connected lookup returns null at once, while the agent's count drops only later, hence
      // the wait below.
      ConnectionManager.instance().removeConnected(host);
      assertNull(ConnectionManager.instance().existsConnectedHost("localhost"));
      HbaFixture.waitFor("deregistration", new HbaFixture.Condition()
      {
         public boolean holds() { return agent.getRegisteredCount() == 0; }
      });
   }
}
