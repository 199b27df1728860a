/*
 * Shows a scrolling line chart of statistics for one host adapter, fed by asynchronous requests
 * posted to the host's communication channel. The panel is both the Swing timer's listener and the
 * ComResponse callback: a timer tick or the Update button calls issueStatsRequest, and response()
 * checks the reply and hands the numbers to a StatsRunnable that invokeLater runs to update the
 * chart. The m_requestPending flag keeps at most one statistics request outstanding. It is set
 * when a request is posted and cleared by a failure path in response() or by StatsRunnable.run.
 * When the Log box has set m_RealTimeCSVLogger, each drawn sample is also written as a CSV row,
 * and Reset zeroes the chart locally and posts a clear request.
 */
package com.rennemex.qms.hba.ui;

import com.rennemex.qms.hba.Adapter;
import com.rennemex.qms.hba.FibreAdapter;
import com.rennemex.qms.hba.HBAConstants;
import com.rennemex.qms.hba.HBATreeControl;
import com.rennemex.qms.hba.Host;
import com.rennemex.qms.hba.com.Com;
import com.rennemex.qms.hba.com.ComResponse;
import com.rennemex.qms.hba.com.ComUtil;
import com.rennemex.qms.hba.rpc.PSTATEntry;
import com.rennemex.qms.hba.rpc.PStatus;
import com.rennemex.qms.hba.rpc.StatisticsRequest;
import com.rennemex.ui.MainFrame;
import com.rennemex.ui.tools.chart.ChartData;
import com.rennemex.ui.tools.chart.ChartKey;
import com.rennemex.ui.tools.chart.ChartTrace;
import com.rennemex.ui.tools.chart.LineChart;
import com.rennemex.util.Trace;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.net.InetAddress;
import java.text.DateFormat;
import java.util.Date;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.Timer;
import javax.swing.ToolTipManager;
import javax.swing.border.EtchedBorder;
import javax.swing.filechooser.FileFilter;

/**
* This panel contains the statistics chart on HBA adapters.
 */

