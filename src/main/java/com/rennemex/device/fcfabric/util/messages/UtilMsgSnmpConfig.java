package com.rennemex.device.fcfabric.util.messages;

import java.net.InetAddress;
import java.net.UnknownHostException;

/*
 * @brief SNMP configuration message <br>
 * 
 */
public class UtilMsgSnmpConfig
        extends UtilMessage
{

    String            name;

    String            contact;

    String            location;

    int               doAuthTrap;

    InetAddress       snmpTrapAddress;

    /**
     * @brief Data offsets within an request packet.
     */
    private static final int SC_NAME_OFFSET          = 0;

    private static final int SC_CONTACT_OFFSET       = 64;

    private static final int SC_LOCATION_OFFSET      = 64 + 64;

    /**
     * Layout: three 64-byte strings at 0, 64 and 128, the auth-trap int at 192 and the trap
     * address at 196. That makes 200 bytes, matching SC_SET_DATA_LENGTH.
     */
    private static final int SC_DO_AUTH_TRAP_OFFSET  = 192;

    private static final int SC_TRAP_ADDRESS_OFFSET  = 196;

    /**
     * @brief Expected sizes of the data portion of request and response
     *        packets
     */
    private static final int SC_REQ_DATA_LENGTH      = 0;

    private static final int SC_SET_DATA_LENGTH      = (64 + 64 + 64) + 4
                                                             + 4;

    private static final int VR_RESP_DATA_LENGTH     = 20 * 3;

    /**
     * @brief EU opcodes of the commands.
     */
    private static final int UM_GET_SNMP_CONFIG      = 134;

    private static final int UM_SET_SNMP_CONFIG      = 135;

    /**
     * Constructor
     */
    public UtilMsgSnmpConfig() {
        // The no-argument form starts as a SET with 200 data bytes. The other constructor starts
        // as a GET with none.
        super(null, UM_SET_SNMP_CONFIG, null, SC_SET_DATA_LENGTH);
    }

    /**
     * Constructor
     * 
     * @param dest
     *            FC end point
     * @param listener
     *            Listener
     */
    public UtilMsgSnmpConfig(UtilDestination dest, UtilEventListener listener) {
        super(dest, UM_GET_SNMP_CONFIG, listener, SC_REQ_DATA_LENGTH);
    }

    /**
     * set set command
     */
    public boolean setSetCommand() {

        command = UM_SET_SNMP_CONFIG;
        // Command and data length change together, so SET carries 200 bytes and GET carries 0.
        setDataLength(SC_SET_DATA_LENGTH);
        return true;
    }

    /**
     * set get command
     */
    public boolean setGetCommand() {

        command = UM_GET_SNMP_CONFIG;
        setDataLength(SC_REQ_DATA_LENGTH);
        return true;
    }

    /**
     * is this is a set command?
     */
    public boolean getIsSetCommand() {
        return (command == UM_SET_SNMP_CONFIG);
    }

    /**
     * form datablock buffer so the message can be trasmitted
     */
    public boolean pack() {
        if (!super.pack()) return false;

        // For GET, nothing is written after super.pack(), and encodeAndCalcCheckSum is not called
        // here.
        if (command == UM_SET_SNMP_CONFIG) {

            int offset = getSendPayloadDataOffset();

            encodeString(name,
                    dataBuffer, offset + SC_NAME_OFFSET, 64);

            encodeString(contact,
                    dataBuffer, offset + SC_CONTACT_OFFSET,
                    64);

            encodeString(location,
                    dataBuffer, offset + SC_LOCATION_OFFSET,
                    64);

            encodeInt(doAuthTrap, dataBuffer, offset
                    + SC_DO_AUTH_TRAP_OFFSET);

            // The trap address is sent as a 4-byte int in the last slot of the 200-byte layout.
            encodeInt(inetToIp(snmpTrapAddress), dataBuffer, offset
                    + SC_TRAP_ADDRESS_OFFSET);

            encodeAndCalcCheckSum();
        }
        return true;
    }

    /**
     * unpack messages retrieved from appliance
     */
    public boolean unpack() {
        if (!super.unpack()) return false;

        byte[] data = getResponsePayloadData();
        // Any non-null payload is decoded with the fixed layout. Its length is not checked here.
        if (null != data) {
            name = decodeString(data, SC_NAME_OFFSET,
                    64);

            contact = decodeString(data, SC_CONTACT_OFFSET,
                    64);

            location = decodeString(data,
                    SC_LOCATION_OFFSET, 64);

            doAuthTrap = decodeInt(data, SC_DO_AUTH_TRAP_OFFSET);
            int data_int = decodeInt(data, SC_TRAP_ADDRESS_OFFSET);
            try {
                snmpTrapAddress = InetAddress
                        .getByName(ipConvert(data_int));
            }
            catch (UnknownHostException e) {
                // An address that cannot be resolved becomes null, and unpack still returns true.
                snmpTrapAddress = null;
            }
        }
        else {
            // A missing payload counts as success for SET. For GET it sets status 5, and both
            // paths without a payload reach a false return only through the else branch.
            if (getIsSetCommand())
                return true;
            else
                setStatus(5);
            return false;
        }

        return true;
    }

    /**
     * @return name
     */
    public String getName() {
        return name;
    }

    /**
     * @param name
     *            Name
     */
    public void setName(String name) {
        this.name = name;
    }

    /**
     * @return Location
     */
    public String getLocation() {
        return location;
    }

    /**
     * @param location
     *            Location
     */
    public void setLocation(String location) {
        this.location = location;
    }

    /**
     * @return Contact
     */
    public String getContact() {
        return contact;
    }

    /**
     * @param contact
     *            Contact
     */
    public void setContact(String contact) {
        this.contact = contact;
    }

    /**
     * @return Do auth trap
     */
    public long getDoAuthTrap() {
        // The stored int is widened to long and keeps its sign.
        return doAuthTrap;
    }

    /**
     * @param doAuthTrap
     *            Do auth trap status
     */
    public void setDoAuthTrap(int doAuthTrap) {
        this.doAuthTrap = doAuthTrap;
    }

    /**
     * @return Trap address
     */
    public InetAddress getTrapAddress() {
        return snmpTrapAddress;
    }

    /**
     * @param snmpTrapAddress
     *            trap ip address
     */
    public void setTrapAddress(InetAddress snmpTrapAddress) {
        this.snmpTrapAddress = snmpTrapAddress;
    }

    /*
     * (non-Javadoc)
     * 
     * @see java.lang.Object#toString()
     * 
     * returns all the variables as String: SNMP CONFIG followed by
     * name, contact, location, doAuthTrap and snmpTrapAddress
     */
    public String toString() {
        // A null trap address prints as "null", and any other address prints its getHostAddress()
        // text.
        return super.toString()
                + new String("SNMP CONFIG "
                        + getIsSetCommand()
                        + "\n" + "name = " + name
                        + "\n" + "contact = " + contact
                        + "\n" + "location = " + location
                        + "\n" + "doAuthTrap = " + doAuthTrap
                        + "\n" + "snmpTrapAddress = "
                        + (snmpTrapAddress == null ? "null"
                                : snmpTrapAddress
                                        .getHostAddress())
                        + "\n");
    }

}
