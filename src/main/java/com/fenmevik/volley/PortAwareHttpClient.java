package com.fenmevik.volley;

import b.a.a.a.f.c_2;
import b.a.a.a.i.b.q;
import b.a.a.a.i.c.u;

import java.io.InputStream;

public class PortAwareHttpClient extends q {

    private final static int HTTPS_PORT = 443;
    private final static int HTTP_PORT = 80;
    private final static String HTTPS_SCHEME = "https";
    private final static String HTTP_SCHEME = "http";

    private InputStream content = null;
    private String endpoint = null;

    private int port;

    public PortAwareHttpClient()
    {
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

    public PortAwareHttpClient(c_2 conman, InputStream content, String endpoint)
    {
        super(conman);
        this.content = content;
        this.endpoint = endpoint;
    }

    public PortAwareHttpClient(c_2 conman, b.a.a.a.l.i params, InputStream content, String endpoint)
    {
        super(conman, validateParams(params));
        this.content = content;
        this.endpoint = endpoint;
    }

    public PortAwareHttpClient(b.a.a.a.l.i params, InputStream content, String endpoint)
    {
        super(null, validateParams(params));
        this.content = content;
        this.endpoint = endpoint;
    }

    private static b.a.a.a.l.i validateParams(b.a.a.a.l.i params)
    {
        String classname = (String) params.a("http.connection-manager.factory-class-name");
        if (classname != null) {
            throw new IllegalArgumentException("Don't try to pass ClientPNames.CONNECTION_MANAGER_FACTORY_CLASS_NAME parameter. We use our own connection manager factory anyway...");
        } else {
            return params;
        }
    }

    @Override
    protected c_2 a() {
        b.a.a.a.f.c.j schemeRegistry = new b.a.a.a.f.c.j();
        b.a.a.a.f.c.e plainsf = b.a.a.a.f.c.e.a();
        schemeRegistry.a(new b.a.a.a.f.c.f(HTTP_SCHEME, HTTP_PORT, plainsf));
        schemeRegistry.a(new b.a.a.a.f.c.f(HTTPS_SCHEME, port,
                new TrustAllSocketFactory()));
        return new u(schemeRegistry);
    }

    public void setPort(int port)
    {
        this.port = port;
    }
}
