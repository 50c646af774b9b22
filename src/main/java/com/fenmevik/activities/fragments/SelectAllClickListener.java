package com.fenmevik.activities.fragments;

import android.view.View;

class SelectAllClickListener implements View.OnClickListener {
    final GFileExplorerFragment fragment;

    SelectAllClickListener(GFileExplorerFragment paramGFileExplorerFragment) {
        this.fragment = paramGFileExplorerFragment;
    }

    @Override
    public void onClick(View paramView) {
        // Each press flips the flag, and every row is set to the new value.
        this.fragment.allChecked = !this.fragment.allChecked;
        if (this.fragment.fileAdapter != null) {
            this.fragment.fileAdapter.onSetAllCheckFlag(this.fragment.allChecked);
        }
        this.fragment.fileAdapter.notifyDataSetChanged();
        this.fragment.updateCheckedState();
    }
}
