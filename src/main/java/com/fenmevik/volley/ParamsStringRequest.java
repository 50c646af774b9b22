/*
 * String request whose form parameters are supplied after construction and given back to Volley
 * when it builds the request body.
 */
package com.fenmevik.volley;

import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.android.volley.toolbox.StringRequest;

import java.util.HashMap;
import java.util.Map;

public class ParamsStringRequest extends StringRequest
{
    private HashMap<String, String> params;

    public ParamsStringRequest(int method, String url, Listener<String> listener, ErrorListener errorListener)
    {
        super(method, url, listener, errorListener);
    }

    public void setParams(HashMap<String, String> params)
    {
        this.params  = params;
    }

    @Override
    protected Map<String, String> getParams()
    {
        // Volley URL-encodes these parameters into the body for POST and PUT. If setParams was
        // never called, this returns null and Volley sends no body.
        return params;
    }
}
