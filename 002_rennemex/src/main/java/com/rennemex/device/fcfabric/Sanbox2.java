package com.rennemex.device.fcfabric;

import com.rennemex.device.fcfabric.util.Sanbox8000Sml;
import com.rennemex.device.fcfabric.util.messages.UtilDestination;
import com.rennemex.device.fcfabric.zoning.ZoningConfig;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Vector;

/**
 * Provides data storage for SanBox 2 series chassis, and methods for interacting
 * with actual devices.
 */
public abstract class Sanbox2 extends SanboxChassis implements UtilDestination  {

    /**
     * These codes are ordered by release, because hasUnsupportedFw and canNdcla compare them with
     * < and >=. Any new release needs a value that keeps this order. FW_1_03 and FW_1_04 fall
     * below MIN_FW_VER_SUPPORTED, so they count as unsupported.
     */
    public static final int FW_UNKNOWN = 0;
    public static final int FW_UNSUPPORTED = 1;
    public static final int FW_1_03 = 2;
    public static final int FW_1_04 = 3;
    public static final int FW_1_05 = 4;
    public static final int FW_1_5_1 = 5;
    public static final int FW_2_00 = 6;

    /**
     * FW_DEV is above MAX_FW_VER_SUPPORTED. Development builds therefore count as unsupported in
     * hasUnsupportedFw, yet pass the >= FW_2_00 test in canNdcla.
     */
    public static final int FW_DEV = 255;
    public static final int DEV_FW_MAJOR_VER = 255;

    public static final int MIN_FW_VER_SUPPORTED = FW_1_05;
    public static final int MAX_FW_VER_SUPPORTED = FW_2_00;

    public Sanbox2() {
        super();
    }

    public Sanbox2(ComAgent comAgent) {
        super(comAgent);
        this.comAgent = comAgent;
    }

    /**
     * Clean up any open resources, sockets, streams, etc used by the sanbox.
     */
    public abstract void dispose();

    public void setIgnoreNotifications(boolean ignoreNotifications) {
        this.ignoreNotifications = ignoreNotifications;
    }

    /**
     * Unpacks the firmware image prior to upgrading firmware
     *
     * @param fwPath the firmware path
     * @return true if unpack succeeded
     */
    public abstract boolean unpackFwImage(String fwPath);

    /**
     * Cleans up the firmware image after upgrading firmware
     *
     * @return true if cleanup succeeded
     */
    public abstract boolean cleanupFwImage();

    public boolean verifyFwChecksum(File fwImageFile) {
        BufferedInputStream bis;
        try {
            bis = new BufferedInputStream(new FileInputStream(fwImageFile));
        } catch (FileNotFoundException e2) {
            return false;
        }

        // The table-driven CRC is CRC-32 with generator 0x04c11db7 (the MPEG-2 variant). It is fed
        // most significant bit first, with no reflection and no final inversion. A stored checksum
        // computed with any other parameters will not match.
        int POLYNOMIAL = 0x04c11db7;
        int crc;
        // size of the image header that is not part of the checksum
        int count = 228;
        int reg = 0xffffffff;

        // initialize the bytes crc table
        final int[] crcTable = new int[256];
        // This first holds the file length, then is reduced below to the number of checksummed
        // bytes. A 1000-byte file gives 1000 - 228 - 4 = 768 bytes, covering offsets 228 through
        // 995.
        int tableTerm = (int) fwImageFile.length();

        int val;
        int t;
        int i = 255;
        // Each entry is the CRC of byte i alone, placed in the top byte of a zero register; the
        // fill order makes no difference.
        while (i >= 0) {
            val = i << 24;
            for (t = 0; t < 8; t++) {
                if ((val & 0x80000000) != 0) {
                    val = (val << 1) ^ POLYNOMIAL;
                } else {
                    val = val << 1;
                }
            }
            crcTable[i] = val;
            i--;
        }

        // calculate the check sum, but don't include the last 4 bytes
        tableTerm = tableTerm - count - 4;
        // Rejects files shorter than 464 bytes: the 228-byte header, at least 232 bytes of payload
        // and the 4-byte trailer.
        if (tableTerm < 232) {
            return false;		// not enough data
        }

        try {
            // skip the header
            bis.skip(count);

            // A short read ends this loop before tableTerm bytes are consumed, and the trailer
            // reads below then start at end of file.
            for (int length = 0; length < tableTerm; length++) {
                crc = bis.read();
                if (crc < 0) {
                    break;
                }
                // The unsigned shift takes the top byte of the register without sign extension.
                // Each input byte shifts the register left by 8 and folds in one table entry.
                reg = (reg << 8) ^ crcTable[((reg >>> 24) ^ crc) & 0xff];
            }
            // The last four bytes hold the expected CRC in little-endian order: bytes 78 56 34 12
            // give 0x12345678. This is compared with the raw register, with no final XOR.
            val = bis.read() + (bis.read() << 8) + (bis.read() << 16) + (bis.read() << 24);
        } catch (IOException e) {
            return false;
        }

        return val == reg;
    }

