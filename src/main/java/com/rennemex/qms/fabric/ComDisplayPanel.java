/*
 * Shows the live counters of one ComAgent as a two-column Stat/Value table. A daemon timer fires
 * once a second and posts an UpdateTableDataClass to the Swing event thread, which rewrites all
 * eleven rows from the agent's getters. The timer lives only while the panel is displayed:
 * removeNotify cancels it and addNotify starts a new one. setAgent switches the agent and queues
 * an immediate refresh.
 */
package com.rennemex.qms.fabric;

import com.rennemex.device.fcfabric.ComAgent;
import com.rennemex.ui.tools.SmartScrollingTable;
import com.rennemex.util.FabricUtilities;

import java.awt.Dimension;
import java.awt.GridLayout;
import java.util.Timer;
import java.util.TimerTask;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;

public class ComDisplayPanel
   extends JPanel
{
   /**
    * A daemon timer, so its thread does not keep the application running.
    */
   Timer           timer      = new Timer(true);
   long            lateUpdate = System.currentTimeMillis();

   FabricTableModel      tableModel = new FabricTableModel();
   JTable           statTable  = new SmartScrollingTable(tableModel);
   ComAgent        agent;

   //Construct the panel
   public ComDisplayPanel(ComAgent comAgent)
   {
      // schedule the table update to start in 1000 ms, recur every 1000 ms
      timer.schedule(new TimerUpdateTableDataClass(this), 1000, 1000);

      setAgent(comAgent);
      
      try
      {
         jbInit();
      }
      catch (Exception e)
      {
         e.printStackTrace();
      }
   }

   public void addNotify()
   {
      super.addNotify();
      // A cancelled java.util.Timer cannot schedule again, so a new one is built when the panel is
      // re-added; on first display the constructor's timer is still set and nothing changes.
      if (timer == null)
      {
         timer = new Timer(true);
         timer.schedule(new TimerUpdateTableDataClass(this), 1000, 1000);
      }
   }

   public void removeNotify()
   {
      if (timer != null)
      {
         // Stops the polling while the panel is off screen; null tells addNotify to restart it.
         timer.cancel();
         timer = null;
      }
      super.removeNotify();
   }

   //Component initialization
   private void jbInit() throws Exception
   {
      // add stat column to the table
      tableModel.addColumn("Stat");
      // add value column to the table
      tableModel.addColumn("Value");

      cleanoutTableData();

      this.setLayout(new GridLayout(1, 1));
      statTable.setPreferredScrollableViewportSize(new Dimension(500, 10));
      statTable.getTableHeader().setReorderingAllowed(false);

      JScrollPane scrollPane = new JScrollPane(statTable);
      scrollPane.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
      this.add(scrollPane);
   }

   void cleanoutTableData()
   {
      tableModel.setRowCount(0);
   }

   public void setAgent(ComAgent comAgent)
   {
      // Don't do it if it isn't a new agent object
      if (agent == comAgent)
         return;

      this.agent = comAgent;

      SwingUtilities.invokeLater(new UpdateTableDataClass());
   }

   static class TimerUpdateTableDataClass extends TimerTask
   {
      private final ComDisplayPanel panel;

      TimerUpdateTableDataClass(ComDisplayPanel c)
      {
         panel = c;
      }

      /**
       * The timer thread only queues the work; the table itself is changed on the Swing event
       * thread.
       */
      public void run()
      {
         // Queue the update request
         SwingUtilities.invokeLater(panel.new UpdateTableDataClass());
      }
   }

   class UpdateTableDataClass implements Runnable
   {
      public void run()
      {
         updateTableData();
      }
   }

   public void updateTableData()
   {

      lateUpdate = System.currentTimeMillis();

      int row = 0;

      // With a null agent nothing is written, so the table keeps its last values.
      if (agent != null)
      {
         // Eleven rows, one per stat below; each pair writes the label at row and the value at the
         // same row, then row++ moves on.
         tableModel.setRowCount(11);

         tableModel.setValueAt("Messages In Send Queue", row, 0);
         tableModel.setValueAt(Integer.toString(agent.getMessagesInSendQueue()), row++, 1);

         tableModel.setValueAt("Messages In Response Queue", row, 0);
         tableModel.setValueAt(Integer.toString(agent.getMessagesInResponseQueue()), row++, 1);

         tableModel.setValueAt("Messages Sent", row, 0);
         tableModel.setValueAt(Integer.toString(agent.getMessagesSent()), row++, 1);

         tableModel.setValueAt("Messages Returned", row, 0);
         tableModel.setValueAt(Integer.toString(agent.getMessagesReturned()), row++, 1);

         tableModel.setValueAt("Messages Sent/Sec", row, 0);
         Object[] args = new Object[1];
         args[0] = new Double(agent.getMessagesSentPerSecond());
         // The pattern is in MessageFormat syntax, where #.## keeps up to two fraction digits,
         // e.g. 3.14159 shows as "3.14".
         String result = FabricUtilities.formatString("{0,number,#.##}", args);
         tableModel.setValueAt(result, row++, 1);

         tableModel.setValueAt("Messages Discards", row, 0);
         tableModel.setValueAt(Integer.toString(agent.getMessagesDiscards()), row++, 1);
         
         tableModel.setValueAt("Messages Timed Out", row, 0);
         tableModel.setValueAt(Integer.toString(agent.getMessagesTimedOut()), row++, 1);
         
         tableModel.setValueAt("Messages Resent", row, 0);
         tableModel.setValueAt(Integer.toString(agent.getMessagesResent()), row++, 1);
         
         tableModel.setValueAt("Average time", row, 0);
         args[0] = new Double(agent.getAveTime());
         result = FabricUtilities.formatString("{0,number,#.##}", args);
         result += " ms";
         tableModel.setValueAt(result, row++, 1);
         
         tableModel.setValueAt("Total time wait for responses", row, 0);
         // Average milliseconds times returned messages, divided by 1000, gives seconds: 12.5 ms
         // over 400 replies is 5000 ms, shown as "5 sec".
         args[0] = new Double(agent.getAveTime() * agent.getMessagesReturned() / 1000.0);
         result = FabricUtilities.formatString("{0,number,#.##}", args);
         result += " sec";
         tableModel.setValueAt(result, row++, 1);
         
         tableModel.setValueAt("Number of notifcations", row, 0);
         tableModel.setValueAt(Integer.toString(agent.getNotifications()), row++, 1);
         repaint();
      }

   }
}
