package com.rennemex.util;

/**
 * Utility static methods for IP address manipulation.
 */
public class IpAddress
{

    /**
     * Determines if the String is a valid netmask.  Netmasks must be
     * dotted decimal consisting of consecutive bits of 1 from most
     * significant to first 0.  e.g., 255.255.255.128 is valid,
     * 240.0.255.0 is not, since there is a 1 after a 0.
     * 
     * 
     * @param mask
     *            The netmask String to check for validity.
     * @return True if a valid mask, false otherwise.
     */
    public static final boolean isValidMask(String mask)
    {
        int length;
        int i; // index
        int iPos; // position of "."

        String[] octets = new String[4];
        int[] intOctets = new int[4];
        boolean allOnes = true;
        boolean allZero = true;

        if (mask == null)
            return false;

        length = mask.length();

        // extract the 4 octets. Doing it like this to catch strings with
        // less than three ".". (It might otherwise be easier by using
        // "StringTokenizer".)
        if (((iPos = mask.indexOf(".", 0)) == -1) || (length <= iPos))
            return false;

        if (((iPos = mask.indexOf(".", iPos + 1)) == -1) || (length <= iPos))
            return false;

        // The search starts two past the second '.', so a '.' directly after it is not taken as
        // the third.
        if ((iPos = mask.indexOf(".", iPos + 2)) == -1)
            return false;

        // Now we get the four octets
        octets[0] = mask.substring(0, mask.indexOf("."));
        octets[1] = mask.substring(mask.indexOf(".") + 1, mask.indexOf(".", mask
                .indexOf(".") + 1));
        // This part runs up to the last '.', so with more than three dots, extra dots land here
        // and decode fails. For example, "255.255.1.2.0" is rejected.
        octets[2] = mask.substring(mask.indexOf(".", mask.indexOf(".") + 1) + 1,
                mask.lastIndexOf("."));
        octets[3] = mask.substring(mask.lastIndexOf(".") + 1);

        // convert the octets to numbers and check to see if they're valid
        try
        {
            for (i = 0; i <= 3; i++)
            {
                // Integer.decode also takes "0x" hex, a leading 0 as octal and a minus sign, so
                // "0377" reads as 255. An empty part throws and gives false.
                intOctets[i] = Integer.decode(octets[i]).intValue();

                // a mask of all zeros (0.0.0.0) or all ones (255.255.255.255)
                // is not valid
                if (intOctets[i] != 0)
                    allZero = false;

                if (intOctets[i] != 255)
                    allOnes = false;
            }
        }
        catch (NumberFormatException nfe)
        {
            return false;
        }

        if (allOnes || allZero)
            return false;

        // Must be consecutive bits of 1 starting from most significant bit,
        int iFound = 4;
        // iFound becomes the first octet that is not 255. Since all-ones was rejected above,
        // iFound is always below 4. Every later octet must be 0.
        for (i = 0; i <= 3; i++)
        {

            if (iFound == 4)
            {
                if (intOctets[i] != 255)
                    iFound = i;
            }
            else // check all are zero
            {
                if (intOctets[i] != 0)
                    return false;
            }
        }

        if (intOctets[iFound] < 0 || intOctets[iFound] > 255)
            return false;
        boolean ff = false;
        int u; // 1000 0000 down to 0000 0001

        // Within the iFound octet, ones must come before zeros, for example 128, 192, 224, 240,
        // 248, 252 or 254.
        for (u = 128; u > 0; u = u >> 1)
        {
            if (ff == false)
            {

                if ((intOctets[iFound] & u) == 0)
                { // get out if a zero
                    ff = true;
                }

            }
            else // make sure we don't have a 1 again
            {
                if ((intOctets[iFound] & u) != 0)
                    return false;
            }
        }

        return true;
    }

