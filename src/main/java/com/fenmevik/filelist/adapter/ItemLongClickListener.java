/*
 * Turns a long press on a row into a local broadcast with action
 * com.fenmevik.player.file.onlongclick, carrying the same four extras taken from the row's ItemTag
 * as a tap does.
 */
package com.fenmevik.filelist.adapter;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;

class ItemLongClickListener implements View.OnLongClickListener {
	final FileListAdapter adapter;
	
	ItemLongClickListener(FileListAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public boolean onLongClick(View view) {
		ItemTag tag2 = (ItemTag)view.getTag();
		Intent intent = new Intent("com.fenmevik.player.file.onlongclick");
		intent.putExtra("position", tag2.position);
		intent.putExtra("transfer", tag2.transfer);
		intent.putExtra("checked", tag2.checked);
		intent.putExtra("path", tag2.path);
		LocalBroadcastManager.getInstance(adapter.context).sendBroadcast(intent);
		// Returning true consumes the long press, so no tap click follows it.
		return true;
	}
}
