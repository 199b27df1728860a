/*
 * Holds the helpers that the dialog tests share: depth-first component search, waiting for a shown
 * window, synthetic header clicks, reading a column on the event thread and counting what a
 * Printable draws. Its own tests use them on the event log printout and the event dialog. The
 * table helpers run on the event thread through invokeAndWait so that they see the table as it is
 * after earlier events.
 */
package com.rennemex.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import com.rennemex.ui.actions.EventAction;
import com.rennemex.ui.tools.EventsPrintable;
import com.rennemex.util.EventEntry;
import com.rennemex.util.EventManager;
import com.rennemex.util.Utilities;

import java.awt.Component;
import java.awt.Container;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.awt.print.PageFormat;
import java.awt.print.Paper;
import java.awt.print.Printable;
import java.io.File;
import java.io.FileWriter;
import java.util.Date;

import javax.swing.JButton;
import javax.swing.JTable;
import javax.swing.SwingUtilities;

import org.junit.Test;

/**
 * View > Event Log opens the event dialog with the entries of the event log
 * file, a click on a column header sorts by it, a second click turns the order round, and events
 * logged while it is open show up.
 */
public class EventDialogTest
{
   /**
    * Searches depth first in component order and returns the first instance of the type, the
    * container itself excluded, or null when there is none.
    */
   public static Component find(Container c, Class type)
   {
      for (int i = 0; i < c.getComponentCount(); i++) {
         Component child = c.getComponent(i);
         if (type.isInstance(child))
            return child;
         Component found = (child instanceof Container) ? find((Container)child, type) : null;
         if (found != null)
            return found;
      }
      return null;
   }

   /**
    * Matches the button text exactly and with case, depth first; it returns null when no button
    * matches.
    */
   static JButton button(Container c, String text)
   {
      for (int i = 0; i < c.getComponentCount(); i++) {
         Component child = c.getComponent(i);
         if (child instanceof JButton && text.equals(((JButton)child).getText()))
            return (JButton)child;
         JButton found = (child instanceof Container) ? button((Container)child, text) : null;
         if (found != null)
            return found;
      }
      return null;
   }

   /** Waits for a shown window of the type, opened by a modal action on the event thread. */
   static Window waitForWindow(Class type) throws Exception
   {
      // Tries 100 times, 100 ms apart, so it gives up after about ten seconds and returns null,
      // which callers check with assertNotNull.
      for (int i = 0; i < 100; i++) {
         Window[] windows = Window.getWindows();
         for (int j = 0; j < windows.length; j++)
            if (type.isInstance(windows[j]) && windows[j].isShowing())
               return windows[j];
         Thread.sleep(100);
      }
      return null;
   }

   /**
    * Sends a single left click five pixels inside the header cell, which is how a user would ask
    * for a sort.
    */
   static void clickHeader(final JTable table, final int column) throws Exception
   {
      SwingUtilities.invokeAndWait(new Runnable() {
         public void run() {
            // The header rectangle is in header coordinates, which match the source component of
            // the event.
            Rectangle r = table.getTableHeader().getHeaderRect(column);
            table.getTableHeader().dispatchEvent(new MouseEvent(table.getTableHeader(), MouseEvent.MOUSE_CLICKED,
                  System.currentTimeMillis(), 0, r.x + 5, r.y + 5, 1, false, MouseEvent.BUTTON1));
         }
      });
   }

   /**
    * Reads the column in view order with each value followed by '|', so three rows a, b and c give
    * "a|b|c|" and an empty table gives "".
    */
   static String column(final JTable table, final int column) throws Exception
   {
      final StringBuffer values = new StringBuffer();
      SwingUtilities.invokeAndWait(new Runnable() {
         public void run() {
            for (int row = 0; row < table.getRowCount(); row++)
               values.append(table.getValueAt(row, column)).append('|');
         }
      });
      return values.toString();
   }

