package com.fenmevik.activities.fragments;

/**
 * Posted after a WebView load error; shows the help fragment's network dialog.
 */
class HelpRetryRunnable implements Runnable {
	
	private final HelpWebViewClient webClient;

	HelpRetryRunnable(HelpWebViewClient webClient) {
		this.webClient = webClient;
	}
	
	@Override
	public void run() {
		webClient.helpFragment.findCloseButton();
	}
	
}
