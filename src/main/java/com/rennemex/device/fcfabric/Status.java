/*
 * Defines integer status levels, raw sensor status codes and beacon states, plus display strings
 * looked up through FabricTreeControl.getResource. getColor turns a status level into a display
 * color, and convertSensorStatus turns a sensor code into a status level. NORMAL, WARNING and
 * CRITICAL rise from 0 to 2, but UNKNOWN and NOT_PRESENT are numerically larger, so a plain
 * maximum over levels ranks them above CRITICAL.
 */
package com.rennemex.device.fcfabric;

import com.rennemex.qms.fabric.FabricTreeControl;

import java.awt.Color;

public abstract class Status {

	/**
	 * NONE is -1, below NORMAL, and getColor shows it blue through its default branch.
	 */
	public final static int NONE = -1;
	public final static int NORMAL = 0;
	public final static int WARNING = 1;
	public final static int CRITICAL = 2;
	public final static int UNKNOWN = 3;
	public final static int NOT_PRESENT = 4;
	
	/**
	 * Sensor codes use their own numbering starting at 1 and must go through convertSensorStatus
	 * before getColor; for example SENSOR_STATUS_OK (3) passed straight in would match UNKNOWN (3)
	 * and show blue instead of green.
	 */
	public final static int SENSOR_STATUS_UNKNOWN     = 1;
	public final static int SENSOR_STATUS_OTHER       = 2;
	public final static int SENSOR_STATUS_OK          = 3;
	public final static int SENSOR_STATUS_WARNING     = 4;
	public final static int SENSOR_STATUS_FAILED      = 5;
	public final static int SENSOR_STATUS_NOT_PRESENT = 6;

	public static final int BEACON_STATUS_OFF = 0;
	public static final int BEACON_STATUS_ON  = 1;
	
	
	/**
	 * Every string here is fetched once, when the class is first initialized, so later resource
	 * changes are not picked up.
	 */
	public final static String NONE_STR = FabricTreeControl.getResource("Status.none");
	public final static String NORMAL_STR = FabricTreeControl.getResource("Status.normal");
	public final static String UNKNOWN_STR = FabricTreeControl.getResource("Status.unknown");
	public final static String WRONG_IP_ADDR_STR = FabricTreeControl.getResource("Status.wrongIpAddr");
	public final static String OFFLINE_STR = FabricTreeControl.getResource("Status.offline");
	public final static String TEST_STR = FabricTreeControl.getResource("Status.test");
	public final static String UNREACHABLE_STR = FabricTreeControl.getResource("Status.unreachable");
	public final static String NO_RESPONSE_STR = FabricTreeControl.getResource("Status.noResponse");
	public final static String LOGIN_FAILURE_STR = FabricTreeControl.getResource("Status.loginFailure");
	public final static String INVALID_LOGIN_DATA_STR = FabricTreeControl.getResource("Status.invalidLoginData");
	public final static String MAX_SESSIONS_STR = FabricTreeControl.getResource("Status.maxSessions");
	public final static String OVERWARM_STR = FabricTreeControl.getResource("Status.overwarm");
	public final static String OVERHEAT_STR = FabricTreeControl.getResource("Status.overheat");
	public final static String PORTS_FAILED_STR = FabricTreeControl.getResource("Status.portsFailed");
	public final static String MISSING_MEDIA_STR = FabricTreeControl.getResource("Status.missingMedia");
	public final static String UNMANAGEABLE_STR = FabricTreeControl.getResource("Status.unmanageable");
	public final static String UNSUPPORTED_FW = FabricTreeControl.getResource("Status.unsupportedFw");
	public final static String DOWNED_STR = FabricTreeControl.getResource("Status.downed");
	public final static String PS_FAIL_STR = FabricTreeControl.getResource("Status.psFailed");
	public final static String FAN_FAIL_STR = FabricTreeControl.getResource("Status.fanFailed");
	public final static String EPORTS_ISOLATED_STR = FabricTreeControl.getResource("Status.ePortsIsolated");
	public static final String IN_PROM_MODE_STR = FabricTreeControl.getResource("Status.isInPromMode");
	
	/**
	 * Only NORMAL, WARNING and CRITICAL get their own colors; UNKNOWN, NONE, NOT_PRESENT and any
	 * other value all give blue.
	 */
	public static Color getColor(int status) {
		switch (status) {
			case NORMAL:
				return Color.green;
			case WARNING:
				return Color.yellow;
			case CRITICAL:
				return Color.red;
			case UNKNOWN:
				return Color.blue;
			default:
				return Color.blue;
		}
	}
	
	/**
	 * SENSOR_STATUS_OTHER is treated like SENSOR_STATUS_UNKNOWN, while a code outside 1 to 6, such
	 * as 0 or 7, becomes NOT_PRESENT rather than UNKNOWN.
	 */
	public static int convertSensorStatus(int ps) {
		switch (ps) {
			case SENSOR_STATUS_UNKNOWN:
				return UNKNOWN;
			case SENSOR_STATUS_OTHER:
				return UNKNOWN;
			case SENSOR_STATUS_OK:
				return NORMAL;
			case SENSOR_STATUS_WARNING:
				return WARNING;
			case SENSOR_STATUS_FAILED:
				return CRITICAL;
			case SENSOR_STATUS_NOT_PRESENT:
				return NOT_PRESENT;
			default:
				return NOT_PRESENT;
		}
	}
	
}
