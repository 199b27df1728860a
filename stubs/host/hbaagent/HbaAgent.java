package hbaagent;

import JRPC.JRPCServer;
import JRPC.RPCError;
import JRPC.XDRStream;
import JRPC.XDRType;

import com.rennemex.qms.hba.rpc.*;

import java.net.InetAddress;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Stand-in for the HBA host agent (ONC RPC program 4397 version 1) that runs on a managed host.
 * It serves the 27 procedures of qlremote over TCP (and UDP, for broadcast discovery through the
 * portmapper) with the project's own JRPC server classes and XDR types, registered with the
 * portmapper on the local host (start JRPC.Portmapper first). It keeps one small host in memory
 * (AgentHost), keeps what is set, and sends alarms (program 4398) to the GUIs that registered.
 * Requests that change the host must carry the password the agent was started with.
 * <p>
 * Start: java -cp target/classes:target/test-classes hbaagent.HbaAgent [-p password] [-a address]
 * where address (default the loopback address) is the address the agent binds to; its alarms name
 * the host by that address's host name.
 */
public class HbaAgent extends JRPCServer
{
   static final int STATUS_GOOD = 0, STATUS_ALREADY_REGISTERED = 1, STATUS_BAD = -1,
      STATUS_INVALID_SEQUENCE = -2, STATUS_CONFIG_INVALID_PASSWORD = -3, STATUS_SYSTEM_INVALID_PASSWORD = -4,
      STATUS_DIAGNOSTICS_MODE = -5, STATUS_ADAPTER_NOT_FOUND = -6, STATUS_TARGET_NOT_FOUND = -7,
      STATUS_OLD_TARGET_NOT_FOUND = -13, STATUS_NEW_TARGET_NOT_FOUND = -14;

   final AgentHost m_Host = new AgentHost();
   String m_Password;
   final String m_Address;
   /** Name the agent gives its host in alarms: the first label of its address's host name */
   final String m_HostName;
   /** RegEntry of each GUI that registered */
   final List m_Registered = new ArrayList();
   /** Address of the GUI that holds the host in diagnostics mode, or null */
   String m_DiagnosticsOwner = null;
   final long m_Start = System.currentTimeMillis();
   long[] m_StatReset = {m_Start, m_Start};
   /** Number of alarms sent (for the log) */
   int m_iAlarms = 0;

   public HbaAgent(String password, String address) throws RPCError
   {
      super(qlremote.QLREMOTE, qlremote.QLREMOTEVERS, true);
      m_Password = password;
      m_Address = address;
      String name = address;
      try
      {
         name = InetAddress.getByName(address).getHostName();
      }
      catch (java.io.IOException e)
      {
      }
      m_HostName = Character.isDigit(name.charAt(0)) ? name : name.split("\\.")[0].toLowerCase();
      UnregisterServer();
      RegisterServer(StartTCP(0), 6);
      RegisterServer(StartUDP(0), 17);
   }

   public static void main(String[] args) throws Exception
   {
      String password = "password";
      String address = InetAddress.getLoopbackAddress().getHostAddress();
      for (int i = 0; i + 1 < args.length; i += 2)
      {
         if (args[i].equals("-p")) password = args[i + 1];
         else if (args[i].equals("-a")) address = args[i + 1];
      }
      System.setProperty("jrpc.bind", address);
      new HbaAgent(password, address);
      System.out.println("HBA agent stand-in for program 4397 on " + address + " is running.");
   }

   /** Number of GUIs registered for alarms. */
   public synchronized int getRegisteredCount()
   {
      return m_Registered.size();
   }

   /** Polling interval the agent keeps. */
   public synchronized int getPollingInterval()
   {
      return m_Host.m_iPollingInterval;
   }

   /** Stops serving and removes the registrations from the portmapper. */
   public void shutdown()
   {
      killme = true;
      UnregisterServer();
   }

   static Status status(int code, String text)
   {
      Status s = new Status();
      s.iStatus = code;
      AgentHost.put(s.acStatus, text);
      return s;
   }

