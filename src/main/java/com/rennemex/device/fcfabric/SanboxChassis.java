package com.rennemex.device.fcfabric;

import com.rennemex.device.fcfabric.archiver.SanboxChassisArchiver;
import com.rennemex.device.fcfabric.event.ChassisEvent;
import com.rennemex.device.fcfabric.event.ChassisEventHandler;
import com.rennemex.device.fcfabric.event.ChassisEventListener;
import com.rennemex.device.fcfabric.util.FwLoader;
import com.rennemex.device.fcfabric.util.messages.UtilAgent;
import com.rennemex.device.fcfabric.util.messages.UtilDestination;
import com.rennemex.device.fcfabric.util.messages.UtilEventListener;
import com.rennemex.device.fcfabric.util.messages.UtilMsgVersionReq;
import com.rennemex.device.fcfabric.zoning.ZoneSet;
import com.rennemex.device.fcfabric.zoning.Zones;
import com.rennemex.device.fcfabric.zoning.ZoningConfig;
import com.rennemex.util.FabricUtilities;

import java.util.ArrayList;
import java.util.Vector;

/**
 * Base for switch chassis. Subclasses fill the cached state through the protected setters and
 * update methods. This class keeps firmware load progress, the per-port node lists from name
 * server scans and the first zoning apply error. Events go out through eventHandler.
 */
public abstract class SanboxChassis implements Chassis, IPHost, FwLoaderClient {

    protected Vector updaters;
    protected int overallStatus = 3;
    protected String reasonForStatus = Status.UNKNOWN_STR;
    public static final int DEFAULT_FC_ADDR = 0xfffffd;

    public static final int UNKNOWN = 0;
    public static final int ONLINE = 1;
    public static final int OFFLINE = 2;
    public static final int TEST = 3;
    public static final int DOWNED = 4;

    public static final int REACHABLE = 1;
    public static final int UNREACHABLE = 2;
    public static final int TIMED_OUT = 3;
    public static final int UNABLE_TO_LOGIN = 4;

    public static final int NORMAL_MODE = 1;
    public static final int HUB_MODE = 2;

    public static final int IOT_STAGE = 0;
    public static final int CROSS_CONNECT_STAGE = 1;
    public static final int HUB_STAGE = 2;

    public final static int ZONE_BY_PORT = 0;
    public final static int ZONE_BY_WWN = 1;
    public final static int ZONE_BY_ALPA = 2;

    public final static int INTERNAL_LOOPBACK_TEST = 1;
    public final static int EXTERNAL_LOOPBACK_TEST = 2;
    public final static int ONLINE_LOOPBACK_TEST = 3;

    public final static int LOOPBACK_TEST_START = 3;
    public final static int LOOPBACK_TEST_STOP = 4;
    public final static int LOOPBACK_TEST_RESET = 5;

    public final static int ZONING_APPLY_OK = 0;
    public final static int ZONING_APPLY_NO_ADMIN = 1;
    public final static int ZONING_APPLY_NO_RESPONSE = 2;
    public final static int ZONING_APPLY_ERROR = 3;
    public final static int ZONING_APPLY_USER_CANCELED = 4;

    /**
     * Holds only the first failure reason of a zoning apply; see setApplyErrorReason.
     */
    private int applyReason = ZONING_APPLY_OK;

    public final static int FW_BUF_SIZE = 492;
    public final static int RESET_DELAY = 3;
    protected byte fwImage[]; // byte array for loading firmware
    protected int fwBytesTransfered;
    protected FwLoader fwLoader;
    /* instance variable */
    protected WorldWideName WWName = null;
    protected String chassisName = null;
    protected int fcAddress = 0;
    protected int fabricId = 0;
    protected int chassisType = 0;
    protected int chassisMode = NORMAL_MODE;
    protected int adminMode = NORMAL_MODE;
    protected int stageType = IOT_STAGE;
    protected byte macAddress[] = new byte[6];
    protected Fabric fabric = null;
    protected boolean registeredForNotifications = false;
    // Holds if chassis was found via the discover by IP Address 
    private boolean discoveredByIpAddress = false;
    protected int temperature = 0;
    protected int temperatureStatus = 3;
    protected IPInfo ipInfo = null;
    protected int fanCount = 0;
    protected int powerSupplyCount = 0;
    protected int[] fanStatus = new int[]{};
    protected int[] powerSupplyStatus = new int[]{};
    protected boolean inOrderDelivery = false;
    protected int beaconStatus = 0;

