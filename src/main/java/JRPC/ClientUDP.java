/*
 * Sends each RPC call as one UDP datagram and matches replies to it by transaction id. Both
 * constructors settle ServerPort first, either asked of the portmapper or given, and then open()
 * creates the socket and applies the timeout. Call runs send, then receive, then decodes the
 * results. BroadcastCall sends once and keeps calling receive until a timeout or until the handler
 * asks it to stop. The socket and the encode buffer xdrsout are shared by every call, and the two
 * calling methods are synchronized so that one call's bytes never mix with another's.
 */
package JRPC;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketException;
import java.net.SocketTimeoutException;

/**
 * User level call-router for UDP based communication with the server: one call per datagram.
 */
@SuppressWarnings("serial")
public class ClientUDP extends clnt_generic {

    static final String moduleName = "ClientUDP";
    /**
     * Size of each receive buffer. DatagramSocket.receive cuts a longer reply datagram to this
     * many bytes.
     */
    static final int MAX_PACKET = 8800;

    /**
     * Marked transient, so the socket is not written out when the client is serialized.
     */
    transient DatagramSocket sock;
    /**
     * One encode buffer serves every call. send resets it before it encodes anything.
     */
    XDRStream xdrsout = new XDRStream();

    /**
     * Looks up the server port for the program and version through the portmapper.
     */
    public ClientUDP(InetAddress servaddr, int prog, int vers) throws RPCError, IOException {
        super(servaddr, prog, vers);
        // Protocol 17 is UDP. The Pmap query goes to the portmapper's well-known port and asks
        // where this program and version are registered.
        Pmap spmap = new Pmap(prog, vers, 17, Pmap.PMAPPORT);
        this.ServerPort = spmap.getPort(servaddr);
        // A port of 0 means the program is not registered for UDP on that host.
        if (this.ServerPort == 0) {
            throw new RPCError ( "ClientUDP", "Server " + this.ServerPort + " not available.", 14 );
        }
        open();
    }

    /**
     * Talks directly to the given server port.
     */
    public ClientUDP(InetAddress servaddr, int prog, int vers, int sport) throws IOException {
        super(servaddr, prog, vers);
        this.ServerPort = sport;
        open();
    }

    private void open() throws SocketException {
        this.sock = new DatagramSocket();
        // setSoTimeout rejects a negative value, so kNO_TIMEOUT (-1) is not passed on and the
        // socket keeps waiting with no limit.
        if (Timeout != JRPC.kNO_TIMEOUT) this.sock.setSoTimeout(Timeout);
        this.connected = true;
    }

    private CallHeader send(int prog, int vers, int proc, XDRType args, InetAddress to) throws IOException {
        // Each call gets a new random xid, so receive can tell this call's reply from late replies
        // to earlier calls.
        CallHeader chdr = new CallHeader( rand.nextInt(), prog, vers, proc, this.cred, this.verf);
        // Without this reset the previous call's bytes would be sent ahead of the new ones.
        xdrsout.reset();
        chdr.xdr_encode(xdrsout);
        // The header comes first and the arguments follow it, the order in which the server
        // decodes them.
        args.xdr_encode(xdrsout);
        if (gatherStats) {
            // The packet is counted before sending, so a send that throws is still counted.
            txDataStats.addPacket(xdrsout);
        }
        // Only get_length() bytes are sent, not the whole backing array.
        sock.send(new DatagramPacket(xdrsout.get_data(), xdrsout.get_length(), to, ServerPort));
        return chdr;
    }

