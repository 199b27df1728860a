/*
 * Answers binary util requests for a simulated switch. answer dispatches on the command number,
 * and for command 0x30 config dispatches again on the extended command in the request's first four
 * bytes, putting that extended command ahead of the payload in the reply. Each handler either
 * builds a fixed-size reply from a SwitchModel's string-keyed settings and arrays, or writes
 * request fields back into them, so a later get sees an earlier set. A null reply means the
 * command is not handled here. Fabric-wide answers, such as the E-port topology, walk every switch
 * of the shared FcSwitch.
 */
package fcswitch;

import com.rennemex.device.fcfabric.util.messages.UtilMessage;

/**
 * Stand-in for a switch's binary util messages (Sanbox and Spider families), part of the fcswitch
 * stand-in. Each handler returns the reply payload (for command 0x30 it starts with the extended
 * command) or null for "unknown message". Values are read from and stored into the SwitchModel.
 */
public class BinaryAgent {

   static final int CONFIG = 0x30;

   private final FcSwitch fabric;

   BinaryAgent(FcSwitch fabric) {
      this.fabric = fabric;
   }

   byte[] answer(SwitchModel sw, int command, byte[] req) {
      switch (command) {
         case 7: return version(sw);
         case 0x12: return chassisStatus(sw);
         case 0x14:
         case 0x15:
            sw.beacon = command == 0x14;
            sw.put("Oper.Switch.IsBeaconOn", sw.beacon ? "True" : "False");
            return new byte[0];
         case 0x16: return new byte[] {(byte) (sw.beacon ? 1 : 0), 0, 0, 0};
         case 9: return new byte[] {req[0], req[1], 0, 0};   // trace log: no entries after the offset
         case 10: return new byte[0];
         case 11: return new byte[4];                         // trace control flag
         case 0x27: return sw.rscnSuppression.clone();
         case 0x28:
            System.arraycopy(req, 0, sw.rscnSuppression, 0, Math.min(req.length, sw.portCount));
            return new byte[0];
         case 0x26: return new byte[0];                       // delayed switch reset
         case 0x34: return new byte[0];                       // memory write
         case 50: return trapConfig(sw, req);
         case 0x33: return nameServer(sw, req);
         case 53: return intBytes((int) (System.currentTimeMillis() / 1000));
         case 132: return ipConfig(sw);
         case 133: return setIpConfig(sw, req);
         case 134: return snmpConfig(sw);
         case 135: return setSnmpConfig(sw, req);
         case 140: return snmpCommunities(sw);
         case 136: return setSnmpCommunities(sw, req);
         case CONFIG: return config(sw, req);
         case 0x31: return loopbackTest(sw, req);
         default: return null;
      }
   }

