/*
 * Opens GFolderInfoActivity's rename dialog when either the folder name row or the rename button
 * is clicked; clicks from other views are ignored.
 */
package com.fenmevik.activities;

import android.view.View;
import android.view.View.OnClickListener;

import com.fenmevik.gomplayer.ViewIds;

class FolderInfoClickListener implements OnClickListener {
	final GFolderInfoActivity activity;

	FolderInfoClickListener(GFolderInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == ViewIds.ll_folderinfo_name ||
				v.getId() == ViewIds.btn_folderinfo_rename) {
			this.activity.showRenameDialog();
		}
	}
}
