/*
 * Saves a Sanbox2 switch's settings as XML tags and writes such saved XML back to the switch,
 * building on the shared chassis archiver. The apply and restore methods read DOM elements and
 * send each setting to the switch as a command. After each command they call waitForEvent with a
 * code tied to that command, and a non-null result stops the method and is returned as the error.
 * applySwitchConfig, applyPortInfo and applyNetworkParameters hold this archiver's monitor and
 * wrap their changes in requestAdmin, editConfig, the changes, saveConfig and
 * activateConfigAndReleaseAdmin. The get...Tag methods build the matching JElement trees with the
 * tag names the apply methods read back, and getPortConfigTag and getChassisTag throw
 * IllegalArgumentException when a value they need is null.
 */
package com.rennemex.device.fcfabric.archiver;

import com.rennemex.device.fcfabric.DeviceUtilities;
import com.rennemex.device.fcfabric.FCPort;
import com.rennemex.device.fcfabric.IPInfo;
import com.rennemex.device.fcfabric.PortStates;
import com.rennemex.device.fcfabric.S16Port;
import com.rennemex.device.fcfabric.Sanbox2;
import com.rennemex.device.fcfabric.SanboxChassis;
import com.rennemex.device.fcfabric.SnmpInfo;
import com.rennemex.device.fcfabric.SnmpTrapConfig;
import com.rennemex.device.fcfabric.UserAccount;
import com.rennemex.device.fcfabric.archiver.events.ArchiverEvent;
import com.rennemex.device.fcfabric.event.ErrorType;
import com.rennemex.device.fcfabric.event.GuiError;
import com.rennemex.device.fcfabric.zoning.ZoningFile;
import com.rennemex.util.JElement;

import java.io.IOException;
import java.net.InetAddress;
import java.util.Vector;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Archives Sanbox2 switches.
 * @see SanboxChassisArchiver
 */
public class Sanbox2Archiver extends SanboxChassisArchiver {
 
    /**
     * Casts to Sanbox2 and passes the flag on, so a chassis of any other class throws
     * ClassCastException.
     */
    public void setIgnoreNotifcations( SanboxChassis ch, boolean ignore) {
        ((Sanbox2)ch).setIgnoreNotifications(ignore);
    }
    
    
    /**
     * Apply Switch configuration.
     * Each step waits for the switch's event code before going on.
     * @return the first error reported by the switch, or null on success
     */
    ErrorType applySwitchConfig(SanboxChassis ch, int switchPriority, int domainID, int maxHops, int switchSpeedMode,
        int HoQtimeout, int[] noCloseTimeout,int[] earlyTO, int[] closeTO, int[] noDataOpenTO, int ELPTO, int hiAddr, 
        int configurationSyncOption, Element switchSpecificParameters, Element configurationElement) throws IOException {
        // Holding this archiver's monitor across the whole command-and-wait sequence keeps two
        // apply calls on the same archiver from interleaving their commands and waits.
        synchronized ( this ) {
            // Only the exact, case-sensitive text "True" turns broadcast support on; any other
            // value sends false.
            boolean broadcastMode = DeviceUtilities.getData(configurationElement, "BroadcastMode").equals("True");

            int numberOfPorts = Integer.parseInt(switchSpecificParameters.getAttribute("number"));
            Node child = switchSpecificParameters.getFirstChild();

            // For each Port child, the ConfigPortType value is stored into the caller's
            // noDataOpenTO array at the port's Number, so the caller sees the change. For example,
            // Number 3 with ConfigPortType 2 sets noDataOpenTO[3] = 2, while a Number at or beyond
            // the array length is skipped. Children that are not named Port, such as whitespace
            // text nodes, are passed over.
            while ( child != null ) {
                if ( child.getNodeName().equals("Port") ) {
                    Element port = (Element)child;
                    
                     int portNum = Integer.parseInt(DeviceUtilities.getData(port, "Number"));
                     if ( portNum < noDataOpenTO.length ) {
                         noDataOpenTO[portNum] = Integer.parseInt(DeviceUtilities.getData(port, "ConfigPortType"));
                     }
                }
                child = child.getNextSibling();
             }
            Sanbox2 s2 = (Sanbox2)ch;
            ErrorType rv;
            
            // Temperature monitoring is sent and confirmed before the admin session starts, so an
            // error here returns before requestAdmin is ever sent.
            rv = applyTempMonitoringInfo(s2,configurationElement);
            
            if (  rv!= null ) {
                        System.err.println("temp mon error");
                        return rv;                     
                }

            // Each later step is sent only after the previous step's wait returned null, and the
            // first failure returns at once, so the steps after it are never sent.
            s2.requestAdmin();
            rv = waitForEvent(238);
            if ( rv != null ) {
                System.err.println("req admin error");
                return rv;
            }


            s2.editConfig();
            rv = waitForEvent(237);
            if ( rv != null ) {
                System.err.println("edit config error");
                return rv;
            }

           
            s2.applyBroadcastSupport( broadcastMode );
            rv = waitForEvent(308);
            if ( rv != null ) {
                System.err.println("broadcast support error");
                return rv;
            }

          

            s2.applyDomainIdLock( domainID );
            rv = waitForEvent(331);
            if ( rv != null ) {
                System.err.println("domain id lock error");
                return rv;
            }

            s2.applySwitchConfig( switchPriority, switchSpeedMode, hiAddr, configurationSyncOption );
            rv = waitForEvent(231);
            if ( rv != null ) {
                System.err.println("switch config error");
                return rv;
            }

            s2.saveConfig();
            rv = waitForEvent(235);
            if ( rv != null ) {
                System.err.println("save config error");
                return rv;
            }



            s2.activateConfigAndReleaseAdmin();
            rv = waitForEvent(264);
            if ( rv != null ) {
                System.err.println("activate config & rel admin error");
                return rv;
            }

           

            // Null means every step, through activation, was confirmed.
            return null;
        }
    }


