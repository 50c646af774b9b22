/*
 * Handles button presses from the dialogs of GWebDAVLoginFragment, keyed by dialog id: 100 deletes
 * a saved site, 200 creates one from the last entered server and credentials, 201 renames one, and
 * 101 retries the connection. Saved sites live in GlobalDataStore. Delete uses the site URL as its
 * key, and create and rename both check the display name for duplicates first. Each dialog is
 * found again by its tag to read its text or payload.
 */
package com.fenmevik.activities.fragments;

import com.solnezo.common.dialog.ChooserCallback;
import com.solnezo.common.dialog.FragmentDialogConfirm;
import com.solnezo.common.dialog.FragmentDialogEditText;
import com.solnezo.common.player.PlayerSettings;
import com.fenmevik.activities.AbBaseActivity;
import com.fenmevik.activities.ActivityWebDAV;
import com.fenmevik.common.data.WebDAVSiteData;
import com.fenmevik.common.database.GlobalDataStore;
import com.fenmevik.streaming.webdav.WebDavFileLister;

class LoginDialogListener extends ChooserCallback {
	final GWebDAVLoginFragment fragment;

	LoginDialogListener(GWebDAVLoginFragment instance) {
		this.fragment = instance;
	}

	@Override
	protected void onFirst(int dialog) {
		if (dialog == 100) {
			FragmentDialogConfirm confirm = (FragmentDialogConfirm) fragment
					.getFragmentManager().findFragmentByTag("DIALOG_CONFIRM_ALERT_DELETE");

			if (confirm != null) {
				WebDAVSiteData site = (WebDAVSiteData) confirm.getPayload();
				if (site != null) {
					GlobalDataStore.getInstance(fragment.context).deleteWebDavSite(site.getUrl());
					fragment.notifyActionModeDestroyed();
				}
			}
		} else if (dialog == 201) {

			FragmentDialogEditText form = (FragmentDialogEditText) fragment
					.getFragmentManager()
					.findFragmentByTag("DIALOG_EDITTEXT_SERVER_RENAME");

			if (form != null) {

				String modifiedName = form.getText();
				WebDAVSiteData site = (WebDAVSiteData) form.getPayload();
				// An empty or null name keeps the rename dialog open and shows a warning.
				if (modifiedName == null || modifiedName.length() == 0) {
					ActivityWebDAV.showEmptyNameDialog(fragment.context);
				} else {
					// An unchanged name skips the store and just closes the dialog. setPath runs
					// before the duplicate check, so when the name is taken the payload object
					// already carries it while nothing is saved and the dialog stays open.
					if (!modifiedName.equals(site.getPath())) {
						site.setPath(modifiedName);

						// 저장
						GlobalDataStore store = GlobalDataStore
								.getInstance(fragment.context);
						
						if (store.containsWebDavDisplayName(modifiedName)) {
							ActivityWebDAV.showSameNameDialog(fragment.context);
							return;
						} else {
						
							store.saveWebDavSite(site);
							fragment.notifyActionModeDestroyed();
						}
					}

					form.dismiss();
				}
			}
		} else if (dialog == 200) {

			FragmentDialogEditText form = (FragmentDialogEditText) fragment
					.getFragmentManager()
					.findFragmentByTag("DIALOG_EDITTEXT_SERVER_CREATE");

			if (form != null) {
				String displayName = form.getText();
				if (displayName == null || displayName.length() == 0) {
					ActivityWebDAV.showEmptyNameDialog(fragment.context);
				} else {
					GlobalDataStore store = GlobalDataStore
							.getInstance(fragment.context);
					if (store.containsWebDavDisplayName(displayName))
						ActivityWebDAV.showSameNameDialog(fragment.context);
					else {

						// The new site takes its URL and credentials from the saved fields, which
						// LoginClickListener or SiteItemClickListener filled before the connection
						// attempt.
						WebDAVSiteData site = new WebDAVSiteData();
						site.setPath(displayName);
						site.setUrl(fragment.savedServer);
						site.setUsername(fragment.savedUserId);
						site.setPassword(fragment.savedPassword);

						store.saveWebDavSite(site);
						// The default-name counter goes up by one for each created site, e.g. 3
						// becomes 4.
						PlayerSettings.setWebdavDefaultName(fragment.context,
								PlayerSettings.getWebdavDefaultName(fragment.context)+1);

						fragment.notifyActionModeDestroyed();

						if (fragment.getActivity() instanceof ActivityWebDAV)
							((ActivityWebDAV) fragment.getActivity())
									.showFragment(1);

						form.dismiss();
					}
				}
			}

		} else if (dialog == 101) {
			// 확인을 누르면 다시 연결을 시도한다.

			fragment.webDavHelper = new WebDavFileLister(fragment.savedUserId,
					fragment.savedPassword);
			fragment.webDavHelper.setUrl(fragment.savedServer);

			// The retry reuses the saved server and credentials unchanged.
			fragment.webDavHelper.start(fragment.popupCallback);

			((AbBaseActivity) fragment.getActivity()).showLoading();
		}
	}

	@Override
	protected void onSecond(int dialog) {
		// The second button on the create dialog skips saving and moves straight to fragment 1
		// when the host is a WebDAV activity.
		if (dialog == 200) {
			if (fragment.getActivity() instanceof ActivityWebDAV)
				((ActivityWebDAV) fragment.getActivity())
						.showFragment(1);
		}
	}

};
