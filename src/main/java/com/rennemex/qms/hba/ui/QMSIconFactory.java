/*
 * Turns symbolic icon names into Swing icons and keeps one icon per name. getIcon looks up the
 * name with HBAConstants.getString, loads an ImageIcon from the resulting file name, and stores it
 * in a static Hashtable keyed by the symbolic name. Later calls with the same name return the
 * cached object. The icon is cached even if loading failed, so a failed load is not retried. A
 * null name throws NullPointerException from the Hashtable.
 */
package com.rennemex.qms.hba.ui;

import com.rennemex.qms.hba.HBAConstants;

import java.util.Hashtable;

import javax.swing.Icon;
import javax.swing.ImageIcon;

/**
 * Only static members are used. Check-then-put in getIcon is not one atomic step, so two threads
 * can each build an icon for the same name, and the later put replaces the earlier.
 */
public class QMSIconFactory
{
	// Icon cache.
	private static final Hashtable m_IconCache = new Hashtable();

	// Icon names.
	public static final String ADAPTER_BAD = "adapter_bad_gif";
	/**
	 * Each constant is only a key for getIcon, which resolves it through HBAConstants.getString,
	 * so the value itself need not be a file name.
	 */
	public static final String ADAPTER_GOOD = "adapter_good_gif";
	public static final String ADAPTER_TOGGLE = "adapter_toggle_gif";
	public static final String ADAPTER_UNKNOWN = "adapter_unknown_gif";
	public static final String ADAPTER_WARN = "adapter_warn_gif";
	public static final String ALARM = "alarm_gif";
	public static final String ALARM_DISABLED = "alarm_disable_gif";
	public static final String ALTERNATE = "alternate_gif";
	public static final String ARROW = "arrow_gif";
	public static final String CDROM_DEVICE = "cdrom_device_gif";
	public static final String CLOCK = "clock_gif";
	public static final String CONFIG = "config_gif";
	public static final String CONFIG_DISABLED = "config_disable_gif";
	public static final String CONNECT = "connect_gif";
	public static final String CONNECTED = "connected_gif";
	public static final String CONNECTED_DISABLED = "connected_disable_gif";
	public static final String CURRENT_ALTERNATE = "current_alternate_gif";
	public static final String DEV_REPLACE_GRAPHIC = "devReplPanelGraphic";
	public static final String DISK_DEVICE = "disk_device_gif";
	public static final String DRIVE_INFO = "driveinfo_gif";
	public static final String EARTH = "earth_gif";
	public static final String EAST_ARROW = "EastArrow_gif";
	public static final String EMPG = "empg_gif";
	public static final String ERROR = "error_gif";
	public static final String EVENT = "event_gif";
	public static final String EVENT_LOG = "event_log_button_gif";
	public static final String EVENT_LOG_DISABLED = "event_log_button_dis";
	public static final String EYE = "eye_gif";
	public static final String FAILOVER = "failover_gif";
	public static final String FIBRE_ADAPTER = "fibreadapter_gif";
	public static final String FIBRE_CONFIG = "fibreconfig_gif";
	public static final String FIBRE_LUN_CONFIG = "fibrelunconfig_gif";
	public static final String HIDDEN = "hidden_gif";
	public static final String HOST = "host_gif";
	public static final String INFO = "info_gif";
	public static final String LUN = "lun_gif";
	public static final String MANAGED = "managed_gif";
	public static final String OPEN_FILE = "openFile_gif";
	public static final String PATH_INFO = "pathinfo_gif";
	public static final String PORT_MAP = "portmap_gif";
	public static final String PPG = "ppg_gif";
	public static final String PREFERRED = "preferred_gif";
	public static final String CURRENT_PREFERRED = "current_preferred_gif";
	public static final String RENNEMEX_LOGO = "rennemexLogo_gif";
	public static final String SAFTE_DEVICE = "safte_device_gif";
	public static final String SMALL_LOGO = "logo_small_gif";
	public static final String TAPE_DEVICE = "tape_device_gif";
	public static final String TAPE_INFO = "tapeinfo_gif";
	public static final String TOPOLOGY_ADAPTER = "topo_adapter_gif";
	public static final String TOPOLOGY_DEVICE = "topo_device_gif";
	public static final String WARN = "warn_gif";
	public static final String WEST_ARROW = "WestArrow_gif";
	public static final String WIZARD = "JWizard_GIF";
	public static final String DIAG_SUCCESS = "diag_success_gif";
	public static final String DIAG_WARN = "diag_warn_gif";
	public static final String DIAG_WARN_LARGE = "diag_warn_large_gif";
	public static final String DIAG_ERROR = "diag_error_gif";
	public static final String DIAG_INFO = "diag_info_gif";
	public static final String DUKE = "duke_gif";



	// Get the icon image.
	public static Icon getIcon(String sIconName)
	{
		// Does it exist in the cache?
		if (!m_IconCache.containsKey(sIconName))
		{
			// No, we have to look it up.
			ImageIcon icon = new ImageIcon(HBAConstants.getString(sIconName));

			// Put the icon into the cache.
			m_IconCache.put(sIconName, icon);
		}

		// Pull the icon out of the cache and return it.
		return (Icon)m_IconCache.get(sIconName);
	}
}
