/*
 * Asks whether diagnostic tests should run, with Yes and No buttons and a warning banner that a
 * Swing Timer makes flash. jbInit builds the layout, registers the dialog as a configuration
 * listener on the host and starts the timer. Every way out removes the listener and stops the
 * timer. Yes and No only hide the dialog, while closing the window or a configuration change
 * disposes it. The caller reads shouldContinue afterwards, and it returns true only after Yes.
 */
package com.rennemex.qms.hba.ui;

import com.rennemex.SkinConstants;
import com.rennemex.qms.hba.ConfigurationListener;
import com.rennemex.qms.hba.Host;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.SystemColor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.Timer;
import javax.swing.border.BevelBorder;
import javax.swing.border.Border;

public class FibreDiagnosticsConfirmDialog
  extends JDialog
  implements ActionListener, ConfigurationListener
{
  private JPanel m_MainjPanel = new JPanel();
  private JPanel m_MessagejPanel = new JPanel();
  private JButton m_YesjButton = new JButton();
  private JButton m_NojButton = new JButton();
  private JPanel m_ButtonjPanel = new JPanel();
  private BorderLayout m_MainBorderLayout = new BorderLayout();
  private FlowLayout m_ButtonFlowLayout = new FlowLayout();
  private JPanel m_TitlejPanel = new JPanel();
  private JLabel m_ImageRightjLabel = new JLabel();
  private JTextField m_ImageCenterjTextField = new JTextField();
  private JLabel m_ImageLeftjLabel = new JLabel();
  private BorderLayout m_TitleBorderLayout = new BorderLayout();
  private JTextArea m_MessagejTextArea = new JTextArea();
  /**
   * The timer ticks every 50 ms and the banner toggles once the tick count passes 10, that is
   * every 11 ticks, or about 550 ms.
   */
  private final static int DEFAULT_DELAY = 50;
  private final static int FLASH_MULTIPLY = 10;
  /**
   * Tracks whether the banner currently shows its text, so each toggle knows which state to switch
   * to.
   */
  private boolean m_TextShown = true;
  private int m_FlashRate = 0;
  /**
   * Created with the dialog as its listener, so each tick calls actionPerformed below; it is
   * started in jbInit.
   */
  private Timer m_Timer = new Timer(DEFAULT_DELAY,this);
  private JPanel m_WarnMessagejPanel = new JPanel();
  private Border m_MessageBorder;
  private Border m_MessageLayerBorder;
  private Border m_TextAreaBorder;
  private JPanel m_MessageLayerjPanel = new JPanel();
  private GridLayout m_MessageGridLayout = new GridLayout();
  /**
   * Stays false unless Yes is pressed, so closing the window or a configuration change reads as
   * declining.
   */
  private boolean m_bContinue = false;
  private Host m_Host = null;

  public FibreDiagnosticsConfirmDialog(Frame frame,
                                       String title,
                                       boolean modal,
                                       Host host)
  {
    super(frame, title, modal);
    m_Host = host;
    // An exception during layout is only printed, and construction goes on to pack whatever was
    // built.
    try
    {
      jbInit();
    }
    catch(Exception e)
    {
      e.printStackTrace();
    }

    // Sizes the window to the preferred sizes of the components just added.
    pack();

  }


  /**
   * Meaningful once the dialog has been hidden or disposed; before that it returns false.
   */
  public boolean shouldContinue()
  {
    return m_bContinue;
  }


  private void jbInit() throws Exception
  {
    // The three borders look the same but are built as separate instances, one for each component
    // that uses one.
    m_MessageBorder
      = BorderFactory.createCompoundBorder(BorderFactory.createBevelBorder(BevelBorder.RAISED, Color.lightGray, Color.darkGray, Color.white, Color.darkGray),
                                           BorderFactory.createEmptyBorder(10,10,10,10));

    m_MessageLayerBorder
      = BorderFactory.createCompoundBorder(BorderFactory.createBevelBorder(BevelBorder.RAISED, Color.lightGray, Color.darkGray, Color.white, Color.darkGray),
                                           BorderFactory.createEmptyBorder(10,10,10,10));

    m_TextAreaBorder
      = BorderFactory.createCompoundBorder(BorderFactory.createBevelBorder(BevelBorder.RAISED, Color.lightGray, Color.darkGray, Color.white, Color.darkGray),
                                           BorderFactory.createEmptyBorder(10,10,10,10));

    m_ButtonjPanel.setLayout(m_ButtonFlowLayout);

    m_MessagejPanel.setBackground(SystemColor.textHighlight);
    m_MessagejPanel.setBorder(m_MessageBorder);
    m_MessagejPanel.setLayout(m_MessageGridLayout);
    m_YesjButton.setText("Yes");
    // The adapter classes forward each event to the package-private handlers below.
    m_YesjButton.addActionListener(new FibreDiagnosticsConfirmDialog_m_YesjButton_actionAdapter(this));
    m_NojButton.setText("No");
    m_NojButton.addActionListener(new FibreDiagnosticsConfirmDialog_m_NojButton_actionAdapter(this));
    this.addWindowListener(new FibreDiagnosticsConfirmDialog_this_windowAdapter(this));
    m_MainjPanel.setLayout(m_MainBorderLayout);
    m_ImageCenterjTextField.setBackground(Color.yellow);
    m_ImageCenterjTextField.setFont(new java.awt.Font("SansSerif", Font.BOLD, 20));
    m_ImageCenterjTextField.setHorizontalAlignment(SwingConstants.CENTER);
    m_ImageCenterjTextField.setText("*** Warning ***");
    m_ImageCenterjTextField.setColumns(15);
    m_ImageLeftjLabel.setIcon(SkinConstants.DIAG_WARN_LG_IMAGE);
    m_ImageRightjLabel.setIcon(SkinConstants.DIAG_WARN_LG_IMAGE);
    m_TitlejPanel.setLayout(m_TitleBorderLayout);
    m_MessagejTextArea.setBackground(Color.blue);
    m_MessagejTextArea.setBorder(m_TextAreaBorder);
    m_MessagejTextArea.setSelectionColor(Color.blue);
    m_MessagejTextArea.setForeground(Color.white);
    m_MessagejTextArea.setEditable(false);
    m_MessagejTextArea.setText("The Diagnostic Loopback and Read/Write Buffer Tests require that the\nadapters have no outstanding input and output operations.\n\nPlease make sure there is no active I/O before starting the test.\n\nDo you want to proceed with the test(s)?");
    m_MessageLayerjPanel.setBackground(new Color(0, 0, 132));
    m_MessageLayerjPanel.setBorder(m_MessageLayerBorder);
    getContentPane().add(m_MainjPanel);
    m_MainjPanel.add(m_MessagejPanel, BorderLayout.CENTER);
    m_MessagejPanel.add(m_MessageLayerjPanel, null);
    m_MessageLayerjPanel.add(m_MessagejTextArea, null);
    m_MainjPanel.add(m_ButtonjPanel, BorderLayout.SOUTH);
    m_ButtonjPanel.add(m_YesjButton, null);
    m_ButtonjPanel.add(m_NojButton, null);
    m_MainjPanel.add(m_TitlejPanel, BorderLayout.NORTH);
    m_TitlejPanel.add(m_ImageLeftjLabel, BorderLayout.WEST);
    m_TitlejPanel.add(m_ImageRightjLabel, BorderLayout.EAST);
    m_TitlejPanel.add(m_WarnMessagejPanel, BorderLayout.CENTER);
    m_WarnMessagejPanel.add(m_ImageCenterjTextField, null);
    // Registered here and removed again on Yes, No, closing or a configuration change, so the dialog is not
    // notified after it answers.
    m_Host.addConfigurationListener(this);
    // Runs until one of the handlers stops it.
    m_Timer.start();
  }

  /**
   * implementation of the ConfigurationListener interface
   *
   */
  public void configurationChanged()
  {
    // Closes the dialog without touching m_bContinue, so the answer stays false; Yes removes this
    // listener first, so this cannot follow a Yes.
    m_Host.removeConfigurationListener(this);
    m_Timer.stop();
    this.dispose();
  }


  void m_YesjButton_actionPerformed(ActionEvent e)
  {

    m_Host.removeConfigurationListener(this);
    m_bContinue = true;
    // Hiding rather than disposing lets a modal caller resume and then read shouldContinue.
    setVisible(false);
    m_Timer.stop();
  }


  /**
   * implementation of the ActionListener interface; flashes the warning text
   */
  public void actionPerformed(ActionEvent e) {
    // Counts timer ticks, so the banner changes only every eleventh tick rather than on each one.
    m_FlashRate++;
    if ( m_FlashRate > FLASH_MULTIPLY )
    {
      m_FlashRate = 0;
      if ( m_TextShown )
      {
        // An empty string hides the banner text while keeping the field's size and yellow
        // background.
        m_ImageCenterjTextField.setText("");
        m_TextShown = false;
      }
      else
      {
        m_ImageCenterjTextField.setText("*** Warning ***");
        m_TextShown = true;
      }
    }
  }



  /**
   * Records the refusal explicitly and hides the dialog the same way Yes does.
   */
  void m_NojButton_actionPerformed(ActionEvent e)
  {
    m_Host.removeConfigurationListener(this);
    m_bContinue = false;
    setVisible(false);
    m_Timer.stop();
  }


  /**
   * Like configurationChanged, this disposes the dialog and leaves the answer false.
   */
  void this_windowClosing(WindowEvent e)
  {
    m_Host.removeConfigurationListener(this);
    m_Timer.stop();
    this.dispose();
  }
}
