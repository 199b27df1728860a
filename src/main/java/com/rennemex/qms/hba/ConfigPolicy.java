/*
 * Single shared access point for the shared-device and shared-LUN checking options, each stored as
 * a string property through Utilities under keys looked up in HBAConstants. Apart from the
 * instance there are no fields, so every getter reads the property afresh and every setter writes
 * it. Each enable flag is a true/false string and each check type an integer 0 to 3. Getters and
 * setters both replace anything outside 0 to 3 with DEFAULT_TYPE.
 */
package com.rennemex.qms.hba;

import com.rennemex.util.Trace;
import com.rennemex.util.Utilities;

public class ConfigPolicy
{
	/**
	 * Created eagerly when the class loads; the private constructor leaves instance() as the only
	 * way to reach it.
	 */
	private static ConfigPolicy INSTANCE = new ConfigPolicy();

	public static final String CHECK_SHARED_DEVICES_KEY = HBAConstants
			.getString("node_check_shared");

	public static final String CHECK_SHARED_DEVICES_TYPE_KEY = HBAConstants
			.getString("node_check_shared1");

	public static final String CHECK_SHARED_LUNS_KEY = HBAConstants
			.getString("node_check_shared2");

	public static final String CHECK_SHARED_LUNS_TYPE_KEY = HBAConstants
			.getString("node_check_shared3");

	public static final int NO_CONFIGURE = 0;

	public static final int UNCONFIGURE_OTHERS = 1;

	public static final int CONFIGURE_AND_WARN = 2;

	public static final int ASK_USER = 3;

	/**
	 * Has the same value as ASK_USER, so an unset or invalid check type means asking the user.
	 */
	public static final int DEFAULT_TYPE = 3;

	private ConfigPolicy()
	{
		Trace.traceAt(600, "in ConfigPolicy");
		Trace.traceAt(600, "out ConfigPolicy Created");
	}

	protected void finalize() throws Throwable
	{
		Trace.traceAt(600, "in ConfigPolicy.finalize()");

		super.finalize();

		Trace.traceAt(600, "out ConfigPolicy.finalize()");
	}

	public static ConfigPolicy instance()
	{
		return INSTANCE;
	}

	public boolean isCheckingSharedDevices()
	{
		// A missing property yields "false", which fails the match below, so an unset option
		// counts as disabled; the match ignores case.
		String deviceCheck = Utilities.getProperty(CHECK_SHARED_DEVICES_KEY, "false");

		if (deviceCheck.equalsIgnoreCase(HBAConstants.getString("true")))
			return true;

		return false;
	}

	public void enableCheckingSharedDevices(boolean enable)
	{
		if (enable)
			Utilities
					.setProperty(CHECK_SHARED_DEVICES_KEY, HBAConstants.getString("true"));
		else
			// disabled.
			Utilities.setProperty(CHECK_SHARED_DEVICES_KEY, HBAConstants
					.getString("false"));
	}

	public boolean isCheckingSharedLuns()
	{
		String lunCheck = Utilities.getProperty(CHECK_SHARED_LUNS_KEY, "false");

		if (lunCheck.equalsIgnoreCase(HBAConstants.getString("true")))
			return true;

		return false;
	}

	public void enableCheckingSharedLuns(boolean enable)
	{
		if (enable)
			Utilities.setProperty(CHECK_SHARED_LUNS_KEY, HBAConstants.getString("true"));
		else
			// disabled.
			Utilities
					.setProperty(CHECK_SHARED_LUNS_KEY, HBAConstants.getString("false"));
	}

	public int getDeviceCheckType()
	{
		int retValue = DEFAULT_TYPE;

		try
		{
			// A stored value that is not a number, such as "abc", throws here and leaves retValue
			// at 3.
			retValue = Integer.parseInt(Utilities.getProperty(
					CHECK_SHARED_DEVICES_TYPE_KEY, Integer.toString(DEFAULT_TYPE)));
		}
		catch (NumberFormatException nfe)
		{
			// Keep the default retValue
		}

		// Range check after parsing: a stored "7" parses to 7, hits the default branch and returns
		// 3, while "2" returns 2.
		switch (retValue)
		{
		case NO_CONFIGURE:
		case UNCONFIGURE_OTHERS:
		case CONFIGURE_AND_WARN:
		case ASK_USER:
			break;
		default:
			retValue = DEFAULT_TYPE;
			break;
		}

		return retValue;
	}

	public void setDeviceCheckType(int type)
	{
		// Out-of-range input is not rejected but stored as the default, e.g. setDeviceCheckType(5)
		// writes "3".
		switch (type)
		{
		case NO_CONFIGURE:
		case UNCONFIGURE_OTHERS:
		case CONFIGURE_AND_WARN:
		case ASK_USER:

			// Only set one of the allowable options
			Utilities.setProperty(CHECK_SHARED_DEVICES_TYPE_KEY, Integer
					.toString(type));
			break;

		default:
			// Default = ask the user

			Utilities.setProperty(CHECK_SHARED_DEVICES_TYPE_KEY, Integer
					.toString(DEFAULT_TYPE));
			break;
		}
	}

	/**
	 * Same parsing and clamping as getDeviceCheckType, applied to the LUN type key.
	 */
	public int getLunCheckType()
	{
		int retValue = DEFAULT_TYPE;

		try
		{
			retValue = Integer.parseInt(Utilities.getProperty(
					CHECK_SHARED_LUNS_TYPE_KEY, Integer.toString(DEFAULT_TYPE)));
		}
		catch (NumberFormatException nfe)
		{
			// Keep the default retValue
		}

		switch (retValue)
		{
		case NO_CONFIGURE:
		case UNCONFIGURE_OTHERS:
		case CONFIGURE_AND_WARN:
		case ASK_USER:
			break;
		default:
			retValue = DEFAULT_TYPE;
			break;
		}

		return retValue;
	}

	/**
	 * Mirrors setDeviceCheckType for the LUN key, so for example 9 is stored as "3".
	 */
	public void setLunCheckType(int type)
	{
		switch (type)
		{
		case NO_CONFIGURE:
		case UNCONFIGURE_OTHERS:
		case CONFIGURE_AND_WARN:
		case ASK_USER:

			// Only set one of the allowable options
			Utilities.setProperty(CHECK_SHARED_LUNS_TYPE_KEY, Integer.toString(type));
			break;

		default:
			// Default = ask the user
			Utilities.setProperty(CHECK_SHARED_LUNS_TYPE_KEY, Integer
					.toString(DEFAULT_TYPE));
			break;
		}
	}
}
