package com.rennemex.device.fcfabric.event;

import com.rennemex.device.fcfabric.Chassis;

import java.util.EventObject;

/**
 * Notification from a Chassis carrying an int event type from the constants below, an optional
 * value and an outcome. Callers such as SanboxArchiver send a request, wait for one specific type,
 * and treat its ErrorType as the result, null meaning success. Codes must stay unique because
 * events are matched by value alone. They are not contiguous (218, 223, 224, 226, 229, 233 and 234
 * are unused), so never treat them as consecutive or as array indices. As compile-time constants
 * they are inlined into the classes that use them, so changing a value needs those classes
 * recompiled.
 */
public class ChassisEvent extends EventObject {
    /**
     * specifies that all of the basic chassis information is complete
     */
    public static final int CHASSIS_INFO_COMPLETE = 200;
    /**
     * specifies that the entire IP configuration is complete
     */
    public static final int IP_COMPLETE = 201;
    /**
     * specifies that an apply of the entire IP configuration is complete
     */
    public static final int IP_APPLY_COMPLETE = 202;
    public static final int SWITCH_STATUS_CHANGED = 203;
    /**
     * specifies that the domain id has been retrieved
     */
    public static final int DOMAIN_ID_COMPLETE = 204;
    /**
     * specifies that an apply of the domain id is complete
     */
    public static final int DOMAIN_ID_APPLY_COMPLETE = 205;
    /**
     * specifies that a request for the serial number is complete
     */
    public static final int SERIAL_NUMBER_COMPLETE = 206;
    /**
     * specifies that an application of the serial number to the chassis is complete
     */
    public static final int SERIAL_NUMBER_APPLY_COMPLETE = 207;
    /**
     * specifies that the overall chassis status has changed
     */
    public static final int OVERALL_STATUS_CHANGED = 208;
    /**
     * specifies that an requet for the switch status element is complete
     */
    public static final int SWITCH_STATUS = 209;
    /**
     * specifies that a request for port states is complete
     */
    public static final int PORT_STATES_COMPLETE = 210;
    /**
     * specifies that a request for topology has completed
     */
    public static final int TOPO_COMPLETE = 211;
    /**
     * specifies that a request for version numbers have completed
     */
    public static final int VERSION_COMPLETE = 212;
    /**
     * specifies that a request for snmp is complete
     */
    public static final int SNMP_COMPLETE = 213;
    /**
     * specifies that an application of the snmp values is complete
     */
    public static final int SNMP_APPLY_COMPLETE = 214;
    /**
     * specifies that an applciation of the type (write mode) is complete
     */
    public static final int STAGE_TYPE_CHANGED = 215;
    /**
     * chassis mode of sanbox
     */
    public static final int CHASSIS_MODE_COMPLETE = 216;
    /**
     * Most settings come in pairs: a _COMPLETE code when a value has been read and an
     * _APPLY_COMPLETE code when a change has been applied.
     */
    public static final int CHASSIS_MODE_APPLY_COMPLETE = 217;

    public static final int NAME_SERVER_COMPLETE = 219;

    public static final int NAME_SERVER_FAILED = 220;
    /**
     * specifies that the retrieval of port statistics is complete
     */
    public static final int PORT_STATS_COMPLETE = 221;

    public static final int SWITCH_STATS_COMPLETE = 222;


    public static final int ADMIN_PORT_SPEED_COMPLETE = 225;
    public static final int PORT_SPEED_APPLY_COMPLETE = 227;

    public static final int NODE_LIST_CHANGED = 228;


    public static final int SWITCH_CONFIG_PARAMS_COMPLETE = 230;
    /**
     * Reported for both the pending and the active timer apply in
     * SanboxArchiver.applySwitchConfig, so the two cannot be told apart by type; callers must
     * finish waiting for one before sending the next.
     */
    public static final int SWITCH_CONFIG_PARAMS_APPLY_COMPLETE = 231;

    public static final int LSDB_COMPLETE = 232;

    public static final int SAVE_CONFIG_COMPLETE = 235;
    public static final int ACTIVATE_CONFIG_COMPLETE = 236;
    public static final int EDIT_CONFIG_COMPLETE = 237;

    public static final int REQ_ADMIN_COMPLETE = 238;
    public static final int REL_ADMIN_COMPLETE = 239;

    public static final int FLASH_VERSION_COMPLETE = 240;

    public static final int REQ_SB1_EPORT_ZONING_COMPLETE = 241;
    public static final int APPLY_EPORT_ZONING_COMPLETE = 242;

    public static final int NAME_SERVER_CHANGED = 243;
    public static final int FABRIC_CHANGED = 244;

    public static final int NOTIFICATION_REGISTRATION_COMPLETE = 245;

    public static final int RESET_TO_FACTORY_DEFAULTS_COMPLETE = 246;

