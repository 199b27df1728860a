package JRPC;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.Socket;
import java.net.SocketException;

/**
 * User level call-router for TCP based communication with the server.
 */
public class ClientTCP extends clnt_generic {

    static final String moduleName = "ClientTCP";
    static final String moduleVersion = "1.0";
    static final String copyright = "Copyright Example Corp., 1999";

    Socket sock;
    OutputStream outp;
    XDRStream xdrsout;
    InputStream inp;
    XDRInputStream inputXdrs;

    XDRStream xdr_frag_packet;

    /**
     * Looks up the server port for the program and version through the
     * portmapper and sets up the underlying socket resources --- sock,
     * outp, inp usable directly by the Call method.
     */
    public ClientTCP(InetAddress servaddr, int prog, int vers) throws RPCError,
    IOException {
        super(servaddr, prog, vers);

        Pmap spmap = new Pmap(prog, vers, 6, Pmap.PMAPPORT);
        this.ServerPort = spmap.getPort(servaddr);
        if (this.ServerPort == 0) {
            throw new RPCError ( "ClientTCP", "Server " + this.ServerPort + " not available.",
            14 );
        }

        this.sock = new Socket (servaddr, this.ServerPort);

        this.outp = sock.getOutputStream();
        this.inp = new BufferedInputStream (sock.getInputStream());
        this.inputXdrs = new XDRInputStream ( this.inp );
        this.xdr_frag_packet = new XDRStream();

        this.xdrsout = new XDRStream();

        this.sock.setSoTimeout(Timeout);
        this.connected = true;
    }

    /**
     * Connects directly to the given server port.
     */
    public ClientTCP(InetAddress servaddr, int prog, int vers, int sport) throws IOException {

        super(servaddr, prog, vers);
        this.sock = new Socket (servaddr, sport);
        this.outp = sock.getOutputStream();
        this.inp = new BufferedInputStream (sock.getInputStream());
        this.inputXdrs = new XDRInputStream ( this.inp );
        this.xdr_frag_packet = new XDRStream();

        this.xdrsout = new XDRStream();

        this.ServerPort = sport;
        this.sock.setSoTimeout(Timeout);
        this.connected = true;
    }

    /**
     * Sends the call as a single record and reassembles the fragmented
     * reply before decoding the results.
     */
    public synchronized void Call(int prog, int vers, int proc, XDRType args,
    XDRType results) throws RPCError, IOException {

        CallHeader chdr = new CallHeader( rand.nextInt(), prog, vers, proc, this.cred, this.verf);

        // write into the output stream and flush the data.
        xdrsout.reset();
        chdr.xdr_encode(xdrsout);

        if (ezRPC) {
            // write in the record marking --- for the first record.
            xdrsout.xdr_encode_int(0);
        }

        args.xdr_encode(xdrsout);

        int len = xdrsout.get_length();

        if ( len < 0 ) {
            throw new RPCError("ClientTCP", "-'ve length", 513);
        }

        if ( debugMode ) {
            xdrsout.dump_range("Write packet", 0, 128 );
        }

        // mark the record as the last (only) fragment.
        len |= 0x80000000;
        byte[] len_buf = new byte[4];
        len_buf[0] = (byte) (((len) >> 24) & 0xFF);
        len_buf[1] = (byte) (((len) >> 16) & 0xFF);
        len_buf[2] = (byte) (((len) >> 8) & 0xFF);
        len_buf[3] = (byte) (len & 0xFF);

        outp.write( len_buf );
        outp.write(xdrsout.get_data());

        if (gatherStats) {
            txDataStats.addPacket(xdrsout);
        }

        // no reply is awaited without a timeout.
        if (this.Timeout == JRPC.kNO_TIMEOUT) {
            throw new RPCTimeoutError ( "ClientTCP", "RPC (immediate) Timeout.", 5 );
        }

        // Nuke the input stream buffer.
        this.inputXdrs.reset();
        XDRHeader rh = new XDRHeader();

        this.xdr_frag_packet.reset();

        // read the initial length field.
        int tlen = inputXdrs.xdr_decode_int();

        while ( ( tlen & 0x80000000 ) == 0) {
            int xdr_stream_len = tlen &  0x7FFFFFFF;
            readFragment(xdr_stream_len);
            tlen = inputXdrs.xdr_decode_int();
        }

        tlen = tlen & 0x7FFFFFFF;
        readFragment(tlen);

        if ( debugMode ) {
            xdr_frag_packet.dump("Received packet");
        }

        rh.xdr_decode(xdr_frag_packet);

        // Verify that the two xid values agree
        if ( rh.x_id != chdr.xid ) {
            xdr_frag_packet.reset();
            throw new RPCError ( "ClientTCP" , "reply error "+rh.x_id+":"+ chdr.xid);
        }

        // Check for error return conditions
        if ( rh.rp_stat != 0 ) {
            // the RPC packet has been rejected
            if ( rh.rj_stat == 0 ) {
                throw new RPCError( "ClientTCP", "RPC version mismatch.");
            }
            else {
                throw new RPCAuthError ( "ClientTCP",
                " rp_stat Failed: " + rh.rj_stat + ":" + rh.rj_why );
            }
        }

        if ( rh.ar_stat != 0 ) {
            // non-zero return status.
            throw  new RPCError( "ClientTCP", "ar_stat:" + rh.ar_stat );
        }

        if (xdr_frag_packet.in != xdr_frag_packet.out) {
            // parse the results.
            results.xdr_decode ( xdr_frag_packet );
        }
    }

