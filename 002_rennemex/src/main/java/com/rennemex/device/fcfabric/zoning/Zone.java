package com.rennemex.device.fcfabric.zoning;

import com.rennemex.device.fcfabric.DeviceUtilities;
import com.rennemex.device.fcfabric.FCNode;
import com.rennemex.device.fcfabric.zoning.events.ZoneEvent;
import com.rennemex.device.fcfabric.zoning.events.ZoneListener;

import java.io.Serializable;
import java.util.Collections;
import java.util.Vector;

/**
 * Zones contain members and can be combined to create zone sets.
 */
public class Zone implements Serializable, Comparable {

	/**
	 * The array is indexed by the ZONE_TYPE_* values 0 to 2. toString throws for any other type.
	 */
	public final static String[] zoneTypeStrings =
		{
			DeviceUtilities.getResource("Zone.softType"),
			DeviceUtilities.getResource("Zone.vpfType"),
			DeviceUtilities.getResource("Zone.aclType")};

	public final static int ZONE_TYPE_SOFT = 0;
	public final static int ZONE_TYPE_HARD_VPF = 1;
	public final static int ZONE_TYPE_HARD_ACL = 2;
	
	/**
	 * The list is transient, so it is null after deserialization. Every listener method recreates
	 * it before use.
	 */
	transient Vector listeners = new Vector();

	private boolean dirtyFlag = false; // set whenever the zone is changed

	private String name; // name of the zone
	private int zoneType = 0; // type of the zone 0 == soft, 1 == VP/F, 2 == ACL
	private Vector members = new Vector(); // all the zone members
	/**
	 * isOrphanZone treats a count of zero or less as belonging to no set.
	 */
	private int numberOfSetIn = 0; // number of sets that this zone is in
	private int maxMembers;

	protected Zone(String pName, int maxMembers) {
		name = pName;
		this.maxMembers = maxMembers;
	}
	
	public void removeListener(ZoneListener e) {
		if(listeners == null) {
			listeners = new Vector();
			return;	
		}
		if(listeners.contains(e)) {
			listeners.remove(e);
		}
	}	
	
	public void addListener(ZoneListener e) {
		if(listeners == null) {
			listeners = new Vector();
		}
		if(!listeners.contains(e)) {
			listeners.add(e);
		}
	}
	
	private void fireEvent(ZoneEvent e) {
		if(listeners == null) {
			listeners = new Vector();
		}
		for(int i = 0; i < listeners.size(); i++) {
			ZoneListener zl = (ZoneListener)listeners.elementAt(i);
			zl.zoneChanged(e);
		}
	}
	
	protected void addedToSet() {
		numberOfSetIn++;
	}

	protected void removedFromSet() {
		numberOfSetIn--;
	}

	protected boolean isOrphanZone() {
		return numberOfSetIn <= 0;
	}

	protected boolean getDirtyFlag() {
		return dirtyFlag;
	}

	protected void resetDirtyFlag() {
		dirtyFlag = false;
	}

	/**
	 * @return The zone type.
	 */
	public int getZoneType() {
		return zoneType;
	}

	/**
	 * sets the zone type of this zone.
	 * @param pZoneType = the new zone type
	 */
	public void setZoneType(int pZoneType) {
		zoneType = pZoneType;
		dirtyFlag = true;
		// Name and type changes both fire event code 3 with an empty member list.
		fireEvent(new ZoneEvent(this, new Vector(), 3));	
	}

	/**
	 * @return this zones name
	 */
	public String toString() {
		return
			DeviceUtilities.getResource("Zone.zone")
				+ " "
				+ name
				+ " ("
				+ zoneTypeStrings[getZoneType()]
				+ ")";
	}

	void setName(String newname) {
		name = newname;
		dirtyFlag = true;
		fireEvent(new ZoneEvent(this, new Vector(), 3));	
	}
	
	public String getName() {
		return name;
	}

	/**
	 * tests if an FCNode  is a member in this zone.
	 * This zone hierarchy will be traversed as well.
	 *
	 * @param node - The node to compare against
	 *
	 * @return True if it is a member.
	 */
	protected boolean isMemberInZone(FCNode node) {
		ZoneMember z = getFirstMember();
		while(z != null) {
			switch(z.getType()) {
			case com.rennemex.device.fcfabric.zoning.ZoneMember.MEMBER_TYPE_ALIAS:
				if(((ZoneAlias)z).isMemberInZone(node))
					return true;
				break;
			case com.rennemex.device.fcfabric.zoning.ZoneMember.MEMBER_TYPE_NODE_WWN:
				if(z.getMemberStorageString().equals(node.getWwnZoningStr()))
					return true;
				break;
			case com.rennemex.device.fcfabric.zoning.ZoneMember.MEMBER_TYPE_NODE_PORT_ID:
				if(z.getMemberStorageString().equals(node.getNPortZoningStr()))
					return true;
				break;
			case com.rennemex.device.fcfabric.zoning.ZoneMember.MEMBER_TYPE_PORT_ID:
					// A port ID member matches the first four characters of the node's N_Port
					// string. A string shorter than four characters throws.
					if(z.getMemberStorageString().equals(node.getNPortZoningStr().substring(0,4)))
						return true;
				break;
			}
			z = getNextMember(z);
		}
		return false;
	}


