/*
 * Callback for objects told, without details, that configuration changed.
 */
package com.rennemex.qms.hba;

import java.util.EventListener;

public interface ConfigurationListener extends EventListener
{
	public void configurationChanged();
}
