/*
 * Supplies display strings through the standard ListResourceBundle contract: the base class calls
 * getContents, turns each two-element row into a key-to-value lookup, and answers getString calls
 * from that lookup.
 */
package com.rennemex.qms.hba.vendor.rennemex;

import java.util.ListResourceBundle;

/************************************************************************
 * This class provides a list of vendor specific strings for display
 * either in screens or in dialogs.
 ***********************************************************************/
public class VendorResource extends ListResourceBundle {

   private Object[][] m_Contents = {
      {"HBAAppName",  "SANblade Manager"},
      {"about_box_title", "About SANblade Manager"},
      {"vendor_home", "http://www.vendor.example"},
      {"world.app.name",   "SANblade Manager"},
      {"world.copyright",  "Copyright \251 2002 Exemplar Inc."},
      {"world.description.1",  "Remote command and control"},
      {"world.description.2",  "of Exemplar"},
      {"world.description.3",  "Host Bus Adapters"},
      {"aboutbox.app.name",   "SANblade Manager"},
      {"aboutbox.copyright",  "Copyright \251 2002 Exemplar Inc."},
      {"aboutbox.description.1",  "Remote command and control"},
      {"aboutbox.description.2",  "of Exemplar"},
      {"aboutbox.description.3",  "Host Bus Adapters"},
      // fabric view (com.rennemex.qms.fabric.VendorProperties)
      {"vendor", "RenneMex"},
      {"application.name", "Switch Manager"},
      {"application.title", "RenneMex Management Suite"},
      {"application.version", "1.0"},
      {"application.copyright", "Copyright \251 2002 Exemplar Inc."},
      {"helpAbout.description", "Fibre Channel switch fabric management"},
      {"helpAbout.versionFormat", "Version "},
      {"helpAbout.vendorLogo", "RenneMexLogo.gif"},
      {"help.html", "fabric.htm"},
   };

   /**
    * Returns an Object array containing the vendor specific
    * strings.
    */
   public Object[][] getContents() {
      // Returns the field itself, not a copy; the base class reads it once, on the first lookup,
      // and keeps its own table.
      return m_Contents;
   }
}
