package com.solnezo.common.onedrive;

import com.cloud.client.OneDriveRequest;
import com.cloud.client.OneDriveRequestCallback;
import com.cloud.client.OneDriveResult;

// Handle Delete callback.
class OneDriveDeleteCallback implements OneDriveRequestCallback {
    final OneDriveListFragment fragment;
    private final boolean refresh;

    OneDriveDeleteCallback(OneDriveListFragment fragment, boolean refresh) {
        this.fragment = fragment;
        this.refresh = refresh;
    }

    @Override
    public void onComplete(OneDriveResult result) {
        OneDriveListFragment.logDebug("onDelete __ onComplete result = " + result.getJson().toString());
        // Refresh runs only when the reply has no "error" key and refresh was requested.
        if (!result.getJson().has("error")) {
            if (refresh) {
                fragment.handler.sendEmptyMessage(430);
                // Loading is hidden first, then the folder reloads 300 ms later.
                fragment.handler.sendEmptyMessageDelayed(450, 300);
            }
        }
    }

    @Override
    public void onProgress(OneDriveRequest request, OneDriveResult result) {
    }
}
