/*
 * Renders table cells that hold Device objects by reusing one opaque JLabel: colors and icon come
 * from the selection state and from whether the device is unconfigured, hidden or otherwise
 * visible. The text is either the device's bus/target/loop ID with a Local or Fabric suffix, or
 * the localized unconfigured label. A null cell is drawn blank, and the border follows the cell's
 * focus.
 */
package com.rennemex.qms.hba.ui;

import com.rennemex.SkinConstants;
import com.rennemex.qms.hba.Device;
import com.rennemex.qms.hba.HBAConstants;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

/**
 * Renders a device cell with colors and an icon according to whether the
 * device is unconfigured, hidden or visible.
 */
public class FibreConfigurationCellRenderer extends JLabel 
    implements TableCellRenderer 
{
    public static final Color VISIBLE_BACK_COLOR = Color.white;
    
    public static final Color VISBLE_FORE_COLOR =
			Color.black;
    
    public static final Color HIDDEN_BACK_COLOR =
			Color.black;
    
    public static final Color HIDDEN_BACK_SELECTED_COLOR =
			Color.blue.darker();
    
    public static final Color HIDDEN_FORE_COLOR =
			Color.white;    
    
    public static final Color HIDDEN_FORE_SELECTED_COLOR =
			Color.white;    
    
    public static final Color UNCONFIGURED_BACK_COLOR =
    		Color.gray;    
    
    public static final Color UNCONFIGURED_BACK_SELECTED_COLOR =
			Color.orange.darker();    
    
    public static final Color UNCONFIGURED_FORE_COLOR =
			Color.white;    
    
    public static final Color UNCONFIGURED_FORE_SELECTED_COLOR =
			Color.white;    
    
    public static final Color SELECTED_FORE_COLOR =
			Color.white;    
    
    public static final Color SELECTED_BACK_COLOR =
			new Color(85, 85, 85);
    
    public static final Color EMPTY_BACK_COLOR =
			Color.white; 
    
    
    public FibreConfigurationCellRenderer()
    {
        super();
        setOpaque(true); //MUST do this for background to show up.
        setIconTextGap(40); // Space between the icon and the text.
    }
    
    /**
     * The same label is returned for every cell, so each branch sets its own colors, icon and
     * text, and a property that was not set would keep the last painted cell's value.
     */
    public Component getTableCellRendererComponent(
        JTable table,
        Object value,
        boolean isSelected,
        boolean hasFocus,
        int row,
        int column) 
    {
    	this.setFont(table.getFont());
        // A non-null value that is not a Device makes this cast throw ClassCastException.
        Device deviceRow = (Device)value;
        if(deviceRow != null)
        {
            if(isSelected)
            {
            	// The unconfigured check comes before the hidden check, so a device that reports
            	// both is styled as unconfigured.
            	if(deviceRow.isUnconfigured())
				{
					this.setBackground(UNCONFIGURED_BACK_SELECTED_COLOR);
					this.setForeground(UNCONFIGURED_FORE_SELECTED_COLOR);
					this.setIcon(SkinConstants.ERROR_IMAGE);
				}
				else if(deviceRow.isHidden())
				{
					this.setForeground(HIDDEN_FORE_SELECTED_COLOR);
					this.setBackground(HIDDEN_BACK_SELECTED_COLOR);
					this.setIcon(SkinConstants.HIDDEN_IMAGE);
				}
				else
				{
					this.setForeground (SELECTED_FORE_COLOR);
					this.setBackground(SELECTED_BACK_COLOR);
					this.setIcon(SkinConstants.EYE_IMAGE);
				}
            }
            else
            {
	    		if(deviceRow.isUnconfigured())
				{
					this.setBackground(UNCONFIGURED_BACK_COLOR);
					this.setForeground(UNCONFIGURED_FORE_COLOR);
					this.setIcon(SkinConstants.ERROR_IMAGE);
				}
				else if(deviceRow.isHidden())
	    		{
					this.setForeground(HIDDEN_FORE_COLOR);
	    			this.setBackground(HIDDEN_BACK_COLOR);
	    			this.setIcon(SkinConstants.HIDDEN_IMAGE);
	    		}
				else
				{
	    			this.setBackground(VISIBLE_BACK_COLOR);
	    			this.setForeground(VISBLE_FORE_COLOR);
	    			this.setIcon(SkinConstants.EYE_IMAGE);
				}
	    			
            }
            
			// The prefix test picks the suffix: bus 0, target 1, loop ID 2 and a port ID beginning
			// "00-00-" give "0/1/2- Local"; any other port ID gives "0/1/2- Fabric".
			if(!deviceRow.isUnconfigured())
			{			
				//  Devices with a port ID starting with "00-00-" are treated as
				//  local devices, all others as fabric devices.
				if( deviceRow.getPortID().startsWith("00-00-") )
				{
					this.setText("" + deviceRow.getBus() +  "/" + 
						deviceRow.getTarget() + "/" + deviceRow.getLoopId() + "- Local");
				}
				else
				{
					this.setText("" + deviceRow.getBus() +  "/" + 
						deviceRow.getTarget() + "/" + deviceRow.getLoopId() + "- Fabric");
				}
			}
			else
			{
				this.setText(HBAConstants.getString("Unconfigured"));
			}
        }
        else
        {
    		// A null value draws an empty cell; only the background follows the selection.
    		if(isSelected)
    		{
				setBackground(SELECTED_BACK_COLOR);
    		}
    		else
    		{
				setBackground(EMPTY_BACK_COLOR);
    		}
    		
    		// The icon and text are cleared so the previous device's icon and label are not
    		// painted into the empty cell.
    		this.setIcon(null);
			this.setText("");
        }
        
        // The border is chosen on every call, so a cell that loses focus gets the no-focus border
        // back.
        if (hasFocus) 
        {
        	setBorder(HBAConstants.TABLE_FOCUS_BORDER);
        } 
        else 
        {
        	setBorder(HBAConstants.TABLE_NO_FOCUS_BORDER);
        }       
                            
        return this;        
    }
}
