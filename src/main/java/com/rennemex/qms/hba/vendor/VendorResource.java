/*
 * Supplies the default vendor resource bundle: application and about-box titles, a home address,
 * display texts, images, background colors, Boolean flags and Point positions for the world, host,
 * device and LUN views. ListResourceBundle calls getContents to build its key table, and getObject
 * or getString then looks entries up by key. Only the String entries can be read with getString;
 * the images, colors, points, Integers and Booleans need getObject and a cast.
 */
package com.rennemex.qms.hba.vendor;

import java.awt.Color;
import java.awt.Point;
import java.util.ListResourceBundle;

import javax.swing.ImageIcon;

/**
 * A key missing from this table falls back to a parent bundle if one is set, and otherwise the
 * lookup throws MissingResourceException.
 */
public class VendorResource extends ListResourceBundle {
   /**
    * The array is built per instance, so each ImageIcon is created when the bundle is
    * instantiated, and ImageIcon(String) reads its file by that name from the file system, not the
    * class path. The indexed lists are sized by their count entries: world_string_count and
    * about_box_line_count are both 6, matching keys _0 through _5, so looping from 0 to count
    * minus 1 reaches every line. Each world_string_location_N Point shares its index with
    * world_string_N. ListResourceBundle rejects the table with a NullPointerException if any key
    * or value is null.
    */
   private Object[][] m_Contents =
      {
         {                        "HBAAppName", "Vendorco Management Suite Java - HBA View" },
         {                 "about_box_title", "About Vendorco Management Suite Java - HBA View" },
         {                    "vendor_home", "http://www.vendorco.example" },
         {                    "vendor_logo", new ImageIcon( "logo_small.gif" ) },
         {                   "about_image",  new ImageIcon( "duke.gif" ) },
         {             "fibreconfig_image", new ImageIcon( "fibreconfig.gif" ) },
         {          "fibrelunconfig_image", new ImageIcon( "fibrelunconfig.gif" ) },
         {             "world_string_count", new Integer( 6 ) },
         {    "world_string_0", "Vendorco Management Suite Java" },
         {                  "world_string_1", "v1.0.37" },
         {                  "world_string_2", "Copyright \u00A9 2001 Vendorco Corp." },
         {                  "world_string_3", "Remote command and" },
         {                  "world_string_4", "Control of Vendorco" },
         {                  "world_string_5", "Host Bus Adapters" },
         {          "world_string_location_0", new Point( 265, 14 ) },
         {          "world_string_location_1", new Point( 276, 52 ) },
         {          "world_string_location_2", new Point( 311, 92 ) },
         {          "world_string_location_3", new Point( 333, 134 ) },
         {          "world_string_location_4", new Point( 351, 175 ) },
         {          "world_string_location_5", new Point( 375, 216 ) },
         {               "world_background_color", Color.white },
         {               "world_image", new ImageIcon( "about.gif" ) },
         {                   "about_box_line_count", new Integer( 6 ) },
         {                   "about_box_line_0", "Vendorco Management Suite Java" },
         {                   "about_box_line_1", "v1.0.37" },
         {                   "about_box_line_2", "Copyright \u00A9 2001 Vendorco Corp." },
         {                   "about_box_line_3", "Remote command and" },
         {                   "about_box_line_4", "Control of Vendorco" },
         {                   "about_box_line_5", "Host Bus Adapters" },
         {                    "host_column_format", new Boolean( true ) },
         {                      "host_host_name_location", new Point( 225, 20 ) },
         {                      "host_os_type_location", new Point( 225, 50 ) },
         {                   "host_os_version_location", new Point( 225, 80 ) },
         {             "host_agent_version_location", new Point( 225, 110 ) },
         {                    "host_background_color", Color.white },
         {                    "host_image", new ImageIcon( "hosts.gif" ) },
         {                    "adapter_background_color", Color.white },
         {                    "adapter_image", new ImageIcon( "adapter_info.gif" ) },
         {                    "device_list_background_color", Color.white },
         {                    "device_list_image", new ImageIcon( "device_list.gif" ) },
         {                    "fibre_link_background_color", Color.white },
         {                    "fibre_link_status_image", new ImageIcon( "adapter_info.gif" ) },
         {                    "adapter_utility_background_color", Color.white },
         {                    "adapter_utility_image", new ImageIcon( "adapter_info.gif" ) },
         {                    "device_column_format", new Boolean( true ) },
         {                    "device_vendor", new Point( 250, 20 ) },
         {                    "device_product_id", new Point( 250, 50 ) },
         {                    "device_product_rev", new Point( 250, 80 ) },
         {                    "device_background_color", Color.white },
         {                    "device_image", new ImageIcon( "about_device.gif" ) },
         {                    "lun_column_format", new Boolean( true ) },
         {                    "lun_vendor", new Point( 250, 20 ) },
         {                    "lun_product_id", new Point( 250, 50 ) },
         {                    "lun_product_rev", new Point( 250, 80 ) },
         {                    "lun_number", new Point( 250, 110 ) },
         {                    "lun_background_color", Color.white },
         {                    "lun_image", new ImageIcon( "about_lun.gif" ) }
      };

   /**
    * Returns the field itself, not a copy; ListResourceBundle reads it once when it first builds
    * its lookup table, so later changes to the array do not reach lookups.
    */
   public Object[][] getContents( )  {
      return m_Contents;
   }
}
