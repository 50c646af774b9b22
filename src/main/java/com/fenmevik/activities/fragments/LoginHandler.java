/*
 * Receives the outcome of a WebDAV connection attempt for GWebDAVLoginFragment as a Message code.
 * Code 200 saves the server, id and password to PlayerSettings and sets the status to 1. Code 400
 * shows a wrong-URL toast, and any other code calls findCloseButton while the fragment is
 * attached. The saved fields it writes must already be set by whichever listener started the
 * attempt.
 */
package com.fenmevik.activities.fragments;

import android.os.Message;
import android.widget.Toast;

import com.solnezo.common.player.PlayerSettings;
import com.fenmevik.activities.AbBaseActivity;
import com.fenmevik.activities.ActivityWebDAV;
import com.fenmevik.common.database.GlobalDataStore;
import com.fenmevik.gomplayer.StringResourceIds;
import com.fenmevik.player.popup.WeakHandler;

/**
 * GWebDAVLoginFragment
 * 
 */
class LoginHandler extends WeakHandler<GWebDAVLoginFragment> {
	final GWebDAVLoginFragment fragment;

	LoginHandler(GWebDAVLoginFragment fragment, GWebDAVLoginFragment reference) {
		super(reference);
		// Passes reference to the superclass and keeps fragment in a field; handleMessage reads
		// only the field.
		this.fragment = fragment;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 200:
			if (fragment.getActivity() != null)
				((AbBaseActivity) fragment.getActivity()).hideLoading();

			// 접속 성공시 아이디, 패스워드, 서버를 저장한다.
			PlayerSettings.setWebdavServerUrl(fragment.context, fragment.savedServer);
			PlayerSettings.setWebdavId(fragment.context, fragment.savedUserId);
			PlayerSettings.setWebdavPw(fragment.context, fragment.savedPassword);

			PlayerSettings.setWebdavStatus(fragment.context, 1);

			GlobalDataStore globalStore = GlobalDataStore
					.getInstance(fragment.context);

			// A server already stored as a site goes straight to fragment 1 on a WebDAV host; a
			// new server calls attachCloseListener instead, so the user can save it.
			if (globalStore.containsWebDavSite(fragment.savedServer)) {

				if (fragment.getActivity() instanceof ActivityWebDAV)
					((ActivityWebDAV) fragment.getActivity())
							.showFragment(1);

			} else if (fragment.getActivity() != null) {
				fragment.attachCloseListener();
			}
			break;
		// As in case 200, hideLoading is only called while the fragment is still attached.
		case 400:
			if (fragment.getActivity() != null)
				((AbBaseActivity) fragment.getActivity()).hideLoading();
			Toast.makeText(
					fragment.context,
					StringResourceIds.txt_wrong_webdav_url,
					Toast.LENGTH_SHORT).show();
			break;
		default:
			if (fragment.getActivity() != null) {
				((AbBaseActivity) fragment.getActivity()).hideLoading();
				fragment.findCloseButton();
			}
			break;
		}
	}
};
