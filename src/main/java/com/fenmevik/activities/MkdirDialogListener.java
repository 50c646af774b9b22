/*
 * Handles the confirm choice of the new-folder dialog that GFinderActivity shows with the tag
 * showMkdirDialog. The entered name is appended to the finder's current path. If that entry
 * already exists, a notice appears and the dialog stays open. Otherwise the folder is created,
 * announced to the media scanner, and the finder is refreshed before the dialog closes.
 */
package com.fenmevik.activities;

import android.content.Intent;
import android.net.Uri;

import com.solnezo.common.dialog.ChooserCallback;
import com.solnezo.common.dialog.FragmentDialogConfirm;
import com.solnezo.common.dialog.FragmentDialogEditText;
import com.fenmevik.gomplayer.StringResourceIds;

import java.io.File;

class MkdirDialogListener extends ChooserCallback {
	final GFinderActivity activity;

	MkdirDialogListener(GFinderActivity activity) {
		this.activity = activity;
	}

	@Override
	protected void onFirst(int count) {
		FragmentDialogEditText newFolderDialog = (FragmentDialogEditText) this.activity.getSupportFragmentManager().findFragmentByTag("showMkdirDialog");
		// The dialog is looked up by tag, so nothing happens if it has already been removed.
		if ( newFolderDialog != null ) {
			String tempFoldername = this.activity.finderView.getPath();
			tempFoldername += "/" + newFolderDialog.getText();

			File newFolder = new File(tempFoldername);
			if ( newFolder.exists() ) {

				FragmentDialogConfirm notice = FragmentDialogConfirm.newInstance(
						null, 0, 
						StringResourceIds.dialog_common_title, StringResourceIds.txt_exist_file,
						0, StringResourceIds.dialog_ok);
				notice.show(this.activity.getSupportFragmentManager(), "");

			} else {
				newFolder.mkdirs();

				Uri uri = Uri.fromFile(newFolder);
				// The scan broadcast asks the media scanner to pick up the new folder.
				Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri);
				this.activity.sendBroadcast(intent);

				this.activity.finderView.refresh();
				newFolderDialog.dismiss();
			}
		}
	}
}
