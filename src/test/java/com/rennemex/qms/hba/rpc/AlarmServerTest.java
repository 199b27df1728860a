/*
 * Sends an NVRAM write through the host's COM queue the way the NVRAM panel does, and checks what
 * comes back through AlarmServer. Listeners on AlarmManager and on the server collect alarms and
 * status changes, and the test polls them. The write uses a decoded copy of the adapter's NVRAM.
 * It is sent first with a wrong password and then with the fixture's.
 */
package com.rennemex.qms.hba.rpc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.rennemex.qms.hba.Adapter;
import com.rennemex.qms.hba.FibreAdapter;
import com.rennemex.qms.hba.HbaFixture;
import com.rennemex.qms.hba.Host;
import com.rennemex.qms.hba.StatusListener;
import com.rennemex.qms.hba.com.Com;
import com.rennemex.util.AlarmEntry;
import com.rennemex.util.AlarmListener;
import com.rennemex.util.AlarmManager;

import java.util.Vector;

import org.junit.Test;

/**
 * An NVRAM change made on the agent comes back as alarms: the adapter's status changes (its
 * tree node blinks), the alarms reach the alarm log, and the adapter re-reads its NVRAM. A wrong
 * password is refused with the code the NVRAM panel reports (-3) and raises no alarm.
 */
public class AlarmServerTest
{
   @Test
   public void nvramChangeOnTheAgentRaisesAlarmsInTheGui() throws Exception
   {
      HbaFixture.startAgent();
      AlarmServer server = new AlarmServer();
      // Listener threads write to these Vectors while the test thread reads them; Vector's methods
      // are synchronized.
      final Vector alarms = new Vector();
      final Vector changed = new Vector();
      AlarmManager.instance().addAlarmListener(new AlarmListener()
      {
         public void alarmDetected(AlarmEntry alarm) { alarms.add(alarm); }
      });
      server.addStatusListener(new StatusListener()
      {
         public void statusChanged(Adapter a) { changed.add(a); }
      });
      Host host = HbaFixture.connect("127.0.0.1");
      final FibreAdapter adapter = (FibreAdapter) host.getAdapterList()[1];
      HbaFixture.waitFor("NVRAM", new HbaFixture.Condition()
      {
         public boolean holds() { return adapter.getNVRAM() != null; }
      });
      // the NVRAM panel edits a copy of the adapter's NVRAM
      JRPC.XDRStream copy = new JRPC.XDRStream();
      // Encoding into a stream and decoding into a new FibreNVRAM gives an object of its own, so
      // setting the throttle does not touch the adapter's NVRAM until the agent sends it back.
      adapter.getNVRAM().xdr_encode(copy);
      FibreNVRAM nvram = new FibreNVRAM();
      nvram.xdr_decode(copy);
      // 32 is the value awaited later in the re-read NVRAM.
      nvram.risc.iExecutionThrottle = 32;

      set(nvram, "wrong");
      // postRequestAndWait blocks up to 5000 ms for the agent's reply, whose status field the next
      // line reads.
      Com com = host.getCOM().postRequestAndWait(new Com(null, 15, 2, nvram), 5000L);
      assertEquals(-3, ((PNVRAMSequence) com.getOutputObject()).value.status.iStatus);

      set(nvram, HbaFixture.PASSWORD);
      com = host.getCOM().postRequestAndWait(new Com(null, 15, 2, nvram), 5000L);
      assertEquals(0, ((PNVRAMSequence) com.getOutputObject()).value.status.iStatus);

      HbaFixture.waitFor("alarms", new HbaFixture.Condition()
      {
         // The one accepted write gives two alarms but a single status change for the adapter.
         public boolean holds() { return alarms.size() == 2 && changed.size() == 1; }
      });
      assertTrue(changed.get(0) == adapter);
      assertEquals(1, adapter.getStatus());
      assertTrue(adapter.newAlarmsExist());
      HbaFixture.waitFor("NVRAM re-read", new HbaFixture.Condition()
      {
         public boolean holds() { return adapter.getNVRAM().risc.iExecutionThrottle == 32; }
      });
      assertEquals(2, adapter.getNVRAM().iSequenceNumber);
   }

   /**
    * Clears the whole buffer first, so a shorter password keeps no characters of the previous one;
    * getChars throws if the password is longer than the buffer.
    */
   static void set(FibreNVRAM nvram, String password)
   {
      java.util.Arrays.fill(nvram.security.acPassword, (char) 0);
      password.getChars(0, password.length(), nvram.security.acPassword, 0);
   }
}
