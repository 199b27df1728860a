/*
 * Process-wide registry of connected hosts, a separate list of hosts marked deleted, and listeners
 * told when hosts connect or disconnect. addConnected, removeConnected and
 * removeConnectedByAddress update the connected list under its lock and then call
 * fireConnectionChange, so listeners run while that lock is held. Lookups match hosts by
 * case-insensitive name, by InetAddress equality, or by resolving names through DNS. The deleted
 * list is only recorded, queried and cleared here; no method in this class moves a host between
 * the two lists.
 */
package com.rennemex.qms.hba;

import com.rennemex.util.Trace;

import java.io.File;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.Vector;

public class ConnectionManager
{
	/**
	 * Created eagerly with the class; the private constructor leaves instance() as the only
	 * access.
	 */
	private static final ConnectionManager INSTANCE = new ConnectionManager();

	private Vector m_HostVector = null;

	private Vector m_DeletedHostVector = null;

	Vector m_connectionListeners = null;

	private ConnectionManager()
	{
		Trace.traceAt(600, "in ConnectionManager");

		m_HostVector = new Vector();
		m_DeletedHostVector = new Vector();
		m_connectionListeners = new Vector();

		Trace.traceAt(600, "out ConnectionManager created");
	}

	protected void finalize() throws Throwable
	{
		Trace.traceAt(600, "in ConnectionManager.finalize()");

		m_HostVector.removeAllElements();
		m_DeletedHostVector.removeAllElements();
		m_connectionListeners.removeAllElements();

		m_HostVector = null;
		m_DeletedHostVector = null;
		m_connectionListeners = null;

		super.finalize();

		Trace.traceAt(600, "out ConnectionManager.finalize()");
	}

	public void addConnectionListener(ConnectionListener listener)
	{
		m_connectionListeners.addElement(listener);
	}

	public void removeConnectionListener(ConnectionListener listener)
	{
		m_connectionListeners.removeElement(listener);
	}

	/**
	 * Calls every registered listener for the given type. Any other type logs a warning once per
	 * listener, so nothing is logged when no listener is registered.
	 */
	public void fireConnectionChange(int iType, Host host)
	{
		// Dispatch iterates a copy, so a listener that adds or removes listeners during its
		// callback does not disturb this loop.
		Object[] listeners = m_connectionListeners.toArray();

		for (int i = 0; i < listeners.length; i++)
		{
			if (iType == ConnectionListener.CONNECTED)
				((ConnectionListener) listeners[i]).hostConnected(host);
			else if (iType == ConnectionListener.DISCONNECTED)
				((ConnectionListener) listeners[i]).hostDisconnected(host);
			else
				Trace.warn("Invalid Connection Cange Type!");
		}
		
		// After listeners hear of a disconnect, a host with a non-null COM gets a StopHostThread
		// started, so this call returns without waiting for it.
		if (iType == ConnectionListener.DISCONNECTED){
			System.out.println("Trying to stop the Host Thread in Connection change listener.");
			if(host != null && host.getCOM()!= null){
				StopHostThread sht = new StopHostThread(host);
				sht.start();
			}	
		}
	}

	public static ConnectionManager instance()
	{
		return INSTANCE;
	}

	public void shutdown()
	{
		// Holds the host list lock while calling stop on each host, so changes to the list from
		// other threads wait until every host has been stopped.
		synchronized (m_HostVector)
		{
			for (int i = 0; i < m_HostVector.size(); i++)
				((Host) m_HostVector.elementAt(i)).stop();
		}
	}

	public int sizeConnected()
	{
		int iSize = 0;

		synchronized (m_HostVector)
		{
			iSize = m_HostVector.size();
		}

		return iSize;
	}

	/**
	 * Duplicates are judged by case-insensitive name: adding "HostA" while "hosta" is listed does
	 * nothing and fires no event. The CONNECTED event fires inside the synchronized block, so
	 * listeners run holding the host list lock.
	 */
	public void addConnected(Host host)
	{
		Host tempHost = null;

		boolean bFound = false;

		synchronized (m_HostVector)
		{
			for (int i = 0; i < m_HostVector.size(); i++)
			{
				tempHost = (Host) m_HostVector.elementAt(i);

				if (tempHost.getHostName().equalsIgnoreCase(host.getHostName()))
				{
					bFound = true;
					break;
				}
			}

			if (!bFound)
			{
				m_HostVector.add(host);

				fireConnectionChange(ConnectionListener.CONNECTED, host);
			}
		}
	}
	
