/*
 * Bit masks for fibre multi path settings. Several share a value, such as PRIMARY and VISIBLE at
 * 0x00, HIDDEN and ENABLED at 0x80, and UNCONFIGURED and PREFERRED at 0x40, while PRIORITY covers
 * the low three bits.
 */
package com.rennemex.qms.hba;

/**
 * Mask constants for fibre multi path settings.
 */

public class FibreMultiPath {

  public final static char MC_MASK_PRIMARY =    0x00;
  public final static char MC_MASK_VISIBLE =    0x00;
  public final static char MC_MASK_HIDDEN =     0x80;
  public final static char MC_MASK_UNCONFIGURED = 0x40;
  public final static char MC_MASK_SEPARATE_TARGETS = 0x10;
  public final static char MC_MASK_PRIORITY = 0x07;
  public final static char MC_MASK_PREFERRED = 0x40;
  public final static char MC_MASK_ENABLED = 0x80;
  public final static char MC_MASK_OVERRIDE = 0x20;
  public final static char MC_MASK_NOTHING = 0xff;

}
