/*
 * Opens the options dialog for a long-pressed row and always consumes the event.
 */
package com.fenmevik.activities.fragments;

import android.view.View;
import android.widget.AdapterView;

import com.fenmevik.withgombridge.json.GomBridgeServerItem;

class ConnectListItemLongClickListener implements AdapterView.OnItemLongClickListener {
    final GBridgeConnectListFragment listFragment;
    ConnectListItemLongClickListener(GBridgeConnectListFragment fragment) {
        listFragment = fragment;
    }
    
    @Override
    public boolean onItemLongClick(
            final AdapterView<?> adapterView,
            final View view, 
            final int position,
            final long id) {

        final GomBridgeServerItem item = (GomBridgeServerItem) adapterView.getItemAtPosition(position);
        // A null row item is ignored. Otherwise selectedItem is cleared, and the item itself is
        // passed to showLongClickDialog.
        if(item != null) { 
            listFragment.selectedItem = null;
            listFragment.showLongClickDialog(item);
        }

        // Returning true marks the long press as handled, so Android does not also deliver a
        // normal item click.
        return true;
    }
}
