/* Stand-in for the Microsoft Live SDK for Android (com.microsoft.live), which no registry serves: only the members this app calls. */
package com.microsoft.live;

import org.json.JSONObject;

public class LiveOperation {
    private final JSONObject result = new JSONObject();

    LiveOperation() {
    }

    public JSONObject getResult() {
        return result;
    }

    public void cancel() {
    }
}
