package com.rennemex.device.fcfabric.zoning;

/**
 * Interface used for implement zone, and zone alias.
 */
public interface ZoneMember extends Comparable  {

	public static final int MEMBER_TYPE_PORT_ID = 1;
	public static final int MEMBER_TYPE_NODE_WWN = 2;
	public static final int MEMBER_TYPE_NODE_PORT_ID = 3;
	public static final int MEMBER_TYPE_ALIAS = 4;
	public static final int MEMBER_TYPE_UNKNOWN = 5;
	/**
	 * These bound the member type codes, 1 to 5 inclusive. A new type code must lie within them,
	 * or the bounds must move.
	 */
	public static final int FIRST_MEMBER_TYPE = MEMBER_TYPE_PORT_ID;
	public static final int LAST_MEMBER_TYPE = MEMBER_TYPE_UNKNOWN;


	/**
	 * @return An Index that specifies the type of member
	 */
	public int getType();

	/**
	 * @return A string that stores the member data.
	 */
	public String getMemberStorageString();
	public String toString();
}
