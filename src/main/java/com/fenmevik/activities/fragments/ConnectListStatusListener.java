/*
 * Records the online state of one recent-list server from a status reply. Every reply or error
 * increments the fragment's shared state counter, and the progress indicator is hidden once that
 * counter reaches the list count minus one. OK and both password statuses count as online and push
 * the item to the list view. Any other status, or a network error, marks the item offline.
 */
package com.fenmevik.activities.fragments;

import android.view.View;

import com.android.volley.VolleyError;
import com.fenmevik.volley.ActivityResponseListener;
import com.fenmevik.withgombridge.GomBridgeStatus;
import com.fenmevik.withgombridge.json.GomBridgeServerItem;
import com.fenmevik.withgombridge.json.GomBridgeServerStatus;

class ConnectListStatusListener extends ActivityResponseListener {
    final GBridgeConnectListFragment listFragment;
    GomBridgeServerItem serverItem;
    
    @Override
    public void onResponse(final Object response) {
        handleStatus((GomBridgeServerStatus) response);
    }

    public ConnectListStatusListener(final GBridgeConnectListFragment fragment, final GomBridgeServerItem item) {
        listFragment = fragment;
        serverItem = item;
    }

    public void handleStatus(final GomBridgeServerStatus response) {
        listFragment.state++;
        
        // With 4 rows, for example, the threshold is 3, so the indicator hides on the third
        // counted reply or error.
        if ( listFragment.state >= listFragment.recentListView.getCount() - 1 ) {
            listFragment.recentProgress.setVisibility(View.GONE);
        }
        
        // A null reply still counts toward progress but leaves the item's online flag unchanged.
        if ( response != null) {
            final GomBridgeStatus status = GomBridgeStatus.fromCode(response.getResult());
            if (status != GomBridgeStatus.OK && status != GomBridgeStatus.PASSWORD_INVALID
                    && status != GomBridgeStatus.PASSWORD_REQ) {
                serverItem.setOnline(false);
            } else {
                serverItem.setOnline(true);
                // Only items that are online are pushed to the list view; for offline items only
                // the flag changes.
                listFragment.recentListView.setStatus(serverItem);
            }
        }
    }

    @Override
    public void onErrorResponse(final VolleyError e){
        listFragment.state++;
        serverItem.setOnline(false);
        if ( listFragment.state >= listFragment.recentListView.getCount() - 1 ) {
            listFragment.recentProgress.setVisibility(View.GONE);
        }
    }
}
