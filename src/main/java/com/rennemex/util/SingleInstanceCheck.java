/*
 * Connects to the loopback port, sends the program name and the joined arguments as two UTF-8
 * lines, and reads one answer line; only the acceptance word from SingleInstance tells the caller
 * to stop.
 */
package com.rennemex.util;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.InetAddress;
import java.net.Socket;

/**
 * <code>SingleInstanceCheck</code> asks the instance listening on the local port (see
 * {@link SingleInstance}) to take this start's command line.
 */
public class SingleInstanceCheck
{
   private static final int TIMEOUT = 5000;

   /**
    * Returns false when a running instance of <code>appName</code> took the arguments, so this
    * start should end; true when none answered.
    */
   public static boolean isSingleInstance(String appName, int port, String[] args)
   {
      StringBuffer command = new StringBuffer();
      // Arguments are joined with single spaces, so {"-a", "b c"} is sent as "-a b c"; a null
      // array sends an empty line.
      for (int i = 0; args != null && i < args.length; i++) {
         if (i > 0)
            command.append(' ');
         command.append(args[i]);
      }
      try {
         Socket socket = new Socket(InetAddress.getByName("127.0.0.1"), port);
         try {
            // The wait for the answer is limited to 5000 ms; a timeout is an IOException and
            // counts as no instance running.
            socket.setSoTimeout(TIMEOUT);
            PrintWriter out = new PrintWriter(new OutputStreamWriter(socket.getOutputStream(), "UTF-8"), true);
            out.println(appName);
            out.println(command.toString());
            String answer = new BufferedReader(new InputStreamReader(socket.getInputStream(), "UTF-8")).readLine();
            // Any answer other than the acceptance word, including null when the other side
            // closes, means this start goes on.
            return !SingleInstance.ACCEPTED.equals(answer);
         } finally {
            socket.close();
         }
      } catch (IOException e) {
         Trace.warn("SingleInstanceCheck: no instance answered on port " + port + ": " + e);
         return true;
      }
   }
}
