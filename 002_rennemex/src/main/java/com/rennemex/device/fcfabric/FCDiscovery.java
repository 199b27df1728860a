/*
 * Holds the result of one switch discovery: the Chassis found, which may be null on failure, plus
 * one DISCOVERY_* code. Login info can be attached afterwards.
 */
package com.rennemex.device.fcfabric;

public class FCDiscovery 
{
	Chassis		chassis;
	int			errorCode;
	User		loginInfo;
	public final static int  	DISCOVERY_OK							= 0;
	/**
	 * Codes 1–3 double as the return values of FCDiscoverer.login, which passes them straight
	 * through.
	 */
	public final static int  	DISCOVERY_LOGIN_FAILURE					= 1;
	public final static int  	DISCOVERY_INVALID_LOGIN_DATA			= 2;
	public final static int  	DISCOVERY_MAX_SESSIONS					= 3;
	public final static int  	DISCOVERY_NO_RESPONSE					= 4;
	public final static int  	DISCOVERY_UNSUPPORTED_CHASSIS			= 5;
	public final static int  	DISCOVERY_NON_RENNEMEX_SWITCH				= 6;
	public final static int  	DISCOVERY_UNABLE_TO_ESTABLISH_CONNECTION= 7;

	public FCDiscovery( Chassis chassis, int errorCode ) 
	{
		this.chassis	= chassis;
		this.errorCode	= errorCode;
	}

	public Chassis getChassis()
	{
		return chassis;
	}

	public int getErrorCode()
	{
		 return errorCode;
	}

	public void setLoginInfo( User loginInfo )
	{
		this.loginInfo = loginInfo;
	}

	public User getLoginInfo() 
	{
		return loginInfo;
	}

}
