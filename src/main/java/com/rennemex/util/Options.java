/*
 * Static accessors for logging and display options, kept as properties through Utilities and
 * compared with QConstants strings. The warning-display and config-change options each have a
 * persist flag. When that flag is "true", reads and writes go to the stored property. Otherwise
 * the value is cached in m_iWarn or m_iConfig: it is loaded from the property on the first read,
 * and later changes stay in memory only.
 */
package com.rennemex.util;

import com.rennemex.QConstants;

public class Options
{
    // constants used in the changes alarm operation option
    public final static int 	    CONFIG_INVALID_VALUE		= -1;
    /**
     * Codes returned by getConfigurationChangeOperation and mapped to strings by
     * setConfigurationChangeOperation; m_iConfig holds -1 until its first load.
     */
    public final static int 	    CONFIG_ALARM_AUTO			= 0;
    public final static int 	    CONFIG_ALARM_CONFIRM		= 1;
    public final static int 	    CONFIG_ALARM_IGNORE			= 2;
    // Local var to minimize extra unneccessary config file reads
    public static int		    m_iConfig			= CONFIG_INVALID_VALUE;

    // constants used in the show warnings option
    public final static int         WARN_INVALID_VALUE			= -1;
    /**
     * States of m_iWarn: -1 not yet loaded, 0 off and 1 on.
     */
    public final static int         WARN_FALSE_VALUE			= 0;
    public final static int         WARN_TRUE_VALUE			= 1;
    // Local var to minimize extra unneccessary config file reads
    public static int		    m_iWarn			= WARN_INVALID_VALUE;


    /**
     * A missing property counts as false, and any value other than the "false" string, ignoring
     * case, enables logging; for example, "yes" returns true.
     */
    public static boolean isInfoEventLoggingEnabled()
    {
    	String value = Utilities.getProperty(QConstants.LOG_INFORMATIONAL_KEY);
    	if(value == null)
    		value = QConstants.getString("false");
    	if(value.equalsIgnoreCase(QConstants.getString("false")))
    		return false;
    	else
    		return true;
    }
    
    /**
     * Same rules as the informational check, applied to the warning key.
     */
    public static boolean isWarningEventLoggingEnabled()
    {
    	String value = Utilities.getProperty(QConstants.LOG_WARNING_KEY);
    	if(value == null)
    		value = QConstants.getString("false");
    	if(value.equalsIgnoreCase(QConstants.getString("false")))
    		return false;
    	else
    		return true;
    }

    public static boolean isDisplayWarningsEnabled()
    {
    	String value = null;

    	 // Requires the persist property to be present; a null value here throws
    	 // NullPointerException. In persist mode, the stored display property is read on every
    	 // call and m_iWarn is ignored.
    	 if(Utilities.getProperty(QConstants.WARNING_PERSIST_KEY).equalsIgnoreCase(QConstants.getString("true")))
		value = Utilities.getProperty(QConstants.WARNING_DISPLAY_KEY);
	 else
    	 {
	     // Without persist, the first call loads the property into the cache, and later calls
	     // answer from m_iWarn without reading the property again.
	     if ( m_iWarn == WARN_INVALID_VALUE )
	     {
		 value = Utilities.getProperty(QConstants.WARNING_DISPLAY_KEY); 
		 if(value == null)
		     value = QConstants.getString("false");
		 if(value.equalsIgnoreCase(QConstants.getString("false")))
		     m_iWarn = WARN_FALSE_VALUE;
		 else
		     m_iWarn = WARN_TRUE_VALUE;
	     }
	     else if ( m_iWarn == WARN_FALSE_VALUE )
		 value = QConstants.getString("false");
	     else
		 value = QConstants.getString("true");
    	 }

    	// A missing persisted value counts as false.
    	if(value == null)
    		value = QConstants.getString("false");
    	// In persist mode, this prints -1 if the cache was never loaded.
    	System.out.println("m_iWarn is:  " + m_iWarn + ".");
    	if(value.equalsIgnoreCase(QConstants.getString("false")))
    		return false;
    	else
    		return true;
    }

    public static void enableInfoEventLogging(boolean enable)
    {
    	String value = Utilities.getProperty(QConstants.LOG_INFORMATIONAL_KEY);
    	if(value == null)
    		value = QConstants.getString("false");
    	// Writes only when the state changes. A stored value matching neither string is left as
    	// is; for example, with "maybe" stored, enable false writes nothing and the check still
    	// returns true.
    	if(value.equalsIgnoreCase(QConstants.getString("false")) && enable)
    		Utilities.setProperty(QConstants.LOG_INFORMATIONAL_KEY,QConstants.getString("true"));
    	else if(value.equalsIgnoreCase(QConstants.getString("true")) && !enable)
    		Utilities.setProperty(QConstants.LOG_INFORMATIONAL_KEY,QConstants.getString("false"));
    }

    public static void enableWarningEventLogging(boolean enable)
    {
    	String value = Utilities.getProperty(QConstants.LOG_WARNING_KEY);
    	if(value == null)
    		value = QConstants.getString("false");
    	// Same update rule as enableInfoEventLogging, for the warning key.
    	if(value.equalsIgnoreCase(QConstants.getString("false")) && enable)
    		Utilities.setProperty(QConstants.LOG_WARNING_KEY, QConstants.getString("true"));
    	else if(value.equalsIgnoreCase(QConstants.getString("true")) && !enable)
    		Utilities.setProperty(QConstants.LOG_WARNING_KEY, QConstants.getString("false"));
    }

