/*
 * Keeps the cached state of a chassis with numbered ports (addresses, names, fan and power-supply
 * status, timeouts, versions, link-state list, name server entries) and derives labels, lookups
 * and walks from it, while abstract update and apply methods leave talking to the device to
 * subclasses. Ports are reached only by number through getPort, and getFirstPort and getNextPort
 * build on it, as do the node walks, address lookup and name server distribution. Status changes
 * and name server scan results are announced through the event handler that every constructor
 * creates. A locked FC address makes setFcAddress ignore new values until unlockAddress.
 * getUpdater needs getUpdaters sorted by event.
 */
package com.rennemex.device.fcfabric;

import com.rennemex.device.fcfabric.archiver.SanboxChassisArchiver;
import com.rennemex.device.fcfabric.event.ChassisEventHandler;
import com.rennemex.device.fcfabric.event.ChassisEventListener;
import com.rennemex.device.fcfabric.util.messages.UtilAgent;
import com.rennemex.device.fcfabric.util.messages.UtilDestination;
import com.rennemex.device.fcfabric.util.messages.UtilEventListener;
import com.rennemex.device.fcfabric.util.messages.UtilMsgVersionReq;
import com.rennemex.device.fcfabric.zoning.ZoneSet;
import com.rennemex.device.fcfabric.zoning.Zones;
import com.rennemex.device.fcfabric.zoning.ZoningConfig;
import com.rennemex.util.StringUtilities;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;

/**
 * This abstract class implements the Chassis interface to the extent that it can be.
 *
 */
public abstract class SanboxChassis implements Chassis, IPHost, Pollable {
    /*******************************************************************************************
     *
     * Member variable declarations
     *
     *******************************************************************************************/
    public static final int DEFAULT_FC_ADDR = 0xfffffd;

    /**
     * UNKNOWN, TRUE and FALSE share their values with ENABLED/DISABLED and ON/OFF, so a stored 1
     * reads as true, enabled or on, and a stored 2 as false, disabled or off.
     */
    public static final int UNKNOWN		= 0;
    public static final int TRUE			= 1;
    public static final int FALSE		= 2;
    public static final int ENABLED		= 1;
    public static final int DISABLED		= 2;
    public static final int ON			= 1;
    public static final int OFF			= 2;

    /**
     * Starts at 3; no method in this class writes it, so any other value comes from subclasses.
     */
    protected int overallStatus = 3;
    /**
     * The no-argument and ComAgent constructors seed this with "Status.unknown", but the (int,
     * ComAgent) constructor does not, so it starts empty there. getReasonForStatus hands out this
     * same list.
     */
    protected List reasonForStatus = new ArrayList();
    /**
     * Values held by status; isReachable is true only for ONLINE, so OFFLINE, TEST and DOWNED all
     * count as unreachable.
     */
    public static final int ONLINE		= 1;
    public static final int OFFLINE		= 2;
    public static final int TEST			= 3;
    public static final int DOWNED		= 4;

    public static final int REACHABLE				= 1;
    public static final int UNREACHABLE			= 2;
    public static final int TIMED_OUT			= 3;
    public static final int NOT_LOGGED_IN		= 4;
    public static final int TOO_MANY_SESSIONS	= 5;
    public static final int NO_ENTRY_SWITCH_SESSION	= 6;
    public static final int LOGIN_FAILURE		= 7;

    public static final int NORMAL_MODE	 = 1;
    public static final int HUB_MODE		 = 2;

    public static final int IOT_STAGE 	= 0;
    public static final int CROSS_CONNECT_STAGE			= 1;
    public static final int HUB_STAGE					= 2;

    public static final int ZONE_BY_PORT = 0;
    public static final int ZONE_BY_WWN = 1;
    public static final int ZONE_BY_ALPA = 2;

    public static final int INTERNAL_LOOPBACK_TEST = 1;
    public static final int EXTERNAL_LOOPBACK_TEST = 2;
    public static final int ONLINE_LOOPBACK_TEST = 3;

    public static final int LOOPBACK_TEST_START = 3;
    public static final int LOOPBACK_TEST_STOP = 4;
    public static final int LOOPBACK_TEST_RESET = 5;

    public static final int TOTAL_BYTES_PERF_MON =	1;
    public static final int TX_BYTES_PERF_MON		= 2;
    public static final int RX_BYTES_PERF_MON		= 3;
    public static final int TOTAL_FRAMES_PERF_MON= 4;
    public static final int TX_FRAMES_PERF_MON	= 5;
    public static final int RX_FRAMES_PERF_MON	= 6;
    public static final int TOTAL_ERRORS_PERF_MON= 7;