    public abstract boolean supportsNonSw2Legacy();

    public abstract boolean applyZoningConfigWithoutGettingAdmin(ZoningConfig newConfig);

    /**
     * Calculates the current overall status of this device, and fires an event
     * if the status has changed
     *
     * @return true if the overall status has changed, else false.
     */
    public boolean calculateOverallStatus() {
        // Starts from the previous status, so a chassis status not listed in the switch below
        // carries the old level forward. Every later check can only raise the level through
        // Math.max, from 0 (normal) up to 3.
        int newStatus = this.overallStatus;

        List reasons = new ArrayList();
        int state;
        int i;

        // check to see if COMAgent is responding; if not, the status is error
        int agentStatus = comAgent.getComAgentStatus();
        // Any agent status other than 1 forces level 3 and also writes chassis status 3, so the
        // chassis status switch is skipped.
        if (agentStatus != 1) {
            newStatus = 3;
            setChassisStatus(3);
            reasons.add("Status.noResponse");

        } else {

            switch (getChassisStatus()) {
                case 1:
                    newStatus = 0;
                    break;

                case 2:
                    newStatus = 3;
                    reasons.add("Status.unreachable");
                    break;

                case 3:
                    newStatus = 3;
                    reasons.add("Status.noResponse");
                    break;

                case 4:
                    newStatus = 3;
                    reasons.add("Status.notLoggedIn");
                    break;

                case 5:
                    newStatus = 3;
                    reasons.add("Status.maxSessions");
                    break;

                case 6:
                    newStatus = 3;
                    reasons.add("Status.noEntrySession");
                    break;

                case 7:
                    newStatus = 3;
                    reasons.add("Status.loginFailure");
                    break;
            }
        }

        // Blade checks run only for Sanbox8000Sml instances. One blade can add reasons under all
        // three switches.
        if (this instanceof Sanbox8000Sml) {
            Sanbox8000Sml sml = (Sanbox8000Sml) this;
            int bladeCount = sml.getNumberOfBlades();
            for (i = 0; i < bladeCount; i++) {
                Sanbox8000Blade aBlade = sml.getBlade(i);
                switch (aBlade.getBladeState()) {
                    case 0:
                        newStatus = Math.max(newStatus, 1);
                        break;

                    case 2:
                        newStatus = Math.max(newStatus, 2);
                        break;
                }

                switch (aBlade.getBladeOperState()) {
                    case 1:
                        newStatus = Math.max(newStatus, 1);
                        reasons.add("Status.bladeOffline");
                        break;

                    case 2:
                        newStatus = Math.max(newStatus, 1);
                        reasons.add("Status.test");
                        break;

                    case 3:
                        newStatus = Math.max(newStatus, 2);
                        reasons.add("Status.bladeDowned");
                        break;
                }

                switch (aBlade.getDiagStatus()) {
                    case 2:
                        newStatus = Math.max(newStatus, 2);
                        reasons.add("Status.bladeDiagStatus");
                        break;

                    case 3:
                        newStatus = Math.max(newStatus, 1);
                        reasons.add("Status.bladeDiagStatus");
                        break;
                }
            }
        }

        // A blink code of -1 or 1 adds nothing. Any other code adds its reason and raises the
        // level to at least 2.
        if (blinkCode != -1) {
            if (blinkCode != 1) {
                reasons.add(Status.getBlinkCodeReason(blinkCode));
                newStatus = Math.max(newStatus, 2);
            }
        }

        // PROM mode suppresses the unsupported-firmware check, so at most one of these two reasons
        // is added.
        if (this.isInPromMode()) {
            newStatus = Math.max(newStatus, 2);
            reasons.add("Status.isInPromMode");
        } else if (hasUnsupportedFw()) {
            reasons.add("Status.unsupportedFw");
            newStatus = Math.max(newStatus, 1);
        }

        switch (getOperAdminState()) {
            case 2:
                newStatus = Math.max(newStatus, 1);
                reasons.add("Status.offline");
                break;

            case 3:
                newStatus = Math.max(newStatus, 1);
                reasons.add("Status.test");
                break;

            case 4:
                newStatus = Math.max(newStatus, 2);
                reasons.add("Status.downed");
                break;
        }

        // check to see if the temperature fails
        switch (getTemperatureStatus()) {
            case 1:
                reasons.add("Status.overwarm");
                newStatus = Math.max(newStatus, 1);
                break;

            case 2:
                reasons.add("Status.overheat");
                newStatus = Math.max(newStatus, 2);
                break;
        }

        // check to see if any of the power supplies fail
        int numPS = getPowerSupplyCount();
        // Only the first failed supply is reported, at level 1.
        for (i = 0; i < numPS; i++) {
            state = getPowerSupplyStatus(i);
            if (state == 2) {
                reasons.add("Status.psFailed");
                newStatus = Math.max(newStatus, 1);
                break;
            }
        }

        // check to see if any of the fans fail
        int numFans = getFanCount();
        // Only the first failed fan is reported; a fan failure ranks higher than a supply failure
        // (2 versus 1).
        for (i = 0; i < numFans; i++) {
            state = getFanStatus(i);
            if (state == 2) {
                newStatus = Math.max(newStatus, 2);
                reasons.add("Status.fanFailed");
                break;
            }
        }

        boolean foundBadPort = false;
        boolean foundBadEPort = false;
        FCPort aPort = this.getFirstPort();

        // Either break leaves the whole while loop. The first port that is failed or isolated ends
        // the scan, so at most one port reason is added.
        while (aPort != null) {
            if (foundBadPort == false) {
                if (aPort.getPortState() == 4) {
                    newStatus = Math.max(newStatus, 1);
                    reasons.add("Status.portsFailed");
                    foundBadPort = true;
                    break;
                }
            }

            if (foundBadEPort == false) {
                if (aPort.getEPortConnState() == 3) {
                    newStatus = Math.max(newStatus, 1);
                    reasons.add("Status.ePortsIsolated");
                    foundBadEPort = true;
                    break;
                }
            }

            aPort = getNextPort(aPort);
        }

        if (newStatus == 0) {
            reasons.add("Status.normal");
        }

        // The list is empty only when the level is nonzero and no check added a reason, for
        // example an unlisted chassis status. The previous reasons are then carried over, so a
        // nonzero status never has an empty reason list.
        if (reasons.size() == 0) {
            reasons.addAll(reasonForStatus);
        }

        // List.equals compares reasons element by element in order. Event 208 fires only when the
        // level or the reason list differs.
        if (newStatus == this.overallStatus && reasons.equals(this.reasonForStatus)) {
            return false;
        } else {
            this.overallStatus = newStatus;
            this.reasonForStatus = reasons;

            // after the status is calculated, it needs to be posted
            eventHandler.fireChassisEvent(208,
                    new Integer(overallStatus),
                    true);

            return true;
        }
    }

