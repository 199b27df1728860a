package com.rennemex.device.fcfabric.event;

/**
 * Carries a GUI-side error code and an optional description as an ErrorType; the codes start at
 * 100 and skip 103.
 */
public class GuiError implements ErrorType
{
	
	public static final int USER_CANCELED 								= 100;
	public static final int OUT_OF_MEMORY 								= 101;
	public static final int TIMED_OUT_TRYING_TO_ACTIVATED_ZONE_SET 		= 102;
	public static final int RECEIVED_ALARM 								= 104;
	public static final int NO_EVENT_RECEIVED 							= 105;
	public static final int ERROR_IN_FILE 								= 106;
	public static final int ERROR_PARSING_RESPONSE 						= 107;
	
	private int error;
	
	private String desc;
	
	
	public GuiError(int error, String desc)
	{
		this.error = error;	
		this.desc = desc;
	}
	
	/**
	 * desc stays null with this constructor, so getDesc returns null.
	 */
	public GuiError(int error)
	{
		this.error = error;	
	}
	
	public String getDesc()
	{
		return desc;
	}
	
	public int getError()
	{
		return error;
	}
}
