/*
 * Volley request that decodes a response body as JSON into an instance of the given class using
 * Gson. Volley first calls parseNetworkResponse and then passes a successful result to
 * deliverResponse, which forwards it to the listener. Failures become ParseError or VolleyError
 * and go to the error listener instead.
 */
package com.fenmevik.volley;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.io.UnsupportedEncodingException;
import java.util.Map;

public class GsonRequest<T> extends Request<T>{
    private final Gson gson = new Gson();
    private final Class<T> clazz;
    private final Map<String, String> headers;
    private final Listener<T> listener;

    public GsonRequest(int method, String url, Class<T> clazz, Map<String, String> headers, Listener<T> listener, ErrorListener errorListener) {
        super(method, url, errorListener);
        this.clazz = clazz;
        this.headers = headers;
        this.listener = listener;
    }

    public GsonRequest(String url, Class<T> clazz, Map<String, String> headers, Listener<T> listener, ErrorListener errorListener) {
        super(Request.Method.GET, url, errorListener);
        this.clazz = clazz;
        this.headers = headers;
        this.listener = listener;
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        // A null headers map falls back to Volley's default headers, which are empty.
        return headers != null ? headers : super.getHeaders();
    }

    @Override
    protected void deliverResponse(T response) {
        listener.onResponse(response);
    }

    @Override
    protected Response<T> parseNetworkResponse(NetworkResponse response) {
        Response<T> result = null;
        try {
            // The charset comes from the charset parameter of the Content-Type header, with
            // Volley's default used when there is none.
            String json = new String(
                    response.data, HttpHeaderParser.parseCharset(response.headers));
            // The cache entry is built from the response's caching headers, so Volley can answer
            // later identical requests from its cache.
            result = Response.success(
                    gson.fromJson(json, clazz),
                    HttpHeaderParser.parseCacheHeaders(response));
        } catch (UnsupportedEncodingException e) {
            // Malformed JSON and unknown charsets become ParseError. Any other failure, such as
            // Gson failing to build the class, is wrapped in a plain VolleyError.
            result = Response.error(new ParseError(e));
        } catch (JsonSyntaxException e) {
            result = Response.error(new ParseError(e));
        } catch (Exception e) {
            result = Response.error(new VolleyError(e));
        }

        return result;
    }

}
