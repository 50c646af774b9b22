package com.fenmevik.cloud;

import android.widget.AbsListView;

/**
 * Passes scroll events on to the listener stored by CloudListView.setOnScrollListener, but only
 * when one is set.
 */
class ScrollListener implements AbsListView.OnScrollListener {
	final CloudListView<?> listView;

	ScrollListener(CloudListView<?> listView) {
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