    /**
     * Can throw IOException.
     */
    public ErrorType applyPortInfo( SanboxChassis ch, Element portElement, int totalPorts ) throws IOException {
        synchronized ( this ) {

            Sanbox2 s2 = (Sanbox2)ch;
            ErrorType rv;

            s2.requestAdmin();
            rv = waitForEvent(238);
            if ( rv != null ) {
                return rv;
            }

            s2.editConfig();
            rv = waitForEvent(237);
            if ( rv != null ) {
                return rv;
            }

            // Ports are handled in document order inside one admin session, and all of them are
            // saved and activated together after the loop.
            Node child = portElement.getFirstChild();
            while ( child != null ) {
                if ( child.getNodeName().equals("Port") ) {
                    Element port = (Element)child;

                     int portNum = Integer.parseInt(DeviceUtilities.getData(port, "Number"));
                     ch.getPort(portNum);

                        // Each port gets up to seven commands, each confirmed before the next. The
                        // first failed wait returns at once, leaving the rest of that port and all
                        // later ports unapplied and skipping the save and activation.
                        s2.applyPortState(portNum,Integer.parseInt(DeviceUtilities.getData(port, "AdminState")));
                        rv = waitForEvent(317);
                        if (rv!=null) {
                                return rv;
                        }
                    

                        s2.applyPortMode(portNum,Integer.parseInt(DeviceUtilities.getData(port, "ConfigPortType")));
                        rv = waitForEvent(273);
                        if ( rv != null ) {
                            return rv;
               
                       }

                       s2.applyPortSpeed(portNum,Integer.parseInt(DeviceUtilities.getData(port, "Speed")));
                         rv = waitForEvent(227);
                    if ( rv != null ) {
           
                        return rv;
               
                        }

                    s2.applyBBCredits(portNum,Integer.parseInt(DeviceUtilities.getData(port, "BbCredits")));
                       rv = waitForEvent(258);
                    if ( rv != null ) {
                        return rv;
                             
                        }

                       // As with the other flags, only "True" enables RSCN.
                       s2.applyRscn(portNum, DeviceUtilities.getData(port, "RscnEnable").equals("True"));
                                 rv = waitForEvent(298);
                    if ( rv != null ) {
           
                        return rv;
               
                        }

                       s2.applyExtCredit(portNum, Integer.parseInt(DeviceUtilities.getData(port, "ExtCredits")));
                                 rv = waitForEvent(287);
                    if ( rv != null ) {
                        return rv;
               
                        }

                       // An IOException from the device-scan step is caught and dropped, so the
                       // loop goes on to the next port. A non-null wait result still returns.
                       try{ 
                       s2.applyDeviceScan(portNum, DeviceUtilities.getData(port, "DeviceScanEnable").equals("True"));
                                 rv = waitForEvent(355);
                    if ( rv != null ) {
                        return rv;                           
                        }
                     }catch(IOException i){}
                }
                
            child = child.getNextSibling();

             }

            // Reached only after every port's commands were confirmed.
            s2.saveConfig();
            rv = waitForEvent(235);
            if ( rv != null ) {
                return rv;
            }

           

            s2.activateConfigAndReleaseAdmin();
            rv = waitForEvent(264);
            if ( rv != null ) {
                
                return rv;
               
            }

           

            return null;
        }
    }

    
    public ErrorType applyNetworkParameters( SanboxChassis ch, SnmpInfo snmpInfo, IPInfo ipInfo,
                                Element networkElement ) throws IOException {
        Element e3;
       

           
            ErrorType rv = null;

            Sanbox2 s2 = (Sanbox2)ch;
            // InBandMangement is spelled as getChassisTag writes it. It is parsed before anything
            // is sent, so bad text throws before the switch is touched.
            int inBandMgmt = Integer.parseInt(DeviceUtilities.getData(networkElement, "InBandMangement"));

            e3 = DeviceUtilities.getSubElement( networkElement, "Syslog" );


            // A missing Syslog element returns GuiError 106 before any command is sent.
            if ( e3 == null ) {
                return new GuiError( 106 );
            }

            boolean syslogEnable = DeviceUtilities.getData(e3,"Enabled").equals("True");
            InetAddress syslogAddr = InetAddress.getByName( DeviceUtilities.getData(e3,"HostAddress") );

            // The lock covers only the syslog command and the admin session. The SNMP trap parsing
            // and the superclass call below run without it.
            synchronized ( this ) {
                // Syslog settings are sent and confirmed before requestAdmin, outside the edit
                // session.
                s2.applySyslogInfo( syslogEnable, syslogAddr );
                rv = waitForEvent(315);
                if ( rv != null ) {
                    return rv;
                }

            
                s2.requestAdmin();
                rv = waitForEvent(238);
                if ( rv != null ) {
                   
                    return rv;
               
                }

                

                s2.editConfig();
                rv = waitForEvent(237);
                if ( rv != null ) {
                 
                    return rv;
               
                }

             

                s2.applyInbandEnable(inBandMgmt);
                rv = waitForEvent(349);
                if ( rv != null ) {
               
                    return rv;
               
                }

             

                // The switch name comes from snmpInfo rather than from networkElement.
                s2.applyName(snmpInfo.getName());
                rv = waitForEvent(254);
                if ( rv != null ) {
                    
                    return rv;
               
                }

                

              
                s2.saveConfig();
                rv = waitForEvent(235);
                if ( rv != null ) {
                    return rv;
                }


                s2.activateConfigAndReleaseAdmin();
                rv = waitForEvent(264);
                if ( rv != null ) {
                                    return rv;
               
                }

               
            }

            // nodeCount is both the index into snmpInfo's trap configs and the count of SnmpTrap
            // children used so far.
            int nodeCount = 0;

            // If SnmpTraps is missing, GuiError 106 is returned after the admin session above has
            // already been saved and activated.
            e3 = DeviceUtilities.getSubElement( networkElement, "SnmpTraps" );
            if ( e3 == null ) {
                return new GuiError( 106 );
            }



            int numTraps = Integer.parseInt( e3.getAttribute("Number") );
            Node child = e3.getFirstChild();

            // At most Number SnmpTrap children are used, and other node types don't count. For
            // example, Number="3" with five SnmpTrap children updates trap configs 0 to 2 only.
            while ( child != null && nodeCount < numTraps ) {
                 if ( child.getNodeName().equals("SnmpTrap")){
                    Element node = (Element)child;
                    Element e01 =  node;
 
                    SnmpTrapConfig snmpTrapConfig = snmpInfo.getSnmpTrapConfig(nodeCount);
                    nodeCount++;

                    // The existing SnmpTrapConfig objects held by snmpInfo are changed in place,
                    // so the superclass call below sees the new values.
                    snmpTrapConfig.setAddress(InetAddress.getByName(DeviceUtilities.getData(e01,"IpAddress")));
                    snmpTrapConfig.setPort(Integer.parseInt(DeviceUtilities.getData( e01, "Port")));

                    snmpTrapConfig.setSeverity(DeviceUtilities.getData(e01,"Severity"));
                    snmpTrapConfig.setEnabled(DeviceUtilities.getData(e01,"Enabled").equals("True"));
                    // the version tag is optional
                    try{
                        // If Version is missing or not a number, the exception is swallowed and
                        // the config keeps its earlier version.
                        int vers = Integer.parseInt(DeviceUtilities.getData(e01,"Version"));
                        snmpTrapConfig.setVersion(vers);
                    }catch(Exception e){}
                 }
                 child = child.getNextSibling();
            }

            // The superclass applies the rest of the network settings only after this class's
            // session and trap updates have succeeded.
            rv = super.applyNetworkParameters( ch, snmpInfo, ipInfo, networkElement );
            if ( rv != null ) {
                
                return rv;
            }

            // The communication agent switches to the new IP only after the superclass call
            // returns null.
            ch.getComAgent().setIpAddress(ipInfo.getIpAddress());

          

            return null;
    }

