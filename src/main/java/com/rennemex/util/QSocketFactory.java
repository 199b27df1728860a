/*
 * Provides one shared socket factory whose timeout overloads connect within a time limit. The
 * other overloads pass straight to the platform default factory captured when the class loads.
 */
package com.rennemex.util;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.UnknownHostException;

import javax.net.SocketFactory;

/**
 * Socket factory that adds connect-timeout variants and otherwise
 * delegates to the default socket factory.
 */

public class QSocketFactory extends SocketFactory {
    
    private static QSocketFactory instance;
    
    private static SocketFactory defaultFactory ;
    
    static {
    	defaultFactory = SocketFactory.getDefault();
    }
    
    protected QSocketFactory(){
    }
    
    /**
     * Created on first call and reused after; the protected constructor still lets subclasses be
     * made.
     */
    public static QSocketFactory getInstance(){
        if(instance == null){
            instance = new QSocketFactory();
        }
        return instance;
    }
    
    /**
     * Creates an unconnected socket and then connects it, so timeout in milliseconds bounds the
     * connect; per Socket.connect, zero waits without limit and expiry raises
     * SocketTimeoutException.
     */
    public Socket createSocket( InetAddress address, int port, int timeout ) throws IOException {
    	Socket sock = new Socket();
    	sock.connect( new InetSocketAddress(address, port), timeout );
        return sock;
    }
    
    public Socket createSocket( String host, int port, int timeout ) throws IOException, UnknownHostException {
        // The name is resolved before the timed connect, so lookup time is not counted in timeout.
        return createSocket(InetAddress.getByName(host), port, timeout);
    }
    
    public Socket createSocket( InetAddress address, int port ) throws IOException {
        return defaultFactory.createSocket(address, port);
    }

    public Socket createSocket( String host, int port ) throws IOException, UnknownHostException {
        return defaultFactory.createSocket(host, port);
    } 

    public Socket createSocket( InetAddress address, int port, InetAddress localAddress, int localPort ) throws IOException {
        return defaultFactory.createSocket(address, port, localAddress, localPort);
    }

    public Socket createSocket( String host, int port, InetAddress localAddress, int localPort )
            throws IOException, UnknownHostException {
    	return defaultFactory.createSocket(host, port, localAddress, localPort);
    }
}
