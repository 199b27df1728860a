/*
 * Shows one switch's name, a status icon with its reason text, and an alert badge, all inside a
 * lowered bevel border. The constructor fills these from the chassis once, and setSwStatus and
 * setSwName refresh them later. Those two read the chassis on the caller's thread and apply the
 * results on the Swing event thread. Status codes 0 to 3 choose the icon through getStatusIcon and
 * decide how the reason text is coloured. The constructor and setSwStatus repeat the same
 * colouring and alert rules, so a change to one must be copied into the other.
 */
package com.rennemex.qms.fabric;

import com.rennemex.device.fcfabric.Chassis;
import com.rennemex.device.fcfabric.ForeignSwitch;
import com.rennemex.device.fcfabric.SanboxChassis;
import com.rennemex.device.fcfabric.Status;
import com.rennemex.device.fcfabric.User;
import com.rennemex.util.FabricUtilities;

import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.border.BevelBorder;
import javax.swing.border.EmptyBorder;

public class FaceplateStatusPanel extends JPanel implements SwingConstants
{
    /**
     * Icons are loaded once when the class loads and are shared by every panel; getStatusIcon
     * decides which status code maps to which icon.
     */
    private static final ImageIcon UNREACHABLE_ICON = new ImageIcon(FabricUtilities.getImage("StatusUnknown.gif"));
    private static final ImageIcon WARNING_ICON = new ImageIcon(FabricUtilities.getImage("StatusWarning.gif"));
    private static final ImageIcon CRITICAL_ICON = new ImageIcon(FabricUtilities.getImage("StatusWarning.gif"));
    private static final ImageIcon NORMAL_ICON = new ImageIcon(FabricUtilities.getImage("StatusNormal.gif"));

    /**
     * The two alert texts come from the resource lookup, and at most one of them is shown at a
     * time.
     */
    private static String LAST_KNOWN_STATE = FabricTreeControl.getResource("FaceplateStatusPanel.LastKnownState");
    private static String READ_ONLY_ACCESS = FabricTreeControl.getResource("FaceplateStatusPanel.ReadOnlyAccess");

    /**
     * Name shown for any chassis that is not a SanboxChassis.
     */
    private static final String unknownName = FabricTreeControl.getResource("AbstractFaceplate.unknownLongName");

    /**
     * Badge at the right end of the name row; its text and visibility are recomputed on every
     * status update.
     */
    private JLabel alertLabel = new JLabel();
    /**
     * 48 columns sets the preferred width; made read-only and borderless below so it reads like a
     * label while its text can still be selected.
     */
    private JTextField nameField = new JTextField(48);
    private JLabel statusLabel = new JLabel();
    private JLabel statusIcon = new JLabel();

    public FaceplateStatusPanel(Chassis sw)
    {
        // Never show this until we know something more
        alertLabel.setVisible(false);

        nameField.setEditable(false);
        nameField.setBorder(new EmptyBorder(0, 0, 0, 0));

        // Only a SanboxChassis supplies a name, through its toString; any other chassis gets
        // unknownName.
        nameField.setText(sw instanceof SanboxChassis ? ((SanboxChassis)sw).toString() : unknownName);

        // The status code is read once and drives the icon, the label colours and the alert.
        int status = sw.getOverallStatus();
        ImageIcon icon = getStatusIcon(status);
        String reason = sw.getReasonForStatus();

        statusIcon.setIcon(icon);

        statusLabel.setText(reason);

        // 0 = normal, 3 = unreachable
        if (status != 0)
        {
            // Status 3 gets white text on its status colour; the other non-zero codes, such as 1
            // or 2, get black text.
            if (status == 3)
                statusLabel.setForeground(Color.white);
            else
                statusLabel.setForeground(Color.black);

            statusLabel.setBackground(Status.getColor(status));
            // A JLabel paints its background only when opaque, so this is needed for the status
            // colour to show.
            statusLabel.setOpaque(true);
        }
        else
        {
            statusLabel.setForeground(Color.black);
            // Status 0 paints no background, leaving the reason as plain black text.
            statusLabel.setOpaque(false);
        }

        // Every chassis that is not a ForeignSwitch must be a SanboxChassis here, or the cast
        // throws ClassCastException.
        if (!(sw instanceof ForeignSwitch))
        {
            SanboxChassis sbSwitch = (SanboxChassis)sw;

            User loginInfo = sbSwitch.getLoginInfo();

            // Unreachable takes precedence: status 3 with read-only access shows LAST_KNOWN_STATE.
            // When neither applies, the old text stays but the badge is hidden.
            if (status == 3)
                alertLabel.setText(LAST_KNOWN_STATE);
            else if (loginInfo.hasReadOnlyAccess())
                alertLabel.setText(READ_ONLY_ACCESS);

            alertLabel.setVisible(status == 3 || loginInfo.hasReadOnlyAccess());
        }

        layoutPanel();

        doLayout();
        validate();
    }

