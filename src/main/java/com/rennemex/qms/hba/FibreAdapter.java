/*
 * Holds one fibre channel adapter's packed world wide node and port names, port ID, NVRAM image
 * and flash sequence number, and turns its status bit fields into GUI codes and text. The
 * constructor posts two requests through the host's COM object with itself as the ComResponse
 * handler. response then stores the NVRAM (request 14) or the flash sequence number (request 18),
 * and on a good NVRAM status marks the adapter initialized and pushes the NVRAM to every
 * registered UpdateFibreNVRAM client. The getters render the packed arrays as upper-case
 * dash-separated hex, and the equality checks compare those strings.
 */
package com.rennemex.qms.hba;

import com.rennemex.qms.hba.com.Com;
import com.rennemex.qms.hba.com.ComResponse;
import com.rennemex.qms.hba.com.ComUtil;
import com.rennemex.qms.hba.rpc.FibreNVRAM;
import com.rennemex.qms.hba.rpc.NVRAMRequest;
import com.rennemex.qms.hba.rpc.PFibreNVRAM;
import com.rennemex.qms.hba.rpc.PFlashSequence;
import com.rennemex.qms.hba.ui.UpdateFibreNVRAM;
import com.rennemex.util.Trace;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * Encapsulates information about a fibre channel adapter
 *
 */

public class FibreAdapter extends Adapter implements ComResponse {

    static final long serialVersionUID = 1148094938962700110L;

    /**
     * getNodeName reads the first 8 chars, so a shorter array throws
     * ArrayIndexOutOfBoundsException there and in both equality checks.
     */
    char[] m_NodeName = null;
    char[] m_PortName = null;
    /**
     * getPortID reads only the first 3 chars.
     */
    char[] m_PortID = null;
    /**
     * Last NVRAM image from a request-14 reply or setNVRAM; null until one arrives.
     */
    FibreNVRAM nvram = null;
    Host m_Host = null;
    /**
     * Transient, so readObject recreates it empty after deserialization and earlier registrations
     * are not carried over.
     */
    transient Vector clients = new Vector();
    /**
     * Recomputed from bit 0x8000 on every translateStatus or translateStatusString call; true
     * until the first such call.
     */
    boolean bLoopUp = true;

    boolean bSBus = false; // false = PCI

    /**
     * Filled by a good request-18 reply or setFlashSequenceNumber; stays 0 until then.
     */
    int m_iFlashSequenceNumber = 0;

    /**
     * Constructor
     */
    public FibreAdapter(Host host, char[] NodeName, char[] PortName, int iHandle, int iAdapterNumber, int iPortNumber, int iInterruptLevel,
                    int iBusCount, int iDeviceCount, int SCSIID, String HardwareType, String SerialNumber, String FirmwareVersion, String BIOSVersion,
                    String DeviceDriverVersion, char[] portID, int iSbus) {
        super(iHandle, iAdapterNumber, iPortNumber, iInterruptLevel, iBusCount, iDeviceCount, SCSIID, HardwareType, SerialNumber, FirmwareVersion,
                        BIOSVersion, DeviceDriverVersion);

        Trace.traceAt(600, "in FibreAdapter"); //$NON-NLS-1$
        m_Host = host;
        // Forced to 1 after the superclass constructor has stored iBusCount, so the passed value
        // is not kept.
        m_iBusCount = 1;
        m_NodeName = NodeName;
        m_PortName = PortName;
        m_PortID = portID;
        // Only the value 1 selects SBus; every other value leaves the PCI default.
        if (iSbus == 1) {
            bSBus = true;
        }

        // get the NVRAM from the adapter
        NVRAMRequest request = new NVRAMRequest();
        // m_Host must already be assigned, since the request is posted through the host's COM
        // object; the reply is handled in response as request 14.
        request.iAdapterNumber = getAdapterNumber();
        request.iMode = 1;
        Com command = new Com(this, 14, 2, request);
        m_Host.getCOM().postRequest(command);

        // get the Flash Sequence Number...
        command = new Com(this, 18, 1, new Integer(getAdapterNumber()));
        // The flash sequence reply is handled in response as request 18.
        m_Host.getCOM().postRequest(command);

        Trace.traceAt(600, "out FibreAdapter created"); //$NON-NLS-1$

    }

