/*
 * Validates dotted IPv4 strings with a format-only check, a subnet-mask check and two address
 * checks of differing strictness. The value checks split the text at its first three dots and
 * parse each part with Integer.decode. They return false on a parse failure instead of throwing.
 * main runs the format check and then the stricter address check on a command-line argument.
 */
package com.rennemex.util;

public class IpAddress {
	
	public static final boolean isValidMask(String Mask) {
		String tokens[] = new String[4];
		int octat[] = new int[4];
		int i;  
		 boolean part_A_all_zeros = true;
			boolean part_A_all_ones = true;
		
		
		if(Mask == null)
			return false;
		
		try{
			int mlen = Mask.length();
			int first_dot = Mask.indexOf(".", 0);
			if(first_dot == -1 || mlen <= first_dot)
				return false;
			int second_dot = Mask.indexOf(".", first_dot + 1);
			if(second_dot == -1 || mlen <= second_dot)
				return false;
			// The search starts two characters past the second dot, so a dot right after it is
			// skipped and the third part holds at least one character.
			int third_dot = Mask.indexOf(".", second_dot + 2); 
			if(third_dot == -1 )
				return false;
			
			tokens[0] = Mask.substring(0, first_dot);
			tokens[1] = Mask.substring(first_dot + 1, second_dot);
			tokens[2] = Mask.substring(second_dot + 1, third_dot);
			tokens[3] = Mask.substring(third_dot + 1);
			
			
			for(i = 0; i <= 3; i++){
				// Integer.decode also reads a 0x or # prefix as hex and a leading zero as octal,
				// so 010 counts as 8; text it cannot parse lands in the catch.
				octat[i] = Integer.decode(tokens[i]).intValue();
				 
				 
					if(octat[i] != 0)
						part_A_all_zeros = false;
							
					if(octat[i] != 255)
						part_A_all_ones = false;
			}
		}
		catch (NumberFormatException e) {
			return false;
		}
		
		if(part_A_all_ones || part_A_all_zeros)
			return false;
		
		  boolean ones = true;
		  // 4 means no octet below 255 has been seen yet; because the all-ones case returned
		  // above, the loop always sets it to a real index before it is used.
		  int mask = 4;
		  for (i = 0; i <=3; i++)
		  { 
			  if(mask == 4)
			  {
				  if(octat[i] != 255){
					  mask = i;
					  continue;
				  }
					  
			  }
			  else{
				  if(octat[i] != 0)
					return false;
			  }  
		   } 

		  
		  if(octat[mask] < 0 || octat[mask] > 255)
			  return false;
		  // Walks the bits of the break octet from the highest; after the first zero bit, any
		  // later one bit rejects the mask.
		  for (i = 128; i > 0; i >>= 1)
		  {
			  
		      if(ones){
		    	  if((octat[mask] & i) == 0)
		    		  ones = false;
		      } 
		      else{
			       if((octat[mask] & i) != 0)   // 0 is ok, 1 is not ok!
			    	   return false;
		      } 
		  }	  

		    return true;
		} 
	
