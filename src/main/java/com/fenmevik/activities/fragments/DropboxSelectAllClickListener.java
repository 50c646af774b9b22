/*
 * Toggles select-all on the Dropbox list and tells the adapter and the fragment's select-all
 * control about the new state.
 */
package com.fenmevik.activities.fragments;

import android.view.View;

class DropboxSelectAllClickListener implements View.OnClickListener {
	final GDropboxFragment fragment;
	
	DropboxSelectAllClickListener(GDropboxFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void onClick(View v) {
		fragment.allSelected = !fragment.allSelected;
		fragment.adapter.onSetAllCheckFlag(fragment.allSelected);
		
		fragment.updateSelectAll();
	}
}