	/**
	 * test if a ZoneMember is a member in this zone.
	 * This zones hierarchy will be traversed as well.
	 *
	 * @param pZoneMember - The member to test
	 * @param pFlagSearchPortId - Flag controls whether port id members
	 *                            will be compared.
	 *
	 * @return true if it matched.
	 */
	public boolean isMemberInZone(ZoneMember pZoneMember, boolean pFlagSearchPortId) {
		// An exact match is found first by binary search. After that, members are scanned for port
		// ID prefixes and for aliases.
		if(getZoneMemberIndex(pZoneMember) >= 0) {
			return true;
		}
		ZoneMember z = getFirstMember();
		while(z != null) {
			if (	pFlagSearchPortId
				&& pZoneMember.getType() == ZoneMember.MEMBER_TYPE_NODE_PORT_ID
				&& z.getType() == ZoneMember.MEMBER_TYPE_PORT_ID
				&& pZoneMember.getMemberStorageString().substring(0,4).equals(z.getMemberStorageString())) {
				return true;
			}
			if (z instanceof ZoneAlias && ((ZoneAlias) z).isMemberInZone(pZoneMember, pFlagSearchPortId))
				return true;
			z = getNextMember(z);
		}
		return false;
	}

	/**
	 * @return The members elements size.
	 */
	public int getMemberCount() {
		return members.size();
	}

	/**
	 * @return The number of direct members of this zone plus the members
	 * of the aliases at the start of the member list.
	 */
	public int getMembersInZone() {
		// Each alias counts both as one member and as its own members. Counting stops at the first
		// member that is not an alias, so only a leading run of aliases adds to the total.
		int count = getMemberCount();
		ZoneMember z = getFirstMember();
		while(z != null) {
			if(z instanceof ZoneAlias) {
				count += ((ZoneAlias)z).getMemberCount();
				z = getNextMember(z);
			} else {
				z = null;
			}
		}
		return count;	
	}
	/**
	 * @return The first member in this zone or null if there are none.
	 */
	public ZoneMember getFirstMember() {
		if(members.size() > 0) {
			return (ZoneMember) (members.elementAt(0));
		}
		return null;
	}
	/**
	 * @return The last member in this zone or null if there are none.
	 */
	public ZoneMember getLastMember() {
		if(members.size() > 0) {
			return (ZoneMember) (members.elementAt(members.size() - 1));
		}
		return null;
	}

	/**
	 * Gets the next member after the passed in member
	 * @param lastZoneMember The last zone for which a next is needed
	 * @return The next zone or null if there isn't one.
	 */
	public ZoneMember getNextMember(ZoneMember lastZoneMember) {
		if(members.size() > 0) {
			// Each step does a binary search. A member that is not in the zone yields null, which
			// ends a walk early.
			int index = getZoneMemberIndex(lastZoneMember);
			if( index < 0 )
				return null;
			if ((index + 1) < members.size()) {
				return (ZoneMember) (members.elementAt(index + 1));
			}
		}
		return null;
	}

	/**
	 * Gets the previous member before the passed in one
	 * @param nextZoneMember The next member for which a previous is needed
	 * @return The previous zone or null if there isn't one.
	 */
	public ZoneMember getPrevMember(
		ZoneMember nextZoneMember) {
		if(members.size() > 0) {
			int index = getZoneMemberIndex(nextZoneMember);
			if( index < 0 )
				return null;
			if ((index - 1) >= 0) {
				return (ZoneMember) (members.elementAt(index - 1));
			}
		}
		return null;
	}

