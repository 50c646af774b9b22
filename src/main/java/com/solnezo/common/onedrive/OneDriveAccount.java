/*
 * Wraps the JSON object for a OneDrive account and reads its name and id fields; a missing key
 * yields an empty string.
 */
package com.solnezo.common.onedrive;

import org.json.JSONObject;

public class OneDriveAccount {

    private final JSONObject json;

    public OneDriveAccount(JSONObject json) {
        assert(json != null);
        this.json = json;
    }

    public String getName() {
        return json.optString("name");
    }

    public String getId() {
        return json.optString("id");
    }

    public JSONObject getJson() {
        return json;
    }
}