    private int status = ONLINE;
    /* strings */
    protected String flashVersionString = "unknown";
    protected String inactiveFlashVersion = "N/A";
    protected String promSwVersionString = "unknown";
    protected int sysConfigRegister;
    protected int moduleAddr;
    protected int raTimeout = 0;
    protected int rtTimeout = 0;
    protected int edTimeout = 0;
    protected int mfsTimeout = 0;
    protected SnmpInfo snmpInfo = null;
    protected FCStatistics stats = null;
    // Port related
    protected int portCount = 0;
    // Zoning related
    protected int configuredDomainId;
    protected boolean securityEnabled = false;
    // Fabric related; cleared when a name server scan has finished
    protected boolean acquringNameServerInfo;
    // All SanboxChassis objects have an associated event handler. This is a 
    // separate entity from the Chassis to separate event handling from the main
    // chassis functions.
    public ChassisEventHandler eventHandler;
    /* arrays */
    protected Vector chassisParamMsgList = new Vector<>();
    protected Vector portParamMsgList = new Vector<>();
    protected Vector timeoutParamMsgList = new Vector<>();
    /**
     * Indexed directly by chassisType, so the position of each entry is its type code. There are
     * 35 entries, 0 through 34, and unlisted codes are empty strings.
     */
    private static final String[] chassisTypeStr = {"SANbox 16 port",
        "Unknown",
        "SANbox 8 port",
        "",
        "",
        "",
        "",
        "DP3-SCQ", //7
        "", "", "", "", "", "",
        "", "", // 16
        "SANbox2 16 port",
        "", "", "", "",
        "", "", "",
        "Connectrix-SCQ", // 24
        "", "", "", 
        "","", "", "",
        "SANbox2 32 port",
        "", ""
    };
    
    private static final String[] chassisModeStr = {"Unknown",
        "Online",
        "Offline",
        "Test"
    };
    private static final String[] adminModeStr = {"Unknown",
        "Online",
        "Offline",
        "Test"
    };
    private static final String[] stageTypeStr = {"Unknown",
        "SL - Private loop",
        "IOT",
        "Cross-Connect"
    };

    /** 
     *  Link switch database this is used to store link state information for
     *  the switch if available
     */
    protected EPortEntryList lsdb = new EPortEntryList();

    /**
     * Every constructor sets the name to "unknown", which toString treats as unset. Each one also
     * creates the event handler, which must exist before any event is fired.
     */
    public SanboxChassis() {
        chassisName = new String("unknown");
        eventHandler = new ChassisEventHandler(this);
    }

    public SanboxChassis(ComAgent comAgent) {
        this.comAgent = comAgent;
        chassisName = new String("unknown");
        eventHandler = new ChassisEventHandler(this);
    }

    protected SanboxChassis(int fcAddress, ComAgent comAgent) {
        this.fcAddress = fcAddress;
        this.comAgent = comAgent;
        chassisName = new String("unknown");
        eventHandler = new ChassisEventHandler(this);
    }

    /**
     * Get a copy of the linked switch database holding any link state information
     * for this switch
     * @return a copy of the linked switch database
     */
    public EPortEntryList getLsdb() {
        // Returns a clone, so callers cannot change the stored list. The lock is the list object
        // itself.
        synchronized (lsdb)
        {
            return (EPortEntryList) lsdb.clone();
        }
    }

    /**
     * Sets the linked switch database for this switch
     * @param lsdb linked switch database holding any link state information
     */
    public void setLsdb(EPortEntryList lsdb) {
        // Stores the given list itself, not a copy, and the new list becomes the lock for later
        // calls.
        synchronized (this.lsdb)
        {
            this.lsdb = lsdb;
        }
    }

   
    /**
     * SanboxChassisArchiver getArchiver
     * returns a SanboxChassisArchiver object. This
     * entry point is defined in the base SanboxChassis class.
     * Subclasses are expected to provide a more specialized
     * implementation.
     * @return An SanboxChassisArchiver
     */
    public abstract SanboxChassisArchiver getArchiver();

    public abstract boolean loadFirmware(byte fw[]);

    public abstract boolean supportsBrocadeMergeMode();

    /**
     * This method will log on to a switch to restore privilaged authentication
     * when a message failed with a "protected" error
     * @param req
     * @param destination
     * @param listener
     *
     */
    public void checkForRelogin(UtilMsgVersionReq req, UtilDestination destination, UtilEventListener listener) {
        // status 4: failed, error code 14: protected
        if (req.getStatus() == 4 && req.getErrorCode() == 14) {
            //Get the login info as packaged.
            String userName = null;
            String passWD = null;
            Object chassis = null;

            // First check if there is a fabric holding this chassis.
            Fabric fabric = FabricList.getFabric(this);
            // With neither a fabric nor a Symmetrix holding this chassis, userName stays null and
            // no login is sent. A user with a null password is still sent. The send casts comAgent
            // to UtilAgent, so any other agent type throws ClassCastException.
            if (fabric != null) {
                userName = fabric.getUserName();
                passWD = fabric.getPassword();

            }

            // A Symmetrix holding this chassis overrides the fabric login.
            Symmetrix symmetrix = SymmetrixList.getSymmetrix(this);
            if (symmetrix != null) {
                userName = symmetrix.getUserName();
                passWD = symmetrix.getPassword();
            }

            // If we have a user, then run with it.
            if (userName != null) {

                ((UtilAgent) comAgent).sendLoginRequest(destination, listener, userName, passWD);

            }

        }

    }

