/*
 * Starts a WebDAV connection from the login form. It copies the server, user id and password from
 * the edit fields into the fragment's saved fields, then builds a new WebDavFileLister with them
 * and starts it with the fragment's popupCallback.
 */
package com.fenmevik.activities.fragments;

import android.view.View;

import com.fenmevik.activities.AbBaseActivity;
import com.fenmevik.streaming.webdav.WebDavFileLister;

class LoginClickListener implements View.OnClickListener {
	final GWebDAVLoginFragment fragment;

	LoginClickListener(GWebDAVLoginFragment instance) {
		this.fragment = instance;
	}

	@Override
	public void onClick(View v) {
		// When notifyActionModeStarted returns false, no request is made and bindListeners is
		// called instead.
		if (fragment.notifyActionModeStarted()) {

			// 로딩 바를 보여준다.
			if (fragment.getActivity() != null)
				((AbBaseActivity) fragment.getActivity()).showLoading();

			fragment.savedServer = fragment.serverEdit.getText().toString();
			fragment.savedUserId = fragment.userIdEdit.getText().toString();
			fragment.savedPassword = fragment.passwordEdit.getText().toString();

			if (fragment.savedUserId == null)
				fragment.savedUserId = "";

			if (fragment.savedPassword == null)
				fragment.savedPassword = "";

			fragment.webDavHelper = new WebDavFileLister(fragment.savedUserId,
					fragment.savedPassword);
			fragment.webDavHelper.setUrl(fragment.savedServer);

			fragment.webDavHelper.start(fragment.popupCallback);
		} else
			fragment.bindListeners();
	}
};
