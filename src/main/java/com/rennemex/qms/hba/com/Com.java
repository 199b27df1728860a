/*
 * The poster builds the request and a ComThread issues it. setOutputObject or setErrorCode then
 * marks it done and wakes any thread in waitDone. All of these synchronize on the Com itself,
 * which is the monitor waitDone waits on.
 */
package com.rennemex.qms.hba.com;

import java.util.Date;

/**
 * One request to the remote Agent: the procedure number, its input, and once processed its
 * output or error code.  Queued on a ComThread.
 */
public class Com
{
  /** Destination of the response callback (may be null for synchronous requests) */
  private ComResponse m_DestObject = null;

  /** RPC procedure number */
  private int         m_iRequest = 0;

  /** Kind of request as given by the caller (1 or 2) */
  private int         m_iType = 0;

  private Object      m_InputObject = null;
  private Object      m_OutputObject = null;
  private int         m_iErrorCode = 0;
  /**
   * The default is a single attempt.
   */
  private int         m_iRetryCount = 1;

  /** True when the poster waits for the request (no response callback) */
  private boolean     m_bSync = false;

  /** True once the request has an output or an error code */
  private boolean     m_bDone = false;

  /** Time before which the request is not issued; null means now */
  private Date        m_Date = null;

  public Com(ComResponse dest, int request, int type, Object input)
  {
    m_DestObject  = dest;
    m_iRequest    = request;
    m_iType       = type;
    m_InputObject = input;
  }

  public Com(ComResponse dest, int request, int type, Object input, int retryCount)
  {
    this(dest, request, type, input);
    m_iRetryCount = retryCount;
  }

  public ComResponse getDestObject()      { return m_DestObject; }
  public int getRequest()                 { return m_iRequest; }
  public int getType()                    { return m_iType; }
  public Object getInputObject()          { return m_InputObject; }
  public Object getOutputObject()         { return m_OutputObject; }
  public int getErrorCode()               { return m_iErrorCode; }
  public int getRetryCount()              { return m_iRetryCount; }
  public void setRetryCount(int count)    { m_iRetryCount = count; }
  public boolean getSync()                { return m_bSync; }
  /**
   * Package-private so that only the queue's insertAndWait marks a request as synchronous.
   */
  void setSync(boolean sync)              { m_bSync = sync; }

  /**
   * Returns the time before which the request must not be issued; null means now.
   */
  public Date getDate()                   { return m_Date; }

  /**
   * The done flag is set under the same monitor that waitDone waits on, so the waiter cannot miss
   * the notify.
   */
  public synchronized void setOutputObject(Object output)
  {
    m_OutputObject = output;
    m_bDone = true;
    notifyAll();
  }

  /**
   * An error code also marks the request done. It leaves any output already set in place.
   */
  public synchronized void setErrorCode(int code)
  {
    m_iErrorCode = code;
    m_bDone = true;
    notifyAll();
  }

  /**
   * Waits until the request has an output or an error code, at most ms milliseconds.
   */
  synchronized void waitDone(long ms) throws InterruptedException
  {
    // The deadline is fixed once, so spurious or early wakeups never extend the total wait. With
    // ms=5000, a wakeup after 2000 without a result waits the remaining 3000. When ms is 0 or
    // less, no wait happens, which avoids wait(0) blocking forever.
    long end = System.currentTimeMillis() + ms;
    long left = ms;
    while (!m_bDone && (left > 0))
    {
      wait(left);
      left = end - System.currentTimeMillis();
    }
  }

  public String toString()
  {
    return "Com[request=" + m_iRequest + ", type=" + m_iType + ", retry=" + m_iRetryCount +
           ", error=" + m_iErrorCode + ", sync=" + m_bSync + "]";
  }
}