  /**
   * Returns a new array filled under the lock, so later changes to the list do not show in it.
   */
  public Host[] getHostList()
  {
      Host[] hostList = null;
      
      synchronized (m_HostVector)
      {
          hostList = new Host[m_HostVector.size()];
          m_HostVector.copyInto(hostList);
      }
      
      return hostList;
  }

	/**
	 * Uses the same case-insensitive name check as addConnected, but notifies no listener.
	 */
	public void addDeleted(Host host)
	{
		Host tempHost = null;

		boolean bFound = false;

		synchronized (m_DeletedHostVector)
		{
			for (int i = 0; i < m_DeletedHostVector.size(); i++)
			{
				tempHost = (Host) m_DeletedHostVector.elementAt(i);

				if (tempHost.getHostName().equalsIgnoreCase(host.getHostName()))
				{
					bFound = true;
					break;
				}
			}

			if (!bFound)
			{
				m_DeletedHostVector.add(host);
			}
		}
	}

	/**
	 * Writes connected host names one per line with no trailing newline; for example, hosts a and
	 * b give "a\nb". FileOutputStream overwrites an existing file, and getBytes uses the platform
	 * default charset.
	 */
	public void saveConnected(File file) throws java.io.FileNotFoundException,
			java.io.IOException
	{
		file.createNewFile();

		java.io.FileOutputStream fileOutput = new java.io.FileOutputStream(file);
		java.io.BufferedOutputStream bufferedOutput = new java.io.BufferedOutputStream(
				fileOutput);

		Host host = null;
		for (int i = 0; i < m_HostVector.size(); i++)
		{
			host = (Host) m_HostVector.elementAt(i);

			StringBuffer buffer = new StringBuffer(host.getHostName());

			if (i != (m_HostVector.size() - 1))
			{
				buffer.append("\n");
			}

			bufferedOutput.write(buffer.toString().getBytes());
		}

		bufferedOutput.close();
		fileOutput.close();
	}

	/**
	 * Fires DISCONNECTED even when the host was not in the list, so only the return value tells
	 * whether anything was removed.
	 */
	public boolean removeConnected(Host host)
	{
		boolean bRemove = false;
		synchronized (m_HostVector)
		{
			bRemove = m_HostVector.remove(host);

			fireConnectionChange(ConnectionListener.DISCONNECTED, host);

			// Clears only the local parameter; the caller's reference is unaffected.
			host = null;
		}

		return bRemove;
	}

	/**
	 * Removes the first host whose address equals the given one. Unlike removeConnected, it fires
	 * DISCONNECTED only when a match was found.
	 */
	public boolean removeConnectedByAddress(InetAddress address)
	{
		boolean bRemove = false;

		synchronized (m_HostVector)
		{
			java.util.Enumeration enumeration = m_HostVector.elements();

			Host host = null;
			boolean bFound = false;

			while (enumeration.hasMoreElements())
			{
				host = (Host) enumeration.nextElement();

				if (host.getAddress().equals(address))
				{
					bFound = true;

					break;
				}
			}

			if (bFound)
			{
				bRemove = m_HostVector.remove(host);

				fireConnectionChange(ConnectionListener.DISCONNECTED, host);

				host = null;
			}

		}

		return bRemove;
	}

	public Host existsConnectedInetAddess(InetAddress address)
	{
		Host host = null;
		boolean bFound = false;

		synchronized (m_HostVector)
		{
			for (int i = 0; i < m_HostVector.size(); i++)
			{
				host = (Host) m_HostVector.elementAt(i);

				if (host.getAddress().equals(address))
				{
					bFound = true;

					break;
				}
			}
		}

		// The flag is needed because a full loop without a match leaves host pointing at the last
		// element. The method returns null for no match or an empty list.
		if (bFound)
		{
			return host;
		}

		return null;
	}

	public Host existsConnectedHost(String hostNameString)
	{
		Host host = null;
		boolean bFound = false;

		synchronized (m_HostVector)
		{
			for (int i = 0; i < m_HostVector.size(); i++)
			{
				host = (Host) m_HostVector.elementAt(i);

				if (host.getHostName().equalsIgnoreCase(hostNameString))
				{
					bFound = true;

					break;
				}
			}
		}

		if (bFound)
		{
			return host;
		}

		return null;
	}

