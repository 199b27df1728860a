package com.rennemex.qms.hba;

import java.awt.Color;
import java.util.ResourceBundle;

import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;
import javax.swing.border.LineBorder;

/**
 *  Constant manager.
 */
public class HBAConstants
{
	/**
	 * Loaded once at class initialization. If the bundle is missing, loading fails and this class
	 * cannot be used at all.
	 */
	private static final ResourceBundle BUNDLE = ResourceBundle.getBundle("com.rennemex.qms.hba.Res");
	//
	// Public resource keys.
	//
	public static final String LAST_CONNECTED_HOST = "node.last.host.connected";

	//
	// Other constant definitions.
	//
	public static final int MIN_POLLING_INTERVAL = 1;
	public static final int MAX_POLLING_INTERVAL = 3600;
	public static final int UNIQUE_LUN_NAME_LENGTH=8;

	public static final Border TABLE_FOCUS_BORDER = new LineBorder(Color.blue, 1);
	public static final Border TABLE_NO_FOCUS_BORDER = new EmptyBorder(1,1,1,1);

	/**
	 * Get a String from the resource bundle.
	 *
	 * @param key - Key for string.
	 *
	 * @return The String retrieved from the resource bundle.
	 */
	public static String getString(String key) {
		// An unknown key throws MissingResourceException, a non-String value throws
		// ClassCastException, and a null key throws NullPointerException.
		return BUNDLE.getString(key);
	}

	/**
	 * Get an Object from the resource bundle.
	 *
	 * @param key - Key for object.
	 *
	 * @return The Object retrieved from the resource bundle.
	 */
	public static Object getObject(String key) {
		return BUNDLE.getObject(key);
	}
}
