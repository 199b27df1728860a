package com.rennemex.device.fcfabric;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

/**
 * Generic Sanbox device
 * 
 */
public abstract class Sanbox extends SanboxChassis 
{
    public static final int SANBOX_16AB = 1;
    public static final int SANBOX_16HA = 2;
    public static final int SANBOX_16I = 3;
    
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
	public static final int EPORT_ISOLATED_REMOVE_EPORT_ISOLATED = 8;
    
    /* array of frame ports */
    protected S43Port [] s43PortList = null;
    
    protected ComAgent comAgent = null;

	// holds traplog configuration data
	protected boolean editingTrapConfig = false;
	protected int numberOfTraps;
	protected boolean trapsEnabled;
	protected int sampleInterval;
	public static final int NUMBER_OF_TRAPS = 32;
	protected int[] risingThresholds;
	protected int[] fallingThresholds;
	// enable flag for each trap
	protected boolean[] enableArray;
	
    protected int[] temperatureSensorStatus;
    protected int[] temperatureSensorDegrees;
    protected int temperatureSensorCount;
    
    private boolean discoveredByIpAddress = false;
    
    private SbTraceDecoder traceDecoder = new SbTraceDecoder();
    
    protected Vector updaters;
    
    /**
     * null parameter constructor
     */
    public Sanbox()
    {
    	super();
        temperatureSensorStatus = new int[MAX_TEMPERATURE_SENSORS];
        temperatureSensorDegrees = new int[MAX_TEMPERATURE_SENSORS];
        // Every sensor status starts at 3, the same value the getters return for an index past the
        // end.
        for ( int i = 0; i < MAX_TEMPERATURE_SENSORS; i++ ) {
        	temperatureSensorStatus[i] = 3;
        }
        temperatureSensorCount = 0;
    }    
    
    /**
     * main constructor
     * @param comAgent Interface object to comm routines
     */
    public Sanbox( ComAgent comAgent )
    {
    	super(comAgent);
        
        this.comAgent = comAgent;
        temperatureSensorStatus = new int[MAX_TEMPERATURE_SENSORS];
        temperatureSensorDegrees = new int[MAX_TEMPERATURE_SENSORS];
        // Same initial sensor state as the no-argument constructor.
        for ( int i = 0; i < MAX_TEMPERATURE_SENSORS; i++ ) {
        	temperatureSensorStatus[i] = 3;
        }
        temperatureSensorCount = 0;        
    }    

    public String getTrapDef(int code) {
    	return traceDecoder.getTrapDef(code);
    }

    public boolean supportsBrocadeMergeMode() {return false;}
       
    public boolean isAutoSaveSettable() {return false;}
    
    /**
     * method which specifies if the switch is a specific model or not 
     * 
     * @return the model type, one of enumerated constants from this class
     */
    public abstract int getModelType();
    
    /**
     * get the number of temperature sensors
     * returns int
     */
    public int getTemperatureSensorCount() {
    	return temperatureSensorCount;
    }    
    
    /**
     * set the number of temperature sensors
     * @param num number of sensors
     */
    public void setTemperatureSensorCount( int num ) {
    	temperatureSensorCount = num;
    }
    
    /**
     * gets the temperature (C) readings for sensors returns 3 when the index is out of range
     * @param index of the specified sensor
     * @return degrees Celcius value
     */
    public int getTemperatureSensorDegrees( int index ) {
    	int retVal = 3;
    	
    	// An index past the array end returns 3 rather than throwing; only the upper bound is
    	// compared.
    	if ( index < temperatureSensorDegrees.length ) {
    		retVal = temperatureSensorDegrees[index];
    	}
    	return retVal;
    }
    
    /**
     * gets the temperature status for sensors returns 3 when the index is out of range
     * @param index of the specified sensor
     * @return temp status
     */
    public int getTemperatureSensorStatus( int index ) {
    	int retVal = 3;
    	
    	if ( index < temperatureSensorStatus.length ) {
    		retVal = temperatureSensorStatus[index];
    	}
    	return retVal;
    }
    
    protected S43Port createPort(int id, SanboxChassis dp, FCStatistics parentStats) {
    	// Every port built here is created with the final flag set to false.
    	return new S43Port(id, dp, parentStats, false);
    }
    
    /**
     * convenience method to retrieve generic port objects
     * 
     * @param id physical port number
     * @return FCPort object
     */
    public FCPort getPort(int id)
    {
        // The id indexes s43PortList directly, so it must be between 0 and getPortCount() - 1.
        return (FCPort)s43PortList[id];
    }     
    
