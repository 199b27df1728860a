/*
 * A tree node for one LUN number under a device: it gives no value for any column and always shows
 * the LUN icon.
 */
package com.rennemex.qms.hba.ui.failover;

import javax.swing.Icon;

public class FailoverLunNode extends FailoverNode
{
	public FailoverLunNode(String value)
	{
		super(value);
	}

	public Object getValueForPath(int column)
	{
		return null;
	}

	public Icon getIcon()
	{
		return LUN;
	}
}
