/*
 * Defines a named alias that is both a Zone and a ZoneMember, so it can hold members and also be
 * placed into a zone. Only ZoneMemberElement objects may be added, so aliases do not nest inside
 * aliases.
 */
package com.rennemex.device.fcfabric.zoning;

/*
 * 	This is an alias for a zone...
 *  
 */
public class ZoneAlias extends Zone implements ZoneMember{

	protected ZoneAlias(String aliasName) {
		super(aliasName);
	}

    /**
     * Zone.addMember uses this test for its sorted insert. It is true for any non-alias, or for an
     * alias whose name sorts before this one.
     */
    public boolean isLessThan(ZoneMember member){
        boolean bok = false;
        if(member instanceof ZoneAlias){
            if(((ZoneAlias)member).getName().compareTo(getName()) < 0){
                bok = true;
            }
        }else{
            bok = true;
        }
        return bok;
    }	

    public String toString(){
        String text = "";
        text = "Alias: " + getName();
        return text;
    }
	
	public int getType() {
		return MEMBER_TYPE_ALIAS;
	}

	public String getMemberStorageString() {
		return getName();
	}
	
	/**
	 * Aliases and any other member types are rejected, and false is returned without adding them.
	 */
	public boolean addMember(ZoneMember member) {
		boolean bok = false;
		if(member instanceof ZoneMemberElement){
			bok = super.addMember(member);
		}
		return bok;
	}
}
