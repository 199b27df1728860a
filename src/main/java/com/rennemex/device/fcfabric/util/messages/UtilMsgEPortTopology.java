package com.rennemex.device.fcfabric.util.messages;

import com.rennemex.device.fcfabric.EPortEntry;
import com.rennemex.device.fcfabric.EPortEntryList;
import com.rennemex.device.fcfabric.EPortLink;
import com.rennemex.device.fcfabric.WorldWideName;

/**
 * This class represents the get link state database command and response format
 *
 * <pre>
 * <b>Get Link State Database Request Format</b>
 * Offset Offset
 * *in Bytes in Bits             31            0
 *           |-----------|-----------|
 *  0        0 |       start_domain    |
 *            |-----------|-----------|
 *  4       32 |       start_link      |
 *            |-----------|-----------|
 *
 * <b>Get Link State Database Response Format</b>
 *
 * Offset Offset
 * in bytes in bits      31          23         16          7         0
 *           |-----------|-----------|-----------|----------|
 * 0       0 |       reporting_domain_id                    |
 *           |-----------|-----------|-----------|----------|
 * 4      32 |       fabric_incarnation                     |
 *           |-----------|-----------|-----------|----------|
 * 8      64 |       principal_switch_wwn...                |
 *           |-----------|-----------|-----------|----------|
 *12      96 |                       ...                    |
 *           |-----------|-----------|-----------|----------|
 *16     128 |       domain_id_granted_bitmap                |
 *           |-----------|-----------|-----------|----------|
 *20     160 |       ...                                     |
 *           |-----------|-----------|-----------|----------|
 *24     192 |       ...                                     |
 *           |-----------|-----------|-----------|----------|
 *28     224 |       ...                                     |
 *           |-----------|-----------|-----------|----------|
 *32     256 |                       0x00                    |
 *           |-----------|-----------|-----------|----------|
 *36     288 |                       0x00                    |
 *           |-----------|-----------|-----------|----------|
 *40     320 |                       0x00                    |
 *           |-----------|-----------|-----------|----------|
 *44     352 |                       0x00                    |
 *           |-----------|-----------|-----------|----------|
 *48     384 |       start_domain                            |
 *           |-----------|-----------|-----------|----------|
 *52     416 |       start_link                              |
 *           |-----------|-----------|-----------|----------|
 *54     432 |       more_domains                            |
 *           |-----------|-----------|-----------|----------|
 *56     448 |       length                                  |
 *           |-----------|-----------|-----------|----------|
 *60     480 |       domain_record0                          |
 * ....        //                                            //
 * ....        //                                            //
 *----------------------------------------------------------
 *                         DOMAIN RECORD FORMAT (24 bytes)
 *----------------------------------------------------------
 * Offset in bytes
 * 0         switch_wwn
 * 8         domain_id
 *12         incarnation
 *16         age
 *18         number of links
 *20         domain type
 *21         hops
 *22         number of link records
 *24         link_record0 ...
 *----------------------------------------------------------
 *                         LINK RECORD FORMAT (12 bytes)
 *----------------------------------------------------------
 * Offset in bytes
 * 0         neighbor domain
 * 4         link type
 * 6         local port
 * 7         remote port
 *10         cost
 * </pre>
 */

public class UtilMsgEPortTopology extends UtilMsgConfig {

    /**
     * Get link state database, command 0x11. The request sends startDomain as an int at offset 0
     * and startLink as a short at offset 4.
     */
    private static final byte EXT_COMMAND       = (byte) 0x11;
    private static final int  REQ_DATA_LENGTH   = 8;
    /**
     * Fixed response header size. Domain records start right after it, at offset 60.
     */
    private static final int  RESPONSE_DATA_LENGTH = 60;

