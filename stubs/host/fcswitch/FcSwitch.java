package fcswitch;

import com.rennemex.device.fcfabric.util.messages.UtilMessage;
import com.rennemex.util.Md5Crypt;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.SocketAddress;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for Fibre Channel switches: a small fabric of switches that answer the switch util
 * protocol on UDP port 5000, one loopback address (127.0.0.x) per switch, as one chassis family:
 * sanbox2 (SANbox2-16, SML text commands), spider (Spider blade) or sanbox (SANbox-8), the last two
 * with binary util messages (spider2, a 24-port SML blade, is accepted as well). Both message
 * kinds are answered by every family; the family sets the chassis type the version reply reports.
 * Switch i sits at the first address + i with domain i + 1; port 0 of each switch is linked to
 * port 1 of the next, port 2 carries one N_Port node. A message for another domain is answered
 * by that switch (in-band). With a password, every message but the login is refused with
 * "login required" (14) until the sender has logged in with it (MD5-crypt, as the client sends it).
 *
 * Start: java -cp target/classes:target/test-classes fcswitch.FcSwitch family 127.0.0.x [count] [password]
 */
public class FcSwitch {

   public static final int PORT = 5000;
   static final int EC_LOGIN_REQUIRED = 14;
   static final int EC_UNKNOWN_MESSAGE = 1;
   static final int EC_UNABLE_TO_ROUTE = 12;

   private static final Pattern NOTIFY = Pattern.compile("(Notify\\..*)\\.([^.]*)\\((\\w+)\\)\\.Ack\\.\\w+\\.Reg\\.(\\w+)");

   private final List<SwitchModel> switches = new ArrayList<SwitchModel>();
   private final List<DatagramSocket> sockets = new ArrayList<DatagramSocket>();
   private final List<Thread> servers = new ArrayList<Thread>();
   private final String passwordCrypt;
   private final Set<SocketAddress> sessions = new HashSet<SocketAddress>();
   /** per switch: notification label -> tag and where to send it */
   private final Map<SwitchModel, Map<String, Object[]>> registrations = new HashMap<SwitchModel, Map<String, Object[]>>();
   private final SmlAgent sml = new SmlAgent(this);
   private final BinaryAgent binary = new BinaryAgent(this);
   private volatile boolean running = true;

   public FcSwitch(String family, String firstAddress, int count, String password) throws IOException {
      int type;
      int ports;
      if (family.equals("sanbox2")) { type = 16; ports = 16; }
      else if (family.equals("spider")) { type = 7; ports = 16; }
      else if (family.equals("spider2")) { type = 24; ports = 24; }
      else if (family.equals("sanbox")) { type = 2; ports = 8; }
      else throw new IllegalArgumentException("family must be sanbox2, spider, spider2 or sanbox: " + family);
      passwordCrypt = password == null ? null : new String(Md5Crypt.crypt(password));
      byte[] first = InetAddress.getByName(firstAddress).getAddress();
      if (first[0] != 127) {
         throw new IllegalArgumentException("switches are only started on 127.0.0.x: " + firstAddress);
      }
      for (int i = 0; i < count; i++) {
         byte[] a = first.clone();
         a[3] = (byte) (a[3] + i);
         switches.add(new SwitchModel(type, ports, i + 1, i, InetAddress.getByAddress(a)));
      }
      for (int i = 0; i + 1 < count; i++) {
         SwitchModel sw = switches.get(i);
         SwitchModel next = switches.get(i + 1);
         sw.links.add(new SwitchModel.Link(0, next, 1));
         next.links.add(new SwitchModel.Link(1, sw, 0));
      }
      try {
         for (final SwitchModel sw : switches) {
            sw.setPortOper();
            final DatagramSocket socket = new DatagramSocket(new InetSocketAddress(sw.address, PORT));
            sockets.add(socket);
            Thread t = new Thread("fcswitch " + sw.address.getHostAddress()) {
               public void run() {
                  serve(socket, sw);
               }
            };
            t.setDaemon(true);
            t.start();
            servers.add(t);
         }
      }
      catch (IOException e) {
         close();
         throw e;
      }
   }

