/*
 * Shows live failover I/O statistics for one host, with one FibreAdapterFOPanel per adapter
 * stacked in a grid and keyed by adapter number in m_PanelHash. Request 21 is posted through the
 * host's COM object, and a good reply hands the linked list of FOSTATEntry records to
 * StatsRunnable on the Swing event thread. That runnable measures the seconds since its previous
 * run and scans the list once to find the largest I/O and KB rates. A second pass then gives every
 * panel those shared maxima, the interval and the current CSV logger. A Swing Timer repeats the
 * request while auto update is checked, and issuedRequest keeps ticks from stacking requests.
 */
package com.rennemex.qms.hba.ui;

import com.rennemex.qms.hba.Adapter;
import com.rennemex.qms.hba.HBAConstants;
import com.rennemex.qms.hba.Host;
import com.rennemex.qms.hba.com.Com;
import com.rennemex.qms.hba.com.ComResponse;
import com.rennemex.qms.hba.com.ComUtil;
import com.rennemex.qms.hba.rpc.FOSTATEntry;
import com.rennemex.qms.hba.rpc.FOSTATEntryList;
import com.rennemex.ui.MainFrame;
import com.rennemex.util.Trace;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.Date;
import java.util.HashMap;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.Timer;
import javax.swing.border.EtchedBorder;
import javax.swing.filechooser.FileFilter;

/**
 * <p>
 * Title: Fibre Adapter Failover Statistics.
 * </p>
 * 
 */

