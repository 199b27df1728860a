package com.rennemex.qms.hba;

import com.rennemex.util.Trace;

import java.io.File;
import java.io.RandomAccessFile;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * This is a HBA Adapter SubSystem ID Information class
 */
public class AdapterSubSystemIDs {

	/**
	 * Created eagerly when the class is loaded, so the file is read once and never reloaded.
	 */
	private static AdapterSubSystemIDs m_instance = new AdapterSubSystemIDs( );
	
	public Vector m_AdapterIDVector	  = new Vector( );
	
	private static final int TOKEN_COUNT = 5;
	
	/**
	 * Constructor for the AdapterSubSystemIDs class; loads the adapters.properties file.
	 */
	private AdapterSubSystemIDs( ) {
	
		try {		
			
			File          adaptersFile	             = null;
			RandomAccessFile  adaptersRandomAccessFile = null;
			
			String         junk	             = null;
			String         delims	             = ",";
			String             ispString	     = null;
			String         descriptionString = null;
			
			int iSubSystemDeviceID = 0;
			int iSubSystemVendorID = 0;
			
			boolean bEnable = false;
			
			boolean bValid = true;
			
			// Get a handle to the adapter.properties file	
			adaptersFile = new File( "adapters.properties" );
			
			if( adaptersFile.exists( ) )
				Trace.traceAt( 900, "The adapters.properties file does exist." );
			else {				
				
				Trace.warn( new StringBuffer( "The full path to the adapters.properties is:  " ).append( adaptersFile.getAbsolutePath( ) ).append( "." ).toString( ) );
				Trace.warn( "The file does NOT exist." );
			}
			
			if( !adaptersFile.exists( ) || adaptersFile.isDirectory( ) )
				Trace.warn( "Invalid adapters.properties file" );
			else {		
				
				// Create the RandomAccessFile
				adaptersRandomAccessFile	 =  new RandomAccessFile( adaptersFile, "r" );
				
				if( adaptersRandomAccessFile.length( ) != 0 ) {
				
					String  lineString	 =  null;
					
					// move locus to the beginning
					adaptersRandomAccessFile.seek( 0L );
					
					// Loop through the lines
					while( ( lineString = adaptersRandomAccessFile.readLine( ) ) != null ) {

						// Reset the valid flag if necessary (do not want to skip valid entries)
						bValid = true;
						
						StringTokenizer  tokenizer	=  new StringTokenizer( lineString, delims );
						
						Trace.traceAt( 900, new StringBuffer( "The token count is:  " ).append( tokenizer.countTokens( ) ).append( "." ).toString( ) );
						
						// TOKEN_COUNT is a compile-time constant, so it is set while the singleton is being constructed
						if( tokenizer.countTokens( ) >= TOKEN_COUNT ) {
														
							try {
								
								String  numberString =	tokenizer.nextToken( ).trim( );
								
								// Chop off the "0x"
								numberString = numberString.substring( 2, numberString.length( ) );
								
								// Parsed as hex after the prefix. For example, "0x1234" becomes
								// 4660.
								iSubSystemDeviceID = Integer.parseInt( numberString, 16 );
							}
							catch( NumberFormatException nfe ) {
								
								Trace.warn( "Failed to parse Subsystem Device ID: ".concat( String.valueOf( nfe.toString( ) ) ) );
								
								bValid = false;
							}
							
							try {
								
								String  numberString =	tokenizer.nextToken( ).trim( );
								
								// Chop off the "0x"
								numberString = numberString.substring( 2, numberString.length( ) );
								
								iSubSystemVendorID = Integer.parseInt( numberString, 16 );
							}
							catch( NumberFormatException nfe ) {
								
								Trace.warn( "Failed to parse Subsystem Vendor ID: ".concat( String.valueOf( nfe.toString( ) ) ) );
								
								bValid = false;
							}
						
							// The comma is the field separator, so neither the ISP nor the
							// description can contain a comma. A line with too few fields is
							// skipped by the token count check above.
							ispString         = tokenizer.nextToken( ).trim( );
							descriptionString = tokenizer.nextToken( ).trim( );
							
							try {
								
								String  enableString =  tokenizer.nextToken( ).trim( );
								
								// Any value other than "TRUE", in any case, disables the entry.
								if( enableString.equalsIgnoreCase( "TRUE" ) )
									bEnable = true;
								else
									bEnable = false;
							}
							catch( NumberFormatException nfe ) {
								
								Trace.warn( "Failed to parse Enable flag: ".concat( String.valueOf( nfe.toString( ) ) ) );
								
								bValid = false;
							}
							
							if( bValid )								
								m_AdapterIDVector.add( new AdapterSubSystemID( iSubSystemDeviceID, iSubSystemVendorID, ispString, descriptionString, bEnable ) );
						}
						else {
							
							Trace.warn( new StringBuffer( "Invalid adapters.properties entry (invalid token count) encountered and ignored.  Line:  '" ).append( lineString ).append( "'." ).toString( ) );
						}
					}
				}
				else
					Trace.warn( "Invalid adapters.properties file size" );
			}
		}
		catch( Exception ex ) {
			// Any failure leaves the list with the entries loaded before it; lookups then return
			// null for the rest.
			Trace.warn( "Unable to load adapters.properties" );
		}
	}
	
	/**
	 * This function returns a reference to the objects only instance of the AdapterSubSystemIDs.
	 * 
	 * @return AdapterSubSystemIDs java object
	 */
	public static AdapterSubSystemIDs instance( ) {
		
		return( m_instance );
	}
	
	/**
	 * This function searches the current dataset of AdapterSubSystemID objects
	 * (which is generally loaded from the adapters.properties file)
	 * for a match on the target IDs.
	 * 
	 * 
	 * @param iSubSystemDeviceID
	 * @param iSubSystemVendorID
	 * @return AdapterSubSystemID java object.
	 */
	public AdapterSubSystemID findAdapterSubSystemID( int iSubSystemDeviceID, int iSubSystemVendorID ) {
		
		int iSize	             = m_AdapterIDVector.size( );
		AdapterSubSystemID  adapterSubSystemIDEntry	 =  null;
		
		boolean bFound = false;
		
		for( int i = 0; i < iSize; i++ ) {				
			
			adapterSubSystemIDEntry = (AdapterSubSystemID) m_AdapterIDVector.elementAt( i );
							
			if( adapterSubSystemIDEntry.isMatch( iSubSystemDeviceID, iSubSystemVendorID ) ) {
				
				bFound = true;
				
				break;
			}
		}
		
		if( bFound == true )
			return( adapterSubSystemIDEntry );
		else
			return( null );
	}	
}