    /**
     * Reads the three temperature values as integers from the given element, sends them in one
     * command and returns the wait result (null on success). Text that is not a number makes
     * Integer.parseInt throw. Subclasses override this to skip the step.
     */
    protected ErrorType applyTempMonitoringInfo(Sanbox2 s2,Element e1) throws IOException {
        
        s2.applyTempMonitoring( Integer.parseInt(DeviceUtilities.getData(e1,"TempMonEnable")),
                                Integer.parseInt( DeviceUtilities.getData(e1,"WarningTemp")),
                                Integer.parseInt( DeviceUtilities.getData(e1,"FailureTemp")) );

            ErrorType  rv = waitForEvent(359);
        return rv;
        
    }
    
    
    public ErrorType restoreSwitchSpecificParameters( SanboxChassis ch, Element el ) throws IOException {

        Sanbox2 s2 = (Sanbox2)ch;

        // Only when the firmware version is not 2 is anything done; with version 2 the method
        // falls through and returns null without sending anything or firing events.
        if(s2.getFirmwareVersion()!=2){
            
        // Event 9509 is fired as a start notice before parsing. Later outcomes are reported with
        // 9510.
        fireEvent(new ArchiverEvent(this,9509,true)); 

        Element e1 = DeviceUtilities.getSubElement( el, "Parameters" );

        if ( e1 == null ) {
            // A missing Parameters element throws instead of returning an error, and no 9510 event
            // is fired.
            throw new IOException( "failed parsing <Parameters> tag" );
        }

        e1 = DeviceUtilities.getSubElement( e1, "AlarmThresholds" );

        // A missing AlarmThresholds element is reported both through a 9510 event and as the
        // return value.
        if ( e1 == null ) {
            GuiError ge =  new GuiError(106);
            fireEvent(new ArchiverEvent(this,9510,ge));
            return ge;
        }
        int numTraps = Integer.parseInt(e1.getAttribute("Number"));
         String allEnabled = e1.getAttribute("AllEnabled");
         // AllEnabled set to "True" turns on all traps, and any other value turns them off.
         String x2="0";
         if(allEnabled.equals("True"))
            x2="1";
         
        

        // The trap settings are staged between setEditingTrapConfig(true) and (false), and they
        // are sent to the switch together only by applyTrapConfig below.
        s2.setEditingTrapConfig(true);
        s2.setTrapsEnabled(x2.equals("0")?false:true);

        Node child = e1.getFirstChild();

        while ( child != null ) {
            if ( child.getNodeName().equals("AlarmThreshold")){
                e1 = (Element)child;
                // Each AlarmThreshold's Number attribute picks the trap slot. Only Enabled "True"
                // enables it, and Rising, Falling and SampleInterval must parse as integers.
                int index1 = Integer.parseInt(e1.getAttribute("Number")  );
                String enable = DeviceUtilities.getData(e1,"Enabled");
                String ena="0";
                if(enable.equals("True"))
                   ena="1"; 
                    boolean enabled = ena.equals("0")?false:true;
                    s2.setTrapConfig( index1, 
                                      Integer.parseInt( DeviceUtilities.getData(e1,"Rising") ),
                                      Integer.parseInt( DeviceUtilities.getData(e1,"Falling") ),
                                      Integer.parseInt( DeviceUtilities.getData(e1,"SampleInterval") ),
                                      enabled );
                 }
                 child = child.getNextSibling();
            }
       

        s2.setEditingTrapConfig(false);

        ErrorType rv;

        synchronized ( this ) {
            s2.applyTrapConfig();

            rv = waitForEvent(275);
            // 9510 is fired with the wait result on success too, carrying null in that case.
            fireEvent(new ArchiverEvent(this,9510,rv));
            if ( rv != null ) {
                return rv;
            }
        }
    }
        return null; 
    }
    
  
    
