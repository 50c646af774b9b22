package com.fenmevik.activities.fragments;

import android.view.View;

class FileExplorerClickListener implements View.OnClickListener {
	
	private final GFileExplorerFragment fragment;

	FileExplorerClickListener(GFileExplorerFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View view) {
		// While the menu is open a click does nothing. Otherwise it dismisses the file popup and
		// cancels any running scan.
		if (fragment.isMenuOpen()) {
			return;
		}

		if (fragment.filePopup != null) {
			fragment.filePopup.dismiss();
			fragment.filePopup = null;
		}

		if (fragment.scanTask != null) {
			fragment.scanTask.cancel();
		}
	}
	
}
