package com.solnezo.common.onedrive;

import com.microsoft.live.LiveOperation;
import com.microsoft.live.LiveOperationException;
import com.microsoft.live.LiveOperationListener;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Reads a folder listing ("data": the folder's children) into allItems, videos as
 * OneDriveStreamItem and everything else as FileItem, then hides loading (430) and shows the list
 * (400). A failed listing only hides loading.
 */
class FileListCallback implements LiveOperationListener {
    final OneDriveListFragment fragment;

    FileListCallback(OneDriveListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onComplete(LiveOperation operation) {
        JSONArray data = operation.getResult().optJSONArray("data");
        fragment.allItems.clear();
        for (int i = 0; data != null && i < data.length(); i++) {
            JSONObject object = data.optJSONObject(i);
            if (object != null) {
                if (object.optString("type").equals("video")) {
                    fragment.allItems.add(new OneDriveStreamItem(object));
                } else {
                    fragment.allItems.add(new FileItem(object));
                }
            }
        }
        fragment.handler.sendEmptyMessage(430);
        fragment.handler.sendEmptyMessage(400);
    }

    @Override
    public void onError(LiveOperationException exception, LiveOperation operation) {
        OneDriveListFragment.logDebug("onError __ " + exception.getMessage());
        fragment.handler.sendEmptyMessage(430);
    }
}
