/*
 * Handles long clicks on FTPServerListView rows: in list mode 21 the event is consumed without
 * reaching the caller's listener; otherwise it goes to the stored listener, and with none set it
 * returns false.
 */
package com.fenmevik.streaming.ftp.list;

import android.view.View;
import android.widget.AdapterView;

/**
 * Class for forwarding item long click event of the list view to Current Activity
 */
class ItemLongClickForwarder implements AdapterView.OnItemLongClickListener {
	final FTPServerListView listView;

	ItemLongClickForwarder(FTPServerListView gridView) {
		this.listView = gridView;
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> arg0, View arg1, int arg2,
			long arg3) {

		arg0.requestLayout();
		arg0.invalidate();

		boolean result = false;
		
		if (listView.listMode == 21) {
			result = true;
		} else {
			if (listView.onItemLongClickListener != null) {
				result = listView.onItemLongClickListener.onItemLongClick(
						arg0, arg1, arg2, arg3);
			}
		}

		return result;
	}
}
