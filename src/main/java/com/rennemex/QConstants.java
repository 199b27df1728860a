/*
 * Provides application-wide keys and values, many of which are read from the
 * com.rennemex.QResource bundle during class initialization, along with traced lookups in that
 * bundle and in vendor bundles. Vendor bundles named by the properties vendor, vendor0, vendor1
 * and so on are loaded once into an ordered array. Vendor lookups try each bundle in order and
 * return the first hit, or null if none has the key. If any named vendor bundle cannot be found,
 * the array is replaced by the default vendor bundle alone, and the process exits with status 1 if
 * that is missing too.
 */
package com.rennemex;

import com.rennemex.util.Trace;
import com.rennemex.util.Utilities;

import java.text.DateFormat;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * QConstants.java - Application Global Constants for qsmui
 */


public class QConstants
{
   //Resource bundle and the methods to access them.
   private static final ResourceBundle BUNDLE = ResourceBundle.getBundle("com.rennemex.QResource");
   /**
    * getVendorResource runs here, before the later fields are assigned. It can still use
    * VENDOR_RESOURCE_KEY and DEFAULT_VENDOR because they are compile-time constant strings.
    */
   private static final ResourceBundle[] VENDOR_BUNDLES = getVendorResource();
   public static final String VENDOR_RESOURCE_KEY = "vendor";
   public static final String DEFAULT_VENDOR = "com.rennemex.qms.hba.vendor.rennemex.VendorResource";
   
   /**
    * Bundle-derived constants like this one are read during class initialization, so a missing key
    * throws and QConstants fails to initialize.
    */
   public static final String BROWSER_LOCATION_KEY = QConstants.BUNDLE.getString("node_browser_location");
   public static final String SPLASH_DELAY_KEY = "splash.delay";
   public static final String SPLASH_INFO_KEY = "splash.info";
   public static final String PAINT_VERSION_KEY = "paint.ver";
   
   public static final String DEFAULT_BROWSER_LOCATION = QConstants.BUNDLE.getString("iexplore_exe");
   public static final String WARNING_DISPLAY_KEY = QConstants.BUNDLE.getString("warn_display_key");
   public static final String WARNING_PERSIST_KEY = QConstants.BUNDLE.getString("node_option_warning_persist_enable");
   public static final String CONFIG_CHANGE_PERSIST_KEY = QConstants.BUNDLE.getString("node_option_config_change_persist_enable");
   public static final String CONFIG_ALARM_KEY = "node.option.config.change";
   public static final String ALARM_LOG_FILENAME_PATH = QConstants.BUNDLE.getString("alarms_txt");
   public static final String EVENT_LOG_FILENAME_PATH = QConstants.BUNDLE.getString("events_txt");
   public static final String HOST_LOG_FILENAME_PATH = QConstants.BUNDLE.getString("hosts_txt");
   public static final String ALARM_LOG_SIZE_KEY = QConstants.BUNDLE.getString("node_alarm_log_size");
   public static final String EVENT_LOG_SIZE_KEY = QConstants.BUNDLE.getString("node_log_size");
   public static final String LOG_INFORMATIONAL_KEY = QConstants.BUNDLE.getString("node_log");
   public static final String LOG_WARNING_KEY = QConstants.BUNDLE.getString("node_log_warning");
   public static final String PORT_NUMBER_KEY = "node.instance.portnumber";
   /**
    * The bundle entry must be a DateFormat, or the cast fails during class initialization.
    */
   public static final DateFormat DATE_FORMAT = (DateFormat)getObject("date_formatter");
   public static final String LOG_DATA_DELIMETER = ", ";

   public static String getString(String key)
   {
      // Unlike the vendor lookups, a missing key here is not caught and propagates to the caller
      // as MissingResourceException.
      String value = BUNDLE.getString(key);
      Trace.traceAt(900, new StringBuffer("returning Bundle String:  ").append(value)
                    .append(" from key:  ").append(key).append(".").toString());
      return value;
   }
   
