package com.rennemex.device.fcfabric.zoning;

import java.io.Serializable;

/**
 * The ZoneMemberElement describes the type of element
 * and the value of the element.
 * 
 * The types are: PORT ID, NODE WWN, NODE PORT ID or UNKNOWN
 */

public class ZoneMemberElement  implements Serializable, ZoneMember {
    // following are all the consecutive from 1 to x let's not change it !!!! (see FIRST/LAST)
    public static final int MEMBER_TYPE_PORT_ID = ZoneMember.MEMBER_TYPE_PORT_ID; 
    public static final int MEMBER_TYPE_NODE_WWN = ZoneMember.MEMBER_TYPE_NODE_WWN;
    public static final int MEMBER_TYPE_NODE_PORT_ID = ZoneMember.MEMBER_TYPE_NODE_PORT_ID;
    /**
     * In this class MEMBER_TYPE_UNKNOWN and LAST_MEMBER_TYPE are 4 and hide the interface
     * constants. An unknown element therefore reports 4, the number ZoneMember uses for aliases.
     */
    public static final int MEMBER_TYPE_UNKNOWN = 4;
    
    public static final int FIRST_MEMBER_TYPE = ZoneMember.FIRST_MEMBER_TYPE;
    public static final int LAST_MEMBER_TYPE = 4;

    
    int type;
    long member;
	
    /**
     * Any type other than the three known ones is stored as unknown; the value is kept as given.
     */
    ZoneMemberElement(long entry, int entryType){
        member = entry;
        if(entryType == MEMBER_TYPE_PORT_ID ||
            entryType == MEMBER_TYPE_NODE_WWN ||
            entryType == MEMBER_TYPE_NODE_PORT_ID){
            
                type = entryType;
            }else{
                type = MEMBER_TYPE_UNKNOWN;
            }
    }
    
    /**
     * Equal only when both the type and the value match.
     */
    public boolean equals(Object compareTo){
        boolean bok = false;
        
        if(compareTo instanceof ZoneMemberElement){
            ZoneMemberElement compare = (ZoneMemberElement)compareTo;
            if(compare.getType() == type && compare.getMember() == member){
                bok = true;
            }
        }
        return bok;
    }
    
    public int getType(){
        return type;
    }
    
    public long getMember(){
        return member;
    }

    /**
     * Return the storage string for the type: the member value in hex,
     * zero-padded to 4 digits for PORT ID, 16 for NODE WWN and
     * 6 for NODE PORT ID.
     */
	public String getMemberStorageString(){
		// Padding never truncates. For example, port ID 0x105 gives "0105", and unknown types get
		// no padding. A negative value gives 16 two's-complement digits.
		String text = Long.toHexString(member);
		int minPadLength = 0;
		String offset = "0";
		
		switch(type){
			case MEMBER_TYPE_NODE_PORT_ID:
				minPadLength = 6;
				break;
			case MEMBER_TYPE_PORT_ID:
				minPadLength = 4;
				break;
			case MEMBER_TYPE_NODE_WWN:
				minPadLength = 16;
				break;
		}
		
		while(text.length() < minPadLength){
			text = offset + text;
		}
		
		return text;
	}
	/**
	 * Is the providedMember lesser of "greater" to this element?
	 * Types are compared first, then the member values.
	 * If the provided member isn't a ZoneMemberElement, return false.
	 */
    public boolean isLessThan(ZoneMember providedMember){
        boolean bok = false;
        if(providedMember instanceof ZoneMemberElement){
            ZoneMemberElement member = (ZoneMemberElement)providedMember;
            if(member.getType() < getType()){
                // our type is higher... e.g., 3, 2, 1 .... so 
                // it's lower 
                bok = true;
            }else if(member.getType() > getType()){
                // we're lower...
                bok = false;
            }else{
                // we're the same... so compare the values...
                if(member.getMember() < getMember()){
                    bok = true;
                }else{
                    bok = false;
                }
            }
        }
        return bok;
    }
    
    public String toString(){
        String text = "";
        int domain;
        
        switch(type){
            case MEMBER_TYPE_PORT_ID:{
                // The storage string has at least 4 digits. The first two are the domain and all
                // the rest the port, so 0x0105 gives Domain:1 Port #5.
                String element = getMemberStorageString();
                Integer domainNumber = Integer.decode("0x" + element.substring(0, 2));
                domain = domainNumber.intValue();
                Integer portNumber = Integer.decode("0x" + element.substring(2));
                text = "Domain:" + domain + " Port #" + portNumber.intValue();
                
                break;
            }
            case MEMBER_TYPE_NODE_PORT_ID:{
                String portID = getMemberStorageString();
                text = "FC Address: " + portID;
                
                break;
            }
            case MEMBER_TYPE_NODE_WWN:{
                String wwn = getMemberStorageString();
                text = "WWN: " + wwn;
                
                break;
            }
            default:{
                text = "Unknown";
            }
        }
        return text;
    }
}
