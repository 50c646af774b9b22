/*
 * Toggles the select-all state of the OneDrive list. Every visible row is checked or unchecked to
 * match, and the close button icon shows the new state.
 */
package com.solnezo.common.onedrive;

import android.view.View;

import com.fenmevik.gomplayer.DrawableRes;

class OneDriveSelectAllListener implements View.OnClickListener {
    final OneDriveListFragment fragment;

    OneDriveSelectAllListener(OneDriveListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.allSelected = !fragment.allSelected;
        for (int i = 0; i < fragment.visibleItems.size(); i++) {
            // Positions follow visibleItems, which is the list the adapter was filled from.
            fragment.adapter.setItemChecked(i, fragment.allSelected);
        }
        fragment.adapter.notifyDataSetChanged();

        if (fragment.allSelected) {
            fragment.setCloseButtonBackground(DrawableRes.check_selectall_on);
        } else {
            fragment.setCloseButtonBackground(DrawableRes.check_selectall_off);
        }
    }
}
