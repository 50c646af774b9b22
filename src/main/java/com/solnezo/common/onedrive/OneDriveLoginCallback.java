/*
 * Completes the re-login started by message 470 of OneDriveListHandler. A connected session is
 * stored in AppContext, the OneDrive login status is set to 1, and the current folder is reloaded.
 * An auth error closes the hosting activity, and any other status is only logged.
 */
package com.solnezo.common.onedrive;

import com.microsoft.live.LiveAuthListener;
import com.microsoft.live.LiveAuthException;
import com.microsoft.live.LiveConnectSession;
import com.microsoft.live.LiveConnectClient;
import com.microsoft.live.LiveStatus;
import com.solnezo.common.player.PlayerSettings;
import com.fenmevik.gomplayer.AppContext;

class OneDriveLoginCallback implements LiveAuthListener {
    final OneDriveListHandler handler;

    OneDriveLoginCallback(OneDriveListHandler handler) {
        this.handler = handler;
    }

    // Called if auth needed, but failed. Simply finish.
    @Override
    public void onAuthError(LiveAuthException error, Object tag) {
        OneDriveListFragment.logDebug("onAuthError __ " + error.getMessage());
        // The activity can already be gone when the callback arrives, so finishing is skipped
        // then.
        if (handler.fragment.getActivity() != null) {
            handler.fragment.getActivity().finish();
        }
    }

    @Override
    public void onAuthComplete(LiveStatus status, LiveConnectSession session, Object tag) {
        if (status == LiveStatus.CONNECTED) {
            PlayerSettings.setOdLoginStatus(handler.fragment.context, 1);
            AppContext.setServerConfig(session);
            // A new LiveConnectClient is built from the fresh session so later requests use it.
            AppContext.setPlayerState(new LiveConnectClient(session));

            handler.fragment.findCloseButton();
            // This expects at least one crumb on the stack; peek on an empty stack throws.
            handler.fragment.loadFolder(OneDriveListFragment.pathStack.peek().getPath());
        } else {
            // No retry follows here, so the list stays as it was until the user acts.
            OneDriveListFragment.logDebug("Login did not connect. Status is " + status + ".");
        }
    }
}
