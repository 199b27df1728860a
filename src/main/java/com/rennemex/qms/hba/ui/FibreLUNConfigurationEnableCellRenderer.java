package com.rennemex.qms.hba.ui;

import com.rennemex.qms.hba.LUN;

import java.awt.Color;
import java.awt.Component;
import java.awt.GridLayout;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.UIManager;
import javax.swing.border.BevelBorder;
import javax.swing.table.TableCellRenderer;

/**
 * This class renders the check box for each LUN column.
 * <br><br>
 * The object is created and configured with the method 
 * <code>getTableCellRendererComponent (...)</code> before being 
 * used.
 *
 */
public class FibreLUNConfigurationEnableCellRenderer
    extends JCheckBox
    implements TableCellRenderer
{
    //
    // Attributes
    //
    private static Color m_SelectFore = UIManager.getColor("Table.selectionForeground");
    private static Color m_SelectBack = UIManager.getColor("Table.selectionBackground");
    private static Color m_NonSelectFore = UIManager.getColor("Table.textForeground");
    private static Color m_NonSelectBack = Color.lightGray;
    /**
     * One panel is reused for every cell, and it is the panel the table paints, not the checkbox
     * itself.
     */
    JPanel m_Panel = new JPanel();
    GridLayout m_Gridlayout = new GridLayout(1, 1);
    
    
    //
    // Constructor
    //
    public FibreLUNConfigurationEnableCellRenderer() {
        super();
        setOpaque(true);
        setVerticalAlignment(JLabel.CENTER);
        setHorizontalAlignment(JLabel.CENTER);
    }

    /**
     * Returns the shared panel holding this checkbox. For a master row, the box shows the enabled
     * state of the first usable child LUN instead of the cell value.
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

        // remove color effects when selected
        setBackground(m_NonSelectBack);
        // The colors ignore isSelected, so a selected row looks the same as an unselected one.
        setForeground(m_NonSelectFore);
        
        // put this checkbox in a JPanel and add a 3D bevel border
        m_Panel.setLayout(m_Gridlayout);
        // Container.add detaches the checkbox from its current parent first, so repeated calls
        // leave the panel with this one child.
        m_Panel.add(this);
        m_Panel.setBorder(new BevelBorder(BevelBorder.LOWERED, Color.darkGray, Color.lightGray, Color.white, Color.white));

        // The value must be a Boolean; null throws NullPointerException.
        boolean cbstate = ((Boolean)value).booleanValue();

        // find out if its ok to have this checkbox enabled
        LUN lun = (LUN)table.getValueAt(row, 3);

        // is this a master checkbox?
        boolean master = false;
        // A row is a master row when column 3 has no LUN, or its LUN's device is missing or unconfigured.
        if (lun == null)
            master = true;
        else if (lun.getDevice() == null || lun.getDevice().isUnconfigured())
            master = true;
        if (master == true) {
            // how many columns are there to consider?
            FibreLUNConfigurationTableModel model = (FibreLUNConfigurationTableModel)table.getModel();
            int count = model.getLunObjectsSize(table, row, column);
            LUN[] childList = new LUN[count];

            // get the corresponding LUN objects to this master one
            childList = model.getLunObjects(table, row, column);

            int index;
            // The loop starts at index 1, so entry 0 is never checked. For example, with count 4
            // and entries [a, null, unconfigured, ok], it stops at 3 and the box takes that LUN's
            // enabled state. If no entry qualifies, the box is cleared.
            for(index=1; index < count; index++) {
                // is this a valid column (lun) in the master row
                if (childList[index] == null) continue;
                // is this a valid lun
                if (childList[index].getDevice() == null) continue;
                // is the lun unconfigured
                if (childList[index].getDevice().isUnconfigured()) continue;
                // this entry is valid, break out here
                break;
            }
            // if a master checkbox without a matching LUN (device)
            if (index == count)
                cbstate = false;
            // if a master checkbox without a matching LUN
            else if (childList[index] == null)
                cbstate = false;
            else if (childList[index].getDevice() == null)
                cbstate = false;
            // if a master checkbox with an unconfigured device
            else if (childList[index].getDevice().isUnconfigured())
                cbstate = false;
            // if a master checkbox with a configured device
            else
                cbstate = childList[index].isEnabled();
        }
        
        // set the state of the checkbox
        setSelected(cbstate);

        return m_Panel;
    }

}
