/*
 * Callback receiving a current-path change as its wwnType, wwnLevel, wwn and type values.
 */
package com.rennemex.qms.hba;

import java.util.EventListener;

public interface CurrentPathListener extends EventListener
{
	public void currentPathChanged(int wwnType, String wwnLevel, String wwn, int type);
}