    /**
     * Each 24-byte domain record is followed directly by its own 12-byte link records before the
     * next domain record begins.
     */
    private static final int DOMAIN_RECORD_LENGTH = 24;
    private static final int LINK_RECORD_LENGTH = 12;
    /**
     * startDomain and startLink act as a cursor. unpack overwrites them with the values from the
     * response, so packing the same message again requests from that point.
     */
    private int startDomain;
    private short startLink;
    private int reportingDomainId;
    private int fabricIncarnation;
    private long principalWWName;
    private int grantedDomainBitmap;
    /**
     * Count of domains not yet reported in this response.
     */
    private short moreDomains;
    /**
     * Total byte length taken from the response header, counting the 60-byte header itself.
     */
    private int length;

    /**
     * Created once with the message and never cleared here, so each unpack appends to the entries
     * from earlier ones.
     */
    private EPortEntryList lsdb = new EPortEntryList();
    private static final int REQ_START_DOMAIN_OFFSET = 0;
    private static final int REQ_START_LINK_OFFSET = 4;
    private static final int REPORTING_DOMAIN_ID_OFFSET = 0;
    private static final int FABRIC_INCARNATION_OFFSET = 4;
    private static final int PRINCIPAL_WWNAME_OFFSET = 8;
    private static final int BITMAP_OFFSET = 16;
    private static final int RESPONSE_START_DOMAIN_OFFSET = 48;
    private static final int RESPONSE_START_LINK_OFFSET = 52;
    private static final int MORE_DOMAINS_OFFSET = 54;
    private static final int LENGTH_OFFSET = 56;
    private static final int WWNAME_OFFSET = 0;
    private static final int DOMAIN_ID_OFFSET = 8;
    private static final int INCARNATION_OFFSET = 12;
    private static final int AGE_OFFSET = 16;
    private static final int NUM_LINKS_OFFSET = 18;
    private static final int DOMAIN_TYPE_OFFSET = 20;
    private static final int HOPS_OFFSET = 21;
    private static final int NUM_RECORDS_OFFSET = 22;
    private static final int NEIGHBOR_DOMAIN_OFFSET = 0;
    private static final int LINK_TYPE_OFFSET = 4;
    private static final int LOCAL_PORT_OFFSET = 6;
    private static final int REMOTE_PORT_OFFSET = 7;
    private static final int COST_OFFSET = 10;

    /**
     *  Constructor for GetEportTopology Util Message.
     *
     * @param destination Destination of messgae.
     * @param listener Listener interested in receiving notifications.
     */
    public UtilMsgEPortTopology(UtilDestination destination, UtilEventListener listener ){
        super(destination, listener, REQ_DATA_LENGTH,(int)EXT_COMMAND);
    }

    /**
     * Used to set the internal format of this class to a set command.
     */
    public boolean setSetCommand() {
        return false;
    }


    /**
     * Used to set the internal format of this class to a get command.
     */
    public boolean setGetCommand() {
        return true;
    }

    /**
     * Used to check if this class represents a set command.
     * @return if this class represents a set command.
     */
    public boolean getIsSetCommand() {
        return false;
    }

    /**
     * Packs this util request message into a byte buffer.
     */
    public boolean pack() {

        // Reset to 8 on every pack, and before super.pack(), which sets up the data length of the
        // payload.
        setDataLength(REQ_DATA_LENGTH);

        // must make sure UtilMessage.pack is called!
        if (!super.pack()) {
            return false;
        }
	    int offset = getSendPayloadDataOffset();
	    UtilMessage.encodeInt(startDomain,dataBuffer,offset +
	      REQ_START_DOMAIN_OFFSET);
	    UtilMessage.encodeShort(startLink,dataBuffer,offset +
	      REQ_START_LINK_OFFSET);
	    encodeAndCalcCheckSum();
	    return true;
    }

