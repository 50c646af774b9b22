package com.solnezo.common.onedrive;

import com.cloud.client.OneDriveCallback;
import com.cloud.client.OneDriveError;
import com.cloud.client.OneDriveSession;
import com.cloud.client.OneDriveSessionWrapper;
import com.cloud.client.OneDriveStatus;
import com.fenmevik.gomplayer.AppContext;

/**
 * Result of the first login; a failure or a status other than connected hides loading and asks for
 * login again through message 470.
 */
class OneDriveLoginListener implements OneDriveCallback {
    final OneDriveListFragment fragment;

    OneDriveLoginListener(OneDriveListFragment fragment) {
        this.fragment = fragment;
    }


    @Override
    public void onError(OneDriveError error, Object tag) {
        fragment.handler.sendEmptyMessage(430);

        // Prompting user to login again.
        fragment.handler.sendEmptyMessage(470);
    }


    @Override
    public void onStatus(OneDriveStatus status, OneDriveSession session, Object tag) {
        fragment.handler.sendEmptyMessage(430);
        if (status == OneDriveStatus.CONNECTED) {
            AppContext.setServerConfig(session);
            AppContext.setPlayerState(new OneDriveSessionWrapper(session));

            fragment.findCloseButton();
            // Requires a non-empty path stack; peek() throws on empty.
            fragment.loadFolder(OneDriveListFragment.pathStack.peek().getPath());
        } else {
            // Prompting user to login again.
            fragment.handler.sendEmptyMessage(470);
        }
    }
}