    public int getOverallStatus() {
        return overallStatus;
    }

    /****************************************************************************
     * AlarmLog
     ****************************************************************************/
    public abstract Vector getAlarmLog();

    /****************************************************************************
     * FCDevice
     ****************************************************************************/

    public String getMfgVendorName() {
        return this.mfgVendorName;
    }

    public void setMfgVendorName(String name) {
        this.mfgVendorName = name;
    }
    protected String mfgVendorName;

    /****************************************************************************
     * Chassis
     ****************************************************************************/
    /**
     * Sets the status of the specified fan
     *
     * @param fanNumber - number of fan to set
     * @param state - status FAN_NORMAL, FAN_WARNING or FAN_CRIT
     */
    public void setFanStatus(int fanNumber, int state) {
        // An out-of-range fan number is ignored without any error.
        if (fanNumber >= 0 && fanNumber < getFanCount()) {
            fanStatus[fanNumber] = state;
        }
    }

    /**
     * Sets the status of the specified power supply
     * @param s          power supply number to set
     * @param state PWS_FAILED, PWS_NORMAL or PWS_UNKNOWN
     */
    public void setPowerSupplyStatus(int s, int state) {
        // An out-of-range power supply number is ignored without any error.
        if (s >= 0 && s < getPowerSupplyCount()) {
            powerSupplyStatus[s] = state;
        }

    }

