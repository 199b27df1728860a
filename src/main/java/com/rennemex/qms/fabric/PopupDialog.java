package com.rennemex.qms.fabric;

import java.awt.Frame;

import javax.swing.JDialog;
import javax.swing.JOptionPane;

/**
 * Class to handle different popups.
 */
public class PopupDialog
{
   /**
    * Any other type value shows nothing and returns true.
    */
   public final static int CONFIRM_DIALOG       = 1;   
   public final static int INFO_DIALOG          = 2;   
   public final static int ERROR_DIALOG         = 3;
   
   /**
    * Show a dialog.
    * @param frame The parent frame for the dialog.
    * @param dialogType Dialog type.
    * @param message Message for the dialog.
    * @return  If dialog type is PopupDialog.CONFIRM_DIALOG, true if user clicked OK.
    */
   public static boolean showDialog(Frame frame, int dialogType, String message)
   {
      // A null title makes the four-argument form fall back to the frame title.
      return showDialog(frame, dialogType, null, message);
   }
   
   /**
    * Show a dialog.
    * @param frame The parent frame for the dialog.
    * @param dialogType Dialog type.
    * @param title The title for the dialog box.   
    * @param message Message for the dialog.
    * @return  If dialog type is PopupDialog.CONFIRM_DIALOG, true if user clicked OK.
    */
   public static boolean showDialog(Frame frame, int dialogType, String title, String message)
   {
      // Stays true for info and error dialogs. Only a confirm dialog can return false.
      boolean result = true;
      
      if (title == null)
      {
         title = VendorProperties.getFrameTitle();
      }
      
      switch (dialogType)
      {
         case CONFIRM_DIALOG:
         {
            int confirmation = JOptionPane.showConfirmDialog(frame, message, title
               ,JOptionPane.OK_CANCEL_OPTION);
            // Cancel and closing the confirm dialog without choosing both yield false.
            result = (confirmation == JOptionPane.OK_OPTION); 
            break;
         }
         case INFO_DIALOG:
         {
            JOptionPane.showMessageDialog(frame, message, title, JOptionPane.INFORMATION_MESSAGE);  
            break;
         }
         case ERROR_DIALOG:
         {
            JOptionPane.showMessageDialog(frame, message, title, JOptionPane.ERROR_MESSAGE);
            break;
         }
      }

      return result;
   }
   
   /**
    * Shows a dialog.
    * @param dialog The parent dialog for the dialog.
    * @param dialogType Dialog type.
    * @param message Message for the dialog.
    * @return  If dialog type is PopupDialog.CONFIRM_DIALOG, true if user clicked OK.
    */
   public static boolean showDialog(JDialog dialog, int dialogType, String message)
   {
      // This overload takes no title and always uses the frame title.
      boolean result = true;
      
      switch (dialogType)
      {
         case CONFIRM_DIALOG:
         {
            int confirmation = JOptionPane.showConfirmDialog(dialog, message
               ,VendorProperties.getFrameTitle(), JOptionPane.OK_CANCEL_OPTION);
            result = (confirmation == JOptionPane.OK_OPTION); 
            break;
         }
         case INFO_DIALOG:
         {
            JOptionPane.showMessageDialog(dialog, message, VendorProperties.getFrameTitle(), JOptionPane.INFORMATION_MESSAGE);  
            break;
         }
         case ERROR_DIALOG:
         {
            JOptionPane.showMessageDialog(dialog, message, VendorProperties.getFrameTitle(), JOptionPane.ERROR_MESSAGE);
            break;
         }
      }

      return result;
   }
}