    /**
     * Determines if the String is a valid numeric IP address. a.b.c.d where
     * "." is present and a < 224. Not dependent on local network masks or
     * InetAddress. It looks only at the syntax of the String.
     * 
     * 
     * @param address
     *            The address String to check for validity.
     * @return True if a valid address, false otherwise.
     */
    public static final boolean isValidNumeric(String address)
    {
        int length;
        int i; // index
        int iPos; // position of "."

        String[] octets = new String[4];
        int[] intOctets = new int[4];
        boolean allOnes = true;
        boolean allZero = true;

        if (address == null)
            return false;

        length = address.length();

        // extract the 4 octets. Doing it like this to catch strings with
        // less than three ".". (It might otherwise be easier by using
        // "StringTokenizer".)
        if (((iPos = address.indexOf(".", 0)) == -1) || (length <= iPos))
            return false;

        if (((iPos = address.indexOf(".", iPos + 1)) == -1) || (length <= iPos))
            return false;

        // Same dot checks and octet split as in isValidMask. Decoding follows the same hex, octal
        // and sign rules.
        if ((iPos = address.indexOf(".", iPos + 2)) == -1)
            return false;

        // Now we get the four octets
        octets[0] = address.substring(0, address.indexOf("."));
        octets[1] = address.substring(address.indexOf(".") + 1, address.indexOf(
                ".", address.indexOf(".") + 1));
        octets[2] = address.substring(address.indexOf(".", address.indexOf(".")
                + 1) + 1, address.lastIndexOf("."));
        octets[3] = address.substring(address.lastIndexOf(".") + 1);

        // convert the octets to numbers and check to see if they're valid
        try
        {
            for (i = 0; i <= 3; i++)
            {
                intOctets[i] = Integer.decode(octets[i]).intValue();

                // an address of all zeros (0.0.0.0) or all ones (255.255.255.255)
                // is not valid
                if (intOctets[i] != 0)
                    allZero = false;

                if (intOctets[i] != 255)
                    allOnes = false;
            }
        }
        catch (NumberFormatException nfe)
        {
            return false;
        }

        if (allOnes || allZero)
            return false;

        // first octet can't be >=224
        if (intOctets[0] > 223)
            return false;

        // All octets must be >=0 and<= 255
        for (i = 3; i >= 0; i--)
        {
            if (intOctets[i] < 0 || intOctets[i] > 255)
                return false;
        }

        return true;
    }

    /**
     * Determines if it is a String of digits separated by exactly three ".",
     * starting with a digit.
     * 
     * 
     * @param address
     *            The String to check.
     * @return True if numeric, false otherwise.
     */
    public static final boolean isNumeric(String address)
    {
        if (address == null)
            return false;

        // Leading and trailing spaces are ignored. An empty string has no dots and gives false.
        char[] chars = address.trim().toCharArray();

        boolean theAddressIsNumeric = true;
        int numberOfDots = 0;

        for (int i = 0; i < chars.length; i++)
        {
            // first character must always be 0-9
            if (i == 0)
            {
                if (!Character.isDigit(chars[i]))
                {
                    theAddressIsNumeric = false;
                    break;
                }

                continue;
            }

            if ((chars[i] != '.') && (!Character.isDigit(chars[i])))
            {
                theAddressIsNumeric = false;
                break;
            }
            else
            {
                if (chars[i] == '.')
                    numberOfDots++;
            }
        }

        // Only the dot count is checked, not the groups between dots. Ranges are checked in
        // isValidNumeric.
        if (numberOfDots != 3)
            theAddressIsNumeric = false;

        return theAddressIsNumeric;
    }

    public static final void main(String[] args)
    {
        if (args.length == 0)
            System.out.println("IpAddress nnn.nnn.nnn.nnn");
        else
        {
            if (IpAddress.isNumeric(args[0]))
            {
                System.out.println(args[0] + " is numeric");
                if (IpAddress.isValidNumeric(args[0]))
                    System.out.println(args[0] + " is valid");
                else
                    System.out.println(args[0] + " is not valid");
            }
            else
            {
                System.out.println(args[0] + " is not numeric");
            }
        }
    }
}
