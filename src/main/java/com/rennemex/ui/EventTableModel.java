/*
 * A table model over an array of EventEntry with three columns: a severity icon, the time stamp as
 * a Date, and the message as a String. A null array means an empty table. addEvent copies the
 * array into a new one with the new event first and reports an insert at row 0, while setData
 * swaps in a whole array and reports a full change. The column classes let a JTable pick renderers
 * by type, which EventDialog relies on for the icon and date columns.
 */
package com.rennemex.ui;

import com.rennemex.QConstants;
import com.rennemex.SkinConstants;
import com.rennemex.util.EventEntry;
import com.rennemex.util.Trace;

import javax.swing.Icon;
import javax.swing.table.AbstractTableModel;

public class EventTableModel extends AbstractTableModel
{
	/**
	 * Column indexes used by getValueAt; their order matches HEADERS and columnClasses.
	 */
	public static final int TYPE = 0;
    public static final int TIME_STAMP = 1;
    public static final int MESSAGE = 2;
    
    /**
     * May be null, in which case getRowCount returns 0 and getValueAt returns null.
     */
    private EventEntry[] m_Events = null;
    
    /**
     * Static, so the localized headers are looked up once, when the class is loaded.
     */
    private static final String[] HEADERS = new String[] { QConstants.getString( "event_hdr_type" )
            ,QConstants.getString( "event_hdr_time" )
            ,QConstants.getString( "event_hdr_message" ) };
    
    /**
     * The static cache fields declared below can be referenced here because static fields are
     * initialized before any instance exists.
     */
    private Class[] columnClasses = new Class[] { ( ( iconClass == null ) ? ( iconClass = classForName( "javax.swing.Icon" ) ) : iconClass )
    		,( ( dateClass == null ) ? ( dateClass = classForName( "java.util.Date" ) ) : dateClass )
    		,( ( stringClass == null ) ? ( stringClass = classForName( "java.lang.String" ) ) : stringClass ) };
    
    static Class iconClass;
    static Class dateClass;
    static Class stringClass;
    
    public EventTableModel( EventEntry[] events )
    {        
        // The array reference is kept as given, not copied.
        m_Events = events;
    }
    
    public int getColumnCount()
    {
        return HEADERS.length;
    }
    
    /**
     * Prepends by copying into a new array: [A, B] plus C gives [C, A, B], and the insert is
     * reported at row 0. Each call copies every existing entry.
     */
    public void addEvent( EventEntry event )
    {
        EventEntry[] oldEvents = m_Events;
        int insertRow;
        EventEntry[] events;
        
        if ( oldEvents == null )
        {
        	insertRow = 0;
        	events = new EventEntry[1];
        	events[0] = event;
        }
        else
        {
        	// The new event is placed in front of the existing ones
        	insertRow = 0;
        	events = new EventEntry[m_Events.length + 1];
        	System.arraycopy( m_Events, 0, events, 1, m_Events.length );
        	events[0] = event;
        }
        
        m_Events = events;
        fireTableRowsInserted( insertRow, insertRow );
    }
    
    public void setData( EventEntry[] events )
    {
    	m_Events = events;
        fireTableDataChanged();
    }

    public int getRowCount()
    {
		if ( m_Events == null )
			return 0;
		
        return m_Events.length;
    }
    
    /**
     * Valid columns are 0 to 2; any other index throws ArrayIndexOutOfBoundsException.
     */
    public String getColumnName( int col )
    {
        return HEADERS[col];
    }

	public Class getColumnClass( int col )
	{
		return columnClasses[col];
	}
        
    public Object getValueAt( int row, int col )
    {
		if ( m_Events == null )
			return null;
		
        // A row past the end of the array throws ArrayIndexOutOfBoundsException.
        EventEntry event = m_Events[row];
        
        switch ( col )
        {
            case TYPE:
                return getSeverityIcon( event.getSeverity() );
                
            case TIME_STAMP:
                return event.getTimeStamp();
                
           case MESSAGE:
                return event.getDescription();
        
            default:
                return null;
        }
    }
    
    /**
     * Severities 0, 1 and 2 map to the info, warning and error images; any other value, including
     * 3, logs a warning and returns null.
     */
    private Icon getSeverityIcon( int severity )
    {
        switch ( severity )
        {
            case 0:
                return SkinConstants.INFO_IMAGE;
                
            case 1:
                return SkinConstants.WARN_IMAGE;
                
            case 2:
                return SkinConstants.ERROR_IMAGE;
                
            default:
                Trace.warn( QConstants.getString( "Invalid_Event" ) + " Unknown Severity!" );
                return null;
        }
    }
            
	/**
	 * Same helper as in EventDialog: a missing class becomes an unchecked error so it can be used
	 * inside field initializers.
	 */
	static Class classForName( String className )
    {
		try
		{
			return Class.forName( className );
		}
		catch ( ClassNotFoundException e )
		{
			throw new NoClassDefFoundError( e.getMessage() );
		}
	}
	
}
