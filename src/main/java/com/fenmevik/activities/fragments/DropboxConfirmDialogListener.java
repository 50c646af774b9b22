/*
 * Carries out the positive and negative buttons of the Dropbox fragment's confirm dialogs. Each
 * request id finds its dialog by tag and reads the payload stored in it, so nothing happens if
 * that dialog is no longer attached. The ids cover delete (100), retry download (101), mobile
 * network warning (102) and a dialog that closes the screen (103).
 */
package com.fenmevik.activities.fragments;

import com.solnezo.common.dialog.ChooserCallback;
import com.solnezo.common.dialog.FragmentDialogConfirm;
import com.solnezo.common.player.PlayerSettings;
import com.fenmevik.activities.AbBaseActivity;
import com.fenmevik.cloud.dropbox.DropboxMetadata;
import com.fenmevik.gomplayer.AppContext;

import java.util.ArrayList;

class DropboxConfirmDialogListener extends ChooserCallback {
	final GDropboxFragment fragment;
	
	DropboxConfirmDialogListener(GDropboxFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	protected void onFirst(int requestId) {
		if (requestId == 100) {
			FragmentDialogConfirm compose = (FragmentDialogConfirm) fragment.getFragmentManager().findFragmentByTag("DIALOG_CONFIRM_ALERT_DELETE");
			
			// If the dialog has been dismissed, its payload is lost and the delete is skipped.
			if (compose != null) {
				final ArrayList<DropboxMetadata> list = (ArrayList<DropboxMetadata>) compose.getPayload();
				
				if (list != null) {
					((AbBaseActivity) fragment.getActivity()).showLoading();
					// The delete runs in the background with response type 24, which reloads the
					// listing when the server answers. The checkbox reset and the end of action
					// mode below happen right away, without waiting for that answer.
					AppContext.getDropboxUtil().delete(list, new DropboxResponseListener(fragment, 24));
					
					fragment.adapter.onSetAllCheckFlag(false);
					fragment. finishActionMode();
				}
			}
			
		} else if (requestId == 102) {
			FragmentDialogConfirm compose = (FragmentDialogConfirm) fragment.getFragmentManager().findFragmentByTag("DIALOG_CONFIRM_ALERT_3G");
			
			if (compose != null) {
				String callfrom = compose.getArguments().getString("callfrom");
				if(callfrom != null) {
					// A missing canUseMobile flag counts as false, so the mobile network
					// notification setting is turned on.
					if(compose.getArguments().getBoolean("canUseMobile", false) == false) {
						PlayerSettings.setUse3gNotification(fragment.context, true);
					}
					// The payload type depends on callfrom: a download stores a list of metadata,
					// while a streaming check stores a single metadata object.
					if(callfrom.equals("requestDOWNLOAD")) {
						final ArrayList<DropboxMetadata> list = (ArrayList<DropboxMetadata>) compose.getPayload();
						fragment.checkExistingAndDownload(list);
					} else if(callfrom.equals("requestStreamingNetworkCheck")) {
						DropboxMetadata metadata = (DropboxMetadata)compose.getPayload();
						fragment.requestStreamingUrl(metadata);
					}
				}
			}
			
		} else if (requestId == 101) {
			FragmentDialogConfirm compose = (FragmentDialogConfirm) fragment.getFragmentManager().findFragmentByTag("DIALOG_CONFIRM_ALERT_DOWNLOAD_RETRY");
			
			if (compose != null) {
				final ArrayList<DropboxMetadata> list = (ArrayList<DropboxMetadata>) compose.getPayload();
				
				fragment.enqueueDownloads(list);
			}
		} else if (requestId == 103) {
			// Request 103 goes back from both buttons, so either choice leaves the screen.
			fragment.getActivity().onBackPressed();
		}
	}
	@Override
	protected void onLast(int requestId) {
		if (requestId == 103) {
			fragment.getActivity().onBackPressed();
		}
	}
}
