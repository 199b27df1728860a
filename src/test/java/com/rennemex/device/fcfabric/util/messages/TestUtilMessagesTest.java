package com.rennemex.device.fcfabric.util.messages;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import fcswitch.FcSwitch;

import java.net.InetAddress;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * TestUtil: each of its message numbers, sent as TestUtil sends it (UtilAgent to a
 * TestSwitch destination), is answered by the switch stand-in and decodes with status 3.
 */
public class TestUtilMessagesTest {

   private static FcSwitch switches;
   private static UtilAgent agent;
   private static final TestSwitch testSwitch = new TestSwitch();
   private static final BlockingQueue<UtilMessage> replies = new LinkedBlockingQueue<UtilMessage>();
   private static final UtilEventListener listener = new UtilEventListener() {
      public void receiveMessage(UtilMessage msg) {
         replies.add(msg);
      }
   };

   @BeforeClass
   public static void start() throws Exception {
      switches = new FcSwitch("sanbox", "127.0.0.131", 2, null);
      agent = new UtilAgent(InetAddress.getByName("127.0.0.131"));
      agent.startMessageThread();
   }

   @AfterClass
   public static void stop() {
      switches.close();
   }

   private interface Request {
      boolean send();
   }

   /** queues one request and returns its answered message */
   private static <T extends UtilMessage> T answer(Class<T> type, Request request) throws InterruptedException {
      replies.clear();
      assertTrue(request.send());
      UtilMessage msg = replies.poll(5, TimeUnit.SECONDS);
      assertTrue(type.getSimpleName() + " answered", type.isInstance(msg));
      assertEquals(type.getSimpleName() + " status", 3, msg.getStatus());
      return type.cast(msg);
   }

   @Test
   public void eachMessageNumberIsAnswered() throws Exception {
      // 0 version (sets the destination's FC address and port count, as TestUtil does)
      UtilMsgVersionReq version = answer(UtilMsgVersionReq.class, () -> agent.getVersion(testSwitch, listener));
      assertEquals(2, version.getChassisType());
      testSwitch.setFcAddress(version.getResponseFcAddress());
      assertEquals(0x10000, testSwitch.getFcAddress());
      // 1 SNMP
      assertEquals("sw1", answer(UtilMsgSnmpConfig.class, () -> agent.getSnmpConfig(testSwitch, listener)).getName());
      // 2 IP config
      assertEquals(InetAddress.getByName("127.0.0.131"),
            answer(UtilMsgIpConfig.class, () -> agent.getIpConfig(testSwitch, listener)).getAddress());
      // 3 switch counters, 4 port counters
      assertTrue(answer(UtilMsgGetAllSwitchInternalCounters.class,
            () -> agent.getAllSwitchInternalCounters(testSwitch, listener)).getNumberOfCounters() > 0);
      assertEquals(1, answer(UtilMsgGetAllPortCounters.class,
            () -> agent.getAllPortCounters(testSwitch, listener, (byte) 2)).getCounters(0));
      // 5 port states
      assertEquals(8, answer(UtilMsgAllPortsStates.class, () -> agent.getAllPortsStates(testSwitch, listener)).getNumberOfPorts());
      // 6 zoning type, 7 chassis modes
      answer(UtilMsgZoningTypeReq.class, () -> agent.getZoningType(testSwitch, listener));
      answer(UtilMsgChassisMode.class, () -> agent.getOperationalChassisMode(testSwitch, listener));
      answer(UtilMsgChassisMode.class, () -> agent.getAdminChassisMode(testSwitch, listener));
      // 8 topology: port 0 leads to the second switch
      UtilMsgTopologyReq topology = answer(UtilMsgTopologyReq.class, () -> agent.getTopology(testSwitch, listener, 0));
      assertEquals(0x20100, topology.getPortLink(0).getLinkPortAddress());
      // 9 chassis status
      assertEquals(8, answer(UtilMsgChassisStatusReq.class, () -> agent.getChassisStatus(testSwitch, listener)).getNumberOfPorts());
      // 11 name server: the one node, on port 2
      assertEquals(0x102ef, answer(UtilMsgNameServerGetAllNextFabricUnzoned.class,
            () -> agent.getNameServerGetAllNext(testSwitch, listener, 0)).getPortAddress());
      // 12 port speeds
      assertEquals(8, answer(UtilMsgAllPortSpeedsReq.class, () -> agent.getAllPortSpeeds(testSwitch, listener)).getNumberOfPorts());
      // 15 SML
      final UtilMsgSml sml = new UtilMsgSml(testSwitch, listener);
      sml.addSmlCommand("Config.Switch.SymName");
      assertEquals("sw1", answer(UtilMsgSml.class, () -> agent.sendSml(sml)).getResponse(0).getResponse());
      // 16 E-port topology: both domains
      assertEquals(2, answer(UtilMsgEPortTopology.class,
            () -> agent.getEPortTopology(testSwitch, listener, 0, (short) 0)).getEPortEntryCount());
   }

