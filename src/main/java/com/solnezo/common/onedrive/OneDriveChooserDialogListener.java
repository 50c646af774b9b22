/*
 * Handles the results of the chooser dialogs opened from the OneDrive list. Request 130 is the
 * per-item menu (delete, download, play), request 150 switches the list between list and grid
 * layout, and request 140 reloads the current folder. Each branch acts on the shared state of
 * OneDriveListFragment: its adapter, its views, its visible item list and the static crumb stack.
 */
package com.solnezo.common.onedrive;

import android.view.View;

import com.solnezo.common.player.PlayerSettings;
import com.solnezo.common.dialog.FragmentDialogChooser;
import com.solnezo.common.dialog.FragmentDialogConfirm;
import com.solnezo.common.dialog.SubtitleDownloadListener;
import com.fenmevik.gomplayer.LayoutResources;
import com.fenmevik.gomplayer.StringResourceIds;

import java.util.ArrayList;

class OneDriveChooserDialogListener extends SubtitleDownloadListener {
    final OneDriveListFragment fragment;

    OneDriveChooserDialogListener(OneDriveListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    protected void onStart(final int requestCode) {
        // Request 140 belongs to the sort-order chooser. The new order is applied by reloading the
        // folder at the top of the crumb stack, which must not be empty here.
        if (requestCode == 140) {
            fragment.loadFolder(OneDriveListFragment.pathStack.peek().getPath());
        }
    }

    @Override
    protected void onSubtitleChosen(final int requestCode, int which) {
        // The item menu stores the item it was opened for as the dialog's extra. A null extra
        // means the action covers several items.
        if (requestCode == 130) {
            FragmentDialogChooser fragmentDialog = (FragmentDialogChooser) fragment.getFragmentManager().findFragmentByTag("DIALOG_CHOOSER_SHOW_MENU");
            CloudItem item = (CloudItem) fragmentDialog.getExtra();

            if (which == 0) {
                String msg1 = "";
                if (item != null) {
                    // The item name is quoted and wrapped in red font markup before being put into
                    // the single-item message format.
                    msg1 = "<font color='#F5565B'>" + "\"" + item.getName() + "\"" + "</font>";
                    msg1 = String.format(fragment.getString(StringResourceIds.txt_cloud_delete_msg_single), msg1);
                } else {
                    msg1 = fragment.getString(StringResourceIds.txt_cloud_delete_msg_multi);
                }
                // Request 110 and the item payload go back to the fragment's confirm listener,
                // whose onFirst performs the delete.
                FragmentDialogConfirm fragDailog = FragmentDialogConfirm.newInstance(fragment.confirmListener,
                        110, fragment.getString(StringResourceIds.txt_delete), msg1);
                fragDailog.setPayload(item);
                fragDailog.show(fragment.getFragmentManager(), "DIALOG_CONFIRM_DELETE");
            } else if (which == 1) {
                // A single-element list reuses the multi-item download path, which first checks
                // for files already present.
                ArrayList<CloudItem> mSelectedItems = new ArrayList<CloudItem>();
                mSelectedItems.add(item);

                fragment.checkExistingFiles(mSelectedItems);
            } else if (which == 2) {
                // This choice assumes the menu item is an OneDriveStreamItem; the cast throws for
                // any other CloudItem type.
                fragment.loadSubtitleAndPlay((OneDriveStreamItem) item);
            }
        } else if (requestCode == 150) {
            // Choice 0 builds a fresh adapter on the list layout and choice 1 on the staggered
            // grid layout. Only the chosen container is made visible.
            if (which == 0) {
                fragment.adapter = new ItemAdapter(fragment, fragment.getActivity(), LayoutResources.item_cloud_listview);
                fragment.listView.setAdapter(fragment.adapter);

                fragment.listContainer.setVisibility(View.VISIBLE);
                fragment.gridContainer.setVisibility(View.GONE);
            } else if (which == 1) {
                fragment.adapter = new ItemAdapter(fragment, fragment.getActivity(), LayoutResources.item_cloud_staggeredgridview);
                fragment.gridView.setAdapter(fragment.adapter);

                fragment.gridContainer.setVisibility(View.VISIBLE);
                fragment.listContainer.setVisibility(View.GONE);
            }

            // The new adapter starts empty, so it is refilled from the already filtered
            // visibleItems instead of reloading from the server.
            fragment.adapter.clear();
            fragment.adapter.addAll(fragment.visibleItems);
            fragment.adapter.notifyDataSetChanged();

            // The choice is saved so the show-mode chooser opens with it preselected next time.
            PlayerSettings.setFileShowMode(fragment.context, which);
        }
    }
}
