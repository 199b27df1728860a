package com.rennemex.qms.fabric;

import com.rennemex.QConstants;

import java.util.MissingResourceException;

/**
 * This class retrieves or provides access
 * to a GLOBAL resource property file.
 */
public class VendorProperties {

  public static String getResource(String key) {

    // A missing key gives null instead of an exception. String concatenation such as the dialog
    // title then shows the text "null".
    String rtnStr = null;
    try {
      rtnStr =	QConstants.getVendorString(key);
    }
    catch(MissingResourceException exception) {
      // A missing resource is returned as null.
    }
    return rtnStr;
  }

  public static String getApplicationName() {
    return getResource("application.name");
  }

  public static String getFrameTitle() {
    return getResource("application.title");
  }

  public static String getVersion() {
    return getResource("application.version");
  }

  public static String getCopyright() {
    return getResource("application.copyright");
  }

}
