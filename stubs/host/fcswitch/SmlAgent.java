package fcswitch;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for a switch's SML (text command) agent, part of the fcswitch stand-in. A GET reads
 * values from the SwitchModel, a SET ("<name>.<value>") stores the value under the longest name
 * it holds; zoning commands (Cmd.Zoning.*) change the switch's ZoningDb, other commands (Cmd.*)
 * and notification registrations are accepted. Each answer is "value#code" (hex).
 */
public class SmlAgent {

   static final String END_OF_LIST = "#18";
   static final String NOT_SUPPORTED = "#1";

   private final FcSwitch fabric;

   SmlAgent(FcSwitch fabric) {
      this.fabric = fabric;
   }

   /** answers every command of one request, in order */
   String answer(SwitchModel sw, String text, boolean set, NotifyTarget from) {
      StringBuffer reply = new StringBuffer();
      for (String cmd : text.split(";")) {
         if (cmd.length() == 0) {
            continue;
         }
         String value = set ? set(sw, cmd, from) : get(sw, cmd);
         if (reply.length() > 0) {
            reply.append(';');
         }
         reply.append(value.indexOf('#') >= 0 ? value : value + "#0");
      }
      return reply.toString();
   }

   String get(SwitchModel sw, String cmd) {
      String value = sw.get(cmd);
      if (value != null) {
         return value;
      }
      String[] w = cmd.split("\\.");
      if (cmd.startsWith("Oper.NameServer.FirstNsEntry") || cmd.startsWith("Oper.NameServer.NextNsEntry.")) {
         int after = w.length > 3 ? Integer.parseInt(w[3], 16) : -1;
         return after < sw.nodeFcAddress() && sw.portOnline(sw.nodePort)
               ? String.format("%06x", sw.nodeFcAddress()) : END_OF_LIST;
      }
      if (cmd.startsWith("Oper.NameServer.Entry.") && w.length == 5) {
         if (Integer.parseInt(w[3], 16) != sw.nodeFcAddress()) {
            return END_OF_LIST;
         }
         return nameServerField(sw, w[4]);
      }
      if (cmd.equals("Oper.Eport.FirstLsdbRecord")) {
         return Integer.toString(fabric.getSwitch(0).domain);
      }
      if (cmd.startsWith("Oper.Eport.NextLsdbRecord.")) {
         SwitchModel next = null;
         for (SwitchModel s : fabric.switches()) {
            if (s.domain > Integer.parseInt(w[3]) && (next == null || s.domain < next.domain)) {
               next = s;
            }
         }
         return next == null ? END_OF_LIST : Integer.toString(next.domain);
      }
      if (cmd.startsWith("Oper.Eport.LsdbRecord.")) {
         return lsdb(sw, fabric.byDomain(Integer.parseInt(w[3])), w);
      }
      if (cmd.startsWith("Oper.UserPort.0.") && cmd.endsWith(".Counters")) {
         StringBuffer buf = new StringBuffer();
         for (long c : sw.portCounters[Integer.parseInt(w[3])]) {
            buf.append(buf.length() > 0 ? "," : "").append(Long.toHexString(c));
         }
         return buf.toString();
      }
      // The alarm log always reads as empty in this stub, answering END_OF_LIST at once, whereas a
      // switch lists the alarms it has logged.
      if (cmd.equals("Oper.Switch.FirstAlarmEntry") || cmd.startsWith("Oper.Switch.NextAlarmEntry.")) {
         return END_OF_LIST;
      }
      if (cmd.startsWith("Oper.Zoning.")) {
         String v = zoning(sw.zoning, cmd);
         if (v != null) {
            return v;
         }
      }
      System.err.println("fcswitch " + sw.domain + ": SML GET not held: " + cmd);
      return NOT_SUPPORTED;
   }

