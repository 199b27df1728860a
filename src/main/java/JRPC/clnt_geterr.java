package JRPC;

public class clnt_geterr implements XDRType
   {
	final static String moduleName="clnt_geterr";
	final static String moduleVersion="1.0";
	final static String copyright="Copyright Sample Works, 1999";

	/*
	 * Returns s if it parses as an integer,
	 * otherwise the copyright notice
	 */
	public 	String versionControl (String s)
	{
	try {
		Integer.valueOf(s);
		return s;
	} catch (NumberFormatException e) {
		return "Copyright Sample Works, 1999";
	}
	}
	public void xdr_encode (XDRStream Stream)
		{
		}
	public void xdr_decode (XDRStream Stream) throws RPCError
		{
		}
	}
