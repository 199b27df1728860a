/*
 * Shows one switch's statistics as a two-column table of labels and values, in absolute, rate or
 * delta mode chosen from a combo box. setSelectedSwitch moves the chassis listener from the
 * previous switch to the new one. Each switch, mode or baseline change calls setupEmptyTable to
 * rebuild the row labels and then fillTableData to write the values. Stats-complete events from
 * the switch refresh only the values, queued onto the Swing event thread. The clear button,
 * enabled only in delta mode, resets the statistics baseline.
 */
package com.rennemex.qms.fabric;

import com.rennemex.device.fcfabric.Chassis;
import com.rennemex.device.fcfabric.FCStatistics;
import com.rennemex.device.fcfabric.SanboxChassis;
import com.rennemex.device.fcfabric.event.ChassisEvent;
import com.rennemex.device.fcfabric.event.ChassisEventListener;
import com.rennemex.util.FabricUtilities;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;

public class SwitchCountersPanel extends JPanel implements ChassisEventListener, ActionListener  {

	/**
	 * These must match the order in which the three mode strings are added to the combo box, since
	 * modes are compared against its selected index.
	 */
	private static final int ABSOLUTE = 0;
	private static final int RATE = 1;
	private static final int DELTA = 2;

	FabricTableModel model = new FabricTableModel();
	JTable table = new JTable(model);
	/**
	 * Built during field initialisation with this panel as owner; the static label strings are
	 * already set by then.
	 */
	JButton zeroDeltas = new JButton(new ClearDeltaAction(this));
	JComboBox displayMode;

	SanboxChassis theSwitch = null;
	static String absoulteStr = FabricTreeControl.getResource("PortCountersPanel.absoulte");
	static String rateStr = FabricTreeControl.getResource("PortCountersPanel.rate");
	static String deltaStr = FabricTreeControl.getResource("PortCountersPanel.delta");
	static String baseTimeStr = FabricTreeControl.getResource("PortCountersPanel.baseTime");
	static String lastTimeStr = FabricTreeControl.getResource("PortCountersPanel.lastTime");
	static String totalTimeStr = FabricTreeControl.getResource("PortCountersPanel.totalTime");
	static String secStr = FabricTreeControl.getResource("PortCountersPanel.sec");
	static String secondsStr = FabricTreeControl.getResource("PortCountersPanel.seconds");
	static String clearStr = FabricTreeControl.getResource("PortCountersPanel.clear");


	public SwitchCountersPanel() {
		setupEmptyTable();

		this.setLayout( new BorderLayout() );

		table.setPreferredScrollableViewportSize(new Dimension(500, 10));
		table.getTableHeader().setReorderingAllowed(false);
		table.setVisible(true);
		this.add( new JScrollPane( table ), BorderLayout.CENTER );

		Vector v = new Vector();
		v.add(absoulteStr);
		v.add(rateStr);
		v.add(deltaStr);
		displayMode = new JComboBox(v);

		JPanel p = new JPanel();
		p.setLayout( new GridBagLayout() );
		p.add(displayMode,new GridBagConstraints(0,0,1,1,0,0,GridBagConstraints.WEST,GridBagConstraints.NONE,new Insets(4,4,4,4),0,0));
		p.add(zeroDeltas,new GridBagConstraints(1,0,1,1,1,0,GridBagConstraints.WEST,GridBagConstraints.NONE,new Insets(4,4,4,4),0,0));

		this.add(p, BorderLayout.NORTH);

		// The listener is added only after this, so setting the initial mode triggers no refresh.
		displayMode.setSelectedIndex(ABSOLUTE);
		zeroDeltas.setEnabled(false);

		displayMode.addActionListener(this);
	}

	public void actionPerformed(ActionEvent ae) {
		if (ae.getSource() == displayMode) {
			// Resetting a baseline only affects deltas, so the clear button follows the delta
			// selection.
			zeroDeltas.setEnabled(displayMode.getSelectedIndex() == DELTA);
			setupEmptyTable();
			fillTableData();
			this.repaint();
		}
	}

	static class ClearDeltaAction extends AbstractAction {
		private final SwitchCountersPanel owner;

		public ClearDeltaAction(SwitchCountersPanel port) {
			super(clearStr);
			owner = port;
		}

		public void actionPerformed(ActionEvent ae) {
			// With no switch or no statistics yet, the click does nothing.
			if (owner.theSwitch != null) {
				FCStatistics stats = owner.theSwitch.getStats();
				if (stats != null) {
					stats.resetBaseline();
					owner.setupEmptyTable();
					owner.fillTableData();
					owner.repaint();
				}
			}
		}
	}


