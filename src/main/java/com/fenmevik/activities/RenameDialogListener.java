/*
 * Applies the name typed into GFolderInfoActivity's rename dialog through
 * MediaFileUtil.renameFile. On success it sets the activity's result to RESULT_OK and reloads the
 * folder info.
 */
package com.fenmevik.activities;

import android.app.Activity;

import com.solnezo.common.dialog.ChooserCallback;
import com.solnezo.common.dialog.FragmentDialogEditText;
import com.fenmevik.utils.MediaFileUtil;

class RenameDialogListener extends ChooserCallback {
	final GFolderInfoActivity activity;

	RenameDialogListener(GFolderInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	protected void onFirst(int id) {
		FragmentDialogEditText renameDialog = (FragmentDialogEditText) this.activity.getSupportFragmentManager().findFragmentByTag("showRenameDialog");
		if(renameDialog != null) {
			if(this.activity.folderInfo != null && 
					MediaFileUtil.renameFile(
							this.activity.database, 
							renameDialog.getText(), 
							this.activity.folderInfo.getAbsolutePath())) {
				this.activity.setResult(Activity.RESULT_OK);
				this.activity.loadFolderInfo();
			}
			// The dialog is dismissed even when the rename failed or folderInfo was null.
			renameDialog.dismiss();
		}
	}	
}
