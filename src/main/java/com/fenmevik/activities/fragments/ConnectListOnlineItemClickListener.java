/*
 * Logs in to a tapped row of the online list through directLogin, not loginToServer. The listener
 * is built with connectableList true, so statistics are sent and the three-argument password
 * fragment is used.
 */
package com.fenmevik.activities.fragments;

import android.view.View;
import android.widget.AdapterView;

import com.fenmevik.activities.ActivityBridge;
import com.fenmevik.withgombridge.GomBridgeApi;
import com.fenmevik.withgombridge.json.GomBridgeServerItem;

class ConnectListOnlineItemClickListener implements AdapterView.OnItemClickListener {
    final GBridgeConnectListFragment listFragment;
    ConnectListOnlineItemClickListener(GBridgeConnectListFragment fragment) {
        listFragment = fragment;
    }

    @Override
    public void onItemClick(
            final AdapterView<?> adapterView, 
            final View view, 
            final int position, 
            final long id) {
        
        final GomBridgeServerItem item = (GomBridgeServerItem) adapterView.getItemAtPosition(position);

        // Rows whose item is offline are ignored; the item must not be null, because isOnline is
        // called without a check.
        if(item.isOnline()) {
	        ((ActivityBridge) listFragment.context).showLoading();
	        
	        final ConnectListLoginListener loginListener = new ConnectListLoginListener(listFragment, item, true);
	        
	        GomBridgeApi.directLogin(item, loginListener, loginListener);	
        }
        
    }
}
