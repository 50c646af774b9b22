/*
 * Handles the positive ("first") and negative ("last") buttons of confirmation dialogs shown by
 * GUPlusBoxListFragment, choosing the action by the request code the dialog was created with.
 * Codes 100 to 102 look up their dialog by fragment tag to read its payload of selected files, so
 * that dialog must still be in the fragment manager when the button fires. Codes 103 to 105 act
 * directly. A confirmed delete sends a DELETE request, and its reply goes to UBoxResponseListener
 * with code 1003, which refreshes the list.
 */
package com.fenmevik.activities.fragments;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.solnezo.common.dialog.ChooserCallback;
import com.solnezo.common.dialog.FragmentDialogConfirm;
import com.solnezo.common.player.PlayerSettings;
import com.fenmevik.activities.AbBaseActivity;
import com.fenmevik.cloud.ubox.UBoxUtil;
import com.fenmevik.cloud.ubox.UBoxVideoFile;
import com.fenmevik.volley.CharsetStringRequest;

import java.util.ArrayList;

class UBoxDialogCallback extends ChooserCallback {

	final GUPlusBoxListFragment fragment;

	UBoxDialogCallback(GUPlusBoxListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	protected void onFirst(int requestCode) {
		if (requestCode == 100) {
			FragmentDialogConfirm dlg = (FragmentDialogConfirm) fragment.getFragmentManager().findFragmentByTag("DIALOG_CONFIRM_ALERT_DELETE");
			if(dlg != null) {
				@SuppressWarnings("unchecked")
				ArrayList<UBoxVideoFile> selectedFiles = (ArrayList<UBoxVideoFile>)dlg.getPayload();
				// Each selected file appends one FILE_ID/CATEGORY pair to the query, so one
				// request deletes them all. For example, two files give two repeated pairs after
				// the SSO key and service id.
				String requestURL = "https://openapi.uplusbox.co.kr"
							    + String.format("/restapi/sso/filesystem?SSO_KEY=%s&SERVICE_ID=%s", fragment.ssoKey, "YOUR_SERVICE_ID");
				for(int i = 0; i < selectedFiles.size(); i++) {
					requestURL += String.format("&FILE_ID=%s&CATEGORY=%d", selectedFiles.get(i).getID(), selectedFiles.get(i).getCATEGORY());
				}
				((AbBaseActivity) fragment.getActivity()).showLoading();
				
				UBoxResponseListener listener = new UBoxResponseListener(fragment, 1003);
				CharsetStringRequest request = new CharsetStringRequest(Request.Method.DELETE, requestURL, listener, listener);
				// The tag groups this fragment's requests in the Volley queue, so they can be
				// cancelled together by tag.
				request.setTag("JAVA::GUPlusBoxListFragment");
				// A 5000 ms timeout with zero retries means a slow or failed delete reaches the
				// error handler once and is not sent again.
				request.setRetryPolicy(new DefaultRetryPolicy(5000, 0, 1.0f));
				fragment.requestQueue.add(request);
				
				// The selection is cleared and action mode ended at once, without waiting for the
				// server. The list is reloaded later, when the 1003 reply arrives.
				fragment.adapter.onSetAllCheckFlag(false);
				fragment.finishActionMode();
			}
		} else if (requestCode == 101) {
			FragmentDialogConfirm dlg = (FragmentDialogConfirm) fragment.getFragmentManager().findFragmentByTag("DIALOG_CONFIRM_ALERT_3G");
			
			if (dlg != null) {
				String callFrom = dlg.getArguments().getString("callfrom");
				if (callFrom != null) {
					// When the dialog's "canUseMobile" argument is false or absent, the
					// mobile-data notification setting is switched on. Transfers start only when
					// the dialog was opened from "requestDOWNLOAD".
					boolean dontShow = dlg.getArguments().getBoolean("canUseMobile", false);
					if (!dontShow)
						PlayerSettings.setUse3gNotification(fragment.context, true);
					if (callFrom.equals("requestDOWNLOAD")) {
						@SuppressWarnings("unchecked")
						ArrayList<UBoxVideoFile> currentFileList = (ArrayList<UBoxVideoFile>) dlg.getPayload();
						fragment.startTransfers(currentFileList);
						
					}
				}
			}
		} else if (requestCode == 102) {
			FragmentDialogConfirm dlg = (FragmentDialogConfirm) fragment.getFragmentManager().findFragmentByTag("DIALOG_CONFIRM_ALERT_DOWNLOAD_RETRY");
			if(dlg != null) {
				@SuppressWarnings("unchecked")
				ArrayList<UBoxVideoFile> selectedFiles = (ArrayList<UBoxVideoFile>)dlg.getPayload();
				// The retry dialog's payload holds the files to download again.
				fragment.confirmRetryDownload(selectedFiles);
			}
		} else if (requestCode == 103) {
			fragment.getActivity().onBackPressed();
		} else if (requestCode == 104) {
			
			UBoxUtil.requestInstallUBOX(fragment.context);
			
		} else if (requestCode == 105) {
			
         	UBoxUtil.requestLaunchUBOX(fragment.context);
			
		}
	}

	@Override
	protected void onLast(int requestCode) {
		// With code 103, both buttons go back, so either answer leaves the screen.
		if (requestCode == 103) {
			fragment.getActivity().onBackPressed();
		}
	}
}
