/*
 * Modal About dialog that shows an image beside a column of text lines, with an OK button below.
 * The text is built once, in the static initialiser, by getAboutText, which picks the line set by
 * edition. The constructor then lays out the components in jbInit, packs the dialog and registers
 * the dialog as its own window listener. The OK button and the window close both dispose the
 * dialog.
 */
package com.rennemex.qms.hba.ui;

import com.rennemex.QConstants;
import com.rennemex.SkinConstants;
import com.rennemex.qms.hba.HBAConstants;
import com.rennemex.util.AppProperties;
import com.rennemex.util.Trace;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.util.MissingResourceException;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.TitledBorder;

/**
 * Modal About dialog whose text lines are built once, when the class is initialised.
 */
public class MainFrame_AboutBox extends JDialog implements ActionListener, WindowListener	{

	private static final String VERSION_INDEX_KEY = "about.version.line.index";
	private static final String VERSION_KEY = "version_number";
	/**
	 * Shared by every instance and fixed once the class is initialised. Each entry becomes one
	 * label row in jbInit.
	 */
	private static final String[] ABOUT_TEXT;
	JPanel m_MainjPanel = new JPanel();
	JPanel m_AboutjPanel = new JPanel();
	JPanel m_ButtonjPanel = new JPanel();
	JPanel m_TextjPanel = new JPanel();
	JButton m_OKjButton = new JButton();
	BorderLayout m_MainBorderLayout = new BorderLayout();
	BorderLayout m_AboutBorderLayout = new BorderLayout();
	FlowLayout m_FlowLayout = new FlowLayout();
	GridBagLayout gridBagLayout1 = new GridBagLayout();

	/**
	 * Declared above the static block because static initialisers run in textual order. If the
	 * block came first, getAboutText would read a null appProperties.
	 */
	private static AppProperties appProperties = new AppProperties();

	static {
		ABOUT_TEXT = getAboutText();
	}

	public MainFrame_AboutBox(Frame parent)	{
		// The third argument, true, makes the dialog modal, so showing it blocks input to the
		// parent until it is disposed.
		super(parent, QConstants.getVendorString("about_box_title"), true);
		// A failure in jbInit is only printed. The dialog is still packed and keeps whatever
		// components were added before the exception.
		try	{
			jbInit();
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Packs after jbInit so the size fits the image and however many text rows were added.
		pack();
		addWindowListener ( this );
	}

	private void jbInit() throws Exception {

		TitledBorder pictureTitle = new TitledBorder("");
		EmptyBorder spaceBorder = new EmptyBorder(5, 5, 5, 5);
		CompoundBorder pictureBorder = new CompoundBorder(pictureTitle,	spaceBorder);

		JLabel imageLabel = new JLabel();
		imageLabel.setBackground(Color.white);
		imageLabel.setIcon(SkinConstants.ABOUT_DIALOG_IMAGE);
		imageLabel.setBorder(pictureTitle);
		imageLabel.setOpaque(true);

		m_MainjPanel.setLayout(m_MainBorderLayout);
		m_AboutjPanel.setLayout(m_AboutBorderLayout);
		m_TextjPanel.setLayout(gridBagLayout1);
		// The 60-pixel left inset separates the text from the image.
		m_TextjPanel.setBorder(new EmptyBorder(10, 60, 10, 10));

		m_OKjButton.setText(HBAConstants.getString("OK"));
		m_OKjButton.addActionListener(this);

		getContentPane().add(m_MainjPanel, null);

		m_AboutjPanel.add(imageLabel, BorderLayout.WEST);
		m_AboutjPanel.add(m_TextjPanel, BorderLayout.CENTER);

		GridBagConstraints gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.anchor = GridBagConstraints.WEST;
		for (int i = 0; i < ABOUT_TEXT.length; i++)	{
			// gridy is raised before each add, so the labels fill rows 1 to n with row 0 left
			// empty, one left-aligned label per row.
			gbc.gridy++;
			m_TextjPanel.add(new JLabel(ABOUT_TEXT[i]), gbc);
		}

		m_ButtonjPanel.add(m_OKjButton, null);
		m_MainjPanel.add(m_ButtonjPanel, BorderLayout.SOUTH);
		// The text and image sit in NORTH and the button in SOUTH. CENTER stays empty, so the
		// dialog is only as tall as pack makes it.
		m_MainjPanel.add(m_AboutjPanel, BorderLayout.NORTH);
	}

	/**
	 * Both branches return six lines in the same order. Only the second line differs: the
	 * "standard_ed" or "ha_ed" label joined to the version string. If any lookup throws
	 * MissingResourceException, an empty array is returned and the dialog shows no text labels.
	 */
	private static String[] getAboutText() {
		try
		{
			if(appProperties.isStandardEdition())
			{
				String[] aTemp = { QConstants.getVendorString("aboutbox.app.name"),
					HBAConstants.getString("standard_ed")			+ HBAConstants.getString(VERSION_KEY),
					QConstants.getVendorString("aboutbox.copyright"),
					QConstants.getVendorString("aboutbox.description.1"),
					QConstants.getVendorString("aboutbox.description.2"),
					QConstants.getVendorString("aboutbox.description.3") };
				return aTemp;
			}
			else
			{
				String[] aTemp = { QConstants.getVendorString("aboutbox.app.name"),
					HBAConstants.getString("ha_ed")					+ HBAConstants.getString(VERSION_KEY),
					QConstants.getVendorString("aboutbox.copyright"),
					QConstants.getVendorString("aboutbox.description.1"),
					QConstants.getVendorString("aboutbox.description.2"),
					QConstants.getVendorString("aboutbox.description.3")};
				return aTemp;
			}
		}
		catch (MissingResourceException mre)
		{
			String[] aTemp = { };
			Trace.warn("About box text failed to load.");
			return aTemp;
		}
	}

	public void windowClosing(WindowEvent e) {
		// Closing the window disposes the dialog rather than just hiding it.
		dispose();
	}

	public void actionPerformed(ActionEvent e) {
		// Only the OK button closes the dialog. Any other action source is ignored.
		if (e.getSource() == m_OKjButton){
			dispose();
		}
	}

	/**
	 * The remaining WindowListener methods are required by the interface and do nothing.
	 */
	public void windowClosed(WindowEvent e) {}
	public void windowOpened(WindowEvent e) {}
	public void windowActivated(WindowEvent e) {}
	public void windowDeactivated(WindowEvent e) {}
	public void windowIconified(WindowEvent e) {}
	public void windowDeiconified(WindowEvent e) {}
}
