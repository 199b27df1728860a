/*
 * compareVersions is the core of this class. Every other check reads a limit with
 * Utilities.getProperty and a fallback default, then compares against it.
 */
package com.rennemex.qms.hba;

import com.rennemex.util.Utilities;

import java.util.StringTokenizer;
import java.util.Vector;

/**
 * Checks of the driver and QLdirect versions a Host reports.  The version limits are settings
 * (hba_min_driver_version, hba_new_miniport_version, hba_min_qldirect_version).
 */
public class SupportedVersions
{
   /**
    * Compares two dotted version strings by their numeric parts ("8.1.2" > "8.1").
    */
   static int compareVersions(String a, String b)
   {
      // A null version becomes empty. Dot, dash, underscore and space all separate the parts.
      StringTokenizer ta = new StringTokenizer(a == null ? "" : a.trim(), ".-_ ");
      StringTokenizer tb = new StringTokenizer(b == null ? "" : b.trim(), ".-_ ");
      // A missing part counts as 0. So "8.1" equals "8.1.0", and "8.1.2" beats "8.1" because 2 >
      // 0.
      while (ta.hasMoreTokens() || tb.hasMoreTokens())
      {
         int ia = ta.hasMoreTokens() ? leadingNumber(ta.nextToken()) : 0;
         int ib = tb.hasMoreTokens() ? leadingNumber(tb.nextToken()) : 0;
         if (ia != ib)
            return ia < ib ? -1 : 1;
      }
      return 0;
   }

   private static int leadingNumber(String s)
   {
      int i = 0;
      while (i < s.length() && Character.isDigit(s.charAt(i)))
         i++;
      // Only the leading digits count, capped at 9 so that parseInt cannot overflow. "2a" gives 2,
      // "beta" gives 0, and "1234567890" gives 123456789.
      return i == 0 ? 0 : Integer.parseInt(s.substring(0, Math.min(i, 9)));
   }

   /**
    * True when the driver is older than the first version of the current miniport driver.
    */
   public static boolean isOldMiniportVersion(String driverVersion)
   {
      // With the default "8.0", "7.9" counts as old. A null version compares as all zeros, so it
      // counts as old too.
      return compareVersions(driverVersion, Utilities.getProperty("hba_new_miniport_version", "8.0")) < 0;
   }

   /**
    * True when the driver version is known and at least the lowest supported one.
    */
   public static boolean checkDriverVersion(String driverVersion)
   {
      // A blank version is rejected here because compareVersions would read it as 0 and pass the
      // default minimum "0".
      return (driverVersion != null) && (driverVersion.trim().length() > 0) &&
             (compareVersions(driverVersion, Utilities.getProperty("hba_min_driver_version", "0")) >= 0);
   }

   /**
    * True when the Host runs QLdirect at least at the lowest supported version.
    */
   public static boolean checkQLdirectVersion(Host host)
   {
      return host.isQLDirectPresent() && (host.getQLdirectVersion() != null) &&
             (compareVersions(host.getQLdirectVersion(), Utilities.getProperty("hba_min_qldirect_version", "0")) >= 0);
   }

   /**
    * True when some adapters of the Host run an old miniport driver and others the current one.
    */
   public static boolean isMixedMiniportVersions(Host host)
   {
      Vector adapters = host.getRealAdapterList();
      int iOld = 0;
      for (int i = 0; i < adapters.size(); i++)
         if (isOldMiniportVersion(((Adapter) adapters.elementAt(i)).getDeviceDriverVersion()))
            iOld++;
      // Mixed means some adapters are old but not all of them. With 3 adapters of which 1 is old,
      // this is true. With none old, all old, or an empty list, it is false.
      return (iOld > 0) && (iOld < adapters.size());
   }

   /**
    * True when QLdirect runs on a Host that has an adapter with an old miniport driver.
    */
   public static boolean isMixedMiniportQlDirectVersions(Host host)
   {
      return host.isQLDirectPresent() && host.hasOldMiniportVersion();
   }
}
