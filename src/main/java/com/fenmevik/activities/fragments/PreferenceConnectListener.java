/*
 * Handles the result of a Live sign-in started from the preference screen. On a CONNECTED status
 * it sets the login flag in PlayerSettings, then stores the session and a client built from that
 * session in AppContext. Errors and any other status return without changing anything.
 */
package com.fenmevik.activities.fragments;

import com.microsoft.live.LiveAuthListener;
import com.microsoft.live.LiveAuthException;
import com.microsoft.live.LiveConnectSession;
import com.microsoft.live.LiveConnectClient;
import com.microsoft.live.LiveStatus;
import com.solnezo.common.player.PlayerSettings;
import com.fenmevik.gomplayer.AppContext;

class PreferenceConnectListener implements LiveAuthListener {
    final GPreferenceFragment fragment;

    PreferenceConnectListener(final GPreferenceFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onAuthError(final LiveAuthException error,
                                  final Object cb) {
        return;
    }

    @Override
    public void onAuthComplete(final LiveStatus status,
                                    final LiveConnectSession session, final Object cb) {
        if (status == LiveStatus.CONNECTED) {
            // The flag is written through the fragment's context, so the fragment must still hold
            // a context when the callback arrives.
            PlayerSettings.setOdLoginStatus(fragment.context, 1);
            AppContext.setServerConfig(session);
            LiveConnectClient tmp = new LiveConnectClient(
                    session);
            AppContext.setPlayerState(tmp);
        }
    }
}
