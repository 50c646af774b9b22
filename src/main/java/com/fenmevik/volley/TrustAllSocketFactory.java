/*
 * Apache SSLSocketFactory that wraps the socket factory of a TLS SSLContext set up with platform
 * default managers, and checks hostnames strictly. PortAwareHttpClient uses it for its https
 * scheme.
 */
package com.fenmevik.volley;

import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;

import javax.net.ssl.SSLContext;

/**
 * An SSL socket factory configured with an {@link SSLContext} that uses the platform's default trust managers.
 */
class TrustAllSocketFactory extends org.apache.http.conn.ssl.SSLSocketFactory {
    public TrustAllSocketFactory() {
        super(createDefaultContext().getSocketFactory());
        // The strict verifier does not let a wildcard match more than one subdomain level, so
        // "*.example.com" does not cover "a.b.example.com".
        setHostnameVerifier(STRICT_HOSTNAME_VERIFIER);
    }

    private static SSLContext createDefaultContext() {
        try {
            final SSLContext context = SSLContext.getInstance("TLS");
            // Null arguments select the default key managers, trust managers and random source.
            context.init(null, null, null);
            return context;
        } catch (NoSuchAlgorithmException e) {
            // Checked setup failures are turned into IllegalStateException, so the constructor
            // declares no exceptions but fails at once if TLS is unavailable.
            throw new IllegalStateException("Failure initializing default SSL context", e);
        } catch (KeyManagementException e) {
            throw new IllegalStateException("Failure initializing default SSL context", e);
        }
    }
}