    /**
     * Unpacks this response message from its byte buffer after
     * sending it off and receiving the response.
     */
    public boolean unpack() {
        // must make sure UtilMessage.unpack is called!
        if (!super.unpack()) {
            return false;
        }

        byte[] payload = getResponsePayloadData();
        // The 60-byte header must be present before any fixed offset is read. Shorter or null
        // payloads fail with status 5.
        if(payload == null ||
        payload.length < RESPONSE_DATA_LENGTH){
            setStatus(5);
            return false;
        }

	    // All header fields are decoded in one block. Any runtime error is printed to stderr, sets
	    // status 5 and fails the unpack.
	    try{
	    reportingDomainId           =
	      UtilMessage.decodeInt(payload, REPORTING_DOMAIN_ID_OFFSET);
	    fabricIncarnation           =
	      UtilMessage.decodeInt(payload, FABRIC_INCARNATION_OFFSET);
	    principalWWName             =
	      UtilMessage.decodeLong(payload, PRINCIPAL_WWNAME_OFFSET);
	    grantedDomainBitmap         =
	      UtilMessage.decodeInt(payload, BITMAP_OFFSET);
	    startDomain                 =
	      UtilMessage.decodeInt(payload,RESPONSE_START_DOMAIN_OFFSET);
	    startLink                   =
	      UtilMessage.decodeShort(payload, RESPONSE_START_LINK_OFFSET);
	    moreDomains                 =
	      UtilMessage.decodeShort(payload, MORE_DOMAINS_OFFSET);
	    length                      =
	      UtilMessage.decodeInt(payload, LENGTH_OFFSET);
	    }catch (RuntimeException re){
      System.err.println(re);
      System.err.println("UtilMsgEPortTopology: failed unpacking response header");
      setStatus(5);
      return false;
	    }

        // Bytes of domain and link records after the header. Example: one domain with two links
        // gives length 60 + 24 + 2*12 = 108, so dataLeft is 48. The domain record takes off 24 and
        // each link 12, ending at 0. A length of 60 or less yields no records.
        int dataLeft = length - RESPONSE_DATA_LENGTH;
        /*
         * To get any data this message should be reported by at least one domain
         * and dataLeft > 0.
         */
        int offset = RESPONSE_DATA_LENGTH;
	    // The loop is driven by the length field, not by payload.length. A record running past the
	    // end of the payload ends in one of the catch blocks with status 5 and returns false.
	    while(dataLeft > 0){
      long wwn;
      int domainID;
      int incarnation;
      short age;
      short linkCount;
      byte dType;
      byte hops;
      short numRecords;
      try{
          wwn = UtilMessage.decodeLong(payload,
          WWNAME_OFFSET + offset);
          domainID = UtilMessage.decodeInt(payload,
          DOMAIN_ID_OFFSET + offset);
          incarnation =UtilMessage.decodeInt(payload,
          INCARNATION_OFFSET + offset);
          age =UtilMessage.decodeShort(payload,
          AGE_OFFSET + offset);
          linkCount =
          UtilMessage.decodeShort(payload,
          NUM_LINKS_OFFSET + offset);
          // Domain type and hops are single bytes read straight from the payload.
          dType = payload[DOMAIN_TYPE_OFFSET + offset];
          hops = payload[HOPS_OFFSET + offset];
          numRecords =UtilMessage.decodeShort(payload,
          NUM_RECORDS_OFFSET + offset);
      }catch(Exception e){
          System.err.println(e);
          System.err.println("UtilMsgEPortTopology: failed unpacking domain record");
          setStatus(5);
          return false;
      }

      EPortEntry record = new EPortEntry();
      record.setWwn(new WorldWideName(wwn));
      record.setDomainId(domainID);
      record.setIncarnation(incarnation);
      record.setAge(age);
      record.setLinkCount(linkCount);
      record.setType(dType);
      // Hops is an unsigned byte, so -1 read as a signed byte becomes 255.
      record.setHops(hops >= 0 ? hops: 256 + hops);
      record.setRecordCount(numRecords);
      lsdb.add(record);
      dataLeft -= DOMAIN_RECORD_LENGTH;
      offset += DOMAIN_RECORD_LENGTH;
      // The number of link records read comes from numRecords at offset 22, not from linkCount at
      // offset 18. A value of zero or below reads no links.
      for( int i = 0; i < numRecords; i++){
          int neighborDomain;
          byte linkType;
          byte localPort;
          byte remotePort;
          short cost;
          try{
              neighborDomain = UtilMessage.decodeInt(payload,
              NEIGHBOR_DOMAIN_OFFSET + offset);
              linkType = payload[LINK_TYPE_OFFSET + offset];
              localPort = payload[LOCAL_PORT_OFFSET + offset];
              remotePort = payload[REMOTE_PORT_OFFSET + offset];
              cost =UtilMessage.decodeShort(payload,
              COST_OFFSET + offset);
          }
          catch(Exception e){
              System.err.println(e);
              System.err.println("UtilMsgEPortTopology: failed unpacking link record");
              setStatus(5);
              return false;
          }
          EPortLink link = new EPortLink(neighborDomain);
          link.setType(linkType);
          link.setLocalPort(localPort);
          link.setRemotePort(remotePort);
          link.setCost(cost);
          // Links attach to the domain record just appended to lsdb.
          record.addLink(link);
          dataLeft -= LINK_RECORD_LENGTH;
          offset += LINK_RECORD_LENGTH;
            }
        }
        return true;
    }

