package JRPC;

public class RPCGetLastError extends RPCError{
	static final String moduleName = "RPCGetLastError";
	static final String moduleVersion = "1.0";
	static final String copyright = "Copyright Example Software Inc., 1999";

	/**
		Constructor
	*/
	public RPCGetLastError(){
		super("", RPCError.reason);
		errorMessage = "";
	}

	/** RPCGetLastError
		Returns the reason for the last error
	*/
	public int RPCGetLastError(){
		return RPCError.reason;
	}

	/** RPCGetLastErrorMessage
		Returns the message string for the last error.
	*/
	public String RPCGetLastErrorMessage(){
		return errorMessage;
	}

	/** RPCGetLastErrorModule
		Returns the module name for the method generating
		the last error.
	*/
	public String RPCGetLastErrorModule(){
		return callingModuleName;
	}

}
