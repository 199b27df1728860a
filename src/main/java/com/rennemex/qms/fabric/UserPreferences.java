/*
 * Holds the user's application preferences as one shared instance, created on first use. Values
 * come from fc_user.properties in the user's home directory, layered over built-in defaults, so
 * any key missing from the file falls back to its default value. The getters read single keys, and
 * write saves the properties to the file and copies the browser path to a system-wide utility
 * property.
 */
package com.rennemex.qms.fabric;

import com.rennemex.util.Utilities;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Properties;

/**
 * This class contains a singular model to
 * retrieve any user preferences stored in this app.
 */
public class UserPreferences {
  /**
   * Used as the header comment written at the top of the saved properties file.
   */
  public static final String HEADER = "User Defined Properties";

  /**
   * Joined to the user.home directory to form the full path of the preferences file.
   */
  public static final String PROPERTY_FILE_NAME = "fc_user.properties";
  public static final String WORKING_DIR  = "workingDir";
  public static final String BROWSER_PATH = "browserPath";
  public static final String POLLING_LEVEL = "pollingLevel";
  public static final String AUTO_SAVE_LOAD = "autoSaveLoad";
  public static final String PORT_VIEW = "portView";

  public static final String TRUE = "true";
  public static final String FALSE = "false";

  // polling levels
  public static final int POLL_RAPID  = 1;
  public static final int POLL_MEDIUM = 2;
  public static final int POLL_SLOW   = 3;

  // control free running polling interval
  public static final float POLL_RAPID_MULTIPLIER = 1.0f;
  public static final float POLL_MEDIUM_MULTIPLIER = 1.5f;
  public static final float POLL_SLOW_MULTIPLIER = 2.0f;

  // Port view modes
  public static final String PORT_VIEW_MODES = "modes";
  public static final String PORT_VIEW_STATES = "states";
  public static final String PORT_VIEW_SPEEDS = "speeds";
  public static final String PORT_VIEW_MEDIA = "media";

  // layout properties
  public static final String LAYOUT_DISABLE_ALL  = "layout.disableAll";
  public static final String LAYOUT_SCREEN_LOC   = "layout.screenLocation";
  public static final String LAYOUT_SCREEN_X     = "layout.screenLocation.x";
  public static final String LAYOUT_SCREEN_Y     = "layout.screenLocation.y";
  public static final String LAYOUT_WINDOW_SIZE  = "layout.windowSize";
  public static final String LAYOUT_WINDOW_WIDTH = "layout.windowSize.width";
  public static final String LAYOUT_WINDOW_HEIGHT= "layout.windowSize.height";
  public static final String LAYOUT_SPLITTER_BAR = "layout.splitterBar";
  public static final String LAYOUT_SPLITTER_BAR_LOC = "layout.splitterBar.loc";

  protected String userHomeDirname = null;
  protected String browserPath = null;
  protected String propertyFilename = null;
  protected File   propertyFile = null;
  protected Properties defaultProperties = null;
  protected Properties userProperties = null;
  private static UserPreferences userPreferences = null;


  /**
   * The home directory and browser path must be set before getDefaultProperties runs, because the
   * defaults copy those two values.
   */
  private UserPreferences() {
    userHomeDirname = System.getProperty("user.home");
    browserPath = Utilities.getProperty("node.browser.location", "");
    propertyFilename = userHomeDirname+File.separator+PROPERTY_FILE_NAME;
    propertyFile = new File(propertyFilename);
    defaultProperties = getDefaultProperties();
  }

  /**
   * The first call creates the instance and runs init once; every later call returns that same
   * object.
   */
  public static UserPreferences getInstance() {
    if (userPreferences == null) {
      userPreferences = new UserPreferences();
      userPreferences.init();
    }
    return userPreferences;
  }

