/*
 * Receives the outcome of a delete request. When built with refresh set, it hides the loading
 * indicator and, unless the server replied with an error object, reloads the current folder 300 ms
 * later through the fragment's handler.
 */
package com.solnezo.common.onedrive;

import com.microsoft.live.LiveOperationException;
import com.microsoft.live.LiveOperationListener;
import com.microsoft.live.LiveOperation;

// Handle Delete callback.
class OneDriveDeleteCallback implements LiveOperationListener {
    final OneDriveListFragment fragment;
    /**
     * When false, the callback only logs, which suits callers that refresh the folder themselves.
     */
    private final boolean refresh;

    OneDriveDeleteCallback(OneDriveListFragment fragment, boolean refresh) {
        this.fragment = fragment;
        this.refresh = refresh;
    }

    @Override
    public void onComplete(LiveOperation result) {
        OneDriveListFragment.logDebug("onDelete __ onComplete result = " + result.getResult().toString());
        // A completed operation can still carry an "error" key in its JSON result, so success is
        // judged by that key's absence.
        if (!result.getResult().has("error")) {
            if (refresh) {
                fragment.handler.sendEmptyMessage(430);
                // Message 430 hides loading and 450 reloads the top crumb's folder. The 300 ms
                // delay places the reload after the hide.
                fragment.handler.sendEmptyMessageDelayed(450, 300);
            }
        } else if (refresh) {
            // An error reply still hides loading, without the reload.
            fragment.handler.sendEmptyMessage(430);
        }
    }

    @Override
    public void onError(LiveOperationException request, LiveOperation result) {
        OneDriveListFragment.logDebug("onDelete __ onError " + request.getMessage());
        // An exception-level failure still triggers the reload, so the list shows whatever the
        // server now holds.
        if (refresh) {
            fragment.handler.sendEmptyMessage(430);
            fragment.handler.sendEmptyMessageDelayed(450, 300);
        }
    }
}
