/*
 * Acts on the site menu of dialog 300: choice 0 opens the delete dialog and choice 1 the rename
 * dialog, both for fragment.selectedSite as it stands when the choice is made.
 */
package com.fenmevik.activities.fragments;

import com.solnezo.common.dialog.SubtitleDownloadListener;

class WebDavSiteMenuListener extends SubtitleDownloadListener {
	final GWebDAVLoginFragment fragment;

	WebDavSiteMenuListener(GWebDAVLoginFragment instance) {
		this.fragment = instance;
	}

	@Override
	protected void onSubtitleChosen(int dialog, int which) {
		if (dialog == 300) {

			switch (which) {
			case 0:
				// 삭제
				fragment.showDeleteDialog(fragment.selectedSite);
				break;
			case 1:
				// 이름변경
				fragment.showRenameDialog(fragment.selectedSite);
				break;
			default:
				break;
			}

		}
	};
};
