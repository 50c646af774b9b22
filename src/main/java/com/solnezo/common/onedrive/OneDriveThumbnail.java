/*
 * Wraps the JSON object for a OneDrive thumbnail and reads its size, source and type; missing
 * numbers give 0 and missing strings give an empty string.
 */
package com.solnezo.common.onedrive;

import org.json.JSONObject;

public class OneDriveThumbnail {
    private final JSONObject json;

    public OneDriveThumbnail(JSONObject json) {
        assert(json != null);
        this.json = json;
    }

    public int getHeight() {
        return json.optInt("height");
    }

    public int getWidth() {
        return json.optInt("width");
    }

    public String getSource() {
        return json.optString("source");
    }

    public String getType() {
        return json.optString("type");
    }

    public JSONObject getJson() {
        return json;
    }
}
