package com.solnezo.common.onedrive;

import org.json.JSONObject;

/**
 * Any listed object that is not a video: folders, subtitles and other files.
 */
public class FileItem extends CloudItem {

    public FileItem(JSONObject json) {
        super(json);
    }

    public long getSize() {
        return json.optLong("size");
    }
}