    /**
     * Receives the next reply to the call with the given xid (others are dropped) and checks its
     * header; the returned stream is positioned at the results.
     */
    private XDRStream receive(CallHeader chdr, DatagramPacket dgram) throws RPCError, IOException {
        while (true) {
            try {
                sock.receive(dgram);
            } catch (SocketTimeoutException e) {
                // SO_TIMEOUT applies to each receive, so every skipped reply starts a fresh
                // timeout period.
                throw new RPCTimeoutError ( "ClientUDP", "RPC Timeout.", 5 );
            }
            XDRStream in = new XDRStream(dgram.getData(), dgram.getLength());
            if (gatherStats) {
                rxDataStats.addPacket(in);
            }
            XDRHeader rh = new XDRHeader();
            // Decoding the header consumes it and leaves the stream at the start of the results.
            rh.xdr_decode(in);
            // A reply with a different xid, such as a late answer to a call that timed out, is
            // dropped and the wait goes on.
            if (rh.x_id != chdr.xid) {
                continue;
            }
            // A nonzero rp_stat means the call was refused. An rj_stat of 0 is reported as a
            // version mismatch, and any other value as an authentication error carrying rj_why.
            if ( rh.rp_stat != 0 ) {
                if ( rh.rj_stat == 0 ) {
                    throw new RPCError( "ClientUDP", "RPC version mismatch.");
                }
                throw new RPCAuthError ( "ClientUDP", " rp_stat Failed: " + rh.rj_stat + ":" + rh.rj_why );
            }
            // The call was accepted but a nonzero ar_stat reports that it did not run to success,
            // so no results follow.
            if ( rh.ar_stat != 0 ) {
                throw new RPCError( "ClientUDP", "ar_stat:" + rh.ar_stat );
            }
            return in;
        }
    }

    public synchronized void Call(int prog, int vers, int proc, XDRType args,
    XDRType results) throws RPCError, IOException {
        // The datagram is sent before the timeout check. With kNO_TIMEOUT the call still goes out,
        // and the caller gets an immediate RPCTimeoutError in place of results.
        CallHeader chdr = send(prog, vers, proc, args, ServerHost);
        if (this.Timeout == JRPC.kNO_TIMEOUT) {
            throw new RPCTimeoutError ( "ClientUDP", "RPC (immediate) Timeout.", 5 );
        }
        XDRStream in = receive(chdr, new DatagramPacket(new byte[MAX_PACKET], MAX_PACKET));
        // a void result decodes from an empty body
        results.xdr_decode(in);
    }

    /**
     * Sends the call (with broadcasting allowed) to the client's address and hands each reply that
     * carries a result to the handler, until the handler returns true or no reply comes within
     * the timeout.
     */
    public synchronized void BroadcastCall(int proc, BroadCastCallArgs args, BroadCastResArgs res,
    BroadcastHandler handler) throws RPCError, IOException {
        // Broadcast stays enabled on this socket for every later call as well.
        sock.setBroadcast(true);
        // This uses the client's own program and version, not per-call values. The destination is
        // ServerHost, which must be a broadcast address for the call to reach several servers.
        CallHeader chdr = send(ServerProg, ServerVers, proc, args, ServerHost);
        while (true) {
            DatagramPacket dgram = new DatagramPacket(new byte[MAX_PACKET], MAX_PACKET);
            XDRStream in;
            try {
                in = receive(chdr, dgram);
            } catch (RPCTimeoutError e) {
                // The timeout is the normal end of a broadcast. Any other RPCError from a reply
                // header is not caught, so it ends the whole broadcast.
                return;
            }
            if (in.get_length() > 0) {
                // The same res object decodes every reply in turn.
                res.xdr_decode(in);
                if (handler.onReply(res.result, dgram.getAddress())) {
                    return;
                }
            }
        }
    }

    public void close() {
        if (this.sock != null) {
            this.sock.close();
        }
        this.connected = false;
    }

    /**
     * This method sets the timeout.
     */
    public void setTimeout (int msec) {
        this.Timeout = msec;
        // kNO_TIMEOUT is only stored and the socket keeps its previous timeout. Call checks the
        // stored field and throws before it would wait.
        if (this.Timeout == JRPC.kNO_TIMEOUT) return;
        try {
            this.sock.setSoTimeout(this.Timeout);
        } catch (SocketException se) {}
    }
}
