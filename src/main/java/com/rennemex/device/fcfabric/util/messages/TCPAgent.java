/*
 * Exchanges packed UtilMessage buffers with one remote address over a TCP connection to UM_PORT,
 * and reports each outcome as an integer code instead of throwing. receiveMessage first calls
 * verifyRightAddress, which reconnects through connect when the socket is absent, disconnected or
 * bound to another address. sendMessage never reconnects and fails when no socket is open. A
 * received frame is a 20-byte header followed by data whose length the header gives; both are
 * assembled in the shared recvData buffer, with recvIndex recording whether a header is held.
 * socketLock guards socket replacement and receiving, but sendMessage writes without it.
 */
package com.rennemex.device.fcfabric.util.messages;

import com.rennemex.util.QSocketFactory;

import java.io.BufferedInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.DatagramPacket;
import java.net.InetAddress;
import java.net.Socket;
import java.net.SocketException;
import java.net.SocketTimeoutException;

public class TCPAgent
{
	public static final int TCP_AGENT_REC_OK = 0;
	public static final int TCP_AGENT_REC_TIMEOUT = 1;
	public static final int TCP_AGENT_REC_ERROR = 2;
	public static final int TCP_AGENT_REC_ERROR_SOCKET_CLOSED = 3;
	public static final int TCP_AGENT_SEND_OK = 4;
	public static final int TCP_AGENT_SEND_ERROR_SOCKET_ERROR = 5;
	public static final int TCP_AGENT_SEND_ERROR_UNPACK_ERROR = 6; 
    /**
     * Caps header plus data together; a header announcing more makes receiveMessage drop the
     * connection.
     */
    public static final int UM_MAX_RCV_SIZE = 3000;
	public static final int UM_PORT = 5000;
	public static final int UM_SOCKET_TMO = 2000;
	public static final int UM_CONNECT_TMO = 5000;
	
	
	private Socket utilSocket = null;
	private Object socketLock = new Object();	
	private BufferedInputStream inData;	
	private DataOutputStream outData;
	private InetAddress currentIpAddress;	
	private static final int NUMBER_OF_STATUS_MESSAGES = 10;	
	private int goodMessages = NUMBER_OF_STATUS_MESSAGES;
	private byte[] recvData = new byte[UM_MAX_RCV_SIZE];
	/**
	 * Either 0, with nothing buffered, or 20, when a header sits in recvData waiting for its data
	 * on the next call.
	 */
	private int recvIndex = 0;
	
	
	public TCPAgent(InetAddress ipAddress)
	{	
		currentIpAddress = ipAddress;
	}
	
	public boolean isConnected()
	{
		// Socket.isConnected stays true after close, so this depends on closeTheSocket setting the
		// field to null.
		if (utilSocket != null)
			return utilSocket.isConnected();

		return false;
	}
	
	/**
	 * Sets the address the agent connects to.
	 * 
	 * @param ip The ipAddress of the agent you want to set.
	 */
	public void setIp(InetAddress ip)
	{
		// The open socket is kept; the next receiveMessage sees the changed address in
		// verifyRightAddress and reconnects.
		currentIpAddress = ip;
	}
	
	public InetAddress getIp()
	{
		return currentIpAddress;		
	}
	
	public int sendMessage(UtilMessage message)
	{		
		if((utilSocket != null) && (utilSocket.isConnected()) )
		{
			if(message.pack() )
			{
				byte[]      buffer  = message.getBuffer();
				try 
    			{
    				outData.write(buffer);    				
    			}
    			catch (SocketException e) 
    			{
    				// Only a SocketException drops the connection; other failures leave the socket
    				// open.
    				this.closeTheSocket();
    				return TCP_AGENT_SEND_ERROR_SOCKET_ERROR;

    			}catch (SecurityException e) {
    				e.printStackTrace();
    				
    				return TCP_AGENT_SEND_ERROR_SOCKET_ERROR;
    				
    			}catch (IOException e) {
    				e.printStackTrace();
    				
    				return TCP_AGENT_SEND_ERROR_SOCKET_ERROR;
    			}catch (Exception e) {
    				e.printStackTrace();
    				
    				return TCP_AGENT_SEND_ERROR_SOCKET_ERROR;
    			}
				
				message.setStatus(102);
				// Records the bytes just sent on the message as a packet addressed to the peer and
				// UM_PORT.
				message.setSendPacket(new DatagramPacket(buffer, buffer.length, utilSocket.getInetAddress(), UM_PORT));
				
				return TCP_AGENT_SEND_OK;
			}
			
			message.pack();
			return TCP_AGENT_SEND_ERROR_UNPACK_ERROR;
		}
		
		message.setStatus(109);
		return TCP_AGENT_SEND_ERROR_SOCKET_ERROR;
		
	}
	
