/*
 * Builds a get-only SML request for one link entry of a domain's link-state record, asking for
 * neighbor, local port, remote port and link cost. unpack reads the four replies by index, in the
 * order the commands were added, and parses each as an int.
 */
package com.rennemex.device.fcfabric.util.messages;

public class UtilMsgTopologyLinkInfoSml extends UtilMsgSml
{
	int domainId;
	int entry;
	int neighborDomainId;
	int localPort;
	int remotePort;
	int linkCost;

	private static final String reqString = new String("Oper.Eport.LsdbRecord.");

	public UtilMsgTopologyLinkInfoSml(UtilDestination utilDestination, 
							  UtilEventListener  eventListener,
							  int domainId,
							  int entry)
	{
		super(utilDestination, eventListener);

		String d = null;

		clearCommands();

		this.domainId = domainId;
		this.entry = entry;

		// Example: domain 3, entry 0 gives Oper.Eport.LsdbRecord.3.Link.0.Neighbor as the first
		// command.
		d = reqString + Integer.toString(this.domainId) + ".Link." + this.entry + ".";

		addSmlCommand(d + "Neighbor");
		addSmlCommand(d + "LocalPort");
		addSmlCommand(d + "RemotePort");
		addSmlCommand(d + "LinkCost");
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

	public boolean unpack()
	{
		SmlResponse resp;
		String respStr;

		if (super.unpack() != true)
			 return false;

		// responses arrive in the order the commands were added
		for(int i = 0; i < 4; i++)
		{
			resp = getResponse(i);
			// An error sets status 5 and keeps the old field value, but the loop continues and
			// unpack returns true. Non-numeric text makes parseInt throw NumberFormatException.
			if(resp.getErrorCode() != 0)
			{
				super.setStatus(5);
			}
			else 
			{
				respStr = resp.getResponse();
				switch(i)
				{
				case 0:
					neighborDomainId = Integer.parseInt(respStr);
					break;

				case 1:
					localPort = Integer.parseInt(respStr);
					break;

				case 2:
					remotePort = Integer.parseInt(respStr);
					break;

				case 3:
					linkCost = Integer.parseInt(respStr);
					break;
				}
			}
		}

		return true;
	}


	public int getDomainId()
	{
		return domainId;
	}

	/**
	 * Neither this setter nor setEntry rebuilds the commands added in the constructor.
	 */
	public void setDomainId(int domainId)
	{
		this.domainId = domainId;
	}

	public int getEntry()
	{
		return entry;
	}

	public void setEntry(int entry)
	{
		this.entry = entry;
	}

	public int getNeighborDomainId()
	{
		return neighborDomainId;
	}

	public int getLocalPort()
	{
		return localPort;
	}

	public int getRemotePort()
	{
		return remotePort;
	}

	public int getLinkCost()
	{
		return linkCost;
	}

	public String toString()
	{
		String str = new String();

		str = str.concat(super.toString());

		str = str.concat("UtilMsgTopologyLinkInfoSml" + super.toString());

		return str;
	}
}
