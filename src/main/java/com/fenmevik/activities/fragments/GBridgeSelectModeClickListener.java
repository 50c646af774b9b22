/*
 * Toggles select-all on the file list: it flips allSelected, applies the new value to every row's
 * check flag and refreshes the icon to match.
 */
package com.fenmevik.activities.fragments;

import android.view.View;

class GBridgeSelectModeClickListener implements View.OnClickListener {
    final GBridgeFragment fragment;
    GBridgeSelectModeClickListener(final GBridgeFragment gFragment) {
        fragment = gFragment;
    }

    @Override
    public void onClick(final View view) {
        fragment.allSelected = !fragment.allSelected;
        fragment.listView.setAllCheckFlag(fragment.allSelected);
        fragment.updateSelectAllIcon();
    }
}
