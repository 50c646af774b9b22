package com.solnezo.common.onedrive;

import org.json.JSONObject;

/**
 * Read-only view over a OneDrive folder or file object from a listing; missing fields read as empty
 * strings. Ids start with "folder." or "file.", and the type is the service's ("folder", "video",
 * "photo", "file", ...).
 */
public class CloudItem {
    protected final JSONObject json;

    public CloudItem(JSONObject json) {
        assert(json != null);
        this.json = json;
    }

    public String getId() {
        return json.optString("id");
    }

    public String getName() {
        return json.optString("name");
    }

    public String getType() {
        return json.optString("type");
    }

    public JSONObject getJson() {
        return json;
    }
}
