package com.rennemex.ui;

import com.rennemex.QConstants;
import com.rennemex.SkinConstants;
import com.rennemex.qms.hba.ui.ExtensionFilter;
import com.rennemex.ui.tools.AlarmsPrintable;
import com.rennemex.ui.tools.DetailsDialog;
import com.rennemex.ui.tools.SortControl;
import com.rennemex.ui.tools.SortHeaderRenderer;
import com.rennemex.ui.tools.SortModelAdapter;
import com.rennemex.util.AlarmEntry;
import com.rennemex.util.AlarmFilter;
import com.rennemex.util.AlarmListener;
import com.rennemex.util.AlarmManager;
import com.rennemex.util.QPageable;
import com.rennemex.util.Trace;
import com.rennemex.util.TypeConstants;

import java.awt.Color;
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
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.WindowConstants;
import javax.swing.border.LineBorder;
import javax.swing.filechooser.FileFilter;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

/****************************************************************************
 * This dialog displays a list of the alarms in the system.  The alarms are
 * displayed in multiple columns.  As new alarms are generated, they are
 * added to the list.  Optionally, the initial contents of the list are
 * initialized from a filter.  Additionally, the dialog may be used to
 * clear the alarm list.
 ***************************************************************************/
public class AlarmDialog extends JDialog implements ActionListener,
                                                    WindowListener,
                                                    AlarmListener,
                                                    MouseListener
{

  ///////////////////////////////////////////////////////////////////////////
  // Instance Variables
  ///////////////////////////////////////////////////////////////////////////
  /**
   * The list table for the alarms
   */
  private AlarmTableModel m_AlarmModel=null;

  /**
   * Any pre-filters applied to the alarm list
   */
  private AlarmFilter m_PreFilter=null;

  /**
   * The clear log button
   */
  private JButton m_ClearButton=new JButton(QConstants.getString("Clear"));

  /**
   * The OK button
   */
  private JButton m_OKButton=new JButton(QConstants.getString("OK"));

  /**
   * The button to print out the list
   */
  private JButton m_PrintButton=new JButton("Print");

  /**
   * The button to export the list.
   */
  private JButton m_ExportButton = new JButton("Export");

  /**
   * The table itself.
   */
  private JTable m_AlarmTable=new JTable();

  /**
   * Constructor, which is initialized with whatever filtering is desired.
   * If None or one of the other choices is entered, there will not be
   * any change in behavior, but a specific different filter implementation
   * could be made to process only those alarms desired. For example, if
   * a single adapter needs to have its alarms displayed, and ony that
   * ones, that filter could be passed into this dialog.
   */
  public AlarmDialog(Frame parent, AlarmFilter filter)
  {
    super(parent, QConstants.getString("Alarm_Log"), true);

    // Must be set before updateTable() below, which reads it to filter the initial rows.
    m_PreFilter=filter;

    // Initialize the internals.

    JPanel basePanel=new JPanel(new GridBagLayout());
    JPanel tablePanel=new JPanel(new GridLayout());
    JPanel buttonPanel=new JPanel(new GridLayout(1,3,4,0));
    JScrollPane scrollPane=new JScrollPane();

    // 1. Intialize the table with the table model.

    m_AlarmTable.setShowHorizontalLines(false);
    m_AlarmTable.setShowVerticalLines(false);

    // Starts empty; updateTable() fills it from the alarm manager's current entries, filtered when
    // a pre-filter was given.
    m_AlarmModel=new AlarmTableModel(null);
    updateTable();

    // The table shows this sorting wrapper rather than the model, so the row indexes it reports
    // are view rows; mouseClicked reads values through the same wrapper so they stay in step.
    SortModelAdapter sma = new SortModelAdapter(m_AlarmModel);
    SortControl sc = new SortControl();
    sc.setSortableModel(sma);

    // 2. Create a renderer and columns with the correct size and then
    // add them to the component.

    m_AlarmTable.setModel(sma);
    sc.install(m_AlarmTable);
    TableColumn column;
    AlarmRenderer renderer=new AlarmRenderer();
    TableColumnModel columnModel=m_AlarmTable.getColumnModel();

    // Column indexes follow the AlarmTableModel constants, time stamp at 0 through description at
    // 4. Every column gets the alarm renderer so a whole row takes its severity colours.
    column=columnModel.getColumn(0);
    column.setPreferredWidth(175);
    column.setMinWidth(100);
    column.setWidth(175);
    column.setCellRenderer(renderer);

    column=columnModel.getColumn(1);
    column.setPreferredWidth(100);
    column.setMinWidth(50);
    column.setWidth(100);
    column.setCellRenderer(renderer);

    column=columnModel.getColumn(2);
    column.setPreferredWidth(75);
    column.setMinWidth(50);
    column.setWidth(75);
    column.setCellRenderer(renderer);

    column=columnModel.getColumn(3);
    column.setPreferredWidth(100);
    column.setMinWidth(50);
    column.setWidth(100);
    column.setCellRenderer(renderer);

    column=columnModel.getColumn(4);
    column.setPreferredWidth(200);
    column.setMinWidth(100);
    column.setWidth(200);
    column.setCellRenderer(renderer);

    // Now adjust the columns to honor header size too.

    FontMetrics metrics=getFontMetrics(sc.getRenderer().getFont());
    SortHeaderRenderer headerRenderer = sc.getRenderer();
    headerRenderer.setSortIcons(SkinConstants.SORT_UP_IMAGE, SkinConstants.SORT_DOWN_IMAGE);

    Insets margin=headerRenderer.getMargin();
    Insets insets=headerRenderer.getInsets();
    // Extra width beyond the header text: sort icon plus the renderer's margins and insets plus 4
    // pixels. For example, icon 10, margins 2+2 and insets 1+1 give 10+4+2+4 = 20.
    int pad=headerRenderer.getMaxIconWidth();

    pad += margin.left + margin.right;
    pad += insets.left + insets.right;
    pad += 4;

    for (int i=0; i<columnModel.getColumnCount(); i++)
    {
      // With no explicit identifier a column reports its header value, so this is the header text.
      // Widths here only ever grow, never shrink below the sizes set above.
      String header=(String)columnModel.getColumn(i).getIdentifier();
      if (metrics != null && header != null)
      {
        int width=metrics.stringWidth(header) + pad;
        column=columnModel.getColumn(i);
        column.setPreferredWidth(Math.max(column.getPreferredWidth(), width));
        column.setWidth(Math.max(column.getWidth(), width));
      }
    }

    // Resize the timestamp column to be as long as the date format
    // would require.

    Date longDate = (Date)QConstants.getObject("long_date");
    String longestDate = QConstants.DATE_FORMAT.format(longDate);
    int width=metrics.stringWidth(longestDate);
    column=columnModel.getColumn(0);
    column.setPreferredWidth(Math.max(column.getPreferredWidth(),width));
    column.setWidth(Math.max(column.getWidth(),width));

    // 3. Try to make it the right size.

    Dimension size=new Dimension(columnModel.getTotalColumnWidth(), 400);
    m_AlarmTable.setPreferredScrollableViewportSize(size);

    // 4. Add all the elements to the base panel.

    basePanel.add(tablePanel, new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0,
                  GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                  new Insets(0, 0, 0, 0), 0, 0));
    tablePanel.add(scrollPane);

    // 5. Finish off the table.

    scrollPane.getViewport().add(m_AlarmTable);
    // Matches the table background so the empty area below the last row blends with the rows.
    scrollPane.getViewport().setBackground(m_AlarmTable.getBackground());

    // 6. Do the key panel

    GridBagConstraints gbc = new GridBagConstraints();
    gbc.gridy=1;
    gbc.insets=new java.awt.Insets(10, 0, 10, 0);

    basePanel.add(createKeyPanel(),gbc);

    // 7. Add all the buttons on.

    basePanel.add(buttonPanel, new GridBagConstraints(0, 2, 1, 1, 1.0, 0.0,
                  GridBagConstraints.CENTER, GridBagConstraints.NONE,
                  new Insets(4, 0, 4, 8), 0, 0));

    buttonPanel.add(m_OKButton);
    buttonPanel.add(m_ClearButton);
    buttonPanel.add(m_ExportButton);
    buttonPanel.add(m_PrintButton);

    // 8. Finish off the dialog's layout etc.

    getContentPane().add(basePanel);
    // Closing is left to windowClosing, which goes through okPressed so the alarm listener is
    // removed before the dialog is disposed.
    setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);

    m_AlarmTable.addMouseListener(this);
    // Removed again only in okPressed; until then every new alarm is passed to alarmDetected.
    AlarmManager.instance().addAlarmListener(this);

    m_ClearButton.addActionListener(this);
    m_OKButton.addActionListener(this);
    m_ExportButton.addActionListener(this);
    m_PrintButton.addActionListener(this);

    addWindowListener(this);
    // Must come after all preferred sizes above are set, since the dialog is sized from them.
    pack();

  }

  /**
   * Creates the panel with the color key in it.
   */
  private JPanel createKeyPanel()
  {
    // One row of four labels with 8-pixel gaps, ordered info, unknown, warning, bad; colours match
    // AlarmRenderer so the key reads the same as the table.
    JPanel keyPanel=new JPanel(new GridLayout(1, 4, 8, 0));

    JLabel goodLabel=new JLabel(QConstants.getString("info_alarm"),
        JLabel.CENTER);
    JLabel badLabel=new JLabel(QConstants.getString("bad_alarm"),
        JLabel.CENTER);
    JLabel unknownLabel=new JLabel(QConstants.getString("unknown_alarm"),
        JLabel.CENTER);
    JLabel warningLabel=new JLabel(QConstants.getString("warning_alarm"),
        JLabel.CENTER);

    goodLabel.setOpaque(true);
    badLabel.setOpaque(true);
    unknownLabel.setOpaque(true);
    warningLabel.setOpaque(true);

    LineBorder border=new LineBorder(Color.black);
    goodLabel.setBorder(border);
    badLabel.setBorder(border);
    unknownLabel.setBorder(border);
    warningLabel.setBorder(border);

    goodLabel.setForeground(AlarmRenderer.INFO_FORE);
    goodLabel.setBackground(AlarmRenderer.INFO_BACK);

    badLabel.setForeground(AlarmRenderer.BAD_FORE);
    badLabel.setBackground(AlarmRenderer.BAD_BACK);

    warningLabel.setForeground(AlarmRenderer.WARN_FORE);
    warningLabel.setBackground(AlarmRenderer.WARN_BACK);

    unknownLabel.setForeground(AlarmRenderer.UKWN_FORE);
    unknownLabel.setBackground(AlarmRenderer.UKWN_BACK);

    keyPanel.add(goodLabel);
    keyPanel.add(unknownLabel);
    keyPanel.add(warningLabel);
    keyPanel.add(badLabel);

    return keyPanel;
  }

  /**
   * Request to clear the alarm from this dialog's display and from the
   * alarm manager itself.
   */
  public void clearTable()
  {
    int result=JOptionPane.showConfirmDialog(this, QConstants.getString("clear_alarms_msg"),
        QConstants.getString("clear_alarms_title"), JOptionPane.OK_CANCEL_OPTION);

    // Anything but OK, including closing the confirmation, leaves the log untouched.
    if (result != JOptionPane.OK_OPTION)
       return;

    AlarmManager alarmManager=AlarmManager.instance();

    // With a pre-filter only the matching entries leave the manager; without one the whole log is
    // truncated.
    if (m_PreFilter != null)
      alarmManager.removeFilteredEntries(m_PreFilter);
    else
      alarmManager.truncate();

    // A null array makes the model report zero rows.
    m_AlarmModel.setData(null);
  }

  /**
   * The OK button was pressed so go ahead and stop listening for alarms
   * and get rid of the window.
   */
  public void okPressed()
  {
    AlarmManager.instance().removeAlarmListener(this);
    dispose();
  }

  public void printPressed()
  {
      // Prints every entry the alarm manager holds, regardless of the pre-filter or the table's
      // sort order.
      AlarmEntry [] entries = AlarmManager.instance().getEntries();
      AlarmsPrintable p = new AlarmsPrintable(entries);
      PrinterJob pj = PrinterJob.getPrinterJob();
      PageFormat format = new PageFormat();
      Paper paper = new Paper();
      // Paper units are points (1/72 inch). On the default letter paper, 612 x 792, this leaves a
      // 580 x 760 printable area.
      double margin = 16;
      paper.setImageableArea(margin, margin, paper.getWidth()-(2*margin),
               paper.getHeight()-(2*margin));
      format.setPaper(paper);

      QPageable pageable = new QPageable(p, format);
      pj.setPageable(pageable);
      // Returns false when the user cancels, and nothing is printed. A print failure is only
      // written to standard output.
      if(pj.printDialog())
        {
            try
              {
                  pj.print();
              }
            catch(PrinterException ex)
              {
                System.out.println(ex);
              }
        }
  }

  public void exportPressed()
  {
    int confirm =0;
    JFileChooser chooser = new JFileChooser(
      System.getProperty("user.home"));
    FileFilter [] fileFilters = new FileFilter[1];
    fileFilters[0] = new ExtensionFilter("Alarm CSV File (*.CSV)",
      new String[] { ".csv", ".CSV"});

    chooser.resetChoosableFileFilters();
    for (int i=0; i<fileFilters.length; i++)
        chooser.addChoosableFileFilter(fileFilters[i]);
    chooser.setFileFilter(fileFilters[0]);
    chooser.setMultiSelectionEnabled(false);
    int result = chooser.showSaveDialog(this);

    Trace.traceAt(900, "Got the chooser result:  "+result+", Approve is:  "+
			  JFileChooser.APPROVE_OPTION+".");
    if(result == JFileChooser.APPROVE_OPTION)
	{
	  File file = chooser.getSelectedFile();
	  Trace.traceAt(900,"getSelectedFile returns "+file);
	  // A dot anywhere in the name counts as an extension, so "alarms" becomes "alarms.csv" while
	  // "my.alarms" is kept as is.
	  if(file.getName().indexOf(".")==-1)
	      file = new File(file.getAbsolutePath()+".csv");
	  try
	    {
	      Trace.traceAt(400, "The File Name is: "+file.getName());
	      if(file.exists())
		confirm = JOptionPane.showConfirmDialog(this,
		  "Do you want to overwrite the existing file?",
		  "Event log" , JOptionPane.YES_NO_OPTION);
	      else
		confirm = JOptionPane.OK_OPTION;
	      // YES_OPTION and OK_OPTION are both 0, so a Yes from the overwrite prompt passes this
	      // test.
	      if(confirm == JOptionPane.OK_OPTION)
		{
		  // Writes every entry the alarm manager holds, not only the rows shown in this dialog.
		  AlarmEntry [] entries = AlarmManager.instance().getEntries();
		  Trace.traceAt(900,"Going to write out "+entries.length+" entries.");
		  FileOutputStream fos = new FileOutputStream(file);
		  BufferedOutputStream bos = new BufferedOutputStream(fos);
		  // One line per entry: time stamp, host, adapter ID, application type and description,
		  // separated by commas. Bytes use the platform default charset.
		  for(int i=0; i<entries.length; i++)
		    {
		      AlarmEntry entry = entries[i];
		      StringBuffer buffer = new StringBuffer("");
		      buffer.append(entry.getTimeStamp().toString()+",");
		      buffer.append(entry.getHostName()+",");
		      buffer.append(entry.getAdapterID()+",");
		      buffer.append(TypeConstants.getTypeString(entry.getApplicationType())+",");
		      buffer.append(entry.getDescription()+"\n");
		      bos.write(buffer.toString().getBytes());
		    }
		  bos.flush();
		  fos.flush();
		  fos.close();
		  bos.close();
		}
	    }
	  catch(Exception ex)
	    {
	      Trace.warn("Error: Unable to export data to file "+file.getName());
	      JOptionPane.showMessageDialog(MainFrame.instance(),
		"Unable to export data to file "+file.getName(), "Alarm Log",
		JOptionPane.ERROR_MESSAGE);
	    }
	}
  }
  /**
   * Since the alarms are dynamic, it may be wise to update the entire
   * list on this occasion to keep up with any events that may have
   * occurred since this dialog was started.
   */
  private void updateTable()
  {
    // Runs only from the constructor; later alarms arrive one at a time through alarmDetected.
    AlarmEntry[] alarms=AlarmManager.instance().getEntries();

    if (m_PreFilter != null)
    {
      alarms=m_PreFilter.filterAlarms(alarms);
      m_AlarmModel.setData(alarms);
    }
    else
    {
      m_AlarmModel.setData(alarms);
    }
  }

  /**
   * Adds the alarm to the table if it matches the filter's rules.
   */
  public void alarmDetected(AlarmEntry alarm)
  {
    // A null pre-filter accepts every alarm. The model puts each new alarm at row 0.
    if (m_PreFilter == null || m_PreFilter.alarmMatchesFilter(alarm))
      m_AlarmModel.addAlarm(alarm);
  }

  /////////////////////////////////////////////////////////////////////
  // ActionListener Interface
  /////////////////////////////////////////////////////////////////////
  /**
   * Listens for actions from the buttons.
   */
  public void actionPerformed(ActionEvent e)
  {
    Object obj=e.getSource();

    if (obj == m_ClearButton)
    {
      clearTable();
    }
    else if (obj == m_OKButton)
    {
      okPressed();
    }
    else if (obj == m_ExportButton)
    {
      exportPressed();
    }
    else if (obj == m_PrintButton)
    {
      printPressed();
    }
  }

  /////////////////////////////////////////////////////////////////////
  // MouseListener Interface
  /////////////////////////////////////////////////////////////////////
  public void mouseClicked(MouseEvent e)
  {
    // Only double clicks open the details; rowAtPoint gives -1 below the last row.
    if (e.getClickCount() > 1)
    {
      Point p=e.getPoint();
      int row=m_AlarmTable.rowAtPoint(p);
      if (row > -1)
      {
        // This is the sorting wrapper set in the constructor, so the row indexes the user sees
        // select the right entry.
        SortModelAdapter sortModel=(SortModelAdapter)m_AlarmTable.getModel();
        DetailsDialog dd=new DetailsDialog(this, QConstants.getString("alarm_details"));
				dd.setLocationRelativeTo(this);

        // Before displaying, get the appropriate text into the dialog.

        updateDetailsDialog(dd, sortModel, row);
        int result;

        updateDetailsDialog(dd, sortModel, row);

        // A result of 0 closes the dialog, 1 moves to the next entry and
        // any other result moves to the previous one.
        while ((result=dd.display()) != 0)
        {
          if (result != 1)
          {
            if (row > 0)
            {
              row--;
              // Keeps the table selection on the entry being shown, in the currently selected
              // column.
              m_AlarmTable.changeSelection(row, m_AlarmTable.getSelectedColumn(),
                  false, false);
              updateDetailsDialog(dd, sortModel, row);
            }
            else
            {
              int confirm=JOptionPane.showConfirmDialog(this, "You are at the beginning.  Do you wish to move to the end?", "Event log", JOptionPane.YES_NO_OPTION);
              // The answer to a Yes/No prompt is compared with OK_OPTION, which has the same value
              // as YES_OPTION.
              if (confirm == JOptionPane.OK_OPTION)
              {
                // Wraps to the last row; declining leaves the current entry shown.
                row=m_AlarmTable.getRowCount() - 1;
                m_AlarmTable.changeSelection(row, m_AlarmTable.getSelectedColumn(),
                    false, false);
                updateDetailsDialog(dd, sortModel, row);
              }
            }
          }
          else
          {
            // Moves forward until the last row, then offers to wrap to row 0.
            if (row < m_AlarmTable.getRowCount() - 1)
            {
              row++;
              m_AlarmTable.changeSelection(row, m_AlarmTable.getSelectedColumn(),
                  false, false);
              updateDetailsDialog(dd, sortModel, row);
            }
            else
            {
              int confirm=JOptionPane.showConfirmDialog(this, "You are at the end.  Do you wish to move to the beginning?", "Event log", JOptionPane.YES_NO_OPTION);
              if (confirm == JOptionPane.OK_OPTION)
              {
                row=0;
                m_AlarmTable.changeSelection(row, m_AlarmTable.getSelectedColumn(),
                    false, false);
                updateDetailsDialog(dd, sortModel, row);
              }
            }
          }
        }

        // Reached only when display() returns 0.
        dd.dispose();
      }
    }
  }

  /**
   * Builds "name: value" lines for time stamp, host and adapter ID, then a blank line and the
   * description. The time stamp uses Date.toString(), not DATE_FORMAT. The application type is not
   * shown.
   */
  private void updateDetailsDialog(DetailsDialog dd, SortModelAdapter sortModel,
                                   int row)
  {
    dd.setText(""); // Clear the text.
    dd.append(sortModel.getColumnName(AlarmTableModel.TIME_STAMP));
    dd.append(": ");
    dd.append(sortModel.getValueAt(row, AlarmTableModel.TIME_STAMP).toString());
    dd.append("\n");

    dd.append(sortModel.getColumnName(AlarmTableModel.HOST_NAME));
    dd.append(": ");
    dd.append(sortModel.getValueAt(row, AlarmTableModel.HOST_NAME).toString());
    dd.append("\n");

    dd.append(sortModel.getColumnName(AlarmTableModel.ADAPTER_ID));
    dd.append(": ");
    dd.append(sortModel.getValueAt(row, AlarmTableModel.ADAPTER_ID).toString());
    dd.append("\n\n");

    dd.append(sortModel.getColumnName(AlarmTableModel.DESCRIPTION));
    dd.append("\n");
    dd.append(sortModel.getValueAt(row, AlarmTableModel.DESCRIPTION).toString());

  }

  public void mousePressed(MouseEvent e)
  {
  }

  public void mouseReleased(MouseEvent e)
  {
  }

  public void mouseExited(MouseEvent e)
  {
  }

  public void mouseEntered(MouseEvent e)
  {
  }

  /////////////////////////////////////////////////////////////////////
  // Window Listener Interface
  /////////////////////////////////////////////////////////////////////
  /**
   * Window closes even if user hits X button on frame.
   */
  public void windowClosing(WindowEvent e)
  {
    // Needed because the default close operation does nothing; this is the only way the X button
    // closes the dialog.
    okPressed();
  }

  public void windowOpened(WindowEvent e)
  {
  }

  public void windowClosed(WindowEvent e)
  {
  }

  public void windowActivated(WindowEvent e)
  {
  }

  public void windowDeactivated(WindowEvent e)
  {
  }

  public void windowIconified(WindowEvent e)
  {
  }

  public void windowDeiconified(WindowEvent e)
  {
  }
}
