package com.fenmevik.activities.fragments;

import com.cloud.auth.OneDriveCallback;
import com.cloud.auth.OneDriveError;
import com.cloud.auth.OneDriveSession;
import com.cloud.auth.OneDriveSessionWrapper;
import com.cloud.auth.OneDriveStatus;
import com.solnezo.common.player.PlayerSettings;
import com.fenmevik.gomplayer.AppContext;

/**
 * Records a completed cloud sign-in started from the preference screen.
 */
class PreferenceConnectListener implements OneDriveCallback {
    final GPreferenceFragment fragment;

    PreferenceConnectListener(final GPreferenceFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onConnectionError(final OneDriveError error,
                                  final Object cb) {
        // Errors are ignored, so the stored login status stays as it was.
        return;
    }

    @Override
    public void onConnectionChanged(final OneDriveStatus status,
                                    final OneDriveSession session, final Object cb) {
        // Only CONNECTED is acted on. Other statuses leave the stored state untouched.
        if (status == OneDriveStatus.CONNECTED) {
            PlayerSettings.setOdLoginStatus(fragment.context, 1);
            AppContext.setServerConfig(session);
            OneDriveSessionWrapper tmp = new OneDriveSessionWrapper(
                    session);
            AppContext.setPlayerState(tmp);
        }
    }
}
