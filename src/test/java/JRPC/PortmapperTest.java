/*
 * Tests the portmapper's registration, lookup, set and unset, caller check and call dispatch, plus
 * the JRPC clients, broadcast and server shutdown. setUp runs once to resolve loopback into the
 * shared lo field and start a portmapper into the shared portmapper field. EchoServer registers
 * itself on fresh UDP and TCP ports, and its reply tells which server answered. Each test uses its
 * own program number, so registrations made by one test do not change what another test looks up.
 */
package JRPC;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.Socket;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The project's portmapper on 127.0.0.1:111, and the JRPC servers registered with it.
 */
public class PortmapperTest
{
   /** Answers procedure 1 with its argument plus its own program number. */
   static class EchoServer extends JRPCServer
   {
      int udpPort, tcpPort;

      EchoServer(int prog) throws RPCError
      {
         super(prog, 1, true);
         // Runs before both RegisterServer calls, so the ports registered for this program and
         // version are the two started just below.
         UnregisterServer();
         // 17 and 6 are the IP protocol numbers for UDP and TCP, the same values the tests pass to
         // Pmap.
         RegisterServer(udpPort = StartUDP(0), 17);
         RegisterServer(tcpPort = StartTCP(0), 6);
      }

      public boolean DoCall(int proc, XDRStream in, XDRStream out)
      {
         try
         {
            // Procedure 0 succeeds with no result, which is what the broadcast test calls.
            if (proc == 0)
               return true;
            // The result is written for any procedure but only procedure 1 reports success; a
            // failed decode returns false.
            out.xdr_encode_int(in.xdr_decode_int() + ServerProg);
            return proc == 1;
         }
         catch (RPCError e)
         {
            return false;
         }
      }
   }

   static InetAddress lo;
   static Portmapper portmapper;

   /** Starts the portmapper unless one already runs in this JVM or on the host. */
   public static void startPortmapper() throws Exception
   {
      try
      {
         portmapper = new Portmapper();
      }
      catch (RPCError alreadyRunning)
      {
      }
   }

   @BeforeClass
   public static void setUp() throws Exception
   {
      lo = InetAddress.getByName("127.0.0.1");
      startPortmapper();
   }

   @Test
   public void portmapperAnswersGetPortForUdpAndTcpRegistrations() throws Exception
   {
      // The portmapper answers for its own program on port 111 under both protocols.
      assertEquals(111, new Pmap(Pmap.PMAPPROG, Pmap.PMAPVERS, 17, 111).getPort(lo));
      assertEquals(111, new Pmap(Pmap.PMAPPROG, Pmap.PMAPVERS, 6, 111).getPort(lo));

      EchoServer s = new EchoServer(0x20000101);
      assertEquals(s.udpPort, new Pmap(0x20000101, 1, 17, 111).getPort(lo));
      assertEquals(s.tcpPort, new Pmap(0x20000101, 1, 6, 111).getPort(lo));
      // A program that was never registered looks up as port 0.
      assertEquals(0, new Pmap(0x20000199, 1, 6, 111).getPort(lo));
      assertEquals(s.udpPort, new Pmap().getPort(lo, 0x20000101, 1, 17));
   }

   @Test
   public void eachVersionOfAProgramKeepsItsOwnPort() throws Exception
   {
      assertTrue(new Pmap(0x20000105, 1, 6, 4001).set(lo));
      assertTrue(new Pmap().set(0x20000105, 2, 6, 4002));
      // Version 3 was never set, so unset returns false, and the later lookups show versions 1 and
      // 2 are untouched.
      assertFalse(new Pmap(0x20000105, 3, 0, 0).unset(lo));
      assertEquals(4001, new Pmap(0x20000105, 1, 6, 111).getPort(lo));
      assertEquals(4002, new Pmap(0x20000105, 2, 6, 111).getPort(lo));
   }