    public boolean isAutoSaveSettable() {
        ZoningConfig config = getZoningConfig();
        // Auto-save is settable only while the zoning merge mode is 0.
        return (config.getMergeMode() == 0);
    }

    protected S16Port createS16Port(int portNumber, SanboxChassis chassis, FCStatistics stats) {
        return new S16Port(portNumber, chassis, stats, false);
    }

    /**
     * ***************************************************************************
     * Chassis information *
     ****************************************************************************
     */
    /**
     * Returns an FCport with the specified port number on this chassis
     */
    public FCPort getPort(int portNum) {
        // Port numbers at or past the port count give null.
        if (portNum >= s16PortList.length) {
            return null;
        }
        return s16PortList[portNum];
    }

    /**
     * Returns the number of ports
     */
    public int getPortCount() {
        return s16PortList.length;
    }

    public int getOperationalState() {
        return operationalState;
    }

    public void setOperationalState(int state) {
        operationalState = state;
    }

    public String getOperationalStateString() {
        // The state doubles as an index into operationalStateStr, so it must be 0 through 4.
        return operationalStateStr[operationalState];
    }
    
    public int getOperAdminState() {
        return operAdminState;
    }

    public void setOperAdminState(int state) {
        operAdminState = state;
    }

    public String getOperAdminStateString() {
        // Admin state uses the same label table as the operational state.
        return operationalStateStr[operAdminState];
    }

    public int getInbandEnable() {
        return inbandEnable;
    }

    public void setInbandEnable(int state) {
        inbandEnable = state;
    }

    public boolean getUserAccountAdminAuthority(String login) {
        int numAccounts = userAccountList.size();
        for (int i = 0; i < numAccounts; i++) {
            UserAccount ua = (UserAccount) userAccountList.elementAt(i);
            // The first account with a matching login decides; an unknown login gives false.
            if (ua.getLogin().equals(login)) {
                return ua.getAdminAuthority();
            }
        }
        return false;
    }

    public void setUserAccountAdminAuthority(String login, boolean auth) {
        int numAccounts = userAccountList.size();
        for (int i = 0; i < numAccounts; i++) {
            UserAccount ua = (UserAccount) userAccountList.elementAt(i);
            // Every account with this login is updated, not only the first.
            if (ua.getLogin().equals(login)) {
                ua.setAdminAuthority(auth);
            }
        }
    }

    public void setUserAccountExpiration(String login, int exp) {
        int numAccounts = userAccountList.size();
        for (int i = 0; i < numAccounts; i++) {
            UserAccount ua = (UserAccount) userAccountList.elementAt(i);
            if (ua.getLogin().equals(login)) {
                ua.setExpiration(exp);
            }
        }
    }

    public Vector getUserAccountList() {
        return userAccountList;
    }

    public void setUserAccountList(Vector list) {
        userAccountList = list;
    }

    public int getTempMonEnable() {
        return tempMonEnable;
    }

    public void setTempMonEnable(int i) {
        tempMonEnable = i;
    }

    public int getWarningTemp() {
        return warningTemp;
    }

    public void setWarningTemp(int i) {
        warningTemp = i;
    }

    public int getFailureTemp() {
        return failureTemp;
    }

    public void setFailureTemp(int i) {
        failureTemp = i;
    }

    public String getDateTime() {
        return dateTime;
    }

    public void setDateTime(String s) {
        dateTime = s;
    }

    public boolean isBroadcastSupportEnabled() {
        return broadcastSupportEnabled;
    }

