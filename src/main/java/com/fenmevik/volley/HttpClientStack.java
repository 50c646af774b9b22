package com.fenmevik.volley;

import b.a.a.a.ae;
import b.a.a.a.f_2;
import b.a.a.a.k.n;
import b.a.a.a.m_2;
import b.a.a.a.w;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.toolbox.HttpStack;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.ProtocolVersion;
import org.apache.http.entity.BasicHttpEntity;
import org.apache.http.message.BasicHeader;
import org.apache.http.message.BasicHttpResponse;
import org.apache.http.message.BasicStatusLine;

public class HttpClientStack implements HttpStack {
    protected final b.a.a.a.d.j client;

    public HttpClientStack(b.a.a.a.d.j client)
    {
        this.client = client;
    }

    private static void addParams(b.a.a.a.d.c.l httpRequest, Map<String, String> additionalHeaders) {
        for (String key : additionalHeaders.keySet()) {
            httpRequest.b(key, additionalHeaders.get(key));
        }
    }

    private static List<ae> toNameValuePairs(
            Map<String, String> postParams) {
        List<ae> nameValuePairs = new ArrayList<ae>(
                postParams.size());
        for (String key : postParams.keySet()) {
            nameValuePairs.add(new n(key, postParams
                    .get(key)));
        }
        return nameValuePairs;
    }

    @Override
    public HttpResponse performRequest(Request<?> request, Map<String, String> additionalHeaders)
            throws IOException, AuthFailureError {

        b.a.a.a.d.c.l httpRequest = createRequest(request,additionalHeaders);

        addParams(httpRequest, additionalHeaders);
        addParams(httpRequest, request.getHeaders());
        prepareRequest(httpRequest);

        b.a.a.a.l.i httpParams = httpRequest.f();
        int timeoutMs = request.getTimeoutMs();
        b.a.a.a.l.h.d(httpParams, 5000);
        b.a.a.a.l.h.a(httpParams, timeoutMs);

        w response = this.client.a(httpRequest);
        return toHttpResponse(response);
    }

    private HttpResponse toHttpResponse(w response) throws IOException {
        HttpResponse result = null;
        ProtocolVersion pv = new ProtocolVersion(response.c().a(),
                response.c().b(), response.c().c());
        result = new BasicHttpResponse(new BasicStatusLine(pv, response
                .a().b(), response.a().c()));

        result.setEntity(toHttpEntity(response.b()));
        for (f_2 header : response.B_()) {
            result.addHeader(toHeader(header));
        }
        return result;
    }

    private HttpEntity toHttpEntity(m_2 serverEntity) throws IOException {
        BasicHttpEntity entity = new BasicHttpEntity();
        if (serverEntity != null) {
            entity.setContent(serverEntity.f());
            entity.setContentLength(serverEntity.c());
            f_2 encoding = serverEntity
                    .e();
            if (encoding != null) {
                entity.setContentEncoding(toHeader(encoding));
            }
            f_2 type = serverEntity
                    .d();
            if (type != null) {
                entity.setContentType(toHeader(type));
            }
        }
        return entity;
    }

    private Header toHeader(f_2 header) {
        return new BasicHeader(header.c(), header.d());
    }

    private static final String CONTENT_TYPE_HEADER = "Content-Type";

    /**
     * Creates the appropriate subclass of HttpUriRequest for passed in request.
     */
    @SuppressWarnings("deprecation")
    static b.a.a.a.d.c.l createRequest(Request<?> request,
                                    Map<String, String> additionalHeaders) throws AuthFailureError {
        switch (request.getMethod()) {
            case Request.Method.DEPRECATED_GET_OR_POST: {
                // If the request's post body is null, then the assumption is that the request is
                // GET.  Otherwise, it is assumed that the request is a POST.
                byte[] postBody = request.getPostBody();
                if (postBody != null) {
                    b.a.a.a.d.c.h httpRequest = new b.a.a.a.d.c.h(request.getUrl());
                    httpRequest.a(CONTENT_TYPE_HEADER,
                            request.getPostBodyContentType());
                    httpRequest
                            .a(new b.a.a.a.h.d(postBody));
                    return httpRequest;
                }

                b.a.a.a.d.c.l httpGet = new b.a.a.a.d.c.d(
                        request.getUrl());

                return httpGet;
            }
            case Request.Method.GET: {
                return new b.a.a.a.d.c.d(request.getUrl());
            }
            case Request.Method.DELETE: {
                return new b.a.a.a.d.c.b_2(request.getUrl());
            }
            case Request.Method.POST: {
                b.a.a.a.d.c.h httpPost = new b.a.a.a.d.c.h(request.getUrl());
                httpPost.a(CONTENT_TYPE_HEADER,
                        request.getBodyContentType());
                addBody(httpPost, request);

                return httpPost;
            }
            case Request.Method.PUT: {
                b.a.a.a.d.c.i httpPut = new b.a.a.a.d.c.i(request.getUrl());
                httpPut.a(CONTENT_TYPE_HEADER,
                        request.getBodyContentType());
                addBody(httpPut, request);
                return httpPut;
            }
            default:
                throw new IllegalStateException("Unknown request method.");
        }
    }

    private static void addBody(b.a.a.a.d.c.c entityRequest, Request<?> request) throws AuthFailureError
    {
        byte[] body = request.getBody();

        if (body != null)
            entityRequest.a(new b.a.a.a.h.d(body));
    }

    /* Called before the request is executed, using the underlying HttpClient.
     * 
     * Overwrite in subclasses to augment the request.
     */
    protected void prepareRequest(b.a.a.a.d.c.l httpRequest) {
    }
}
