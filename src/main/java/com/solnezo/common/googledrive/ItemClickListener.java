package com.solnezo.common.googledrive;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;

class ItemClickListener implements View.OnClickListener{
	final GoogleDriveFileAdapter adapter;

	ItemClickListener(GoogleDriveFileAdapter adapter) {
		this.adapter = adapter;
	}
	/**
	 * Sends the bound position and queue flag with action "com.fenmevik.player.file.onclick"; the
	 * tag must be an ItemViewTag.
	 */
	public void onClick(View paramView) {
		ItemViewTag localItemViewTag = (ItemViewTag)paramView.getTag();

		Intent localIntent = new Intent("com.fenmevik.player.file.onclick");

		localIntent.putExtra("position", localItemViewTag.position);
		localIntent.putExtra("transfer", localItemViewTag.transfer);

		LocalBroadcastManager.getInstance(this.adapter.fragment.context).sendBroadcast(localIntent);
	}
}
