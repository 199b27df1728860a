/*
 * Shows a switch's alarm log as a four-column table and keeps it current. setSelectedSwitch
 * subscribes the panel to the chosen Sanbox2's event handler, and each ALARM_LOG_COMPLETE event
 * queues a RepaintClass on the Swing event thread. That task calls fillLog, which empties the
 * table and rebuilds every row by splitting each log line into bracketed fields. The sanbox2 field
 * is the shared state: it decides which switch is listened to and whose log is read.
 */
package com.rennemex.qms.fabric;

import com.rennemex.device.fcfabric.Chassis;
import com.rennemex.device.fcfabric.Sanbox2;
import com.rennemex.device.fcfabric.event.ChassisEvent;
import com.rennemex.device.fcfabric.event.ChassisEventListener;
import com.rennemex.ui.tools.SmartScrollingTable;

import java.awt.Dimension;
import java.awt.GridLayout;
import java.util.Vector;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.table.TableColumnModel;

public class AlarmLogPanel extends JPanel implements ChassisEventListener
{
   FabricTableModel    tableModel = new FabricTableModel();
   JTable           alarmTable = new SmartScrollingTable(tableModel);
   Sanbox2            sanbox2 = null;

   //Construct the panel
   public AlarmLogPanel()
   {
      try
      {
         // Any exception thrown while building the table is discarded, leaving the panel partly
         // built.
         jbinit();
      }
      catch (Exception e)
      {
      }
   }

   //Component initialization
   public void jbinit()
   {
      // add entry column to the table
      tableModel.addColumn(FabricTreeControl.getResource("AlarmLogPanel.Entry"));
      // add time stamp column to the table
      tableModel.addColumn(FabricTreeControl.getResource("AlarmLogPanel.TimeStamp"));
      // add type column to the table
      tableModel.addColumn(FabricTreeControl.getResource("AlarmLogPanel.Type"));
      // add description column to the table
      tableModel.addColumn(FabricTreeControl.getResource("AlarmLogPanel.Description"));

      TableColumnModel cm = alarmTable.getColumnModel();

      // Minimum widths follow the order the columns were added: entry, time stamp, type,
      // description.
      cm.getColumn(0).setMinWidth(25);
      cm.getColumn(1).setMinWidth(175);
      cm.getColumn(2).setMinWidth(150);
      cm.getColumn(3).setMinWidth(400);

      cleanoutTableData();

      this.setLayout(new GridLayout(1, 1));
      alarmTable.setPreferredScrollableViewportSize(new Dimension(500, 10));
      alarmTable.getTableHeader().setReorderingAllowed(false);
      JScrollPane scrollPane = new JScrollPane(alarmTable);

      scrollPane.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
      this.add(scrollPane);
   }

   void cleanoutTableData()
   {
      tableModel.setRowCount(0);
   }


   public void setSelectedSwitch(Chassis chassis)
   {
      // Unsubscribe from the previous switch first so its events no longer refresh this panel.
      if (sanbox2 != null)
      {
         sanbox2.getEventHandler().removeChassisEventListener(this);
      }

      // A chassis that is not a Sanbox2, including null, drops the selection and returns without
      // queuing a refresh, so the rows last shown stay in the table.
      if (! (chassis instanceof Sanbox2))
      {
         sanbox2 = null;
         return;
      }

      sanbox2 = (Sanbox2) chassis;
      sanbox2.getEventHandler().addChassisEventListener(this);

      // Fill once right away from the log the switch already holds, treated as a successful read.
      SwingUtilities.invokeLater(new RepaintClass(true));
   }

   private void fillLog(boolean success)
   {
      int           values = 4;
      int           row = 0;
      int           col = 0;
      int           code;
      StringBuffer  temp;

      if (sanbox2 == null)
      {
         cleanoutTableData();

         return;
      }

      cleanoutTableData();

      Vector vector = sanbox2.getAlarmLog();

      for (row = 0; row < vector.size(); row++)
      {
         String line = (String) vector.elementAt(row);

         // each log line holds bracketed fields: entry, time stamp, type, description
         for (col = 0; col < values; col++)
         {
            // Each pass takes the text between the first '[' and first ']' and cuts the line after
            // that ']'. For col 3 one more bracketed field is read and shown first, with the
            // fourth in parentheses: "[1][t][A16][x][text]" gives "1", "t", "A16" and "text(x)".
            int    openIndex  = line.indexOf('[');
            int    closeIndex = line.indexOf(']');
            String sub        = line.substring(openIndex + 1, closeIndex);

            line = line.substring(closeIndex + 1);

            if (col == 3)
            {
               openIndex  = line.indexOf('[');
               closeIndex = line.indexOf(']');
               temp       = new StringBuffer();
               temp.append(line.substring(openIndex + 1, closeIndex));
               temp.append("(");
               temp.append(sub);
               temp.append(")");
               sub = temp.toString();
            }


            switch (col)
            {
               // No break here: after the row is added, the entry value falls through the
               // alarm-code check below and is then stored in column 0 by setValueAt.
               case 0 :
                  tableModel.addRow(sub);

               case 2 :
                  // A type such as "A16" is parsed as decimal 16 and looked up under the hex key
                  // AlarmLogPanel.AlarmType10; if no resource is found the raw text stays.
                  if (sub.charAt(0) == 'A')
                  {
                     code  = Integer.parseInt(sub.substring(1));
                     String key = "AlarmLogPanel.AlarmType";
                     key  += Integer.toHexString(code);
                     String resource = FabricTreeControl.getResource(key);

                     if (resource != null)
                     {
                        sub = resource;
                     }
                  }

               case 1 :
               case 3 :
                  tableModel.setValueAt(sub, row, col);

                  break;
               default :
                  break;
            }
         }
      }

      // After the loop row equals the number of log lines, which is the index of the marker row
      // that addRow appends to the emptied and refilled table.
      if (!success)
      {
        tableModel.addRow("****");
        tableModel.setValueAt("****", row, 1);
        tableModel.setValueAt("****", row, 2);
        tableModel.setValueAt(FabricTreeControl.getResource("AlarmLogPanel.failureReadingRestOfLog"), row, 3);
      }

   }

   public void receiveEvent(ChassisEvent event)
   {
      // Other chassis event types are ignored; invokeLater runs fillLog and repaint on the Swing
      // event thread, where table changes belong.
      if (event.getEventType() == ChassisEvent.ALARM_LOG_COMPLETE)
      {
         SwingUtilities.invokeLater(new RepaintClass(event.isSuccessful()));
      }
   }

   class RepaintClass implements Runnable
   {
      boolean ok;

      public RepaintClass(boolean ok)
      {
         this.ok = ok;
      }

      public void run()
      {
         fillLog(ok);
         repaint();
      }

   }
}