   static PStatus pstatus(int code, String text)
   {
      PStatus p = new PStatus();
      p.value = status(code, text);
      return p;
   }

   boolean passwordOk(Security security)
   {
      return AgentHost.get(security.acPassword).equals(m_Password);
   }

   public synchronized boolean DoCall(int proc, XDRStream in, XDRStream out)
   {
      try
      {
         XDRType result = call(proc, in);
         if (result == null)
            return false;
         result.xdr_encode(out);
         return true;
      }
      catch (RPCError e)
      {
         return false;
      }
   }

   XDRType call(int proc, XDRStream in) throws RPCError
   {
      AgentHost h = m_Host;
      switch (proc)
      {
         case 0:
            return new JRPC.XDRvoid();
         case 1:
         {
            RegEntry reg = new RegEntry();
            reg.xdr_decode(in);
            String gui = AgentHost.get(reg.acHost);
            if (m_DiagnosticsOwner != null && !m_DiagnosticsOwner.equals(gui))
               return pstatus(STATUS_DIAGNOSTICS_MODE, "Host is in diagnostics mode.");
            if (findRegistration(gui) != null)
               return pstatus(STATUS_ALREADY_REGISTERED, "Host already registered.");
            m_Registered.add(reg);
            return pstatus(STATUS_GOOD, "Registered " + gui + ".");
         }
         case 2:
         {
            RegEntry reg = new RegEntry();
            reg.xdr_decode(in);
            RegEntry known = findRegistration(AgentHost.get(reg.acHost));
            if (known == null)
               return pstatus(-9, "Host not registered.");
            m_Registered.remove(known);
            return pstatus(STATUS_GOOD, "Deregistered.");
         }
         case 3:
         {
            PPollingInterval p = new PPollingInterval();
            p.value = new PollingInterval();
            p.value.iPollingInterval = h.m_iPollingInterval;
            return p;
         }
         case 4:
         {
            int seconds = in.xdr_decode_int();
            if (seconds < 1 || seconds > 3600)
               return pstatus(STATUS_BAD, "Polling interval out of range.");
            // no alarm: the polling interval is no part of the adapters' configuration
            h.m_iPollingInterval = seconds;
            return pstatus(STATUS_GOOD, "");
         }
         case 5:
         {
            PHostInfo p = new PHostInfo();
            p.value = new HostInfo();
            AgentHost.put(p.value.acType, h.m_OSType);
            AgentHost.put(p.value.acVersion, h.m_OSVersion);
            AgentHost.put(p.value.acAgentVer, h.m_AgentVersion);
            // the failover driver runs on this host
            p.value.iQLdirectPresent = 1;
            AgentHost.put(p.value.acQLdirectVersion, h.m_FailoverVersion);
            // the driver shows devices by port name, as LUN level configuration needs
            p.value.iViewByPortName = 1;
            return p;
         }
         case 6:
         {
            AdapterList list = new AdapterList();
            AdapterEntry prev = null;
            for (int i = 0; i < h.m_Adapters.size(); i++)
            {
               AdapterEntry ad = (AdapterEntry) h.m_Adapters.get(i);
               ad.next = null;
               if (prev == null) list.value = ad; else prev.next = ad;
               prev = ad;
            }
            return list;
         }
         case 7:
         case 8:
         {
            StatisticsRequest req = new StatisticsRequest();
            req.xdr_decode(in);
            if (h.adapter(req.iAdapterNumber) == null)
               return proc == 7 ? stat(status(STATUS_ADAPTER_NOT_FOUND, "Adapter not found."), 0, 0)
                                : pstatus(STATUS_ADAPTER_NOT_FOUND, "Adapter not found.");
            long now = System.currentTimeMillis();
            if (proc == 8)
            {
               m_StatReset[req.iAdapterNumber] = now;
               return pstatus(STATUS_GOOD, "");
            }
            return stat(status(STATUS_GOOD, ""), req.iAdapterNumber, now);
         }
         case 9:
         case 10:
         {
            AdapterList list = new AdapterList();
            list.xdr_decode(in);
            if (list.value == null)
               return pstatus(STATUS_BAD, "No adapters.");
            if (!passwordOk(list.value.security))
               return pstatus(STATUS_CONFIG_INVALID_PASSWORD, "Invalid password.");
            List adapters = new ArrayList();
            for (AdapterEntry a = list.value; a != null; a = a.next)
               adapters.add(a);
            if (proc == 9)
               h.m_PendingConfiguration = adapters;
            else
            {
               h.applyConfiguration(adapters);
               alarmAll(-1, 1, 0, "Configuration applied");
            }
            return pstatus(STATUS_GOOD, "");
         }
         case 11:
         case 26:
            return wwnList(proc == 11 ? h.m_AdapterPersistence : h.m_DevicePersistence);
         case 12:
         case 27:
         {
            WWNEntry del = new WWNEntry();
            del.xdr_decode(in);
            if (!passwordOk(del.security))
               return pstatus(STATUS_CONFIG_INVALID_PASSWORD, "Invalid password.");
            List from = proc == 12 ? h.m_AdapterPersistence : h.m_DevicePersistence;
            int removed = 0;
            for (WWNEntry e = del; e != null; e = e.next)
               for (int i = from.size() - 1; i >= 0; i--)
               {
                  WWNEntry p = (WWNEntry) from.get(i);
                  if (p.iNumber == e.iNumber && Arrays.equals(p.acWWN, e.acWWN))
                  {
                     from.remove(i);
                     removed++;
                  }
               }
            if (removed == 0)
               return pstatus(-11, "No persistent entries found.");
            alarmAll(-1, 1, removed, "Persistent entries deleted");
            return pstatus(STATUS_GOOD, "");
         }
         case 13:
            return linkStatus(in.xdr_decode_int());
         case 14:
         {
            NVRAMRequest req = new NVRAMRequest();
            req.xdr_decode(in);
            PFibreNVRAM p = new PFibreNVRAM();
            if (h.adapter(req.iAdapterNumber) == null)
            {
               p.value = new FibreNVRAM();
               p.value.status = status(STATUS_ADAPTER_NOT_FOUND, "Adapter not found.");
            }
            else
               p.value = (FibreNVRAM) (req.iMode == 0 ? h.m_InitialNVRAM : h.m_NVRAM).get(req.iAdapterNumber);
            return p;
         }
         case 15:
         {
            FibreNVRAM n = new FibreNVRAM();
            n.xdr_decode(in);
            PNVRAMSequence p = new PNVRAMSequence();
            p.value = new NVRAMSequence();
            if (h.adapter(n.iAdapterNumber) == null)
               p.value.status = status(STATUS_ADAPTER_NOT_FOUND, "Adapter not found.");
            else if (!passwordOk(n.security))
               p.value.status = status(STATUS_CONFIG_INVALID_PASSWORD, "Invalid password.");
            else
            {
               FibreNVRAM cur = (FibreNVRAM) h.m_NVRAM.get(n.iAdapterNumber);
               if (n.iSequenceNumber != cur.iSequenceNumber)
                  p.value.status = status(STATUS_INVALID_SEQUENCE, "NVRAM was changed by another client.");
               else
               {
                  n.iSequenceNumber = cur.iSequenceNumber + 1;
                  n.status = status(STATUS_GOOD, "");
                  n.security = new Security();
                  // The new NVRAM is only kept in memory, and later gets of the current values
                  // return it; no adapter is programmed or reset, although the alarms below report
                  // a reset.
                  h.m_NVRAM.set(n.iAdapterNumber, n);
                  p.value.iSequenceNumber = n.iSequenceNumber;
                  alarmAll(n.iAdapterNumber, 2, n.iSequenceNumber, "");
                  // the adapter is reset with its new settings: the loop comes back up
                  alarmAll(n.iAdapterNumber, 0, 0x0004 | 0x0008, "");
               }
            }
            return p;
         }
         case 16:
         {
            RawFibreNVRAM raw = new RawFibreNVRAM();
            raw.xdr_decode(in);
            PNVRAMSequence p = new PNVRAMSequence();
            p.value = new NVRAMSequence();
            if (h.adapter(raw.iAdapterNumber) == null)
               p.value.status = status(STATUS_ADAPTER_NOT_FOUND, "Adapter not found.");
            else if (!passwordOk(raw.security))
               p.value.status = status(STATUS_CONFIG_INVALID_PASSWORD, "Invalid password.");
            else
            {
               FibreNVRAM cur = (FibreNVRAM) h.m_NVRAM.get(raw.iAdapterNumber);
               h.m_RawNVRAM[raw.iAdapterNumber] = raw.acNVRAM;
               p.value.iSequenceNumber = ++cur.iSequenceNumber;
               alarmAll(raw.iAdapterNumber, 2, cur.iSequenceNumber, "");
            }
            return p;
         }
         case 17:
         case 18:
         {
            int adapter;
            Status st = status(STATUS_GOOD, "");
            if (proc == 17)
            {
               RawFlash raw = new RawFlash();
               raw.xdr_decode(in);
               adapter = raw.iAdapterNumber;
               if (h.adapter(adapter) != null && !passwordOk(raw.security))
                  st = status(STATUS_CONFIG_INVALID_PASSWORD, "Invalid password.");
               else if (h.adapter(adapter) != null)
               {
                  // The flash image is only stored and the sequence number raised; no firmware is
                  // written to an adapter.
                  h.m_RawFlash[adapter] = raw.acFlash;
                  h.m_FlashSequence[adapter]++;
                  alarmAll(adapter, 3, h.m_FlashSequence[adapter], "");
               }
            }
            else
               adapter = in.xdr_decode_int();
            PFlashSequence p = new PFlashSequence();
            p.value = new FlashSequence();
            if (h.adapter(adapter) == null)
               st = status(STATUS_ADAPTER_NOT_FOUND, "Adapter not found.");
            else
               p.value.iSequenceNumber = h.m_FlashSequence[adapter];
            p.value.status = st;
            return p;
         }
         case 19:
         {
            DeviceReplacementRequest r = new DeviceReplacementRequest();
            r.xdr_decode(in);
            AdapterEntry ad = h.adapter(r.iAdapterNumber);
            if (ad == null)
               return pstatus(STATUS_ADAPTER_NOT_FOUND, "Adapter not found.");
            if (!passwordOk(r.security))
               return pstatus(STATUS_CONFIG_INVALID_PASSWORD, "Invalid password.");
            DeviceEntry old = null;
            for (DeviceEntry d = ad.DeviceList; d != null; d = d.next)
            {
               if (Arrays.equals(d.acNodeName, r.acNewNodeName) && Arrays.equals(d.acPortName, r.acNewPortName))
                  return pstatus(STATUS_NEW_TARGET_NOT_FOUND, "New target is already configured.");
               if (Arrays.equals(d.acNodeName, r.acOldNodeName) && Arrays.equals(d.acPortName, r.acOldPortName))
                  old = d;
            }
            if (old == null)
               return pstatus(STATUS_OLD_TARGET_NOT_FOUND, "Old target not found.");
            // Replacement only renames the device entry in memory; its LUNs and their paths stay
            // as they were.
            old.acNodeName = r.acNewNodeName;
            old.acPortName = r.acNewPortName;
            alarmAll(-1, 1, 0, "Device replaced");
            return pstatus(STATUS_GOOD, "");
         }
         case 20:
         {
            SecurityUpdate u = new SecurityUpdate();
            u.xdr_decode(in);
            if (!AgentHost.get(u.acOldPassword).equals(m_Password))
               return pstatus(STATUS_CONFIG_INVALID_PASSWORD, "Invalid password.");
            if (!AgentHost.get(u.acNewPassword).equals(AgentHost.get(u.acVerifyPassword)))
               return pstatus(STATUS_BAD, "New password and verification differ.");
            m_Password = AgentHost.get(u.acNewPassword);
            return pstatus(STATUS_GOOD, "");
         }
         case 21:
            return foStat();
         case 22:
         case 23:
         {
            DiagnosticsParameter d = new DiagnosticsParameter();
            d.xdr_decode(in);
            return diagnostics(proc, d);
         }
         case 24:
         {
            CurrentPath cp = new CurrentPath();
            cp.xdr_decode(in);
            return setCurrentPath(cp);
         }
         case 25:
         {
            RefreshConfigurationParams r = new RefreshConfigurationParams();
            r.xdr_decode(in);
            // A REBOOT request restarts nothing. It sends the host-down alarm, drops the
            // registrations and applies any pending configuration at once, and the agent keeps
            // serving.
            if (new String(r.acReserved, 0, 6).equals("REBOOT"))
            {
               // the host goes down: the GUIs drop it, their registrations end with it
               alarmAll(-1, 4, 0, "");
               m_Registered.clear();
               if (h.m_PendingConfiguration != null)
                  h.applyConfiguration(h.m_PendingConfiguration);
               h.m_PendingConfiguration = null;
               return pstatus(STATUS_GOOD, "");
            }
            if (h.m_PendingConfiguration != null)
            {
               h.applyConfiguration(h.m_PendingConfiguration);
               h.m_PendingConfiguration = null;
               alarmAll(-1, 1, 0, "Configuration refreshed");
            }
            return pstatus(STATUS_GOOD, "");
         }
         default:
            return null;
      }
   }

