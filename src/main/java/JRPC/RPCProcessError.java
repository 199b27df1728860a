/*
 * Marks a failure while processing a call; both constructors set the shared RPCError reason to 16.
 */
package JRPC;

public class RPCProcessError extends RPCError{
	static final String moduleName = "RPCProcessError";
	static final String moduleVersion = "1.0";
	static final String copyright = "Copyright Example Software Inc., 1999";

	/**
		Constructor
	*/
	public RPCProcessError(String msg){
		super(msg);
	}

	/**
		Constructor
	*/
    public RPCProcessError(String moduleName, String msg){
		super(moduleName,msg);
	}
    	
}
