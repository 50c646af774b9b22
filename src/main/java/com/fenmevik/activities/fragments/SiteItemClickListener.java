/*
 * Tapping a saved WebDAV site connects to it at once. The site becomes pendingSite, its URL and
 * credentials are copied into the fragment's saved fields, and a new WebDavFileLister is started
 * with popupCallback.
 */
package com.fenmevik.activities.fragments;

import android.view.View;
import android.widget.AdapterView;

import com.fenmevik.activities.AbBaseActivity;
import com.fenmevik.common.data.WebDAVSiteData;
import com.fenmevik.streaming.webdav.WebDavFileLister;

/**
 * GWebDAVLoginFragment
 * 
 */
class SiteItemClickListener implements AdapterView.OnItemClickListener {
	final GWebDAVLoginFragment fragment;

	SiteItemClickListener(GWebDAVLoginFragment instance) {
		this.fragment = instance;
	}

	@Override
	public void onItemClick(final AdapterView<?> parent, final View view,
			int position, final long id) {

		fragment.pendingSite = (WebDAVSiteData) parent
				.getItemAtPosition(position);

		// 로딩 바를 보여준다.
		if (fragment.getActivity() != null)
			((AbBaseActivity) fragment.getActivity()).showLoading();

		// Copying into the saved fields matters because later steps read those fields rather than
		// pendingSite, such as the retry in LoginDialogListener and the settings stored by
		// LoginHandler.
		fragment.savedServer = fragment.pendingSite.getUrl();
		fragment.savedUserId = fragment.pendingSite.getUsername();
		fragment.savedPassword = fragment.pendingSite.getPassword();

		fragment.webDavHelper = new WebDavFileLister(fragment.savedUserId,
				fragment.savedPassword);
		fragment.webDavHelper.setUrl(fragment.savedServer);

		fragment.webDavHelper.start(fragment.popupCallback);
	}
};
