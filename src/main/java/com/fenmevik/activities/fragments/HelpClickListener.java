/*
 * Handles clicks on the help screen's entries: homepage, notice, FAQ, support mail and reload.
 * Without a network connection it only calls the fragment's findCloseButton. The homepage opens
 * through an ACTION_VIEW intent. Notice and FAQ pages load into the fragment's own WebView after
 * the content layout is hidden. The fragment's selectedIndex chooses which site and language the
 * links use.
 */
package com.fenmevik.activities.fragments;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.fenmevik.gomplayer.AppContext;
import com.fenmevik.gomplayer.StringResourceIds;
import com.fenmevik.gomplayer.ViewIds;
import com.fenmevik.utils.CommonUtil;

class HelpClickListener implements View.OnClickListener {
	
	private final GHelpFragment helpFragment;

	HelpClickListener(GHelpFragment fragment) {
		this.helpFragment = fragment;
	}
	
	@Override
	public void onClick(View view) {
		if (!CommonUtil.isNetworkConnected(helpFragment.context)) {
			helpFragment.findCloseButton();
			return;
		}

		if (view.getId() == ViewIds.txt_help_homepage) {
			String url = null;
			// selectedIndex 1 picks the first site; 3 and every other value pick the same second
			// site.
			if (helpFragment.selectedIndex == 1) {
				url = "http://www.portal.example";
			} else if (helpFragment.selectedIndex == 3) {
				url = "http://m.media.example";
			} else {
				url = "http://m.media.example";
			}
			Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
			helpFragment.startActivity(intent);

		} else if (view.getId() == ViewIds.txt_help_notice) {

			String strURL = null;
			// Index 1 uses the first site's notice page. Index 3 asks the second site for lang=jp,
			// and every other value asks for lang=eng.
			if (helpFragment.selectedIndex == 1) {
				strURL = "http://www.portal.example/webview/notice.html";
			} else if (helpFragment.selectedIndex == 3) {
				strURL = "http://m.media.example/webview/notice?product=1&platform=2&lang=jp";
			} else {
				strURL = "http://m.media.example/webview/notice?product=1&platform=2&lang=eng";
			}

			// Hiding the content layout and showing the WebView puts the page in place of the
			// menu, with a matching title.
			helpFragment.getActivity().setTitle(StringResourceIds.txt_help_notice);
			helpFragment.contentLayout.setVisibility(View.GONE);
			helpFragment.webView.setVisibility(View.VISIBLE);
			helpFragment.webView.loadUrl(strURL);

		} else if (view.getId() == ViewIds.txt_help_faq) {
			String strURL = null;

			if (helpFragment.selectedIndex == 1) {
				strURL = "http://www.portal.example/webview/faq.html?type=player";
			} else if (helpFragment.selectedIndex == 3) {
				strURL = "http://m.media.example/webview/faq?product=1&platform=2&lang=jp";
			} else {
				strURL = "http://m.media.example/webview/faq?product=1&platform=2&lang=eng";
			}

			helpFragment.getActivity().setTitle(StringResourceIds.txt_help_faq);
			helpFragment.contentLayout.setVisibility(View.GONE);
			helpFragment.webView.setVisibility(View.VISIBLE);
			helpFragment.webView.loadUrl(strURL);

		} else if (view.getId() == ViewIds.txt_help_mail) {

			// The mail body holds three lines: the OS release, the device model and the app
			// version.
			String version = AppContext.getVersion().toString();
			String content = "";
			content = "Android OS : " + android.os.Build.VERSION.RELEASE + "\n";	
			content += "Device : " + android.os.Build.MODEL + "\n";
			content += "ver. " + version;
			
			// ACTION_SEND with text/plain, shown through a chooser, lets the user pick any app
			// that sends text, with the subject, body and recipient filled in.
			Intent intent = new Intent(android.content.Intent.ACTION_SEND);
			intent.addCategory(Intent.CATEGORY_DEFAULT);
			intent.setType("text/plain");
			
			intent.putExtra(android.content.Intent.EXTRA_SUBJECT,
					helpFragment.getString(StringResourceIds.txt_help_sendmail_subject));
			intent.putExtra(android.content.Intent.EXTRA_TEXT, content);
			intent.putExtra(android.content.Intent.EXTRA_EMAIL, new String[] { "support@portal.example" });
			
			helpFragment.startActivity(Intent.createChooser(intent,
					helpFragment.getString(StringResourceIds.txt_help_sendmail)));

		} else if (view.getId() == ViewIds.txt_help_menu_reload) {
			// Reload acts only on the WebView, re-fetching whatever page it last loaded.
			helpFragment.webView.reload();
		}
	}

}