   private byte[] config(SwitchModel sw, byte[] req) {
      int ext = UtilMessage.decodeInt(req, 0);
      byte[] out;
      switch (ext) {
         case 1: case 2: case 3: out = switchConfig(sw); break;
         case 4: case 5: out = setSwitchConfig(sw, req); break;
         case 0x10: out = topology(sw, req[4]); break;
         case 0x11: out = ePortTopology(sw); break;
         case 0x20: case 0x21: out = new byte[] {(byte) (online(sw.get("Config.Switch.AdminState")) ? 1 : 2), 0, 0, 0}; break;
         case 0x24: sw.put("Config.Switch.AdminState", req[4] == 1 ? "Online" : "Offline"); out = new byte[0]; break;
         case 0x43: out = new byte[4]; break;
         case 0x50: out = portStates(sw); break;
         case 0x5f: out = portCounters(sw, req[4]); break;
         case 0x60: out = switchCounters(sw); break;
         case 0x64: out = portTypes(sw); break;
         case 0x62: System.arraycopy(req, 4, sw.portTypes, 0, Math.min(req.length - 4, sw.portCount)); out = new byte[0]; break;
         case 0x68: out = tlConfig(sw, req[4]); break;
         case 0x67: sw.tlAutoLearn[req[4]] = req[8] == 1; out = new byte[0]; break;
         case 0x52: out = setPortAdminStates(sw, req); break;
         case 0x70: case 0x72: out = portSpeeds(sw, ext == 0x70); break;
         case 0x71: out = setPortSpeed(sw, req[4], req[5]); break;
         case 0x7f: out = new byte[sw.portCount == 8 ? 76 : 84]; out[sw.portCount] = 0; break;
         case 0x100: out = setSpiderConfig(sw, req); break;
         case 0x101: out = spiderConfig(sw); break;
         case 0x200: out = sensors(); break;
         case 0x202: out = new byte[] {1, 0, 0, 0}; break;
         case 0x204: out = sysConfig(sw); break;
         case 0x303: out = zoneSetList(sw, req[4]); break;
         case 0x304: out = zonesInSet(sw, req); break;
         case 0x305: out = zoneMembers(sw, req); break;
         case 0x306: out = activeZoneSet(sw); break;
         case 0x307: case 0x308: case 0x310: case 0x312: case 0x313: case 0x316: case 0x327:
            out = zoningChange(sw, ext, req);
            break;
         case 0x32d: out = new byte[] {1, 0, 0, 0}; break;
         case 0x502: return null;   // handled by FcSwitch (login)
         case 0x317: out = new byte[8]; break;   // default zoning: status 0
         case 6: case 7: case 9: case 0x0b: case 0x66: case 0x6c:
         case 0x32c:
            out = new byte[0];
            break;
         default: return null;
      }
      byte[] reply = new byte[4 + out.length];
      UtilMessage.encodeInt(ext, reply, 0);
      System.arraycopy(out, 0, reply, 4, out.length);
      return reply;
   }

   static boolean online(String state) {
      return "Online".equalsIgnoreCase(state);
   }

   static byte[] bytes(int n, int value) {
      byte[] b = new byte[n];
      java.util.Arrays.fill(b, (byte) value);
      return b;
   }

   static byte[] intBytes(int value) {
      byte[] b = new byte[4];
      UtilMessage.encodeInt(value, b, 0);
      return b;
   }

   static String text(byte[] req, int offset, int len) {
      return UtilMessage.decodeString(req, offset, Math.min(len, req.length - offset));
   }

   byte[] version(SwitchModel sw) {
      byte[] b = new byte[64];
      UtilMessage.encodeInt(0x40a, b, 4);         // flash revision 4.0a (hex digits: major, revision)
      UtilMessage.encodeInt(0x01000001, b, 8);    // prom hardware version (version 1 header)
      UtilMessage.encodeInt(0x01000000, b, 12);
      UtilMessage.encodeInt(0x02000000, b, 16);
      UtilMessage.encodeInt(1, b, 20);
      UtilMessage.encodeInt(sw.chassisType, b, 24);
      UtilMessage.encodeInt(sw.domain, b, 28);
      UtilMessage.encodeInt(1, b, 32);            // stage type
      UtilMessage.encodeInt(1, b, 36);
      UtilMessage.encodeInt(sw.getFcAddress(), b, 40);
      UtilMessage.encodeLong(sw.wwn, b, 44);
      b[56] = 0x00; b[57] = (byte) 0xc0; b[58] = (byte) 0xdd; b[61] = (byte) sw.domain;
      return b;
   }

   byte[] chassisStatus(SwitchModel sw) {
      int n = sw.portCount;
      byte[] b = new byte[(16 + n * 5 + 3) / 4 * 4];
      UtilMessage.encodeInt(sw.portId(0), b, 0);
      b[4] = (byte) n;
      UtilMessage.encodeInt(Integer.parseInt(sw.get("Oper.Blade.0.BoardTemp.0")), b, 8);
      b[12] = 1;
      b[13] = 1;
      for (int i = 0; i < n; i++) {
         b[16 + i] = (byte) (sw.portOnline(i) ? 0 : 7);
         UtilMessage.encodeInt(sw.portId(i), b, 16 + n + i * 4);
      }
      return b;
   }

