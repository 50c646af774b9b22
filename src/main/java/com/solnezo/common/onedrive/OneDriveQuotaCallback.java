package com.solnezo.common.onedrive;

import com.cloud.client.OneDriveRequest;
import com.cloud.client.OneDriveRequestCallback;
import com.cloud.client.OneDriveResult;

import org.json.JSONObject;

// Reads the storage quota and the available space.
class OneDriveQuotaCallback implements OneDriveRequestCallback {
    final OneDriveListFragment fragment;

    OneDriveQuotaCallback(OneDriveListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onComplete(OneDriveResult result) {
        JSONObject quota = result.getJson();
        // The quota goes into startTime and the available space into endTime; missing values read
        // as 0, which makes message 440 skip the display.
        fragment.startTime = quota.optLong("quota");
        fragment.endTime = quota.optLong("available");

        fragment.handler.sendEmptyMessageDelayed(440, 100);
    }

    @Override
    public void onProgress(OneDriveRequest request, OneDriveResult result) {
    }
}
