/*
 * Lays out a HostGraphicArea for the host on the west side, under an empty header panel to the
 * north. The panel takes the graphic area's background, which HostGraphicArea sets from the skin.
 * The graphic area reads the host's values whenever it paints.
 */
package com.rennemex.qms.hba.ui;

import com.rennemex.SkinConstants;
import com.rennemex.qms.hba.HBAConstants;
import com.rennemex.qms.hba.Host;

import java.awt.BorderLayout;
import java.awt.GridBagLayout;

import javax.swing.JPanel;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.TitledBorder;

public class HostInfoTabPanel extends JPanel {

    Host m_Host = null;

    JPanel headerjPanel = new JPanel();
    GridBagLayout headergridBagLayout = new GridBagLayout();

    public HostInfoTabPanel(Host host) {

        m_Host = host;

        try {
            jbInit();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void jbInit() throws Exception {

        this.setLayout(new BorderLayout());

        TitledBorder settingsTitle = new TitledBorder(HBAConstants.getString("General_Information"));

        // The graphic area keeps the Host and queries it on each paint.
        HostGraphicArea graphicArea = new HostGraphicArea(m_Host, SkinConstants.HOSTS_IMAGE);

        EmptyBorder spaceBorder = new EmptyBorder(5, 5, 5, 5);
        CompoundBorder settingsBorder = new CompoundBorder(settingsTitle, spaceBorder);

        headerjPanel.setLayout(headergridBagLayout);

        //Add everything
        this.add(headerjPanel, BorderLayout.NORTH);
        this.add(graphicArea, BorderLayout.WEST);
        // Taken after the graphic area has set its skin background colour, so both panels match.
        this.setBackground(graphicArea.getBackground());

        updateInformation();
    }

    /**
     * Nothing needs copying here, since the graphic area reads the host's values on each repaint.
     */
    public void updateInformation() {

    }
}
