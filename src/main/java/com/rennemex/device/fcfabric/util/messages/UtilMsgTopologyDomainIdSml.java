/*
 * Builds a get-only SML query that walks link-state database records one domain at a time. Passing
 * -1 asks for the first record. Any other id asks for the record after that one, and unpack parses
 * the reply as that next domain id.
 */
package com.rennemex.device.fcfabric.util.messages;

public class UtilMsgTopologyDomainIdSml extends UtilMsgSml
{
	int currentDomainId;
	int nextDomainId;

	private static final String reqFirstString = new String("Oper.Eport.FirstLsdbRecord");
	private static final String reqNextString = new String("Oper.Eport.NextLsdbRecord.");

	public UtilMsgTopologyDomainIdSml(UtilDestination utilDestination, 
							  UtilEventListener  eventListener,
							  int domainId)
	{
		super(utilDestination, eventListener);

		String d = null;

		clearCommands();

		currentDomainId = domainId;

		// Example: domainId 5 gives Oper.Eport.NextLsdbRecord.5.
		if(currentDomainId == -1)
			d = reqFirstString;
		else
			d = reqNextString + Integer.toString(currentDomainId);

		clearCommands();
		addSmlCommand(d);
	}

	public boolean getIsSetCommand()
	{
		return false;
	}

	public boolean setGetCommand()
	{
		return true;
	}

	public boolean setSetCommand()
	{
		return false;
	}

	public boolean pack()
	{
		if (super.pack() != true)
			return false;

		return true;
	}


	public boolean unpack()
	{
		SmlResponse resp;
		String respStr;

		if (super.unpack() != true)
			 return false;

		resp = getResponse(0);
		respStr = resp.getResponse();

		// An error sets status 5, but unpack still returns true and leaves nextDomainId unchanged.
		// A non-numeric reply makes parseInt throw NumberFormatException.
		if (resp.getErrorCode() != 0)
			super.setStatus(5);
		else
		{
			nextDomainId = Integer.parseInt(respStr);
		}

		return true;

	}


	public int getCurrentDomainId()
	{
		return currentDomainId;
	}

	public int getNextDomainId()
	{
		return nextDomainId;
	}

	public String toString()
	{
		String str = new String();

		str = str.concat(super.toString());

		str = str.concat("UtilMsgNextTopologyDomainId" + super.toString());

		return str;
	}

}
