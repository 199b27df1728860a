package hbaagent;

import com.rennemex.qms.hba.rpc.AdapterEntry;
import com.rennemex.qms.hba.rpc.DeviceEntry;
import com.rennemex.qms.hba.rpc.FibreNVRAM;
import com.rennemex.qms.hba.rpc.LUNEntry;
import com.rennemex.qms.hba.rpc.WWNEntry;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the HBA agent's host: the in-memory configuration of one small host (two Fibre
 * Channel adapters that both see the same dual-ported disk array, so each LUN has two paths, plus
 * a tape drive on the first adapter). Built from the project's own XDR types.
 */
class AgentHost
{
   /**
    * The host description is fixed here, whereas a real agent reports the operating system, agent
    * version and failover driver version of the host it runs on.
    */
   String m_OSType = "Linux";
   String m_OSVersion = "2.4.21";
   String m_AgentVersion = "1.0";
   String m_FailoverVersion = "4.01";
   int m_iPollingInterval = 30;

   /** The live configuration, one AdapterEntry per adapter, devices and LUNs chained. */
   List m_Adapters = new ArrayList();
   /** Current and initial NVRAM of each adapter. */
   List m_NVRAM = new ArrayList();
   List m_InitialNVRAM = new ArrayList();
   int[] m_FlashSequence = {1, 1};
   char[][] m_RawNVRAM = new char[2][];
   char[][] m_RawFlash = new char[2][];
   /** Configuration saved for the next refresh (null = nothing pending). */
   List m_PendingConfiguration = null;
   List m_AdapterPersistence = new ArrayList();
   List m_DevicePersistence = new ArrayList();

   static final int ARRAY_NODE = 0x50;

   /**
    * Builds one fixed configuration instead of discovering the adapters and devices the host has:
    * two adapters that both see the array, and a tape drive on adapter 0.
    */
   AgentHost()
   {
      for (int a = 0; a < 2; a++)
      {
         AdapterEntry ad = new AdapterEntry();
         ad.iHANDLE = 100 + a;
         ad.iAdapterNumber = a;
         ad.iPortNumber = a;
         ad.InterruptLevel = 10 + a;
         ad.iBusCount = 1;
         ad.iTarget = 7;
         put(ad.acHardwareType, "QLA2300");
         put(ad.acSerialnumber, "S1000" + a);
         put(ad.acFirmwareVersion, "3.02.21");
         put(ad.acBIOSVersion, "1.43");
         put(ad.acDeviceDriverVersion, "8.00.00");
         ad.acNodeName = wwn(0x20, 0xe0, a);
         ad.acPortName = wwn(0x21, 0xe0, a);
         put(ad.acReserved, new String(new char[] {1, (char) (0xe8 - a), 0}));
         // path a to the array: same node name, a port of its own
         DeviceEntry array = device(a, 0, 0x81 - a, "DGC", "RAID 5", wwn(0x20, ARRAY_NODE, 0), wwn(0x21, ARRAY_NODE, a));
         // the second path is the failover (hidden) one
         array.cMultipathControl = (char) (a == 0 ? 0 : 0x80);
         for (int l = 0; l < 3; l++)
            addLun(array, l, a == 0 ? 1 : 0, 1024 * (l + 1));
         ad.DeviceList = array;
         if (a == 0)
         {
            DeviceEntry tape = device(a, 1, 0xe4, "IBM", "ULTRIUM-TD2", wwn(0x20, 0x70, 0), wwn(0x21, 0x70, 0));
            tape.iType = 1;
            addLun(tape, 0, 1, 0);
            array.next = tape;
         }
         countDevices(ad);
         m_Adapters.add(ad);
         m_NVRAM.add(nvram(a));
         m_InitialNVRAM.add(nvram(a));
         m_AdapterPersistence.add(persist(a, ad.acPortName));
         for (DeviceEntry d = ad.DeviceList; d != null; d = d.next)
            m_DevicePersistence.add(persist(a, d.acPortName));
      }
   }

   static void put(char[] dst, String s)
   {
      java.util.Arrays.fill(dst, (char) 0);
      s.getChars(0, Math.min(s.length(), dst.length), dst, 0);
   }

   static String get(char[] src)
   {
      return new String(src).trim();
   }

   static char[] wwn(int first, int vendor, int n)
   {
      return new char[] {(char) first, 0, 0, (char) vendor, 0x8b, 0x01, 0x02, (char) (0x10 + n)};
   }

   static String wwnString(char[] w)
   {
      StringBuffer sb = new StringBuffer();
      for (int i = 0; i < 8; i++)
      {
         String h = Integer.toHexString(w[i] & 0xff);
         sb.append(h.length() == 1 ? "0" + h : h).append(i < 7 ? "-" : "");
      }
      return sb.toString();
   }