    /**
     * getDomainIdLockString maps every value other than 0 and 1, including this -1 default, to the
     * unknown label.
     */
    public static final int	DOMAIN_ID_LOCK_UNKNOWN	= -1;
    public static final int	DOMAIN_ID_UNLOCKED		= 0;
    public static final int	DOMAIN_ID_LOCKED			= 1;

    public static final int SECURITY_UNKNOWN	= 0;
    public static final int SECURITY_OFF			= 1;
    public static final int SECURITY_ON			= 2;

    public static final int RESET_DELAY			= 3;

    protected int domainIdLock = DOMAIN_ID_LOCK_UNKNOWN;

    protected WorldWideName WWName = null;
    protected String chassisName = null;
    protected int fcAddress = 0;
    /**
     * When true, setFcAddress ignores new values. setFcAddressAndLock stores the address before
     * setting this, and only unlockAddress clears it.
     */
    private boolean lockAddress = false;

    protected int fabricId = 0;

    protected int chassisType = 0;
    protected int chassisMode = NORMAL_MODE;
    protected int adminMode = 1;
    protected int stageType = 0;

    /**
     * Six zero bytes until setMacAddress swaps in another array; getMacAddress returns this array
     * itself, so callers share it.
     */
    protected byte[] macAddress = new byte[6];

    protected Fabric fabric = null;


    protected boolean registeredForNotifications = false;

    protected int temperature = 0;
    protected int temperatureStatus = 3;
    protected IPInfo ipInfo = null;

    protected int fanCount = 0;
    protected int powerSupplyCount = 0;
    /**
     * Both status arrays start empty. The set*Count methods only grow them, so the length may
     * exceed the count, and the getters check against the count, not the length.
     */
    protected int fanStatus [] = new int[0];
    protected int powerSupplyStatus [] = new int [0];
    protected boolean inOrderDelivery = false;
    protected int beaconStatus = 0;
    private int status = ONLINE;

    protected String flashVersionString = "unknown";
    protected Date flashTimestamp;
    protected String pendingVersionString = "unknown";
    protected Date pendingTimestamp;
    protected String promSwVersionString = "unknown";
    /**
     * -1 has every bit set, so the 0x400000 test in isInPromMode fails until a real register value
     * is stored.
     */
    protected int sysConfigRegister = -1;
    protected int moduleAddr ;


    protected int raTimeout = 0;
    protected int rtTimeout = 0;
    protected int edTimeout = 0;
    protected int mfsTimeout = 0;


    protected SnmpInfo snmpInfo = null;
    protected FCStatistics stats = null;

    protected int portCount = 0;

    protected int configuredDomainId;
    protected int securityEnabled = SECURITY_UNKNOWN;
    /**
     * finishedNameSeverScan clears this on both its success and failure paths.
     */
    protected boolean acquiringNameServerInfo;


    /**
     * Built in each constructor with this chassis as its source; setChassisStatus and
     * finishedNameSeverScan fire through it.
     */
    public ChassisEventHandler eventHandler;
    protected Vector chassisParamMsgList = new Vector();
    protected Vector portParamMsgList = new Vector();
    protected Vector timeoutParamMsgList = new Vector();
    /**
     * Each name server entry is stored twice, under a Long port WWN and under an Integer FC
     * address. A successful scan replaces the whole map.
     */
    protected HashMap nameServerMap = new HashMap();
    protected String sysDesc;
    /**
     * getChassisTypeString indexes this directly with chassisType, so entry i is the label for
     * type i. There are 43 entries, indexes 0 to 42, and the unused indexes between them hold
     * "Unknown".
     */
    private static final String[] chassisTypeStr =
    {
        "SANbox 16 port",
        "Unknown",
        "SANbox 8 port",
        "Director fcpa4",
        "Director blade",
        "Director FCM",
        "Director FC9000",
        "Unknown",
        "SANbox2 8-port",
        "Unknown", "Unknown", "Unknown", "Unknown", "Unknown", "Unknown",
        "Unknown",
        "SANbox2 16 port",
        "Unknown", "Unknown", "Unknown", "Unknown", "Unknown", "Unknown",
        "Unknown", "Unknown", "Unknown", "Unknown", "Unknown", "Unknown",
        "Unknown",
        "SANbox2-8C",
        "Unknown",
        "Unknown",
        "BladeCenter FC switch",
        "unknown",
        "unknown",
        "unknown",
        "unknown",
        "SwitchBlade",
        "Unknown",
        "Unknown",
        "BladeCenter T FC Switch",
        "SwitchBlade T",
    };
    /**
     * getChassisModeString indexes this directly with chassisMode; index 0 is the unknown label.
     */
    private static final String[] chassisModeStr =
    {
        DeviceUtilities.getResource("SanboxChassis.unknown"),
        DeviceUtilities.getResource("SanboxChassis.online"),
        DeviceUtilities.getResource("SanboxChassis.offline"),
        DeviceUtilities.getResource("SanboxChassis.test")
    };
    /**
     * getAdminModeString indexes this directly with adminMode, which defaults to 1.
     */
    private static final String[] adminModeStr =
    {
        DeviceUtilities.getResource("SanboxChassis.unknown"),
        DeviceUtilities.getResource("SanboxChassis.online"),
        DeviceUtilities.getResource("SanboxChassis.offline"),
        DeviceUtilities.getResource("SanboxChassis.test")
    };
    /**
     * getStageTypeString uses this only for values below its length of 4. Larger stage values
     * print as plain numbers.
     */
    private static final String[] stageTypeStr =
    {
        DeviceUtilities.getResource("SanboxChassis.unknown"),
        DeviceUtilities.getResource("SanboxChassis.slPrivateLoop"),
        DeviceUtilities.getResource("SanboxChassis.iot"),
        DeviceUtilities.getResource("SanboxChassis.cc")
    };


