/*
 * Turns a tap on a row into a local broadcast with action com.fenmevik.player.file.onclick,
 * copying position, transfer, checked and path from the ItemTag that getView set on the row
 * container.
 */
package com.fenmevik.filelist.adapter;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;

class ItemClickListener implements View.OnClickListener {
	final FileListAdapter adapter;
	
	ItemClickListener(FileListAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onClick(View view) {
		ItemTag tag2 = (ItemTag)view.getTag();
		Intent intent = new Intent("com.fenmevik.player.file.onclick");
		intent.putExtra("position", tag2.position);
		intent.putExtra("transfer", tag2.transfer);
		intent.putExtra("checked", tag2.checked);
		intent.putExtra("path", tag2.path);
		LocalBroadcastManager.getInstance(adapter.context).sendBroadcast(intent);
	}			
}
