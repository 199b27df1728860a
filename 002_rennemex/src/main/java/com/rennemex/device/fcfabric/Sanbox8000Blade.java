/*
 * Holds the last known state of one blade in a switch chassis: separate operational, hardware and
 * configured states, diagnostic, temperature and test results, board temperature, credit pool,
 * serial number and version text. Each state field is a plain int written through its setter and
 * read back unchanged, with no check that it is one of the listed constants. A blade knows its
 * chassis and its zero-based index, and bladeToSlot turns that index into a slot number for
 * display.
 */
package com.rennemex.device.fcfabric;

import com.rennemex.util.StringUtilities;

public class Sanbox8000Blade {
  // Blade operational states
  public static final int BLADE_OPER_STATE_ONLINE = 0;
  public static final int BLADE_OPER_STATE_OFFLINE = 1;
  public static final int BLADE_OPER_STATE_DIAG = 2;
  public static final int BLADE_OPER_STATE_DOWNED = 3;
  public static final int BLADE_OPER_STATE_NOT_INSTALLED = 4;
  public static final int BLADE_OPER_STATE_UNKNOWN = 5;

  public static final int BLADE_STATE_UNKNOWN = 0;
  public static final int BLADE_STATE_GOOD = 1;
  public static final int BLADE_STATE_BAD = 2;
  public static final int BLADE_STATE_NOT_INSTALLED = 3;

  public static final int DIAG_STATUS_UNKNOWN = 0;
  public static final int DIAG_STATUS_PASSED = 1;
  public static final int DIAG_STATUS_FAILED = 2;
  public static final int DIAG_STATUS_COMPROMISED = 3;

  public static final int TEMP_STATUS_UNKNOWN = 0;
  public static final int TEMP_STATUS_NORMAL = 1;
  public static final int TEMP_STATUS_WARM = 2;
  public static final int TEMP_STATUS_OVERHEATING = 3;

  // Defines all test state
  public static final int TEST_STATUS_READY = 1; // ready to start test
  public static final int TEST_STATUS_WORKING = 2; // working on test (in diag mode)
  public static final int TEST_STATUS_PASSED = 3; // passed the test
  public static final int TEST_STATUS_FAILED = 4; // test failed

  private Sanbox8000 sanbox8000Sw;
  /**
   * -1 means no blade; the constructor always overwrites it.
   */
  private int bladeNumber = -1;

  private int bladeConfigState = BLADE_STATE_UNKNOWN;
  private int bladeState = BLADE_STATE_UNKNOWN;
  private int bladeOperState = Sanbox8000Blade.BLADE_OPER_STATE_UNKNOWN;
  private int diagStatus = DIAG_STATUS_UNKNOWN;
  private int tempStatus = TEMP_STATUS_UNKNOWN;
  private int boardTemp;
  private int unusedCreditPool;
  private String serialNumber;
  private String zirconVersion;
  /**
   * Starts at READY; the test set has no zero or unknown entry, so 0 would match no constant.
   */
  private int testStatus = TEST_STATUS_READY;

  public Sanbox8000Blade (Sanbox8000 sw, int bIx) {
    sanbox8000Sw = sw;
    bladeNumber = bIx;
  }

  public Sanbox8000 getChassis () {
    return sanbox8000Sw;
  }

  public int getBladeNumber () {
    return bladeNumber;
  }

  public int getSlotNumber () {
    return bladeToSlot(bladeNumber);
  }

  /**
   * Every state other than NOT_INSTALLED counts as installed, including the initial UNKNOWN, so a
   * blade reads as installed before its state is first set.
   */
  public boolean isInstalled () {
    return bladeState != BLADE_STATE_NOT_INSTALLED;
  }

  public int getBladeOperState () {
    return bladeOperState;
  }
  public void setBladeOperState (int newState) {
    bladeOperState = newState;
  }

  public int getBladeState () {
    return bladeState;
  }
  public void setBladeConfigState (int newState) {
    bladeConfigState = newState;
  }

  public int getBladeConfigState () {
    return bladeConfigState;
  }
  public void setBladeState (int newState) {
    bladeState = newState;
  }

  public int getDiagStatus () {
    return diagStatus;
  }
  public void setDiagStatus (int newDiagStatus) {
    diagStatus = newDiagStatus;
  }

  public int getTempStatus () {
    return tempStatus;
  }
  public void setTempStatus (int newTempStatus) {
    tempStatus = newTempStatus;
  }

  public int getBoardTemp () {
    return boardTemp;
  }
  public void setBoardTemp (int newTemp) {
    boardTemp = newTemp;
  }

  public int getUnusedCreditPool () {
    return unusedCreditPool;
  }
  public void setUnusedCreditPool (int pool) {
    unusedCreditPool = pool;
  }

  public int getBladeTestStatus () {
    return testStatus;
  }

  public void setBladeTestStatus (int tStat) {
    testStatus = tStat;
  }

  public void setZirconVersion (String str) {
    zirconVersion = str;
  }

  public String getZirconVersion () {
    return zirconVersion;
  }

  public void setSerialNumber (String str) {
    serialNumber = str;
  }

  public String getSerialNumber () {
    return serialNumber;
  }

  /**
   * Indexes 0-3 give slots 1-4 and 4-7 give slots 6-9, so slot 5 is never produced; e.g. blade 4
   * gives 4+2 = 6. Any other index, including the default -1, yields -1.
   */
  public static int bladeToSlot (int idx) {
    switch (idx) {
    case 0:
    case 1:
    case 2:
    case 3: return idx+1;
    case 4:
    case 5:
    case 6:
    case 7:  return idx+2;
    }
    return -1;
  }

  /**
   * Fills the resource pattern keyed Sanbox8000Blade.toString with the blade number and then the
   * slot number, both as decimal strings.
   */
  public String toString () {
    Object [] field = {Integer.toString(getBladeNumber()), Integer.toString(getSlotNumber())};
    return StringUtilities.formatString(DeviceUtilities.getResource("Sanbox8000Blade.toString"), field);
  }
}
