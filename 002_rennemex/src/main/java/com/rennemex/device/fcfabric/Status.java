/*
 * Gathers severity codes, beacon codes and resource keys for status messages, and turns them into
 * a display color or a localized text. Severity ints index statusPropertyString directly, so the
 * order of NORMAL through NOT_APPLICABLE must match the order of that array. The text methods look
 * a key up through DeviceUtilities.getResource and fall back to a raw form when the lookup yields
 * null.
 */
package com.rennemex.device.fcfabric;

import java.awt.Color;

public abstract class Status {
  // Common status constants
  public static final int NONE = -1;
  public static final int NORMAL = 0;
  public static final int WARNING = 1;
  public static final int CRITICAL = 2;
  public static final int UNKNOWN = 3;
  public static final int NOT_PRESENT = 4;
  public static final int NOT_APPLICABLE = 5;
  /**
   * Indexed by severity value: entry 0 is NORMAL and entry 5 is NOT_APPLICABLE; NONE (-1) has no
   * entry.
   */
  static String[] statusPropertyString = { "Status.normal", "Status.warning",
      "Status.critical", "Status.unknown", "Status.notPresent",
      "Status.notApplicable" };

  // port beacon status constants
  public static final int BEACON_STATUS_OFF = 0;
  public static final int BEACON_STATUS_ON = 1;

  // internal status strings constants
  public static final String NONE_STR = "Status.none";
  public static final String NORMAL_STR = "Status.normal";
  public static final String UNKNOWN_STR = "Status.unknown";
  public static final String WRONG_IP_ADDR_STR = "Status.wrongIpAddr";
  public static final String OFFLINE_STR = "Status.offline";
  public static final String PORT_OFFLINE_STR = "Status.portOffline";
  public static final String BLADE_OFFLINE_STR = "Status.bladeOffline";
  public static final String BLADE_DOWNED_STR = "Status.bladeDowned";
  public static final String BLADE_DIAG_STATUS_STR = "Status.bladeDiagStatus";
  public static final String TEST_STR = "Status.test";
  public static final String UNREACHABLE_STR = "Status.unreachable";
  public static final String UNMANAGEABLE_STR = "Status.unmanageable";
  public static final String NO_RESPONSE_STR = "Status.noResponse";
  public static final String BUSY_STR = "Status.busy";
  public static final String WAITING_STR = "Status.waiting";
  public static final String LOGIN_FAILURE_STR = "Status.loginFailure";
  public static final String NOT_LOGGED_IN_STR = "Status.notLoggedIn";
  public static final String INVALID_LOGIN_DATA_STR = "Status.invalidLoginData";
  public static final String MAX_SESSIONS_STR = "Status.maxSessions";
  public static final String OVERWARM_STR = "Status.overwarm";
  public static final String OVERHEAT_STR = "Status.overheat";
  public static final String PORTS_FAILED_STR = "Status.portsFailed";
  public static final String MISSING_MEDIA_STR = "Status.missingMedia";
  public static final String UNSUPPORTED_FW = "Status.unsupportedFw";
  public static final String DOWNED_STR = "Status.downed";
  public static final String PS_FAIL_STR = "Status.psFailed";
  public static final String FAN_FAIL_STR = "Status.fanFailed";
  public static final String EPORTS_ISOLATED_STR = "Status.ePortsIsolated";
  public static final String IN_PROM_MODE_STR = "Status.isInPromMode";
  // 'no entry' session
  public static final String LOST_SESSION_STR = "Status.noEntrySession";
  // Non-RenneMex switch in fabric
  public static final String NON_RENNEMEX_SW_STR = "Status.nonRennemexSwitch";

  /**
   * The keys for codes 2 to 4 equal the strings getBlinkCodeReason builds, so both paths give the
   * same key.
   */
  public static final String BLINK_CODE_UNKNOWN = "Status.blinkCodeUnknown";
  public static final String BLINK_CODE_2 = "Status.blinkCode2";
  public static final String BLINK_CODE_3 = "Status.blinkCode3";
  public static final String BLINK_CODE_4 = "Status.blinkCode4";

  /**
   * NORMAL, WARNING and CRITICAL get green, yellow and red; every other value, including NONE,
   * UNKNOWN, NOT_PRESENT and NOT_APPLICABLE, keeps the initial blue.
   */
  static public Color getColor(int status) {
    Color color = Color.blue; // for None and Unknown!
    switch (status) {
    case NORMAL:
      color = Color.green;
      break;
    case WARNING:
      color = Color.yellow;
      break;
    case CRITICAL:
      color = Color.red;
      break;
    case NONE:
    case UNKNOWN:
      color = Color.blue;
    default:
      break;
    }
    return color;
  }

  /**
   * Code 1 maps to NORMAL_STR; codes 2 to 4 build the key by appending the number, e.g. 3 gives
   * "Status.blinkCode3"; anything else, including 0 and negatives, gives BLINK_CODE_UNKNOWN.
   */
  static public String getBlinkCodeReason(int blinkCode) {
    String blinkString = BLINK_CODE_UNKNOWN;

    if (blinkCode >= 1 && blinkCode <= 4) {
      if (blinkCode == 1) {
        blinkString = NORMAL_STR;
      }
      else {
        blinkString = "Status";
        blinkString += ".blinkCode";
        blinkString += blinkCode;
      }
    }
    return blinkString;
  }

  /**
   * Only 0 to 5 are valid: the value indexes statusPropertyString directly, so NONE or any larger
   * value throws ArrayIndexOutOfBoundsException before any lookup. If the lookup yields null, the
   * result is the value in hex, e.g. 2 gives "0x2".
   */
  static public String toString(int status) {
    String resString = DeviceUtilities
        .getResource(statusPropertyString[status]);
    if (resString == null) {
      resString = "0x" + Integer.toHexString(status);
    }
    return resString;
  }

  /**
   * Returns the resource text for the key, or the key itself when the lookup yields null, so a
   * non-null key always gives a non-null string.
   */
  static public String toString(String status) {
    String resString = DeviceUtilities.getResource(status);
    if (resString == null) {
      resString = status;
    }
    return resString;
  }
}
