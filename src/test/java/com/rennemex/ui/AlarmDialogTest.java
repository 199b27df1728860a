/*
 * Checks the alarm log printout and the alarm dialog. The printout check counts how often each
 * entry's description is drawn across a range of page heights. The dialog check writes a log file,
 * opens it through AlarmManager, opens the dialog through AlarmAction and reads the sorted host
 * column through the EventDialogTest helpers.
 */
package com.rennemex.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import com.rennemex.ui.actions.AlarmAction;
import com.rennemex.ui.tools.AlarmsPrintable;
import com.rennemex.util.AlarmEntry;
import com.rennemex.util.AlarmManager;
import com.rennemex.util.Utilities;

import java.io.File;
import java.io.FileWriter;
import java.util.Date;

import javax.swing.JButton;
import javax.swing.JTable;
import javax.swing.SwingUtilities;

import org.junit.Test;

/**
 * View > Alarms opens the alarm dialog with the entries of the alarm log file,
 * sorts them by a clicked column and shows alarms that arrive while it is open.
 */
public class AlarmDialogTest
{
   @Test
   public void printedAlarmLogHoldsEachAlarmOnce() throws Exception
   {
      // Forty page heights, from 200 to 239, move the page breaks across different entries, so an
      // entry cut at a page break or drawn on two pages shows up at some height.
      for (int height = 200; height < 240; height++) {
         final int[] printed = new int[20];
         AlarmEntry[] entries = new AlarmEntry[printed.length];
         for (int i = 0; i < entries.length; i++) {
            final int n = i;
            // Each anonymous subclass counts its own getDescription calls in printed[n], which
            // printedOtherThanOnce then reads.
            entries[i] = new AlarmEntry(0, 2, new Date(), "host" + i, "0", "Status change:  loop down") {
               public String getDescription() { printed[n]++; return super.getDescription(); }
            };
         }
         // An empty result means every one of the 20 alarms was drawn exactly once at this height.
         assertEquals("page height " + height, "", EventDialogTest.printedOtherThanOnce(new AlarmsPrintable(entries), printed, height));
      }
   }

   @Test
   public void alarmDialogShowsAndSortsLogFile() throws Exception
   {
      File dir = new File("target/test-logs-alarm");
      dir.mkdirs();
      File log = new File(dir, "alarms.txt");
      FileWriter w = new FileWriter(log);
      // Each line is written in the log file's form: time stamp, host, adapter, application type,
      // description and severity, split by commas.
      w.write("01/02/2024 10:00:00, hostb, 0, 0, Status change:  ok, 0\n");
      w.write("01/03/2024 09:00:00, hostc, 1, 0, Status change:  loop down, 2\n");
      w.write("01/01/2024 11:00:00, hosta, ALL, 0, Configuration change, 1\n");
      w.close();
      // A log size of 200 is large enough that none of the three lines is dropped.
      Utilities.setProperty("node.alarm.log.size", "200");
      AlarmManager.instance().open(log.getPath());

      SwingUtilities.invokeLater(new Runnable() {
         // The action opens a modal dialog, so it is run later on the event thread and the test
         // waits for the window instead.
         public void run() { new AlarmAction(null).actionPerformed(null); }
      });
      AlarmDialog dialog = (AlarmDialog)EventDialogTest.waitForWindow(AlarmDialog.class);
      assertNotNull(dialog);
      JTable table = (JTable)EventDialogTest.find(dialog.getContentPane(), JTable.class);

      // Before any click the rows keep the file's order.
      assertEquals("hostb|hostc|hosta|", EventDialogTest.column(table, 1));
      EventDialogTest.clickHeader(table, 1);
      assertEquals("hosta|hostb|hostc|", EventDialogTest.column(table, 1));
      // The time column sorts by date, so the first click gives hosta (01/01), hostb (01/02),
      // hostc (01/03), and the second click reverses that order.
      EventDialogTest.clickHeader(table, 0);
      assertEquals("hosta|hostb|hostc|", EventDialogTest.column(table, 1));
      EventDialogTest.clickHeader(table, 0);
      assertEquals("hostc|hostb|hosta|", EventDialogTest.column(table, 1));

      // The new alarm carries the current time, so with the table sorted newest first it appears
      // at the top.
      AlarmManager.instance().addEntry(new Date(), "hostd", "2", 0, "Status change:  bad", 2);
      // The empty task lets the event thread finish updating the table before the column is read.
      SwingUtilities.invokeAndWait(new Runnable() { public void run() { } });
      assertEquals("hostd|hostc|hostb|hosta|", EventDialogTest.column(table, 1));

      final JButton ok = EventDialogTest.button(dialog.getContentPane(), "OK");
      SwingUtilities.invokeAndWait(new Runnable() { public void run() { ok.doClick(); } });
      assertFalse(dialog.isShowing());
   }
}