   byte[] portStates(SwitchModel sw) {
      int n = sw.portCount;
      byte[] b = new byte[4 + n * 7];
      b[0] = (byte) n;
      for (int i = 0; i < n; i++) {
         byte admin = (byte) (online(sw.get("Config.UserPort.0." + i + ".AdminState")) ? 1 : 2);
         b[4 + i] = admin;
         b[4 + n + i] = admin;
         b[4 + 2 * n + i] = (byte) (sw.portOnline(i) ? 1 : 2);
         String type = sw.get("Oper.UserPort.0." + i + ".RunningType");
         b[4 + 3 * n + i] = (byte) (sw.portTypes[i] == 5 ? 5 : "E".equals(type) ? 7 : "F".equals(type) ? 1 : 9);   // 5: TL
         b[4 + 4 * n + i] = (byte) (sw.portOnline(i) ? 1 : 0);
         b[4 + 5 * n + i] = sw.alDisabled[i];
         b[4 + 6 * n + i] = (byte) ("True".equals(sw.get("Config.UserPort.0." + i + ".MFSEnable")) ? 1 : 0);
      }
      return b;
   }

   byte[] portTypes(SwitchModel sw) {
      byte[] b = new byte[4 + sw.portCount];
      b[0] = (byte) sw.portCount;
      System.arraycopy(sw.portTypes, 0, b, 4, sw.portCount);
      return b;
   }

   /** port admin states: count at 0, one state per port from 4 (1 online, 2 offline, 3 test) */
   byte[] setPortAdminStates(SwitchModel sw, byte[] req) {
      for (int i = 0; i < Math.min(req[4], sw.portCount); i++) {
         int state = req[8 + i];
         sw.put("Config.UserPort.0." + i + ".AdminState", state == 1 ? "Online" : state == 3 ? "Diagnostics" : "Offline");
      }
      sw.setPortOper();
      return new byte[0];
   }

   byte[] portCounters(SwitchModel sw, byte port) {
      byte[] b = new byte[4 + 38 * 4];
      b[0] = port;
      for (int i = 0; i < 38; i++) {
         UtilMessage.encodeInt((int) sw.portCounters[port][i], b, 4 + i * 4);
      }
      return b;
   }

   byte[] switchCounters(SwitchModel sw) {
      int asics = 1;
      int portsPerAsic = sw.portCount;
      int count = 3 + asics * (3 + portsPerAsic * 2);
      byte[] b = new byte[4 + count * 4];
      b[0] = (byte) asics;
      b[1] = (byte) portsPerAsic;
      for (int i = 0; i < count; i++) {
         UtilMessage.encodeInt(sw.switchCounters[i % sw.switchCounters.length], b, 4 + i * 4);
      }
      return b;
   }

   static int speedCode(String speed) {
      return "1Gb/s".equals(speed) ? 1 : "2Gb/s".equals(speed) ? 2 : 0;
   }

   byte[] portSpeeds(SwitchModel sw, boolean oper) {
      byte[] b = new byte[4 + sw.portCount];
      b[0] = (byte) sw.portCount;
      for (int i = 0; i < sw.portCount; i++) {
         b[4 + i] = (byte) speedCode(sw.get((oper ? "Oper" : "Config") + ".UserPort.0." + i + ".LinkSpeed"));
      }
      return b;
   }

   byte[] setPortSpeed(SwitchModel sw, int port, int speed) {
      if (port < 0 || port >= sw.portCount) {
         return null;
      }
      sw.put("Config.UserPort.0." + port + ".LinkSpeed", speed == 1 ? "1Gb/s" : speed == 2 ? "2Gb/s" : "Auto");
      return new byte[0];
   }

