/*
 * Shows one table row per fabric node found on a list of switches, and can export that table as
 * quoted comma-separated text. setSwitchList moves the panel's chassis-event registration from the
 * old list to the new one and schedules a rebuild. A NAME_SERVER_COMPLETE event schedules the same
 * rebuild. Each rebuild runs on the Swing event thread through UpdateTableDataClass, which calls
 * updateTableData; that walks every chassis's node chain through addChassisNodes and putNodeData.
 * exportData reads back whatever the model holds at that moment.
 */
package com.rennemex.qms.fabric;

import com.rennemex.device.fcfabric.Chassis;
import com.rennemex.device.fcfabric.FCNode;
import com.rennemex.device.fcfabric.FCPort;
import com.rennemex.device.fcfabric.Fabric;
import com.rennemex.device.fcfabric.PortStates;
import com.rennemex.device.fcfabric.Symmetrix;
import com.rennemex.device.fcfabric.event.ChassisEvent;
import com.rennemex.device.fcfabric.event.ChassisEventListener;
import com.rennemex.ui.tools.SmartScrollingTable;
import com.rennemex.ui.topology.TopologyNode;

import java.awt.Dimension;
import java.awt.GridLayout;
import java.util.Vector;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;

public class NameServerPanel extends JPanel implements ChassisEventListener
{
    /**
     * Rows are written by position: row index is the device number minus one, and column index
     * follows the order the columns are added in jbInit.
     */
    FabricTableModel    tableModel = new FabricTableModel();
    JTable          nodeTable = new SmartScrollingTable(tableModel);
    /**
     * Elements may be Chassis objects or TopologyNode wrappers around them when the table is
     * built. Null means no switches, and a rebuild then empties the table.
     */
    Vector          switchList = null;

    public NameServerPanel()
    {
        try {
            jbInit();
        } catch(Exception e) {
            e.printStackTrace();
        }
    }
    
    private void jbInit()
        throws Exception
    {
        // Columns must exist before the getColumn lookups below, because JTable.getColumn throws
        // IllegalArgumentException for an unknown identifier. putNodeData fills cells in this same
        // order.
        tableModel.addColumn("Dev");
        tableModel.addColumn("Switch");
        tableModel.addColumn("Port");
        tableModel.addColumn("Address");
        tableModel.addColumn("Type");
        tableModel.addColumn("WWNN");
        tableModel.addColumn("WWPN");
        tableModel.addColumn("Vendor");
        tableModel.addColumn("FC-4 Types");
        nodeTable.getColumn("Dev").setMinWidth(50);
        nodeTable.getColumn("Switch").setMinWidth(100);
        nodeTable.getColumn("Port").setMinWidth(50);
        nodeTable.getColumn("Address").setMinWidth(100);
        nodeTable.getColumn("Type").setMinWidth(50);
        nodeTable.getColumn("WWNN").setMinWidth(150);
        nodeTable.getColumn("WWPN").setMinWidth(150);
        nodeTable.getColumn("Vendor").setMinWidth(100);
        nodeTable.getColumn("FC-4 Types").setMinWidth(100);
        cleanoutTableData();
        setLayout(new GridLayout(1, 1));
        // The small preferred height keeps the panel from asking for much vertical space. The 1x1
        // GridLayout stretches the scroll pane to fill whatever the panel gets.
        nodeTable.setPreferredScrollableViewportSize(new Dimension(500, 10));
        nodeTable.getTableHeader().setReorderingAllowed(false);
        JScrollPane scrollPane = new JScrollPane(nodeTable);
        scrollPane.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
        add(scrollPane);
    }

    void cleanoutTableData()
    {
        tableModel.setRowCount(0);
    }

    /**
     * Unregisters from the old list before replacing it, so switches no longer shown stop
     * triggering rebuilds. Either list may be null. The rebuild is posted with invokeLater, so
     * this can be called from any thread.
     */
    public void setSwitchList(Vector switchList)
    {
        registerToListen(this.switchList, false);
        this.switchList = switchList;
        registerToListen(this.switchList, true);
        SwingUtilities.invokeLater(new UpdateTableDataClass());
    }

