/*
 * Lets the account web pages end GUBoxWebActivity through JavaScript alerts. The alert text works
 * as a command, compared ignoring case: "success" confirms and finishes without setting a result,
 * while "cancel" or "next" confirm and finish with RESULT_OK. Any other text returns false.
 * Confirms and prompts are only logged and passed to the default handling.
 */
package com.fenmevik.activities;

import android.app.Activity;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.fenmevik.utils.Logger;

public class UBoxWebChromeClient extends WebChromeClient {
	final GUBoxWebActivity activity;

	public UBoxWebChromeClient(GUBoxWebActivity paramWebView) {
		this.activity = paramWebView;
	}

	public boolean onJsAlert(WebView paramWebView, String paramString1,
			String paramString2, JsResult paramJsResult) {
        Logger.info("JAVA::GUBoxWebActivity", "onJsAlert : " + paramString2);
		boolean bResult = false;
		if ("success".equalsIgnoreCase(paramString2)) {
			paramJsResult.confirm();
			activity.finish();
			bResult = true;
		} else if (("cancel".equalsIgnoreCase(paramString2))
				|| ("next".equalsIgnoreCase(paramString2))) {
			paramJsResult.confirm();
			activity.setResult(Activity.RESULT_OK);
			activity.finish();
			bResult = true;
		}

		// False leaves the alert and its JsResult to the WebView's default dialog.
		return bResult;
	}
	
	public boolean onJsConfirm(WebView paramWebView, String paramString1,
			String paramString2, JsResult paramJsResult) {
        Logger.info("JAVA::GUBoxWebActivity", "onJsConfirm : " + paramString2);
        return super.onJsConfirm(paramWebView, paramString1, paramString2, paramJsResult);
	}

	public boolean onJsPrompt(WebView paramWebView, String paramString1,
			String paramString2, String paramString3, JsPromptResult paramJsPromptResult) {
        Logger.info("JAVA::GUBoxWebActivity", "onJsPrompt : " + paramString2);
        return super.onJsPrompt(paramWebView, paramString1, paramString2, paramString3, paramJsPromptResult);
	}
}
