package com.rennemex.device.fcfabric;

import com.rennemex.device.fcfabric.event.ChassisEventHandler;
import com.rennemex.device.fcfabric.event.ChassisEventListener;

import java.util.List;
import java.util.Vector;

/**
 * This interface provides common methods needed to process
 * chassis requests.
 */
public interface Chassis {
  /**
   * Negative so it cannot match any of the type codes below, which are all zero or above.
   */
  public static final int NON_RENNEMEX_CHASSIS = -1;
  /**
   * The type codes are not contiguous (1, 7, 9 and others have no name here), so they cannot serve
   * as array indexes or loop bounds.
   */
  public static final int SANBOX_16 = 0;
  public static final int SANBOX_8 = 2;
  /**
   * Codes 3 to 6 are the only ones Director.saveChassisType accepts, and each of them gives a port
   * count of 64.
   */
  public static final int DIRECTOR_FCPA4 = 3;
  public static final int DIRECTOR_BLADE_8 = 4;        //Director2/140 card
  public static final int DIRECTOR_FCM = 5;            //Old Doponar Director card
  public static final int DIRECTOR_FC9000 = 6;
  public static final int SANBOX2_8 = 8;               //Sanbox2 8 port
  public static final int DIRECTOR2_FSW2_16 = 10;      //Blade packaged Director2 16 port card
  public static final int DIRECTOR2_FIO_8 = 11;        // Director2 I/O plus 8 port card
  public static final int DIRECTOR2_FIO_16MP = 12;     //Director 2 I/O plus 16 port card
  public static final int SANBOX2_16 = 16;             //Sanbox2 16 port
  /**
   * SANBOX2_32 to SANBOX2_256 take the consecutive codes 25 to 28.
   */
  public static final int SANBOX2_32=25;
  public static final int SANBOX2_64=26;
  public static final int SANBOX2_128=27;
  public static final int SANBOX2_256=28;
  public static final int SANBOX2_16C = 29;            //Sanbox2 16 port copper
  public static final int SANBOX2_8C = 30;
  /**
   * This shares the value 26 with SANBOX2_64. An equality test on the type code cannot tell the
   * two apart, and a switch statement cannot list both as cases because duplicate case labels do
   * not compile.
   */
  public static final int SANBOX8000=26; //Sanbox8000 switch
  public static final int SWITCH_BLADE = 33;           //IBM SAN Switch Module
  public static final int SANBOX2X = 35;
  public static final int SANBOX2X_DEV=36;
  public static final int SWITCH_BLADE_GENERIC = 38;
  public static final int SWITCH_BLADE_T = 41;         //IBM LS40 switch blade
  public static final int SWITCH_BLADE_T_GENERIC = 42; //QL Generic LS40

  /**
   * Gets the chassis event handler.
   *
   * @return ChassisEventHandler
   */
  public ChassisEventHandler getEventHandler();

  /**
   * Gets the chassis WorldWideName.
   *
   * @return WorldWideName
   */
  public WorldWideName getWWName();

  /**
   * Gets the chassis domain id.
   *
   * @return int the domain id
   */
  public int getDomainId();

  /**
   * Gets the chassis fiber channel address.
   *
   * @return int the fc address
   */
  public int getFcAddress();

  /**
  * formats the fc address
  */
  public String delimitFCAddress();

  /**
   * Gets the chassis type.
   *
   * @return int the chassis type
   */
  public int getChassisType();

  /**
   * Gets the chassis port count.
   *
   * @return int the port count
   */
  public int getPortCount();

  /**
   * Gets the first Fibre Channel port.
   *
   * @return FCPort
   */
  public FCPort getFirstPort();

  /**
   * Gets the next port from a given port.
   *
   * @param radix the current port
   * @return FCPort
   */
  public FCPort getNextPort(FCPort radix);

  /**
   * Returns the first node.
   *
   * @return FCNode
   */
  public FCNode getFirstNode();

  /**
   * Gets the next node for a given chassis.
   *
   * @param radix the current node
   * @return FCNode
   */
  public FCNode getNextNode(FCNode radix);

  /** 
   * Updates all the chassis data.
   */
  public boolean updateAll();

  /** 
   * Updates the chassis statistics.
   */
  public boolean updateChassisStatistics();

  /** 
   * Updates the port statistics.
   */
  public boolean updatePortStatistics();

  /**
   * Gets the Temperature of the chassis if supported.
   *
   * @return int temperature
   */
  public int getTemperature();

  /**
   * Gets the Temperature status of the chassis.
   *
   * @return int the status
   */
  public int getTemperatureStatus();

  /**
   * Gets the FanCount of the chassis.
   *
   * @return int the count
   */
  public int getFanCount();

  /**
   * Gets the Fan status of the chassis. The int parameter is
   * a 0 based index of the Fan.
   *
   * @param fan - fan
   * @return int - the status
   */
  public int getFanStatus(int fan);

  /**
   * Gets the power supply status. The int parameter is
   * a 0 based index of the Power supply.
   *
   * @param power - power supply
   * @return int - the status
   */
  public int getPowerSupplyStatus(int power);

  /**
   * Returns the power supply count.
   *
   * @return int - count
   */
  public int getPowerSupplyCount();

  /**
   * Returns true if in order delivery is set on the switch.
   *
   * @return boolean
   */
  public boolean isInOrderDeliverySet();

  /**
   * Updates all the chassis information except for switch
   * port statistics.
   *
   * @return boolean - success
   */
  public boolean updateChassisInfo();

  /**
   * Returns the overall status of the chassis. The status can be
   * unmanageable, marginal or ok.
   * 
   * @return int
   */
  public int getOverallStatus();

  /**
   * Returns the reason that is supplied if the status is not ok.
   *
   * @return List
   */
  public List getReasonForStatus();

  /**
   * Calculates the overall status of the chassis.
   *
   * @return boolean - success
   */
  public boolean calculateOverallStatus();
  
  /**
   * Returns true if the chassis should be selected to be probed.
   *
   * @return boolean
   */
  public boolean getDiscoveredByIpAddress();
  
  /**
   * Gets the ComAgent for the chassis
   *
   * @return ComAgent
   */
  public ComAgent getComAgent();
  
  /**
     * Ping the chassis to check if it is reachable. 
     * @return boolean
     */
  public boolean pingChassis();

  /**
   * Mark the chassis as not in the fabric if the reason is unreachable
   * 
   */
  public void setNotInFabric();
  
  /**
   * Sets the fcAddress in the Chassis object 
   * @param fcAddress
   *
   */
  public void setFcAddress(int fcAddress);
  
  /**
   * Set the status of the chassis if it is reachable/unreachable 
   * and inform interested parties of it when the update chassis status
   * completes.
   * 
   * @param nsentries 
   *
   */
  public void saveFabricNameServerList(Vector nsentries);
  
  /**
   * Adds a chassis listener to the chassis.
   *
   * @param l ChassisEventListener
   */
  public void addChassisEventListener(ChassisEventListener l);

  /**
   * Removes a chassis listener from the chassis.
   *
   * @param l ChassisEventListener
   */
  public void removeChassisEventListener(ChassisEventListener l);

  /**
   * Determines if chassis is reachable or not
   * @return true if reachable, else false
   */
  public boolean isReachable();	    


}