	/**
	 * Reads one message (20 byte header plus its data) from the socket.
	 * 
	 * @param message the message that receives the packet
	 * @param timeout socket read timeout in milliseconds
	 * @return one of the TCP_AGENT_REC_* codes
	 */
	public int receiveMessage(UtilMessage message, int timeout)
	{
		int length;
		int bytesRead;
		// Runs before socketLock is taken and may sleep one second before reconnecting.
		verifyRightAddress();
		
		synchronized(socketLock)
		{
			if((utilSocket != null) && (utilSocket.isConnected()) )
			{
				try
				{
					// Overrides the UM_SOCKET_TMO default from connect for this call's reads.
					setTimeout(timeout);
					
					if(recvIndex == 0)
					{
						// fixed-size message header
						length = 20;
						// A single read may return fewer than 20 bytes, or -1 at end of stream;
						// any short header closes the socket.
						bytesRead = inData.read(recvData, 0, length);
						
						if (bytesRead != length)
						{
							closeTheSocket();
							return TCP_AGENT_REC_TIMEOUT;
						}
						
						recvIndex = length;
					}
						
					if(recvIndex != 20)
						return TCP_AGENT_REC_OK;

					length = UtilMessage.getResponseDataLength(recvData);

					// For example, a header announcing 2990 bytes gives 3010, which exceeds 3000,
					// so the socket is closed rather than reading past recvData.
					if(length + 20 > UM_MAX_RCV_SIZE)
					{
						closeTheSocket();
						return TCP_AGENT_REC_TIMEOUT;
					}
					
					bytesRead = 0;
					int n;
					try
					{
						// read can return only part of the data, so this loops until the data is
						// complete or the stream ends.
						while(bytesRead < length && (n = inData.read(recvData, 20 + bytesRead, length - bytesRead)) > 0)
							bytesRead += n;
					}
					catch(SocketTimeoutException e3)
					{
						// Only a timeout before any data keeps recvIndex at 20 for the next call;
						// data cut off part way is dropped with the socket below.
						if(bytesRead == 0)
							throw e3;
					}
					// The header is consumed here whether or not all of its data arrived.
					recvIndex = 0;
					if(bytesRead == length)
					{
						// For example, data length 100 gives a 120-byte packet, copied out because
						// recvData is overwritten by the next call.
						length += 20;
						byte[] data = new byte[length];
						for(int i  = 0; i < length; i++)
							data[i] = recvData[i];
						message.setReceivePacket(new DatagramPacket(data, data.length, utilSocket.getInetAddress(), UM_PORT));
						return TCP_AGENT_REC_OK;
					}
					
					closeTheSocket();
					return TCP_AGENT_REC_TIMEOUT;			
				}
				catch(SocketException e1)
				{
					String stringErrorMessage = e1.toString();
					String searchString = "Connection reset";
					if ( stringErrorMessage.indexOf( searchString ) < 0 )
					{
						// a connection reset is not reported
						e1.printStackTrace();
					}
					message.setStatus(109);
					return TCP_AGENT_REC_ERROR_SOCKET_CLOSED;
				}
				catch(IOException e2)
				{
					String errorMessage = e2.getMessage();
					String searchText = "timed out";
					// A read timeout lands here, and recvIndex is left unchanged, so a header
					// received earlier is reused on the next call.
					if ( errorMessage != null && errorMessage.indexOf( searchText ) >= 0 )
					{
						message.setStatus(107);
						return TCP_AGENT_REC_TIMEOUT;
					}
					
					message.setStatus(109);
					return TCP_AGENT_REC_ERROR_SOCKET_CLOSED;
				}
			}
			
			message.setStatus(109);
			return TCP_AGENT_REC_ERROR_SOCKET_CLOSED;
		}
	}
	
	private void closeTheSocket()
	{
		synchronized(socketLock)
		{
			try {
				// Every caller reaches this only after checking that utilSocket is non-null.
				utilSocket.close();
			} catch (IOException e) {
				e.printStackTrace();
			} 
			
			utilSocket = null;			
		}		
	}

	boolean connect() 
	{
		synchronized(socketLock)
		{
			// With no address, all stream fields are cleared so later calls see no connection.
			if(currentIpAddress == null)
			{
				utilSocket = null;
				outData = null;
				inData = null;
				return false;
			}
			
			try 
			{	
				if(isConnected())
					closeTheSocket();
			
			
				utilSocket = QSocketFactory.getInstance().createSocket(currentIpAddress, UM_PORT, UM_CONNECT_TMO);
				outData = new DataOutputStream(utilSocket.getOutputStream());
				inData = new BufferedInputStream(utilSocket.getInputStream());
				// Reads time out after 2000 ms until receiveMessage sets its own timeout.
				utilSocket.setSoTimeout(UM_SOCKET_TMO); 
				
				return true;
			} 
			catch (Throwable e) 
			{
				// Any failure, including the 5000 ms connect timeout expiring, returns false
				// without rethrowing.
				return false;
			}
		}
	}
	
	/**
	 * Reconnects after a short pause when the socket is missing, closed or
	 * bound to another address.
	 */
	private void verifyRightAddress()
	{
		if(utilSocket == null || !isConnected() || !(utilSocket.getInetAddress()).equals(currentIpAddress))
		{
			// A peer that is down is retried at most once per second by each receive call.
			try{ Thread.sleep(1000);}catch(Throwable e){}
			connect();
		}
	}
	
	void setTimeout(int timeout)
	{
		try 
		{
			// Errors are ignored; the read that follows then fails and reports its own status.
			utilSocket.setSoTimeout(timeout);
		} 
		catch(Exception e){};
	}
}