   byte[] tlConfig(SwitchModel sw, byte port) {
      byte[] b = new byte[260];
      b[0] = port;
      b[4] = (byte) (sw.tlAutoLearn[port] ? 1 : 0);
      return b;
   }

   byte[] switchConfig(SwitchModel sw) {
      int n = sw.portCount;
      byte[] b = new byte[20 + 3 * n];
      b[0] = (byte) n;
      b[1] = 1;
      b[2] = (byte) sw.domain;
      b[3] = 1;
      b[4] = 1;
      b[5] = (byte) (online(sw.get("Config.Switch.AdminState")) ? 1 : 2);
      UtilMessage.encodeShort(0, b, 6);
      UtilMessage.encodeInt(Integer.parseInt(sw.get("Config.Switch.R_T_TOV")), b, 8);
      UtilMessage.encodeInt(Integer.parseInt(sw.get("Config.Switch.R_A_TOV")), b, 12);
      UtilMessage.encodeInt(Integer.parseInt(sw.get("Config.Switch.E_D_TOV")), b, 16);
      for (int i = 0; i < n; i++) {
         b[20 + i] = (byte) (online(sw.get("Config.UserPort.0." + i + ".AdminState")) ? 1 : 2);
         b[20 + n + i] = sw.alDisabled[i];
         b[20 + 2 * n + i] = (byte) ("True".equals(sw.get("Config.UserPort.0." + i + ".MFSEnable")) ? 1 : 0);
      }
      return b;
   }

   byte[] setSwitchConfig(SwitchModel sw, byte[] req) {
      int n = req[4];
      if (n != sw.portCount || req.length < 4 + 20 + 3 * n) {
         return null;
      }
      sw.put("Config.Switch.AdminState", req[4 + 5] == 1 ? "Online" : "Offline");
      sw.put("Oper.Switch.AdminState", sw.get("Config.Switch.AdminState"));
      sw.put("Config.Switch.R_T_TOV", Integer.toString(UtilMessage.decodeInt(req, 4 + 8)));
      sw.put("Config.Switch.R_A_TOV", Integer.toString(UtilMessage.decodeInt(req, 4 + 12)));
      sw.put("Config.Switch.E_D_TOV", Integer.toString(UtilMessage.decodeInt(req, 4 + 16)));
      for (int i = 0; i < n; i++) {
         sw.put("Config.UserPort.0." + i + ".AdminState", req[4 + 20 + i] == 1 ? "Online" : "Offline");
         sw.alDisabled[i] = req[4 + 20 + n + i];
         sw.put("Config.UserPort.0." + i + ".MFSEnable", req[4 + 20 + 2 * n + i] == 1 ? "True" : "False");
      }
      sw.setPortOper();
      return new byte[0];
   }

   byte[] topology(SwitchModel sw, byte firstPort) {
      byte[] b = new byte[200];
      int n = Math.min(16, sw.portCount);
      b[0] = firstPort;
      b[1] = (byte) n;
      b[2] = (byte) sw.domain;
      b[3] = 1;
      UtilMessage.encodeInt(sw.getFcAddress(), b, 4);
      for (int i = 0; i < n; i++) {
         SwitchModel.Link link = sw.linkOn(i);
         int at = 8 + i * 12;
         b[at + 2] = (byte) (link != null ? 1 : 2);
         UtilMessage.encodeInt(sw.portId(i), b, at + 4);
         if (link != null) {
            b[at] = (byte) link.neighbor.domain;
            b[at + 1] = 1;
            UtilMessage.encodeInt(link.neighbor.portId(link.remotePort), b, at + 8);
         }
      }
      return b;
   }

