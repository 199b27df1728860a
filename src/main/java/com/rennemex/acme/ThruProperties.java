/*
 * A java.util.Properties with a defaults table and nothing added, so all lookup and store
 * behaviour comes from Properties.
 */
package com.rennemex.acme;

import java.util.Properties;

/**
 * Properties read through to a set of defaults (the installer passes the system properties):
 * getProperty falls back to the defaults, while store writes only the entries loaded from the
 * file or set on this object, so the edited .lax or local.properties file holds no system values.
 */
public class ThruProperties extends Properties
{
   /**
    * The defaults table is held by reference, so later changes to it show through getProperty.
    */
   public ThruProperties(Properties defaults)
   {
      super(defaults);
   }
}