    public void setBroadcastSupportEnabled(boolean e) {
        broadcastSupportEnabled = e;
    }

    public InetAddress getChangedIpAddress() {
        return changedIpAddress;
    }

    public void setChangedIpAddress(InetAddress a) {
        changedIpAddress = a;
    }

    /**
     * Resets a port.
     */
    public abstract boolean resetPort(int portNumber);

    /**
     * Edit the config space of the chassis
     */
    public abstract boolean editConfig();

    /**
     * Save the pending config space changes to the edit config space
     */
    public abstract boolean saveConfig();

    /**
     * Activate the config space of the chassis
     */
    public abstract boolean activateConfig();

    /**
     * Activate the config space of the chassis and release admin
     */
    public abstract boolean activateConfigAndReleaseAdmin();

    public abstract boolean activateConfigAndReleaseAdmin(int action, int flags);

    /**
     * Request admin authority on the sanbox.
     */
    public abstract boolean requestAdmin();

    /**
     * Release admin authority on the sanbox.
     */
    public abstract boolean releaseAdmin();

    /**
     * Start a loop back test.
     *
     * @param portNumber Port on which the loop back test is to be started
     * @param duration Duration for which the test should be run
     */
    public abstract boolean applyLoopbackTest(int portNumber, long duration, int testInterval, long testType, boolean interVector, int disablePort);

    /**
     * Start a loop back test.
     *
     * @param portNumber Port on which the loop back test is to be started
     * @param duration Duration for which the test should be run
     */
    public abstract boolean applyLoopbackTest(int portNumber, long duration, int testType, boolean interVector, int disablePort);

    /**
     * This method will start an On-Line Loopback test on the specified port for
     * the specified number of seconds
     */
    public abstract boolean applyOnlineLoopbackTest(int portNumber, long duration, int testInterval, long testType, boolean interVector);

    /**
     * This method will start an On-Line Loopback test on the specified port for
     * the specified number of seconds
     */
    public abstract boolean applyOnlineLoopbackTest(int portNumber, long duration, int testType, boolean interVector);

    /**
     * This method will stop a loop back test on the port.
     */
    public abstract boolean applyStopLoopbackTest(int portNumber);

    /**
     * This method will change the chassis parameters, including: domain ID,
     * insistent domain ID and interoperability mode
     *
     * @param domainID
     * @param interoperFlag
     * @param insistentDomainFlag
     * @param fabricParamsMask
     */
    public abstract boolean applySwitchConfig(int domainID, int interoperFlag, int insistentDomainFlag, int fabricParamsMask);

    /**
     * This method will apply the port configuration changes
     *
     * @param portNumber an int[] of port numbers, specifying ports to be
     * configured
     * @param portConfig an int[] of port configurations, specifying the
     * configuration for each individual port
     */
    public abstract boolean applyPortConfig(int portNumber[], int portConfig[]);

    public abstract boolean applyDomainIdLock(int domainID);

    public abstract boolean updateDomainIdLock();

    /**
     * This method will retrieve the loop back status of the device
     */
    public abstract boolean updateLoopbackTestStatus();

    /**
     * This method will apply the specified port speed configuration
     *
     * @param portNumber
     * @param speed
     */
    public abstract boolean applyPortSpeed(int portNumber, int speed);

    /**
     * This method will apply the specified port mode configuration
     *
     * @param portNumber
     * @param mode
     */
    public abstract boolean applyPortMode(int portNumber, int mode);

    /**
     * This method will apply the specified port state configuration
     *
     * @param portNumber
     * @param state
     */
    public abstract boolean applyPortState(int portNumber, int state);

    /**
     * This method will change the sanbox name on the physical unit
     *
     * @param name
     */
    public abstract boolean applyName(String name);

    public abstract boolean applyFirmwareFallback();

    /**
     * This method will query the sanbox to get its new name
     */
    public abstract boolean updateName();

    /**
     * This method will apply the broadcast support enable
     */
    public abstract boolean applyBroadcastSupport(boolean enable);

    /**
     * This method will retrieve the broadcast support from the sanbox to the
     * chassis method
     */
    public abstract boolean updateBroadcastSupport();

    public abstract boolean applyRscn(int portNumber, boolean enable);

