package com.rennemex.qms.hba;

/**
 * Maps RAID level codes to localized display strings.
 */
public class LUNUtil
{

// RAID Levels
public static final int RAID_LEVEL_UNKNOWN = -1;
public static final int RAID_LEVEL_0 = 0;
public static final int RAID_LEVEL_1 = 1;
/**
 * These codes are sequential and are not the RAID numbers themselves: RAID 5 is 2 and RAID 10 is
 * 3.
 */
public static final int RAID_LEVEL_5 = 2;
public static final int RAID_LEVEL_10 = 3;

// Raid Level Strings
public static final String RAID_LEVEL_UNKNOWN_STR = HBAConstants.getString("raid_unknown");
public static final String RAID_LEVEL_0_STR = HBAConstants.getString("raid_0");
public static final String RAID_LEVEL_1_STR = HBAConstants.getString("raid_1");
public static final String RAID_LEVEL_5_STR = HBAConstants.getString("raid_5");
public static final String RAID_LEVEL_10_STR = HBAConstants.getString("raid_10");

///////////
///////////
// Public Methods
///////////
///////////

/***********
 * Get a String contianing the RAID level.
 *
 * @param raidLevel: Identification number for the raid level.
 *
 * @return The RAID level identifies by the raidLevel.
 ***********/
public static String getRaidLevelString(int raidLevel)
{
    // Any code not listed, including RAID_LEVEL_UNKNOWN, maps to the unknown string.
    String raidLevelStr = RAID_LEVEL_UNKNOWN_STR;

    switch (raidLevel)
    {
    case RAID_LEVEL_0:
	raidLevelStr = RAID_LEVEL_0_STR;
	break;
    case RAID_LEVEL_1:
	raidLevelStr = RAID_LEVEL_1_STR;
	break;
    case RAID_LEVEL_5:
	raidLevelStr = RAID_LEVEL_5_STR;
	break;
    case RAID_LEVEL_10:
	raidLevelStr = RAID_LEVEL_10_STR;
	break;
    }

    return raidLevelStr;
}

}
