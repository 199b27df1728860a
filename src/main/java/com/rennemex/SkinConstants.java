/*
 * Provides the UI's skin: icons, text, colours, points, ints and flags are looked up by joining a
 * file or key name to one directory prefix that is resolved once when the class loads. Static
 * fields initialize in declaration order: the prefix is read first, then the shared bundle is
 * loaded from it, and only then are the icon fields built through getIcon. The value getters all
 * read that one bundle, which stays null for the life of the class if loading failed. When a key
 * is missing or its value does not parse, they log a warning through Trace and return a default.
 */
package com.rennemex;

import com.rennemex.util.Trace;
import com.rennemex.util.Utilities;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Point;
import java.net.URL;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

import javax.swing.Icon;
import javax.swing.ImageIcon;

/**
 * Skin lookups: icons from the skins directory and text, colours, numbers and flags from the
 * "skin" bundle in that directory. The directory comes from the "skins.path" property and defaults
 * to "skins/rennemex/". Every getter returns a fallback instead of throwing when the bundle or a key
 * is missing.
 */
public class SkinConstants
{
    /**
     * Ends with a slash because every lookup appends a name directly to the prefix, with no
     * separator added.
     */
    private static final String DEFAULT_PATH = "skins/rennemex/";
    private static final String SKINS_PATH_KEY = "skins.path";
    private static final String TEXT_KEY = "skin";
    
    /**
     * A configured value needs a trailing separator too: "skins/custom" would give the bundle base
     * name "skins/customskin" and icon paths like "skins/customabout.gif".
     */
    private static final String SKINS_PATH = 
        Utilities.getProperty(SKINS_PATH_KEY, DEFAULT_PATH);
        
    /**
     * Must stay below SKINS_PATH. Non-constant static fields are still null until their
     * initializer runs, so moving this line up would build the base name "nullskin".
     */
    private static final ResourceBundle TEXT_BUNDLE = getTextBundle();
    
    /**
     * Used by getColor when the caller passes a null default, so that method never returns null.
     */
    public static final Color DEFAULT_COLOR = Color.white;
    public static final String DEFAULT_LOCATION = BorderLayout.CENTER;
    
    /**
     * Runs once during class initialization, and the result is cached in TEXT_BUNDLE.
     * ResourceBundle.getBundle picks the variant for the default locale, so a locale-specific skin
     * file can override the base one.
     */
    private static final ResourceBundle getTextBundle()
    {
        ResourceBundle bundle = null;
        
        try
        {
            // With the default path the bundle base name is "skins/rennemex/skin". A missing bundle
            // leaves TEXT_BUNDLE null, so every getter below falls back to its default.
            bundle = ResourceBundle.getBundle(SKINS_PATH + TEXT_KEY);
        } 
        catch (MissingResourceException mre)
        {
            bundle = null;
            // The warning names only the base key, not the full base name that was tried.
            Trace.warn("Failed to load text resource bundle: " + TEXT_KEY);
        }
        
        return bundle;
    }
    
    /**
     * Resolves fileName against SKINS_PATH; with the default, "about.gif" becomes
     * "skins/rennemex/about.gif". ImageIcon(String) treats this as a file path, so a relative path
     * is resolved from the working directory, not the classpath. A null fileName returns null.
     */
    public static Icon getIcon(String fileName)
    {
        Icon icon = null;
        URL url = null;
        
        if (fileName != null)
        {
            // ImageIcon waits for the image to finish loading before returning, so each icon field
            // below adds its load time to class initialization.
            icon = new ImageIcon(SKINS_PATH + fileName);

            if (icon == null)
            {
                icon = new ImageIcon(new byte[0]); 
                Trace.warn("Failed to load image: " + SKINS_PATH + fileName);
            }
            
        }
        return icon;
        
    }
    
    /**
     * Returns "" rather than null when the key is missing or the bundle failed to load. A missing
     * key logs a warning. A missing bundle does not, since getTextBundle already warned once.
     */
    public static String getString(String key)
    {
        String result = null;
        
        if (TEXT_BUNDLE != null)
        {
            try
            {
                result = TEXT_BUNDLE.getString(key);
            } 
            catch (MissingResourceException mre)
            {
                result = "";
                Trace.warn("Failed to read text value: " + key);
            }
        }
        else
        {
            result = "";
        }
        
        return result;
    }
    
