package com.solnezo.common.onedrive;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * A listed video: its "source" is the link the player streams, and its first "images" entry, when
 * the service has one, is the thumbnail.
 */
public class OneDriveStreamItem extends CloudItem {

    public OneDriveStreamItem(JSONObject json) {
        super(json);
    }

    public long getSize() {
        return json.optLong("size");
    }

    public String getUrl() {
        return json.optString("source");
    }

    /**
     * Downloads of videos go to the default folder, so no target path of their own.
     */
    public String getTargetPath() {
        return null;
    }

    public OneDriveThumbnail getThumbnail() {
        JSONArray images = json.optJSONArray("images");
        JSONObject image = images == null ? null : images.optJSONObject(0);
        return image == null ? null : new OneDriveThumbnail(image);
    }
}
