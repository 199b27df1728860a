/*
 * Describes one SNMP trap destination: address, port, severity text, protocol version and an
 * enable flag, with value equality across all five fields.
 */
package com.rennemex.device.fcfabric;

import java.net.InetAddress;
import java.util.Objects;

public class SnmpTrapConfig {
  protected InetAddress address = null ;
  protected boolean enabled=false;
  protected int port;
  protected String severity = null;
  /**
   * Defaults to 2; the no-argument constructor leaves address and severity null, port 0 and the
   * entry disabled.
   */
  protected int version=2;

  public SnmpTrapConfig() {}

  public SnmpTrapConfig (boolean enabled, InetAddress address, int port, String severity, int version) {
     this.enabled   = enabled;
     this.address   = address;
     this.port      = port;
     this.severity  = severity;
     this.version = version;
   }

  public void setEnabled (boolean enabled) {
      this.enabled = enabled;
  }

  public boolean isEnabled(){
       return enabled;
  }
  public InetAddress getAddress() {
       return address;
  }

  public void setAddress (InetAddress address) {
      this.address = address;
  }

  public int getPort() {
        return port;
  }

  public void setPort(int port) {
      this.port = port;
  }

  public String getSeverity() {
       return severity;
  }

  public void setSeverity (String severity) {
      this.severity = severity;
  }

  public int getVersion () {
    return version;
  }

  public void setVersion (int version) {
    this.version = version;
  }

  /**
   * Address and severity may be null on both sides; the enable flag is checked last, once the
   * other four match.
   */
  public boolean equals (Object obj) {
    if (obj instanceof SnmpTrapConfig) {
      SnmpTrapConfig ptr = (SnmpTrapConfig) obj;
	  if (Objects.equals(address, ptr.getAddress()) && port == ptr.getPort() &&
		  version == ptr.getVersion() &&
		  Objects.equals(severity, ptr.getSeverity())) {
        return enabled == ptr.isEnabled();
      }
  }
  return false;
  }

  /**
   * Prints a null address as "null"; the line break and padding put port, severity and version on
   * a second line under the first.
   */
  public String toString () {
    return "SnmpTrapConfig: " + "enabled=" + enabled +
			    " " + "addr=" + (address == null ? null : address.getHostAddress()) +
			    "\n               " + "port=" + port +
			    " " + "severity=" + severity +
			    " " + "version=" + version;
  }
}
