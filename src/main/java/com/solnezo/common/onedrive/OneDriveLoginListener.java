/*
 * Receives the result of a login started by the list fragment. Every outcome first hides the
 * loading indicator. A connected session is stored and the top crumb's folder is loaded, while
 * errors and unconnected statuses post message 470, which starts a new login handled by
 * OneDriveLoginCallback.
 */
package com.solnezo.common.onedrive;

import com.microsoft.live.LiveAuthListener;
import com.microsoft.live.LiveAuthException;
import com.microsoft.live.LiveConnectSession;
import com.microsoft.live.LiveConnectClient;
import com.microsoft.live.LiveStatus;
import com.fenmevik.gomplayer.AppContext;

class OneDriveLoginListener implements LiveAuthListener {
    final OneDriveListFragment fragment;

    OneDriveLoginListener(OneDriveListFragment fragment) {
        this.fragment = fragment;
    }


    @Override
    public void onAuthError(LiveAuthException error, Object tag) {
        fragment.handler.sendEmptyMessage(430);

        // Prompting user to login again.
        fragment.handler.sendEmptyMessage(470);
    }


    @Override
    public void onAuthComplete(LiveStatus status, LiveConnectSession session, Object tag) {
        fragment.handler.sendEmptyMessage(430);
        // Unlike OneDriveLoginCallback, this path does not record the login status setting.
        if (status == LiveStatus.CONNECTED) {
            AppContext.setServerConfig(session);
            AppContext.setPlayerState(new LiveConnectClient(session));

            fragment.findCloseButton();
            // The crumb stack must hold at least one entry, or peek throws.
            fragment.loadFolder(OneDriveListFragment.pathStack.peek().getPath());
        } else {
            // Prompting user to login again.
            fragment.handler.sendEmptyMessage(470);
        }
    }
}
