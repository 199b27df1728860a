package com.rennemex.util;

/*
    Sets the priority of the finalizer thread: an unreferenced instance is
    created and garbage collection and finalization are forced, so that
    finalize() runs on the finalizer thread and sets its priority.
*/
public class FinalizerPriority
{
    private int priority;

    private FinalizerPriority(int x_priority)
    {
        priority = x_priority;
    }

    /**
     * Runs on whichever thread runs finalizers, so that thread's priority is the one set.
     */
    public void finalize()
    {
        // set the priority of the thread running the finalizer
        Thread.currentThread().setPriority(priority);
    }

    public static synchronized void set(int x_priority)
    {
        System.out.println("FinializerPriority.set(" + x_priority + ")");
        // The instance is left unreferenced so that the collector can finalize it. gc and
        // runFinalization are only requests to the runtime.
        new FinalizerPriority(x_priority);
        System.gc();
        System.runFinalization();
    }
}
