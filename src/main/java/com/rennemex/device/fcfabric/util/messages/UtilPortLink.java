/*
 * Holds one decoded port-link record: the far end's chassis number, stage type and status byte,
 * plus the reporting and linked port addresses. UtilMsgTopologyReq creates one per reported port
 * and fills it through the setters, and nothing here checks the values.
 */
package com.rennemex.device.fcfabric.util.messages;

public class UtilPortLink{
	
	private byte linkChassisNumber;		// chassis #
	private byte linkStageType;			// stage ID
	/**
	 * Raw status byte copied from the record; its values are not interpreted here.
	 */
	private byte linkStatus;
	private int reportingPortAddress;	// port 
	private int linkPortAddress;		// chassis/port link

	/**
	* Returns chassis number of port.
	*/
	public byte getLinkChassisNumber() {
		return linkChassisNumber;
		}	
	
	public byte getLinkStageType() {
		return linkStageType;
		}	
	
	public byte getLinkStatus() {
		return linkStatus;
		}	
	/**
	* Returns port address of port
	*/
	public int getReportingPortAddress() {
		return reportingPortAddress;
		}	
	
	/**
	* Returns port address of destination port
	*/
	public int getLinkPortAddress() {
		return linkPortAddress;
		}	

	public void setLinkChassisNumber(byte linkChassisNumber) {
		this.linkChassisNumber = linkChassisNumber;
		}	
	
	public void setLinkStageType(byte linkStageType) {
		this.linkStageType = linkStageType;
		}	
	
	public void setLinkStatus(byte linkStatus) {
		this.linkStatus = linkStatus;
		}	
	/**
	* Sets port address of port
	*/
	public void setReportingPortAddress(int reportingPortAddress) {
		this.reportingPortAddress = reportingPortAddress;
		}	
	
	/**
	* Sets port address of destination port
	*/
	public void setLinkPortAddress(int linkPortAddress) {
		this.linkPortAddress = linkPortAddress;
		}	
	
	public String toString() {
		String returnString;

		// super is Object, so the text starts with the class name and hash code, followed by the
		// tab-indented fields with both addresses in hex.
		returnString = super.toString();

		returnString += (new String(
				"\tlinkChassisNumber=" + linkChassisNumber + "\n" +
				"\tlinkStageType=" + linkStageType + "\n" +
				"\tlinkStatus=" + linkStatus + "\n" +
				"\treportingPortAddress=" + Integer.toHexString(reportingPortAddress) + "\n" +
				"\tlinkPortAddress=" + Integer.toHexString(linkPortAddress) + "\n"));

		return returnString;
	}
}