   private static final Pattern NAMES = Pattern.compile("Oper\\.Zoning\\.(ZoneSet|Zone|Alias|ActiveZoneSet\\.Zone)List\\.1400(?:\\.(.+))?");
   private static final Pattern CONTENTS = Pattern.compile("Oper\\.Zoning\\.(ZoneSet|Zone|Alias|ActiveZone)\\.([^.]+)\\.(ZoneList|ZoneMemberList|ZoneType)(?:\\.1400(?:\\.(.+))?)?");

   /** zoning lists: comma separated names, a trailing comma when more follow after the last one */
   private String zoning(ZoningDb db, String cmd) {
      if (cmd.equals("Oper.Zoning.ActiveZoneSet")) {
         return db.activeSet == null ? "" : db.activeSet;
      }
      Matcher m = NAMES.matcher(cmd);
      if (m.matches()) {
         String kind = m.group(1);
         Map<String, List<String>> map = kind.equals("ZoneSet") ? db.sets : kind.equals("Zone") ? db.zones
               : kind.equals("Alias") ? db.aliases : db.activeZones;
         return list(map.keySet(), m.group(2));
      }
      m = CONTENTS.matcher(cmd);
      if (!m.matches()) {
         return null;
      }
      String kind = m.group(1);
      String name = m.group(2);
      if (m.group(3).equals("ZoneType")) {
         String type = (kind.equals("Zone") ? db.zoneTypes : db.activeTypes).get(name);
         return type != null ? type : "Soft";
      }
      Map<String, List<String>> map = kind.equals("ZoneSet") ? db.sets : kind.equals("Zone") ? db.zones
            : kind.equals("Alias") ? db.aliases : db.activeZones;
      List<String> items = map.get(name);
      if (items == null) {
         return END_OF_LIST;
      }
      if (m.group(3).equals("ZoneMemberList")) {
         // members are listed as <type>-<member>: 1 port, 2 port WWN, 3 FC address, 4 alias
         List<String> typed = new ArrayList<String>();
         for (String member : items) {
            int type = db.aliases.containsKey(member) ? 4 : member.length() == 4 ? 1 : member.length() == 6 ? 3 : 2;
            typed.add(type + "-" + member);
         }
         items = typed;
      }
      return list(items, m.group(4));
   }

   private static String list(Collection<String> items, String after) {
      List<String> all = new ArrayList<String>(items);
      StringBuffer buf = new StringBuffer();
      int from = 0;
      for (int i = 0; after != null && i < all.size(); i++) {
         if (all.get(i).equals(after) || all.get(i).endsWith("-" + after)) {
            from = i + 1;
         }
      }
      for (int i = from; i < all.size(); i++) {
         if (buf.length() + all.get(i).length() > 1000) {
            buf.append(',');
            break;
         }
         buf.append(buf.length() > 0 ? "," : "").append(all.get(i));
      }
      return buf.length() == 0 ? END_OF_LIST : buf.toString();
   }

   /** Cmd.Zoning.*: edit session, zone set / zone / alias commands, activation */
   private void zoningCommand(SwitchModel sw, String cmd) {
      ZoningDb db = sw.editing != null ? sw.editing : sw.zoning;
      if (cmd.equals("EditConfig")) {
         sw.editing = sw.zoning.copy();
      }
      else if (cmd.equals("ClearConfig")) {
         db.clearConfig();
      }
      else if (cmd.equals("SaveConfig")) {
         if (sw.editing != null) {
            sw.zoning = sw.editing;
            sw.editing = null;
         }
      }
      else if (cmd.equals("CancelConfig")) {
         sw.editing = null;
      }
      else if (cmd.equals("ResetConfig")) {
         sw.zoning = new ZoningDb();
         sw.editing = null;
      }
      else if (cmd.equals("ZoneSet.Deactivate")) {
         sw.zoning.deactivate();
      }
      else {
         String[] w = cmd.split("\\.", 4);
         if (w.length < 3) {
            return;
         }
         Map<String, List<String>> map = w[0].equals("ZoneSet") ? db.sets : w[0].equals("Zone") ? db.zones
               : w[0].equals("Alias") ? db.aliases : null;
         if (map == null) {
            return;
         }
         String action = w[2];
         if (action.equals("Create") && !map.containsKey(w[1])) {
            map.put(w[1], new ArrayList<String>());
         }
         else if (action.equals("Delete")) {
            map.remove(w[1]);
         }
         else if ((action.equals("AddZone") || action.equals("AddZoneMember")) && w.length == 4) {
            ZoningDb.add(map, w[1], w[3]);
         }
         else if ((action.equals("RemoveZone") || action.equals("RemoveZoneMember")) && w.length == 4 && map.containsKey(w[1])) {
            map.get(w[1]).remove(w[3]);
         }
         else if (action.equals("ZoneType") && w.length == 4) {
            db.zoneTypes.put(w[1], w[3]);
         }
         else if (action.equals("Activate")) {
            sw.zoning.activate(w[1]);
         }
      }
   }