   @Test
   public void setAndUnsetAreTakenOnlyFromThisMachine() throws Exception
   {
      JRPCServer.caller.set(InetAddress.getByName("192.0.2.1"));
      for (int proc : new int[] {Pmap.PMAPPROC_SET, Pmap.PMAPPROC_UNSET})
         try
         {
            portmapper.DoAuth(proc, new Auth(), new Auth());
            fail();
         }
         catch (RPCAuthError expected)
         {
         }
      assertNull(portmapper.DoAuth(Pmap.PMAPPROC_GETPORT, new Auth(), new Auth()));
   }

   @Test
   public void tcpCallForAnotherProgramIsNotRun() throws Exception
   {
      ClientTCP c = new ClientTCP(lo, 0x20000106, 1, 111);
      try
      {
         // The connection goes to port 111 under program 0x20000106 rather than the portmapper's
         // program, so the call must fail, and the lookup below shows the mapping was not stored.
         c.Call(0x20000106, 1, Pmap.PMAPPROC_SET, new Pmap(0x20000106, 1, 6, 4003), new XDRboolean());
         fail();
      }
      catch (RPCError expected)
      {
      }
      c.close();
      assertEquals(0, new Pmap(0x20000106, 1, 6, 111).getPort(lo));
   }

   @Test
   public void eachServerAnswersOnItsOwnConnection() throws Exception
   {
      new EchoServer(0x20000102);
      new EchoServer(0x20000103);
      clnt_create a = new clnt_create(lo, 0x20000102, 1, "tcp");
      clnt_create b = new clnt_create(lo, 0x20000103, 1, "tcp");
      clnt_create c = new clnt_create(lo, 0x20000103, 1, "udp");
      XDRint in = new XDRint(), out = new XDRint();
      in.value = 5;
      // Interleaving calls across the two TCP clients and then the UDP client checks each reply
      // comes from its own server: the added program number identifies it, for example 0x20000102
      // + 5.
      a.Call(1, in, out);
      assertEquals(0x20000102 + 5, out.value);
      b.Call(1, in, out);
      assertEquals(0x20000103 + 5, out.value);
      a.Call(1, in, out);
      assertEquals(0x20000102 + 5, out.value);
      c.Call(1, in, out);
      assertEquals(0x20000103 + 5, out.value);
      a.CloseClient();
      b.CloseClient();
      c.CloseClient();
   }

   @Test
   public void broadcastFindsOnlyHostsServingTheProgram() throws Exception
   {
      new EchoServer(0x20000104);
      final int[] replies = new int[1];
      BroadcastHandler h = new BroadcastHandler()
      {
         public boolean onReply(XDRType result, InetAddress sender)
         {
            replies[0]++;
            return true;
         }
      };
      clnt_broadcast.clnt_broadcast(0x20000104, 1, 0, new XDRvoid(), new XDRvoid(), h);
      // One reply comes from the local server; the unregistered program adds none, so the count
      // stays at 1.
      assertEquals(1, replies[0]);
      clnt_broadcast.clnt_broadcast(0x20000198, 1, 0, new XDRvoid(), new XDRvoid(), h);
      assertEquals(1, replies[0]);
   }

   @Test
   public void tcpServerClosesTheConnectionWhenTheClientEndsIt() throws Exception
   {
      Socket c = new Socket(lo, new EchoServer(0x20000107).tcpPort);
      // Sends end of stream; read must return -1 before the 5-second timeout, which would
      // otherwise throw and fail the test.
      c.shutdownOutput();
      c.setSoTimeout(5000);
      assertEquals(-1, c.getInputStream().read());
      c.close();
   }

   @Test
   public void udpServerEndsWhenItsSocketIsClosed() throws Exception
   {
      DatagramSocket ds = new DatagramSocket(0, lo);
      Thread t = new Thread(new svcUDP(new EchoServer(0x20000108), ds));
      // Daemon, so a loop that never ends cannot keep the JVM alive; join waits at most 5 seconds.
      t.setDaemon(true);
      t.start();
      ds.close();
      t.join(5000);
      assertFalse(t.isAlive());
   }

   @Test
   public void lastErrorReportsTheReasonLastSet() throws Exception
   {
      // The reason set through the static call is read back through a new RPCGetLastError.
      RPCError.RPCSetLastError(14);
      assertEquals(14, new RPCGetLastError().RPCGetLastError());
   }
}