   RegEntry findRegistration(String gui)
   {
      for (int i = 0; i < m_Registered.size(); i++)
         if (AgentHost.get(((RegEntry) m_Registered.get(i)).acHost).equals(gui))
            return (RegEntry) m_Registered.get(i);
      return null;
   }

   /** Counters of an adapter, growing with the time since their last reset. */
   PSTATEntry stat(Status st, int adapter, long now)
   {
      PSTATEntry p = new PSTATEntry();
      p.value = new STATEntry();
      p.value.status = st;
      if (st.iStatus == STATUS_GOOD)
      {
         // Counters are computed from the time since the last reset at a fixed rate per adapter,
         // not read from an adapter. For example, 10 s after a reset, adapter 0 (150 I/Os a
         // second) reports 1500 I/Os and 750 interrupts; adapter 1 runs at 200 I/Os a second.
         long ms = now - m_StatReset[adapter];
         int rate = 150 + 50 * adapter;
         p.value.lIOCount = (int) (ms * rate / 1000);
         p.value.lIOPerSec = rate;
         p.value.lBytesPerSec = rate * 8;       // KB per I/O: 8 (the GUI scales on Solaris only)
         p.value.lInterrupt = (int) (ms * rate / 2000);
         p.value.lDeviceError = (int) (ms / 600000);
         p.value.lControllerError = 0;
         p.value.lReset = (int) (ms / 3600000);
      }
      return p;
   }

