/*
 * Declares only module constants and no methods.
 */
package JRPC;

public
interface RPCBroadcast {

	static final String moduleName = "RPCBroadcast";
	static final String moduleVersion = "1.0";
	static final String copyright = "Copyright Example Software 1998";

}