	public void setSelectedSwitch(Chassis sw) {
		// Detaching first keeps events from the old switch from refreshing a table that now shows
		// another one.
		if (theSwitch != null)
			theSwitch.getEventHandler().removeChassisEventListener(this);

		// Any other chassis, including null, leaves no switch selected and an empty table.
		if (sw instanceof SanboxChassis) {
			theSwitch = (SanboxChassis) sw;
			theSwitch.getEventHandler().addChassisEventListener(this);
		} else
			theSwitch = null;
		setupEmptyTable();
		fillTableData();
		this.repaint();
	}

	private void setupEmptyTable() {
		// Clearing columns and rows first means a null switch leaves a blank table.
		model.setColumnCount( 0 );
		model.setRowCount( 0 );
		if (theSwitch == null)
			return;

		model.addColumn("            ");
		model.addColumn( theSwitch.getChassisName() );
		FCStatistics stats = theSwitch.getStats();

		if (stats != null) {
			// Three timestamp rows come first, then one row per statistic, so statistic k lands at
			// row k + 3.
			model.addRow( baseTimeStr );
			model.addRow( lastTimeStr );
			model.addRow( totalTimeStr );
			for (int k = 0; k < stats.getNumberOfStatistics(); k++) {
				model.addRow( stats.getStatisticsName( k ));
			}
		}
	}

	private void fillTableData() {
		if (theSwitch == null)
			return;

		FCStatistics stats = theSwitch.getStats();
		if (stats == null)
			return;

		int row = 0;
		int column = 1;

		// Replaces the chassis-name header set in setupEmptyTable with the switch's string form.
		table.getColumnModel().getColumn(column).setHeaderValue( theSwitch.toString() );

		// Covers a table built while stats were null: the three timestamp rows are added so that
		// the value rows below line up.
		if (model.getRowCount() < 3) {
			model.addRow( baseTimeStr );
			model.addRow( lastTimeStr );
			model.addRow( totalTimeStr );
		}
		switch (displayMode.getSelectedIndex()) {
			case ABSOLUTE:
				model.setValueAt( "N/A", row++, column );
				model.setValueAt( "N/A", row++, column );
				model.setValueAt( "N/A", row++, column );
				break;
			case DELTA:
				model.setValueAt( stats.getBaseTimeStamp(), row++, column );
				model.setValueAt( stats.getTimeStamp(), row++, column );
				// Integer division drops the fraction; for example, 125400 ms shows as 125
				// seconds.
				long baseMills = stats.getTimeStamp().getTime() - stats.getBaseTimeStamp().getTime();
				model.setValueAt( Long.toString( baseMills / 1000) + " " + secondsStr, row++, column );
				break;
			case RATE:
				// Rate mode spans only the last sampling interval, from the second-to-last
				// timestamp to the latest.
				model.setValueAt( stats.getSecondToLastTimeStamp(), row++, column );
				model.setValueAt( stats.getTimeStamp(), row++, column );
				long lastMills = stats.getTimeStamp().getTime() - stats.getSecondToLastTimeStamp().getTime();
				model.setValueAt( Long.toString( lastMills / 1000) + " " + secondsStr, row++, column );
				break;
		}


		for (int k = 0; k < stats.getNumberOfStatistics(); k++) {
			// Appends a label row when the statistics list has grown beyond the rows built
			// earlier, as can happen on an event-driven refresh.
			if (model.getRowCount()-1 < row)
				model.addRow(stats.getStatisticsName(k));

			String s = new String();
			switch  (displayMode.getSelectedIndex()) {
				case ABSOLUTE:
					s = Long.toString( stats.getStatisticValue(k) );
					break;
				case DELTA:
					s = Long.toString( stats.getStatisticDelta(k) );
					break;
				case RATE:
					Object[] oa = new Object[1];
					oa[0] = new Double( stats.getStatisticRate(k) );
					// A rate of 3.14159 becomes 3.14, and then the per-second suffix is appended.
					s = FabricUtilities.formatString( "{0,number,#.##}" , oa);
					s += '/' + secStr;
					break;
			}
			model.setValueAt( s, row++, column );
		}
	}

	public void receiveEvent(ChassisEvent event) {
		if (event.getEventType() == ChassisEvent.SWITCH_STATS_COMPLETE) {
			// The update is queued onto the Swing event thread rather than run on the thread
			// delivering the event; other event types are ignored.
			SwingUtilities.invokeLater(new UpdateTableClass());
		}
	}

	class UpdateTableClass implements Runnable {
		public void run() {
			// Only values are refreshed here, not the row layout, so this relies on fillTableData
			// appending any missing rows.
			fillTableData();
			repaint();
		}
	}
}
