/*
 * Carries one switch login with its admin flag, an expiration number and old and new password
 * strings; equality and hashing rest on the login name alone.
 */
package com.rennemex.device.fcfabric;

public class UserAccount {
  // Attributes
  String login          = null;
  boolean adminAuthority  = false;
  int expiration          = 0;
  String oldEncryptedPassword = null;
  String newEncryptedPassword = null;

  // Constructor
  public UserAccount (String name) {
    // Leaves admin off, expiration 0 and both passwords null.
    this.login = name;
  }

  public UserAccount (String login, boolean authority, int expiration,
                    String oldPasswd, String newPasswd) {
    this.login     = login;
    this.adminAuthority  =  authority;
    this.expiration      = expiration;
    this.oldEncryptedPassword = oldPasswd;
    this.newEncryptedPassword = newPasswd;
  }

  // Get
  public String getLogin () {
    return this.login;
  }

  // Set
  public void setLogin (String login) {
    this.login = login;
  }

  public boolean getAdminAuthority () {
    return this.adminAuthority;
  }

  public void setExpiration(int value) {
    this.expiration = value;
  }
  public int getExpiration() {
    return this.expiration;
  }

  public void setAdminAuthority (boolean authority) {
     this.adminAuthority = authority;
  }

  public String getOldEncryptedPassword () {
    return this.oldEncryptedPassword;
  }
  public void setOldEncryptedPassword (String passwd) {
    this.oldEncryptedPassword = passwd;
  }

  public String getNewEncryptedPassword () {
    return this.newEncryptedPassword;
  }
  public void setNewEncryptedPassword (String passwd) {
    this.newEncryptedPassword = passwd;
  }

    /**
     * Only the login is compared, so two accounts with the same login but different authority or
     * passwords are equal. The receiver's login must be non-null, since equals is called on it.
     */
    public boolean equals (Object obj) {
    // check if Object obj is of type UserAccount
      if (!(obj instanceof UserAccount)) return false;

      // if they're equal then the logins must also
      if (!this.login.equals (((UserAccount)obj).getLogin() ) )  return false;
      return true;
    }

    /**
     * Hashes the login alone to stay consistent with equals, and maps a null login to 0.
     */
    public int hashCode () {
      return this.login == null ? 0 : this.login.hashCode();
    }

  public String toString() {
    String adminAuth = this.adminAuthority ? "True" : "False";
    // Joins login, "True" or "False" and expiration with dots, e.g. login admin, admin authority
    // and expiration 30 give "admin.True.30".
    return this.login + "." + adminAuth + "." + Integer.toString(this.expiration);
  }

}
