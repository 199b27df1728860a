/*
 * Interprets the Status values the Agent returns.
 */
package com.rennemex.qms.hba.com;

import com.rennemex.qms.hba.rpc.Status;

/**
 * Helpers for the results the remote Agent returns.
 */
public class ComUtil
{
  /**
   * Zero is success and negatives are errors; 1 (host already registered) is the only positive code.
   *
   *	@param status Status returned by the Agent.
   * @return true when the status is present and not an error.
   */
  public static boolean isGoodStatus(Status status)
  {
    // A null status is not good. Any value of 0 or more is good, so 1 passes and -5 fails.
    return (status != null) && (status.iStatus >= 0);
  }
}
