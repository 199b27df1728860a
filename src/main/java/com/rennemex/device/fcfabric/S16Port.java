/*
 * Holds per-port settings for one switch series on top of the generic FCPort: operational and
 * administered speed, TL mode, buffer-to-buffer and extended credit counts, the port donated to,
 * and RSCN and in-band management flags. Every constructor forwards to the matching FCPort
 * constructor and then sets ePortSecurity to 2. Each setter stores its value as given with no
 * range check, so callers must supply values that match the constants declared here or that come
 * from the device.
 */
package com.rennemex.device.fcfabric;

/**
 * This class contains information specific to S16 series sanbox ports.  GBIC
 * information is contained in generic FCPort.
 */
public class S16Port extends FCPort {

    /**
     * Codes for operationalPortSpeed and adminPortSpeed; nothing in this class forces either field
     * to hold one of them.
     */
    public static final int PSPEED_UNKNOWN = 0; // speed is yet to be negotiated
    public static final int PSPEED_1G = 1; // 1 gigabit per second
    public static final int PSPEED_2G = 2; // 2 gigabit per second
    public static final int PSPEED_AUTO = 3; // auto-negotiate

    /**
     * Codes for tlMode, which starts as TL_MODE_AUTO_LEARN; setTLMode accepts any int.
     */
    public static final int TL_MODE_AUTO_LEARN = 1;
    public static final int TL_MODE_AUTO_BRIDGE = 2;

    protected int operationalPortSpeed;
    protected int adminPortSpeed;
    /**
     * In-band management, RSCN and the 12 buffer-to-buffer credits start with these defaults until
     * a setter replaces them. The other int fields start at 0, which for both speeds equals
     * PSPEED_UNKNOWN.
     */
    protected boolean inbandMgmtEnabled = true;
    protected int tlMode = TL_MODE_AUTO_LEARN; // default to auto-learn
    protected int bbCredits = 12;
    protected boolean rscnEnable = true;
    protected int maxCredits;
    protected int portDonatedTo;
    protected int maxExtCredits;
    protected int minExtCredits;
    protected int extCredits;

    public S16Port(FCStatistics sanboxStatistics, boolean privFabricFlag) {
        super(sanboxStatistics, privFabricFlag);
        // Assigned after super, so it replaces whatever the FCPort constructor left in
        // ePortSecurity; all three constructors do the same.
        ePortSecurity = 2;
    }

    public S16Port(int portNumber, SanboxChassis parentSanbox, FCStatistics sanboxStatistics, boolean privFabricFlag) {
        super(portNumber, parentSanbox, sanboxStatistics, privFabricFlag);
        ePortSecurity = 2;
    }

    public S16Port(SanboxChassis parentSanbox, int portNumber, FCStatistics sanboxStatistics, boolean privFabricFlag) {
        super(parentSanbox, portNumber, sanboxStatistics, privFabricFlag);
        ePortSecurity = 2;
    }

    public int getMaxCredits() {
        return maxCredits;
    }

    public void setMaxCredits(int maxCredits) {
        this.maxCredits = maxCredits;
    }

    public boolean getRscnEnable() {
        return rscnEnable;
    }

    public void setRscnEnable(boolean rscnEnable) {
        this.rscnEnable = rscnEnable;
    }

    public int getPortDonatedTo() {
        return portDonatedTo;
    }

    public void setPortDonatedTo(int portDonatedTo) {
        this.portDonatedTo = portDonatedTo;
    }

    public int getMaxExtCredits() {
        return maxExtCredits;
    }

    public void setMaxExtCredits(int maxExtCredits) {
        this.maxExtCredits = maxExtCredits;
    }

    public int getMinExtCredits() {
        return minExtCredits;
    }

    public void setMinExtCredits(int minExtCredits) {
        this.minExtCredits = minExtCredits;
    }

    public int getExtCredits() {
        return extCredits;
    }

    public void setExtCredits(int extCredits) {
        this.extCredits = extCredits;
    }

    public int getBBCredits() {
        return bbCredits;
    }

    public void setBBCredits(int bbCredits) {
        this.bbCredits = bbCredits;
    }

    public int getTLMode() {
        return tlMode;
    }

    public void setTLMode(int tlMode) {
        this.tlMode = tlMode;
    }

    public int getOperationalPortSpeed() {
        return operationalPortSpeed;
    }

    public void setOperationalPortSpeed(int operationalPortSpeed) {
        this.operationalPortSpeed = operationalPortSpeed;
    }

    public int getAdminPortSpeed() {
        return adminPortSpeed;
    }

    public void setAdminPortSpeed(int adminPortSpeed) {
        this.adminPortSpeed = adminPortSpeed;
    }

    public boolean isInbandMgmtEnabled() {
        return inbandMgmtEnabled;
    }

    public void setInbandMgmtEnabled(boolean inbandMgmtEnabled) {
        this.inbandMgmtEnabled = inbandMgmtEnabled;
    }
}
