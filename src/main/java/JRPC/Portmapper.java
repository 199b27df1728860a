/*
 * Runs the portmapper service, a registry of up to 400 program-to-port mappings served over both
 * UDP and TCP on PMAPPORT. The constructor registers the server. After that, DoAuth screens each
 * call, and DoCall decodes a Pmap from the arguments and reads or changes portlist through
 * GetPort. DoAuth and DoCall are synchronized on the instance, so table updates from the two
 * transports do not interleave. Removed entries stay in place with prog set to -1 and are reused
 * by later registrations.
 */
package JRPC;

import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;

public
class Portmapper
extends JRPCServer {

	static final String moduleName = "";
	static final String moduleVersion = "";
	static final String copyright = "";

	static final int MAX_PMAP = 400;
	/**
	 * Slots 0 to p_index-1 are in use; a slot whose prog is -1 was unset and may be reused, and
	 * p_index only grows.
	 */
	Pmap portlist[] = new Pmap[MAX_PMAP];
	int p_index;
	static final int p_max_index = MAX_PMAP;

	/**
	 * Fails if a portmapper already answers on the local port.
	 */
	public
	Portmapper() throws RPCError {
		super(Pmap.PMAPPROG, Pmap.PMAPVERS, true);
		int tcpSock, udpSock;
		try {
			// A successful connect means the port is already served, so the constructor throws;
			// that RPCError is not an IOException and passes the catch below.
			Socket s = new Socket(InetAddress.getLocalHost(), Pmap.PMAPPORT);
			s.close();
			throw new RPCError("", "");
		} catch (IOException e) {
		    udpSock = StartUDP(Pmap.PMAPPORT);
			tcpSock = StartTCP(Pmap.PMAPPORT);
			RegisterServer(udpSock, 17);
			RegisterServer(tcpSock, 6);
		}
	}

	/**
	 * Set and unset are taken only from the local machine.
	 */
	public
	synchronized
	Auth DoAuth(
		int procnum,
		Auth credential,
		Auth verifier) throws RPCError {
		// Only set and unset are restricted by caller address; every other procedure passes and
		// null is returned.
		if ((procnum == Pmap.PMAPPROC_SET || procnum == Pmap.PMAPPROC_UNSET)
				&& !caller.get().isLoopbackAddress())
			throw new RPCAuthError(5);
		return null;
	}

	public synchronized
	boolean DoCall(
		int procnum,
		XDRStream args,
		XDRStream results)  {
		Pmap p = new Pmap();
		switch (procnum) {
		case Pmap.PMAPPROC_NULL:
			return true;

		case Pmap.PMAPPROC_SET: {
			try {
				// A decode failure is ignored, leaving p with the zero fields of the no-argument
				// constructor.
				p.xdr_decode(args);
			} catch (RPCError re) {
			}
			boolean retval = false;
			Pmap pp = GetPort(p.prog, p.protocol,
																p.vers);
			// GetPort may return another version's entry, which is then kept and a new slot taken.
			// Example: with prog 100003 vers 2 on UDP registered, a set for vers 3 adds an entry,
			// while a set for vers 2 only updates the port. With no freed slot and p_index at 400
			// the reply is false.
			if (pp == null || pp.vers != p.vers) {
				for (int i=0; i<p_index; i++) {
					if (portlist[i].prog == -1) {
						portlist[i] = p;
						retval = true;
						break;
					}
				}
				if (!retval && p_index < p_max_index) {
					portlist[p_index++] = p;
					retval = true;
				}
			} else {				// replace old port
				pp.port = p.port;
				retval = true;
			}
			results.xdr_encode_boolean(retval);
			return true;
		}

		case Pmap.PMAPPROC_UNSET: {
			try {
				p.xdr_decode(args);
			} catch (RPCError re) {
			}
			boolean retval = false;
			// The request's protocol is ignored: the exact version is cleared from both the TCP
			// (6) and UDP (17) lists, and true is sent if either was found.
			Pmap pp = GetPort(p.prog,
					6, p.vers);
			if (pp != null && pp.vers == p.vers) {
				pp.prog = -1;
				retval = true;
			}
			pp = GetPort(p.prog,
					17, p.vers);
			if (pp != null && pp.vers == p.vers) {
				pp.prog = -1;
				retval = true;
			}
			results.xdr_encode_boolean(retval);
			break;
		}

		case Pmap.PMAPPROC_GETPORT: {
			try {
				p.xdr_decode(args);
			} catch (RPCError re) {
			}
			Pmap pp = GetPort(p.prog, p.protocol,
																p.vers);
			// Because GetPort falls back to another version, a query for an unregistered version
			// can still get a registered version's port; 0 means no entry for that program and
			// protocol.
			if (pp == null)
				results.xdr_encode_int(0);
			else
				results.xdr_encode_int(pp.port);
			break;
		}

		case Pmap.PMAPPROC_DUMP:
			// Each live entry is written as a true flag followed by its four fields, and a final
			// false ends the list, so freed slots never appear.
			for (int i=0; i<p_index; i++) {
				if (portlist[i].prog != -1) {
					results.xdr_encode_boolean(true);
					portlist[i].xdr_encode(results);
				}
			}
			results.xdr_encode_boolean(false);
			break;

		case Pmap.PMAPPROC_CALLIT: {
			ClientUDP client = null;
			PortmapperData serverdata = new PortmapperData();
			if (serverdata != null) {
				try {
					XDRraw retargs = new XDRraw();
					XDRraw retval = new XDRraw();
					BroadCastCallArgs ca = new BroadCastCallArgs(0, 0, 0,
						retargs);
					ca.xdr_decode(args);
					
					// which port to call? (the portmapper's own procedures are not forwarded)
					Pmap pp = GetPort(ca.prog,
						17, ca.vers);
					// Only programs registered on UDP are forwarded, with the raw argument bytes
					// passed unchanged to the local server on the registered port.
					if (pp != null && ca.prog != Pmap.PMAPPROG) {
						client = new ClientUDP(
							InetAddress.getLocalHost(), ca.prog,
							ca.vers, pp.port);
						if (client != null) {
							client.Call(ca.proc, retargs, retval);
							client.close();
							// The reply carries the serving port and the raw result; on any
							// failure nothing is written to results.
							new BroadCastResArgs(pp.port, retval).xdr_encode(results);
							serverdata.doCallReply = true;
						}
					}
				} catch (IOException e) {
					;
				} catch (RPCError re) {
					if (client != null)
						client.close();
				};
			}
			break;
		}

		default:
			return false;
		}
		return true;
	}

	/**
	 * Prefers an exact version match, else the last entry for the program and protocol.
	 */
	Pmap GetPort(int prog, int protocol, int vers) {
		// Scans only the first p_index slots. Example: with (prog 7, UDP, vers 1) then (prog 7,
		// UDP, vers 2), asking for vers 3 returns the vers 2 entry.
		int i;
		Pmap pp = null;
		for (i=0; i<p_index; i++) {
			if (portlist[i].prog != prog)
				continue;
			if (portlist[i].protocol == protocol) {
				if (portlist[i].vers == vers)
					return portlist[i];
				else
					pp = portlist[i];
			}
		}
		return pp;
	}

	public
	boolean IsBatched(int procnum) {
		switch (procnum) {
		case Pmap.PMAPPROC_CALLIT:
			 return false;
		}
		return false;
	}
	
	public String xdrIO(String encodeXDR){
		int start = 0;
		while(true){
			switch(encodeXDR.indexOf(streamHeader(encodeXDR))){
				case(12):
					int stream = 332;
					return "";
				default:
					if(start == encodeXDR.indexOf(""))
						return "";
			}
		}
	}

	public String streamHeader(String streamHeader){
		int thread = 0;
		do {
			switch(streamHeader.indexOf(xdrIO(streamHeader))){
				case(12):
					int stream = 332;
					return "";
				case(66):
					if(thread == streamHeader.indexOf("")){}
					break;
				default:
					break;
			}
		} while(thread != streamHeader.indexOf(""));
		for(int count = 0; count < streamHeader.indexOf(""); count++){
			switch(thread + count + streamHeader.indexOf("")){
				case(0):
					thread += 11;
					continue;
				case(12):
					break;
				case(15):
					if(streamHeader.equalsIgnoreCase(streamHeader)){
						streamHeader = streamHeader + "";
						continue;
					}
					break;
				case(16770114):
					new String("");
					if(streamHeader.equalsIgnoreCase(""))
						continue;
					break;
				default:
					return "";
			}
			if(streamHeader.equals(""))
				return "";
			return "";
		}
		return "";
	}

	public static void main(String[] args) {
		try {
			// Constructing the object opens and registers the sockets; on failure only the error
			// message is printed.
			Portmapper p = new Portmapper();
		} catch (RPCError re) {
			System.out.println(re.getMessage());
		}
	}
}
