/*
 * Apache DefaultHttpClient whose own connection manager is a pool with plain sockets for http on
 * port 80 and TrustAllSocketFactory for https on a port that can be set. The pool is used only
 * when no ClientConnectionManager is passed in.
 */
package com.fenmevik.volley;

import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.PoolingClientConnectionManager;

import java.io.InputStream;

public class PortAwareHttpClient extends DefaultHttpClient {

    private final static int HTTPS_PORT = 443;
    private final static int HTTP_PORT = 80;
    private final static String HTTPS_SCHEME = "https";
    private final static String HTTP_SCHEME = "http";

    private InputStream content = null;
    private String endpoint = null;

    private int port;

    public PortAwareHttpClient()
    {
        // The default https port is 443 unless setPort changes it.
        this.port = HTTPS_PORT;
    }

    public PortAwareHttpClient(InputStream content, String endpoint)
    {
        this.content = content;
        this.endpoint = endpoint;
        this.port = HTTPS_PORT;
    }

    public PortAwareHttpClient(InputStream content, String endpoint, int port)
    {
        this.content = content;
        this.endpoint = endpoint;
        this.port = port;
    }

    public PortAwareHttpClient(ClientConnectionManager conman, InputStream content, String endpoint)
    {
        super(conman);
        this.content = content;
        this.endpoint = endpoint;
    }

    public PortAwareHttpClient(ClientConnectionManager conman, org.apache.http.params.HttpParams params, InputStream content, String endpoint)
    {
        super(conman, validateParams(params));
        this.content = content;
        this.endpoint = endpoint;
    }

    public PortAwareHttpClient(org.apache.http.params.HttpParams params, InputStream content, String endpoint)
    {
        // Passing a null manager makes DefaultHttpClient call createClientConnectionManager when
        // it first needs a connection manager.
        super(null, validateParams(params));
        this.content = content;
        this.endpoint = endpoint;
        this.port = HTTPS_PORT;
    }

    private static org.apache.http.params.HttpParams validateParams(org.apache.http.params.HttpParams params)
    {
        // A factory class name parameter would make the client build a different connection
        // manager instead of the pooled one, so such params are rejected with
        // IllegalArgumentException.
        String classname = (String) params.getParameter("http.connection-manager.factory-class-name");
        if (classname != null) {
            throw new IllegalArgumentException("Don't try to pass ClientPNames.CONNECTION_MANAGER_FACTORY_CLASS_NAME parameter. We use our own connection manager factory anyway...");
        } else {
            return params;
        }
    }

    /**
     * Reads port only when the manager is built, so setPort must be called before the client first
     * needs its connection manager.
     */
    @Override
    protected ClientConnectionManager createClientConnectionManager() {
        org.apache.http.conn.scheme.SchemeRegistry schemeRegistry = new org.apache.http.conn.scheme.SchemeRegistry();
        org.apache.http.conn.scheme.PlainSocketFactory plainsf = org.apache.http.conn.scheme.PlainSocketFactory.getSocketFactory();
        schemeRegistry.register(new org.apache.http.conn.scheme.Scheme(HTTP_SCHEME, HTTP_PORT, plainsf));
        // Only the https scheme uses the port that can be set; http always stays on port 80.
        schemeRegistry.register(new org.apache.http.conn.scheme.Scheme(HTTPS_SCHEME,
                new TrustAllSocketFactory(), port));
        return new PoolingClientConnectionManager(schemeRegistry);
    }

    /**
     * Has no effect once the connection manager already exists.
     */
    public void setPort(int port)
    {
        this.port = port;
    }
}
