/*
 * Turns a switch trace log into readable text; the log is a byte array of 16-bit words. Each entry
 * is a code word looked up in traceDefs, followed by as many argument words as that definition
 * declares. decodeLog walks the log twice through decodeEntry: first to find where the last
 * system-startup entry ends, then to build the output, using that position to decide which
 * low-resolution time stamps get a calendar date. Trap-alarm entries are split into labeled
 * fields, with the trap code named from trapDefs, and unknown codes are printed as raw hex and
 * skipped one word at a time.
 */
package com.rennemex.device.fcfabric;

import com.rennemex.device.fcfabric.util.messages.UtilMessage;

import java.util.Date;

public class SbTraceDecoder
{
    /**
     * Trap code names; positions 0 to 42 hold codes 0 to 42, but codes 43 to 47 are absent, so
     * from position 43 on (code 48) the position no longer equals the code.
     */
    private final TrapDef[] trapDefs = {
	 new TrapDef(0, "Switch Reset/Power Up"),
	 new TrapDef(1, "Power Supply Failure"),
	 new TrapDef(2, "Overheat Temperature Warning"),
	 new TrapDef(3, "Overwarm Temperature Warning"),
	 new TrapDef(4, "Fan Failure"),
	 new TrapDef(5, "Internal Processes Completely Congested"),
	 new TrapDef(6, "Internal Processes Overly Congested"),
	 new TrapDef(7, "Inactive Zoneset Deleted to Free Resources"),
	 new TrapDef(8, "Reserved"),
	 new TrapDef(9, "Port Login"),
	 new TrapDef(10, "Port Logout"),
	 new TrapDef(11, "Fibre Port CRC Error Threshold"),
	 new TrapDef(12, "Fibre Port Loss of Sync Error Threshold"),
	 new TrapDef(13, "Fibre Port Decode Error Threshold"),
	 new TrapDef(14, "Fibre Port Framing Error Threshold"),
	 new TrapDef(15, "Fibre Port Smoothing Overflow Error Threshold"),
	 new TrapDef(16, "FL_Port Loop Initialization Attempt (LIP) Threshold"),
	 new TrapDef(17, "FL_Port Loop Initialization Failure Threshold"),
	 new TrapDef(18, "FL_Port Not Initialized as Master"),
	 new TrapDef(19, "N/NL_Port Response Timeout Threshold"),
	 new TrapDef(20, "Internal Hardware Flow Control Error Threshold"),
	 new TrapDef(21, "Fibre Port Data Out Parity Error Threshold"),
	 new TrapDef(22, "Internal Class 1 Hardware Error Threshold"),
	 new TrapDef(23, "Port Address ID Errors"),
	 new TrapDef(24, "Discarded Frames Total Count"),
	 new TrapDef(25, "Reserved"),
	 new TrapDef(26, "Frame Bus Timeout Error Threshold"),
	 new TrapDef(27, "Frame Bus Hardware Error"),
	 new TrapDef(28, "Reserved"),
	 new TrapDef(29, "Internal Frame (Control Port) CRC Error Threshold"),
	 new TrapDef(30, "Internal Frame (Control Port) Parity Error Threshold"),
	 new TrapDef(31, "Reserved"),
	 new TrapDef(32, "E_Port Add Link"),
	 new TrapDef(33, "E_Port Lost LInk"),
	 new TrapDef(34, "E_Port Domain Range/Duplicate"),
	 new TrapDef(35, "E_Port Remote Switch Isolated"),
	 new TrapDef(36, "E_Port Domain Out of Range"),
	 new TrapDef(37, "E_Port TOV Mismatch"),
	 new TrapDef(38, "E_Port ELP Incompatability"),
	 new TrapDef(39, "E_Port Domain ID Rejected"),
	 new TrapDef(40, "E_Port Incompatable Switch Capability"),
	 new TrapDef(41, "E_Port Duplicate Domain ID"),
	 new TrapDef(42, "E_Port Zone Merge Failure"),
	 new TrapDef(48, "Reserved"),
	 new TrapDef(49, "E_Port R_A_TOV mismatch"),
	 new TrapDef(50, "E_Port E_D_TOV mismatch"),
	 new TrapDef(51, "E_Port R_T_TOV mismatch"),
	 new TrapDef(52, "E_Port Zone Type (WWN or Port) Mismatch"),
	 new TrapDef(53, "E_Port WWN Zone Backup Mismatch"),
	 new TrapDef(54, "E_Port Duplicate Chassis Number"),
	 new TrapDef(55, "E_Port Unassigned Chassis (Usually Temporary)"),
	 new TrapDef(56, "E_Port Hard Zone Mismatch"),
	 new TrapDef(57, "E_Port New Chassis Discovered"),
	 new TrapDef(58, "E_Port Chassis Lost"),
	 new TrapDef(59, "E_Port Chassis Number Assigned"),
	 new TrapDef(60, "E_Port Multistage Config Error Cleared")
    };

