/*
 * Routes the positive and negative buttons of confirmation dialogs shown by GWebDAVListFragment,
 * telling the dialogs apart by the integer id passed to onFirst and onLast. Each branch finds the
 * dialog fragment again by its tag to read back the payload it was shown with, so these tag
 * strings must match the ones used when the dialog was shown.
 */
package com.fenmevik.activities.fragments;

import com.solnezo.common.dialog.ChooserCallback;
import com.solnezo.common.dialog.FragmentDialogConfirm;
import com.solnezo.common.player.PlayerSettings;
import com.fenmevik.activities.ActivityWebDAV;
import com.fenmevik.filelist.dao.PlaybackItem;

import java.util.ArrayList;

/**
 * WebDAV 브라우저 프레그먼트의 확인 대화 상자의 버튼 클릭 리스너
 * 
 */
class ConfirmDialogListener extends ChooserCallback {
	final GWebDAVListFragment fragment;

	ConfirmDialogListener(GWebDAVListFragment instance) {
		this.fragment = instance;
	}

	@Override
	protected void onFirst(int dialog) {
		if (dialog == 100) {
			FragmentDialogConfirm confirm = (FragmentDialogConfirm) fragment
					.getFragmentManager().findFragmentByTag(
							"DIALOG_CONFIRM_ALERT_3G");

			if (confirm != null) {
				String callfrom = confirm.getArguments().getString("callfrom");
				if (callfrom != null) {
					// Unless the dialog was opened with canUseMobile true, accepting it turns the
					// mobile-network notification setting on; a missing key counts as false.
					if (!confirm.getArguments().getBoolean("canUseMobile", false))
						PlayerSettings.setUse3gNotification(fragment.context, true);

					// The payload type depends on callfrom: a URL string for playStreamingCheck
					// and a list of items for requestDOWNLOAD; any other callfrom does nothing.
					if (callfrom.equals("playStreamingCheck")) {
						String url = (String) confirm.getPayload();
						fragment.checkAudioAndPlay(url, fragment.subtitlePath);
					} else if (callfrom.equals("requestDOWNLOAD")) {
						ArrayList<PlaybackItem> list = (ArrayList<PlaybackItem>) confirm
								.getPayload();
						fragment.startDownload(list);
					}
				}
			}

		} else if (dialog == 101) {
			// Download Retry
			FragmentDialogConfirm confirm = (FragmentDialogConfirm) fragment
					.getFragmentManager().findFragmentByTag(
							"DIALOG_CONFIRM_ALERT_DOWNLOAD_RETRY");

			if (confirm != null) {
				ArrayList<PlaybackItem> list = (ArrayList<PlaybackItem>) confirm
						.getPayload();
				fragment.startDownload(list);
			}
		} else if (dialog == 102) {
			fragment.getActivity().onBackPressed();
		} else if (dialog == 103) {
			PlayerSettings.setWebdavStatus(fragment.context, 0);
			if (fragment.getActivity() instanceof ActivityWebDAV) {
				ActivityWebDAV host = (ActivityWebDAV) fragment
						.getActivity();
				host.showFragment(0);
			}
		}
	}

	@Override
	protected void onLast(int dialog) {
		if (dialog == 102)
			fragment.getActivity().onBackPressed();
	}
};