public class AdapterStatisticsTabPanel extends JPanel
   implements ActionListener, ComResponse
{
   /**
    * Timer period in milliseconds, so samples come every 5 seconds while auto-plot is on; the Set
    * Rate dialog is handed this same timer.
    */
   private static final int DEFAULT_DELAY = 5000;
   /**
    * Number of samples kept per trace; clearStats also pushes this many zero rows so the whole
    * visible history becomes zero.
    */
   private static final int POINTS = 8;

   private Host m_Host = null;
   private Adapter m_Adapter = null;
   private LineChart m_Chart;
   private ChartData m_Aggregator;
   /**
    * Holds the date of the latest sample above the chart; the single space gives it a text height
    * before any sample arrives.
    */
   private JLabel m_DateLabel = new JLabel(" ", JLabel.CENTER);
   /**
    * Both formats use the default locale; the time format labels each x-axis point and the date
    * format fills m_DateLabel.
    */
   private DateFormat m_DateFormat = DateFormat.getDateInstance();
   private DateFormat m_TimeFormat = DateFormat.getTimeInstance();
   /**
    * Auto-plot box; checking it starts m_Timer and swaps which of Set Rate and Update is enabled.
    */
   private JCheckBox m_PlotBox = new JCheckBox(HBAConstants.getString("stat_auto"));
   private JButton m_SetRateButton = new JButton(HBAConstants.getString("stat_rate"));
   private JButton m_UpdateButton = new JButton(HBAConstants.getString("stat_update"));
   private JButton m_ResetButton = new JButton(HBAConstants.getString("stat_reset"));

   /**
    * These seven fields get the latest sample values from StatsRunnable.run and are zeroed by
    * clearStats.
    */
   private JTextField adapErrField = new JTextField(8);
   private JTextField ioField = new JTextField(8);
   private JTextField iopsField = new JTextField(8);
   private JTextField itrptField = new JTextField(8);
   private JTextField devErrField = new JTextField(8);
   private JTextField resetField = new JTextField(8);
   private JTextField bpsField = new JTextField(8);

   private AdapterInfoTopPanel m_HeaderPanel = null;
   /**
    * Created stopped with this panel as listener, so each tick after start() calls actionPerformed
    * below and posts a statistics request.
    */
   private Timer m_Timer = new Timer(DEFAULT_DELAY,this);
   /**
    * True while a statistics request is outstanding; issueStatsRequest posts nothing while it is
    * set.
    */
   private boolean m_requestPending = false;
   /**
    * Stays null unless the Log box is checked and a file is accepted in the save dialog.
    */
   private RealTimeCSVLogger m_RealTimeCSVLogger = null;
   private JPanel m_CheckPanel = new JPanel();
   private JCheckBox m_LogBox = new JCheckBox(HBAConstants.getString("stat_log"));

   /**
   * Construct the panel for the HBA statistics tab.
   *
   * @param host   The host associated with the adapter
   * @param adapter   The adapter associated with the tab panel.
    */  
   public AdapterStatisticsTabPanel(Host host, Adapter adapter)
   {
      // Header goes north, the scrollable chart in the centre and the button row south.
      super(new BorderLayout());
      
      Trace.traceAt(600, "in AdapterStatisticsTabPanel");

      m_Host = host;
      m_Adapter = adapter;

      String[] legends;
      
      // The number of legends sets the number of traces created in ChartData: seven for SCSI
      // adapters, with interrupts last, and six otherwise. The order must match the setData
      // indices in StatsRunnable.run: adapter errors, device errors, resets, I/O count, IOPS,
      // bytes per second, interrupts.
      if (m_Adapter.isSCSIAdapter()) {
		  legends = new String[] {
                HBAConstants.getString("stat_ad_err"),
                HBAConstants.getString("stat_dev_err"),
                HBAConstants.getString("stat_reset"),
                HBAConstants.getString("stat_ioc"),
                HBAConstants.getString("stat_iops"),
                HBAConstants.getString("stat_bps"),
                HBAConstants.getString("stat_itp")
             };
	  }else {
	      legends = new String[] { 
         	     HBAConstants.getString("stat_ad_err"),
         	     HBAConstants.getString("stat_dev_err"),
         	     HBAConstants.getString("stat_reset"),
         	     HBAConstants.getString("stat_ioc"),
         	     HBAConstants.getString("stat_iops"),
         	     HBAConstants.getString("stat_bps")
         	     };
      }

      // create the chart and controls
      m_Aggregator = new ChartData(legends.length, POINTS);
      // The chart draws from m_Aggregator, so later setData and rollData calls on the aggregator
      // are what change the plot.
      m_Chart = new LineChart(m_Aggregator);
      // One colour per possible trace position, matched by index; a fibre adapter's six traces use
      // the first six and leave the gray unused.
      Color[] colors = new Color[] {
         new Color(0, 255, 0),       //Green
         new Color(255, 30, 19),     //Red
         new Color(0, 0, 255),       //Blue
         new Color(155, 72, 174),    //Soft Purple
         new Color(255, 255, 255),   //White
         new Color(5, 171, 9),       //Dark Green
         new Color(130, 130, 130)    //Dark Gray
         };
      m_Chart.setChartColor(new Color(220, 220, 220));
      m_Chart.setGridColor(new Color(180, 180, 180));
      // Gives trace i the colour and legend at index i, which keeps the key and the setData
      // indices in step.
      for(int i = 0; i < m_Aggregator.getTraceCount(); i++)
      {
         ChartTrace trace = m_Aggregator.getTrace(i);
         trace.setColor(colors[i]);
         trace.setName(legends[i]);
      }
      
      JPanel chartPanel = new JPanel(new BorderLayout());
      chartPanel.setBorder(new EtchedBorder());
      chartPanel.add(m_DateLabel, BorderLayout.NORTH);
      chartPanel.add(m_Chart, BorderLayout.CENTER);      
      // The key below the chart is built on the same aggregator, so it shows the trace names and
      // colours set above.
      chartPanel.add(createDataFields(), BorderLayout.SOUTH);
      chartPanel.setPreferredSize(HBATreeControl.DEFAULT_SIZE);
      m_HeaderPanel = new AdapterInfoTopPanel( m_Adapter.isSCSIAdapter() );
      
      // build interface
      updateInformation();
      // The header is filled in before it is added, so it first appears with host and adapter
      // details already set.
      add(m_HeaderPanel, BorderLayout.NORTH);
      add(new JScrollPane(chartPanel), BorderLayout.CENTER);
      add(createControls(), BorderLayout.SOUTH);

      // The chart only shows tooltips once it is registered with the shared ToolTipManager.
      ToolTipManager.sharedInstance().registerComponent(m_Chart);
      Trace.traceAt(600, "out AdapterStatisticsTabPanel created");
   }
   
   /**
   * finalize will release all the resources when the object is destroyed.
    */  
   protected void finalize()
      throws Throwable
   {
      // Releases the references this panel holds to the host, adapter, chart and controls before
      // the superclass finalizer runs.
      Trace.traceAt(600, "in AdapterStatisticsTabPanel.finalize()");
      m_Host = null;
      m_Adapter = null;
      m_Chart = null;
      m_Aggregator = null;
      m_DateLabel = null;
      m_DateFormat = null;
      m_TimeFormat = null;
      m_PlotBox = null;
      m_LogBox = null;
      m_SetRateButton = null;
      m_UpdateButton = null;
      m_ResetButton = null;
      adapErrField = null;
      ioField = null;
      iopsField = null;
      itrptField = null;
      devErrField = null;
      resetField = null;
      bpsField = null;
      m_HeaderPanel = null;
      m_Timer = null;
      super.finalize();
      Trace.traceAt(600, "out AdapterStatisticsTabPanel.finalize()");
   }

   /**
    * The returned ChartKey serves as the legend strip under the chart.
    */
   private JPanel createDataFields()
   {
      ChartKey panel = new ChartKey(m_Aggregator);
      return panel;
   }

   /**
    * Makes all three buttons the largest preferred width and height among them. For example,
    * 80x24, 70x26 and 90x22 all become 90x26. It then lays them out with the check boxes in one
    * GridBag row.
    */
   private JPanel createControls()
   {
      JPanel controls = new JPanel(new GridBagLayout());

      // size buttons to all be the same size
      Insets margin = new Insets(0, 0, 0, 0);
      m_SetRateButton.setMargin(margin);
      m_UpdateButton.setMargin(margin);
      m_ResetButton.setMargin(margin);
      Dimension dim = m_SetRateButton.getPreferredSize();
      Dimension temp = m_UpdateButton.getPreferredSize();
      dim.width = Math.max(dim.width, temp.width);
      dim.height = Math.max(dim.height, temp.height);
      temp = m_ResetButton.getPreferredSize();
      dim.width = Math.max(dim.width, temp.width);
      dim.height = Math.max(dim.height, temp.height);
      m_SetRateButton.setPreferredSize(dim);
      m_UpdateButton.setPreferredSize(dim);
      m_ResetButton.setPreferredSize(dim);

      GridBagConstraints gbc = new GridBagConstraints();
      gbc.insets = new Insets(2, 2, 2, 2);

      gbc.gridx = 0;
      gbc.gridy = 0;
      // Spare width is shared 2:0:1:1 across rate, update, reset and check-box cells. The rate
      // button is anchored east and reset west, so the three buttons stay together slightly left
      // of centre.
      gbc.weightx = 2;
      gbc.anchor = GridBagConstraints.EAST;
      controls.add(m_SetRateButton, gbc);

      gbc.weightx = 0;
      gbc.anchor = GridBagConstraints.WEST;
      gbc.gridx = 1;
      controls.add(m_UpdateButton, gbc);

      gbc.weightx = 1;
      gbc.gridx = 2;
      controls.add(m_ResetButton, gbc);

      gbc.gridx = 3;
      gbc.anchor = GridBagConstraints.EAST;
      
      m_CheckPanel.add(m_LogBox);
      m_CheckPanel.add(m_PlotBox);
      controls.add(m_CheckPanel, gbc);

      // One listener serves all five controls and branches on the event source.
      ControlListener cl = new ControlListener();
      m_PlotBox.addActionListener(cl);
      m_LogBox.addActionListener(cl);
      m_SetRateButton.addActionListener(cl);
      m_UpdateButton.addActionListener(cl);
      m_ResetButton.addActionListener(cl);
      // The rate button starts disabled because the sampling rate only matters while the timer
      // runs.
      m_SetRateButton.setEnabled(false);

      controls.setBorder(new EtchedBorder());
      return controls;
   }
   
   /**
    * Dispatches the control events: auto-plot toggles the timer, the Log box opens or closes the
    * CSV logger, and the buttons open the rate dialog, sample once or reset.
    */
   private class ControlListener implements ActionListener
   {
      public void actionPerformed(ActionEvent e)
      {
         Object src = e.getSource();
         
         // Auto-plot and manual update exclude each other. With the timer on, Update is disabled
         // and Set Rate enabled, and unchecking reverses both and stops the timer.
         if(src == m_PlotBox)
         {
            if(m_PlotBox.isSelected())
            {
               m_SetRateButton.setEnabled(true);
               m_UpdateButton.setEnabled(false);
               m_Timer.start();            
            }
            else
            {
               m_SetRateButton.setEnabled(false);
               m_UpdateButton.setEnabled(true);
               m_Timer.stop();            
            }
         }
         else if(src == m_LogBox)
         {
            // Checking the box opens a save dialog. If it is cancelled no logger is created, the
            // box stays checked and samples are not logged.
            if(m_LogBox.isSelected())
            {
               // confirm starts at 0, the value of JOptionPane.YES_OPTION, so a file that does not
               // yet exist opens with bAppend true without any prompt.
               int confirm = 0;
               boolean bAppend = false;

               // bring up log file chooser dialog
               JFileChooser chooser = new JFileChooser(System.getProperty("user.home"));
            
               // A single filter limited to .csv and .CSV names, which is also set as the selected
               // filter.
               FileFilter[] fileFilters =
               {
                  new ExtensionFilter("Adapter Stats CSV File (*.CSV)", new String[]{".csv", ".CSV"}),
               };
               chooser.resetChoosableFileFilters();
               for(int i = 0; i < fileFilters.length; i++)
                  chooser.addChoosableFileFilter(fileFilters[i]);
               chooser.setFileFilter(fileFilters[0]);
               chooser.setMultiSelectionEnabled(false);

               // Shown with the main frame as parent; only APPROVE_OPTION goes on to create a
               // logger.
               int result = chooser.showSaveDialog(MainFrame.instance());

               Trace.traceAt(900, "Got the chooser result:  " + result
                            + ", Approve is:  " + JFileChooser.APPROVE_OPTION + ".");

               if (JFileChooser.APPROVE_OPTION == result)
               {
                  // A name with no dot at all gets .csv added, so "stats" becomes "stats.csv".
                  // "stats.txt" keeps its name, because any dot counts as an extension.
                  File file = chooser.getSelectedFile();
                  
                  // Check for the extension. If not present, append it.
                  if ( file.getName().indexOf( "." ) == -1 )
                     file = new File( file.getAbsolutePath() + ".csv" );
               
                  Trace.traceAt(900, "getSelectedFile returns " + file);
                  Trace.traceAt(400, "The File Name is: " + file.getName() );

                  // Only an existing file prompts. Answering No or closing the prompt leaves
                  // confirm unequal to YES_OPTION, so the logger is created with bAppend false.
                  if ( file.exists() )
                     confirm = JOptionPane.showConfirmDialog( MainFrame.instance(),
                                                         "Do you want to append to the existing file?",
                                                         "Stats",
                                                         JOptionPane.YES_NO_OPTION );

                  if ( confirm == JOptionPane.YES_OPTION )
                     bAppend = true;
                  else
                     bAppend = false;

                  // Replaces any earlier logger reference. StatsRunnable.run writes to whatever
                  // logger this field holds when each sample is drawn.
                  m_RealTimeCSVLogger = new RealTimeCSVLogger( file, bAppend );
               }
            }
            else
            {
               // Unchecking closes the file. A failed close is only traced, and the reference is
               // dropped either way, so no more rows are logged.
               if ( m_RealTimeCSVLogger != null )
               {
                  if ( !m_RealTimeCSVLogger.closeLoggerFile() )
                  {
                     Trace.warn( "Unable to close Logger file." );
                  }
                  
                  m_RealTimeCSVLogger = null;
               }
            }
         }
         else if(src == m_SetRateButton)
         {
            displayPollSettings();
         }
         else if(src == m_UpdateButton)
         {
            issueStatsRequest();
         }
         else if(src == m_ResetButton)
         {
            // Passing true both zeroes the local chart and posts the adapter-side reset request.
            clearStats(true);
         }
      }
   }

   /**
    * The action associated with the timer.
    */
   public void actionPerformed(ActionEvent e)
   {
      // Each timer tick samples once; a tick that comes while a request is pending posts nothing.
      issueStatsRequest();
   }
   
   /**
    * Sets all the statistics to 0.
    */
   public void clearStats(boolean resetAdapterStats)
   {
      // Rolls POINTS rows of zeros with null labels through the aggregator. With POINTS 8, eight
      // rolls push every earlier sample off the chart, and the date label and fields are blanked
      // to zero. It uses the same set, label, roll order as StatsRunnable.run.
      int i, j;

      for(i = 0; i < POINTS; i++)
      {
         for(j = 0; j < m_Aggregator.getTraceCount(); j++)
            m_Aggregator.setData(j, 0.0);

         // add null label to make graph scroll
         m_Aggregator.addLabel(null);
         m_Aggregator.rollData();
      }
      m_DateLabel.setText(" ");

      adapErrField.setText(Integer.toString(0));
      ioField.setText(Integer.toString(0));
      iopsField.setText(Integer.toString(0));
      itrptField.setText(Integer.toString(0));
      devErrField.setText(Integer.toString(0));
      resetField.setText(Integer.toString(0));
      bpsField.setText(Integer.toString(0));
       
      // issue request to reset the adapter stats
      if (resetAdapterStats)
      {
      	  // The reset request carries the adapter number and this machine's IP address text in
      	  // acName, the same as a statistics request.
      	  StatisticsRequest request = new StatisticsRequest();
          request.iAdapterNumber = m_Adapter.getAdapterNumber();
		  try
		  {
		      System.arraycopy(InetAddress.getLocalHost().getHostAddress().toCharArray(), 0, request.acName, 0, InetAddress.getLocalHost().getHostAddress().length());
			  // request 8 clears the statistics
			  Com com = new Com(this, 8, 1, request);
			  // The reply comes back through response() as case 8, which only traces the outcome
			  // and never touches m_requestPending.
			  m_Host.getCOM().postRequest(com);
		  }catch(Exception ex)
		  {
		      Trace.warn("Unable to get Local Host Address!  Exception:  " + ex.toString() + ".");
		  }
	 }
   }

   /**
    * Posts a request for the adapter statistics. Called by the timer or the
    * manual update button.
    */   
   public void issueStatsRequest()
   {
      // Skips posting while a request is pending, so a slow host gets no queue of requests from
      // timer ticks.
      if (!m_requestPending)
      {
	      try
		  {
		      StatisticsRequest request = new StatisticsRequest();
		      request.iAdapterNumber = m_Adapter.getAdapterNumber();
		      System.arraycopy(InetAddress.getLocalHost().getHostAddress().toCharArray(), 0, request.acName, 0, InetAddress.getLocalHost().getHostAddress().length());    
	
		      // call get new stats (request 7).
		      Com com = new Com(this, 7, 1, request);
		      // The flag is set only after the host address has been copied. If the lookup or copy
		      // throws, the flag stays false and the next timer tick or Update click tries again.
		      // Once set, further calls post nothing until the response or a failure clears it.
		      m_requestPending = true;
		      m_Host.getCOM().postRequest(com);
		  }catch(Exception ex)
		  {
		      // Only a failure before or during posting lands here, and clearing the flag lets the
		      // next tick or Update click try again.
		      m_requestPending = false;
		      Trace.warn("Unable to get Local Host Address!  Exception:  " + ex.toString() + ".");
		  }
      }
   }
   
   /**
    * The main callback for the panel class.
    */   
   public void response(Com com)
   {
      // Only a reply with error code 0 and an output object is decoded. Anything else goes to the
      // else branch, which clears the pending flag only for request 7.
      if (com.getErrorCode() == 0 && com.getOutputObject() != null)
      {
         switch (com.getRequest())
         {
            case 7:
               // A request 7 reply carries a PSTATEntry whose value holds the counters and a
               // status. Both a bad status and a missing value clear the pending flag so sampling
               // resumes.
               PSTATEntry statEntry = (PSTATEntry)com.getOutputObject();
               if (statEntry.value != null)
               {
                   if (ComUtil.isGoodStatus(statEntry.value.status))
                   {
	                   // mask off negative values
	                   if (statEntry.value.lControllerError < 0) statEntry.value.lControllerError = 0;
	                   // Negative counters are clamped to zero before plotting and logging, so a
	                   // reported -5 is drawn and logged as 0.
	                   if (statEntry.value.lIOCount < 0) statEntry.value.lIOCount = 0;
	                   if (statEntry.value.lDeviceError < 0) statEntry.value.lDeviceError = 0;
	                   if (statEntry.value.lIOPerSec < 0) statEntry.value.lIOPerSec = 0;
	                   if (statEntry.value.lReset < 0) statEntry.value.lReset = 0;
	                   if (statEntry.value.lBytesPerSec < 0) statEntry.value.lBytesPerSec = 0;
	                   if (statEntry.value.lInterrupt < 0) statEntry.value.lInterrupt = 0;
	            	       
	                   // Arguments follow the constructor order: controller errors, I/O count,
	                   // device errors, IOPS, resets, bytes per second, interrupts. The pending
	                   // flag stays set until run() finishes.
	                   Runnable statUpdate = new StatsRunnable( statEntry.value.lControllerError, statEntry.value.lIOCount, statEntry.value.lDeviceError, statEntry.value.lIOPerSec, statEntry.value.lReset, statEntry.value.lBytesPerSec, statEntry.value.lInterrupt );
	                   // The chart and fields are changed only from the Swing event thread that
	                   // invokeLater uses.
	                   SwingUtilities.invokeLater(statUpdate);
                   }
                   else
                   {
                      Trace.warn("Com request " + com.getRequest() + " Failed.");
                      m_requestPending = false;
                   }
               }
               else
               {
                   Trace.warn("Com request " + com.getRequest() + " Failed with no data returned."); 
                   m_requestPending = false;
               } 
               break;
           // A request 8 reply is the reset acknowledgement; its PStatus value is only traced as
           // success or failure.
           case 8:
           		PStatus status = (PStatus)com.getOutputObject();
           		if (status.value != null)
           		{
                   if (ComUtil.isGoodStatus(status.value))
                   	   Trace.traceAt(900,"GraphPanel Stats reset");
	               else
    	               Trace.warn("Com request " + com.getRequest() + " Failed.");           		
           		}else
                   Trace.warn("Com request " + com.getRequest() + " Failed with no data returned."); 
           		break;
         default:
            // The panel posts requests 7 and 8 only, so any other code reaching here is just
            // traced.
            Trace.warn("Got Unhandled COM response!");
            break;  
         }
      }
      else
      {
         if (com.getErrorCode() != 0)
            Trace.warn("Com request " + com.getRequest() + " Failed with error code:  " + com.getErrorCode() + ".");
         if (com.getOutputObject() == null)
            Trace.warn("Com request " + com.getRequest() + " Failed with no data returned."); 
         // Only request 7 clears the flag, because issueStatsRequest is the only place that sets
         // it.
         if (com.getRequest() == 7)
            m_requestPending = false;
      }
   }
   
   // private classes
   private class StatsRunnable implements Runnable
   {
      /**
       * The counters are copied into these fields when the reply is handled, and run() later uses
       * these copies on the event thread.
       */
      private int m_adapterErrors;
      private int m_ioCount;
      private int m_deviceErrors;
      private int m_iops;
      private int m_resets;
      private int m_bps;
      private int m_interruptCount;
      
      /**
       * Stores the seven counters in the order response() passes them and scales bytes per second
       * for Solaris hosts, judged by the host's OS type string.
       */
      public StatsRunnable(int ade, int ioc, int dve, int iop, int r, int bp, int itc)
      {
         m_adapterErrors = ade;
         m_ioCount = ioc;
         m_deviceErrors = dve;
         m_iops = iop;
         m_resets = r;
         m_bps = bp;
         m_interruptCount = itc;
         
         // On Solaris hosts the bytes-per-second value is scaled back up by 1024*1024.
         if (m_Host.getOSType().indexOf("SunOS") != -1 || m_Host.getOSType().indexOf("Solaris") != -1)
         {                                
			// For example, 3 becomes 3145728. The product is int arithmetic, so inputs of 2048 or
			// more exceed int range and wrap around.
			m_bps *= 1024*1024;
         } 
      }
      
      public void run()
      {
         // Trace indices follow the legend order built in the constructor: 0 adapter errors, 1
         // device errors, 2 resets, 3 I/O count, 4 IOPS, 5 bytes per second.
         m_Aggregator.setData(0, m_adapterErrors);
         m_Aggregator.setData(1, m_deviceErrors);
         m_Aggregator.setData(2, m_resets);
         m_Aggregator.setData(3, m_ioCount);
         m_Aggregator.setData(4, m_iops);
         m_Aggregator.setData(5, m_bps);
         if ( m_RealTimeCSVLogger != null )
         {
            // Six columns in trace order 0 to 5, written before the interrupt trace is set; the
            // interrupt count is never part of a logged row.
            String[] values = new String[6];
            // Get the values of the data inserted on the graph. This will give an
            // accurate representation of what the user saw.
            values[0] = new Integer( m_adapterErrors ).toString();
            values[1] = new Integer( m_deviceErrors ).toString();
            values[2] = new Integer( m_resets ).toString();
            values[3] = new Integer( m_ioCount ).toString();
            values[4] = new Integer( m_iops ).toString();
            values[5] = new Integer( m_bps ).toString();

            if ( !m_RealTimeCSVLogger.logRowOfData( values ) )
            {
               Trace.warn( "Unable to log data to the Logger file." );
            }
         }
         // Trace 6 exists only when the constructor built seven legends for a SCSI adapter.
         if (m_Adapter.isSCSIAdapter())
         {
            m_Aggregator.setData(6, m_interruptCount);            
         }

         // add label to end of chart
         Date time = new Date();
         // The label and values must be set before rollData, which advances the chart by one point
         // and drops the oldest of the POINTS samples.
         m_Aggregator.addLabel(m_TimeFormat.format(time));
         m_DateLabel.setText(m_DateFormat.format(time));
         m_Aggregator.rollData();
                     
         // The fields show the latest raw values, including the Solaris-scaled bytes per second.
         adapErrField.setText(Integer.toString(m_adapterErrors));
         ioField.setText(Integer.toString(m_ioCount));
         iopsField.setText(Integer.toString(m_iops));
         itrptField.setText(Integer.toString(m_interruptCount));
         devErrField.setText(Integer.toString(m_deviceErrors));
         resetField.setText(Integer.toString(m_resets));
         bpsField.setText(Integer.toString(m_bps));
         
         // On success, this is where the pending flag is cleared. Clearing it after the chart and
         // fields are updated lets the next request go out only once this sample has been drawn.
         m_requestPending = false;
      }
   }
   
   // private methods
   /**
    * Update the header information panel depending if the adapter is a fibre or scsi type 
    * adapter.
    */
   private void updateInformation()
   {
       // Any adapter that is not SCSI is cast to FibreAdapter for port name, node name and port
       // ID. Another Adapter type would throw ClassCastException here during construction.
       m_HeaderPanel.setHostName(m_Host.getHostName());
       if (m_Adapter.isSCSIAdapter())
       {
           m_HeaderPanel.setAdapterName(m_Adapter.getAdapterNumber() + " - " + m_Adapter.getHardwareType());
       }else
       {
           m_HeaderPanel.setAdapterName(m_Adapter.getAdapterNumber() + " - " + m_Adapter.getHardwareType());
           m_HeaderPanel.setPortName(((FibreAdapter)m_Adapter).getPortName());
           m_HeaderPanel.setNodeName(((FibreAdapter)m_Adapter).getNodeName());
           m_HeaderPanel.setPortID(((FibreAdapter)m_Adapter).getPortID());
       }
   }
   
   /**
    * Allows the user to set the default sampling rate.
    */
   private void displayPollSettings()
   {
       // The dialog gets a null owner, the localized title and this panel's timer, and is placed
       // over the panel before it is shown.
       PollIntervalDialog dlg = new PollIntervalDialog(null, HBAConstants.getString("Statistics_Sampling"), true, m_Timer);
       dlg.setLocationRelativeTo(this);
       dlg.setVisible(true);
   }
}
