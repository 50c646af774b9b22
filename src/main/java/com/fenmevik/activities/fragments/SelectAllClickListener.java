/*
 * Toggles the fragment's select-all flag on each press and pushes it to the adapter, which then
 * redraws; the flag flips even when there is no adapter, and updateSelectAllState runs in both
 * cases.
 */
package com.fenmevik.activities.fragments;

import android.view.View;

class SelectAllClickListener implements View.OnClickListener {
    final GFileExplorerFragment fragment;

    SelectAllClickListener(GFileExplorerFragment paramGFileExplorerFragment) {
        this.fragment = paramGFileExplorerFragment;
    }

    @Override
    public void onClick(View paramView) {
        this.fragment.allSelected = !this.fragment.allSelected;
        if (this.fragment.adapter != null) {
            this.fragment.adapter.onSetAllCheckFlag(this.fragment.allSelected);
            this.fragment.adapter.notifyDataSetChanged();
        }
        this.fragment.updateSelectAllState();
    }
}
