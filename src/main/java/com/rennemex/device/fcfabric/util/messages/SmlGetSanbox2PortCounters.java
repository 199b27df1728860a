/*
 * Utility SML get request that fetches every counter for one user port on blade 0 with a single
 * command and splits the one comma-separated reply into 39 long fields. The constructor queues the
 * command, pack defers to the superclass, and unpack fills the fields in reply order for the
 * getters to return. Every counter starts at -1, so on a fresh object a position that was never
 * reported or could not be parsed still reads -1 afterward.
 */
package com.rennemex.device.fcfabric.util.messages;

/**
* A utility message class
* Get all the Statistics for a Sanbox2 Switch Port 
* corrosponding to "get oper.userPort.<blade>.<port>.counters"
*/
public class SmlGetSanbox2PortCounters extends UtilMsgSml {

	/**
	 * -1 marks a counter that unpack has not set; each trailing comment names the counter at the
	 * matching reply position.
	 */
	private long loginCount = -1;        // "LOGINCOUNT"
	private long logoutCount = -1;		 // "LOGOUTCOUNT"
	private long AlInitCount = -1;		 // "ALINITCOUNT"
	private long invalidDestAddress = -1;// "INVALIDDESTADDRESS"
	private long totalLipReceived = -1;  // "TOTALLIPRECEIVED"
	private long lipF7F7Count = -1;      // "LIPF7F7COUNT"
	private long lipF8F7Count = -1;      // "LIPF8F7COUNT"
	private long lipF7AlPsCount = -1;    // "LIPF7ALPSCOUNT"
	private long lipF8AlPsCount = -1;    // "LIPF8ALPSCOUNT"
	private long lipAlPdAlPsCount = -1;  // "LIPALPDALPSCOUNT"
	private long alInitErrCount = -1;    // "ALINITERRCOUNT" 
	private long class2InFrames = -1;    // "CLASS2INFRAMES"
	private long class2OutFrames = -1;   // "CLASS2OUTFRAMES"
	private long class2WordsIn = -1;     // "CLASS2WORDSIN"
	private long class2WordsOut = -1;    // "CLASS2WORDSOUT"
	private long class3InFrames = -1;    // "CLASS3INFRAMES"
	private long class3OutFrames = -1;   // "CLASS3OUTFRAMES"
	private long class3WordsIn = -1;     // "CLASS3WORDSIN"
	private long class3WordsOut = -1;    // "CLASS3WORDSOUT"
	private long decodeErrorCount = -1;  // "DECODEERRORCOUNT"
	private long lossOfSyncCount = -1;   // "LOSSOFSYNCCOUNT"
	private long invalidCrcCount = -1;   // "INVALIDCRCCOUNT"
	private long txWaitCount = -1;       // "TXWAITCOUNT"
	private long class3TossCount = -1;   // "CLASS3TOSSCOUNT"
	private long fRejectCount = -1;      // "FREJECTCOUNT"
	private long fBusyCount = -1;        // "FBUSYCOUNT"
	private long linkFailures = -1;      // "LINKFAILURES"
	private long primitiveSeqErrors = -1;// "PRIMITIVESEQERRORS"
	private long rxLinkResets = -1;      // "RXLINKRESETS"
	private long txLinkResets = -1;      // "TXLINKRESETS"
	private long rxOfflineSequences = -1;// "RXOFFLINESEQUENCES" 
	private long txOfflineSequences = -1;// "TXOFFLINESEQUENCES"
	private long totalErrors = -1;       // "TOTALERRORS"
	private long totalTxFrames = -1;     // "TOTALTXFRAMES"
	private long totalRxFrames = -1;     // "TOTALRXFRAMES"
	private long totalTxWords = -1;      // "TOTALTXWORDS"
	private long totalRxWords = -1;      // "TOTALRXWORDS"
	private long totalLinkResets = -1    ; // "TOTALLINKRESETS"
	private long totalOfflineSeq = -1    ; // "TOTALOFFLINESEQ"

	/**
	 * Fixed at blade 0; only the port number varies per request.
	 */
	private int bladeNumber = 0;         // Blade 0
	private int portNumber = 0;
	
	
	/**
	 * Builds the one command path from blade and port; e.g. port 5 gives
	 * "Oper.UserPort.0.5.Counters".
	 */
	public SmlGetSanbox2PortCounters(UtilDestination destination, UtilEventListener listener, int portNumber) {
		super(destination, listener);
		this.portNumber = portNumber;
		
		StringBuffer sbCmdPort = new StringBuffer();

		// Clearing first leaves this as the only queued command, so unpack can take all counters
		// from response 0.
		clearCommands();
		sbCmdPort.append("Oper.UserPort.");
		sbCmdPort.append(bladeNumber);
		sbCmdPort.append(".");
		sbCmdPort.append(this.portNumber);
		sbCmdPort.append(".Counters");
		addSmlCommand(sbCmdPort.toString());					
}	 


