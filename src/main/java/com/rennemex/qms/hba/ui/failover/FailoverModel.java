/*
 * Adapts a tree of FailoverNode objects to a tree-table model whose first column shows each node's
 * name and whose other columns each show one path. Column headers are built once in the
 * constructor, while tree structure and cell values are read from the nodes on every call.
 */
package com.rennemex.qms.hba.ui.failover;

import com.rennemex.qms.hba.Adapter;
import com.rennemex.qms.hba.HBAConstants;
import com.rennemex.ui.tools.treetable.AbstractTreeTableModel;

public class FailoverModel extends AbstractTreeTableModel 
{
	private String[] m_Headers = null;
	   
	public FailoverModel(FailoverNode root, int pathCount, Adapter[] adapterList) 
	{
    	super(root);
       if (pathCount>=0)
       {
	   // Column 0 holds the node name. Columns 1 to pathCount each show one path, labelled from
	   // the i-th fibre adapter of adapterList, so adapterList needs at least pathCount of them.
	   m_Headers = new String[pathCount+1];
	   int path = 0;
       	for (int i = 1; i < m_Headers.length; i++) 
       	{
       		// Skips non-fibre adapters, so header i names the fibre adapter whose path index is
       		// i-1.
       		while (!adapterList[path].isFibreAdapter())
       			path++;
       		Adapter adapter = adapterList[path];        
       		m_Headers[i] = HBAConstants.getString("failover_adapter_")+String.valueOf(adapter.getAdapterNumber());
       		path++;
       	}
       }
       else
       {
	   // A negative pathCount leaves only the node-name column.
	   m_Headers = new String[1];
       }
       m_Headers[0] = HBAConstants.getString("failover_node_name");
    }
    /*
	 *  The TreeModel interface
	 */
    public int getChildCount(Object node) 
    {
    	Object[] children = getChildren(node);
    	
    	// A node whose children array was never set counts as having no children.
    	return (children == null) ? 0 : children.length;
    }
    public Object getChild(Object node, int i) 
    {
       return getChildren(node)[i];
    }
    protected FailoverNode[] getChildren(Object node) 
    {
    	return ((FailoverNode)node).getChildren();
    }
    public boolean isLeaf(Object node) 
    {
       return ((FailoverNode)node).isLeaf();
    }
    /*
	 *  The TreeTableModel interface. 
	 */
    public int getColumnCount(){
       return m_Headers.length;
    }
    public String getColumnName(int column){
       if ((column > -1) && (column < getColumnCount())) 
       {
            return m_Headers[column];
        } 
        else 
        {
            return "";
        }
    }
    static Class treeTableModelClass;
    static Class lunClass;
    public Class getColumnClass(int column) 
    {
    	if (column == 0) 
        {
            // Class objects are looked up once and cached in static fields: column 0 reports the
            // tree-table model type, and every other column reports the LUN type.
            return treeTableModelClass == null ? (treeTableModelClass = classForName("com.rennemex.ui.tools.treetable.TreeTableModel")) : treeTableModelClass;
        }
        return lunClass == null ? (lunClass = classForName("com.rennemex.qms.hba.LUN")) : lunClass;
    }
    public Object getValueAt(Object node, int column)
    {
	    switch(column)
	    {
		case 0:
		    return node.toString();
		default:
		    // Columns are shifted by one to path indexes; for example, column 3 reads path 2.
		    return ((FailoverNode)node).getValueForPath(column-1);
	    }
    }
    public static FailoverNode createRoot()
    {
	// The root holds no path data, so every path cell in its row is null.
	FailoverNode root =  new FailoverNode(HBAConstants.getString("failover_root")) {
	    public Object getValueForPath(int path)
	    {
			return null;
	    }
	};
	return root;
    }
    static Class classForName(String className)
    {
	try
	{
	    return Class.forName(className);
	} 
	catch(ClassNotFoundException e) 
	{
	    // Rethrows the checked lookup failure as an Error, so getColumnClass needs no throws
	    // clause.
	    throw new NoClassDefFoundError(e.getMessage());
	}
    }
}
