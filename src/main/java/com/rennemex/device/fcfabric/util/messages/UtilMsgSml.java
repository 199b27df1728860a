/*
 * Sends batches of SML command strings and parses the device's answers. Callers queue
 * dot-separated commands with addSmlCommand(s). pack() joins as many queued commands as fit,
 * starting at nextCommandToPack, into one ';'-separated payload. unpack() appends the reply text
 * to responseStr and splits it into SmlResponse objects. When fewer responses than requests have
 * arrived, unpack() sets sendAgain, takes a fresh sequence number and moves nextCommandToPack, so
 * the next pack() resumes with the first unanswered command. The request and response vectors are
 * shared across all transfers of one message.
 */
package com.rennemex.device.fcfabric.util.messages;

import com.rennemex.util.FabricUtilities;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.Vector;

/**
 * @brief SMLMessage: Encoder/Decoder for Sml requests/response. <br>
 * 
 */
public class UtilMsgSml
        extends UtilMessage
{
    public static final int     SML_OK                      = 0;

    /**
     * groupKey, port and blade start at -1 and are only stored and returned here;
     * getDataTransfered reports groupKey.
     */
    private int                 groupKey                    = -1;

    private int                 port                        = -1;

    private int                 blade                       = -1;

    /**
     * The three command codes share the base 4*256 (1024) and differ by 0, 1 or 2 for get, set and
     * notify; the command predicates and setters compare against or assign these values.
     */
    protected static final int  UM_SML_GET_COMMAND          = 4 * 256;

    protected static final int  UM_SML_SET_COMMAND          = 4 * 256 + 1;

    protected static final int  UM_SML_NOTIFY_COMMAND       = 4 * 256 + 2;

    protected static final int  UM_STR_DATA_OFFSET          = 0;

    /**
     * Upper bound on the joined payload string in pack(). The check also counts a leading ';'
     * before the first command, so a first command longer than 1398 characters packs nothing and
     * the data length becomes 1.
     */
    protected static final int  MAX_SML_COMMAND             = 1399;

    private Vector              requestStrings              = new Vector();

    private String              responseStr;

    /**
     * Responses collect across several unpack() calls; their count is taken as the number of
     * requests answered so far, in request order.
     */
    private Vector              responses                   = new Vector();

    /**
     * Index of the first request not yet answered; pack() starts its loop here and unpack()
     * advances it.
     */
    private int                 nextCommandToPack           = 0;

    public class SmlRequest
    {
        String request;

        public SmlRequest(String req) {
            request = req;

        }

        /**
         * Returns the zero-based target_n-th '.'-separated field, with the last field running to
         * the end of the string. Example: for "a.b.c", 1 gives "b", 2 gives "c" and 3 gives null
         * because too few dots are found.
         */
        public String getRequestWord(int target_n) {
            int n = 0;
            int start = 0;
            int next_start = 0;
            while (n < target_n) {

                next_start = request.indexOf('.', start);
                if (next_start < 0) {
                    return null;

                }
                start = next_start + 1;
                n++;

            }
            next_start = request.indexOf('.', start);
            if (next_start < 0) {
                next_start = request.length();

            }

            return request.substring(start, next_start);

        }

    }

    public class SmlResponse
    {
        String response;

        int    errorCode;

        /**
         * Splits at the first '#' and reads the rest as hex. Example: "x.y#1b" gives response
         * "x.y" and errorCode 27. Without '#', the whole string is kept with errorCode -1. A
         * suffix that is empty or not hex makes Integer.decode throw NumberFormatException.
         */
        public SmlResponse(String strArg) {
            int index = strArg.indexOf('#');
            if (index < 0) {
                errorCode = -1;
                response = strArg;
            }
            else {
                response = strArg.substring(0, index);
                errorCode = Integer.decode("0x" + strArg.substring(index + 1))
                        .intValue();
            }
        }

        public int getErrorCode() {
            return errorCode;
        }

        public String getResponse() {
            return response;
        }
    }

    public UtilMsgSml(UtilDestination dest, UtilEventListener listener) {
        super(dest, UM_SML_GET_COMMAND, listener, 0);

        this.clearCommands();

    }

    /**
     * The value is read as hex into a long and truncated to an int before ipConvert turns it into
     * a dotted string. Example: "c0a80001" gives 3232235521, which is -1062731775 as an int. An
     * unresolvable address yields null, and a non-hex value makes Long.decode throw.
     */
    public static InetAddress smlStrToIpAdress(String sml_value) {
        String value = "0x" + sml_value;
        long long_value = Long.decode(value).longValue();
        int ip = (int) (long_value);
        String ip_str = UtilMessage.ipConvert(ip);

        InetAddress address;
        try {
            address = InetAddress.getByName(ip_str);
        }
        catch (UnknownHostException e) {
            address = null;
        }
        return address;

    }

    public void setGroupKey(int key) {
        groupKey = key;
    }

    public int getGroupKey() {
        return groupKey;
    }

    public int getPort() {
        return port;
    }

    public int getBlade() {
        return blade;
    }

    public void setPort(int port) {
        this.port = port;
    }

    public void setBlade(int blade) {
        this.blade = blade;
    }

    /**
     * Replaces both vectors; responseStr and nextCommandToPack keep their values.
     */
    public void clearCommands() {
        requestStrings = new Vector();
        responses = new Vector();
    }

    /**
     * Each element is cast to String, so any other element type throws ClassCastException.
     */
    public void addSmlCommands(Vector requests) {
        for (int i = 0; i < requests.size(); i++) {
            addSmlCommand((String) requests.elementAt(i));
        }

    }

    /**
     * Fails if any response code is outside the accepted set; a response without '#' has code -1
     * and fails. It also fails when the response and request counts differ. With no requests and
     * no responses it returns true.
     */
    public boolean AllResponsesOk() {
        for (int i = 0; i < responses.size(); i++) {
            SmlResponse response = getResponse(i);

            // Error codes that are acceptable when we check
            // for AllResponsesOk.

            if (response.getErrorCode() != 0x00 &&
                    response.getErrorCode() != 0x1b &&
                    response.getErrorCode() != 0x4a &&
                    response.getErrorCode() != 0x67 &&
                    response.getErrorCode() != 0x52 &&
                    response.getErrorCode() != 0x34 &&
                    response.getErrorCode() != 0x36 &&
                    response.getErrorCode() != 0x39 &&
                    response.getErrorCode() != 0x3c &&
                    response.getErrorCode() != 0x45 &&
                    response.getErrorCode() != 0x4F)
                return false;
        }

        // Every request must have received a response
        if (this.responses.size() != this.requestStrings.size())
            return false;
        return true;

    }

    public void addSmlCommand(String command) {
        requestStrings.add(command);

    }

    /**
     * Vector.remove(Object) removes only the first equal entry, so a duplicated command stays
     * queued once more.
     */
    public void removeSmlCommand(String command) {

        if (requestStrings.contains(command)) {
            requestStrings.remove(command);

        }

    }

    public int getNumberOfRequests() {
        return requestStrings.size();

    }

    /**
     * Builds a new SmlRequest wrapper on each call; n must be within 0..getNumberOfRequests()-1.
     */
    public SmlRequest getRequest(int n) {
        String str = (String) requestStrings.elementAt(n);

        return this.new SmlRequest(str);

    }

    public SmlResponse getResponse(int n) {
        return (SmlResponse) responses.elementAt(n);

    }

    public String getResponseStr() {
        return responseStr;

    }

    public int getNumberOfResponses() {
        return responses.size();

    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * com.rennemex.device.fcfabric.util.messages.UtilMessage#getIsSetCommand()
     */
    public boolean getIsSetCommand() {
        return command == UM_SML_SET_COMMAND;

    }

    public boolean getIsNotifyCommand() {
        return command == UM_SML_NOTIFY_COMMAND;

    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * com.rennemex.device.fcfabric.util.messages.UtilMessage#setGetCommand()
     */
    public boolean setGetCommand() {
        command = UM_SML_GET_COMMAND;
        return true;

    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * com.rennemex.device.fcfabric.util.messages.UtilMessage#setSetCommand()
     */
    public boolean setSetCommand() {
        command = UM_SML_SET_COMMAND;
        return true;

    }

    public boolean setNotifyCommand() {
        command = UM_SML_NOTIFY_COMMAND;
        return true;

    }

    public boolean pack() {

        // pack as many commands as fit into one transfer, starting at
        // nextCommandToPack; unpack() moves nextCommandToPack and sets
        // sendAgain when not all requests have been answered yet

        StringBuffer tempBuf = new StringBuffer();
        int i;
        // Example: with requests "a.b" and "c", tempBuf becomes "a.b;c" (length 5) and the data
        // length 6.
        for (i = nextCommandToPack; i < requestStrings.size(); i++) {
            String cmds = (String) requestStrings.elementAt(i);
            String fullString = tempBuf.toString() + ";"
                    + cmds;
            // Stops at the first command that would overflow; later commands wait for the next
            // transfer, as set up by unpack().
            if (fullString.length() > MAX_SML_COMMAND) {
                break;
            }

            // The separator goes only between commands, so the payload never starts with ';'.
            if (tempBuf.length() > 0) {
                tempBuf.append(";");
            }
            tempBuf.append(cmds);
        }

        // The extra byte is included in both the data length and the length given to encodeString;
        // the length is set before super.pack() runs.
        setDataLength(tempBuf.length() + 1);
        if (!super.pack()) return false;

        int offset = 0;
        offset = getSendPayloadDataOffset() + UM_STR_DATA_OFFSET;
        UtilMessage.encodeString(tempBuf.toString(), dataBuffer, offset,
                tempBuf.length() + 1);

        encodeAndCalcCheckSum();

        return true;

    }

    public boolean unpack() {
        /*
         * Re-constructs responseStr and the responses Vector from data
         * buffers
         */

        /*-- If not a notify command, do regular unpacking first --*/
        if (command != UM_SML_NOTIFY_COMMAND) {
            // Notify messages skip the base unpack and get status 3 directly.
            if (!super.unpack()) return false;
        }
        else {
            setStatus(3);
        }

        /*-- Make sure that the response data is valid --*/
        byte[] resp = super.getResponsePayloadData();
        // An empty or missing payload sets status 5 and returns false.
        if (resp == null || resp.length <= 0) {
            setStatus(5);
            return false;
        }

        String tempStr = UtilMessage.decodeString(resp, 0, resp.length);
        // Text from successive transfers is joined with ';', so responseStr reads as one reply.
        if (responseStr != null) {
            responseStr += ";";
        }
        else {
            responseStr = new String();
        }
        responseStr += tempStr;

        int index = 0;
        int last_index = -1;
        boolean foundStar = false;
        boolean done = false;
        while (!done) {
            // Each ';' found after position 0 closes one response. Example: "r1#0;r2#1b" gives two
            // responses with codes 0 and 27. Back-to-back separators give an empty response with
            // code -1. A ';' at position 0 ends parsing with nothing added. A trailing ';' leaves
            // an empty tail that is skipped.
            index = tempStr.indexOf(';', last_index + 1);

            if (index > 0) {
                String sub_str = tempStr.substring(last_index + 1, index);
                responses.add(this.new SmlResponse(sub_str));
                foundStar = true;
                last_index = index;
                continue;
            }
            if (index == -1) {
                String sub_str = tempStr.substring(last_index + 1);
                if (sub_str.length() > 0) {
                    responses.add(this.new SmlResponse(sub_str));
                    foundStar = true;
                }

            }
            done = true;
        }
        // Example: 5 requests and 3 responses so far give nextCommandToPack 3, and the next pack()
        // begins with the fourth request. If no response was parsed, sendAgain keeps its value and
        // false is returned.
        if (foundStar) {
            if (requestStrings.size() > responses.size()) {
                sendAgain = true;
                seqNumber = -1;
                assignSeqNumber();
                nextCommandToPack = responses.size();
            }
            else {
                sendAgain = false;
            }
        }
        return foundStar;
    }

    void setDataLength(int n) {
        super.setDataLength(n);
    }

    /**
     * Builds a diagnostic dump of status, destination and request/reply data. destination must be
     * non-null, since it is dereferenced unconditionally.
     */
    public String getDataTransfered() {
        String retVal = new String(" Class=" + this.getClass() + " status="
                + this.getStatus() + " error code ="
                + this.getErrorCode() + " getErrorCodeStr="
                + getErrorCodeStr() + " dest.toString="
                + this.destination.toString() + " dest="
                + destination.getClass().getName() + "@"
                + Integer.toHexString(destination.hashCode())
                + " dest.fcaddr="
                + Integer.toHexString(this.destination.getFcAddress())
                + " dest.isReachable="
                + this.destination.isReachable() + " sendEvenIfUnreachable="
                + this.sendEvenIfUnreachable() + " AllResponsesOk="
                + this.AllResponsesOk() + " getGroupKey=" + this.getGroupKey()
                + " getListener=" + this.getListener()
                + " getErrorCodeStr=" + this.getErrorCodeStr()
                + " getExpectReply=" + this.getExpectReply()
                + " getSendAgain=" + this.getSendAgain()
                + " getTimeoutValue=" + this.getTimeoutValue());

        for (int i = 0; i < requestStrings.size(); i++) {
            retVal += " sml" + i + "=" + requestStrings.elementAt(i);
        }

        if (sendPacket != null) {
            retVal += " ip addr=" + sendPacket.getAddress();
            byte[] data = sendPacket.getData();
            if (data != null)
                retVal += " data sent= "
                        + FabricUtilities.byteArrayToString(data, 0,
                                data.length, ".");
            else
                retVal += " data sent= null";
            retVal += " sml=";
            for (int i = 0; i < requestStrings.size(); i++) {
                retVal += (String) requestStrings.elementAt(i);
                if (i != requestStrings.size() - 1) {
                    retVal += ";";
                }
            }
        }
        else {
            retVal += " No data sent ";
        }

        if (receivePacket != null) {
            // Only receivePacket.getLength() bytes are printed, not the full length of the array.
            byte[] data = this.getResponseData();
            if (data != null) {
                retVal += " data returned= "
                        + FabricUtilities.byteArrayToString(data, 0,
                                receivePacket.getLength(), ".");
            }
            else {
                retVal += " data returned= null";
            }
            retVal += " sml=" + responseStr;
        }
        else {
            retVal += " No data received ";
        }

        return retVal;

    }

    /**
     * Returns the request and response counts, a newline, then the base string followed by the
     * requests joined by ';' and the raw responseStr.
     */
    public String toString() {

        String retVal = super.toString();

        for (int i = 0; i < requestStrings.size(); i++) {
            retVal += (String) requestStrings.elementAt(i);
            if (i != requestStrings.size() - 1) {
                retVal += ";";
            }
        }

        String responseVerbose = new String();
        for (int i = 0; i < responses.size(); i++) {
            SmlResponse response = this.getResponse(i);
            responseVerbose += response.getResponse() + "#0x" +
                    Integer.toHexString(response.getErrorCode());
            if (i != responses.size() - 1) {
                responseVerbose += ";";
            }
        }
        retVal = new String("SML " + requestStrings.size() + " requests"
                + " with " + responses.size() + " responses "
                + "\n" + retVal + " resp=" + responseStr);

        return retVal;

    }

}
