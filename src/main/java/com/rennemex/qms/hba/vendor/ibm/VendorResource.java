package com.rennemex.qms.hba.vendor.ibm;

import java.util.ListResourceBundle;

public class VendorResource extends ListResourceBundle {
   private Object[][] m_Contents =
      {
         {                        "HBAAppName", "Partnerco FAStT Management Suite Java - HBA View" },
         {                 "about_box_title", "About Partnerco FAStT Management Suite Java - HBA View" },
         {                    "vendor_home", "http://www.partnerco.example" },

         // The strings used in the "world" area of this app.
		{"world.app.name", "Partnerco FAStT Management Suite Java"},
		{"world.copyright", "Copyright \u00A9 2001 Vendorco Corp."},
		{"world.description.1", "Remote command and control"},
		{"world.description.2", "of Partnerco"},
		{"world.description.3", "Host Bus Adapters"},

         // The strings in the about box.
		{"aboutbox.app.name", "Partnerco FAStT Management Suite Java"},
		{"aboutbox.copyright", "Copyright \u00A9 2001 Vendorco Corp."},
		{"aboutbox.description.1", "Remote command and control"},
		{"aboutbox.description.2", "of Partnerco"},
		{"aboutbox.description.3", "Host Bus Adapters"}
      };

   /**
    * Hands back the field itself, which ListResourceBundle loads into its lookup table on first
    * use.
    */
   public Object[][] getContents( )  {
      return m_Contents;
   }
}
