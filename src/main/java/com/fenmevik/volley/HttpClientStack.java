/*
 * Adapts a Volley Request to an Apache HttpClient call. performRequest builds the matching method
 * object with its body and Content-Type, then applies headers and calls the prepareRequest hook.
 * It sets timeouts, executes the call, and copies the client's response into fresh Basic* objects
 * for Volley. The client is supplied by the caller and shared by every request made through this
 * stack.
 */
package com.fenmevik.volley;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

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
    /**
     * Supplied by the caller and used for every call; its connection manager and schemes decide
     * how sockets are opened.
     */
    protected final org.apache.http.client.HttpClient client;

    public HttpClientStack(org.apache.http.client.HttpClient client)
    {
        this.client = client;
    }

    /**
     * setHeader replaces any existing header of the same name, so a later call wins over an
     * earlier one for the same key.
     */
    private static void addParams(org.apache.http.client.methods.HttpUriRequest httpRequest, Map<String, String> additionalHeaders) {
        for (String key : additionalHeaders.keySet()) {
            httpRequest.setHeader(key, additionalHeaders.get(key));
        }
    }

    private static List<NameValuePair> toNameValuePairs(
            Map<String, String> postParams) {
        List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(
                postParams.size());
        for (String key : postParams.keySet()) {
            nameValuePairs.add(new BasicNameValuePair(key, postParams
                    .get(key)));
        }
        return nameValuePairs;
    }

    @Override
    public HttpResponse performRequest(Request<?> request, Map<String, String> additionalHeaders)
            throws IOException, AuthFailureError {

        // createRequest chooses GET, POST, PUT or DELETE from the request method and already
        // attaches the body and its Content-Type.
        org.apache.http.client.methods.HttpUriRequest httpRequest = createRequest(request,additionalHeaders);

        addParams(httpRequest, additionalHeaders);
        // Request headers are applied after the additional headers, so for a shared name the
        // request's value is kept. This also applies to Content-Type, which can override the one
        // createRequest added.
        addParams(httpRequest, request.getHeaders());
        // Runs after all headers are set, so a subclass sees the final request and can still
        // change it before the timeouts are set and the call is made.
        prepareRequest(httpRequest);

        org.apache.http.params.HttpParams httpParams = httpRequest.getParams();
        int timeoutMs = request.getTimeoutMs();
        // The connect timeout is fixed at 5000 ms. The read (socket) timeout comes from the
        // request's retry policy, so a 2500 ms policy gives 5000 ms to connect and 2500 ms per
        // read.
        org.apache.http.params.HttpConnectionParams.setConnectionTimeout(httpParams, 5000);
        org.apache.http.params.HttpConnectionParams.setSoTimeout(httpParams, timeoutMs);

        HttpResponse response = this.client.execute(httpRequest);
        // The result is rebuilt from Basic* types, so Volley gets a response with no ties to the
        // client's own response classes.
        return toHttpResponse(response);
    }

    /**
     * Copies the protocol version, status code and reason phrase into a new status line. Each
     * header is then copied as a plain name and value pair.
     */
    private HttpResponse toHttpResponse(HttpResponse response) throws IOException {
        HttpResponse result = null;
        ProtocolVersion pv = new ProtocolVersion(response.getProtocolVersion().getProtocol(),
                response.getProtocolVersion().getMajor(), response.getProtocolVersion().getMinor());
        result = new BasicHttpResponse(new BasicStatusLine(pv, response
                .getStatusLine().getStatusCode(), response.getStatusLine().getReasonPhrase()));

        // The entity shares the server's content stream rather than buffering it, so the body must
        // still be read before the connection is reused.
        result.setEntity(toHttpEntity(response.getEntity()));
        for (Header header : response.getAllHeaders()) {
            result.addHeader(toHeader(header));
        }
        return result;
    }

    /**
     * A null server entity, as with a bodiless response, still gives an empty BasicHttpEntity with
     * no content, so callers need not check for null.
     */
    private HttpEntity toHttpEntity(HttpEntity serverEntity) throws IOException {
        BasicHttpEntity entity = new BasicHttpEntity();
        if (serverEntity != null) {
            entity.setContent(serverEntity.getContent());
            entity.setContentLength(serverEntity.getContentLength());
            Header encoding = serverEntity
                    .getContentEncoding();
            if (encoding != null) {
                entity.setContentEncoding(toHeader(encoding));
            }
            Header type = serverEntity
                    .getContentType();
            if (type != null) {
                entity.setContentType(toHeader(type));
            }
        }
        return entity;
    }

    /**
     * Builds a new BasicHeader holding only the name and value, so no parsed header elements from
     * the client are kept.
     */
    private Header toHeader(Header header) {
        return new BasicHeader(header.getName(), header.getValue());
    }

    private static final String CONTENT_TYPE_HEADER = "Content-Type";

    /**
     * Creates the appropriate subclass of HttpUriRequest for passed in request.
     */
    @SuppressWarnings("deprecation")
    static org.apache.http.client.methods.HttpUriRequest createRequest(Request<?> request,
                                    Map<String, String> additionalHeaders) throws AuthFailureError {
        switch (request.getMethod()) {
            // Only for this legacy method is the body taken from getPostBody, with its matching
            // content type.
            case Request.Method.DEPRECATED_GET_OR_POST: {
                // If the request's post body is null, then the assumption is that the request is
                // GET.  Otherwise, it is assumed that the request is a POST.
                byte[] postBody = request.getPostBody();
                if (postBody != null) {
                    org.apache.http.client.methods.HttpPost httpRequest = new org.apache.http.client.methods.HttpPost(request.getUrl());
                    httpRequest.addHeader(CONTENT_TYPE_HEADER,
                            request.getPostBodyContentType());
                    httpRequest
                            .setEntity(new org.apache.http.entity.ByteArrayEntity(postBody));
                    return httpRequest;
                }

                // With no post body, the legacy method sends a plain GET without any Content-Type.
                org.apache.http.client.methods.HttpUriRequest httpGet = new org.apache.http.client.methods.HttpGet(
                        request.getUrl());

                return httpGet;
            }
            // GET and DELETE carry no body and no Content-Type header.
            case Request.Method.GET: {
                return new org.apache.http.client.methods.HttpGet(request.getUrl());
            }
            case Request.Method.DELETE: {
                return new org.apache.http.client.methods.HttpDelete(request.getUrl());
            }
            // POST and PUT always get a Content-Type header, but they carry an entity only when
            // getBody returns non-null.
            case Request.Method.POST: {
                org.apache.http.client.methods.HttpPost httpPost = new org.apache.http.client.methods.HttpPost(request.getUrl());
                httpPost.addHeader(CONTENT_TYPE_HEADER,
                        request.getBodyContentType());
                addBody(httpPost, request);

                return httpPost;
            }
            case Request.Method.PUT: {
                org.apache.http.client.methods.HttpPut httpPut = new org.apache.http.client.methods.HttpPut(request.getUrl());
                httpPut.addHeader(CONTENT_TYPE_HEADER,
                        request.getBodyContentType());
                addBody(httpPut, request);
                return httpPut;
            }
            // Any other method constant, such as HEAD or PATCH, is rejected here before any
            // network work is done.
            default:
                throw new IllegalStateException("Unknown request method.");
        }
    }

    /**
     * A null body leaves the request without an entity, so it is sent with no content.
     */
    private static void addBody(org.apache.http.client.methods.HttpEntityEnclosingRequestBase entityRequest, Request<?> request) throws AuthFailureError
    {
        byte[] body = request.getBody();

        if (body != null)
            entityRequest.setEntity(new org.apache.http.entity.ByteArrayEntity(body));
    }

    /* Called before the request is executed, using the underlying HttpClient.
     * 
     * Overwrite in subclasses to augment the request.
     */
    protected void prepareRequest(org.apache.http.client.methods.HttpUriRequest httpRequest) {
    }
}
