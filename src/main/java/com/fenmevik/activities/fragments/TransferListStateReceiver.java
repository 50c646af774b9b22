/*
 * Keeps the transfer list in step with transfer broadcasts. A size change replaces only the item
 * carried in the intent's Transfer_Item extra in the adapter, while a state change makes the
 * fragment reload the whole list.
 */
package com.fenmevik.activities.fragments;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.fenmevik.transfer.TransferItem;

class TransferListStateReceiver extends BroadcastReceiver {

    final GTransferListFragment fragment;

    TransferListStateReceiver(final GTransferListFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public void onReceive(final Context context, final Intent intent) {
        // The action is used directly as the receiver of equals, so every intent delivered here
        // must carry an action.
        final String action = intent.getAction();

        if (action.equals("com.fenmevik.transfer.Transfer_Size_change")) {
            final TransferItem item = intent
                    .getParcelableExtra("Transfer_Item");
            fragment.adapter.updateItem(item);
        } else if (action.equals("com.fenmevik.transfer.Transfer_State_Change")) {
            fragment.reloadItems();
        }
    }

}
