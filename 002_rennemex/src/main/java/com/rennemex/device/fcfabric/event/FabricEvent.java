package com.rennemex.device.fcfabric.event;

import com.rennemex.device.fcfabric.Fabric;

import java.util.EventObject;

/**
 * Event raised by a Fabric. The int type is one of the codes below (2001 to 2022, with 2007 and
 * 2008 not defined here), and the value is an optional payload whose meaning depends on the type.
 */
public class FabricEvent extends EventObject
{
	/************************************
	 * Fabric Status Change.
	 ***********************************/
	public static final int FABRIC_STATUS_CHANGE	= 2001;

	/************************************
	 * Switch Added.
	 ***********************************/
	public static final int SWITCH_ADDED			= 2002;

	/************************************
	 * Switch Removed.
	 ***********************************/
	public static final int SWITCH_REMOVED			= 2003;

	/************************************
	 * Link Added.
	 ***********************************/
	public static final int LINK_ADDED				= 2004;

	/************************************
	 * Link Removed.
	 ***********************************/
	public static final int LINK_REMOVED			= 2005;

	/************************************
	 * Link Status Change
	 ***********************************/
	public static final int LINK_STATUS_CHANGED		= 2006;

	/************************************
	 * Com Agent Set.
	 ***********************************/
	public static final int COM_AGENT_SET			= 2009;
	
	/************************************
	 * Mapping Complete.
	 ***********************************/
	public static final int MAPPING_COMPLETE		= 2010;
	
	/************************************
	 * Mapping Request.
	 ***********************************/
	public static final int MAPPING_REQ				= 2011;
	
	/************************************
	 * Refresh Request.
	 ***********************************/
	public static final int REFRESH_REQ				= 2012;
	
	/************************************
	 * Chassis Refresh Request.
	 ***********************************/
	public static final int CHASSIS_REFRESH_REQ		= 2013;
	
	/************************************
	 * Rediscover Request.
	 ***********************************/
	public static final int REDISCOVER_REQ			= 2014;
	/************************************
	 *ENTRY_SWITCH_IS_UNSUPPORTED
	 ***********************************/
	public static final int ENTRY_SWITCH_IS_UNSUPPORTED		= 2015;
	/************************************
	 *ENTRY_SWITCH_MAX_SESSIONS
	 ***********************************/
	public static final int ENTRY_SWITCH_MAX_SESSIONS			= 2016;
	/************************************
	 *ENTRY_SWITCH_LOGIN_FAILED
	 ***********************************/
	public static final int ENTRY_SWITCH_LOGIN_FAILED			= 2017;
	/************************************
	 *REDISCOVER_FAIL
	 ***********************************/
	public static final int REDISCOVER_FAIL			= 2018;
	
	/**
	 * Listeners switch on these ints, so every code must stay unique within this class. A new one
	 * takes the next free number.
	 */
	public static final int SESSIONS_CLOSED			= 2019;
	/************************************
	 *CLOSE_SESSIONS_REQ
	 ***********************************/
	public static final int CLOSE_SESSIONS_REQ 		= 2020;
	
	/**
	 * Numbered straight after CLOSE_SESSIONS_REQ. Like the other ENTRY_SWITCH codes, it is defined
	 * here with no payload type set by this class.
	 */
	public static final int ENTRY_SWITCH_CONNECTION_FAILURE	= 2021;
	
	public static final int ENTRY_SWITCH_NO_RESPONSE	= 2022;
	
	
	/************************************
	 * Fabric object that generated the event.
	 ***********************************/
	protected Fabric fabric;

	/************************************
	 * Type of event.
	 ***********************************/
	protected int eventType;

	/************************************
	 * Value associated with event.
	 ***********************************/
	protected Object value;

	/**
	 * FabricEvent constructor.
	 * @param source Fabric that produced the FabricEvent.
	 * @param eventType Type of fabric event.
	 * @param value Value associated with event.
	 **/ 
	public FabricEvent(Fabric source, int eventType, Object value)
	{
		// EventObject rejects a null source with IllegalArgumentException, so an event cannot be
		// built without a Fabric.
		super(source);
		
		// The typed copy lets getFabric return a Fabric without casting getSource.
		this.fabric = source;
		this.eventType = eventType;
		this.value = value;
	}

	/**
	 * Access the fabric that produced the FabricEvent.
	 * @return Fabric that produced the FabricEvent.
	 **/ 
	public Fabric getFabric()
	{
		return fabric;
	}

	/**
	 * Accesses the value associated with the FabricEvent.
	 * @return Value associated with the FabricEvent.
	 **/ 
	public Object getValue()
	{
		return value;
	}

	/**
	 * Accesses the type of FabricEvent.
	 * @return Type of the FabricEvent.
	 **/ 
	public int getEventType()
	{
		return eventType;
	}

	/**
	 * Returns the FabricEvent as a string.
	 * @return Return String the FabricEvent as a string.
	 **/ 
	public String toString()
	{
		// StringBuffer.append prints a null value as "null", so events without a payload still
		// format.
		return (new StringBuffer("FabricEvent source="))
			.append(fabric)
			.append(" eventType=")
			.append(eventType)
			.append(" value=")
			.append(value)
			.toString();
	}

}
