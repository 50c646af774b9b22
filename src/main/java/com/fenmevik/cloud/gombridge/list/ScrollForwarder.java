package com.fenmevik.cloud.gombridge.list;

import android.widget.AbsListView;

/**
 * Passes scroll events on to the listener stored by GomBridgeServerListView.setOnScrollListener,
 * but only when one is set.
 */
class ScrollForwarder implements AbsListView.OnScrollListener {
	final GomBridgeServerListView listView;

	ScrollForwarder(GomBridgeServerListView listView) {
		this.listView = listView;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (listView.scrollListener != null) {
			listView.scrollListener.onScrollStateChanged(view, scrollState);
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		if (listView.scrollListener != null) {
			listView.scrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
		}
	}
}
