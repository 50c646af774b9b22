/*
 * Maps a choice made under request code 300 to an action on the fragment's selectedItem: index 0
 * asks to confirm deletion and index 1 opens the rename dialog. Any other request code or index is
 * ignored.
 */
package com.fenmevik.activities.fragments;

import com.solnezo.common.dialog.SubtitleDownloadListener;

class ConnectListChoiceDialogListener extends SubtitleDownloadListener {
    final GBridgeConnectListFragment listFragment;
    ConnectListChoiceDialogListener(GBridgeConnectListFragment fragment) {
        listFragment = fragment;
    }

    @Override
    protected void onSubtitleChosen(final int requestCode, final int which) {
        if(requestCode == 300){
            switch(which){
            case 0:
                listFragment.confirmDelete(listFragment.selectedItem);
                break;
            case 1:
                listFragment.showRenameDialog(listFragment.selectedItem);
                break;
            }
        }
    }
}