    public void receiveEvent(ChassisEvent chassisEvent)
    {
        // Only a finished name-server update changes the rows. It may be reported off the event
        // thread, so the rebuild is posted rather than run here.
        switch (chassisEvent.getEventType())
        {
            // Name server information changed.
            case ChassisEvent.NAME_SERVER_COMPLETE:
                SwingUtilities.invokeLater(new UpdateTableDataClass());
                break;
            default:
                break;
        }
    }

    /**
     * Each element is cast to Chassis, so an element of any other type throws ClassCastException.
     * A null list does nothing.
     */
    public void registerToListen(Vector list, boolean addFlag)
    {
        if (list != null)
        {
            for (int xx = 0; xx < list.size(); ++xx)
            {
                Chassis sw = (Chassis)list.elementAt(xx);

                // use event handler to add/remove.
                if (addFlag == true)
                    sw.getEventHandler().addChassisEventListener(this);
                else
                    sw.getEventHandler().removeChassisEventListener(this);
            }
        }
    }

    class UpdateTableDataClass implements Runnable
    {
        public void run()
        {
            updateTableData();
        }
    }

    /**
     * cnt counts rows across all switches, so numbering continues from one switch to the next.
     * Example: two switches with 3 and 2 nodes give devices 1 to 5.
     */
    public void updateTableData()
    {
        int cnt = 0;

        if (switchList != null)
        {
            // Starts from zero rows; putNodeData adds rows one at a time as it needs them.
            cleanoutTableData();

            for (int swIndex = 0; swIndex < switchList.size(); ++swIndex)
            {
                Object obj = switchList.elementAt(swIndex);
                // A TopologyNode is unwrapped to its held object. Elements that are not, and do
                // not wrap, a Chassis add no rows.
                if (obj instanceof TopologyNode)
                {
                    Object tnode = ((TopologyNode)obj).getObject();
                    obj = tnode;
                }

                if (obj instanceof Chassis)
                {
                    Chassis switchPtr = (Chassis)obj;
                    cnt = addChassisNodes(switchPtr, cnt);
                }
            }
        }

        // With a non-null list the model was cleared and regrown to exactly cnt rows. So this trim
        // only acts when switchList is null, and then it empties the table.
        if (cnt < tableModel.getRowCount())
            tableModel.setRowCount(cnt);

        repaint();
    }

    /**
     * Follows the node chain from getFirstNode through getNextNode until null and returns the
     * updated count. Example: called with cnt 3 on a switch with 2 nodes, it writes devices 4 and
     * 5 and returns 5.
     */
    private int addChassisNodes(Chassis switchPtr, int cnt)
    {
        for (FCNode aNodePtr = switchPtr.getFirstNode(); aNodePtr != null;
             aNodePtr = switchPtr.getNextNode(aNodePtr))
        {
            ++cnt;
            putNodeData(aNodePtr, cnt);
        }
        return cnt;
    }

    private void putNodeData(FCNode nodePtr, int cnt)
    {
        int colCnt = 0;
        // cnt is the 1-based device number shown in the first column; row is its 0-based model
        // index.
        int row = cnt - 1;

        if (row >= tableModel.getRowCount())
            tableModel.setRowCount(row + 1);

        tableModel.setValueAt(Integer.toString(cnt), row, colCnt++);
        Chassis tmpChassis = nodePtr.getChassis();
        FCPort portPtr = nodePtr.getPort();

        // The Chassis object itself is stored; both the display and exportData use its toString.
        tableModel.setValueAt(tmpChassis, row, colCnt++);
        PortStates portStates = null;

        // If the port number is unknown, show N/A.
        if (nodePtr.getPortNumber() < 0)
            tableModel.setValueAt("N/A", row, colCnt++);
        else
        {
            tableModel.setValueAt
                (Integer.toString(nodePtr.getPortNumber()), row, colCnt++);
        }

        tableModel.setValueAt(nodePtr.delimitFCAddress(), row, colCnt++);

        if (portPtr != null)
            portStates = portPtr.getPortStates();

        // A node with no port, or a port with no states, shows N/A for the type.
        if (portStates != null)
        {
            String portType = FCPort.getPortTypeLongNameString(portStates.getPortType());
            tableModel.setValueAt(portType, row, colCnt++);
        }
        else
            tableModel.setValueAt("N/A", row, colCnt++);

        tableModel.setValueAt(nodePtr.getNodeWWName().delimit(), row, colCnt++);
        tableModel.setValueAt(nodePtr.getPortWWName().delimit(), row, colCnt++);
        tableModel.setValueAt(nodePtr.getFC4Descriptors(), row, colCnt++);
        tableModel.setValueAt(nodePtr.getFc4TypesText(), row, colCnt++);
    }