    /**
     * convenience method to return the Number of Ports
     * @return number of ports
     */    
    public int getPortCount()
    {
        // Requires s43PortList to be populated first, since it starts as null.
        return s43PortList.length;
    }
    
    /**
     * applies the new extended credit configuration values to the 
     * switch currently at this IP Address 
     * @param creditList an array of integer credit values for each port
     * @param modeList an array of integer credit modes for each port (Normal or Long Distance Port Type)
     * @return true if successful
     */
	public abstract boolean applyExtCredits( int[] creditList, int[] modeList );
	/**
	 * @param port
	 * @param modeId desired Fibre Channel Mode
	 * @return true if the mode is valid for the port
	 */
	public abstract boolean isExtCreditModeValid( int port, int modeId );
	
	/**
	 * @param port
	 * @return the extended credit mode of the port
	 */
	public abstract int getExtCreditMode( int port );	
    /**
     *  applies the admin port types for the given port
     */
    public abstract boolean applyActiveAdminPortTypes(int portId, byte [] types);
    
    /**
     * method to save pending switch config that would not survive a switch
     * reboot
     * 
     * @return true if the save config Completed
     */
    public abstract boolean applySavePendingSwitchConfig();
    
    public abstract boolean applySwitchReconfig();
    
    public abstract boolean updateActiveAdminPortTypes();
    
    public abstract boolean applyActiveAdminPortTypesSave();
    
    public abstract boolean updateEPortIsolationReasons();
    
    public abstract boolean applyRscn(boolean []portList);
    
    /**
     * get the RSCN Status for each port
     *  
     * @return true if the retrieval of information completed
     */
    public abstract boolean updateRscn();
    
    /**
     * queries the Switch for Loopback Self Test ports that completed
     * 
     * @return true if successful retrieving values
     */
    public abstract boolean updateLoopbackTestStatus();
    
    
    public abstract TrapLog getTrapLog();
    
    public abstract boolean updateTrapInfo();
    
    public abstract boolean clearTrapLog();
    
    public abstract boolean applyTrapConfig();
    
    public abstract boolean applyAllPortsAdminStates(boolean state);
    
    public abstract boolean applyActiveSwitchConfig(int suggestNumeric,
                                                    int fabricid,
                                                    int fabricAssignment,
                                                    int maxHops,
                                                    int zOutThreshold,
                                                    int[] fspfRate,
                                                    int[] deadTime,
                                                    int[] retres,
                                                    int[] inactive,
                                                    int autoShunDuration,
                                                    int ediTOV,
                                                    int rATOV);
    
    public abstract boolean applySwitchConfig(int suggestNumeric,
		    int fabricid,
		    int fabricAssignment,
		    int maxHops,
		    int zOutThreshold,
		    int[] fspfRate,
		    int[] deadTime,
		    int[] retres,
		    int[] inactive,
		    int autoShunDuration,
		    int ediTOV,
		    int rATOV);
    
    public abstract boolean applySaveActiveSwitchConfig();
    
	public void setEditingTrapConfig(boolean editingTrapConfig) {
		this.editingTrapConfig = editingTrapConfig;
	}
    
    public void setNumberOfTraps(int numberOfTraps) {
		// Replaces all three trap arrays with new zeroed ones, dropping any thresholds and enable
		// flags set before. It must run before setTrapConfig or the trap getters, which use these
		// arrays.
		this.numberOfTraps = numberOfTraps;
		// Create Arrays
		risingThresholds = new int[this.numberOfTraps];
		fallingThresholds = new int[this.numberOfTraps];
		enableArray = new boolean[this.numberOfTraps];

	}

	public void setTrapsEnabled(boolean trapsEnabled) {
		this.trapsEnabled = trapsEnabled;
	}

	public void setSampleInterval(int sampleInterval) {
		this.sampleInterval = sampleInterval;
	}

	public void setTrapConfig(int index, int risingThadhold,
			int fallingThadhold, boolean enable) {

		// An index at or beyond numberOfTraps is ignored without error.
		if (index < numberOfTraps) {
			risingThresholds[index] = risingThadhold;
			fallingThresholds[index] = fallingThadhold;
			enableArray[index] = enable;
		}

	}
    
	/**
	 * 
	 * return the number Of Traps supported by the switch
	 * 
	 * @return integer number of traps supported
	 */
	public int getNumberOfTraps() {
		return numberOfTraps;
	}

	/**
	 * 
	 * return if traps/Alerts are enabled by the switch
	 * 
	 * @return boolean value indicating traps/alerts enabled
	 */
	public boolean getTrapsEnabled() {
		return trapsEnabled;
	}