    public static final int APPLY_ACTIVATE_ZONET_SET_COMPLETE = 247;

    public static final int INBAND_MGMT_COMPLETE = 248;
    public static final int ISL_SECURITY_COMPLETE = 249;

    public static final int INBAND_MGMT_APPLY_COMPLETE = 250;
    public static final int ISL_SECURITY_APPLY_COMPLETE = 251;


    /**
     * Awaited by applyNetworkParameters after reset(); the agent's IP address is changed only once
     * this arrives without error.
     */
    public static final int RESET_COMPLETE = 252;

    public static final int SYMBOLIC_NAME_COMPLETE = 253;
    public static final int SYMBOLIC_NAME_APPLY_COMPLETE = 254;

    public static final int TL_MODE_COMPLETE = 255;
    public static final int TL_MODE_APPLY_COMPLETE = 256;

    public static final int BB_CREDITS_COMPLETE = 257;
    public static final int BB_CREDITS_APPLY_COMPLETE = 258;

    public static final int PORT_RESET_COMPLETE = 259;

    public static final int APPLY_DEACTIVATE_ZONET_SET_COMPLETE = 260;

    /**
     * specifies that a notification has been received for the wrong chassis
     */
    public static final int RECEIVED_WRONG_WWN = 261;

    public static final int RECEIVED_ALARM = 262;

    public static final int OPERATIONAL_STATE_COMPLETE = 263;

    public static final int ACTIVATE_CONFIG_AND_REL_ADMIN_COMPLETE = 264;

    public static final int OP_PORT_SPEED_COMPLETE = 265;

    /**
     * In applySwitchConfig, each save follows the matching apply and is awaited before the next
     * stage starts.
     */
    public static final int SAVE_PENDING_SWITCH_CONFIG_COMPLETE = 266;
    public static final int SAVE_ACTIVE_SWITCH_CONFIG_COMPLETE = 267;

    public static final int RECONFIG_SWITCH_HARDWARE_COMPLETE = 268;

    /**
     * Awaited at the end of applySwitchConfig; distinct from PORT_STATES_COMPLETE (210).
     */
    public static final int ALL_PORT_STATES_COMPLETE = 269;

    public static final int SNMP_COMMUNITY_STRING_APPLY_COMPLETE = 270;

    public static final int FW_LOAD_COMPLETE = 271;
    public static final int FW_LOAD_PROGRESS = 272;

    public static final int PORT_MODE_APPLY_COMPLETE = 273;

    public static final int TRACE_LOG_REQ_COMPLETE = 274;

    /**
     * Awaited by restoreSwitchSpecificParameters after applyTrapConfig.
     */
    public static final int APPLY_TRAP_CONFIG_COMPLETE = 275;

    /**
     * specifies that the default zoning is set
     */
    public static final int SET_DEF_ZONING_COMPLETE = 276;

    public static final int ALARM_LOG_COMPLETE = 277;

    public static final int APPLY_EPORT_ZONING_CONFIG_COMPLETE = 278;

    public static final int LOOPBACK_PORT_TEST_COMPLETE = 279;

    public static final int LOOPBACK_PORT_TEST_REQUESTED = 280;

    public static final int FW_IMAGE_UNPACK_COMPLETE = 281;

    public static final int LOOPBACK_TEST_START_REQUESTED = 282;

    public static final int LOOPBACK_TEST_STOP_REQUESTED = 283;

    public static final int LOOPBACK_TEST_RESET_REQUESTED = 284;

    public static final int LOOPBACK_TEST_STATUS_COMPLETED = 285;

    public static final int CREDIT_POOL_COMPLETE = 286;

    public static final int EXT_CREDIT_APPLY_COMPLETE = 287;
    public static final int EXT_CREDIT_COMPLETE = 288;

    public static final int APPLY_TRACE_CTRL_FLAG_COMPLETE = 289;
    public static final int TRACE_CTRL_FLAG_COMPLETE = 290;

    public static final int NEED_UPDATE_ALL = 291;

    public static final int TRAP_INFO_COMPLETE = 292;

    public static final int ADMIN_MODE_COMPLETE = 293;
    public static final int SESSION_TIMER_SET_COMPLETE = 294;

    public static final int SENSOR_STATUS_COMPLETE = 295;

    public static final int FABRIC_NAME_SERVER_COMPLETE = 296;

    public static final int RSCN_COMPLETE = 297;

    /**
     * Awaited by applyPortInfo after applyRscn.
     */
    public static final int RSCN_APPLY_COMPLETE = 298;

    public static final int IP_ADDRESS_CHANGE = 299;

