/*
 * Animates a communication activity icon in the tree control's progress area. A timer task calls
 * showProgress about every 166 ms; it scans the registered ComAgent list and advances the icon one
 * frame only while some agent has queued messages or the total sent count has changed since the
 * last check. addComAgent and removeComAgent maintain that list.
 */
package com.rennemex.qms.fabric;

import com.rennemex.device.fcfabric.ComAgent;
import com.rennemex.ui.tools.TreeControl;
import com.rennemex.util.FabricUtilities;

import java.util.Timer;
import java.util.TimerTask;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JLabel;

public class ComActivityDisplay
{
   private boolean                        threadDone = false;
   private TreeControl                    treeControl;
   private String                         appName;
   /**
    * A java.util.Timer made with no argument runs its tasks on a non-daemon thread.
    */
   private Timer                          timer      = new Timer();
   private final static int               STEP       = 1;
   private int                            progress   = 0;
   private JLabel                         progressDisplay;
   private JLabel                         progressLabel = new JLabel("");
   private static boolean                 movingUp   = true;
   private Vector                         list       = new Vector();
   private int                            lastSent   = 0;

   /**
    * Static, so every instance shares the ten frames and each constructor reloads them.
    */
   private final static ImageIcon[]       bothIcon   = new ImageIcon[10];

   public ComActivityDisplay(TreeControl treeControl, String appName)
   {
      bothIcon[0] = new ImageIcon(FabricUtilities.getImage("DataSentBoth1.gif"));
      bothIcon[1] = new ImageIcon(FabricUtilities.getImage("DataSentBoth2.gif"));
      bothIcon[2] = new ImageIcon(FabricUtilities.getImage("DataSentBoth3.gif"));
      bothIcon[3] = new ImageIcon(FabricUtilities.getImage("DataSentBoth4.gif"));
      bothIcon[4] = new ImageIcon(FabricUtilities.getImage("DataSentBoth5.gif"));
      bothIcon[5] = new ImageIcon(FabricUtilities.getImage("DataSentBoth6.gif"));
      bothIcon[6] = new ImageIcon(FabricUtilities.getImage("DataSentBoth7.gif"));
      bothIcon[7] = new ImageIcon(FabricUtilities.getImage("DataSentBoth8.gif"));
      bothIcon[8] = new ImageIcon(FabricUtilities.getImage("DataSentBoth9.gif"));
      bothIcon[9] = new ImageIcon(FabricUtilities.getImage("DataSentBoth10.gif"));

      // schedule ActivityWheel to start in 100 ms, recur every 166 ms
      timer.schedule(new ActivityWheel(this), 100, 166);
      this.treeControl = treeControl;
      this.appName = appName;

      progressDisplay = new JLabel("");
      setProgress(progress);

      // The progress labels are attached only for the two tree control types checked here; with
      // any other they are not shown.
      if (this.treeControl instanceof FabricTreeControl)
      {
         ( (FabricTreeControl) this.treeControl).addProgressBar(progressLabel, progressDisplay);
      }
      else
      if (this.treeControl instanceof SymmetrixTreeControl)
      {
         ( (SymmetrixTreeControl) this.treeControl).addProgressBar(progressLabel, progressDisplay);
      }
   }

   public void addComAgent(ComAgent comAgent)
   {
      // Duplicate agents are ignored, so each agent's sent count is added only once per check.
      if (!list.contains(comAgent))
      {
         list.add(comAgent);
      }
   }

   public void removeComAgent(ComAgent comAgent)
   {
      if (list.contains(comAgent))
      {
         list.remove(comAgent);
      }
   }

   static class ActivityWheel extends TimerTask
   {
      private final ComActivityDisplay display;

      ActivityWheel(ComActivityDisplay c)
      {
         display = c;
      }

      /**
       * Runs on the timer's thread, so the agent list and the label are touched outside the Swing
       * event thread.
       */
      public void run()
      {
         display.showProgress();
      }
   }

   public void showProgress()
   {
      int sent = 0;
      boolean active = false;

      for (int i=0; i<list.size(); i++)
      {
         ComAgent comAgent = (ComAgent)list.elementAt(i);

         // If there are messages in send queues
         if (comAgent.getMessagesInSendQueue() > 0)
         {
            active = true;
         }

         int sentCount = comAgent.getMessagesSent();

         sent += sentCount; 
      }

      // Example: lastSent 40 and a new total of 42 moves one frame and records 42; empty queues
      // and an unchanged total leave the icon still.
      if (active || sent != lastSent)
      {
         lastSent = sent; 
         progress++;
         setProgress(progress);
      }
   }

   private void setProgress(int progress)
   {
      // The counter wraps onto the ten frames: progress 23 shows bothIcon[3].
      int modulus = progress % bothIcon.length;

      progressDisplay.setIcon(bothIcon[modulus]);
   }

}