	/**
	 * 
	 * returns the sample time interval in seconds
	 * 
	 * @return the sample time interval in seconds
	 */
	public int getSampleInterval() {
		return sampleInterval;
	}

	/**
	 * returns an integer indicating the rising threadhold for the trap specified
	 * 
	 * @param index
	 *            Trap table entry
	 * @return integer indicating the rising threadhold for the trap at array
	 *         index
	 */
	public int getTrapRisingThreadhold(int index) {
		// No bounds check here, unlike setTrapConfig.
		return risingThresholds[index];
	}

	/**
	 * return an integer indicating the falling threadhold for the specified trap
	 * 
	 * @param index
	 *            Trap table entry
	 * @return the integer of the falling threadhold
	 */
	public int getTrapFallingThreadhold(int index) {
		return fallingThresholds[index];
	}

	/**
	 * returns the enabled status of the specified trap table entry.
	 * 
	 * @param index
	 *            Trap table entry
	 * @return the enabled status of the specified table entry
	 */
	public boolean getTrapEnable(int index) {
		return enableArray[index];
	}

    /* method to compute checksum for flash image */
    public boolean verifyFwChecksum(File bufFile)
    {
        // Returns false when the file cannot be opened or read, or when the final sum matches
        // neither accepted value.
        FileInputStream fin = null;
        int sum = 0;
        byte tbuf [] = new byte[2];
        
        try {
            fin = new FileInputStream(bufFile);
        } 
        catch (FileNotFoundException e) {
            return false;
        }
        
        try {
            while ( fin.read(tbuf) > 0) {
                // Each two-byte read forms one little-endian 16-bit word, so the bytes 0x34, 0x12
                // give 0x1234.
                int l = (tbuf[0] & 0xff) | ((tbuf[1] << 8) & 0xff00);
                sum += l;
                // Keeps the running sum within 16 bits before the rotate, so carries past bit 15
                // are dropped.
                sum &= 0xffff;
                // Rotates the 16-bit sum right by one bit after each word. Example: a sum of 0
                // plus the word 0x0003 gives 3, which rotates to 0x8001.
                sum = (sum >> 1) | ((sum & 1) << 15);
            }
        } 
        catch (IOException e) 
        {
            return false;
        }
        
        int goodsumA=0, goodsumB=0;
        
        // The accepted sums depend on the port count, and any count other than 16 or 8 rejects the
        // image.
        if(this.portCount == 16)
        {
            goodsumA = 0xa16; 
            goodsumB = 0xc16;
        }
        else if(this.portCount == 8 )
        {
            goodsumA = 0x0aa;
            goodsumB = 0x0cc;
        }
        else return false;
        
        // Either of the two sums for this port count is accepted.
        if (sum != goodsumA && sum != goodsumB) return false;
        
        return true; /* firmware image file is good */
    }    
    
