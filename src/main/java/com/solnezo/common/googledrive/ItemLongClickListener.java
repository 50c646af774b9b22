/*
 * Turns a long press on a row into a local broadcast carrying the row's position and queued flag,
 * read from the ItemViewTag that getView attaches to the row body.
 */
package com.solnezo.common.googledrive;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;

class ItemLongClickListener implements View.OnLongClickListener {
	final GoogleDriveFileAdapter adapter;

	ItemLongClickListener(GoogleDriveFileAdapter adapter) {
		this.adapter = adapter;
	}

	public boolean onLongClick(View paramView) {
		ItemViewTag localItemViewTag = (ItemViewTag)paramView.getTag();
		Intent localIntent = new Intent("com.fenmevik.player.file.onlongclick");

		localIntent.putExtra("position", localItemViewTag.position);
		localIntent.putExtra("transfer", localItemViewTag.transfer);

		LocalBroadcastManager.getInstance(this.adapter.fragment.context).sendBroadcast(localIntent);

		// Returning true consumes the long press, so no ordinary click follows it.
		return true;
	}
}