    /**
     * Starts from the fallback colour and replaces it only when the key both exists and decodes.
     * For example, a missing key with a null defaultColor yields DEFAULT_COLOR.
     */
    public static Color getColor(String key, Color defaultColor)
    {
        Color color = defaultColor != null ? defaultColor : DEFAULT_COLOR;
        
        if (TEXT_BUNDLE != null)
        {
            try
            {
                // Integer.decode accepts decimal, "0x" or "#" hex, and a leading "0" for octal.
                // For example, "#FF8000" and "0xFF8000" both decode to 16744448.
                Integer value = Integer.decode(TEXT_BUNDLE.getString(key));
                // Color(int) takes red from bits 16 to 23, green from bits 8 to 15 and blue from
                // bits 0 to 7, and is always opaque. So 0xFF8000 gives red 255, green 128, blue 0.
                // An alpha prefix such as "0x80FF0000" overflows int and falls to the
                // NumberFormatException branch.
                color = new Color(value.intValue());
            }
            catch (MissingResourceException mre)
            {
                Trace.warn("Failed to load color for key: " + key);
            }
            catch (NumberFormatException nfe)
            {
                Trace.warn("Bad format for color key: " + key);
            }
        }
        
        return color;
    }
    
    /**
     * Each coordinate starts at its own default. The skin values replace them in order: x first,
     * then y.
     */
    public static Point getPoint(String xKey, String yKey, int defaultX, int defaultY)
    {
        int x = defaultX;
        int y = defaultY;
        
        if (TEXT_BUNDLE != null)
        {
            try
            {
                x = Integer.parseInt(TEXT_BUNDLE.getString(xKey));
                // If x parsed but y's key is missing or malformed, the parsed x is kept and y
                // keeps its default. For example, x "10" with y absent gives Point(10, defaultY).
                y = Integer.parseInt(TEXT_BUNDLE.getString(yKey));
            }
            catch (MissingResourceException mre)
            {
                Trace.warn("Missing values for keys: " + xKey + " " + yKey);
            }
            catch (NumberFormatException nfe)
            {
                Trace.warn("Bad format for values of keys: " + xKey + " " + yKey);
            }
        }
        
        return new Point(x, y);
    }
    
    /**
     * Integer.parseInt allows an optional sign but no other characters. A value such as "12px" or
     * "1.5" keeps defaultValue and logs a bad-format warning.
     */
    public static int getInt(String key, int defaultValue)
    {
        int value = defaultValue;
        if (TEXT_BUNDLE != null)
        {
            try
            {
                value = Integer.parseInt(TEXT_BUNDLE.getString(key));
            }
            catch (MissingResourceException mre)
            {
                Trace.warn("Missing value for key: " + key);
            }
            catch (NumberFormatException nfe)
            {
                Trace.warn("Bad format for value of key: " + key);
            }
        }
        
        return value;
        
    }
    
    /**
     * A missing key or missing bundle keeps defaultValue. When the key exists, its text decides
     * the result.
     */
    public static boolean getBoolean(String key, boolean defaultValue)
    {
        boolean value = defaultValue;
        if (TEXT_BUNDLE != null)
        {
            try
            {
                // Boolean.valueOf yields true only for "true" in any letter case. Any other
                // present value, such as "yes" or "1", yields false rather than defaultValue.
                value = Boolean.valueOf(TEXT_BUNDLE.getString(key)).booleanValue();
            }
            catch (MissingResourceException mre)
            {
                Trace.warn("Missing value for key: " + key);
            }
            catch (NumberFormatException nfe)
            {
                Trace.warn("Bad format for value of key: " + key);
            }
        }
        
        return value;
    }
    
    /**
     * Held as a path string rather than an Icon, built the same way as getIcon's paths. With the
     * default prefix it is "skins/rennemex/tree_simplify.gif".
     */
    public static final String TREE_IMAGE_PATH = SKINS_PATH + "tree_simplify.gif";
    
    /**
     * These fields are loaded eagerly in declaration order as soon as the class is first used.
     * Each depends on SKINS_PATH already being set above, and a bad file for one does not stop the
     * rest from loading.
     */
    public static final Icon ABOUT_IMAGE = getIcon("about.gif");
    
    public static final Icon ABOUT_DEVICE_IMAGE = getIcon("about_device.gif");
    
    public static final Icon ABOUT_DIALOG_IMAGE = getIcon("about_dialog.gif");
    
    public static final Icon ABOUT_LUN_IMAGE = getIcon("about_lun.gif");
    
    public static final Icon ADAOTER_BAD_IMAGE = getIcon("adapter_bad.gif");
    
    public static final Icon ADAPTER_GOOD_IMAGE = getIcon("adapter_good.gif");
    
    public static final Icon ADAPTER_INFO_IMAGE = getIcon("adapter_info.gif");
    
    public static final Icon ADAPTER_LOOP_DOWN_IMAGE = getIcon("adapter_loop_down.gif");
    