    /**
     * Builds the export: an optional label line, then a "Switch List:" line, a blank line, a
     * header line and one line per row. Example: a Fabric label F1 with switches s1 and s2 starts
     * with "Fabric:","F1", then "Switch List:","s1","s2". Labels that are neither Fabric nor
     * Symmetrix add no line.
     */
    public String exportData(Object labelData)
    {
        String     nodeInfo = new String();
        int        nodeIndex = 0;
        int        colCnt = tableModel.getColumnCount();
        int        rowCnt = tableModel.getRowCount();
        String     finalStr;

        if (labelData != null)
        {
            if (labelData instanceof Fabric)
            {
                nodeInfo += "\"Fabric:\",\"" +
                            removeDoubleQuotes(labelData.toString()) + "\"\n";
            }

            if (labelData instanceof Symmetrix)
            {
                nodeInfo += "\"Symmetrix:\",\"" +
                            removeDoubleQuotes(labelData.toString()) + "\"\n";
            }
        }

        //  output switch list.
        if (switchList != null && switchList.size() > 0)
        {
            nodeInfo += "\"Switch List:\",";
            for (int xx = 0; xx < switchList.size(); ++xx)
            {
                Chassis sw = (Chassis)switchList.elementAt(xx);

                nodeInfo += '"' + removeDoubleQuotes(sw.toString()) + '"';
                // Switch names are separated by commas with none after the last, unlike header and
                // row lines.
                if (xx < (switchList.size() - 1))
                    nodeInfo += ",";
            }
            nodeInfo += "\n";
        }
        
        nodeInfo += "\n";

        // First the column headers.
        while (nodeIndex < colCnt)
        {
            // Every header and cell value is followed by a comma, including the last one on the
            // line.
            nodeInfo += '"' + removeDoubleQuotes(tableModel.getColumnName(nodeIndex).
                                   toString()) + '"' + ',';
            ++nodeIndex;
        }

        nodeInfo += "\n";

        // Now each node line by line.
        for (int rowIndex = 0; rowIndex < rowCnt; ++rowIndex)
        {
            nodeIndex = 0;

            while (nodeIndex < colCnt)
            {
                nodeInfo += '"' + removeDoubleQuotes(tableModel.getValueAt(rowIndex, nodeIndex).
                                                     toString()) + '"' + ',';

                ++nodeIndex;
            }

            nodeInfo += "\n";
        }

        finalStr = nodeInfo;    
        return finalStr;
    }

    /** Removes the double quote character (") from the string. */
    private String removeDoubleQuotes(String stringData)
    {
        int  indexToQuote;

        indexToQuote = stringData.indexOf('"');

        // Each pass removes the first remaining quote and searches again from the start. Example:
        // a"b"c becomes ab"c, then abc. Removing quotes keeps a value from closing the quotes it
        // is wrapped in.
        while (indexToQuote >= 0)
        {
            stringData = stringData.substring(0, indexToQuote) +
                         stringData.substring(indexToQuote + 1);

            indexToQuote = stringData.indexOf('"');
        }

        return (stringData);
    }
}
