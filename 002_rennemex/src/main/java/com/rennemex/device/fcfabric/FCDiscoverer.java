/*
 * Discovers the switch behind a UtilAgent. It sends a version request and blocks on this object's
 * monitor until the agent passes the reply to receiveMessage. If the reply asks for a login it
 * logs in and retries once, then turns the reported chassis type into a Chassis inside an
 * FCDiscovery. The instance serves as both destination and listener. The reply slot and target
 * address are shared between the waiting caller and receiveMessage, and discovery must not run on
 * the agent's response thread, which is the one delivering replies.
 */
package com.rennemex.device.fcfabric;

import com.rennemex.device.fcfabric.util.Sanbox2Sml;
import com.rennemex.device.fcfabric.util.Sanbox8000Sml;
import com.rennemex.device.fcfabric.util.SanboxUtil;
import com.rennemex.device.fcfabric.util.SwitchBladeSml;
import com.rennemex.device.fcfabric.util.SwitchBladeTSml;
import com.rennemex.device.fcfabric.util.messages.UtilAgent;
import com.rennemex.device.fcfabric.util.messages.UtilDestination;
import com.rennemex.device.fcfabric.util.messages.UtilEventListener;
import com.rennemex.device.fcfabric.util.messages.UtilMessage;
import com.rennemex.device.fcfabric.util.messages.UtilMsgLoginRequest;
import com.rennemex.device.fcfabric.util.messages.UtilMsgVersionReq;

public class FCDiscoverer implements UtilDestination, UtilEventListener 
{
	/**
	 * Target address, set by locateTheSwitch and compared with 16777213 in setLoginLevel.
	 */
	int				fcAddress			= 16777213;
	Chassis			newSwitch			= null;
	/**
	 * Reply slot: null while waiting, filled by receiveMessage.
	 */
	UtilMessage		messageReceived		= null;
	Thread			waitingThread		= null;

	public boolean isReachable()
	{
		return true;
	}

	/**
	 * The comparison is strict: with a 500 ms timeout, exactly 500 ms elapsed is not yet timed
	 * out, while 600 ms is.
	 */
	public boolean isTimedOut( UtilMessage msg )
	{
		if ( ( System.currentTimeMillis() - msg.getTimeSent()  ) > msg.getTimeoutValue() ) {
			return true;
		}

		return false;
	}

	/**
	 * A null result becomes DISCOVERY_NO_RESPONSE. Only the two login errors get a ForeignSwitch
	 * with an unknown WWN; other failures keep a null chassis.
	 */
	public synchronized FCDiscovery DiscoverSwitch( ComAgent agent )
	{
		FCDiscovery fcd;

		fcd = locateTheSwitch( 16777213, agent, true );
		if ( fcd == null ) {
			fcd = new FCDiscovery( null, FCDiscovery.DISCOVERY_NO_RESPONSE );
		}
			if ( fcd.getErrorCode() == FCDiscovery.DISCOVERY_LOGIN_FAILURE || fcd.getErrorCode() == FCDiscovery.DISCOVERY_INVALID_LOGIN_DATA  ) 
			{
				ForeignSwitch foreignChassis = new ForeignSwitch( 16777213, WorldWideName.getUnknownRennemexWwn(), agent, fcd.getErrorCode() );
				fcd = new FCDiscovery( foreignChassis, fcd.getErrorCode() );
			}

		return fcd;
	}

	public synchronized FCDiscovery DiscoverSwitch( int fcAddress, WorldWideName wName, ComAgent agent )
	{
		FCDiscovery fcd = locateTheSwitch( fcAddress, agent, true );
		if ( fcd == null ) {
			fcd = new FCDiscovery( null, FCDiscovery.DISCOVERY_NO_RESPONSE );
		}

			// Every result without a chassis, whatever its error code, is replaced by a
			// ForeignSwitch for the given address and WWN, so this overload never returns a null
			// chassis.
			if (fcd.getChassis() == null) {
				ForeignSwitch foreignChassis = new ForeignSwitch( fcAddress, wName, agent, fcd.getErrorCode() );
				fcd = new FCDiscovery( foreignChassis, fcd.getErrorCode() );
			}

		return fcd;
	}

