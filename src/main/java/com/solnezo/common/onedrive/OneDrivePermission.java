/*
 * Wraps the JSON object for a OneDrive permission and reads its "access" field, returning an empty
 * string when it is absent.
 */
package com.solnezo.common.onedrive;

import org.json.JSONObject;

public class OneDrivePermission {
    private final JSONObject json;

    public OneDrivePermission(JSONObject json) {
        assert(json != null);
        this.json = json;
    }

    public String getAccess() {
        return json.optString("access");
    }

    public JSONObject getJson() {
        return json;
    }
}
