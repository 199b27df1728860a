package com.rennemex.qms.hba.com;

/**
 * Receives a Com once the RPCThread has processed it (asynchronous requests only).
 */
public interface ComResponse
{
  /**
   * Callback for when an entry has been processed.
   *
   *	@param com1 Com object describing results of the operation.
   */
  public void response(Com com1);
}
