/*
 * Contract for values that write themselves to, and read themselves from, an XDRStream.
 */
package JRPC;

public interface XDRType extends java.io.Serializable {
	static final String moduleName="";
	public void xdr_encode(XDRStream stream);
	public void xdr_decode(XDRStream stream) throws RPCError;
}
