package fcswitch;

import com.rennemex.device.fcfabric.util.messages.UtilDestination;

import java.net.InetAddress;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for one Fibre Channel switch's state (part of the fcswitch stand-in, see FcSwitch).
 * Everything is held under the switch's own SML names ("Config.Switch.SymName", ...), so what a
 * client sets through SML or through a binary message is read back the same way.
 */
public class SwitchModel implements UtilDestination {

   /** one E-port link: local port, neighbor switch and its port */
   public static class Link {
      public final int localPort;
      public final SwitchModel neighbor;
      public final int remotePort;

      Link(int localPort, SwitchModel neighbor, int remotePort) {
         this.localPort = localPort;
         this.neighbor = neighbor;
         this.remotePort = remotePort;
      }
   }

   public final int chassisType;
   public final int domain;
   public final long wwn;
   public final int portCount;
   public final InetAddress address;
   /** the port the one N_Port node of the name server is attached to */
   public final int nodePort = 2;
   public final List<Link> links = new ArrayList<Link>();
   final Map<String, String> sml = new LinkedHashMap<String, String>();
   /** long counters: the 39 port counters per port and the switch counters */
   public final long[][] portCounters;
   public final int[] switchCounters = new int[16];
   /** the saved zoning, and the copy an edit session works on */
   public ZoningDb zoning = new ZoningDb();
   ZoningDb editing;
   public int flashBytes;
   public int flashSeq = -1;
   public boolean beacon;
   /** the online loopback test running, if any */
   Thread onlineTest;
   /** ports whose offline loopback test has run since the last reset, with the test count asked for */
   public final Map<Integer, Integer> testedPorts = new java.util.TreeMap<Integer, Integer>();
   /** ports whose loopback test fails at the frame given; with stop on error the test ends there */
   public final Map<Integer, Integer> failingPorts = new java.util.TreeMap<Integer, Integer>();
   /** binary-only port settings: port types (9 = GL), AL disabled (1: G rather than GL), RSCN suppression, TL auto learn */
   public byte[] portTypes;
   public byte[] alDisabled;
   public byte[] rscnSuppression;
   public boolean[] tlAutoLearn;
   /** trap configuration as the get answers it (extended command, trap count, settings) */
   public final byte[] trapConfig = new byte[308];

   /** index: place in the run of addresses, also the slot number a Spider blade reports */
   public SwitchModel(int chassisType, int portCount, int domain, int index, InetAddress address) {
      this.chassisType = chassisType;
      this.portCount = portCount;
      this.domain = domain;
      this.address = address;
      this.wwn = 0x100000c0dd000000L | (domain << 8) | (index & 0xf);
      portCounters = new long[portCount][39];
      portTypes = new byte[portCount];
      java.util.Arrays.fill(portTypes, (byte) 9);
      alDisabled = new byte[portCount];
      rscnSuppression = new byte[portCount];
      tlAutoLearn = new boolean[portCount];
      java.util.Arrays.fill(tlAutoLearn, true);
      trapConfig[3] = 1;          // extended command 1 (get)
      trapConfig[4] = 32;         // traps
      trapConfig[15] = 60;        // sample interval
      for (int i = 0; i < portCount; i++) {
         portCounters[i][0] = i == nodePort ? 1 : 0;   // logins
         portCounters[i][7] = 1000L * (i + 1);         // frames
      }
      for (int i = 0; i < switchCounters.length; i++) {
         switchCounters[i] = i + 1;
      }
      init();
   }

   public int getFcAddress() {
      return domain << 16;
   }

   public boolean isReachable() {
      return true;
   }

   public boolean useVersion_0() {
      return false;
   }

   /** colon form of a world wide name, 10:00:00:c0:dd:00:00:01 */
   public static String colonWwn(long wwn) {
      StringBuffer buf = new StringBuffer();
      for (int i = 7; i >= 0; i--) {
         buf.append(String.format("%02x", (wwn >> (8 * i)) & 0xff));
         if (i > 0) {
            buf.append(':');
         }
      }
      return buf.toString();
   }

   public long nodePortWwn() {
      return 0x210000e08b000000L | (domain << 8) | nodePort;
   }

   public long nodeNodeWwn() {
      return 0x200000e08b000000L | (domain << 8) | nodePort;
   }

   public int portId(int port) {
      return (domain << 16) | (port << 8);
   }

   /** FC address of the attached node */
   public int nodeFcAddress() {
      return portId(nodePort) | 0xef;
   }

   public Link linkOn(int port) {
      for (Link link : links) {
         if (link.localPort == port) {
            return link;
         }
      }
      return null;
   }

   public String get(String key) {
      return sml.get(key);
   }

   public void put(String key, String value) {
      sml.put(key, value);
   }

   public String portValue(int port, String key) {
      String value = get("Config.UserPort.0." + port + "." + key);
      return value != null ? value : get("Oper.UserPort.0." + port + "." + key);
   }

