package com.rennemex.device.fcfabric;

/**
 * PortStates holds the states reported for a port.
 * <p>
 * 
 */
public class PortStates
{
    /** Configured port type */
    private byte configPortType = 0;
    /**
     * Get the 'Port configured port type'
     *
     * @return  <CODE>byte</CODE> configured port type
     */
    public byte getConfigPortType()
    {
	return configPortType;
    }

    /**
     * Set the 'Port configured port type'
     * @param configPortType The new configPortType value
     */
    public void setConfigPortType(byte configPortType)
    {
	// configPortType is not part of toString or equals.
	this.configPortType = configPortType;
    }

    /** The currently active 'Admin State' */
    private byte activeAdminState = 0;
    /** The currently pending 'Admin State' */
    private byte pendingAdminState = 0;
    /** The operational 'Admin State' */
    private byte operationalAdminState = 0;
    /** Type of port */
    private byte portType = 0;
    /** Whether or not the port is logged in */
    private byte loggedIn = 0;
    /** AL disabled state of this port */
    private byte alDisabled = 0;
    /** MFS mode state */
    private byte mfsMode = 0;

    /**
     * Get the 'Active admin state'
     *
     * @return  <CODE>byte</CODE> active admin state
     */
    public byte getActiveAdminState()
    {
	return activeAdminState;
    }

    /**
     * Get the 'Pending admin state'
     *
     * @return  <CODE>byte</CODE> 'Pending admin state'
     */
    public byte getPendingAdminState()
    {
	return pendingAdminState;
    }

    /**
     * Get the operational 'Admin state'
     *
     * @return  <CODE>byte</CODE> operational admin state
     */
    public byte getOperationalAdminState()
    {
	return operationalAdminState;
    }

    /**
     * Get the 'Port Type'
     *
     * @return  <CODE>byte</CODE> port type
     */
    public byte getPortType()
    {
	return portType;
    }

    /**
     * Check whether the port type is one of the loop port types
     *
     * @return true if a loop port
     */
    public boolean isLoopPort()
    {
	// Only port type values 2, 4, 5 and 9 count as loop ports.
	switch (portType)
	{
	    case 2:
	    case 4:
	    case 5:
	    case 9:
		return true;

	    default:
	    break;
	}

	return false;
    }

    /**
     * Get the logged 'In state'
     *
     * @return  <CODE>byte</CODE> logged state
     */
    public byte getLoggedIn()
    {
	return loggedIn;
    }

    /**
     * Get the 'AL disabled state'
     *
     * @return  <CODE>byte</CODE> AL disabled state 
     */
    public byte getAlDisabled()
    {
	return alDisabled;
    }

    /**
     * Get the 'mfs mode state'.
     *
     * @return  <CODE>byte</CODE> mfs mode state 
     */
    public byte getMfsMode()
    {
	return mfsMode;
    }

    /**
     * Set the 'Active admin state'
     * @param activeAdminState The new activeAdminState value
     */
    public void setActiveAdminState(byte activeAdminState)
    {
	this.activeAdminState = activeAdminState;
    }

    /**
     * Set the 'Pending admin state'
     * @param pendingAdminState The new pendingAdminState value
     */
    public void setPendingAdminState(byte pendingAdminState)
    {
	this.pendingAdminState = pendingAdminState;
    }

    /**
     * Set the 'operational admin state'
     * @param operationalAdminState The new operationalAdminState value
     */
    public void setOperationalAdminState(byte operationalAdminState)
    {
	this.operationalAdminState = operationalAdminState;
    }

    /**
     * Set the 'Port Type'
     * @param portType The new portType value
     */
    public void setPortType(byte portType)
    {
	this.portType = portType;
    }

    /**
     * Set the 'Logged in'
     * @param loggedIn The new loggedIn value
     */
    public void setLoggedIn(byte loggedIn)
    {
	this.loggedIn = loggedIn;
    }

    /**
     * Set the 'AL disabled state'
     * @param alDisabled The new alDisabled value
     */
    public void setAlDisabled(byte alDisabled)
    {
	this.alDisabled = alDisabled;
    }

    /**
     * set the 'mfs mode state'
     * @param mfsMode The new mfsMode value
     */
    public void setMfsMode(byte mfsMode)
    {
	this.mfsMode = mfsMode;
    }

    /**
     * For debugging, but may end up being supported
     * @return text listing of the states
     */
    public String toString()
    {
	// configPortType is left out of this listing.
	return new String (
	    "\t" + "activeAdminState=" + activeAdminState + "\n"
	  + "\t" + "pendingAdminState=" + pendingAdminState + "\n"
	  + "\t" + "operationalAdminState=" + operationalAdminState + "\n"
	  + "\t" + "portType=" + portType + "\n"
	  + "\t" + "loggedIn=" + loggedIn + "\n"
	  + "\t" + "alDisabled=" + alDisabled + "\n"
	  + "\t" + "mfsMode=" + mfsMode + "\n");
    }

    /**
     * Compares two PortStates objects for equality
     * @param obj item to compare
     * @return true if they are equal
     */
    public boolean equals(Object obj)
    {
	if (!(obj instanceof PortStates))
	    return false;

	PortStates ps = (PortStates) obj;
	// configPortType is not compared, so ports that differ only in configured type are equal.
	if (activeAdminState == ps.getActiveAdminState() &&
	    pendingAdminState == ps.getPendingAdminState() &&
	    operationalAdminState == ps.getOperationalAdminState() &&
	    portType == ps.getPortType() &&
	    loggedIn == ps.getLoggedIn() &&
	    alDisabled == ps.getAlDisabled() &&
	    mfsMode == ps.getMfsMode())
	    return true;

	return false;
    }

} // end of class
