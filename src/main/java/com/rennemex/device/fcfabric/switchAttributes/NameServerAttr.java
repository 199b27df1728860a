package com.rennemex.device.fcfabric.switchAttributes;

import com.rennemex.device.fcfabric.Sanbox2;
import com.rennemex.device.fcfabric.util.NameServerEntrySml;
import com.rennemex.device.fcfabric.util.Sanbox2Sml;
import com.rennemex.device.fcfabric.util.messages.UtilAgent;
import com.rennemex.device.fcfabric.util.messages.UtilEventListener;
import com.rennemex.device.fcfabric.util.messages.UtilMessage;
import com.rennemex.device.fcfabric.util.messages.UtilMsgNameServerInfoSml;
import com.rennemex.device.fcfabric.util.messages.UtilMsgNextNsPortIdSml;
import com.rennemex.device.fcfabric.util.messages.UtilMsgSml;

import java.util.Vector;

/**
 * Handles attribute for accessing the name server
 * of a Sanbox2 switch.
 */
public class NameServerAttr
	extends SwitchAttribute
	implements UtilEventListener
{
	/**
	 * event fired when the update completes
	 */
	public static final int UPDATE_COMPLETE_EVENT = 219;

	/**
	 * Group key that marks the time stamp request among plain UtilMsgSml replies.
	 */
	private static final int SML_GET_NS_TIMESTAMP = 95;

	Sanbox2 sanbox2;
	UtilAgent utilAgent;

	/**
	 * Domain ids still to scan, comma-separated, consumed from the front; null once all are used.
	 */
	protected String nameServerDomainIds = null;
	protected String currentNameServerTimeStamp = null;

	/**
	 * Stamped on every request. Replies carrying an older number are ignored in receiveMessage.
	 */
	private int nameServerScanNumber = 0;
	protected Vector nameServerEntryList = new Vector();

	/**
	 * Name server attribute<p>
	 * @param s  Sanbox2 to which this name attribute belongs
	 * @return  nothing
	 */
	public NameServerAttr(Sanbox2 s)
	{
		super((Sanbox2Sml)s, UPDATE_COMPLETE_EVENT);
		sanbox2 = s;
		utilAgent = (UtilAgent)sanbox2.getComAgent();
		return;
	}

	/**
	 * Call to save SML response
	 * <p>
	 * @param o SML response
	 * @return nothing
	 */
	public void saveResponse(Object o)
	{
		// Replies for this attribute are handled in receiveMessage instead.
		throw new UnsupportedOperationException(); 
	}

	/**
	 * Start the update of the attribute<p>
	 * @param nothing
	 * @return  true if update message sent
	 */
	public boolean update()
	{
		// start the 'update' of the name server
		if (sanbox2.getFirmwareVersion() > 2)
		{
			// the new firmware supports name server time stamp
			// issue an SML get for the current time stamp
			return updateNameServerTimeStamp();
		}
		else
		{
			// Firmware 2 or older: a single scan with no domain id.
			startNameServerScan();
			return getFirstNsPortId(null);
		}
	}

	/**
	 * Read name server timestamp<p>
	 * @param nothing
	 * @return true if message sent
	 */
	private boolean updateNameServerTimeStamp()
	{

		// issue an SML get for the current time stamp
		UtilMsgSml msg = new UtilMsgSml(sanbox2, this);
		msg.setGroupKey(SML_GET_NS_TIMESTAMP);
		// Response 0 holds the time stamp.
		msg.addSmlCommand("Oper.NameServerAll.0.AllChangedTime");
		// Response 1 holds the domain id list used to start the scan.
		msg.addSmlCommand("Oper.Eport.LsdbRecordList.255");
		return utilAgent.sendSml(msg);
	}

	/**
	 * Start the scanning of the name server entries<p>
	 * @param nothing
	 * @return nothing
	 */
	protected void startNameServerScan()
	{
		synchronized (nameServerEntryList)
		{
			// reset state for new name server scan
			nameServerScanNumber++;
			sanbox2.setAcquiringNameServerInfo(true);
			nameServerEntryList = new Vector();
		}
	}

	/**
	 * Get the first name server port from an attached
	 * Sanbox2<p>
	 * @param domainId  domain id
	 * @return true if a command was sent to read the name
	 * server port
	 */
	protected boolean getFirstNsPortId(String domainId)
	{
		// A previous port of -1 requests the first port.
		UtilMsgNextNsPortIdSml msg = new UtilMsgNextNsPortIdSml(sanbox2, this, domainId, -1, nameServerScanNumber);

		return utilAgent.sendSml(msg);
	}

	/**
	 * Get the next name server port from an attached
	 * Sanbox2<p>
	 * @param domainId  domain id
	 * @param prev      previous port id
	 * @return true if a command was sent to read the name
	 * server port
	 */
	protected boolean getNextNsPortId(String domainId, int prev)
	{
		UtilMsgNextNsPortIdSml msg = new UtilMsgNextNsPortIdSml(sanbox2, this, domainId, prev, nameServerScanNumber);
		return utilAgent.sendSml(msg);
	}

	/**
	 * Issue an SML message to retrieve the next name server entry
	 * for a switch or end device attached to the Sanbox2
	 * <p>
	 * @param domainId domain id of entry in name server
	 * @param portId   final two byte port Id
	 * @return  true if sent successfully 
	 */
	protected boolean getNameServerInfo(String domainId, int portId)
	{
		UtilMsgNameServerInfoSml msg;

		msg = new UtilMsgNameServerInfoSml(sanbox2, this, domainId, portId, nameServerScanNumber, getRole());
		return utilAgent.sendSml(msg);
	}

	/**
	 * Read name role<p>
	 * @nothing
	 * @return true if role can be retrieved
	 */
	protected boolean getRole()
	{
		// return true if the switch firmware supports the switch type
		if (sanbox2.getFirmwareVersion() >= 6)
		{
			return true;
		}
		return false;
	}

	/**
	 * Scan the name server entry with the given domain id<p>
	 * @nothing
	 * @return  true if the name server can be scanned
	 * for the domain id 
	 */
	protected boolean scanNextDomainId()
	{
		Sanbox2 mSW = sanbox2;
		// Before firmware 3 there is no domain list, so returning false makes the caller finish
		// the scan.
		if (mSW.getFirmwareVersion() < 3)
			return false;

		if (nameServerDomainIds == null)
			return false;

		// For example, "1,2,3" scans "1" and leaves "2,3"; "3" scans "3" and leaves null.
		int mIdx = nameServerDomainIds.indexOf(',');
		if (mIdx < 0)
		{
			mIdx = nameServerDomainIds.length();
		}
		String mId = nameServerDomainIds.substring(0,mIdx);
		if (mIdx < nameServerDomainIds.length())
		{
			nameServerDomainIds = nameServerDomainIds.substring(mIdx+1);
		}
		else
		{
			nameServerDomainIds = null;
		}

		return getFirstNsPortId(mId);
	}

	/*
	 * receive UtilMessages sent from the utilAgent
	 */
	/**
	 * Entry point for processing SML response messages
	 * from the underlying reliable messaging layer.
	 * <p>
	 * @param message UtilMessage holding the name server response
	 */
	public void receiveMessage(UtilMessage message)
	{
		if (message instanceof UtilMsgNextNsPortIdSml)
		{
			UtilMsgNextNsPortIdSml mMsg = (UtilMsgNextNsPortIdSml)message;

			Vector mNameServerList = null;
			boolean mStatus = true;

			synchronized (nameServerEntryList)
			{
				// Replies from an earlier scan are dropped without action.
				if (nameServerScanNumber == mMsg.getScanNumber())
				{
					if (mMsg.getStatus() != 103)
					{
						// assume end of list when 24-bad port addr errorCode passed back
						if (mMsg.getNumberOfResponses() > 0 && mMsg.getResponse(0).getErrorCode() == 0x18)
						{
							// check if the name server for another domain
							if (!scanNextDomainId())
							{
								// Error code 0x18 ends the domain normally, so the scan still
								// finishes with status true.
								mNameServerList = nameServerEntryList;
								mStatus = true;
							}
						}
						else
						{
							// check if the name server for another domain
							if (!scanNextDomainId())
							{
								mNameServerList = nameServerEntryList;
								// Any other error ends the scan with status false.
								mStatus = false;
							}
						}
					}
					else
					{
						// next port id
						int mId = mMsg.getNextPortId();
						// get info about the next port id
						getNameServerInfo(mMsg.getDomainIdString(),mId);
					}
				}
			}

			// finishedScan is called after the lock is released.
			if (mNameServerList != null)
			{
				finishedScan(mNameServerList, mStatus);
			}
		}
		else if (message instanceof UtilMsgNameServerInfoSml)
		{
			UtilMsgNameServerInfoSml mMsg = (UtilMsgNameServerInfoSml)message;

			Vector mNameServerList = null;

			synchronized (nameServerEntryList)
			{
				if (nameServerScanNumber == mMsg.getScanNumber())
				{
					if (mMsg.getStatus() == 103)
					{
						// An entry is saved only when every response is ok, but the scan moves to
						// the next port either way.
						if (mMsg.AllResponsesOk())
						{
							NameServerEntrySml mEntry = new NameServerEntrySml();
							mEntry.saveNameServerInfo(mMsg);
							nameServerEntryList.add(mEntry);
						}
						// get next port id info
						getNextNsPortId(mMsg.getDomainIdString(),mMsg.getPortId());
					}
					else
					{
						// check if the name server for another domain
						if (!scanNextDomainId())
						{
							mNameServerList = nameServerEntryList;
						}
					}
				}
			}

			if (mNameServerList != null)
			{
				finishedScan(mNameServerList, false);
			}
		}
		else if (message instanceof UtilMsgSml)
		{
			UtilMsgSml mMsg = (UtilMsgSml)message;
			switch (mMsg.getGroupKey())
			{
				case SML_GET_NS_TIMESTAMP:
					{
						// check if succesful
						if (mMsg.getStatus() == 103)
						{
							if (mMsg.getResponse(0).getErrorCode() == 0)
							{
								// if the time stamp has not changed do not update name server
								String mTimeStamp = mMsg.getResponse(0).getResponse();
								if (currentNameServerTimeStamp != null && 
										currentNameServerTimeStamp.equals(mTimeStamp))
								{
									// finished scan if already not acquiring info
									if (!sanbox2.getAcquiringNameServerInfo())
									{
										// finishedScan(null, false) clears the time stamp, so it
										// is restored afterwards; the next unchanged stamp then
										// skips the rescan again.
										mTimeStamp = currentNameServerTimeStamp;
										finishedScan(null, false);
										currentNameServerTimeStamp = mTimeStamp;
									}
									// If a scan is still running, its own end reports the result.
									return;
								}
								// The scan is reset before the domain list is stored, so
								// scanNextDomainId starts on the new list.
								startNameServerScan();
								currentNameServerTimeStamp = mTimeStamp;
								nameServerDomainIds = mMsg.getResponse(1).getResponse();
								scanNextDomainId();
							}
							else
							{
								finishedScan(null, false);
							}

						}
						else if (!sanbox2.getAcquiringNameServerInfo())
						{
							// something went wrong reading name server, fake a finished scan
							finishedScan(null, false);
						}
						break;
					}
			}
		}
	}

	/**
	 * Hand the scanned entries to the switch; an unsuccessful
	 * scan clears the saved time stamp so the next update rescans.
	 */
	protected void finishedScan(Vector nsList, boolean status)
	{
		sanbox2.finishedNameSeverScan(nsList, status);
		if (!status)
			currentNameServerTimeStamp = null;
	}
}
