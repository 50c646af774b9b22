/*
 * Handles the first choice of two connection-list dialogs. Request code 100 deletes selectedItem
 * through BridgeServerDao and then calls notifyActionModeStarted. Request code 200 renames
 * pendingItem, not selectedItem, using the text of the edit dialog tagged
 * DIALOG_EDITTEXT_SERVER_RENAME.
 */
package com.fenmevik.activities.fragments;

import com.solnezo.common.dialog.ChooserCallback;
import com.solnezo.common.dialog.FragmentDialogEditText;
import com.fenmevik.activities.ActivityBridge;
import com.fenmevik.withgombridge.db.BridgeServerDao;

class ConnectListEditDialogListener extends ChooserCallback {
    final GBridgeConnectListFragment listFragment;
    ConnectListEditDialogListener(GBridgeConnectListFragment fragment) {
        listFragment = fragment;
    }
    
    @Override
    protected void onFirst(int requestCode) {
        switch(requestCode) {
        case 100:
            BridgeServerDao.delete(listFragment.context, listFragment.selectedItem);
            listFragment.notifyActionModeStarted();
            break;
        case 200:
            // The rename dialog is found by its tag; if it is no longer attached, the choice does
            // nothing.
            final FragmentDialogEditText dialog = (FragmentDialogEditText) listFragment.getFragmentManager().findFragmentByTag("DIALOG_EDITTEXT_SERVER_RENAME");

            if (dialog != null) {
                final String input = dialog.getText();

                // A null or empty input shows the empty-name dialog and leaves the edit dialog
                // open, so the user can type again.
                if (input == null || input.length() == 0) {
                    ActivityBridge.showEmptyNameDialog(listFragment.context);
                } else {
                    // An unchanged name skips the database write and only closes the dialog.
                    if (!input.equals(listFragment.pendingItem.getName())) { 
                        final String oldName = listFragment.pendingItem.getName();
                        listFragment.pendingItem.setName(input);
                        int result = BridgeServerDao.updateName(listFragment.context, listFragment.pendingItem);
                        
                        // A negative result is treated as a duplicate name. Returning skips the
                        // refresh and dialog.dismissAllowingStateLoss(), and the old name is put back on pendingItem
                        // in memory.
                        if(result < 0) {
                            listFragment.pendingItem.setName(oldName);
                            ActivityBridge.showSameNameDialog(listFragment.context);
                            return;
                        }
                        
                        // Reached only when updateName returned zero or more, so a rejected name
                        // never triggers the refresh call.
                        listFragment.notifyActionModeStarted();
                    }
                    dialog.dismissAllowingStateLoss();
                }
            }
            break;
        }
    }
}
