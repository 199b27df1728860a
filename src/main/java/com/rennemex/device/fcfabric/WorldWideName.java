package com.rennemex.device.fcfabric;

import com.rennemex.util.FabricUtilities;

import java.util.ListResourceBundle;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * <code>WorldWideName</code> holds an FC world wide name (WWN) of 8 bytes,
 * together with its colon delimited string form, and gives access to the
 * company id and company name coded in it.
 */
public final class WorldWideName {

	/**
	 * delimit and toString compare by identity, so only this instance prints as "Unknown". A name
	 * parsed from "Unknown" gets the same value but prints as hex.
	 */
	static private final WorldWideName unknownRennemexSwitchWWN =
		new WorldWideName(0x100000C0DD000000L);
	static private final String UNKNOWN = "Unknown";
		
	static private final ResourceBundle defCompanyNames = new DefVendorBundle();
	/**
	 * Once set by setVendors, this replaces the default table entirely; lookups do not fall back
	 * to it.
	 */
	static private ResourceBundle companyNames = null;
	private final long WWName;
	private final String delimitedWwnStr;

    public WorldWideName(long wwName) {
		WWName = wwName;
		this.delimitedWwnStr = longToString(WWName);
	}

    public WorldWideName(final String wwnString) {
		// A colon selects the delimited form, the exact text "Unknown" selects the unknown value,
		// and anything else is read as plain hex.
		if (wwnString.indexOf(':') >= 0)
			WWName = delimitedWwnToLong(wwnString);
		else if (wwnString.equals(UNKNOWN))
			WWName = unknownRennemexSwitchWWN.getWWName();
		else WWName = FabricUtilities.parseLongHexString(wwnString);
		this.delimitedWwnStr = longToString(WWName);
    }
    
    /**
     * <p>Used when a wwn string is conveyed as "Unknown".
     * <p>
     * So even though it defaults to a Rennemex code, it is important for this
     * object to have a unique reference.
     * 
     * @return the default WorldWideName.
     */
    public static WorldWideName getUnknownRennemexWwn() {
		return unknownRennemexSwitchWWN;
    }

    /**
     * @param delimited a string of 8 colon separated 2 digit hex numbers
     * @return the long value of the passed string.  If the length
     * is incorrect or a separator is missing, an IllegalArgumentException will
     * be thrown.
     * @throws IllegalArgumentException
     */
    public static long delimitedWwnToLong(final String delimited) {
		// Check for correct string form.
		if (delimited.length() != 8 + 7 + 8) {
			// 16 hex digits plus 7 colons gives 23 characters.
			throw new IllegalArgumentException(delimited);
		}
		StringBuffer buff = new StringBuffer(delimited);
		// Walks from the last separator backward (20, 17, ... 2), so deleting a colon never shifts
		// the positions still to be checked.
		for (int pos = buff.length()-3; pos > 0; pos -= 3) {
			if (buff.charAt(pos) != ':') {
				throw new IllegalArgumentException(delimited);
			}
			buff.deleteCharAt(pos);
		} 
		return FabricUtilities.parseLongHexString(buff.toString());
    }

    private static String longToString(final long wwN) {
		// Pads to 16 hex digits, then inserts a colon every third position. For example,
		// 0x123456789ABCDEF0 gives "12:34:56:78:9a:bc:de:f0".
		StringBuffer buff = new StringBuffer(Long.toHexString(wwN));
		while (buff.length() < 16) {
			buff.insert(0, "0");
		}
		for (int pos = 2; pos < buff.length(); pos += 3) {
			buff.insert(pos, ":");
		}
		return buff.toString();
    }
    
    public final String delimit() {
    	if (this == unknownRennemexSwitchWWN) return UNKNOWN;
    	return this.delimitedWwnStr;
    }

    public static synchronized void setVendors(ResourceBundle v) {
		WorldWideName.companyNames = v;
    }
    private static class DefVendorBundle extends ListResourceBundle {

