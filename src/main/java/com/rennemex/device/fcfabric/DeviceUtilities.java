/*
 * Looks up strings by key in the "Device" resource bundle, giving null instead of an exception
 * when a key is absent.
 */
package com.rennemex.device.fcfabric;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

public class DeviceUtilities {


	/**
	 * Loaded once at class initialization, so a missing bundle fails class loading.
	 */
	private final static ResourceBundle resources = ResourceBundle.getBundle("Device");
	
	 static public String getResource(String key) {
		
		String returnString = null;
		
		try {
		   returnString = resources.getString(key);
		}
		catch (MissingResourceException e) {
		   returnString=null;
		}
		
		return returnString;

	}
					   



}
