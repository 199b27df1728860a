package com.rennemex.qms.fabric;

import com.rennemex.device.fcfabric.SymmetrixList;
import com.rennemex.ui.QDialog;
import com.rennemex.util.FabricUtilities;
import com.rennemex.util.IpAddress;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.WindowEvent;
import java.net.InetAddress;
import java.net.UnknownHostException;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;

/**
 * Dialog for entering the data of a new Symmetrix.
 */
public class NewSymmetrixDialog extends QDialog
{
   /** Ok clicked. */
   public final static int ADD_OPTION        = 1;
   /** Cancel clicked. */
   public final static int CANCEL_OPTION     = 2;   
   
   /** Current dialog option. */   
   private int    option = ADD_OPTION;
   
   /** Temp storage of the entered IP address. */
   private InetAddress       inetAddress;
   
   /** Complete panel. */   
   JPanel dataPanel  = new JPanel();
   GridBagLayout dataLayout = new GridBagLayout();
   JLabel symmetrixNameLabel = new JLabel( SymmetrixTreeControl.getSymmResource(
      "NewSymmetrixDialog.symmetrixNameLabel"));
   JLabel ipAddressLabel     = new JLabel( SymmetrixTreeControl.getSymmResource(
      "NewSymmetrixDialog.ipAddressLabel"));
   JLabel usernameLabel     = new JLabel( SymmetrixTreeControl.getSymmResource(
      "NewSymmetrixDialog.usernameLabel"));
   JLabel passwordLabel     = new JLabel( SymmetrixTreeControl.getSymmResource(
      "NewSymmetrixDialog.passwordLabel"));
   JTextField symmetrixNameTextField = new JTextField();
   JTextField ipAddressTextField     = new JTextField();
   JTextField usernameTextField = new JTextField();
   JTextField passwordTextField = new JPasswordField();
   
   /** Title label. */   
   JLabel newSymmetrixLabel = new JLabel( SymmetrixTreeControl.getSymmResource(
      "NewSymmetrixDialog.newSymmetrixLabel"));

   /** Button panel. */   
   JPanel buttonPanel  = new JPanel();
   /**
    * One row of two equal cells with an 8 pixel gap, so both buttons get the same width.
    */
   GridLayout buttonLayout = new GridLayout( 1, 2, 8, 0 );
   /**
    * Both actions only store the reference here. They read the dialog's fields when invoked, after
    * construction has finished.
    */
   JButton addSymmetrixButton = new JButton(new AddSymmetrixAction(this));
   JButton cancelButton = new JButton(new CancelAction(this));
   
   /** The layout. */   
   GridBagLayout newSymmetrixLayout = new GridBagLayout();
   
   /** List of symmetrix devices. */
   SymmetrixList symmList;

   /**
    * Initializes the dialog.
    *
    * @param frame a reference to the caller's frame.
    * @param symmList list of existing symmetrix devices.
    */
   public NewSymmetrixDialog(Frame frame, SymmetrixList symmList)
   {
      super(frame);
      
      // May be null. The add action then skips the duplicate-name check.
      this.symmList = symmList;
      
      try
      {
         jbInit();

         // Center the window
         Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();

         // pack() in jbInit has already sized the dialog, so this centers it. For example, a
         // 1024-wide screen and a 300-wide dialog give x = 362.
         setLocation( (screenSize.width - getWidth()) / 2, (screenSize.height - getHeight()) / 2 );
      }
      catch(Exception e)
      {
         // A failure here is only printed. The dialog is still created, possibly partly laid out
         // and not centered.
         e.printStackTrace();
      }
   }