    /*
     * returns true if the adapter is a SBus card (not a PCI card) or false if
     * it's a PCI card
     */
    public boolean isSBus() {

        return bSBus;
    }

    /**
     * Checks only WWNN and WWPN for equality.
     */
    public boolean basicEquals(Adapter adapter) {
        // Compares only the formatted node and port names, so adapters differing in versions,
        // serial number or port ID still match; a null argument throws NullPointerException.
        FibreAdapter fibreAdapter = null;
        if (adapter.isFibreAdapter()) {
            fibreAdapter = (FibreAdapter) adapter;
            if (getNodeName().equalsIgnoreCase(fibreAdapter.getNodeName()) && getPortName().equalsIgnoreCase(fibreAdapter.getPortName())) {
                return true;
            } else {
                return false;
            }
        } else {
            return false;
        }
    }

    /**
     * Names, serial number, versions and port ID are all compared case-insensitively.
     */
    public boolean equals(Object obj) {
        FibreAdapter fibreAdapter = null;
        // A null or non-fibre obj fails this test and is traced as a warning; otherwise all seven
        // string fields must match ignoring case.
        if ((obj instanceof Adapter) && ((Adapter) obj).isFibreAdapter()) {
            fibreAdapter = (FibreAdapter) obj;
            if (getNodeName().equalsIgnoreCase(fibreAdapter.getNodeName()) && getPortName().equalsIgnoreCase(fibreAdapter.getPortName()) &&
                            getSerialNumber().equalsIgnoreCase(fibreAdapter.getSerialNumber()) &&
                            getDeviceDriverVersion().equalsIgnoreCase(fibreAdapter.getDeviceDriverVersion()) &&
                            getBIOSVersion().equalsIgnoreCase(fibreAdapter.getBIOSVersion()) &&
                            getFirmwareVersion().equalsIgnoreCase(fibreAdapter.getFirmwareVersion()) &&
                            getPortID().equalsIgnoreCase(fibreAdapter.getPortID())) {
                return true;
            } else {
                return false;
            }
        } else {
            Trace.warn("Not a fibre adapter"); //$NON-NLS-1$
            return false;
        }
    }

    /**
     * @return the sub system device id
     */
    public int getSubSystemDeviceID() {
        // Set from the NVRAM's risc reserved field by a good request-14 reply in response.
        return m_iSubSystemDeviceID;
    }

    /**
     * @return the sub system vendor id
     */
    public int getSubSystemVendorID() {
        // Set from the NVRAM's host reserved field alongside the device ID in response.
        return m_iSubSystemVendorID;
    }