    public abstract boolean applyDeviceScan(int portNumber, boolean enable);

    public abstract boolean updateRscn();

    public abstract boolean updateDeviceScan();

    public abstract boolean updateInbandEnable();

    public abstract boolean updateUserAccountList();

    public abstract boolean applyAddUserAccount(String login, boolean adminAuthority, String password);

    public abstract boolean applyRemoveUserAccount(String login);

    public abstract boolean applyChangePassword(String login, String oldPassword, String newPassword);

    public abstract boolean applyUserAccountExpiration(int exp);

    public abstract boolean applyInbandEnable(int enable);

    public abstract boolean updateTempMonitoring();

    public abstract boolean applyTempMonitoring(int enable, int warnSet, int warnClear);

    public abstract boolean updateDateTime();

    public abstract boolean applyBBCredits(int portIndex, int credits);

    public abstract boolean updateBBCredits();

    public abstract boolean applyPortName(int portNumber, String name);

    public abstract boolean updatePortNames();

    public abstract boolean applySessionTimer(boolean enable);

    public abstract boolean applyPerfMonInterval(int interval);

    public abstract boolean updatePerfMonInterval();

    public int getPerfMonInterval() {
        return perfMonInterval;
    }

    public void setPerfMonInterval(int i) {
        this.perfMonInterval = i;
    }

    public abstract boolean updatePortSpeeds();

    public abstract boolean applyDateTime(String dateStr);

    public abstract boolean applyExtCredit(int port, int epAutoSense);

    public abstract boolean updateCreditPool();

    public abstract boolean updateExtCreditInfo();

    public int getUnusedCreditPool() {
        return unusedCreditPool;
    }

    public void setUnusedCreditPool(int unusedCreditPool) {
        this.unusedCreditPool = unusedCreditPool;
    }

    public void setSyslogEnable(boolean flag) {
        syslogEnabled = flag;
    }

    public boolean isSyslogEnabled() {
        return syslogEnabled;
    }

    /**
     * Sets the IP address to send syslog events to
     */
    public abstract boolean applySyslogInfo(boolean enable, InetAddress addr);

    public InetAddress getSyslogAddr() {
        return syslogAddr;
    }

    public void setSyslogAddr(InetAddress addr) {
        syslogAddr = addr;
    }

    public void setFlashVersion(FwVersion fwVersion) {
        boolean changed = false;
        // firmwareVersion starts as UNKNOWN_VERSION, so the first real version triggers updateAll.
        // Setting an equal version does not.
        if (this.firmwareVersion == null) {
            changed = true;
        } else if (!this.firmwareVersion.equals(fwVersion)) {
            changed = true;
        }

        if (changed) {
            this.firmwareVersion = fwVersion;
            updateAll();
        }
    }

    public void setPendingVersion(FwVersion fwVersion) {
        pendingVersion = fwVersion;
    }

    public FwVersion getPendingVersion() {
        return pendingVersion;
    }

    public String getPendingVersionString() {
        return pendingVersionString;
    }

    public void setPendingVersionString(String s) {
        pendingVersionString = s;
    }

    public Date getPendingTimestamp() {
        return pendingTimestamp;
    }

    public void setPendingTimestamp(Date date) {
        pendingTimestamp = date;
    }

    public String getInactiveFlashVersionString() {
        return inactiveFlashVersionString;
    }

    public void setInactiveFlashVersionString(String s) {
        inactiveFlashVersionString = s;
    }

    public Date getInactiveFlashTimestamp() {
        return inactiveFlashTimestamp;
    }

    public void setInactiveFlashTimeStamp(Date date) {
        inactiveFlashTimestamp = date;
    }

    public int getInactiveFirmwareVersion() {
        // The field defaults to "N/A", not null, so this branch runs only after an explicit null
        // is set. Only 1.3 and 1.4 are recognized here; every other version, including 2.0, maps
        // to FW_UNSUPPORTED.
        if (inactiveFlashVersionString == null) {
            // we couldn't get this yet
            return FW_UNSUPPORTED;
        }
        // inactive flash version is stored as a string
        FwVersion inactiveVer = new FwVersion(inactiveFlashVersionString);
        int major = inactiveVer.getMajor();
        int minor = inactiveVer.getMinor();
        if ((major == 1) && (minor == 3)) {
            return FW_1_03;
        } else if ((major == 1) && (minor == 4)) {
            return FW_1_04;
        } else {
            return FW_UNSUPPORTED;
        }
    }