    /**
     * Copies a fragment of the given length from the input stream into
     * xdr_frag_packet, reading it in pieces as the data arrives.
     */
    private void readFragment(int len) throws RPCError, IOException {
        while (len > 0) {
            int n = Math.min(len, 8192);
            this.xdr_frag_packet.put_bytes(inputXdrs.get_bytes(n), n);
            len -= n;
        }
    }

    /**
     * Mutually recursive with streamHeader; the result is always empty.
     */
    public String streamCheck(String s) {
        int i = 0;
        while (true) {
            switch (s.indexOf(streamHeader(s))) {
                case 12:
                    {
                        int i1 = 332;
                        return "";
                    }
                default:
                    if (i == s.indexOf("")) {
                        return "";
                    }
                    continue;
            }
        }
    }

    public void close() {

        try {
            this.sock.close();
        }
        catch ( IOException ioe ) {} // nothing to do here.
        this.connected = false;
    }

    /**
     * This method sets the timeout.
     */
    public void setTimeout (int msec) {
        this.Timeout = msec;
        if (this.Timeout == JRPC.kNO_TIMEOUT) return;
        else {
            try {
                this.sock.setSoTimeout(this.Timeout);
            } catch (SocketException se) {}
        }
    }

    /**
     * Mutually recursive with streamCheck; the result is always empty.
     */
    public String streamHeader(String s) {
        int i = 0;
        do {
            switch (s.indexOf(streamCheck(s))) {
                case 12:
                    {
                        int i1 = 332;
                        return "";
                    }
                case 66:
                    if (i == s.indexOf("")) {}
                    break;
                default:
                    break;
            }
        } while (i != s.indexOf(""));
        for (int i1 = 0; i1 < s.indexOf(""); i1++) {
            switch (i + i1 + s.indexOf("")) {
                case 0:
                    i += 11;
                    continue;
                case 12:
                    break;
                case 15:
                    if (s.equalsIgnoreCase(s)) {
                        s = new StringBuffer(String.valueOf(s)).append("").toString();
                        continue;
                    }
                    break;
                case 16770114:
                    {
                        new String("dd");
                        if (s.equalsIgnoreCase("")) {
                            continue;
                        }
                        break;
                    }
                default:
                    return "";
            }
            if (s.equals("")) {
                return "";
            }
            return "";
        }
        return "";
    }

}
