package com.rennemex.qms.fabric;

import com.rennemex.ui.QDialog;
import com.rennemex.util.FabricUtilities;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class HelpAboutDialog extends QDialog
{
    JPanel helpAboutPanel = new JPanel();
    GridBagLayout helpAboutLayout = new GridBagLayout();
    JLabel titleLabel = new JLabel(VendorProperties.getResource("helpAbout.name"));
    JLabel versionLabel = new JLabel(VendorProperties.getVersion());
    JLabel jvmLabel = new JLabel("JVM " + System.getProperty("java.version"));
    JLabel descriptionLabel = new JLabel(VendorProperties.getResource("helpAbout.description"));
    JLabel copyrightLabel = new JLabel("<HTML><font face=\"sanserif\">" + VendorProperties.getCopyright());
    String logoFileName = VendorProperties.getResource("helpAbout.vendorLogo");
    /**
     * jbInit builds a new logo label from the same resource, and that new label is the one placed
     * in the panel.
     */
    JLabel logoLabel = new JLabel(new ImageIcon(FabricUtilities.getImage(logoFileName)));
    BorderLayout borderLayout1 = new BorderLayout();

    public HelpAboutDialog(Frame frame, String s, boolean flag)
    {
        super(frame,s,flag);
        try
        {
            jbInit();
            // pack runs before getSize so that centring uses the laid-out size; a 400x300 dialog
            // on a 1024x768 screen lands at (312, 234).
            pack();
            setResizable(false);
            Dimension desktopSize = Toolkit.getDefaultToolkit().getScreenSize();
            Dimension thisSize = this.getSize();
            //set position
            this.setLocation((desktopSize.width - thisSize.width)/2,(desktopSize.height - thisSize.height)/2);
        }
        catch(Exception exception)
        {
            // A failure during building, such as an unparsable color string, is printed and leaves
            // the dialog partly built.
            exception.printStackTrace();
        }
    }

    public HelpAboutDialog(JFrame jframe)
    {
        // Both convenience constructors create a non-modal dialog titled with the application
        // frame title; the no-argument one has no owner frame.
        this(jframe, VendorProperties.getFrameTitle(),false);
    }

    public HelpAboutDialog()
    {
        this(null, VendorProperties.getFrameTitle(),false);
    }

    void jbInit()
        throws Exception
    {
        String helpAboutBuf = VendorProperties.getResource("helpAbout.name");
        // The title falls back to the application name when no helpAbout.name resource exists.
        if(helpAboutBuf == null)
            helpAboutBuf = VendorProperties.getApplicationName();
        titleLabel.setText(helpAboutBuf);

        helpAboutBuf = VendorProperties.getVersion();
        String s1 = VendorProperties.getResource("helpAbout.versionFormat");
        // An optional format resource is prepended to the version string.
        if(s1 != null)
            helpAboutBuf = s1 + helpAboutBuf;
        versionLabel.setText(helpAboutBuf);
        descriptionLabel.setText(VendorProperties.getResource("helpAbout.description"));
        helpAboutBuf = VendorProperties.getResource("helpAbout.copyright");
        if(helpAboutBuf == null)
            helpAboutBuf = VendorProperties.getCopyright();
        copyrightLabel.setText(helpAboutBuf);
        logoFileName = VendorProperties.getResource("helpAbout.vendorLogo");
        logoLabel = new JLabel(new ImageIcon(FabricUtilities.getImage(logoFileName)));
        String helpAboutClr = VendorProperties.getResource("helpAbout.foregroundColor");
        if(helpAboutClr != null)
        {
            // Integer.decode accepts decimal, 0x-, #- or leading-0 octal forms; for example,
            // "0x336699" gives red 0x33, green 0x66 and blue 0x99. A malformed value throws and
            // ends jbInit early.
            Color color = new Color(Integer.decode(helpAboutClr).intValue());
            titleLabel.setForeground(color);
            versionLabel.setForeground(color);
            jvmLabel.setForeground(color);
            descriptionLabel.setForeground(color);
            copyrightLabel.setForeground(color);
        }
        // 0 is SwingConstants.CENTER.
        versionLabel.setHorizontalAlignment(0);
        jvmLabel.setHorizontalAlignment(0);
        copyrightLabel.setHorizontalAlignment(0);
        helpAboutClr = VendorProperties.getResource("helpAbout.backgroundColor");
        if(helpAboutClr != null)
        {
            Color color = new Color(Integer.decode(helpAboutClr).intValue());
            getContentPane().setBackground(color);
        }
        // FlowLayout centres the single panel inside the content pane.
        getContentPane().setLayout(new FlowLayout());
        getContentPane().add(helpAboutPanel);
        helpAboutBuf = VendorProperties.getResource("helpAbout.background");
        if(helpAboutBuf != null)
        {
            ImageIcon imageIcon = new ImageIcon(FabricUtilities.getImage(helpAboutBuf));
            JLabel jlabel = new JLabel(imageIcon);
            // The image sits in the layered pane at the lowest possible layer, behind the content
            // pane, which is made non-opaque so the image shows through. The image keeps its
            // natural size at the top-left corner.
            getLayeredPane().add(jlabel, new Integer(Integer.MIN_VALUE));
            ((JPanel)getContentPane()).setOpaque(false);
            jlabel.setBounds(0, 0, imageIcon.getIconWidth(), imageIcon.getIconHeight());
        }
        helpAboutPanel.setLayout(helpAboutLayout);
        helpAboutPanel.setOpaque(false);
        // The constraint arguments are gridx, gridy, gridwidth, gridheight, weightx, weighty,
        // anchor, fill, insets, ipadx and ipady. The logo spans two rows of column 0 with anchor
        // 10 (CENTER) and fill 1 (BOTH).
        helpAboutPanel.add(logoLabel, new GridBagConstraints(0, 0, 1, 2, 0.0D, 1.0D, 10, 1, new Insets(0, 8, 0, 8), 0, 0));
        // The title is anchored SOUTH (15) and the description NORTH (11), so the two meet at the
        // row boundary beside the logo.
        helpAboutPanel.add(titleLabel, new GridBagConstraints(1, 0, 1, 1, 0.0D, 1.0D, 15, 1, new Insets(24, 24, 4, 24), 0, 0));
        helpAboutPanel.add(descriptionLabel, new GridBagConstraints(1, 1, 1, 1, 0.0D, 1.0D, 11, 1, new Insets(4, 24, 24, 24), 0, 0));
        // The last three rows span both columns with fill 2 (HORIZONTAL), so their centred text
        // lines up across the dialog's width.
        helpAboutPanel.add(versionLabel, new GridBagConstraints(0, 2, 2, 1, 0.0D, 0.0D, 10, 2, new Insets(8, 8, 8, 8), 0, 0));
        helpAboutPanel.add(jvmLabel, new GridBagConstraints(0, 3, 2, 1, 0.0D, 0.0D, 10, 2, new Insets(8, 8, 8, 8), 0, 0));
        helpAboutPanel.add(copyrightLabel, new GridBagConstraints(0, 4, 2, 1, 0.0D, 0.0D, 10, 2, new Insets(8, 8, 8, 8), 0, 0));
    }


    //
    // Actions
    //

    static class OkayAction extends AbstractAction {
        private final HelpAboutDialog dialog;
        public  OkayAction(HelpAboutDialog dialog)
        {
            // The button label comes from FabricTreeControl's resources, not from
            // VendorProperties.
            super(FabricTreeControl.getResource("HelpAboutDialog.okay"));
            this.dialog = dialog;
        }

        public void actionPerformed(ActionEvent actionevent)
        {
            // Hides the dialog without disposing it, so the same instance can be shown again.
            dialog.setVisible(false);
        }
    }
}