    /**
     * Restores the transient client list after deserialization.
     */
    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        // The non-transient fields are restored first; the client list must then be rebuilt
        // because it was not serialized.
        in.defaultReadObject();
        clients = new Vector();
    }

    /**
     * Clears the held references.
     */

    protected void finalize() throws Throwable {
        Trace.traceAt(600, "in FibreAdapter.finalize()"); //$NON-NLS-1$
        // clear all data
        m_NodeName = null;
        m_PortName = null;
        m_PortID = null;
        nvram = null;
        m_Host = null;

        clients = null;
        // now call parent finalize.
        super.finalize();
        Trace.traceAt(600, "out FibreAdapter.finalize()"); //$NON-NLS-1$
    }

    /**
     * register an object for an update.
     * 
     * @param uf UpdateFibreNVRAM.
     */
    public void register(UpdateFibreNVRAM uf) {
        // Vector.contains uses equals, so registering the same listener twice keeps one entry and
        // it gets one update per NVRAM reply.
        if (!clients.contains(uf)) {
            clients.add(uf);
        }
    }

    /**
     * deregister an object for an update.
     * 
     * @param uf UpdateFibreNVRAM.
     */
    public void deregister(UpdateFibreNVRAM uf) {
        // Removing a listener that was never registered changes nothing.
        if (clients.contains(uf)) {
            clients.remove(uf);
        }
    }

    /**
     * Requests the FLASH Sequence Number for the adapter.
     */
    public void updateFlash() {
        // get the Flash Sequence Number...
        Com command = new Com(this, 18, 1, new Integer(getAdapterNumber()));
        // The reply updates m_iFlashSequenceNumber in response case 18; until it is handled
        // getFlashSequenceNumber returns the previous value.
        m_Host.getCOM().postRequest(command);
    }

    /**
     * Re-reads the NVRAM as the constructor does, except the third Com argument is 1 here and 2
     * there; a good reply replaces nvram and notifies every registered client.
     */
    public void updateNVRAM() {
        // get the NVRAM from the adapter
        NVRAMRequest request = new NVRAMRequest();
        request.iAdapterNumber = getAdapterNumber();
        request.iMode = 1;
        Com command = new Com(this, 14, 1, request);
        m_Host.getCOM().postRequest(command);
    }

    /**
     * Returns the NVRAM held in the FibreAdapter
     * 
     * @return FibreNVRAM - current NVRAM data
     */
    public FibreNVRAM getNVRAM() {
        return nvram;
    }

    /**
     * Returns the FLASH Sequence Number held in the FibreAdapter
     * 
     * @return int - current FLASH Sequence Number
     */
    public int getFlashSequenceNumber() {
        return m_iFlashSequenceNumber;
    }

    /**
     * Sets the Flash Sequence Number held by the FibreAdapter
     * 
     * @param iFlashSequenceNumber int.
     */
    public void setFlashSequenceNumber(int iFlashSequenceNumber) {
        m_iFlashSequenceNumber = iFlashSequenceNumber;
    }

    /**
     * Sets the NVRAM held by the FibreAdapter
     * 
     * @param newNVRAM FibreNVRAM.
     */
    public void setNVRAM(FibreNVRAM newNVRAM) {
        nvram = newNVRAM;
    }

    /**
     * Formats the first 8 chars as upper-case two-digit hex joined by dashes; e.g.
     * {0x20,0x00,0x00,0xE0,0x8B,0x01,0x02,0x03} gives "20-00-00-E0-8B-01-02-03". Fewer than 8
     * chars throws ArrayIndexOutOfBoundsException and null throws NullPointerException.
     */
    public static String getWWNString(char[] packedWWN) {
        String formattedString = null;
        String index0 = null;
        String index1 = null;
        String index2 = null;
        String index3 = null;
        String index4 = null;
        String index5 = null;
        String index6 = null;
        String index7 = null;

        // Masking with 0xff keeps only the low byte, so a char of 0x1A5 prints as A5.
        index0 = Integer.toHexString(packedWWN[0] & 0x00ff);
        index1 = Integer.toHexString(packedWWN[1] & 0x00ff);
        index2 = Integer.toHexString(packedWWN[2] & 0x00ff);
        index3 = Integer.toHexString(packedWWN[3] & 0x00ff);
        index4 = Integer.toHexString(packedWWN[4] & 0x00ff);
        index5 = Integer.toHexString(packedWWN[5] & 0x00ff);
        index6 = Integer.toHexString(packedWWN[6] & 0x00ff);
        index7 = Integer.toHexString(packedWWN[7] & 0x00ff);

        // make sure each number is two digit
        if (index0.length() == 1) {
            index0 = "0" + index0; //$NON-NLS-1$
        }
        if (index1.length() == 1) {
            index1 = "0" + index1; //$NON-NLS-1$
        }
        if (index2.length() == 1) {
            index2 = "0" + index2; //$NON-NLS-1$
        }
        if (index3.length() == 1) {
            index3 = "0" + index3; //$NON-NLS-1$
        }
        if (index4.length() == 1) {
            index4 = "0" + index4; //$NON-NLS-1$
        }
        if (index5.length() == 1) {
            index5 = "0" + index5; //$NON-NLS-1$
        }
        if (index6.length() == 1) {
            index6 = "0" + index6; //$NON-NLS-1$
        }
        if (index7.length() == 1) {
            index7 = "0" + index7; //$NON-NLS-1$
        }

        formattedString = String.valueOf(new StringBuffer().append(index0).append("-").append(index1).append("-").append(index2).append("-") //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$ //$NON-NLS-7$ //$NON-NLS-8$
                        .append(index3).append("-").append(index4).append("-").append(index5).append("-").append(index6).append("-").append(index7)); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$
        // make it uppercase
        formattedString = formattedString.toUpperCase();

        return formattedString;
    }

    /**
     * Same formatting as getWWNString over the 3-char port ID, e.g. {0x01,0x2A,0xEF} gives
     * "01-2A-EF".
     */
    public String getPortID() {
        String formattedString = null;
        String index0 = null;
        String index1 = null;
        String index2 = null;

        index0 = Integer.toHexString(m_PortID[0] & 0x00ff);
        index1 = Integer.toHexString(m_PortID[1] & 0x00ff);
        index2 = Integer.toHexString(m_PortID[2] & 0x00ff);

        // make sure each number is two digit
        if (index0.length() == 1) {
            index0 = "0" + index0; //$NON-NLS-1$
        }
        if (index1.length() == 1) {
            index1 = "0" + index1; //$NON-NLS-1$
        }
        if (index2.length() == 1) {
            index2 = "0" + index2; //$NON-NLS-1$
        }

        formattedString = String.valueOf(new StringBuffer().append(index0).append("-").append(index1).append("-").append(index2)); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
        // make it uppercase
        formattedString = formattedString.toUpperCase();

        return formattedString;
    }

    /**
     * Reverses getWWNString: "20-00-00-E0-8B-01-02-03" packs back to the bytes in that example.
     * Fewer than 8 tokens throws NoSuchElementException, a non-hex token throws
     * NumberFormatException, tokens past the eighth are ignored, and a token above FF is stored
     * unmasked.
     */
    public static char[] getPackedWWN(String WWNString) {
        char[] packedWWN = new char[8];

        String delims = "-"; //$NON-NLS-1$
        StringTokenizer tokenizer = new StringTokenizer(WWNString, delims);

        String digit = null;
        for (int i = 0; i < 8; i++) {
            // StringTokenizer skips empty tokens, so "20--00" yields two tokens, not three.
            digit = tokenizer.nextToken(delims);
            packedWWN[i] = (char) Integer.parseInt(digit, 16);
        }

        return packedWWN;
    }

    /**
     * Formats m_NodeName exactly as getWWNString formats a passed array; basicEquals and equals
     * compare this string.
     */
    public String getNodeName() {
        String formattedString = null;
        String index0 = null;
        String index1 = null;
        String index2 = null;
        String index3 = null;
        String index4 = null;
        String index5 = null;
        String index6 = null;
        String index7 = null;

        index0 = Integer.toHexString(m_NodeName[0] & 0x00ff);
        index1 = Integer.toHexString(m_NodeName[1] & 0x00ff);
        index2 = Integer.toHexString(m_NodeName[2] & 0x00ff);
        index3 = Integer.toHexString(m_NodeName[3] & 0x00ff);
        index4 = Integer.toHexString(m_NodeName[4] & 0x00ff);
        index5 = Integer.toHexString(m_NodeName[5] & 0x00ff);
        index6 = Integer.toHexString(m_NodeName[6] & 0x00ff);
        index7 = Integer.toHexString(m_NodeName[7] & 0x00ff);

        // make sure each number is two digit
        if (index0.length() == 1) {
            index0 = "0" + index0; //$NON-NLS-1$
        }
        if (index1.length() == 1) {
            index1 = "0" + index1; //$NON-NLS-1$
        }
        if (index2.length() == 1) {
            index2 = "0" + index2; //$NON-NLS-1$
        }
        if (index3.length() == 1) {
            index3 = "0" + index3; //$NON-NLS-1$
        }
        if (index4.length() == 1) {
            index4 = "0" + index4; //$NON-NLS-1$
        }
        if (index5.length() == 1) {
            index5 = "0" + index5; //$NON-NLS-1$
        }
        if (index6.length() == 1) {
            index6 = "0" + index6; //$NON-NLS-1$
        }
        if (index7.length() == 1) {
            index7 = "0" + index7; //$NON-NLS-1$
        }

        formattedString = String.valueOf(new StringBuffer().append(index0).append("-").append(index1).append("-").append(index2).append("-") //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$ //$NON-NLS-7$ //$NON-NLS-8$
                        .append(index3).append("-").append(index4).append("-").append(index5).append("-").append(index6).append("-").append(index7)); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$
        // make it uppercase
        formattedString = formattedString.toUpperCase();

        return formattedString;
    }

    /**
     * Formats m_PortName exactly as getNodeName formats the node name.
     */
    public String getPortName() {
        String formattedString = null;
        String index0 = null;
        String index1 = null;
        String index2 = null;
        String index3 = null;
        String index4 = null;
        String index5 = null;
        String index6 = null;
        String index7 = null;

        index0 = Integer.toHexString(m_PortName[0] & 0x00ff);
        index1 = Integer.toHexString(m_PortName[1] & 0x00ff);
        index2 = Integer.toHexString(m_PortName[2] & 0x00ff);
        index3 = Integer.toHexString(m_PortName[3] & 0x00ff);
        index4 = Integer.toHexString(m_PortName[4] & 0x00ff);
        index5 = Integer.toHexString(m_PortName[5] & 0x00ff);
        index6 = Integer.toHexString(m_PortName[6] & 0x00ff);
        index7 = Integer.toHexString(m_PortName[7] & 0x00ff);

        // make sure each number is two digit
        if (index0.length() == 1) {
            index0 = "0" + index0; //$NON-NLS-1$
        }
        if (index1.length() == 1) {
            index1 = "0" + index1; //$NON-NLS-1$
        }
        if (index2.length() == 1) {
            index2 = "0" + index2; //$NON-NLS-1$
        }
        if (index3.length() == 1) {
            index3 = "0" + index3; //$NON-NLS-1$
        }
        if (index4.length() == 1) {
            index4 = "0" + index4; //$NON-NLS-1$
        }
        if (index5.length() == 1) {
            index5 = "0" + index5; //$NON-NLS-1$
        }
        if (index6.length() == 1) {
            index6 = "0" + index6; //$NON-NLS-1$
        }
        if (index7.length() == 1) {
            index7 = "0" + index7; //$NON-NLS-1$
        }

        formattedString = String.valueOf(new StringBuffer().append(index0).append("-").append(index1).append("-").append(index2).append("-") //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$ //$NON-NLS-7$ //$NON-NLS-8$
                        .append(index3).append("-").append(index4).append("-").append(index5).append("-").append(index6).append("-").append(index7)); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$
        // make it uppercase
        formattedString = formattedString.toUpperCase();

        return formattedString;
    }

    /**
     * @return the loop up flag, set from the last translated status
     */
    public boolean isLoopUp() {
        return bLoopUp;
    }

    /**
     * Translates from the adapter status to GUI status.
     * 
     * @param iStatus int - Status to be translated
     * @return int - translated status (2 good, 1 other, 0 error, 3 unknown)
     */
    public int translateStatus(int iStatus) {
	
        // 3 survives only if none of the nine tested bits is set.
        int iNewStatus = 3;

        // Loop state comes from bit 0x8000 alone and is set before the zero check, so status 0
        // clears bLoopUp yet returns good (2).
        if ((0x8000 & iStatus) > 0)
           bLoopUp = true;
        else
           bLoopUp = false;

        if (iStatus == 0) {
           iNewStatus = 2;
           return iNewStatus;
        }

        // The bit tests run in a fixed order and each later match overwrites the result: 0x4000
        // and 0x2 give 0 over everything, and 0x8 gives 2 over 0x2000 and 0x10 but not over 0x4 or
        // 0x1. E.g. 0x8001 gives 2 then 1, returning 1; 0x2008 gives 1 then 2, returning 2; 0x8002
        // returns 0.
        if ((0x8000 & iStatus) > 0)
            iNewStatus = 2;

        if ((0x1000 & iStatus) > 0)
            iNewStatus = 2;

        if ((0x2000 & iStatus) > 0) 
            iNewStatus = 1;

        if ((0x10 & iStatus) > 0)
            iNewStatus = 1;

        if ((0x8 & iStatus) > 0)
            iNewStatus = 2;

        if ((0x4 & iStatus) > 0)
            iNewStatus = 1;

        if ((0x1 & iStatus) > 0)
            iNewStatus = 1;

        if ((0x2 & iStatus) > 0)
            iNewStatus = 0;

        if ((0x4000 & iStatus) > 0)
            iNewStatus = 0;

        // E.g. 0x20 sets none of the tested bits, so it returns 3 and is traced.
        if (iNewStatus == 3) 
            Trace.warn("Unknown Adapter Status:  0x" + Integer.toHexString(iStatus) + "!"); //$NON-NLS-1$ //$NON-NLS-2$

        return iNewStatus;
    }

    /**
     * Reads the same bits and updates bLoopUp the same way, but each set bit appends its phrase in
     * test order instead of overriding. E.g. 0x8005 gives "Good Status. LIP Detected. Loop Down.",
     * while 0x9000 gives a single "Good Status." because those two bits assign rather than append.
     * The phrases are literals, not HBAConstants lookups.
     */
    public String translateStatusString(int iStatus) {
       String statusString = null;

       // Traced at warning level on every call, not only for unknown statuses.
       Trace.warn("Got Status:  " + iStatus + ".");

        if ((0x8000 & iStatus) > 0)
           bLoopUp = true;
        else
           bLoopUp = false;

        if (iStatus == 0) {
           statusString = "Good Status.";
           return statusString;
        }

        if ((0x8000 & iStatus) > 0)
           statusString = "Good Status.";

        if ((0x1000 & iStatus) > 0)
           statusString = "Good Status.";

        if ((0x4000 & iStatus) > 0) {
           if (statusString == null) 
              statusString = "Adapter Disabled.";
           else 
               statusString = statusString.concat(" Adapter Disabled.");
        }

        if ((0x2000 & iStatus) > 0) { 
           if (statusString == null) 
              statusString = "Alternate World Wide Unique Name Active.";
           else 
              statusString = statusString.concat(" Alternate World Wide Unique Name Active.");
        }

        if ((0x10 & iStatus) > 0) {
           if (statusString == null) 
              statusString = "Port Update.";
           else 
              statusString = statusString.concat(" Port Update.");
        }

        if ((0x8 & iStatus) > 0) {
           if (statusString == null) 
              statusString = "Loop Up.";
           else 
              statusString = statusString.concat(" Loop Up.");
        }

        if ((0x4 & iStatus) > 0) {
           if (statusString == null) 
              statusString = "LIP Detected.";
           else 
              statusString = statusString.concat(" LIP Detected.");
        }

        if ((0x2 & iStatus) > 0) {
           if (statusString == null) 
              statusString = "System Error.";
           else 
              statusString = statusString.concat(" System Error.");
        }

        if ((0x1 & iStatus) > 0) {
           if (statusString == null) 
              statusString = "Loop Down.";
           else 
              statusString = statusString.concat(" Loop Down.");
        }


        // Reached only when no tested bit is set, e.g. 0x20.
        if (statusString == null)
        {
            statusString = "Unknown Adapter Status.";
            Trace.warn("Unknown Adapter Status:  0x" + Integer.toHexString(iStatus) + "!"); //$NON-NLS-1$ //$NON-NLS-2$
        }

        return statusString;
    }

    public boolean isFibreAdapter() {
        return true;
    }

    /**
     * @return true if the adapter is on a fabric
     */
    public boolean isOnFabric() {
        // Decided from the first device only: on a fabric when that device is not a local port.
        // With no devices it returns false, and getDeviceList must hold at least one entry
        // whenever getDeviceCount is positive.
        boolean bOnFabric = false;

        if (getDeviceCount() > 0) {
            Device[] devices = getDeviceList();

            if (!(devices[0].isLocalPort()))
                bOnFabric = true;
        }

        return bOnFabric;
    }

    public boolean isSCSIAdapter() {
        return false;

    }

    /**
     * The argument is ignored; this adapter type always warns and returns -1.
     */
    public int getBusMode(int iBusMode) {
        Trace.warn("Invalid call for Fibre Channel Adapter!");
        return -1;

    }

    /**
     * Handles the Com objects this adapter posted. A reply with a nonzero error code or no output
     * object only traces warnings and changes no state; otherwise the request number selects how
     * the output is cast and stored.
     */
    public void response(Com command) {
        // check the return value
        if ((command.getErrorCode() == 0) && (command.getOutputObject() != null)) {
            // do something with the data
            switch (command.getRequest()) {
            case 14:
                PFibreNVRAM pNVRAM = (PFibreNVRAM) command.getOutputObject();

                if (pNVRAM.value != null) {
                    // The NVRAM is stored before its status is checked, so a bad-status reply
                    // still replaces the held image, but only a good status updates the sub system
                    // IDs, sets m_bInit and notifies clients.
                    nvram = pNVRAM.value;
                    if (ComUtil.isGoodStatus(nvram.status)) {
                        m_iSubSystemDeviceID = nvram.risc.iReserved;
                        m_iSubSystemVendorID = nvram.host.iReserved;
                        Trace.traceAt(900, "Got the Sub System Device ID:  " + m_iSubSystemDeviceID + ".");
                        Trace.traceAt(900, "Got the Sub System Vendor ID:  " + m_iSubSystemVendorID + ".");

                        // Clients are then updated in registration order, each with the same nvram
                        // object.
                        m_bInit = true;
                        // update all clients
                        for (int i = 0; i < clients.size(); i++) {
                            ((UpdateFibreNVRAM) clients.elementAt(i)).update(nvram);
                            Trace.traceAt(900, "****Got NVRAM Data from adapter.****");
                        }
                    } else {
                        Trace.warn("Com request " + command.getRequest() + " Failed.");
                    }
                } else {
                    Trace.warn("Com request " + command.getRequest() + " Failed with no data returned.");
                }

                break;

            case 18:
                PFlashSequence sequence = (PFlashSequence) command.getOutputObject();

                if (sequence.value != null) {
                    if (ComUtil.isGoodStatus(sequence.value.status)) {
                        // Only a good status replaces the number; a bad or empty reply leaves the
                        // previous value.
                        m_iFlashSequenceNumber = sequence.value.iSequenceNumber;
                        Trace.traceAt(900, "****Got Flash Sequence Number from adapter.****");
                    } else {
                        Trace.warn("Com request " + command.getRequest() + " Failed.");
                    }
                } else {
                    Trace.warn("Com request " + command.getRequest() + " Failed with no data returned.");
                }

                break;

            default:
                // Replies for any other request number are traced and ignored.
                Trace.warn("Unhandled Com Response!");
                break;
            }

        } else {
            // check to see if this is an error
            if (command.getErrorCode() != 0) {
                // Both checks run independently, so a reply that failed and carried no data traces
                // two warnings.
                Trace.warn("Com request " + command.getRequest() + " Failed with error code:  " + command.getErrorCode() + ".");
            }

            // something is wrong if we got no data back!
            if (command.getOutputObject() == null) {
                Trace.warn("Com request " + command.getRequest() + " Failed with no data returned.");
            }
        }

    }

}
