/*
 * All three answers are fixed, so every check on them takes the Standard Edition path.
 */
package com.rennemex.util;

/**
 * <code>AppProperties</code> tells which edition of the HBA part runs. Nothing in the program
 * grants a higher edition, so it is always the Standard Edition: no LUN level failover and no
 * High Availability features.
 */
public class AppProperties
{
   public boolean isStandardEdition()
   {
      return true;
   }

   public boolean isHighAvailability()
   {
      return false;
   }

   public boolean isHAsansLunMasking()
   {
      return false;
   }
}