	private synchronized FCDiscovery locateTheSwitch( int fcAddress, ComAgent cAgent, boolean userNamePassword )
	{
		// Only a UtilAgent supports the request/reply exchange; any other agent yields
		// DISCOVERY_UNSUPPORTED_CHASSIS.
		if ( cAgent instanceof UtilAgent ) 
		{
			UtilAgent utilAgent = (UtilAgent) cAgent;
			// Waiting here would block the thread that must deliver the reply, so it returns null
			// instead, which both DiscoverSwitch overloads turn into DISCOVERY_NO_RESPONSE.
			if( utilAgent.isThisThreadTheReponseThread( Thread.currentThread() ) == true ) 
			{
				System.err.println("DiscoverSwitch called from inside ComAgent's worker thread -> returning null");
				return null;
			}

			this.fcAddress = fcAddress;
			return getChassis( utilAgent, userNamePassword );
		}

		return new FCDiscovery( null, FCDiscovery.DISCOVERY_UNSUPPORTED_CHASSIS );
	}

	/**
	 * Needs this object's monitor for wait(), which it holds when reached through locateTheSwitch.
	 * userNamePassword is false only on the single retry after a login.
	 */
	public FCDiscovery getChassis( UtilAgent agent, boolean userNamePassword )
	{
		// Cleared first so a reply from an earlier exchange cannot end the wait.
		messageReceived = null;
		agent.getVersion( this, this );

		// The slot is rechecked after every wake-up; an interrupt is printed and the wait resumes.
		while( messageReceived == null ) 
		{
			try 
			{
				wait();
			}
			catch( InterruptedException iex ) 
			{
				iex.printStackTrace();
			}
		}

		if( messageReceived instanceof UtilMsgVersionReq ) 
		{
			if( messageReceived.getStatus() == 103 ) 
			{
				// A first-attempt success resets a login level of -1 or -2, left by earlier
				// failures, to 0.
				if ( userNamePassword && (agent.getLoginInfo().getLevel() == -1 || agent.getLoginInfo().getLevel() == -2 ) ) {
					agent.getLoginInfo().setLoginLevel(0);
				}

				return createChassis( (UtilMsgVersionReq) messageReceived, agent );
			}
			else if ( messageReceived.getStatus() == 109 )
			{
				return new FCDiscovery( null, FCDiscovery.DISCOVERY_UNABLE_TO_ESTABLISH_CONNECTION );
			}
			else if ( !userNamePassword ) {
				// Already retried after a login; give up.
				return new FCDiscovery( null, FCDiscovery.DISCOVERY_LOGIN_FAILURE );
			}
			else if( messageReceived.getStatus() == 104 && messageReceived.getErrorCode() == 14 ) 
			{
				// Status 104 with error 14 asks for a login. The retry passes false, so a second
				// refusal ends as DISCOVERY_LOGIN_FAILURE instead of looping.
				int rc = login(agent);

				if ( rc == 0 ) 
				{
					return getChassis( agent, false );
				}
				else
				{
					// login's codes 1–3 equal DISCOVERY_LOGIN_FAILURE,
					// DISCOVERY_INVALID_LOGIN_DATA and DISCOVERY_MAX_SESSIONS, so rc serves
					// directly as the error code.
					return new FCDiscovery( null, rc );
				}
			}
			else if( (messageReceived.getStatus() == 104) ) 
			{ 
				int errorCode = messageReceived.getErrorCode();
				if ( errorCode == 9 || errorCode == 5 ) 
				{
					return new FCDiscovery( null, FCDiscovery.DISCOVERY_MAX_SESSIONS );
				}
				else if ( errorCode == 16 ) 
				{
					return new FCDiscovery( null, FCDiscovery.DISCOVERY_NON_RENNEMEX_SWITCH ); 
				}
			}
		}

		// Also reached for unmatched 104 errors and for replies that are not a UtilMsgVersionReq.
		return new FCDiscovery( null, FCDiscovery.DISCOVERY_NO_RESPONSE );

	}

