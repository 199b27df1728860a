/*
 * A Runnable that, when run, adds msg to the EventManager log, prefixed with a running number.
 */
package com.rennemex.util;

import java.util.Date;

public class LogMessage implements Runnable
{
    /**
     * Shared by all instances and taken when run executes, so entries are numbered in run order,
     * e.g. "#0 text", "#1 text".
     */
    static int messageNumber = 0;
    String msg;
    
    public LogMessage(String x_msg)
    {
        msg = x_msg;
    }

    public void run()
    {
        EventManager
                .instance()
                .addEntry(
                        new Date(),
                        1,
                        1,
                        new StringBuffer().append("#").append(messageNumber++)
                                .append(" ").append(msg).toString());
    }
}