   WWNList wwnList(List entries)
   {
      WWNList list = new WWNList();
      WWNEntry prev = null;
      for (int i = 0; i < entries.size(); i++)
      {
         WWNEntry e = (WWNEntry) entries.get(i);
         e.next = null;
         if (prev == null) list.value = e; else prev.next = e;
         prev = e;
      }
      if (list.value == null)
      {
         list.value = new WWNEntry();
         list.value.status = status(-11, "No persistent entries found.");
      }
      return list;
   }

   /** One entry for the adapter, then one per device on it; counters grow with the uptime. */
   LinkStatusList linkStatus(int adapter)
   {
      LinkStatusList list = new LinkStatusList();
      AdapterEntry ad = m_Host.adapter(adapter);
      list.value = new LinkStatusEntry();
      if (ad == null)
      {
         list.value.status = status(STATUS_ADAPTER_NOT_FOUND, "Adapter not found.");
         return list;
      }
      // Link error counts come from the minutes since the agent started, not from a link. After 30
      // minutes the adapter's own row reports 3 link failures, 10 losses of sync, 1 loss of signal
      // and 6 CRC errors, and each device row divides by a larger number.
      long minutes = (System.currentTimeMillis() - m_Start) / 60000;
      LinkStatusEntry e = list.value;
      int row = 0;
      for (DeviceEntry d = ad.DeviceList; ; d = d.next, row++)
      {
         e.lLinkFailureCount = (int) (minutes / (10 + row));
         e.lLossOfSyncCount = (int) (minutes / (3 + row));
         e.lLossOfSignalCount = (int) (minutes / (20 + row));
         e.lInvalidCrcCount = (int) (minutes / (5 + row));
         if (d == null)
            break;
         e.next = new LinkStatusEntry();
         e = e.next;
      }
      return list;
   }

