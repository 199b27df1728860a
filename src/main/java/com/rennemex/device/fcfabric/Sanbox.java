/*
 * Base for a managed switch chassis: it keeps temperature sensor readings, trap threshold settings
 * and a port array, checks firmware images by checksum, and folds agent, chassis, firmware, admin
 * mode, temperature, power, fan and port state into one overall status. Device work, such as
 * applying and refreshing configuration, trap logs, RSCN and loopback data, is left to abstract
 * methods that concrete chassis classes implement. Trap settings follow a fixed order:
 * setNumberOfTraps sizes the threshold arrays, and only then can setTrapConfig and the trap
 * getters index into them. calculateOverallStatus compares its result with the stored status and
 * reason, and fires a chassis event only on change.
 */
package com.rennemex.device.fcfabric;

import com.rennemex.device.fcfabric.event.ChassisEvent;

/**
     Holds information about FC chassis and its component parts.  In
     addition to the basic information about the chassis up time, flash version
     etc, this could be used to act as a short cut to n_port information as well.
 */
public abstract class Sanbox extends SanboxChassis {
    public static final int TEMP_OK = 0;
    public static final int OVERWARM = 1;
    public static final int OVERHEAT = 2;
    public static final int FW_BUF_SIZE = 492;

    public static final int MAX_POWER_SUPPLY_COUNT = 2;
    public static final int MAX_FAN_COUNT = 3;
    public static final int MAX_TEMPERATURE_SENSORS = 3;

    public static final int EPORT_ISOLATED_NA = 0;
    public static final int EPORT_ISOLATED_REJECT = 1;
    public static final int EPORT_ISOLATED_BAD_DOMAIN = 2;
    public static final int EPORT_ISOLATED_INCOMPATIBLE = 3;
    public static final int EPORT_ISOLATED_DOMAIN_OVERLAP = 4;
    public static final int EPORT_ISOLATED_EFP_BAD_DOMAIN = 5;
    public static final int EPORT_ISOLATED_TOV_MISMATCH = 6;
    public static final int EPORT_ISOLATED_ZONE_MERGE_FAILURE = 7;

    protected S43Port[] portList = null;
    protected ComAgent comAgent = null;
    protected boolean editingTrapConfig = false;

    // Threshold values for traps
    protected int numberOfTraps;
    protected boolean trapsEnabled;
    protected int sampleInterval;
    public static final int NUMBER_OF_TRAPS = 32;

    /**
     * These arrays are created by setNumberOfTraps and stay null until then, so the trap getters
     * throw NullPointerException if they are called first.
     */
    protected int[] risingThresholds;    // indexed by trap
    protected int[] fallingThresholds;   // indexed by trap
    protected boolean[] enableArray;     // indexed by trap
    /**
     * Both sensor arrays have MAX_TEMPERATURE_SENSORS entries from construction.
     * temperatureSensorCount is a separate value set through its setter and is not checked against
     * the array length.
     */
    protected int temperatureSensorStatus[];
    protected int temperatureSensorDegrees[];
    protected int temperatureSensorCount;

    private boolean discoveredByIpAddress = false;

    private SbTraceDecoder traceDecoder = new SbTraceDecoder();

    public Sanbox() {
        super();
        temperatureSensorStatus = new int[MAX_TEMPERATURE_SENSORS];
        temperatureSensorDegrees = new int[MAX_TEMPERATURE_SENSORS];
        // Every status slot starts at 3 and every degree slot at 0 until readings are stored.
        for (int i = 0; i < MAX_TEMPERATURE_SENSORS; i++) {
            temperatureSensorStatus[i] = 3;
        }
        temperatureSensorCount = 0;
    }

    public Sanbox(ComAgent comAgent) {
        super(comAgent);
        // Kept here as well as passed to super because calculateOverallStatus reads this field;
        // the no-argument constructor leaves it null.
        this.comAgent = comAgent;
        temperatureSensorStatus = new int[MAX_TEMPERATURE_SENSORS];
        temperatureSensorDegrees = new int[MAX_TEMPERATURE_SENSORS];
        for (int i = 0; i < MAX_TEMPERATURE_SENSORS; i++) {
            temperatureSensorStatus[i] = 3;
        }
        temperatureSensorCount = 0;
    }

    public String getTrapDef(int index) {
        return traceDecoder.getTrapDef(index);
    }

