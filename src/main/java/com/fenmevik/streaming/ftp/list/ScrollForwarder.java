package com.fenmevik.streaming.ftp.list;

import android.widget.AbsListView;

/**
 * Class for forwarding scroll events of the list view to the listener stored by
 * FTPServerListView.setOnScrollListener. Nothing is forwarded while no listener is stored.
 */
class ScrollForwarder implements AbsListView.OnScrollListener {
	final FTPServerListView listView;

	ScrollForwarder(FTPServerListView listView) {
		this.listView = listView;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (listView.onScrollListener != null) {
			listView.onScrollListener.onScrollStateChanged(view, scrollState);
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		if (listView.onScrollListener != null) {
			listView.onScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
		}
	}
}
