/*
 * Volley listener for the main activity: successful responses are cast to String and handed to
 * handleResponse, while errors pass unchanged to the base listener.
 */
package com.fenmevik.activities;

import com.android.volley.VolleyError;
import com.fenmevik.volley.ActivityResponseListener;

class MainVolleyListener extends ActivityResponseListener {
    final GMainActivity activity;

    public MainVolleyListener(GMainActivity mainActivity, String reqTag) {
        this.activity = mainActivity;
    }

    @Override
    public void onResponse(Object response) {
        // The response must be a String, or the cast throws ClassCastException.
        handleResponse((String) response);
    }

    public void handleResponse(String response) {
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        super.onErrorResponse(error);
    }
}
