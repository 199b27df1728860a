package com.rennemex.device.fcfabric.zoning;

import com.rennemex.device.fcfabric.DeviceUtilities;

import java.util.Vector;

/**
 * ZoneAlias's contain ZoneMemberElements and can be bundled into zones,
 * or they can modeled in vector to provide sets of Zone members that can
 * be added together.
 */
public class ZoneAlias extends Zone implements ZoneMember {
	/**
	 * This counts the zones holding this alias. Zone keeps it updated when it adds or removes the
	 * alias.
	 */
	int numberOfZonesIn = 0;
	protected ZoneAlias(String pName, int maxMembers) {
		super(pName, maxMembers);
	}

	void incZonesIn() {
		numberOfZonesIn++;
	}

	void decZonesIn() {
		numberOfZonesIn--;
	}

	int getNumberOfZonesIn() {
		return numberOfZonesIn;
	}

	/**
	 * @return - the type of member
	 */
	public int getType() {
		return ZoneMember.MEMBER_TYPE_ALIAS;
	}

	/**
	 * @return - the name of the alias
	 */
	public String getMemberStorageString() {
		return getName();
	}

	/**
	 * Only ZoneMemberElement members are allowed, so aliases cannot nest. Any other member returns
	 * 106 before anything is added.
	 */
	public int addMembers(Vector pMembersToAdd) {
		for(int i = 0; i < pMembersToAdd.size(); i++) {
			if(!(pMembersToAdd.elementAt(i) instanceof ZoneMemberElement)) {
				return 106;
			}
		}
		return super.addMembers(pMembersToAdd);
	}

	/**
	 * The order is reversed relative to Zone, so aliases sort by descending name. Any object that
	 * is not an alias compares as 1.
	 */
	public int compareTo(Object element) {
		if(element instanceof ZoneAlias) {
			ZoneAlias m = (ZoneAlias)element;
			int x = m.getName().compareToIgnoreCase(getName());
			if(x == 0) // one matches then lets use the original compare
				return m.getName().compareTo(getName());
			return x;
		}
		return 1;
	}
	
	public String toString() {
		return DeviceUtilities.getResource("ZoneAlias.alias") + " " + getName();	
	}
}
