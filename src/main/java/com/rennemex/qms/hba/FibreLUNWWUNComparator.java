package com.rennemex.qms.hba;

import com.rennemex.util.Trace;

import java.util.Comparator;

/**
 * Compares 2 LUN's - for fibre devices, based on LUN # and WWN
 *
 */

public class FibreLUNWWUNComparator implements Comparator {

  /**
   * Constructor.
   *
   */
  public FibreLUNWWUNComparator() {
    // Holds no state, so one instance can be shared.
    Trace.traceAt(600, "In FibreLUNWWUNComparator"); //$NON-NLS-1$
    Trace.traceAt(600, "Out FibreLUNWWUNComparator"); //$NON-NLS-1$
  }

  /**
   * Compares 2 LUN's based on the LUN #, then on the device port name.
   *
   * @param o1  .
   * @param o2  .
   * @returns int  negative if less, 0 if equal, positive if greater than.
   */
  public int compare(Object o1, Object o2) {
    // Both arguments must be LUNs with non-null devices, or a cast or null error is thrown.
    Trace.traceAt(900, "In FibreLUNWWUNComparator.compare()"); //$NON-NLS-1$
    int iCompare = 0;

    // test the LUN first
    iCompare = ((LUN) o1).getLun();
    // Subtraction gives the right sign only while the difference fits in an int.
    iCompare = iCompare - ( (LUN) o2).getLun();

    if (iCompare == 0) {
      // if LUN is the same check the wwns
      iCompare = ( (LUN) o1).getDevice().getPortName().compareToIgnoreCase(((LUN) o2).getDevice().getPortName());
    }

    Trace.traceAt(900,
                  "Out FibreLUNWWUNComparator.compare(), Returns:  " +
                  iCompare + "."); //$NON-NLS-1$ //$NON-NLS-2$
    return iCompare;
  }

}