   byte[] ePortTopology(SwitchModel sw) {
      int length = 60;
      for (SwitchModel s : fabric.switches()) {
         length += 24 + 12 * s.links.size();
      }
      byte[] b = new byte[length];
      UtilMessage.encodeInt(sw.domain, b, 0);
      UtilMessage.encodeInt(1, b, 4);
      UtilMessage.encodeLong(fabric.getSwitch(0).wwn, b, 8);
      UtilMessage.encodeInt(length, b, 56);
      int at = 60;
      for (SwitchModel s : fabric.switches()) {
         UtilMessage.encodeLong(s.wwn, b, at);
         UtilMessage.encodeInt(s.domain, b, at + 8);
         UtilMessage.encodeInt(1, b, at + 12);
         UtilMessage.encodeShort(s.links.size(), b, at + 18);
         b[at + 21] = (byte) Math.abs(fabric.indexOf(sw) - fabric.indexOf(s));
         UtilMessage.encodeShort(s.links.size(), b, at + 22);
         at += 24;
         for (SwitchModel.Link link : s.links) {
            UtilMessage.encodeInt(link.neighbor.domain, b, at);
            b[at + 4] = 1;
            b[at + 6] = (byte) link.localPort;
            b[at + 7] = (byte) link.remotePort;
            UtilMessage.encodeShort(500, b, at + 10);
            at += 12;
         }
      }
      return b;
   }

   /** name server "get all next": the entry after the given address, wrapping to the first */
   byte[] nameServer(SwitchModel sw, byte[] req) {
      byte[] b = new byte[12 + 0x130 + 32];
      System.arraycopy(req, 0, b, 0, 12);
      if (!sw.portOnline(sw.nodePort)) {
         b[5] = 1;   // rejected: no entries
         return b;
      }
      UtilMessage.encodeInt(sw.nodeFcAddress(), b, 12);
      b[12] = 1;   // N_Port
      UtilMessage.encodeLong(sw.nodePortWwn(), b, 16);
      UtilMessage.encodeLong(sw.nodeNodeWwn(), b, 152);
      UtilMessage.encodeInt(8, b, 12 + 0x12c);
      UtilMessage.encodeInt(0x100, b, 12 + 0x130);   // FCP
      return b;
   }

   /**
    * Offline loopback test (command 0x31, extended command first): start (0x0d) runs the port's
    * test at once and it passes with the test count asked for (a failing port fails, with stop on
    * error at its failing frame), stop (0x01) and reset (0x08) clear the results, status (0x0a)
    * reports 16 ports from the first one asked for.
    */
   byte[] loopbackTest(SwitchModel sw, byte[] req) {
      int ext = UtilMessage.decodeInt(req, 0);
      byte[] out;
      if (ext == 0x0d) {
         Integer failsAt = sw.failingPorts.get(Integer.valueOf(req[4]));
         sw.testedPorts.put(Integer.valueOf(req[4]), failsAt != null && req[7] == 1 ? failsAt : Integer.valueOf(UtilMessage.decodeInt(req, 16)));
         out = new byte[0];
      }
      else if (ext == 0x01 || ext == 0x08) {
         sw.testedPorts.clear();
         out = new byte[0];
      }
      else if (ext == 0x0a) {
         out = new byte[152];
         int first = req[4];
         out[0] = (byte) first;
         out[1] = 16;
         out[2] = (byte) sw.portCount;
         for (int i = 0; i < 16; i++) {
            Integer count = sw.testedPorts.get(Integer.valueOf(first + i));
            boolean failed = count != null && sw.failingPorts.containsKey(Integer.valueOf(first + i));
            out[8 + i] = (byte) (count == null ? 0 : failed ? 2 : 1);   // 1: passed, 2: failed
            UtilMessage.encodeInt(count != null ? count.intValue() : 0, out, 24 + i * 4);
            UtilMessage.encodeInt(failed ? 1 : 0, out, 88 + i * 4);
         }
      }
      else {
         return null;
      }
      byte[] reply = new byte[4 + out.length];
      UtilMessage.encodeInt(ext, reply, 0);
      System.arraycopy(out, 0, reply, 4, out.length);
      return reply;
   }

