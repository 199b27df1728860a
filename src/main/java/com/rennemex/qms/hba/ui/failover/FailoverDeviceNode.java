/*
 * A tree node for one failover device: it gives no value for any column and always shows the
 * DEVICE icon.
 */
package com.rennemex.qms.hba.ui.failover;

import javax.swing.Icon;

public class FailoverDeviceNode extends FailoverNode
{
	public FailoverDeviceNode(String value)
	{
		super(value);
	}

	public Object getValueForPath(int column)
	{
		return null;
	}

	public Icon getIcon()
	{
		return DEVICE;
	}
}