    public static void enableDisplayWarnings(boolean enable)
    {
    	System.out.println("enable is:  " + enable + ".");
    	String value = Utilities.getProperty(QConstants.WARNING_DISPLAY_KEY);
    	
	
    	if(value == null)
    		value = QConstants.getString("false");
    	if(value.equalsIgnoreCase(QConstants.getString("false")) && enable)
    	{
    		// When the state changes, the property is written only in persist mode; otherwise only
    		// the cache changes.
    		if(Utilities.getProperty(QConstants.WARNING_PERSIST_KEY).equalsIgnoreCase(QConstants.getString("true")))
    			 Utilities.setProperty(QConstants.WARNING_DISPLAY_KEY, QConstants.getString("true"));
    		else
    			m_iWarn = WARN_TRUE_VALUE;
    	}
    	else if(value.equalsIgnoreCase(QConstants.getString("true")) && !enable)
    	{
    		if(Utilities.getProperty(QConstants.WARNING_PERSIST_KEY).equalsIgnoreCase(QConstants.getString("true")))
    			
    			 Utilities.setProperty(QConstants.WARNING_DISPLAY_KEY, QConstants.getString("false"));
    		else
    			m_iWarn = WARN_FALSE_VALUE;   
    	}
	else if ( enable )
	    m_iWarn = WARN_TRUE_VALUE;
	else
	    m_iWarn = WARN_FALSE_VALUE;
    	System.out.println("enable m_iWarn is:  " + m_iWarn + ".");

    }


    public static int getConfigurationChangeOperation()
    {
    	String value = null;
	// Confirm is the result when the property is missing or holds none of the three strings.
	int    iVal  = CONFIG_ALARM_CONFIRM;

	// Requires the persist property to be present, as in isDisplayWarningsEnabled.
	if ( !Utilities.getProperty(QConstants.CONFIG_CHANGE_PERSIST_KEY).equalsIgnoreCase(QConstants.getString("true")))
        {
	    if ( m_iConfig == CONFIG_INVALID_VALUE )
	    {
    		value = Utilities.getProperty("node.option.config.change");
		if ( value != null )
                {
                   if (value.equals(QConstants.getString("config_alarm_auto"))) 
		       iVal = CONFIG_ALARM_AUTO;
		   else if (value.equals(QConstants.getString("config_alarm_confirm")))
		       iVal = CONFIG_ALARM_CONFIRM;
	           else if (value.equals(QConstants.getString("config_alarm_ignore")))
		       iVal = CONFIG_ALARM_IGNORE;
                }
		// The default is cached too, so without persist a later property change is not seen until
		// setConfigurationChangeOperation runs.
		m_iConfig = iVal;
	    } 
	    else
		 iVal = m_iConfig;
    	}
	else
	{
    	   // In persist mode the property is parsed on every call and m_iConfig is not consulted.
    	   value = Utilities.getProperty("node.option.config.change");
	   if ( value != null )
           {
              if (value.equals(QConstants.getString("config_alarm_auto"))) 
	          iVal = CONFIG_ALARM_AUTO;
	      else if (value.equals(QConstants.getString("config_alarm_confirm")))
	          iVal = CONFIG_ALARM_CONFIRM;
	      else if (value.equals(QConstants.getString("config_alarm_ignore")))
	          iVal = CONFIG_ALARM_IGNORE;
	   }
    	}

	return iVal;
    }

    public static void setConfigurationChangeOperation(int op)
    {
	String value = null;

	switch (op)
        {
	    case CONFIG_ALARM_AUTO:
		value = QConstants.getString("config_alarm_auto");
	    	break;
	    case CONFIG_ALARM_CONFIRM:
		value = QConstants.getString("config_alarm_confirm");
	    	break;
	    case CONFIG_ALARM_IGNORE:
		value = QConstants.getString("config_alarm_ignore");
	    	break;
	    default:
		// Codes other than the three known ones are stored as the confirm string.
		value = QConstants.getString("config_alarm_confirm");
	}

	// The cache is updated whatever the persist flag, so non-persist reads see the new choice at
	// once.
	m_iConfig = op;

	// Change the stored value only if the persist flag is true
	String  oldValue = Utilities.getProperty("node.option.config.change");
	// Either branch writes only when the persist property equals "true", ignoring case. With the
	// flag off, the choice lives only in m_iConfig for the rest of the run.
	if ( 
		    ((oldValue != null)
		    && (oldValue.equals(value))) 
		    && (Utilities.getProperty(QConstants.CONFIG_CHANGE_PERSIST_KEY).equalsIgnoreCase("true"))
	   )
	    Utilities.setProperty("node.option.config.change", value);
	else if ( Utilities.getProperty(QConstants.CONFIG_CHANGE_PERSIST_KEY).equalsIgnoreCase("true") )
	    Utilities.setProperty("node.option.config.change", value);
    }
}
