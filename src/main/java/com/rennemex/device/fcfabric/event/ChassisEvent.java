/*
 * Describes one change on a Chassis or one finished request on it, with the chassis, an integer
 * type code, an optional value and a success flag. ChassisEventHandler.fireChassisEvent builds one
 * event per call and passes that same instance to every listener. ChassisEventAdapter finds its
 * callback method by getEventType, so each code below must stay unique. SpiderArchiver, for
 * example, calls applySpiderConfig and then waits for SPIDER_CONFIG_APPLY_COMPLETE.
 */
package com.rennemex.device.fcfabric.event;

import com.rennemex.device.fcfabric.Chassis;

import java.util.EventObject;

/**
 * Extending EventObject lets the event travel through standard listener code, and getSource
 * returns the same chassis as getChassis.
 */
public class ChassisEvent extends EventObject {
  /**
   * Codes count upward from 200. The gaps noted below are values that no constant uses, so a new
   * code can take one of them without a clash.
   */
  public static final int CHASSIS_INFO_COMPLETE = 200;
  public static final int IP_COMPLETE = 201;
  public static final int IP_APPLY_COMPLETE = 202;
  public static final int SWITCH_STATUS_CHANGED = 203;
  public static final int DOMAIN_ID_COMPLETE = 204;
  public static final int DOMAIN_ID_APPLY_COMPLETE = 205;
  public static final int SERIAL_NUMBER_COMPLETE = 206;
  public static final int SERIAL_NUMBER_APPLY_COMPLETE = 207;
  public static final int OVERALL_STATUS_CHANGED = 208;
  public static final int SWITCH_STATUS = 209;
  public static final int PORT_STATES_COMPLETE = 210;
  public static final int TOPO_COMPLETE = 211;
  public static final int VERSION_COMPLETE = 212;
  public static final int SNMP_COMPLETE = 213;
  public static final int SNMP_APPLY_COMPLETE = 214;
  public static final int STAGE_TYPE_CHANGED = 215;
  public static final int CHASSIS_MODE_COMPLETE = 216;
  public static final int CHASSIS_MODE_APPLY_COMPLETE = 217;
  // 218 available
  //NameServer
  public static final int NAME_SERVER_COMPLETE = 219;
  public static final int NAME_SERVER_FAILED = 220;
  public static final int PORT_STATS_COMPLETE = 221;
  public static final int SWITCH_STATS_COMPLETE = 222;
  // 223 available
  // 224 available
  public static final int ADMIN_PORT_SPEED_COMPLETE = 225;
  // 226 available
  public static final int PORT_SPEED_APPLY_COMPLETE = 227; 
  /**
   * Change notices sit among the request codes and the numbering does not group them by kind, so
   * listeners must match exact values rather than ranges.
   */
  public static final int NODE_LIST_CHANGED = 228;
  // 229 available
  public static final int SWITCH_CONFIG_PARAMS_COMPLETE = 230;
  public static final int SWITCH_CONFIG_PARAMS_APPLY_COMPLETE = 231;
  public static final int E_PORT_TOPO_COMPLETE = 232;
  // 233 available
  // 234 available
  public static final int SAVE_CONFIG_COMPLETE = 235;
  public static final int ACTIVATE_CONFIG_COMPLETE = 236;
  public static final int EDIT_CONFIG_COMPLETE = 237;
  public static final int REQ_ADMIN_COMPLETE = 238;
  public static final int REL_ADMIN_COMPLETE = 239;
  public static final int FLASH_VERSION_COMPLETE = 240;
  public static final int REQ_EPORT_ZONING_COMPLETE = 241;
  public static final int APPLY_EPORT_ZONING_COMPLETE = 242;
  public static final int NAME_SERVER_CHANGED = 243;
  public static final int FABRIC_CHANGED = 244;
  public static final int NOTIFICATION_REGISTRATION_COMPLETE = 245;
  public static final int RESET_TO_FACTORY_DEFAULTS_COMPLETE = 246;
  public static final int APPLY_ACTIVATE_ZONET_SET_COMPLETE = 247;
  //Sanbox fields
  public static final int INBAND_MGMT_COMPLETE = 248;
  public static final int ISL_SECURITY_COMPLETE = 249;
  public static final int INBAND_MGMT_APPLY_COMPLETE = 250;
  public static final int ISL_SECURITY_APPLY_COMPLETE = 251;
  public static final int RESET_COMPLETE = 252;
  public static final int SYMBOLIC_NAME_COMPLETE = 253;
  public static final int SYMBOLIC_NAME_APPLY_COMPLETE = 254;
  public static final int TL_MODE_COMPLETE = 255; 
  public static final int TL_MODE_APPLY_COMPLETE = 256; 
  public static final int BB_CREDITS_COMPLETE = 257;   
  public static final int BB_CREDITS_APPLY_COMPLETE = 258;  
  public static final int PORT_RESET_COMPLETE = 259; 
  
