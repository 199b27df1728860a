/*
 * Shows a host's static details as four label and read-only field rows inside a titled border. An
 * empty header panel sits above them, and a skin-coloured adapter image sits below. jbInit builds
 * the layout once from the constructor, then calls updateInformation, which copies the Host's
 * values into the fields. Calling updateInformation again refreshes the fields from the same Host.
 */
package com.rennemex.qms.hba.ui;

import com.rennemex.SkinConstants;
import com.rennemex.qms.hba.HBAConstants;
import com.rennemex.qms.hba.Host;
import com.rennemex.util.Trace;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.TitledBorder;

public class HostInfoStaticTabPanel extends JPanel {

    private BorderLayout m_MainLayout = new BorderLayout();
    private BorderLayout m_GraphicLayout = new BorderLayout();
    private Host m_Host = null;

    //Layout stuff
    JPanel infojPanel = new JPanel();
    GridBagLayout gridBagLayout = new GridBagLayout();
    JPanel graphicjPanel = new JPanel();
    JPanel m_HeaderPanel = new JPanel();
    JLabel m_ImageLabel = new JLabel();
    JLabel m_HostNameLabel = null;
    JLabel m_OSTypeLabel = null;
    JLabel m_OSVersionLabel = null;
    JLabel m_AgentVersionLabel = null;
    JTextField m_HostNameTextField = null;
    JTextField m_OSTypeTextField = null;
    JTextField m_OSVersionTextField = null;
    JTextField m_AgentVersionTextField = null;

    /**
     * Any exception from jbInit is printed and swallowed, so the panel may be left partly built.
     */
    public HostInfoStaticTabPanel(Host host) {

        Trace.traceAt(600, "in HostInfoStaticTabPanel");
        m_Host = host;

        try {
            jbInit();
        } catch (Exception e) {
            e.printStackTrace();
        }

        Trace.traceAt(600, "out HostInfoStaticTabPanel created");
    }

    /**
     * Clears every reference before the superclass finalizer runs.
     */
    protected void finalize() throws Throwable {
        Trace.traceAt(600, "in HostInfoStaticTabPanel.finalize()");

        m_MainLayout = null;
        m_GraphicLayout = null;
        m_Host = null;
        infojPanel = null;
        gridBagLayout = null;
        graphicjPanel = null;
        m_HeaderPanel = null;
        m_ImageLabel = null;
        m_HostNameLabel = null;
        m_OSTypeLabel = null;
        m_OSVersionLabel = null;
        m_AgentVersionLabel = null;
        m_HostNameTextField = null;
        m_OSTypeTextField = null;
        m_OSVersionTextField = null;
        m_AgentVersionTextField = null;

        super.finalize();
        Trace.traceAt(600, "out HostInfoStaticTabPanel.finalize()");
    }