    /**
     * Allow a user to cancel the firmware download in progress
     * @return boolean true if firmware load was in progress
     */
    public boolean cancelFirmwareLoad() {
        // A running loader is cancelled and dropped without any completion event from this method.
        // Only the no-loader path below reports CANCELED.
        if (fwLoader != null) {
            fwLoader.cancel();
            fwLoader = null;
            return true;
        }
        // if no firmware loader then the download has completed
        // notify the listeners of completion
        doFwLoadCompleteAction(FwLoaderClient.CANCELED, false);
        return false;
    }

    public boolean isFirmwareLoading() {
        if (fwLoader != null) {
            return fwLoader.isLoading();
        }
        return false;
    }

    /**
     * Get the number of bytes of the firmware sent to the array
     * @return # of bytes sent
     */
    public int getFirmwareBytesTransfered() {
        return fwBytesTransfered;
    }

    /**
     * Do the update that reflects the progress in downloading the new firmware
     * @param bytes 
     */
    public void doFwLoadProgressAction(int bytes) {
        // Stored before the event so a listener reading getFirmwareBytesTransfered sees the new
        // count.
        fwBytesTransfered = bytes;
        // firmware load progress changed
        eventHandler.fireChassisEvent(ChassisEvent.FW_LOAD_PROGRESS,
                new Integer(fwBytesTransfered),
                true);
    }

    /**
     * Do the update necessary when the firmware has been downloaded
     * @param updateStatus
     * @param update 
     */
    public void doFwLoadCompleteAction(Integer updateStatus, boolean update) {

        // firmware load complete
        eventHandler.fireChassisEvent(ChassisEvent.FW_LOAD_COMPLETE,
                updateStatus,
                update);
        // Cleared after the event is fired, so listeners that call isFirmwareLoading during the
        // event still reach the loader.
        fwLoader = null;
    }

    /**
     * Do a simple checksum on firmware and return true if OK
     * @param fw 
     */
    public abstract boolean verifyFwChecksum(byte fw[]);

    public ChassisEventHandler getEventHandler() {
        return this.eventHandler;
    }

    public void addChassisEventListener(ChassisEventListener nel) {
        getEventHandler().addChassisEventListener(nel);
    }

    public void removeChassisEventListener(ChassisEventListener nel) {
        getEventHandler().removeChassisEventListener(nel);
    }

    public boolean isReachable() {

        // Only UNREACHABLE and UNABLE_TO_LOGIN count as unreachable. TIMED_OUT and every other
        // code count as reachable.
        if (status == UNREACHABLE) {
            return false;
        }

        if (status == UNABLE_TO_LOGIN) {
            return false;
        }

        return true;

    }

    /**
     * This method returns the temperature status of the chassis.
     * @return   The current status of the chassis's temperature sensor.
     */
    public int getTemperatureStatus() {
        return this.temperatureStatus;
    }

    /**
     * This method sets the temperature status of the chassis.
     * @param passTempStatus   The current status of the chassis's temperature sensor.
     */
    protected void setTemperatureStatus(int passTempStatus) {
        this.temperatureStatus = passTempStatus;
    }

    /**
     * This method returns the number of available cooling fans in the Chassis.
     * @return   The number of available cooling fans on the chassis.
     */
    public int getFanCount() {
        return this.fanCount;
    }

    /**
     * This method returns the number of available power supplies in the Chassis.
     * @return   The number of available power supplies on the chassis.
     */
    public int getPowerSupplyCount() {
        return this.powerSupplyCount;
    }

    /**
     * This method returns current operating status of the "indexed" Chassis cooling fan.
     * @return   The current status of the Chassis's "indexed" cooling fan.
     */
    public int getFanStatus(int pIndexVal) {
        // Bounded by the array length, not fanCount, because the array stays longer than the count
        // after the count shrinks. An index out of range returns 3, the value the status fields
        // start with.
        if(pIndexVal >= 0 && pIndexVal < fanStatus.length) {
            return fanStatus[pIndexVal];
        }
        else {
            return 3;
        }
    }

    /**
     * This method returns current operating status of the "indexed" Chassis's power supply.
     * @return   The current status of the Chassis's "indexed" power supply.
     */
    public int getPowerSupplyStatus(int pIndexVal) {
        // Bounded by the count. This holds only while powerSupplyStatus is at least
        // powerSupplyCount long, which setPowerSupplyCount keeps.
        if(pIndexVal >= 0 && pIndexVal < powerSupplyCount) {
            return powerSupplyStatus[pIndexVal];
        }
        else {
            return 3;
        }
    }

    /**
     * This method returns the "real" beacon status of the Chassis. (Normal, blink off, blink on)
     * @return   The Chassis beacon status
     */
    public int getSwitchBeaconStatus() {
        return this.beaconStatus;
    }