  public static final int APPLY_DEACTIVATE_ZONET_SET_COMPLETE = 260;
  
  public static final int RECEIVED_WRONG_WWN = 261;
  public static final int RECEIVED_ALARM = 262;
  public static final int OPERATIONAL_STATE_COMPLETE = 263;
  
  public static final int ACTIVATE_CONFIG_AND_REL_ADMIN_COMPLETE = 264;
  public static final int OP_PORT_SPEED_COMPLETE = 265;
  public static final int SAVE_PENDING_SWITCH_CONFIG_COMPLETE = 266;
  public static final int SAVE_ACTIVE_SWITCH_CONFIG_COMPLETE = 267;
  public static final int RECONFIG_SWITCH_HARDWARE_COMPLETE = 268;
  public static final int ALL_PORT_STATES_COMPLETE = 269;
  public static final int SNMP_COMMUNITY_STRING_APPLY_COMPLETE = 270;
  
  //download firmware
  public static final int FW_LOAD_COMPLETE = 271;
  public static final int FW_LOAD_PROGRESS = 272;
  
  public static final int PORT_MODE_APPLY_COMPLETE = 273;
  
  public static final int TRACE_LOG_REQ_COMPLETE = 274;
  
  public static final int APPLY_TRAP_CONFIG_COMPLETE = 275;
  
  /**
   * SpiderArchiver and the Spider code both refer to this constant by name, so its number can
   * change only if it stays unique.
   */
  public static final int SPIDER_CONFIG_APPLY_COMPLETE = 276;
  public static final int SPIDER_CONFIG_COMPLETE = 277;
  public static final int SET_DEF_ZONING_COMPLETE = 278;
  public static final int SET_DEF_SPIDER_PARAMS_COMPLETE = 279;
  
  public static final int ALARM_LOG_COMPLETE = 280;
  
  public static final int APPLY_EPORT_ZONING_CONFIG_COMPLETE = 281;	
  
  //Port loopback test event
  public static final int LOOPBACK_PORT_TEST_COMPLETE = 282;
  public static final int LOOPBACK_PORT_TEST_REQUESTED = 283;
  
  public static final int FW_IMAGE_UNPACK_COMPLETE = 284;

  /**
   * This is the highest code in use. The next free value above the range is 322, unless one of the
   * earlier gaps is reused.
   */
  public static final int LOOPBACK_TEST_START_REQUESTED = 285;
  public static final int LOOPBACK_TEST_STOP_REQUESTED = 286;
  public static final int LOOPBACK_TEST_RESET_REQUESTED = 287;
  public static final int LOOPBACK_TEST_STATUS_COMPLETED = 288;

  public static final int CREDIT_POOL_COMPLETE = 289;
  public static final int EXT_CREDIT_APPLY_COMPLETE = 290;
  public static final int EXT_CREDIT_COMPLETE = 291;
  
