package com.fenmevik.activities.fragments;

import android.widget.AbsListView;

/**
 * Asks GBridgeFragment for the next page of 20 once the last row is on screen, no page is loading
 * and the PC reported more items (pageCount) than have been asked for so far (loadedCount).
 */
class GBridgeScrollListener implements AbsListView.OnScrollListener {
	final GBridgeFragment fragment;

	GBridgeScrollListener(GBridgeFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		if (!fragment.loading && totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount
				&& fragment.loadedCount < fragment.pageCount) {
			fragment.loadNextPage();
		}
	}
}
