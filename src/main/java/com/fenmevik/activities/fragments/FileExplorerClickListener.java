package com.fenmevik.activities.fragments;

import android.view.View;

class FileExplorerClickListener implements View.OnClickListener {
	
	private final GFileExplorerFragment fragment;

	FileExplorerClickListener(GFileExplorerFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View view) {
		// The back button of the path bar returns to the root list; nothing while editing.
		if (fragment.isActionModeActive()) {
			return;
		}

		fragment.goUpFolder();
	}
	
}
