/*
 * Lets the user set a browser location file path, either by typing it or by choosing it in a file
 * chooser, and saves it as the BROWSER_LOCATION_KEY property once confirmed. The constructor
 * builds the layout through jbInit, which fills the text field from the stored property and sizes
 * the field to that text. OK and the Enter key both call validateLocation. For an existing
 * non-directory file it saves the path and returns true, and the dialog is disposed; otherwise an
 * error box appears and the dialog stays open. Cancel closes without touching the property, and
 * Browse only fills the text field.
 */
package com.rennemex.qms.hba.ui;

import com.rennemex.QConstants;
import com.rennemex.qms.hba.HBAConstants;
import com.rennemex.util.Trace;
import com.rennemex.util.Utilities;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.io.File;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class BrowserLocationDialog extends JDialog
{

   JPanel m_MainjPanel = new JPanel();
   BorderLayout m_MainBorderLayout = new BorderLayout();
   JPanel m_ButtonjPanel = new JPanel();
   GridBagLayout m_ButtonGridBagLayout = new GridBagLayout();
   JButton m_CanceljButton = new JButton();
   JButton m_OKjButton = new JButton();
   JPanel m_LocationjPanel = new JPanel();
   JLabel m_BrowserLocationjLabel = new JLabel();
   JTextField m_BrowserLocationjTextField = new JTextField();
   JButton m_BrowsejButton = new JButton();
   GridBagLayout m_LocationGridBagLayout = new GridBagLayout();
   /**
    * Holds the filler and location panels in a six-row grid with zero columns, so GridLayout
    * derives one column ((2 + 6 - 1) / 6 = 1). The filler takes row one, the location row takes
    * row two, and the other four rows stay empty, each row getting a sixth of the centre height.
    */
   JPanel m_SpacingjPanel = new JPanel();
   GridLayout m_SpacingGridLayout = new GridLayout();
   JPanel m_FillerjPanel = new JPanel();
   
   
   /**
    * Builds the dialog through jbInit and then packs it. An exception from jbInit is printed and
    * swallowed, which also skips pack, but the caller still gets a dialog. Trace level 900 marks
    * entry and exit, and level 600 marks creation.
    */
   public BrowserLocationDialog( Frame owner, String title, boolean modal )
   {
      super( owner, title, modal );
      Trace.traceAt(900,"In BrowserLocationDialog.");
      
      try
      {
         jbInit();
         pack();
      }
      catch(Exception ex)
      {
         ex.printStackTrace();
      }
      
      Trace.traceAt(600,"BrowserLocationDialog Created.");
      Trace.traceAt(900,"Out BrowserLocationDialog.");
   }
   
   
   
   
   /**
    * Wires each control to its handler, assembles the panels and fills the text field from the
    * stored property; the field is sized last because its width is computed from the text just
    * set.
    */
   void jbInit() throws Exception
   {

      Trace.traceAt(900,"In BrowserLocationDialog.jbInit.");
      
      m_MainjPanel.setLayout(m_MainBorderLayout);
      m_ButtonjPanel.setLayout( m_ButtonGridBagLayout );
      m_CanceljButton.setText( HBAConstants.getString( "Cancel" ) );
      m_CanceljButton.addActionListener( new ActionListener()
      {
            public void actionPerformed( ActionEvent e )
            {
               m_CanceljButton_actionPerformed(e);
            }
      } );
      m_OKjButton.setText( HBAConstants.getString( "OK" ) );
      m_OKjButton.addActionListener( new ActionListener()
      {
         public void actionPerformed( ActionEvent e )
         {
            m_OKjButton_actionPerformed(e);
         }
      } );
      m_BrowserLocationjLabel.setText( HBAConstants.getString( "Browser_Location_" ) );
      m_BrowserLocationjTextField.addKeyListener( new KeyAdapter()
      {
         public void keyReleased( KeyEvent e )
         {
            m_BrowserLocationjTextField_keyReleased( e );
         }
      } );
      m_BrowsejButton.setText( HBAConstants.getString( "Browse_" ) );
      m_BrowsejButton.addActionListener( new ActionListener()
      {
         public void actionPerformed( ActionEvent e )
         {
            m_BrowsejButton_actionPerformed( e );
         }
      } );
      m_LocationjPanel.setLayout( m_LocationGridBagLayout );
      m_SpacingjPanel.setLayout(m_SpacingGridLayout);
      m_SpacingGridLayout.setRows(6);
      
      getContentPane().add(m_MainjPanel);
      m_MainjPanel.add( m_ButtonjPanel, BorderLayout.SOUTH );
      // Buttons run left to right as OK (gridx 0), Browse (gridx 1) and Cancel (gridx 2), so
      // Browse sits in the bottom row rather than beside the text field; only Browse has an inset,
      // one pixel on its right.
      m_ButtonjPanel.add( m_CanceljButton, new GridBagConstraints(2, 0, 1, 1, 0.0, 0.0
            ,GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0) );
      m_ButtonjPanel.add( m_BrowsejButton, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0
            ,GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 0, 1), 0, 0) );
      m_ButtonjPanel.add( m_OKjButton, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0
            ,GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0) );
      m_MainjPanel.add( m_SpacingjPanel, BorderLayout.CENTER );
      m_SpacingjPanel.add( m_FillerjPanel, null );
      m_SpacingjPanel.add( m_LocationjPanel, null );
      m_LocationjPanel.add( m_BrowserLocationjLabel, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0
            ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0) );
      // The field spans two grid columns and takes all extra width (weightx 1.0, horizontal fill),
      // so a wider panel can stretch it beyond the size fixed by sizeBrowserTextField.
      m_LocationjPanel.add( m_BrowserLocationjTextField, new GridBagConstraints(1, 0, 2, 1, 1.0, 0.0
            ,GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0) );
      
      // The stored value goes through addPathSeperator on load, while validateLocation saves
      // through removePathSeperator.
      m_BrowserLocationjTextField.setText(Utilities.addPathSeperator(Utilities.getProperty(QConstants.BROWSER_LOCATION_KEY)));

      sizeBrowserTextField();
      
      Trace.traceAt(900,"Out BrowserLocationDialog.jbInit.");
   }
   
   
   
   
   /**
    * Fits the text field to its current text using the dialog's font, not the field's. Width is
    * the text's pixel width plus 10, and height is font height plus descent. For example, a
    * 200-pixel path with a 16-pixel height and a 4-pixel descent gives 210 by 20. Size, preferred,
    * minimum and maximum are all set to that value.
    */
   private void sizeBrowserTextField()
   {
      Trace.traceAt(900,"In BrowserLocationDialog.sizeBrowserTextField.");
      
      FontMetrics metrics = getFontMetrics( getFont() );
      int iWidth = metrics.stringWidth( m_BrowserLocationjTextField.getText() ) + 10;
      int iHeight = metrics.getHeight() + metrics.getDescent();
      
      m_BrowserLocationjTextField.setSize( iWidth, iHeight );
      m_BrowserLocationjTextField.setPreferredSize( new Dimension( iWidth, iHeight ) );
      m_BrowserLocationjTextField.setMinimumSize( new Dimension( iWidth, iHeight ) );
      m_BrowserLocationjTextField.setMaximumSize( new Dimension( iWidth, iHeight ) );
      
      Trace.traceAt(900,"Out BrowserLocationDialog.sizeBrowserTextField.");
   }
   
   
   
   
   /**
    * validateLocation saves the path and returns true for an existing non-directory file, and the
    * dialog is then disposed; on false an error box has already been shown and the dialog stays
    * open.
    */
   void m_OKjButton_actionPerformed( ActionEvent e )
   {
      Trace.traceAt(900,"In BrowserLocationDialog.m_OKjButton_actionPerformed.");
      
      if( validateLocation( new File(m_BrowserLocationjTextField.getText()) ) == true )
      {
         Trace.traceAt(900,"Out BrowserLocationDialog.m_OKjButton_actionPerformed.");
         dispose();
      }
      
      Trace.traceAt(900,"Out BrowserLocationDialog.m_OKjButton_actionPerformed.");
      
      // Runs whether or not the dialog was disposed, refitting the field to text that may have
      // changed through typing or Browse.
      sizeBrowserTextField();
   }
   
   
   
   
   /**
    * Closes without saving, so the stored property keeps its previous value.
    */
   void m_CanceljButton_actionPerformed( ActionEvent e )
   {
      Trace.traceAt(900,"In BrowserLocationDialog.m_CanceljButton_actionPerformed.");
      Trace.traceAt(900,"Out BrowserLocationDialog.m_CanceljButton_actionPerformed.");
      
      dispose();
   }

   
   
   
   /**
    * Opens a fresh single-selection chooser each time and, only on approval, copies the chosen
    * file's absolute path into the field; nothing is validated, saved or resized until OK or
    * Enter.
    */
   void m_BrowsejButton_actionPerformed( ActionEvent e )
   {
      Trace.traceAt(900,"In BrowserLocationDialog.m_BrowsejButton_actionPerformed.");

      JFileChooser chooser = new JFileChooser();
      chooser.setDialogTitle( HBAConstants.getString( "Locate" ) );
      chooser.setMultiSelectionEnabled( false );
      
      if( chooser.showOpenDialog(this) == JFileChooser.APPROVE_OPTION )
      {
         File file = chooser.getSelectedFile();
         m_BrowserLocationjTextField.setText( file.getAbsolutePath() );
      }
      
      Trace.traceAt(900,"Out BrowserLocationDialog.m_BrowsejButton_actionPerformed.");
   }
   
   
   
   
   /**
    * Saves the path and returns true only when the file exists and is not a directory; a missing
    * file or a directory shows its own error box and returns false with the property unchanged.
    * Example: an existing directory fails the first test, is not caught by the exists check and
    * reaches the directory message.
    */
   private boolean validateLocation( File file )
   {
      boolean bValid = false;
      file.getName();

      Trace.traceAt(900,"In BrowserLocationDialog.validateLocation.");
      
      
      if( file.exists() == true && file.isDirectory() == false )
      {
         // The absolute path is stored, so a relative path typed in the field is resolved against
         // the current working directory before saving.
         Utilities.setProperty( QConstants.BROWSER_LOCATION_KEY, Utilities.removePathSeperator( file.getAbsolutePath() ) );
         bValid = true;
      }
      else if( file.exists() == false )
      {
         JOptionPane.showMessageDialog( this, HBAConstants.getString( "The_file_specifed" ), HBAConstants.getString( "Broswer_Location" ), JOptionPane.ERROR_MESSAGE );
      }
      else if( file.isDirectory() == true )
      {
         JOptionPane.showMessageDialog( this, HBAConstants.getString( "The_file_specifed_is" ), HBAConstants.getString( "Broswer_Location" ), JOptionPane.ERROR_MESSAGE );
      }
      else
      {
         JOptionPane.showMessageDialog( this, HBAConstants.getString( "The_file_specifed_is1" ), HBAConstants.getString( "Broswer_Location" ), JOptionPane.ERROR_MESSAGE );
      }
      
      Trace.traceAt(900,"Out BrowserLocationDialog.validateLocation.  Returns:  " + bValid + ".");
      
      return bValid;
   }

   
   
   
   /**
    * Treats Enter like OK: it validates and saves, disposes on success and refits the field either
    * way; other keys are ignored, so typing alone never saves.
    */
   void m_BrowserLocationjTextField_keyReleased( KeyEvent e )
   {
      Trace.traceAt(900,"In BrowserLocationDialog.m_BrowserLocationjTextField_keyReleased.");
      
      if( e.getKeyCode() == KeyEvent.VK_ENTER )
      {
         if( validateLocation( new File(m_BrowserLocationjTextField.getText()) ) == true )
         {
            dispose();
         }
         
         sizeBrowserTextField();
      }
      
      Trace.traceAt(900,"Out BrowserLocationDialog.m_BrowserLocationjTextField_keyReleased.");
   }

   
   
   
   /**
    * Drops the references to every component and layout, then runs JDialog's finalize, tracing the
    * release at level 600.
    */
   protected void finalize() throws Throwable
   {
      Trace.traceAt(900,"In BrowserLocationDialog.finalize.");
      
      m_MainjPanel = null;
      m_MainBorderLayout = null;
      m_ButtonjPanel = null;
      m_ButtonGridBagLayout = null;
      m_CanceljButton = null;
      m_OKjButton = null;
      m_LocationjPanel = null;
      m_BrowserLocationjLabel = null;
      m_BrowserLocationjTextField = null;
      m_BrowsejButton = null;
      m_LocationGridBagLayout = null;
      m_SpacingjPanel = null;
      m_SpacingGridLayout = null;
      m_FillerjPanel = null;
      
      super.finalize();
      
      Trace.traceAt(600,"BrowserLocationDialog Freed.");
      Trace.traceAt(900,"Out BrowserLocationDialog.finalize.");
   }
}