	/**
	 * Exclusion is by object identity, not name. A ProtoHost is added when doStale is true;
	 * otherwise it falls through to the doLive test, so with doStale false and doLive true it is
	 * still included. Other hosts are added only when doLive is true.
	 */
	public ShareMap createConnectedShareMap(Host excludeHost, boolean doLive,
			boolean doStale)
	{
		ShareMap map = new ShareMap();
		Host host = null;

		synchronized (m_HostVector)
		{
			for (int i = 0; i < m_HostVector.size(); i++)
			{
				host = (Host) m_HostVector.elementAt(i);

				if (host != excludeHost)
				{
					if (host instanceof ProtoHost && doStale)
					{
						map.addHost(host);
					}
					else if (doLive)
					{
						map.addHost(host);
					}
				}
			}
		}

		return map;
	}

	public boolean existsConnected(String hostNameString)
	{
		boolean bFound = false;
		Host host = null;

		synchronized (m_HostVector)
		{
			for (int i = 0; i < m_HostVector.size(); i++)
			{
				host = (Host) m_HostVector.elementAt(i);

				if (host.getHostName().equalsIgnoreCase(hostNameString))
				{
					bFound = true;

					break;
				}
			}
		}

		return bFound;
	}

	public boolean existsDeleted(String hostNameString)
	{
		boolean bFound = false;
		Host host = null;

		synchronized (m_DeletedHostVector)
		{
			for (int i = 0; i < m_DeletedHostVector.size(); i++)
			{
				host = (Host) m_DeletedHostVector.elementAt(i);

				if (host.getHostName().equalsIgnoreCase(hostNameString))
				{
					bFound = true;

					break;
				}
			}
		}

		return bFound;
	}

	/**
	 * Locks both this object and the deleted list while copying the names into a new array.
	 */
	public synchronized String[] getDeletedHostNames()
	{
		String[] hostNames = null;

		synchronized (m_DeletedHostVector)
		{
			hostNames = new String[m_DeletedHostVector.size()];

			for (int i = 0; i < m_DeletedHostVector.size(); i++)
			{
				hostNames[i] = ((Host) m_DeletedHostVector.elementAt(i)).getHostName();
			}
		}

		return hostNames;
	}

	public synchronized void clearDeletedHostNames()
	{
		m_DeletedHostVector.removeAllElements();
	}

	public synchronized String[] getConnectedHostNames()
	{
		String[] hostNames = null;

		synchronized (m_HostVector)
		{
			hostNames = new String[m_HostVector.size()];

			for (int i = 0; i < m_HostVector.size(); i++)
			{
				hostNames[i] = ((Host) m_HostVector.elementAt(i)).getHostName();
			}
		}

		return hostNames;
	}

	/**
	 * Resolves both names through DNS and returns true when any address of the target equals any
	 * address of a connected host, such as two aliases of one machine. The break leaves only the
	 * innermost loop, so scanning continues but the result stays true. An UnknownHostException
	 * from any lookup ends the scan and returns what was found so far.
	 */
	public boolean isHostAlreadyConnected(String strHostNameToFind)
	{
		boolean bFound = false;

		InetAddress hostNameInListInetAddr = null;
		InetAddress hostNameToFindInetAddr = null;

		InetAddress[] aHostNameInListInetAddrList = null;
		InetAddress[] aHostNameToFindAddrList = null;

		try
		{
			aHostNameToFindAddrList = InetAddress.getAllByName(strHostNameToFind);

			// Compare every resolved address of each connected host against the target's addresses
			for (int i = 0; i < m_HostVector.size(); i++)
			{
				aHostNameInListInetAddrList = InetAddress
						.getAllByName(((Host) m_HostVector.elementAt(i)).getHostName());

				for (int j = 0; j < aHostNameInListInetAddrList.length; j++)
				{
					hostNameInListInetAddr = aHostNameInListInetAddrList[j];

					for (int k = 0; k < aHostNameToFindAddrList.length; k++)
					{
						hostNameToFindInetAddr = aHostNameToFindAddrList[k];

						if (hostNameToFindInetAddr.equals(hostNameInListInetAddr))
						{
							bFound = true;
							break;
						}
					}
				}
			}
		}
		catch (UnknownHostException uhe)
		{
			Trace.traceAt(900, "In MainFrame.isHostAlreadyAdded: Unknown host - " + uhe);
		}

		return bFound;
	}

}