	/**
	 * One kind of trace entry: its code word, the count of 16-bit argument words that follow it in
	 * the log, and the heading printed for it.
	 */
	private class TraceDef
	{
		public int code;
		public int argc;
		public String desc;
		
		TraceDef(int code, int argc, String desc)
		{
			this.code = code;
			this.argc = argc;
			this.desc = desc;
		}
	}
	
    /**
     * Pairs a trap code with the name printed for it in trap-alarm entries.
     */
    private class TrapDef
    {
	public int code;
	public String desc;

	TrapDef(int code, String desc)
		{
	    this.code = code;
	    this.desc = desc;
	}
    }

	/**
	 * decodeEntry finds entries here by linear search on code; each argc decides how many words
	 * are consumed after the code word, so a wrong count would shift every later entry out of
	 * step.
	 */
	private final TraceDef[] traceDefs = {
		// System events
		new TraceDef(0xa001, 0, "System startup" ),
		new TraceDef(0xa002, 1, "Time tick" ),
		new TraceDef(0xa003, 14, "S4 receive" ),
		new TraceDef(0xa004, 1, "Sync detected" ),
		new TraceDef(0xa005, 2, "Login frame from N_Port" ),
		new TraceDef(0xa006, 2, "High Resolutiom Time Stamp (Units of 100 ns)" ),
		new TraceDef(0xa007, 2, "Low Resolution Time Stamp" ),
		// Frame tracing
		new TraceDef(0xa00e, 14, "Reject Frame" ),
		new TraceDef(0xa00f, 14, "Busy Frame" ),
		new TraceDef(0xa010, 14, "Frame discarded" ),
		new TraceDef(0xa013, 2, "CNQ Frame Deleted" ),
		new TraceDef(0xa02a, 14, "S4 Send" ),
		new TraceDef(0xa02b, 14, "S4 CNQ Loaded" ),
		new TraceDef(0xa02c, 3, "Send Internal Msg to Another F_Port" ),
		// Other events
		new TraceDef(0xa038, 1, "Port Went Offline" ),
		// Fabric services
		new TraceDef(0xa049, 2, "broadcast Frame" ),
		new TraceDef(0xa051, 3, "Sent Port RSCN to Chassis" ),  
		new TraceDef(0xa052, 3, "Sent Area RSCN to Chassis" ),  
		new TraceDef(0xa053, 3, "Sent Domain RSCN to Chassis" ),  
		new TraceDef(0xa054, 3, "Sent Port RSCN to N_Port" ), 
		new TraceDef(0xa055, 3, "Sent Area RSCN to N_Port" ), 
		new TraceDef(0xa056, 3, "Sent Domain RSCN to N_Port" ),
		new TraceDef(0xa057, 2, "Receive Port RSCN from Chassis" ),
		new TraceDef(0xa058, 2, "Receive Area RSCN from Chassis" ),
		new TraceDef(0xa059, 2, "Receive Domain RSCN from Chassis" ),
		new TraceDef(0xa060, 1, "Register for State Change Notifications" ),
		// Exception
		new TraceDef(0xa066, 1, "Corrupted Frame (EOFni) Received" ),
		new TraceDef(0xa06d, 1, "Link Reset Occurred" ),
		new TraceDef(0xa06e, 4, "Link State" ),
		new TraceDef(0xa070, 4, "Name Server Cmd" ),
		new TraceDef(0xa071, 1, "LOF Timeout Detected" ),
		new TraceDef(0xa072, 2, "AL Init Called" ),
		new TraceDef(0xa073, 5, "ELS Originated by Fabric" ),
		new TraceDef(0xa074, 6, "ELS Received by Fabric" ),
		new TraceDef(0xa075, 3, "F_CHKPORT Processed" ),
		// Simulator
		new TraceDef(0xa076, 8, "Symbol Table" ),
		// Multi-stage
		new TraceDef(0xa077, 6, "Multi Stage Config Rec" ),
		new TraceDef(0xa078, 2, "WWN Hash Index" ),
		new TraceDef(0xa079, 0, "Propagate Config Table Entry" ),
		new TraceDef(0xa07a, 0, "Change Master Chassis" ),  
		new TraceDef(0xa07b, 0, "Local Chassis Becomes Unassigned Because of Duplicate Chassis Number" ), 
		new TraceDef(0xa07c, 1, "Send F_ASGNUM" ),
		new TraceDef(0xa07d, 10, "Start Chassis Assign" ),
		new TraceDef(0xa07e, 4, "Rcv F_ASGNUM" ),
		new TraceDef(0xa07f, 1, "Rcv F_CONFIG" ),
		new TraceDef(0xa080, 5, "Rcv AAI" ),
		new TraceDef(0xa081, 1, "Send ELP" ),
		new TraceDef(0xa082, 1, "Rcv ELP" ),
		new TraceDef(0xa083, 0, "Send Initial F_CONFIG After ELP" ),
		new TraceDef(0xa084, 1, "Config Changed, Port Offline" ),
		new TraceDef(0xa085, 1, "Send AAI" ),
		new TraceDef(0xa086, 2, "Store VID" ),
		new TraceDef(0xa087, 1, "Disable VID" ),
		new TraceDef(0xa088, 1, "Set Max Rotary Count" ),
		new TraceDef(0xa089, 5, "Set VIDs for 3 Stage IO Chassis" ),
		new TraceDef(0xa08a, 6, "Set VIDs for a Destination Chassis" ),
		new TraceDef(0xa08b, 4, "New Chassis Discovered" ),
		new TraceDef(0xa08c, 5, "S4 Steering Registers" ),
		new TraceDef(0xa08d, 0, "Error in Frame Detected From EOF Word -- Frame Discarded" ),
		new TraceDef(0xa08e, 3, "Frame Waiting for CIF Ready to Complete Tx " ),
		new TraceDef(0xa08f, 1, "Bad Rcv Frame Length" ),
		new TraceDef(0xa090, 1, "Process Start Link internal Msg" ),
		new TraceDef(0xa091, 3, "Process Stop Link Internal Msg" ),
		new TraceDef(0xa092, 4, "Start Chassis Assign" ),
		new TraceDef(0xa094, 5, "SL Controller" ),
		new TraceDef(0xa095, 5, "SL Port" ),
		new TraceDef(0xa096, 4, "SL Port SM" ),
		new TraceDef(0xa097, 3, "NV Memory Data Saved" ),
		new TraceDef(0xa098, 3, "Get NV Memory Data" ),
		new TraceDef(0xa099, 4, "NV Memory Linked List Data Saved" ),
		new TraceDef(0xa09a, 5, "Get NV Memory Linked List Data" ),
		new TraceDef(0xa09b, 1, "Delete NV Memory Data" ),
		new TraceDef(0xa09c, 3, "Init NV Memory" ),
		new TraceDef(0xa09d, 1, "NV Memory Checksum Error" ),
		new TraceDef(0xa09e, 1, "NV Memory Invalid Directory" ),
		new TraceDef(0xa09f, 2, "SL Controller" ),
		new TraceDef(0xa0a0, 2, "SL Port" ),
		new TraceDef(0xa0a1, 4, "Multistage Config Send Hard Zone Data" ),
		new TraceDef(0xa0a2, 6, "Multistage Config Rcv Hard Zone Data" ),
		new TraceDef(0xa0a3, 4, "Steering Select Link" ),
		new TraceDef(0xa0a4, 2, "Steering Delete Link" ),
		new TraceDef(0xa0a5, 2, "Resteer Lost Path" ),
		new TraceDef(0xa0a6, 1, "Set steering for port" ),
		// Generic events - Factory
		new TraceDef(0xa0fd, 3, "Generic Trace Event 1" ),    
		new TraceDef(0xa0fe, 4, "Generic Trace Event 2" ),    
		new TraceDef(0xa0ff, 5, "Generic Trace Event 3" ),    
		// Public interface events
		new TraceDef(0xa101, 1, "AL Init Complete" ),    
		new TraceDef(0xa102, 4, "Multistage Link Logged In" ),
		new TraceDef(0xa103, 1, "Chassis Number Assigned" ),    
		new TraceDef(0xa104, 4, "Lost Contact with Chassis" ),
		new TraceDef(0xa105, 1, "Port Offline" ),    
		new TraceDef(0xa106, 5, "Remote Chassis Number Changed" ),
		new TraceDef(0xa107, 2, "AL Init Failed (1=AL Init Failed, 2=Old Port, 3=Internal State Error)" ),
		new TraceDef(0xa108, 1, "Could not Assign Chassis Number -- Chassis Isolated" ),
		new TraceDef(0xa109, 3, "Configuration Modified" ),
		new TraceDef(0xa10a, 11, "Trap Alarm" ),
		new TraceDef(0xa10b, 3, "Fabric Login From N-port" ),
		new TraceDef(0xa10c, 2, "AL Initialization Started" ),    

		new TraceDef(0xb001, 2, "Get Frame Buffer " ),    
		new TraceDef(0xb002, 2, "Get Frame Buffer in Interrupt" ),    
		new TraceDef(0xb003, 2, "Free Frame Buffer" ),
		new TraceDef(0xb004, 2, "Free Frame Buffer in Interrupt" ),
		new TraceDef(0xb005, 2, "Queue Buffer" ),
		new TraceDef(0xb006, 2, "Queue Buffer in Interrupt" ),
		new TraceDef(0xb007, 2, "UnQueue Buffer" ),
		new TraceDef(0xb008, 2, "UnQueue Buffer in Interrupt" ),
		new TraceDef(0xb009, 0, "Pointer Error" ),
		new TraceDef(0xb00a, 5, "Error Events" ),
		new TraceDef(0xb00b, 10, "AL Initialization" ),
		new TraceDef(0xb00c, 4, "Queue Multiple" ),
		new TraceDef(0xb00d, 2, "Unqueue Multiple" ),
		new TraceDef(0xb00e, 1, "Free Multiple" ),
		new TraceDef(0xb00f, 19, "Extended Credit" ),
		new TraceDef(0xb010, 4, "Util Command" ),    

		new TraceDef(0xc001, 9, "i960 Fault Detected" )

	};