   FOSTATEntryList foStat()
   {
      FOSTATEntryList list = new FOSTATEntryList();
      FOSTATEntry prev = null;
      // Failover statistics are generated the same way from uptime: 120 I/Os a second for adapter
      // 0 and 80 for adapter 1, 8192 bytes each, with every requested I/O also counted as
      // executed.
      long ms = System.currentTimeMillis() - m_Start;
      for (int a = 0; a < m_Host.m_Adapters.size(); a++)
      {
         FOSTATEntry e = new FOSTATEntry();
         e.iAdapterNumber = a;
         long ios = ms * (120 - 40 * a) / 1000;
         long bytes = ios * 8192;
         e.lIosRequestedHigh = (int) (ios >>> 32);
         e.lIosRequestedLow = (int) ios;
         e.lIosExecutedHigh = e.lIosRequestedHigh;
         e.lIosExecutedLow = e.lIosRequestedLow;
         e.lBytesRequestedHigh = (int) (bytes >>> 32);
         e.lBytesRequestedLow = (int) bytes;
         e.lBytesExecutedHigh = e.lBytesRequestedHigh;
         e.lBytesExecutedLow = e.lBytesRequestedLow;
         if (prev == null) list.value = e; else prev.next = e;
         prev = e;
      }
      return list;
   }

