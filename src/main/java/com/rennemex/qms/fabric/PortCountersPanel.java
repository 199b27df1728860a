/*
 * Shows per-port counters for a list of FCPort objects on one chassis as a table: column 0 holds
 * row labels, and each later column holds one port. The rows are three time-stamp rows followed by
 * one row per statistic. setSelectedPorts stores the list and subscribes to stats-complete events
 * on the first port's chassis. It then runs setupTable, which builds the columns and row labels,
 * and fillTableData, which writes the values. Changing the combo box between absolute, rate and
 * delta, or pressing the clear button, repeats that rebuild-then-fill sequence. Chassis events
 * only refill the values, and they do so on the Swing event thread.
 */
package com.rennemex.qms.fabric;

import com.rennemex.device.fcfabric.Chassis;
import com.rennemex.device.fcfabric.FCPort;
import com.rennemex.device.fcfabric.FCStatistics;
import com.rennemex.device.fcfabric.SanboxChassis;
import com.rennemex.device.fcfabric.event.ChassisEvent;
import com.rennemex.device.fcfabric.event.ChassisEventAdapter;
import com.rennemex.ui.tools.SmartScrollingTable;
import com.rennemex.util.FabricUtilities;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

/** PortCountersPanel class. */
public class PortCountersPanel extends JPanel implements ActionListener
{
   /** Display modes (indexes of the display mode combo box). */
   private static final int ABSOLUTE   = 0;
   /**
    * These indexes must match the order in which the constructor adds the strings to the combo
    * box: absolute, rate, delta.
    */
   private static final int RATE       = 1;
   private static final int DELTA      = 2;

   /* local fields */
   FabricTableModel  model     = new FabricTableModel();
   /**
    * setupTable reads column widths from this table's column model, so the columns added to the
    * model must show up here.
    */
   JTable            table     = new SmartScrollingTable(model);
   /**
    * The action keeps a reference to this panel while the constructor is still running; it only
    * reads portList once it is fired.
    */
   JButton zeroDeltas          = new JButton(new ClearDeltaAction(this));
   JComboBox displayMode;
   /**
    * Chassis of the first selected port, or null when no ports are selected; a non-null value also
    * means eventAdapter holds a registered handler.
    */
   Chassis theSwitch           = null;
   /**
    * Vector of FCPort objects; null and empty are both accepted.
    */
   Vector portList             = null;
   ChassisEventAdapter eventAdapter = null;
   
   /** String Resources */
   static String absoulteStr           =
      FabricTreeControl.getResource("PortCountersPanel.absoulte");
   static String rateStr               =
      FabricTreeControl.getResource("PortCountersPanel.rate");
   static String deltaStr              =
      FabricTreeControl.getResource("PortCountersPanel.delta");
   static String baseTimeStr           =
      FabricTreeControl.getResource("PortCountersPanel.baseTime");
   static String lastTimeStr           =
      FabricTreeControl.getResource("PortCountersPanel.lastTime");
   static String totalTimeStr          =
      FabricTreeControl.getResource("PortCountersPanel.totalTime");
   static String secStr                =
      FabricTreeControl.getResource("PortCountersPanel.sec");
   static String secondsStr            =
      FabricTreeControl.getResource("PortCountersPanel.seconds");
   /**
    * Static, so it is set during class initialisation, before ClearDeltaAction passes it to
    * super() for the button label.
    */
   static String clearStr              =
      FabricTreeControl.getResource("PortCountersPanel.clear");
   static String noPortsSelectedStr    =
      FabricTreeControl.getResource("PortCountersPanel.noPortsSelected");

