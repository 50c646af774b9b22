/*
 * Handles the list's overflow menu. Edit starts action mode. Sort and show open chooser dialogs
 * that send answers to the fragment's chooserCallback under codes 201 and 202. The subtitle entry
 * flips the list-subtitle setting and redraws the list. Unknown items return false, so the click
 * is not consumed.
 */
package com.fenmevik.activities.fragments;

import android.support.v7.widget.PopupMenu;
import android.view.MenuItem;

import com.solnezo.common.dialog.FragmentDialogChooser;
import com.solnezo.common.player.PlayerSettings;
import com.fenmevik.gomplayer.ArrayResIds;
import com.fenmevik.gomplayer.StringResourceIds;
import com.fenmevik.gomplayer.ViewIds;

class UBoxMenuClickListener implements PopupMenu.OnMenuItemClickListener {

    final GUPlusBoxListFragment fragment;

    UBoxMenuClickListener(final GUPlusBoxListFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public boolean onMenuItemClick(final MenuItem item) {
        if (item.getItemId() == ViewIds.action_more_edit) {
            // hasMore is cleared even when the adapter is empty and action mode does not start.
            fragment.hasMore = false;

            if (fragment.adapter.getCount() > 0) {
                fragment.startActionMode();
            }
            return true;
        } else if (item.getItemId() == ViewIds.action_more_sort) {
            // The stored sort flag becomes a chooser index by subtracting the first entry of
            // flag_sort_order. Example: if that entry is "10" and orderCondition is 12, the
            // chooser opens on index 2.
            int index = fragment.orderCondition
                    - Integer.parseInt(fragment.getResources()
                    .getStringArray(ArrayResIds.flag_sort_order)[0]);

            final FragmentDialogChooser orderChooser = FragmentDialogChooser
                    .newInstance(fragment.chooserCallback, 201,
                            StringResourceIds.TITLE_SORT_ORDER,
                            ArrayResIds.array_sort_order, index, 2, false);
            orderChooser.show(fragment.getFragmentManager(),
                    "DIALOG_CHOOSER_SORT");
            return true;
        } else if (item.getItemId() == ViewIds.action_more_show) {
            // The stored show mode is used directly as the chooser index, with no offset.
            int index = PlayerSettings
                    .getFileShowMode(fragment.context);

            final FragmentDialogChooser showChooser = FragmentDialogChooser
                    .newInstance(fragment.chooserCallback, 202,
                            StringResourceIds.txt_menu_show,
                            ArrayResIds.array_show, index, 1, true);
            showChooser.show(fragment.getFragmentManager(),
                    "DIALOG_CHOOSER_SHOW_MODE");
            return true;
        } else if (item.getItemId() == ViewIds.action_more_subtitle) {
            // Writes the opposite of the current value; notifyActionModeStarted and refreshList
            // then redraw with the new setting.
            PlayerSettings.setListShowSubtitle(fragment.context,
                    !PlayerSettings.isListShowSubtitle(fragment.context));
            fragment.notifyActionModeStarted();
            fragment.refreshList();
            return true;
        }

        return false;
    }
}
