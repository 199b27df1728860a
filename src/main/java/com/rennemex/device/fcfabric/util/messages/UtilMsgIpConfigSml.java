/*
 * Builds a switch-management message of text commands that either reads or writes a switch's IP
 * settings. A get queues four "Config.System." queries, and unpack later reads the answers back by
 * position into the address, mask, gateway and discovery fields. A set queues the new values
 * between admin and setup commands, records the values it sent in the same fields, and marks
 * itself as a set command, so unpack parses nothing for it. The two translateNetworkDiscovery
 * overloads convert between the discovery names and the numbers held in useBootp.
 */
package com.rennemex.device.fcfabric.util.messages;

import com.rennemex.device.fcfabric.IPInfo;
import com.rennemex.device.fcfabric.util.Sanbox2Sml;

import java.net.InetAddress;
import java.net.UnknownHostException;

public class UtilMsgIpConfigSml extends UtilMsgSml {
    
    InetAddress address;
    int mask;
    int broadcast;
    InetAddress gateway;
    int useBootp;
    int arpTimeout;
    
    /**
     * info is read only in the set branch, so a get never touches it.
     */
    public UtilMsgIpConfigSml( UtilDestination destination, UtilEventListener listener, boolean isSet, IPInfo info ) {
        super( destination, listener );
        // Clearing first leaves only the commands queued below, and unpack relies on responses 0
        // to 3 lining up with the four queries of the get branch.
        clearCommands();
        String prefix = new String( "Config.System." );
        if( !isSet ) {
            addSmlCommand( prefix + "IPAddress" );
            addSmlCommand( prefix + "IPMask" );
            addSmlCommand( prefix + "GatewayAddr" );
            addSmlCommand( prefix + "Discovery" );
        } else {
            // The four value writes are queued after an admin request and StartSetup, and before
            // SaveSetup, ActSetup and the admin release, in exactly this order.
            addSmlCommand( "Cmd.Switch.ReqAdmin" );
            addSmlCommand( "Cmd.System.StartSetup" );
            addSmlCommand( new String( prefix + "IPAddress." + Sanbox2Sml.padIPAddr(info.getIpAddress() ) ) );
            addSmlCommand( new String( prefix + "IPMask." + Sanbox2Sml.padIPAddr( Integer.toHexString( info.getNetMask() ) ) ) );
            addSmlCommand( new String( prefix + "GatewayAddr." + Sanbox2Sml.padIPAddr( info.getGateway() ) ) );
            // getIpBootProcess yields an int here, so the int-to-name overload is used; for
            // example 1 becomes "Bootp", and an unrecognised number becomes "Static".
            addSmlCommand( new String( prefix + "Discovery." + translateNetworkDiscovery(info.getIpBootProcess()) ) );
            addSmlCommand( "Cmd.System.SaveSetup" );
            addSmlCommand( "Cmd.System.ActSetup" );
            addSmlCommand( "Cmd.Switch.RelAdmin" );
            address = info.getIpAddress();
            mask = info.getNetMask();
            gateway = info.getGateway();
            useBootp = info.getIpBootProcess();
            arpTimeout = info.getArpTimeout();
            setSetCommand();
            // The 3000 timeout is set only for the set form; a get keeps whatever timeout the
            // superclass gives it.
            setTimeoutValue(3000);
        }
    }
    
    
    /**
     * Maps a discovery name back to its number: Static 0, Bootp 1, Rarp 2, Dhcp 3. Matching is
     * exact and case-sensitive, so any other text gives -1, and a null argument throws.
     */
    private int translateNetworkDiscovery( String discovery ) {
        int translatedValue = -1;
        
        if( discovery.equals( "Static") ) {
            translatedValue = 0;
        }
        else if( discovery.equals( "Bootp") ) {
            translatedValue = 1;
        }
        else if( discovery.equals( "Dhcp") ) {
            translatedValue = 3;
        }
        else if( discovery.equals( "Rarp") ) {
            translatedValue = 2;
        }
        
        return translatedValue;
    }
    
    
    /**
     * Inverse of the string overload; because it starts from "Static", any number outside 0 to 3
     * is reported as Static.
     */
    private String translateNetworkDiscovery( int discovery ) {
        String translatedValue = "Static";
        
        if( discovery == 0 ) {
            translatedValue = "Static";
        }
        else if( discovery == 1 ) {
            translatedValue = "Bootp";
        }
        else if( discovery == 3 ) {
            translatedValue = "Dhcp";
        }
        else if( discovery == 2 ) {
            translatedValue = "Rarp";
        }
        
        return translatedValue;
    }
    
    
    private static final int MAX_IP_LENGTH = 8;
    