   /**
    * Create an instance of this class.
    */
   public PortCountersPanel()
   {
      setEmptyTable();

      /* initialize the GUI */
      this.setLayout(new BorderLayout());
      table.getColumnModel().setColumnSelectionAllowed(false);
      table.setPreferredScrollableViewportSize(new Dimension(500, 10));

      table.getTableHeader().setReorderingAllowed(false);
      JScrollPane scrollPane = new JScrollPane(table);
      scrollPane.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
      this.add(scrollPane, BorderLayout.CENTER);

      Vector items = new Vector();
      items.add(absoulteStr);
      items.add(rateStr);
      items.add(deltaStr);
      displayMode = new JComboBox(items);

      JPanel panel = new JPanel();
      panel.setLayout(new GridBagLayout());
      panel.add(displayMode, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0
         ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(4, 4, 4, 4), 0, 0));
      // The button's weightx of 1.0 takes up the spare width, which keeps both controls pressed to
      // the left.
      panel.add(zeroDeltas, new GridBagConstraints(1, 0, 1, 1, 1.0, 0.0
         , GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(4, 4, 4, 4), 0, 0));
      this.add(panel, BorderLayout.NORTH);

      // The index is set before the listener is attached, so construction does not trigger a
      // rebuild; the button starts disabled because absolute mode is selected.
      displayMode.setSelectedIndex(0);
      zeroDeltas.setEnabled(false);
      displayMode.addActionListener(this);
   }

   /**
    * Handles all the events for the different components of this panel.
    * @param e Event to process.
    */
   public void actionPerformed(ActionEvent e)
   {
      if (e.getSource() == displayMode)
      {
         // Clearing baselines only matters in delta mode, so the button is enabled only there.
         zeroDeltas.setEnabled(displayMode.getSelectedIndex() == DELTA);
         setupTable();
         fillTableData();
         this.repaint();
      }
   }

   /**
    * The ClearDeltaAction class captures the Clear button action.
    */
   static class ClearDeltaAction extends AbstractAction
   {
      /** A reference to this panel. */
      private final PortCountersPanel panel;

      /**
       * @param panel Parent panel.
       */
      public ClearDeltaAction(PortCountersPanel panel)
      {
         super(clearStr);
         this.panel = panel;
      }

      public void actionPerformed(ActionEvent e)
      {
         // With no ports selected, a click does nothing.
         if (panel.portList != null)
         {
            int size = panel.portList.size();
            for (int i = 0; i < size; i++)
            {
               FCPort portAttributes = (FCPort) panel.portList.elementAt(i);
                   
               FCStatistics stats = portAttributes.getStats();
               if (stats != null)
               {
                  // Ports whose statistics are null are skipped.
                  stats.resetBaseline();
               }
            }
               
            // setupTable clears every row, so fillTableData must run after it to restore the
            // values.
            panel.setupTable();
            panel.fillTableData();
            panel.repaint();
         }
      }
   }

   /**
    * Sets all the selected ports for this display.
    * @param portList List of selected ports.
    */
   public void setSelectedPorts(Vector portList)
   {
      // theSwitch being non-null means an adapter was registered before, so the old handler is
      // removed before a new chassis is subscribed.
      if (theSwitch != null)
      {
         eventAdapter.unregisterEventHandler(ChassisEvent.PORT_STATS_COMPLETE);
      }
      
      this.portList = portList;
      if ((portList == null) || (portList.size() < 1))
      {
         theSwitch = null;
      }
      else
      {
         // Only the first port's chassis is watched; updateReceived ignores events from any other
         // chassis.
         theSwitch = ((FCPort) portList.elementAt(0)).getChassis();
         eventAdapter = new ChassisEventAdapter(this, theSwitch);
         eventAdapter.registerEventHandler(ChassisEvent.PORT_STATS_COMPLETE
            , "updateReceived");
      }

      setupTable();
      fillTableData();
      this.repaint();
   }

   /**
    * Clears all rows and columns of the table.
    */
   public void setEmptyTable()
   {
      // A column count of zero drops every column, including the column of labels.
      model.setColumnCount(0);
      model.setRowCount(0);
   }

   /**
    * Sets up table associated with this panel.
    */
   public void setupTable()
   {
      // build column headers
      setEmptyTable();

      FCStatistics stats = null;

      // Only a SanboxChassis gets port columns; a null chassis or any other chassis gets the
      // single "no ports selected" column.
      if ((theSwitch != null) && (theSwitch instanceof SanboxChassis))
      {
         SanboxChassis sanbox = (SanboxChassis) theSwitch;
         // Column 0 is headed with the chassis name and holds the row labels.
         model.addColumn(sanbox.getChassisName());

         // Format each column
         for (int i = 0; i < portList.size(); i++)
         {
            // get port
            FCPort portAttributes = (FCPort) portList.elementAt(i);

            // Get a statistic object to take the row names from
            if (portAttributes.getStats() != null)
            {
               // Row labels are taken from the last port with non-null statistics, on the
               // assumption that every port lists the same statistics.
               stats = portAttributes.getStats();
            }

            // get the column name
            String columnName = getColumnName(portAttributes);
            model.addColumn(columnName);
         }            
      }
      else
      {
         model.addColumn(noPortsSelectedStr);
      }

      // When no port has statistics, no rows are added here; fillTableData adds any missing rows
      // itself.
      if (stats != null)
      {
         try
         {
            model.addRow(baseTimeStr);
            model.addRow(lastTimeStr);
            model.addRow(totalTimeStr);
            for (int i = 0; i < stats.getNumberOfStatistics(); i++)
            {
               model.addRow(stats.getStatisticsName(i));
            }
         }
         catch (Exception ex)
         {
            ex.printStackTrace();
         }
      }

      // Set the minimum column width
      TableColumnModel tcm = table.getColumnModel();
      // Column 0 always exists here, because either the chassis column or the placeholder column
      // was just added.
      TableColumn column = tcm.getColumn(0);
      if (column != null)
      {
         column.setMinWidth(150);
      }

      for (int i = 1; i < table.getColumnCount(); i++)
      {
         column = tcm.getColumn(i);
         column.setMinWidth(60);
      }
   }

   /**
    * Returns the name associated with this fabric port.
    *
    * @param portAttributes Port attributes.
    * @return port name.
    */
   private String getColumnName(FCPort portAttributes)
   {
      // This must produce the same text that fillTableData builds for its column lookup; for
      // example, port number 7 gives "port 7".
      String portName = new String("port "
         + Integer.toString(portAttributes.getPortNumber()));
      return portName;
   }

   /**
    * Method used to fill the data for the port in the table.
    */
   public void fillTableData()
   {
      // A null list clears the table completely, leaving no columns at all.
      if (portList == null)
      {
         setEmptyTable();
         return;
      }

      int size;      
      size = portList.size();

      // Format each column
      for (int iCurrentPort = 0; iCurrentPort < size; iCurrentPort++)
      {
         // get port
         FCPort portAttributes = (FCPort) portList.elementAt(iCurrentPort);

         // get statistics
         FCStatistics stats = portAttributes.getStats();

         // get the column name
         String columnName = new String("port "
            + Integer.toString(portAttributes.getPortNumber()));

         // get the switch name
         table.getColumnModel().getColumn(0).setHeaderValue(theSwitch.toString());                                                      

         // Compute the column 
         int column = 1;
         // Linear search from column 1 for a header equal to this port's name. For example, with
         // columns [chassis, "port 3", "port 7"], port 7 stops at column 2. If nothing matches,
         // column ends equal to the column count and the port is skipped.
         while (column < model.getColumnCount())
         {
            if ((model.getColumnName(column)).equals(columnName))
            {
               break;
            }
            column++;
         }

         // Fill the table with the data
         if (stats != null && column < model.getColumnCount())
         {
            try
            {
               // Insert rows in table for the time stamps.
               // Make sure rows weren't already inserted.
               if (model.getRowCount() < 3)
               {
                  // The three time rows are added only when fewer than three rows exist, for
                  // example when setupTable found no statistics.
                  model.addRow(baseTimeStr);
                  model.addRow(lastTimeStr);
                  model.addRow(totalTimeStr);
               }

               // Rows 0 to 2 hold the time values, and the statistics start at row 3.
               int row = 0;

               switch (displayMode.getSelectedIndex())
               {
                  case ABSOLUTE:
                  {
                     // Absolute values have no time interval, so all three time rows read "N/A".
                     model.setValueAt("N/A", row++, column);
                     model.setValueAt("N/A", row++, column);
                     model.setValueAt("N/A", row++, column);

                     break;
                  }

                  case RATE:
                  {
                     // Rate uses the interval between the last two samples. For example, samples
                     // 30000 ms apart give "30" followed by the seconds word; the integer division
                     // truncates, so 30999 ms also gives 30.
                     model.setValueAt(stats.getSecondToLastTimeStamp(), row++,
                        column);
                     model.setValueAt(stats.getTimeStamp(), row++, column);
                     long datFilledTime = stats.getTimeStamp().getTime()
                        - stats.getSecondToLastTimeStamp().getTime();
                        model.setValueAt(String.valueOf(datFilledTime / 1000L)
                           + " " + secondsStr, row++, column);

                        break;
                  }

                  case DELTA:
                  {
                     // Delta uses the interval from the baseline time stamp to the latest sample.
                     model.setValueAt(stats.getBaseTimeStamp(), row++, column);
                     model.setValueAt(stats.getTimeStamp(), row++, column);
                     long datFilledTime = stats.getTimeStamp().getTime()
                        - stats.getBaseTimeStamp().getTime();
                     model.setValueAt(String.valueOf(datFilledTime / 1000L)
                        + " " + secondsStr, row++, column);

                     break;
                  }
               }

               String stringValue;
               // Insert rows in table for statistics value
               for (int iCurrentStat = 0; iCurrentStat
                     < stats.getNumberOfStatistics(); iCurrentStat++)
               {
                  // Make sure row was not already inserted.
                  if ((model.getRowCount() - 1) < row)
                  {
                     // A row is added only when the model has no row at index row yet; for
                     // example, with 3 rows and row equal to 3, one label row is appended.
                     model.addRow(stats.getStatisticsName(iCurrentStat));
                  }

                  stringValue = new String();

                  switch (displayMode.getSelectedIndex())
                  {
                     case ABSOLUTE:
                     {
                        stringValue = FabricUtilities.formatNumber(
                           stats.getStatisticValue(iCurrentStat));
                        break;
                     }
                     case RATE:
                     {
                        stringValue = FabricUtilities.formatNumber(
                           stats.getStatisticRate(iCurrentStat));
                        // The suffix is the literal "/sec", not the secStr resource.
                        stringValue += "/sec";
                        break;
                     }
                     case DELTA:
                     {
                        stringValue = FabricUtilities.formatNumber(
                           stats.getStatisticDelta(iCurrentStat));
                        break;
                     }
                  }

                  // row++ moves to the next statistic's row for the next pass of the loop.
                  model.setValueAt(stringValue, row++, column);
               }
            }
            catch (Exception ex)
            {
               // An exception stops filling the current port's column; the outer loop then
               // continues with the next port.
               ex.printStackTrace();
            }

         }
      }
   }

   /**
    * Updates received.
    */
   public void updateReceived(ChassisEvent event)
   {
      // Chassis identity is compared by reference; any other chassis or event type is ignored.
      if ((event.getChassis()== theSwitch) && (event.getEventType()
            == ChassisEvent.PORT_STATS_COMPLETE))
      {
         // invokeLater queues the refill on the Swing event thread instead of touching the model
         // from the thread that delivered the event.
         SwingUtilities.invokeLater(new FillTableClass());
      }
   }

   class FillTableClass implements Runnable
   {
      public void run()
      {
         // Only the values are refreshed; the columns and row labels from the last setupTable call
         // stay as they are.
         PortCountersPanel.this.fillTableData();
         PortCountersPanel.this.repaint();
      }
   }
}