    /**
     * This method is used to store the number of available cooling fans on the chassis.
     * @param passFanCount   The number of available cooling fans on the chassis.
     */
    public void setFanCount(int passFanCount) {
        // The array only grows. On growth it is replaced by a zero-filled one and earlier statuses
        // are lost. A smaller count keeps the longer array.
        if(fanStatus.length < passFanCount) {
            fanStatus =  new int[passFanCount];
        }
        this.fanCount = passFanCount;
    }

    /**
     * This method is used to store the number of available power supplies on the chassis.
     * @param passPowerSupplyCount   The number of available power supplies on the chassis.
     */
    public void setPowerSupplyCount(int passPowerSupplyCount) {
        // The array only grows. On growth it is replaced by a zero-filled one and earlier statuses
        // are lost. A smaller count keeps the longer array.
        if(powerSupplyStatus.length < passPowerSupplyCount) {
            powerSupplyStatus = new int[passPowerSupplyCount];
        }
        this.powerSupplyCount = passPowerSupplyCount;
    }

    /**
     * This method returns the overall status of the chassis as a whole
     * @return  The overall status of the chassis.
     */
    public int getOverallStatus() {
        return overallStatus;
    }

    /**
     * This method returns the reason the chassis is not in an operational state, if applicable
     * @return value describing the reason for the current state of the chassis
     */
    public String getReasonForStatus() {
        return reasonForStatus;
    }

    /**
     * This method identifies the chassis's in-order delivery setting
     * @return (boolean) indicating whether or not in-order delivery is enabled
     */
    public boolean isInOrderDeliverySet() {
        return this.inOrderDelivery;
    }

    /**
     * This method set the chassis's in-order delivery setting
     * @param flag whether in-order delivery is set or not
     */
    protected void setInOrderDelivery(boolean flag) {
        this.inOrderDelivery = flag;
    }

    /**
     * This method Returns the status code for the chassis.
     * @return status.
     **/
    public int getChassisStatus() {
        return status;
    }

    /**
     * This method Sets the status code for the chassis.
     * @param passStatus status.
     **/
    public void setChassisStatus(int passStatus) {
        status = passStatus;
    }

    /**
     * This method returns the indicated Port
     * @param portNum the number of the port to return
     * @return the indicated port
     */
    public abstract FCPort getPort(int portNum);

    /**
     * This method returns the port of this chassis with the given
     * FabricAddress  
     * @param fcAddr  the logical address in question
     * @return the port with address fcAddress
     */
    public FCPort getPortByAddr(int fcAddr) {
        FCPort port = null;
        // Scans from the highest port down and returns the first match. Null ports are skipped,
        // and null is returned when no port matches.
        for (int i = getPortCount() - 1; i >= 0; i--) {
            port = getPort(i);
            if (port != null && port.getFcAddress() == fcAddr) {
                return port;
            }
        }
        return null;
    }

    /**
     * This is the comparison method for chassis
     * @param obj an object of the class chassis 
     * @return true or false is two object are the same 
     */
    public boolean equals(Object obj) {

        if (obj == this) {
            return true;
        }

        if (!(obj instanceof Chassis)) {
            return false;
        }

        // Identity rests on the WWN alone, so two chassis with the same WWN are equal whatever
        // their names or addresses.
        Chassis c = (Chassis) obj;

        // Switches are compared based solely on WWN; a chassis without a WWN equals only itself
        if (this.WWName == null) {
            return false;
        }
        return this.WWName.equals(c.getWWName());
    }

    /**
     * Hash code consistent with equals: based on the WWN when set, otherwise on identity.
     * @return the hash code of this chassis
     */
    public int hashCode() {
        if (WWName == null) {
            return System.identityHashCode(this);
        }
        return WWName.hashCode();
    }

    /**
     * This method returns chassis's string.
     * @return String with the chassis' string
     */
    public String toString() {
        // Falls back from a set name to the delimited WWN and then to the padded hex address. The
        // placeholder "unknown" counts as no name.
        if (chassisName != null && !chassisName.equals("unknown")) {
            return chassisName;
        } else if (WWName != null) {
            return WWName.delimit();
        }
        return this.delimitFCAddress();
    }

    /////////////overrides from chassis parent class////////////////////////
    public WorldWideName getWWName() {
        return WWName;
    }

    public String getChassisName() {
        return chassisName;
    }

    public void setChassisName(String passChassisName) {
        chassisName = passChassisName;
    }

    public IPInfo getIpInfo() {
        return ipInfo;
    }

    public void setIpInfo(IPInfo info) {
        ipInfo = info;
    }

