/*
 * Handles the transfer list's overflow menu. Deleting completed items happens at once, while
 * deleting everything first shows a confirmation with request code 101 and tag
 * DIALOG_CONFIRM_DELETE_ALL, whose answer goes to the fragment's confirmDialogListener.
 */
package com.fenmevik.activities.fragments;

import android.support.v7.widget.PopupMenu;
import android.view.MenuItem;

import com.solnezo.common.dialog.FragmentDialogConfirm;
import com.fenmevik.gomplayer.StringResourceIds;
import com.fenmevik.gomplayer.ViewIds;

class TransferMenuClickListener implements PopupMenu.OnMenuItemClickListener {

    final GTransferListFragment fragment;

    TransferMenuClickListener(final GTransferListFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public boolean onMenuItemClick(final MenuItem item) {
        if (item.getItemId() == ViewIds.action_more_delete_completed) {
            fragment.deleteCompletedItems();
            return true;
        } else if (item.getItemId() == ViewIds.action_more_delete_all) {
            final FragmentDialogConfirm confirmClear = FragmentDialogConfirm
                    .newInstance(fragment.confirmDialogListener, 101,
                            StringResourceIds.dialog_common_title,
                            StringResourceIds.txt_transfer_clear_all);
            confirmClear.show(fragment.getFragmentManager(),
                    "DIALOG_CONFIRM_DELETE_ALL");
            return true;
        }

        // Returning false for any other id marks the click as not consumed, so other menu handling
        // can still act on it.
        return false;
    }

}