    /**
     * Row 0 holds the name in columns 0–1, stretched, and the alert in columns 2–9, right-aligned.
     * Row 1 holds the icon in column 0 and the reason in columns 1–9; the name and reason carry
     * all of the extra horizontal weight.
     */
    private void layoutPanel()
    {
        setLayout(new GridBagLayout());
        setBorder(BorderFactory.createBevelBorder(BevelBorder.LOWERED));

        add(
            nameField,
            new GridBagConstraints(
                0, 0,
                2, 1,
                1.0, 0.0,
                GridBagConstraints.WEST,
                GridBagConstraints.HORIZONTAL,
                new Insets(4, 8, 0, 0),
                0, 0));

        // An ipadx of 4 adds 4 pixels of internal width around the badge text.
        add(
            alertLabel,
            new GridBagConstraints(
                2, 0,
                8, 1,
                0.0, 0.0,
                GridBagConstraints.EAST,
                GridBagConstraints.NONE,
                new Insets(4, 8, 0, 8),
                4, 0));

        alertLabel.setBorder(BorderFactory.createLoweredBevelBorder());
        alertLabel.setHorizontalAlignment(SwingConstants.CENTER);

        add(
            statusIcon,
            new GridBagConstraints(
                0, 1,
                1, 1,
                0.0, 0.0,
                GridBagConstraints.WEST,
                GridBagConstraints.NONE,
                new Insets(4, 8, 0, 0),
                0, 0));

        add(
            statusLabel,
            new GridBagConstraints(
                1, 1,
                9, 1,
                1.0, 0.0,
                GridBagConstraints.WEST,
                GridBagConstraints.NONE,
                new Insets(4, 8, 0, 0),
                0, 0));
    }

    /**
     * The chassis getters run on the calling thread and are captured as finals, so the runnable
     * applies one consistent snapshot. The login info, by contrast, is read inside the runnable on
     * the event thread when it runs.
     */
    public void setSwStatus(final Chassis sw)
    {
        final int status = sw.getOverallStatus();
        final String reason = sw.getReasonForStatus();
        final ImageIcon icon = getStatusIcon(status);

        SwingUtilities.invokeLater(
            new Runnable()
            {
                public void run()
                {
                    statusLabel.setText(reason);
                    statusIcon.setIcon(icon);

                    if (status != 0)
                    {
                        if (status == 3)
                            statusLabel.setForeground(Color.white);
                        else
                            statusLabel.setForeground(Color.black);

                        statusLabel.setBackground(Status.getColor(status));
                        statusLabel.setOpaque(true);
                    }
                    else
                    {
                        statusLabel.setForeground(Color.black);
                        statusLabel.setOpaque(false);
                    }

                    if (!(sw instanceof ForeignSwitch))
                    {
                        SanboxChassis sbSwitch = (SanboxChassis)sw;

                        User loginInfo = sbSwitch.getLoginInfo();

                        if (status == 3)
                            alertLabel.setText(LAST_KNOWN_STATE);
                        else if (loginInfo.hasReadOnlyAccess())
                            alertLabel.setText(READ_ONLY_ACCESS);

                        alertLabel.setVisible(status == 3 || loginInfo.hasReadOnlyAccess());
                    }
                }
            });
    }

    /**
     * The name is computed now and set on the event thread later, so this can be called from any
     * thread.
     */
    public void setSwName(final Chassis sw)
    {
        final String name = (sw instanceof SanboxChassis ? ((SanboxChassis)sw).toString() : unknownName);

        SwingUtilities.invokeLater(
            new Runnable()
            {
                public void run()
                {
                    nameField.setText(name);
                }
            });
    }

    /**
     * Maps 0 to normal, 1 to warning, 2 to critical and 3 to unreachable; any other code, such as
     * -1 or 4, also gets the unreachable icon.
     */
    private ImageIcon getStatusIcon(int statusType)
    {
        switch(statusType)
        {
            case 0:
                return NORMAL_ICON;
            case 1:
                return WARNING_ICON;
            case 2:
                return CRITICAL_ICON;
            case 3:
                return UNREACHABLE_ICON;
            default:
                return UNREACHABLE_ICON;
        }
    }
}