public class FibreAdapterFOStaticstics extends JPanel implements ActionListener,
      ComResponse
{

   // State variables.
   private static final int      DEFAULT_DELAY = 5000;                                          // 5
                                                                                                 // seconds.
   private static final int      POINTS        = 12;
   /**
    * Host whose adapter list and COM object are used; jbInit dereferences it from the constructor,
    * so it cannot be null.
    */
   private Host                  m_Host        = null;

   private JButton               m_SetRateButton;
   private JButton               m_UpdateButton;
   private JCheckBox             m_PlotBox;
   private JTextField            m_HostField;
   /**
    * Fires this panel's actionPerformed every DEFAULT_DELAY ms; it runs only while the auto update
    * box is checked.
    */
   private Timer                 m_Timer;
   /**
    * Null while logging is off; StatsRunnable passes whatever is here to every panel's updateStat
    * on each update.
    */
   private RealTimeCSVLogger     m_RealTimeCSVLogger;
   private JPanel                m_CheckPanel;
   private JCheckBox             m_LogBox;
   BorderLayout                  borderLayout1      = new BorderLayout();
   JPanel                        m_AdapterjPanel    = new JPanel();
   GridLayout                    gridLayout1        = null;
   /**
    * Integer adapter number to panel; StatsRunnable looks entries up by iAdapterNumber and only
    * warns on a miss.
    */
   HashMap                       m_PanelHash        = new HashMap();

   /**
    * Set when a timer tick posts a request. It is cleared when StatsRunnable runs or when the
    * request fails, so ticks post nothing new until the last request has been answered.
    */
   boolean                       issuedRequest      = false;

   /**
    * Time of the previous StatsRunnable run; null until the first run, which makes that interval
    * count as 1 second.
    */
   Date                          start;
   Date                          ioStart;
   /**
    * Time of the current StatsRunnable run, copied into start once the interval is known.
    */
   Date                          end;

   /**
    * The controls are created before jbInit because jbInit and its helpers place them; an
    * exception there is only printed, so the constructor still returns.
    */
   public FibreAdapterFOStaticstics(Host host)
   {
      super(new BorderLayout());

      // state variables.
      m_Host = host;
      m_SetRateButton = new JButton(HBAConstants.getString("stat_rate"));
      m_UpdateButton = new JButton(HBAConstants.getString("stat_update"));
      m_PlotBox = new JCheckBox(HBAConstants.getString("stat_auto"));
      m_HostField = new JTextField();
      // Created stopped; the first start comes from the auto update box.
      m_Timer = new Timer(DEFAULT_DELAY, this);
      m_RealTimeCSVLogger = null;
      m_CheckPanel = new JPanel();
      m_LogBox = new JCheckBox(HBAConstants.getString("stat_log"));

      try
      {
         jbInit();
      } catch (Exception e)
      {
         e.printStackTrace();
      }

   }

   /**
    * Builds one panel per adapter, lays out info, grid and controls, then posts a first request so
    * values appear without pressing Update.
    */
   private void jbInit() throws Exception
   {
      int iAdapters = 0;
      // Create the Adapter panels
      Adapter[] adapters = m_Host.getAdapterList();
      FibreAdapterFOPanel panel;
      for (int i = 0; i < adapters.length; i++)
      {
         Adapter adapter = adapters[i];

         panel = new FibreAdapterFOPanel(adapter, true);
         // With duplicate adapter numbers the later panel replaces the earlier in the map, but
         // both are still added to the grid.
         m_PanelHash.put(new Integer(adapter.getAdapterNumber()), panel);
         m_AdapterjPanel.add(panel);
         iAdapters++;
      }

      // Set up the UI.
      m_HostField.setText(m_Host.getHostName());
      // One row per adapter; with no adapters rows is 0, which GridLayout accepts because the
      // column count is 1.
      gridLayout1 = new GridLayout(iAdapters, 1);

      setLayout(borderLayout1);
      m_AdapterjPanel.setLayout(gridLayout1);
      add(createInfoLabels(), BorderLayout.NORTH);
      JPanel bottomPanel = new JPanel(new BorderLayout());
      bottomPanel.add(createControls(), BorderLayout.SOUTH);
      this.add(bottomPanel, BorderLayout.SOUTH);
      add(m_AdapterjPanel, BorderLayout.CENTER);

      // Issue the first get statisics call.
      issueStatsRequest();

   }

   /**
    * A single GridBag row of label then host name; gridx is raised to 1 after the label so the
    * field lands in the second column.
    */
   private JPanel createInfoLabels()
   {
      JPanel panel = new JPanel(new GridBagLayout());

      // Set up the info fields.
      m_HostField.setBorder(null);
      m_HostField.setEditable(false);
      m_HostField.setColumns(10);

      // Add the labels / fields to the screen.
      GridBagConstraints gbc = new GridBagConstraints();

      // Host
      panel.add(new JLabel(HBAConstants.getString("Host_")), gbc);
      gbc.gridx = 1;
      panel.add(m_HostField, gbc);

      return panel;
   }

   /**
    * Buttons sit in a centred flow panel and the check boxes on the east; one ControlListener
    * serves all four controls and switches on the event source.
    */
   private JPanel createControls()
   {
      JPanel panel = new JPanel(new BorderLayout());
      // One row with 5-pixel horizontal gaps; only two buttons are added.
      JPanel controls = new JPanel(new GridLayout(1, 3, 5, 0));

      controls.add(m_SetRateButton);
      controls.add(m_UpdateButton);
      JPanel flowPanel = new JPanel();
      flowPanel.add(controls);

      // Add the check boxes and buttons to the panel.

      m_CheckPanel.add(m_LogBox);
      m_CheckPanel.add(m_PlotBox);
      panel.add(m_CheckPanel, BorderLayout.EAST);
      panel.add(flowPanel, BorderLayout.CENTER);

      ControlListener cl = new ControlListener();
      m_PlotBox.addActionListener(cl);
      m_LogBox.addActionListener(cl);
      m_SetRateButton.addActionListener(cl);
      m_UpdateButton.addActionListener(cl);

      // Turn the set rate button off.
      m_SetRateButton.setEnabled(false);
      // Set Rate starts disabled above because the timer starts stopped.
      panel.setBorder(new EtchedBorder());

      return panel;
   }

   /**
    * Timer tick handler. With ticks at 5 s and 10 s and a reply handled at 12 s, the 10 s tick
    * posts nothing and the 15 s tick posts again.
    */
   public void actionPerformed(ActionEvent e)
   {
      if (!issuedRequest)
      {
         // Set before posting so response or StatsRunnable can clear it.
         issuedRequest = true;
         issueStatsRequest();
      }
   }

   /**
    * Posts request 21 and returns; the reply arrives later in response. It does not touch
    * issuedRequest, so the first call and the Update button post regardless of the flag.
    */
   public void issueStatsRequest()
   {
      Com com = new Com(this, 21, 1, null);
      m_Host.getCOM().postRequest(com);
   }

   /**
    * Success needs error code 0 and a non-null output object; other outcomes clear issuedRequest
    * and trace each cause. UI work is passed to invokeLater so panels change only on the Swing
    * event thread.
    */
   public void response(Com com)
   {
      // Check the COM object subrequests.
      // Make sure the operation was successful.
      if ((com.getErrorCode() == 0) && (com.getOutputObject() != null))
      {
         // Switch the request types and process the com object response data.
         switch (com.getRequest())
         {

            // Output is an FOSTATEntryList whose value is the head of a linked list of per-adapter
            // entries.
            case 21:
               // Get the data from the com object.
               FOSTATEntryList statList = (FOSTATEntryList) com.getOutputObject();
               if (statList.value != null)
               {
                  // check status
                  if (ComUtil.isGoodStatus(statList.value.status))
                  {
                     // issuedRequest stays set here and is cleared when the runnable runs.
                     Runnable statUpdate = new StatsRunnable(m_PanelHash, statList.value);
                     SwingUtilities.invokeLater(statUpdate);
                  }
                  else
                  {
                     Trace.warn("Com request " + com.getRequest() + " Failed.");
                     issuedRequest = false;
                  }
               }
               else
               {
                  Trace.warn("Com request " + com.getRequest() + " Failed with no data returned.");
                  issuedRequest = false;
               }
               break;
            default:
               Trace.warn("Got Unhandled COM response!");
         }
      }
      else
      {
         issuedRequest = false;
         if (com.getErrorCode() != 0)
         {
            Trace.warn("Com request " + com.getRequest() + " Failed with error code:  "
                  + com.getErrorCode() + ".");
         }

         if (com.getOutputObject() == null)
         {
            Trace.warn("Com request " + com.getRequest() + " Failed with no data returned.");
         }
      }
   }

   /**
    * Hands the dialog the live m_Timer together with the bounds 1 and 30, centred on this panel.
    */
   private void displayPollSettings()
   {
      PollIntervalDialog dlg = new PollIntervalDialog(null, HBAConstants
            .getString("Statistics_Sampling"), true, m_Timer, 1, 30);
      dlg.setLocationRelativeTo(this);
      dlg.setVisible(true);
   }

   interface Marker
   {
   }

   /**
    * Handles the auto update, log, set rate and update controls.
    */
   private class ControlListener implements ActionListener
   {

      /**
       * Auto update and manual update are exclusive: while the timer runs Set Rate is enabled and
       * Update disabled, and the reverse when it stops.
       */
      public void actionPerformed(ActionEvent e)
      {
         Object src = e.getSource();

         if (src == m_PlotBox)
         {
            // auto update stats.
            if (m_PlotBox.isSelected() == true)
            {
               // plotting requested, enable the set rate button and Start the timer.
               m_SetRateButton.setEnabled(true);
               m_UpdateButton.setEnabled(false);
               // Timer.start waits the initial delay, which equals the delay, before the first
               // tick.
               m_Timer.start();
            }
            else
            {
               // Stopping plotting, diable the set rate button and stop the timer.
               m_SetRateButton.setEnabled(false);
               m_UpdateButton.setEnabled(true);
               m_Timer.stop();
            }
         }
         else if (src == m_LogBox)
         {
            // log update to file
            if (m_LogBox.isSelected())
            {
               // JFileChooser.APPROVE_OPTION and JOptionPane.YES_OPTION are both 0, so for a file
               // that does not exist yet confirm matches YES_OPTION and bAppend becomes true.
               int confirm = JFileChooser.APPROVE_OPTION;
               boolean bAppend = false;

               // Create a dialog to get the name of the log file.
               JFileChooser jfc = new JFileChooser(System.getProperty("user.home"));
               // Both cases are listed so that either spelling of the extension is accepted by
               // ExtensionFilter.
               String[] acceptedExtensions = new String[]
               {
                     ".csv", ".CSV"
               };

               FileFilter[] filters = new FileFilter[]
               {
                     new ExtensionFilter("Host Stats CSV File (*.CSV)", acceptedExtensions)
               };

               // Set the filters as indicated.
               jfc.resetChoosableFileFilters();
               for (int i = 0; i < filters.length; i++)
               {
                  jfc.addChoosableFileFilter(filters[i]);
               }

               // Choose the first extension as the default.
               jfc.setFileFilter(filters[0]);

               jfc.setMultiSelectionEnabled(false);

               // Show the dialog and pick up the information if the user didn't cancel.
               int result = jfc.showSaveDialog(MainFrame.instance());
               Trace.traceAt(900, "Got the chooser result:  " + result + ", Approve is:  "
                     + JFileChooser.APPROVE_OPTION + ".");

               // On cancel no logger is created and the box stays checked.
               if (result == JFileChooser.APPROVE_OPTION)
               {
                  File file = jfc.getSelectedFile();
                  // Only a name with no dot gets the suffix: "stats" becomes "stats.csv", while
                  // "stats.v1" is kept.
                  if (file.getName().indexOf(".") == -1)
                  {
                     // A dot has not been specified. Append the file extension.
                     file = new File(file.getAbsolutePath() + ".csv");
                  }
                  Trace.traceAt(900, "getSelectedFile returns " + file);
                  Trace.traceAt(400, "The File Name is: " + file.getName());

                  // A file has been selected, now get the log file options..
                  if (file.exists())
                  {
                     // Ask whether to append to the existing file.
                     confirm = JOptionPane.showConfirmDialog(MainFrame.instance(),
                           "Do you want to append to the existing file?", "Stats",
                           JOptionPane.YES_NO_OPTION);
                  }

                  // Set the append flag.
                  if (confirm == JOptionPane.YES_OPTION)
                  {
                     bAppend = true;
                  }

                  // Open the file.
                  m_RealTimeCSVLogger = new RealTimeCSVLogger(file, bAppend);
               }

            }
            else
            {
               // Stop logging.
               if (m_RealTimeCSVLogger != null)
               {
                  // First close the last logging file.
                  if (m_RealTimeCSVLogger.closeLoggerFile() == false)
                  {
                     Trace.warn("Unable to close Logger file.");
                  }

                  // Cleared so the next StatsRunnable passes no logger to the panels.
                  m_RealTimeCSVLogger = null;
               }
            }
         }
         else if (src == m_SetRateButton)
         {
            displayPollSettings();
         }
         else if (src == m_UpdateButton)
         {
            // Posts straight away; this path ignores issuedRequest.
            issueStatsRequest();
         }

      }
   }

   /**
    * <p>
    * Title: StatsRunnable
    * </p>
    * <p>
    * Description: updates the adapter statistics panels.
    * </p>
    * 
    */
   private class StatsRunnable implements Runnable
   {

      /**
       * Head of the reply's linked list; both passes in run walk it through next.
       */
      FOSTATEntry m_Stat   = null;
      HashMap     m_Panels = null;

      public StatsRunnable(HashMap panels, FOSTATEntry stat)
      {
         m_Panels = panels;
         m_Stat = stat;
      }

      /**
       * Interval example: start at 10:00:00.000 and end at 10:00:05.400 give 5400 / 1000 = 5
       * seconds. Two runs in the same second give 0, which is raised to 1 so the rate divisions
       * never divide by zero.
       */
      public void run()
      {
         // Update the ui.

         // calculate the number of seconds the update occured.
         end = new Date();
         long seconds = 0;
         if (start != null)
         {
            seconds = (end.getTime() - start.getTime()) / 1000;
            if (seconds <= 0)
            {
               seconds = 1;
            }
         }
         else
            seconds = 1;

         start = end;
         // Cleared here so the next timer tick can post a new request.
         issuedRequest = false;

         // process the stats and calculate the max values
         FOSTATEntry tmpStat = m_Stat;
         FibreAdapterFOPanel panel = null;
         long lMaxIO = 0;
         long lMaxKB = 0;
         long tmp = 0;
         long tmpIO = 0;
         // First pass reads each entry only to find lMaxIO and lMaxKB, the largest rates across
         // all adapters.
         while (tmpStat != null)
         {
            panel = (FibreAdapterFOPanel) m_Panels.get(new Integer(tmpStat.iAdapterNumber));
            if (panel != null)
            {
               // calculate io/s
               tmp = tmpStat.lIosRequestedHigh;
               // Joins the two 32-bit halves: high 2 and low 10 give 2 * 4294967296 + 10 =
               // 8589934602.
               tmpIO = tmp << 32;
               tmpIO |= tmpStat.lIosRequestedLow;
               // A previous count of -1 is skipped, so an adapter adds no rate until it has an
               // earlier count. Example: previous 1000, now 1500, seconds 5 gives 100 per second,
               // passed through calcMax before the comparison.
               if ((panel.getPrevReqIO() != -1)
                     && (panel.calcMax((tmpIO - panel.getPrevReqIO()) / seconds) > lMaxIO))
               {
                  lMaxIO = panel.calcMax((tmpIO - panel.getPrevReqIO()) / seconds);
               }

               // Executed I/O competes for the same lMaxIO as requested I/O, so both share one
               // scale.
               tmp = tmpStat.lIosExecutedHigh;
               tmpIO = tmp << 32;
               tmpIO |= tmpStat.lIosExecutedLow;
               if ((panel.getPrevExecIO() != -1)
                     && (panel.calcMax((tmpIO - panel.getPrevExecIO()) / seconds) > lMaxIO))
               {
                  lMaxIO = panel.calcMax((tmpIO - panel.getPrevExecIO()) / seconds);
               }

               // claculate KB
               tmp = tmpStat.lBytesRequestedHigh;
               tmpIO = tmp << 32;
               tmpIO |= tmpStat.lBytesRequestedLow;
               // Bytes become KB before the division by seconds: 10485760 bytes over 5 seconds
               // gives 10240 KB, then 2048 KB per second.
               if ((panel.getPrevReqKB() != -1)
                     && (panel.calcMax(((tmpIO - panel.getPrevReqKB()) / 1024) / seconds) > lMaxKB))
               {
                  lMaxKB = panel.calcMax((tmpIO - panel.getPrevReqKB()) / 1024 / seconds);
               }

               tmp = tmpStat.lBytesExecutedHigh;
               tmpIO = tmp << 32;
               tmpIO |= tmpStat.lBytesExecutedLow;
               if ((panel.getPrevExecKB() != -1)
                     && (panel.calcMax(((tmpIO - panel.getPrevExecKB()) / 1024) / seconds) > lMaxKB))
               {
                  lMaxKB = panel.calcMax((tmpIO - panel.getPrevExecKB()) / 1024 / seconds);
               }
            }
            else
            {
               Trace.warn("Unable to find panel for Adapter:  " + tmpStat.iAdapterNumber + ".");
            }
            // get next
            tmpStat = tmpStat.next;

         }

         // update adapter panels.
         tmpStat = m_Stat;
         // Runs only after the first pass, so every panel receives the same final maxima rather
         // than values still being gathered.
         while (tmpStat != null)
         {
            panel = (FibreAdapterFOPanel) m_Panels.get(new Integer(tmpStat.iAdapterNumber));
            if (panel != null)
            {
               panel.updateStat(tmpStat, lMaxIO, lMaxKB, seconds, m_RealTimeCSVLogger);
            }
            else
            {
               Trace.warn("Unable to find panel for Adapter:  " + tmpStat.iAdapterNumber + ".");
            }
            // get next
            tmpStat = tmpStat.next;
         }

      }
   }
}