    /**
     * Returns the security value shared by all ports, or -1 when the ports disagree or there are
     * no ports. The loop runs to the portCount field rather than getPortCount(), and getPort must
     * not return null below it.
     */
    public int getEPortSecurity() {
        int secure = -1;
        FCPort ePort;
        boolean same = true; //validation switch that determines whether all security settings are the same

        for (int index = 0; index < portCount; ++index) {
            //this if statement is used to assure that the same security is set on all Fabric ports
            ePort = getPort(index);
            if (secure == -1) {
                secure = ePort.getEPortSecurity();
            } else {
                if (secure != ePort.getEPortSecurity()) {
                    same = false;
                }
            }
        }
        if (same) {
            return secure;
        }

        return -1;
    }
    /////////////////protected/////////////////////////////////////

    /**
     * This method returns the temperature of the chassis as read when the temperature
     * was last updated.
     * @return   The temperature of the chassis's temperature sensor.
     */
    public int getTemperature() {
        return this.temperature;
    }

    /**
     * This method sets the temperature of the chassis as read when the temperature
     * was last updated.
     * @param passTemperature   The temperature of the chassis's temperature sensor.
     */
    protected void setTemperature(int passTemperature) {
        this.temperature = passTemperature;
    }

    /**
     * Get the domain ID contained in the fc address.
     */
    public int getDomainId() {

        // Shifting by 16 leaves the top byte of the 24-bit address: 0x0A1B2C gives 10, and
        // DEFAULT_FC_ADDR gives 255.
        return (getFcAddress() >> 16);
    }

    public String getDomainIdString() {
        return Integer.toString(getDomainId());
    }

    /**
     * returns the configured domain id
     */
    public abstract int getConfiguredDomainId();

    /**
     * returns the configured domain id String
     */
    public abstract String getConfiguredDomainIdString();

    /**
     * Pads to six lower-case hex digits, so 0x1A00 becomes "001a00". A string of six or more
     * digits is returned unchanged.
     */
    public String delimitFCAddress() {
        int i;
        String delimitedFcAddr;
        StringBuffer fcAddrBuf;

        delimitedFcAddr = Integer.toHexString(fcAddress);
        fcAddrBuf = new StringBuffer(delimitedFcAddr);

        int addrStrLen = delimitedFcAddr.length();

        // pad with leading zeros to six hex digits
        if (addrStrLen < 6) {
            for (i = 6; i > addrStrLen; i--) {
                fcAddrBuf.insert(0, "0");
            }
        }
        return (fcAddrBuf.toString());
    }

    public int getChassisType() {
        return chassisType;
    }

    protected void setChassisType(int passChassisType) {
        chassisType = passChassisType;
    }

    public int getChassisMode() {
        return chassisMode;
    }

    protected void setChassisMode(int passChassisMode) {
        chassisMode = passChassisMode;
    }

    public int getAdminMode() {
        return adminMode;
    }

    protected void setAdminMode(int passAdminMode) {
        adminMode = passAdminMode;
    }

    protected boolean isSecurityEnabled() {
        return securityEnabled;
    }

    public int getRaTimeout() {
        return raTimeout;
    }

    protected void setRaTimeout(int passRaTimeout) {
        raTimeout = passRaTimeout;
    }

    public int getRtTimeout() {
        return rtTimeout;
    }

    protected void setRtTimeout(int passRtTimeout) {
        rtTimeout = passRtTimeout;
    }

    public int getEdTimeout() {
        return edTimeout;
    }

    protected void setEdTimeout(int passEdTimeout) {
        edTimeout = passEdTimeout;
    }

    public int getMfsTimeout() {
        return mfsTimeout;
    }

    protected void setMfsTimeout(int passMfsTimeout) {
        mfsTimeout = passMfsTimeout;
    }

    /* Display the mac address as string of hex numbers separated by ':'
     * (xx:xx:xx:xx:xx:xx). The offsets passed to byteArrayToString
     * may have to change depending on the how the actual mac address
     * is stored.
     */
    public String delimitMacAddress() {
        int i;
        String delimitedMacAddr;
        StringBuffer macAddrBuf;

        delimitedMacAddr = FabricUtilities.byteArrayToString(this.macAddress, 0, macAddress.length, null);
        macAddrBuf = new StringBuffer(delimitedMacAddr);

        int addrStrLen = delimitedMacAddr.length();
        // start a index 2 to skip over the first hex value
        for (i = 2; i < addrStrLen; i += 3, addrStrLen++) {
            macAddrBuf.insert(i, ":");
        }
        return (macAddrBuf.toString());
    }

    public byte[] getMacAddress() {
        return macAddress;
    }

    protected void setMacAddress(byte[] passMacAddress) {
        macAddress = passMacAddress;
    }

    public int getStageType() {
        return this.stageType;
    }

    protected void setStageType(int passStageType) {
        stageType = passStageType;
    }

    /**
     * No bounds check: a chassisType outside 0 through 34 throws ArrayIndexOutOfBoundsException.
     */
    public String getChassisTypeString() {
        return chassisTypeStr[chassisType];
    }

    /**
     * The table covers modes 0 through 3 only. Any other chassisMode, DOWNED included, throws
     * ArrayIndexOutOfBoundsException.
     */
    public String getChassisModeString() {
        return chassisModeStr[chassisMode];
    }

