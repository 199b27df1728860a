/*
 * A modal dialog that shows the event log held by EventManager in a sortable three-column table of
 * type icon, time stamp and message. The dialog registers as an EventLogListener when it is built,
 * so new events are put at the top of the table while it is open, and okPressed unregisters it
 * before disposing; closing the window takes the same path. The buttons clear the log after a
 * confirmation, export every entry to a CSV file, or print it. Double-clicking a row opens a
 * details dialog that steps to the next or previous row and wraps at either end after asking.
 */
package com.rennemex.ui;

import com.rennemex.QConstants;
import com.rennemex.SkinConstants;
import com.rennemex.qms.hba.ui.ExtensionFilter;
import com.rennemex.ui.tools.DetailsDialog;
import com.rennemex.ui.tools.EventsPrintable;
import com.rennemex.ui.tools.SortControl;
import com.rennemex.ui.tools.SortHeaderRenderer;
import com.rennemex.ui.tools.SortModelAdapter;
import com.rennemex.util.EventEntry;
import com.rennemex.util.EventLogListener;
import com.rennemex.util.EventManager;
import com.rennemex.util.QPageable;
import com.rennemex.util.SeverityConstants;
import com.rennemex.util.Trace;

import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.awt.print.PageFormat;
import java.awt.print.Paper;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.Date;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.WindowConstants;
import javax.swing.filechooser.FileFilter;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

public class EventDialog extends JDialog implements ActionListener, WindowListener, EventLogListener, MouseListener
{
    /**
     * The underlying model; the table itself is given a SortModelAdapter wrapped around it, so
     * data changes are made here and reach the table through the adapter.
     */
    private EventTableModel m_EventModel = null;
	private JButton m_ClearjButton = new JButton();
	private JButton m_OKjButton = new JButton();
	private JTable m_EventTable = new JTable();
	private JButton m_PrintButton = new JButton("Print");
	private JButton m_ExportButton = new JButton("Export");
	
