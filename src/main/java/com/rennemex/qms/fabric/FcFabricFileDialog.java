/*
 * Modal dialog that gathers a fabric file name and password for opening (op 0) or saving (any
 * other op). The caller shows it and, once it hides, reads getState (0 after OK, 2 after Cancel or
 * if the dialog closes another way), getFabricFileName and getPassword. The Browse button fills
 * the name field from one file chooser shared by all instances and created lazily with a .fab
 * filter. getFabricFileName resolves relative names against the user's working directory.
 */
package com.rennemex.qms.fabric;

import com.rennemex.ui.QDialog;
import com.rennemex.ui.QFileChooser;
import com.rennemex.util.FabricUtilities;
import com.rennemex.util.GenericFileFilter;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

public class FcFabricFileDialog
    extends QDialog
{
  JPanel displayPanel = new JPanel();
  GridBagLayout displayPanelLayout = new GridBagLayout();
  JLabel fileNameLabel = new JLabel("File name:");
  JLabel passwordLabel = new JLabel("File password:");
  JTextField fileNameTextField = new JTextField();
  JPasswordField passwordField = new JPasswordField();
  JButton browseButton = new JButton("Browse");
  JLabel fabricListLabel = new JLabel("Save Fabric List");
  JPanel buttonPanel = new JPanel();
  GridLayout buttonPanelLayout = new GridLayout();
  JButton okButton = new JButton("Ok");
  JButton cancelButton = new JButton("Cancel");

  private static QFileChooser fileChooser;

  private int option;
  private String shortTitle;
  /**
   * Starts at the cancel value 2, so closing the dialog without pressing a button reads as a
   * cancel.
   */
  private int state = 2;
  private File fabricsFile;
  /**
   * Holds the typed password between OK and the caller's getPassword call, which clears it.
   */
  private String password;

  /**
   * FcFabricFileDialog
   *
   * @param mainFrame Frame
   * @param op int
   */
  public FcFabricFileDialog(Frame mainFrame, int op)
  {
    // The dialog is modal, so a caller that shows it blocks until OK or Cancel hides it.
    super(mainFrame, true); // Call the parent to initialize, mark as modal
    option = op;
    if (option == 0) {
      shortTitle = FabricTreeControl.getResource("FcFabricFileDialog.openView");
    }
    else {
      shortTitle = FabricTreeControl.getResource("FcFabricFileDialog.saveView");
    }
    try {
      jbInit();
      pack();
      // Doubles the packed width to give the file field room, then centres the dialog; a packed
      // 300x150 dialog on a 1280x1024 screen becomes 600x150 at (340, 437).
      setSize(2 * getWidth(), getHeight());
      Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
      setLocation( (screenSize.width - getWidth()) / 2,
                  (screenSize.height - getHeight()) / 2);
    }
    catch (Exception ex) {
      ex.printStackTrace();
    }
  }

  /**
   * jbInit
   *
   * @throws Exception
   */
  void jbInit() throws Exception {
    setTitle(shortTitle + " - " +
             VendorProperties.getFrameTitle());
    buttonPanelLayout.setColumns(2);
    fileNameLabel.setHorizontalAlignment(SwingConstants.RIGHT);
    passwordLabel.setHorizontalAlignment(SwingConstants.RIGHT);
    this.getContentPane().add(displayPanel, BorderLayout.CENTER);
    displayPanel.setLayout(displayPanelLayout);
    fabricListLabel.setText(shortTitle);
    fabricListLabel.setFont(FabricTreeControl.titleFont);

    ButtonListener buttonListener = new ButtonListener();
    browseButton.addActionListener(buttonListener);
    okButton.addActionListener(buttonListener);
    cancelButton.addActionListener(buttonListener);
    buttonPanel.setLayout(buttonPanelLayout);
    buttonPanelLayout.setHgap(8);
    buttonPanel.add(okButton, null);
    buttonPanel.add(cancelButton, null);

    // Grid layout: row 0 is the title across three columns, rows 1 and 2 pair each label with its
    // field, Browse sits in column 2 of row 1 only, and row 3 holds OK and Cancel across all
    // columns. The fields take all extra width through weightx 1.0.
    displayPanel.add(fabricListLabel,
                     new GridBagConstraints(0, 0, 3, 1, 1.0, 0.0,
                                            GridBagConstraints.WEST,
                                            GridBagConstraints.HORIZONTAL,
                                            new Insets(8, 0, 8, 8), 0, 0));

    displayPanel.add(fileNameLabel,
                     new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0,
                                            GridBagConstraints.WEST,
                                            GridBagConstraints.HORIZONTAL,
                                            new Insets(0, 24, 4, 4), 0, 0));
    displayPanel.add(passwordLabel,
                     new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0,
                                            GridBagConstraints.WEST,
                                            GridBagConstraints.HORIZONTAL,
                                            new Insets(0, 24, 4, 4), 0, 0));
    displayPanel.add(fileNameTextField,
                     new GridBagConstraints(1, 1, 1, 1, 1.0, 0.0,
                                            GridBagConstraints.CENTER,
                                            GridBagConstraints.HORIZONTAL,
                                            new Insets(0, 0, 0, 8), 0, 0));
    displayPanel.add(passwordField,
                     new GridBagConstraints(1, 2, 1, 1, 1.0, 0.0,
                                            GridBagConstraints.CENTER,
                                            GridBagConstraints.HORIZONTAL,
                                            new Insets(0, 0, 0, 8), 0, 0));
    displayPanel.add(browseButton,
                     new GridBagConstraints(2, 1, 1, 1, 0.0, 0.0,
                                            GridBagConstraints.CENTER,
                                            GridBagConstraints.NONE,
                                            new Insets(0, 0, 0, 8), 0, 0));
    displayPanel.add(buttonPanel,
                     new GridBagConstraints(0, 3, 3, 1, 1.0, 0.0,
                                            GridBagConstraints.CENTER,
                                            GridBagConstraints.HORIZONTAL,
                                            new Insets(8, 8, 8, 8), 0, 0));
    // Makes Enter in either field act as OK.
    this.getRootPane().setDefaultButton(okButton);
  }

  /**
   * class ButtonListener
   */
  class ButtonListener
      implements ActionListener
  {
    /**
     * actionPerformed
     *
     * @param event ActionEvent
     */
    public void actionPerformed(ActionEvent event) {
      Object object = event.getSource();
      if (object == browseButton) {
        // A cancelled chooser returns null, which leaves the typed name unchanged.
        String fileName = selectFabricFile(option, fileNameTextField.getText());
        if (fileName != null) {
          fileNameTextField.setText(fileName);
        }
      } else if (object == okButton) {
        state = 0;
        // The password characters are copied into a String that stays in the field until
        // getPassword reads it.
        password = new String(passwordField.getPassword());
        setVisible(false);
      } else if (object == cancelButton) {
        state = 2;
        password = null;
        setVisible(false);
      } else {
        System.out.println("FcFabricFileDialog.ButtonListener - unknown source "+
                           object.toString());
      }
    }
  }

  /**
   * selectFabricFile
   *
   * @param op int
   * @param src String
   * @return String
   */
  public String selectFabricFile(int op, String src) {
    String result = null;

    QFileChooser chooser = FcFabricFileDialog.getFileChooser();

    // A non-empty typed path seeds both the chooser's selection and its current directory; an
    // empty field keeps the chooser's previous state.
    if (src.length() > 0) {
      File source = new File(src);
      chooser.setSelectedFile(source);
      chooser.setCurrentDirectory(source);
    }

    int value;
    if (op == 0) {
      value = chooser.showOpenDialog(this);
    }
    else {
      value = chooser.showSaveDialog(this);
    }

    File chosenFile = chooser.getSelectedFile();

    // Only an approved choice that has a selected file produces a result; otherwise null is
    // returned.
    if ( (value == QFileChooser.APPROVE_OPTION) &&
        (chosenFile != null)) {
      result = chosenFile.toString();
    }

    return result;
  }

  /**
   * getFileChooser
   *
   * @return QFileChooser
   */
  private static QFileChooser getFileChooser() {
    // The chooser is a single static instance, so its filter is added only once and every later
    // dialog reuses it with whatever state it was last left in.
    if (fileChooser == null) {
      String fabricPath = UserPreferences.getInstance().getWorkingDirectory();
      fileChooser = new QFileChooser(fabricPath);
      fileChooser.setSelectedFile(new File("default.fab"));
      Object[] format = {
          VendorProperties.getApplicationName()};
      String desc = FabricUtilities.formatString(FabricTreeControl.
                                                 getResource(
          "FabricTreeControl.fabricFileDescription")
          , format);
      GenericFileFilter filter = new GenericFileFilter("fab", desc);
      fileChooser.addChoosableFileFilter(filter);
    }
    return fileChooser;
  }

  /**
   * getFabricFileName
   *
   * @return String
   */
  public String getFabricFileName() {
    String result = fileNameTextField.getText();
    if (result != null) {
      // A name counts as absolute if it starts with a slash or backslash or has a colon as its
      // second character; "C:\a.fab" stays as it is, while "net.fab" or "" gets the working
      // directory and File.separator put in front.
      if (!result.startsWith("/") && !result.startsWith("\\") &&
          (result.length() <= 1 || result.charAt(1) != ':')) {
        // Relative name - resolve it against the working directory
        String fabricPath = UserPreferences.getInstance().getWorkingDirectory();
        result = fabricPath + File.separator + result;
      }
    }
    else {
      result = "";
    }
    return result;
  }

  /**
   * setFabricFile
   *
   * @param fileName String
   */
  public void setFabricFile(String fileName) {
    try {
      fileNameTextField.setText(fileName);
    }
    catch (Exception ex) {
      ex.printStackTrace();
    }
  }

  public int getState() {
    return state;
  }

  /**
   * getPassword
   *
   * @return String
   */
  public String getPassword() {
      // Reading the password clears it, so a second call returns null.
      String result = password;
      password = null;
      return result;
  }

}
