/*
 * Receives the streaming URL lookup for one GBridge item and either opens the player or reports
 * failure. A message with what 0 and a String obj is taken as the base URL; the item's path is
 * appended to it, and GPlayerActivity is started for a result with that URL as video data.
 * Anything else shows the connection-fail dialog unless connectFailed is already set. The loading
 * indicator is hidden in both cases.
 */
package com.fenmevik.activities.fragments;

import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;

import com.solnezo.common.player.PageType;
import com.fenmevik.activities.AbBaseActivity;
import com.fenmevik.activities.GPlayerActivity;
import com.fenmevik.utils.Logger;
import com.fenmevik.withgombridge.json.GomBridgeItem;

class StreamingHandler extends Handler {
    final GBridgeFragment fragment;
    private final GomBridgeItem item;

    StreamingHandler(GBridgeFragment inst, GomBridgeItem item){
        fragment = inst;
        this.item = item;
    }

    @Override
    public void handleMessage(Message msg) {
        if(msg.what == 0 && msg.obj instanceof String){
            String url = msg.obj.toString() + item.getPath();
            Logger.debug("JAVA::GBridgeFragment", "playStreaming startActivityForResult");
            Intent intent = new Intent(fragment.context, GPlayerActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            intent.setDataAndType(Uri.parse(url), "video/*");
            intent.putExtra("intent_call_fragment", 3);
            intent.putExtra("single_run", false);
            fragment.startActivityForResult(intent, PageType.player.getCode());
        } else{
            if(!fragment.connectFailed)
                fragment.showConnectFailDialog();
        }

        try {
            ((AbBaseActivity)fragment.getActivity()).hideLoading();
        } catch (Exception e) {
            Logger.error("JAVA::GBridgeFragment", e.getMessage(), e);
        }
    }
}
