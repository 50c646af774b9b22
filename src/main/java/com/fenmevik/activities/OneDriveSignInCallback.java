/*
 * Handles the result of the interactive OneDrive login that UploadHandler starts on message 470.
 * When connected, it stores the session and a LiveConnectClient in AppContext, queues each
 * existing Transfer_Item under 104857600 bytes as a OneDrive upload, and closes the activity.
 */
package com.fenmevik.activities;

import android.content.Intent;
import android.widget.Toast;

import com.solnezo.common.player.PlayerSettings;
import com.fenmevik.gomplayer.AppContext;
import com.fenmevik.gomplayer.StringResourceIds;
import com.fenmevik.transfer.TransferItem;
import com.fenmevik.transfer.TransferItem.CloudType;
import com.fenmevik.transfer.TransferService;
import com.microsoft.live.LiveAuthException;
import com.microsoft.live.LiveAuthListener;
import com.microsoft.live.LiveConnectClient;
import com.microsoft.live.LiveConnectSession;
import com.microsoft.live.LiveStatus;

import java.io.File;
import java.util.ArrayList;

class OneDriveSignInCallback implements LiveAuthListener {
	final UploadHandler parent;

	OneDriveSignInCallback(UploadHandler parent) {
		this.parent = parent;
	}

	@Override
	public void onAuthComplete(LiveStatus status,
			LiveConnectSession session, Object userState) {
		this.parent.activity.hideLoading();

		// Any status other than CONNECTED ends with only the loading view hidden, and the activity
		// stays open.
		if (status == LiveStatus.CONNECTED) {
			// Setting the status to 1 makes later UploadClickListener clicks skip the login
			// branch.
			PlayerSettings.setOdLoginStatus(this.parent.activity, 1);
			AppContext.setServerConfig(session);

			AppContext.setPlayerState(new LiveConnectClient(session));

			Intent intent = this.parent.activity.getIntent();
			ArrayList<TransferItem> items = intent.getParcelableArrayListExtra("Transfer_Item");
			for(TransferItem item : items) {
				File file = new File(item.getSourcePath());

				if( file.exists() ) {
					if(file.length() < 104857600L ) {
						item.setCloudType(CloudType.ONEDRIVE);
						TransferService.sendAddItem(this.parent.activity, item);
					} else {
						Toast.makeText(this.parent.activity, 
								StringResourceIds.toast_onedrive_upload_limit_size, 
								Toast.LENGTH_SHORT).show();
					}
				}
			}
			this.parent.activity.finish();
		}
	}

	@Override
	public void onAuthError(LiveAuthException error, Object userState) {
		// Errors only clear the loading view; nothing is queued and the activity stays open.
		this.parent.activity.hideLoading();
	}
}