   private void init() {
      put("Config.Switch.SymName", "sw" + domain);
      put("Config.Switch.DomainID", Integer.toString(domain));
      put("Config.Switch.R_T_TOV", "100");
      put("Config.Switch.R_A_TOV", "10000");
      put("Config.Switch.E_D_TOV", "2000");
      put("Config.Switch.AdminState", "Online");
      put("Config.Switch.BcastEnable", "False");
      put("Oper.Switch.OperState", "Online");
      put("Oper.Switch.AdminState", "Online");
      put("Oper.Switch.IsBeaconOn", "False");
      put("Oper.Switch.ActiveVersion", "0");
      put("Oper.Switch.SwVersion.0", "V1.4.2.0");
      put("Oper.Switch.SwTimestamp.0", "Mon Jan 05 10:00:00 2004");
      put("Oper.Switch.SwVersion.1", "V1.4.2.0");
      put("Oper.Switch.SwTimestamp.1", "Mon Jan 05 10:00:00 2004");
      put("Oper.Switch.TestStatus", "NotActive");
      put("Oper.Switch.TestFrames", "0");
      put("Oper.Switch.TestFailures", "0");
      put("Oper.Blade.0.FlasherVersion", "V1.0");
      put("Oper.Blade.0.TempStatus", "Normal");
      put("Oper.Blade.0.BoardTemp.0", "35");
      put("Oper.Blade.0.BoardTemp.1", "36");
      put("Oper.Blade.0.CreditPool", "0");
      put("Oper.Blade.0.NumberOfAsics", "1");
      put("Oper.Blade.0.PortsPerAsic", Integer.toString(portCount));
      put("Oper.Chassis.0.PowerSupplies", "2");
      put("Oper.Chassis.0.PowerSupply.0", "Good");
      put("Oper.Chassis.0.PowerSupply.1", "Good");
      put("Oper.Chassis.0.Fans", "2");
      put("Oper.Chassis.0.Fan.0", "Good");
      put("Oper.Chassis.0.Fan.1", "Good");
      put("Config.System.IPAddress", String.format("%08x", ipInt(address)));
      put("Config.System.IPMask", "ff000000");
      put("Config.System.GatewayAddr", "7f0000fe");   // 127.0.0.254
      put("Config.System.Discovery", "Static");
      put("Config.System.RmLogEnable", "False");
      put("Config.System.LogHost", "7f0000fe");
      put("Config.Snmp.Contact", "admin");
      put("Config.Snmp.Location", "lab");
      put("Config.Snmp.ReadComm", "public");
      put("Config.Snmp.WriteComm", "private");
      put("Config.Snmp.TrapComm", "public");
      put("Config.Snmp.TrapAuth", "False");
      for (String k : new String[] {"", "1", "2", "3", "4"}) {
         put("Config.Snmp.TrapAddr" + k, "00000000");
         put("Config.Snmp.TrapPort" + k, "162");
         put("Config.Snmp.TrapSeverity" + k, "Info");
         put("Config.Snmp.TrapEnable" + k, "False");
      }
      put("Config.Zoning.AutoSave", "True");
      put("Config.Zoning.MergeMode", "SW2");
      put("Config.Zoning.Default", "All");
      put("Oper.Zoning.MergeDifference", "False");
      for (int i = 0; i < portCount; i++) {
         String config = "Config.UserPort.0." + i + ".";
         String oper = "Oper.UserPort.0." + i + ".";
         put(config + "AdminState", "Online");
         put(oper + "AdminState", "Online");
         put(config + "LinkSpeed", "Auto");
         put(config + "Type", "GL");
         put(config + "MFSEnable", "False");
         put(config + "ISLSecurity", "Any");
         put(config + "MSEnable", "True");
         put(config + "TLMode", "AutoLearn");
         put(config + "RSCNEnable", "True");
         put(config + "BBCredit", "12");
         put(config + "Test.FrameCount", "100");
         put(config + "Test.FrameSize", "2048");
         put(config + "Test.Pattern", "Default");
         put(config + "Test.StopOnError", "False");
         put(config + "ExtCredit", "0");
         put("UpperRange.UserPort.0." + i + ".ExtCredit", "66");
         put("LowerRange.UserPort.0." + i + ".ExtCredit", "0");
         put(oper + "MaxCredit", "12");
         put(oper + "DonatedToPort", "None");
         put(oper + "GBICType", "SFP-SN");
         put(oper + "PortID", String.format("%06x", portId(i)));
         put(oper + "EpIsoReason", "None");
      }
      setPortOper();
   }

   /** operational port values follow the attached node, the links and the admin state */
   void setPortOper() {
      for (int i = 0; i < portCount; i++) {
         String oper = "Oper.UserPort.0." + i + ".";
         boolean used = i == nodePort || linkOn(i) != null;
         boolean online = used && "Online".equalsIgnoreCase(get("Config.UserPort.0." + i + ".AdminState"));
         put(oper + "OperState", online ? "Online" : "Offline");
         put(oper + "RunningType", !online ? "Unknown" : linkOn(i) != null ? "E" : "F");
         put(oper + "LoginStatus", online ? "LoggedIn" : "NotLoggedIn");
         put(oper + "LinkSpeed", online ? "2Gb/s" : "Auto");
         put(oper + "EpConnState", online && linkOn(i) != null ? "Connected" : "None");
      }
   }

   public static int ipInt(InetAddress address) {
      byte[] b = address.getAddress();
      return ((b[0] & 0xff) << 24) | ((b[1] & 0xff) << 16) | ((b[2] & 0xff) << 8) | (b[3] & 0xff);
   }

   public boolean portOnline(int port) {
      return "Online".equals(get("Oper.UserPort.0." + port + ".OperState"));
   }
}
