/*
 * Checks AlarmManager on its own, without the dialog. Each test opens a fresh log file in its own
 * name, sets the log size through Utilities and adds entries. It then reads them back with
 * getEntries to check that the fields survive, that the oldest entries are dropped past the size,
 * that a comma inside the text survives, and that a host filter removes only matching entries.
 */
package com.rennemex.util;

import static org.junit.Assert.assertEquals;

import com.rennemex.qms.hba.HBAAlarmFilter;

import java.io.File;
import java.util.Date;

import org.junit.Test;

/**
 * The alarm log keeps what it is given, line by line, and no more than the alarm log size; clearing
 * the alarms of one host (the alarm dialog opened on a host) keeps the others.
 */
public class AlarmManagerTest
{
   @Test
   public void logKeepsAllFieldsAndDropsOldestOverTheSize() throws Exception
   {
      File dir = new File("target/test-logs-alarm-manager");
      dir.mkdirs();
      AlarmManager manager = AlarmManager.instance();
      // Each test opens its own file and expects the log to start empty, as the exact counts below
      // need.
      manager.open(new File(dir, "alarms.txt").getPath(), true);
      Utilities.setProperty("node.alarm.log.size", "3");

      // The time is cut to whole seconds so that the stored times compare equal to the Dates built
      // here.
      long now = (System.currentTimeMillis() / 1000) * 1000;
      // Five entries go into a log of size 3, so the first two (0 and 1) are dropped and entries
      // 2, 3 and 4 stay, in the order they were added.
      for (int i = 0; i < 5; i++)
         manager.addEntry(new Date(now + i * 1000), "host" + i, "adapter" + i, i, "alarm:  number " + i, i % 4);

      AlarmEntry[] entries = manager.getEntries();
      assertEquals(3, entries.length);
      for (int i = 0; i < 3; i++) {
         AlarmEntry e = entries[i];
         assertEquals(new Date(now + (i + 2) * 1000), e.getTimeStamp());
         assertEquals("host" + (i + 2), e.getHostName());
         assertEquals("adapter" + (i + 2), e.getAdapterID());
         assertEquals(i + 2, e.getApplicationType());
         assertEquals("alarm:  number " + (i + 2), e.getDescription());
         // Severities run 0 to 3 through i % 4, so the kept entries carry 2, 3 and 0.
         assertEquals((i + 2) % 4, e.getSeverity());
      }
   }

   @Test
   public void alarmWithCommaInItsTextIsKept() throws Exception
   {
      File dir = new File("target/test-logs-alarm-manager");
      dir.mkdirs();
      AlarmManager manager = AlarmManager.instance();
      manager.open(new File(dir, "alarms-comma.txt").getPath(), true);
      Utilities.setProperty("node.alarm.log.size", "200");
      // The description holds a comma, and the severity after it must still read back as 2.
      manager.addEntry(new Date(), "hosta", "0", 0, "Status change:  loop down, port 3", 2);

      AlarmEntry[] entries = manager.getEntries();
      assertEquals(1, entries.length);
      assertEquals("Status change:  loop down, port 3", entries[0].getDescription());
      assertEquals(2, entries[0].getSeverity());
   }

   @Test
   public void clearingFilteredAlarmsKeepsTheOthers() throws Exception
   {
      File dir = new File("target/test-logs-alarm-manager");
      dir.mkdirs();
      AlarmManager manager = AlarmManager.instance();
      manager.open(new File(dir, "alarms-filter.txt").getPath(), true);
      Utilities.setProperty("node.alarm.log.size", "200");
      manager.addEntry(new Date(), "hosta", "0", 0, "one", 1);
      manager.addEntry(new Date(), "hostb", "0", 0, "two", 1);
      // The host differs from "hosta" only in case, and the filter is expected to remove it as
      // well.
      manager.addEntry(new Date(), "HostA", "1", 0, "three", 2);

      // A null second filter argument lets the host name alone decide which alarms are removed.
      manager.removeFilteredEntries(new HBAAlarmFilter("hosta", null));
      AlarmEntry[] left = manager.getEntries();
      assertEquals(1, left.length);
      assertEquals("hostb", left[0].getHostName());
   }
}