	public static final boolean isValidNumeric ( String trapIpAddress ) { 
		String tokens[] = new String[4];
		int octat[] = new int[4];
		int i;  
		 boolean part_A_all_zeros = true;
			boolean part_A_all_ones = true;
		
		
		if(trapIpAddress == null)
			return false;
		
		try{
			int mlen = trapIpAddress.length();
			int first_dot = trapIpAddress.indexOf(".", 0);
			if(first_dot == -1 || mlen <= first_dot)
				return false;
			int second_dot = trapIpAddress.indexOf(".", first_dot + 1);
			if(second_dot == -1 || mlen <= second_dot)
				return false;
			int third_dot = trapIpAddress.indexOf(".", second_dot + 2); 
			if(third_dot == -1 )
				return false;
			
			tokens[0] = trapIpAddress.substring(0, first_dot);
			tokens[1] = trapIpAddress.substring(first_dot + 1, second_dot);
			tokens[2] = trapIpAddress.substring(second_dot + 1, third_dot);
			tokens[3] = trapIpAddress.substring(third_dot + 1);
			
			
			for(i = 0; i <= 3; i++){
			
				octat[i] = Integer.decode(tokens[i]).intValue();
				 
				 
				 
					if(octat[i] != 0)
						part_A_all_zeros = false;
							
					if(octat[i] != 255)
						part_A_all_ones = false;
			}
		}
		catch (NumberFormatException e) {
			return false;
		}
		if(part_A_all_ones || part_A_all_zeros)
			return false;
		
		
		
		if(octat[0] > 223) // 0xdf
			return false;

		
		for ( i=3 ; i >= 0; i-- ) {
			if(octat[i] < 0 || octat[i] > 255)	
				return false;
		}
		

		return true; 
	}
	
	public static final boolean isValidSwitchbladeGateway(String ip){
		if(ip.equals("255.255.255.255")) 
			return false;
		return isValidTrapAddress(ip);
	}
	
	public static final boolean isValidTrapAddress ( String trapIpAddress ) { 
		String tokens[] = new String[4];
		int octat[] = new int[4];
		int i;  
		
		if(trapIpAddress == null)
			return false;
		
		try{
			int mlen = trapIpAddress.length();
			int first_dot = trapIpAddress.indexOf(".", 0);
			if(first_dot == -1 || mlen <= first_dot)
				return false;
			int second_dot = trapIpAddress.indexOf(".", first_dot + 1);
			if(second_dot == -1 || mlen <= second_dot)
				return false;
			int third_dot = trapIpAddress.indexOf(".", second_dot + 2); 
			if(third_dot == -1 )
				return false;
			
			tokens[0] = trapIpAddress.substring(0, first_dot);
			tokens[1] = trapIpAddress.substring(first_dot + 1, second_dot);
			tokens[2] = trapIpAddress.substring(second_dot + 1, third_dot);
			tokens[3] = trapIpAddress.substring(third_dot + 1);
			
			
			for(i = 0; i <= 3; i++){
				octat[i] = Integer.decode(tokens[i]).intValue();
			}
		}
		catch (NumberFormatException e) {
			return false;
		}
		
		if(octat[0] > 223) // 0xdf
			return false;
		
		for ( i=3 ; i >= 0; i-- ) {
			if(octat[i] < 0 || octat[i] > 255)
				return false;
		}
		

		return true; 
	}
	/* This only checks the format of the string. If it is in the format
	 * nnn.nnn.nnn.nnn, it returns true, or it returns false */
	public static final boolean isNumeric( String theNumber ) {

		if ( ( theNumber == null ) )
			return false;

		char[] number = theNumber.trim().toCharArray();
		int dot = 0;
		boolean retVal = true;
		for ( int index = 0; index < number.length; index++ ) {
			if ( index == 0 ) {
				if ( Character.isDigit( number[index] ) ) {
					continue;
				} else {
					retVal = false;
					break;
				}
			}
			if ( (( number[index] == '.' )) || (( Character.isDigit( number[index] ) )) ) {
				if(number[index] == '.') 
					dot++;
				continue;
			}
			retVal = false; 
			break;
		}
		if(dot != 3 ) 
			retVal = false;
		return retVal;
	} /* numeric */

	public static final void main( String args[] ) {
		if ( args.length == 0 ) {
			System.out.println( "IpAddress nnn.nnn.nnn.nnn" );
		} else {
			if ( isNumeric( args[0] ) ) {
				System.out.println( args[0] + " is numeric" );
				if ( isValidNumeric( args[0] ) ) {
					System.out.println( args[0] + " is valid" );
				} else {
					System.out.println( args[0] + " is not valid" );
				}
			} else {
				System.out.println( args[0] + " is not numeric" );
			}
		}
	}

	

}
