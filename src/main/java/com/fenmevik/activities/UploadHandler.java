/*
 * Handler for GUploadActivity whose only handled message, 470, starts the interactive OneDrive
 * login with OneDriveSignInCallback as listener; other messages are ignored.
 */
package com.fenmevik.activities;

import android.os.Handler;
import android.os.Message;

import com.solnezo.common.player.AppConstants;
import com.fenmevik.gomplayer.AppContext;

import java.util.Arrays;

class UploadHandler extends Handler {
	final GUploadActivity activity;

	UploadHandler(GUploadActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch(msg.what) {
		case 470:
			// This call needs a LiveAuthClient already stored in AppContext, and both senders of
			// 470 store one before sending.
			AppContext.getSessionInfo().login(this.activity, Arrays.asList(AppConstants.LIVE_SCOPES), new OneDriveSignInCallback(this));
			break;
		default:
			break;
		}
	}
}