  /**
   * Initialize the model with user properties
   * retrieved from the property file.
   */
  public void init(){
    // The Properties object is chained to the defaults, so keys absent from the file still
    // resolve. If reading fails, or the file does not exist, userProperties becomes the defaults
    // object itself, and changes made through getUserProperties then modify the defaults.
    if (propertyFile != null && propertyFile.exists()) {
        userProperties = new Properties(defaultProperties);
        try {
          userProperties.load(new BufferedInputStream(
              new FileInputStream(propertyFilename)));
        }
        catch (IOException e) {
          userProperties = defaultProperties;
        }
    }
    else {
      userProperties = defaultProperties;
    }
  }

  /**
   * Stores user property data in the properties
   * file.
   * @throws IOException
   */
  public void write() throws IOException {

    if (propertyFile.exists()) {
      propertyFile.createNewFile();
    }
    // Properties.store writes only the entries held directly in userProperties, not the chained
    // defaults, so unchanged defaults are not written to the file.
    userProperties.store(new BufferedOutputStream(new FileOutputStream(propertyFile)),HEADER);

    // update node browser path
    Utilities.setProperty("node.browser.location",
        Utilities.removePathSeperator(userProperties.getProperty(BROWSER_PATH)));
  }

  /**
   * Gets the current user properties.
   * @return Properties
   */
  public Properties getUserProperties(){
    // Returns the live object rather than a copy, so edits made by callers are what write saves.
    return userProperties;
  }

  /**
   * Gets the user defined working directory for
   * the app.
   * @return String directory
   */
  public String getWorkingDirectory(){
    String dir = null;
    if (userProperties != null)
      dir = userProperties.getProperty(WORKING_DIR);
    else
      dir = defaultProperties.getProperty(WORKING_DIR);
    return dir;
  }

  /**
   * Returns the application browser path
   * @return String
   */
  public String getBrowserPath(){
    String path = null;
    if (userProperties != null)
      path = userProperties.getProperty(BROWSER_PATH);
    else
      path = defaultProperties.getProperty(BROWSER_PATH);
    return path;
  }

  /**
   * Returns the polling level from the user
   * properties using the following mappings.
   * '1' = rapid, '2' = medium, and '3' = slow
   * @return int polling level
   */
  public int getPollingLevel(){
    // The value is parsed as an integer; the default "1" gives POLL_RAPID.
    int lvl = POLL_RAPID;
    if (userProperties != null)
      lvl = Integer.parseInt(userProperties.getProperty(POLLING_LEVEL));
    else
      lvl = Integer.parseInt(defaultProperties.getProperty(POLLING_LEVEL));
    return lvl;
  }

  /**
   * Returns the auto save/load state.
   * @return boolean
   */
  public boolean isAutoSaveLoadEnabled(){
    String autoSaveLoad = null;

    if (userProperties != null)
      autoSaveLoad = userProperties.getProperty(AUTO_SAVE_LOAD);
    else
      autoSaveLoad = defaultProperties.getProperty(AUTO_SAVE_LOAD);
    // The comparison is exact and case-sensitive, so a stored "True" counts as disabled.
    return autoSaveLoad.equals(TRUE);
  }

  /**
   * Gets the Port view settings
   */
  public String getPortView() {
    String view = "";
    if (userProperties != null)
      view = userProperties.getProperty(PORT_VIEW);
    else
      view = defaultProperties.getProperty(PORT_VIEW);

    return view;
  }

  /**
   * Supplies the fallback values: the home directory, the configured browser path, rapid polling,
   * auto save/load on, and the modes port view.
   */
  protected Properties getDefaultProperties(){
    Properties defaultProp = new Properties();
    defaultProp.setProperty(WORKING_DIR, userHomeDirname);
    defaultProp.setProperty(BROWSER_PATH, browserPath);
    defaultProp.setProperty(POLLING_LEVEL, Integer.toString(POLL_RAPID));
    defaultProp.setProperty(AUTO_SAVE_LOAD,TRUE);
    defaultProp.setProperty(PORT_VIEW,PORT_VIEW_MODES);
    return defaultProp;
  }

}
