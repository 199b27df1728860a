package fcswitch;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for a switch's SML (text command) agent, part of the fcswitch stand-in. A GET reads
 * values from the SwitchModel, a SET ("<name>.<value>") stores the value under the longest name
 * it holds; commands (Cmd.*) and registrations are accepted. Each answer is "value#code" (hex).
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
      if (cmd.equals("Oper.Switch.FirstAlarmEntry") || cmd.startsWith("Oper.Switch.NextAlarmEntry.")) {
         return END_OF_LIST;
      }
      if (cmd.startsWith("Oper.Zoning.") && cmd.contains("List.1400")) {
         return END_OF_LIST;   // the zoning database is empty
      }
      if (cmd.equals("Oper.Zoning.ActiveZoneSet")) {
         return "";
      }
      System.err.println("fcswitch " + sw.domain + ": SML GET not held: " + cmd);
      return NOT_SUPPORTED;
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
      if (field.equals("Hops")) return Integer.toString(Math.abs(fabric.indexOf(from) - fabric.indexOf(rec)));
      if (field.equals("Cost")) return Integer.toString(500 * Math.abs(fabric.indexOf(from) - fabric.indexOf(rec)));
      if (field.equals("Incarnation")) return "1";
      if (field.equals("NumberOfLinks")) return Integer.toString(rec.links.size());
      return "0";   // Age
   }

   String set(SwitchModel sw, String cmd, NotifyTarget from) {
      if (cmd.startsWith("Notify.")) {
         fabric.register(sw, cmd, from);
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
         new Thread() {
            public void run() {
               try { Thread.sleep(300); } catch (InterruptedException e) { return; }
               fabric.sendNotification(tested, "NotifyUserPortLoopbackDone", port, "Passed");
            }
         }.start();
      }
      return "";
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