    public static final int ALL_ACTIVE_ADMIN_PORT_TYPE_COMPLETE = 300;
    /**
     * Awaited in restoreSwitchSpecificParameters after applyExtCredits.
     */
    public static final int ALL_ACTIVE_ADMIN_PORT_TYPE_APPLY_COMPLETE = 301;
    /**
     * Awaited in restoreSwitchSpecificParameters after applyActiveAdminPortTypesSave.
     */
    public static final int SAVE_ALL_ACTIVE_ADMIN_PORT_TYPE_APPLY_COMPLETE = 302;

    public static final int ACTIVE_TL_CONFIG_COMPLETE = 303;
    public static final int ACTIVE_TL_CONFIG_APPLY_COMPLETE = 304;

    public static final int SAVE_ACTIVE_TL_CONFIG_APPLY_COMPLETE = 305;

    public static final int LOGIN_LEVEL_CHANGED = 306;
    
    public static final int BROADCAST_SUPPORT_COMPLETE = 307;
    public static final int BROADCAST_SUPPORT_APPLY_COMPLETE = 308;

    /**
     * get the status of the beacon LED
     */
    public static final int BEACON_STATUS_COMPLETE = 309;
    /**
     * change the status of the beacon LED at the chassis
     */
    public static final int BEACON_CHANGE_STATUS_COMPLETE = 310;

    public static final int EPORT_ISOLATION_REASON_COMPLETE = 311;

    public static final int SNMP_COMMUNITY_STRING_COMPLETE = 312;

    /**
     * Awaited by applyPortInfo after applyAllPortsAdminStates.
     */
    public static final int PORT_ADMIN_STATES_APPLY_COMPLETE = 313;

    public static final int SYSLOG_SERVER_INFO_COMPLETE = 314;
    public static final int SYSLOG_SERVER_INFO_APPLY_COMPLETE = 315;

    public static final int REQ_MODEL_TYPE_COMPLETE = 316;

    public static final int PORT_STATE_APPLY_COMPLETE = 317;

    public static final int GET_SESSION_TS_COMPLETE = 318;

    public static final int PERF_NOTIFICATION_REGISTRATION_COMPLETE = 319;
    public static final int PERF_NOTIFICATION_UNREGISTRATION_COMPLETE = 320;

    public static final int PERF_MON_TOTAL_BYTES = 321;
    public static final int PERF_MON_TX_BYTES = 322;
    public static final int PERF_MON_RX_BYTES = 323;
    public static final int PERF_MON_TOTAL_FRAMES = 324;
    public static final int PERF_MON_TX_FRAMES = 325;
    public static final int PERF_MON_RX_FRAMES = 326;
    public static final int PERF_MON_TOTAL_ERRORS = 327;

    public static final int PERF_TIMER_SET_COMPLETE = 328;
    public static final int PERF_TIMER_GET_COMPLETE = 329;

    public static final int REQ_IO_MODULES_COMPLETE = 330;

    public static final int DOMAIN_ID_LOCK_APPLY_COMPLETE = 331;
    public static final int DOMAIN_ID_LOCK_COMPLETE = 332;

    public static final int REQ_EPORT_ZONING_CONFIG_COMPLETE = 333;

    public static final int TEMP_PORT_STATE_APPLY_COMPLETE = 334;
    public static final int TEMP_PORT_MODE_APPLY_COMPLETE = 335;

    public static final int PORT_STATE_CHANGE_NOTIFICATION_EVENT = 336;

    public static final int REQ_SYS_DESC_COMPLETE = 337;

    public static final int BLADES_RESET = 338;

    public static final int BLADES_TEST_START_COMPLETE = 339;

    public static final int APPLY_BLADES_ADMIN_COMPLETE = 340;

    public static final int BLADE_TEST_COMPLETE = 341;

    public static final int APPLY_BLADES_ADMIN_STATE_COMPLETE = 342;

    public static final int REQ_TRAP_INFO_COMPLETE = 343;

    public static final int REG_FOR_UPLOAD_NOTIFICATION_COMPLETE = 344;

    public static final int REQ_FW_IMAGE_UNPACK = 345;

    public static final int REG_FOR_UNPACK_NOTIFICATION_COMPLETE = 346;

    public static final int FIRMWARE_FALLBACK_COMPLETE = 347;

    public static final int INBAND_ENABLE_COMPLETE = 348;

    public static final int INBAND_ENABLE_APPLY_COMPLETE = 349;

    public static final int DATE_COMPLETE = 350;
    public static final int DATE_APPLY_COMPLETE = 351;

    public static final int CLOSE_SESSION_COMPLETE = 352;

    public static final int SHUTDOWN_SWITCH_COMPLETE = 353;

    public static final int DEVICE_SCAN_COMPLETE = 354;
    public static final int DEVICE_SCAN_APPLY_COMPLETE = 355;

    public static final int PORT_NAME_COMPLETE = 356;
    public static final int PORT_NAME_APPLY_COMPLETE = 357;

