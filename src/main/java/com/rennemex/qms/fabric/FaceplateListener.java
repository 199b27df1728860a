/*
 * Callbacks for port selection changes, popup cleanup, status changes and refresh requests;
 * FaceplatePanel implements these.
 */
package com.rennemex.qms.fabric;

import java.util.Vector;

public
interface FaceplateListener
{
	public
	void portSelectionChanged( Vector selectedPorts );
	
	public
	void cleanupPopup();

	public 
	void statusChanged();

	public
	void doRefresh();

}
