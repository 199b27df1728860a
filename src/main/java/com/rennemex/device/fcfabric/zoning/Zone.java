package com.rennemex.device.fcfabric.zoning;

import com.rennemex.device.fcfabric.zoning.events.ZoneEvent;
import com.rennemex.device.fcfabric.zoning.events.ZoneListener;

import java.io.Serializable;
import java.util.Vector;

/**
 * This class represents a single zone.
 */
public class Zone implements Serializable {
	
	/**
	 * Indexed by zone type, so toString needs a type from 0 to 2.
	 */
	public static final String[] zoneTypeStrings = new String[] { "Soft", "VPF", "ACL" } ;
	public static final int ZONE_TYPE_SOFT = 0;
	public static final int ZONE_TYPE_HARD_VPF = 1;
	public static final int ZONE_TYPE_HARD_ACL = 2;	
	
	/**
	 * Transient, so this is null after deserialization or clone; every user recreates it when it
	 * finds null.
	 */
	transient Vector listeners = new Vector();
	
	/**
	 * Set by every change to name, type or members; only resetDirtyFlag clears it.
	 */
	private boolean dirtyFlag = false;
	
	private String name;
	private int zoneType = ZONE_TYPE_SOFT;
	private Vector members = new Vector();
	
	/**
	 * Count of zone sets holding this zone; the zone counts as an orphan once it falls to zero or
	 * below.
	 */
	private int numberOfSetIn = 0;
	
	
	protected Zone(String zoneName){
		name = zoneName;
	}
	
	public void removeListener(ZoneListener toAdd){
		if(listeners == null){
			listeners = new Vector();
		}else if(listeners.contains(toAdd)){
			listeners.remove(toAdd);
		}
	}
	
	public void addListener(ZoneListener toAdd){
		if(listeners == null){
			listeners = new Vector();
		}
		
		if(!listeners.contains(toAdd)){
			listeners.add(toAdd);
		}
	}
	
	private void fireEvent(ZoneEvent changedElement){
		if(listeners == null){
			listeners = new Vector();
		}
			
		// Listeners are called on the caller's thread, in the order they were added.
		for(int index = 0; index < listeners.size(); index++){
			((ZoneListener)listeners.elementAt(index)).zoneChanged(changedElement);
		}
	}
	
	protected void addedToSet(){
		numberOfSetIn++;
	}
	protected void removedFromSet(){
		numberOfSetIn--;
	}
	
	protected boolean isOrphanZone(){
		return numberOfSetIn <= 0;
	}
	
	protected boolean getDirtyFlag(){
		return dirtyFlag;
	}
	protected void resetDirtyFlag(){
		dirtyFlag = false;
	}
	
	public int getZoneType(){
		return zoneType;
	}
	public void setZoneType(int type){
		zoneType = type;
		dirtyFlag = true;
		
		fireEvent(new ZoneEvent(this, null, 3));
	}
	
	/**
	 * Return a string of the form: <br>
	 * Zone: <Name> (ZoneTypeString)
	 */
	public String toString(){
		String text;
		text = "Zone: " + name + " (" + zoneTypeStrings[getZoneType()] + ")";
		return text;
	}

	void setName(String newName){
		name = newName;
		dirtyFlag = true;
		
		fireEvent(new ZoneEvent(this, null, 3));
	}
	
	public String getName(){
		return name;
	}
	
	/**
	 * A member counts if it is held directly or through an alias held here. Aliases only hold
	 * elements, so the search goes one level deep.
	 */
	protected boolean isMemberInZone(ZoneMember member){
		if(members.contains(member)){
			return true;
		}else{
			for(ZoneMember tester = getFirstMember(); tester != null; tester = getNextMember(tester)){
				if(tester instanceof ZoneAlias){
					if(((ZoneAlias)tester).isMemberInZone(member)){
						return true;
					}
				}
			}		
		}
		return false;
	}
	
	/**
	 * Return the number of members in the zone.
	 */
	public int getMemberCount(){
		return members.size();
	}
	
	/**
	 * Return the first member of this Zone, if the Zone has
	 * no members, return null.
	 */
	public ZoneMember getFirstMember(){
		if(members.size() > 0){
			return (ZoneMember)members.elementAt(0);
		}
		return null;
	}
	
	/**
	 * Return the next member to the provided member, or null
	 * if it is the last member or not in this zone.
	 */
	public ZoneMember getNextMember(ZoneMember member){
		// is the member in this zone...?
		// no... return null.
		if(members.size() > 0 && members.contains(member)){
			int index = members.indexOf(member);
			if(index + 1 < members.size()){
				return (ZoneMember)members.elementAt(index + 1);	
			}
		}
		
		return null;
	}
	
	/**
	 * Add the member to this zone, if it isn't already in it.
	 * Return true: added successfully
	 * Return false: not added
	 */
	public boolean addMember(ZoneMember member){
		boolean bok = false;
		
		// Duplicates are rejected here, so the search never has to deal with an equal entry.
		if(!members.contains(member)){
			dirtyFlag = true;
				
			if(members.size() == 0){
			    members.add(member);
			    fireEvent(new ZoneEvent(this, member, 1));
			    bok = true;
			}else{
		        // binary search for the insert position
			    int start = 0;
			    int diff = members.size() - 1;
			    int check = (start + diff) / 2 ;
			    boolean found = false;
			         
			    while(!found){			    
			        switch(diff - start){
			            case 0:{
			                // x.isLessThan(member) is true when member sorts before x, so member
			                // goes in front of it.
			                if(((ZoneMember)members.elementAt(start)).isLessThan(member) ){
			                    check = start;
			                }else{
			                    check = start + 1;
			                }
			                found = true;
			                break;
			            }
			            case 1:{
			                if(((ZoneMember)members.elementAt(start)).isLessThan(member) ){
			                    check = start;
			                    found = true;
			                }else{
			                    if(((ZoneMember)members.elementAt(diff)).isLessThan(member)){
			                        check = diff;
			                    }else{
			                        check = diff + 1;
			                    }
			                    found = true;
			                }
			                break;
			            }
			            default:{
			                // since the entries in the zone are sorted we can divide and conquer...
			                check = (start + diff) / 2 ;
			                if(((ZoneMember)members.elementAt(check)).isLessThan(member)){
			                    diff = check;
			                }else{
			                    start = check;
			                }
			                break;
			            }
			        }
			    }	
			    members.insertElementAt(member, check);
			    fireEvent(new ZoneEvent(this, member, 1));
			    bok = true;
			}
		}
		return bok;
	}
	
	
	
	/**
	 * Remove the member from the zone... if indeed the member
	 * is a member of the zone.
	 */
	public void removeMember(ZoneMember member){
		if(members.contains(member)){
			dirtyFlag = true;
			members.remove(member);
			
			fireEvent(new ZoneEvent(this, member, 2));
		}
	}
	
	// returns the index of the member, or -1 if it isn't in the zone
	private int getZoneMemberIndex(ZoneMember member){
		return members.indexOf(member);
	}
	
	/**
	 * This method compares an object with this Zone. If the 
	 * compareTo object is a Zone and it's name is the same as this Zone's 
	 * name then this returns true, else returns false, e.g.:<br>
	 * if (compareTo instanceof Zone && strings = string) return true;
	 */
	public boolean equals(Object compareTo){
		boolean bok = false;
		
		if(compareTo instanceof Zone){
			Zone compareZone = (Zone)compareTo;
			if(name.equals(compareZone.getName())){
				bok = true;
			}
		}
		return bok;
	}
}
