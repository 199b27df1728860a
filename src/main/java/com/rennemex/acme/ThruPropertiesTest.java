/*
 * Rewrites a launcher properties file in place. It loads the file into a ThruProperties built from
 * the system properties, sets the current VM path, valid VM list and class path keys, and stores
 * the result back to the same path. main takes the path from the first argument, or else a fixed
 * default.
 */
package com.rennemex.acme;

import java.io.BufferedInputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.Properties;

//
// TEST CLASS TO MODIFY THE PROPERTIES FILE
//
public class ThruPropertiesTest  extends Properties {

  private   ThruProperties properties = null;


  public ThruPropertiesTest (String file) {

    // Any failure while loading or storing is only printed, so main ends normally even when the
    // file is missing.
    try {

      properties = new ThruProperties(System.getProperties());
	
      properties.load(new BufferedInputStream(new FileInputStream(file)));

      properties.setProperty("lax.nl.current.vm", "/jre/bin/java");
      properties.setProperty("lax.nl.valid.vm.list", "JDK JRE MSJ MRJ");
      properties.setProperty("lax.class.path", "rennemex.jar;lax.jar"); 




      properties.store(new FileOutputStream(file),"Properties File");
	

    } catch (Exception ex){
      System.out.println("Unable to modfy properties file:  "  + file + ", Exception:  " + ex.toString() + ".");
      
    }



  
  }

  public static void main (String [] args) {

    if (args.length != 0) {
      new ThruPropertiesTest(args[0]);
    } else {
      new ThruPropertiesTest("d:\\example.lax");
    }
  }

}