    // reads the firmware section revision from the package header (little-endian fields)
    public int getFwImageVersion(byte[] buffer) {
        final int SECTION_SIZE = 20;
        final int REV_OFFSET = 4;

        // The section count is read as a signed byte, so counts of 128 or more become negative and
        // no section is scanned, giving FW_UNKNOWN. The buffer must hold at least 40 + 20 * count
        // bytes.
        int numSections = buffer[IT_PKG_NUM_SECTIONS];
        int revBase = IT_PKG_SECTION_LIST;

        while (numSections-- > 0) {
            int id = 0;
            // The section id is the first four bytes of each 20-byte entry, little-endian: bytes
            // 01 00 00 00 give id 1, the firmware section. Entries start at offset 40, so the
            // second one starts at 60.
            for (int i = revBase + 3; i >= revBase; i--) {
                id = (id << 8) + (buffer[i] & 0xff);
            }
            if (id == IT_SECID_FIRMWARE) {
                int rev = 0;
                // The revision sits 4 bytes into the same entry, also little-endian, and is passed
                // to FwVersion as a packed int.
                for (int i = revBase + REV_OFFSET + 3; i >= revBase + REV_OFFSET; i--) {
                    rev = (rev << 8) + (buffer[i] & 0xff);
                }
                return getFirmwareVersion(new FwVersion(rev));
            }
            revBase += SECTION_SIZE;
        }
        return FW_UNKNOWN;
    }

    public int getFirmwareVersion() {
        return getFirmwareVersion(firmwareVersion);
    }

    private int getFirmwareVersion(FwVersion ver) {
        // This compares by identity, so only the shared UNKNOWN_VERSION instance maps to
        // FW_UNKNOWN.
        if (ver == FwVersion.UNKNOWN_VERSION) {
            return FW_UNKNOWN;
        }

        int major = ver.getMajor();
        int minor = ver.getMinor();

        if ((major == 1) && (minor == 3)) {
            return FW_1_03;
        } else if ((major == 1) && (minor == 4)) {
            return FW_1_04;
        } else if ((major == 1) && (minor == 5)) {
            // Any 1.5 branch other than 1 is treated as plain 1.5.
            switch (ver.getBranch()) {
                case 0:
                    return FW_1_05;
                case 1:
                    return FW_1_5_1;
                default:
                    return FW_1_05;
            }
        } else if ((major == 2) && (minor == 0)) {
            return FW_2_00;
        } else if (major == DEV_FW_MAJOR_VER) {
            return FW_DEV;
        } else {
            return FW_UNSUPPORTED;
        }
    }

    public boolean hasUnsupportedFw() {
        int fw = getFirmwareVersion();
        // FW_UNKNOWN never counts as unsupported. FW_UNSUPPORTED (1) and FW_DEV (255) both fall
        // outside the range.
        return (fw != FW_UNKNOWN) && ((fw < MIN_FW_VER_SUPPORTED) || (fw > MAX_FW_VER_SUPPORTED));
    }

    public abstract boolean applyTrapConfig();

    public abstract boolean updateTrapInfo();

    public int getBlinkCode() {
        return blinkCode;
    }

    public abstract void setEditingTrapConfig(boolean config);

    public void setTrapsEnabled(boolean flag) {
        trapsEnabled = flag;
    }

    public void setTrapConfig(int trapNumber, int risingThreshold, int fallingThreshold, int sampleInterval, boolean enable) {
        // Only the upper bound is checked. trapNumber is one of the TRAP_ constants, 0 through 5.
        if (trapNumber >= NUMBER_OF_TRAPS) {
            return;
        }

        sampleIntervals[trapNumber] = sampleInterval;
        risingThresholds[trapNumber] = risingThreshold;
        fallingThresholds[trapNumber] = fallingThreshold;
        enableArray[trapNumber] = enable;
    }

    public int getNumberOfTraps() {
        return NUMBER_OF_TRAPS;
    }

    public boolean getTrapsEnabled() {
        return trapsEnabled;
    }