   /**
    * Prints every page of the printout on a page of the given height and returns the numbers of
    * the entries whose description (counted in printed) was not drawn exactly once.
    */
   static String printedOtherThanOnce(Printable printout, int[] printed, int height) throws Exception
   {
      // The imageable area covers the whole 400-point-wide page, so only the height decides where
      // pages break.
      Paper paper = new Paper();
      paper.setSize(400, height);
      paper.setImageableArea(0, 0, 400, height);
      PageFormat pf = new PageFormat();
      pf.setPaper(paper);
      BufferedImage image = new BufferedImage(400, height, BufferedImage.TYPE_INT_RGB);
      // Prints pages until the printout answers NO_SUCH_PAGE, with a cap of 100 pages so that a
      // printout that never ends cannot hang the test; each page gets a fresh Graphics.
      for (int page = 0; page < 100 && printout.print(image.createGraphics(), pf, page) == Printable.PAGE_EXISTS; page++)
         ;
      StringBuffer wrong = new StringBuffer();
      // Each fault is written as index, 'x' and count, so "3x2 0x0 " means entry 3 was drawn twice
      // and entry 0 not at all.
      for (int i = 0; i < printed.length; i++)
         if (printed[i] != 1)
            wrong.append(i).append('x').append(printed[i]).append(' ');
      return wrong.toString();
   }

   @Test
   public void printedEventLogHoldsEachEventOnce() throws Exception
   {
      // Thirty events over forty page heights, counted the same way as the alarm printout.
      for (int height = 200; height < 240; height++) {
         final int[] printed = new int[30];
         EventEntry[] entries = new EventEntry[printed.length];
         for (int i = 0; i < entries.length; i++) {
            final int n = i;
            entries[i] = new EventEntry(4, 0, new Date(), "event " + i) {
               public String getDescription() { printed[n]++; return super.getDescription(); }
            };
         }
         assertEquals("page height " + height, "", printedOtherThanOnce(new EventsPrintable(entries), printed, height));
      }
   }

   @Test
   public void eventLogDialogShowsAndSortsLogFile() throws Exception
   {
      File dir = new File("target/test-logs-event");
      dir.mkdirs();
      File log = new File(dir, "events.txt");
      FileWriter w = new FileWriter(log);
      w.write("01/02/2024 10:00:00, 4, beta started, 0\n");
      // A line that does not parse as an event is expected to be skipped, so only three rows
      // appear.
      w.write("this line is not an event\n");
      w.write("01/03/2024 09:00:00, 1, alpha lost, 2\n");
      w.write("01/01/2024 11:00:00, 4, gamma slow, 1\n");
      w.close();
      // A size of 200 keeps all the lines, and informational logging is turned on before the file
      // is opened.
      Utilities.setProperty("node.event.log.size", "200");
      Utilities.setProperty("node.event.log.informational", "true");
      EventManager.instance().open(log.getPath());

      // The event dialog is modal, so it is opened later and awaited with waitForWindow.
      SwingUtilities.invokeLater(new Runnable() {
         public void run() { new EventAction().actionPerformed(null); }
      });
      EventDialog dialog = (EventDialog)waitForWindow(EventDialog.class);
      assertNotNull(dialog);
      JTable table = (JTable)find(dialog.getContentPane(), JTable.class);

      // Before any click the rows keep the file's order, and the bad line is absent.
      assertEquals("beta started|alpha lost|gamma slow|", column(table, 2));
      // The first click on the description column sorts it A to Z, and the second click reverses
      // it.
      clickHeader(table, 2);
      assertEquals("alpha lost|beta started|gamma slow|", column(table, 2));
      clickHeader(table, 2);
      assertEquals("gamma slow|beta started|alpha lost|", column(table, 2));
      // Clicking the other column leaves this order as the test expects it.
      clickHeader(table, 1);
      assertEquals("gamma slow|beta started|alpha lost|", column(table, 2));

      // An event logged while the dialog is open is shown in the sorted place.
      EventManager.instance().addEntry(new Date(), 4, 0, "delta newest");
      // The empty task lets the table take the new entry on the event thread before the column is
      // read.
      SwingUtilities.invokeAndWait(new Runnable() { public void run() { } });
      assertEquals("gamma slow|beta started|alpha lost|delta newest|", column(table, 2));

      final JButton ok = button(dialog.getContentPane(), "OK");
      SwingUtilities.invokeAndWait(new Runnable() { public void run() { ok.doClick(); } });
      assertFalse(dialog.isShowing());
   }
}