    /**
     * Sets the start domain id from which the LSDB table is to be obtained.
     * @param value Start domain.
     */
    public void setStartDomain(int value){
        startDomain = value;
    }

    /**
     * Gets the start domain id from which the LSDB table is obtained.
     *
     * @return the start domain of the table.
     */
    public int getStartDomain(){
        return startDomain;
    }

    /**
     * Sets the start link id from which the LSDB table is to be obtained.
     * @param value Start link.
     */
    public void setStartLink(short value){
        startLink = value;
    }

    /**
     * Gets the start link id from which the LSDB table is obtained.
     *
     * @return the start link id of the table.
     */
    public short getStartLink(){
        return startLink;
    }

    /**
     * Gets the domain id of the reporting domain.
     *
     * @return  the domain id of the reporting domain.
     */
    public int getReportingDomainId(){
        return reportingDomainId;
    }

    /**
     * Gets the fabric incarnation number.
     *
     * @return the fabric incarnation number.
     */
    public int getFabricIncarnation(){
        return fabricIncarnation;
    }

    /**
     * Gets the principal switch WWN.
     *
     * @return the principal switch WWN.
     */
    public long getPrincipalWWName(){
        return principalWWName;
    }

    /**
     * Gets the granted domain id bitmap.
     *
     * @return the granted domain id bitmap.
     */
    public int getGrantedDomainBitmap(){
        return grantedDomainBitmap;
    }

    /**
     * Gets the number of unreported domains.
     *
     * @return the number of unreported domains.
     */
    public short getMoreDomains(){
        return moreDomains;
    }

    /**
     * Gets the length of the lsdb data.
     *
     * @return the length of the lsdb data.
     */
    public int getLength(){
        return length;
    }

    /**
     * Gets the LSDB data.
     *
     * @return the LSDB data.
     */
    public EPortEntryList getEPortList(){
        return lsdb;
    }

    /**
     * Gets the number of LSDB entries.
     *
     * @return the number of LSDB entries.
     */
    public int getEPortEntryCount(){
        return lsdb.size();
    }

    /**
     * Returns a string representation of the object.
     * @return A description of the object as a String.
     */
    public String toString(){
        String ret = null;
        StringBuffer sb = new StringBuffer(super.toString());
        sb.append(new String("E-PORT TOPOLOGY" +  "\n")).
        append(new String("startDomain = " +
                    startDomain)).
        append(" startLink = " +
	          startLink)
	    .append(new String("\nreportingDomainId=" +
	       reportingDomainId))
	    .append(" principalWWName=" +
	       Long.toHexString(principalWWName))
	    .append(new String("\nfabricIncarnation=" +
	       fabricIncarnation))
	    .append(" moreDomains=" +
	       moreDomains)
	    .append(new String("\nlength=" + length + "\n"));
      ret = sb.toString();
      sb = new StringBuffer(ret);
      sb.append("Lsdb Table:\n");
      int size = lsdb.size();
      for(int i = 0; i < size; i++){
          EPortEntry record = (EPortEntry)lsdb.elementAt(i);
          sb.append(record.toString() + "\n");
      }
      return sb.toString();
    }
}
