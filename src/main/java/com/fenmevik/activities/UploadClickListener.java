/*
 * Routes a click on one of GUploadActivity's service entries. For Dropbox, Google Drive and
 * OneDrive, the Transfer_Item list from the activity's launching intent is tagged with that cloud
 * type, handed to TransferService, and the activity finishes, but only once that service is signed
 * in; otherwise the click starts the sign-in instead. OneDrive sign-in results arrive in
 * OneDriveLoginCallback or, through UploadHandler message 470, in OneDriveSignInCallback, which do
 * the queuing themselves.
 */
package com.fenmevik.activities;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Toast;

import com.solnezo.common.player.AppConstants;
import com.solnezo.common.player.PlayerSettings;
import com.google.api.client.googleapis.extensions.android.gms.auth.GoogleAccountCredential;
import com.fenmevik.cloud.ubox.UBoxUtil;
import com.fenmevik.gomplayer.AppContext;
import com.fenmevik.gomplayer.StringResourceIds;
import com.fenmevik.gomplayer.ViewIds;
import com.fenmevik.transfer.TransferItem;
import com.fenmevik.transfer.TransferItem.CloudType;
import com.fenmevik.transfer.TransferService;
import com.microsoft.live.LiveAuthClient;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

class UploadClickListener implements OnClickListener {
	final GUploadActivity activity;

	UploadClickListener(GUploadActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if(v.getId() == ViewIds.ll_upload_dropbox) {
			// When not logged in, this click only starts the Dropbox login and nothing is queued.
			if(AppContext.getDropboxUtil().getLoggedIn()) {
				final Intent intent = this.activity.getIntent();
				final ArrayList<TransferItem> items = intent.getParcelableArrayListExtra("Transfer_Item");

				for(final TransferItem item : items) {
					item.setCloudType(CloudType.DROPBOX);
					TransferService.sendAddItem(this.activity, item);
				}
				this.activity.finish();
			} else {
				AppContext.getDropboxUtil().logIn(AppContext.getContext());
			}
		} else if(v.getId() == ViewIds.ll_upload_ubox) {
			if(UBoxUtil.requestHasUBOX()) {
				this.activity.showUboxLaunchDialog();
			} else {
				this.activity.showUboxInstallDialog();
			}
		} else if(v.getId() == ViewIds.ll_upload_google) {
			String account = PlayerSettings.getGdAccount(this.activity);

			// With no saved account, the credential is stored on the activity before the account
			// chooser starts under request code 310, and this click returns without queuing
			// anything.
			if(account == null || account.length() == 0) {
				this.activity.googleCredential = GoogleAccountCredential.usingOAuth2(this.activity, Arrays.asList(new String[]{"https://www.googleapis.com/auth/drive"}));

				this.activity.startActivityForResult(this.activity.googleCredential.newChooseAccountIntent(), 310);
				return;
			}

			Intent intent = this.activity.getIntent();
			ArrayList<TransferItem> items = intent.getParcelableArrayListExtra("Transfer_Item");

			for(TransferItem item : items) {
				item.setCloudType(CloudType.GOOGLEDRIVE);
				TransferService.sendAddItem(this.activity, item);
			}
			this.activity.finish();
		} else if(v.getId() == ViewIds.ll_upload_onedrive) {
			// There are three OneDrive cases. Status 0 starts an interactive login through
			// UploadHandler. A nonzero status with a session object in AppContext uploads
			// directly. A nonzero status without one first runs initialize with
			// OneDriveLoginCallback.
			if(PlayerSettings.getOdLoginStatus(this.activity) == 0) {
				AppContext.setSessionInfo(new LiveAuthClient(this.activity, "YOUR_LIVE_CLIENT_ID"));
				this.activity.showLoading();
				// message 470 starts the OneDrive login
				this.activity.uploadHandler.sendEmptyMessage(470);
			} else if(AppContext.getSessionInfo() != null) {
				Intent intent = this.activity.getIntent();
				ArrayList<TransferItem> items = intent.getParcelableArrayListExtra("Transfer_Item");
				for(TransferItem item : items) {
					// Items whose source file no longer exists are dropped with no message.
					File file = new File(item.getSourcePath());
					
					if( file.exists() ) {
						// files of 100 MB or more are not uploaded to OneDrive
						if(file.length() < 104857600L ) {
							item.setCloudType(CloudType.ONEDRIVE);
							TransferService.sendAddItem(this.activity, item);
						} else {
							Toast.makeText(this.activity, 
									StringResourceIds.toast_onedrive_upload_limit_size, 
									Toast.LENGTH_SHORT).show();
						}
					}
				}
				// finish() runs even if every item was rejected for size, so only the toasts
				// report it.
				this.activity.finish();
			} else {
				this.activity.showLoading();
				AppContext.setSessionInfo(new LiveAuthClient(this.activity, "YOUR_LIVE_CLIENT_ID"));
				// If initialize reports an error, OneDriveLoginCallback posts message 470 so
				// UploadHandler opens the interactive login.
				AppContext.getSessionInfo().initialize(Arrays.asList(AppConstants.LIVE_SCOPES), new OneDriveLoginCallback(this));
			}
		}
	}
}
