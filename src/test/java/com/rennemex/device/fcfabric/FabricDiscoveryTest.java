/*
 * Tests the fabric library against FcSwitch instances started on loopback addresses, with each
 * test on its own address. Discovery tests call FCDiscoverer through a logged-in UtilAgent and
 * read the error code and chassis type of the result. Fabric tests add a Fabric to the FabricList
 * singleton, start it, then poll against deadlines for switches, links, port states or events that
 * arrive on background threads. The @After method removes the fabric from the singleton and closes
 * the switches so nothing carries into the next test.
 */
package com.rennemex.device.fcfabric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.rennemex.device.fcfabric.event.ChassisEvent;
import com.rennemex.device.fcfabric.event.ChassisEventListener;
import com.rennemex.device.fcfabric.event.FabricEvent;
import com.rennemex.device.fcfabric.event.FabricEventListener;
import com.rennemex.device.fcfabric.util.Sanbox2Sml;
import com.rennemex.device.fcfabric.util.SpiderUtil;
import com.rennemex.device.fcfabric.util.messages.UtilAgent;

import fcswitch.FcSwitch;

import java.net.InetAddress;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Test;

/**
 * TestDiscoverer, TestDiscoverer2, TestDevice and TestFirmwareLoad against the
 * switch stand-in, through the library's own discovery, fabric and firmware classes.
 */
public class FabricDiscoveryTest {

   /**
    * Set by each test that starts switches; tearDown closes them even when an assertion fails.
    */
   private FcSwitch switches;
   /**
    * Kept so tearDown can remove it from FabricList, which outlives a single test.
    */
   private Fabric fabric;

   @After
   public void tearDown() {
      if (fabric != null) {
         FabricList.getInstance().removeFabric(fabric);
      }
      if (switches != null) {
         switches.close();
      }
   }

   /**
    * Starts the agent's message thread before use, then stores the login that discovery will
    * present.
    */
   private static UtilAgent agent(String ip, String user, String password) throws Exception {
      UtilAgent agent = new UtilAgent(InetAddress.getByName(ip));
      agent.startMessageThread();
      agent.getLoginInfo().setUsername(user);
      agent.getLoginInfo().setPassword(password);
      return agent;
   }

   /** TestDiscoverer: the version probe is refused until the discoverer logs in, then the switch is found again by its FC address */
   @Test
   public void discoverSwitchLogsIn() throws Exception {
      // The third argument is the number of switches, as the two-switch fabric test and the
      // three-blade cabinet show; the last is the password, null where no login is given.
      switches = new FcSwitch("sanbox2", "127.0.0.121", 2, "secret");
      FCDiscoverer discoverer = new FCDiscoverer();
      UtilAgent agent = agent("127.0.0.121", "root", "secret");

      Chassis sw = discoverer.DiscoverSwitch(agent).getChassis();
      assertTrue(sw instanceof Sanbox2Sml);
      // The first switch is the one found, so its WWN and domain id 1 identify it.
      assertEquals(switches.getSwitch(0).wwn, sw.getWWName().getWWName());
      assertEquals(1, sw.getDomainId());

      // The second call starts from the FC address and WWN of the first result and reuses the same
      // logged-in agent.
      Chassis again = discoverer.DiscoverSwitch(sw.getFcAddress(), sw.getWWName(), agent).getChassis();
      assertEquals(sw.getWWName(), again.getWWName());
   }

   @Test
   public void wrongPasswordIsTheCodesLoginFailure() throws Exception {
      switches = new FcSwitch("sanbox2", "127.0.0.123", 1, "secret");
      // A wrong password still yields a chassis, typed ForeignSwitch, together with the login
      // error code.
      FCDiscovery found = new FCDiscoverer().DiscoverSwitch(agent("127.0.0.123", "root", "wrong"));
      assertEquals(FCDiscovery.DISCOVERY_INVALID_LOGIN_DATA, found.getErrorCode());
      assertTrue(found.getChassis() instanceof ForeignSwitch);
   }