    /**
     * The main BorderLayout puts the info grid in the centre, the image panel to the south and a
     * spacer header to the north.
     */
    private void jbInit() throws Exception {
        this.setLayout(m_MainLayout);

        //Create borders for info panel
        TitledBorder settingsTitle = new TitledBorder(HBAConstants.getString("General_Information"));
        EmptyBorder spaceBorder = new EmptyBorder(5, 5, 5, 5);
        CompoundBorder settingsBorder = new CompoundBorder(settingsTitle, spaceBorder);

        m_HostNameLabel = new JLabel();
        m_OSTypeLabel = new JLabel();
        m_OSVersionLabel = new JLabel();
        m_AgentVersionLabel = new JLabel();

        m_HostNameLabel.setText(HBAConstants.getString("Host_Name"));
        m_OSTypeLabel.setText(HBAConstants.getString("OS_Type_"));
        m_OSVersionLabel.setText(HBAConstants.getString("OS_Version_"));
        m_AgentVersionLabel.setText(HBAConstants.getString("Agent_Version_"));

        m_HostNameTextField = new JTextField();
        m_OSTypeTextField = new JTextField();
        m_OSVersionTextField = new JTextField();
        m_AgentVersionTextField = new JTextField();

        // Not editable, with no border and the panel's own background, so the values look like
        // plain text but can still be selected.
        m_HostNameTextField.setEditable(false);
        m_OSTypeTextField.setEditable(false);
        m_OSVersionTextField.setEditable(false);
        m_AgentVersionTextField.setEditable(false);

        m_HostNameTextField.setBorder(null);
        m_OSTypeTextField.setBorder(null);
        m_OSVersionTextField.setBorder(null);
        m_AgentVersionTextField.setBorder(null);

        // These column counts set each field's preferred width; the OS type field is the widest.
        m_HostNameTextField.setColumns(20);
        m_OSTypeTextField.setColumns(30);
        m_OSVersionTextField.setColumns(20);
        m_AgentVersionTextField.setColumns(20);

        // The background is copied once, at build time; a later change to the panel background is
        // not followed.
        m_HostNameTextField.setBackground(this.getBackground());
        m_OSTypeTextField.setBackground(this.getBackground());
        m_OSVersionTextField.setBackground(this.getBackground());
        m_AgentVersionTextField.setBackground(this.getBackground());

        //Add everything to the info panel using the layout
        infojPanel.setLayout(gridBagLayout);
        // The same constraints object is reused, so settings carry over. weighty 1.0, the WEST
        // anchor and NONE fill apply to every later cell, and from the second row on the labels
        // keep weightx 1.0.
        GridBagConstraints gbc = new GridBagConstraints();

        //First row
        gbc.gridx = 0;
        gbc.gridy = 0;
        gbc.weightx = 1.0;
        gbc.gridwidth = 1;
        gbc.gridheight = 1;
        // Empty filler in column 0 of the first row only, with weightx 1.0, sharing the spare
        // width.
        infojPanel.add(new JPanel(), gbc);

        gbc.gridx = 1;
        gbc.gridy = 0;
        gbc.weightx = 0.0;
        gbc.weighty = 1.0;
        gbc.anchor = GridBagConstraints.WEST;
        gbc.fill = GridBagConstraints.NONE;
        infojPanel.add(m_HostNameLabel, gbc);

        gbc.gridx = 2;
        gbc.weightx = 1.0;
        infojPanel.add(m_HostNameTextField, gbc);

        //Second row
        gbc.gridx = 1;
        gbc.gridy = 1;
        infojPanel.add(m_OSTypeLabel, gbc);

        gbc.gridx = 2;
        gbc.weightx = 1.0;
        infojPanel.add(m_OSTypeTextField, gbc);


        //Third row
        gbc.gridx = 1;
        gbc.gridy = 2;
        infojPanel.add(m_OSVersionLabel, gbc);

        gbc.gridx = 2;
        gbc.weightx = 1.0;
        infojPanel.add(m_OSVersionTextField, gbc);

        //Fourth row
        gbc.gridx = 1;
        gbc.gridy = 3;
        infojPanel.add(m_AgentVersionLabel, gbc);

        gbc.gridx = 2;
        gbc.weightx = 1.0;
        infojPanel.add(m_AgentVersionTextField, gbc);

        infojPanel.setBorder(settingsBorder);

        //Bottom portion containing logo
        m_ImageLabel.setIcon (SkinConstants.ADAPTER_INFO_IMAGE);
                
        Color color = SkinConstants.getColor("adapter.background.color", SkinConstants.DEFAULT_COLOR);
        // This is used as a BorderLayout constraint for the image label, and an empty or missing
        // value falls back to "Center". A string that BorderLayout does not accept makes add
        // throw, which ends jbInit early.
        String location = SkinConstants.getString("adapter.app.image.location");
        System.out.println("Got Location:  " + location + ".");

        if (location == null || location.equalsIgnoreCase("")) {
            location = "Center";
        }
        
        m_ImageLabel.setBackground(color);
        graphicjPanel.setBackground(color);
        
        this.add(infojPanel, BorderLayout.CENTER);

        // Spacer only: it has no children, and its preferred 63-pixel height sets the gap above
        // the info grid.
        m_HeaderPanel.setPreferredSize(new Dimension(100, 63));
        graphicjPanel.setLayout(m_GraphicLayout);
        graphicjPanel.add(m_ImageLabel, location);

        this.add(graphicjPanel, BorderLayout.SOUTH);
        this.add(m_HeaderPanel, BorderLayout.NORTH);

        // Fills the fields once the build is complete.
        updateInformation();
    }

    /**
     * Needs jbInit to have created the fields and a non-null Host. Values are copied as they are
     * at the moment of the call.
     */
    public void updateInformation() {

        m_HostNameTextField.setText(m_Host.getHostName());
        m_OSTypeTextField.setText(m_Host.getOSType());
        m_OSVersionTextField.setText(m_Host.getOSVersion());
        m_AgentVersionTextField.setText(m_Host.getAgentVersion());

    }
}
