/*
 * Raises a reply-status error through RPCError's one-argument constructor, which sets the shared
 * reason to 16.
 */
package JRPC;

public class RPCReplyStatError extends RPCError{
	static final String moduleName = "RPCReplyStatError";
	static final String moduleVersion = "1.0";
	static final String copyright = "Copyright Example Software Inc., 1999";

	public RPCReplyStatError(int replystat){
		super("");
	}

}