	/**
	 * These three methods return fixed flags that mark this message as a get request and not a set
	 * request.
	 */
	public boolean setSetCommand() {
		return false; // Not a set command
	}
	
	public boolean setGetCommand() {
		return true; // Is a get command
	}
	
	public boolean getIsSetCommand() {
		return false; // Is not a set command
	}
	
	/**
	 * Adds nothing to what the superclass packs; a superclass failure is passed on as false.
	 */
	public boolean pack() {
		if (! super.pack())
			return false;
		return true;
	}
	
	/**
	 * Returns false only when the superclass unpack fails. Problems inside the reply are reported
	 * through the status, and the method still returns true.
	 */
	public boolean unpack() {
		if (! super.unpack())
			return false;
		SmlResponse rsp = getResponse(0);
		// A nonzero error code skips parsing entirely and sets status 5, leaving all counters at
		// their prior values.
		if (rsp.getErrorCode() == 0) {
			int index = 0;
			String param = rsp.getResponse();
			boolean done = false;
			// Consumes the reply one comma-delimited token at a time; index counts tokens, so the
			// nth token lands in the nth counter. E.g. "1A,0,FF" sets loginCount to 26,
			// logoutCount to 0 and AlInitCount to 255, and leaves the rest untouched.
			while (! done) {
				int endComma = param.indexOf(",");
				// With no comma left this is the last token: it takes the rest of the string and
				// the loop stops after this pass.
				if (endComma < 0) {
					done = true;
					endComma = param.length();
				}
				String num = param.substring(0,endComma);
				// The consumed token and its comma are stripped only when a comma was found; on
				// the last token param stays as it is because the loop is ending.
				if (endComma < param.length())
					param = param.substring(endComma + 1);
				// Tokens are bare hex digits, so "0x" is added for Long.decode. An empty token, a
				// sign, or a value above Long.MAX_VALUE makes decode throw NumberFormatException.
				String numHex = "0x"+num;
				try {
					// Tokens past position 38 match no case and are ignored, though index keeps
					// counting.
					switch (index) {
					case 0:                   // LOGINCOUNT
						loginCount = Long.decode(numHex);
						break;
					case 1:                   // LOGOUTCOUNT
						logoutCount = Long.decode(numHex);
						break;
					case 2:                   // ALINITCOUNT
						AlInitCount = Long.decode(numHex);
						break;
					case 3:                   // INVALIDDESTADDRESS
						invalidDestAddress = Long.decode(numHex);
						break;
					case 4:                   // TOTALLIPRECEIVED
						totalLipReceived = Long.decode(numHex);
						break;
						
					case 5:                   // LIPF7F7COUNT
						lipF7F7Count = Long.decode(numHex);
						break;
					case 6:                   // LIPF8F7COUNT
						lipF8F7Count = Long.decode(numHex);
						break;
					case 7:                   // LIPF7ALPSCOUNT
						lipF7AlPsCount = Long.decode(numHex);
						break;
					case 8:                   // LIPF8ALPSCOUNT
						lipF8AlPsCount = Long.decode(numHex);
						break;
					case 9:                   // LIPALPDALPSCOUNT
						lipAlPdAlPsCount = Long.decode(numHex);
						break;
					case 10:                  // ALINITERRCOUNT
						alInitErrCount = Long.decode(numHex);
						break;
					case 11:                  // CLASS2INFRAMES
						class2InFrames = Long.decode(numHex);
						break;
					case 12:                  // CLASS2OUTFRAMES
						class2OutFrames = Long.decode(numHex);
						break;
					case 13:                  // CLASS2WORDSIN
						class2WordsIn = Long.decode(numHex);
						break;
					case 14:                  // CLASS2WORDSOUT
						class2WordsOut = Long.decode(numHex);
						break;
					case 15:                  // CLASS3INFRAMES
						class3InFrames = Long.decode(numHex);
						break;
					case 16:                  // CLASS3OUTFRAMES
						class3OutFrames = Long.decode(numHex);
						break;
					case 17:                  // CLASS3WORDSIN
						class3WordsIn = Long.decode(numHex);
						break;
					case 18:                  // CLASS3WORDSOUT
						class3WordsOut = Long.decode(numHex);
						break;
					case 19:                  // DECODEERRORCOUNT
						decodeErrorCount = Long.decode(numHex);
						break;
					case 20:                  // LOSSOFSYNCCOUNT
						lossOfSyncCount = Long.decode(numHex);
						break;
					case 21:                  // INVALIDCRCCOUNT
						invalidCrcCount = Long.decode(numHex);
						break;
					case 22:                  // TXWAITCOUNT
						txWaitCount = Long.decode(numHex);
						break;
					case 23:                  // CLASS3TOSSCOUNT
						class3TossCount = Long.decode(numHex);
						break;
					case 24:                  // FREJECTCOUNT
						fRejectCount = Long.decode(numHex);
						break;
					case 25:                  // FBUSYCOUNT
						fBusyCount = Long.decode(numHex);
						break;
					case 26:                  // LINKFAILURES
						linkFailures = Long.decode(numHex);
						break;
					case 27:                  // PRIMITIVESEQERRORS
						primitiveSeqErrors = Long.decode(numHex);
						break;
					case 28:                  // RXLINKRESETS
						rxLinkResets = Long.decode(numHex);
						break;
					case 29:                  // TXLINKRESETS
						txLinkResets = Long.decode(numHex);
						break;

					case 30:                  // RXOFFLINESEQUENCES
						rxOfflineSequences = Long.decode(numHex);
						break;
					case 31:                  // TXOFFLINESEQUENCES
						txOfflineSequences = Long.decode(numHex);
						break;
					case 32:            // TOTALERRORS
						totalErrors = Long.decode(numHex);
						break;
					case 33:            // TOTALTXFRAMES
						totalTxFrames = Long.decode(numHex);
						break;
					case 34:            // TOTALRXFRAMES
						totalRxFrames = Long.decode(numHex);
						break;
					case 35:            // TOTALTXWORDS
						totalTxWords = Long.decode(numHex);
						break;
					case 36:            // TOTALRXWORDS		
						totalRxWords = Long.decode(numHex);
						break;
					case 37:            // TOTALLINKRESETS
						totalLinkResets = Long.decode(numHex);
						break;
					case 38:            // TOTALOFFLINESEQ
						totalOfflineSeq = Long.decode(numHex);
						break;	
					}							
				} catch (NumberFormatException e) {
						// Exception does not make up a counter
						setStatus(2);
				}
				// A token that fails to parse sets status 2 but still advances index, so later
				// tokens keep their positions.
				index++;
			}
		} else {
			setStatus(5);
		}
		return true;
	}

