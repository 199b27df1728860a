/*
 * Renders a table cell for a fibre LUN path by pairing the cell's LUN value with the Device that
 * the table model returns for the same row and column, then choosing an icon, a label text and a
 * colour pair. The text is the device's bus, target and loop id followed by localized markers for
 * managed, preferred or alternate, local port or fabric, and current path. The selected and
 * unselected branches build the same text and icons and differ only in which colour of each pair
 * they use. One label instance is returned for every cell, so each branch must set every property
 * it relies on.
 */
package com.rennemex.qms.hba.ui;

import com.rennemex.SkinConstants;
import com.rennemex.qms.hba.Device;
import com.rennemex.qms.hba.HBAConstants;
import com.rennemex.qms.hba.LUN;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

/**
 * This class renders the text and the icon of a LUN configuration.
 */
public class FibreLUNConfigurationCellRenderer
    extends JLabel
    implements TableCellRenderer
{
    /**
     * Colours come in pairs, normal and selected, for four states: preferred, alternate,
     * unconfigured and managed; the alternate foreground is black in both states, so only its
     * background darkens on selection.
     */
    public static final Color PREFERRED_BACK_COLOR = Color.cyan;
    public static final Color PREFERRED_BACK_SELECTED_COLOR = Color.cyan.darker();
    public static final Color PREFERRED_FORE_COLOR = Color.black;
    public static final Color PREFERRED_FORE_SELECTED_COLOR = Color.white;
    public static final Color ALTERNATE_BACK_COLOR = Color.yellow;
    public static final Color ALTERNATE_BACK_SELECTED_COLOR = Color.yellow.darker();
    public static final Color ALTERNATE_FORE_COLOR = Color.black;
    public static final Color ALTERNATE_FORE_SELECTED_COLOR = Color.black;
    public static final Color UNCONFIGURED_BACK_COLOR = Color.gray;
    public static final Color UNCONFIGURED_BACK_SELECTED_COLOR = Color.orange.darker();
    public static final Color UNCONFIGURED_FORE_COLOR = Color.white;
    public static final Color UNCONFIGURED_FORE_SELECTED_COLOR = Color.white;
    public static final Color MANAGED_BACK_COLOR = Color.lightGray;
    public static final Color MANAGED_BACK_SELECTED_COLOR = Color.red;
    public static final Color MANAGED_FORE_COLOR = Color.white;
    public static final Color MANAGED_FORE_SELECTED_COLOR = Color.white;

    //
    // Constructor
    //
    public FibreLUNConfigurationCellRenderer() {
        super();
        // A JLabel is not opaque by default, so without this call the setBackground colours chosen
        // in the renderer would never be painted.
        setOpaque(true);

        // wide gap between the icon and the text
        setIconTextGap(40);
    }

    /**
     * This method is called as each cell is being rendered.  It is called once 
     * for each cell in the column.
     */
    public Component getTableCellRendererComponent(JTable table,
            Object value, 
            boolean isSelected,
            boolean hasFocus,
            int row,
            int column)
    {
        // set the font
        setFont(table.getFont());

        // find the corresponding device
        FibreLUNConfigurationTableModel model = (FibreLUNConfigurationTableModel)table.getModel();
        // The model's three-argument getValueAt is expected to return a Device for this cell; the
        // cast throws ClassCastException if it returns any other type.
        Device device = (Device)model.getValueAt(row, column, true);

        // The cell value itself is cast to LUN, so this column must hold LUN objects or null.
        LUN l = (LUN)value;

        // do not do anything if the lun information is not there
        if (device == null || l == null) {
            // With no device or no LUN the cell is blanked: no icon, empty text, the table's own
            // background and no border.
            setIcon(null);
            setText("");
            setBackground(table.getBackground());
            setBorder(null);
            return this;
        }

        // do this when selected
        if (isSelected) {
            // handle unconfigured devices
            if (device.isUnconfigured()) {
                // Unconfigured is tested before visibility and before any LUN flag, so an
                // unconfigured device always shows the error icon and the "Unconfigured" text
                // whatever its LUN says.
                setForeground(UNCONFIGURED_FORE_SELECTED_COLOR);
                setIcon(SkinConstants.ERROR_IMAGE);
                setBackground(UNCONFIGURED_BACK_SELECTED_COLOR);
                setText(HBAConstants.getString("Unconfigured"));
                return this;
            }
            // we have a valid device when either is true
            if (device.isVisible() || device.isHidden()) {
                // The text starts as bus, separator, target, separator, loop id; for example bus
                // 0, target 3 and loop id 129 with a "/" separator give "0/3/129", followed by the
                // suffixes added below.
                StringBuffer sb = new StringBuffer();
                sb.append(device.getBus());
                sb.append(HBAConstants.getString("fibre_lun_cfg_rdr_slash"));
                sb.append(device.getTarget());
                sb.append(HBAConstants.getString("fibre_lun_cfg_rdr_slash"));
                sb.append(device.getLoopId());
                // mark managed lun paths with a different color
                // and icon.
                if (l.isManaged()) {
                    // Managed is checked before preferred, so a LUN that is both managed and
                    // preferred is shown only as managed, with the managed icon and red selected
                    // background.
                    sb.append(HBAConstants.getString("fibre_lun_cfg_rdr_mgd"));
                    setIcon(SkinConstants.MANAGED_IMAGE);
                    setText(sb.toString());
                    setForeground(MANAGED_FORE_SELECTED_COLOR);
                    setBackground(MANAGED_BACK_SELECTED_COLOR);
                    return this;
                }
                else if (l.isPreferred()) {
                    sb.append(HBAConstants.getString("fibre_lun_cfg_rdr_pre"));
                    // A local port gets the local marker, and any other device gets the fabric
                    // marker.
                    if (device.isLocalPort()) {
                        sb.append(HBAConstants.getString("fibre_lun_cfg_rdr_loc"));
                    }
                    else {
                        sb.append(HBAConstants.getString("fibre_lun_cfg_rdr_fab"));
                    }
                    // A current path adds one more marker and swaps to the CURRENT_ icon variant;
                    // the colours are the same whether or not the path is current.
                    if (l.hasCurrentPath() == true) {
                        sb.append(HBAConstants.getString("fibre_lun_cfg_rdr_cur"));
                        setIcon(SkinConstants.CURRENT_PREFERRED_IMAGE);
                        setForeground(PREFERRED_FORE_SELECTED_COLOR);
                        setBackground(PREFERRED_BACK_SELECTED_COLOR);
                    }
                    else {
                        setIcon(SkinConstants.PREFERRED_IMAGE);
                        setForeground(PREFERRED_FORE_SELECTED_COLOR);
                        setBackground(PREFERRED_BACK_SELECTED_COLOR);
                    }
                    // The text is set after the branch because the current-path marker may have
                    // been appended inside it.
                    setText(sb.toString());
                }
                else {
                    // Any visible or hidden LUN that is neither managed nor preferred falls
                    // through to the alternate style.
                    sb.append(HBAConstants.getString("fibre_lun_cfg_rdr_alt"));
                    if (device.isLocalPort()) {
                        sb.append(HBAConstants.getString("fibre_lun_cfg_rdr_loc"));
                    }
                    else {
                        sb.append(HBAConstants.getString("fibre_lun_cfg_rdr_fab"));
                    }
                    if (l.hasCurrentPath() == true) {
                        sb.append(HBAConstants.getString("fibre_lun_cfg_rdr_cur"));
                        setIcon(SkinConstants.CURRENT_ALTERNATE_IMAGE);
                        setForeground(ALTERNATE_FORE_SELECTED_COLOR);
                        setBackground(ALTERNATE_BACK_SELECTED_COLOR);
                    }
                    else {
                        setIcon(SkinConstants.ALTERNATE_IMAGE);
                        setForeground(ALTERNATE_FORE_SELECTED_COLOR);
                        setBackground(ALTERNATE_BACK_SELECTED_COLOR);
                    }
                    setText(sb.toString());
                }
                return this;
            }
            else {
                // A device that is neither visible nor hidden only gets the ERROR text; icon and
                // colours are not set here, so they remain whatever the previous render call left
                // on this shared label.
                setText(HBAConstants.getString("ERROR"));
                return this;
            }
        }
        
        // do this when not selected

        // handle unconfigured devices
        if (device.isUnconfigured()) {
            // The unselected path repeats the selected logic in the same order of tests, using the
            // non-selected member of each colour pair.
            setIcon(SkinConstants.ERROR_IMAGE);
            setForeground(UNCONFIGURED_FORE_COLOR);
            setBackground(UNCONFIGURED_BACK_COLOR);
            setText(HBAConstants.getString("Unconfigured"));
            return this;
        }
        // we have a valid device when either is true
        if (device.isVisible() || device.isHidden()) {
            // The same bus, target and loop id prefix as in the selected branch.
            StringBuffer sb = new StringBuffer();
            sb.append(device.getBus());
            sb.append(HBAConstants.getString("fibre_lun_cfg_rdr_slash"));
            sb.append(device.getTarget());
            sb.append(HBAConstants.getString("fibre_lun_cfg_rdr_slash"));
            sb.append(device.getLoopId());
            // mark managed lun paths with a different color
            // and icon.
            if (l.isManaged()) {
                // An unselected managed LUN shows white text on light gray.
                sb.append(HBAConstants.getString("fibre_lun_cfg_rdr_mgd"));
                setIcon(SkinConstants.MANAGED_IMAGE);
                setText(sb.toString());
                setForeground(MANAGED_FORE_COLOR);
                setBackground(MANAGED_BACK_COLOR);
                return this;
            }
            else if (l.isPreferred()) {
                sb.append(HBAConstants.getString("fibre_lun_cfg_rdr_pre"));
                if (device.isLocalPort()) {
                    sb.append(HBAConstants.getString("fibre_lun_cfg_rdr_loc"));
                }
                else {
                    sb.append(HBAConstants.getString("fibre_lun_cfg_rdr_fab"));
                }
                // As in the selected branch, being the current path changes only the marker and
                // icon, not the colours.
                if (l.hasCurrentPath() == true) {
                    sb.append(HBAConstants.getString("fibre_lun_cfg_rdr_cur"));
                    setIcon(SkinConstants.CURRENT_PREFERRED_IMAGE);
                    setForeground(PREFERRED_FORE_COLOR);
                    setBackground(PREFERRED_BACK_COLOR);
                }
                else {
                    setIcon(SkinConstants.PREFERRED_IMAGE);
                    setForeground(PREFERRED_FORE_COLOR);
                    setBackground(PREFERRED_BACK_COLOR);
                }
                setText(sb.toString());
                return this;
            }
            else {
                // The alternate case is reached when the LUN is neither managed nor preferred.
                sb.append(HBAConstants.getString("fibre_lun_cfg_rdr_alt"));
                if (device.isLocalPort()) {
                    sb.append(HBAConstants.getString("fibre_lun_cfg_rdr_loc"));
                }
                else {
                    sb.append(HBAConstants.getString("fibre_lun_cfg_rdr_fab"));
                }
                if (l.hasCurrentPath() == true) {
                    sb.append(HBAConstants.getString("fibre_lun_cfg_rdr_cur"));
                    setIcon(SkinConstants.CURRENT_ALTERNATE_IMAGE);
                    setForeground(ALTERNATE_FORE_COLOR);
                    setBackground(ALTERNATE_BACK_COLOR);
                }
                else {
                    setIcon(SkinConstants.ALTERNATE_IMAGE);
                    setForeground(ALTERNATE_FORE_COLOR);
                    setBackground(ALTERNATE_BACK_COLOR);
                }
                setText(sb.toString());
                return this;
            }
        }
        else {
            // As in the selected branch, only the text changes here, so icon and colours carry
            // over from the last cell drawn.
            setText(HBAConstants.getString("ERROR"));
            return this;
        }
    }
}
