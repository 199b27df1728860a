/*
 * Packages a log message with its level, class and method as a Runnable. run passes them to the
 * shared QLogManager, and the default empty class name makes it log without source details.
 */
package com.rennemex.util;

import java.util.logging.Level;

public class LogMessage implements Runnable {
  
  Level       level = Level.WARNING;
  String msg, cls = "", method="";
  static int mn = 0;
  
  public LogMessage(String ms) {
    msg = ms;
  }
  public LogMessage(String ms, Level l) {
    msg = ms;
    level = l;
  }
  public LogMessage(String ms, Level l, String className, String methodName) {
    msg = ms;
    level = l;
    cls = className;
    method = methodName;
  }
  
  public void run() {
    QLogManager.instance().addLogEntry(msg, level, cls, method);
  }

}