   private void jbInit() throws Exception
   {
      this.setTitle(SymmetrixTreeControl.getSymmResource("NewSymmetrixDialog.title") +
         " - " + SymmetrixTreeControl.instance().getApplicationTitle());
      
      getContentPane().setLayout(newSymmetrixLayout);
      newSymmetrixLabel.setFont(SymmetrixTreeControl.titleFont);
      // Only the name and address fields get a preferred size. Every field fills its cell and
      // takes the spare width (weightx 1.0).
      symmetrixNameTextField.setPreferredSize(new Dimension(160, 21));
      ipAddressTextField.setPreferredSize(new Dimension(160, 21));
      dataPanel.setLayout(dataLayout);
      dataPanel.add(symmetrixNameLabel, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0
            ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 24, 4, 4), 0, 0));
      dataPanel.add(symmetrixNameTextField, new GridBagConstraints(1, 1, 1, 1, 1.0, 0.0
            ,GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 8), 0, 0));
      dataPanel.add(ipAddressLabel, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0
            ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 24, 4, 4), 0, 0));
      dataPanel.add(ipAddressTextField, new GridBagConstraints(1, 2, 1, 1, 1.0, 0.0
            ,GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 8), 0, 0));
      // The extra top inset of 12 separates the username and password rows from the name and
      // address rows.
      dataPanel.add(usernameLabel, new GridBagConstraints(0, 3, 1, 1, 0.0, 0.0
            ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(12, 24, 4, 4), 0, 0));
      dataPanel.add(usernameTextField, new GridBagConstraints(1, 3, 1, 1, 1.0, 0.0
            ,GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(12, 0, 0, 8), 0, 0));
      dataPanel.add(passwordLabel, new GridBagConstraints(0, 4, 1, 1, 0.0, 0.0
            ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 24, 4, 4), 0, 0));
      dataPanel.add(passwordTextField, new GridBagConstraints(1, 4, 1, 1, 1.0, 0.0
            ,GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 8), 0, 0));
      // Added last but placed in row 0 across both columns. GridBagLayout positions by
      // constraints, not by add order.
      dataPanel.add(newSymmetrixLabel,  new GridBagConstraints(0, 0, 2, 1, 1.0, 0.0
         ,GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(8, 0, 8, 8), 0, 0));
      // Only the data panel has weighty 1.0, so it takes any extra height. The button row keeps
      // its preferred height.
      this.getContentPane().add(dataPanel, new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0
         ,GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(8, 8, 8, 8), 0, 0));

      buttonPanel.setLayout(buttonLayout);
      buttonPanel.add(addSymmetrixButton, null);
      buttonPanel.add(cancelButton, null);
      this.getContentPane().add(buttonPanel, new GridBagConstraints(0, 1, 1, 1, 1.0, 0.0
         ,GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(8, 8, 8, 8), 0, 0));
      
      // Pressing Enter in any field runs the add action.
      this.getRootPane().setDefaultButton(addSymmetrixButton);

      // Must run before the constructor centers the window, since the centering uses the packed
      // width and height.
      this.pack();                         

      symmetrixNameTextField.requestFocus();
   }
   
   /**
    * @return the option selected by the user (ADD_OPTION, CANCEL_OPTION) 
    */
   public int getOption()
   {
      // Meaningful once the dialog has been hidden by add, cancel or window closing.
      return option;
   }
   
   /**
    * The AddSymmetrixAction class captures the Add button action.
    */
   static class AddSymmetrixAction extends AbstractAction
   {
      /** A reference to the dialog. */
      private final NewSymmetrixDialog dialog;

      /**
       * Pops up a message to the user to indicate
       * an unknown host name has been entered.
       *
       * @param ipAddress the unknown host ip address.
       */
      private void showUnknownHostWarning(String ipAddress)
      {
         Object[] arguments = { ipAddress };
         String stringFormat = FabricTreeControl.getResource("menu.fabric.add.unknownHost");
         // The entered address is passed as the only format argument. The title comes from the
         // fabric resources.
         JOptionPane.showMessageDialog(dialog, FabricUtilities.formatString(stringFormat, arguments),
            FabricTreeControl.getResource("menu.fabric.add")
            ,JOptionPane.ERROR_MESSAGE); 
      }

      /**
       * Create a new action for the "new symmetrix" dialog box.
       *
       * @param dialog a reference to the "new symmetrix" dialog box.
       */
      public AddSymmetrixAction(NewSymmetrixDialog dialog)
      {
         super(SymmetrixTreeControl.getSymmResource("NewSymmetrixDialog.addSymmetrixButton"));
         this.dialog = dialog;
      }
   
      /**
       * The add button was pressed.  Validate the entered data
       * and close the dialog if it is valid.
       *
       * @param e an action event object.
       */
      public void actionPerformed(ActionEvent e)
      {
         String ipAddress = dialog.ipAddressTextField.getText();

         // Empty input is rejected with the unknown-host warning, using an empty name, before any
         // lookup is attempted.
         if (ipAddress.length() == 0)
         {
            // display message
            showUnknownHostWarning(ipAddress);
            return;
         }
         else if (IpAddress.isNumeric(ipAddress))
         {
            if (!IpAddress.isValidNumeric(ipAddress))
            {
               PopupDialog.showDialog(dialog, PopupDialog.ERROR_DIALOG
                  ,FabricTreeControl.getResource("NewFabricDialog.error.badIpAddr"));
               return;
            }
         }
         
         try
         {
            // A host name may cause a name lookup on the event thread. A failure keeps the dialog
            // open with the entered data.
            dialog.inetAddress = InetAddress.getByName(ipAddress);
         }
         catch (UnknownHostException ue)
         {
            showUnknownHostWarning(ipAddress);
            return;
         }
         
         // Check if symm name in use already
         String symmName = dialog.symmetrixNameTextField.getText().trim();
         // An empty name or a missing list skips the check, so an empty name is accepted.
         if (dialog.symmList != null && symmName.length() > 0)
         {
            if (dialog.symmList.symmetrixNameExists(symmName))
            {
               PopupDialog.showDialog(dialog, PopupDialog.ERROR_DIALOG,
                  SymmetrixTreeControl.getSymmResource("NewSymmetrixDialog.symmNameInUse"));
               return;
            }
         }
         
         // Hidden rather than disposed, so the caller can still read the fields through the
         // getters.
         dialog.option = NewSymmetrixDialog.ADD_OPTION;
         dialog.setVisible(false);
      }
   }

   /**
    * The CancelAction class captures the Cancel button action.
    */
   static class CancelAction extends AbstractAction
   {
      /** A reference to this dialog. */
      private final NewSymmetrixDialog dialog;
      
      public CancelAction(NewSymmetrixDialog dialog)
      {
         super(SymmetrixTreeControl.getSymmResource("NewSymmetrixDialog.cancelButton"));
         this.dialog = dialog;
      }
   
      public void actionPerformed(ActionEvent e)
      {
         // Same outcome as closing the window.
         dialog.option = NewSymmetrixDialog.CANCEL_OPTION;
         dialog.setVisible(false);
      }
   }

   /**
    * getSymmetrixName
    *
    * @return symmetrix name    
    */
   public String getSymmetrixName()
   {
      // Trimmed the same way as the duplicate check, so the returned name is the one that was
      // checked.
      return symmetrixNameTextField.getText().trim();
   }      
   
   /**
    * getIpAddress
    *
    * @return ip address
    */
   public String getIpAddress()
   {
      // Returned untrimmed, exactly as typed and resolved.
      return ipAddressTextField.getText();
   }

   /**
    * getUsername
    *
    * @return username
    */
   public String getUsername()
   {
      return usernameTextField.getText();
   }
   
   /**
    * getPassword
    *
    * @return password for symmetrix
    */
   public String getPassword()
   {
      // Reading the password clears the field, so a second call returns an empty string.
      String password = passwordTextField.getText();
      passwordTextField.setText("");
      return password;
   }
   
   /**
    * Handle window close event by behaving like cancel button pressed.
    */
   protected void processWindowEvent(WindowEvent e)
   {
      // There is no super call, so no window event reaches registered WindowListeners. Closing
      // only hides the dialog.
      if (e.getID() == WindowEvent.WINDOW_CLOSING)
      {
         option = CANCEL_OPTION;
         setVisible(false);
      }
   }      

}
