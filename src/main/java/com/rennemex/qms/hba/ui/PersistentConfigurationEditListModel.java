/*
 * Exposes a caller-supplied Vector as a read-only Swing list model; it keeps that same Vector
 * object and fires no change events of its own.
 */
package com.rennemex.qms.hba.ui;

import java.util.Vector;

import javax.swing.AbstractListModel;

public class PersistentConfigurationEditListModel extends AbstractListModel
{
	Vector m_WWNListVector = null;
	
	public PersistentConfigurationEditListModel(Vector WWNListVector)
	{
		super();
		m_WWNListVector = WWNListVector;
	}
	
	public int getSize()
	{
		return m_WWNListVector.size();
	}
	
	public Object getElementAt(int index)
	{
		return m_WWNListVector.elementAt(index);
	}
}
