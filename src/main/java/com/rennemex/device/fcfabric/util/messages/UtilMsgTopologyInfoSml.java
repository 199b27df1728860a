/*
 * Builds a get-only SML request for one domain's link-state record. It asks for seven attributes
 * under Oper.Eport.LsdbRecord.<domainId>. and stores each reply in its own field. unpack maps
 * reply index to field, so the addSmlCommand order, the loop count of 7 and the switch cases must
 * stay in step.
 */
package com.rennemex.device.fcfabric.util.messages;

import com.rennemex.device.fcfabric.WorldWideName;

public class UtilMsgTopologyInfoSml extends UtilMsgSml
{
	int domainId;
	WorldWideName Wwn;
	int portOut;
	int hops;
	int cost;
	int age;
	int incarnation;
	int numberOfLinks;
	private static final String reqString = new String("Oper.Eport.LsdbRecord.");

	public UtilMsgTopologyInfoSml(UtilDestination utilDestination, 
						  UtilEventListener  eventListener,
						  int domainId)
	{
		super(utilDestination, eventListener);

		String d = null;
		clearCommands();

		this.domainId = domainId;

		// Example: domain 3 gives Oper.Eport.LsdbRecord.3.WWN as the first command.
		d = reqString + Integer.toString(this.domainId) + ".";

		addSmlCommand(d + "WWN");
		addSmlCommand(d + "PortOut");
		addSmlCommand(d + "Hops");
		addSmlCommand(d + "Cost");
		addSmlCommand(d + "Age");
		addSmlCommand(d + "Incarnation");
		addSmlCommand(d + "NumberOfLinks");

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
		for(int i = 0; i < 7; i++)
		{
			resp = getResponse(i);
			// A failed item sets status 5 and leaves its field unchanged, but the loop goes on and
			// unpack still returns true.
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
					Wwn = new WorldWideName(respStr);
					break;

				case 1:
					portOut = Integer.parseInt(respStr);
					break;

				case 2:
					hops = Integer.parseInt(respStr);
					break;

				case 3:
					cost = Integer.parseInt(respStr);
					break;

				case 4:
					age = Integer.parseInt(respStr);
					break;

				case 5:
					// The reply is hex without a prefix. Decoding it as a long and casting keeps
					// the low 32 bits, so ffffffff becomes 4294967295 and then -1.
					incarnation = (int)Long.decode("0x" + respStr).longValue();
					break;

				case 6:
					numberOfLinks = Integer.parseInt(respStr);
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
	 * Changes only the stored id; the commands built in the constructor keep the old one.
	 */
	public void setDomainId(int domainId)
	{
		this.domainId = domainId;
	}

	public WorldWideName getWwn()
	{
		return Wwn;
	}

	public int getPortOut()
	{
		return portOut;
	}

	public int getHops()
	{
		return hops;
	}

	public int getCost()
	{
		return cost;
	}

	public int getAge()
	{
		return age;
	}

	public int getIncarnation()
	{
		return incarnation;
	}

	public int getNumberOfLinks()
	{
		return numberOfLinks;
	}

	public String toString()
	{
		String str = new String();

		str = str.concat(super.toString());

		str = str.concat("UtilMsgTopologyInfoSml" + super.toString());

		return str;
	}
}