    /**
     * Same rule as the chassis mode: only adminMode 0 through 3 has a string.
     */
    public String getAdminModeString() {
        return adminModeStr[adminMode];
    }

    /**
     * Values past the table print as their decimal number instead of throwing. A negative
     * stageType still throws.
     */
    public String getStageTypeString() {
        if (stageType < stageTypeStr.length) {
            return stageTypeStr[stageType];
        }

        return Integer.toString(stageType);
    }

    public String getFlashVersionString() {
        return flashVersionString;
    }

    public String getInactiveFlashVersion() {
        return inactiveFlashVersion;
    }

    public String getSwPromVersionString() {
        return promSwVersionString;
    }

    /**
     * Uses the three low bytes as the three version parts and ignores the top byte: 0x00030102
     * gives "V 3.1.2".
     */
    private String convertVersion(int version) {

        StringBuffer versionStringBuf = new StringBuffer();
        versionStringBuf.append("V ");
        versionStringBuf.append((version >> 16) & 0x000000FF);
        versionStringBuf.append(".");
        versionStringBuf.append((version >> 8) & 0x000000FF);
        versionStringBuf.append(".");
        versionStringBuf.append((version & 0x000000FF));

        return (new String(versionStringBuf.toString()));
    }

    protected void setFlashVersionString(String passFlashVersionString) {
        flashVersionString = passFlashVersionString;
    }

    public FCStatistics getStats() {
        return stats;
    }

    protected void setStats(FCStatistics passStats) {
        stats = passStats;
    }

    public SnmpInfo getSnmpInfo() {
        return snmpInfo;
    }

    protected void setSnmpInfo(SnmpInfo passSnmpInfo) {
        snmpInfo = passSnmpInfo;
    }

    public abstract boolean resetToFactoryDefaults();

    public abstract boolean resetDefaultZoning();

    /////////////////protected/////////////////////////////////////
    /**
     * This method returns the number of Ports on this Chassis.
     *
     * @return count
     */
    public abstract int getPortCount();

    /**
     * This method returns this object's comAgent
     *
     * @return comAgent
     */
    public ComAgent getComAgent() {
        return comAgent;
    }

    /**
     * This method sets the comAgent of this object
     *
     * @param agent
     *          the comAgent to set
     */
    protected void setComAgent(ComAgent agent) {
        // Any agent that is not a UtilAgent throws ClassCastException here.
        comAgent = (UtilAgent) agent;
    }

    /**
     * This method returns whether this object has been found by a discover by IP Address
     *
     * @return discoveredByIpAddress
     */
    public boolean getDiscoveredByIpAddress() {
        return discoveredByIpAddress;
    }

    /**
     * This method sets value of discovered by Ip address
     *
     * @param discoveredByIpAddress
     */
    public void setDiscoveredByIpAddress(boolean discoveredByIpAddress) {
        this.discoveredByIpAddress = discoveredByIpAddress;
    }

    /***********************************************************************
     * These methods are introduced al services to hide the underlying chassis
     * structure from subclass. These services decouple the subclasses from the 
     * underlying chassis structure.
     ***********************************************************************/
    /**
     * Get the first port
     */
    public FCPort getFirstPort() {
        return getPort(0);
    }

    /**
     * Get the next port for iteration 
     */
    public FCPort getNextPort(FCPort currentPort) {
        // Assumes a port's number is also its index for getPort. Returns null past the last port.
        int nextPortNumber = currentPort.getPortNumber() + 1;
        if (nextPortNumber >= getPortCount()) {
            return null;
        } else {
            return getPort(nextPortNumber);
        }
    }

    /* 
     * Get the first node found on any port.
     */
    public FCNode getFirstNode() {

        // Ports without nodes are skipped. Returns null when no port has any nodes.
        for (FCPort port = getFirstPort(); port != null; port = getNextPort(port)) {

            if (port.getNodeCount() > 0) {
                return port.getNode(0);
            }
        }
        return null;
    }

    /**
     * Get the next node for iteration 
     */
    public FCNode getNextNode(FCNode currentNode) {
        // Walks from the first port on every call and compares nodes by identity. Returns null
        // when currentNode is not found or is the last node. When currentNode ends a port's list,
        // the first node of the next port with nodes is returned.
        FCPort port = getFirstPort();
        boolean foundCurrent = false;
        int index = 0;

        while (port != null) {

            // each node in the node list of the current port
            for (index = 0; index < port.getNodeCount(); index++) {
                FCNode node = null;
                node = port.getNode(index);
                if (foundCurrent) {
                    // we have found the next; return it now
                    return node;
                }
                if (node == currentNode) {
                    // found the current node
                    foundCurrent = true;
                    if (index + 1 < port.getNodeCount()) {
                        return port.getNode(index + 1);
                    }
                }
            }
            port = getNextPort(port);
        }
        return null;
    }

