/*
 * Confirms the pending JsResult of a JavaScript alert when the dialog's button is tapped, so the
 * page's alert() call returns and its script continues.
 */
package com.fenmevik.activities;

import android.content.DialogInterface;
import android.webkit.JsResult;

class JsAlertClickListener implements DialogInterface.OnClickListener {
    final SubtitleWebChromeClient listener;
	private final JsResult result;

	JsAlertClickListener(SubtitleWebChromeClient listener, JsResult jsResult) {
		this.listener = listener;
		this.result = jsResult;
	}

    public void onClick(DialogInterface paramDialogInterface, int paramInt) {
        this.result.confirm();
    }
}
