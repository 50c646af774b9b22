package com.fenmevik.streaming.webdav.list;

import android.widget.AbsListView;

/**
 * Forwards scroll events of the list view to the listener stored by
 * WebDAVServerListView.setOnScrollListener. Nothing is forwarded while no listener is stored.
 */
class ScrollForwarder implements AbsListView.OnScrollListener {
	final WebDAVServerListView listView;

	ScrollForwarder(WebDAVServerListView listView) {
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
