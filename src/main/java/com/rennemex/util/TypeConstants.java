/*
 * Maps an application type code to the name shown for it.
 */
package com.rennemex.util;

/**
 * Names of the application types that events and alarms carry: 0 for alarms sent by an HBA agent,
 * 1 for fabric messages and 4 for HBA requests.
 */
public class TypeConstants
{
	public static String getTypeString(int applicationType)
	{
		switch (applicationType)
		{
			case 0:
			case 4:
				return "HBA";
			case 1:
				return "Fabric";
			// Codes other than 0, 1 and 4, including negative ones, give "Unknown".
			default:
				return "Unknown";
		}
	}
}