    /**
     * Guarded by synchronizing on the list object itself; getLsdb hands out clones, never this
     * instance.
     */
    protected EPortEntryList lsdb = new EPortEntryList();  // Link State database

    /**
     * One instance for the chassis' lifetime; getZoningConfig returns it directly rather than a
     * copy.
     */
    private ZoningConfig zoningConfig = new ZoningConfig();

    public ComAgent comAgent = null;

    /*******************************************************************************************
     *
     * Constructors
     *
     *******************************************************************************************/
    public SanboxChassis() {
        // toString tests the name with equals, so this fresh String still counts as the unknown
        // name.
        chassisName = new String("unknown");
        reasonForStatus.add("Status.unknown");	// Some generic status reason
        this.eventHandler = new ChassisEventHandler(this);
    }

    public SanboxChassis(final ComAgent comAgent) {
        this.comAgent = comAgent;
        chassisName = new String("unknown");
        reasonForStatus.add("Status.unknown");
        this.eventHandler = new ChassisEventHandler(this);
    }

    /*******************************************************************************************
     *
     * CLASS SanboxChassis: Constructor
     *
     *******************************************************************************************/
    protected SanboxChassis(int fcAddress, ComAgent comAgent )
    {
        this.comAgent = comAgent;
        // comAgent is assigned first because setFcAddress calls getDiscoveredByIpAddress, which
        // reads it. Since lockAddress is still false, the address is stored and, for a chassis the
        // agent connected to, becomes the agent's entry key.
        setFcAddress(fcAddress);
        chassisName = new String("unknown");

        this.eventHandler = new ChassisEventHandler(this);
    }

    public abstract SanboxChassisArchiver getArchiver();

    /**
     * Get the mutex'd link state list
     * @return a copy of the link state list
     */
    public EPortEntryList getLsdb() {
        synchronized ( this.lsdb ) {
            // Cloning under the lock lets callers read the list without holding the monitor or
            // seeing later writes.
            return (EPortEntryList) this.lsdb.clone();
        }
    }

    public void setLsdb( EPortEntryList lsdb ) {
        synchronized ( this.lsdb ) {
            // The lock taken here is on the old list; the new one becomes the monitor for later
            // getLsdb and setLsdb calls.
            this.lsdb = lsdb;
        }
    }

    public abstract boolean supportsBrocadeMergeMode();

    /**
     * Logs in again with the fabric's credentials when the request failed on an invalid session.
     */
    public void checkForRelogin(UtilMsgVersionReq req, UtilDestination destination,
            UtilEventListener eventListener) {
        // Only the exact pair of status 104 and error code 14 leads to a login; any other result
        // returns without action.
        if ((req.getStatus() == 104) && (req.getErrorCode() == 14)) {
            String userName = null;
            String password = null;
            // Credentials come from the fabric that FabricList returns for this chassis. With no
            // fabric, or no user name, nothing is sent; a null password is still passed when a
            // user name exists.
            Fabric fabric = FabricList.getFabric( this);
            if( fabric != null ) {
                userName = fabric.getUserName();
                password = fabric.getPassword();
            }
            if( userName != null ) {
                // attempt to relogin
                ((UtilAgent) this.comAgent).sendLoginRequest(destination, eventListener, userName, password);
            }
        }
    }

    public abstract boolean verifyFwChecksum(File fwFile);

    /**
     * @return the eventHandler
     */
    public ChassisEventHandler getEventHandler() {
        return this.eventHandler;
    }

    public void addChassisEventListener( ChassisEventListener l)
    {
        getEventHandler().addChassisEventListener(l);
    }

    public void removeChassisEventListener( ChassisEventListener l)
    {
        getEventHandler().removeChassisEventListener(l);
    }

