package com.fenmevik.activities.fragments.listener;

import android.support.v4.app.Fragment;

import com.fenmevik.withgombridge.json.GomBridgeServerItem;

/**
 * What the PC-bridge screens ask of their host activity: the current tab, which picks the tag the
 * host uses to find the showing fragment, and the server waiting to be named or logged in to.
 */
public interface BridgeActivityCallback {
	void setCurrentTabIndex(int tabIndex);

	void setServerItem(GomBridgeServerItem server);

	GomBridgeServerItem getServerItem();

	/** Shows f in the container under the tag of tabIndex, on the back stack. */
	void replaceFragment(Fragment f, int tabIndex);
}