   /** a name field: length byte at offset, the text 4 bytes later (64 bytes) */
   static String name(byte[] data, int offset) {
      return text(data, offset + 4, 64);
   }

   static void putName(String name, byte[] b, int offset) {
      b[offset] = (byte) name.length();
      UtilMessage.encodeString(name, b, offset + 4, 65);
   }

   /**
    * Zoning changes: create zone set, add zones to a set, add members to a zone (12-byte member
    * entries, kept as they come), activate, deactivate, clear, commit. The answer repeats the
    * request with status 0.
    */
   byte[] zoningChange(SwitchModel sw, int ext, byte[] req) {
      byte[] data = new byte[req.length - 4];
      System.arraycopy(req, 4, data, 0, data.length);
      if (ext == 0x316) {   // 1: the configured zoning, 2: the active zone set, 0: both
         if (data[0] != 1) {
            sw.zoning.deactivate();
         }
         if (data[0] != 2) {
            sw.zoning.clearConfig();
         }
         return new byte[] {data[0], 0, 0, 0};   // status 0 at 3
      }
      if (ext == 0x327) {
         return new byte[0];
      }
      ZoningDb db = sw.zoning;
      String name = name(data, 0);
      if (ext == 0x307 && !db.sets.containsKey(name)) {
         db.sets.put(name, new java.util.ArrayList<String>());
      }
      else if (ext == 0x308) {
         for (int i = 0; i < UtilMessage.decodeInt(data, 476); i++) {
            ZoningDb.add(db.sets, name, name(data, 68 + i * 68));
         }
      }
      else if (ext == 0x310) {
         if (!db.zones.containsKey(name)) {
            db.zones.put(name, new java.util.ArrayList<String>());
         }
         for (int i = 0; i < UtilMessage.decodeInt(data, 476); i++) {
            byte[] member = new byte[12];
            System.arraycopy(data, 68 + i * 12, member, 0, 12);
            ZoningDb.add(db.zones, name, hex(member));
         }
      }
      else if (ext == 0x312) {
         sw.zoning.activate(name);
      }
      else if (ext == 0x313) {
         sw.zoning.deactivate();
      }
      byte[] reply = new byte[ext == 0x308 || ext == 0x310 ? 484 : 72];
      System.arraycopy(data, 0, reply, 0, Math.min(data.length, reply.length));
      reply[ext == 0x308 || ext == 0x310 ? 481 : 71] = 0;
      return reply;
   }

   static String hex(byte[] b) {
      StringBuffer buf = new StringBuffer();
      for (byte x : b) {
         buf.append(String.format("%02x", x & 0xff));
      }
      return buf.toString();
   }

   /** zone sets from index start, 6 at a time: active flag at 4, name at 8 (72 each) */
   byte[] zoneSetList(SwitchModel sw, byte start) {
      byte[] b = new byte[440];
      java.util.List<String> sets = new java.util.ArrayList<String>(sw.zoning.sets.keySet());
      int n = Math.max(0, Math.min(6, sets.size() - start));
      b[0] = start;
      b[1] = (byte) n;
      b[2] = (byte) (start + n >= sets.size() ? 1 : 0);
      for (int i = 0; i < n; i++) {
         String set = sets.get(start + i);
         b[4 + i * 72 + 4] = (byte) (set.equals(sw.zoning.activeSet) ? 1 : 0);
         UtilMessage.encodeString(set, b, 4 + i * 72 + 8, 64);
      }
      return b;
   }

   /** zones of a set from index start, 5 at a time, name at 8 (72 each) after offset 72 */
   byte[] zonesInSet(SwitchModel sw, byte[] req) {
      String set = name(req, 4);
      int start = req[4 + 68];
      byte[] b = new byte[436];
      System.arraycopy(req, 4, b, 0, 68);
      java.util.List<String> zones = sw.zoning.sets.get(set);
      int total = zones == null ? 0 : zones.size();
      int n = Math.max(0, Math.min(5, total - start));
      b[68] = (byte) start;
      b[69] = (byte) n;
      b[70] = (byte) (start + n >= total ? 1 : 0);
      for (int i = 0; i < n; i++) {
         UtilMessage.encodeString(zones.get(start + i), b, 72 + i * 72 + 8, 64);
      }
      return b;
   }