   /**
    * Loopback (22) or read/write buffer (23) test: runs iNumberOfTest tests of iReserved bytes of
    * the test pattern; START and STOP enter and leave diagnostics mode (other GUIs are told).
    */
   XDRType diagnostics(int proc, DiagnosticsParameter d)
   {
      AdapterEntry ad = m_Host.adapter(d.iAdapterNumber);
      String gui = AgentHost.get(d.acHost);
      int code = STATUS_GOOD;
      if (ad == null)
         code = STATUS_ADAPTER_NOT_FOUND;
      else if (m_DiagnosticsOwner != null && !m_DiagnosticsOwner.equals(gui))
         code = STATUS_DIAGNOSTICS_MODE;
      else if (d.iStart == 1 && m_DiagnosticsOwner == null)
      {
         m_DiagnosticsOwner = gui;
         alarmAll(d.iAdapterNumber, 6, 0, gui);
      }
      else if (d.iStart == 0 && d.iNumberOfTest < 1)
         m_DiagnosticsOwner = null;
      int tests = d.iStart == 0 ? Math.max(d.iNumberOfTest, 0) : Math.max(d.iNumberOfTest, 1);
      int size = Math.max(d.iReserved, 0);
      StringBuffer pattern = new StringBuffer();
      for (int i = 0; i < 8; i++)
         pattern.append(Integer.toHexString((d.acTestPattern[i] & 0xff) | 0x100).substring(1));
      // No test is run. An accepted request always reports the tests as passed, whatever the
      // pattern, size or count.
      String text = tests + " test(s) of " + size + " bytes, pattern " + pattern + ": passed";
      if (proc == 22)
      {
         LoopbackTestResultList list = new LoopbackTestResultList();
         list.value = new LoopbackTestResult();
         list.value.status = status(code, code == STATUS_GOOD ? "" : "Test not run.");
         AgentHost.put(list.value.acLoopbackTestMessage, code == STATUS_GOOD ? text : "Test not run.");
         return list;
      }
      ReadWriteBufferTestResultList list = new ReadWriteBufferTestResultList();
      list.value = new ReadWriteBufferTestResult();
      list.value.status = status(code, code == STATUS_GOOD ? "" : "Test not run.");
      if (code != STATUS_GOOD)
         return list;
      ReadWriteBufferTestResult r = list.value;
      for (DeviceEntry dev = ad.DeviceList; dev != null; dev = dev.next)
      {
         r.iLoopID = dev.iLoopId;
         boolean present = (dev.lDeviceFlags & 1) == 1;
         r.iReadWriteBufferTestStatus = present ? 0 : -16;
         AgentHost.put(r.acReadWriteBufferTestMessage, present ? text : "Device not present.");
         if (dev.next != null)
         {
            r.next = new ReadWriteBufferTestResult();
            r.next.status = status(STATUS_GOOD, "");
            r = r.next;
         }
      }
      return list;
   }

