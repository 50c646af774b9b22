/* Stand-in for the Microsoft Live SDK for Android (com.microsoft.live), which no registry serves: only the members this app calls. */
package com.microsoft.live;

import org.json.JSONObject;

import java.net.HttpURLConnection;

/** One request: its JSON answer once it is in; cancel() drops the connection and the callbacks. */
public class LiveOperation {
    volatile JSONObject result = new JSONObject();
    volatile HttpURLConnection connection;
    volatile boolean cancelled;

    LiveOperation() {
    }

    public JSONObject getResult() {
        return result;
    }

    public void cancel() {
        cancelled = true;
        HttpURLConnection c = connection;
        if (c != null) {
            c.disconnect();
        }
    }
}