   public void close() {
      running = false;
      for (DatagramSocket s : sockets) {
         s.close();
      }
      // the port is free only once the thread blocked in the socket's receive has left it
      for (Thread t : servers) {
         try {
            t.join();
         }
         catch (InterruptedException e) {
            Thread.currentThread().interrupt();
         }
      }
   }

   public List<SwitchModel> switches() {
      return Collections.unmodifiableList(switches);
   }

   public SwitchModel getSwitch(int index) {
      return switches.get(index);
   }

   SwitchModel byDomain(int domain) {
      for (SwitchModel sw : switches) {
         if (sw.domain == domain) {
            return sw;
         }
      }
      return null;
   }

   int indexOf(SwitchModel sw) {
      return switches.indexOf(sw);
   }

   private void serve(DatagramSocket socket, SwitchModel local) {
      byte[] buf = new byte[65535];
      while (running) {
         DatagramPacket packet = new DatagramPacket(buf, buf.length);
         try {
            socket.receive(packet);
            byte[] req = new byte[packet.getLength()];
            System.arraycopy(buf, 0, req, 0, req.length);
            byte[] reply;
            synchronized (this) {
               reply = handle(local, req, new SmlAgent.NotifyTarget(socket, packet.getSocketAddress()));
            }
            if (reply != null) {
               socket.send(new DatagramPacket(reply, reply.length, packet.getSocketAddress()));
            }
         }
         catch (IOException e) {
            if (running) {
               System.err.println("fcswitch: " + e);
            }
         }
         catch (RuntimeException e) {
            e.printStackTrace();
         }
      }
   }

   /** the answer to one message, or null where a switch sends none */
   byte[] handle(SwitchModel local, byte[] req, SmlAgent.NotifyTarget from) {
      if (req.length < 12) {
         return null;
      }
      boolean v0 = (req[0] & 0xf0) == 0;
      int header = v0 ? 12 : 16;
      int dest = UtilMessage.decodeInt(req, 4) & 0xffffff;
      int command = UtilMessage.decodeUnsignedShort(req, 8);
      int dataLength = Math.max(0, Math.min(UtilMessage.decodeUnsignedShort(req, 10) - 4, req.length - header));
      int seq = v0 ? 0 : UtilMessage.decodeInt(req, 12);
      byte[] data = new byte[dataLength];
      System.arraycopy(req, header, data, 0, dataLength);

      SwitchModel sw = dest == 0xfffffd || dest == local.getFcAddress() ? local : byDomain(dest >> 16);
      if (sw == null) {
         return new Reply(local, v0, command, seq, new byte[0], EC_UNABLE_TO_ROUTE).encode();
      }
      boolean login = command == BinaryAgent.CONFIG && dataLength >= 4 && UtilMessage.decodeInt(data, 0) == 0x502;
      if (login) {
         return new Reply(sw, v0, command, seq, login(data, from.address), 0).encode();
      }
      if (passwordCrypt != null && !sessions.contains(from.address)) {
         return new Reply(sw, v0, command, seq, new byte[0], EC_LOGIN_REQUIRED).encode();
      }
      if (command == 0x0f) {
         return null;   // switch reset: no answer
      }
      if (command == 0x0e) {
         return new Reply(sw, v0, command, seq, flashLoad(sw, data), 0).encode();
      }
      if (command == 1024 || command == 1025) {
         String text = UtilMessage.decodeString(data, 0, data.length);
         byte[] answer = (sml.answer(sw, text, command == 1025, from) + "\0").getBytes();
         return new Reply(sw, v0, command, seq, answer, 0).encode();
      }
      byte[] answer = binary.answer(sw, command, data);
      if (answer == null) {
         System.err.println("fcswitch " + sw.domain + ": no answer for command 0x" + Integer.toHexString(command)
               + (command == BinaryAgent.CONFIG ? " ext 0x" + Integer.toHexString(UtilMessage.decodeInt(data, 0)) : ""));
         return new Reply(sw, v0, command, seq, new byte[0], EC_UNKNOWN_MESSAGE).encode();
      }
      return new Reply(sw, v0, command, seq, answer, 0).encode();
   }

