/*
 * Opens help topics through QHelpUtilities, reloading the help resources from the named bundle
 * each time an instance is made.
 */
package com.rennemex.util;

/**
 * <code>QMSJHelp</code> shows a topic of the online help in the browser named by the
 * <code>node.browser.location</code> setting, through {@link QHelpUtilities}. The help folder and
 * the file prefix come from the <code>com.rennemex.QResource</code> bundle.
 */
public class QMSJHelp
{
   private static final String HELP_BUNDLE = "com.rennemex.QResource";

   public QMSJHelp()
   {
      // Read again on every use, so a browser set in the options applies at once.
      QHelpUtilities.initHelpResources(HELP_BUNDLE);
   }

   /**
    * True once QHelpUtilities reports its resources loaded; displayTopic passes its answer
    * straight through.
    */
   public boolean isReady()
   {
      return QHelpUtilities.isInit();
   }

   public boolean displayTopic(String topic)
   {
      return QHelpUtilities.displayTopic(topic);
   }
}
