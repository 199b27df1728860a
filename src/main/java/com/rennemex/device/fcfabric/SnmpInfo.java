/*
 * Holds a switch's SNMP settings as a bean: system name, location and contact, community strings,
 * an authentication-trap value, read-only and read-write user names and pass phrases, a proxy flag
 * and up to five trap destinations. Fields are protected, so subclasses can read them directly.
 * equals compares the scalar settings field by field with null-tolerant checks, while the proxy
 * flag and trap destinations take no part; toString shows only the name.
 */
package com.rennemex.device.fcfabric;

import java.net.InetAddress;
import java.util.Objects;

public class SnmpInfo {
  protected String name = null;
  protected String location = null;
  protected String contact = null;
  protected InetAddress trapAddress = null;
  protected String readComm;
  protected String writeComm;
  protected String trapComm;
  /**
   * Kept as a long, compared with == in equals, and starts at 0.
   */
  protected long doAuthTrap =0;
  protected String readOnlyUser;
  protected String readWriteUser;
  protected String readOnlyPassPhrase;
  protected String readWritePassPhrase;
  protected boolean proxyEnabled;
  /**
   * Five fixed slots, all null until set; an index outside 0 to 4 throws
   * ArrayIndexOutOfBoundsException in the accessors below.
   */
  protected SnmpTrapConfig [] snmpTrapConfig = new SnmpTrapConfig[5];


  public String getName () {
    return name;
  }
  public void setName (String name) {
    this.name = name;
  }

  public boolean getProxyEnabled () {
    return proxyEnabled;
  }
  public void setProxyEnabled (boolean proxyEnabled) {
    this.proxyEnabled = proxyEnabled;
  }
  public String getLocation () {
    return location;
  }
  public void setLocation (String location) {
    this.location = location;
  }

  public String getContact () {
    return contact;
  }
  public void setContact (String contact) {
    this.contact = contact;
  }

  public InetAddress getTrapAddress () {
    return trapAddress;
  }
  public void setTrapAddress (InetAddress trapAddress) {
    this.trapAddress = trapAddress;
  }

  public String getReadComm () {
    return readComm;
  }
  public void setReadComm(String readComm) {
    this.readComm = readComm;
  }
  public String getWriteComm () {
    return writeComm;
  }
  public void setWriteComm (String writeComm) {
    this.writeComm = writeComm;
  }
  public String getTrapComm () {
    return trapComm;
  }

  public void setTrapComm (String trapComm) {
    this.trapComm = trapComm;
  }
  public long getDoAuthTrap () {
    return doAuthTrap;
  }
  public void setDoAuthTrap (long doAuthTrap) {
    this.doAuthTrap = doAuthTrap;
  }

  public String getReadOnlyUser () {
    return readOnlyUser;
  }


  public void setReadOnlyUser (String readOnlyUser) {
    this.readOnlyUser = readOnlyUser;
  }

  public String getReadWriteUser () {
    return readWriteUser;
  }

  public void setReadWriteUser (String readWriteUser) {
    this.readWriteUser = readWriteUser;
  }

  public String getReadOnlyPassPhrase () {
    return readOnlyPassPhrase;
  }
  public void setReadOnlyPassPhrase (String readOnlyPassPhrase) {
    this.readOnlyPassPhrase = readOnlyPassPhrase;
  }
  public String getReadWritePassPhrase () {
    return readWritePassPhrase;
  }

   public void setReadWritePassPhrase  (String readWritePassPhrase) {
    this.readWritePassPhrase = readWritePassPhrase;
  }


  /**
   * Returns the stored reference, or null for a slot never set.
   */
  public SnmpTrapConfig getSnmpTrapConfig (int ix) {
    return snmpTrapConfig[ix];
  }
  public void setSnmpTrapConfig (int ix, SnmpTrapConfig cfg) {
    snmpTrapConfig[ix] = cfg;
  }


  /**
   * Objects.equals lets two null fields match while a null and a non-null differ. proxyEnabled and
   * snmpTrapConfig are not compared, so two infos with different trap destinations can still be
   * equal.
   */
  public boolean equals (Object o) {
    if (o instanceof SnmpInfo ) {
      SnmpInfo tmp = (SnmpInfo)o;
	  if ( Objects.equals(name, tmp.name) && Objects.equals(location, tmp.location) &&
		   Objects.equals(contact, tmp.contact) && Objects.equals(readComm, tmp.readComm) &&
		   Objects.equals(writeComm, tmp.writeComm) &&
		   Objects.equals(trapComm, tmp.trapComm) && doAuthTrap == tmp.doAuthTrap &&
		   Objects.equals(trapAddress, tmp.trapAddress) &&
		   Objects.equals(readOnlyUser, tmp.readOnlyUser) &&
		   Objects.equals(readWriteUser, tmp.readWriteUser) &&
        Objects.equals(readOnlyPassPhrase, tmp.readOnlyPassPhrase)  &&
        Objects.equals(readWritePassPhrase, tmp.readWritePassPhrase) ) {
        return true;
       }
    }
  return false;
  }

  /**
   * Returns null when no name has been set.
   */
  public String toString () {
    return name;
  }
}
