/*
 * Finishes a OneDrive sign-out started by PreferenceDialogCallback. An auth error is shown as a
 * toast. On success, the stored login status is set to 0, the app-wide server config and player
 * state are cleared, and the preference fragment's listeners are bound again.
 */
package com.fenmevik.activities.fragments;

import android.widget.Toast;

import com.solnezo.common.player.PlayerSettings;
import com.fenmevik.gomplayer.AppContext;

class OneDriveLogoutCallback implements com.microsoft.live.LiveAuthListener {
	
	private final PreferenceDialogCallback owner;

	OneDriveLogoutCallback(PreferenceDialogCallback owner) {
		this.owner = owner;
	}

	@Override
	public void onAuthError(com.microsoft.live.LiveAuthException error, Object data) {
		Toast.makeText(owner.preferenceFragment.context, error.getMessage(), Toast.LENGTH_SHORT)
				.show();
	}

	@Override
	public void onAuthComplete(com.microsoft.live.LiveStatus status, com.microsoft.live.LiveConnectSession session, Object data) {
		PlayerSettings.setOdLoginStatus(owner.preferenceFragment.context, 0);
		AppContext.setServerConfig(null);
		AppContext.setPlayerState(null);
		owner.preferenceFragment.bindListeners();
	}
	
}
