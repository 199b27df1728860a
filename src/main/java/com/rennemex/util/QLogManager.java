/*
 * Lazily creates a single logging setup that writes to rotating files in the user's home directory
 * and silences console output. instance builds it on first call. addLogEntry then writes through
 * the com.rennemex.sbm logger, or does nothing if setup failed and left the logger null.
 */
package com.rennemex.util;

import java.io.File;
import java.util.logging.ConsoleHandler;
import java.util.logging.FileHandler;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.Logger;

public class QLogManager {
  
  private static QLogManager m_instance = null;
  private Logger logger;
  private Handler fHandler;
  
  private QLogManager(){

    try {
    	String hm = System.getProperty( "user.home" );
      String lpn = hm + File.separator + "event%u.%g.log";

     // %u and %g give a unique number and a rotation generation. Each file holds up to 1 MiB, 20
     // files rotate, and existing files are overwritten rather than appended.
     fHandler = new FileHandler( lpn, 1024*1024, 20, false );
    // Set the default logger to write to the file
     Logger.getLogger("").addHandler(fHandler);           
     logger = Logger.getLogger("com.rennemex.sbm");
     Handler[] handlers = Logger.getLogger("").getHandlers();

     // get rid of console output
     for (int index = 0; index < handlers.length; index++) {
          if( handlers[index] instanceof ConsoleHandler ) {
                handlers[index].setLevel(java.util.logging.Level.OFF);
          }
      } 

    } catch (Exception ex) {
        System.out.println ("Log failure: " + ex.getMessage());
    }
  } /* QLogManager */
  
  public static QLogManager instance() {
    if (m_instance == null) {
      m_instance = new QLogManager();
    }
    return m_instance;
  }

	public void addLogEntry( String s, Level level, String cls, String method ) {
	    try {
	    	if(logger != null){
                if(cls.equals(""))
			logger.log( level, s );
                else
		        logger.logp( level, cls, method, s );
            }
        } catch (Exception ex) {
        	System.out.println ("Log failure: " + ex.getMessage());
        }
    }   
}
