/*
 * Loads a table of RPC program entries from a file or URL stream and answers lookups by name,
 * alias or program number. Both constructors hand their stream to readIt, which puts one RPCEntry
 * per data line at the front of the entrylist chain. The getters then walk that chain from its
 * head, so they see entries in reverse file order.
 */
package JRPC;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.StreamTokenizer;
import java.net.URL;

public
class NetDB {

	static final String copyright = "";

	/**
	 * Head of a singly linked chain through RPCEntry.next; null until readIt adds an entry, so
	 * lookups on an empty table return null.
	 */
	RPCEntry entrylist;
	private static int kMAX_ALIASES = 25;

	public
	NetDB(File aFile) throws IOException {
		readIt(new FileInputStream(aFile));
	}

	public
	NetDB(URL anURL) throws IOException {
		readIt(anURL.openStream());
	}

	public
	RPCEntry getrpcbyname(String name) {
		// Checks the primary name first, then each non-null alias; the first matching entry on the
		// chain wins, which is the one read last.
		for (RPCEntry e = entrylist; e != null; e = e.next) {
			if (e.r_name.equals(name))
				return e;
			if (e.r_aliases == null)
				continue;
			for (int i=0; i<e.r_aliases.length; i++)
				if (e.r_aliases[i] != null && e.r_aliases[i].equals(name))
					return e;
		}
		return null;
	}

	public
	RPCEntry getrpcbynumber(int number) {
		// With duplicate numbers the chain order decides: if lines "a 7" and then "b 7" were read,
		// b sits at the head and is returned.
		for (RPCEntry e = entrylist; e != null; e = e.next)
			if (e.r_number == number)
				return e;
		return null;
	}

	/**
	 * Reads "name number alias..." lines; '#' starts a comment.
	 */
	void readIt(InputStream anInputStream) throws IOException {
		InputStreamReader reader =
			new InputStreamReader(anInputStream);
		BufferedReader buffered =
			new BufferedReader(reader);
		StreamTokenizer st =
			new StreamTokenizer(buffered);
		// Line ends come back as TT_EOL tokens so the alias loop knows where an entry stops; '_'
		// becomes a word character so foo_bar stays one token.
		st.eolIsSignificant(true);
		st.wordChars('_', '_');
		st.commentChar('#');
		for (int itok; (itok = st.nextToken()) != st.TT_EOF; ) {
			if (itok != st.TT_WORD)
				continue;
			String tname = st.sval;
			if (st.nextToken() != st.TT_NUMBER)
				throw new IOException(""+st.sval+""+st.lineno());
			RPCEntry tre = new RPCEntry(tname, null, (int)st.nval);
			tre.next = entrylist;
			entrylist = tre;
			int i = 0;
			String[] a = new String[kMAX_ALIASES];
			// Reads aliases until end of line, keeping at most kMAX_ALIASES-1 (24) of them, so
			// slot i is always free for the null that ends the list.
			for (; i<kMAX_ALIASES-1 && st.nextToken() != st.TT_EOL; )
				a[i++] = st.sval;
			a[i] = null;
			tre.r_aliases = a;
			if (i >= kMAX_ALIASES)
				System.out.println("");
		}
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
}
