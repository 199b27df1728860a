package com.rennemex.device.fcfabric.archiver;

import com.rennemex.device.fcfabric.FCPort;
import com.rennemex.device.fcfabric.IPInfo;
import com.rennemex.device.fcfabric.SanboxChassis;
import com.rennemex.device.fcfabric.SnmpInfo;
import com.rennemex.device.fcfabric.Spider;
import com.rennemex.device.fcfabric.event.ChassisEvent;
import com.rennemex.util.FabricUtilities;
import com.rennemex.util.xml.XmlTag;

import java.io.IOException;
import java.net.InetAddress;

/** 
 * 
 * The SpiderArchiver provides the capability to archive and restore
 * the configuration of the SANbox and Spider switch.
 *
 * Extending the SanboxArchiver the SpiderArchiver provides the capability to
 * archive and restore configuration of the SANbox switch, and extends
 * the support for the Spider by archiving and restoring spider
 * specific configuration attributes.
 *
 * Supported Chassis Types: Spider
 * 
 **/
public  class SpiderArchiver extends SanboxArchiver 
{
  /**
   * Tells whether the Archiver is capable of restoring the given chassis type
   */
  public boolean canRestoreChassisType(int chassisType) {
    // Only chassis type 7 is accepted; every other type, SANbox models included, is refused by
    // this archiver.
    switch(chassisType) {
      case 7: // Spider
        return true;
      default:
        return false;
    }
  }
	
  public SpiderArchiver(){}
  
  //create port node
  public XmlTag getPortConfigTag(SanboxChassis theChassis, FCPort thePort){
    // Builds on the SANbox port node and adds the per-port ISL security value, which
    // restoreSwitchSpecificParameters reads back as "IslSecurity".
    XmlTag thePortTag = super.getPortConfigTag(theChassis, thePort);
    thePortTag.add(new XmlTag("IslSecurity",Integer.toString(thePort.getEPortSecurity())));
    return(thePortTag);
  }
  
  //create switch parameter node
  public XmlTag getChassisTag(SanboxChassis theChassis){
    XmlTag theChassisTag = super.getChassisTag(theChassis);
    Spider theSwitch = (Spider) theChassis; 
    // The slot's offset is taken off the domain ID before storing. For example, domain 5 in slot 3
    // is archived as base 2, and the restore adds the slot back.
    int baseDomainId = theSwitch.getDomainId() - theSwitch.getSlotNumber(); 
    theChassisTag.add(new XmlTag("baseDomainId",Integer.toString(baseDomainId)));
    // Stores the chassis base address, not the slot address; applyNetworkParameters turns it back
    // into a slot address on restore.
    theChassisTag.add(new XmlTag("baseAddress",theSwitch.getBaseIpAddress().getHostAddress()));
    theChassisTag.add(new XmlTag("serialNumber",Long.toString(theSwitch.getSerialNumber())));
    String inbandMgmt;
    // Written as exactly "True" or "False"; the restore compares against "True", so any other text
    // reads back as disabled.
    if(theSwitch.isInbandMgmtEnabled())
      inbandMgmt = "True";
    else
      inbandMgmt = "False";
    theChassisTag.add(new XmlTag("inbandMgmt",inbandMgmt));
    return(theChassisTag);
  }
  
  //apply network parameters
  public boolean applyNetworkParameters(SanboxChassis theSwitch, SnmpInfo snmpInfo,
      IPInfo ipInfo,XmlTag switchParametersTag) throws IOException{
    //Store old baseIP address no need to apply base IP as chassis does it
    ipInfo.setIpAddress(InetAddress.getByName(getData(switchParametersTag, "baseAddress")));
    //apply the rest of the network parameters
    if(!super.applyNetworkParameters(theSwitch, snmpInfo, ipInfo, switchParametersTag))
      return(false);
    //Also need to set the slot ip address
    InetAddress slotAddress = FabricUtilities.computeSpiderIpAddr(ipInfo.getIpAddress(),
        ((Spider)theSwitch).getSlotNumber());
    // The com agent is moved to the slot's own address, derived from the restored base address and
    // this chassis's slot number.
    theSwitch.getComAgent().setIpAddress(slotAddress);
    return true;
  }
  
  //apply switch parameters
  boolean applySwitchConfig(SanboxChassis theSwitch, int domainID,
        int numPorts, int portIDfmt, int portIPIndex, int [] priName,
        int [] altName, int [] altIP, int [] portName, int tov, int rt_tov, int dT,
        XmlTag portDataTag, XmlTag switchParametersTag) throws IOException{
    // The parent class is given the base domain ID from the archive, not a slot-adjusted one.
    int baseDomainId = Integer.parseInt(getData(switchParametersTag, "baseDomainId"));
    if(!super.applySwitchConfig(theSwitch, baseDomainId, numPorts, portIDfmt, portIPIndex, 
          priName,altName, altIP, portName, tov, rt_tov, dT,portDataTag, 
          switchParametersTag))
      return(false);
    int spiderDomain = baseDomainId + ((Spider)theSwitch).getSlotNumber();
    return(true);
  }
 
  //apply Spider specific parameters
  public boolean restoreSwitchSpecificParameters(SanboxChassis theChassis, XmlTag archiveTag)
      throws IOException
  {
    // SANbox parameters are applied first; if that fails, no Spider parameters are applied.
    if(!super.restoreSwitchSpecificParameters(theChassis, archiveTag))
      return(false);
    // These checks run after the parent restore has already been applied, so a missing tag leaves
    // a partly restored switch.
    XmlTag portDataTag = archiveTag.getElement("Ports");
    if(portDataTag == null)
      throw new IOException("failed parsing <Ports> tag");
    XmlTag switchParametersTag = archiveTag.getElement("Parameters");
    if(switchParametersTag == null)
       throw new IOException("failed parsing <Parameters> tag");
    // A missing or non-numeric value throws NumberFormatException out of this method.
    int serialNumber = Integer.parseInt(getData(switchParametersTag,"serialNumber"));
    boolean inbandMgmt = false;
    String archiveInbandMgmt = getData(switchParametersTag,"inbandMgmt");
    if(archiveInbandMgmt.equals("True"))
      inbandMgmt = true;
    else
      inbandMgmt = false;
    // The "number" attribute is the port count recorded in the archive.
    int numPorts = Integer.parseInt((String)portDataTag.getAttribute("number").getValue());
    int hardwarePorts = theChassis.getPortCount();
    //restore as many ports as you can
    int loopPorts;
    // Restores the smaller of the two counts. For example, 16 archived ports on 8-port hardware
    // restore 8, and the extra archived ports are ignored.
    if(hardwarePorts > numPorts) 
      loopPorts = numPorts;
    else
      loopPorts = hardwarePorts;
    int[] islSecurity = new int[loopPorts];
    XmlTag portTag = portDataTag.getElement("Port");
    for(int index = 0; index < loopPorts; ++index){
        // An archive listing fewer <Port> elements than its "number" attribute fails here.
        if(portTag == null)
          throw new IOException("failed parsing <Port> tag");
        String secString = getData(portTag, "IslSecurity"); 
        islSecurity[index] = Integer.parseInt(secString);
        portTag = portDataTag.getNextElement(portTag); 
    }
    // The apply and the wait for SPIDER_CONFIG_APPLY_COMPLETE run while holding this archiver's
    // monitor; the method returns the result of that wait.
    synchronized(this){
      ((Spider)theChassis).applySpiderConfig(serialNumber, inbandMgmt,islSecurity);
      return(waitForEvent(ChassisEvent.SPIDER_CONFIG_APPLY_COMPLETE));
    }
  }
}