    public boolean supportsBrocadeMergeMode() {
        return false;
    }

    public boolean isAutoSaveSettable() {
        return false;
    }

    public int getTemperatureSensorCount() {
        return temperatureSensorCount;
    }

    public void setTemperatureSensorCount(int temperatureSensorCount) {
        this.temperatureSensorCount = temperatureSensorCount;
    }

    public int getTemperatureSensorDegrees(int sensorNum) {
        // An index at or above the array length returns 3 instead of throwing, but a negative
        // index still throws.
        if (sensorNum < temperatureSensorDegrees.length) {
            return temperatureSensorDegrees[sensorNum];
        } else {
            return 3;
        }
    }

    public int getTemperatureSensorStatus(int sensorNum) {
        if (sensorNum < temperatureSensorStatus.length) {
            return temperatureSensorStatus[sensorNum];
        } else {
            return 3;
        }
    }

    /**
     * PROTECTED - only instances of subclasses should call this method
     */

    protected S43Port createPort(int portNumber, SanboxChassis parent, FCStatistics sanboxStatistics) {
        // Builds a plain S43Port with privFabricFlag false; a subclass can override this to build
        // the port differently.
        return new S43Port(portNumber, parent, sanboxStatistics, false);
    }

    /**
     * accessor method to get information about a certain port
     *
     * @param portNum the number of the port to retrieve information for
     * @return the port
     */
    public FCPort getPort(int portNum) {
        // portList starts null and nothing in this class fills it, so a subclass must assign it
        // before getPort or getPortCount is used. portNum is a zero-based index into it.
        return portList[portNum];
    }

    /**
     * Gets the count of ports in this sanbox
     *
     * @return The count of ports in this sanbox
     */
    public int getPortCount() {
        return portList.length;
    }

    /**
     * Device-specific operations follow, each returning a boolean from the concrete chassis
     * implementation.
     */
    public abstract boolean applyExtCredits(int[] donorPorts, int[] donorRangeMap);

    public abstract boolean isExtCreditModeValid(int portIdx, int extCreditMode);

    public abstract int getExtCreditMode(int portNumber);

    public abstract boolean applyActiveAdminPortTypes(int portCount, byte[] adminPortTypes);
    public abstract boolean applySavePendingSwitchConfig();
    public abstract boolean applySwitchReconfig();
    public abstract boolean updateActiveAdminPortTypes();
    public abstract boolean applyActiveAdminPortTypesSave();

    public abstract boolean applyTLPortConfig(int portCount, boolean trunkingEnabled);
    public abstract boolean updateTLPortConfig();
    public abstract boolean updateEPortIsolationReasons();

    public abstract boolean applyTLPortConfigSave();

    public abstract boolean applyRscn(boolean[] rscn);
    public abstract boolean updateRscn();

    public abstract boolean updateLoopbackTestStatus();

    public abstract TrapLog getTrapLog();
    public abstract boolean updateTrapInfo();
    public abstract boolean clearTrapLog();
    public abstract boolean applyTrapConfig();

    public abstract boolean applyAllPortsAdminStates(boolean allPortsOn);

    public abstract boolean applyActiveSwitchConfig(int domainId, int rrTov, int edTov, int raTov,
            int[] activeAdminPortTypes, int[] activeAdminArbLoopHard, int[] activeDiagPortSpeeds,
            int[] activeTrunkGroups, int activeFP, int minHops, int maxHops);

    public abstract boolean applySaveActiveSwitchConfig();

    /**
         setEditingTrapConfig is called by the viewing classes to indicate that
         the viewer wants to perform updates.
     */
    public void setEditingTrapConfig(boolean setting) {
        editingTrapConfig = setting;
    }

    /**
         Configure the trap data
     */

    public void setNumberOfTraps(int count) {
        numberOfTraps = count;
        // Replaces all three arrays, so any thresholds stored earlier are discarded and every
        // entry resets to 0 or false. A negative count throws NegativeArraySizeException.
        risingThresholds = new int[numberOfTraps];
        fallingThresholds = new int[numberOfTraps];
        enableArray = new boolean[numberOfTraps];
    }

    public void setTrapsEnabled(boolean trapsOn) {
        trapsEnabled = trapsOn;
    }

    public void setSampleInterval(int interval) {
        sampleInterval = interval;
    }