    public boolean isReachable()
    {
        return(this.status == ONLINE);
    }

    public int getTemperatureStatus()
    {
        return temperatureStatus;
    }

    public void setTemperatureStatus( int temperatureStatus )
    {
        this.temperatureStatus = temperatureStatus;
    }

    public int getFanCount()
    {
        return fanCount;
    }

    public int getPowerSupplyCount()
    {
        return powerSupplyCount;
    }

    public int getFanStatus(int fanNo)
    {
        // Out-of-range numbers return 5 instead of throwing. With fanCount 2, fanNo 2 or -1 gives
        // 5.
        if((fanNo >= 0 ) && (fanNo<fanCount))
            return (fanStatus[fanNo]);
        else
            return(5);
    }

    public int getPowerSupplyStatus(int powerSupplyNo)
    {
        if((powerSupplyNo >= 0 ) && (powerSupplyNo<powerSupplyCount))
            return (powerSupplyStatus[powerSupplyNo]);
        else
            return(5);
    }

    public int getSwitchBeaconStatus()
    {
        return beaconStatus;
    }

    public void setSwitchBeaconStatus(int beaconStatus)
    {
        this.beaconStatus = beaconStatus;
    }

    public void setFanCount(int fanCount)
    {
        // A larger count allocates a fresh zeroed array, which drops earlier statuses. A smaller
        // count keeps the old array: going from 4 to 2 leaves slots 2 and 3 in place, but
        // getFanStatus no longer reaches them.
        if(this.fanStatus.length < fanCount)
        {
            fanStatus = new int [fanCount];
        }
        this.fanCount = fanCount;
    }

    public void setPowerSupplyCount(int powerSupplyCount)
    {
        // Same grow-only rule as setFanCount: statuses reset to zero only when the count exceeds
        // the current array length.
        if(this.powerSupplyStatus.length < powerSupplyCount)
        {
            this.powerSupplyStatus = new int [powerSupplyCount];
        }
        this.powerSupplyCount = powerSupplyCount;
    }

    public int getOverallStatus() {
        return overallStatus;
    }

    public List getReasonForStatus() {
        return reasonForStatus;
    }

    public boolean isInOrderDeliverySet()
    {
        return inOrderDelivery;
    }

    protected void setInOrderDelivery(boolean inOrderDelivery)
    {
        this.inOrderDelivery = inOrderDelivery;
    }

    public int getChassisStatus()
    {
        return this.status;
    }

    public void setChassisStatus( int newStatus )
    {
        // Compared before assigning, so event 203 fires only on a real change and carries the new
        // status boxed as an Integer; setting the same status twice fires once.
        boolean sendEvent = (this.status != newStatus);
        this.status = newStatus;
        if(sendEvent)
            this.eventHandler.fireChassisEvent( 203, new Integer(this.status), true );
    }

    public abstract FCPort getPort( int portNo );

    public FCPort getPortByAddr( int fcAddr )
    {
        // A linear walk over every port by number; returns the first port whose address matches
        // exactly, or null.
        FCPort firstPort = getFirstPort(),
            port;
        for( port = firstPort; port != null;
            port = getNextPort(port) )
        {
            if( port.getFcAddress() == fcAddr )
                return port;
        }
        return null;
    }

    /**
     *  Compares the world wide names of two Chassis objects.
     *  @param obj The object reference to another Chassis.
     *  @return true if the world wide names are equivalent; otherwise false
     * @see com.rennemex.device.fcfabric.WorldWideName#equals(Object)
     */
    public boolean equals(Object obj) {
        // Check for a self comparison
        if (obj == this)
            return true;
        // Accepts any Chassis, not just this class, so chassis of different subclasses compare by
        // WWN alone.
        if(!(obj instanceof Chassis))
            return false;
        Chassis c = (Chassis)obj;
        // A chassis without a WWN equals only itself. Otherwise two chassis are equal exactly when their WWNs are.
        return this.WWName != null && this.WWName.equals( c.getWWName() );
    }

    public String toString()
    {
        // A null name or the literal "unknown" falls back to the WWN's delimited form. Without a
        // WWN it falls back to the six-digit hex FC address.
        if( this.chassisName == null ||
                this.chassisName.equals( "unknown" ))
        {
            return (this.WWName==null) ? this.delimitFCAddress():this.WWName.delimit();
        }
        else
        {
            return( this.chassisName );
        }
    }

    public WorldWideName getWWName()
    {
        return this.WWName;
    }

    public String getChassisName()
    {
        return chassisName;
    }

    public void setChassisName( String newName )
    {
        this.chassisName = newName;
    }

    public int 	getDomainIdLock( )
    {
        return domainIdLock;
    }

    public void	setDomainIdLock( int domainIdLock )
    {
        this.domainIdLock = domainIdLock;
    }

