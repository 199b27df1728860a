/*
 * Sets the credential flavor to 2 for every instance and keeps the opaque body as given, so
 * encoding and decoding follow Auth.
 */
package JRPC;

/*
 * Generic Short Auth Encoder/Decoder.
 */

public class AuthShort extends Auth {
    
    static final String moduleName = "AuthShort";
    static final String moduleVersion = "1.0";
    static final String copyright = "Copyright Example Corp., 1999";
    
    public AuthShort() {
        super();
        this.flavor = 2;
        this.stuff = new byte[0];
    }
    
    /**
     * Shares the other credential's body array and discards its flavor.
     */
    public AuthShort (Auth auth) {
        super (2, auth.stuff );
    }
    
    public AuthShort ( byte[] stuff ) {
        super(2, stuff );
    }
    
}
