package com.rennemex.util;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.util.Date;

import org.junit.Test;

/**
 * The alarm log keeps what it is given, line by line, and no more than the alarm log size.
 */
public class AlarmManagerTest
{
   @Test
   public void logKeepsAllFieldsAndDropsOldestOverTheSize() throws Exception
   {
      File dir = new File("target/test-logs-alarm-manager");
      dir.mkdirs();
      AlarmManager manager = AlarmManager.instance();
      manager.open(new File(dir, "alarms.txt").getPath(), true);
      Utilities.setProperty("node.alarm.log.size", "3");

      long now = (System.currentTimeMillis() / 1000) * 1000;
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
         assertEquals((i + 2) % 4, e.getSeverity());
      }
   }
}