    public String getDomainIdLockString()
    {
        if(domainIdLock == DOMAIN_ID_LOCKED)
            return(DeviceUtilities.getResource("SanboxChassis.locked"));
        else if(domainIdLock == DOMAIN_ID_UNLOCKED)
            return(DeviceUtilities.getResource("SanboxChassis.unlocked"));
        else
            return(DeviceUtilities.getResource("SanboxChassis.unknown"));
    }

    public IPInfo getIpInfo()
    {
        return this.ipInfo;
    }

    public void setIpInfo(IPInfo ipInfo)
    {
        this.ipInfo = ipInfo;
    }

    public int getEPortSecurity()
    {
        // Returns the one value shared by all ports, or -1 if there are no ports or any two
        // differ. Ports reporting 2, 2, 2 give 2; ports reporting 2, 1, 2 give -1.
        FCPort firstPort = getFirstPort();
        if( firstPort == null )
            return -1;
        FCPort port;
        int portSecurity = firstPort.getEPortSecurity();
        for( port = this.getNextPort( firstPort );
        port != null;
        port = getNextPort( port ))
        {
            if( port.getEPortSecurity() != portSecurity )
                return -1;
        }
        return portSecurity;
    }


    public int getTemperature()
    {
        return temperature;
    }

    public void setTemperature( int temp )
    {
        this.temperature = temp;
    }

    public int getDomainId()
    {
        // The domain is the top byte of the 24-bit address: 0x0a1b00 >> 16 = 0x0a = 10.
        return this.getFcAddress()>>16;
    }

    public String getDomainIdString()
    {
        return( Integer.toString( getDomainId() ));
    }

    public abstract int getConfiguredDomainId();

    public abstract String getConfiguredDomainIdString();

    public String delimitFCAddress()
    {
        int strLength = 0;
        int shouldBeLength = 6;
        // toHexString gives lowercase hex without leading zeros, so the loop prepends zeros up to
        // six digits. 0x10200 gives "10200" and then "010200"; strings already six or more long
        // are left as they are.
        String addressString = Integer.toHexString(this.fcAddress);
        strLength = addressString.length();
        StringBuffer delimitedString = new StringBuffer(addressString);
        if( strLength < shouldBeLength )
        {
            for( int j=shouldBeLength; j > strLength; j-- )
            {
                String str = "0";
                delimitedString.insert( 0, str ); /* this pads the address with a leading zero */
            }
        }
        return(delimitedString.toString());
    }

    public int getChassisType()
    {
        return chassisType;
    }

    protected void setChassisType( int chassisType )
    {
        this.chassisType = chassisType;
    }

    public int getChassisMode()
    {
        return chassisMode;
    }

    protected void setChassisMode( int chassisMode )
    {
        this.chassisMode = chassisMode;
    }

    public int getAdminMode()
    {
        return adminMode;
    }

    public void setAdminMode( int adminMode )
    {
        this.adminMode = adminMode;
    }

    public int getSecurityEnabled()
    {
        return securityEnabled;
    }

    public void setSecurityEnabled( int securityEnabled )
    {
        this.securityEnabled = securityEnabled;
    }


    public int getRaTimeout()
    {
        return this.raTimeout;
    }

    public void setRaTimeout( int raTimeout )
    {
        this.raTimeout = raTimeout;
    }

    public int getRtTimeout()
    {
        return this.rtTimeout;
    }

    public void setRtTimeout( int rtTimeout )
    {
        this.rtTimeout = rtTimeout;
    }

    public int getEdTimeout()
    {
        return this.edTimeout;
    }

    public void setEdTimeout( int edTimeout )
    {
        this.edTimeout = edTimeout;
    }

    public int getMfsTimeout()
    {
        return this.mfsTimeout;
    }

    protected void setMfsTimeout( int mfsTimeout )
    {
        this.mfsTimeout = mfsTimeout;
    }


    public String delimitMacAddress()
    {
        int strLength = 0;
        String addressString = StringUtilities.byteArrayToString( this.macAddress, 0, this.macAddress.length, null);
        strLength = addressString.length();
        StringBuffer delimitedString = new StringBuffer(addressString);
        // Each insert lengthens the buffer, so strLength is bumped to match and i steps by 3. For
        // a twelve-character string "001122334455" the colons go in at 2, 5, 8, 11 and 14, giving
        // "00:11:22:33:44:55", with no trailing colon.
        for( int i=2; i < strLength; strLength++, i += 3 )
            delimitedString.insert( i, ":" ); /* this separates the address bytes with a ':' */
        return(delimitedString.toString());
    }

    public byte[] getMacAddress( )
    {
        return this.macAddress;
    }

    protected void setMacAddress( byte[] macAddress )
    {
        this.macAddress = macAddress;
    }

