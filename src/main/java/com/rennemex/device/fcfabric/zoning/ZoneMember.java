/*
 * Defines what a zone can hold: a type code, an ordering test that Zone.addMember uses to keep
 * members sorted, and a storage string.
 */
package com.rennemex.device.fcfabric.zoning;

public interface ZoneMember {
	public static final int MEMBER_TYPE_PORT_ID = 1;
	public static final int MEMBER_TYPE_NODE_WWN = 2;
	public static final int MEMBER_TYPE_NODE_PORT_ID = 3;
	public static final int MEMBER_TYPE_ALIAS = 4;
	public static final int MEMBER_TYPE_UNKNOWN = 5;

	/**
	 * The type codes run in order from 1 to 5, bounded by these two constants.
	 */
	public static final int FIRST_MEMBER_TYPE = MEMBER_TYPE_PORT_ID;
	public static final int LAST_MEMBER_TYPE = MEMBER_TYPE_UNKNOWN;

	public int getType();
	public boolean isLessThan(ZoneMember member);
	public String getMemberStorageString();
    public String toString();
}
