package com.rennemex.qms.hba;

import java.util.Collections;
import java.util.Vector;

/** 
 * LoadBalancedList is a List class that is responsible for keeping track of all of the LUN's that
 * are configured on all of the given adapters.
 */

public class LoadBalancedList
{

	/**
	 * Creates the list of all LUN's with all of their available Devices(HBA Adapter Path) in a list
	 * @param adapterList a list of all Adapters to add to the list
	 * @param newDevice the Device that is currently being worked with( the Device that is selected )
	 * @param bShowAll	determines if you want only the paths that are enabled added to the
	 *					list( false ) or all of the paths ( true ).
	 * @param bOnlyShowNewDev determines if the LUN's of all devices are placed on the list ( true )
	 *					or only those of the selected device ( false )
	 */

	public LoadBalancedList( Vector adapterList, Device newDevice, boolean bShowAll, boolean bOnlyShowNewDev )
	{
		// Builds one LoadBalancedLUN per distinct LUN/device pair across all adapters, merging the
		// paths that reach it through different adapters, then sorts the result.
		Adapter		currAdapter = null;
	
		m_list = new Vector();
		
		for ( int i = 0; i < adapterList.size(); i++ )
		{
			currAdapter = (Adapter)adapterList.elementAt( i );
			createList( currAdapter, newDevice, bShowAll, bOnlyShowNewDev );
		}

		// The sort runs only after every adapter has been added, so the order does not depend on
		// adapter order.
		Collections.sort( m_list, m_LoadBalancedLUNComparator );
	}

	/**
	 * Checks if the two devices passed to it are in fact the same Device( No mater what adapter it resides )
	 * @return true if they are the same device ( can be different adapters however ) false if they are not
	*/

	private boolean isSameDevice( Device d1, Device d2 )
	{
		
		// Either device null gives false, so a null deviceToCompare in createList matches nothing
		// on its own.
		if ( d1 == null || d2 == null )
		{
			return false;
		}
		else if ( !d1.getNodeName().equalsIgnoreCase( d2.getNodeName() ) )
		{
			return false;
		}
		else if  ( d1.isSeparated() && !d1.getPortName().equalsIgnoreCase( d2.getPortName() ) )
		{
				return false;
		}

		return true;
	}

	/**
	 * createList( Adapter currAdapter, Device newDevice, boolean bShowAll, boolean bOnlyShowNewDev )
	 * Adds the LUN's of one adapter, with their available Devices(HBA Adapter Path), to the list
	 * @param currAdapter the Adapter whose devices are added to the list
	 * @param newDevice the Device that is currently being worked with( the Device that is selected )
	 * @param bShowAll	determines if you want only the paths that are enabled added to the
	 *					list( false ) or all of the paths ( true ).
	 * @param bOnlyShowNewDev determines if the LUN's of all devices are placed on the list ( true )
	 *					or only those of the selected device ( false )
	 */

