/*
 * Reads the quota and available byte counts from a OneDrive quota reply into the list fragment,
 * then asks its handler to draw the storage bar 100 ms later.
 */
package com.solnezo.common.onedrive;

import com.microsoft.live.LiveOperationException;
import com.microsoft.live.LiveOperationListener;
import com.microsoft.live.LiveOperation;

import org.json.JSONObject;

// Reads the storage quota and the available space.
class OneDriveQuotaCallback implements LiveOperationListener {
    final OneDriveListFragment fragment;

    OneDriveQuotaCallback(OneDriveListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onComplete(LiveOperation result) {
        JSONObject quota = result.getResult();
        // The fields named startTime and endTime hold these byte counts. A missing key becomes 0,
        // which makes message 440 skip drawing.
        fragment.startTime = quota.optLong("quota");
        fragment.endTime = quota.optLong("available");

        // A failed request leaves the fields and the storage display unchanged.
        fragment.handler.sendEmptyMessageDelayed(440, 100);
    }

    @Override
    public void onError(LiveOperationException request, LiveOperation result) {
    }
}
