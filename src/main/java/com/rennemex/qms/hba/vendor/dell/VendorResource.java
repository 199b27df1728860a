package com.rennemex.qms.hba.vendor.dell;

import java.util.ListResourceBundle;

public class VendorResource extends ListResourceBundle {
   /**
    * Every value is a String, so getString works for every key. The keys use dotted names such as
    * world.description.1, so a lookup by an underscore key like world_string_0 finds nothing here.
    */
   private Object[][] m_Contents =
      {
         {                        "HBAAppName", "Vendorco Management Suite Java - HBA View" },
         {                 "about_box_title", "About Vendorco Management Suite Java - HBA View" },
         {                    "vendor_home", "http://www.vendorco.example" },

         // The strings used in the "world" area of this app.
		{"world.app.name", "Vendorco Management Suite Java"},
		{"world.copyright", "Copyright \u00A9 2001 Vendorco Corp."},
		{"world.description.1", "Remote command and control"},
		{"world.description.2", "of Vendorco"},
		{"world.description.3", "Host Bus Adapters"},

         // The strings in the about box.
		{"aboutbox.app.name", "Vendorco Management Suite Java"},
		{"aboutbox.copyright", "Copyright \u00A9 2001 Vendorco Corp."},
		{"aboutbox.description.1", "Remote command and control"},
		{"aboutbox.description.2", "of Vendorco"},
		{"aboutbox.description.3", "Host Bus Adapters"}
      };

   public Object[][] getContents( )  {
      return m_Contents;
   }
}
