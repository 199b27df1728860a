/*
 * Shows the stored license key in an editable text field and writes it back to the application
 * property License.LICENSE_KEY. The constructor builds the layout in jbInit, which loads the
 * current key from Utilities and sizes the field to fit it, and then packs the dialog. OK stores
 * the upper-cased text and closes the dialog. Pressing Enter in the field stores the text as typed
 * and leaves the dialog open. Cancel closes the dialog without storing anything.
 */
package com.rennemex.qms.hba.ui;

import com.rennemex.qms.hba.HBAConstants;
import com.rennemex.qms.hba.License;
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
import java.awt.event.KeyEvent;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class LicenseDialog extends JDialog
{
	JPanel m_MainjPanel = new JPanel();
	BorderLayout m_MainBorderLayout = new BorderLayout();

	JPanel m_ButtonjPanel = new JPanel();
	GridBagLayout m_ButtonGridBagLayout = new GridBagLayout();
	JButton m_CanceljButton = new JButton();
	JButton m_OKjButton = new JButton();

	JPanel m_LicensejPanel = new JPanel();
	JLabel m_LicensejLabel = new JLabel();
	JTextField m_LicensejTextField = new JTextField();
	GridBagLayout m_LicenseGridBagLayout = new GridBagLayout();

	/**
	 * Holds the filler panel and the license row in a grid that gives every row the same height.
	 */
	JPanel m_SpacingjPanel = new JPanel();

	GridLayout m_SpacingGridLayout = new GridLayout();

	JPanel m_FillerjPanel = new JPanel();
	/**
	* Public Constructor.
	*/
	public LicenseDialog(Frame frame,
							String title,
							boolean modal)
	{
		super(frame,
				title,
				modal);

		Trace.traceAt(900, "In LicenseDialog.");

		// Any exception from jbInit is only printed, so the dialog is still created even if it was
		// only partly built.
		try
		{
			jbInit();
			// pack runs after jbInit so that it uses the preferred size that sizeBrowserTextField
			// has just given the text field.
			pack();
		}
		catch(java.lang.Exception e)
		{
			e.printStackTrace();
		}
		Trace.traceAt(600, 	"LicenseDialog Created.");
		Trace.traceAt(900, "Out LicenseDialog.");
	}

	void jbInit()
	throws java.lang.Exception
	{
		Trace.traceAt(900, "In LicenseDialog.jbInit.");

		m_MainjPanel.setLayout(m_MainBorderLayout);
		m_ButtonjPanel.setLayout(m_ButtonGridBagLayout);
		m_CanceljButton.setText(HBAConstants.getString("Cancel"));
		m_CanceljButton.addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				m_CanceljButton_actionPerformed(e);
			}
		});
		m_OKjButton.setText(HBAConstants.getString("OK"));
		m_OKjButton.addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				m_OKjButton_actionPerformed(e);
			}
		});
		m_LicensejLabel.setText(HBAConstants.getString("license_key"));
		m_LicensejTextField.addKeyListener(new java.awt.event.KeyAdapter()
		{
			public void keyReleased(KeyEvent e)
			{
				m_LicensejTextField_keyReleased(e);
			}
		});
		m_LicensejPanel.setLayout(m_LicenseGridBagLayout);
		m_SpacingjPanel.setLayout(m_SpacingGridLayout);
		// With six rows and one column, the filler takes row one, the license row takes row two,
		// and the last four rows stay empty as spacing below them.
		m_SpacingGridLayout.setRows(6);

		getContentPane().add(m_MainjPanel);
		m_MainjPanel.add(m_ButtonjPanel, BorderLayout.SOUTH);
		// Cancel sits in grid column 2 and OK in column 0, so OK is on the left. Column 1 holds
		// nothing and takes no width, and zero weights keep both buttons centred in the panel.
		m_ButtonjPanel.add(m_CanceljButton,	new GridBagConstraints(2, 0, 1, 1, 0.0, 0.0 ,GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
		m_ButtonjPanel.add(m_OKjButton,		new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0 ,GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));

		m_MainjPanel.add(m_SpacingjPanel, BorderLayout.CENTER);
		m_SpacingjPanel.add(m_FillerjPanel, null);
		m_SpacingjPanel.add(m_LicensejPanel, null);
		m_LicensejPanel.add(m_LicensejLabel,    		new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0 ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
		// The field spans two columns and has weightx 1 and horizontal fill, so any extra width in
		// the row goes to it and not to the label.
		m_LicensejPanel.add(m_LicensejTextField,    		new GridBagConstraints(1, 0, 2, 1, 1.0, 0.0 ,GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));

		// This must come before sizeBrowserTextField, because the width is measured from this
		// text.
		m_LicensejTextField.setText(Utilities.getProperty(License.LICENSE_KEY));

		sizeBrowserTextField();
		Trace.traceAt(900, "Out LicenseDialog.jbInit.");
	}

	private void sizeBrowserTextField()
	{
		Trace.traceAt(900, "In BrowserLocationDialog.sizeBrowserTextField.");
		// The measurement uses the dialog's font, not the field's font.
		FontMetrics metrics = this.getFontMetrics(this.getFont());
		// Adds 10 pixels of slack to the text width, so an empty key gives a field 10 pixels wide.
		// A key that measures 150 pixels gives 160.
		int iWidth = metrics.stringWidth(m_LicensejTextField.getText()) + 10;
		// The height is one line height plus an extra descent, which leaves room below the
		// baseline.
		int iHeight = metrics.getHeight() + metrics.getDescent();
		m_LicensejTextField.setSize(iWidth, iHeight);
		// Minimum, preferred and maximum are all set to the same size, so layouts that respect
		// them keep the field at the measured size.
		m_LicensejTextField.setPreferredSize(new Dimension(	iWidth, 					iHeight));
		m_LicensejTextField.setMinimumSize(					new Dimension(iWidth, 	iHeight));
		m_LicensejTextField.setMaximumSize(					new Dimension(iWidth, 	iHeight));
		Trace.traceAt(900, "Out BrowserLocationDialog.sizeBrowserTextField.");
	}


	void m_OKjButton_actionPerformed(ActionEvent e)
	{
		Trace.traceAt(900, "In LicenseDialog.m_OKjButton_actionPerformed.");

		Utilities.setProperty(License.LICENSE_KEY, m_LicensejTextField.getText().toUpperCase());
		dispose();

		Trace.traceAt(900, "Out LicenseDialog.m_OKjButton_actionPerformed.");
	}

	void m_CanceljButton_actionPerformed(ActionEvent e)
	{
		Trace.traceAt(900, "In LicenseDialog.m_CanceljButton_actionPerformed.");
		Trace.traceAt(900, "Out LicenseDialog.m_CanceljButton_actionPerformed.");
		dispose();
	}

	void m_LicensejTextField_keyReleased(KeyEvent e)
	{
		Trace.traceAt(900, "In LicenseDialog.m_BrowserLocationjTextField_keyReleased.");

		// Only the Enter key stores the text. Other keys do nothing, and the dialog stays open
		// either way.
		if(e.getKeyCode() == KeyEvent.VK_ENTER)
		{
			Utilities.setProperty(License.LICENSE_KEY, m_LicensejTextField.getText());
		}
		Trace.traceAt(900, "Out LicenseDialog.m_BrowserLocationjTextField_keyReleased.");
	}

	/**
	 * Runs only when the garbage collector reclaims the dialog, not when dispose is called. It
	 * clears each component reference and then hands off to the superclass finalizer.
	 */
	protected void finalize()
	throws Throwable
	{
		Trace.traceAt(900, "In LicenseDialog.finalize.");
		m_MainjPanel = null;
		m_MainBorderLayout = null;

		m_ButtonjPanel = null;
		m_ButtonGridBagLayout = null;
		m_CanceljButton = null;
		m_OKjButton = null;

		m_LicensejPanel = null;
		m_LicensejLabel = null;
		m_LicensejTextField = null;
		m_LicenseGridBagLayout = null;

		m_SpacingjPanel = null;
		m_SpacingGridLayout = null;
		m_FillerjPanel = null;
		super.finalize();
		Trace.traceAt(600, 	"LicenseDialog Freed.");
		Trace.traceAt(900, "Out LicenseDialog.finalize.");
	}

}
