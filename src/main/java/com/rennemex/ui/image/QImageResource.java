/*
 * Loads every UI icon once, when the class is first used, into a shared public constant that the
 * rest of the interface reads. Each constant is built by getImage from a bare file name.
 */
package com.rennemex.ui.image;

import javax.swing.Icon;
import javax.swing.ImageIcon;

/**
 * QImageResource class provides image resources for all the images
 * used in the UI modules.
 */
public class QImageResource
{
  public static final Icon CONNECT = getImage("connect.gif");
  public static final Icon CONNECTED = getImage("connected.gif");
  public static final Icon CONNECTED_DISABLED = 
  getImage("connected_disable.gif");
  public static final Icon CONFIGURE = getImage("config.gif");
  public static final Icon CONFIGURE_DISABLED = getImage("config_disable.gif");
  public static final Icon ERROR = getImage("error.gif");  
  public static final Icon INFO = getImage("info.gif");
  public static final Icon WARN = getImage("warn.gif");
  public static final Icon CLOCK = getImage("clock.gif");
  public static final Icon EVENT = getImage("event.gif");
  public static final Icon EVENT_LOG = getImage("event_log_button.gif");
  public static final Icon EVENT_LOG_DISABLED = 
  getImage("event_log_button_disable.gif");
  public static final Icon SMALL_LOGO = getImage("logo_small.gif");
  public static final Icon ALARM = getImage("alarm.gif");
  public static final Icon ALARM_DISABLED = getImage("alarm_disable.gif");
  public static final Icon SORT_ARROW_UP = getImage("sortup.gif");
  public static final Icon SORT_ARROW_DOWN = getImage("sortdown.gif");
  
  /**
   * Called only from the static field initializers above, so each icon object is created once per
   * constant.
   */
  private static Icon getImage(String key)
  {
    
    // ImageIcon(String) treats the key as a file path. With no directory given, each name is
    // resolved against the process working directory, not the classpath.
    return new ImageIcon(key);
    
  }
}