    /**
     * Adds Sanbox2 port settings to the superclass's port tag, using the tag names applyPortInfo
     * reads back. The port must be an S16Port, or the cast throws ClassCastException.
     */
    public JElement getPortConfigTag( SanboxChassis chassis, FCPort p ) {
        JElement element = super.getPortConfigTag(chassis, p);
        S16Port port2 = (S16Port)p;
            element.addContent(new JElement("Speed",Integer.toString(port2.getAdminPortSpeed())));
            element.addContent(new JElement("BbCredits",Integer.toString(port2.getBBCredits())));
            element.addContent(new JElement("RscnEnable",port2.getRscnEnable()?"True":"False"));
            element.addContent(new JElement("ExtCredits",Integer.toString(port2.getExtCredits())));
            element.addContent(new JElement("DeviceScanEnable",port2.getDeviceScanEnable()?"True":"False"));

         PortStates state1 = p.getPortStates();

         // With no port states, IllegalArgumentException is thrown after the other tags were
         // already added to the element.
         if(state1 != null) {
            element.addContent(new JElement("ConfigPortType",Integer.toString(state1.getConfigPortType())));
         } 
         else {
            throw new IllegalArgumentException();
         }

        return element;
    }

    /**
     * Adds Sanbox2 chassis data to the superclass tag in a fixed order. A null inactive flash
     * version, syslog address or SnmpInfo throws IllegalArgumentException, and nothing is
     * returned.
     */
    public JElement getChassisTag(SanboxChassis chassis) {
        JElement element = super.getChassisTag(chassis);
        Sanbox2 s2 = (Sanbox2)chassis;

        if(s2.getInactiveFlashVersionString()!=null)
            element.addContent(new JElement("InactiveFlashVersion",s2.getInactiveFlashVersionString()));

        else
            throw new IllegalArgumentException();
            // The if/else above covers only the single next statement, so this in-band tag is
            // always added once the flash check passes.
            element.addContent(new JElement("InBandMangement",Integer.toString(s2.getInbandEnable())));

        
        if(s2.getSyslogAddr() != null) {
            JElement element2 = new JElement("Syslog");
            element2.addContent(new JElement("Enabled",s2.isSyslogEnabled()?"True":"False"));
            element2.addContent(new JElement("HostAddress",s2.getSyslogAddr().getHostAddress()));
            element.addContent(element2);
        } else {
            throw new IllegalArgumentException();
        }

       
        // Writes TempMonEnable, WarningTemp and FailureTemp straight into the chassis tag, where
        // applyTempMonitoringInfo reads them back.
        getTempMonitoringInfo(s2,element);
        SnmpInfo snmpInfo = chassis.getSnmpInfo();

        if(snmpInfo != null) {
            JElement element3 = new JElement("SnmpTraps");
            // The trap count is always written as 5, and trap configs 0 to 4 are written whatever
            // the stored list holds.
            element3.setAttribute("Number","5");

            for(int i=0;i<5;++i) {
                JElement element4 = new JElement("SnmpTrap");
                SnmpTrapConfig config1 = snmpInfo.getSnmpTrapConfig( i );
                element4.addContent(new JElement("IpAddress",config1.getAddress().getHostAddress()));
                element4.addContent(new JElement("Port",Integer.toString(config1.getPort())));
                element4.addContent(new JElement("Severity",config1.getSeverity()));
                element4.addContent(new JElement("Enabled",config1.isEnabled()?"True":"False"));
                element4.addContent(new JElement("Version",Integer.toString(config1.getVersion())));
                element3.addContent(element4);
            }
            element.addContent(element3);
        } 
        else {
            throw new IllegalArgumentException();
        }

        // The AlarmThresholds layout (Number and AllEnabled attributes, one numbered
        // AlarmThreshold per trap) matches what restoreSwitchSpecificParameters reads.
        JElement element3 = new JElement("AlarmThresholds");
        element3.setAttribute("Number",Integer.toString(s2.getNumberOfTraps()));
        element3.setAttribute("AllEnabled",s2.getTrapsEnabled()?"True":"False");

        for(int i=0;i<s2.getNumberOfTraps();++i) {
            JElement element6 = new JElement("AlarmThreshold");
            element6.setAttribute("Number",Integer.toString(i));
            element6.addContent(new JElement("Enabled",s2.getTrapEnable(i ) ?"True":"False"));
            element6.addContent(new JElement("Rising",Integer.toString(s2.getTrapRisingThreadhold(i ))));
            element6.addContent(new JElement("Falling",Integer.toString(s2.getTrapFallingThreadhold(i))));
            element6.addContent(new JElement("SampleInterval",Integer.toString(s2.getTrapSampleInterval(i))));
            element3.addContent(element6);
        }

        element.addContent(element3);
        element.addContent(new JElement("InactiveVersion",s2.getInactiveFlashVersionString()));
        element.addContent(new JElement("OperationalState",s2.getOperationalStateString()));
        element.addContent(new JElement("BroadcastMode",s2.isBroadcastSupportEnabled()?"True":"False"));
        element.addContent(getAlarmLogTag(s2));
        element.addContent(getUserAccountInfoTag(s2)); 
        return element;
    }