    public int getTrapSampleInterval(int trapNumber) {
        return sampleIntervals[trapNumber];
    }

    public int getTrapRisingThreadhold(int trapNumber) {
        return risingThresholds[trapNumber];
    }

    public int getTrapFallingThreadhold(int trapNumber) {
        return fallingThresholds[trapNumber];
    }

    public boolean getTrapEnable(int trapNumber) {
        return enableArray[trapNumber];
    }

    public void setSessionTs(String time) {
        sessionTs = time;
    }

    public String getSessionTs() {
        return sessionTs;
    }

    public void setUpTime(int time) {
        upTime = time;
    }

    public int getUpTime() {
        return upTime;
    }

    public abstract boolean closeMgmtSession();

    public List getUpdaters() {
        return attributes;
    }

    // both the running and the pending firmware must be 2.0 or later
    public boolean canNdcla() {
        // FW_DEV also passes this test. The pending version must be set, since
        // getFirmwareVersion(FwVersion) dereferences it.
        return getFirmwareVersion() >= FW_2_00 && getFirmwareVersion(getPendingVersion()) >= FW_2_00;
    }

    /**
     * Both states start at 1, which labels as online.
     */
    protected int operationalState = 1;
    protected int operAdminState = 1;
    protected int unusedCreditPool;
    protected int inbandEnable;
    protected int tempMonEnable;
    protected int warningTemp;
    protected int failureTemp;
    protected String dateTime = "Unknown";
    protected boolean broadcastSupportEnabled;
    protected InetAddress changedIpAddress;
    protected String inactiveFlashVersionString = "N/A";
    protected Date inactiveFlashTimestamp;
    protected FwVersion firmwareVersion = FwVersion.UNKNOWN_VERSION;
    protected FwVersion pendingVersion;
    protected InetAddress syslogAddr;
    protected boolean syslogEnabled;
    protected Vector attributes;
    protected S16Port[] s16PortList;
    protected Vector userAccountList = new Vector();
    protected String sessionTs;
    protected int upTime = -1;
    protected boolean ignoreNotifications;

    /**
     * The array order must match the state values: 0 unknown, 1 online, 2 offline, 3 test, 4
     * downed. calculateOverallStatus reads admin states 2 to 4 with the same meaning.
     */
    private static final String[] operationalStateStr = {
        DeviceUtilities.getResource("SanboxChassis.unknown"),
        DeviceUtilities.getResource("SanboxChassis.online"),
        DeviceUtilities.getResource("SanboxChassis.offline"),
        DeviceUtilities.getResource("SanboxChassis.test"),
        DeviceUtilities.getResource("SanboxChassis.downed")
    };


    protected boolean trapsEnabled;
    public static final int NUMBER_OF_TRAPS = 6;
    public static final int TRAP_CRC_ERRORS = 0;
    public static final int TRAP_DECODE_ERRORS = 1;
    public static final int TRAP_ISL_MONITORING = 2;
    public static final int TRAP_LOGIN_MONITORING = 3;
    public static final int TRAP_LOGOUT_MONITORING = 4;
    public static final int TRAP_LOS_MONITORING = 5;

    protected int[] sampleIntervals = new int[NUMBER_OF_TRAPS];
    protected int[] risingThresholds = new int[NUMBER_OF_TRAPS];
    protected int[] fallingThresholds = new int[NUMBER_OF_TRAPS];
    protected boolean[] enableArray = new boolean[NUMBER_OF_TRAPS];

    protected static final int PING_STATUS_NONE = 1;
    protected static final int PING_STATUS_BUSY = 2;
    protected static final int PING_STATUS_WAITING = 3;
    protected int busyStatus = PING_STATUS_NONE;
    protected int perfMonInterval = 1;
    /**
     * With -1 the blink code adds nothing to the overall status.
     */
    protected int blinkCode = -1;
    //---------------------------- Constants -------------------------
    private final static int IT_SECID_FIRMWARE = 1;
    private final static int IT_PKG_SECTION_SIZE = 20;
    private final static int IT_PKG_SECTION_REV = 4;
    private final static int IT_PKG_NUM_SECTIONS = 36;
    private final static int IT_PKG_SECTION_LIST = 40;
}