	private void createList( Adapter currAdapter, Device newDevice, boolean bShowAll, boolean bOnlyShowNewDev )
	{
		Device[] deviceList = null;
		Device currDevice = null;
		Device deviceToCompare = null;
		Object[] lunList = null;
		LUN currLUN = null;
		LUN tmpLUN = null;
		LoadBalancedLUN tmpObj = null;
		boolean bFound = false;

		// The counts are reset even when the method returns early below, so an adapter with no
		// selected device ends with zero counts.
		currAdapter.setAvailablePathCount(0);
		currAdapter.setUsedPathCount(0);

		deviceList = currAdapter.getDeviceList();

		/*
		 * If we ARE NOT ignoring the device being compared, but there is no
		 * device to compare with yet, just exit
		*/

		if ( !bOnlyShowNewDev )
		{
			if ( newDevice == null )
			{
				return;
			}
			else
			{
				deviceToCompare = newDevice;
			}
		}

		/*
		 * This is where the list is being built.
		*/

		for ( int j = 0; j < deviceList.length; j++ )
		{
			currDevice = deviceList[j];


			/*
			 * We only want to work with devices that are hidden or visible
			 * And if we have a Device to compare against, make sure it is the same device
			 * Or if bOnlyShowNewDev is true we don't compare against it at all
			*/

			if ( ( currDevice.isHidden() || currDevice.isVisible() ) && ( isSameDevice(deviceToCompare, currDevice) || bOnlyShowNewDev ) )
			{
				lunList = currDevice.getLUNList();

				int iLength = lunList.length;

				currDevice.setAvailablePathCount( iLength );
				currDevice.setUsedPathCount( 0 );

				// Available paths add up over all matching devices of the adapter and count every
				// LUN, including the disabled ones left off the list; devices with 3 and 4 LUNs
				// give 7.
				currAdapter.setAvailablePathCount( currAdapter.getAvailablePathCount() + iLength );

				for ( int k = 0; k < iLength; k++ )
				{
					currLUN = (LUN)lunList[k];

					/*
					 * Has to be enabled OR we want to show them all
					*/

					if ( bShowAll || currLUN.isEnabled() )
					{
						/*
						 * Attempt to find a LUN on the list that is the same LUN and also on the same Device
						*/

						bFound	= false;
						for ( int l = 0; l < m_list.size(); l++ )
						{
							tmpObj = (LoadBalancedLUN)m_list.elementAt( l );
							tmpLUN = tmpObj.getLunObject();

							// The same LUN number on the same device reached through another
							// adapter is a second path, so it joins the existing entry; after the
							// break, tmpObj is that entry.
							if ( tmpLUN.getLun() == currLUN.getLun() && isSameDevice( tmpLUN.getDevice(), currDevice ) )
							{
								bFound = true;
								break;
							}

						}

						/*
						 * If we don't find it, add it to the list
						*/

						if ( !bFound )
						{
							tmpObj = new LoadBalancedLUN( currLUN );
							tmpObj.addDevice( currDevice, currLUN );
							m_list.add( tmpObj );
						}
						/*
						 * We found the same LUN/Device, so we add this device to the LoadBalancedLUN object
						*/
						else
						{
							bFound = false;
							tmpObj.addDevice( currDevice, currLUN );
						}
					}
					/*
					 * It isn't on the list; a preferred path still counts as used
					*/
					else
					{
						// LUNs left off the list still add to the used count when preferred, so
						// balancing treats them as load already placed.
						if ( currLUN.isPreferred() )
						{
							currDevice.setUsedPathCount( currDevice.getUsedPathCount() + 1 );
							currAdapter.setUsedPathCount( currAdapter.getUsedPathCount() + 1 );
						}
					}
				}
			}
		}
	}
	
	/**
	 * isInvalid( boolean bIgnoreDefaults )
	 * @return true if the list has any invalid items on it, false if not
	 * @param bIgnoreDefaults passed to each item's validity check
	*/

	public boolean isInvalid( boolean bIgnoreDefaults )
	{
		LoadBalancedLUN tmpObj = null;

		for ( int i = 0; i < m_list.size(); i++ )
		{
			tmpObj = (LoadBalancedLUN)m_list.elementAt( i );

			if ( tmpObj.isInvalid( bIgnoreDefaults ) )
			{
				return true;
			}
		}

		return false;
	}

	/**
	 * defaultInvalids( boolean bIgnoreDefaults )
	 * Applies the default to every invalid item, using the LUN mask default when
	 * bIgnoreDefaults is true
	*/
	
	public void defaultInvalids( boolean bIgnoreDefaults )
	{
		boolean		bInvalid = false;
		LoadBalancedLUN tmpObj = null;

		for ( int i = 0; i < m_list.size(); i++ )
		{
			tmpObj = (LoadBalancedLUN)m_list.elementAt( i );

			if ( tmpObj.isInvalid( bIgnoreDefaults ) )
			{
				// bIgnoreDefaults picks the mask variant, which only copies the enabled state and
				// changes no path control or counts.
				if ( bIgnoreDefaults )
				{
					defaultLunMask( tmpObj );
				}
				else
				{
					defaultLun( tmpObj );
				}
			}
		}
	}

	/**
	 * setDefault ( boolean bIgnoreDefaults )
	 * Applies the default to all the LUN's on the list
	 * @param bIgnoreDefaults to determine what default we need to apply
	 */

	public void setDefault( boolean bIgnoreDefaults )
	{
		LoadBalancedLUN tmpObj = null;

		for ( int i = 0; i < m_list.size(); i++ )
		{
			tmpObj = (LoadBalancedLUN)m_list.elementAt( i );

			if ( bIgnoreDefaults )
			{
				defaultLunMask( tmpObj );
			}
			else
			{
				defaultLun( tmpObj );
			}
		}
	}

	/**
	 * enableAllLuns() Sets the enabled state of all paths on the list to be enabled
	 * @return void
	*/

	public void enableAllLuns()
	{
		LoadBalancedLUN tmpObj = null;
		LUN tmpLUN = null;
		Device[] devList = null;
		int curLun = 0;

		for ( int i = 0; i < m_list.size(); i++ )
		{
			tmpObj = (LoadBalancedLUN)m_list.elementAt( i );

			curLun = tmpObj.getLun();
			devList = tmpObj.getDeviceList();

			for ( int j = 0; j < devList.length; j++ )
			{
				tmpLUN = devList[j].getLunObject( curLun );

				tmpLUN.setEnabled( true );
			}			
		}
	}