   /** 11 name server: the names in a reply read back as sent, one character for each byte */
   @Test
   public void nameServerNamesAreRead() throws Exception {
      UtilMsgNameServerGetAllNextFabricUnzoned ns = answer(UtilMsgNameServerGetAllNextFabricUnzoned.class,
            () -> agent.getNameServerGetAllNext(testSwitch, listener, 0));
      byte[] reply = ns.getResponseData();
      reply[UtilMessage.UM_DATA_V1 + UtilMsgNameServerGetAllNextFabricUnzoned.NS_GAN_PORT_NAME_LENGTH] = 5;
      System.arraycopy("port2".getBytes(), 0, reply, UtilMessage.UM_DATA_V1 + UtilMsgNameServerGetAllNextFabricUnzoned.NS_GAN_PORT_NAME_ARRAY, 5);
      reply[UtilMessage.UM_DATA_V1 + UtilMsgNameServerGetAllNextFabricUnzoned.NS_GAN_NODE_LENGTH_OFFSET] = 5;
      System.arraycopy("host1".getBytes(), 0, reply, UtilMessage.UM_DATA_V1 + UtilMsgNameServerGetAllNextFabricUnzoned.NS_GAN_NODE_ARRAY_OFFSET, 5);
      assertTrue(ns.unpack());
      assertEquals("port2", ns.getPortName());
      assertEquals("host1", ns.getNodeName());
   }

   /** switch configuration set (as Switch properties applies it): the MFS timeout is in payload bytes 6..7 */
   @Test
   public void switchConfigurationSetCarriesMfsTimeout() {
      UtilMsgSwitchConfigurationParameters set = new UtilMsgSwitchConfigurationParameters((byte) 8);
      set.setDestination(testSwitch);
      set.setPending();
      set.setSetCommand();
      set.setMfsTimeout(500);
      assertTrue(set.pack());
      assertEquals(500, UtilMessage.decodeShort(set.dataBuffer, set.getSendPayloadDataOffset() + 6));
   }

   /** Sanbox2 port counters: a field that does not parse keeps its counter at -1, the later ones still land in place */
   @Test
   public void portCounterThatDoesNotParseIsSkipped() throws Exception {
      switches.getSwitch(0).put("Oper.UserPort.0.5.Counters", "1a,x,ff");
      replies.clear();
      assertTrue(agent.sendSml(new SmlGetSanbox2PortCounters(testSwitch, listener, 5)));
      SmlGetSanbox2PortCounters counters = (SmlGetSanbox2PortCounters) replies.poll(5, TimeUnit.SECONDS);
      assertEquals(2, counters.getStatus());
      assertEquals(0x1a, counters.getLoginCount());
      assertEquals(-1, counters.getLogoutCount());
      assertEquals(0xff, counters.getAlInitCount());
      assertEquals(-1, counters.getInvalidDestAddress());
   }

   /** trap configuration set (as Configure traps applies it): the fields sit where the get reply has them */
   @Test
   public void trapConfigSetUsesTheGetLayout() {
      int[] rising = new int[UtilMsgTrapConfig.NUMBER_OF_TRAPS];
      rising[0] = 7;
      byte[] enable = new byte[UtilMsgTrapConfig.NUMBER_OF_TRAPS];
      enable[0] = 1;
      UtilMsgTrapConfig set = new UtilMsgTrapConfig(testSwitch, listener, true, 60, 0x10000,
            rising, new int[UtilMsgTrapConfig.NUMBER_OF_TRAPS], enable);
      assertTrue(set.pack());
      int base = set.getSendPayloadDataOffset();
      assertEquals(1, set.dataBuffer[base + 8]);
      assertEquals(60, UtilMessage.decodeInt(set.dataBuffer, base + 12));
      assertEquals(0x10000, UtilMessage.decodeInt(set.dataBuffer, base + 16));
      assertEquals(7, UtilMessage.decodeInt(set.dataBuffer, base + 20));
      assertEquals(1, set.dataBuffer[base + 276]);
   }
}