	public EventDialog( Frame frame )
	{
        super( frame, QConstants.getString( "Event_Log_Name" ), true );
        
		JPanel mainPanel = new JPanel( new GridBagLayout() );
        JPanel tablePanel = new JPanel( new GridLayout() );
        JPanel buttonPanel = new JPanel( new GridLayout(1, 3, 4, 0) );
        JScrollPane eventScrollPane = new JScrollPane();
        
        m_ClearjButton.setText( QConstants.getString( "Clear" ) );
        m_OKjButton.setText( QConstants.getString( "OK" ) );

		m_EventTable.setShowHorizontalLines( false );
		m_EventTable.setShowVerticalLines( false );
                
        // Starts from the entries EventManager holds now; later events arrive through eventLogged.
        m_EventModel = new EventTableModel( EventManager.instance().getEntries() );
        m_EventTable.setModel( m_EventModel );
        SortModelAdapter sma = new SortModelAdapter(m_EventModel);
        SortControl sc = new SortControl();
        sc.setSortableModel(sma);
        // The adapter replaces the plain model as the table's model, so table row indexes,
        // including those used in mouseClicked, refer to the adapter's rows.
        m_EventTable.setModel(sma);
        sc.install( m_EventTable );
        
		m_EventTable.setIntercellSpacing( new Dimension( 0, 0 ) );
        
        TableColumnModel columnModel = m_EventTable.getColumnModel();
        TableColumn column;
        
        // Starting widths of 60, 200 and 340 for type, time and message; the loops below only
        // widen them.
        column = columnModel.getColumn( 0 );
        column.setPreferredWidth( 60 );
        column.setMinWidth( 60 );
        column.setWidth( 60 );
        
        column = columnModel.getColumn( 1 );
        column.setPreferredWidth( 200 );
        column.setWidth( 200 );
        
        column = columnModel.getColumn( 2 );
        column.setPreferredWidth( 340 );
        column.setWidth( 340 );
        
        FontMetrics metrics = getFontMetrics( sc.getRenderer().getFont() );
        SortHeaderRenderer headerRenderer = sc.getRenderer();
        headerRenderer.setSortIcons( SkinConstants.SORT_UP_IMAGE, SkinConstants.SORT_DOWN_IMAGE );
		Insets margin = headerRenderer.getMargin();
		Insets insets = headerRenderer.getInsets();
		// The padding leaves room for the widest sort arrow plus the renderer's margins and insets
		// and 4 more pixels. With a 16-pixel icon, margins 2+2 and insets 1+1, pad is 16+4+2+4 =
		// 26.
		int pad = headerRenderer.getMaxIconWidth();
        pad += margin.left + margin.right;
        pad += insets.left + insets.right;
        pad += 4;
        
        for ( int i = 0; i < columnModel.getColumnCount(); i++)
        {
			// A column without its own identifier returns its header value, which is the model's
			// column name.
			String header = ( String ) columnModel.getColumn( i ).getIdentifier();
			if ( metrics != null && header != null )
            {
				int width = metrics.stringWidth( header ) + pad;
                column = columnModel.getColumn( i );
                // Only widens: a 50-pixel header plus pad 26 gives 76, which replaces the type
                // column's 60, but a 100-pixel result would leave the 200-pixel time column alone.
                column.setPreferredWidth( Math.max( column.getPreferredWidth(), width ) );
                column.setWidth( Math.max( column.getWidth(), width ) );
			}
        }
        
        // The sample date from QConstants is formatted with the same DATE_FORMAT and measured so
        // the time column can fit the longest stamp; no pad is added here.
        Date longDate = ( Date ) QConstants.getObject( "long_date" );
        String longestDate = QConstants.DATE_FORMAT.format( longDate );
		int width = metrics.stringWidth( longestDate );
        column = columnModel.getColumn( 1 );
        column.setPreferredWidth( Math.max( column.getPreferredWidth(), width ) );
        column.setWidth( Math.max( column.getWidth(), width ) );
        
        // The viewport is as wide as all the columns together and 400 pixels tall.
        Dimension size = new Dimension( columnModel.getTotalColumnWidth(), 400 );
        m_EventTable.setPreferredScrollableViewportSize( size );
		
		// Renderers are chosen by column class, and these two classes match what
		// EventTableModel.getColumnClass reports for columns 0 and 1; the Class objects are looked
		// up once and kept in the static fields.
		m_EventTable.setDefaultRenderer( ( iconClass == null ) ? ( iconClass = classForName( "javax.swing.Icon" ) ) : iconClass, new SeverityCellRenderer() );
		m_EventTable.setDefaultRenderer( ( dateClass == null ) ? ( dateClass = classForName( "java.util.Date" ) ) : dateClass, new EventDateRenderer() );
		
        tablePanel.add( eventScrollPane );
		eventScrollPane.getViewport().add( m_EventTable );
		eventScrollPane.getViewport().setBackground( m_EventTable.getBackground() );
		mainPanel.add( tablePanel, new GridBagConstraints( 0, 0, 1, 1, 1.0, 1.0
				,GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets( 0, 0, 0, 0 ), 0, 0 ) );
		mainPanel.add( buttonPanel, new GridBagConstraints( 0, 1, 1, 1, 1.0, 0.0
				,GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets( 4, 8, 4, 8 ), 0, 0 ) );
		buttonPanel.add( m_OKjButton );
		buttonPanel.add( m_ClearjButton );
		buttonPanel.add( m_ExportButton );
		buttonPanel.add( m_PrintButton );
		getContentPane().add( mainPanel );
		// The close button does nothing by itself so windowClosing can run okPressed, which
		// unregisters the listener before disposing.
		setDefaultCloseOperation( WindowConstants.DO_NOTHING_ON_CLOSE );
        
        EventManager.instance().addEventLogListener( this );
        m_ClearjButton.addActionListener( this );
        m_OKjButton.addActionListener( this );
        m_ExportButton.addActionListener( this );
        m_PrintButton.addActionListener( this );
        m_EventTable.addMouseListener( this );
        addWindowListener( this );
        
		pack();
	}
    
    /**
     * Cancelling or dismissing the confirmation leaves the log untouched; otherwise the manager is
     * truncated and the model gets null, which it reports as zero rows.
     */
    private void clearTable()
    {
		int result = JOptionPane.showConfirmDialog( this, QConstants.getString( "clear_events_msg" ), QConstants.getString( "clear_events_title" ), JOptionPane.OK_CANCEL_OPTION );
		if ( result != JOptionPane.OK_OPTION )
            return;
        
        EventManager.instance().truncate();
        m_EventModel.setData( null );
    }
    
    /**
     * Unregistering first stops EventManager from delivering events to a dialog that has been
     * disposed.
     */
    private void okPressed()
    {
        EventManager.instance().removeEventLogListener( this );
		dispose();
    }

    /**
     * @see com.rennemex.util.EventLogListener#eventLogged
     */
    public void eventLogged( EventEntry event )
    {
        // The model puts the new event at row 0 and fires an insert, so the table refreshes while
        // it is open.
        m_EventModel.addEvent( event );
    }
    
