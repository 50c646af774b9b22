/*
 * Handles WebDAVServerListView item clicks: asks the list to relayout and redraw, then passes the
 * click to the listener the view stored, if any.
 */
package com.fenmevik.streaming.webdav.list;

import android.view.View;
import android.widget.AdapterView;

class ItemClickForwarder implements AdapterView.OnItemClickListener {
	final WebDAVServerListView listView;

	ItemClickForwarder(WebDAVServerListView lv) {
		listView = lv;
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		arg0.requestLayout();
		arg0.invalidate();
		if (listView.itemClickListener != null) {
			listView.itemClickListener.onItemClick(arg0, arg1, arg2, arg3);
		}
	}

}
