/*
 * String request that edits the response's Content-Type header before StringRequest reads the
 * decoding charset from that header.
 */
package com.fenmevik.volley;

import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.android.volley.toolbox.StringRequest;

public class CharsetStringRequest extends StringRequest {

    protected static final String CHARSET_PARAM = "charset=UTF-8";

    public CharsetStringRequest(int method, String url,
                                Listener<String> listener,
                                ErrorListener errorListener)
    {
        super(method, url, listener, errorListener);
    }

    public CharsetStringRequest(String url,
                                Listener<String> listener,
                                ErrorListener errorListener)
    {
        super(url, listener, errorListener);
    }

    @Override
    protected Response<String> parseNetworkResponse(NetworkResponse response)
    {
        // Any exception while editing the headers map is swallowed, and parsing goes on with the
        // headers unchanged.
        try {
            String mime = response.headers.get("Content-Type");
            if (mime == null) {
                // When there is no Content-Type header, the header is set to the bare charset
                // parameter alone.
                response.headers.put("Content-Type", CHARSET_PARAM);
            }
            else if (!mime.contains("UTF-8")) {
                mime += ";" + CHARSET_PARAM;
                response.headers.put("Content-Type", mime);
            }
        } catch (Exception e) {
        }

        return super.parseNetworkResponse(response);
    }
}
