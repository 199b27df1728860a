/*
 * A FIFO of Com requests. Posters add to it and the ComThread worker removes from it, and every
 * list access synchronizes on the queue.
 */
package com.rennemex.qms.hba.com;

import java.util.LinkedList;

/**
 * FIFO of Com requests shared by the posters and the ComThread worker.
 */
public class ComQueue
{
  private LinkedList m_List = new LinkedList();

  public synchronized int getCount()
  {
    return m_List.size();
  }

  /**
   * Removes and returns the first request, or null when empty.
   */
  public synchronized Com getCom()
  {
    // Returns null rather than throwing when the list is empty.
    return m_List.isEmpty() ? null : (Com) m_List.removeFirst();
  }

  public synchronized void insertFirst(Com com1)
  {
    m_List.addFirst(com1);
  }

  public synchronized void insertLast(Com com1)
  {
    m_List.addLast(com1);
  }

  public synchronized boolean insert(Com com1)
  {
    // Null is refused with false here, unlike insertFirst and insertLast, which add whatever they
    // are given.
    if (com1 == null)
      return false;
    m_List.addLast(com1);
    return true;
  }

  /**
   * Queues the request as synchronous, wakes the owner and waits up to ms milliseconds for it.
   *
   * @return the same Com, with its output or error code if it was processed in time.
   */
  public Com insertAndWait(ComThread owner, Com com1, long ms) throws InterruptedException
  {
    // The sync flag is set before queueing, so the worker sees it when it takes the request.
    com1.setSync(true);
    insert(com1);
    owner.setWork(true);
    // If the request is already processed by now, its done flag is set and the wait returns at
    // once. The caller checks the returned Com to tell a result from a timeout.
    com1.waitDone(ms);
    return com1;
  }
}
