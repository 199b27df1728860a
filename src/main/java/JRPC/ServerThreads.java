package JRPC;

/**
 * An XDR Server Thread.
 */
  class ServerThreads extends Thread {
    boolean isTCP;
    Runnable server;
    Object serverData;

    /**
     * Constructor.
     * @param  server  [Runnable]  The runnable server being communicated with.
     * @param  isTCP  [boolean]  If this is a TCP server.
     */
    public ServerThreads(Runnable server, boolean isTCP) {
      super(server);
      this.server = server;
      this.isTCP = isTCP;
    }
    /**
     * Gets the server data associated with this thread.
     */
    public Object getData() {
      return serverData;
    }
    /**
     * Sets the server data associated with this thread.
     * @param  o  [Object]  The server data associated with this thread.
     */
    public void setData(Object o) {
      serverData = o;
    }
  }