   /** members of a zone from index start, 6 at a time, 12-byte entries after offset 76 */
   byte[] zoneMembers(SwitchModel sw, byte[] req) {
      String zone = name(req, 4);
      int start = UtilMessage.decodeShort(req, 4 + 68);
      byte[] b = new byte[484];
      System.arraycopy(req, 4, b, 0, 68);
      UtilMessage.encodeShort(start, b, 68);
      java.util.List<String> members = sw.zoning.zones.get(zone);
      int total = members == null ? 0 : members.size();
      int n = Math.max(0, Math.min(6, total - start));
      b[70] = (byte) n;
      b[72] = (byte) (start + n >= total ? 1 : 0);
      for (int i = 0; i < n; i++) {
         String m = members.get(start + i);
         for (int k = 0; k < 12; k++) {
            b[76 + i * 12 + k] = (byte) Integer.parseInt(m.substring(2 * k, 2 * k + 2), 16);
         }
      }
      return b;
   }

   /** the active zone set: number of zones at 0, name length at 4, name at 8, status at 75 */
   byte[] activeZoneSet(SwitchModel sw) {
      byte[] b = new byte[76];
      if (sw.zoning.activeSet != null) {
         b[0] = (byte) sw.zoning.activeZones.size();
         b[4] = (byte) sw.zoning.activeSet.length();
         UtilMessage.encodeString(sw.zoning.activeSet, b, 8, 64);
      }
      return b;
   }

   byte[] ipConfig(SwitchModel sw) {
      byte[] b = new byte[24];
      UtilMessage.encodeInt((int) Long.parseLong(sw.get("Config.System.IPAddress"), 16), b, 0);
      UtilMessage.encodeInt((int) Long.parseLong(sw.get("Config.System.IPMask"), 16), b, 4);
      UtilMessage.encodeInt((int) Long.parseLong(sw.get("Config.System.GatewayAddr"), 16), b, 12);
      UtilMessage.encodeInt("Static".equals(sw.get("Config.System.Discovery")) ? 0 : 1, b, 16);
      UtilMessage.encodeInt(Integer.parseInt(valueOr(sw, "Config.System.ArpTimeout", "15000")), b, 20);
      return b;
   }

   byte[] setIpConfig(SwitchModel sw, byte[] req) {
      if (req.length < 24) {
         return null;
      }
      sw.put("Config.System.IPAddress", String.format("%08x", UtilMessage.decodeInt(req, 0)));
      sw.put("Config.System.IPMask", String.format("%08x", UtilMessage.decodeInt(req, 4)));
      sw.put("Config.System.GatewayAddr", String.format("%08x", UtilMessage.decodeInt(req, 12)));
      sw.put("Config.System.ArpTimeout", Integer.toString(UtilMessage.decodeInt(req, 20)));
      return new byte[0];
   }

   static String valueOr(SwitchModel sw, String key, String dflt) {
      String v = sw.get(key);
      return v != null ? v : dflt;
   }

   byte[] snmpConfig(SwitchModel sw) {
      byte[] b = new byte[200];
      UtilMessage.encodeString(sw.get("Config.Switch.SymName"), b, 0, 64);
      UtilMessage.encodeString(sw.get("Config.Snmp.Contact"), b, 64, 64);
      UtilMessage.encodeString(sw.get("Config.Snmp.Location"), b, 128, 64);
      UtilMessage.encodeInt("True".equals(sw.get("Config.Snmp.TrapAuth")) ? 1 : 0, b, 192);
      UtilMessage.encodeInt((int) Long.parseLong(sw.get("Config.Snmp.TrapAddr"), 16), b, 196);
      return b;
   }

