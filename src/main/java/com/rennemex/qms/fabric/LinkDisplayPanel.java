/*
 * Shows a list of fabric links as a two-column table of the two chassis each link joins.
 * setLinkList stores the list, rebuilds the columns and row count at once, then queues updateTable
 * on the Swing event thread to fill the cells. Rows are sized before filling so each link's index
 * is a valid row.
 */
package com.rennemex.qms.fabric;

import com.rennemex.device.fcfabric.Chassis;
import com.rennemex.device.fcfabric.FabricLink;

import java.awt.Dimension;
import java.awt.GridLayout;
import java.util.Vector;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;

public class LinkDisplayPanel extends JPanel {
	FabricTableModel tableModel = new FabricTableModel();
	JTable table = new JTable(tableModel);
	/**
	 * Expected to hold only FabricLink elements; fillLink casts each one.
	 */
	Vector linkList;

	public LinkDisplayPanel() {
		super();
		// If building the table fails, the error is printed and the panel is left as far as it
		// got.
		try {
			jbInit();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
	private void jbInit() throws Exception {
		table.getColumnModel().setColumnSelectionAllowed(false);
		table.getTableHeader().setReorderingAllowed(false);
		setNumberOfCollumns();
		setLayout(new GridLayout(1,1));
		table.setPreferredScrollableViewportSize(new Dimension(500,10));
		add(new JScrollPane(table));
	}

	/**
	 * For example, three links give three rows, and row i holds link i's first switch in column 0
	 * and its second in column 1.
	 */
	public void setLinkList(Vector inList){
		linkList=inList;
		setNumberOfCollumns();
		SwingUtilities.invokeLater(new UpdateTableClass());

	}
	public void updateTable () {

		if(linkList!=null){
			for(int i=0;i<linkList.size();i++){
				fillLink((FabricLink)linkList.elementAt(i),i);		
			}
		}
		repaint();
	}
	class UpdateTableClass implements Runnable {
		public void run(){
			updateTable();
		}
	}


	public void fillLink(FabricLink l, int position){

		Chassis chassis1=l.switch1;
		Chassis chassis2=l.switch2;


		tableModel.setValueAt(chassis1,position,0);
		tableModel.setValueAt(chassis2,position,1);


	}

	public void setNumberOfCollumns(){
		// Clearing the columns first keeps repeated calls from piling up extra columns.
		tableModel.setColumnCount(0);

		tableModel.addColumn("   Switch 1   ");
		tableModel.addColumn("   Switch 2   "); 		
		if(linkList!=null)
			tableModel.setRowCount(linkList.size());
		else tableModel.setRowCount(0);
	
	
	}
}
