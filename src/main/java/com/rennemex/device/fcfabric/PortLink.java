package com.rennemex.device.fcfabric;

/**
 *
 * This class represents a link between a port and a linked port,
 * together with the state of the link.
 * <p>
 * 
 */

public class PortLink
{
    /** link state is good */
    public static final int GOOD	= 1;
    /** link state failed */
    public static final int FAILED	= 2;

    /** Port number on which the connection is made */
    protected int portNumber        = 0;
    /** FC address on which the connection is made */
    protected int fcAddress         = 0;

    /** Port number of the link */
    protected int linkPortNumber    = 0;
    /** FC address of the link */
    protected int linkFcAddress     = 0;

    /** State of the link, GOOD or FAILED */
    protected int status            = GOOD;

    /** Get the port number on which the connection is made
     * 
     * @return int port number
     * 
     */
    public int getPortNumber()
    {
	return portNumber;
    }

    /** Set the port number on which the connection is made
     * 
     * @param pNumber port number
     * 
     */
    public void setPortNumber(int pNumber)
    {
	portNumber = pNumber;
    }

    /** Get the FC address on which the connection is made
     * 
     * @return int FC address
     * 
     */
    public int getFcAddress()
    {
	return fcAddress;
    }

    /** Set the FC address on which the connection is made
     * 
     * @param fcAddress FC address
     * 
     */
    public void setFcAddress(int fcAddress)
    {
	this.fcAddress = fcAddress;
    }

    /** Get the Port number of the link
     * 
     * @return int Slot and port number of the link
     * 
     */
    public int getLinkPortNumber()
    {
	return linkPortNumber;
    }

    /** Set the port number of the link
     * 
     * @param linkPortNumber Slot and port number of the link
     * 
     */
    public void setLinkPortNumber(int linkPortNumber)
    {
	this.linkPortNumber = linkPortNumber;
    }

    /** Get the FC address of the link
     * 
     * @return int FC address of the link
     * 
     */
    public int getLinkFcAddress()
    {
	return linkFcAddress;
    }

    /** Set the FC address of the link
     * 
     * @param linkFcAddress FC address of the link
     * 
     */
    public void setLinkFcAddress(int linkFcAddress)
    {
	this.linkFcAddress = linkFcAddress;
    }

    /** Get the state of the link, GOOD or FAILED
     * 
     * @return int Link status
     * 
     */
    public int getStatus()
    {
	return status;
    }

    /** Set the state of the link, GOOD or FAILED
     * 
     * @param status Link status
     * 
     */
    public void setStatus(int status)
    {
	// Any int is accepted here, but only GOOD and FAILED are defined.
	this.status = status;
    }

} // end of class
