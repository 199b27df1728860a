/*
 * An RPCError built from a message alone, with no module name or error code.
 */
package JRPC;

public class RPCDecodeError extends RPCError{

	static final String moduleName = "RPCDecodeError";
	static final String moduleVersion = "1.0";
	static final String copyright = "";

	/**
		Constructor
	*/
	public RPCDecodeError(String msg){
		super(msg);
	}
}