    /**
     * Return user account info
     * @param s2 S2 instance
     * @return JElement representation of user account info
     */
     public JElement getUserAccountInfoTag( Sanbox2 s2 ) {
        JElement element = new JElement("UserAccountInfo");
        
        UserAccount account2;
        JElement element3;
     
        // One UserAccount child is written per list entry, in list order. An empty list gives an
        // empty UserAccountInfo element.
        Vector vect1 = s2.getUserAccountList();
        int size = vect1.size();
        
        for (int i=0; i<size;i++){
             account2 = (UserAccount)vect1.elementAt(i);
            element3 = new JElement("UserAccount");
            element3.addContent(new JElement("Login", account2.getLogin()));
            // Boolean.toString writes lowercase "true" or "false", unlike the "True"/"False" used
            // by the other tags.
            element3.addContent(new JElement("AdminAuthority", Boolean.toString(account2.getAdminAuthority())));
            element3.addContent(new JElement("Expiration", Integer.toString(account2.getExpiration())));
            element.addContent(element3);
        } 


        return element;
    }
    
    /**
     * Appends the three temperature-monitoring values as integer text to the given element.
     */
    protected void getTempMonitoringInfo(Sanbox2 s2,JElement element){
            element.addContent(new JElement("TempMonEnable",Integer.toString(s2.getTempMonEnable())) );
            element.addContent(new JElement("WarningTemp",Integer.toString(s2.getWarningTemp() )));
            element.addContent(new JElement("FailureTemp",Integer.toString(s2.getFailureTemp())));
    }
    