	/**
	 * disableAllLuns()
	 * Sets the enabled state of all paths on the list to be not enabled
	 * @return void
	*/

	public void disableAllLuns()
	{
		LoadBalancedLUN tmpObj = null;
		LUN tmpLUN = null;
		Device[] devList = null;
		int curLun = 0;

		for ( int i = 0; i < m_list.size(); i++ )
		{
			tmpObj = (LoadBalancedLUN)m_list.elementAt( i );

			curLun = tmpObj.getLun();
			devList = tmpObj.getDeviceList();

			for ( int j = 0; j < devList.length; j++ )
			{
				tmpLUN = devList[j].getLunObject( curLun );

				tmpLUN.setEnabled( false );
			}			
		}
	}

	/**
	 * invertLunsState()
	 * For each LUN, inverts the enabled state of its first path and applies
	 * that new state to all of its paths.
	 * @return void
	*/

	public void invertLunsState()
	{
		LoadBalancedLUN tmpObj = null;
		LUN tmpLUN = null;
		Device[] devList = null;
		int curLun = 0;
		boolean bNewState = false;

		for ( int i = 0; i < m_list.size(); i++ )
		{
			tmpObj = (LoadBalancedLUN)m_list.elementAt( i );

			curLun = tmpObj.getLun();
			devList = tmpObj.getDeviceList();

			// The first path's current state decides the new state, so paths that disagreed all
			// end up with the same state.
			tmpLUN = devList[0].getLunObject( curLun );
			bNewState = !tmpLUN.isEnabled();

			for ( int j = 0; j < devList.length; j++ )
			{
				tmpLUN = devList[j].getLunObject( curLun );

				tmpLUN.setEnabled( bNewState );
			}			
		}
	}

	/**
	 * private void defaultLun( LoadBalancedLUN lunObject )
	 * Makes the first path the default and gives the remaining paths the
	 * first path's enabled state.
	 * @param lunObject the object with the list of devices to assure the state of
	 * @return void
	*/

	private void defaultLun( LoadBalancedLUN lunObject )
	{
		Device[] deviceList = lunObject.getDeviceList();
		Device tmpDevice = deviceList[0];
		LUN tmpLUN = tmpDevice.getLunObject( lunObject.getLun() );
		boolean bEnable = tmpLUN.isEnabled();

		tmpLUN.setNewMultiPathControl( '@', true );
        tmpDevice.setUsedPathCount( tmpDevice.getUsedPathCount() + 1 );

		Adapter tmpAdapter = tmpDevice.getAdapter();
		tmpAdapter.setUsedPathCount( tmpAdapter.getUsedPathCount() + 1 );

		//Now we go through the remaining luns and give them the first one's enabled state
		for ( int j = 1; j < deviceList.length; j++ )
		{
			tmpDevice = deviceList[j];
			tmpLUN = tmpDevice.getLunObject( lunObject.getLun() );
			tmpLUN.setNewMultiPathControl( '@', false );
			tmpLUN.setEnabled( bEnable );
		}			
	}

	/**
	 * private void defaultLunMask( LoadBalancedLUN lunObject )
	 * Gives the remaining paths the first path's enabled state.
	 * @param lunObject the object with the list of devices to assure the state of
	 * @return void
	*/

	private void defaultLunMask( LoadBalancedLUN lunObject )
	{
		Device[] deviceList = lunObject.getDeviceList();
		Device tmpDevice = deviceList[0];
		LUN tmpLUN = tmpDevice.getLunObject( lunObject.getLun() );
		boolean bEnable = tmpLUN.isEnabled();

		//Now we go through the remaining luns and give them the first one's enabled state
		for ( int j = 1; j < deviceList.length; j++ )
		{
			tmpDevice = deviceList[j];
			tmpLUN = tmpDevice.getLunObject( lunObject.getLun() );
			tmpLUN.setEnabled( bEnable );
		}			
	}

	/**
	 * balanceList( boolean bIgnoreDefaults )
	 * Balances all the LUN's on the list
	 * @param bIgnoreDefaults passed to the validity check
	 * @return void
	*/

	public void balanceList( boolean bIgnoreDefaults )
	{
		balanceList( false, bIgnoreDefaults );
	}

	/**
	 * balanceList( boolean bSkipValids, boolean bIgnoreDefaults )
	 * Picks for each LUN the path on the least used adapter/device as the default path
	 * @param bSkipValids ignore the valids and only change the invalid items
	 * @param bIgnoreDefaults passed to the validity check
	*/

