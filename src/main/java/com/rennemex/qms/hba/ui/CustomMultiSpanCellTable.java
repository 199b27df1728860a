/*
 * Adds a same-device test to MultiSpanCellTable for the fibre configuration table.
 */
package com.rennemex.qms.hba.ui;

/**
 * The device configuration table: a multi-span table whose first column spans the rows of one
 * device, so rows belong to the same device when they share that span.
 */
public class CustomMultiSpanCellTable extends MultiSpanCellTable
{
   public CustomMultiSpanCellTable(FibreConfigurationTableModel model)
   {
      super(model);
   }

   public boolean isSameDeviceInRows(int row1, int row2)
   {
      // Two rows match when getSpanAnchor for column 0 gives both of them the same first element.
      return getSpanAnchor(row1, 0)[0] == getSpanAnchor(row2, 0)[0];
   }
}