   static DeviceEntry device(int adapter, int target, int loopId, String vendor, String product, char[] node, char[] port)
   {
      DeviceEntry d = new DeviceEntry();
      d.iTarget = target;
      d.iLoopId = loopId;
      d.wFlags = 0;
      d.lDeviceFlags = 1;                  // present
      put(d.acVendorId, vendor);
      put(d.acProductId, product);
      put(d.acProductRevision, "0203");
      d.acPortId = new char[] {1, (char) loopId, (char) adapter, 0};
      d.acNodeName = node;
      d.acPortName = port;
      d.cNewMultipathControl = 0xff;       // no new value
      return d;
   }

   static void addLun(DeviceEntry d, int lun, int currentPath, int sizeMB)
   {
      LUNEntry e = new LUNEntry();
      e.iLun = lun;
      e.acVendorId = d.acVendorId.clone();
      e.acProductId = d.acProductId.clone();
      e.acProductRevision = d.acProductRevision.clone();
      e.cMultipathControl = 0x80;          // enabled
      e.cNewMultipathControl = 0xff;
      e.iCurrentPath = currentPath;
      e.iSize = sizeMB;
      e.iDiskNumber = sizeMB == 0 ? -1 : lun + 1;
      e.iRaidLevel = sizeMB == 0 ? 0 : 5;
      for (int i = 0; i < 16; i++)
         e.acWWLUNName[i] = sizeMB == 0 ? 0 : (char) (i == 0 ? 0x60 : (i == 15 ? lun : d.acNodeName[i % 8]));
      LUNEntry last = d.LUNList;
      if (last == null)
         d.LUNList = e;
      else
      {
         while (last.next != null)
            last = last.next;
         last.next = e;
      }
      d.iNumberLUNs++;
   }

   static void countDevices(AdapterEntry ad)
   {
      int n = 0;
      for (DeviceEntry d = ad.DeviceList; d != null; d = d.next)
         n++;
      ad.iDeviceCount = n;
   }

   static FibreNVRAM nvram(int a)
   {
      // NVRAM contents are fixed defaults, the same for both adapters apart from the adapter
      // number, rather than values read from an adapter.
      FibreNVRAM n = new FibreNVRAM();
      n.iAdapterNumber = a;
      n.iSequenceNumber = 1;
      n.risc.iAdapterHardLoopID = 0;
      n.risc.iExecutionThrottle = 16;
      n.risc.iRetryCount = 8;
      n.risc.iMaxFrameLength = 2048;
      n.risc.iEnableFastPosting = 1;
      n.risc.iReserved = 0x0100;           // subsystem device ID
      n.host.iMaxLunsPerTarget = 256;
      n.host.iResetDelay = 5;
      n.host.iEnableLipReset = 0;
      n.host.iEnableLipFullLogin = 1;
      n.host.iEnableTargetReset = 1;
      n.host.iPortDownRetryCount = 8;
      n.host.iReserved = 0x1077;           // subsystem vendor ID
      n.ext.iDataRate = 2;
      n.ext.iP2P = 2;
      n.ext.cRespAccumulationTimer = 3;
      n.ext.cIntrDelayTimer = 0;
      return n;
   }

   static WWNEntry persist(int adapter, char[] wwn)
   {
      WWNEntry e = new WWNEntry();
      e.iNumber = adapter;
      System.arraycopy(wwn, 0, e.acWWN, 0, 8);
      return e;
   }

   AdapterEntry adapter(int number)
   {
      for (int i = 0; i < m_Adapters.size(); i++)
         if (((AdapterEntry) m_Adapters.get(i)).iAdapterNumber == number)
            return (AdapterEntry) m_Adapters.get(i);
      return null;
   }

   /**
    * Takes over the multipath settings the GUI sends (its new values become the current ones) for
    * the devices and LUNs of the given adapter list.
    */
   void applyConfiguration(List adapters)
   {
      for (int i = 0; i < adapters.size(); i++)
      {
         AdapterEntry in = (AdapterEntry) adapters.get(i);
         AdapterEntry ad = adapter(in.iAdapterNumber);
         if (ad == null)
            continue;
         for (DeviceEntry din = in.DeviceList; din != null; din = din.next)
            for (DeviceEntry d = ad.DeviceList; d != null; d = d.next)
               if (java.util.Arrays.equals(d.acPortName, din.acPortName))
               {
                  d.cMultipathControl = din.cNewMultipathControl;
                  d.cNewMultipathControl = 0xff;
                  for (LUNEntry lin = din.LUNList; lin != null; lin = lin.next)
                     for (LUNEntry l = d.LUNList; l != null; l = l.next)
                        if (l.iLun == lin.iLun)
                        {
                           l.cMultipathControl = lin.cNewMultipathControl;
                           l.cNewMultipathControl = 0xff;
                        }
               }
      }
   }
}