    /**
     * Wraps each alarm log entry in an Entry tag, in log order. An empty log gives an empty
     * AlarmLog element.
     */
    private JElement getAlarmLogTag( Sanbox2 s2 ) {

            Vector logEntries = s2.getAlarmLog();
            JElement element1 = new JElement("AlarmLog");

            for ( int i = 0; i < logEntries.size(); i++ ) {
                // Every log entry must be a String, or the cast throws ClassCastException.
                String entry = (  String)logEntries.elementAt( i );

                element1.addContent(new JElement("Entry", entry));          
            }

            return element1;
        }
    
    /**
     * Archives zoning configuration, adding the active E_Port zoning.
     *
     * @param ch SanboxChassis that implements enhanced zoning
     * @return Archived zoning
     */
    public JElement fillZoningTag( SanboxChassis ch ) {
        JElement element = null;
          JElement element2;

        // The superclass zoning tag gets an ActiveZoning child that holds the switch's active
        // E_Port zoning, so the chassis must be a Sanbox2.
        element = super.fillZoningTag(ch);
        element2 = new JElement("ActiveZoning");
        element2.addContent(ZoningFile.getZoningConfigTag(((Sanbox2)ch).getActiveEportZoning() ) );
        element.addContent( element2 );

        return element;
    }

}
