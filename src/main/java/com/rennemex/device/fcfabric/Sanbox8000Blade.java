/*
 * Holds the status of one blade in a Sanbox 8000 chassis as integer codes: operational,
 * configured, hardware, diagnostic, temperature and test state, plus board temperature and unused
 * credit pool. Setters store any value without range checks, so callers must pass the matching
 * constant group. The static bladeToSlot maps a blade index to its physical slot, skipping slot 5.
 */
package com.rennemex.device.fcfabric;

/**
 * State of a single blade in a Sanbox 8000 chassis.
 */

public class Sanbox8000Blade {

    /**
     * Operational-state codes, kept in bladeOperState and also reused for bladeConfigState.
     */
    public static final int BLADE_OPER_STATE_ONLINE = 0;
    public static final int BLADE_OPER_STATE_OFFLINE = 1;
    public static final int BLADE_OPER_STATE_DIAG = 2;
    public static final int BLADE_OPER_STATE_DOWNED = 3;
    public static final int BLADE_OPER_STATE_NOT_INSTALLED = 4;
    public static final int BLADE_OPER_STATE_UNKNOWN = 5;

    /**
     * Hardware-state codes; isInstalled compares only against NOT_INSTALLED (3).
     */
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

    public static final int TEST_STATUS_READY = 1;         // The test on that blade has the status "ready" 
    public static final int TEST_STATUS_WORKING = 2;       // The test on that blade has the status "working"  
    public static final int TEST_STATUS_PASSED = 3;        // The test on that blade has the status "passed"
    public static final int TEST_STATUS_FAILED = 4;        // The test on that blade has the status "failed"

    /**
     * The config state uses the operational-state codes and starts as ONLINE (0), while the
     * operational state starts as UNKNOWN (5).
     */
    private int bladeConfigState = BLADE_OPER_STATE_ONLINE;
    private int bladeState = BLADE_STATE_UNKNOWN;
    private int bladeOperState = BLADE_OPER_STATE_UNKNOWN;
    /**
     * The -1 default is always replaced by the constructor's argument.
     */
    private int bladeNumber = -1;
    private int diagStatus = DIAG_STATUS_UNKNOWN;
    private int tempStatus = TEMP_STATUS_UNKNOWN;
    /**
     * boardTemp and unusedCreditPool stay 0 until their setters are called.
     */
    private int boardTemp;
    private int unusedCreditPool;
    private Sanbox8000 sanbox8000Sw;
    /**
     * Test codes start at 1, so the field starts as READY rather than 0.
     */
    private int testStatus = TEST_STATUS_READY;

    /**
     * Stores the owning chassis and the blade index without checking either.
     */
    public Sanbox8000Blade(Sanbox8000 sanbox8000Sw, int bladeNumber) {
        this.sanbox8000Sw = sanbox8000Sw;
        this.bladeNumber = bladeNumber;
    }


    public Sanbox8000 getChassis() {
        return sanbox8000Sw;
    }


    public int getBladeNumber() {
        return bladeNumber;
    }


    // Return physical slot numbers (1-4, 6-9)
    public int getSlotNumber() {
        // An index outside 0-7 yields -1 here.
        return bladeToSlot(bladeNumber);
    }


    public boolean isInstalled() {
        // A blade whose state is still UNKNOWN (0) counts as installed.
        return bladeState != BLADE_STATE_NOT_INSTALLED;
    }


    public int getBladeOperState() {
        return bladeOperState;
    }


    public void setBladeOperState(int bladeOperState) {
        this.bladeOperState = bladeOperState;
    }


    public int getBladeState() {
        return bladeState;
    }


    public void setBladeConfigState(int configState) {
        bladeConfigState = configState;
    }


    public int getBladeConfigState() {
        return bladeConfigState;
    }


    public void setBladeState(int bladeState) {
        this.bladeState = bladeState;
    }


    public int getDiagStatus() {
        return diagStatus;
    }


    public void setDiagStatus(int diagStatus) {
        this.diagStatus = diagStatus;
    }


    public int getTempStatus() {
        return tempStatus;
    }


    public void setTempStatus(int tempStatus) {
        this.tempStatus = tempStatus;
    }


    public int getBoardTemp() {
        return boardTemp;
    }


    public void setBoardTemp(int boardTemp) {
        this.boardTemp = boardTemp;
    }


    public int getUnusedCreditPool() {
        return unusedCreditPool;
    }


    public void setUnusedCreditPool(int unusedCreditPool) {
        this.unusedCreditPool = unusedCreditPool;
    }

    public int getBladeTestStatus() {
        return testStatus;
    }

    public void setBladeTestStatus(int status) {
        this.testStatus = status;
    }

    /**
     * Converts a 0-based blade index to a physical slot: blades 0-3 map to slots 1-4 and blades
     * 4-7 map to slots 6-9, so blade 4 gives slot 6.
     */
    public static int bladeToSlot(int bladeNum) {

        // compensate for slot 5 not being used by a blade
        switch (bladeNum) {
            case 0:
            case 1:
            case 2:
            case 3:
                return bladeNum + 1;
            case 4:
            case 5:
            case 6:
            case 7:
                return bladeNum + 2;
        }
        // Any index outside 0-7, including a negative one, falls through to -1.
        return -1;
    }
}
