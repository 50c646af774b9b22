/*
 * X509TrustManager whose client and server checks return without throwing for any certificate
 * chain, and whose accepted-issuer list is null. It stores the SslTrustSocketFactory passed to its
 * constructor.
 */
package com.fenmevik.volley;

import java.security.cert.X509Certificate;

import javax.net.ssl.X509TrustManager;

/**
 * This class trusts all certificates
 */
class TrustAllManager implements X509TrustManager {
    final SslTrustSocketFactory factory;

    TrustAllManager(SslTrustSocketFactory factory)
    {
        this.factory = factory;
    }

    @Override
    public X509Certificate[] getAcceptedIssuers()
    {
        return null;
    }

    @Override
    public void checkClientTrusted(X509Certificate[] certs, String type)
    {
    }

    @Override
    public void checkServerTrusted(X509Certificate[] certs, String type)
    {
    }
}