	/**
	 * Returns 0 after storing the granted level, 2 for login status 6, 3 for a non-103 reply
	 * carrying error 5, and 1 otherwise. Each failure sets the level to -2.
	 */
	private int login( UtilAgent agent )
	{
		messageReceived = null;
		User loginInfo = agent.getLoginInfo();
		agent.sendLoginRequest( this, this, loginInfo.getUserName(), loginInfo.getPassword() );
		while(messageReceived == null) 
		{
			try 
			{
				wait();
			}
			catch(InterruptedException iex) 
			{
				iex.printStackTrace();
			}
		}

		if ( messageReceived instanceof UtilMsgLoginRequest ) 
		{
			UtilMsgLoginRequest loginMsg = (UtilMsgLoginRequest) messageReceived;
			if ( loginMsg.getStatus() == 103 ) 
			{
				if( loginMsg.getLoginStatus() == 0 ) 
				{
					// Login was successful
					setLoginLevel( loginInfo,loginMsg.getLoginLevel() );
					return 0;
				}
				else if ( loginMsg.getLoginStatus() == 6 ) 
				{
					// Invalid username/password

					setLoginLevel( loginInfo, -2 );
					return 2;
				}
			}
			else if ( loginMsg.getErrorCode() == 5 ) 
			{
				setLoginLevel( loginInfo, -2 );
				return 3;
			}
		}

		setLoginLevel( loginInfo, -2 );
		return 1;
	}

	/**
	 * Discovering any other address leaves the agent's stored login level untouched.
	 */
	private void setLoginLevel( User loginInfo, int loginLevel )
	{
		if ( fcAddress == 16777213 ) {
			loginInfo.setLoginLevel( loginLevel );
		}
	}

	/**
	 * Several types share a class; for example 8, 16, 25 and 30 all give Sanbox2Sml. Unlisted
	 * types give DISCOVERY_UNSUPPORTED_CHASSIS with no chassis.
	 */
	static FCDiscovery createChassis( UtilMsgVersionReq msg, UtilAgent utilAgent )
	{
		Chassis thisChassis = null;
		switch ( msg.getChassisType() ) 
		{
		case 0:
		case 2:
			thisChassis = new SanboxUtil( msg, utilAgent );
			break;
		case 3:
		case 4:
		case 5:
		case 6:
			thisChassis = new Director( msg, utilAgent );
			break;
		case 8:
		case 16:
		case 25:
		case 30:
			thisChassis = new Sanbox2Sml( msg, utilAgent );
			break;
		case 26:
			thisChassis = new Sanbox8000Sml ( msg, utilAgent );
			break;
		case 33:
		case 38:
			thisChassis = new SwitchBladeSml( msg, utilAgent );
			break;
		case 35:
		case 36:
			thisChassis = new Sanbox2Sml( msg, utilAgent );
			break;
		case 41:
		case 42:
			thisChassis = new SwitchBladeTSml( msg, utilAgent );
			break;
		}

		if ( thisChassis != null ) 
		{
			// Only SanboxChassis instances get their status set to 1 before being returned.
			if ( thisChassis instanceof SanboxChassis ) {
				((SanboxChassis)thisChassis).setChassisStatus( 1 );
			}

			return new FCDiscovery( thisChassis, FCDiscovery.DISCOVERY_OK );
		}

		return new FCDiscovery( null, FCDiscovery.DISCOVERY_UNSUPPORTED_CHASSIS ); 
	}

	/**
	 * Types 3–6, 35 and 36, which the message overload handles, fall to default here and yield a
	 * ForeignSwitch.
	 */
	public static Chassis createChassis( String eventName, WorldWideName wName, int chassisType, UtilAgent agent )
	{
		switch ( chassisType ) {
		case 0:
		case 2:
			return new SanboxUtil( eventName, wName, chassisType, agent );
		case 8:
		case 16:
		case 25:
		case 30:
			return new Sanbox2Sml( eventName, wName, chassisType, agent );
		case 26:
			return new Sanbox8000Sml( eventName, wName, chassisType, agent );
		case 33:
		case 38:
			return new SwitchBladeSml( eventName, wName, chassisType, agent );
		case 41:
		case 42:
			return new SwitchBladeTSml( eventName, wName, chassisType, agent );
		default:
		}

		return new ForeignSwitch( 16777213, wName, agent, FCDiscovery.DISCOVERY_UNSUPPORTED_CHASSIS );
	}

	/**
	 * Wakes the thread blocked in getChassis or login, using the same monitor that thread released
	 * in wait().
	 */
	public synchronized void receiveMessage( UtilMessage msg ) 
	{
		messageReceived = msg;
		notify();
	}

	public int getFcAddress()
	{
		return fcAddress;
	}

	public boolean useVersion_0()
	{
		return false;
	}
}