	/**
	 * Set by decodeEntry when it decodes a startup (0xa001) entry; decodeLog clears it before each
	 * entry of its first pass to learn which entry was the startup.
	 */
	private boolean startupFound = false;
	
    public SbTraceDecoder()
    {
    }

    /**
     * Indexes by array position, not by code, so the name matches the code only for 0 to 42; any
     * num outside 0 to 55 throws ArrayIndexOutOfBoundsException.
     */
    public String getTrapDef(int num)
    {
		return trapDefs[num].desc;
    }

    /**
     * Words are decoded as unsigned values, and an odd trailing byte is dropped by the halving; an
     * empty log yields an empty string.
     */
    public String decodeLog(TrapLog trapLog) 
    {
    	byte[] bytes = trapLog.getData();
    	
    	int[] shorts = new int[bytes.length / 2];
    	
    	for (int jj = 0; jj < shorts.length; jj++) {
    		shorts[jj] = UtilMessage.decodeUnsignedShort(bytes, jj * 2);
    	}
    	
    	// Stays 0 when the log has no startup entry; every time-stamp argument sits past position
    	// 0, so all time stamps then receive a calendar date.
    	int startupRawPos = 0;

    	// Find the last startup log info so we can use that for matching time stamps
    	int rawPos = 0;
    	
    	StringBuffer cacheBuffer = new StringBuffer();
    	
    	// Dry run into a throwaway buffer whose only product is startupRawPos, the word just after
    	// the last startup code; decodeEntry always advances at least one word, so the loop ends.
    	while (rawPos < shorts.length) {
    		startupFound = false;
    		rawPos = decodeEntry(cacheBuffer, rawPos, shorts, trapLog, 0);
    		if (startupFound)
    			startupRawPos = rawPos;
    	}
		
    	// Decode and return the full log
		rawPos = 0;
		// Second pass from the start, now with startupRawPos known, producing the returned text.
		StringBuffer buffer = new StringBuffer();
    	while (rawPos < shorts.length) {
    		rawPos = decodeEntry(buffer, rawPos, shorts, trapLog, startupRawPos);
    	}
		
    	return buffer.toString();
    }
    
