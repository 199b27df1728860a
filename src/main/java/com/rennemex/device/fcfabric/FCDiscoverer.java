package com.rennemex.device.fcfabric;

import com.rennemex.device.fcfabric.util.Sanbox2Sml;
import com.rennemex.device.fcfabric.util.SanboxUtil;
import com.rennemex.device.fcfabric.util.Spider2Sml;
import com.rennemex.device.fcfabric.util.SpiderUtil;
import com.rennemex.device.fcfabric.util.messages.UtilAgent;
import com.rennemex.device.fcfabric.util.messages.UtilDestination;
import com.rennemex.device.fcfabric.util.messages.UtilEventListener;
import com.rennemex.device.fcfabric.util.messages.UtilMessage;
import com.rennemex.device.fcfabric.util.messages.UtilMsgLoginRequest;
import com.rennemex.device.fcfabric.util.messages.UtilMsgVersionReq;

/**
 * FCDiscoverer knows how to find a director/switch's 24bit fc address. It enables
 * the dynamic disovery of any switches by means of their IP address. The address fffffd
 * is a reserved FC address that always returns its 24 bit fc address, so we use that
 * address to find out the received response.
 */

public class FCDiscoverer implements UtilDestination, UtilEventListener {
    /**
     * fcAddress is the destination address read through getFcAddress() when messages are sent.
     * messageReceived is handed between the sending thread and receiveMessage() under this
     * object's monitor.
     */
    int fcAddress;
    Chassis newSwitch = null;
    UtilMessage messageReceived = null;
    Thread waitingThread = null;

    public FCDiscoverer () {
        // fffffd is a reserved address the always responds with switch's 24 bit fc address
        fcAddress = 0xFFFFFD;
    }
    
    public boolean isReachable() {
        return true;
    }
    
    /**
     * This version of DiscoverSwitch() does login if needed.
     */
    synchronized public FCDiscovery DiscoverSwitch(ComAgent comAgent) {
        
        FCDiscovery fcDiscovery = locateTheSwitch(0xFFFFFD, comAgent, true);
        if (fcDiscovery.getErrorCode() == FCDiscovery.DISCOVERY_LOGIN_FAILURE 
        || fcDiscovery.getErrorCode() == FCDiscovery.DISCOVERY_INVALID_LOGIN_DATA) {
        	// if login failed then we pass back a foreign switch with the errorcode
            Chassis foreignSwitch = new ForeignSwitch(0xFFFFFD, WorldWideName.getUnknownRennemexWwn(), comAgent, fcDiscovery.getErrorCode());
            foreignSwitch.setDiscoveredByIpAddress(true);
            fcDiscovery = new FCDiscovery(foreignSwitch, fcDiscovery.getErrorCode());
        }
        Chassis rennemexSwitch = fcDiscovery.getChassis();
        if (rennemexSwitch != null)
            rennemexSwitch.setDiscoveredByIpAddress(true);
        return ( fcDiscovery);
    }

    /**
     * Discovers the switch at the given fc address; returns a foreign switch if no chassis was found.
     */
    synchronized public FCDiscovery DiscoverSwitch(int fcAddress, WorldWideName wwn, ComAgent comAgent) {

        FCDiscovery fcDiscovery = locateTheSwitch(fcAddress, comAgent, true);
        if (fcDiscovery.getChassis() == null) {
        	// if the credentials did not allow us to talk then we send a Foreigner
            ForeignSwitch foreignSwitch = new ForeignSwitch(fcAddress, wwn, comAgent, fcDiscovery.getErrorCode());
            return (new FCDiscovery(foreignSwitch, fcDiscovery.getErrorCode()));
        }
        return ( fcDiscovery);
    }

    /**
     * attempts to locate the switch on a fc node (fcAddress) by sending a version request to it.
     */
    synchronized private FCDiscovery locateTheSwitch(int fcAddress, ComAgent comAgent, boolean login)
    {
        //check to see if this thread is not the com agents thread -> we don't want to block that
        if (comAgent instanceof UtilAgent) {
            UtilAgent utilAgent = (UtilAgent)comAgent;
            if (utilAgent.isThisThreadTheReponseThread(Thread.currentThread())) {
                System.out.println("DiscoverSwitch called from inside ComAgent's worker thread -> no response");
                return (new FCDiscovery(null, FCDiscovery.DISCOVERY_NO_RESPONSE));
            }
            // Must be set before sending, because getVersion() reads the destination address from
            // this object.
            this.fcAddress = fcAddress;
            return ( getChassis(utilAgent, login));
        } else// if not a UtilAgent...
            return (new FCDiscovery(null, FCDiscovery.DISCOVERY_UNSUPPORTED_CHASSIS) );
    }

