package com.rennemex.qms.hba;

import com.rennemex.util.Trace;

public class CommandLine {
	
	public static String GROUP_PARAM_STRING	= "-g";	// Command Line Group Parameter
	public static String HOST_PARAM_STRING	= "-h";	// Command Line Host Parameter

	private boolean m_IsGroupSpecified = false;		// Is a Group Parameter used on the Command Line
	private boolean m_IsHostSpecified = false;		// Is a Host Parameter used on the Command Line

	/**
	 * Stays null unless a group or host parameter was parsed.
	 */
	private String m_ParamString = null;				// The Command Line Parameter
	
	String[] m_Args = null;

	/**
	 * CommandLine.
	 */
	public CommandLine( String[] args ) {
		
	  Trace.traceAt( 600, "in CommandLine" );
	  
	  m_Args = args;	
	  
	  parseCommandLine( );
	  
	  Trace.traceAt( 600, "out CommandLine Created" );
	}
	
	/** Finalize method.  */
	protected void finalize( ) throws Throwable 
	{
		Trace.traceAt( 600, "in CommandLine.finalize()" );	

		m_ParamString = null;
		m_Args = null;
		
		super.finalize( );
		
		Trace.traceAt( 600, "out CommandLine.finalize()" );		
	}

	/**
	 * This function returns whether a group parameter was specified on the command line.
	 * 
	 * @return boolean
	 */
	public boolean isGroupSpecified( ) {
		
		return( m_IsGroupSpecified );
	}

	/**
	 * This function returns whether a host parameter was specified on the command line.
	 * 
	 * @return boolean
	 */
	public boolean isHostSpecified( ) {
		
		return( m_IsHostSpecified );
	}

	/**
	 * This function returns the parameter specified on the command line.
	 * 
	 * @return String
	 */
	public String getParam( ) {
		
		return( m_ParamString );
	}
	
	/**
	 * This function parses the first command line argument.  It looks for (if any) the following: 
	 *    1)  Group name
	 * 	  2)  Host name
	 */
	public void parseCommandLine( ) {
		
		// Only the first argument is examined; any later arguments are ignored except as the value
		// for a bare "-g" or "-h".
		int i = 0;
		
		if( i < m_Args.length ) {
			
			// The switch may appear anywhere in the argument, and "-g" is tested before "-h". The
			// value is always the text after the first two characters. For example, "-gSales"
			// gives "Sales", while "-g Sales" takes the next argument.
			if( ( m_Args[i].indexOf( GROUP_PARAM_STRING ) ) != -1 ) {
				
				if( m_Args[i].length( ) > 2 ) {
					
					m_IsGroupSpecified = true;
					
					m_ParamString = m_Args[i].substring( 2, m_Args[i].length( ) );
					
					Trace.traceAt( 900, new StringBuffer( "Parsed Group Parameter:  " ).append( m_ParamString ).append( "." ).toString( ) );
				}				
				else {
					
					// Get the next parameter
					if( m_Args.length < ( i + 2 ) )
						Trace.warn( "Missing Parameter" );
					else {
						
						m_IsGroupSpecified = true;
						
						m_ParamString = m_Args[i + 1];
						
						Trace.traceAt( 900, new StringBuffer( "Parsed Group Parameter:  " ).append( m_ParamString ).append( "." ).toString( ) );
					}
				}				
			}
			else if( ( m_Args[i].indexOf( HOST_PARAM_STRING ) ) != -1 ) {
				
				if( m_Args[i].length( ) > 2 ) {
					
					m_IsHostSpecified = true;
					
					m_ParamString = m_Args[i].substring( 2, m_Args[i].length( ) );
					
					Trace.traceAt( 900, new StringBuffer( "Parsed Host Parameter:  " ).append( m_ParamString ).append( "." ).toString( ) );
				}				
				else {
					
					// Get the next parameter
					if( m_Args.length < ( i + 2 ) )
						Trace.warn( "Missing Parameter" );
					else {
						
						m_IsHostSpecified = true;
						
						m_ParamString = m_Args[i + 1];
						
						Trace.traceAt( 900, new StringBuffer( "Parsed Host Parameter:  " ).append( m_ParamString ).append( "." ).toString( ) );
					}
				}				
			}
			else {
				
				Trace.warn( new StringBuffer( "Invalid Command Line Parameter:  '" ).append( m_Args[i] ).append( "'" ).toString( ) );
			}				
		}
	}
}
