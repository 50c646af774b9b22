/*
 * Starts a download of a single row when its button is tapped: the view's tag holds the row
 * position, and the item is wrapped in a one-element list for requestDownload.
 */
package com.fenmevik.activities.fragments;

import android.view.View;

import com.fenmevik.withgombridge.json.GomBridgeItem;

import java.util.ArrayList;

class GBridgeItemButtonClickListener implements View.OnClickListener {
    final GBridgeFragment fragment;
    GBridgeItemButtonClickListener(final GBridgeFragment gFragment) {
        fragment = gFragment;
    }

    @Override
    public void onClick(final View view) {
        // The tag must be an Integer; a null tag throws when it is unboxed.
        final int position = (Integer)view.getTag();
        final GomBridgeItem item = (GomBridgeItem) fragment.listView.getItemAtPosition(position);

        final ArrayList<GomBridgeItem> selectedItems = new ArrayList<GomBridgeItem>();
        selectedItems.add(item);
        fragment.requestDownload(selectedItems);
    }
}
