package com.solnezo.common.onedrive;

import com.cloud.client.OneDriveCallback;
import com.cloud.client.OneDriveError;
import com.cloud.client.OneDriveSession;
import com.cloud.client.OneDriveSessionWrapper;
import com.cloud.client.OneDriveStatus;
import com.solnezo.common.player.PlayerSettings;
import com.fenmevik.gomplayer.AppContext;

/**
 * Completes the login started again by handler message 470.
 */
class OneDriveLoginCallback implements OneDriveCallback {
    final OneDriveListHandler handler;

    OneDriveLoginCallback(OneDriveListHandler handler) {
        this.handler = handler;
    }

    // Called if auth needed, but failed. Simply finish.
    @Override
    public void onError(OneDriveError error, Object tag) {
        // Any auth failure closes the hosting activity.
        OneDriveListFragment.logDebug("onAuthError __ " + error.getMessage());
        if (handler.fragment.getActivity() != null) {
            handler.fragment.getActivity().finish();
        }
    }

    @Override
    public void onStatus(OneDriveStatus status, OneDriveSession session, Object tag) {
        if (status == OneDriveStatus.CONNECTED) {
            // Stores 1 as the login status before the folder is reloaded.
            PlayerSettings.setOdLoginStatus(handler.fragment.context, 1);
            AppContext.setServerConfig(session);
            AppContext.setPlayerState(new OneDriveSessionWrapper(session));

            handler.fragment.findCloseButton();
            // Requires a non-empty path stack; peek() throws on empty.
            handler.fragment.loadFolder(OneDriveListFragment.pathStack.peek().getPath());
        } else {
            OneDriveListFragment.logDebug("Login did not connect. Status is " + status + ".");
        }
    }
}