    public boolean unpack() {
        // extract the common parts of the message
        if( !super.unpack() ) {
            return false;
        }
        
        // When any response is not OK the status becomes 105, yet the method still returns true,
        // so the status must be checked as well as the return value.
        if( AllResponsesOk() ) {
            if( !getIsSetCommand() ) { 
                IPInfo info = new IPInfo();
                try {
                    // Each reply is hex text; prefixing "0x" lets Long.decode parse it, and
                    // parsing as a long accepts values above 0x7FFFFFFF. For example "FFFFFF00"
                    // decodes to 4294967040, and intValue turns that into -256, the int whose bits
                    // are 0xFFFFFF00.
                    address = InetAddress.getByName( 
                            UtilMessage.ipConvert( Long.decode( "0x" + getResponse( 0 ).getResponse() ).intValue() ) );
                    mask = Long.decode( "0x" + getResponse( 1 ).getResponse() ).intValue();
                    gateway = InetAddress.getByName( 
                            UtilMessage.ipConvert( Long.decode( "0x" + getResponse( 2 ).getResponse() ).intValue() ) );
                    // Response 3 answers the Discovery query; a name outside the four known ones
                    // stores -1.
                    useBootp = translateNetworkDiscovery( getResponse( 3 ).getResponse() );
                } catch ( UnknownHostException e ) {
                    return false;
                }
            }
        } else {
            setStatus( 105 );
        }    
        
        return true;
    }
    
    public InetAddress getAddress() {
        return address;
    }
    public int getMask() {
        return mask;
    }
    public int getBroadcast() {
        return broadcast;
    }
    public InetAddress getGateway() {
        return gateway;
    }
    public int getUseBootp() {
        return useBootp;
    }
    public int getArpTimeout() {
        return arpTimeout;
    }
    
    public void setAddress(InetAddress address2) {
        address = address2;
    }
    public void setMask(int mask2) {
        mask = mask2;
    }
    public void setBroadcast(int broadcast2) {
        broadcast = broadcast2;
    }
    public void setGateway(InetAddress gateway2) {
        gateway = gateway2;
    }

    public void setUseBootp(int useBootp2) {
        useBootp = useBootp2;
    }

    public void setArpTimeout(int arpTimeout2) {
        arpTimeout = arpTimeout2;
    }

    /**
     * Mask and broadcast print in hex; the address prints through getHostAddress and the gateway
     * through its own toString.
     */
    public String toString() {
        StringBuffer sb = new StringBuffer( super.toString() + "IP CONFIG " );        

        sb.append( (getIsSetCommand()? "SET\n": "GET\n"));
        if( address == null ) {
            sb.append( "address = null\n" );
        } else {
            sb.append( "address = " + address.getHostAddress() + "\n" );
        }
        sb.append( "mask = " + Integer.toHexString( mask ) + "\n" );
        sb.append( "broadcast = " + Integer.toHexString( broadcast ) + "\n" );
        if( gateway == null ) {
            sb.append( "gateway = null\n" );
        } else {
            sb.append( "gateway = " + gateway + "\n" );
        }
        sb.append( "useBootp = " + useBootp + "\n");
        sb.append( "arpTimeout = " + arpTimeout + "\n");
        return sb.toString();
    }
}
