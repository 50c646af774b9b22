/*
 * Drives the two-step rename before a subtitle download. Confirming the rename text dialog (result
 * 200) stores its text as the screen's fileName and opens a confirm dialog whose message is built
 * from it. Confirming that dialog (result 100) starts the download progress.
 */
package com.fenmevik.activities;

import com.solnezo.common.dialog.ChooserCallback;
import com.solnezo.common.dialog.FragmentDialogConfirm;
import com.solnezo.common.dialog.FragmentDialogEditText;
import com.fenmevik.gomplayer.StringResourceIds;

class SubtitleRenameDialogListener extends ChooserCallback {
	final GSubtitleDownloadWebView activity;

	SubtitleRenameDialogListener(
			GSubtitleDownloadWebView activity) {
		this.activity = activity;
	}

	protected void onFirst(int resultId) {
		if (resultId == 200) {
			FragmentDialogEditText dialogEditText = (FragmentDialogEditText) this.activity
					.getSupportFragmentManager().findFragmentByTag("DIALOG_EDITTEXT_RENAME");
			// If the text dialog is no longer in the fragment manager, the click is ignored and
			// fileName keeps its old value.
			if (dialogEditText != null) {
				this.activity.fileName = dialogEditText.getText();
				FragmentDialogConfirm
						.newInstance(
								activity.renameCallback,
								100,
								activity.getString(StringResourceIds.sub_bt_rename),
								this.activity.buildRenameMessage()).show(
								activity.getSupportFragmentManager(),
								"DIALOG_CONFIRM_DOWNLOAD");
			}
		} else if (resultId == 100) {
			this.activity.showDownloadProgress();
		}
	}
}
