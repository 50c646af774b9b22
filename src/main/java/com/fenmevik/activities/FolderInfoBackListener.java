/*
 * Click listener that treats a click on any view it is set on like the Back key, by calling
 * GFolderInfoActivity's onBackPressed.
 */
package com.fenmevik.activities;

import android.view.View;
import android.view.View.OnClickListener;

class FolderInfoBackListener implements OnClickListener {
	final GFolderInfoActivity activity;

	FolderInfoBackListener(GFolderInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		this.activity.onBackPressed();
	}

}
