/*
 * Renders a table cell whose value is an Icon by showing that icon centred on one label that the
 * table reuses for every cell. Each call to getTableCellRendererComponent sets the table's font,
 * picks the selection or plain colours read once from the UIManager when the class loads, and
 * swaps the icon held by an inner wrapper. The wrapper stays installed as the label's icon, so the
 * label itself never has to call setIcon again.
 */
package com.rennemex.ui;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;

import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.table.TableCellRenderer;

/**
 *
 * SeverityCellRenderer is a JLabel that can be used as a table
 * cell renderer.  The cell value is used as the displayed icon.
 * @see javax.swing.JLabel
 */
public class SeverityCellRenderer extends JLabel implements TableCellRenderer {

	static private Color m_SelectFore		= UIManager.getColor("Table.selectionForeground");

	static private Color	m_SelectBack		= UIManager.getColor("Table.selectionBackground");

	static private Color	m_NonSelectFore 	= UIManager.getColor("Table.textForeground");

	static private Color	m_NonSelectBack 	= UIManager.getColor("Table.textBackground");

	private SeverityIcon	m_SeverityIcon		= new SeverityIcon();			

	/**
	 * Default constructor.
	 */
	public SeverityCellRenderer() {

		super();

		// JLabel is transparent by default; without this the selection background colour would
		// never be painted behind the icon.
		setOpaque(true);

		setIcon(m_SeverityIcon);

		setHorizontalAlignment(SwingConstants.CENTER);

		// Asks for 16 by 16 pixels no matter which icon is wrapped.
		setPreferredSize(new Dimension(16,16));

	}

	public Component getTableCellRendererComponent(JTable table, Object valueObject, boolean isSelected, boolean isFocused, int row , int column ){

		setFont(table.getFont());

		if (isSelected) {

			setForeground(m_SelectFore);

			setBackground(m_SelectBack);

		} else {

			setForeground(m_NonSelectFore);

			setBackground(m_NonSelectBack);

		}

		// The cell value must be an Icon or null; any other type throws ClassCastException here.
		Icon icon = (Icon)valueObject;
		m_SeverityIcon.setIcon(icon);
			
		return this;

	}	

	private class SeverityIcon implements Icon {

		private Icon baseIcon = null;
		private Color baseColor = SeverityCellRenderer.this.getBackground();

		public void setIcon(Icon icon) {
			baseIcon = icon;
		}

		public void setColor(Color color) {
			baseColor = new Color(color.getRGB());
		}

		/**
		 * With a null value the wrapper draws nothing and reports zero width and height, so the
		 * cell shows only its background colour.
		 */
		public void paintIcon(Component component, Graphics g, int x, int y){
			if (baseIcon != null) {
				baseIcon.paintIcon(component, g, x, y);	
			}
		}

		private int getBaseIconWidth() {
			return (baseIcon == null)? 0:baseIcon.getIconWidth();
		}

		public int getIconWidth() {
			return getBaseIconWidth();
		}

		public int getIconHeight(){
			return (baseIcon == null)? 0:baseIcon.getIconHeight();
		}
	}
}