   /** Makes the path (adapter, target) the current one for the LUN; the other paths stop being it. */
   PStatus setCurrentPath(CurrentPath cp)
   {
      AdapterEntry ad = m_Host.adapter(cp.iAdapterNumber);
      if (ad == null)
         return pstatus(STATUS_ADAPTER_NOT_FOUND, "Adapter not found.");
      LUNEntry target = null;
      for (DeviceEntry d = ad.DeviceList; d != null; d = d.next)
         if (Arrays.equals(d.acNodeName, cp.acNodeName) && Arrays.equals(d.acPortName, cp.acPortName))
            for (LUNEntry l = d.LUNList; l != null; l = l.next)
               if (l.iLun == cp.iLUN)
                  target = l;
      if (target == null)
         return pstatus(-10, "Path not found.");
      for (int a = 0; a < m_Host.m_Adapters.size(); a++)
         for (DeviceEntry d = ((AdapterEntry) m_Host.m_Adapters.get(a)).DeviceList; d != null; d = d.next)
            if (Arrays.equals(d.acNodeName, cp.acNodeName))
               for (LUNEntry l = d.LUNList; l != null; l = l.next)
                  if (l.iLun == cp.iLUN)
                     l.iCurrentPath = (l == target) ? 1 : 0;
      alarmAll(cp.iAdapterNumber, 5, 0, AgentHost.wwnString(cp.acNodeName) + "," +
               AgentHost.wwnString(cp.acPortName) + "," + cp.iLUN);
      return pstatus(STATUS_GOOD, "");
   }

   /**
    * Sends an alarm to every registered GUI (program, version and procedure as it registered them),
    * after the reply to the current call is out.
    */
   void alarmAll(int adapter, int type, int param, String text)
   {
      final ALARM alarm = new ALARM();
      AgentHost.put(alarm.host, m_HostName);
      AgentHost.put(alarm.param, text);
      alarm.iAdapterNumber = adapter;
      alarm.iType = type;
      alarm.iParam = param;
      final List targets = new ArrayList(m_Registered);
      m_iAlarms++;
      new Thread("hbaagent alarm " + type)
      {
         public void run()
         {
            for (int i = 0; i < targets.size(); i++)
            {
               RegEntry reg = (RegEntry) targets.get(i);
               qlalarm client = null;
               try
               {
                  client = new qlalarm(InetAddress.getByName(AgentHost.get(reg.acHost)), "tcp");
                  JRPC.XDRint result = new JRPC.XDRint();
                  client.GetClient().Call(reg.lProgram, reg.iVersion, reg.iCall, alarm, result);
               }
               catch (Exception e)
               {
                  System.err.println("hbaagent: alarm to " + AgentHost.get(reg.acHost) + " failed: " + e);
               }
               finally
               {
                  if (client != null)
                     client.CloseClient();
               }
            }
         }
      }.start();
   }
}