    /**
     * Decodes the single entry at rawPos into buffer and returns the position of the next entry's
     * code word; rawPos must be below shorts.length, and startupRawPos affects only low-resolution
     * time stamps.
     */
    private int decodeEntry(StringBuffer buffer, 
    						int rawPos, 
    						int[] shorts, 
    						TrapLog trapLog, 
    						int startupRawPos) 
    {
    	int traceDefIdxCur = -1;
    	boolean validCode = false;
    	// Linear search for the code word; traceDefIdxCur stays -1 and validCode false when
    	// nothing matches.
    	for (int jj = traceDefs.length - 1; jj >= 0; jj--) {
    		if (traceDefs[jj].code == shorts[rawPos]) {
    			validCode = true;
    			traceDefIdxCur = jj;
    			break;
    		}
    	}
    	
    	if (!validCode) {
    		// Just add the text 
    		String hexStr = Integer.toHexString(shorts[rawPos]);
    		// Pads the hex to four digits by cutting the template: for 0x1f, hexStr is "1f",
    		// substring(0, 9) gives "?? - 0x00", and the line reads "?? - 0x001f"; words are at
    		// most 0xffff, so the cut is never shorter than seven characters.
    		buffer.append("?? - 0x0000".substring(0, 11 - hexStr.length()));
    		buffer.append(hexStr);
    		buffer.append("\n");
    		rawPos++;
    	} else {
    		// Get the header
    		buffer.append( traceDefs[traceDefIdxCur].desc );
    		buffer.append("\n");
        	// Steps past the code word, so rawPos now points at the first argument word.
        	rawPos++;
    		
    		// A time stamp or trap alarm cut short by the end of the log is printed word by word
    		// like other entries.
    		switch (shorts.length - rawPos < traceDefs[traceDefIdxCur].argc
    				? -1 : traceDefs[traceDefIdxCur].code) {
    			// Startup entries take no arguments, so the truncation guard never diverts them
    			// and the marker is always recorded.
    			case 0xa001:
    				// Mark beginning of startup events
    				startupFound = true;
    				buffer.append("============\n");
    				break;
    			case 0xa007:
    				// The two argument words form one unsigned count of ticks; only an entry after
    				// the last startup is dated, as the log's date minus (log tick count − num) ×
    				// 2 ms, e.g. getTimeStamp() 1000 and num 400 give 600 ticks, 1200 ms before
    				// getTimeStampDate(); earlier entries get only the tick figure.
    				long num = UtilMessage.decodeUnsignedInt(shorts, rawPos);
    				// each tick is 2 ms
    				if (rawPos > startupRawPos) {
    					long startTimeFromStartup = trapLog.getTimeStamp() - num;
   						long startTime = startTimeFromStartup * 2L;
    					Date eventTime = new Date( trapLog.getTimeStampDate().getTime() - startTime );
   						buffer.append("    " + eventTime);
    				} else {
    					buffer.append("    ");
    				}
    				// The elapsed time is printed for every time stamp, dated or not; num 400
    				// prints [800 ms.].
    				buffer.append(" [" + (num * 2L) + " ms.]");
    				buffer.append("\n\n");
    				rawPos += 2;
    				break;
    			case 0xa10a:
    				// Field order is fixed: port, trap code, alarm type, then four two-word
    				// values, eleven words in all, matching argc 11, so the guard above ensures
    				// they are present; the port is printed as unpadded hex.
    				buffer.append("    Port or S4 #" + Integer.toHexString( shorts[rawPos++] ) );
    				int intCode = shorts[rawPos++];
    				buffer.append("\n    Trap Code: ");
    				boolean trapDefFound = true;
    				// Codes below 32 are used directly as positions, which holds because positions
    				// 0 to 31 carry codes 0 to 31; larger codes are matched by searching on code.
    				if (intCode < 32) {
    					buffer.append(trapDefs[intCode].desc);
    				} else {
    					trapDefFound = false;
    		    		for (int jj = 0, ll = trapDefs.length; jj < ll; jj++) {
    		    			if (trapDefs[jj].code == intCode) {
    		    				trapDefFound = true;
    		    				buffer.append(trapDefs[jj].desc);
    		    				break;
    		    			}
    		    		}
    				}
    				
    	    		// An unnamed trap code is shown as four-digit hex followed by a newline, e.g.
    	    		// 0x2b prints 0x002b.
    	    		if (!trapDefFound) {
    	    			String s = Integer.toHexString(intCode);
    	    			buffer.append(
    	    					"0x0000".substring(0, 6-s.length()) + s + "\n");
    	    		}

    	    		// Only the value 1 counts as a return to normal; every other value, including
    	    		// 0, is reported as an error.
    	    		String str = (shorts[rawPos++] == 1 ? "Return to Normal" : "Error/Exceeds High Threshold"); 
    	    		buffer.append("\n    Alarm Type: " + str);
    				buffer.append("\n    Rising Threshold: ");
    				buffer.append( UtilMessage.decodeUnsignedInt( shorts, rawPos) );
    				rawPos+=2;
    				buffer.append("\n    Falling Threshold: ");
    				buffer.append( UtilMessage.decodeUnsignedInt( shorts, rawPos) );
    				rawPos+=2;
    				// The label of the next two-word value depends on the trap code: 0x20, 0x21
    				// and 0x24 get the neighbor-domain label, 0x16 the domain label, and all
    				// others Data Total.
    				switch (intCode) {
    				case 0x20:
    					// Intentional fall through
    				case 0x21:
    				case 0x24:
        				buffer.append("\n    Neighbor Domain ID: ");
        				break;
    				case 0x16:
        				buffer.append("\n    Domain ID: ");
        				break;
    				default:
        				buffer.append("\n    Data Total: ");
    				}
    				buffer.append( UtilMessage.decodeUnsignedInt(shorts, rawPos) );
    				rawPos += 2;
    				// Only 0x20 and 0x21 relabel the last value; 0x24 and 0x16 fall back to Data
    				// Change.
    				switch (intCode) {
    				case 0x20:
        				buffer.append("\n    # of Links to Neighbor: ");
        				break;
    				case 0x21:
        				buffer.append("\n    # of Remaining Links: ");
        				break;
    				default:
    	    			buffer.append("\n    Data Change: ");
    				}
    				// This last value goes through decodeInt rather than decodeUnsignedInt, so it
    				// is read as a signed number.
    				buffer.append( UtilMessage.decodeInt(shorts, rawPos) );
    				rawPos += 2;
    				buffer.append("\n");
    				break;
    			default: {
    				// Also reached for truncated time stamps and trap alarms (switch value -1);
    				// then argc exceeds the remaining words, and the bound check below stops at
    				// the end of the log.
    				int argc = traceDefs[traceDefIdxCur].argc;
    		    	for (int dd = 0; dd < argc; dd++) {
    		    		if (rawPos > (shorts.length - 1))
    		    			break;
    		    		// Each word is printed as four-digit hex, e.g. 0xab becomes "  0x00ab".
    		    		String s = Integer.toHexString(shorts[rawPos++]);
    		    		buffer.append("  " + 
    		    				("0x0000".substring(0, 6-s.length()) + s) + "\n");
    		    	}
    			} break;
    			
    		}   		
    		
    	}
		// Always at least one past the incoming rawPos and never beyond shorts.length, which keeps
		// decodeLog's loops moving and in bounds.
		return rawPos;
    }
    
}
