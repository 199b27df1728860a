/*
 * Runs Runnables in FIFO order on one dispatch thread per Invoker, started by the constructor.
 * invokeLater and invokeAndWait wrap the runnable in an Invocation and append it to the
 * DispatchQueue. The DispatchThread takes each item, runs it and then calls notifyAll on that
 * item, which is what releases an invokeAndWait caller. dispose stops the thread.
 */
package com.rennemex.util;

/*
  Runs queued runnables one at a time on its own dispatch thread,
  either asynchronously or waiting for them to finish.
*/

public class Invoker
{
    protected DispatchQueue dispatchQueue;
    protected DispatchThread dispatchThread;
    /**
     * Shared by all Invokers and used only to number the dispatch thread names.
     */
    protected static int threadCount = 0;

    class QueueItem
    {
        QueueItem next;
        Invocation invocation;

        QueueItem(Invocation x_invocation)
        {
            next = null;
            invocation = x_invocation;
        }
    }

    /**
     * A singly linked FIFO list guarded by its own monitor; add appends at tail and get removes
     * from head.
     */
    class DispatchQueue
    {
        QueueItem head;
        QueueItem tail;

        public synchronized void add(Invocation invocation)
        {
            QueueItem entry = new QueueItem(invocation);
            if (head == null)
            {
                head = entry;
                tail = entry;
                // Notifying only when the queue was empty is enough, because get waits only while
                // head is null.
                notifyAll();
            }
            else
            {
                tail.next = entry;
                tail = entry;
            }
        }

        public synchronized Invocation get()
        {
            QueueItem item;

            // A wake-up or interrupt that finds the queue still empty goes back to waiting. tail
            // keeps pointing at a taken item, which add ignores because it checks head first.
            while ((item = head) == null)
            {
                try
                {
                    wait();
                }
                catch (InterruptedException e)
                {
                }
            }

            head = item.next;
            return item.invocation;
        }
    }

    static class DispatchThread extends Thread
    {
        private volatile boolean doDispatch;
        private final Invoker invoker;

        public DispatchThread(Invoker invoker)
        {
            super("Invoker-dispatchThread-" + threadCount++);
            this.invoker = invoker;
            doDispatch = true;
        }

        /**
         * Clears the flag, then queues a no-op so a thread blocked in get wakes and sees it. Items
         * still queued after the loop ends are not run. Only a caller other than the dispatch
         * thread joins, since the thread could not wait for its own end.
         */
        public void stopDispatching()
        {
            doDispatch = false;
            invoker.invokeLater(new Runnable()
            {
                public void run()
                {
                }
            }); // wakes the thread if it waits on an empty queue
            if (Thread.currentThread() != this)
            {
                try
                {
                    join();
                }
                catch (InterruptedException ie)
                {
                }
            }
        }

        public void run()
        {
            while (doDispatch)
            {
                try
                {
                    if (isInterrupted())
                    {
                        doDispatch = false;
                        continue;
                    }
                    Invocation item = invoker.dispatchQueue.get();
                    try
                    {
                        // The monitor is notified in finally, so an invokeAndWait caller is
                        // released even when the runnable throws.
                        item.runnable.run();
                    }
                    finally
                    {
                        synchronized (item)
                        {
                            item.notifyAll();
                        }
                    }
                }
                catch (ThreadDeath death)
                {
                    // the thread was stopped
                    doDispatch = false;
                    continue;
                }
                catch (Throwable t)
                {
                    // Any other Throwable is printed and the loop goes on to the next item.
                    System.err
                            .println("Exception occurred during event dispatching:");
                    t.printStackTrace();
                }
            }
        }
    }

    /*
     * A invocation used to queue a runnable
     * It holds the runnable and provides a notify
     */
    class Invocation
    {
        Runnable runnable;

        public Invocation(Runnable x_runnable)
        {
            runnable = x_runnable;
        }
    }

    public Invoker()
    {
        dispatchQueue = new DispatchQueue();
        dispatchThread = new DispatchThread(this);
        dispatchThread.start();
    }

    public final void dispose()
    {
        dispatchThread.stopDispatching();
    }

    /**
     * The caller holds the item's monitor from before add until wait releases it, so the dispatch
     * thread's notifyAll cannot happen before the caller waits. An interrupt ends the wait early
     * and leaves the item queued.
     */
    public final void invokeAndWait(Runnable runnable)
    {
        if (Thread.currentThread() == dispatchThread)
        {
            // Waiting here would block the very thread that has to run the item.
            throw new Error("Cannot call invokeAndWait from the dispatcher thread");
        }
        Invocation item = new Invocation(runnable);
        synchronized (item)
        {
            dispatchQueue.add(item);
            try
            {
                item.wait();
            }
            catch (InterruptedException e)
            {
            }
        }
    }

    public final void invokeLater(Runnable runnable)
    {
        dispatchQueue.add(new Invocation(runnable));
    }

    /**
     * Demo: five queued runs, then five waited runs; each waited run starts only after everything
     * queued before it, about one second apart.
     */
    public static void main(String[] args)
    {
        Invoker dispatchThread = new Invoker();

        for (int i = 0; i < 5; i++)
        {
            System.out.println("main() calling invokeLater()");
            dispatchThread.invokeLater(new TestRunnable());
        }

        for (int i = 0; i < 5; i++)
        {
            System.out.println("main() calling invokeAndWait()");
            dispatchThread.invokeAndWait(new TestRunnable());
        }

        dispatchThread.dispose();
    }

    static class TestRunnable implements Runnable
    {
        public void run()
        {
            System.out.println("TestRunnable.run()");
            try
            {
                Thread.sleep(1000);
            }
            catch (InterruptedException ie)
            {

            }
        }
    }
}
