package com.rennemex.qms.hba.ui.failover;

import com.rennemex.qms.hba.LUN;

import javax.swing.Icon;

/**
 * This is just like the HostNode object, except it contains references to
 * the port that will correspond directly with each host connection path to 
 * a LUN.  The rendering of these nodes contain the path attributes to the particular
 * LUN.  This could be alternate, prefered, current, alternate and current, preferred and current, unconfigured, etc.
 */
public class FailoverPortNode extends FailoverNode 
{
    private LUN[] m_Luns = null;

   /**
    * Creates a FailoverPortNode with a given name, and an array of LUN objects.
    * This is just like the HostNode object, except it contains references to
    * the port that will correspond directly with each host connection path to 
    * a LUN.
    * @params name The name of the PortNode that will be used for display purposes
    * @param luns An array of LUNs that exist direcly under this port name in a collection.
    */
   public FailoverPortNode(String name, LUN[] luns)
   {
      super(name);
      // Entries are indexed by path, as built by FailoverMap.getLunsForPort, and may be null.
      m_Luns = luns;
   }
   
	public Object getValueForPath(int path)
	{
		LUN value = null;
		if (m_Luns != null)
		{
			// An index out of range, or a null array, gives null, which shows as an empty cell.
			if (path >= 0 && path < m_Luns.length)
			{
				value = m_Luns[path];
			}
		}
		return (value);
	}
   
	public boolean isLeaf()
	{
		// Port nodes are always leaves, whatever children are set.
		return(true);
	}

	public Icon getIcon()
	{
		return(FailoverNode.PORT);
	}
}