   @Test
   public void noSwitchAnswersIsNoResponse() throws Exception {
      // No FcSwitch is started on this address, so nothing answers.
      FCDiscovery found = new FCDiscoverer().DiscoverSwitch(agent("127.0.0.124", "root", "secret"));
      assertEquals(FCDiscovery.DISCOVERY_NO_RESPONSE, found.getErrorCode());
   }

   /** TestDiscoverer2: a fabric started on one switch finds the second switch and the link between them */
   @Test
   public void fabricFindsBothSwitchesAndTheLink() throws Exception {
      switches = new FcSwitch("sanbox2", "127.0.0.125", 2, "secret");
      final BlockingQueue<FabricEvent> events = new LinkedBlockingQueue<FabricEvent>();
      // addFabric takes the connection address, a name and the login; start is called only after
      // the listener is added, so early events are not missed.
      fabric = FabricList.getInstance().addFabric(InetAddress.getByName("127.0.0.125"), "test fabric", "root", "secret");
      fabric.addEventListener(new FabricEventListener() {
         public void receiveEvent(FabricEvent event) {
            // Events come from the fabric's threads, and the queue hands them to the test thread.
            events.add(event);
         }
      });
      fabric.start();

      int switchesFound = 0;
      FabricLink link = null;
      // Waits up to 15 s for two events of type 2002 and one of type 2004; polling in 500 ms steps
      // lets the deadline be checked even when no event comes.
      long end = System.currentTimeMillis() + 15000;
      while ((switchesFound < 2 || link == null) && System.currentTimeMillis() < end) {
         FabricEvent event = events.poll(500, TimeUnit.MILLISECONDS);
         if (event != null && event.getEventType() == 2002) {
            switchesFound++;
         }
         if (event != null && event.getEventType() == 2004) {
            // The event value for this type is cast to FabricLink, so any other value type fails
            // the test with ClassCastException.
            link = (FabricLink) event.getValue();
         }
      }
      assertEquals(2, switchesFound);
      assertNotNull(link);
      // port 0 of the first switch is linked to port 1 of the second
      String ends = link.getSwitch1().getDomainId() + "." + link.getPortNumber1() + "-"
            + link.getSwitch2().getDomainId() + "." + link.getPortNumber2();
      // Either switch may be reported as switch 1, so both orders of the same link are accepted.
      assertTrue(ends, ends.equals("1.0-2.1") || ends.equals("2.1-1.0"));

      // the port states come in several SML answers (16 ports, 11 values each); the node shows on port 2
      SanboxChassis sw1 = (SanboxChassis) fabric.getConnectionSwitch();
      end = System.currentTimeMillis() + 10000;
      // Both conditions are polled because the answers that carry them can arrive after the link
      // event.
      while ((sw1.getPort(15).getAdminState() != FCPort.PSTATE_OFFLINE || sw1.getPort(2).getNodeCount() == 0)
            && System.currentTimeMillis() < end) {
         Thread.sleep(100);
      }
      assertEquals(FCPort.PSTATE_ONLINE, sw1.getPort(2).getAdminState());   // the operational state
      assertEquals(FCPort.PSTATE_OFFLINE, sw1.getPort(15).getAdminState());
      assertEquals(1, sw1.getPort(2).getNodeCount());
   }

   /** A Sanbox2 with firmware 2.0 is a supported switch, not warned about */
   @Test
   public void sanbox2Firmware2IsSupported() throws Exception {
      switches = new FcSwitch("sanbox2", "127.0.0.133", 1, null);
      // Put into the first switch before the fabric starts, so the version read during start-up is
      // V2.0.0.0.
      switches.getSwitch(0).put("Oper.Switch.SwVersion.0", "V2.0.0.0");
      fabric = FabricList.getInstance().addFabric(InetAddress.getByName("127.0.0.133"), "fw2", null, null);
      fabric.start();
      long end = System.currentTimeMillis() + 10000;
      // Waits both for the connection switch to exist and for its flash version to be read,
      // because the chassis is polled before its version is known.
      while ((fabric.getConnectionSwitch() == null
            || !"V2.0.0.0".equals(((SanboxChassis) fabric.getConnectionSwitch()).getFlashVersionString()))
            && System.currentTimeMillis() < end) {
         Thread.sleep(100);
      }
      Sanbox2 sw = (Sanbox2) fabric.getConnectionSwitch();
      assertEquals("V2.0.0.0", sw.getFlashVersionString());
      assertFalse(sw.hasUnsupportedFw());
   }

