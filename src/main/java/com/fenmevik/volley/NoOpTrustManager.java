package com.fenmevik.volley;

import java.security.cert.X509Certificate;

import javax.net.ssl.X509TrustManager;

/**
 * A {@link X509TrustManager} that performs no trust verification whatsoever (all methods are no-ops).
 */
class NoOpTrustManager implements X509TrustManager {
    @Override
    public X509Certificate[] getAcceptedIssuers() {
        return null;
    }

    @Override
    public void checkClientTrusted(X509Certificate[] certs, String type) {
    }

    @Override
    public void checkServerTrusted(X509Certificate[] certs, String type) {
    }
}