	public void balanceList( boolean bSkipValids, boolean bIgnoreDefaults )
	{
		LoadBalancedLUN tmpObj = null;
		Device[] deviceList = null;
		Device defaultDevice = null;
		Device tmpDevice = null;
		LUN tmpLUN = null;
		int iTotalDevs = 0;
		boolean bEnable = false;

		for ( int i = 0; i < m_list.size(); i++ )
		{
			tmpObj = (LoadBalancedLUN)m_list.elementAt( i );

			deviceList = tmpObj.getDeviceList();
			defaultDevice = deviceList[0];

			// The first path's enabled state is copied to every path of this LUN, whichever path
			// becomes the default.
			bEnable = defaultDevice.getLunObject( tmpObj.getLun() ).isEnabled();

			/*
			 * If we are skipping valids we don't even want to compare items that aren't invalid
			*/

			iTotalDevs = deviceList.length;

			if ( bSkipValids )
			{
				if ( !tmpObj.isInvalid( bIgnoreDefaults ) )
				{
					// A valid item skips the comparison loop, but the code after the loop still
					// marks its first path as default and adds to the counts.
					iTotalDevs = 0;
				}
			}

				// Starts at 1 because deviceList[0] is the starting default.
				for ( int j = 1; j < iTotalDevs; j++ )
				{
					tmpDevice = deviceList[j];

					if ( defaultDevice.getAdapter().getUsedPathCount() < tmpDevice.getAdapter().getUsedPathCount() )
					{
						tmpLUN = tmpDevice.getLunObject( tmpObj.getLun() );
						tmpLUN.setNewMultiPathControl( '@', false );
						tmpLUN.setEnabled( bEnable );
					}
					else if ( defaultDevice.getAdapter().getUsedPathCount() > tmpDevice.getAdapter().getUsedPathCount() )
					{
						tmpLUN = defaultDevice.getLunObject( tmpObj.getLun()  );
						tmpLUN.setNewMultiPathControl( '@', false );
						tmpLUN.setEnabled( bEnable );


						defaultDevice = tmpDevice;
					}
					else if ( defaultDevice.getAdapter().getAvailablePathCount() < tmpDevice.getAdapter().getAvailablePathCount() )
					{
						tmpLUN = tmpDevice.getLunObject( tmpObj.getLun() );
						tmpLUN.setNewMultiPathControl( '@', false );
						tmpLUN.setEnabled( bEnable );
					}
					else if ( defaultDevice.getAdapter().getAvailablePathCount() > tmpDevice.getAdapter().getAvailablePathCount() )
					{
						tmpLUN = defaultDevice.getLunObject( tmpObj.getLun()  );
						tmpLUN.setNewMultiPathControl( '@', false );
						tmpLUN.setEnabled( bEnable );

						defaultDevice = tmpDevice;
					}
					else if ( defaultDevice.getUsedPathCount() < tmpDevice.getUsedPathCount() )
					{
						tmpLUN = tmpDevice.getLunObject( tmpObj.getLun() );
						tmpLUN.setNewMultiPathControl( '@', false );
						tmpLUN.setEnabled( bEnable );
					}
					else if ( defaultDevice.getUsedPathCount() > tmpDevice.getUsedPathCount() )
					{
						tmpLUN = defaultDevice.getLunObject( tmpObj.getLun()  );
						tmpLUN.setNewMultiPathControl( '@', false );
						tmpLUN.setEnabled( bEnable );

						defaultDevice = tmpDevice;
					}
					else if( defaultDevice.getAvailablePathCount() <= tmpDevice.getAvailablePathCount() )
					{
						tmpLUN = tmpDevice.getLunObject( tmpObj.getLun() );
						tmpLUN.setNewMultiPathControl( '@', false );
						tmpLUN.setEnabled( bEnable );
					}
					else if( defaultDevice.getAvailablePathCount() > tmpDevice.getAvailablePathCount() )
					{
						tmpLUN = defaultDevice.getLunObject( tmpObj.getLun()  );
						tmpLUN.setNewMultiPathControl( '@', false );
						tmpLUN.setEnabled( bEnable );

						defaultDevice = tmpDevice;
					}
				}

				tmpLUN = defaultDevice.getLunObject( tmpObj.getLun()  );
				tmpLUN.setNewMultiPathControl( '@', true );
				tmpLUN.setEnabled( bEnable );
				// Counts rise after each choice, so later LUNs see the load of earlier ones. With
				// adapters A and B both at 0 used, the first LUN goes to A. The next LUN with
				// paths on A and B then goes to B (A 1 > B 0).
				defaultDevice.setUsedPathCount( defaultDevice.getUsedPathCount() + 1 );

				Adapter tmpAdapter = defaultDevice.getAdapter();
				tmpAdapter.setUsedPathCount( tmpAdapter.getUsedPathCount() + 1 );

		}
	}

	private LoadBalancedLUNComparator				m_LoadBalancedLUNComparator = new LoadBalancedLUNComparator();
	private Vector									m_list = null;
}