    public int getStageType()
    {
        return this.stageType;
    }

    protected void setStageType( int stageType )
    {
        this.stageType = stageType;
    }

    public String getSysDesc()
    {
        return sysDesc;
    }

    public void setSysDesc( String sysDesc)
    {
        this.sysDesc = sysDesc;
    }

    public String getChassisTypeString()
    {
        return(chassisTypeStr[this.chassisType]);
    }

    public String getChassisModeString()
    {
        return(chassisModeStr[this.chassisMode]);
    }

    public String getAdminModeString()
    {
        return(adminModeStr[this.adminMode]);
    }

    public String getStageTypeString()
    {
        // The bounds check turns a stage value such as 5 into "5" instead of indexing past the
        // array.
        if( this.stageType < stageTypeStr.length )
            return(stageTypeStr[this.stageType]);
        else
            return( Integer.toString( this.stageType ) );
    }

    public String getFlashVersionString()
    {
        return this.flashVersionString;
    }

    public void setFlashVersionString( String flashVersionString )
    {
        this.flashVersionString = flashVersionString;
    }

    public Date getFlashTimestamp()
    {
        return this.flashTimestamp;
    }

    public void setFlashTimestamp(Date flashTimestamp)
    {
        this.flashTimestamp = flashTimestamp;
    }

    public String getSwPromVersionString()
    {
        return(this.promSwVersionString);
    }

    public void setSwPromVersionString( String promVersion )
    {
        this.promSwVersionString = promVersion;
    }

    /**
     * Unpacks the low three bytes as major.minor.patch and ignores the top byte: 0x010203 gives "V
     * 1.2.3".
     */
    private String convertVersion( int version )
    {
        StringBuffer versionBuf = new StringBuffer();
        versionBuf.append( "V ");
        versionBuf.append( (version >>16) & 0xff );
        versionBuf.append( ".");
        versionBuf.append( (version >>8) & 0xff );
        versionBuf.append( ".");
        versionBuf.append( (version) & 0xff );

        return( new String(versionBuf ));
    }

    public FCStatistics getStats()
    {
        return( this.stats );
    }

    protected void setStats( FCStatistics stats )
    {
        this.stats = stats;
    }


    public SnmpInfo getSnmpInfo()
    {
        return( this.snmpInfo );
    }

    public void setSnmpInfo( SnmpInfo snmpInfo )
    {
        this.snmpInfo = snmpInfo;
    }


    public abstract boolean resetToFactoryDefaults();

    public abstract boolean resetDefaultZoning();

    public abstract int getPortCount();

    public int getPortIndex( FCPort port )
    {
        return port.getPortNumber();
    }


    public ComAgent getComAgent() {
        return comAgent;
    }

    protected void setComAgent(final ComAgent a) {
        this.comAgent = a;
    }



    public boolean getDiscoveredByIpAddress()
    {
        // True only when the agent's connection WWN equals this chassis' WWN; false when there is
        // no agent or the agent has no connection WWN.
        if ((this.getComAgent() != null) && (this.getComAgent().getConnectionWwn() != null))
            return this.getComAgent().getConnectionWwn().equals(this.getWWName());
        else
            return false;
    }

    public FCPort getFirstPort()
    {
        // Port 0 is always taken as first, matching getNextPort, which counts port numbers up to
        // getPortCount.
        return (this.getPortCount() > 0) ? this.getPort(0) : null;
    }

    public FCPort getNextPort(FCPort port)
    {
        // Relies on getPort(n) returning the port numbered n. The walk ends with null once the
        // incremented number reaches getPortCount.
        int pNum = port.getPortNumber();
        if( ++pNum >= this.getPortCount() )
            return null;
        else
            return this.getPort(pNum);
    }

    public FCNode getFirstNode()
    {
        FCPort firstPort = getFirstPort();
        FCPort port;
        for( port = firstPort;
        port != null;
        port = getNextPort(port))
        {
            // Returns node 0 of the lowest-numbered port that has any nodes, or null when no port
            // has one.
            if( port.getNodeCount() > 0 )
                return port.getNode(0);
        }

        return null;
    }

    /**
     * Finds the given node by identity (==), scanning from the first port on every call. It
     * returns the next node on the same port, or, if the node was that port's last, the first node
     * of the next port that has any. It returns null when the node is last overall or is not
     * found.
     */
    public FCNode getNextNode( FCNode node)
    {
        boolean foundNode = false;
        FCNode fNode;
        FCPort firstPort = getFirstPort();
        FCPort port;
        for( port = firstPort;
        port != null;
        port = getNextPort(port))
        {
            for( int i =0; i< port.getNodeCount(); i++ )
            {
                fNode = port.getNode(i);
                if( foundNode )
                {
                    return fNode;
                }
                else if( fNode == node )
                {
                    if( (i +1) < port.getNodeCount() )
                    {
                        return port.getNode( i+1 );
                    }
                    else
                    {
                        foundNode = true;
                    }
                }
            }
        }

        return null;
    }