   /** login: user name at 8, MD5-crypt of the password at 72 (after the extended command) */
   private byte[] login(byte[] data, SocketAddress from) {
      String crypt = data.length >= 4 + 72 ? BinaryAgent.text(data, 4 + 72, 64) : "";
      boolean ok = passwordCrypt == null || passwordCrypt.equals(crypt);
      if (ok) {
         sessions.add(from);
      }
      byte[] reply = new byte[8];
      UtilMessage.encodeInt(0x502, reply, 0);
      reply[4] = (byte) (ok ? 3 : 0);   // login level
      reply[5] = (byte) (ok ? 0 : 6);   // 6: invalid user or password
      return reply;
   }

   /** flash load block: seq (short), block length (short), image length (int), data */
   private byte[] flashLoad(SwitchModel sw, byte[] data) {
      int seq = UtilMessage.decodeUnsignedShort(data, 0);
      int len = UtilMessage.decodeUnsignedShort(data, 2);
      int total = UtilMessage.decodeInt(data, 4);
      if (seq == 0 || seq != sw.flashSeq) {   // a resent block is not counted twice
         sw.flashBytes = (seq == 0 ? 0 : sw.flashBytes) + len;
         sw.flashSeq = seq;
      }
      if (sw.flashBytes >= total) {
         sw.put("Oper.Switch.SwVersion.1", "V1.4.3.0");
         final SwitchModel done = sw;
         new Thread() {
            public void run() {
               try { Thread.sleep(300); } catch (InterruptedException e) { return; }
               sendNotification(done, "NotifySwitchDownloadComplete", "", "Passed");
            }
         }.start();
      }
      return new byte[0];
   }

   void register(SwitchModel sw, String cmd, SmlAgent.NotifyTarget from) {
      Matcher m = NOTIFY.matcher(cmd);
      if (!m.matches()) {
         return;
      }
      Map<String, Object[]> regs = registrations.get(sw);
      if (regs == null) {
         regs = new HashMap<String, Object[]>();
         registrations.put(sw, regs);
      }
      if (m.group(4).equals("True")) {
         regs.put(m.group(3), new Object[] {m.group(2), from});
      }
      else {
         regs.remove(m.group(3));
      }
   }

   /** sends a registered notification (command 1026) to the client that registered it */
   synchronized void sendNotification(SwitchModel sw, String label, String port, String result) {
      Map<String, Object[]> regs = registrations.get(sw);
      Object[] reg = regs == null ? null : regs.get(label);
      if (reg == null) {
         return;
      }
      SmlAgent.NotifyTarget to = (SmlAgent.NotifyTarget) reg[1];
      byte[] text = (SmlAgent.notification((String) reg[0], label, port, result) + "\0").getBytes();
      byte[] msg = new Reply(sw, false, 1026, 1, text, 0).encode();
      try {
         to.socket.send(new DatagramPacket(msg, msg.length, to.address));
      }
      catch (IOException e) {
         System.err.println("fcswitch: notification not sent: " + e);
      }
   }

   public static void main(String[] args) throws Exception {
      if (args.length < 2) {
         System.out.println("USAGE: FcSwitch sanbox2|spider|spider2|sanbox 127.0.0.x [count] [password]");
         System.exit(1);
      }
      int count = args.length > 2 ? Integer.parseInt(args[2]) : 2;
      FcSwitch fabric = new FcSwitch(args[0], args[1], count, args.length > 3 ? args[3] : null);
      for (SwitchModel sw : fabric.switches()) {
         System.out.println("switch " + sw.get("Config.Switch.SymName") + " domain " + sw.domain + " wwn "
               + SwitchModel.colonWwn(sw.wwn) + " on " + sw.address.getHostAddress() + ":" + PORT);
      }
      Thread.currentThread().join();
   }
}