   private String nameServerField(SwitchModel sw, String field) {
      if (field.equals("PortType")) return "N";
      if (field.equals("PortWwn")) return SwitchModel.colonWwn(sw.nodePortWwn());
      if (field.equals("NodeWwn")) return SwitchModel.colonWwn(sw.nodeNodeWwn());
      if (field.equals("NodeIPAddress") || field.equals("PortIPAddress")) return "00000000";
      if (field.equals("ClassOfService")) return "8";
      if (field.equals("FabricPortName")) return SwitchModel.colonWwn(0x2000c0dd000000L | ((long) sw.nodePort << 32) | sw.domain);
      if (field.equals("FC4Type")) return "FCP";
      if (field.equals("PortNumber")) return Integer.toString(sw.nodePort);
      return "";   // SymPortName, SymNodeName, FC4Descriptors
   }

   private String lsdb(SwitchModel from, SwitchModel rec, String[] w) {
      if (rec == null || w.length < 5) {
         return END_OF_LIST;
      }
      if (w[4].equals("Link") && w.length == 7) {
         int k = Integer.parseInt(w[5]);
         if (k >= rec.links.size()) {
            return END_OF_LIST;
         }
         SwitchModel.Link link = rec.links.get(k);
         if (w[6].equals("Neighbor")) return Integer.toString(link.neighbor.domain);
         if (w[6].equals("LocalPort")) return Integer.toString(link.localPort);
         if (w[6].equals("RemotePort")) return Integer.toString(link.remotePort);
         return "500";   // LinkCost
      }
      String field = w[4];
      if (field.equals("WWN")) return SwitchModel.colonWwn(rec.wwn);
      if (field.equals("PortOut")) return from == rec || from.links.isEmpty() ? "0" : Integer.toString(from.links.get(0).localPort);
      // Hops and Cost come from how far apart the two switches stand in the fabric's list, as if
      // they formed one chain at 500 per hop, whereas a switch takes them from its FSPF routing;
      // switches at list positions 0 and 2 give 2 hops and cost 1000 here whatever their links
      // are.
      if (field.equals("Hops")) return Integer.toString(Math.abs(fabric.indexOf(from) - fabric.indexOf(rec)));
      if (field.equals("Cost")) return Integer.toString(500 * Math.abs(fabric.indexOf(from) - fabric.indexOf(rec)));
      if (field.equals("Incarnation")) return "1";
      if (field.equals("NumberOfLinks")) return Integer.toString(rec.links.size());
      // Every record reports incarnation 1 and age 0 however long it has existed, whereas a
      // switch's link state records change incarnation and age over time.
      return "0";   // Age
   }