    /**
     * Prints the manager's current entries, not the table's sorted order. Margins are 16 points on
     * each side of the default Paper; on US Letter, 612 by 792 points, the printable area becomes
     * 580 by 760. Nothing is printed unless the user approves the print dialog, and a
     * PrinterException is only written to standard output.
     */
    public void printPressed()
    {
        EventEntry[] entries = EventManager.instance().getEntries();
	EventsPrintable p = new EventsPrintable(entries);
        PrinterJob pj = PrinterJob.getPrinterJob();
        PageFormat format = new PageFormat();
        Paper paper = new Paper();
        double margin = 16f;
        
        paper.setImageableArea(margin, margin, paper.getWidth() - (margin * 2), paper.getHeight() - (margin * 2));
        
        format.setPaper(paper);
        QPageable pageable = new QPageable( p, format );
        pj.setPageable(pageable);
        if (pj.printDialog()) {
            try {
                    pj.print();
            } catch (PrinterException ex) { System.out.println(ex); }
        }
    }
    
    public void exportPressed()
    {
	// The chooser opens in the user's home directory, with the CSV filter as its only and
	// preselected filter.
	JFileChooser chooser = new JFileChooser(System.getProperty("user.home"));
	FileFilter     fileFilters[]  = new FileFilter[] {

        new ExtensionFilter("Event CSV File (*.CSV)", new String[] { ".csv", ".CSV" })
	};

	
	chooser.resetChoosableFileFilters();
	for(int i = 0; i < fileFilters.length; i++)
	{
            chooser.addChoosableFileFilter(fileFilters[i]);
    }

	chooser.setFileFilter(fileFilters[0]);
	
	chooser.setMultiSelectionEnabled(false);
	
	int result = chooser.showSaveDialog(this);
      
	Trace.traceAt(900, new StringBuffer("Got the chooser result:  ").append(result).append(", Approve is:  ").append(JFileChooser.APPROVE_OPTION).append(".").toString());
	
	if(result == JFileChooser.APPROVE_OPTION)
	{
	  File file = chooser.getSelectedFile();
	  
	  // A name with no dot gets ".csv" appended, so "report" becomes "report.csv", while
	  // "report.txt" is kept as typed.
	  if(file.getName().indexOf(".") == -1)
		  file = new File(file.getAbsolutePath() + ".csv");
	  
	  Trace.traceAt(900, "getSelectedFile returns " + file);
	  
	  try
	  {
		Trace.traceAt(400, "The File Name is: "+file.getName());
		                    
		// An existing file needs a yes before it is overwritten; a new file is treated as if yes
		// had been answered.
		if (file.exists())
		{
		  result = JOptionPane.showConfirmDialog(this, "Do you want to overwrite the existing file?", "Event log", JOptionPane.YES_NO_OPTION);
		}
		else
		{
		  result = JOptionPane.YES_OPTION;
		}
			
		if ( result == JOptionPane.YES_OPTION)
		{
		
		  // Entries come from the manager again, so the file follows the manager's order, not the
		  // table's sort.
		  EventEntry[] entryArray = EventManager.instance().getEntries();
		  Trace.traceAt(900, new StringBuffer("Going to write out ").append(entryArray.length).append(" entries.").toString());
		
		  FileOutputStream fos = new FileOutputStream(file);
		  BufferedOutputStream bos = new BufferedOutputStream(fos);
		  
		  for ( int i = 0; i < entryArray.length; i++)
		  {
			EventEntry entry = entryArray[i];
		  
			StringBuffer toAppend = new StringBuffer("");
		  
			// Severities 0 to 3 become the matching label followed by a comma; any other value
			// adds no label, so that line starts with the time stamp.
			if(entry.getSeverity() == 2)
			  toAppend.append(SeverityConstants.BAD_EVENT_STR + ",");
			else if(entry.getSeverity() == 0)
			  toAppend.append(SeverityConstants.INFORMATION_EVENT_STR + ",");
			else if(entry.getSeverity() == 3)
			  toAppend.append(SeverityConstants.UNKNOWN_EVENT_STR + ",");
			else if(entry.getSeverity() == 1)
			  toAppend.append(SeverityConstants.WARNING_EVENT_STR + ",");
			  
			toAppend.append(entry.getTimeStamp().toString() + ",");
			toAppend.append(entry.getDescription() + "\n");  
			  
			// Each line is encoded with the platform's default charset.
			bos.write(toAppend.toString().getBytes());
		  }
		                        
		  bos.flush();
		  fos.flush();
		  fos.close();
		  bos.close();
		}
	  }
	  catch(Exception e)
	  {
		Trace.warn("Error: Unable to export data to file "+file.getName());
 		JOptionPane.showMessageDialog(MainFrame.instance(), "Unable to export data to file "+file.getName(), "Event Log", JOptionPane.ERROR_MESSAGE);
	  }
	}
  }
    
