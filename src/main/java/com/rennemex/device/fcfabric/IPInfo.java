/*
 * Holds one device's IP settings: address, net mask, broadcast, gateway, boot method and ARP
 * timeout, each with a plain getter and setter. Only the address takes part in equals and
 * toString.
 */
package com.rennemex.device.fcfabric;

import java.net.InetAddress;

public class IPInfo {

      public static final int UNKNOWN = -1;
      public static final int STATIC_IP = 0;
      public static final int USE_BOOTP = 1;
      public static final int USE_RARP = 2;
      public static final int USE_DHCP = 3;
      protected InetAddress ipAddress = null;


      /**
       * The mask and broadcast are kept as packed int values, unlike the address and gateway,
       * which are InetAddress objects.
       */
      protected int netMask = 0;

      protected int broadcast = 0;

      protected InetAddress gateway = null;
      /**
       * Starts at UNKNOWN (-1), a value outside the 0 to 3 range listed on getIpBootProcess, until
       * a setter stores one of the boot constants.
       */
      protected int ipBootProcess = UNKNOWN;
      protected int arpTimeout = 0;

      public InetAddress getIpAddress() {
        return ipAddress;
      }
      public void setIpAddress(InetAddress ipAddress) {
        this.ipAddress = ipAddress;
      }
      public int getNetMask() {
        return netMask;
      }
      public void setNetMask(int netMask) {
        this.netMask = netMask;
      }
      public int getBroadcast() {
        return broadcast;
      }
      public void setBroadcast(int broadcast) {
        this.broadcast = broadcast;
      }
      public InetAddress getGateway() {
        return gateway;
      }
      public void setGateway(InetAddress gateway) {
        this.gateway = gateway;
      }

      /***
       * The values for ipBootProcess are:
       *      0 for STATIC_IP
       *      1 for USE_BOOTP
       *      2 for USE_RARP
       *      3 for USE_DHCP
       *
       */
      public int getIpBootProcess() {
        return ipBootProcess;
      }
      public void setIpBootProcess(int ipBootProcess) {
        this.ipBootProcess = ipBootProcess;
      }
      public int getArpTimeout() {
        return arpTimeout;
      }
      public void setArpTimeout(int arpTimeout) {
        this.arpTimeout = arpTimeout;
      }
      @Override
      public boolean equals(Object o) {
          // instanceof also rejects null, and two IPInfo objects with the same address are equal
          // even when their mask, gateway or boot method differ.
          if (!(o instanceof IPInfo)) {
              return false;
          }

          IPInfo ip = (IPInfo) o;
          if (ipAddress.equals(ip.getIpAddress())) {
              return true;
          } else {
              return false;
          }
      }

      @Override
      public String toString() {
          // Shows the address in InetAddress.toString form, "hostname/literal address".
          return ipAddress.toString();
      }
}
