/*
 * Listens on a loopback port on its own thread and answers each later start of the program: a
 * matching name gets the acceptance word and its command line goes to every interpreter, anything
 * else gets a refusal. Requests are served one at a time, and each connection is closed after one
 * answer.
 */
package com.rennemex.util;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;

/**
 * <code>SingleInstance</code> marks the running program: it holds a local port and takes the
 * command lines of later starts (see {@link SingleInstanceCheck}). Each request is the program
 * name on one line and the command line on the next; when the name matches, the answer is
 * {@link #ACCEPTED} and the command line goes to every interpreter.
 */
public class SingleInstance extends Thread
{
   static final String ACCEPTED = "OK";

   private String m_AppName;
   private ServerSocket m_Socket;
   private CommandInterpreter[] m_Interpreters;

   /**
    * @throws IOException when the port is taken, which is the sign that another instance runs
    */
   public SingleInstance(String appName, int port, CommandInterpreter[] interpreters) throws IOException
   {
      super("SingleInstance");
      m_AppName = appName;
      m_Interpreters = interpreters;
      m_Socket = new ServerSocket(port, 5, InetAddress.getByName("127.0.0.1"));
   }

   public void run()
   {
      while (true) {
         try {
            Socket client = m_Socket.accept();
            try {
               BufferedReader in = new BufferedReader(new InputStreamReader(client.getInputStream(), "UTF-8"));
               PrintWriter out = new PrintWriter(client.getOutputStream(), true);
               String name = in.readLine();
               // The command line is the second line; a client that closes after the name gives
               // null, which the interpreters receive as an empty string.
               String command = in.readLine();
               if (m_AppName.equals(name)) {
                  out.println(ACCEPTED);
                  Trace.traceAt(400, "SingleInstance: command line from a second start: " + command);
                  for (int i = 0; i < m_Interpreters.length; i++)
                     m_Interpreters[i].processCommand(command == null ? "" : command);
               } else
                  out.println("NO");
            } finally {
               // Closed in finally so a failed read or write never leaves the connection open
               // before the next accept.
               client.close();
            }
         } catch (IOException e) {
            Trace.warn("SingleInstance: " + e);
            // Other I/O errors end only that request; the loop stops once the server socket has
            // been closed.
            if (m_Socket.isClosed())
               return;
         }
      }
   }
}
