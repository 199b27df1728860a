/*
 * Sends trace and warning lines to QLogManager's single log; trace lines pass only while the
 * static switch is on, and their number picks the log level.
 */
package com.rennemex.util;

import java.util.logging.Level;

/**
 * <code>Trace</code> writes the program's trace and warning lines to the log kept by
 * {@link QLogManager}. Warnings are always written; trace lines only after <code>begin(true)</code>,
 * at a finer level the higher their number is.
 */
public final class Trace
{
   private static boolean m_Enabled = false;

   private Trace()
   {
   }

   public static void begin(boolean enable)
   {
      m_Enabled = enable;
   }

   public static void traceAt(int level, String msg)
   {
      // Levels up to 400 log as FINE, 401 to 600 as FINER and above as FINEST; traceAt(500, ...)
      // gives FINER.
      if (m_Enabled)
         QLogManager.instance().addLogEntry(msg, level <= 400 ? Level.FINE : (level <= 600 ? Level.FINER : Level.FINEST), "", "");
   }

   public static void warn(String msg)
   {
      QLogManager.instance().addLogEntry(msg, Level.WARNING, "", "");
   }
}
