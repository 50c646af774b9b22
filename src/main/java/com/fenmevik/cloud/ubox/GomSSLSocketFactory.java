/*
 * Adapts a JDK TLS socket factory to the Apache HTTP client's SSLSocketFactory type. The
 * constructor builds a TLS context with default key and trust managers. createSocket layers TLS
 * over a given socket and checks the host name with the inherited verifier before returning it.
 * IOExceptions are rethrown unchecked through sneakyThrow, because these overrides declare none.
 */
package com.fenmevik.cloud.ubox;

import java.io.IOException;
import java.net.Socket;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;

import org.apache.http.conn.ssl.SSLSocketFactory;

public class GomSSLSocketFactory extends SSLSocketFactory {

	javax.net.ssl.SSLSocketFactory socketFactory = null;
	
	public GomSSLSocketFactory(KeyStore truststore)
		throws KeyManagementException,
		KeyStoreException,
		NoSuchAlgorithmException,
		UnrecoverableKeyException 
	{
		super(truststore);
		
		this.socketFactory = getSSLSocketFactory();
	}
	
	public GomSSLSocketFactory() 
		throws KeyManagementException, 
		KeyStoreException, 
		NoSuchAlgorithmException, 
		UnrecoverableKeyException 
	{
		this(null);
	}
	
	@Override
	public Socket createSocket(Socket socket, String host, int port, boolean autoClose){
		try
		{
			SSLSocket sslSocket = (SSLSocket) socketFactory.createSocket(socket, host, port, autoClose);
			// A certificate that does not match host makes verify throw, so the caller gets an
			// exception instead of the socket.
			getHostnameVerifier().verify(host, sslSocket);
			return sslSocket;
		}
		catch (IOException e)
		{
			throw sneakyThrow(e);
		}
	}
	
	@Override
	public Socket createSocket() {
		try
		{
			return socketFactory.createSocket();
		}
		catch (IOException e)
		{
			throw sneakyThrow(e);
		}
	}

	javax.net.ssl.SSLSocketFactory getSSLSocketFactory() {
		try
		{
			SSLContext ctx = SSLContext.getInstance("TLS");
		
			// default trust managers verify the server's certificate chain
			ctx.init(null, null, null);

			return ctx.getSocketFactory();
		}
		catch (NoSuchAlgorithmException e) 
		{
			throw sneakyThrow(e);
		}
		catch (KeyManagementException e)
		{
			throw sneakyThrow(e);
		}
	}

	/**
	 * checked 예외를 그대로 위쪽으로 던져버리는 메소드.
	 */
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable t) throws T {
		// The cast is erased at runtime, so the original checked exception propagates unchanged;
		// the RuntimeException return type only lets callers write throw.
		throw (T) t;
	}
}