    public void setTrapConfig(int index, int rising, int falling, boolean enable) {
        // An index at or past numberOfTraps is ignored silently rather than throwing.
        if (index < numberOfTraps) {
            risingThresholds[index] = rising;
            fallingThresholds[index] = falling;
            enableArray[index] = enable;
        }
    }

    public int getNumberOfTraps() {
        return numberOfTraps;
    }

    public boolean getTrapsEnabled() {
        return trapsEnabled;
    }

    public int getSampleInterval() {
        return sampleInterval;
    }

    public int getTrapRisingThreadhold(int index) {
        return risingThresholds[index];
    }

    public int getTrapFallingThreadhold(int index) {
        return fallingThresholds[index];
    }

    public boolean getTrapEnable(int index) {
        return enableArray[index];
    }

    public boolean verifyFwChecksum(byte[] data) {
        int checksum = 0x0000;

        // 16-bit little-endian word sum, rotated right by one bit after each add
        for (int i = 0; i < (data.length - 1); i += 2) {
            // Masking both bytes undoes Java's sign extension, so bytes 0xFF,0x01 give 0x01FF and
            // not a negative value. The loop stops at length-1, so an odd trailing byte is left
            // out of the sum.
            int word = ((data[i] & 0x00ff) | ((data[i + 1] << 8) & 0xff00));
            word &= 0x0000ffff;

            int tmp = word + checksum;
            tmp &= 0x0000ffff;

            // Rotates right by one within 16 bits: tmp 0x0001 becomes 0x8000, and tmp 0x0006
            // becomes 0x0003.
            checksum = (tmp >> 1) | ((tmp & 0x00000001) << 15);
        }

        int validChecksum1;
        int validChecksum2;

        // The inherited portCount field picks the two accepted checksums, and any count other than
        // 16 or 8 fails the image outright. An empty array leaves the checksum at 0.
        if (portCount == 16) {
            validChecksum1 = 0x0a16;
            validChecksum2 = 0x0c16;
        } else if (portCount == 8) {
            validChecksum1 = 0x00aa;
            validChecksum2 = 0x00cc;
        } else {
            return false;
        }

        if ((checksum != validChecksum1) && (checksum != validChecksum2)) {
            return false;
        }

        return true;
    }

