/*
 * Turns a long press into a local broadcast with the file-onlongclick action, carrying the same
 * three ItemTag values as a tap. It returns true, so the press counts as handled.
 */
package com.fenmevik.cloud.dropbox.list;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;

class ItemLongClickListener implements View.OnLongClickListener{
    final DropboxListAdapter adapter;

    ItemLongClickListener(DropboxListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public boolean onLongClick(View v) {
        ItemTag tag = (ItemTag) v.getTag();
        Intent intent = new Intent("com.fenmevik.player.file.onlongclick");
        intent.putExtra("position", tag.position);
        intent.putExtra("transfer", tag.transfer);
        intent.putExtra("checked", tag.checked);
        LocalBroadcastManager.getInstance(adapter.mContext).sendBroadcast(intent);
        return true;
    }
}
