package com.fenmevik.activities.fragments;

/**
 * Posted after a WebView load error; calls the help fragment's retryLoad.
 */
class HelpRetryRunnable implements Runnable {
	
	private final HelpWebViewClient webClient;

	HelpRetryRunnable(HelpWebViewClient webClient) {
		this.webClient = webClient;
	}
	
	@Override
	public void run() {
		webClient.helpFragment.retryLoad();
	}
	
}
