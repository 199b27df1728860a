/*
 * Callback for cabinet views: one call reports the current set of selected blades, the other
 * reports a blade activated at a chassis slot.
 */
package com.rennemex.qms.fabric;

import com.rennemex.device.fcfabric.Chassis;
import com.rennemex.device.fcfabric.Symmetrix;

import java.util.Vector;

public interface SymmetrixCabinetListener
{
   public void bladeSelectionChanged(Vector blades);
   public void bladeActivated(Symmetrix symmetrix, Chassis slotPosition);
}