   byte[] setSnmpConfig(SwitchModel sw, byte[] req) {
      if (req.length < 200) {
         return null;
      }
      sw.put("Config.Switch.SymName", text(req, 0, 64));
      sw.put("Config.Snmp.Contact", text(req, 64, 64));
      sw.put("Config.Snmp.Location", text(req, 128, 64));
      sw.put("Config.Snmp.TrapAuth", UtilMessage.decodeInt(req, 192) != 0 ? "True" : "False");
      sw.put("Config.Snmp.TrapAddr", String.format("%08x", UtilMessage.decodeInt(req, 196)));
      return new byte[0];
   }

   byte[] snmpCommunities(SwitchModel sw) {
      byte[] b = new byte[192];
      UtilMessage.encodeString(sw.get("Config.Snmp.ReadComm"), b, 0, 64);
      UtilMessage.encodeString(sw.get("Config.Snmp.WriteComm"), b, 64, 64);
      UtilMessage.encodeString(sw.get("Config.Snmp.TrapComm"), b, 128, 64);
      return b;
   }

   byte[] setSnmpCommunities(SwitchModel sw, byte[] req) {
      if (req.length < 192) {
         return null;
      }
      sw.put("Config.Snmp.ReadComm", text(req, 0, 64));
      sw.put("Config.Snmp.WriteComm", text(req, 64, 64));
      sw.put("Config.Snmp.TrapComm", text(req, 128, 64));
      return snmpCommunities(sw);   // the answer carries the communities as a get does
   }

   /** trap configuration (command 50): get (1) answers the settings, set (4) keeps them, save (5) */
   byte[] trapConfig(SwitchModel sw, byte[] req) {
      int ext = UtilMessage.decodeInt(req, 0);
      if (ext == 1) {
         return sw.trapConfig.clone();
      }
      if (ext == 4 && req.length >= 308) {
         // the set carries the settings where the get answers them
         System.arraycopy(req, 8, sw.trapConfig, 8, 300);
      }
      return intBytes(ext);
   }

   byte[] spiderConfig(SwitchModel sw) {
      byte[] b = new byte[44];
      String serial = sw.get("Config.System.SerialNumber");
      UtilMessage.encodeInt(serial != null ? Integer.parseInt(serial) : 0x1000 + sw.domain, b, 0);
      b[24] = (byte) ("True".equals(sw.get("Config.UserPort.0.0.MSEnable")) ? 1 : 0);
      return b;
   }

   /** Spider config set: serial number, E-port security per port (not kept), management server */
   byte[] setSpiderConfig(SwitchModel sw, byte[] req) {
      sw.put("Config.System.SerialNumber", Integer.toString(UtilMessage.decodeInt(req, 4)));
      sw.put("Config.UserPort.0.0.MSEnable", req[4 + 24] == 1 ? "True" : "False");
      return new byte[0];
   }

   byte[] sensors() {
      byte[] b = new byte[76];
      b[0] = 7;
      for (int i = 0; i < 7; i++) {
         b[4 + i] = (byte) i;
         b[16 + i * 4] = 3;   // ok
         b[16 + i * 4 + 3] = (byte) (i < 2 ? 1 : i < 5 ? 2 : 3);
      }
      UtilMessage.encodeInt(35, b, 64);
      UtilMessage.encodeInt(36, b, 68);
      UtilMessage.encodeInt(34, b, 72);
      return b;
   }

   byte[] sysConfig(SwitchModel sw) {
      byte[] b = new byte[196];
      UtilMessage.encodeInt(1000, b, 0);
      UtilMessage.encodeString("FC switch stand-in", b, 4, 64);
      UtilMessage.encodeString("1.3.6.1.4.1", b, 68, 64);
      UtilMessage.encodeString("SN" + sw.domain, b, 132, 64);
      return b;
   }
}
