/*
 * Handles WebDAVServerListView long clicks: asks the list to relayout and redraw, then passes the
 * event on to the listener the view stored.
 */
package com.fenmevik.streaming.webdav.list;

import android.view.View;
import android.widget.AdapterView;

class ItemLongClickForwarder implements AdapterView.OnItemLongClickListener {
	final WebDAVServerListView listView;

	ItemLongClickForwarder(WebDAVServerListView lv) {
		listView = lv;
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		arg0.requestLayout();
		arg0.invalidate();
		// In expanded mode the long click is consumed and never forwarded; without a stored
		// listener, false leaves it unhandled.
		if (listView.listMode == WebDAVServerListView.LIST_EXPAND) {
			return true;
		}
		return listView.itemLongClickListener != null ?
				listView.itemLongClickListener.onItemLongClick(arg0, arg1, arg2, arg3) :
				false;
	}

}
