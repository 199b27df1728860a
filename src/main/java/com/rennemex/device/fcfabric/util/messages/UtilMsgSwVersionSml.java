/*
 * Reads which of two software images is active and keeps the version string and timestamp of that
 * image. The constructor queues five reads, and unpack picks two responses using the active index.
 */
package com.rennemex.device.fcfabric.util.messages;

public class UtilMsgSwVersionSml extends UtilMsgSml
{
	private int activeVersion = 0;
	private String swVersion = "unknown";
	private String swTimestamp = "unknown";
	
	public UtilMsgSwVersionSml(
			UtilDestination destination,
			UtilEventListener listener)
	{
		super(destination, listener);
		String oid = "";
		
		clearCommands();
		
		oid = "Oper.Switch.";
		addSmlCommand( oid+"ActiveVersion" );
		addSmlCommand( oid+"SwVersion.0" );
		addSmlCommand( oid+"SwVersion.1" );
		addSmlCommand( oid+"SwTimestamp.0" );
		addSmlCommand( oid+"SwTimestamp.1" );
	}

	public boolean unpack()
	{
		if ( !super.unpack() ) {
			return false;
		}
		if ( !AllResponsesOk() ) {
			setStatus( 105 );
			return true;
		}
		else {
			int currentCmd = 0;
			try {
				activeVersion = Integer.parseInt(getResponse(currentCmd++).getResponse());
			}
			catch (Exception e) { 
				// unparsable ActiveVersion keeps the previous value
			}
			// After the increment currentCmd is 1, so version 0 reads responses 1 and 3 and
			// version 1 reads responses 2 and 4; any other value leaves swVersion and swTimestamp
			// unchanged.
			if ( activeVersion == 0 ) {
				swVersion = getResponse(currentCmd+activeVersion).getResponse();
				swTimestamp = getResponse(currentCmd+activeVersion+2).getResponse();
			}
			else if ( activeVersion == 1 ) {
				swVersion = getResponse(currentCmd+activeVersion).getResponse();
				swTimestamp = getResponse(currentCmd+activeVersion+2).getResponse();
			}
		}
		return true;
	}

	public int getActiveVersion() {
		return activeVersion;
	}
	
	public String getSwVersion() {
		return swVersion;
	}
	
	public String getSwTimestamp() {
		return swTimestamp;
	}

	public String toString()
	{
		StringBuffer strb = new StringBuffer(super.toString()+
				"UtilMsgVesrionSml");
		return strb.toString();
	}

}