  public static final int APPLY_TRACE_CTRL_FLAG_COMPLETE = 292;
  public static final int TRACE_CTRL_FLAG_COMPLETE = 293;
  
  public static final int UPDATE_ALL_NEEDED = 294;
  public static final int TRAP_INFO_COMPLETE = 295;

  //Sanbox fields
  public static final int ADMIN_MODE_COMPLETE = 296;
  public static final int SESSION_TIMER_SET_COMPLETE = 297;
  public static final int SENSOR_STATUS_COMPLETE = 298;
  public static final int FABRIC_NAME_SERVER_COMPLETE = 299;
  public static final int RSCN_COMPLETE = 300;
  public static final int RSCN_APPLY_COMPLETE = 301;
  public static final int IP_ADDRESS_CHANGE = 302;
  public static final int ALL_ACTIVE_ADMIN_PORT_TYPE_COMPLETE = 303 ;
  public static final int ALL_ACTIVE_ADMIN_PORT_TYPE_APPLY_COMPLETE = 304;
  public static final int SAVE_ALL_ACTIVE_ADMIN_PORT_TYPE_APPLY_COMPLETE = 305 ;
  public static final int ACTIVE_TL_CONFIG_COMPLETE = 306;
  public static final int ACTIVE_TL_CONFIG_APPLY_COMPLETE  = 307;
  public static final int SAVE_ACTIVE_TL_CONFIG_APPLY_COMPLETE = 308 ;
  public static final int LOGIN_LEVEL_CHANGED = 309;
  public static final int BROADCAST_SUPPORT_COMPLETE = 310;  
  public static final int BROADCAST_SUPPORT_APPLY_COMPLETE  = 311;
  public static final int BEACON_STATUS_COMPLETE = 312;
  public static final int BEACON_CHANGE_STATUS_COMPLETE = 313;
  public static final int EPORT_ISOLATION_REASON_COMPLETE = 314;
  public static final int SNMP_COMMUNITY_STRING_COMPLETE = 315;
  public static final int PORT_ADMIN_STATES_APPLY_COMPLETE = 316;
  public static final int SYSLOG_SERVER_INFO_COMPLETE = 317;
  public static final int SYSLOG_SERVER_INFO_APPLY_COMPLETE = 318;
  public static final int REQ_MODEL_TYPE_COMPLETE = 319;
  public static final int PORT_MODE_COMPLETE = 320;
  public static final int PORT_STATE_COMPLETE = 321;
  /**
   * These fields are protected, so subclasses can read or replace them. The constructor sets
   * theSwitch equal to getSource().
   */
  protected Chassis theSwitch;
  /**
   * ChassisEventAdapter uses this code as the key into its callback table, so an event whose code
   * has no registered method is ignored there.
   */
  protected int eventType;
  protected Object value;
  protected boolean successful;

  /**
   * The chassis must not be null, because EventObject throws IllegalArgumentException for a null
   * source. theValue may be null and is stored as given.
   */
  public ChassisEvent(Chassis theswitch, int type, Object theValue, boolean succ ) {
    super(theswitch);
    theSwitch = theswitch;
    eventType = type;
    value = theValue;
    successful = succ;
  }

  public Chassis getChassis(){
    return(theSwitch);
  }
  
  /**
   * Returns the payload exactly as the firer passed it. It is typed Object, so callers cast it to
   * whatever the firer supplied.
   */
  public Object getValue(){
    return(value);
  }

  
  public int getEventType(){
    return(eventType);
  }
  
  /**
   * Returns the flag given at construction, unchanged. Nothing in this class ties the flag to the
   * event code.
   */
  public boolean isSuccessful(){
    return(successful);
  }
  
  /**
   * Joins the chassis's own toString with the numeric code. A chassis that prints as S1 with code
   * 276 gives "S1 type =276"; the value and the success flag are left out.
   */
  public String toString() {
    return(new String(theSwitch+" type ="+eventType)); 
  }
}
