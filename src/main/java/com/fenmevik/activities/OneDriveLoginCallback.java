/*
 * Handles the result of the LiveAuthClient initialize that UploadClickListener starts when a
 * OneDrive login is recorded but AppContext holds no session object. On error it posts message
 * 470, so UploadHandler opens the interactive login. When connected, it stores the session and a
 * LiveConnectClient in AppContext, queues each existing Transfer_Item under the size limit as a
 * OneDrive upload, and closes the activity.
 */
package com.fenmevik.activities;

import android.content.Intent;
import android.widget.Toast;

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

class OneDriveLoginCallback implements LiveAuthListener {
	final UploadClickListener clickListener;

	OneDriveLoginCallback(UploadClickListener listener) {
		this.clickListener = listener;
	}

	@Override
	public void onAuthError(LiveAuthException error, Object userState) {
		// initialization failed, fall back to an interactive login
		this.clickListener.activity.uploadHandler.sendEmptyMessage(470);
	}

	@Override
	public void onAuthComplete(LiveStatus status, LiveConnectSession session,
			Object data) {
		this.clickListener.activity.hideLoading();

		// Any other status only hides the loading view and leaves the activity open.
		if (status == LiveStatus.CONNECTED) {
			AppContext.setServerConfig(session);

			AppContext.setPlayerState(new LiveConnectClient(session));

			Intent intent = clickListener.activity.getIntent();
			final ArrayList<TransferItem> items = intent.getParcelableArrayListExtra("Transfer_Item");
			for(TransferItem item : items) {
				File file = new File(item.getSourcePath());

				if( file.exists() ) {
					// Files of 104857600 bytes or more get a toast instead of being queued, and
					// missing files are skipped with no message.
					if(file.length() < 104857600L ) {
						item.setCloudType(CloudType.ONEDRIVE);
						TransferService.sendAddItem(this.clickListener.activity, item);
					} else {
						Toast.makeText(this.clickListener.activity, 
								StringResourceIds.toast_onedrive_upload_limit_size, 
								Toast.LENGTH_SHORT).show();
					}
				}
			}
			this.clickListener.activity.finish();
		}
	}
}
