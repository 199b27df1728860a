/*
 * Carries one notice from a SanboxChassisArchiver to ArchiverEventListener objects. The notice
 * holds a type code taken from the constants below and a success flag.
 */
package com.rennemex.device.fcfabric.archiver.events;

import com.rennemex.device.fcfabric.archiver.SanboxChassisArchiver;

import java.util.EventObject;

/** This conveys the event type of the SanboxChassisArchiver.
  */
public class ArchiverEvent extends EventObject {
  /**
   * Codes 9000 to 9004 are archive steps and restore codes begin at 9500, so the two phases can be
   * told apart by range. Every value must stay distinct, because getEventType is compared with
   * these constants.
   */
  public static final int ARCHIVE_PORTS_COMPLETE = 9000;
  public static final int ARCHIVE_PARAMETERS_COMPLETE = 9001;
  public static final int ARCHIVE_NAME_SERVER_COMPLETE = 9002;
  public static final int ARCHIVE_STATS_COMPLETE = 9003;
  public static final int ARCHIVE_ZONING_COMPLETE = 9004;
  public static final int RESTORING_PORT_PARAMETERS = 9500;
  public static final int RESTORING_PORT_PARAMETERS_STATUS = 9501;
  public static final int RESTORING_PARAMETERS = 9502;
  public static final int RESTORING_PARAMETERS_STATUS = 9503;
  public static final int RESTORING_ZONING = 9504;
  public static final int RESTORING_ZONING_STATUS = 9505;
  public static final int RESTORE_COMPLETE = 9506;
  public static final int RESTORING_NETWORK_SETTINGS = 9507;
  public static final int RESTORING_NETWORK_SETTINGS_STATUS = 9508;
  public static final int RESTORING_TRAP_CONFIG = 9509;
  public static final int RESTORING_TRAP_CONFIG_STATUS = 9510;
  public static final int RESTORING_EXT_CREDITS = 9511;
  public static final int RESTORING_EXT_CREDITS_STATUS = 9512;
  
  /**
   * These fields have package access, so classes in this package can read them directly as well as
   * through the getters.
   */
  SanboxChassisArchiver archiver; 
  boolean successful;
  int eventType;



  /**
   * Creates a new <code>ArchiverEvent</code> instance.
   *
   * @param source the <code>SanboxChassisArchiver</code> raising the event
   */
  public ArchiverEvent( SanboxChassisArchiver source, int type, boolean succ ) {
    // EventObject throws IllegalArgumentException for a null source, so every ArchiverEvent holds
    // a non-null archiver, and getSource returns the same object as getArchiver.
    super(source);
    archiver = source;
    successful = succ;
    eventType = type;
  }
  
  public SanboxChassisArchiver getArchiver(){
    return(archiver);
  }
  
  public int getEventType(){
    return(eventType);
  }
  
  public boolean isSuccessful(){
    return(successful);
  }
}
