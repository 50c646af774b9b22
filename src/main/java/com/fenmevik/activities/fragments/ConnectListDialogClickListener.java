/*
 * Maps a click in a plain Android dialog to the same two actions on the fragment's selectedItem:
 * index 0 confirms deletion and index 1 opens renaming.
 */
package com.fenmevik.activities.fragments;

import android.content.DialogInterface;

class ConnectListDialogClickListener implements DialogInterface.OnClickListener {
    final GBridgeConnectListFragment listFragment;
    ConnectListDialogClickListener(GBridgeConnectListFragment fragment) {
        listFragment = fragment;
    }

    @Override
    public void onClick(final DialogInterface dialog, final int which) {
        switch(which) {
        case 0:
            listFragment.confirmDelete(listFragment.selectedItem);
            break;
        case 1:
            listFragment.showRenameDialog(listFragment.selectedItem);
            break;
        }
        // The dialog is dismissed for every index, including ones the switch ignores.
        dialog.dismiss();
    }
}
