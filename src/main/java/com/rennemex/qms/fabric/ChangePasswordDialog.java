/*
 * Asks the user to type a default file password twice and, when both entries match, stores it both
 * in this dialog and in the static FcFabricsFile.defaultFabricsFilePassword. The constructor
 * builds the layout, sizes the window with pack and centers it on the screen. Ok and Cancel share
 * one ButtonListener that sets state and password and hides the dialog. state starts as
 * CANCEL_OPTION, so a dialog closed without either button reports cancel.
 */
package com.rennemex.qms.fabric;

import com.rennemex.ui.QDialog;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.SwingConstants;

public class ChangePasswordDialog extends QDialog
{

   // Panel components
   JPanel              displayPanel = new JPanel();
   GridBagLayout       displayPanelLayout = new GridBagLayout();
   JLabel              passwordLabel1 = new JLabel("Default file password:");
   JLabel              passwordLabel2 = new JLabel("Re-enter password to confirm:");
   JPasswordField      passwordField1 = new JPasswordField();
   JPasswordField      passwordField2 = new JPasswordField();

   // Button panel
   JPanel              buttonPanel = new JPanel();
   GridLayout          buttonPanelLayout = new GridLayout();
   JButton             okButton = new JButton("Ok");
   JButton             cancelButton = new JButton("Cancel");

   // State
   private int         state = JOptionPane.CANCEL_OPTION;

   /**
    * Null until a button is pressed; Ok stores the matched entry and Cancel stores an empty
    * string.
    */
   private String      password;
   Frame               frame = null;


   public ChangePasswordDialog(Frame frame)
   {
      super(frame, true);

      this.frame = frame;

      try
      {
         jbInit();

         // pack must run before centering because the window's size is only known after it.
         // Example: on a 1280x1024 screen a 400x200 dialog is placed at (440, 412).
         pack();

         // center the dialog
         Dimension d  = Toolkit.getDefaultToolkit().getScreenSize();
         int       x  = (d.width - getWidth()) / 2;
         int       y  = (d.height - getHeight()) / 2;

         setLocation(x, y);
      }
      catch (Exception e)
      {
         e.printStackTrace();
      }
   }

   void jbInit() throws Exception
   {
      // The title is the localized text, " - ", then the vendor frame title.
      setTitle(FabricTreeControl.getResource("ChangePasswordDialog.titleBarText") +" - "+ VendorProperties.getFrameTitle());

      // Two columns with an 8-pixel gap hold Ok and Cancel side by side.
      buttonPanelLayout.setColumns(2);
      passwordLabel1.setHorizontalAlignment(SwingConstants.RIGHT);
      passwordLabel2.setHorizontalAlignment(SwingConstants.RIGHT);

      // Add the display panel
      getContentPane().add(displayPanel, BorderLayout.CENTER);
      displayPanel.setLayout(displayPanelLayout);

      // Add the button panel
      ButtonListener buttonListener     = new ButtonListener();
      // Both buttons share one listener, which tells them apart by event source; the root pane's
      // default button set at the end makes Enter act as Ok.
      okButton.addActionListener(buttonListener);
      cancelButton.addActionListener(buttonListener);
      buttonPanel.setLayout(buttonPanelLayout);
      buttonPanelLayout.setHgap(8);
      buttonPanel.add(okButton, null);
      buttonPanel.add(cancelButton, null);

      JPanel             msgPanel = new JPanel();
      GridBagConstraints gbcMsg = new GridBagConstraints();

      gbcMsg.gridx     = 0;
      gbcMsg.gridy     = 0;
      gbcMsg.gridwidth = 1;
      gbcMsg.gridheight = 1;
      gbcMsg.weightx   = 2.0;
      gbcMsg.weighty   = 1.0;
      gbcMsg.anchor    = GridBagConstraints.CENTER;
      gbcMsg.fill      = GridBagConstraints.NONE;
      gbcMsg.insets    = new Insets(2, 2, 2, 2);

      msgPanel.setLayout(new GridBagLayout());

      JLabel nameLabel = new JLabel(FabricTreeControl.getResource("ChangePasswordDialog.change.1"));
      JLabel descLabel = new JLabel(FabricTreeControl.getResource("ChangePasswordDialog.change.2"));

      msgPanel.add(nameLabel, gbcMsg);
      gbcMsg.gridy++;
      msgPanel.add(descLabel, gbcMsg);
      gbcMsg.gridy++;
      msgPanel.setBackground(Color.white);
      msgPanel.setBorder(BorderFactory.createEtchedBorder());
      // Grid rows: 0 holds the message panel across both columns, 1 and 2 hold label-field pairs,
      // and 3 holds the buttons across both columns.
      displayPanel.add(msgPanel, new GridBagConstraints(0, 0, 2, 1, 0.0, 0.0
                                    , GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(6, 12, 24, 12), 0, 0));

      // Add the entry panel components
      this.passwordField1.setColumns(12);
      this.passwordField2.setColumns(12);
      // Labels fill their cell and right-align their text; fields take the spare width (weightx
      // 1.0) but keep their 12-column size.
      displayPanel.add(this.passwordLabel1, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0
                                                                   , GridBagConstraints.EAST, GridBagConstraints.HORIZONTAL, new Insets(0, 24, 4, 4), 0, 0));
      displayPanel.add(this.passwordField1, new GridBagConstraints(1, 1, 1, 1, 1.0, 0.0
                                                                   , GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 8), 0, 0));
      displayPanel.add(this.passwordLabel2, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0
                                                                   , GridBagConstraints.EAST, GridBagConstraints.HORIZONTAL, new Insets(0, 24, 4, 4), 0, 0));
      displayPanel.add(this.passwordField2, new GridBagConstraints(1, 2, 1, 1, 1.0, 0.0
                                                                   , GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 8), 0, 0));

      // Add the button panel
      displayPanel.add(this.buttonPanel, new GridBagConstraints(0, 3, 2, 1, 1.0, 0.0
                                                                ,GridBagConstraints.CENTER, GridBagConstraints.NONE
                                                                , new Insets(20, 8, 8, 8), 0, 0));

      // Default button
      getRootPane().setDefaultButton(this.okButton);
   }


   // Button action listener
   class ButtonListener implements ActionListener
   {
      public void actionPerformed(ActionEvent e)
      {
         Object src = e.getSource();

         if (src == okButton)
         {
            // OK button press - validate values and continue
            state          = JOptionPane.OK_OPTION;

            // state is already OK_OPTION here, even if the entries differ and the dialog stays
            // open. Both entries are trimmed before comparing, so "abc " and "abc" match and "abc"
            // is stored.
            String passwd1 = new String(passwordField1.getPassword()).trim();
            String passwd2 = new String(passwordField2.getPassword()).trim();

            // Validate password
            if (passwd1.equals(passwd2))
            {
               // Passwords match
               FcFabricsFile.defaultFabricsFilePassword = passwd1;
               password = passwd1;
               setVisible(false);
            }
            else
            {
               // On mismatch a popup shows the inconsistency message, and the dialog stays visible
               // with nothing stored.
               PopupDialog.showDialog(frame, 3
                                      , FabricTreeControl.getResource("ChangePasswordDialog.inconsistent"));
            }
         }
         else if (src == cancelButton)
         {
            // Cancel button pressed - close the dialog
            state          = JOptionPane.CANCEL_OPTION;
            // Cancel replaces any earlier password in this dialog with an empty string, but the
            // static file password keeps its value.
            password       = "";

            setVisible(false);
         }
      }
   }

   // Return the password
   public String getPassword()
   {
      return password;
   }

   // Return the dialog state
   public int getState()
   {
      return state;
   }
}
