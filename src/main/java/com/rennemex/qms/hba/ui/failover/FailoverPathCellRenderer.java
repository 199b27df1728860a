package com.rennemex.qms.hba.ui.failover;

import com.rennemex.SkinConstants;
import com.rennemex.qms.hba.Adapter;
import com.rennemex.qms.hba.HBAConstants;
import com.rennemex.qms.hba.LUN;
import com.rennemex.qms.hba.SupportedVersions;

import java.awt.Component;

import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

/**
 * This object will be used to display the internals of paths to a LUN.  
 * It extends JLabel and implements TableCellRenderer.  It contains
 * all the proper formatting and icons associated with displaying the name
 * and status of a particular LUN in the failover view.
  *
 */
public class FailoverPathCellRenderer extends JLabel implements TableCellRenderer {
    /**
     * Labels are looked up once, when the class loads.
     */
    private static final String UNCONFIGURED_STR = HBAConstants.getString("failover_unconfig");
    private static final String PREFERRED_STR = HBAConstants.getString("failover_preferred");
    private static final String ALTERNATE_STR = HBAConstants.getString("failover_alternate");
    private static final String CURRENT_STR = HBAConstants.getString("failover_current");

	private static final String MANAGED_STR = HBAConstants.getString("fibre_lun_cfg_rdr_mgd");

	/**
	 * The default way to render a FailoverPathCellRenderer.
	 *
	 *
	 */
	public FailoverPathCellRenderer() 
	{
		//Rendering can't be transparent becuase that doesn't render row selections.
		setOpaque(true);
	}
	/**
	 * Configures this label to show the path mode and icon of the LUN in the cell.
	 * @param table The table used in rendering.
	 * @param value The value to represent in the table.
	 * @param isSelected Whether or not the cell is selected.
	 * @param hasFocus If the data for the table cell has focus.
	 * @param row The row that this cell will exist in.
	 * @param column The column that this cell will exist in.
	 */
    @Override
	public Component getTableCellRendererComponent (JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) 
    {
        // Colours are set on every call because this single label is reused to paint every cell.
        if (isSelected) 
        {
            setBackground (table.getSelectionBackground());
            setForeground (table.getSelectionForeground());
        } 
        else 
        {
            setBackground (table.getBackground());
            setForeground (table.getForeground());
        }
        
        LUN lun = (LUN)value;
        // Null means there is no LUN on this path. Text and icon are cleared so the reused label
        // does not carry over the previous cell's content.
        if(lun == null) {
            setText("");
            setIcon(null);	//Remove any and all traces.
        } else {
            Adapter adapter = lun.getDevice().getAdapter();
			// For old miniport driver versions the cell is left blank.
			if (!SupportedVersions.isOldMiniportVersion(adapter.getDeviceDriverVersion())){
				
				String mode;
				Icon icon;

				 // Precedence is unconfigured, then managed, then preferred or alternate.
				 if(lun.isUnConfigured()) {
                     icon = SkinConstants.ERROR_IMAGE;
                     mode = UNCONFIGURED_STR;
                 } else if (lun.isManaged()) {
                     icon = SkinConstants.MANAGED_IMAGE;
                     mode = MANAGED_STR;
                 } else {
				     if(lun.isPreferred()) {
				        mode = PREFERRED_STR;
				        icon = SkinConstants.PREFERRED_IMAGE;
				     } else {
				        mode = ALTERNATE_STR;
				        icon = SkinConstants.ALTERNATE_IMAGE;
				     }
					// A current path adds a prefix to the mode text and switches to the
					// current-preferred icon, even when the LUN is an alternate.
					if(lun.hasCurrentPath()) {
					    mode = CURRENT_STR + mode;
					    icon = SkinConstants.CURRENT_PREFERRED_IMAGE;
					}
				 }
				
				setText(mode);
				setIcon(icon);
			}else{
				
				setText("");
				setIcon(null);
			}
        }
        return this;
	}
}