    public boolean getIsRegisteredForNotifications() {
        return registeredForNotifications;
    }

    public void setNotInFabric() {
        // Address 0 marks a chassis outside a fabric. getDomainId then returns 0, and
        // delimitFCAddress gives "000000".
        setFcAddress(0);
    }

    public void setFcAddress(int passFcAddress) {
        fcAddress = passFcAddress;
    }

    /////////////////protected/////////////////////////////////////
    public int getFcAddress() {
        return fcAddress;
    }

    public boolean pingChassis() {
        // The chassis counts as answering when a version update succeeds.
        return (updateVersion());
    }

    protected void finshedNameSeverScan(Vector nodes, boolean status) {
        finshedNameSeverScan(nodes, status, true);
    }

    /**
     * Rebuilds every port's node list from a name server scan. Entries for one port must be
     * contiguous, and ports should appear in ascending port number. Each flush clears the ports
     * skipped since the last flushed one, so a port met again later has its list replaced, and a
     * port number below the last flushed one gives an empty clearing range. A successful scan with
     * no entries clears every port's list. Only a failed scan leaves the lists untouched.
     */
    protected void finshedNameSeverScan(Vector nodes, boolean status, boolean notifyDidNotMatch) {

        if (status) {

            int size = nodes.size();
            boolean findNotAssigned = false;
            FCNode node;
            FCPort port = null;
            int lastPortNumberBeenWorkedOn = -1;
            ArrayList portNodeQueue = new ArrayList();
            // Starts at the chassis domain with the area and port bytes zero, e.g. 0x0A1B2C gives
            // 0x0A0000. A first entry on that same address skips the flush, which has nothing to
            // flush yet.
            int portFcAddr = 0xffffff & (getFcAddress() & 0xff0000);
            NameServerEntry nse;
            int nodePortFcAddr;
            int portNum;


            // Walk through the list and find where we slip over to a different port
            for (int nodeIndex = 0; nodeIndex < size; nodeIndex++) {

                nse = (NameServerEntry) nodes.get(nodeIndex);
                // Masking with 0xffff00 drops the low byte, so all entries on one port group
                // together: 0x0A04E8 and 0x0A04EF both give 0x0A0400.
                nodePortFcAddr = 0xffffff & (nse.getFcAddress() & 0xffff00);

                // Determine if this is a different port
                if (nodePortFcAddr != portFcAddr) {

                    // We have found a new port in the list, so clean up this last one.
                    if (portNodeQueue.size() != 0) {

                        // Some ports have been assigned, so we want to
                        // clear all the saved one and assign the list
                        if (port != null) {
                            portNum = port.getPortNumber();
                            // from prior port to current port clean the nodelist
                            clearPortsNodeList(lastPortNumberBeenWorkedOn + 1, portNum - 1);
                            lastPortNumberBeenWorkedOn = portNum;
                            port.setNodeList(portNodeQueue);
                        }
                        portNodeQueue.clear();
                    }
                    portFcAddr = nodePortFcAddr;
                }

                // Looked up for every entry, not only on a change of address, so port always
                // belongs to portFcAddr when the next change flushes the queue.
                port = getPortByAddr(portFcAddr);

                // determine if we are following normal masking scheme
                if (port == null) {
                    findNotAssigned = true;

                } else {
                    // collect the nodes for the port which layer on that port
                    node = new FCNode(nse, port);
                    portNodeQueue.add(node);

                }
            }
            // clean up last port and those left after it that have no nodes
            portNum = getPortCount();

            // from prior port to the end clean the nodelist
            clearPortsNodeList(lastPortNumberBeenWorkedOn + 1, portNum - 1);

            if (portNodeQueue.size() != 0) {
                port.setNodeList(portNodeQueue);
            }

            // name server entry did not match a port
            if (notifyDidNotMatch && findNotAssigned) {
                // The whole entry list is passed, not only the entries that matched no port.
                eventHandler.fireChassisEvent(ChassisEvent.FABRIC_NAME_SERVER_COMPLETE,
                        nodes,
                        true);
            }

            // name server scan finished
            eventHandler.fireChassisEvent(ChassisEvent.NAME_SERVER_COMPLETE,
                    this,
                    true);
        } else {

            // A failed scan reports NAME_SERVER_COMPLETE with no source and false, and leaves the
            // node lists as they were.
            eventHandler.fireChassisEvent(ChassisEvent.NAME_SERVER_COMPLETE,
                    null,
                    false);
        }
        // Cleared on both the success and the failure path.
        acquringNameServerInfo = false;
    }

    public void saveFabricNameServerList(Vector nodes) {
    }

    /**
     * Both bounds are inclusive, and a start above the end does nothing. getPort must return a
     * port for every index in the range.
     */
    protected void clearPortsNodeList(int startPort, int endPort) {
        FCPort port;
        for (int index = startPort; index <= endPort; index++) {
            port = getPort(index);
            port.clearNodeList();
        }
    }

