/*
 * Loads the settings file once, on first use, over the system properties as defaults, and writes
 * the whole set back on every setProperty; it also starts external commands and converts stored
 * paths between '/' and the local separator.
 */
package com.rennemex.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Properties;

/**
 * <code>Utilities</code> holds the program's settings: the file <code>local.properties</code> in the
 * working directory (another file may be named by the system property <code>rennemex.settings</code>),
 * laid over the system properties. Settings that are set are written back to that file.
 */
public class Utilities
{
   public static final String SETTINGS_FILE_KEY = "rennemex.settings";
   /**
    * Stays null until properties() first runs; after that all reads and writes go to this one
    * object.
    */
   private static Properties m_Properties = null;

   private static synchronized Properties properties()
   {
      if (m_Properties == null) {
         // System properties act as fallbacks: a key missing from the file is looked up there, and
         // store does not write them back.
         m_Properties = new Properties(System.getProperties());
         try {
            InputStream in = new FileInputStream(settingsFile());
            try {
               m_Properties.load(in);
            } finally {
               in.close();
            }
         } catch (IOException e) {
            // A missing or unreadable file leaves only the system properties; the object is still
            // kept, so the file is not read again.
            Trace.warn("Utilities: settings not read from " + settingsFile() + ": " + e);
         }
      }
      return m_Properties;
   }

   private static File settingsFile()
   {
      // Read each time, so the system property decides which file later writes go to, even after
      // the load.
      return new File(System.getProperty(SETTINGS_FILE_KEY, "local.properties"));
   }

   public static String getProperty(String key)
   {
      return properties().getProperty(key);
   }

   public static String getProperty(String key, String def)
   {
      return properties().getProperty(key, def);
   }

   public static synchronized void setProperty(String key, String value)
   {
      properties().setProperty(key, value);
      try {
         OutputStream out = new FileOutputStream(settingsFile());
         try {
            // Writes every setting held in the object itself, loaded or set, each time; a failed
            // write is logged and the new value stays in memory.
            m_Properties.store(out, null);
         } finally {
            out.close();
         }
      } catch (IOException e) {
         Trace.warn("Utilities: settings not written to " + settingsFile() + ": " + e);
      }
   }

   /**
    * Starts the command line and returns 0 when it could be started, -1 otherwise.
    */
   public static int run(String commandLine)
   {
      try {
         // exec returns at once without waiting, so 0 means the process started, not that it
         // succeeded.
         Runtime.getRuntime().exec(commandLine);
         return 0;
      } catch (IOException e) {
         Trace.warn("Utilities: unable to run " + commandLine + ": " + e);
         return -1;
      }
   }

   /** Turns the '/' of a stored path into this platform's separator. */
   public static String addPathSeperator(String path)
   {
      return (path == null) ? null : path.replace('/', File.separatorChar);
   }

   /** Turns this platform's separator back into the '/' that is stored. */
   public static String removePathSeperator(String path)
   {
      return (path == null) ? null : path.replace(File.separatorChar, '/');
   }
}
