/*
 * Signals an authentication failure and keeps a numeric failure code separate from the shared
 * RPCError reason.
 */
package JRPC;

public class RPCAuthError extends RPCError {

	static final String moduleName = "RPCAuthError";
	static final String moduleVersion = "1.0";
	static final String copyright = "Copyright Example Software Inc., 1999";

	public int authFailure;
	static final String authErrorMsg = "RPC Authentication Error";
	public int getAuthFailure() {	return authFailure;	}

   	/**
   	 * Sets the shared reason to 7; the string constructors go through RPCError's reason-16
   	 * constructors and use failure code 1.
   	 */
   	public RPCAuthError(int af) {
    	super(authErrorMsg, 7);
		authFailure = af;
	}

   	public RPCAuthError(String s) {
		super(authErrorMsg + s);
		authFailure = 1;
	}

   	public RPCAuthError(String moduleName, String s) {
		super(moduleName, authErrorMsg + s);
		authFailure = 1;
	}


}