	/**
	 * Method used to add a bundle of zone members to a zone.
	 * Members already in the zone are skipped; adding stops at the first error.
	 *
	 * @param   pMembersToAdd - a vector of members to add
	 *
	 * @return  0, or the error code of the first member that could not be added
	 */
	 int addMembers(Vector pMembersToAdd) {
		int retVal = 0;
		Vector addedToList = new Vector();
		// Adding stops at the first code other than 0 or 105. Members added before that point stay
		// added.
		for(int i = 0; i < pMembersToAdd.size() && retVal == 0; i++) {
			int retCode = addMemberToThisZone((ZoneMember)pMembersToAdd.elementAt(i));
			switch(retCode ) {
			case 0: 	
				addedToList.add(pMembersToAdd.elementAt(i));
				break;
			case 105:
					break;
			default:
				retVal = retCode;
				break;
			}			
		}
		// fire the event;
		fireEvent(new ZoneEvent(this, addedToList, 1 ));
		return retVal;
	}
	
	/**
	 * Adds a Single member to this zone.
	 * @param pZoneMember - The member to add.
	 * @return An error code
	 */
	private int addMemberToThisZone(ZoneMember pZoneMember) {
		// 105 means the member is already present and 103 means the zone is full. Neither changes
		// the zone.
		if(getZoneMemberIndex(pZoneMember) >= 0) {
			return 105;
		}
		if( members.size() >= maxMembers )
			return 103;

		// Mark the zone as changed
		dirtyFlag = true;
		if (pZoneMember instanceof ZoneAlias) {
			((ZoneAlias) pZoneMember).incZonesIn();
		}

		if (members.size() == 0) { // it is the first member of the zone
			members.add(pZoneMember);
			return 0;
		}
		
		boolean zoneMemberPlacedInList = false;

		// add in sorted order, using a binary search for the position
		int min = 0;
		int max = members.size() - 1;
		int mid = (min + max) / 2;
		
		while(zoneMemberPlacedInList == false) {
			switch( max - min ) {
				case 1:
					if(pZoneMember.compareTo((ZoneMember) members.elementAt(min)) < 0) {
						mid = min;
					} else if( pZoneMember.compareTo((ZoneMember) members.elementAt(max)) < 0) {    			
						mid = max;
					} else {
						mid = max + 1;
					}
					zoneMemberPlacedInList = true;
					break;
				case 0:
					if(pZoneMember.compareTo((ZoneMember) members.elementAt(min)) < 0) {
						mid = min;
					} else {
						mid = min + 1;
					}
					zoneMemberPlacedInList = true;
					break;
				default: {
					mid = (max + min) / 2;
					if(pZoneMember.compareTo((ZoneMember) members.elementAt(mid)) < 0) {
						max = mid;
					} else {
						min = mid;
					}
				}
			}
		}
		if (zoneMemberPlacedInList == true) {
			members.insertElementAt(pZoneMember, mid);			
		}	
		return 0;
	}

	/**
	 * Method compared Zones based on their names.
	 */
	public int compareTo(Object element) {
		// Names are compared ignoring case, then case-sensitively to break ties, so "abc" and
		// "ABC" differ. Any object that is not a Zone compares as -1.
		if(element instanceof Zone) {
			Zone z = (Zone)element;
			// compare lower case chars
			int x = getName().compareToIgnoreCase(z.getName());
			if(x == 0) // one matches then lets use the original compare
				return getName().compareTo(z.getName());
			return x;
		}
		return -1;	
	}


	/**
	* Method used to remove ZoneMembers from ZoneAlias and Zone Object
	*
	* @param pZoneMembersToRemove - list of members, either ZoneAliases or ZoneMemberElements
	*/
	public void removeMembers(Vector pZoneMembersToRemove) {
		for(int i = 0; i < pZoneMembersToRemove.size(); i++) {
			ZoneMember z = (ZoneMember)pZoneMembersToRemove.elementAt(i);
			// Members not in the zone are skipped, but the event still lists every requested
			// member.
			int index = getZoneMemberIndex(z);
			if( index >= 0 ) {
				dirtyFlag = true;
				if(z instanceof ZoneAlias) {
					((ZoneAlias)z).decZonesIn();
				}
				members.remove(index);
			}
		}
		fireEvent(new ZoneEvent(this, pZoneMembersToRemove , 2 ));		
	}

	/**
	 * finds the index of a zone member in the member list.
	 * @param pMemberToFind The member to look for.
	 * @return the index or a negative value if not found
	 */
	public int getZoneMemberIndex( ZoneMember pMemberToFind ) {
		// This is correct only while members stay sorted. A miss returns -(insertion point) - 1.
		return Collections.binarySearch( members, pMemberToFind );
	}
	
	/**
	 * test for equality.
	 */
	public boolean equals(Object z) {
		// Equality is by exact name only, which matches compareTo returning 0.
		if(z instanceof Zone) {
			Zone zone = (Zone)z;
			if(name.equals(zone.getName())) {
				return true;
			}
		}
		return false;
	}
}
