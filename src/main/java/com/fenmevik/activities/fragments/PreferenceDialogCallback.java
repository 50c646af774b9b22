/*
 * Handles the confirm button of the preference screen's dialogs by id: toggling the mobile-data
 * notification, a full reset, clearing play info, and signing out of one cloud service. It works
 * through the fragment's context and database. Most branches end with findCloseButton or
 * bindListeners. The package-visible preferenceFragment field lets OneDriveLogoutCallback finish a
 * OneDrive logout later.
 */
package com.fenmevik.activities.fragments;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;

import com.solnezo.common.dialog.ChooserCallback;
import com.solnezo.common.dialog.FragmentDialogConfirm;
import com.solnezo.common.player.PlayerSettings;
import com.fenmevik.activities.GSplashActivity;
import com.fenmevik.cloud.ubox.UBoxUtil;
import com.fenmevik.gomplayer.AppContext;
import com.fenmevik.gomplayer.ViewIds;
import com.fenmevik.transfer.TransferItem;
import com.fenmevik.transfer.TransferService;
import com.fenmevik.utils.CommonUtil;
import com.fenmevik.utils.DbUtil;
import com.fenmevik.withgombridge.db.BridgeServerDao;

import java.util.ArrayList;

class PreferenceDialogCallback extends ChooserCallback {
	
	final GPreferenceFragment preferenceFragment;

	PreferenceDialogCallback(GPreferenceFragment preferenceFragment) {
		this.preferenceFragment = preferenceFragment;
	}

	@Override
	protected void onFirst(int id) {
		switch (id) {
		case 101:
			// Id 101 needs no action on confirm.
			break;
		case 100:
			// The in-memory flag is flipped first and then written, so the field and the stored
			// setting hold the same value.
			preferenceFragment.mIsBackupThreeGNotification = !preferenceFragment.mIsBackupThreeGNotification;
			PlayerSettings.setUse3gNotification(
					preferenceFragment.context,
					preferenceFragment.mIsBackupThreeGNotification);
			preferenceFragment.findCloseButton();
			break;
		case 102:
			// The full reset runs in this order: clear settings, Dropbox and UBox keys, hand
			// pending transfers to TransferService, clear the tables, process the files and cache
			// folders, delete bridge servers, then restart from the splash screen.
			PlayerSettings.resetAll(preferenceFragment.context);
			
			AppContext.getDropboxUtil().logOut();
			
			UBoxUtil.clearKeys(preferenceFragment.context);
			
			preferenceFragment.findCloseButton();

			// Every transfer row becomes a TransferItem, and all of them go to TransferService in
			// one delete call before clearAllTables removes the rows. The loop stops at the last
			// row, and a null or empty cursor sends nothing.
			Cursor cursor = DbUtil.queryTransfers(preferenceFragment.database,
					null);
			if (cursor != null && cursor.getCount() > 0) {
				ArrayList<TransferItem> tItems = new ArrayList<TransferItem>();
				cursor.moveToFirst();
				do {
					TransferItem item = new TransferItem(cursor);
					tItems.add(item);
				} while (!cursor.isLast() && cursor.moveToNext());
				TransferService.sendDeleteItems(
						preferenceFragment.context,tItems);
			}
			// The cursor is closed whether or not it had rows.
			if (cursor != null) {
				cursor.close();
			}

			DbUtil.clearAllTables(preferenceFragment.database);
			CommonUtil.runInBackground(preferenceFragment.context.getFilesDir()
					.getAbsolutePath());
			CommonUtil.runInBackground(preferenceFragment.context.getCacheDir()
					.getAbsolutePath());
			BridgeServerDao.deleteAll(preferenceFragment.context);

			Intent intentReset = new Intent(preferenceFragment.context,
					GSplashActivity.class);
			// The splash activity is started before this activity finishes with RESULT_OK and
			// preference_extra set to exit.
			preferenceFragment.context.startActivity(intentReset);
			Intent intent = new Intent();
			intent.putExtra("preference_extra",
					"exit");
			preferenceFragment.getActivity().setResult(Activity.RESULT_OK,
					intent);
			preferenceFragment.getActivity().finish();
			
			break;
		case 103:
			// Id 103 resets play info in the database and passes the cache folder path to
			// runInBackground.
			DbUtil.resetAllPlayInfo(preferenceFragment.database);
			CommonUtil.runInBackground(preferenceFragment.context.getCacheDir()
					.getAbsolutePath());
			break;
		case 104:
			FragmentDialogConfirm confirmLogout = (FragmentDialogConfirm) preferenceFragment
					.getFragmentManager().findFragmentByTag(
							"DIALOG_CONFIRM_CLOUD_LOGOUT");
			if (confirmLogout != null) {
				// The cloud to sign out of is the view id stored under cloud in the dialog
				// arguments. An id matching none of the four branches does nothing.
				int cloudType = confirmLogout.getArguments().getInt("cloud");
				if (cloudType == ViewIds.ll_preference_cloud_dropbox) {
					AppContext.getDropboxUtil().logOut();
					preferenceFragment.bindListeners();
					
				} else if (cloudType == ViewIds.ll_preference_cloud_ubox) {
					UBoxUtil.requestLogout2(preferenceFragment.context);
					preferenceFragment.bindListeners();
					
				} else if (cloudType == ViewIds.ll_preference_cloud_googledrive) {
					PlayerSettings.setGdAccount(preferenceFragment.context, "");
					preferenceFragment.bindListeners();
					
				} else if (cloudType == ViewIds.ll_preference_cloud_onedrive) {
					// OneDrive reuses the app-wide session client if there is one and otherwise
					// creates a new one. Its logout result arrives in OneDriveLogoutCallback,
					// which binds the listeners again.
					com.microsoft.live.LiveAuthClient osession = AppContext.getSessionInfo();
					if (osession == null) {
						osession = new com.microsoft.live.LiveAuthClient(preferenceFragment.context,
								"YOUR_ONEDRIVE_CLIENT_ID");
					}
					osession.logout(new OneDriveLogoutCallback(this));
				}
			}

			break;
		}
	}
	
}