    public static final Icon ADAPTER_TOGGLE_IMAGE = getIcon("adapter_toggle.gif");   
    
    public static final Icon ADAPTER_UNKNOWN_IMAGE = getIcon("adapter_unknown.gif");
    
    public static final Icon ADAPTER_WARN_IMAGE = getIcon("adapter_warn.gif");
    
    public static final Icon ALARM_IMAGE = getIcon("alarm.gif");
    
    public static final Icon ALARM_DISABLE_IMAGE = getIcon("alarm_disable.gif");
    
    public static final Icon ALTERNATE_IMAGE = getIcon("alternate.gif");
    
    /**
     * File names are passed through exactly as written. On a case-sensitive file system,
     * "Application.gif" must match the file's capitalisation on disk.
     */
    public static final Icon APPLICATION_IMAGE = getIcon("Application.gif");
    
    public static final Icon ARROW_IMAGE = getIcon("arrow.gif");
    
    public static final Icon CD_IMAGE = getIcon("cd.gif");
    
    public static final Icon CDROM_DEVICE_IMAGE = getIcon("cdrom_device.gif");
    
    public static final Icon CDROM_DEVICE_UNKNOWN_IMAGE = getIcon("cdrom_device_unknown.gif");
    
    public static final Icon CDROM_IMAGE = getIcon("cd_rom.gif");
    
    public static final Icon CHIP_IMAGE = getIcon("chip.gif");
    
    public static final Icon CLOCK_IMAGE = getIcon("clock.gif");
    
    public static final Icon CONFIG_IMAGE = getIcon("config.gif");
    
    public static final Icon CONFIG_DISABLE_IMAGE = getIcon("config_disable.gif");
    
    public static final Icon REFRESH_IMAGE = getIcon("refresh.gif");

    public static final Icon REFRESH_DISABLE_IMAGE = getIcon("refresh_disabled.gif");

    /**
     * The upper-case extension is part of the path looked up, so the file must be named with
     * ".GIF", not ".gif", where case matters.
     */
    public static final Icon CONNECT_IMAGE = getIcon("connect.GIF");

    public static final Icon CONNECTED_IMAGE = getIcon("connected.gif");
    
    public static final Icon CONNECTED_DISABLE_IMAGE = getIcon("connected_disable.gif");
    
    public static final Icon CORNER_IMAGE = getIcon("corner.gif");
    
    public static final Icon CURRENT_ALTERNATE_IMAGE = getIcon("current_alternate.gif");
    
    public static final Icon CURRENT_PREFERRED_IMAGE = getIcon("current_preferred.gif");
    
    public static final Icon DEVICE_IMAGE = getIcon("device.gif");
    
    public static final Icon DEVICE_INFO_IMAGE = getIcon("deviceinfo.gif");
    
    public static final Icon DEVICE_LIST_IMAGE = getIcon("device_list.gif");
    
    public static final Icon DEV_REP_WIZARD_IMAGE = getIcon("DevRepWizard.gif");
    
    public static final Icon DIAG_ERR_IMAGE = getIcon("diag_error.gif");
    
    public static final Icon DIAG_INFO_IMAGE = getIcon("diag_info.gif");
    
    public static final Icon DIAG_SUCCESS_IMAGE = getIcon("diag_success.gif");
    
    public static final Icon DIAG_WARN_IMAGE = getIcon("diag_warn.gif");
    
    public static final Icon DIAG_WARN_LG_IMAGE = getIcon("diag_warn_large.gif");
    
    public static final Icon DISK_DEVICE_IMAGE = getIcon("disk_device.gif");
    
    public static final Icon DISK_DEVICE_INACTIVE_IMAGE = getIcon("disk_device_inactive.gif");
    
    public static final Icon DISK_DEVICE_UNK_IMAGE = getIcon("disk_device_unknown.gif");
    
    public static final Icon DRIVE_INFO_IMAGE = getIcon("driveinfo.gif");
    
    public static final Icon EARTH_IMAGE = getIcon("earth.gif");
    
    public static final Icon EAST_ARROW_IMAGE = getIcon("EastArrow.gif");
     
    public static final Icon EMPG_IMAGE = getIcon("empg.gif");
    
    public static final Icon EMPG_CHIPS_IMAGE = getIcon("empgchips.gif");
    
    public static final Icon ERROR_IMAGE = getIcon("error.gif");
    
    public static final Icon EVENT_IMAGE = getIcon("event.gif");

    public static final Icon EVENT_LOG_IMAGE = getIcon("event_log_button.gif");
    
    public static final Icon EVENT_LOG_DISABLE_IMAGE = getIcon("event_log_button_disable.gif");
    
