/*
 * Turns a tap on a row into a local broadcast with the file-onclick action. The broadcast carries
 * the position, transfer flag and checked flag from the ItemTag that getView sets on the row body,
 * so the tapped view must hold one.
 */
package com.fenmevik.cloud.dropbox.list;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;

class ItemClickListener implements View.OnClickListener{

    final DropboxListAdapter adapter;

    ItemClickListener(DropboxListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        ItemTag tag = (ItemTag) v.getTag();
        Intent intent = new Intent("com.fenmevik.player.file.onclick");
        intent.putExtra("position", tag.position);
        intent.putExtra("transfer", tag.transfer);
        intent.putExtra("checked", tag.checked);
        LocalBroadcastManager.getInstance(adapter.mContext).sendBroadcast(intent);
    }

}