    public boolean calculateOverallStatus() {
		// Starts from the previous status, so a chassis status that no case below handles keeps
		// the old overall value.
		int retVal = overallStatus;
		List reasons = new ArrayList();
		
        // A communication agent status other than 1 also writes chassis status 3 back to the
        // chassis before anything else is checked.
        if ( comAgent.getComAgentStatus() != 1) {
        	setChassisStatus( 3 );
        	retVal = 3;
        	reasons.add("Status.noResponse");
        } else {
            switch ( getChassisStatus()) {
            case 3:
            	retVal = 3;
            	reasons.add("Status.noResponse");
                break;
            case 2:
            	retVal = 3;
                reasons.add("Status.unreachable");
                break;
            case 4:
            	retVal = 3;
            	reasons.add("Status.notLoggedIn");
                break;
            case 6:
            	retVal = 3;
            	reasons.add("Status.noEntrySession");
                break;
            case 7:
            	retVal = 3;
            	reasons.add("Status.loginFailure");
                break;
            case 1:
            	retVal = 0;
            	break;
            }        	
        }
        
		/* force fail if in prom mode */
        if (isInPromMode()) {
        	// Math.max only ever raises the severity, so a later check never lowers a worse result
        	// found earlier; 0 is normal and 3 is the worst value used here.
        	retVal = Math.max(retVal, 2);
        	reasons.add("Status.isInPromMode");
        }
        
        // add reason for unsupported fw
        if ( hasUnsupportedFw() ) {
        	reasons.add("Status.unsupportedFw");
        	retVal = Math.max(retVal, 1);        	
        }
           		
		/* force degraded if admin mode is Offline or Test */
        switch ( getAdminMode() ) {
        case 2:
        	retVal = Math.max(retVal, 1);
        	reasons.add("Status.offline");
        	break;
        case 3:
        	retVal = Math.max(retVal, 1);
        	reasons.add("Status.test");
        	break;
        }
        
        /* degraded if temperature is in warn and fail if in overheat range */
        switch ( getTemperatureStatus() ) {
        case OVERWARM:
        	reasons.add("Status.overwarm");
            retVal = Math.max(retVal, 1);
        	break;
        case OVERHEAT:
        	reasons.add("Status.overheat");
        	retVal = Math.max(retVal, 2);
        	break;
        case TEMP_OK:
        	break;
        }

        /* degraded if any power supply has failed */
        for (int i=0, count=getPowerSupplyCount(); i<count; i++) {
            // Stops at the first failed supply, so the reason is listed once however many supplies
            // fail.
            if (getPowerSupplyStatus(i) == 2) {
            		reasons.add("Status.psFailed");
            	    retVal = Math.max(retVal, 1);
            	    break;
            }
        }

        /* fail if any fan has failed */
        for(int i=0, count=getFanCount(); i<count; i++) {
            if(getFanStatus(i) == 2) {
            	retVal = Math.max(retVal, 2);
            	reasons.add("Status.fanFailed");
            	break;
            }
        }

        /* degraded if any port has failed or any port has ePortIsolation */
        for (int i=0, count=getPortCount(); i<count; i++) {
            FCPort p = getPort(i);
       		// Only the first port that is failed or isolated adds a reason, and a failed port is
       		// checked before isolation.
       		if ( p.getPortState() == 4 ) {
    			reasons.add("Status.portsFailed");
                retVal = Math.max(retVal, 1);
                break;
    		} else if ( p.getEPortConnState() == 3 ) {
    			retVal = Math.max(retVal, 1);
           		reasons.add("Status.ePortsIsolated");
          		break;
      		}
        }
		
        // "Status.normal" is added only when no check raised the severity.
        if ( retVal == 0 ) {
        	reasons.add("Status.normal");
        }
        
    	// With no reasons at all, the previous reasons are carried over so the comparison below
    	// sees no change in them.
    	if (reasons.size() <= 0) {
    		reasons.addAll(reasonForStatus);
    	}
    	
    	// Nothing is stored and no event fires when both the status and the reasons are unchanged,
    	// and the caller gets false.
    	if ( retVal == overallStatus && reasons.equals(reasonForStatus)) {
    		return false;
    	}
    	
		overallStatus = retVal;
		reasonForStatus = reasons;
        // Fires only after both fields are updated, so listeners read the new status and reasons.
        eventHandler.fireChassisEvent(208, new Integer( overallStatus ), true);
    	
    	return true;
    }    
    

	/**
	 * uses the SbTraceDecoder to handle Decoding Entries
	 * 
	 * @return string results
	 */
    public String decodeLog() {
    	return traceDecoder.decodeLog(getTrapLog());
	}
    
	/**
	 * Method to determine if the Firmware should be upgraded to a new level
	 * 
	 * @return true if the firmware version is not supported
	 */
	public boolean hasUnsupportedFw() {
		String fwVerString = getFlashVersionString();
	
		// An "unknown" version string counts as supported.
		if( fwVerString.equals( "unknown" ) ) {
			return false;
		}
	
		// minimum major, minor versions we shall support
		int minFwMajor = 4;
		int minFwMinor = 1;
		
		// parsed major, minor versions
		int fwMajor;
		int fwMinor;
	
		// optional leading "e", then one hex digit major and two hex digits minor
		int idx = 0;
		// A leading "e" is skipped before the digits are parsed.
		if ( fwVerString.startsWith("e") ) {
			idx = 1;
		}
	
		// try to decompose fw version 
		try {
			// One hex digit is the major version and the next two are the minor. Example: "e401"
			// gives major 4 and minor 1, which meets the minimum, and "3ff" gives major 3, which
			// is unsupported.
			fwMajor = Integer.parseInt( fwVerString.substring(idx, idx+1), 16 ); idx++;
			fwMinor = Integer.parseInt( fwVerString.substring(idx, idx+2), 16 ); 
		} catch (NumberFormatException nfe) {
			// A version that cannot be parsed as hex is reported as unsupported.
			return true;
		}
	
		// Requires at least major 4, minor 1; a major above 4 passes whatever the minor is.
		if ( fwMajor < minFwMajor ) {
			return true;
		} else if ( fwMajor == minFwMajor && fwMinor < minFwMinor ) {
			return true;
		}
		
		return false;
	}
    
  /**
   * 
   * @return the list of updaters
   */
  public List getUpdaters() {
		return updaters;
	}
  
}
