/*
 * Supplies the chrome callbacks for the subtitle download WebView: progress and title updates are
 * ignored, JavaScript alerts appear as a native dialog, and prompts use the default behaviour.
 */
package com.fenmevik.activities;

import android.app.AlertDialog;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.fenmevik.gomplayer.StringResourceIds;

public class SubtitleWebChromeClient extends WebChromeClient {
	final GSubtitleDownloadWebView activity;

	public SubtitleWebChromeClient(GSubtitleDownloadWebView paramWebView) {
		this.activity = paramWebView;
	}
	public void onProgressChanged(WebView paramWebView, int paramInt) {
	}
	public void onReceivedTitle(WebView paramWebView, String paramString) {
	}
	public boolean onJsAlert(WebView paramWebView, String paramString1,
			String paramString2, JsResult paramJsResult) {
        // Returning true tells the WebView that the alert is handled here. The page waits until
        // the OK button's JsAlertClickListener confirms the result, and the dialog has no other
        // button.
        AlertDialog alertDialog = new AlertDialog.Builder(activity.context).setMessage(paramString2).setPositiveButton(StringResourceIds.dialog_ok, new JsAlertClickListener(this, paramJsResult)).create();
        alertDialog.show();
        return true;
	}

	public boolean onJsPrompt(WebView paramWebView, String paramString1,
			String paramString2, String paramString3, JsPromptResult paramJsPromptResult) {
        return super.onJsPrompt(paramWebView, paramString1, paramString2, paramString3, paramJsPromptResult);
    }
}