    public boolean getIsRegisteredForNotifications()
    {
        return( registeredForNotifications );
    }

    public void setNotInFabric( )
    {
        // The address goes to 0 first, then the status change to OFFLINE fires its event if the
        // status was different. While the address is locked, the 0 is ignored.
        setFcAddress(0);
        setChassisStatus( OFFLINE );
    }

    public void setFcAddressAndLock(int fcAddress)
    {
        setFcAddress(fcAddress );
        lockAddress = true;
    }

    public void unlockAddress( )
    {
        lockAddress = false;
    }

    public void setFcAddress(int fcAddress)
    {
        // While locked, both the stored address and the agent's entry key stay unchanged.
        if(!lockAddress)
        {
            this.fcAddress = fcAddress;
            // Only the chassis the agent connected to updates the agent's entry key, keeping that
            // key in step with its current address.
            if( getDiscoveredByIpAddress() )
            {
                comAgent.setEntryKey( new Integer( fcAddress ) );

            }
        }
    }

    public int getFcAddress()
    {
        return fcAddress;
    }

    /**
     * @see com.rennemex.device.fcfabric.Pollable#pingChassis()
     */
    public boolean pingChassis() {
        // A ping is a version update; its result is whatever updateVersion reports.
        return updateVersion();
    }

    /**
     * @see com.rennemex.device.fcfabric.Pollable#finishedNameSeverScan(Vector, boolean)
     */
    public void finishedNameSeverScan(Vector nsList, boolean returnVal) {
        // This form always asks for event 296 when some entries match no port.
        finishedNameSeverScan( nsList, returnVal, true );
    }

    public boolean isWwnInNameServer( long wwnId ) {
        // Keys are boxed by type, so a WWN lookup must use a Long and an address lookup an
        // Integer; equal numbers of the other type never match.
        return this.nameServerMap.get( new Long(wwnId) ) != null;

    }

    public boolean isFcAddressInNameServer( int fcAddress ) {
        return this.nameServerMap.get( new Integer(fcAddress) ) != null;
    }

    /**
     * Distributes the name server entries onto the node lists of this chassis' ports.
     */
    public void finishedNameSeverScan(Vector nsList, boolean returnVal, boolean signalMissingEntires)
    {
        if( returnVal )
        {
            boolean missingEntry = false;
            int last = -1,
                domain = -1;
            FCPort currentPort = null;
            int port_num = 0;
            NameServerEntry entry = null;
            int nsListSize = nsList.size();
            ArrayList nodeList = new ArrayList();
            // Build a new HashMap
            this.nameServerMap = new HashMap();
            currentPort = getFirstPort();
            // port_num holds the masked address of the group being collected, starting at the
            // first port's address.
            port_num = currentPort.getFcAddress();
            // Break up the name server list based on domain:ap
            for( int i=0; i < nsListSize; i++ )
            {
                entry = (NameServerEntry) nsList.get(i);
                // Masking keeps bits 8 to 23, so 0x0a0b01 becomes 0x0a0b00, the value compared
                // with port addresses. Consecutive entries with the same masked value form one
                // group.
                domain = ((entry.getFcAddress() & 0x00ffff00));
                // Save every entry in the name server
                this.nameServerMap.put( new Long( entry.getPortWWName().getWWName() ), entry );
                this.nameServerMap.put( new Integer( entry.getFcAddress() ), entry );
                // If this port does not match previous port
                if(domain != port_num )
                {
                    // There was a previous domain:ap also
                    if (nodeList.size() != 0)
                    {
                        if (currentPort != null )
                        {
                            // Clear nodes between last referenced port
                            this.clearPortsNodeList( last+1, currentPort.getPortNumber()-1 );
                            last = currentPort.getPortNumber();
                            // There was a previous domain:ap
                            currentPort.setNodeList( nodeList );
                        }
                        nodeList.clear();
                    }
                    port_num = domain;
                }
                // See if we can find this port on this device
                currentPort = this.getPortByAddr( domain );
                if(currentPort != null)
                {
                    nodeList.add( new FCNode(entry, currentPort ));
                }
                else
                {
                    missingEntry = true;
                }
            }
            // Clear all nodes between nsList for currentPort and last port
            clearPortsNodeList( last+1, getPortCount()-1 );
            if (nodeList.size() != 0)
            {
                // We have valid domain:ap information
                // that matches what we have in hardware
                currentPort.setNodeList( nodeList );
            }
            // Notify Fabric monitor of NameServer infomration
            // only if we had ports that didn't match up
            if( signalMissingEntires && missingEntry ) {
                // Event 296 carries the full list and fires only when signalling is asked for and
                // at least one entry matched no port.
                this.eventHandler.fireChassisEvent(296, nsList, true );
            }
            // On success, event 219 carries this chassis. On failure it carries null with false,
            // and the ports and map are left as they were.
            this.eventHandler.fireChassisEvent( 219, this, true );
        }
        else
        {
            this.eventHandler.fireChassisEvent( 219, null, false );
        }
        this.setAcquiringNameServerInfo( false );
    }

