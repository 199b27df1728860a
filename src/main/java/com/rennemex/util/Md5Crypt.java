/*
 * Hashes a password into an MD5 crypt(3)-style string of the form "$1$" + salt + "$" + 22 encoded
 * characters, returned as bytes. crypt first trims the salt, then feeds the password, magic and
 * salt through several MD5 contexts and runs 1000 re-hashing rounds. to64 and ubtol then pack the
 * final 16-byte digest into 6-bit characters. Apart from the constant fields, all state is local
 * to each call, so calls don't depend on one another.
 */
package com.rennemex.util;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Md5Crypt
{
    /**  This class provides an MD5 implementation of crypt(3)
    */
    /*
     * Field descriptions:
     *
     *   MAGIC    - the magic string used to introduce an md5-encrypted password
     *   SALT     - the string we use for our include salt.
     */
    private static final String  MAGIC     = "$1$";
    /**
     * Default salt for the one-argument crypt. Its 8 characters after the magic exactly fill
     * MAX_SALT_LEN, so salt parsing keeps all of them.
     */
    private static final String  SALT      = MAGIC + "XUDVMybX";
    private static final byte [] MAGIC_BYTES = MAGIC.getBytes();

    private static final int     MAX_SALT_LEN = 8;
    /**
     * Sixteen zero bytes, the length of an MD5 digest, copied over sum and digest to clear them.
     */
    private static final byte [] ZEROS = { 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0,
                                           0, 0, 0, 0, 0 };
    /**
     * Maps each 6-bit value from 0 to 63 to one output character by its index.
     */
    private static final String  itoa64 =
        "./0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz";


    /**  Translate a long value into an unsigned string containing 6-bit bytes */
    private static String to64( long v, int size )
    {
        StringBuffer result = new StringBuffer();
        // Emits size characters, lowest six bits first; size 4 covers 24 bits, and any higher bits
        // of v are dropped.
        while( --size >= 0 )
        {
            result.append( itoa64.charAt( (int)(v & 0x3fL) ) );
            v = v>>>6;
        }
        return result.toString();
    }

    /**  Convert unsigned byte to unsigned long value */
    private static long ubtol( byte value )
    {
        // Undoes sign extension so a byte becomes 0 to 255; for example (byte)0x80, which is -128,
        // becomes 128. Without this, shifting a negative byte would set high bits across the
        // packed value.
        return value < 0 ? ((long)value) + 256 : (long)value;
    }

    private static MessageDigest md5Init()
    {
        try
        {
            return MessageDigest.getInstance( "MD5" );
        }
        catch( NoSuchAlgorithmException e )
        {
            e.printStackTrace();
            return null;
        }
    }

    public static byte [] crypt( String passwd )
    {
        // Uses the fixed SALT, so the same password always gives the same result.
        return crypt( passwd, SALT );
    }

    /**  Encrypt a string using Md5Crypt algorithm
    *
    *    Parameters - String to be encrypted, salt for forcing different encryptions
    *    Return     - A string that represents the string in encrypted form
    */
    public static byte [] crypt( String passwd, String salt )
    {
        //
        //  interpret the salt
        //

        //  strip the magic signature if it exists
        int    salt_off = salt.startsWith( MAGIC ) ? MAGIC.length() : 0;

        //  cut the salt off after it hits the next magic or reaches limit
        int    salt_len = salt.indexOf( "$", salt_off );
        // Example: salt "$1$abc$xyz" gives salt_off 3 and a "$" at index 6, which is within 3 + 8,
        // so the salt becomes "abc". With no "$", or one more than 8 characters in, the salt stops
        // after 8 characters or at the end of the string.
        if (    salt_len < 0
             || salt_len > ( salt_off + MAX_SALT_LEN ) )
        {
            salt_len = Math.min( salt_off + MAX_SALT_LEN, salt.length() );
        }
        salt = salt.substring( salt_off, salt_len );

        //  our alternate (context 2)
        MessageDigest   md5 = md5Init();
        // The password is encoded with the platform default charset, and this one array is reused
        // by every later step.
        byte []         pw_data = passwd.getBytes();
        md5.update( pw_data );
        md5.update( MAGIC_BYTES );
        md5.update( salt.getBytes() );

        //  ... and alternate result (context 3)
        MessageDigest   md5_alt = md5Init();
        md5_alt.update( pw_data );
        md5_alt.update( salt.getBytes() );
        //  (add the password part)
        byte []     sum = md5_alt.digest( pw_data );

        //  (add len(password) bytes of the final sum)
        for( int i = pw_data.length; i > 0; i -= 16 )
        {
            // Adds the 16-byte alternate sum once per 16 password bytes, with the last pass taking
            // only the remainder; a 20-byte password adds 16 bytes, then 4.
            md5.update( sum, 0, i > 16 ?  16 : i );
        }

        //  clear sum
        System.arraycopy( ZEROS, 0, sum, 0, sum.length );

        //  for each bit of the password length add either a zero byte (bit set)
        //  or the first character of the password (bit clear)
        for( int i = pw_data.length; i > 0; i >>= 1 )
        {
            // Walks the length's bits from the lowest up; length 5 (binary 101) adds a zero byte,
            // the first password byte, then a zero byte. An empty password skips the loop, so
            // pw_data[0] is never read in that case.
            if( ( i & 1 ) != 0 )
            {
                md5.update( sum[0] );
            }
            else
            {
                md5.update( pw_data[0] );
            }
        }

        //  the result string starts with the magic and the salt
        StringBuffer    result = new StringBuffer( MAGIC + salt + "$" );

        // This digest of the main context seeds the first of the rounds below.
        byte [] digest = md5.digest();

        //  1000 rounds of re-hashing
        for( int i = 0; i < 1000; ++i )
        {
            MessageDigest md5_round = md5Init();
            // Each round hashes a fresh context. Odd rounds start with the password and end with
            // the previous digest; even rounds do the reverse. The salt is added unless i is a
            // multiple of 3, and the password again unless i is a multiple of 7, so round 0 hashes
            // only the digest, then the password.
            if( ( i & 1 ) != 0 )
            {
                md5_round.update( pw_data );
            }
            else
            {
                md5_round.update( digest );
            }
            if( ( i % 3 ) != 0 )
            {
                md5_round.update( salt.getBytes() );
            }
            if( ( i % 7 ) != 0 )
            {
                md5_round.update( pw_data );
            }
            if( ( i & 1 ) != 0 )
            {
                md5_round.update( digest );
            }
            else
            {
                md5_round.update( pw_data );
            }

            digest = md5_round.digest();
        }

        // Each group packs three digest bytes into 24 bits, the first byte highest, and writes
        // them as 4 characters. The byte order across groups is fixed, and changing it changes
        // every hash produced.
        result.append( to64( ( ubtol( digest[  0 ] ) << 16 )
                             | ( ubtol( digest[  6 ] ) << 8 )
                             | ubtol( digest[ 12 ] ), 4 ) );
        result.append( to64( ( ubtol( digest[  1 ] ) << 16 )
                             | ( ubtol( digest[  7 ] ) << 8 )
                             | ubtol( digest[ 13 ] ), 4 ) );
        result.append( to64( ( ubtol( digest[  2 ] ) << 16 )
                             | ( ubtol( digest[  8 ] ) << 8 )
                             | ubtol( digest[ 14 ] ), 4 ) );
        result.append( to64( ( ubtol( digest[  3 ] ) << 16 )
                             | ( ubtol( digest[  9 ] ) << 8 )
                             | ubtol( digest[ 15 ] ), 4 ) );
        result.append( to64( ( ubtol( digest[  4 ] ) << 16 )
                             | ( ubtol( digest[ 10 ] ) << 8 )
                             | ubtol( digest[  5 ] ), 4 ) );
        // Byte 11 is the only one not used above; its 8 bits need 2 characters, giving 5 × 4 + 2 =
        // 22 characters in all.
        result.append( to64( ubtol( digest[ 11 ] ), 2 ) );

        // Don't leave anything around in vm they could use.
        System.arraycopy( ZEROS, 0, digest, 0, digest.length );

        // Converted with the platform default charset; the text is all ASCII, so each character
        // becomes one byte.
        return result.toString().getBytes();
    }

}   //  class Md5Crypt
