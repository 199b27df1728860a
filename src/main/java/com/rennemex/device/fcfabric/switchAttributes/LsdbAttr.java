package com.rennemex.device.fcfabric.switchAttributes;

import com.rennemex.device.fcfabric.EPortEntry;
import com.rennemex.device.fcfabric.EPortEntryList;
import com.rennemex.device.fcfabric.EPortLink;
import com.rennemex.device.fcfabric.FabricUtilities;
import com.rennemex.device.fcfabric.WorldWideName;
import com.rennemex.device.fcfabric.event.ErrorType;
import com.rennemex.device.fcfabric.event.UnknownErrorType;
import com.rennemex.device.fcfabric.util.Sanbox2Sml;
import com.rennemex.device.fcfabric.util.messages.UtilMessage;
import com.rennemex.device.fcfabric.util.messages.UtilMsgSml;

import java.net.InetAddress;
import java.net.UnknownHostException;

/**
 * Manages the operational aspects for updating the list
 * of inter-switch links in the fabric. This typically
 * reflects the links attached to or passing through the switch.
 */
public class LsdbAttr
	extends SwitchAttribute
{
	/**
	 * This one event id marks every ending: success (data is the new list), unchanged time stamp
	 * (null data, UnknownErrorType) and failure (null data, the message's error).
	 */
	public static final int UPDATE_COMPLETE_EVENT = 232;

	/**
	 * Group keys tag each outgoing message so saveResponse can route its reply to the next step:
	 * time stamp, then domain ids, then domains, then links.
	 */
	private static final int READ_TIMESTAMP = 0;
	private static final int READ_DOMAIN_IDS = 1;
	private static final int READ_DOMAINS = 2;
	private static final int READ_LINKS = 3;

	/**
	 * update only starts from IDLE, and saveLinks, abort and errorExit each set IDLE again, so
	 * every ending re-arms the next update.
	 */
	private static final int IDLE = 0;
	private static final int READING_TIMESTAMP = 1;
	private static final int READING_LSDB = 2;

	private boolean lastUpdateFailed;
	private int state;
	
	EPortEntryList newLsdb;

	/**
	 * Create an LSDB (Link State Data Base) attribute
	 * <p>
	 * @param s   switch to the data base is associated
	 * @return  nothing
	 */
	public LsdbAttr(Sanbox2Sml s)
	{
		super(s, UPDATE_COMPLETE_EVENT);
		return;
	}

	/**
	 * Start the update of LSDB attribute<p>
	 * @param nothing
	 * @return  true if process started, otherwise false
	 */
	public boolean update()
	{
		// While a read is in progress a second call returns false, so two runs never share
		// newLsdb.
		if (state == IDLE)
		{
			state = READING_TIMESTAMP;
			if (readTimeStamp())
			{
				return true;
			}
			state = IDLE;
			return false;
		}
		return false;
	}

	/**
	 * Read the LSDB time stamp<p>
	 * @param nothing
	 * @return  true if command issued successfully
	 */
	private boolean readTimeStamp()
	{
		// get time stamp
		UtilMsgSml msg = new UtilMsgSml(theSwitch, this);
		msg.setGroupKey(READ_TIMESTAMP);
		msg.addSmlCommand("Oper.Eport.ChangedTime"); 
		return theSwitch.getUtilAgent().sendSml(msg);
	}

	/**
	 * save the switch LSDB time stamp  
	 * @param utilMsg  the SML message containing the
	 * time stamp information
	 * @return  true if the time stamp is different
	 * from the previously saved one
	 */
	private boolean saveTimeStamp(UtilMsgSml utilMsg)
	{
		// returns true if a new time stamp
		String timeStamp = utilMsg.getResponse(0).getResponse();
		// A null time stamp never matches, so it is always treated as new and stored.
		if (timeStamp != null && timeStamp.equals(theSwitch.getLsdbTs()))
		{
			return false;
		}
		theSwitch.setLsdbTs(timeStamp);
		return true;
	}

	/**
	 * Read the LSDB domain Ids<p>
	 * @param nothing
	 * @return  true if command issued
	 */
	private boolean readDomainIds()
	{
		// newLsdb is replaced rather than cleared, so the list given to setLsdb by the previous
		// update is not modified.
		state = READING_LSDB;
		newLsdb = new EPortEntryList();

		// get domain ids
		UtilMsgSml msg = new UtilMsgSml(theSwitch, this);
		msg.setGroupKey(READ_DOMAIN_IDS);
		msg.addSmlCommand("Oper.Eport.LsdbRecordList.0");
		return theSwitch.getUtilAgent().sendSml(msg);
	}

	/**
	 * Read LSDB information for all domains<p>
	 * @param utilMsg  SML message containing the
	 * the domain IDs for each switch in the fabric
	 * @return  true if the domains were read
	 * successfully
	 */
	private boolean readDomains(UtilMsgSml utilMsg)
	{
		// then read domains
		if (utilMsg.getStatus() != 103 || !utilMsg.AllResponsesOk())
		{
			errorExit(utilMsg.getErrorType());
			return false;
		}
		// The reply is a comma-separated domain id list; for example "1,2,5" produces 3 x 8 = 24
		// commands.
		String list = utilMsg.getResponse(0).getResponse();

		UtilMsgSml newMsg = new UtilMsgSml(theSwitch, this);
		newMsg.setGroupKey(READ_DOMAINS);
		String mPrefix = "Oper.Eport.LsdbRecord.";
		int mStart = 0;
		int mEnd;
		int mDomainId;

		// A trailing comma just ends the loop. An empty field between two commas makes parseInt
		// throw.
		while (mStart < list.length())
		{
			mEnd = list.indexOf(',',mStart);
			if (mEnd == -1)
			{
				mEnd = list.length();
			}
			mDomainId = Integer.parseInt(list.substring(mStart, mEnd));
			// Each domain gets exactly eight commands in this order. saveDomains reads them back
			// in strides of 8 at these offsets, so both must change together.
			newMsg.addSmlCommand(mPrefix + mDomainId + ".WWN");
			newMsg.addSmlCommand(mPrefix + mDomainId + ".Hops");
			newMsg.addSmlCommand(mPrefix + mDomainId + ".PortOut");
			newMsg.addSmlCommand(mPrefix + mDomainId + ".Cost");
			newMsg.addSmlCommand(mPrefix + mDomainId + ".Age");
			newMsg.addSmlCommand(mPrefix + mDomainId + ".Incarnation");
			newMsg.addSmlCommand(mPrefix + mDomainId + ".NumberOfLinks");
			// This command reads the fabric entry, not the LSDB record, but it still fills offset
			// 7 of the domain's group.
			newMsg.addSmlCommand("Oper.Fabric.Entry." + mDomainId + ".NodeIPAddress");
			mStart = mEnd + 1;
		}

		if (!theSwitch.getUtilAgent().sendSml(newMsg))
		{
			errorExit(new UnknownErrorType());
			return false;
		}
		return true;
	}

	/**
	 * Save each of the LSDB entries of switch domains<p>
	 * @param utilMsg   domain entries
	 * @return  nothing
	 */
	private void saveDomains(UtilMsgSml utilMsg)
	{
		if (utilMsg.getStatus() != 103)
		{
			errorExit(utilMsg.getErrorType());
			return;
		}

		// parse domain entry and put in special queue
		int mNumResponses = utilMsg.getNumberOfResponses();
		for (int i = 0; i < mNumResponses; i+=8)
		{
			// Only the WWN response's error code is checked. If it failed, all eight responses of
			// that domain are skipped.
			if (utilMsg.getResponse(i).getErrorCode() == 0)
			{
				// The fourth word of "Oper.Eport.LsdbRecord.<id>.WWN" is the domain id.
				Integer mDomainId = Integer.parseInt(utilMsg.getRequest(i).getRequestWord(3));
				WorldWideName mWwn = new WorldWideName(utilMsg.getResponse(i).getResponse());
				Integer mHops = Integer.parseInt(utilMsg.getResponse(i+1).getResponse());
				// Entries reporting 255 hops are left out of the new list.
				if (mHops != 255)
				{
					if (mWwn != null && mWwn.isFcWwn() )
					{
						Integer mPort = Integer.parseInt(utilMsg.getResponse(i+2).getResponse());
						Integer mCost = Integer.parseInt(utilMsg.getResponse(i+3).getResponse());
						Integer mAge = Integer.parseInt(utilMsg.getResponse(i+4).getResponse());
						// Incarnation is hex and is parsed as a long, then narrowed, so values
						// above 7FFFFFFF keep their bits; "FFFFFFFF" becomes -1.
						Integer mIncarnation = (int)(Long.parseLong(utilMsg.getResponse(i+5).getResponse(), 16));
						Integer mNumLinks = Integer.parseInt(utilMsg.getResponse(i+6).getResponse());
						// If the address cannot be parsed or resolved, it stays null and the entry
						// is still added.
						InetAddress mIpAddress = null;
						int mIpAddr = 0;
						try
						{
							mIpAddr = (int)(Long.parseLong(utilMsg.getResponse(i+7).getResponse(), 16));
							mIpAddress = InetAddress.getByName(UtilMessage.ipConvert(mIpAddr));
						}
						catch (UnknownHostException e)
						{
							FabricUtilities.logMessage(this+" "+e.toString()+" ["+UtilMessage.ipConvert(mIpAddr)+"]");
						}
						catch (NumberFormatException e)
						{
							FabricUtilities.logMessage(this+".saveDomains() bad ip addr "+utilMsg.getResponse(i+7).getResponse()+" for entry "+Integer.toHexString(mDomainId.intValue()));
						}

						newLsdb.add(new EPortEntry(mDomainId.intValue(), mWwn, mHops.intValue(), mPort.intValue(), mCost.intValue(), mAge.intValue(), mIncarnation.intValue(), mNumLinks.intValue(), mIpAddress));
					}
					else
					{
						FabricUtilities.logMessage("LSDB LSR for domain "+mDomainId+" returned an invalid WWN: "+mWwn);
					}
				}
			}
		}

		// then read the links
		if (!readLinks())
		{
			errorExit(new UnknownErrorType());
		}
	}

	/**
	 * Read LSDB link information with the switch domain<p>
	 * @param nothing
	 * @return  true if command issued 
	 */
	private boolean readLinks()
	{
		// read link table and fill new Lsdb
		UtilMsgSml newMsg = new UtilMsgSml(theSwitch, this);
		newMsg.setGroupKey(READ_LINKS);
		// Domains with no links add no commands. Each link adds four, in the order saveLinks reads
		// them.
		for (EPortEntry mPort : (Iterable<EPortEntry>) newLsdb)
		{
			//  only query domains that have other links to fill list faster
			if (mPort.getLinkCount() == 0)
			{
				continue;
			}
			// For example, a domain with 2 links adds 8 commands, for Link.0 and Link.1.
			String mPrefix = "Oper.Eport.LsdbRecord." + mPort.getDomainId() + ".Link.";
			int mCnt = mPort.getLinkCount();
			for (int j = 0; j < mCnt; j++)
			{
				String cmd = mPrefix + j;
				newMsg.addSmlCommand(cmd + ".LocalPort"); 
				newMsg.addSmlCommand(cmd + ".Neighbor"); 
				newMsg.addSmlCommand(cmd + ".RemotePort"); 
				newMsg.addSmlCommand(cmd + ".LinkCost");
			}
		}
		return theSwitch.getUtilAgent().sendSml(newMsg);
	}

	/**
	 * save the LSDB inter switch link information of the switch domain<p>
	 * @param utilMsg inter-switch link information
	 * @return  nothing
	 */
	private void saveLinks(UtilMsgSml utilMsg)
	{
		if (utilMsg.getStatus() != 103)
		{
			errorExit(utilMsg.getErrorType());
			// no return here, save any links that were read
		}

		// parse link entry and place in special queue
		// if the number of responses is not a multiple
		// of 4, the extras are silently ignored
		int mNumResponses = utilMsg.getNumberOfResponses() - 3;
		// Subtracting 3 keeps i+3 in range. With 10 responses the bound is 7, so i takes 0 and 4.
		for (int i = 0; i < mNumResponses; i+=4)
		{
			if (utilMsg.getResponse(i).getErrorCode() == 0)
			{
				// The fourth word of "Oper.Eport.LsdbRecord.<id>.Link.<n>.LocalPort" is the owning
				// domain id.
				Integer mMyDomainId = Integer.parseInt(utilMsg.getRequest(i).getRequestWord(3));
				Integer mMyPort = Integer.parseInt(utilMsg.getResponse(i).getResponse());
				Integer mNeighborId = Integer.parseInt(utilMsg.getResponse(i+1).getResponse());
				Integer mNeighborPort = Integer.parseInt(utilMsg.getResponse(i+2).getResponse());
				Integer mCost = Integer.parseInt(utilMsg.getResponse(i+3).getResponse());

				EPortLink mLink = new EPortLink(mMyDomainId.intValue(), mMyPort.intValue(), mNeighborId.intValue(), mNeighborPort.intValue(), mCost.intValue());
				// The entry exists because readLinks only queried domains already in newLsdb.
				newLsdb.getEntryByDomain(mMyDomainId.intValue()).addLink(mLink);
			}
		}

		// This also runs after errorExit above, so listeners get the error event followed by a
		// complete event carrying the partial list.
		theSwitch.setLsdb(newLsdb);
		// Cleared so that an unchanged time stamp on the next update ends in abort.
		lastUpdateFailed = false;
		theSwitch.eventHandler.fireChassisEvent(UPDATE_COMPLETE_EVENT, newLsdb, true);
		state = IDLE;
	}

	/*
	*  process the SmlResponse(s) provided
	*  via a UtilMsgSml object and save 
	*  relevant data
	*/
	/**
	 * Entry point for processing SML response messages
	 * from the underlying reliable messaging layer.
	 * This method forwards the response for processing,
	 * or ends the update with an error if the time stamp
	 * could not be read.
	 * <p>
	 * @param o UtilMsgSml
	 * @return nothing
	 */
	public void handleResponse(Object o)
	{
		UtilMsgSml mUtilMsg = (UtilMsgSml)o;
		// Only time stamp failures end here. Later steps check the status themselves in
		// saveResponse.
		if (!mUtilMsg.AllResponsesOk() && mUtilMsg.getGroupKey() == READ_TIMESTAMP)
		{
			errorExit(mUtilMsg.getErrorType());
		}
		else
		{
			saveResponse(o);
		}
		return;
	}

	/**
	 * Saves information read from the switch<p>
	 * @param o UtilMsgSml that contains data read from switch devices
	 * @return nothing
	 */
	protected void saveResponse(Object o)
	{
		UtilMsgSml utilMsg = (UtilMsgSml) o;

		switch (utilMsg.getGroupKey())
		{
			case READ_TIMESTAMP:
			{
				// A failed previous update forces a reread even when the time stamp is unchanged,
				// because saveTimeStamp already stored the stamp of the failed run.
				if (saveTimeStamp(utilMsg) || lastUpdateFailed)
				{
					if (!readDomainIds())
					{
						errorExit(new UnknownErrorType());
					}
				}
				else
				{
					abort();
				}
				break;
			}
			case READ_DOMAIN_IDS:
			{
				readDomains(utilMsg);
				break;
			}
			case READ_DOMAINS:
			{
				saveDomains(utilMsg);
				break;
			}
			case READ_LINKS:
			{
				saveLinks(utilMsg);
				break;
			}
		}
		return;
	}

	/**
	 * Stop processing switch data when the LSDB time stamp
	 * has not changed since the last successful update<p>
	 * @param nothing
	 * @return nothing
	 */
	protected void abort()
	{
		state = IDLE;
		// lastUpdateFailed is left as is, since nothing failed.
		theSwitch.eventHandler.fireChassisEvent(UPDATE_COMPLETE_EVENT, null, new UnknownErrorType());
	}

	/**
	 * Terminate processing of switch data when the SML
	 * status from the last message is other than success,
	 * marking the update as failed.<p>
	 * @param error error type
	 * @return nothing
	 */
	protected void errorExit(ErrorType error)
	{
		state = IDLE;
		// Forces the next update to reread the LSDB even if the time stamp has not changed.
		lastUpdateFailed = true;
		theSwitch.eventHandler.fireChassisEvent(UPDATE_COMPLETE_EVENT, null, error);
	}
}
