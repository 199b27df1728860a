/*
 * Posters add Com requests to m_ComQueue and call setWork to wake the worker. The worker waits on
 * m_WorkerThread as its monitor, and subclasses supply the posting, start and stop logic.
 */
package com.rennemex.qms.hba.com;

/**
 * Base of a worker that takes Com requests from its queue and processes them on its own thread
 * (m_WorkerThread, which is also the monitor the worker waits on when there is no work).
 */
public abstract class ComThread implements Runnable
{
  protected ComQueue m_ComQueue       = new ComQueue();
  protected boolean  m_bShouldRun     = false;
  protected boolean  m_bShouldConnect = false;
  protected boolean  m_bWork          = false;
  /**
   * Created with this as its Runnable but not started here. Starting it is left to start().
   */
  protected Thread   m_WorkerThread   = new Thread(this);

  /**
   * Sets the work flag (it stays set while requests are queued); when set, wakes the worker.
   */
  public void setWork(boolean bWork)
  {
    // Queued requests keep the flag set, so setWork(false) with 2 requests queued still leaves it
    // true. Only a true argument wakes the worker.
    m_bWork = bWork || (m_ComQueue.getCount() > 0);
    if (bWork && (m_WorkerThread != null))
      synchronized (m_WorkerThread) { m_WorkerThread.notifyAll(); }
  }

  public abstract boolean postRequest(Com com1);

  public abstract Com postRequestAndWait(Com com1, long ms);

  public abstract void start();

  public abstract void stop();
}
