/*
 * Apache SSLSocketFactory built from a given keystore, or none, but whose two createSocket
 * overrides take their sockets from a separate JSSE factory. That factory comes from a TLS
 * SSLContext set up with the platform's default key managers, trust managers and random source.
 */
package com.fenmevik.volley;

import java.net.Socket;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;

import javax.net.ssl.SSLContext;

import lombok.SneakyThrows;

import org.apache.http.conn.ssl.SSLSocketFactory;

public class SslTrustSocketFactory extends SSLSocketFactory {

    javax.net.ssl.SSLSocketFactory sslSocketFactory = null;

    public SslTrustSocketFactory(KeyStore truststore)
            throws KeyManagementException, KeyStoreException,
            NoSuchAlgorithmException, UnrecoverableKeyException
    {
        super(truststore);

        // Built after the superclass constructor returns, so the overrides are usable once
        // construction has finished.
        sslSocketFactory = createSslFactory();
    }

    public SslTrustSocketFactory()
            throws KeyManagementException, KeyStoreException,
            NoSuchAlgorithmException, UnrecoverableKeyException
    {
        this(null);
    }

    @Override
    @SneakyThrows
    public Socket createSocket(Socket socket, String host, int port,
                               boolean autoClose) {
        // Sockets come from the default-context factory rather than from the superclass's keystore
        // setup. @SneakyThrows lets IOException pass through without being declared.
        return sslSocketFactory.createSocket(socket, host, port, autoClose);
    }

    @Override
    @SneakyThrows
    public Socket createSocket()
    {
        return sslSocketFactory.createSocket();
    }

    @SneakyThrows
    javax.net.ssl.SSLSocketFactory createSslFactory()
    {
        SSLContext context = SSLContext.getInstance("TLS");
        // Passing null for all three arguments makes the context use the installed default key
        // managers, trust managers and SecureRandom.
        context.init(null, null, null);
        return context.getSocketFactory();
    }

}
