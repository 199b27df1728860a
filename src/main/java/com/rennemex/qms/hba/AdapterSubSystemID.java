package com.rennemex.qms.hba;

import com.rennemex.util.Trace;

import java.util.StringTokenizer;

/**
 * This is a HBA Adapter SubSystem ID Information class
 */
public class AdapterSubSystemID {

	/** This is the Sub-System Device ID */
	private int m_iSubSystemDeviceID = 0;
	
	/** This is the Sub-System Vendor ID */
	private int m_iSubSystemVendorID = 0;
	
	/** This is the ISP Chip associated with the Sub-System */
	private String m_ISPString = null;
	
	/** This is the description of the Sub-System */
	private String m_DescriptionString = null;
	
	/** This is the flag indicating whether this Adapter Sub-System should display in the GUI - or not */
	private boolean m_bEnable = false;
	
	/**
	 * Constructor for the AdapterSubSystemID class.
	 */
	public AdapterSubSystemID(int iSubSystemDeviceID, int iSubSystemVendorID, String ispString, String descriptionString, boolean bEnable) {
		
		m_iSubSystemDeviceID = iSubSystemDeviceID;
		m_iSubSystemVendorID = iSubSystemVendorID;
		m_ISPString = ispString;
		m_DescriptionString = descriptionString;
		
		m_bEnable = bEnable;
	}

	public boolean isEnabled() {
		return m_bEnable;
	}
	
	/**
	 * This function is used to compare an instance of the class to a
	 * real life ID set.
	 * 
	 * @param iSubSystemDeviceID
	 * @param iSubSystemVendorID
	 * @return boolean
	 */
	public boolean isMatch( int iSubSystemDeviceID, int iSubSystemVendorID ) {
		
		Trace.traceAt( 900, new StringBuffer( "Comparing Device ID:  " ).append( m_iSubSystemDeviceID ).append( " to Real Device ID:  " ).append( iSubSystemDeviceID ).append( "." ).toString( ) );
		Trace.traceAt( 900, new StringBuffer( "Comparing Vendor ID:  " ).append( m_iSubSystemVendorID ).append( " to Real Vendor ID:  " ).append( iSubSystemVendorID ).append( "." ).toString( ) );
		
		// Both IDs must be equal; matching only one of them is not a match.
		if( ( iSubSystemDeviceID == m_iSubSystemDeviceID ) && ( iSubSystemVendorID == m_iSubSystemVendorID ) )
			return true;
		else
			return false;
	}
	
	/**
	 * This function returns the simple Name of the Adapter.
	 * Note:  The simple name is designed for the Adapter TreeNode display name.
	 * 
	 * @return String
	 */
	public String getDisplayName( ) {
		
		String delims = " ";
		String token = null;
		StringTokenizer  tokenizer	=  new StringTokenizer( m_DescriptionString, delims );
		
		// Make the first call....
		token = tokenizer.nextToken( delims );
		
		if( ( token == null ) || ( token.equalsIgnoreCase( "-" ) ) ) {
			
			return( null );
		}
		
		return( token );
	}
	
	/**
	 * This function returns the description for the Sub-System - as found in the adapters.properties file.
	 * 
	 * @return String
	 */
	public String getDescription( ) {
		
		return( m_DescriptionString );
	}
	
	/**
	 * This function returns the ISP for the Sub-System - as found in the adapters.properties file.
	 * 
	 * @return String
	 */
	public String getISP( ) {
		
		return( m_ISPString );
	}
}
