/*
 * Handles the overflow menu of the OneDrive list: edit mode, sort order, list or grid display, and
 * the subtitle filter toggle. The sort and display choices open chooser dialogs whose results
 * reach the fragment's chooser listener under requests 140 and 150.
 */
package com.solnezo.common.onedrive;

import android.support.v7.widget.PopupMenu;
import android.view.MenuItem;

import com.solnezo.common.player.PlayerSettings;
import com.solnezo.common.dialog.FragmentDialogChooser;
import com.fenmevik.gomplayer.ArrayResIds;
import com.fenmevik.gomplayer.StringResourceIds;
import com.fenmevik.gomplayer.ViewIds;

class OneDriveMenuItemListener implements PopupMenu.OnMenuItemClickListener {
    final OneDriveListFragment fragment;

    OneDriveMenuItemListener(OneDriveListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        // Returning false for unknown ids lets the menu pass them to other handlers.
        boolean isVisible = true;

        if (item.getItemId() == ViewIds.action_more_edit) {
            // Edit mode is not entered on an empty list.
            if (fragment.adapter.getCount() > 0) {
                fragment.startActionMode();
            }
        } else if (item.getItemId() == ViewIds.action_more_sort) {
            String[] entries = fragment.getResources().getStringArray(ArrayResIds.flag_sort_order);
            // The stored sort value is turned into a zero-based position by subtracting the first
            // entry's numeric value. For instance, a first entry of 3 and a stored value of 4
            // select position 1.
            int index = PlayerSettings.getSortOrder(fragment.getActivity()) - Integer.parseInt(entries[0]);
            // Request 140 makes the chooser listener reload the folder in its onStart.
            FragmentDialogChooser.newInstance(fragment.chooserListener, 140,
                    StringResourceIds.TITLE_SORT_ORDER, ArrayResIds.array_sort_order, index, 2, false).show(
                    fragment.getFragmentManager(), "DIALOG_CHOOSER_SORT");
        } else if (item.getItemId() == ViewIds.action_more_show) {
            int index = PlayerSettings.getFileShowMode(fragment.context);
            // Request 150 makes the chooser listener rebuild the adapter for list (0) or grid (1)
            // and save the choice.
            FragmentDialogChooser.newInstance(fragment.chooserListener, 150,
                    StringResourceIds.txt_menu_show, ArrayResIds.array_show, index, 1, true).show(fragment.getFragmentManager(), "DIALOG_CHOOSER_SHOW_MODE");
        } else if (item.getItemId() == ViewIds.action_more_subtitle) {
            boolean check = PlayerSettings.isListShowSubtitle(fragment.context);

            PlayerSettings.setListShowSubtitle(fragment.context, !check);
            // The reload runs the list again through message 400's filter, which reads the setting
            // just flipped.
            fragment.loadFolder(OneDriveListFragment.pathStack.peek().getPath());
        } else {
            isVisible = false;
        }
        return isVisible;
    }
}
