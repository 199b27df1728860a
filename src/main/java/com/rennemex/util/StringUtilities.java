/*
 * Offers static helpers for hex text, HTML tag stripping and locale-aware formatting. The two
 * formatters are created on first use and shared, and each call locks its formatter while using
 * it.
 */
package com.rennemex.util;

import java.text.MessageFormat;
import java.text.NumberFormat;
import java.util.Locale;

/**
 *
 * StringUtilities
 * class
 * Provide string functionality used in a few places
 */
public class StringUtilities {

	private static MessageFormat formatter = null;
	private static NumberFormat numberFormatter = null;

    public static String byteArrayToString( byte[] wwn, int offset, int len, String sep ) {

        StringBuffer strWWN = new StringBuffer();

        for ( int index = offset; index < (offset+len); index++ ) {

        	// toHexString sign-extends negative bytes, so (byte)0x80 becomes ffffff80 and the
        	// default branch keeps 80; a byte of 5 gives 5, padded to 05.
        	String str = Integer.toHexString(wwn[index]);

			switch ( str.length() ) {
				case 0: break;
				case 1: {
					str = "0" + str;
					break;
				}
				case 2: break;
				default: {
					// only want the last two hex digits of a negative byte

					str = str.substring(str.length()-2);
					break;
				}
			}

		    strWWN.append( str );

            if( index != wwn.length - 1 ) {
                if ( sep != null )
                    strWWN.append(sep);
            }
        }

        return( strWWN.toString() );
    }
    
    //takes up to 16 hex characters, no sign, separator or "0x"!
	public static long parseLongHexString(String hexString) throws NumberFormatException {
		
		if (hexString.length() > 16){
			throw new NumberFormatException();
		}
		
		//split off the top byte so the decode does not overflow
		if (hexString.length() == 16){
			// Decoding the top two digits apart and shifting them left 56 bits rebuilds the value,
			// so ffffffffffffffff gives -1. Shorter strings go straight to Long.decode, and an
			// empty one fails there with NumberFormatException.
			String leftStr = hexString.substring(0, 0+2);
			String rightStr = hexString.substring(2);
			
			long right = Long.decode("0x" + rightStr);
			long left = Long.decode("0x" + leftStr);
			
			return right | (left << 56);
			
		} else {
			String wholeStr = hexString;
			
			return Long.decode("0x" + wholeStr);
		}
    }
	
	private static final char BEGIN_TAG = '<';
	private static final char END_TAG = '>';
	
	public static String removeHtml(String str){
	
		boolean done = false;
		String ret = str;
		
		// Each pass cuts from the first '<' through the first '>', so a<b>c becomes ac. It stops
		// when no '<' remains or the first '>' is absent or comes before it, as in x>y<z>.
		while(!done){
			int beginIndex = ret.indexOf(BEGIN_TAG);
			int endIndex = ret.indexOf(END_TAG);
			
			if(beginIndex < 0 || endIndex < beginIndex)
				done = true;
			else
				ret =  ret.substring(0, beginIndex)  + ret.substring(endIndex + 1);
		}
		return ret;
	}

	public static String formatString( String pattern, Object[] args ) {

	if ( StringUtilities.formatter == null ) {
	StringUtilities.formatter = new MessageFormat( "", Locale.getDefault() );
	}

	// The lock keeps applyPattern and format together so another caller cannot swap the pattern in
	// between; formatString1("{0} ports", 8) gives 8 ports.
	synchronized ( StringUtilities.formatter ) {
	StringUtilities.formatter.applyPattern( pattern );
	return ( StringUtilities.formatter.format( args ) );
	}
}

	public static String formatString1( String pattern, Object obj1 ) {

		Object[] args = new Object[1];
		args[0] = obj1;

		return ( formatString( pattern, args ) );
	}

	public static String formatString2( String pattern, Object obj1, Object obj2 ) {

		Object[] args = new Object[2];
		args[0] = obj1;
		args[1] = obj2;

		return ( formatString( pattern, args ) );
	}

 	public static String formatNumber( double value ) {

 	if ( StringUtilities.numberFormatter == null ) {
 	StringUtilities.numberFormatter = NumberFormat.getInstance( Locale.getDefault() );
 	}

 	synchronized ( StringUtilities.numberFormatter ) {
 	return StringUtilities.numberFormatter.format( new Double(value) );
 	}
 }
 	
 	public static String formatNumber( long value ) {
 		// Widened to double so every overload shares the one number formatter.
 		return ( formatNumber((double)value) );
 	}
 	
 	public static String formatNumber( int value ) {
 		return ( formatNumber((double)value) );
 	}

} /* StringUtilities */
