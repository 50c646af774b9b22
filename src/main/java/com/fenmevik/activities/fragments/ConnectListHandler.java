/*
 * Makes the connection-list fragment call unbindListeners on every message, whatever its what
 * value; the default Handler constructor ties it to the looper of the constructing thread.
 */
package com.fenmevik.activities.fragments;

import android.os.Handler;
import android.os.Message;

class ConnectListHandler extends Handler {
    final GBridgeConnectListFragment listFragment;

    ConnectListHandler(GBridgeConnectListFragment fragment) {
        listFragment = fragment;
    }
    
    @Override
    public void handleMessage(Message message) {
        super.handleMessage(message);
        listFragment.unbindListeners();
    }
}
