/*
 * Extends FCPort with extended-credit donor mode, auto-learn and RSCN suppression settings for one
 * switch series, and its three constructors only forward to FCPort. Donor status is read from
 * donorMode, which starts at EXT_NONE, rather than from a separate stored flag.
 */
package com.rennemex.device.fcfabric;

/**
 * This class contains information specific to S43 series sanbox ports.  GBIC
 * information is contained in generic FCPort.
 */
public class S43Port extends FCPort {
    /**
     * Values for donorMode; DONOR_PORT is the only one for which isDonorPort returns true.
     */
    public static final int EXT_NONE = 0;
    public static final int EXT16 = 1;
    public static final int EXT24 = 2;
    public static final int EXT32 = 3;
    public static final int DONOR_PORT = 6;
    public static final int PUBLIC_PORT = 1;
    public static final int TL_MODE_AUTO_LEARN = 1;
    public static final int TL_MODE_AUTO_BRIDGE = 2;

    private boolean donorPort = false;
    private int donorMode = EXT_NONE;
    private boolean autoLearnEnabled = false;
    private boolean rscnSuppressed = false;

    public S43Port(FCStatistics sanboxStatistics, boolean privFabricFlag) {
        super(sanboxStatistics, privFabricFlag);
    }

    public S43Port(int portNumber, SanboxChassis parentSanbox, FCStatistics sanboxStatistics, boolean privFabricFlag) {
        super(portNumber, parentSanbox, sanboxStatistics, privFabricFlag);
    }

    public S43Port(SanboxChassis parentSanbox, int portNumber, FCStatistics sanboxStatistics, boolean privFabricFlag) {
        super(parentSanbox, portNumber, sanboxStatistics, privFabricFlag);
    }

    public boolean isDonorPort() {
        // With donorMode EXT24 (2) this returns false, and with DONOR_PORT (6) it returns true.
        return donorMode == DONOR_PORT;
    }

    public int getDonorMode() {
        return donorMode;
    }

    public void setDonorMode(int donorMode) {
        // Any int is stored unchecked.
        this.donorMode = donorMode;
    }

    public boolean isAutoLearnEnabled() {
        return autoLearnEnabled;
    }

    public void setAutoLearnEnabled(boolean autoLearnEnabled) {
        this.autoLearnEnabled = autoLearnEnabled;
    }

    public boolean isRscnSuppressed() {
        return rscnSuppressed;
    }

    public void setRscnSuppressed(boolean rscnSuppressed) {
        this.rscnSuppressed = rscnSuppressed;
    }


}