    public boolean getAcquiringNameServerInfo()
    {
        return( this.acquiringNameServerInfo );
    }

    public void setAcquiringNameServerInfo( boolean i)
    {
        this.acquiringNameServerInfo = i;
    }

    public void saveFabricNameServerList( Vector i )
    {

    }

    /**
     * Walks from startPort with getNextPort while the port number is at most endPort, stopping
     * early after the last port.
     */
    protected void clearPortsNodeList( int startPort, int endPort )
    {
        FCPort currentPort = getPort( startPort );
        // An endPort below the first port's number clears nothing: (3, 2) stops at once, because
        // port 3 already exceeds 2.
        while( currentPort != null && currentPort.getPortNumber() <= endPort )
        {
            currentPort.clearNodeList();
            currentPort = getNextPort( currentPort );
        }
    }

    public abstract User getLoginInfo();

    public abstract boolean updateChassisInfo();

    public abstract boolean updateIpInfo();

    public abstract boolean applyIpInfo(IPInfo ipInfo);

    public abstract boolean applyLoopbackTest(int startStop, int testType);

    public abstract boolean applyOnlineLoopbackTest(int startStop, long modAddr, int portNum, long numFrames, boolean continuosMode);

    public abstract boolean applyChassisMode(int chassisMode);

    public abstract boolean updateAll();

    public abstract boolean updateVersion();

    public abstract boolean updateBeacon();

    public abstract boolean updateSnmpInfo();

    public abstract boolean updatePortStates();

    public abstract boolean updatePortStatistics();

    public abstract boolean updateChassisStatistics();

    public abstract void cancelEPortZoningLoad();

    public abstract boolean applyEPortZoning(Zones zones);

    public abstract void cancelEPortZoningSave();

    public abstract boolean applyActivateZoneSet(ZoneSet zoneSet);

    public abstract boolean applyDeactivateZoneSet();

    public abstract boolean applyBeaconToggle(boolean newState);

    public abstract boolean reset();

    public boolean hotReset() {
        // Subclasses must override this to offer a hot reset; called here, it always throws.
        throw new UnsupportedOperationException();
    }

    public boolean canNdcla() {
        return false;
    }

    public abstract boolean startPerformanceMonitoring();

    public abstract boolean stopPerformanceMonitoring();

    public abstract boolean isPerformanceMonitoringActive();

    public abstract boolean updateNameServerInfo();

    public abstract boolean updateSwitchConfig();

    public abstract boolean updateLsdb();

    public abstract boolean applySnmpInfo(SnmpInfo snmpInfo);

    public ZoningConfig getZoningConfig() {
        return this.zoningConfig;
    }

    public abstract boolean isAutoSaveSettable();

    public abstract boolean applyZoningConfig(ZoningConfig zoningConfig);

    public abstract Zones getEportZoningDb();

    public abstract Zones getActiveEportZoning();

    public boolean isInPromMode() {
        // Requires status 1 (ONLINE), a non-zero WWN, moduleAddr 0 and bit 0x400000 of
        // sysConfigRegister clear. With the default register of -1 the bit is set, so the result
        // is false until a register value is stored.
        return ((getChassisStatus() == 1) &&
                (this.WWName.getWWName() != 0) &&
                (this.moduleAddr == 0) &&
                ((this.sysConfigRegister & 0x400000) == 0));
    }

	public abstract List getUpdaters();

	// Binary search; the updater list is expected to be sorted by event.
	public Updater getUpdater( int event) {
		// Only correct when the list is sorted ascending by event. For events [10, 20, 30],
		// looking up 25 goes mid=1 (20 < 25, low=2), then mid=2 (30 > 25, high=1), and the loop
		// ends with null. An unsorted list can miss events that are present.
		List updaters = getUpdaters();
		int low = 0;
		int high = updaters.size()-1;
		while (low <= high) {
			int mid = (low + high) / 2;
			Updater updater = (Updater) updaters.get(mid);
			int updaterEvent = updater.getEvent();
			if (event == updaterEvent)
				return updater;
			if (event<updaterEvent)
				high = mid - 1;
			else
				low = mid + 1;
		}
		return null;
	}
}