   public static Object getObject(String key)
   {
      Object value = BUNDLE.getObject(key);
      Trace.traceAt(900, new StringBuffer("returning Bundle Object:  ").append(value)
                    .append(" from key:  ").append(key).append(".").toString());
      return value;
   }

   public static String getVendorString(String key)
   {
      String value = null;
      // Earlier bundles take precedence. A missing key or a value of the wrong type in one bundle
      // is ignored and the next bundle is tried.
      for (int i = 0; i < VENDOR_BUNDLES.length; i++) {
         try {
            value = VENDOR_BUNDLES[i].getString(key);
            if (value != null)
               break;
         } catch (Exception e) {
            //Assume that a key cannot be found.
            //Keep looking...
         }
      }
      Trace.traceAt(900, new StringBuffer("returning Vendor String:  ").append(value)
                    .append(" from key:  ").append(key).append(".").toString());
      return value;
   }

   public static Object getVendorObject(String key)
   {
      Object value = null;
      for (int i = 0; i < VENDOR_BUNDLES.length; i++) {
         try {
            value = VENDOR_BUNDLES[i].getObject(key);
            if (value != null)
               break;
         } catch (Exception e) {
            //Assume that a key cannot be found.
            //Keep looking...
         }
      }
      Trace.traceAt(900, new StringBuffer("returning Vendor Object:  ").append(value)
                    .append(" from key:  ").append(key).append(".").toString());
      return value;
   }

   /**
    * Uses two passes over the same properties: one to count the bundle names and one to load them
    * into an array of exactly that size. For example, with vendor, vendor0 and vendor1 set and
    * vendor2 missing, the count is 3. A gap ends the numbered scan, and with no names at all the
    * array is empty, so vendor lookups return null.
    */
   private static final ResourceBundle[] getVendorResource()
   {
      ResourceBundle[] bundles = null;
      String vendorResource = null;

      //Get number of resource bundles
      int i=0;
      int j=0;
      //First we try the unnumbered key.
      vendorResource = Utilities.getProperty(VENDOR_RESOURCE_KEY);
      if (vendorResource != null)
         i++;
      //Now we try the numbered keys.
      do {
         // The index is read and then incremented, so the keys tried are vendor0, vendor1 and so
         // on until the first missing one.
         vendorResource = Utilities.getProperty(VENDOR_RESOURCE_KEY + j);
         j++;
         if (vendorResource != null)
            i++;
      } while (vendorResource != null);
      Trace.traceAt(900, new StringBuffer("We found ").append(i).append(" resource bundles.").toString());
      //Load resource bundles into array.
      bundles = new ResourceBundle[i];
      // The counters are reset so that the second pass walks the same keys in the same order and
      // fills exactly the counted slots.
      i=0;
      j=0;
      try {
         //First we try the unnumbered key.
         vendorResource = Utilities.getProperty(VENDOR_RESOURCE_KEY);
         if (vendorResource != null) {
            bundles[i] = ResourceBundle.getBundle(vendorResource);
            i++;
         }
         //Now we try the numbered keys.
         do {
            vendorResource = Utilities.getProperty(VENDOR_RESOURCE_KEY + j);
            j++;
            if (vendorResource != null) {
               Trace.traceAt(900, new StringBuffer("Trying to load resource with key '")
                             .append(vendorResource).append("'.").toString());
               bundles[i] = ResourceBundle.getBundle(vendorResource);
               Trace.traceAt(900, new StringBuffer("Loaded resource with key '")
                             .append(vendorResource).append("'.").toString());
               i++;
            }
         } while (vendorResource != null);
      } catch (MissingResourceException mre) {
         Trace.warn(new StringBuffer("Failed to load vendor resource: ").append(vendorResource).toString());
         // Any bundles already loaded are discarded, and only the default vendor remains.
         bundles = new ResourceBundle[1];
         try {
            bundles[0] = ResourceBundle.getBundle(DEFAULT_VENDOR);
         } catch (MissingResourceException mre2) {
            //Fatal Error:  Can't load default vendor!
            System.out.println("Fatal Error: No vendor resource!");
            System.exit(1);
         }
      }
      return bundles;
   }
   
} // end class QConstants
