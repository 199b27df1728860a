/*
 * Serves the caller's Vector of WWN entries directly as a list model, so the size and elements
 * always reflect that vector; no change events are fired when the vector is modified.
 */
package com.rennemex.qms.hba.ui;

import java.util.Vector;

import javax.swing.AbstractListModel;

public class V1PersistantConfigurationEditListModel extends AbstractListModel {
	Vector m_WWNListVector = null;

	public V1PersistantConfigurationEditListModel(Vector WWNListVector) {
		m_WWNListVector = WWNListVector;
	}

	public int getSize() {
		return(m_WWNListVector.size());
	}

	public Object getElementAt(int index) {
		return(m_WWNListVector.elementAt(index));
	}

}
