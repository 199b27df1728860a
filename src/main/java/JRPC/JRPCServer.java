package JRPC;

import java.io.IOException;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;

/**
 * Base of an RPC server: starts the UDP and TCP transports (svcUDP, svcTCP) for one program and
 * version, registers them with the portmapper, and dispatches the calls to DoCall.
 * <p>
 * The sockets are bound to the address named by the system property <code>jrpc.bind</code>
 * (the loopback address when it is not set).
 */
public abstract class JRPCServer {

    public int ServerProg;
    public int ServerVers;
    public boolean killme = false;

    /** When true every TCP connection is served by a thread of its own. */
    boolean threaded;

    /** The address of the caller whose call this thread serves (set by svcUDP and svcTCP). */
    static final ThreadLocal<InetAddress> caller = new ThreadLocal<InetAddress>();

    public JRPCServer(int prog, int vers, boolean threaded) {
        this.ServerProg = prog;
        this.ServerVers = vers;
        this.threaded = threaded;
    }

    static InetAddress bindAddress() throws IOException {
        String a = System.getProperty("jrpc.bind");
        return (a == null || a.length() == 0) ? InetAddress.getLoopbackAddress() : InetAddress.getByName(a);
    }

    /**
     * Starts the UDP transport on the port (0 = any free port).
     * @return the port bound.
     */
    protected int StartUDP(int port) throws RPCError {
        try {
            DatagramSocket ds = new DatagramSocket(new InetSocketAddress(bindAddress(), port));
            ServerThreads t = new ServerThreads(new svcUDP(this, ds), false);
            t.setName("svcUDP " + ServerProg + " port " + ds.getLocalPort());
            t.start();
            return ds.getLocalPort();
        } catch (IOException e) {
            throw new RPCError("JRPCServer", "UDP port " + port + ": " + e.getMessage(), 12);
        }
    }

    /**
     * Starts the TCP transport on the port (0 = any free port); each accepted connection is
     * served by an svcTCP.
     * @return the port bound.
     */
    protected int StartTCP(int port) throws RPCError {
        final ServerSocket ss;
        try {
            ss = new ServerSocket();
            ss.setReuseAddress(true);
            ss.bind(new InetSocketAddress(bindAddress(), port));
        } catch (IOException e) {
            throw new RPCError("JRPCServer", "TCP port " + port + ": " + e.getMessage(), 12);
        }
        ServerThreads acceptor = new ServerThreads(new Runnable() {
            public void run() {
                while (!killme) {
                    try {
                        Socket s = ss.accept();
                        svcTCP svc = new svcTCP(JRPCServer.this, s);
                        if (threaded) {
                            ServerThreads t = new ServerThreads(svc, true);
                            t.setName("svcTCP " + ServerProg + " " + s.getRemoteSocketAddress());
                            t.start();
                        } else {
                            svc.run();
                        }
                    } catch (IOException e) {
                        break;
                    }
                }
            }
        }, true);
        acceptor.setName("svcTCP " + ServerProg + " port " + ss.getLocalPort());
        acceptor.start();
        return ss.getLocalPort();
    }

    /**
     * Registers the transport port with the local portmapper.
     * @param protocol 17 for UDP, 6 for TCP.
     */
    protected void RegisterServer(int port, int protocol) throws RPCError {
        if (!new Pmap(ServerProg, ServerVers, protocol, port).set(InetAddress.getLoopbackAddress())) {
            throw new RPCError("JRPCServer", "Unable to register program " + ServerProg + " with the portmapper.", 14);
        }
    }

    /**
     * Removes the program's registrations from the local portmapper.
     */
    protected void UnregisterServer() {
        new Pmap(ServerProg, ServerVers, 0, 0).unset(InetAddress.getLoopbackAddress());
    }

    /**
     * Checks the credentials of a call.
     * @return the reply verifier, or null for an empty one.
     */
    public Auth DoAuth(int proc, Auth cred, Auth verf) throws RPCError {
        return null;
    }

    /**
     * Decodes the arguments of the procedure from in and encodes its results to out.
     * @return false when the procedure is unknown or fails.
     */
    public abstract boolean DoCall(int proc, XDRStream in, XDRStream out);

    /**
     * True for a procedure that is answered with no reply.
     */
    public boolean BatchedServer(int proc) {
        return false;
    }
}