	// Return the Statistics gathered for the Port
	
	public int getPortNumber() {
		return portNumber;
	}
	
	/**
	 * Each counter getter returns the stored value, which stays -1 until unpack fills that
	 * position.
	 */
	public long getLoginCount() {
		return loginCount;
	}
	public long getLogoutCount() {
		return logoutCount;
	}
	public long getAlInitCount() {
		return AlInitCount;
	}
	public long getInvalidDestAddress() {
		return invalidDestAddress;
	}
	public long getTotalLipReceived() {
		return totalLipReceived;
	}
	public long getLipF7F7Count() {
		return lipF7F7Count;
	}
	public long getLipF8F7Count() {
		return lipF8F7Count;
	}
	public long getLipF7AlPsCount() {
		return lipF7AlPsCount;
	}
	public long getLipF8AlPsCount() {
		return lipF8AlPsCount;
	}
	public long getLipAlPdAlPsCount() {
		return lipAlPdAlPsCount;
	}
	public long getClass2InFrames() {
		return class2InFrames;
	}
	public long getClass2OutFrames() {
		return class2OutFrames;
	}
	public long getClass2WordsIn() {
		return class2WordsIn;
	}
	public long getClass2WordsOut() {
		return class2WordsOut;
	}
	public long getClass3InFrames()	{
		return class3InFrames;
	}
	public long getClass3OutFrames() {
		return class3OutFrames;
	}
	public long getClass3WordsIn() {
		return class3WordsIn;
	}
	public long getClass3WordsOut() {
		return class3WordsOut;
	}
	
	public long getDecodeErrorCount() {
		return decodeErrorCount;
	}

	public long getLossOfSyncCount() {
		return lossOfSyncCount;
	}
	public long getInvalidCrcCount() {
		return invalidCrcCount;
	}
	public long getTxWaitCount() {
		return txWaitCount;
	}
	public long getClass3TossCount() {
		return class3TossCount;
	}
	public long getFRejectCount() {
		return fRejectCount;
	}
	public long getFBusyCount() {
		return fBusyCount;
	}
	public long getLinkFailures() {
		return linkFailures;
	}
	public long getPrimitiveSeqErrors() {
		return primitiveSeqErrors;
	}
	public long getRxLinkResets() {
		return rxLinkResets;
	}
	public long getTxLinkResets() {
		return txLinkResets;
	}
	public long getRxOfflineSequences() {
		return rxOfflineSequences;
	}
	public long getTxOfflineSequences() {
		return txOfflineSequences;
	}
	public long getTotalErrors() {
		return totalErrors;
	}
	public long getTotalTxFrames() {
		return totalTxFrames;
	}
	public long getTotalRxFrames() {
		return totalRxFrames;		
	}
	public long getTotalTxWords() {
		return totalTxWords;
	}
	public long getTotalRxWords() {
		return totalRxWords;
	}
	public long getTotalLinkResets() {
		return totalLinkResets;
	}
	public long getTotalOfflineSeq() {
		return totalOfflineSeq;
	}
	
	
	public String toString() {
		// Labels the superclass description; the parsed counters are not included.
		return new String("SML GET ALL PORT COUNTERS " + 
										  super.toString() + "\n");
	}
	
	
}