    /**
     * Recomputes a status number and a reason text from the agent, chassis, firmware, admin mode,
     * temperature, power, fans and ports. Returns true and fires OVERALL_STATUS_CHANGED only when either
     * changed; the reason compare ignores case.
     */
    public boolean calculateOverallStatus() {
        // Starts from the stored status. When the agent responds and the chassis status is none of
        // 1, 2 or 4, the previous value carries into the checks below.
        int newOverallStatus = this.overallStatus;
        StringBuffer sb = new StringBuffer();

        if (comAgent.getComAgentStatus() == 3) {
            newOverallStatus = 3;
            sb.append(Status.NO_RESPONSE_STR);
        } else {
            switch (getChassisStatus()) {
                case 1:
                    newOverallStatus = 0;
                    break;
                case 2:
                    newOverallStatus = 3;
                    sb.append(Status.UNREACHABLE_STR);
                    break;
                case 4:
                    newOverallStatus = 3;
                    sb.append(Status.LOGIN_FAILURE_STR);
                    break;
                default:
                    break;
            }
        }

        // From here on, each check only raises the status through Math.max and never lowers it.
        // For example, chassis status 1 gives 0, overwarm raises it to 1, and a failed fan then
        // raises it to 2.
        if ( isInPromMode() ) {
            newOverallStatus = Math.max(newOverallStatus, 2);
            sb.append( Status.IN_PROM_MODE_STR );
        }

        if ( hasUnsupportedFw() ) {
            sb.append(Status.UNSUPPORTED_FW);
            newOverallStatus = Math.max(newOverallStatus, 1);
        }

        switch (getAdminMode()) {
            case 2: // offline
                newOverallStatus = Math.max(newOverallStatus, 1);
                sb.append(Status.OFFLINE_STR);
                break;
            case 3: // test
                newOverallStatus = Math.max(newOverallStatus, 1);
                sb.append(Status.TEST_STR);
                break;
            default:
                break;
        }

        // look at temperature
        switch (getTemperatureStatus()) {
            case OVERWARM: // overwarm causes a warning
                sb.append(Status.OVERWARM_STR);
                newOverallStatus = Math.max(newOverallStatus, 1);
                break;
            case OVERHEAT:     // overheat causes an error
                sb.append(Status.OVERHEAT_STR);
                newOverallStatus = Math.max(newOverallStatus, 2);
                break;
            default:
                break;
        }

        // look at PS status
        int powerSupplyCount = getPowerSupplyCount();
        // Stops at the first supply with status 2, so the reason text names the failure once
        // however many supplies fail; the fan loop below works the same way.
        for (int i = 0; i < powerSupplyCount; i++) {
            if ( getPowerSupplyStatus(i) == 2 ) {
                sb.append(Status.PS_FAIL_STR);
                newOverallStatus = Math.max(newOverallStatus, 1);
                break;
            }
        }

        // look at fan status
        int fanCount = getFanCount();
        for (int i = 0; i < fanCount; i++) {
            if ( getFanStatus(i) == 2 ) {
                newOverallStatus = Math.max(newOverallStatus, 2);
                sb.append(Status.FAN_FAIL_STR);
                break;
            }
        }

        int portCount = getPortCount();
        FCPort curPort;
        // Ends at the first port that is failed or isolated. Each port's state 4 is tested before
        // its E-port state, and later ports are not examined, so at most one of the two port
        // reasons is added.
        for (int i = 0; i < portCount; i++) {
            curPort = this.getPort(i);
            if ( curPort.getPortState() == 4 ) {
                sb.append(Status.PORTS_FAILED_STR);
                newOverallStatus = Math.max(newOverallStatus, 1);
                break;
            }
            if ( curPort.getEPortConnState() == 3 ) {
                newOverallStatus = Math.max(newOverallStatus, 1);
                sb.append(Status.EPORTS_ISOLATED_STR);
                break;
            }
        }


        // NORMAL_STR is added only when no step raised the status above 0.
        if (newOverallStatus == 0) {
            sb.append(Status.NORMAL_STR);
        }
        // Drops the final character of the combined text; if nothing was appended, NONE_STR is
        // used as is.
        if ( sb.length() > 0 ) {
            sb = sb.deleteCharAt(sb.length() - 1);
        } else {
            sb.append(Status.NONE_STR);
        }

        // The status must match exactly, but the reason is compared ignoring case, so a change
        // only in letter case fires no event.
        if ((newOverallStatus == overallStatus) && (sb.toString().equalsIgnoreCase(reasonForStatus))) {
            return false;
        } else {
            overallStatus = newOverallStatus;
            reasonForStatus = sb.toString();
            eventHandler.fireChassisEvent(ChassisEvent.OVERALL_STATUS_CHANGED, new Integer(overallStatus), true);
            return true;
        }
    }

    public String decodeLog() {
        // Decoding is delegated to traceDecoder, using the log that the subclass's getTrapLog
        // returns.
        return traceDecoder.decodeLog(getTrapLog());
    }

    public boolean isInPromMode() {
        // All four conditions must hold: chassis status 1, a nonzero WWName value, moduleAddr 0,
        // and bit 0x00400000 of sysConfigRegister clear.
        if ((getChassisStatus() == 1) &&
                (WWName.getWWName() != 0L) &&
                (moduleAddr == 0) &&
                ((sysConfigRegister & 0x00400000) == 0)) {
            return true;
        }
        return false;
    }

    public boolean hasUnsupportedFw() {

        String fwVersion = getFlashVersionString();

        // The literal unknown counts as supported.
        if (fwVersion.equals("unknown")) {
            return false;
        }
        // A leading e is skipped, so e410 and 410 parse the same way.
        int firstChar = fwVersion.startsWith("e") ? 1 : 0;
        try {
            // one hex digit major version followed by two hex digit minor version
            int majorVersion = Integer.parseInt(fwVersion.substring(firstChar, firstChar + 1), 16);
            // Example: 410 gives major 4 and revision 0x10 = 16, which is supported. 400 gives
            // revision 0 and 3ff gives major 3, and both are unsupported.
            int fwRevision =  Integer.parseInt(fwVersion.substring(firstChar + 1, firstChar + 3), 16);
            // firmware older than 4.1 is unsupported
            if (majorVersion < 4) {
                return true;
            }
            if (majorVersion == 4 && fwRevision < 1) {
                return true;
            }
            return false;
        } catch ( NumberFormatException nfe) {
            // A non-hex character in those positions also counts as unsupported.
            return true;
        }
    }

}
