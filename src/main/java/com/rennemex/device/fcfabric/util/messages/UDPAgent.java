package com.rennemex.device.fcfabric.util.messages;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketException;

/**
 * This class sets up and serves as the external communications interface to
 * externally connected devices for the UM/UMP devices.
 * <p>Note: Before this class is used, it is presumed that the current IP
 * address has been delivered to this agent.
 */
public class UDPAgent {
  /**
   * Return codes of receiveMessage.
   */
  public static final int            UDP_AGENT_REC_OK     = 0;
  public static final int            UDP_AGENT_REC_TIMEOUT= 1;
  public static final int            UDP_AGENT_REC_ERROR  = 2;

  /**
   * 65535 bytes, the largest UDP payload, so any datagram fits in one buffer.
   */
  public static final int            UM_MAX_RCV_SIZE    = 64*1024-1;
  public static final int            UM_PORT            = 5000;
  /**
   * Default receive timeout, put back after each datagram that arrives.
   */
  public static final int            UM_SOCKET_TMO      = 500;


	private         DatagramSocket     utilSocket       = null;
	private         InetAddress        currentIpAddress;
	private static final int           NUMBER_OF_STATUS_MESSAGES   = 10;
	private         int                goodMessages     = NUMBER_OF_STATUS_MESSAGES;


	public UDPAgent(InetAddress ip) {
		currentIpAddress = ip;
		createUDPSocket();
	}
	
	/**
	 * No destination is set here, so setIp must be called before sendMessage.
	 */
	public UDPAgent() {
		createUDPSocket();
	}
	
	public void setIp(InetAddress value) {
		currentIpAddress = value;
	}

	public InetAddress getIp() {
		return currentIpAddress;
	}
	
	/**
	 * Packs the message and sends it to the current IP address.
	 * Returns false if packing or sending fails.
	 */
	public boolean sendMessage(UtilMessage msg) {
		if (!msg.pack()) {
			return false;
		}
		
		// send the packet where it belongs..
		DatagramPacket packet;
		// Sends buffer length plus 4 bytes, e.g. 104 for length 100. The buffer must hold that
		// many bytes, or DatagramPacket throws IllegalArgumentException.
		packet = new DatagramPacket(msg.getBuffer(), msg.getBufferLength()+4);
		packet.setPort(UM_PORT);
		packet.setAddress(currentIpAddress);
		try {
			utilSocket.send(packet);
		} catch (SecurityException e) {
			return false;
		} catch (java.io.IOException e) {
			e.printStackTrace();
			return (false);
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}

		// Status 2 marks the message as sent, and the packet is kept with it.
		msg.setStatus(2);
		msg.setSendPacket(packet);
		return(true);
	}

  /**
   * Receives UDP data until it gets an error, a timeout or an answer.
   * Returns one of the following codes:
   *     <tt>UDP_AGENT_REC_OK</tt>      = 0,
   *     <tt>UDP_AGENT_REC_TIMEOUT</tt> = 1,
   *     <tt>UDP_AGENT_REC_ERROR</tt>   = 2
   */
  public int receiveMessage(UtilMessage msg, int timeoutms) {
    byte[] barray = new byte[UM_MAX_RCV_SIZE];
    DatagramPacket rpacket = new DatagramPacket(barray, UM_MAX_RCV_SIZE);
    boolean  gotMessage = false;

    // A SocketException does not leave the loop; the receive is tried again.
    while (!gotMessage) {
      try {
          // The 500 ms default is put back only after a datagram arrives. After a timeout, the
          // caller's value stays on the socket.
          setTimeout(timeoutms);
          utilSocket.receive(rpacket);
        
        restoreTimeout();
        msg.setReceivePacket(rpacket);
        // The empty packet is already stored in msg when the error code is returned.
        if (rpacket.getLength() == 0) {
          return UDP_AGENT_REC_ERROR;
        }
        gotMessage = true;
      } catch (SocketException e) {
        // print out nothing if it was due to the socket being closed
        if (e.toString().indexOf("socket closed") < 0) {
          e.printStackTrace();
        }
      } catch (java.io.IOException e) {
        if (e.getMessage().indexOf("timed out") < 0) {
          e.printStackTrace();
        }
        // Status 7 marks the timeout on the message.
        msg.setStatus(7);
        return (UDP_AGENT_REC_TIMEOUT);
      }
      
    }
    return(UDP_AGENT_REC_OK);
  }

  
  /**
   * Binds an ephemeral local port. On failure utilSocket stays null.
   */
  private void createUDPSocket() {
		try {
			utilSocket = new DatagramSocket();
			utilSocket.setSoTimeout(UM_SOCKET_TMO);
		} catch (Exception e) {
			System.out.print("Exception while creating UDP socket: "+e.toString()+"\n");
			e.printStackTrace();
		}
	}

  void restoreTimeout() {
    try {
      utilSocket.setSoTimeout(UM_SOCKET_TMO);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  void setTimeout(int time) {
    try {
      utilSocket.setSoTimeout(time);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

}
