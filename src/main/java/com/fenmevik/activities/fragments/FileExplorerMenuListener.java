/*
 * Handles the explorer's overflow popup menu by matching the clicked item id against five ViewIds
 * and acting on the shared GFileExplorerFragment: opening the URL dialog, entering edit action
 * mode, showing the sort or show-mode chooser, or toggling subtitle display in the list. Chooser
 * results come back through the fragment's downloadListener with request codes 301 and 302. Any
 * other id returns false, so the click is reported as unhandled.
 */
package com.fenmevik.activities.fragments;

import android.support.v7.widget.PopupMenu;
import android.view.MenuItem;

import com.solnezo.common.dialog.FragmentDialogChooser;
import com.solnezo.common.player.PlayerSettings;
import com.fenmevik.gomplayer.ArrayResIds;
import com.fenmevik.gomplayer.StringResourceIds;
import com.fenmevik.gomplayer.ViewIds;

class FileExplorerMenuListener implements PopupMenu.OnMenuItemClickListener {
    final GFileExplorerFragment fragment;

    FileExplorerMenuListener(GFileExplorerFragment paramGFileExplorerFragment) {
        this.fragment = paramGFileExplorerFragment;
    }

    @Override
    public boolean onMenuItemClick(MenuItem paramMenuItem) {
        boolean bool;
        if (paramMenuItem.getItemId() == ViewIds.action_more_connect_url) {
            this.fragment.showUrlDialog();
            bool = true;
        } else {
            if (paramMenuItem.getItemId() == ViewIds.action_more_edit) {
                // The select-all flag is cleared before edit mode; action mode starts only when
                // the adapter has at least one row, yet the click counts as handled either way.
                this.fragment.allSelected = false;
                if (this.fragment.adapter.getCount() > 0) {
                    this.fragment.startActionMode();
                }
                bool = true;
            } else {
                if (paramMenuItem.getItemId() == ViewIds.action_more_sort) {
                    // The chooser wants a zero-based index, so the first value of flag_sort_order
                    // is subtracted from sortOrder; for example, with a first value of 10 and
                    // sortOrder 12, item 2 is preselected.
                    int i = this.fragment.sortOrder - Integer.parseInt(this.fragment.getResources().getStringArray(ArrayResIds.flag_sort_order)[0]);
                    FragmentDialogChooser.newInstance(this.fragment.downloadListener, 301, StringResourceIds.txt_menu_sort, ArrayResIds.array_sort_order, i, 2, false).show(this.fragment.getFragmentManager(), "DIALOG_CHOOSER_SORT");
                    bool = true;
                } else {
                    if (paramMenuItem.getItemId() == ViewIds.action_more_show) {
                        // viewMode is reloaded from settings first so the chooser preselects the
                        // saved mode rather than whatever the field last held.
                        this.fragment.viewMode = PlayerSettings.getFileShowMode(this.fragment.context);
                        FragmentDialogChooser.newInstance(this.fragment.downloadListener, 302, StringResourceIds.txt_menu_show, ArrayResIds.array_show, this.fragment.viewMode, 1, true).show(this.fragment.getFragmentManager(), "DIALOG_CHOOSER_SHOWMODE");
                        bool = true;
                    } else {
                        if (paramMenuItem.getItemId() == ViewIds.action_more_subtitle) {
                            PlayerSettings.setListShowSubtitle(this.fragment.context, !PlayerSettings.isListShowSubtitle(this.fragment.context));
                            // Preferences are reloaded after the toggle so refreshViewMode(true)
                            // redraws using the new subtitle setting.
                            this.fragment.loadPreferences();
                            this.fragment.refreshViewMode(true);
                            bool = true;
                        } else {
                            bool = false;
                        }
                    }
                }
            }
        }

        return bool;
    }
}
