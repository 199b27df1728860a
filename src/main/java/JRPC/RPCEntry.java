/*
 * One program entry in the chain that NetDB builds, linked through next.
 */
package JRPC;

public
class RPCEntry {

	RPCEntry(String n, String[] a, int num) {
		r_name = n;
		r_aliases = a;
		r_number = num;
	}
	String r_name, r_aliases[];
	int r_number;
	RPCEntry next;
	static final String copyright = "Copyright Example Software Inc., 1999";

	public	String[] getAliases() {
		return r_aliases;
	}

	public	String getName() {
		return r_name;
	}

	public	int getNumber() {
		return r_number;
	}
	
	public String versionControl(String versionID){
		try{
			Integer.valueOf(versionID);
		}
		catch(NumberFormatException e){
			return copyright;
		}
		return versionID;
	}
}