		/**
		 * Keys are six upper-case hex digits, matching the form getCompanyName builds for lookup.
		 */
		private Object[][] contents = {
			{"00C0DD", "RenneMex Corporation"},
			{"00E08B", "RENNEMEX CORP."},
			{"006048", "EMC CORPORATION"},
			{"00109B", "VIXEL CORPORATION"},
			{"080088", "MCDATA CORPORATION"},
			{"006069", "BROCADE COMMUNICATIONS CORPORATION"},
			{"00B0D0", "Dell Computer Corp."},
			{"00C04F", "DELL COMPUTER CORPORATION"},
			{"080020", "SUN MICROSYSTEMS"},
			{"00007D", "SUN MICROSYSTEMS, Inc."},
			{"0020F2", "SUN MICROSYSTEMS, INC."},
			{"0004CF", "Seagate Technology"},
			{"002037", "SEAGATE TECHNOLOGY"},
			{"0000C9", "EMULEX CORPORATION"},
			{"000173", "JNI Corporation"},
			{"000629", "IBM CORPORATION"},
			{"002035", "IBM CORPORATION"},
			{"08005A", "IBM CORPORATION"},
			{"10005A", "IBM CORPORATION"},
			{"000255", "IBM Corporation"},
			{"005076", "IBM"},
			{"0004AC", "IBM CORP."},
			{"006094", "IBM CORP."},
			{"00E069", "JAYCOR NETWORKS, INC."},
			{"0060E8", "HITACHI COMPUTER PRODUCTS"}
		};
		public Object[][] getContents() { return contents;}
    }
    
   /**
	* @return the world wide name as a long.
	*/
    public final long getWWName() {
    	return WWName;
	}


	/**
	 * @return boolean whether a company id is coded in this wwname.
	 */
	public boolean hasCompanyId() {
		// Signed shift: names with the top bit set give a negative value and report no company id.
		switch ((int)(WWName >> 60)) {
			case 1 :
			case 2 :
			case 5 :
				return true;
			default :
				return false;
		}
	}

	/**
	 * @return boolean whether the Worldwide name starts with 1,2,3,4,5,c or e.
	 */
	public boolean isFcWwn() {
		// Unsigned shift, so the top four bits read as 0-15 and the values 12 and 14 can match.
		switch ((int)(WWName >>> 60)) {
			case 1 :
			case 2 :
			case 3 :
			case 4 :
			case 5 :
			case 12 :
			case 14 :
				return true;
			default :
				return false;
		}
	}
	
	
   /**
	* @return the 3 bytes of the organization unique Id which should
	* have been assigned by a Global address assignment authority.
	* -1 is returned for names that carry none.
	*/
	public final synchronized int getCompanyId() {
		switch ((int)(WWName >> 60)) {
			case 1 :
			case 2 :
				// Types 1 and 2 hold the id in bits 24-47. For example, 0x1000ABCDEF000000 gives
				// 0xABCDEF.
				return (int)(WWName >> 8 * 3) & 0xFFFFFF;
			case 3 :
			case 4 :
				return -1;
			case 5 :
				// Type 5 holds the id in bits 36-59. For example, 0x5ABCDEF000000000 gives
				// 0xABCDEF.
				return (int)(WWName >> 36) & 0xFFFFFF;
			default :
				// All other leading values also take bits 36-59, including negative ones from the
				// signed shift.
				return (int)(WWName >> 36) & 0xFFFFFF;
		}
	}
    
	public synchronized String getCompanyName() {
		if (!isFcWwn()) return "Invalid";
		if (!this.hasCompanyId()) return "";
		return getCompanyName(getCompanyId());
	}
	
      public static synchronized String getCompanyName(int key) {
		// Pads to six hex digits and upper-cases for the lookup, so 0xAB becomes "0000AB". A
		// missing key returns the padded text in lower case. A negative key such as -1 gives eight
		// digits with no padding.
		StringBuffer buff = new StringBuffer(Integer.toHexString(key));
		int len = buff.length();
		if (len < 6) {
			final String leadingZeros = "000000";
			buff.insert(0, leadingZeros.substring(len));
		}
		try {
			if (companyNames != null) return companyNames.getString(buff.toString().toUpperCase());
			else return defCompanyNames.getString(buff.toString().toUpperCase());
		} catch (MissingResourceException e) {
			return buff.toString();
		}
    }
    
    public boolean equals(Object compObj) {
		if (compObj instanceof WorldWideName) {
    	  final WorldWideName compWwn = (WorldWideName)compObj;
		  // Compares only the long value, so a name parsed from "Unknown" equals the shared
		  // unknown instance.
		  if (WWName == compWwn.getWWName()) return true;
		}
        return false;
    }

    public int hashCode() {
		return (int)(WWName ^ (WWName >>> 32));
    }

    public String toString() {
    	if (this == unknownRennemexSwitchWWN) return UNKNOWN;
		// Plain hex without padding or colons, so leading zero digits are dropped.
		return Long.toHexString(WWName);
    }


    
}