   String set(SwitchModel sw, String cmd, NotifyTarget from) {
      if (cmd.startsWith("Notify.")) {
         fabric.register(sw, cmd, from);
         return "";
      }
      if (cmd.startsWith("Cmd.Zoning.")) {
         zoningCommand(sw, cmd.substring("Cmd.Zoning.".length()));
         return "";
      }
      String key = null;
      for (String k : sw.sml.keySet()) {
         if (cmd.startsWith(k + ".") && (key == null || k.length() > key.length())) {
            key = k;
         }
      }
      if (key != null) {
         sw.put(key, cmd.substring(key.length() + 1));
         if (key.startsWith("Config.UserPort.")) {
            sw.setPortOper();
         }
         if (key.equals("Config.Switch.AdminState")) {
            sw.put("Oper.Switch.AdminState", sw.get(key));
         }
      }
      else if (cmd.startsWith("Cmd.Switch.Beacon.")) {
         sw.put("Oper.Switch.IsBeaconOn", cmd.endsWith(".On") || cmd.endsWith(".True") ? "True" : "False");
      }
      else if (cmd.matches("Cmd\\.UserPort\\.0\\.\\d+\\.Test(Internal|External)")) {
         // an offline loopback test passes and reports so a moment later
         final SwitchModel tested = sw;
         final String port = cmd.split("\\.")[3];
         // The offline loopback test is not run: it always reports Passed 300 ms later, whereas a
         // switch reports the outcome of the test it ran, which can fail.
         new Thread() {
            public void run() {
               try { Thread.sleep(300); } catch (InterruptedException e) { return; }
               fabric.sendNotification(tested, "NotifyUserPortLoopbackDone", port, "Passed");
            }
         }.start();
      }
      else if (cmd.matches("Cmd\\.UserPort\\.0\\.\\d+\\.TestOnline")) {
         onlineTest(sw, cmd.split("\\.")[3]);
      }
      else if (cmd.matches("Cmd\\.UserPort\\.0\\.\\d+\\.TestCancel")) {
         sw.onlineTest = null;
         sw.put("Oper.Switch.TestStatus", "Stopped");
      }
      return "";
   }

   /** an online test sends the frames it was configured for, one each 50 ms, until done or cancelled */
   private void onlineTest(final SwitchModel sw, final String port) {
      final int count = Integer.parseInt(sw.get("Config.UserPort.0." + port + ".Test.FrameCount"));
      sw.put("Oper.Switch.TestStatus", "Active");
      sw.put("Oper.Switch.TestFrames", "0");
      sw.onlineTest = new Thread() {
         public void run() {
            for (int frames = 1; frames <= count; frames++) {
               try { Thread.sleep(50); } catch (InterruptedException e) { return; }
               synchronized (fabric) {
                  if (sw.onlineTest != this) {
                     return;
                  }
                  sw.put("Oper.Switch.TestFrames", Integer.toString(frames));
                  // The online test never fails in this stub: TestFailures stays 0 and the status
                  // always ends as Passed once the frame count is reached, whereas a switch can
                  // report failed frames and a failed test.
                  if (frames == count) {
                     sw.put("Oper.Switch.TestStatus", "Passed");
                     fabric.sendNotification(sw, "NotifyUserPortLoopbackDone", port, "Passed");
                  }
               }
            }
         }
      };
      sw.onlineTest.setDaemon(true);
      sw.onlineTest.start();
   }

   /** who registered for a switch's notifications */
   public static class NotifyTarget {
      final java.net.DatagramSocket socket;
      final java.net.SocketAddress address;

      NotifyTarget(java.net.DatagramSocket socket, java.net.SocketAddress address) {
         this.socket = socket;
         this.address = address;
      }
   }

   /** the text of one notification: "<tag>(<label>)", three empty fields, the port, the result */
   static String notification(String tag, String label, String port, String result) {
      List<String> parts = new ArrayList<String>();
      parts.add(tag + "(" + label + ")#0");
      parts.add("#0");
      parts.add("#0");
      parts.add("#0");
      parts.add(port + "#0");
      parts.add(result + "#0");
      StringBuffer buf = new StringBuffer();
      for (String p : parts) {
         buf.append(buf.length() > 0 ? ";" : "").append(p);
      }
      return buf.toString();
   }
}
