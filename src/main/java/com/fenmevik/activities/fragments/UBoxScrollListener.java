package com.fenmevik.activities.fragments;

import android.widget.AbsListView;

/**
 * Asks GUPlusBoxListFragment for the next page of 500 once the last row is on screen, no page is
 * loading and the folder holds more entries (pageStart, folders plus files) than asked for so far
 * (endNo).
 */
class UBoxScrollListener implements AbsListView.OnScrollListener {
	final GUPlusBoxListFragment fragment;

	UBoxScrollListener(GUPlusBoxListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		if (!fragment.loadingMore && totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount
				&& fragment.endNo < fragment.pageStart) {
			fragment.loadNextPage();
		}
	}
}
