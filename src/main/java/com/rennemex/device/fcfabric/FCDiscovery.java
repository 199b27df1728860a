/*
 * Carries the result of one discovery attempt: the chassis that was found, or null, with a
 * DISCOVERY_ code saying why. FCDiscoverer's DiscoverSwitch may replace a null chassis with a
 * ForeignSwitch that carries the same code.
 */
package com.rennemex.device.fcfabric;

/**
 * contains all of the information found during discoverSwitch()
 */
public class FCDiscovery {
    Chassis sw;
    int errorCode;// one of the DISCOVERY_ constants
    /**
     * Set only through setLoginInfo; the constructor leaves it null.
     */
    User loginInfo;
    public static final int DISCOVERY_OK = 0;
    public static final int DISCOVERY_LOGIN_FAILURE = 1;
    public static final int DISCOVERY_INVALID_LOGIN_DATA = 3;
    public static final int DISCOVERY_MAX_SESSIONS = 4;
    public static final int DISCOVERY_NO_RESPONSE = 5;
    public static final int DISCOVERY_UNSUPPORTED_CHASSIS = 6;
    
    public FCDiscovery(Chassis sw, int errorCode) {
        this.sw = sw;
        this.errorCode = errorCode;
    }

    public Chassis getChassis() {
        return sw;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public void setLoginInfo(User loginInfo) {
        this.loginInfo = loginInfo;
    }

    public User getLoginInfo() {
        return loginInfo;
    }

}