   /** TestDevice: opens the fabric at the address it is given (no login) and refreshes it */
   @Test
   public void testDeviceOpensTheFabricAndRefreshes() throws Exception {
      switches = new FcSwitch("spider", "127.0.0.127", 2, null);
      TestDevice device = new TestDevice();
      // openFabric takes only the address; the Fabric it creates is the first entry in the
      // device's fabricList.
      assertTrue(device.openFabric("127.0.0.127"));
      fabric = (Fabric) device.fabricList.elementAt(0);
      long end = System.currentTimeMillis() + 10000;
      // The second switch is found after openFabric returns, so the count is polled.
      while (switchCount(fabric) < 2 && System.currentTimeMillis() < end) {
         Thread.sleep(100);
      }
      assertEquals(2, switchCount(fabric));
      assertTrue(fabric.getConnectionSwitch() instanceof SpiderUtil);
      SanboxChassis first = (SanboxChassis) fabric.getConnectionSwitch();

      // Counted from here so that only events caused by refresh are measured; at least 20 must
      // arrive within 10 s.
      int before = device.chassisEvents;
      fabric.refresh();
      end = System.currentTimeMillis() + 10000;
      while (device.chassisEvents < before + 20 && System.currentTimeMillis() < end) {
         Thread.sleep(100);
      }
      assertTrue(device.chassisEvents >= before + 20);   // every updater's answer is an event
      assertEquals("sw1", first.getChassisName());        // the name comes with the SNMP settings
   }

   private static int switchCount(Fabric fabric) {
      int n = 0;
      // getNextSwitch(null) gives the first switch, and each call with the previous switch gives
      // the next, ending with null; an empty fabric counts 0.
      for (Chassis sw = fabric.getNextSwitch(null); sw != null; sw = fabric.getNextSwitch(sw)) {
         n++;
      }
      return n;
   }

   /** TestFirmwareLoad: the image goes to the connection switch block by block, and the switch reports the load complete */
   @Test
   public void firmwareLoadCompletes() throws Exception {
      // A single switch with no login; the fabric's connection switch is the one that receives the
      // image.
      switches = new FcSwitch("sanbox2", "127.0.0.129", 1, null);
      fabric = FabricList.getInstance().addFabric(InetAddress.getByName("127.0.0.129"), "sss", null, null);
      fabric.start();
      long end = System.currentTimeMillis() + 10000;
      while (fabric.getConnectionSwitch() == null && System.currentTimeMillis() < end) {
         Thread.sleep(100);
      }
      SanboxChassis sw = (SanboxChassis) fabric.getConnectionSwitch();
      final BlockingQueue<ChassisEvent> done = new LinkedBlockingQueue<ChassisEvent>();
      sw.addChassisEventListener(new ChassisEventListener() {
         public void receiveEvent(ChassisEvent event) {
            // Only events of type 271 are queued, and the first one must report success.
            if (event.getEventType() == 271) {
               done.add(event);
            }
         }
      });
      byte[] image = new byte[5000];
      for (int i = 0; i < image.length; i++) {
         // The cast keeps the low 8 bits, so the bytes run 0..127, then -128..-1, and repeat; the
         // 5000-byte length is compared with the bytes transferred at the end.
         image[i] = (byte) i;
      }
      // The return value is checked separately from completion, which arrives as the event awaited
      // below for up to 15 s.
      assertTrue(sw.loadFirmware(image));
      ChassisEvent complete = done.poll(15, TimeUnit.SECONDS);
      assertNotNull(complete);
      assertTrue(complete.isSuccessful());
      assertEquals(image.length, sw.getFirmwareBytesTransfered());
   }
}