    public abstract User getLoginInfo();


    /**
     * This method will initiate the chassis info update.
     * @return boolean
     */
    public abstract boolean updateChassisInfo();

    /**
     * This method reads the ipInfo from current Chassis
     */
    public abstract boolean updateIpInfo();

    public abstract boolean applyIpInfo(IPInfo ipInfo);

    public abstract boolean applyLoopbackTest(int portNum, int value);

    public abstract boolean applyOnlineLoopbackTest(int portNum, long count, int frameSize, long duration, boolean flag);

    public abstract boolean applyChassisMode(int mode);

    /**
     * This method will initiate the chassis topology update.
     */
    public abstract boolean updateTopology();

    /**
     * This method will update chassis's topology and all the ports individually.
     */
    public abstract boolean updateAll();

    /**
     * This method will update chassis version (Either SW or Flash)
     */
    public abstract boolean updateVersion();

    /**
     * This method will update Beacon on the progressing chassis
     */
    public abstract boolean updateBeacon();

    /**
     * This method will gather chassis's SNMP info from the chassis direct interface.
     */
    public abstract boolean updateSnmpInfo();

    /**
     * This method will update  all the port states along with the corresponding node info.
     *
     */
    public abstract boolean updatePortStates();

    /**
     *This method will update  all the port statistics.
     *
     */
    public abstract boolean updatePortStatistics();

    /**
     *This method will update  all the chassis statistics.
     *
     */
    public abstract boolean updateChassisStatistics();

    /**
     * This method will initiate the Zones update. It will update the EPort zoning tree at once.
     */
    public abstract boolean updateEPortZoning();

    /**
     * This method will abort the update of E_port zones and ensure that all the messages has been
     * cleared out correctly
     */
    public abstract void cancelEPortZoningLoad();

    /**
     * This method will apply E_port zones in the input zoning tree configuration.
     *
     */
    public abstract boolean applyEPortZoning(Zones rootZones);

    /**
     * Return the reason that we could not apply the zoning information
     */
    public int getApplyErrorReason() {
        return applyReason;
    }

    /**
     * Set the reason that we could not apply the zoning information
     * do not change unless the current reason is set to ZONING_APPLY_OK
     * This value needs to be reset before we attempt a new zoning apply
     */
    public void setApplyErrorReason(int reason) {
        // The first error wins. Once a reason other than OK is stored, later calls are ignored
        // until resetApplyReason.
        if (applyReason == ZONING_APPLY_OK) {
            applyReason = reason;
        }
    }

    /**
     * Reset the apply resason value back to OK so a new one can be set
     */
    public void resetApplyReason() {
        applyReason = ZONING_APPLY_OK;
    }

    /**
     * This method will abort the save of E_port zones and ensure that all the messages has been
     * cleared out correctly
     */
    public abstract void cancelEPortZoningSave();

    public abstract boolean applyActivateZoneSet(ZoneSet zoneSet);

    public abstract boolean applyDeactivateZoneSet();

    /**
     * This method will perform a beacon toggle for the chassis.
     *
     */
    public abstract boolean applyBeaconToggle(boolean turnOn);

    /**
     * This method will reset the chassis.
     *
     */
    public abstract boolean reset();

    /**
     * This method is for obtaining the name server information.
     *
     */
    public abstract boolean updateNameServerInfo();

    /**
     * This method will update the <code>switch</code>'s configuration parameters.
     */
    public abstract boolean updateSwitchConfig();

    /**
     * This method will update top E_port connections.
     * If this function return true then the Topology will be
     * updated and a topology update event will be fired.
     * @return true if the topology has actually being updated
     */
    public abstract boolean updateEPortTopology();

    /**
     * This method will apply the chassis's SNMP info onto current chassis and commit it on the
     * nonvolatile RAM.
     */
    public abstract boolean applySnmpInfo(SnmpInfo snmpInfo);

    public abstract boolean applySwitchConfig(int domainId, int R_A_TOV, int E_D_TOV, int MFSTimeOutValue, int[] OR_LC,
            int[] LPIndexTable, int TFC_CustomTable[], int[] TFC_ConfigOptions, int zoningActiveFlags,
            int HTTPState, int SW_Beacon);

    public ZoningConfig getZoningConfig() {

        return zoningConfig;
    }
    /** The zoning configuration identifying the translation mode **/
    private ZoningConfig zoningConfig = new ZoningConfig();

    public abstract boolean isAutoSaveSettable();

    /**
     * This method will apply the <code>zoningConfig</code>'s configuration parameters.
     *
     */
    public abstract boolean applyZoningConfig(ZoningConfig zoningConfig);
    
    
    public abstract Zones getEportZoningDb();
    public abstract Zones getActiveEportZoning();

    public abstract Vector getUpdaters();

    /**
     * Agent object to facilitate communication with the switch.
     */
    public ComAgent comAgent = null;
}