    public static final int TEMP_MONITORING_COMPLETE = 358;
    public static final int TEMP_MONITORING_APPLY_COMPLETE = 359;

    public static final int FIRST_USER_ACCOUNT_COMPLETE = 360;
    public static final int NEXT_USER_ACCOUNT_COMPLETE = 361;
    public static final int USER_ACCOUNT_LIST_COMPLETE = 362;

    public static final int APPLY_ACTIVATE_ZONET_SET_REC_ALARM = 363;

    public static final int USER_ACCOUNT_ADMIN_AUTHORITY_COMPLETE = 364;

    public static final int USER_ACCOUNT_EXPIRATION_COMPLETE = 365;
    public static final int USER_ACCOUNT_EXPIRATION_APPLY_COMPLETE = 366;

    public static final int ALL_USER_ACCOUNT_INFO_COMPLETE = 367;

    public static final int ADD_USER_ACCOUNT_APPLY_COMPLETE = 368;
    public static final int REMOVE_USER_ACCOUNT_APPLY_COMPLETE = 369;
    public static final int CHANGE_PASSWORD_APPLY_COMPLETE = 370;

    public static final int APPLY_BLADE_REMOVE_COMPLETE = 371;
    public static final int APPLY_BLADE_REMOVED_COMPLETE = 372;
    public static final int APPLY_BLADE_INSERT_COMPLETE = 373;
    public static final int APPLY_BLADE_INSERTED_COMPLETE = 374;

    public static final int BLADE_DIAGNOSTIC_STATUS_COMPLETE = 375;

    public static final int PORT_CONFIG_APPLY_COMPLETE = 376;

    public static final int REQ_ACTIVE_EPORT_ZONING_COMPLETE = 377;
    public static final int REQ_CONFIGURED_EPORT_ZONING_COMPLETE = 378;

    public static final int NEED_POLL = 379;

    public static final int APPLY_EPORT_ZONING_CONFIG_WITHOUT_ADMIN_COMPLETE = 380;
    
    public static final int FW_IMAGE_CLEANUP_COMPLETE = 381;

    /**
     * Same object as EventObject's source; both are the chassis passed to the constructor.
     */
    protected Chassis theSwitch;
    protected int eventType;
    /**
     * Untyped and may be null; receivers cast it to what they expect.
     */
    protected Object value;
    /**
     * Invariant kept by both constructors: successful is true exactly when error is null.
     */
    protected boolean successful;
    protected ErrorType error;

    /**
     * Constructor.
     * <p>
     * If success is true then the ErrorType is set to null.
     * If success is false then the ErrorType is set to an
     * UnknownErrorType.
     */
    ChassisEvent(Chassis theSwitch, int eventType, Object value, boolean success) {
        // EventObject rejects a null source with IllegalArgumentException, so every event must
        // name a chassis. The constructors are package-private, so only classes in this package
        // create events.
        super(theSwitch);
        this.theSwitch = theSwitch;
        this.eventType = eventType;
        this.value = value;
        this.successful = success;
        if (this.successful) {
        	this.error = null;
        } else {
        	// A failure given as a boolean carries no detail. Use the ErrorType constructor to
        	// report a specific cause.
        	this.error = new UnknownErrorType();
        }
    }

    /**
     * Constructor.
     * <p>
     * The event is successful when error is null.
     */
    ChassisEvent(Chassis theSwitch, int eventType, Object value, ErrorType error) {
        super(theSwitch);
        this.theSwitch = theSwitch;
        this.eventType = eventType;
        this.value = value;
        this.error = error;

        // Passing null means success; marking a failure always needs a non-null ErrorType.
        this.successful = (this.error == null);
    }

    /**
     * Get the ErrorType associated with this ChassisEvent.
     */
    public ErrorType getErrorType() {
    	// null on success. Otherwise the cause, which is an UnknownErrorType for failures built
    	// with the boolean constructor.
    	return this.error;
    }

    /**
     * Gets the Chassis that caused the event.
     * @return Chassis
     */
    public Chassis getChassis() {

        return theSwitch;
    }

    /**
     * Gets the value returned by the event.
     */
    public Object getValue() {

        return value;
    }

    /**
     * Gets the event type.
     * @return int
     */
    public int getEventType() {

        // Compare against the constants above, for example SWITCH_CONFIG_PARAMS_APPLY_COMPLETE
        // (231).
        return eventType;
    }

    /**
     * Flag for outcome.
     * @return boolean Returns true if the event was sent successfully or false if it was not.
     */
    public boolean isSuccessful() {

        // Always equal to getErrorType() == null.
        return successful;
    }

    /**
     * Return a string representation of the ChassisEvent.
     */
    public String toString() {
    	// Chassis text, then the numeric type, e.g. a timer apply ends in "type =231".
    	return new String(theSwitch + " type =" + eventType);
    }
}