    public static final Icon EYE_IMAGE = getIcon("eye.gif");
    
    public static final Icon FAILOVER_IMAGE = getIcon("failover.gif");
    
    public static final Icon FIBRE_ADAPTER_IMAGE = getIcon("fibreadapter.gif");
    
    public static final Icon FIBRE_CONFIG_IMAGE = getIcon("fibreconfig.gif");
    
    public static final Icon FIBRE_LUN_CONFIG_IMAGE = getIcon("fibrelunconfig.gif");
    
    public static final Icon HIDDEN_IMAGE = getIcon("hidden.gif");
    
    public static final Icon HOST_IMAGE = getIcon("host.gif");
    
    public static final Icon HOST_PING_IMAGE = getIcon("host_ping.gif");
    
    public static final Icon HOSTS_IMAGE = getIcon("hosts.gif");
    
    public static final Icon HOST_UNK_IMAGE = getIcon("host_unknown.gif");
    
    public static final Icon INFO_IMAGE = getIcon("info.gif");

    /**
     * Also uses an upper-case ".GIF" extension, which must match the file on disk.
     */
    public static final Icon JWIZARD_IMAGE = getIcon("JWizard.GIF");
    
    public static final Icon LINK_STATUS_IMAGE = getIcon("link_status.gif");
    
    public static final Icon LOGO_SMALL_IMAGE = getIcon("logo_small.gif");
    
    public static final Icon LUN_IMAGE = getIcon("lun.gif");
    
    public static final Icon LUN_UNK_IMAGE = getIcon("lun_unknown.gif");
    
    public static final Icon MANAGED_IMAGE = getIcon("managed.gif");
    
    public static final Icon OPEN_FILE_IMAGE = getIcon("openFile.gif");
    
    public static final Icon PATH_INFO_IMAGE = getIcon("pathinfo.gif");
    
    public static final Icon PORTMAP_IMAGE = getIcon("portmap.gif");
    
    public static final Icon PPG_IMAGE = getIcon("ppg.gif");
    
    public static final Icon PPG_CHIPS_IMAGE = getIcon("ppgchips.gif");
    
    public static final Icon PREFERRED_IMAGE = getIcon("preferred.gif");
    
    public static final Icon BIG_LOGO_IMAGE = getIcon("bigLogo.gif");
    
    public static final Icon SAFTE_DEVICE_IMAGE = getIcon("safte_device.gif");
    
    public static final Icon SAFTE_DEVICE_UNK_IMAGE = getIcon("safte_device_unknown.gif");
    
    public static final Icon SORT_DOWN_IMAGE = getIcon("sortdown.gif");
    
    public static final Icon SORT_UP_IMAGE = getIcon("sortup.gif");
  
    /**
     * Because this is a static field, the splash image is read during class initialization along
     * with all the other icons, not when a splash is shown.
     */
    public static final Icon SPLASH_IMAGE = getIcon("splash.gif");
    
    public static final Icon STOP_IMAGE = getIcon("stop.gif");
    
    public static final Icon TAPE_INFO_IMAGE = getIcon("tapeinfo.gif");
    
    public static final Icon TAPE_DEVICE_IMAGE = getIcon("tape_device.gif");
    
    public static final Icon TAPE_DEVICE_UNK_IMAGE = getIcon("tape_device_unknown.gif");
    
    public static final Icon TOPO_ADAPTER_IMAGE = getIcon("topo_adapter.gif");
    
    public static final Icon TOPO_DEVICE_IMAGE = getIcon("topo_device.gif");
    
    public static final Icon UNINSTALL_IMAGE = getIcon("Uninstall.gif");
    
    public static final Icon UTILITIES_IMAGE = getIcon("utilities.gif");
    
    public static final Icon VIRTUAL_IMAGE = getIcon("virtual.gif");
    
    public static final Icon WARN_IMAGE = getIcon("warn.gif");
    
    public static final Icon WARNING_IMAGE = getIcon("warning.gif");
    
    public static final Icon WEST_ARROW_IMAGE = getIcon("WestArrow.gif");
    
    public static final Icon COMPARE_LEFT_IMAGE = getIcon("compare_left.gif");

    public static final Icon COMPARE_RIGHT_IMAGE = getIcon("compare_right.gif");
    
    public static final Icon COMPARE_SEARCH_IMAGE = getIcon("compare_search.gif");
    
    /**
     * Last icon field. New icons added after it are loaded after all earlier ones, and like them
     * they need only the file name, since getIcon adds the prefix.
     */
    public static final Icon COMPARE_VIEW_IMAGE = getIcon("compare_view.gif");
}