    /**
     * Try to get the chassis. If it succeeds returns the chassis. If
     * if fails it tries to login and calls getChassis recursively.
     */
    public FCDiscovery getChassis(UtilAgent utilAgent, boolean login)
    {
    	// send the version request
        messageReceived = null; //clear old request
        utilAgent.getVersion(this, this);

        while (messageReceived ==  null) {
            // The loop covers spurious wakeups. An interrupt is printed and waiting resumes.
            try {
                wait();
            } catch (InterruptedException ex) {
                ex.printStackTrace();
            }
        }

        if (messageReceived instanceof UtilMsgVersionReq) {
            if (messageReceived.getStatus() == 3) {
	            // If the login level was never set or the login was bad, reset it
	            if (login && (utilAgent.getLoginInfo().getLevel() == -1 || utilAgent.getLoginInfo().getLevel() == -2))
	                   utilAgent.getLoginInfo().setLoginLevel(0);
	            return (createChassis( (UtilMsgVersionReq)messageReceived, utilAgent));
            }
            // The retry after a login passes false, so at most one login is attempted.
            if (!login){// if we don't have to relog in
                return (new FCDiscovery(null, FCDiscovery.DISCOVERY_LOGIN_FAILURE));
            }
            // we have to login to get the version
            if (messageReceived.getStatus() == 4 && 
                     messageReceived.getErrorCode() == 14){
                int loginStatus = login(utilAgent);
                if (loginStatus == FCDiscovery.DISCOVERY_OK) // success
                        return getChassis(utilAgent,false);
                    else 
                        return ( new FCDiscovery(null,loginStatus));
            }// we have hit the max sessions
            // Error codes 9 and 5 with status 4 both mean the session limit was reached.
            if (messageReceived.getStatus() == 4 && 
                     (messageReceived.getErrorCode() == 9 ||
                     messageReceived.getErrorCode() == 5 )){
                return ( new FCDiscovery(null, FCDiscovery.DISCOVERY_MAX_SESSIONS));
            }
        }
        // Also reached when the reply is not a version response.
        return ( new FCDiscovery(null, FCDiscovery.DISCOVERY_NO_RESPONSE));

    }

    /**
     * attempts to login to a chassis
     */
    private int login(UtilAgent utilAgent) {
        messageReceived = null; //clear old request
        User user = utilAgent.getLoginInfo();
        utilAgent.sendLoginRequest(this, this, user.getUserName(),user.getPassword());

       	while (messageReceived == null) {
            try {
                wait();
            } catch (InterruptedException ex) {
                ex.printStackTrace();
            }
        }
       	
        if (messageReceived instanceof UtilMsgLoginRequest)
        {
        	UtilMsgLoginRequest loginResponse = (UtilMsgLoginRequest) messageReceived;
            if (messageReceived.getStatus() == 3 ) {
                if (loginResponse.getLoginStatus() == 0) {
                	// If it returns success then we set the user level and return success
                    user.setLoginLevel(loginResponse.getLoginLevel());
                    return (FCDiscovery.DISCOVERY_OK); // success

                }
                else if (loginResponse.getLoginStatus() == 6) {
                    user.setLoginLevel(-2); // bad login
                    return FCDiscovery.DISCOVERY_INVALID_LOGIN_DATA;
                }
            }
            else if (messageReceived.getErrorCode() == 5) {
                user.setLoginLevel(-2); // bad login
                return FCDiscovery.DISCOVERY_MAX_SESSIONS;
            }
        }
        
        user.setLoginLevel(-2); // bad login
        return FCDiscovery.DISCOVERY_LOGIN_FAILURE;
    }

    /**
     * creates the correct type of chassis, given a UtilMsgVersionReq
     *
     */
    static FCDiscovery createChassis(UtilMsgVersionReq versionReq,UtilAgent utilAgent)
    {
        Chassis newSwitch = null;
        int chassisType = versionReq.getChassisType();
        switch(chassisType) {
            case Chassis.SANBOX_8:
            case Chassis.SANBOX_16:
                newSwitch = new SanboxUtil(versionReq, utilAgent);
                break;
            case Chassis.DIRECTOR_FCPA4:
            case Chassis.DIRECTOR_FC9000:
            case Chassis.DIRECTOR_BLADE_8:
            case Chassis.DIRECTOR_FCM:
                newSwitch = new Director(versionReq, utilAgent);
                break;
            case Chassis.SPIDER1:
                newSwitch = new SpiderUtil(versionReq, utilAgent);
                break;
            case Chassis.SANBOX2_8:
            case Chassis.SANBOX2_16:
            case Chassis.SANBOX2_32:
            case Chassis.SANBOX2_8C:
                newSwitch = new Sanbox2Sml(versionReq, utilAgent);
                break;
            case Chassis.SPIDER_24:
            	newSwitch = new Spider2Sml(versionReq, utilAgent);
            	break;
            default:
                break;
        }
        if (newSwitch != null)
            return (new FCDiscovery(newSwitch, FCDiscovery.DISCOVERY_OK));
        else
            return (new FCDiscovery(null, FCDiscovery.DISCOVERY_UNSUPPORTED_CHASSIS));
    }

    /**
     * Returns null for unlisted types, which here also include the director types and SPIDER_24.
     */
    public static Chassis createChassis(String ipAddress, WorldWideName wwName,
            int fcAddress, int chassisType, UtilAgent utilAgent) {
        Chassis newSwitch = null;

        switch (chassisType) {
            case Chassis.SANBOX_8:
            case Chassis.SANBOX_16:
                newSwitch = new SanboxUtil(ipAddress, wwName, fcAddress, chassisType, utilAgent);
                break;
            case Chassis.SPIDER1:
                newSwitch = new SpiderUtil(ipAddress, wwName, fcAddress, chassisType, utilAgent);
                break;
            case Chassis.SANBOX2_8:
            case Chassis.SANBOX2_16:
            case Chassis.SANBOX2_32:
            case Chassis.SANBOX2_8C:
                newSwitch = new Sanbox2Sml(ipAddress, wwName, fcAddress, chassisType, utilAgent);
                break;
            default:
                break;
            }

        return newSwitch;
    }

  /**
   * Synchronized so it runs only while the sender is inside wait(). notify() wakes that single
   * waiter.
   */
  public synchronized void receiveMessage(UtilMessage msg) {
           messageReceived=msg;
           notify();
    }

   public int getFcAddress() {
        return fcAddress;
    }
   
    public boolean useVersion_0(){
        return false;
    }
    
}