    public void actionPerformed( ActionEvent e )
    {
        Object obj = e.getSource();

        if ( obj == m_OKjButton )
            okPressed();
        else if ( obj == m_ClearjButton )
            clearTable();
        else if ( obj == m_ExportButton )
            exportPressed();
        else if ( obj == m_PrintButton )
            printPressed();
        
    }
    
    public void mouseClicked( MouseEvent e )
    {
        // Only double-clicks open details, and a click below the last row gives row -1 and is
        // ignored.
        if ( e.getClickCount() > 1 )
        {
            Point p = e.getPoint();
            int row = m_EventTable.rowAtPoint( p );

            if ( row > -1 )
            {
                // Get the sortable model
                SortModelAdapter sortModel = ( SortModelAdapter ) m_EventTable.getModel();
                // Show a dialog containing the full text of the selected event
                DetailsDialog dd = new DetailsDialog( this, QConstants.getString( "event_details" ) );
                dd.setLocationRelativeTo( this );
                updateDetailsDialog( dd, sortModel, row );
                int result;
                // 0 closes the dialog, 1 moves to the next event, anything else to the previous one
                while ( ( result = dd.display() ) != 0 )
                {
                    if ( result == 1 )
                    {
                        if ( row < m_EventTable.getRowCount() - 1 )
                        {
                            row++;
                            m_EventTable.changeSelection( row, m_EventTable.getSelectedColumn(), false, false );
                            updateDetailsDialog( dd, sortModel, row );
                        }
                        else
                        {
                            int confirm = JOptionPane.showConfirmDialog( this, "You are at the end.  Do you wish to move to the beginning?", "Event log", JOptionPane.YES_NO_OPTION );
                            if ( confirm == JOptionPane.YES_OPTION )
                            {
                                row = 0;
                                m_EventTable.changeSelection( row, m_EventTable.getSelectedColumn(), false, false );
                                updateDetailsDialog( dd, sortModel, row );
                            }
                        }
                    }
                    else
                    {
                        if ( row > 0 )
                        {
                            row--;
                            m_EventTable.changeSelection( row, m_EventTable.getSelectedColumn(), false, false );
                            updateDetailsDialog( dd, sortModel, row );
                        }
                        else
                        {
                            int confirm = JOptionPane.showConfirmDialog( this, "You are at the beginning.  Do you wish to move to the end?", "Event log", JOptionPane.YES_NO_OPTION );
                            if ( confirm == JOptionPane.YES_OPTION )
                            {
                                row = m_EventTable.getRowCount() - 1;
                                m_EventTable.changeSelection( row, m_EventTable.getSelectedColumn(), false, false );
                                updateDetailsDialog( dd, sortModel, row );
                            }
                        }
                    }
                }
                // Disposed only once display returns 0.
                dd.dispose();
            }
        }
    }
    
    /**
     * Rebuilds the text from scratch using columns 1 and 2, time stamp and message, each preceded
     * by its column name; the type icon is left out. The values are read through the adapter, so
     * the row index is the table's row.
     */
    private void updateDetailsDialog( DetailsDialog dd, SortModelAdapter sortModel, int row )
    {
        dd.setText( "" );
        dd.append( sortModel.getColumnName( 1 ) );
        dd.append( ": " );
        dd.append( sortModel.getValueAt( row, 1 ).toString() );
        dd.append( "\n" );
        dd.append( sortModel.getColumnName( 2 ) );
        dd.append( ": " );
        dd.append( sortModel.getValueAt( row, 2 ).toString() );
    }
        
    public void mousePressed( MouseEvent e )
    {
        // Do nothing
    }
    
    public void mouseReleased( MouseEvent e )
    {
        // Do nothing
    }
    
    public void mouseExited( MouseEvent e )
    {
        // Do nothing
    }
    
    public void mouseEntered( MouseEvent e )
    {
        // Do nothing
    }

	/**
	 * Closing the window does the same as pressing OK.
	 */
	public void windowClosing( WindowEvent e )
	{
		okPressed();
	}

	public void windowOpened( WindowEvent e )
	{
	}

	public void windowClosed( WindowEvent e )
	{
	}

	public void windowActivated( WindowEvent e )
	{
	}

	public void windowDeactivated( WindowEvent e )
	{
	}

	public void windowIconified( WindowEvent e )
	{
	}

	public void windowDeiconified( WindowEvent e )
	{
	}
			        
	/**
	 * Filled on first use by the constructor and shared by all instances of the dialog.
	 */
	static Class iconClass;
	static Class dateClass;
	
	/**
	 * Turns the checked ClassNotFoundException into an unchecked error so it can be called inside
	 * the conditional expressions that fill the class fields.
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
