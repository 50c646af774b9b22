package com.fenmevik.streaming.ftp.list;

import android.view.View;
import android.widget.AdapterView;

/**
 * Class for forwarding item click event of the list view to Current Activity
 */
class ItemClickForwarder implements AdapterView.OnItemClickListener {

	final FTPServerListView listView;

	ItemClickForwarder(FTPServerListView gridView) {
		this.listView = gridView;
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		// Forces a relayout and redraw before relaying the click. When no listener is stored, the
		// click goes no further.
		arg0.requestLayout();
		arg0.invalidate();

		if (listView.onItemClickListener != null) {
			listView.onItemClickListener.onItemClick(arg0, arg1, arg2, arg3);
		}
	}
}
