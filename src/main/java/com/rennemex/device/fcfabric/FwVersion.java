package com.rennemex.device.fcfabric;

/**
 * Firmware version class.
 * 
 * Version field storage strategies:
 * 
 * Original:
 * FFmmbbtt
 *            FF: the Major version of the firmware.
 *            mm: the Minor version number.
 *            bb: the Branch number.
 *            tt: the Tag number.
 * Patch (major < 2 and minor < 4):
 * FFmmtttt
 *            FF: the Major version of the firmware.
 *            mm: the Minor version number.
 *            tttt: the Tag number.
 */
public class FwVersion implements Comparable {

    /**
     * This string has the four-part form, so every field is parsed as 0.
     */
    public static final FwVersion UNKNOWN_VERSION =
        new FwVersion("V0.0.0.0-0");

    /** The major version */
    int major;
    
    /** The minor version */
    int minor;
    
    /** The branch version */
    int branch;
    
    /** The tag version */
    int tag;

    /** Create a version from an int */
    public FwVersion(int version) {
        // The right shift keeps the sign, so a set top bit gives a negative number that is
        // corrected by adding 0x100. Example: 0x81020304 gives -127, which becomes 129.
        major = (version & 0xff000000) >> 24;
        if (major < 0) major = major + 0x100;
        minor = (version & 0x00ff0000) >> 16;
        if (minor < 0) minor = minor + 0x100;
        // Patch versions (major < 2 and minor < 4) keep the tag
        // in the low 16 bits and have no branch.
        if( (major > 1) || (minor >= 4) ) {
            branch = (version & 0x0000ff00) >> 8;
            tag = version & 0x000000ff;
        } else {
            branch = 0;
            tag = version & 0x0000ffff;
            if (tag < 0) tag = tag + 0x100;
        }
    }

    /** Create a version from a string */
    public FwVersion(String versionString) {
        // The first character is dropped without being checked. Example: "V1.3-12-0" splits into
        // "1" and "3-12-0".
        String [] parts = versionString.substring(1).split("\\.");
        if(parts.length == 2 || parts.length == 4) {
            major = Integer.parseInt(parts[0]);
            if(parts.length == 2) { // Patch
                parts = parts[1].split("-");
                // The patch form needs exactly three dash-separated parts. Only the first two are
                // parsed, as minor and tag.
                if(parts.length != 3)
                    throw new NumberFormatException("Bad version string format");
                minor = Integer.parseInt(parts[0]);
                branch = 0;
                tag = Integer.parseInt(parts[1]);
            } else { // 4 parts pseudo
                minor = Integer.parseInt(parts[1]);
                branch = Integer.parseInt(parts[2]);
                parts = parts[3].split("-");
                if(parts.length != 2)
                    throw new NumberFormatException("Bad version string format");
                tag = Integer.parseInt(parts[0]);
            }
        } else
            throw new NumberFormatException("Bad version string format");
    }
    
    
    /** Return a String representation of this version, suitable for
     * reading by humans.
     */
    public String toString() {
        // Patch versions (major < 2 and minor < 4) print in the short form major.minor-tag.
        if( (major < 2) && (minor < 4) ) {
            return new StringBuffer().append(getMajor()).append(".").
            append(getMinor()).append("-"). append(getTag()).toString();
        }
        
        return new StringBuffer().append(getMajor()).append(".").
        append(getMinor()).append(".").append(getBranch()).append(".").
        append(getTag()).toString();
    }

    /** The major version*/
    public int getMajor() { return major; }
    
    /** The major version*/
    public int getRealMajor() { return major; }
    
    /** The minor version */
    public int getMinor() { return minor; }

    /** The branch number*/
    public int getBranch() { return branch; }

    /** The tag version */
    public int getTag() { return tag; }

    /** Compare two version objects */
    public boolean equals(Object other) {
        // Two versions are equal only when all four fields match.
        if(!(other instanceof FwVersion))
            return false;
        
        FwVersion in = (FwVersion)other;
        
        // Compare the two versions
        if((in.getMajor() == getMajor()) && (in.getMinor() == getMinor()) && (in.getBranch() == getBranch()) &&
            (in.getTag() == getTag()))
            return true;
        else
            return false;
    }

    /** Hash code consistent with equals */
    public int hashCode() {
        return ((getMajor() * 31 + getMinor()) * 31 + getBranch()) * 31 + getTag();
    }

    /**
     * Compare the current version object with another version object. Return the comparison as follows:
     *
     * -1 if this < in
     * 1  if this > in
     * 0  if this = in
     */
    public int compareTo(Object other) {
        // Fields are compared in order: major, then minor, then branch, then tag. An argument that
        // is not an FwVersion causes a ClassCastException.
        FwVersion in = (FwVersion)other;

        if(getMajor() < in.getMajor())
            return -1;
        else if(getMajor() > in.getMajor())
            return 1;
        else {
            // The majors were equals so go on
            if(getMinor() < in.getMinor())
                return -1;
            else if(getMinor() > in.getMinor())
                return 1;
            else {
                // The minors were equals
                if(getBranch() < in.getBranch())
                    return -1;
                else if(getBranch() > in.getBranch())
                    return 1;
                else {
                    // The branches were equals
                    if(getTag() < in.getTag())
                        return -1;
                    else if(getTag() > in.getTag())
                        return 1;
                    else
                        return 0;
                }
            }
        }
    }
}
